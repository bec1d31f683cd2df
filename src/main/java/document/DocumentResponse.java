/*
 * Declares an empty type. With no fields, it holds no state.
 */
package document;

public class DocumentResponse {
}
