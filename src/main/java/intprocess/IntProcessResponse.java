/*
 * Declares an empty type. With no fields, it carries no data.
 */
package intprocess;

public class IntProcessResponse {
}
