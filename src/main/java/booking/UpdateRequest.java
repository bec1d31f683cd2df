/*
 * Outgoing booking update, filled through setters and serialised by Gson. It carries api_key,
 * app_key, a method name and an UpdateRequestBody nested under "body". Every field carries
 * @Expose, so a Gson built to skip unannotated fields still writes all four.
 */
package booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateRequest {

    @SerializedName("api_key")
    @Expose
    private String apiKey;

    @SerializedName("app_key")
    @Expose
    private String appKey;

    @SerializedName("body")
    @Expose
    private UpdateRequestBody body;

    @SerializedName("method")
    @Expose
    private String method;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setBody(UpdateRequestBody body) {
        this.body = body;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
