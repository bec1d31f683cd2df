/*
 * Declares an empty type that holds no fields or behaviour.
 */
package intprocess;

public class IntProcessRequest {
}
