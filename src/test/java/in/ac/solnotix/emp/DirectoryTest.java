/*
 * Robolectric tests of the employee directory opened from the dashboard's navigation: a name
 * search, the profile it leads to, the filter and totals dialogs, and the input checks. Each test
 * signs in through Session.dashboard first and drains pending work with Session.settle afterwards.
 * The directory() helper brings up EmployeeFragment and waits for its first list of two rows.
 * Tests then drive widgets by id and check the screen text, toasts, or the JSON body that
 * StandInServer recorded for the last request to an endpoint.
 */
package in.ac.solnotix.emp;

import static in.ac.solnotix.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.emp.employee.EmployeeFragment;
import server.StandInServer;

/** E30 search employees, E2 another employee's profile with photo. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {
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
     * Selects the directory menu item and waits until the shown fragment is EmployeeFragment, so
     * later lookups hit its view and not the previous screen's.
     */
    private ListView directory() {
        dashboard.onNavItemSelected(Session.menu("emp.employee.EmployeeFragment"));
        waitFor(() -> Session.shown(dashboard) instanceof EmployeeFragment);
        ListView list = Session.shown(dashboard).requireView().findViewById(R.id.listView);
        // The list fills asynchronously, so callers are given it only once both rows are there;
        // reading rows earlier would see an empty adapter.
        waitFor(() -> list.getCount() == 2);
        return list;
    }

    @Test
    public void aNameSearchListsEmployeesWhoseProfileShowsWithPhoto() {
        ListView list = directory();
        View view = Session.shown(dashboard).requireView();
        ((EditText) view.findViewById(R.id.editTextSearchText)).setText("vikram rao");
        // The view with id fetching is the search button. The typed space reaches the server
        // percent-encoded, as the next assertion's "vikram%20rao" shows.
        view.findViewById(R.id.fetching).performClick();
        // Settle before reading lastBody so the search request has been sent and recorded.
        Session.settle();
        assertTrue(StandInServer.lastBody("employeesearch/list").contains("\"searchByValue\":\"vikram%20rao\""));
        // Builds row 0 from the adapter with no view to recycle, so the returned view carries the
        // click listeners the adapter attaches.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Mr. Vikram Rao [EMP2077]", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());

        row.findViewById(R.id.imageButtonProfile).performClick();
        // Idling the main looper runs the pending fragment change, so the shown fragment is
        // already Profile when it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Session.shown(dashboard) instanceof Profile);
        TextView name = dashboard.findViewById(R.id.txtEmployeeNameValue);
        // The name arrives with a separate profile request, hence the wait rather than an
        // immediate check.
        waitFor(() -> "Mr. Vikram Rao".contentEquals(name.getText()));
        // Checks that the photo view holds a bitmap image once the profile has loaded.
        assertTrue(((ImageView) dashboard.findViewById(R.id.imgStudentImage)).getDrawable() instanceof BitmapDrawable);
        dashboard.findViewById(R.id.txtEmployeeEmailValue).performClick();
        // Tapping the email starts a chooser, and the mail intent is wrapped inside it as
        // EXTRA_INTENT, so the address is read from that inner intent.
        Intent mail = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("vikram.rao@college.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aProfileIsStillFilledWhenTheScreenIsRecreated() {
        ListView list = directory();
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageButtonProfile).performClick();
        Session.settle();
        // Keeps this Profile instance, then waits until it reports an activity other than the
        // original dashboard, and checks that its view still shows the name after recreation.
        Profile profile = (Profile) Session.shown(dashboard);
        dashboard.recreate();
        waitFor(() -> profile.getActivity() != dashboard);
        assertEquals("Mr. Vikram Rao", ((TextView) profile.requireView().findViewById(R.id.txtEmployeeNameValue)).getText().toString());
    }

    @Test
    public void theFilterDialogSearchesByItsChoicesAndTheTotalsShow() {
        directory();
        // The fab opens the filter dialog; gender position 2 and status position 1 are expected to
        // reach the server as "F" and "Working".
        Session.shown(dashboard).requireView().findViewById(R.id.fab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinnerGender)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.spinnerEmployeeStatus)).setSelection(1);
        // Idle so the spinners' selection callbacks, posted to the main looper, run before the
        // positive button reads the choices.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A valid filter must close the dialog.
        assertFalse(dialog.isShowing());
        Session.settle();
        String body = StandInServer.lastBody("employeesearch/list");
        // The body is the assertion message, so a failure prints what was actually sent.
        assertTrue(body, body.contains("\"gender\":\"F\"") && body.contains("\"employeeStatus\":\"Working\""));

        Session.shown(dashboard).requireView().findViewById(R.id.fabTotal).performClick();
        // fabTotal opens a totals dialog whose counts arrive asynchronously; each line is a label
        // and a count split by a newline, as in "Male\n212".
        View totals = ShadowDialog.getLatestDialog().findViewById(R.id.textViewMaleTotal);
        waitFor(() -> "Male\n212".contentEquals(((TextView) totals).getText()));
    }

    @Test
    public void shortNamesAndReversedDatesAreRefused() {
        directory();
        View view = Session.shown(dashboard).requireView();
        ((EditText) view.findViewById(R.id.editTextSearchText)).setText("v");
        // A single character falls short of the two-character minimum, so the search is refused
        // with a toast.
        view.findViewById(R.id.fetching).performClick();
        assertEquals("Please enter at least two character.", ShadowToast.getTextOfLatestToast());

        view.findViewById(R.id.fab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinnerDate)).setSelection(1);
        // Idle so the date spinner's selection listener runs before the date fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.editTextDateFrom)).setText("10/11/2024");
        ((EditText) dialog.findViewById(R.id.editTextDateTo)).setText("01/11/2024");
        // From "10/11/2024" lies after To "01/11/2024" (10 Nov after 1 Nov), so the range is
        // refused.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("From date should be less than To date", ShadowToast.getTextOfLatestToast());
        // The dialog stays open so the dates can be corrected.
        assertTrue(dialog.isShowing());
    }
}
