/*
 * Covers the employee voucher screens under Robolectric: approving and rejecting advances, the
 * list of payments the user approved with its totals and date filter, repeated page requests, and
 * the transaction password list. Each test opens its screen from a freshly signed-in dashboard
 * through the menu helper, which returns the activity the menu item started. Lists are read only
 * once they hold the expected rows, and approve and reject are checked through toasts and the
 * request body StandInServer last received.
 */
package in.ac.solnotix.emp;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import server.StandInServer;

/** E37 approve advance vouchers, E38 payments I approved, E39 voucher transaction passwords. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {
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
     * Generic so each caller gets its activity type without a cast; T is inferred from the
     * assignment, so a wrong target type fails with a ClassCastException at the call site.
     */
    private <T extends Activity> T menu(String name) {
        dashboard.onNavItemSelected(Session.menu(name));
        return open(nextStarted(dashboard));
    }

    /** The advance screen opens on its filter dialog; its OK searches. */
    private ListView advances() {
        Activity approval = menu("emp.voucher.AdvanceApprovalActivity");
        // The advance screen shows its filter dialog on opening; pressing OK with its default
        // choices runs the search.
        Session.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return list(approval, R.id.listView, 2);
    }

    /**
     * Waits until the list holds exactly rows items and returns it; callers rely on that count for
     * row indexes.
     */
    private static ListView list(Activity activity, int id, int rows) {
        ListView list = activity.findViewById(id);
        waitFor(() -> list.getCount() == rows);
        return list;
    }

    @Test
    public void anAdvanceIsApprovedOnceItHasARemark() {
        ListView list = advances();
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.textViewNarration)).getText().toString().contains("Conference travel to Pune"));

        row.findViewById(R.id.imageViewApprove).performClick();
        AlertDialog dialog = Session.alert();
        // The approval dialog prefills the advance's amount with two decimals.
        assertEquals("12000.00", ((EditText) dialog.findViewById(R.id.editTextAmount)).getText().toString());
        // OK with an empty remark toasts instead of approving.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Remark can't be empty", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.editTextRemark)).setText("Approved for the conference");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Voucher approved");
        assertFalse(dialog.isShowing());
        String body = StandInServer.lastBody("voucher/advance/approval/approve");
        // The body carries the row's AdvanceID as a string and PayType F.
        assertTrue(body, body.contains("\"AdvanceID\":\"6101\"") && body.contains("\"PayType\":\"F\""));
    }

    @Test
    public void anAdvanceIsRejected() {
        ListView list = advances();
        // Row 1 is rejected, so the body must carry the second advance's ID, 6102.
        list.getAdapter().getView(1, null, list).findViewById(R.id.imageViewReject).performClick();
        AlertDialog dialog = Session.alert();
        ((EditText) dialog.findViewById(R.id.editTextRemark)).setText("No budget left");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Voucher rejected");
        assertTrue(StandInServer.lastBody("voucher/advance/approval/reject").contains("\"AdvanceID\":\"6102\""));
    }

    @Test
    public void paymentsIApprovedListWithTheirTotalsAndACustomRangeNeedsADate() {
        Activity payments = menu("emp.voucher.MyApprovedPaymentActivity");
        ListView list = list(payments, R.id.listViewMyApprovedPaymentList, 2);
        // The totals come with the list: the count of its two rows and their summed budget,
        // 16500.0 after the rupee sign.
        assertEquals("Total Result 2", ((TextView) payments.findViewById(R.id.textviewTotal)).getText().toString());
        assertEquals("₹ 16500.0", ((TextView) payments.findViewById(R.id.textViewTotalBudget)).getText().toString());
        assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textViewPaymentTo)).getText().toString().contains("Mr. Vikram Rao"));

        ((Spinner) payments.findViewById(R.id.spinnerDate)).setSelection(5);
        View range = payments.findViewById(R.id.linearLayoutDate);
        waitFor(() -> range.getVisibility() == View.VISIBLE);
        payments.findViewById(R.id.imageButtonSearch).performClick();
        assertEquals("Enter Date", ShadowToast.getTextOfLatestToast());
    }

    /** Payments and advances: a page asked for again while it loads is listed once. */
    @Test
    public void aPageAskedForAgainWhileItLoadsIsListedOnce() {
        Activity payments = menu("emp.voucher.MyApprovedPaymentActivity");
        // Both screens start from two rows; the expected 4 is those plus one next page of two,
        // with the repeated request adding nothing.
        assertEquals(4, Session.nextPageAskedForTwice(list(payments, R.id.listViewMyApprovedPaymentList, 2)));
        assertEquals(4, Session.nextPageAskedForTwice(advances()));
    }

    @Test
    public void transactionPasswordsList() {
        Activity vtp = menu("emp.voucher.VoucherTransactionPassword");
        ListView list = list(vtp, R.id.listViewVTPList, 2);
        View row = list.getAdapter().getView(0, null, list);
        // Checked with contains, so other text in the row does not affect the match.
        assertTrue(((TextView) row.findViewById(R.id.textViewVTP)).getText().toString().contains("482913"));
    }
}
