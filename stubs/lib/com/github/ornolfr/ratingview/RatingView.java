package com.github.ornolfr.ratingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/** Stand-in for the rating view library (not served): five stars, reporting each change. */
public class RatingView extends RatingBar {

    /** Hears the rating change from the old value to the new one. */
    public interface OnRatingChangedListener {
        void onRatingChange(float oldRating, float newRating);
    }

    private float rating;

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        setStepSize(1f);
    }

    public void setOnRatingChangedListener(OnRatingChangedListener listener) {
        setOnRatingBarChangeListener((bar, newRating, fromUser) -> {
            float old = rating;
            rating = newRating;
            listener.onRatingChange(old, newRating);
        });
    }
}
