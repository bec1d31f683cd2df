/*
 * Parses an appointments answer: Appointment objects under appointments plus status and success
 * strings. If the JSON lacks appointments, getAppointments returns null, not an empty list.
 */
package schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointmentsResponse {

    @SerializedName("appointments")
    @Expose
    private List<Appointment> appointments;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    public List<Appointment> getAppointments() {
        return appointments;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }
}
