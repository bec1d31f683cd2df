package downloader;

/** Hears a download start. */
public interface DownloadStartListener {
    default void onStart() {
    }
}
