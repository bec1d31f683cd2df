package Common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/** A TextView in the bold variant of the app's regular font. */
public class MyTextView_Bold extends MyTextView_Regular {

    public MyTextView_Bold(Context context) {
        this(context, null);
    }

    public MyTextView_Bold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
