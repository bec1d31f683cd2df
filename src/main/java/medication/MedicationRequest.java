/*
 * A request body of just api_key and method, with no params object, set through two setters.
 */
package medication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MedicationRequest {

    @SerializedName("api_key")
    @Expose
    private String apiKey;

    @SerializedName("method")
    @Expose
    private String method;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
