package downloader;

/** Hears how far a download has come. */
public interface DownloadProgressListener {
    void onProgress(DownloadProgress progress);
}
