/*
 * Maps one medication reminder between JSON and Java: a row id, patient and medicine ids, dosage
 * and unit, frequency, start, end and reminder dates and time, notes and status flags, all as
 * strings. The fifteen-argument constructor builds a reminder from stored values, while Gson can
 * fill all seventeen fields from a reply. It implements Serializable, which works because every
 * field is a String.
 */
package reminder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A medication reminder of the patient, as the server sends it; patient_reminders stores one row
 * of it per day.
 */
public class MedicationReminder implements Serializable {

    @SerializedName("row_id")
    @Expose
    private String rowId;

    @SerializedName("patient_id")
    @Expose
    private String patientId;

    @SerializedName("reminder_date")
    @Expose
    private String reminderDate;

    /**
     * userMedicineId and medicineId are separate keys, and the constructor takes them far apart,
     * as its fourth and eleventh arguments.
     */
    @SerializedName("user_medicine_id")
    @Expose
    private String userMedicineId;

    @SerializedName("medicine_id")
    @Expose
    private String medicineId;

    @SerializedName("dosage")
    @Expose
    private String dosage;

    @SerializedName("dosage_unit")
    @Expose
    private String dosageUnit;

    @SerializedName("frequency")
    @Expose
    private String frequency;

    @SerializedName("start_date")
    @Expose
    private String startDate;

    /**
     * The field is endDate but the key is medication_end_date, so renaming the field keeps the
     * wire key.
     */
    @SerializedName("medication_end_date")
    @Expose
    private String endDate;

    @SerializedName("reminder_time")
    @Expose
    private String reminderTime;

    @SerializedName("notes")
    @Expose
    private String notes;

    /**
     * Active and deleted status are raw strings, and their values are not checked here.
     */
    @SerializedName("active_status")
    @Expose
    private String activeStatus;

    @SerializedName("deleted_status")
    @Expose
    private String deletedStatus;

    @SerializedName("system_generated_flag")
    @Expose
    private String systemGeneratedFlag;

    /**
     * The constructor never sets duration or createdOn, so a reminder built from stored values
     * returns null for both; only Gson fills them.
     */
    @SerializedName("duration")
    @Expose
    private String duration;

    @SerializedName("created_on")
    @Expose
    private String createdOn;

    /**
     * Argument order differs from field order: dosage and frequency come before startDate, notes
     * comes before endDate, and medicineId, activeStatus, deletedStatus, dosageUnit and
     * systemGeneratedFlag come last. Because every argument is a String, a swapped pair compiles
     * and silently stores the wrong values.
     */
    public MedicationReminder(String rowId, String patientId, String reminderDate,
            String userMedicineId, String dosage, String frequency, String startDate,
            String reminderTime, String notes, String endDate, String medicineId,
            String activeStatus, String deletedStatus, String dosageUnit,
            String systemGeneratedFlag) {
        this.rowId = rowId;
        this.patientId = patientId;
        this.reminderDate = reminderDate;
        this.userMedicineId = userMedicineId;
        this.dosage = dosage;
        this.frequency = frequency;
        this.startDate = startDate;
        this.reminderTime = reminderTime;
        this.notes = notes;
        this.endDate = endDate;
        this.medicineId = medicineId;
        this.activeStatus = activeStatus;
        this.deletedStatus = deletedStatus;
        this.dosageUnit = dosageUnit;
        this.systemGeneratedFlag = systemGeneratedFlag;
    }

    public String getRowId() {
        return rowId;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getReminderDate() {
        return reminderDate;
    }

    public String getUserMedicineId() {
        return userMedicineId;
    }

    public String getMedicineId() {
        return medicineId;
    }

    public String getDosage() {
        return dosage;
    }

    public String getDosageUnit() {
        return dosageUnit;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public String getNotes() {
        return notes;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public String getDeletedStatus() {
        return deletedStatus;
    }

    public String getSystemGeneratedFlag() {
        return systemGeneratedFlag;
    }
}
