/*
 * Reads a medications reply: the data key holds a list of MedicationReminder objects, beside
 * status and valid_session strings. A reply without data leaves the list null rather than empty,
 * so callers that iterate it must check.
 */
package patientmedications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import reminder.MedicationReminder;

public class GetPatientMedicationsResponse {

    @SerializedName("data")
    @Expose
    private List<MedicationReminder> data;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("valid_session")
    @Expose
    private String validSession;

    public List<MedicationReminder> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getValidSession() {
        return validSession;
    }
}
