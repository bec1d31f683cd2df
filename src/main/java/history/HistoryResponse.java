/*
 * Declares an empty type. With no fields, it carries no data.
 */
package history;

public class HistoryResponse {
}
