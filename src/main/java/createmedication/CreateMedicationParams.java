/*
 * Carries the name of a medication the user adds and that user's id; Gson writes them as
 * medication_name and user_id inside the request's params.
 */
package createmedication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateMedicationParams {

    @SerializedName("medication_name")
    @Expose
    private String medicationName;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public void setMedicationName(String medicationName) {
        this.medicationName = medicationName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
