package doctor;

public class DoctorRequest {
}
