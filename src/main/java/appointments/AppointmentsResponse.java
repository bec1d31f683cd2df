/*
 * Gson target for an appointments reply, which may carry two lists: appointments, read as
 * schedule.Appointment, and items, read as AppointmentItem. Status, success and valid_session
 * arrive as strings, so callers compare text.
 */
package appointments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import schedule.Appointment;

public class AppointmentsResponse {

    /**
     * Null, not empty, when the reply lacks this key; check before iterating.
     */
    @SerializedName("appointments")
    @Expose
    private List<Appointment> appointments;

    @SerializedName("items")
    @Expose
    private List<AppointmentItem> items;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    @SerializedName("valid_session")
    @Expose
    private String validSession;

    public List<Appointment> getAppointments() {
        return appointments;
    }

    public List<AppointmentItem> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }

    public String getValidSession() {
        return validSession;
    }
}
