package profile;

public class ProfileRequest {
}
