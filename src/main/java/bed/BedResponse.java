/*
 * A reply type with no fields, so Gson maps no JSON properties onto it.
 */
package bed;

public class BedResponse {
}
