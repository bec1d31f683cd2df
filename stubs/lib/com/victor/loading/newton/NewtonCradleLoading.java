package com.victor.loading.newton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Stand-in for the Newton's cradle loader library (not served): a plain spinner in a colour. */
public class NewtonCradleLoading extends ProgressBar {

    public NewtonCradleLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        setVisibility(INVISIBLE);
    }

    /** The colour, as a colour resource. */
    public void setLoadingColor(int colorRes) {
        getIndeterminateDrawable().setTint(getContext().getColor(colorRes));
    }

    public void start() {
        setVisibility(VISIBLE);
    }
}
