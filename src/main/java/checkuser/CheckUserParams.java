/*
 * Sign-in credentials nested under "body" in CheckUserRequest. Login_Screen fills user_id and
 * password from the form, and session_id from the user id stored in Prefs.
 */
package checkuser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckUserParams {

    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("session_id")
    @Expose
    private String sessionId;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
