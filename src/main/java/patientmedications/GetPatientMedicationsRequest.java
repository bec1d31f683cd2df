/*
 * Builds the request for a patient's medications: an API key, a method string and
 * GetPatientMedicationsParams under params. Setters only store values and nothing is validated, so
 * an unset field stays null.
 */
package patientmedications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPatientMedicationsRequest {

    @SerializedName("api_key")
    @Expose
    private String apiKey;

    @SerializedName("method")
    @Expose
    private String method;

    @SerializedName("params")
    @Expose
    private GetPatientMedicationsParams params;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(GetPatientMedicationsParams params) {
        this.params = params;
    }
}
