/*
 * Params for clearing a notification: its id and a date string. Both are set before the object
 * goes under "params" in ClearNotificationRequest.
 */
package clearnotifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClearNotificationParams {

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("notification_id")
    @Expose
    private String notificationId;

    public void setDate(String date) {
        this.date = date;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }
}
