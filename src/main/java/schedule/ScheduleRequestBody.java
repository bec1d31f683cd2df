/*
 * Carries doctor_id and patient_id under body of ScheduleRequest; either may be left unset, so it
 * stays null and Gson's default output drops that key.
 */
package schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleRequestBody {

    @SerializedName("doctor_id")
    @Expose
    private String doctorId;

    @SerializedName("patient_id")
    @Expose
    private String patientId;

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
