/*
 * Opens the biometric attendance fragment from the dashboard menu and checks the rows it lists for
 * a date range. open waits until the fragment sits in the frame layout and returns its view. The
 * tests then type a new range and press Get, recreate the dashboard to see the range survive,
 * enter a reversed range, or refuse requests to see the empty view. Each test signs in afresh and
 * settles pending requests afterwards.
 */
package in.ac.solnotix.emp;

import static in.ac.solnotix.StandIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;

/** E1 biometric attendance for a date range. */
@RunWith(RobolectricTestRunner.class)
public class BioMetricTest {
    private DashboardActivity dashboard;

    @Before
    public void signIn() {
        dashboard = Session.dashboard();
    }

    /** Lets the requests still running finish here, not in the next test. */
    @After
    public void settle() {
        Session.settle();
    }

    /**
     * The fragment appears in R.id.frameLayout asynchronously, so the test waits for a
     * BioMetricFragment there before asking for its view.
     */
    private View open() {
        dashboard.onNavItemSelected(Session.menu("emp.BioMetricFragment"));
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof BioMetricFragment);
        Fragment fragment = dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        return fragment.requireView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void thisMonthShowsThenAnotherRange() {
        View view = open();
        ListView list = view.findViewById(R.id.listView);
        // With the default range three rows load; row 2 has a check-in time and a 00:00 check-out
        // and still shows Present.
        waitFor(() -> list.getCount() == 3);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("04/11/2024", text(row, R.id.txtAttendanceDate));
        assertEquals("09:20", text(row, R.id.txtCheckInTime));
        assertEquals("00:00", text(row, R.id.txtCheckOutTime));
        assertEquals("Present", text(row, R.id.txtAttStatus));

        ((TextView) view.findViewById(R.id.txtDateFrom)).setText("14/10/2024");
        ((TextView) view.findViewById(R.id.txtDateTo)).setText("31/10/2024");
        // Get refetches for the typed range, which must return two rows starting on 14/10/2024.
        view.findViewById(R.id.btnGet).performClick();
        waitFor(() -> list.getCount() == 2);
        assertEquals("14/10/2024", text(list.getAdapter().getView(0, null, list), R.id.txtAttendanceDate));
    }

    @Test
    public void theRangeStillShowsWhenTheScreenIsRecreated() {
        View view = open();
        String from = text(view, R.id.txtDateFrom);
        Fragment fragment = dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        dashboard.recreate();
        // The fragment found before recreation is waited on until it belongs to another activity
        // and has a view again, so the from date is read from the rebuilt screen.
        waitFor(() -> fragment.getActivity() != dashboard && fragment.getView() != null);
        assertEquals(from, text(fragment.requireView(), R.id.txtDateFrom));
        // The to date must be today's date formatted as dd/MM/yyyy in Locale.US.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()), text(fragment.requireView(), R.id.txtDateTo));
    }

    @Test
    public void aReversedRangeIsRefused() {
        View view = open();
        ((TextView) view.findViewById(R.id.txtDateFrom)).setText("31/10/2024");
        ((TextView) view.findViewById(R.id.txtDateTo)).setText("14/10/2024");
        view.findViewById(R.id.btnGet).performClick();
        // A from date later than the to date is refused with this toast.
        assertEquals("From date should be less than To date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusalShowsTheEmptyView() {
        // Refusing before open makes the first fetch fail, so the empty layout becomes visible and
        // the list has no rows.
        Session.refusing();
        View view = open();
        View empty = view.findViewById(R.id.linearLayoutEmpty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) view.findViewById(R.id.listView)).getCount());
    }
}
