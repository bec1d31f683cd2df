/*
 * A class with no fields or methods, so Gson writes it as an empty JSON object.
 */
package bed;

public class BedRequest {
}
