package login;

public class LoginRequest {
}
