/*
 * Holds the single status string of a footprint reply, which is null when the key is absent.
 */
package footprint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FootPrintResponse {

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }
}
