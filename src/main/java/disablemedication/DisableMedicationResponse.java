package disablemedication;

public class DisableMedicationResponse {
}
