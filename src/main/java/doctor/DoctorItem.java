/*
 * Each Gson key matches a column of org_doctor_master by name, and the constructor takes the
 * seventeen column values in the table's order, so one class serves both the parsed reply and a
 * row read back locally. No setters exist; Gson sets the fields by reflection rather than through
 * the constructor, and every value stays a string, as the table stores it.
 */
package doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A doctor, as the server sends it and org_doctor_master stores it.
 */
public class DoctorItem {

    /**
     * The table's primary key, so an insert or replace with the same id overwrites the earlier
     * row.
     */
    @SerializedName("doctor_id")
    @Expose
    private String doctorId;

    @SerializedName("org_id")
    @Expose
    private String orgId;

    @SerializedName("doctor_empcode")
    @Expose
    private String empCode;

    @SerializedName("doctor_name")
    @Expose
    private String doctorName;

    @SerializedName("doctor_education")
    @Expose
    private String education;

    /**
     * Two separate speciality slots, matching the two speciality columns; a doctor with more than
     * two has no place for the rest.
     */
    @SerializedName("doctor_speciality_id_1")
    @Expose
    private String specialityId1;

    @SerializedName("doctor_speciality_id_2")
    @Expose
    private String specialityId2;

    @SerializedName("doctor_phone_no")
    @Expose
    private String phoneNo;

    @SerializedName("doctor_email_id")
    @Expose
    private String emailId;

    @SerializedName("doctor_short_description")
    @Expose
    private String shortDescription;

    @SerializedName("doctor_full_description")
    @Expose
    private String fullDescription;

    /**
     * One free string, separate from the per-day rows that org_doctor_schedule keeps by doctor_id.
     */
    @SerializedName("doctor_opd_schedule")
    @Expose
    private String opdSchedule;

    @SerializedName("doctor_image_url")
    @Expose
    private String imageUrl;

    @SerializedName("doctor_languages")
    @Expose
    private String languages;

    /**
     * text_1 to text_3 keep their generic names in both the JSON and the table.
     */
    @SerializedName("text_1")
    @Expose
    private String text1;

    @SerializedName("text_2")
    @Expose
    private String text2;

    @SerializedName("text_3")
    @Expose
    private String text3;

    /** The arguments named unused have no column and are not kept. */
    public DoctorItem(String doctorId, String orgId, String empCode, String doctorName,
            String education, String specialityId1, String specialityId2, String phoneNo,
            String emailId, String shortDescription, String fullDescription, String opdSchedule,
            String imageUrl, String languages, String text1, String text2, String text3,
            String unused1, String unused2) {
        // Assignment follows the parameter order, which is the column order of org_doctor_master;
        // since all arguments are strings, swapping two in a call would silently put a value in
        // the wrong field.
        this.doctorId = doctorId;
        this.orgId = orgId;
        this.empCode = empCode;
        this.doctorName = doctorName;
        this.education = education;
        this.specialityId1 = specialityId1;
        this.specialityId2 = specialityId2;
        this.phoneNo = phoneNo;
        this.emailId = emailId;
        this.shortDescription = shortDescription;
        this.fullDescription = fullDescription;
        this.opdSchedule = opdSchedule;
        this.imageUrl = imageUrl;
        this.languages = languages;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

    /**
     * The getters only return the stored strings, any of which may be null when the source row or
     * JSON lacked it.
     */
    public String getDoctorId() {
        return doctorId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getEducation() {
        return education;
    }

    public String getSpecialityId1() {
        return specialityId1;
    }

    public String getSpecialityId2() {
        return specialityId2;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public String getOpdSchedule() {
        return opdSchedule;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLanguages() {
        return languages;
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
}
