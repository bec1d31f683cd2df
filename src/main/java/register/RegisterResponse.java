package register;

public class RegisterResponse {
}
