/*
 * The day and doctor_id pair sent as the body or data part of an AppointmentsRequest.
 */
package appointments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentsRequestBody {

    @SerializedName("day")
    @Expose
    private String day;

    @SerializedName("doctor_id")
    @Expose
    private String doctorId;

    public void setDay(String day) {
        this.day = day;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }
}
