/*
 * Declares an empty type. It has no fields, so it holds no data.
 */
package doctor;

public class DoctorResponse {
}
