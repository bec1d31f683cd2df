package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the toggle switch library (not served): one choice that a tap turns on and off,
 * reported as position 0.
 */
public class ToggleSwitch extends BaseToggleSwitch {

    private final TextView choice;
    private boolean checked;

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        choice = new TextView(context);
        choice.setGravity(Gravity.CENTER);
        choice.setPadding(32, 12, 32, 12);
        choice.setOnClickListener(v -> {
            checked = !checked;
            paint();
            if (listener != null) {
                listener.onToggleSwitchChangeListener(0, checked);
            }
        });
        addView(choice);
        paint();
    }

    private void paint() {
        // This stub always shows Yes or No, while the library shows the labels it is given.
        choice.setText(checked ? "Yes" : "No");
        choice.setBackgroundColor(checked ? Color.rgb(0, 121, 107) : Color.LTGRAY);
        choice.setTextColor(checked ? Color.WHITE : Color.DKGRAY);
    }
}
