/*
 * Shows a report PDF in a PDF viewer. When no local copy exists, it first fetches the file through
 * a WebView and the system DownloadManager. onCreate wires the views and starts the
 * storage-permission flow, and loadPdf runs once that flow allows it. loadPdf reads the intent
 * extras, registers a download-complete receiver, and then either renders the cached file or lets
 * the WebView trigger a download. When that download finishes, the receiver moves the file from
 * the public Download folder into the app's PDF directory and renders it from there. The fields
 * pdfFile, fileName, downloadId and pageIndex carry state between these callbacks, and pdfFile is
 * deleted on back press and in onDestroy.
 */
package com.syvivik.PDF_File_Screen.PDF_File_Screen_View;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.syvivik.R;
import com.shockwave.pdfium.PdfDocument;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import Common.CommonUtils;
import downloader.DownloadBuilder;
import downloader.DownloadCompleteListener;
import downloader.DownloadError;
import downloader.DownloadProgress;
import downloader.DownloadProgressListener;
import downloader.DownloadStartListener;
import app.database.Prefs;

public class PDF_File_Screen_View extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener {

    private LinearLayout backLayout, downloadLayout;
    private PDFView pdfView;
    private WebView webView;
    /**
     * Last page reported by onPageChanged, passed as defaultPage to every load so a render after a
     * download opens at that page.
     */
    private int pageIndex = 0;
    /**
     * A non-empty from hides the download button; fileName is built from the date extra in loadPdf
     * and reused by the receiver, the DownloadManager request and the download button.
     */
    private String pdfUrl = "", fileName, from = "", reportId, date;
    private Gson gson = new Gson();
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the storage request made in
     * requestPermissionsAndLoad.
     */
    private final int permissionRequestCode = 101;

    /**
     * Set by enqueue in the WebView download listener; the receiver moves and renders a file only
     * when a completion broadcast carries this same id.
     */
    private long downloadId;
    /**
     * Points into the app's PDF directory, is switched to the public Downloads path while a
     * download runs, and is pointed back on completion; whatever it points at is deleted on back
     * press and destroy.
     */
    private File pdfFile;
    /**
     * Registered in loadPdf and unregistered in onDestroy; it stays null if loadPdf never ran, for
     * example after a denied permission.
     */
    private BroadcastReceiver downloadReceiver;

    /**
     * Both read and write must be granted; if either is missing the result is false.
     */
    private boolean hasStoragePermissions() {
        int readApprove = ContextCompat
                .checkSelfPermission(this,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat
                .checkSelfPermission(this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (readApprove == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Needs the views from initViews, and is reached only through the permission flow so the
     * external-storage paths below are usable.
     */
    private void loadPdf() {
        showProgress();
        pdfUrl = getIntent().getStringExtra("PDF_URl");
        from = getIntent().getStringExtra("From");
        reportId = getIntent().getStringExtra("id");
        date = getIntent().getStringExtra("date");
        // For example, a date extra of "X1" gives "ReportX1.pdf"; a missing extra concatenates as
        // "null".
        fileName = "Report" + date  + ".pdf";
        // Must match where the DownloadManager request below saves the file (the public Downloads
        // folder), because moveFile reads from here.
        String downloadDir = Environment.getExternalStorageDirectory() + "/Download/";
        pdfFile = new File(getPdfDirectory(this) + fileName.trim());
        // Receives every system download completion, not only this screen's.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Progress and button visibility are updated for any completion broadcast, before
                // the id check.
                hideProgress();
                if (from != null && !from.equalsIgnoreCase("")) {
                    downloadLayout.setVisibility(View.GONE);
                } else {
                    downloadLayout.setVisibility(View.VISIBLE);
                }
                if (downloadId == id) {
                    // The file is copied into the app directory and the public copy is deleted, so
                    // pdfFile is rebuilt to point at the new location before rendering.
                    moveFile(downloadDir, fileName.trim());
                    pdfFile = new File(getPdfDirectory(PDF_File_Screen_View.this)  + fileName.trim());
                    // If moveFile failed, no file exists here and nothing is rendered.
                    if (pdfFile.exists()) {
                        pdfView.fromUri(Uri.parse("file://" + pdfFile.getAbsolutePath().trim())) .defaultPage(pageIndex) .enableSwipe(true) .swipeHorizontal(false) .onPageChange(PDF_File_Screen_View.this) .enableAnnotationRendering(true) .onLoad(PDF_File_Screen_View.this) .load();
                    }
                }
            }
        };
        // Registered before any download can start, so a fast completion is not missed.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // A copy left from an earlier visit is rendered directly with no network request.
        if (pdfFile.exists()) {
            hideProgress();
            if (from != null && !from.equalsIgnoreCase("")) {
                downloadLayout.setVisibility(View.GONE);
            } else {
                downloadLayout.setVisibility(View.VISIBLE);
            }
            pdfView.fromUri(Uri.parse("file://" + pdfFile.getAbsolutePath().trim())) .defaultPage(pageIndex) .enableSwipe(true) .swipeHorizontal(false) .onPageChange(PDF_File_Screen_View.this) .enableAnnotationRendering(true) .onLoad(PDF_File_Screen_View.this) .load();
        } else {
            // The page is loaded only to provoke a download; when the server answers with a
            // downloadable response, the listener below takes over.
            webView.loadUrl(pdfUrl);
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                    // The file name and folder here must agree with downloadDir and fileName,
                    // which the receiver uses to find and move the file.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,  fileName);
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    downloadId = dm.enqueue(request);
                    // Temporarily points pdfFile at the public copy so back or destroy would
                    // delete it if the download completes but the move never happens.
                    pdfFile = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + fileName);
                }
            });
        }
    }

    /**
     * Tapping Ok closes the activity, while cancelling the dialog leaves the screen open with
     * nothing loaded.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alert = builder.create();
        alert.setCancelable(true);
        alert.setTitle("Alert!");
        alert.setMessage("Please grant the permission.");
        alert.setButton2("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alert.show();
    }

    private void requestPermissionsAndLoad() {
        // Runtime permissions exist only above API 22; on older versions they are granted at
        // install, so loading proceeds directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!hasStoragePermissions()) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            } else {
                loadPdf();
            }
        } else {
            loadPdf();
        }
    }

    /**
     * Returns the hidden .PDF folder under Android/data/<package>/Files on external storage,
     * creating it if missing, with a trailing slash so callers can append a file name.
     */
    public static String getPdfDirectory(Context context) {
        final File dir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getApplicationContext().getPackageName() + "/Files/.PDF");
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    private void initViews() {
        backLayout = findViewById(R.id.LinearLayout_Back);
        downloadLayout = findViewById(R.id.LinearLayout_Download);
        pdfView = findViewById(R.id.PDFView_View);
        webView= findViewById(R.id.WebView_PDF);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        // JavaScript and DOM storage are on for the page, while file URLs may not reach other file
        // or remote content.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Hand every navigated URL to the download manager
        webView.setWebViewClient(new DownloadWebViewClient(PDF_File_Screen_View.this));

        // Deleting the cached file before leaving means the next visit downloads the report again.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pdfFile != null) {
                    if (pdfFile.exists()) pdfFile.delete();
                }
                finish();
            }
        });

        // Without permission this re-runs the permission flow, whose success path calls loadPdf
        // rather than downloadFile, so a second tap is needed to save the file.
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasStoragePermissions()) {
                    requestPermissionsAndLoad();
                } else {
                    downloadFile(pdfUrl, fileName, reportId);
                }
            }
        });

        // Runs last so every view and listener exists before loadPdf touches them.
        requestPermissionsAndLoad();
    }

    /**
     * Copies inputPath+inputFile into the PDF directory in 1 KB chunks, then deletes the source;
     * any exception ends the copy silently and leaves the source in place.
     */
    private void moveFile(String inputPath, String inputFile) {
        String outputPath = getPdfDirectory(PDF_File_Screen_View.this);
        try {
            File dir = new File (outputPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = new FileInputStream(inputPath + inputFile);
            OutputStream out = new FileOutputStream(outputPath + inputFile);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
            new File(inputPath + inputFile).delete();
        } catch (Exception e) {
        }
    }

    /**
     * A separate save path using DownloadBuilder to the location CommonUtils.getFilePath gives;
     * the progress spinner stays until either onComplete or onError runs.
     */
    public void downloadFile(String web, String fileName, String reportId) {
        showProgress();
        DownloadBuilder
                .create(web,
                        CommonUtils.getFilePath(PDF_File_Screen_View.this, fileName),
                        fileName
                )
                .build()
                .setDownloadStartListener(new DownloadStartListener() {
                })
                .setProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(DownloadProgress progress) {
                    }
                })
                .setCompleteListener(new DownloadCompleteListener() {
                    @Override
                    public void onComplete() {
                        hideProgress();
                        CommonUtils.logMessage("DownloadFile ", " onDownloadComplete ", "");
                        CommonUtils.showMessage("File downloaded", PDF_File_Screen_View.this);
                    }
                    @Override
                    public void onError(DownloadError error) {
                        hideProgress();
                        CommonUtils.showMessage("Something went wrong", PDF_File_Screen_View.this);
                    }
                });
    }

    /**
     * Walks the bookmark tree depth-first, adding one dash to indent per level, for example "-"
     * for top-level children and "--" one level deeper.
     */
    public void collectBookmarks(List<PdfDocument.Bookmark> bookmarks, String indent) {
        for (PdfDocument.Bookmark bm : bookmarks) {
            if (bm.hasChildren()) {
                collectBookmarks(bm.getChildren(), indent + "-");
            }
        }
    }

    /**
     * Called by PDFView after the document is parsed, with nbPages as its page count.
     */
    @Override
    public void loadComplete(int nbPages) {
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        List<PdfDocument.Bookmark> bookmarks = pdfView.getTableOfContents();
        collectBookmarks(bookmarks, "-");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf__file__screen__view;
    }

    /**
     * Keeps the page so later loads reopen at it.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        pageIndex = page;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers screens where permission was denied and loadPdf never registered
        // the receiver.
        if (downloadReceiver != null) unregisterReceiver(downloadReceiver);
        if (pdfFile != null) {
            if (pdfFile.exists()) pdfFile.delete();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Returns true from shouldOverrideUrlLoading, so the WebView never navigates to the link
     * itself.
     */
    public class DownloadWebViewClient extends WebViewClient {
        private Context context;

        public DownloadWebViewClient(Context context) {
            this.context = context;
        }
        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // Saves to the external storage root under a generated name; its id is not kept in
            // downloadId, so the receiver never moves or renders this file.
            File file = new File(Environment.getExternalStorageDirectory(), generateFileName(url));
            request.setDescription("Downloading ...");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationUri(Uri.fromFile(file));
            downloadManager.enqueue(request);
            return true;
        }

        /**
         * The url is ignored; the name is the current time in milliseconds plus ".pdf", for
         * example 12345 gives "12345.pdf".
         */
        public String generateFileName(String url) {
            return String.valueOf(System.currentTimeMillis() + ".pdf");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case permissionRequestCode:
                // Only the first result, the read permission, decides the outcome; the choice is
                // also stored in Prefs as "1" or "0".
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Prefs.setPermissionStatus(PDF_File_Screen_View.this, "1");
                    loadPdf();
                } else {
                    Prefs.setPermissionStatus(PDF_File_Screen_View.this, "0");
                    showPermissionDeniedDialog();
                }
                break;
        }
    }
}
