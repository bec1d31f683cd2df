/*
 * Reads the reply to an update-password call: a message, a session status and a status, plus a
 * list of PatientRecord objects under patient_records. Gson builds each record with
 * PatientRecord's no-argument constructor. A missing list stays null rather than empty.
 */
package password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import patient.PatientRecord;

public class UpdatePasswordResponse {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("patient_records")
    @Expose
    private List<PatientRecord> patientRecords;

    @SerializedName("session_status")
    @Expose
    private String sessionStatus;

    @SerializedName("status")
    @Expose
    private String status;

    public String getMessage() {
        return message;
    }

    public List<PatientRecord> getPatientRecords() {
        return patientRecords;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }

    public String getStatus() {
        return status;
    }
}
