/*
 * Holds the body of an update-password request: a login id, the new password and a token.
 * UpdatePasswordRequest nests it under body, and Gson writes each field under its annotated key.
 */
package password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatePasswordBody {

    @SerializedName("login_id")
    @Expose
    private String loginId;

    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("token")
    @Expose
    private String token;

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
