/*
 * Clear-notification reply whose is_authorized and is_success flags arrive as strings, read
 * through plain getters.
 */
package clearnotifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClearNotificationResponse {

    @SerializedName("is_authorized")
    @Expose
    private String isAuthorized;

    @SerializedName("is_success")
    @Expose
    private String isSuccess;

    public String getIsAuthorized() {
        return isAuthorized;
    }

    public String getIsSuccess() {
        return isSuccess;
    }
}
