/*
 * A Gson model of a history reply: is_authorized and is_success as strings, and a list of this
 * package's NotificationItem entries.
 */
package notificationhistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationHistoryResponse {

    @SerializedName("is_authorized")
    @Expose
    private String isAuthorized;

    @SerializedName("is_success")
    @Expose
    private String isSuccess;

    /**
     * Resolves to notificationhistory.NotificationItem, not the investigationreport class of the
     * same name.
     */
    @SerializedName("notifications")
    @Expose
    private List<NotificationItem> notifications;

    public String getIsAuthorized() {
        return isAuthorized;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public List<NotificationItem> getNotifications() {
        return notifications;
    }
}
