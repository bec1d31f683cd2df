/*
 * Reads a profile reply: status and success strings and a list of PatientRecord objects under
 * patients. Each patient therefore arrives in the same shape as in PatientResponse and
 * UpdatePasswordResponse.
 */
package profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import patient.PatientRecord;

public class ProfileResponse {

    @SerializedName("patients")
    @Expose
    private List<PatientRecord> patients;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    public List<PatientRecord> getPatients() {
        return patients;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }
}
