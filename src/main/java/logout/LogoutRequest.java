/*
 * Declares no fields or methods, so an instance holds no data.
 */
package logout;

public class LogoutRequest {
}
