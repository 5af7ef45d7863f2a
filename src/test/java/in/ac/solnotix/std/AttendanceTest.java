/*
 * Drives the student attendance screens through the dashboard menu and checks what each one shows.
 * Each test signs in a student dashboard, opens the attendance status fragment from the menu, and
 * then reaches its child pages: the day-by-day pager, the monthly subject list, and the calendar
 * dialog that a subject row opens. The page helper returns a child fragment only once its view
 * exists, so later findViewById calls never run on a page that has not been created yet. Rows are
 * mostly built straight from adapters rather than read from laid-out children.
 */
package in.ac.solnotix.std;

import static in.ac.solnotix.StandIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.std.attendance.AttendanceCalendar;
import in.ac.solnotix.std.attendance.AttendanceStatusFragment;
import in.ac.solnotix.std.attendance.CurrentAttendanceFragment;
import in.ac.solnotix.std.attendance.MonthlyAttendanceFragment;

/** S7 current-month attendance, S8 the monthly summary, S9 a subject's attendance calendar. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    /**
     * Replaced before each test by signIn, so no test sees another test's dashboard.
     */
    private DashboardActivity dashboard;

    @Before
    public void signIn() {
        dashboard = Session.student();
    }

    /**
     * Reads a row's text by id; the cast throws ClassCastException if the id names a view that is
     * not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T page(Fragment parent, Class<T> type) {
        // A one-slot array is used because the lambda can only capture effectively final locals
        // but must still hand the match back out.
        Object[] found = new Object[1];
        waitFor(() -> {
            // Only fragments with a created view count, and when several match, the loop keeps the
            // last one.
            for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        // The unchecked cast holds because only objects that passed type.isInstance are ever
        // stored in the slot.
        return (T) found[0];
    }

    @Test
    public void menuShowsTheMonthDayByDayThenTheMonthlySummaryAndASubjectsCalendar() {
        dashboard.onNavItemSelected(Session.menu("std.attendance.AttendanceStatusFragment"));
        // Selecting the menu item replaces the frame content asynchronously, so the test waits
        // before reading the frame.
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof AttendanceStatusFragment);
        Fragment status = dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertEquals("Attendance Report", dashboard.getTitle().toString());

        ViewPager days = page(status, CurrentAttendanceFragment.class).requireView().findViewById(R.id.viewPager);
        // The pager counts as ready only once its adapter reports exactly two pages.
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 2);
        ListView newest = (ListView) days.getChildAt(0);
        // A null convertView makes the adapter inflate and bind a new row, so the check needs no
        // layout pass.
        View row = newest.getAdapter().getView(0, null, newest);
        assertEquals("Compiler Design", text(row, R.id.txtSubjectName));
        assertEquals("By : Dr. Anjali Sharma", text(row, R.id.txtEmployeeName));

        // Ticking the monthly radio button swaps the status fragment's child page to the monthly
        // summary.
        status.requireView().findViewById(R.id.rbMonthly).performClick();
        MonthlyAttendanceFragment monthly = page(status, MonthlyAttendanceFragment.class);
        ListView subjects = monthly.requireView().findViewById(R.id.listView);
        waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2);
        row = subjects.getAdapter().getView(0, null, subjects);
        assertEquals("16", text(row, R.id.txtPresent));
        assertEquals("80.00 %", text(row, R.id.txtPercent));

        // The row's button opens the calendar as a dialog fragment tagged Calendar on the
        // activity's manager, not inside the status fragment.
        row.findViewById(R.id.buttonMonthlyAttendance).performClick();
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentByTag("Calendar") != null);
        AttendanceCalendar calendar = (AttendanceCalendar) dashboard.getSupportFragmentManager().findFragmentByTag("Calendar");
        GridView grid = calendar.getDialog().findViewById(R.id.calendar);
        // The subject header is read only after the grid holds more than 28 cells.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 28);
        assertEquals("Compiler Design", ((TextView) calendar.getDialog().findViewById(R.id.txtSubjectName)).getText().toString());
    }

    @Test
    public void monthWithAHolidayTheCalendarSkipsDrawsItsOtherHoliday() {
        dashboard.onNavItemSelected(Session.menu("std.attendance.AttendanceStatusFragment"));
        waitFor(() -> Session.shown(dashboard) instanceof AttendanceStatusFragment);
        Fragment status = Session.shown(dashboard);
        status.requireView().findViewById(R.id.rbMonthly).performClick();
        ListView subjects = page(status, MonthlyAttendanceFragment.class).requireView().findViewById(R.id.listView);
        waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2);
        // The second subject row opens the calendar that this test inspects.
        subjects.getAdapter().getView(1, null, subjects).findViewById(R.id.buttonMonthlyAttendance).performClick();
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentByTag("Calendar") != null);
        // Unlike the first test, this one does not wait on a cell count; settle is called before
        // the grid is read.
        Session.settle();
        GridView grid = ((AttendanceCalendar) dashboard.getSupportFragmentManager().findFragmentByTag("Calendar")).getDialog().findViewById(R.id.calendar);
        TextView holiday = null;
        // Every cell is scanned and hidden cells are skipped, so only a visible day labelled 15 is
        // taken; if several match, the last one wins.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.textViewCell);
            if (cell.getVisibility() == View.VISIBLE && cell.getText().toString().equals("15")) holiday = cell;
        }
        // The fifteenth must be drawn in the blue colour resource.
        assertEquals(dashboard.getColor(R.color.blue), holiday.getCurrentTextColor());
    }

    @Test
    public void aMonthTheServerRefusesKeepsNoRowsOfTheMonthBefore() {
        dashboard.onNavItemSelected(Session.menu("std.attendance.AttendanceStatusFragment"));
        waitFor(() -> Session.shown(dashboard) instanceof AttendanceStatusFragment);
        Fragment status = Session.shown(dashboard);
        status.requireView().findViewById(R.id.rbMonthly).performClick();
        View monthly = page(status, MonthlyAttendanceFragment.class).requireView();
        ListView subjects = monthly.findViewById(R.id.listView);
        waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2);
        // Refusal is turned on only after the first month's two rows are in, so the later month's
        // load is the one refused.
        Session.refusing();
        Spinner months = monthly.findViewById(R.id.spinnerMonth);
        // Choosing the last month in the spinner starts a new load for that month.
        months.setSelection(months.getAdapter().getCount() - 1);
        // Passes once the list has no adapter or an empty one, so the earlier month's two rows
        // must not remain.
        waitFor(() -> subjects.getAdapter() == null || subjects.getAdapter().getCount() == 0);
    }
}
