/*
 * Holds a details reply: a list of InvestigationDetail rows plus the session_status and status
 * strings. The rows arrive with Gson's nulls for missing keys, and InvestigationDetail.resolve
 * replaces those with empty text when it is called.
 */
package investigationdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailsResponse {

    @SerializedName("details")
    @Expose
    private List<InvestigationDetail> details;

    @SerializedName("session_status")
    @Expose
    private String sessionStatus;

    @SerializedName("status")
    @Expose
    private String status;

    public List<InvestigationDetail> getDetails() {
        return details;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }

    public String getStatus() {
        return status;
    }
}
