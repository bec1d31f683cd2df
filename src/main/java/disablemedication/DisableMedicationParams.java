/*
 * Names the reminder to act on and the action to take, written as reminder_id and action in the
 * request's params.
 */
package disablemedication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DisableMedicationParams {

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("reminder_id")
    @Expose
    private String reminderId;

    public void setAction(String action) {
        this.action = action;
    }

    public void setReminderId(String reminderId) {
        this.reminderId = reminderId;
    }
}
