/*
 * Builds a schedule call body whose credential goes under app_key rather than api_key, next to a
 * method name and a ScheduleRequestBody under body; unset fields stay null.
 */
package schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleRequest {

    @SerializedName("app_key")
    @Expose
    private String appKey;

    @SerializedName("body")
    @Expose
    private ScheduleRequestBody body;

    @SerializedName("method")
    @Expose
    private String method;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setBody(ScheduleRequestBody body) {
        this.body = body;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
