/*
 * Reply to a confirmation call: Gson fills returnCode and return_SessionIdentifier as plain
 * strings, and only getters are offered.
 */
package confirmation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmResponse {

    @SerializedName("returnCode")
    @Expose
    private String returnCode;

    @SerializedName("return_SessionIdentifier")
    @Expose
    private String sessionIdentifier;

    public String getReturnCode() {
        return returnCode;
    }

    public String getSessionIdentifier() {
        return sessionIdentifier;
    }
}
