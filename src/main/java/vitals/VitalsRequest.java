/*
 * Has no fields or methods; Gson serializes an instance as {}.
 */
package vitals;

public class VitalsRequest {
}
