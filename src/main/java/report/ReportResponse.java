package report;

public class ReportResponse {
}
