package gallery;

public class GalleryResponse {
}
