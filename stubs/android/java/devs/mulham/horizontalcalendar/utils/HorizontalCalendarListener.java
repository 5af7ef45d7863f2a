/*
 * Stand-in for devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener (the library is
 * not served by any registry): what a HorizontalCalendar reports, with only the members the app
 * overrides.
 */
package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;

import devs.mulham.horizontalcalendar.HorizontalCalendarView;

public abstract class HorizontalCalendarListener {

    /** A day was tapped: its date and its place in the row. */
    public abstract void onDateSelected(Calendar date, int position);

    public void onCalendarScroll(HorizontalCalendarView calendarView, int dx, int dy) {
    }

    /** A day was long-pressed; true when the press is consumed. */
    public boolean onDateLongClicked(Calendar date, int position) {
        return false;
    }
}
