package prescription;

/**
 * Declares a prescription response type that has no fields or methods.
 */
public class PrescriptionResponse {
}
