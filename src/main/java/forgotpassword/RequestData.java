/*
 * Carries both a patient id and a user id for ApiRequest's "data" object. Either one may be set
 * alone, and Gson then omits the other.
 */
package forgotpassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestData {

    @SerializedName("patient_id")
    @Expose
    private String patientId;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
