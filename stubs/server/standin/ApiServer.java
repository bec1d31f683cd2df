package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import upload.UploadResponse;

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
    private final Map<String, Process> processes = new HashMap<>();
    /** The files uploaded to upload.php, by name. */
    public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Processes that a test makes fail, by name, with the HTTP status they are answered with; the
     * body is no JSON, so even a 200 fails as an answer that cannot be read.
     */
    public final Map<String, Integer> failing = new java.util.concurrent.ConcurrentHashMap<>();
    /** Processes that a test makes refuse, by name: the session is valid, the process does not succeed. */
    public final java.util.Set<String> refusing = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** A process of the main processor: the app's response class and how it is answered. */
    static final class Process {
        final Class<?>[] reply;
        final Function<Request, JsonObject> handler;

        Process(Class<?>[] reply, Function<Request, JsonObject> handler) {
            this.reply = reply;
            this.handler = handler;
        }
    }

    /** Adds a process of the main processor, answered as the app's response classes read it. */
    void on(String name, Function<Request, JsonObject> handler, Class<?>... reply) {
        processes.put(name, new Process(reply, handler));
    }
    private Data data;

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/suggestus_internal/sgint_processes.php", exchange ->
                answer(new Request(exchange, readAll(exchange.getRequestBody())), internalProcesses,
                        exchange.getRequestHeaders().getFirst("sgIntProcess")));
        http.createContext("/suggestus/sg_main_processor.php", exchange -> answerMain(exchange));
        http.createContext("/files/", this::serveFile);
        new Internal(this).register(internalProcesses);
        new Start(this).register();
        new Account(this).register();
        new Doctors(this).register();
        new Profiles(this).register();
        new Records(this).register();
        new Reminders(this).register();
        new Info(this).register();
        http.createContext("/upload.php", this::upload);
        reset();
        http.start();
    }

    /**
     * Starts the server of this class loader (or returns it) and points the app at it. Each
     * Robolectric sandbox has its own, so every call points the app at the caller's.
     */
    public static synchronized ApiServer start() throws IOException {
        if (running == null) {
            running = new ApiServer();
        }
        System.setProperty("api.server", running.url());
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * Forgets every change since the start: the data is seeded again from data.json, where
     * "{server}" stands for this server's address and "{day+N}" for the day N days from today.
     */
    public synchronized void reset() {
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            String seed = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{server}", url());
            java.util.regex.Matcher day = java.util.regex.Pattern.compile("\\{day\\+(\\d+)\\}").matcher(seed);
            StringBuilder dated = new StringBuilder();
            while (day.find()) {
                day.appendReplacement(dated, java.time.LocalDate.now().plusDays(Integer.parseInt(day.group(1))).toString());
            }
            seed = day.appendTail(dated).toString();
            data = GSON.fromJson(seed, Data.class);
            failing.clear();
            refusing.clear();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized Data data() {
        return data;
    }

    private synchronized void answer(Request request, Map<String, Function<Request, JsonObject>> handlers,
                                     String name) throws IOException {
        HttpExchange exchange = request.exchange;
        byte[] reply;
        int status = 200;
        try {
            Function<Request, JsonObject> handler = name == null ? null : handlers.get(name);
            Integer fault = name == null ? null : failing.get(name);
            if (fault != null) {
                status = fault;
                reply = ("failing " + name).getBytes(StandardCharsets.UTF_8);
            } else if (handler == null) {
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
        send(exchange, status, "application/json", reply);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The main processor: the process is named by the request's method, process_id, action or
     * method_name; a session token that this server did not issue is an expired session.
     */
    private synchronized void answerMain(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange, readAll(exchange.getRequestBody()));
        String name = null;
        for (String key : new String[]{"method", "process_id", "action", "method_name"}) {
            JsonElement value = request.json().get(key);
            if (name == null && value != null && value.isJsonPrimitive()) {
                name = value.getAsString();
            }
        }
        Process process = processes.get(name);
        Map<String, Function<Request, JsonObject>> handler = new HashMap<>();
        if (process != null) {
            String token = exchange.getRequestHeaders().getFirst("SGSessionToken");
            handler.put(name, !data.tokens.contains(token) ? r -> Reply.expired(process.reply).json
                    : refusing.contains(name) ? r -> Reply.refused("", process.reply).json : process.handler);
        }
        answer(request, handler, name);
    }

    /** The files the data names: images, pages and documents, and those uploaded since. */
    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] body = files.get(name);
        if (body == null) {
            try (InputStream in = ApiServer.class.getResourceAsStream("files/" + name)) {
                body = in == null || name.contains("..") ? null : readAll(in);
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".html") ? "text/html" : "application/octet-stream";
        send(exchange, 200, type, body);
    }

    /**
     * upload.php: keeps the multipart part "uploaded_file" among the files served and answers
     * its URL.
     */
    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        JsonObject reply = new JsonObject();
        reply.addProperty(key(UploadResponse.class, "status"), "failure");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            if (end > 0 && part.substring(0, end).contains("name=\"uploaded_file\"") && file.find()) {
                String name = "upload-" + files.size() + "-" + new java.io.File(file.group(1)).getName();
                files.put(name, part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                reply.addProperty(key(UploadResponse.class, "status"), "success");
                reply.addProperty(key(UploadResponse.class, "url"), url() + "files/" + name);
                reply.addProperty(key(UploadResponse.class, "filePath"), url() + "files/" + name);
                reply.addProperty(key(UploadResponse.class, "imageName"), name);
            }
        }
        send(exchange, 200, "application/json", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** One of the app's model items, from pairs of its field names and their values. */
    static <T> T model(Class<T> type, String... fieldsAndValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            json.addProperty(key(type, fieldsAndValues[i]), fieldsAndValues[i + 1]);
        }
        return GSON.fromJson(json, type);
    }

    /** A copy of one of the app's model items with one value changed, by its JSON key. */
    @SuppressWarnings("unchecked")
    static <T> T with(T item, String key, Object value) {
        JsonObject json = GSON.toJsonTree(item).getAsJsonObject();
        json.add(key, GSON.toJsonTree(value));
        return (T) GSON.fromJson(json, item.getClass());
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

    /**
     * An answer built with the keys of a response class of the app. Its flags say whether the
     * session is valid and whether the process succeeded; which field is which follows from the
     * fields the class has (a "status" next to a session flag is the result, next to "success"
     * it is the session).
     */
    static final class Reply {
        private static final List<String> SESSION = Arrays.asList("sessionValid", "validSession", "validToken",
                "sessionStatus", "isAuthorized", "sessionIdentifier");
        private static final List<String> RESULT = Arrays.asList("status", "success", "result", "returnCode",
                "isSuccess", "resultStatus");
        private final Class<?>[] models;
        final JsonObject json = new JsonObject();

        Reply(Class<?>... models) {
            this.models = models;
        }

        static Reply ok(Class<?>... models) {
            return new Reply(models).flags(true, true);
        }

        static Reply refused(String message, Class<?>... models) {
            return new Reply(models).flags(true, false).message(message);
        }

        static Reply expired(Class<?>... models) {
            return new Reply(models).flags(false, false).message("Your session has expired.");
        }

        private Reply flags(boolean session, boolean result) {
            for (Class<?> model : models) {
                boolean hasSession = false;
                boolean hasSuccess = false;
                for (Field field : model.getDeclaredFields()) {
                    hasSession |= SESSION.contains(field.getName());
                    hasSuccess |= RESULT.contains(field.getName()) && !field.getName().equals("status");
                }
                for (Field field : model.getDeclaredFields()) {
                    String name = field.getName();
                    String key = key(model, name);
                    if (SESSION.contains(name) || (name.equals("status") && !hasSession && hasSuccess)) {
                        json.addProperty(key, String.valueOf(session));
                    } else if (RESULT.contains(name)) {
                        json.addProperty(key, String.valueOf(session && result));
                    }
                }
            }
            return this;
        }

        /** The message, under "message" or, where a class has none, "error". */
        Reply message(String message) {
            for (Class<?> model : models) {
                String field = has(model, "message") ? "message" : "error";
                if (has(model, field)) {
                    json.addProperty(key(model, field), message);
                }
            }
            return this;
        }

        private static boolean has(Class<?> model, String field) {
            try {
                model.getDeclaredField(field);
                return true;
            } catch (NoSuchFieldException e) {
                return false;
            }
        }

        /** A value under the key of that field in each response class that has the field. */
        Reply put(String field, Object value) {
            JsonElement element = value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
            boolean put = false;
            for (Class<?> model : models) {
                if (has(model, field)) {
                    json.add(key(model, field), element);
                    put = true;
                }
            }
            if (!put) {
                throw new IllegalArgumentException("no response class has the field " + field);
            }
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

        /**
         * The value of a field of one of the app's request classes, at the top or in the
         * request's parameters, or "" when it is missing.
         */
        String get(Class<?> model, String field) {
            String key = key(model, field);
            JsonElement value = json().get(key);
            for (Map.Entry<String, JsonElement> entry : json().entrySet()) {
                if (value == null && entry.getValue().isJsonObject()) {
                    value = entry.getValue().getAsJsonObject().get(key);
                }
            }
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }
    }
}
