package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the app's backend, which can't be had. It serves the internal processes on
 * 127.0.0.1 and keeps its data in memory, seeded from data.json. Requests and answers are read
 * and written with the keys of the app's own model classes (their @SerializedName), so both
 * sides use the same keys. start() points the app's ApiClient and UploadClient at it through the
 * system property "api.server".
 */
public final class ApiServer {

    static final Gson GSON = new Gson();
    private static ApiServer running;

    private final HttpServer http;
    private final Map<String, Function<Request, JsonObject>> internalProcesses = new HashMap<>();
    private Data data;

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/suggestus_internal/sgint_processes.php", exchange ->
                answer(exchange, internalProcesses, exchange.getRequestHeaders().getFirst("sgIntProcess")));
        new Internal(this).register(internalProcesses);
        reset();
        http.start();
    }

    /** Starts the one server of this JVM (or returns it) and points the app at it. */
    public static synchronized ApiServer start() throws IOException {
        if (running == null) {
            running = new ApiServer();
            System.setProperty("api.server", running.url());
        }
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Forgets every change since the start: the data is seeded again from data.json. */
    public synchronized void reset() {
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            data = GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized Data data() {
        return data;
    }

    private synchronized void answer(HttpExchange exchange, Map<String, Function<Request, JsonObject>> handlers,
                                     String name) throws IOException {
        byte[] reply;
        int status = 200;
        try {
            Request request = new Request(exchange, readAll(exchange.getRequestBody()));
            Function<Request, JsonObject> handler = name == null ? null : handlers.get(name);
            if (handler == null) {
                status = 404;
                reply = ("unknown process " + name).getBytes(StandardCharsets.UTF_8);
            } else {
                reply = GSON.toJson(handler.apply(request)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** The JSON key of a field of one of the app's model classes. */
    static String key(Class<?> model, String field) {
        try {
            return model.getDeclaredField(field).getAnnotation(SerializedName.class).value();
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(model.getName() + " has no field " + field, e);
        }
    }

    /** An answer built with the keys of a response class of the app. */
    static final class Reply {
        private final Class<?> model;
        final JsonObject json = new JsonObject();

        Reply(Class<?> model) {
            this.model = model;
        }

        Reply put(String field, Object value) {
            JsonElement element = value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
            json.add(key(model, field), element);
            return this;
        }
    }

    /** A request, read with the keys of a request class of the app. */
    static final class Request {
        final HttpExchange exchange;
        final byte[] body;
        private JsonObject json;

        Request(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.body = body;
        }

        JsonObject json() {
            if (json == null) {
                JsonElement element = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
                json = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            }
            return json;
        }

        /** The value of a request field, or "" when it is missing. */
        String get(Class<?> model, String field) {
            JsonElement value = json().get(key(model, field));
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }
    }
}
