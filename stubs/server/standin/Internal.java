package standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import footprint.FootPrintRequest;
import footprint.FootPrintResponse;
import session.SessionTokenResponse;

/** The internal processes that start-up calls, chosen by the header sgIntProcess. */
final class Internal {

    private final ApiServer server;

    Internal(ApiServer server) {
        this.server = server;
    }

    void register(Map<String, Function<ApiServer.Request, JsonObject>> processes) {
        processes.put("sgIntFootPrint", this::footprint);
        processes.put("sgIntSessionToken", this::sessionToken);
    }

    /** Records the footprint; it is complete when the device says what it is. */
    private JsonObject footprint(ApiServer.Request request) {
        Data.Footprint footprint = new Data.Footprint();
        footprint.appCode = request.get(FootPrintRequest.class, "appCode");
        footprint.deviceId = request.get(FootPrintRequest.class, "deviceId");
        footprint.deviceType = request.get(FootPrintRequest.class, "deviceType");
        footprint.platform = request.get(FootPrintRequest.class, "platform");
        footprint.osVersion = request.get(FootPrintRequest.class, "osVersion");
        footprint.ipAddress = request.get(FootPrintRequest.class, "ipAddress");
        server.data().footprints.add(footprint);
        boolean complete = !footprint.deviceId.isEmpty() && !footprint.deviceType.isEmpty()
                && !footprint.platform.isEmpty() && !footprint.osVersion.isEmpty();
        return new ApiServer.Reply(FootPrintResponse.class).put("status", String.valueOf(complete)).json;
    }

    /** Issues a session token; this app's licence is never valid. */
    private JsonObject sessionToken(ApiServer.Request request) {
        String token = UUID.randomUUID().toString();
        server.data().tokens.add(token);
        return new ApiServer.Reply(SessionTokenResponse.class).put("status", "true")
                .put("licenseValid", "false").put("token", token)
                .put("message", "The licence of this app is not valid.").json;
    }
}
