/*
 * An empty public class with no fields or methods, only the default constructor.
 */
package edit;

public class EditRequest {
}
