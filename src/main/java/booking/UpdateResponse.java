/*
 * Reply to the booking update. Its status and success flags are strings, not booleans, and are
 * read through getters only.
 */
package booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }
}
