/*
 * Maps one patient between JSON and fields. Gson fills a record through the no-argument
 * constructor, while the twenty-argument constructor builds one from stored values. Every field is
 * a string, dates and ids included, so nothing is parsed here. It implements Serializable, which
 * works because every field is a String, and UpdatePasswordResponse, PatientResponse and
 * ProfileResponse each hold lists of it.
 */
package patient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A patient's record, as the server sends it and org_patient_master stores it.
 */
public class PatientRecord implements Serializable {

    @SerializedName("patient_code")
    @Expose
    private String patientCode;

    @SerializedName("patient_id")
    @Expose
    private String patientId;

    @SerializedName("org_id")
    @Expose
    private String orgId;

    /**
     * The JSON key is patient_user_id while the field is just userId, so getUserId returns that
     * patient user id.
     */
    @SerializedName("patient_user_id")
    @Expose
    private String userId;

    /**
     * Kept exactly as the server sends it; no date format is checked or parsed.
     */
    @SerializedName("patient_dob")
    @Expose
    private String dob;

    @SerializedName("patient_firstname")
    @Expose
    private String firstName;

    @SerializedName("patient_lastname")
    @Expose
    private String lastName;

    @SerializedName("patient_email")
    @Expose
    private String email;

    @SerializedName("patient_phone")
    @Expose
    private String phone;

    @SerializedName("patient_photo")
    @Expose
    private String photo;

    @SerializedName("patient_address")
    @Expose
    private String address;

    @SerializedName("patient_city")
    @Expose
    private String city;

    @SerializedName("patient_state")
    @Expose
    private String state;

    @SerializedName("patient_country")
    @Expose
    private String country;

    @SerializedName("patient_zipcode")
    @Expose
    private String zipcode;

    /**
     * The three text fields are passed through untouched; nothing in this class gives them a
     * meaning.
     */
    @SerializedName("patient_text_1")
    @Expose
    private String text1;

    @SerializedName("patient_text_2")
    @Expose
    private String text2;

    @SerializedName("patient_text_3")
    @Expose
    private String text3;

    /**
     * Only Gson sets this field. Neither constructor assigns it, so a record built with the
     * twenty-argument constructor returns null from getPatientName.
     */
    @SerializedName("patient_name")
    @Expose
    private String patientName;

    /**
     * Gives Gson an empty record that it then fills field by field from the JSON keys.
     */
    public PatientRecord() {
    }

    /** The arguments named unused have no column and are not kept. */
    public PatientRecord(String patientCode, String patientId, String orgId, String userId,
            String dob, String firstName, String lastName, String email, String phone,
            String photo, String address, String city, String state, String country,
            String zipcode, String text1, String text2, String text3, String unused1,
            String unused2) {
        // Arguments map to fields in declaration order, patientCode through text3. Because every
        // argument is a string, passing them in another order compiles and silently swaps values.
        this.patientCode = patientCode;
        this.patientId = patientId;
        this.orgId = orgId;
        this.userId = userId;
        this.dob = dob;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.photo = photo;
        this.address = address;
        this.city = city;
        this.state = state;
        this.country = country;
        this.zipcode = zipcode;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

    /**
     * Each getter returns the stored string as is, or null when its key was absent from the JSON.
     */
    public String getPatientCode() {
        return patientCode;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDob() {
        return dob;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    public String getPatientName() {
        return patientName;
    }
}
