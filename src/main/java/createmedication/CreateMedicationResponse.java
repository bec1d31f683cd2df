/*
 * Reply to adding a medication: a list of UserMedication items under data, with status and
 * valid_session as separate string flags, each read through a getter.
 */
package createmedication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import usermedication.UserMedication;

public class CreateMedicationResponse {

    @SerializedName("data")
    @Expose
    private List<UserMedication> data;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("valid_session")
    @Expose
    private String validSession;

    public List<UserMedication> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getValidSession() {
        return validSession;
    }
}
