/*
 * Wraps RegisterParams under body with a method name and a base_url string. The base URL travels
 * as a JSON value inside the request, not as part of any address this class builds.
 */
package registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterRequest {

    @SerializedName("base_url")
    @Expose
    private String baseUrl;

    @SerializedName("body")
    @Expose
    private RegisterParams body;

    @SerializedName("method_name")
    @Expose
    private String methodName;

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setBody(RegisterParams body) {
        this.body = body;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
