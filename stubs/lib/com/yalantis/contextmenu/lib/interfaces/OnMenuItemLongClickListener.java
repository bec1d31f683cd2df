package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

/** Stand-in for the context menu library (not served): hears a long tap on an entry. */
public interface OnMenuItemLongClickListener {
    void onMenuItemLongClick(View clickedView, int position);
}
