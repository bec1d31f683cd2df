/*
 * A public class with no fields or methods, extending Object directly.
 */
package family;

public class FamilyResponse {
}
