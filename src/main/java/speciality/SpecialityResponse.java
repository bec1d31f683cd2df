/*
 * Parses a speciality answer in which FilterItem lists can come under items or under specialities,
 * beside session_valid, status and success strings. The two lists are separate fields, so only the
 * key present in the JSON is filled and the other getter returns null.
 */
package speciality;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialityResponse {

    /**
     * Filled only when the answer uses the items key; a specialities list never lands here.
     */
    @SerializedName("items")
    @Expose
    private List<FilterItem> items;

    @SerializedName("session_valid")
    @Expose
    private String sessionValid;

    @SerializedName("specialities")
    @Expose
    private List<FilterItem> specialities;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    public List<FilterItem> getItems() {
        return items;
    }

    public String getSessionValid() {
        return sessionValid;
    }

    public List<FilterItem> getSpecialities() {
        return specialities;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }
}
