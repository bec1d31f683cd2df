/*
 * Builds a sideways-scrolling row of thirty day cells from today on, each showing weekday, day
 * number and month on three lines. A tap marks its cell through select and hands its date to the
 * listener, but only when a listener is set and reports itself enabled. The first cell starts
 * marked, and the selected field keeps exactly one cell marked.
 */
package Common.onelinecalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import calendar.CalendarDateListener;

/**
 * One row of days from today on, which scrolls sideways. A tapped day is marked and handed to
 * the listener.
 */
public class OneLineCalendarView extends HorizontalScrollView {

    private static final int DAYS = 30;

    private final LinearLayout row;
    private CalendarDateListener listener;
    private TextView selected;

    public OneLineCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
        SimpleDateFormat format = new SimpleDateFormat("EEE\ndd\nMMM");
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < DAYS; i++) {
            // Captured per cell, and it keeps the time of day at construction, not midnight, since
            // the Calendar started from now.
            final Date date = day.getTime();
            final TextView cell = new TextView(context);
            cell.setText(format.format(date));
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(24, 12, 24, 12);
            cell.setOnClickListener(v -> {
                if (listener != null && listener.isEnabled()) {
                    select(cell);
                    listener.onDateClick(date);
                }
            });
            row.addView(cell);
            // Advancing the one shared Calendar by a day gives consecutive dates, across month
            // ends too.
            day.add(Calendar.DATE, 1);
        }
        // This initial mark does not notify the listener.
        select((TextView) row.getChildAt(0));
    }

    public void setOnDateClickListener(CalendarDateListener listener) {
        this.listener = listener;
    }

    private void select(TextView cell) {
        if (selected != null) {
            selected.setBackgroundColor(Color.TRANSPARENT);
            selected.setTextColor(Color.DKGRAY);
        }
        selected = cell;
        cell.setBackgroundColor(Color.rgb(0, 121, 107));
        cell.setTextColor(Color.WHITE);
    }
}
