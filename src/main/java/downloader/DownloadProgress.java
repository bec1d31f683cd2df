package downloader;

/** How far a download has come: the bytes read so far, of the total (-1 when unknown). */
public class DownloadProgress {

    public final long bytesRead;
    public final long totalBytes;

    DownloadProgress(long bytesRead, long totalBytes) {
        this.bytesRead = bytesRead;
        this.totalBytes = totalBytes;
    }
}
