package medication;

public class MedicationResponse {
}
