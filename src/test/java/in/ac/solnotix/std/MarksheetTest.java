/*
 * Checks the marksheet distribution list and its filter dialog, the paging of that list, and the
 * acceptance screen where a pending marksheet is distributed and its marksheet and certificate
 * codes appear. Each test opens its screen from the dashboard menu by activity name. Every list
 * and code arrives in an asynchronous reply, so each test waits on adapter counts or label texts.
 * Real spinner selection is turned on before each test and cleared after it, so a chained spinner
 * reports each choice exactly once.
 */
package in.ac.solnotix.std;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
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

/** S29 marksheet distribution list and its filter, S30 distributing a marksheet, S31 certificate codes. */
@RunWith(RobolectricTestRunner.class)
public class MarksheetTest {
    /**
     * The signed-in dashboard from signIn, which is the entry point to every screen here.
     */
    private DashboardActivity dashboard;

    @Before
    public void signIn() {
        // A spinner tells of a selection once, as on a device (Robolectric's own tells of it again
        // at the next layout: a second exam-name request whose late reply undid the choice)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        dashboard = Session.student();
    }

    @After
    public void plainSpinners() {
        // Clearing the property keeps the real-spinner mode from reaching later tests that run in
        // the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Selecting the menu item starts an activity; nextStarted takes that intent and open builds
     * the activity from it.
     */
    private Activity screen(String activityName) {
        dashboard.onNavItemSelected(Session.menu(activityName));
        return open(nextStarted(dashboard));
    }

    /**
     * Assumes the adapter is already set, since getAdapter is called inside the wait with no null
     * check.
     */
    private static ListView list(Activity activity, int id, int rows) {
        ListView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the spinner's options to load and then selects one. With real selection the
     * listener fires once, which is what asks for the options of the next spinner.
     */
    private static void choose(AlertDialog filter, int spinner, int rows, int position) {
        Spinner choice = filter.findViewById(spinner);
        waitFor(() -> choice.getAdapter() != null && choice.getAdapter().getCount() == rows);
        choice.setSelection(position);
    }

    @Test
    public void distributionListIsFilteredBySessionExamAndCourse() {
        Activity screen = screen("std.marksheet.distribute.MarksheetDistributionListDetailActivity");
        ListView list = list(screen, R.id.listViewStudentMarksheetList, 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(": Not Distributed", text(row, R.id.textViewStatus));
        assertEquals(": Rahul Verma ( STU21CS045 )", text(row, R.id.textViewStudentName));
        assertEquals(": 12-Aug-2024", text(list.getAdapter().getView(1, null, list), R.id.textViewDistributedDate));

        screen.findViewById(R.id.fab).performClick();
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        View search = filter.getButton(AlertDialog.BUTTON_POSITIVE);
        // Search checks session, exam type and exam name in that order, and toasts the first one
        // missing.
        search.performClick();
        assertEquals("Please Select Exam Session", ShadowToast.getTextOfLatestToast());
        choose(filter, R.id.spinnerAdmissionType, 3, 1);
        search.performClick();
        assertEquals("Please Select Exam Type", ShadowToast.getTextOfLatestToast());
        choose(filter, R.id.spinnerExamType, 3, 1);
        search.performClick();
        // This toast is awaited rather than read at once, unlike the two checks before it.
        waitForToast("Please Select Exam Name");
        choose(filter, R.id.spinnerFaculty, 3, 1);
        // Each of the four spinners offers three options, and the second one is chosen in each.
        choose(filter, R.id.spinnerCourse, 3, 1);
        search.performClick();
        // A complete filter closes the dialog, and the list again shows two rows.
        assertFalse(filter.isShowing());
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void aPageAskedForAgainWhileItLoadsIsListedOnce() {
        Activity screen = screen("std.marksheet.distribute.MarksheetDistributionListDetailActivity");
        // The first page has 2 rows, and 4 means one more page of 2 was added once. A page listed
        // twice would make the count larger.
        assertEquals(4, Session.nextPageAskedForTwice(list(screen, R.id.listViewStudentMarksheetList, 2)));
    }

    @Test
    public void pendingMarksheetIsDistributedAndTheSecurityCodesShow() {
        Activity screen = screen("std.marksheet.distribute.StudentMarksheetAcceptanceActivity");
        // The student name, the list and the code each come from separate replies, so each is
        // awaited on its own.
        waitFor(() -> ": Rahul Verma ( STU21CS045 )".equals(text(screen.getWindow().getDecorView(), R.id.textViewStudentCode)));
        ListView list = list(screen, R.id.listViewStudentMarksheet, 1);
        waitFor(() -> "482301".equals(text(screen.getWindow().getDecorView(), R.id.textViewStudentMarksheetOTP)));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(": GS-2024-118245", text(row, R.id.textViewGradeSheetNo));
        // Distributing the only row must report success with a toast.
        row.findViewById(R.id.imageButtonDistribute).performClick();
        waitForToast("Marksheet Distributed Successfully");

        // Switching to the certificate option fetches the certificate code and shows its card.
        screen.findViewById(R.id.rbCertificate).performClick();
        waitFor(() -> "917455".equals(text(screen.getWindow().getDecorView(), R.id.textViewStudentCertficateOTP)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardViewSecurityCertificate).getVisibility());
    }

    @Test
    public void refusedCertificateCodeSaysThereIsNone() {
        Activity screen = screen("std.marksheet.distribute.StudentMarksheetAcceptanceActivity");
        list(screen, R.id.listViewStudentMarksheet, 1);
        // Session.refusing changes the replies that follow, so the certificate request is turned
        // down and the screen shows its no-certificate message with the card gone.
        Session.refusing();
        screen.findViewById(R.id.rbCertificate).performClick();
        waitFor(() -> "There is No Certificate for Distribution".equals(text(screen.getWindow().getDecorView(), R.id.messagecertificate)));
        assertEquals(View.GONE, screen.findViewById(R.id.cardViewSecurityCertificate).getVisibility());
    }
}
