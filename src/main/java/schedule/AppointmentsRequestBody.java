/*
 * Carries one doctor_id string, nested under body in AppointmentsRequest.
 */
package schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentsRequestBody {

    @SerializedName("doctor_id")
    @Expose
    private String doctorId;

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }
}
