/*
 * Checks the employee topic screens under Robolectric: the topic list of one period and the step
 * to a topic's resources, the lecture-video review path from filter dialog to topic, video list
 * and player feedback, and what refused requests leave on these screens. The topics helper builds
 * the intent extras itself, so TopicViewActivity opens without going through the schedule. Row
 * views and the filter dialog come from LectureVideoTest's helpers, and Session.refusing turns
 * later requests into refusals, which tests use only after the answered path has settled.
 */
package in.ac.solnotix.emp;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.emp.attendance.EmployeeVideoPlayActivity;
import in.ac.solnotix.emp.attendance.TopicResourcesActivity;
import in.ac.solnotix.emp.attendance.TopicViewActivity;

/** E7 the topics of a period and a topic's resources; E13 reviewing a batch's lecture videos. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    /** Opens the topics as the schedule's topic link (BatchAdapter) does. */
    private static Activity topics() {
        // The subject header is built from CrsSubjAllotCode and SubjectName, as the first check in
        // periodTopicsOpenTheirResources shows.
        return open(new Intent(RuntimeEnvironment.getApplication(), TopicViewActivity.class)
                .putExtra("PeriodID", 3).putExtra("CourseDurationAllotID", 3120).putExtra("Date", "11-08-2024")
                .putExtra("Time", "5521").putExtra("CasualID", "").putExtra("CasualPeriodID", 0).putExtra("CasualPeriodAllotID", 0)
                .putExtra("IsExtraClass", false).putExtra("SubjectName", "Operating Systems").putExtra("CrsSubjAllotCode", "CS301")
                .putExtra("SessEduCntrAllotID", "24"));
    }

    @Test
    public void periodTopicsOpenTheirResources() {
        // The returned dashboard is unused; only the signed-in session it sets up matters here.
        Session.dashboard();
        Activity topics = topics();
        assertEquals("CS301 - Operating Systems", ((TextView) topics.findViewById(R.id.textViewSubjectCodewithName)).getText().toString());
        ListView list = topics.findViewById(R.id.listView);
        // Topics arrive from a request, so rows are read only once the adapter is set and holds at
        // least one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = LectureVideoTest.row(list, 0);
        row.findViewById(R.id.btnUploadVideo).performClick();
        // The resources intent is checked before it is opened, so a wrong target class or TopicID
        // fails here rather than inside the next screen.
        Intent resources = nextStarted(topics);
        assertEquals(TopicResourcesActivity.class.getName(), resources.getComponent().getClassName());
        assertEquals(8801, resources.getIntExtra("TopicID", 0));
        open(resources);
    }

    @Test
    public void lectureVideoGetsAResponse() {
        DashboardActivity dashboard = Session.dashboard();
        dashboard.onNavItemSelected(Session.menu("emp.attendance.EmployeeVideoRsponseActivity"));
        Activity review = open(nextStarted(dashboard));
        // The fab opens the review filter dialog, whose levels fill one after another: session,
        // batch, subject, unit, each expected to hold three entries.
        review.findViewById(R.id.fab).performClick();
        AlertDialog filter = LectureVideoTest.dialog();
        Spinner session = filter.findViewById(R.id.spinnerAdmissionType);
        waitFor(() -> session.getCount() == 3);
        session.setSelection(1);
        // Batch and subject share the same wait-then-pick step; next is a new effectively final
        // variable in each pass, so the lambda can capture it.
        for (int id : new int[]{R.id.spinnerbatch, R.id.spinnerSubject}) {
            Spinner next = filter.findViewById(id);
            waitFor(() -> next.getAdapter() != null && next.getCount() == 3);
            next.setSelection(1);
        }
        Spinner unit = filter.findViewById(R.id.spinnerUnit);
        waitFor(() -> unit.getAdapter() != null && unit.getCount() == 3);
        unit.setSelection(1);
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView topics = review.findViewById(R.id.listView);
        // The search lists two topics for the chosen unit.
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 2);
        View topic = LectureVideoTest.row(topics, 0);
        assertEquals("Normalization", ((TextView) topic.findViewById(R.id.textViewTopicName)).getText().toString());
        topic.findViewById(R.id.btnUploadVideo).performClick();
        // The topic's video button starts the video list, expected to hold three videos.
        Activity videos = open(nextStarted(review));
        ListView list = videos.findViewById(R.id.listViewPublish);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        LectureVideoTest.row(list, 1).findViewById(R.id.btnPlayLectireVideo).performClick();
        Intent play = nextStarted(videos);
        assertEquals(EmployeeVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        Activity player = open(play);
        Spinner status = player.findViewById(R.id.spinnerVideoStatus);
        // The status spinner is waited on until visible before a status is picked.
        waitFor(() -> status.getVisibility() == View.VISIBLE);
        status.setSelection(2);
        ((EditText) player.findViewById(R.id.editTextRemark)).setText("Audio drops after ten minutes");
        player.findViewById(R.id.buttonSubmit).performClick();
        waitForToast("Lecture Video Feedback Inserted successfully");
        // A successful submit finishes the player.
        assertTrue(player.isFinishing());

        // a row bound again to another topic, whose count the server refuses, keeps no count
        TextView count = topic.findViewById(R.id.textViewTotalVideos);
        // Before the row is reused it shows its count of two, padded with two spaces.
        waitFor(() -> "  2".contentEquals(count.getText()));
        Session.refusing();
        // Passing topic as the convertView rebinds that same view to row 1 while requests are
        // refused, as the ListView does when it recycles rows.
        topics.getAdapter().getView(1, topic, topics);
        Session.settle();
        assertEquals(View.GONE, count.getVisibility());
    }

    @Test
    public void refusedTopicsLeaveTheListEmpty() {
        Session.dashboard();
        Session.refusing();
        ListView list = topics().findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        // Settling after the adapter appears lets the refused request finish, so the empty count
        // is the final state and not a list still loading.
        Session.settle();
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Each level of the review filter that the server refuses keeps only its placeholder (units
     * of a subject, subjects of a batch, batches of a session); a refused search shows the error
     * text in place of the topics.
     */
    @Test
    public void refusedReviewFilterKeepsPlaceholdersAndSearchShowsTheError() {
        DashboardActivity dashboard = Session.dashboard();
        dashboard.onNavItemSelected(Session.menu("emp.attendance.EmployeeVideoRsponseActivity"));
        Activity review = open(nextStarted(dashboard));
        review.findViewById(R.id.fab).performClick();
        AlertDialog filter = LectureVideoTest.dialog();
        Spinner session = filter.findViewById(R.id.spinnerAdmissionType);
        Spinner batch = filter.findViewById(R.id.spinnerbatch);
        Spinner subject = filter.findViewById(R.id.spinnerSubject);
        Spinner unit = filter.findViewById(R.id.spinnerUnit);
        // The whole chain is first filled while requests are still answered, each level with three
        // entries.
        waitFor(() -> session.getCount() == 3);
        session.setSelection(1);
        waitFor(() -> batch.getAdapter() != null && batch.getCount() == 3);
        batch.setSelection(1);
        waitFor(() -> subject.getAdapter() != null && subject.getCount() == 3);
        subject.setSelection(1);
        waitFor(() -> unit.getAdapter() != null && unit.getCount() == 3);
        // Settling here keeps an answer still running from filling a spinner after refusals start.
        Session.settle();

        Session.refusing();
        // Working from the unit up, each pair is a spinner to pick again and the spinner its pick
        // fills; picking index 2 asks again for the level below, which, refused, keeps a single
        // entry.
        for (Spinner[] pickAndNext : new Spinner[][]{{subject, unit}, {batch, subject}, {session, batch}}) {
            pickAndNext[0].setSelection(2);
            waitFor(() -> pickAndNext[1].getAdapter() != null && pickAndNext[1].getCount() == 1);
        }
        Session.settle();
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View topics = review.findViewById(R.id.listView);
        // A refused search hides the list and shows textViewError instead.
        waitFor(() -> topics.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, review.findViewById(R.id.textViewError).getVisibility());
    }
}
