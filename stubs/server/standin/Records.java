package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import category.CategoryResponse;
import investigationdetail.DetailsParams;
import investigationdetail.DetailsResponse;
import investigationlist.InvestigationItem;
import investigationlist.InvestigationParams;
import investigationlist.InvestigationResponse;
import investigationreport.TypeRParams;
import investigationreport.TypeRResponse;
import prescriptions.PrescriptionsRequestBody;
import prescriptions.PrescriptionsResponse;
import report.ReportParams;
import report.ReportResponse;

/**
 * The patients' medical records: prescriptions, investigations with their results, and the
 * reports that patients upload, which are listed among their investigations.
 */
final class Records {

    private final ApiServer server;

    Records(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.on("getPatientPrescriptions", r -> ApiServer.Reply.ok(PrescriptionsResponse.class).put("prescriptions",
                data().prescriptions.getOrDefault(r.get(PrescriptionsRequestBody.class, "patientId"), new ArrayList<>())).json,
                PrescriptionsResponse.class);
        server.on("getPatientInvestigations", r -> ApiServer.Reply.ok(InvestigationResponse.class).put("investigations",
                data().investigations.getOrDefault(r.get(InvestigationParams.class, "patientId"), new ArrayList<>())).json,
                InvestigationResponse.class);
        server.on("getPatientInvestigationDetails", r -> ApiServer.Reply.ok(DetailsResponse.class).put("details",
                data().investigationDetails.getOrDefault(r.get(DetailsParams.class, "investigationId"), new ArrayList<>())).json,
                DetailsResponse.class);
        server.on("getPatientInvestigationDetailsTypeR", r -> ApiServer.Reply.ok(TypeRResponse.class).put("notifications",
                data().investigationNotes.getOrDefault(r.get(TypeRParams.class, "investigationId"), new ArrayList<>())).json,
                TypeRResponse.class);
        server.on("getCategory", r -> ApiServer.Reply.ok(CategoryResponse.class).put("categories", data().categories).json,
                CategoryResponse.class);
        server.on("uploadNewMedicalReport", this::addReport, ReportResponse.class);
    }

    private Data data() {
        return server.data();
    }

    /** A patient's own report, kept as an investigation whose details are the document. */
    private JsonObject addReport(ApiServer.Request r) {
        String patientId = r.get(ReportParams.class, "userId");
        if (data().patient(patientId) == null) {
            return ApiServer.Reply.refused("", ReportResponse.class).json;
        }
        List<InvestigationItem> records = data().investigations.computeIfAbsent(patientId, id -> new ArrayList<>());
        records.add(ApiServer.model(InvestigationItem.class, "id", "U" + (records.size() + 1),
                "labName", r.get(ReportParams.class, "categoryName"), "groupId", r.get(ReportParams.class, "categoryId"),
                "testName", r.get(ReportParams.class, "reportTitle"), "statusCode", r.get(ReportParams.class, "categoryType"),
                "doctorName", r.get(ReportParams.class, "doctorName"), "date", r.get(ReportParams.class, "reportDate"),
                "time", r.get(ReportParams.class, "reportTime") + ":00", "remarks", r.get(ReportParams.class, "remarks"),
                "specimenNo", "", "detailsUrl", r.get(ReportParams.class, "documentPath")));
        return ApiServer.Reply.ok(ReportResponse.class).json;
    }
}
