/*
 * Declares no fields or methods, so an instance holds no data.
 */
package journal;

public class JournalResponse {
}
