package downloader;

/** Why a download failed. */
public class DownloadError {

    public final Exception cause;

    DownloadError(Exception cause) {
        this.cause = cause;
    }
}
