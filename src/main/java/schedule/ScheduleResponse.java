/*
 * Parses a schedule answer into ScheduleItem entries under schedules plus status and success
 * strings; a missing schedules key makes getSchedules return null.
 */
package schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleResponse {

    @SerializedName("schedules")
    @Expose
    private List<ScheduleItem> schedules;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    public List<ScheduleItem> getSchedules() {
        return schedules;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }
}
