/*
 * Builds an appointments call body: api_key, a method name, and an AppointmentsRequestBody under
 * body. Setters only; unset fields stay null and Gson omits them by default.
 */
package schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentsRequest {

    @SerializedName("api_key")
    @Expose
    private String apiKey;

    @SerializedName("body")
    @Expose
    private AppointmentsRequestBody body;

    @SerializedName("method")
    @Expose
    private String method;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setBody(AppointmentsRequestBody body) {
        this.body = body;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
