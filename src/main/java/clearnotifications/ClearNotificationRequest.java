/*
 * Clear-notification envelope holding a key, a method name and ClearNotificationParams under
 * "params". It has setters only, and Gson writes it out as JSON.
 */
package clearnotifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClearNotificationRequest {

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("method")
    @Expose
    private String method;

    @SerializedName("params")
    @Expose
    private ClearNotificationParams params;

    public void setKey(String key) {
        this.key = key;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(ClearNotificationParams params) {
        this.params = params;
    }
}
