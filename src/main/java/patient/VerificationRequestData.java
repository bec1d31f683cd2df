/*
 * Holds a patient code and a user id for a verification request, each written under its JSON key.
 * It has setters only, so it is only ever sent.
 */
package patient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerificationRequestData {

    @SerializedName("patient_code")
    @Expose
    private String patientCode;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public void setPatientCode(String patientCode) {
        this.patientCode = patientCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
