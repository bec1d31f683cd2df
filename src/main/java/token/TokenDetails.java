/*
 * Describes a device for a token call with device_id, device_token, device_type and patient_id,
 * nested under params of TokenRequest. All four are strings set through setters and sent as given;
 * any left unset stays null, which Gson omits by default.
 */
package token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenDetails {

    @SerializedName("device_id")
    @Expose
    private String deviceId;

    @SerializedName("device_token")
    @Expose
    private String deviceToken;

    @SerializedName("device_type")
    @Expose
    private String deviceType;

    @SerializedName("patient_id")
    @Expose
    private String patientId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
