/*
 * Reads the reply to a profile update, a session status and a status, both as raw strings with no
 * typed meaning here.
 */
package profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateProfileResponse {

    @SerializedName("session_status")
    @Expose
    private String sessionStatus;

    @SerializedName("status")
    @Expose
    private String status;

    public String getSessionStatus() {
        return sessionStatus;
    }

    public String getStatus() {
        return status;
    }
}
