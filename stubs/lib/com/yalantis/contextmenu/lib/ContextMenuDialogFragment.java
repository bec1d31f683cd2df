package com.yalantis.contextmenu.lib;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemLongClickListener;

/**
 * Stand-in for the context menu library (not served): a dialog with one row per entry, each an
 * icon and its title. A tap or a long tap on a row hands its position to the listener and
 * closes the menu.
 */
public class ContextMenuDialogFragment extends DialogFragment {

    public static final String TAG = "ContextMenuDialogFragment";

    private MenuParams params;
    private OnMenuItemClickListener clickListener;
    private OnMenuItemLongClickListener longClickListener;

    public static ContextMenuDialogFragment newInstance(MenuParams params) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        // The params are held only in a field, while the library puts them in the fragment's
        // arguments.
        fragment.params = params;
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener listener) {
        clickListener = listener;
    }

    public void setItemLongClickListener(OnMenuItemLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(params.closableOutside);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // The rows are plain text with their icon, without the animation the library plays.
        for (int i = 0; i < params.menuObjects.size(); i++) {
            MenuObject object = params.menuObjects.get(i);
            TextView row = new TextView(getContext());
            row.setText(object.getTitle());
            row.setTextColor(Color.DKGRAY);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(params.actionBarSize);
            row.setCompoundDrawablesWithIntrinsicBounds(object.getResource(), 0, 0, 0);
            row.setCompoundDrawablePadding(24);
            final int position = i;
            row.setOnClickListener(v -> {
                dismiss();
                if (clickListener != null) {
                    clickListener.onMenuItemClick(v, position);
                }
            });
            row.setOnLongClickListener(v -> {
                dismiss();
                if (longClickListener != null) {
                    longClickListener.onMenuItemLongClick(v, position);
                }
                return true;
            });
            list.addView(row);
        }
        return list;
    }
}
