package payment;

/**
 * Declares a payment response type that has no fields or methods.
 */
public class PaymentResponse {
}
