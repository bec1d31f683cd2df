/*
 * An empty public class; only the implicit no-argument constructor creates its instances.
 */
package family;

public class FamilyRequest {
}
