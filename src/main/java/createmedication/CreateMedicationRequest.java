package createmedication;

public class CreateMedicationRequest {
}
