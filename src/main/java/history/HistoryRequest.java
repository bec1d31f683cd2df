/*
 * Declares an empty type that holds no fields or behaviour.
 */
package history;

public class HistoryRequest {
}
