/*
 * Declares no fields or methods, so an instance holds no data.
 */
package lookup;

public class LookupRequest {
}
