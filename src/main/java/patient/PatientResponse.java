/*
 * Reads the reply to a patient request: message, status and success strings, plus a list of
 * PatientRecord objects under profiles. Keys absent from the reply leave their fields null, the
 * list included.
 */
package patient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PatientResponse {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("profiles")
    @Expose
    private List<PatientRecord> profiles;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    public String getMessage() {
        return message;
    }

    public List<PatientRecord> getProfiles() {
        return profiles;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }
}
