/*
 * The data object nested in a LoginRequest: device id, mobile, password and user id, written under
 * their snake_case JSON keys; it has setters only.
 */
package login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginData {

    @SerializedName("device_id")
    @Expose
    private String deviceId;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    /**
     * Held as plain text, as given to setPassword.
     */
    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
