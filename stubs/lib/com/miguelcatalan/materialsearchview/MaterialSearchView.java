package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Stand-in for the material search view library (not served): a search field that is shown on
 * demand, reports each change of its text and its submit, and is closed again. A listener that
 * returns false from the submit lets the view handle it: the view closes and clears its text.
 */
public class MaterialSearchView extends FrameLayout {

    /** Hears the query; true means the listener handled it. */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText field;
    private OnQueryTextListener listener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        field = new EditText(context);
        field.setSingleLine(true);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setHint("Search");
        addView(field);
        setVisibility(View.GONE);
        field.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null && isSearchOpen()) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        field.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                submit();
                return true;
            }
            return false;
        });
    }

    private void submit() {
        String query = field.getText().toString();
        if (listener == null || !listener.onQueryTextSubmit(query)) {
            closeSearch();
        }
    }

    public void setTextColor(int color) {
        field.setTextColor(color);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public boolean isSearchOpen() {
        return getVisibility() == View.VISIBLE;
    }

    public void showSearch() {
        setVisibility(View.VISIBLE);
        field.requestFocus();
    }

    public void closeSearch() {
        field.setText("");
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onQueryTextChange("");
        }
    }
}
