/*
 * Carries the values for changing a medication reminder, written under params of
 * UpdateReminderRequest. It holds ten strings: dosage, frequency, note, start and end dates,
 * reminder time, reminder id, and user and medication ids. Fields have setters only, so no date,
 * time or number format is checked here. A field never set stays null and Gson's default output
 * omits it, so the request carries only the keys that were set.
 */
package updatereminder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateReminderParams {

    @SerializedName("dosage")
    @Expose
    private String dosage;

    @SerializedName("end_date")
    @Expose
    private String endDate;

    @SerializedName("frequency")
    @Expose
    private String frequency;

    @SerializedName("medication_id")
    @Expose
    private String medicationId;

    @SerializedName("note")
    @Expose
    private String note;

    /**
     * reminder_id is the one key this class has beyond SubmitReminderParams; the other nine match
     * it by name.
     */
    @SerializedName("reminder_id")
    @Expose
    private String reminderId;

    @SerializedName("reminder_time")
    @Expose
    private String reminderTime;

    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("user_id")
    @Expose
    private String userId;

    /**
     * Separate from medication_id; both keys are sent independently.
     */
    @SerializedName("user_medication_id")
    @Expose
    private String userMedicationId;

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setMedicationId(String medicationId) {
        this.medicationId = medicationId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setReminderId(String reminderId) {
        this.reminderId = reminderId;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMedicationId(String userMedicationId) {
        this.userMedicationId = userMedicationId;
    }
}
