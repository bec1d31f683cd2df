/*
 * Declares an empty type with no fields, methods or data.
 */
package dose;

public class DoseRequest {
}
