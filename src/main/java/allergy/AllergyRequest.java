/*
 * An empty class: it declares no fields, methods or constructors.
 */
package allergy;

public class AllergyRequest {
}
