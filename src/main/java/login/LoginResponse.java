package login;

public class LoginResponse {
}
