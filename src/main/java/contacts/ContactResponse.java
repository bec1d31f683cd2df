/*
 * Reply holding a list of EmergencyContact items under contacts plus the status and success flags,
 * all read through getters; the flags are strings, not booleans.
 */
package contacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import emergency.EmergencyContact;

public class ContactResponse {

    @SerializedName("contacts")
    @Expose
    private List<EmergencyContact> contacts;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    public List<EmergencyContact> getContacts() {
        return contacts;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }
}
