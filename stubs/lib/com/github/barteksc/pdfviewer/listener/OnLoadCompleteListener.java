package com.github.barteksc.pdfviewer.listener;

/** Stand-in for the PDF viewer library (not served): hears a document loaded. */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
