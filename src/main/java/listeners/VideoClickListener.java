package listeners;

/** Hears the choice of a video, by its id on the video site. */
public interface VideoClickListener {
    void onVideoClick(String videoId);
}
