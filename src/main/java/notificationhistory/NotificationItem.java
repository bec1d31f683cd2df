/*
 * One history entry decoded from JSON: a date and a message, both kept as raw strings.
 */
package notificationhistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationItem {

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("message")
    @Expose
    private String message;

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }
}
