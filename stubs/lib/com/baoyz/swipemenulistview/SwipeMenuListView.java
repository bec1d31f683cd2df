package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for the swipe menu library's list (not served). Swiping a row sideways, in the
 * direction set, opens that row's menu beside it; tapping an action hands it to the listener.
 */
public class SwipeMenuListView extends ListView {

    /** Hears the action tapped in a row's menu; the position is the row's. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private int direction = 1;
    private float downX;
    private float downY;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    /** 1 opens the menus with a swipe to the left, -1 with a swipe to the right. */
    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    /**
     * A swipe opens the menu in a popup beside the row, while the library slides the row itself
     * aside to reveal the menu.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            int position = pointToPosition((int) downX, (int) downY);
            if (Math.abs(dx) > slop * 3 && Math.signum(dx) == -direction && position != INVALID_POSITION) {
                openMenu(position);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void openMenu(final int position) {
        if (menuCreator == null) {
            return;
        }
        final SwipeMenu menu = new SwipeMenu();
        menuCreator.create(menu);
        LinearLayout bar = new LinearLayout(getContext());
        final PopupWindow popup = new PopupWindow(bar, LinearLayout.LayoutParams.WRAP_CONTENT,
                getChildAt(position - getFirstVisiblePosition()).getHeight(), true);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView action = new TextView(getContext());
            action.setText(item.getTitle());
            action.setGravity(Gravity.CENTER);
            action.setTextSize(item.titleSize);
            action.setTextColor(item.titleColor);
            action.setBackgroundResource(item.background);
            final int index = i;
            action.setOnClickListener(v -> {
                // The popup always closes before the listener runs, and the listener's result is
                // ignored. In the library, returning true keeps the menu open.
                popup.dismiss();
                if (menuItemClickListener != null) {
                    menuItemClickListener.onMenuItemClick(position, menu, index);
                }
            });
            bar.addView(action, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        popup.showAsDropDown(getChildAt(position - getFirstVisiblePosition()),
                direction > 0 ? getWidth() : 0, -getChildAt(position - getFirstVisiblePosition()).getHeight(),
                direction > 0 ? Gravity.END : Gravity.START);
    }
}
