/*
 * Has no fields or methods, so Gson parsing into it keeps nothing.
 */
package token;

public class TokenResponse {
}
