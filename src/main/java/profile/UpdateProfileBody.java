/*
 * Carries the fields of a profile update (names, contact details, address parts and a status flag)
 * for the patient whose id it holds. UpdateProfileRequest nests it under body. Field names and
 * JSON keys differ in places: emailId goes out as email_id, phoneNo as phone_no and zipCode as
 * zip_code. PatientRecord reads the same data back under patient_email, patient_phone and
 * patient_zipcode.
 */
package profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateProfileBody {

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("email_id")
    @Expose
    private String emailId;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("patient_id")
    @Expose
    private String patientId;

    @SerializedName("phone_no")
    @Expose
    private String phoneNo;

    /**
     * Sent as a raw string; this class defines no allowed values for it.
     */
    @SerializedName("status_flag")
    @Expose
    private String statusFlag;

    @SerializedName("street")
    @Expose
    private String street;

    @SerializedName("zip_code")
    @Expose
    private String zipCode;

    /**
     * Each setter only stores its value; none of them trims or validates it.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setStatusFlag(String statusFlag) {
        this.statusFlag = statusFlag;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
