/*
 * Carries the twelve string values of a report, written under the params key of ApiRequest. They
 * cover category, doctor, document, hospital, remarks, report date, time and title, and user id.
 * Each field has only a setter and no getter, so the object is built and serialized but not read
 * back here. Because every value is a String, no date, time, path or id format is checked; the
 * text set is the text sent.
 */
package report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportParams {

    @SerializedName("category_id")
    @Expose
    private String categoryId;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    @SerializedName("category_type")
    @Expose
    private String categoryType;

    @SerializedName("doctor_name")
    @Expose
    private String doctorName;

    @SerializedName("document_path")
    @Expose
    private String documentPath;

    @SerializedName("document_title")
    @Expose
    private String documentTitle;

    @SerializedName("hospital_id")
    @Expose
    private String hospitalId;

    @SerializedName("remarks")
    @Expose
    private String remarks;

    /**
     * report_date and report_time are separate free-text strings; nothing here joins them or
     * checks their order.
     */
    @SerializedName("report_date")
    @Expose
    private String reportDate;

    @SerializedName("report_time")
    @Expose
    private String reportTime;

    @SerializedName("report_title")
    @Expose
    private String reportTitle;

    @SerializedName("user_id")
    @Expose
    private String userId;

    /**
     * Each setter overwrites the previous value, and one never called leaves its field null; Gson
     * omits null fields by default, so that key is absent from the JSON.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDocumentPath(String documentPath) {
        this.documentPath = documentPath;
    }

    public void setDocumentTitle(String documentTitle) {
        this.documentTitle = documentTitle;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
