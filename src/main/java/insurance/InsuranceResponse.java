/*
 * Declares an empty type. With no fields, it carries no data.
 */
package insurance;

public class InsuranceResponse {
}
