/*
 * Reads a register reply: a list of RegisterItem messages under items, plus session status and
 * status strings. The RegisterResponse in the registration package reads its list from records
 * instead of items.
 */
package register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegisterResponse {

    @SerializedName("items")
    @Expose
    private List<RegisterItem> items;

    @SerializedName("session_status")
    @Expose
    private String sessionStatus;

    @SerializedName("status")
    @Expose
    private String status;

    public List<RegisterItem> getItems() {
        return items;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }

    public String getStatus() {
        return status;
    }
}
