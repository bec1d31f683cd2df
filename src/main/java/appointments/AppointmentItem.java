/*
 * Holds one appointment entry as Gson reads it from the items list of an appointments response.
 * Each field maps to the JSON key in its SerializedName, and every value, dates and times
 * included, stays the raw string the server sent. There are getters only, so Gson fills the fields
 * by reflection.
 */
package appointments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentItem {

    /**
     * Expose only matters when the Gson instance excludes fields without it; the SerializedName
     * key applies either way.
     */
    @SerializedName("app_doctor_id")
    @Expose
    private String appDoctorId;

    @SerializedName("contact")
    @Expose
    private String contact;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("doc_image_path")
    @Expose
    private String docImagePath;

    @SerializedName("doc_name")
    @Expose
    private String docName;

    @SerializedName("end_time")
    @Expose
    private String endTime;

    @SerializedName("notes")
    @Expose
    private String notes;

    @SerializedName("show_buttons")
    @Expose
    private String showButtons;

    @SerializedName("start_time")
    @Expose
    private String startTime;

    @SerializedName("status")
    @Expose
    private String status;

    public String getAppDoctorId() {
        return appDoctorId;
    }

    public String getContact() {
        return contact;
    }

    public String getDate() {
        return date;
    }

    public String getDocImagePath() {
        return docImagePath;
    }

    public String getDocName() {
        return docName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getNotes() {
        return notes;
    }

    public String getShowButtons() {
        return showButtons;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }
}
