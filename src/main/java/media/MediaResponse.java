package media;

public class MediaResponse {
}
