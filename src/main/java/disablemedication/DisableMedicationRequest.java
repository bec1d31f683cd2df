package disablemedication;

public class DisableMedicationRequest {
}
