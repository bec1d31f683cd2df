/*
 * A text view that takes its face from CommonUtils.getTypeface at construction, and that method
 * returns sans-serif for any type.
 */
package Common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView in the app's regular font. */
public class MyTextView_Regular extends AppCompatTextView {

    public MyTextView_Regular(Context context) {
        // Views built in code get the same font.
        this(context, null);
    }

    public MyTextView_Regular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CommonUtils.getTypeface(context, CommonUtils.FontType.FONT_REGULAR));
    }
}
