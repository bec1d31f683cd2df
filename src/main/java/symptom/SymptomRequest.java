/*
 * Has no fields or methods; Gson serializes an instance as {}.
 */
package symptom;

public class SymptomRequest {
}
