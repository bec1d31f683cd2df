/*
 * A Gson model of a reply with a list of MedicationItem under data and two strings, status and
 * valid_token, each exposed through a getter.
 */
package medication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MedicationResponse {

    @SerializedName("data")
    @Expose
    private List<MedicationItem> data;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("valid_token")
    @Expose
    private String validToken;

    public List<MedicationItem> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getValidToken() {
        return validToken;
    }
}
