package com.baoyz.swipemenulistview;

import android.content.Context;

/** Stand-in for the swipe menu library (not served): one action of a row's menu. */
public class SwipeMenuItem {

    private String title;
    int background;
    int width;
    int titleSize;
    int titleColor;

    /**
     * The context is ignored here, while the library keeps it to load resources from ids.
     */
    public SwipeMenuItem(Context context) {
    }

    public void setBackground(int resId) {
        background = resId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleSize(int size) {
        titleSize = size;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }
}
