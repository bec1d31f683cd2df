/*
 * Holds a parsed doctors reply: a list of DoctorItem plus the result and session_status strings,
 * all filled by Gson from matching keys. A key missing from the JSON leaves its field null.
 */
package doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorsResponse {

    @SerializedName("doctors")
    @Expose
    private List<DoctorItem> doctors;

    @SerializedName("result")
    @Expose
    private String result;

    @SerializedName("session_status")
    @Expose
    private String sessionStatus;

    public List<DoctorItem> getDoctors() {
        return doctors;
    }

    public String getResult() {
        return result;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }
}
