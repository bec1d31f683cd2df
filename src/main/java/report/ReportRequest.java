/*
 * An empty public class whose instances carry no state of their own.
 */
package report;

public class ReportRequest {
}
