/*
 * Builds a speciality call body that carries both api_key and app_key, a method name and
 * SpecialityParams under params. Each is set separately; any left unset stays null and Gson's
 * default output drops it.
 */
package speciality;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpecialityRequest {

    @SerializedName("api_key")
    @Expose
    private String apiKey;

    @SerializedName("app_key")
    @Expose
    private String appKey;

    @SerializedName("method")
    @Expose
    private String method;

    @SerializedName("params")
    @Expose
    private SpecialityParams params;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(SpecialityParams params) {
        this.params = params;
    }
}
