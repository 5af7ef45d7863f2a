/*
 * Robolectric tests of the discount screens: requesting a discount for a student, listing and
 * deleting one's own requests, approving with a percentage cap, and the approval filter. Each test
 * starts from a signed-in dashboard and settles pending work afterwards. These screens are
 * activities, so entry() and approvals() select a menu item, take the intent the dashboard started
 * via nextStarted, and launch it with open. Assertions read views, toasts, or the JSON that
 * StandInServer recorded for an endpoint.
 */
package in.ac.solnotix.emp;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.custom.DelayAutoCompleteTextView;
import in.ac.solnotix.emp.discount.DiscountApprovalActivity;
import in.ac.solnotix.emp.discount.DiscountEntryActivity;
import in.ac.solnotix.emp.discount.DiscountListActivity;
import server.StandInServer;

/** E27 request a discount, E28 my requests, E29 approve requests. */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest {
    /**
     * A fresh dashboard for each test, set in signIn.
     */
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
     * Returns the entry activity launched from the intent the dashboard started for its menu item.
     */
    private DiscountEntryActivity entry() {
        dashboard.onNavItemSelected(Session.menu("emp.discount.DiscountEntryActivity"));
        return open(nextStarted(dashboard));
    }

    @Test
    public void aDiscountIsRequestedForAPickedStudent() {
        DiscountEntryActivity entry = entry();
        // Session.pick types "Rah" into the delayed autocomplete and takes suggestion 0; the
        // student's details then load asynchronously, hence the wait on the name.
        Session.pick((DelayAutoCompleteTextView) entry.findViewById(R.id.autoSearch), "Rah", 0);
        TextView name = entry.findViewById(R.id.txtStudentName);
        waitFor(() -> name.getText().toString().contains("Rahul Verma"));
        // Once the picked student has loaded, the entry list holds a single row.
        assertEquals(1, ((ListView) entry.findViewById(R.id.expendListView)).getCount());

        // Submitting before a head is chosen is refused with "Select Head".
        entry.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Select Head", ShadowToast.getTextOfLatestToast());

        ((Spinner) entry.findViewById(R.id.spinnerHead)).setSelection(1);
        // After head 1 is chosen the amount label switches to a percentage; this is awaited before
        // the amount is typed.
        TextView unit = entry.findViewById(R.id.textViewAmountKey);
        waitFor(() -> "Amount (%)".contentEquals(unit.getText()));
        ((EditText) entry.findViewById(R.id.editTextAmount)).setText("10");
        ((EditText) entry.findViewById(R.id.editTextRemark)).setText("Sibling studies here");
        entry.findViewById(R.id.buttonSubmit).performClick();
        // Waiting for the toast, and not only the click, lets the save response arrive before the
        // body is read.
        waitForToast("Discount request saved");
        String body = StandInServer.lastBody("savediscount");
        // The saved request carries the picked student's code and the ids of the chosen head and
        // category.
        assertTrue(body, body.contains("\"StudentCode\":\"STU21CS045\"") && body.contains("\"HeadId\":1") && body.contains("\"CategoryId\":8"));
    }

    @Test
    public void myPendingRequestListAndOneIsDeleted() {
        DiscountEntryActivity entry = entry();
        // The options item itemList starts DiscountListActivity from the entry activity, so the
        // intent is taken from the entry activity and not from the dashboard.
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.itemList));
        DiscountListActivity mine = open(nextStarted(entry));
        ListView list = mine.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.textViewStudentName)).getText().toString().contains("Rahul Verma"));
        // The reject icon deletes that request; after the toast the list shrinks from two rows to
        // one.
        row.findViewById(R.id.imageViewReject).performClick();
        waitForToast("Discount request deleted");
        assertEquals(1, list.getCount());
    }

    /** The approval screen once its two requests are listed. */
    private DiscountApprovalActivity approvals() {
        // Waits for both requests so callers can build row 0 and row 1.
        dashboard.onNavItemSelected(Session.menu("emp.discount.DiscountApprovalActivity"));
        DiscountApprovalActivity approval = open(nextStarted(dashboard));
        ListView list = approval.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 2);
        return approval;
    }

    @Test
    public void aRequestIsApprovedAndAnOverLimitPercentIsRefused() {
        ListView list = approvals().findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        EditText amount = row.findViewById(R.id.editTextAmount);
        // 150 exceeds the 100% cap, so the tick is refused with a toast; 10 then passes.
        amount.setText("150");
        row.findViewById(R.id.imageViewCorrect).performClick();
        assertEquals("Percentage should be less than or equal to 100%", ShadowToast.getTextOfLatestToast());

        amount.setText("10");
        row.findViewById(R.id.imageViewCorrect).performClick();
        waitForToast("Discount approved");
        String body = StandInServer.lastBody("discountapproved");
        // The approval goes out with ID 321 and Approved sent as the string "1".
        assertTrue(body, body.contains("\"ID\":321") && body.contains("\"Approved\":\"1\""));
    }

    @Test
    public void theFilterDialogKeepsTheChosenStatus() {
        DiscountApprovalActivity approval = approvals();
        ((Spinner) approval.findViewById(R.id.spinnerStatus)).setSelection(2);
        // Settle after each selection so the list reload it triggers finishes before the next
        // step.
        Session.settle();
        approval.findViewById(R.id.fab).performClick();
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        Session.settle();
        ((Spinner) filter.findViewById(R.id.spinnerFilterType)).setSelection(1);
        Session.settle();
        ((EditText) filter.findViewById(R.id.editTextBox)).setText("STU21CS045");
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Session.settle();
        // The chosen status, the filter type and the typed code are expected to appear in the path
        // of the list request.
        assertNotNull(StandInServer.lastBody("alldiscountlist/1/0/1/STU21CS045/1"));
    }
}
