/*
 * Drives the employee student screens under Robolectric: the search list with its text search,
 * scroll paging and cascading filter dialog, the profile opened from a row, and the summary screen
 * looked up by name or code. Each test starts from a dashboard signed in by signIn, reaches its
 * screen through the dashboard's navigation menu, acts on views and then checks both what the
 * screen shows and the request body StandInServer last received for an endpoint. The students
 * helper is the shared way into the list and waits for the first page of two rows, so later row
 * indexes and counts rest on that.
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
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.custom.DelayAutoCompleteTextView;
import in.ac.solnotix.emp.student.Profile;
import in.ac.solnotix.emp.student.StudentFragment;
import in.ac.solnotix.emp.student.SummaryActivity;
import server.StandInServer;

/** E34 search students, E35 a student's profile, E36 a student's 360° summary. */
@RunWith(RobolectricTestRunner.class)
public class StudentSearchTest {
    /**
     * The dashboard each test starts from; it is replaced before every test, so no screen state
     * carries over between tests.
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
     * Opens the student list through its menu item and returns the ListView once it holds two
     * rows, the size of the first page; callers index rows 0 and 1 and compare counts against this
     * 2.
     */
    private ListView students() {
        dashboard.onNavItemSelected(Session.menu("emp.student.StudentFragment"));
        // The list is looked up only after StudentFragment is the shown fragment, otherwise
        // findViewById would search the previous fragment's view.
        waitFor(() -> Session.shown(dashboard) instanceof StudentFragment);
        ListView list = Session.shown(dashboard).requireView().findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 2);
        return list;
    }

    @Test
    public void aNameSearchListsStudentsAndOpensAProfile() {
        ListView list = students();
        View view = Session.shown(dashboard).requireView();
        ((EditText) view.findViewById(R.id.editTextSearchText)).setText("v");
        // One character is below the two-character minimum, so the click is answered with a toast
        // instead of a search.
        view.findViewById(R.id.fetching).performClick();
        assertEquals("Please enter atleast two character.", ShadowToast.getTextOfLatestToast());

        ((EditText) view.findViewById(R.id.editTextSearchText)).setText("Rahul");
        view.findViewById(R.id.fetching).performClick();
        // Settling first makes sure the search response is bound before the request body and the
        // rows are read.
        Session.settle();
        // The typed text travels in the body's searchByValue field.
        assertTrue(StandInServer.lastBody("studentfilter/list").contains("\"searchByValue\":\"Rahul\""));
        // Row 0 is built straight from the adapter rather than read from the list's laid-out
        // children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Rahul Verma", ((TextView) row.findViewById(R.id.textViewName)).getText().toString().trim());

        row.findViewById(R.id.imageButtonDetail).performClick();
        // Idling the main looper runs the pending main-thread work the detail click queued, so
        // Profile is the shown fragment by the next check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Session.shown(dashboard) instanceof Profile);
        // The name is read from the dashboard, where the profile's views now live, and fills in
        // only after its request returns, hence the wait.
        TextView name = dashboard.findViewById(R.id.txtStudentNameValue);
        waitFor(() -> name.getText().toString().contains("Rahul Verma"));
    }

    /**
     * An edited search text pages again from page 1; a later page without data keeps the rows; a
     * first page without data says so.
     */
    @Test
    public void anEditedTextPagesFromOneAndALaterPageWithoutDataKeepsTheRows() {
        ListView list = students();
        ((EditText) Session.shown(dashboard).requireView().findViewById(R.id.editTextSearchText)).setText("Ra");
        // An idle scroll state asks for the next page; because the text changed from the one last
        // searched, the request starts again at PageIndex 1 and the list still holds two rows
        // rather than four.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Session.settle();
        assertTrue(StandInServer.lastBody("studentfilter/list").contains("\"PageIndex\":1"));
        assertEquals(2, list.getCount());

        SqLite sqLite = new SqLite(dashboard);
        // Appending nodata/ to the stored API base sends later requests to a path that answers
        // without data.
        sqLite.setValues("API", sqLite.getValues("API") + "nodata/");
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForToast("No More Data");
        // The two rows of page 1 stay after the empty later page.
        assertEquals(2, list.getCount());
        // a new search the server has no data for says so and empties the list
        Session.shown(dashboard).requireView().findViewById(R.id.fetching).performClick();
        waitForToast("Data not found");
        assertEquals(0, list.getCount());
    }

    @Test
    public void aStudentsProfileOutlivesARecreatedScreen() {
        ListView list = students();
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageButtonDetail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = dashboard.findViewById(R.id.txtStudentNameValue);
        waitFor(() -> name.getText().toString().contains("Rahul Verma"));
        // Recreating the dashboard while Profile is shown must go through without an error; the
        // old instance ending destroyed shows the recreate ran.
        dashboard.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.isDestroyed());
    }

    @Test
    public void theFilterDialogCascadesAndSearches() {
        students();
        Session.shown(dashboard).requireView().findViewById(R.id.fab).performClick();
        // The filter dialog is the latest AlertDialog; its session and faculty spinners fill from
        // requests, each expected to give three entries.
        AlertDialog filter = Session.alert();
        Spinner session = filter.findViewById(R.id.spinnerAdmissionType);
        Spinner faculty = filter.findViewById(R.id.spinnerFaculty);
        waitFor(() -> session.getCount() == 3 && faculty.getCount() == 3);
        // Picking index 1 in both spinners makes the course spinner load for that faculty, here to
        // two entries.
        session.setSelection(1);
        faculty.setSelection(1);
        Spinner course = filter.findViewById(R.id.spinnerCourse);
        waitFor(() -> course.getCount() == 2);
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Session.settle();
        String body = StandInServer.lastBody("studentfilter/list");
        // Passing the body as the message shows the whole request when the check fails; the picks
        // arrive as AdmSession 2024 and Faculty 3.
        assertTrue(body, body.contains("\"AdmSession\":2024") && body.contains("\"Faculty\":3"));
    }

    @Test
    public void theSummaryOfAPickedStudentShowsAndAWithheldOneIsRefused() {
        dashboard.onNavItemSelected(Session.menu("emp.student.SummaryActivity"));
        // The summary is its own activity, so the intent the dashboard started is opened by hand.
        SummaryActivity summary = open(nextStarted(dashboard));
        // Typing Rah and picking suggestion 0 loads that student's summary.
        Session.pick((DelayAutoCompleteTextView) summary.findViewById(R.id.autoSearch), "Rah", 0);
        TextView name = summary.findViewById(R.id.txtStudentName);
        waitFor(() -> name.getText().toString().contains("Rahul Verma"));
        // The tables are only checked to be filled, not for exact row counts.
        assertTrue(((TableLayout) summary.findViewById(R.id.tableLayoutAttendance)).getChildCount() >= 2);
        assertTrue(((TableLayout) summary.findViewById(R.id.tableLayoutExam)).getChildCount() >= 1);

        ((EditText) summary.findViewById(R.id.autoSearch)).setText("STU00NOTAB");
        // A code the server withholds the tab for is refused with a toast and the whole summary
        // layout is hidden.
        summary.findViewById(R.id.btnSearch).performClick();
        waitForToast("No Tab Permission.");
        assertEquals(View.GONE, summary.findViewById(R.id.lnrLayoutParent).getVisibility());
    }

    @Test
    public void aSecondSummaryShowsOnlyItsStudentsRowsAndTheContactSectionOpens() {
        dashboard.onNavItemSelected(Session.menu("emp.student.SummaryActivity"));
        SummaryActivity summary = open(nextStarted(dashboard));
        Session.pick((DelayAutoCompleteTextView) summary.findViewById(R.id.autoSearch), "Rah", 0);
        TextView name = summary.findViewById(R.id.txtStudentName);
        waitFor(() -> name.getText().toString().contains("Rahul Verma"));
        ((EditText) summary.findViewById(R.id.autoSearch)).setText("PHD19CH007");
        // Searching by code replaces the first student's summary with a second one.
        summary.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> name.getText().toString().contains("Neha Saxena"));
        View attendance = summary.findViewById(R.id.tableLayoutAttendance);
        View documents = summary.findViewById(R.id.tableLayoutDocument);
        ArrayList<View> rows = new ArrayList<>();
        // findViewsWithText appends to rows, so one list collects hits from both tables: first
        // none of the earlier student's rows may remain, then the second student's semester row
        // and document give exactly 2.
        attendance.findViewsWithText(rows, "VI Sem", View.FIND_VIEWS_WITH_TEXT);
        documents.findViewsWithText(rows, "12th Marksheet", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(rows.isEmpty());
        attendance.findViewsWithText(rows, "IV Sem", View.FIND_VIEWS_WITH_TEXT);
        documents.findViewsWithText(rows, "M.Sc. Degree", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, rows.size());

        // The contact table shows on a click of its button.
        summary.findViewById(R.id.btnContact).performClick();
        assertEquals(View.VISIBLE, summary.findViewById(R.id.tableLayoutContact).getVisibility());
    }
}
