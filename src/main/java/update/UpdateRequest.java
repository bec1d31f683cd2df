package update;

public class UpdateRequest {
}
