/*
 * Reply carrying EmergencyContact items under contacts, plus session_valid and status flags, both
 * strings; unlike contacts.ContactResponse it has no success field.
 */
package contacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import emergency.EmergencyContact;

public class ContactsResponse {

    @SerializedName("contacts")
    @Expose
    private List<EmergencyContact> contacts;

    @SerializedName("session_valid")
    @Expose
    private String sessionValid;

    @SerializedName("status")
    @Expose
    private String status;

    public List<EmergencyContact> getContacts() {
        return contacts;
    }

    public String getSessionValid() {
        return sessionValid;
    }

    public String getStatus() {
        return status;
    }
}
