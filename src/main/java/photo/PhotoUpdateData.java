/*
 * Holds a patient code and the new photo URL for a photo update. PhotoUpdateRequest nests it under
 * data, and it is keyed by patient code rather than user id.
 */
package photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoUpdateData {

    @SerializedName("patient_code")
    @Expose
    private String patientCode;

    @SerializedName("photo_url")
    @Expose
    private String photoUrl;

    public void setPatientCode(String patientCode) {
        this.patientCode = patientCode;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
