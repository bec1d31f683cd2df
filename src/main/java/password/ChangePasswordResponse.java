/*
 * Reads the reply to a change-password call, a result status and a session status, and keeps both
 * as raw strings for the caller to compare.
 */
package password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordResponse {

    @SerializedName("result_status")
    @Expose
    private String resultStatus;

    @SerializedName("session_status")
    @Expose
    private String sessionStatus;

    public String getResultStatus() {
        return resultStatus;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }
}
