/*
 * Declares an empty type that holds no fields or behaviour.
 */
package insurance;

public class InsuranceRequest {
}
