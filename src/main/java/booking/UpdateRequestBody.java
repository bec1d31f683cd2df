/*
 * Payload nested under the body key of UpdateRequest. It names the appointment, the event and the
 * user by string ids, and it is write-only, with setters and no getters.
 */
package booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateRequestBody {

    @SerializedName("appointment_id")
    @Expose
    private String appointmentId;

    @SerializedName("event_id")
    @Expose
    private String eventId;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
