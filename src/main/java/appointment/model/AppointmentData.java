/*
 * Holds the single appointment_id value that Gson writes as the dataJSON object of an
 * AppointmentRequest.
 */
package appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentData {

@SerializedName("appointment_id")
@Expose
private String appointmentId;

/**
* 
* @param appointmentId
* The appointment_id
*/
public void setAppointmentId(String appointmentId) {
this.appointmentId = appointmentId;
}

}
