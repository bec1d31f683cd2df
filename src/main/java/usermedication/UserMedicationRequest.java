package usermedication;

public class UserMedicationRequest {
}
