/*
 * Holds one day and timing pair of a schedule answer, both plain strings that Gson fills directly.
 */
package schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleItem {

    @SerializedName("day")
    @Expose
    private String day;

    @SerializedName("timing")
    @Expose
    private String timing;

    public String getDay() {
        return day;
    }

    public String getTiming() {
        return timing;
    }
}
