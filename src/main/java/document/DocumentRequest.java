/*
 * Declares an empty type that carries no fields or behaviour.
 */
package document;

public class DocumentRequest {
}
