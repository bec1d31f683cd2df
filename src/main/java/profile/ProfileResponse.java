package profile;

public class ProfileResponse {
}
