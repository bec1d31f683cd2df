/*
 * Parses a user medication answer: UserMedication entries under data plus status and valid_token
 * strings. A missing data key makes getData return null, not an empty list.
 */
package usermedication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserMedicationResponse {

    @SerializedName("data")
    @Expose
    private List<UserMedication> data;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("valid_token")
    @Expose
    private String validToken;

    public List<UserMedication> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getValidToken() {
        return validToken;
    }
}
