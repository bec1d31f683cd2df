/*
 * Builds a gallery request from "api_key", "method" and a nested "params" object taken from
 * GalleryRequestParams. Gson writes each one under its annotated key.
 */
package gallery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GalleryRequest {

    @SerializedName("api_key")
    @Expose
    private String apiKey;

    @SerializedName("method")
    @Expose
    private String method;

    @SerializedName("params")
    @Expose
    private GalleryRequestParams params;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(GalleryRequestParams params) {
        this.params = params;
    }
}
