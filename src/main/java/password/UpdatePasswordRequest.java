/*
 * Wraps UpdatePasswordBody with an API key and a method name. The key here is method_name, not
 * method as in several sibling requests, so the setter and its key must stay paired.
 */
package password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatePasswordRequest {

    @SerializedName("api_key")
    @Expose
    private String apiKey;

    @SerializedName("body")
    @Expose
    private UpdatePasswordBody body;

    @SerializedName("method_name")
    @Expose
    private String methodName;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setBody(UpdatePasswordBody body) {
        this.body = body;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
