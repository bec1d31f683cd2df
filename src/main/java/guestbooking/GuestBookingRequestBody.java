/*
 * Collects a guest's booking details for the "data" object of GuestBookingRequest: appointment id,
 * date of birth, email, mobile number, name and a toggle state. Every field is a String, including
 * dob and toggle_state, so values go out exactly as the setters received them. This class neither
 * converts nor validates anything.
 */
package guestbooking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GuestBookingRequestBody {

    @SerializedName("appointment_id")
    @Expose
    private String appointmentId;

    @SerializedName("dob")
    @Expose
    private String dob;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("toggle_state")
    @Expose
    private String toggleState;

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToggleState(String toggleState) {
        this.toggleState = toggleState;
    }
}
