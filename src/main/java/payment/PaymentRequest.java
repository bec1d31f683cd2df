package payment;

/**
 * Declares a payment request type that has no fields or methods.
 */
public class PaymentRequest {
}
