/*
 * Empty class with no fields, methods or constructors of its own.
 */
package allergy;

public class AllergyResponse {
}
