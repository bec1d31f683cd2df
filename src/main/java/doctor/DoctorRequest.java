/*
 * Builds a request body from an app key, a method name and a nested DoctorRequestData. Gson writes
 * each field under its annotated key, and the setters are the only way to fill them.
 */
package doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorRequest {

    @SerializedName("app_key")
    @Expose
    private String appKey;

    @SerializedName("data")
    @Expose
    private DoctorRequestData data;

    @SerializedName("method")
    @Expose
    private String method;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setData(DoctorRequestData data) {
        this.data = data;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
