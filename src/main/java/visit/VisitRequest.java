/*
 * Has no fields or methods; Gson serializes an instance as {}.
 */
package visit;

public class VisitRequest {
}
