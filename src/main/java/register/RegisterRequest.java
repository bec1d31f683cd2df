package register;

public class RegisterRequest {
}
