/*
 * Reads the answer as status and valid_session strings; either is null when its key is missing.
 */
package submitreminder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitReminderResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("valid_session")
    @Expose
    private String validSession;

    public String getStatus() {
        return status;
    }

    public String getValidSession() {
        return validSession;
    }
}
