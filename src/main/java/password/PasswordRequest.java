package password;

/**
 * Declares a password request type that has no fields or methods.
 */
public class PasswordRequest {
}
