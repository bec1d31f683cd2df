/*
 * Reads a registration reply: status and success strings, plus a list of RegisterItem messages
 * under records, reusing the item type from the register package. A missing records key leaves the
 * list null.
 */
package registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import register.RegisterItem;

public class RegisterResponse {

    @SerializedName("records")
    @Expose
    private List<RegisterItem> records;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    public List<RegisterItem> getRecords() {
        return records;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }
}
