/*
 * Sign-in reply that Login_Screen reads in order. A status other than "true" counts as an expired
 * session. Next, a success other than "true" shows the error text. Only after both checks are the
 * records stored, and the first record gives the patient id. isSuccess returns the raw success
 * string.
 */
package checkuser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import patient.PatientRecord;

public class CheckUserResponse {

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("records")
    @Expose
    private List<PatientRecord> records;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<PatientRecord> getRecords() {
        return records;
    }

    public String getStatus() {
        return status;
    }

    public String isSuccess() {
        return success;
    }
}
