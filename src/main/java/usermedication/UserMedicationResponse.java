package usermedication;

public class UserMedicationResponse {
}
