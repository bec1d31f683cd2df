/*
 * Builds a JSON request body with an action name, an api_key string and a nested ReportParams
 * object under params. There are only setters, and any field left unset stays null, which Gson's
 * default output omits.
 */
package report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiRequest {

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("api_key")
    @Expose
    private String apiKey;

    @SerializedName("params")
    @Expose
    private ReportParams params;

    public void setAction(String action) {
        this.action = action;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setParams(ReportParams params) {
        this.params = params;
    }
}
