/*
 * Moves an activity's content into this layout beside two scrolling menu panels, side 0 at the
 * start edge and 1 at the end. openSide tracks the shown panel; openMenu and closeMenu switch it
 * together with panel visibility and content scale, and touch interception triggers both.
 * attachToActivity must run before openMenu, which needs the content view.
 */
package menu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A menu on each side of an activity. attachToActivity puts the activity's content inside it;
 * openMenu(0) shows the left menu and openMenu(1) the right one, scaling the content away, and a
 * tap on the content or closeMenu() hides it again. A sideways swipe opens a side unless that
 * direction is disabled.
 */
public class SlidingMenu extends FrameLayout {

    /** Hears the menu opening and closing. */
    public interface MenuListener {
        void onMenuOpened();

        void onMenuClosed();
    }

    private final LinearLayout[] sides = new LinearLayout[2];
    private final ScrollView[] panels = new ScrollView[2];
    private final boolean[] swipeDisabled = new boolean[2];
    private View content;
    private MenuListener listener;
    /**
     * 1 leaves the content unscaled when a menu opens, until setScaleValue changes it.
     */
    private float scale = 1f;
    /**
     * -1 while both panels are hidden, otherwise the index of the shown side.
     */
    private int openSide = -1;
    private float downX;

    public SlidingMenu(Context context) {
        super(context);
        for (int side = 0; side < 2; side++) {
            sides[side] = new LinearLayout(context);
            sides[side].setOrientation(LinearLayout.VERTICAL);
            panels[side] = new ScrollView(context);
            panels[side].addView(sides[side]);
            panels[side].setVisibility(GONE);
        }
    }

    /** 0 is the left side, 1 the right one. */
    public void setSwipeDirectionDisable(int side) {
        swipeDisabled[side] = true;
    }

    /** The menus' background, a drawable or colour resource. */
    public void setBackground(int resId) {
        panels[0].setBackgroundResource(resId);
        panels[1].setBackgroundResource(resId);
    }

    public void attachToActivity(Activity activity) {
        // Takes the first child of the activity's content root, moves it into this layout, then
        // puts this layout back into the root in its place.
        ViewGroup root = activity.findViewById(android.R.id.content);
        content = root.getChildAt(0);
        root.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int side = 0; side < 2; side++) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    side == 0 ? Gravity.START : Gravity.END);
            addView(panels[side], params);
        }
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenuListener(MenuListener listener) {
        this.listener = listener;
    }

    /** How small the content gets while a menu is open. */
    public void setScaleValue(float scale) {
        this.scale = scale;
    }

    public void addMenuItem(MenuItem item, int side) {
        sides[side].addView(item);
    }

    public void openMenu(int side) {
        openSide = side;
        panels[side].setVisibility(VISIBLE);
        // Hides the other side, so at most one panel is visible even when switching straight from
        // one side to the other.
        panels[1 - side].setVisibility(GONE);
        panels[side].bringToFront();
        // Pivot on the edge away from the opening menu: with the left menu, the content shrinks
        // toward its right edge, leaving the left free.
        content.setPivotX(side == 0 ? content.getWidth() : 0);
        content.setPivotY(content.getHeight() / 2f);
        content.setScaleX(scale);
        content.setScaleY(scale);
        if (listener != null) {
            listener.onMenuOpened();
        }
    }

    public void closeMenu() {
        // Returns early when nothing is open, so onMenuClosed fires only for a real close.
        if (openSide < 0) {
            return;
        }
        openSide = -1;
        panels[0].setVisibility(GONE);
        panels[1].setVisibility(GONE);
        content.setScaleX(1f);
        content.setScaleY(1f);
        if (listener != null) {
            listener.onMenuClosed();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            // A press outside the open panel closes the menu and is consumed, so the content below
            // never sees that tap.
            if (openSide >= 0 && !isOver(panels[openSide], event)) {
                closeMenu();
                return true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && openSide < 0) {
            float dx = event.getX() - downX;
            // A rightward swipe opens the left side; zero or leftward movement picks the right
            // side.
            int side = dx > 0 ? 0 : 1;
            // The swipe must cover more than a quarter of the width: on a 1080 px wide layout,
            // more than 270 px.
            if (Math.abs(dx) > getWidth() / 4f && !swipeDisabled[side]) {
                openMenu(side);
                return true;
            }
        }
        return false;
    }

    private static boolean isOver(View view, MotionEvent event) {
        return event.getX() >= view.getLeft() && event.getX() < view.getRight();
    }
}
