/*
 * Holds the params of a patient request: a code, a patient id and a user id. PatientRequest nests
 * it under params, and each setter only stores its value for Gson to write.
 */
package patient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientParams {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("patient_id")
    @Expose
    private String patientId;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public void setCode(String code) {
        this.code = code;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
