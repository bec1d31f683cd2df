/*
 * Declares an empty type. With no fields, it carries no data.
 */
package hospital;

public class HospitalResponse {
}
