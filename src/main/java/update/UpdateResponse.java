/*
 * Reads an update answer as message, status and valid_session strings through getters; a key
 * missing from the JSON leaves its getter returning null.
 */
package update;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateResponse {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("valid_session")
    @Expose
    private String validSession;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getValidSession() {
        return validSession;
    }
}
