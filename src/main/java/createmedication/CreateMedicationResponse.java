package createmedication;

public class CreateMedicationResponse {
}
