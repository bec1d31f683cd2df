/*
 * Holds one investigation listing entry: its own id, group id and specimen number, the test and
 * lab names, the doctor's name, date and time, status code, remarks and a link to its details. All
 * values are strings set only by Gson, since the class has no setters or constructor. A missing
 * key leaves its getter returning null.
 */
package investigationlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvestigationItem {

    /**
     * Date and time arrive as separate strings, and this class never combines or parses them.
     */
    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("details_url")
    @Expose
    private String detailsUrl;

    @SerializedName("doctor_name")
    @Expose
    private String doctorName;

    @SerializedName("group_id")
    @Expose
    private String groupId;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("lab_name")
    @Expose
    private String labName;

    @SerializedName("remarks")
    @Expose
    private String remarks;

    @SerializedName("specimen_no")
    @Expose
    private String specimenNo;

    @SerializedName("status_code")
    @Expose
    private String statusCode;

    @SerializedName("test_name")
    @Expose
    private String testName;

    @SerializedName("time")
    @Expose
    private String time;

    public String getDate() {
        return date;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public String getLabName() {
        return labName;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSpecimenNo() {
        return specimenNo;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getTestName() {
        return testName;
    }

    public String getTime() {
        return time;
    }
}
