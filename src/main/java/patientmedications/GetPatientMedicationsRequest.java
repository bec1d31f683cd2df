package patientmedications;

public class GetPatientMedicationsRequest {
}
