/*
 * Holds a parsed doctor-list reply. Gson fills the doctors array and the status and success
 * strings from the matching JSON keys, and the getters only read them back.
 */
package doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorListResponse {

    @SerializedName("doctors")
    @Expose
    private List<DoctorItem> doctors;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    public List<DoctorItem> getDoctors() {
        return doctors;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }
}
