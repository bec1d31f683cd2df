/*
 * An empty class; it declares no fields, methods or constructors.
 */
package api;

public class ApiRequest {
}
