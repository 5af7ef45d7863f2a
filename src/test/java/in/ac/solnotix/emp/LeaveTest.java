/*
 * Robolectric tests of leave: applying, the empty-form check, one's own applications with detail
 * and delete, and approving, forwarding and filtering others' leave. leaveForm() shows
 * LeaveFragment from the dashboard and waits for the leave-type spinner to fill. approvals()
 * starts LeaveApproveActivity from the dashboard and stores it in the approval field, which
 * filter() then uses to open the filter dialog. Dialogs are reached through dialog(), which asks
 * Session.alert on every call. Tests assert on views, toasts and the JSON that StandInServer
 * recorded for each endpoint.
 */
package in.ac.solnotix.emp;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
import org.robolectric.fakes.RoboMenuItem;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.emp.leave.LeaveApproveActivity;
import in.ac.solnotix.emp.leave.LeaveFragment;
import in.ac.solnotix.emp.leave.LeaveListFragment;
import server.StandInServer;

/** E31 apply for leave, E32 my applications, E33 approve / forward others' leave. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
    private DashboardActivity dashboard;
    /**
     * Set by approvals(); filter() relies on approvals() having set it before the fab is clicked.
     */
    private LeaveApproveActivity approval;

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
     * Shows the leave form through the dashboard's navigation and waits until the form fragment is
     * shown.
     */
    private View leaveForm() {
        dashboard.onNavItemSelected(Session.menu("emp.leave.LeaveFragment"));
        waitFor(() -> Session.shown(dashboard) instanceof LeaveFragment);
        View view = Session.shown(dashboard).requireView();
        Spinner type = view.findViewById(R.id.spinnerLeaveType);
        // Waits for three leave-type entries so that selecting by position lands on a loaded type.
        waitFor(() -> type.getCount() == 3);
        return view;
    }

    /**
     * Sets the text of any TextView by id; an EditText qualifies because it is a TextView
     * subclass.
     */
    private static void type(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    /**
     * Not cached: each call asks Session.alert again, so a reference taken earlier can differ from
     * what a later call returns.
     */
    private static AlertDialog dialog() {
        return Session.alert();
    }

    @Test
    public void aLeaveIsAppliedFor() {
        View view = leaveForm();
        ((Spinner) view.findViewById(R.id.spinnerLeaveType)).setSelection(1);
        TextView message = view.findViewById(R.id.txtLeaveTypeMessage);
        // Choosing type 1 loads its rule text and the approver; the rule message is awaited before
        // the approver's name is read.
        waitFor(() -> "Casual leave: at most 3 days at a time.".contentEquals(message.getText()));
        assertEquals("Dr. R. K. Jain (HOD)", ((TextView) view.findViewById(R.id.txtViewLeaveApproveBY)).getText().toString());
        type(view, R.id.txtDateFrom, "18/11/2024");
        type(view, R.id.txtDateTo, "19/11/2024");
        type(view, R.id.editReasonForLeave, "Family function");
        type(view, R.id.editLeaveAddress, "Shivaji Nagar, Bhopal");
        type(view, R.id.editLeaveContact, "9876543210");
        view.findViewById(R.id.btnSave).performClick();
        waitForToast("Leave Requested.");
        String body = StandInServer.lastBody("leaveSave/0");
        // Dates typed as dd/MM/yyyy are sent as MM/dd/yyyy with JSON-escaped slashes, so
        // 18/11/2024 becomes "11\/18\/2024".
        assertTrue(body, body.contains("\"DateFrom\":\"11\\/18\\/2024\"") && body.contains("\"LeaveTypeID\":\"1\""));
    }

    @Test
    public void anEmptyFormListsWhatIsMissing() {
        leaveForm().findViewById(R.id.btnSave).performClick();
        TextView text = dialog().findViewById(android.R.id.message);
        // With nothing filled in, the message lists each missing item on a " * " line, leave type
        // first and then dates.
        assertTrue(text.getText().toString().contains(" * Select Leave Type\n * Select Leave Dates"));
    }

    @Test
    public void myApplicationsListShowDetailAndDelete() {
        leaveForm();
        // The options item itemList swaps in LeaveListFragment, and idling runs that fragment
        // change.
        Session.shown(dashboard).onOptionsItemSelected(new RoboMenuItem(R.id.itemList));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> Session.shown(dashboard) instanceof LeaveListFragment);
        ListView list = Session.shown(dashboard).requireView().findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        // The row shows the range as "18 Nov 2024 To 19 Nov 2024".
        assertEquals("18 Nov 2024 To 19 Nov 2024", ((TextView) row.findViewById(R.id.txtLeaveDate)).getText().toString());

        row.findViewById(R.id.btnInfo).performClick();
        // The detail dialog's type view exists only once its content has loaded, so the wait
        // checks the dialog and that view together.
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.txtLeaveType) != null);
        assertEquals("Casual Leave", ((TextView) dialog().findViewById(R.id.txtLeaveType)).getText().toString());
        // Dismissed so that the delete confirmation opened next is not confused with it.
        dialog().dismiss();

        row.findViewById(R.id.btnDelete).performClick();
        // Confirms the delete; after the toast the list drops from two rows to one.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Leave Deleted.");
        assertEquals(1, list.getCount());
    }

    private ListView approvals() {
        dashboard.onNavItemSelected(Session.menu("emp.leave.LeaveApproveActivity"));
        approval = open(nextStarted(dashboard));
        ListView list = approval.findViewById(R.id.listView);
        // Waits for two leaves so that both row 0 and row 1 can be built.
        waitFor(() -> list.getCount() == 2);
        return list;
    }

    /** The approval list's filter dialog, opened from its button. */
    private AlertDialog filter() {
        approvals();
        approval.findViewById(R.id.fab).performClick();
        return dialog();
    }

    @Test
    public void othersLeaveIsApprovedAndForwarded() {
        ListView list = approvals();
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.textViewEmployeeCodeName)).getText().toString().contains("Mr. Vikram Rao"));

        assertEquals(View.VISIBLE, row.findViewById(R.id.imageButtonApprove).getVisibility()); // a leave still to come
        // Approve opens a remark dialog; its positive button sends Status "1" for LeaveApproveID
        // "7001".
        row.findViewById(R.id.imageButtonApprove).performClick();
        ((EditText) dialog().findViewById(R.id.editTextRemark)).setText("Approved");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Approved Successfully");
        String body = StandInServer.lastBody("employeeleaveapprove/action");
        assertTrue(body, body.contains("\"Status\":\"1\"") && body.contains("\"LeaveApproveID\":\"7001\""));

        // Settle so the reload after approving finishes before row 1 is built.
        Session.settle();
        row = list.getAdapter().getView(1, null, list);
        // Forward opens a dialog that loads the next approver; code EMP1001 is awaited before
        // pressing OK, and a second confirmation follows it.
        row.findViewById(R.id.imageButtonRecommendedTo).performClick();
        AlertDialog forward = dialog();
        TextView code = forward.findViewById(R.id.textViewEmployeeCode);
        waitFor(() -> "EMP1001".contentEquals(code.getText()));
        forward.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This second press confirms the forward, which then goes out with EMP1001 as ApprovedBy.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Leave forwarded");
        assertTrue(StandInServer.lastBody("employeerecommend/RecommendForwordList").contains("\"ApprovedBy\":\"EMP1001\""));
    }

    @Test
    public void theFilterSearchesBeforeTheLeaveTypesArrive() {
        AlertDialog filter = filter();
        // Pressed at once, before the leave types arrive, the filter sends LeaveType 0.
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Session.settle();
        assertTrue(StandInServer.lastBody("employeeleaveapprove/list").contains("\"LeaveType\":0"));
    }

    @Test
    public void theFilterSearchesByWhoApplied() {
        AlertDialog filter = filter();
        // the leave types come from the server, as a user sees them fill in
        waitFor(() -> ((Spinner) filter.findViewById(R.id.spinnerLeaveType)).getSelectedItem() != null);
        ((Spinner) filter.findViewById(R.id.spinnerSearchType)).setSelection(2);
        // Idle so the search-type listener runs before the text is typed; position 2 goes out as
        // SearchType 3.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) filter.findViewById(R.id.editTextSearch)).setText("Vikram");
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Session.settle();
        String body = StandInServer.lastBody("employeeleaveapprove/list");
        assertTrue(body, body.contains("\"SearchType\":3") && body.contains("\"SearchValue\":\"Vikram\""));
    }
}
