/*
 * Reads one prescription from a reply: its id, date, time, diagnosis, doctor name and a PDF URL.
 * Every field is a string, so date and time arrive unparsed as two separate values. A caller must
 * parse them before sorting or comparing prescriptions.
 */
package prescriptions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Prescription {

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("diagnosis")
    @Expose
    private String diagnosis;

    @SerializedName("doctor_name")
    @Expose
    private String doctorName;

    @SerializedName("pdf_url")
    @Expose
    private String pdfUrl;

    @SerializedName("prescription_id")
    @Expose
    private String prescriptionId;

    @SerializedName("time")
    @Expose
    private String time;

    public String getDate() {
        return date;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public String getTime() {
        return time;
    }
}
