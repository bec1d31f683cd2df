/*
 * Reads a session token answer: status, license_valid, token and message. All four are strings,
 * license_valid included, so checking it means comparing text; a key absent from the JSON leaves
 * its getter returning null.
 */
package session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionTokenResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("license_valid")
    @Expose
    private String licenseValid;

    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public String getLicenseValid() {
        return licenseValid;
    }

    public String getToken() {
        return token;
    }

    public String getMessage() {
        return message;
    }
}
