package token;

public class TokenRequest {
}
