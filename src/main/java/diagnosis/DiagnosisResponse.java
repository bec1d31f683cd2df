package diagnosis;

/**
 * Has no fields, so any reply parsed into it keeps nothing.
 */
public class DiagnosisResponse {
}
