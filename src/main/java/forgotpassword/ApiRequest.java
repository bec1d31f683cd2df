/*
 * Builds a request from an API key, a method name and a nested RequestData. Its key goes out as
 * "api_key", not the "app_key" used by some other requests here.
 */
package forgotpassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiRequest {

    @SerializedName("api_key")
    @Expose
    private String apiKey;

    @SerializedName("data")
    @Expose
    private RequestData data;

    @SerializedName("method")
    @Expose
    private String method;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setData(RequestData data) {
        this.data = data;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
