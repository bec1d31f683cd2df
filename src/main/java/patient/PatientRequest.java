/*
 * Builds the outer body of a patient request: an app key (not an api key, as in the panel
 * request), a method string and a nested PatientParams under params.
 */
package patient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientRequest {

    @SerializedName("app_key")
    @Expose
    private String appKey;

    @SerializedName("method")
    @Expose
    private String method;

    @SerializedName("params")
    @Expose
    private PatientParams params;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(PatientParams params) {
        this.params = params;
    }
}
