package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

/** Stand-in for the context menu library (not served): hears a tap on an entry. */
public interface OnMenuItemClickListener {
    void onMenuItemClick(View clickedView, int position);
}
