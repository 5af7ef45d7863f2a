/*
 * Opens the no-dues fragment from the dashboard menu and checks either its department list or the
 * error shown when the reply cannot be read as a list. The open helper waits until the frame
 * layout holds the fragment before it reads the fragment's view.
 */
package in.ac.solnotix.std;

import static in.ac.solnotix.StandIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.std.nodues.NoDuesFragment;

/** S32 no-dues status. */
@RunWith(RobolectricTestRunner.class)
public class NoDuesTest {

    @Test
    public void noDuesShowsEachDepartment() {
        DashboardActivity dashboard = Session.student();
        ListView list = open(dashboard);
        // Three department rows are expected: the empty view is hidden, and the second row is the
        // hostel, not cleared.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("No Dues Record", dashboard.getTitle().toString());
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.linearLayoutEmpty).getVisibility());
        View hostel = list.getAdapter().getView(1, null, list);
        assertEquals("Hostel", ((TextView) hostel.findViewById(R.id.textViewName)).getText().toString());
        assertEquals(dashboard.getString(R.string.not_cleared), ((TextView) hostel.findViewById(R.id.textViewStatus)).getText().toString());
    }

    @Test
    public void aReplyThatIsNoListShowsItsError() {
        DashboardActivity dashboard = Session.student();
        // Refusing is set before the fragment opens, so its first request gets the refused reply.
        // The JSON parser rejects that reply with an "Expected BEGIN_ARRAY" message, which is
        // shown as a toast.
        Session.refusing();
        open(dashboard);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("Expected BEGIN_ARRAY"));
    }

    private static ListView open(DashboardActivity dashboard) {
        dashboard.onNavItemSelected(Session.menu("std.nodues.NoDuesFragment"));
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof NoDuesFragment);
        Fragment noDues = dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // requireView throws if the fragment has no view; the wait above makes sure the fragment
        // in the frame is the no-dues one.
        return noDues.requireView().findViewById(R.id.listView);
    }
}
