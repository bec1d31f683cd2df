package password;

/**
 * Declares a password response type that has no fields or methods.
 */
public class PasswordResponse {
}
