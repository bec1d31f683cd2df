/*
 * Declares an empty type that holds no fields or behaviour.
 */
package info;

public class InfoRequest {
}
