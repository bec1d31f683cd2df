package calendar;

import java.util.Date;

/** Hears the taps on the days of a OneLineCalendarView. */
public interface CalendarDateListener {

    /** Whether the days can be tapped at all. */
    boolean isEnabled();

    /** A day was tapped; true when it was handled. */
    boolean onDateClick(Date date);
}
