/*
 * Gathers device facts into one flat JSON object with snake_case keys: app code, device type,
 * platform, OS version, device id and IP address. The class only stores what its setters receive;
 * it reads none of these values from the device itself.
 */
package footprint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The device's footprint, sent to the internal process sgIntFootPrint.
 */
public class FootPrintRequest {

    @SerializedName("app_code")
    @Expose
    private String appCode;

    @SerializedName("device_type")
    @Expose
    private String deviceType;

    @SerializedName("platform")
    @Expose
    private String platform;

    @SerializedName("os_version")
    @Expose
    private String osVersion;

    @SerializedName("device_id")
    @Expose
    private String deviceId;

    /**
     * The address is stored as given, and no format check is made on it.
     */
    @SerializedName("ip_address")
    @Expose
    private String ipAddress;

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
