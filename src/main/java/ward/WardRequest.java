/*
 * Has no fields or methods; Gson serializes an instance as {}.
 */
package ward;

public class WardRequest {
}
