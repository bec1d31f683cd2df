/*
 * Carries the patient id that InvestigationRequest sends under "params"; it stays null until set.
 */
package investigationlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvestigationParams {

    @SerializedName("patient_id")
    @Expose
    private String patientId;

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
