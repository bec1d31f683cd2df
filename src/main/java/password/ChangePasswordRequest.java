/*
 * Wraps ChangePasswordData for sending: Gson writes the data under the key dataJSON, beside an
 * environment string and a process_id. The field is named dataJson but the key keeps the
 * capitalised JSON, so renaming the field leaves the wire format unchanged.
 */
package password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

    @SerializedName("dataJSON")
    @Expose
    private ChangePasswordData dataJson;

    @SerializedName("environment")
    @Expose
    private String environment;

    @SerializedName("process_id")
    @Expose
    private String processId;

    public void setDataJson(ChangePasswordData dataJson) {
        this.dataJson = dataJson;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }
}
