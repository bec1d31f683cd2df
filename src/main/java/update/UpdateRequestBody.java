/*
 * Carries appointment_id and patient_id, nested under data in UpdateRequest. Both are strings with
 * setters only, and either stays null if never set.
 */
package update;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateRequestBody {

    @SerializedName("appointment_id")
    @Expose
    private String appointmentId;

    @SerializedName("patient_id")
    @Expose
    private String patientId;

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
