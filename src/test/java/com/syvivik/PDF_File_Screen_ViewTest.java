/*
 * Robolectric tests of the PDF report screen along two paths. For a report not yet on the device,
 * the screen loads the report URL in its WebView and hands the WebView download to the system
 * download manager. deliverDownload then plays the manager's part and broadcasts the completion,
 * after which the screen shows the PDF from its cache directory. Back deletes that cached copy,
 * and destroying the activity leaves no completion receiver registered. For a report already in
 * the cache, the screen shows it at once, and its download item copies it into the app's Downloads
 * folder.
 */
package com.syvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.github.barteksc.pdfviewer.PDFView;
import com.syvivik.PDF_File_Screen.PDF_File_Screen_View.PDF_File_Screen_View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.ApiServer;
import start.Launch;

@RunWith(RobolectricTestRunner.class)
public class PDF_File_Screen_ViewTest {

    private Context app;
    /**
     * Report address on the API server started in setUp; it is both the extra handed to the screen
     * and the URL the WebView is expected to load.
     */
    private String url;
    /**
     * Set by start() so a test can later drive the activity's lifecycle, as the first test does
     * with destroy().
     */
    private ActivityController<PDF_File_Screen_View> controller;

    @Before
    public void setUp() throws Exception {
        Launch.behindLicenceOnAFreshServer();
        app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before any screen starts, so the screen's cache and
        // Downloads writes do not wait on a permission prompt in these tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        url = ApiServer.start().url() + "files/report-701.pdf";
    }

    @Test
    public void aReportNotYetCachedIsDownloadedFromItsUrlShownAndRemovedOnBack() throws Exception {
        PDF_File_Screen_View screen = start();
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.WebView_PDF)).getLastLoadedUrl());
        // The download is started twice on purpose: the next assertion needs exactly one
        // completion receiver afterwards, so a repeated tap must not register a second one.
        for (int tap = 0; tap < 2; tap++) {
            shadowOf((WebView) screen.findViewById(R.id.WebView_PDF)).getDownloadListener()
                    .onDownloadStart(url, "", "", "application/pdf", 0);
        }
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(complete).size());
        deliverDownload(screen);

        // The cached name is "Report" followed by the date extra from start(), then ".pdf"; the
        // directory string is concatenated directly, so it has to end with a path separator.
        File cached = new File(PDF_File_Screen_View.getPdfDirectory(screen) + "ReportNov 02,2026.pdf");
        assertTrue(cached.exists());
        // The title comes from the PDF's own metadata, which shows that the downloaded bytes were
        // actually rendered and not just saved.
        assertEquals("Complete Blood Count", ((PDFView) screen.findViewById(R.id.PDFView_View)).getDocumentMeta().getTitle());
        Launch.tap(screen.findViewById(R.id.LinearLayout_Back));
        // Back must remove the cached copy and finish; the destroy that follows must unregister
        // the receiver, which the last assertion checks.
        assertFalse(cached.exists());
        assertTrue(screen.isFinishing());
        controller.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(complete).isEmpty());
    }

    @Test
    public void aCachedReportIsShownAndDownloadSavesItIntoTheDownloadsFolder() throws Exception {
        // Seeds the cache with the exact name the screen would use, so the screen finds the report
        // and skips the download path.
        File cached = new File(PDF_File_Screen_View.getPdfDirectory(app) + "ReportNov 02,2026.pdf");
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, cached.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        PDF_File_Screen_View screen = start();
        assertEquals("Complete Blood Count", ((PDFView) screen.findViewById(R.id.PDFView_View)).getDocumentMeta().getTitle());

        Launch.tap(screen.findViewById(R.id.LinearLayout_Download));
        assertEquals("File downloaded", ShadowToast.getTextOfLatestToast());
        File saved = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ReportNov 02,2026.pdf");
        // Byte-for-byte equality between the cache and the Downloads copy, not just the presence
        // of the file.
        assertArrayEquals(Files.readAllBytes(cached.toPath()), Files.readAllBytes(saved.toPath()));
    }

    private PDF_File_Screen_View start() {
        // The extra keys are passed exactly as written, including the casing of PDF_URl; the date
        // extra reappears inside the cached file name checked by both tests.
        Intent intent = new Intent(app, PDF_File_Screen_View.class).putExtra("PDF_URl", url).putExtra("id", "701")
                .putExtra("date", "Nov 02,2026");
        controller = Launch.start(PDF_File_Screen_View.class, intent);
        return controller.get();
    }

    /** What the system's download manager does: it fetches the file into public Downloads and says so. */
    private void deliverDownload(PDF_File_Screen_View screen) throws Exception {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = 0;
        // Moves id up to the first enqueued request whose successor slot is empty. With requests
        // at 1 and 2: id 0 is empty so it advances, id 1 has a successor so it advances, and it
        // stops at 2. At least one request must have been enqueued, or the loop does not stop.
        while (shadowOf(manager).getRequest(id) == null || shadowOf(manager).getRequest(id + 1) != null) {
            id++;
        }
        // On a device the public Downloads folder is <external storage>/Download.
        File target = new File(Environment.getExternalStorageDirectory() + "/Download/ReportNov 02,2026.pdf");
        // The Download folder may not exist yet under Robolectric's external storage, so it is
        // created before the copy.
        target.getParentFile().mkdirs();
        // Fetches whatever URI the screen put in its request, so a wrong URL would fail here
        // rather than pass silently.
        try (InputStream in = new URL(shadowOf(shadowOf(manager).getRequest(id)).getUri().toString()).openStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The broadcast carries the request id so the screen's receiver can match it to its own
        // download; settle then lets the screen's posted work run.
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Launch.settle();
    }
}
