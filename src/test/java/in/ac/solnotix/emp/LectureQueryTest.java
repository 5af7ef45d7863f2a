/*
 * Robolectric tests of the lecture player's questions and its usage report. Before each test,
 * openLecture signs in, opens EmployeePeriodVideoActivity with the intent that lecture() builds,
 * and waits for two questions. It stores the player and its question list in fields that the tests
 * share. Tests then reply, delete a reply, open the report dialog, or switch the server to
 * refusing and check the empty states.
 */
package in.ac.solnotix.emp;

import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.emp.attendance.EmployeePeriodVideoActivity;

/** E40 students' questions on a lecture get replies; E44 the lecture's usage report. */
@RunWith(RobolectricTestRunner.class)
public class LectureQueryTest {
    /**
     * Set in openLecture for each test.
     */
    private EmployeePeriodVideoActivity player;
    /**
     * The player's question list, holding two questions once openLecture returns.
     */
    private ListView queries;

    /** Opens the player as PublishVideoAdapter's play button does, for a published live-class video. */
    @Before
    public void openLecture() {
        Session.dashboard();
        player = open(lecture());
        queries = player.findViewById(R.id.listViewVideoQueryList);
        waitFor(() -> queries.getAdapter() != null && queries.getAdapter().getCount() == 2);
    }

    /**
     * Built afresh on each call so the refusal test can open the same lecture a second time.
     */
    private static Intent lecture() {
        return new Intent(RuntimeEnvironment.getApplication(), EmployeePeriodVideoActivity.class)
                .putExtra("isliveclass", true).putExtra("gettopicname", "Normalization")
                .putExtra("liveclassurl", "http://localhost:8085/media/live/").putExtra("liveclassurlbackup", "http://localhost:8085/media/livebackup/")
                .putExtra("videourl", "BCA3A_20241107_0930").putExtra("videoname", "Functional dependencies (class of 7 Nov)")
                .putExtra("publishon", "2024-11-07T18:20:00").putExtra("flag", "V").putExtra("VideoLectureID", "5102")
                .putExtra("StartFrom", 120).putExtra("EndTo", 1500).putExtra("playererrormessage", "This lecture cannot be played now.");
    }

    @Test
    public void questionsAreAnsweredAndOwnReplyDeleted() {
        // Row 0 is an answered question whose single reply shows a delete link.
        View answered = LectureVideoTest.row(queries, 0);
        assertEquals("Rahul Verma(STU21CS045)", ((TextView) answered.findViewById(R.id.textViewUserName)).getText().toString());
        ListView replies = answered.findViewById(R.id.listViewQueryReply);
        // Replies load per question after the row is built, hence the wait.
        waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1);
        View reply = replies.getAdapter().getView(0, null, replies);
        assertEquals(View.VISIBLE, reply.findViewById(R.id.txtLinkDelete).getVisibility());
        reply.findViewById(R.id.txtLinkDelete).performClick();
        // LectureVideoTest.press confirms the delete prompt.
        LectureVideoTest.press(AlertDialog.BUTTON_POSITIVE);
        waitForToast("Reply Deleted successfully");

        View open = LectureVideoTest.row(queries, 1);
        // Reply opens the answer box on row 1; sending it empty is refused before the typed text
        // is sent.
        open.findViewById(R.id.txtLinkReply).performClick();
        open.findViewById(R.id.txtLinkSendReplyToStudent).performClick();
        waitForToast("Please write a Reply");
        ((EditText) open.findViewById(R.id.editTextReplytoStudent)).setText("Shared in the notes of the topic.");
        open.findViewById(R.id.txtLinkSendReplyToStudent).performClick();
        waitForToast("Reply Send Successfully");
    }

    @Test
    public void usageReportShows() {
        player.findViewById(R.id.buttonReport).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The report dialog's list is found by listIn, which walks the dialog's decor view.
        ListView report = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Three report lines are expected; the first pairs "Views" with a count of 46.
        assertEquals(3, report.getAdapter().getCount());
        View views = report.getAdapter().getView(0, null, report);
        assertEquals("Views", ((TextView) views.findViewById(R.id.textViewReportName)).getText().toString());
        assertEquals("46", ((TextView) views.findViewById(R.id.textViewReportCount)).getText().toString());
    }

    /**
     * The server refusing: a question's replies don't load (Reply is offered instead), the report
     * shows "No Report found", and the lecture opened again shows no questions.
     */
    @Test
    public void refusedRepliesReportAndQuestionsShowNone() {
        // Settle first so the requests made while opening complete normally and only the later
        // ones are refused.
        Session.settle();
        Session.refusing();
        View answered = LectureVideoTest.row(queries, 0);
        // With the replies request refused, the row offers Reply again, its reply list has no
        // adapter, and Hide stays gone.
        waitFor(() -> answered.findViewById(R.id.txtLinkReply).getVisibility() == View.VISIBLE);
        assertEquals(null, ((ListView) answered.findViewById(R.id.listViewQueryReply)).getAdapter());
        assertEquals(View.GONE, answered.findViewById(R.id.txtLinkHide).getVisibility());

        player.findViewById(R.id.buttonReport).performClick();
        waitForToast("No Report found");

        // A second player opened under refusal shows the no-question message over an empty list.
        EmployeePeriodVideoActivity again = open(lecture());
        waitFor(() -> again.findViewById(R.id.textViewNoQuery).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) again.findViewById(R.id.listViewVideoQueryList)).getAdapter().getCount());
    }

    /**
     * Depth-first search that returns the first ListView found, either the view itself or the
     * earliest descendant in child order, or null when there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView list = listIn(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
