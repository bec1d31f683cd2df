/*
 * Declares an empty type. It has no fields, so it carries nothing.
 */
package dose;

public class DoseResponse {
}
