/*
 * Builds a token call body: api_key, a method name, and TokenDetails under params. Setters only;
 * unset fields stay null and are dropped by Gson.
 */
package token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenRequest {

    @SerializedName("api_key")
    @Expose
    private String apiKey;

    @SerializedName("method")
    @Expose
    private String method;

    @SerializedName("params")
    @Expose
    private TokenDetails params;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(TokenDetails params) {
        this.params = params;
    }
}
