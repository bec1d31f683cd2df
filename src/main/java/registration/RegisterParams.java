/*
 * Holds the details sent with a registration: names, email, phone, password, profile picture,
 * device type, session id, token and user id. RegisterRequest in this package nests it under body.
 * Unlike RegisterData, it has device_type instead of device_id and adds session_id and token.
 */
package registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterParams {

    /**
     * Sent as given; this class defines no device type values.
     */
    @SerializedName("device_type")
    @Expose
    private String deviceType;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("phone")
    @Expose
    private String phone;

    /**
     * Sent under profile_pic, while RegisterData calls its photo field photo_url.
     */
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;

    @SerializedName("session_id")
    @Expose
    private String sessionId;

    /**
     * A plain string set by the caller; this class does not fetch or check the token.
     */
    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
