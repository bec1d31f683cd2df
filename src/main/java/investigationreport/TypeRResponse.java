/*
 * A Gson model of a reply holding a list of report NotificationItem entries and two status
 * strings, session_status and status, each read back through a getter.
 */
package investigationreport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TypeRResponse {

    /**
     * Null if the reply lacks the notifications key.
     */
    @SerializedName("notifications")
    @Expose
    private List<NotificationItem> notifications;

    @SerializedName("session_status")
    @Expose
    private String sessionStatus;

    @SerializedName("status")
    @Expose
    private String status;

    public List<NotificationItem> getNotifications() {
        return notifications;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }

    public String getStatus() {
        return status;
    }
}
