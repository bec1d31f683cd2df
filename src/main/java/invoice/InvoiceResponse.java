/*
 * Declares no fields or methods, so an instance holds no data.
 */
package invoice;

public class InvoiceResponse {
}
