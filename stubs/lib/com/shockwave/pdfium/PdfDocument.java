package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for pdfium's document (not served, and native): its facts and bookmarks. */
public class PdfDocument {

    /** The document's facts. */
    public static class Meta {
        private final String title;

        public Meta(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /** An entry of the table of contents. */
    public static class Bookmark {
        private final List<Bookmark> children = new ArrayList<>();

        public boolean hasChildren() {
            return !children.isEmpty();
        }

        public List<Bookmark> getChildren() {
            return children;
        }
    }
}
