/*
 * A Gson model of a reply that lists investigations alongside a message and two status strings;
 * Gson fills each private field from the JSON key named on it, and the getters only read those
 * values back.
 */
package investigationlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvestigationResponse {

    @SerializedName("investigations")
    @Expose
    private List<InvestigationItem> investigations;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("session_status")
    @Expose
    private String sessionStatus;

    @SerializedName("status")
    @Expose
    private String status;

    public List<InvestigationItem> getInvestigations() {
        return investigations;
    }

    public String getMessage() {
        return message;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }

    public String getStatus() {
        return status;
    }
}
