package medication;

public class MedicationRequest {
}
