/*
 * Holds a feedback reply's result and session_status strings. Both stay null if the server leaves
 * those keys out.
 */
package feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackResponse {

    @SerializedName("result")
    @Expose
    private String result;

    @SerializedName("session_status")
    @Expose
    private String sessionStatus;

    public String getResult() {
        return result;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }
}
