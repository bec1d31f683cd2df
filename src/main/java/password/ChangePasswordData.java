/*
 * Carries the data of a change-password request: the new password and two ids, a patient user id
 * and a user id, each under its own JSON key. ChangePasswordRequest nests it as dataJSON.
 */
package password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordData {

    @SerializedName("new_password")
    @Expose
    private String newPassword;

    @SerializedName("patient_user_id")
    @Expose
    private String patientUserId;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
