/*
 * The data object of an OtpRequest: the code under code and the user id under user_id, set through
 * setters.
 */
package otp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpData {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public void setCode(String code) {
        this.code = code;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
