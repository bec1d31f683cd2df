package otp;

public class OtpResponse {
}
