/*
 * Reads a prescriptions reply: message, status and success strings, plus a list of Prescription
 * objects under prescriptions. A reply without that key makes getPrescriptions return null, not an
 * empty list, so callers that iterate it must check.
 */
package prescriptions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrescriptionsResponse {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("prescriptions")
    @Expose
    private List<Prescription> prescriptions;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    public String getMessage() {
        return message;
    }

    public List<Prescription> getPrescriptions() {
        return prescriptions;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }
}
