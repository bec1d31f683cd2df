package com.github.barteksc.pdfviewer.listener;

/** Stand-in for the PDF viewer library (not served): hears the page shown. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
