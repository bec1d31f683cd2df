package otp;

public class OtpRequest {
}
