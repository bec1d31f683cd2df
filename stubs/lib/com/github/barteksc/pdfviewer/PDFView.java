package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.shockwave.pdfium.PdfDocument;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the PDF viewer library, which is not served and renders through a native
 * library. It reads the document's page count and title from the file and shows one page at a
 * time as a plain sheet that names the page; a swipe turns the page.
 */
public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![s\\w])");
    private static final Pattern TITLE = Pattern.compile("/Title\\s*\\(([^)]*)\\)");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PdfDocument.Meta meta = new PdfDocument.Meta("");
    private int pageCount;
    private int page;
    private boolean swipe;
    private boolean horizontal;
    private float downX;
    private float downY;
    private OnPageChangeListener pageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(36);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public PdfDocument.Meta getDocumentMeta() {
        return meta;
    }

    /**
     * This is always empty in this stub, while the library returns the document's bookmarks.
     */
    public List<PdfDocument.Bookmark> getTableOfContents() {
        return new ArrayList<>();
    }

    /** How a document is shown, then load(). */
    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            swipeHorizontal = horizontal;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /**
         * This is ignored here, while the library uses it to draw annotations.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        /**
         * Loading runs on the calling thread and calls onLoad before returning, while the library
         * decodes in the background and reports later.
         */
        public void load() {
            String text;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot read " + uri, e);
            }
            // Pages are counted by matching page dictionaries in the raw bytes rather than by
            // parsing the PDF, so pages held in compressed object streams are not counted.
            int pages = 0;
            Matcher matcher = PAGE.matcher(text);
            while (matcher.find()) {
                pages++;
            }
            Matcher title = TITLE.matcher(text);
            meta = new PdfDocument.Meta(title.find() ? title.group(1) : "");
            pageCount = pages;
            page = Math.max(0, Math.min(defaultPage, pages - 1));
            swipe = enableSwipe;
            horizontal = swipeHorizontal;
            pageChangeListener = onPageChange;
            invalidate();
            if (onLoad != null) {
                onLoad.loadComplete(pages);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(page, pageCount);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipe || pageCount == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float delta = horizontal ? event.getX() - downX : event.getY() - downY;
            int next = page + (delta < 0 ? 1 : -1);
            if (Math.abs(delta) > 50 && next >= 0 && next < pageCount) {
                page = next;
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageChanged(page, pageCount);
                }
            }
        }
        return true;
    }

    /**
     * This draws a grey backdrop and a white sheet that gives the title and the page number, not
     * the page content the library renders.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        if (pageCount == 0) {
            return;
        }
        paint.setColor(Color.WHITE);
        canvas.drawRect(getWidth() * 0.1f, getHeight() * 0.05f, getWidth() * 0.9f, getHeight() * 0.95f, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(meta.getTitle(), getWidth() * 0.15f, getHeight() * 0.12f, paint);
        canvas.drawText("Page " + (page + 1) + " of " + pageCount, getWidth() * 0.15f, getHeight() * 0.2f, paint);
    }
}
