package prescription;

/**
 * Declares a prescription request type that has no fields or methods.
 */
public class PrescriptionRequest {
}
