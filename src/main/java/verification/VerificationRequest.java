/*
 * Builds a verification call body: app_key, a method name, and a VerificationRequestData object
 * from the patient package under data. Setters only; unset fields stay null and Gson omits them.
 */
package verification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import patient.VerificationRequestData;

public class VerificationRequest {

    @SerializedName("app_key")
    @Expose
    private String appKey;

    @SerializedName("data")
    @Expose
    private VerificationRequestData data;

    @SerializedName("method")
    @Expose
    private String method;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setData(VerificationRequestData data) {
        this.data = data;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
