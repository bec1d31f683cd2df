/*
 * A Gson model of one notification entry in a report reply: five strings, filled from their JSON
 * keys and read back through getters, with no setters.
 */
package investigationreport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationItem {

    @SerializedName("kind")
    @Expose
    private String kind;

    @SerializedName("mode")
    @Expose
    private String mode;

    /**
     * A string, not a boolean: whatever text arrives under show_title is kept unparsed.
     */
    @SerializedName("show_title")
    @Expose
    private String showTitle;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("value")
    @Expose
    private String value;

    public String getKind() {
        return kind;
    }

    public String getMode() {
        return mode;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
