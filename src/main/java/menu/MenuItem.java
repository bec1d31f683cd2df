/*
 * A horizontal row built in code: a square icon followed by a dark grey title, centred vertically,
 * with padding scaled to the screen density.
 */
package menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An entry of a SlidingMenu: an icon and a title. */
public class MenuItem extends LinearLayout {

    private final ImageView icon;
    private final TextView title;

    public MenuItem(Context context, int iconRes, String title) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels, e.g. 24 px at density 2.0; used on all four sides of the row and as the
        // gap before the title.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        icon = new ImageView(context);
        // The icon is fixed at 28 dp square, e.g. 84 px at density 3.0.
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(size, size));
        this.title = new TextView(context);
        this.title.setTextColor(Color.DKGRAY);
        this.title.setTextSize(16);
        this.title.setPadding(padding, 0, 0, 0);
        addView(this.title);
        setIcon(iconRes);
        setTitle(title);
    }

    public void setIcon(int iconRes) {
        icon.setImageResource(iconRes);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
