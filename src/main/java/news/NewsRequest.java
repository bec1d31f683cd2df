/*
 * A request body with api_key, method and a nested NewsParams under params; it has setters only
 * and uses the JSON key named on each field.
 */
package news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsRequest {

    @SerializedName("api_key")
    @Expose
    private String apiKey;

    @SerializedName("method")
    @Expose
    private String method;

    @SerializedName("params")
    @Expose
    private NewsParams params;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(NewsParams params) {
        this.params = params;
    }
}
