/*
 * Has no fields or methods; Gson serializes an instance as {}.
 */
package tracker;

public class TrackerRequest {
}
