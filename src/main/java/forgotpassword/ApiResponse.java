/*
 * Holds a reply's status, success and token strings as Gson parses them. The token is null
 * whenever the reply carries no "token" key.
 */
package forgotpassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    @SerializedName("token")
    @Expose
    private String token;

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }
}
