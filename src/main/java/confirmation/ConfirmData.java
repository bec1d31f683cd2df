/*
 * Gson writes the single appointment id as appointment_id inside the dataJSON object of a
 * ConfirmRequest.
 */
package confirmation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmData {

    @SerializedName("appointment_id")
    @Expose
    private String appointmentId;

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }
}
