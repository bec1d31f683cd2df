/*
 * Streams one HTTP GET into a file and passes progress to optional listeners. create fixes the URL
 * and the target file. The listener setters store callbacks. setCompleteListener starts a worker
 * thread that runs download, then reports either completion or the wrapped exception. Every
 * callback goes through one main-looper Handler, so listeners run on the main thread in the order
 * they were posted.
 */
package downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into a file of a folder: create(...).build(), then the listeners;
 * setCompleteListener starts the download. It runs on its own thread and reports on the main
 * thread.
 */
public class DownloadBuilder {

    /**
     * One client is shared by every instance, so all downloads reuse its connection pool and
     * settings.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final File file;
    /**
     * This Handler is bound to the main looper; posting through it moves callbacks off the worker
     * thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private DownloadStartListener startListener;
    private DownloadProgressListener progressListener;

    private DownloadBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    public static DownloadBuilder create(String url, String dirPath, String fileName) {
        return new DownloadBuilder(url, dirPath, fileName);
    }

    public DownloadBuilder build() {
        return this;
    }

    public DownloadBuilder setDownloadStartListener(DownloadStartListener listener) {
        startListener = listener;
        return this;
    }

    public DownloadBuilder setProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /**
     * Each call starts another thread and another download of the same URL into the same file. The
     * completion post is queued after every progress post of that run, so onComplete arrives after
     * the last onProgress.
     */
    public void setCompleteListener(final DownloadCompleteListener listener) {
        new Thread(() -> {
            try {
                download();
                main.post(listener::onComplete);
            } catch (Exception e) {
                main.post(() -> listener.onError(new DownloadError(e)));
            }
        }, "download").start();
    }

    private void download() throws IOException {
        if (startListener != null) {
            main.post(startListener::onStart);
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status throws here, and setCompleteListener turns that into onError.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            file.getParentFile().mkdirs();
            // OkHttp returns -1 when the length is unknown, and that value reaches listeners as
            // totalBytes.
            long total = response.body().contentLength();
            long read = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    read += count;
                    if (progressListener != null) {
                        // read changes on every pass, so each post gets its own snapshot. For a
                        // 20000-byte body, the reads may report 8192, 16384 and then 20000.
                        final DownloadProgress progress = new DownloadProgress(read, total);
                        main.post(() -> progressListener.onProgress(progress));
                    }
                }
            }
        }
    }
}
