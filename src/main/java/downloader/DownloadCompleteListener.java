package downloader;

/** Hears a download end: complete, or failed with its error. */
public interface DownloadCompleteListener {
    void onComplete();

    void onError(DownloadError error);
}
