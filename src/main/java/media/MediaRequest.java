package media;

public class MediaRequest {
}
