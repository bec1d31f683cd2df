/*
 * Holds ten string fields of a schedule slot: ids, day, start and end time, two text flags, doctor
 * name, location and patient. Gson fills all ten from JSON, while the constructor fills seven for
 * code that builds slots itself. Values are kept as given text, so day and times are compared as
 * strings wherever they are sorted or matched.
 */
package schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One slot of a doctor's schedule, as the server sends it and org_doctor_schedule stores it.
 */
public class Appointment {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("doctor_id")
    @Expose
    private String doctorId;

    @SerializedName("day")
    @Expose
    private String day;

    @SerializedName("start_time")
    @Expose
    private String startTime;

    @SerializedName("end_time")
    @Expose
    private String endTime;

    @SerializedName("text_1")
    @Expose
    private String text1;

    /**
     * DatabaseHelperTest expects a slot with text_2 "N" to be left out when schedules are stored,
     * while one with only text_1 "N" is kept.
     */
    @SerializedName("text_2")
    @Expose
    private String text2;

    @SerializedName("doctor_name")
    @Expose
    private String doctorName;

    @SerializedName("location_id")
    @Expose
    private String locationId;

    @SerializedName("patient_id")
    @Expose
    private String patientId;

    /**
     * Sets seven of the ten fields; doctorName, locationId and patientId stay null here. Gson does
     * not run this constructor when parsing: with no no-arg constructor it allocates the object
     * and sets fields directly.
     */
    public Appointment(String id, String doctorId, String day, String startTime, String endTime,
            String text1, String text2) {
        this.id = id;
        this.doctorId = doctorId;
        this.day = day;
        this.startTime = startTime;
        this.endTime = endTime;
        this.text1 = text1;
        this.text2 = text2;
    }

    public String getId() {
        return id;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDay() {
        return day;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPatientId() {
        return patientId;
    }
}
