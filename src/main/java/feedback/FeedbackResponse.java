package feedback;

public class FeedbackResponse {
}
