package feedback;

public class FeedbackRequest {
}
