/*
 * Declares an empty type that holds no fields or behaviour.
 */
package hospital;

public class HospitalRequest {
}
