package gallery;

public class GalleryRequest {
}
