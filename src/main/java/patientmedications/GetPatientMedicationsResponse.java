package patientmedications;

public class GetPatientMedicationsResponse {
}
