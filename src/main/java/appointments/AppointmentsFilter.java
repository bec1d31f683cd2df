/*
 * Gson body of the dataJSON part of an appointments request, naming whose appointments to list by
 * guest or patient id.
 */
package appointments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentsFilter {

    @SerializedName("guest_id")
    @Expose
    private String guestId;

    @SerializedName("patient_id")
    @Expose
    private String patientId;

    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
