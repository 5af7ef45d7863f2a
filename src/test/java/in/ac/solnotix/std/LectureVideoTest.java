/*
 * Exercises a topic's study-resources screen and the lecture player opened from it. The tests
 * cover playing published and live-class videos, moving to an alternate server after a playback
 * error, surviving a stop and restart, liking and reporting a video, and asking, answering and
 * deleting questions on it. Before each test the student picks Online in the dashboard's
 * class-mode dialog and the resources screen is opened. The tests reach a player only through
 * play, which chooses both the list and the activity class to expect. URL checks read
 * StudentPeriodVideoActivity.playerurl, a static field, so each check sees whichever player set it
 * last.
 */
package in.ac.solnotix.std;

import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static in.ac.solnotix.std.AttendanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.std.attendance.StudentLiveClassVideoActivity;
import in.ac.solnotix.std.attendance.StudentPeriodVideoActivity;
import in.ac.solnotix.std.attendance.StudentStudyResourcesActivity;
import server.StandInServer;

/**
 * S12 a topic's study resources, S13 a lecture video, S14 a live-class recording, S15 like and
 * report, S16 questions on a video. The student has chosen online classes first, as the dashboard
 * asks.
 */
@RunWith(RobolectricTestRunner.class)
public class LectureVideoTest {
    /**
     * Set by openResources before every test; JUnit makes a new instance per test, so no value
     * carries over between tests.
     */
    private StudentStudyResourcesActivity resources;

    @Before
    public void openResources() {
        DashboardActivity dashboard = Session.student();
        // The class-mode dialog is recognised by its submit button, since other dialogs may be the
        // latest one while the dashboard loads.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.butnSubmit) != null);
        AlertDialog classMode = (AlertDialog) ShadowDialog.getLatestDialog();
        classMode.findViewById(R.id.rbOnline).performClick();
        classMode.findViewById(R.id.butnSubmit).performClick();
        // The success toast is awaited before the resources screen is opened, so the class-mode
        // request has had its reply by then.
        waitForToast("Reqeust Send Successfully");
        resources = open(ScheduleTest.studyResources(dashboard));
    }

    /**
     * Waits until the adapter exists and holds exactly count rows; a list that settles at another
     * count never satisfies the wait.
     */
    private static ListView rows(View screen, int id, int count) {
        ListView list = screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private StudentPeriodVideoActivity play(int list, int position) {
        // The published list holds two videos and the live-class list one. The same list id
        // decides both the expected row count and which activity class is looked for among the
        // started intents.
        ListView videos = rows(resources.getWindow().getDecorView(), list, list == R.id.listViewPublish ? 2 : 1);
        videos.getAdapter().getView(position, null, videos).findViewById(R.id.btnPlayLectireVideo).performClick();
        StudentPeriodVideoActivity player = open(Session.started(resources,
                list == R.id.listViewPublish ? StudentPeriodVideoActivity.class : StudentLiveClassVideoActivity.class));
        // Lets the player's startup requests finish before the caller reads its views.
        Session.settle();
        return player;
    }

    /**
     * Returns the drawable resource id that the button's image was created from, so icons can be
     * compared by id.
     */
    private static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /**
     * Does not wait: it returns null when there is no latest dialog or it is not an AlertDialog,
     * so callers that must wait wrap it in waitFor.
     */
    private static AlertDialog dialog() {
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void topicShowsItsResourcesAndAVideoOpensInThePlayer() {
        assertEquals("Role of the lexical analyser", text(resources.getWindow().getDecorView(), R.id.textViewTopicName));
        rows(resources.getWindow().getDecorView(), R.id.listViewPublishLiveClass, 1);
        // Position 1 is the second of the two published videos, hence "2 Of 2".
        StudentPeriodVideoActivity player = play(R.id.listViewPublish, 1);
        assertEquals("2 Of 2", text(player.getWindow().getDecorView(), R.id.textViewNoofVideos));
        assertEquals(": Lexical analysis - part 2", text(player.getWindow().getDecorView(), R.id.textViewvideoName));
        // The port comes from the standin.port system property, or 8085 when it is unset.
        assertEquals("http://localhost:" + System.getProperty("standin.port", "8085") + "/media/video/", StudentPeriodVideoActivity.playerurl);
    }

    @Test
    public void secondVideoRetriesFromTheAlternateServerWhereItStopped() {
        StudentPeriodVideoActivity player = play(R.id.listViewPublish, 1);
        // The player is built when the last-position reply, itself sent after another reply, arrives.
        waitFor(() -> ((PlayerView) player.findViewById(R.id.videoplayer)).getPlayer() != null);
        // A source error is injected directly. The player must rebuild on the alternate path and
        // keep the position it had reached.
        player.onPlayerError(ExoPlaybackException.createForSource(new IOException("no route")));
        Player exo = ((PlayerView) player.findViewById(R.id.videoplayer)).getPlayer();
        assertEquals("http://localhost:" + System.getProperty("standin.port", "8085") + "/media/alternate/cs701/lex2/playlist.m3u8",
                exo.getCurrentMediaItem().playbackProperties.uri.toString());
        // 4325000 ms is 72 minutes and 5 seconds (72 × 60000 = 4320000, with 5000 left over), so
        // the whole minutes reported on leaving are 72.
        assertEquals(4325000, exo.getCurrentPosition());
        // going back reports the whole minutes of the position reached: 72
        player.onSupportNavigateUp();
        // String.valueOf turns a missing query into "null" while waiting. The '&' after 72 stops a
        // longer number such as 720 from matching.
        waitFor(() -> String.valueOf(StandInServer.lastQuery("UpdateLectureResourceUsage")).contains("WatchDuration=72&"));
    }

    @Test
    public void playerComesBackAfterTheAppReturnsAndPrevOnTheFirstVideoStaysThere() {
        ListView videos = rows(resources.getWindow().getDecorView(), R.id.listViewPublish, 2);
        videos.getAdapter().getView(0, null, videos).findViewById(R.id.btnPlayLectireVideo).performClick();
        // The activity is built from the started intent with a controller, so that its lifecycle
        // can be driven by hand.
        ActivityController<StudentPeriodVideoActivity> screen = Robolectric.buildActivity(StudentPeriodVideoActivity.class,
                Session.started(resources, StudentPeriodVideoActivity.class)).setup();
        Session.settle();
        // After a full pause, stop, restart and resume cycle the prev control must still respond;
        // on the first video it keeps "1 Of 2" instead of moving.
        screen.pause().stop().restart().start().resume();
        screen.get().findViewById(R.id.exo_prev).performClick();
        Session.settle();
        assertEquals("1 Of 2", text(screen.get().getWindow().getDecorView(), R.id.textViewNoofVideos));
    }

    @Test
    public void liveClassRecordingPlaysFromTheLiveClassServer() {
        // Position 0 is the live-class list's only row.
        StudentPeriodVideoActivity player = play(R.id.listViewPublishLiveClass, 0);
        assertEquals(StudentLiveClassVideoActivity.class, player.getClass());
        assertEquals(": Live class 7 Oct", text(player.getWindow().getDecorView(), R.id.textViewvideoName));
        assertEquals("http://localhost:" + System.getProperty("standin.port", "8085") + "/media/live/", StudentPeriodVideoActivity.playerurl);
    }

    @Test
    public void videoIsLikedThenReportedWithAtLeastOneReason() {
        StudentPeriodVideoActivity player = play(R.id.listViewPublish, 0);
        ImageButton like = player.findViewById(R.id.imageButtonLike);
        like.performClick();
        // After one tap the like icon must be the blue thumb-up drawable.
        assertEquals(R.drawable.ic_thumb_up_blue, icon(like));

        player.findViewById(R.id.imageButtonOpenSpinner).performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.listViewVideoReport) != null);
        AlertDialog report = dialog();
        ListView reasons = report.findViewById(R.id.listViewVideoReport);
        assertEquals(3, reasons.getAdapter().getCount());
        // Submitting with no reason checked must toast and leave the dialog open.
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please check at least 1 Checkbox", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((CheckBox) reasons.getAdapter().getView(1, null, reasons).findViewById(R.id.checkBoxReport)).performClick();
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Report Submitted Successfully");
        // The exact query is compared: the video id first, then the checked reason's text followed
        // by a comma, so parameter order and the trailing comma both matter.
        assertEquals("VideoLectureID=7401&Comment=Video is blurred,", StandInServer.lastQuery("InsertComment"));
        // A successful report closes the dialog.
        assertFalse(report.isShowing());
    }

    @Test
    public void questionIsAskedItsReplyAnsweredAndAnotherDeleted() {
        StudentPeriodVideoActivity player = play(R.id.listViewPublish, 0);
        player.findViewById(R.id.imageButtonQuery).performClick();
        // Opening questions loads the two that already exist.
        ListView questions = rows(player.getWindow().getDecorView(), R.id.listViewVideoQueryList, 2);

        player.findViewById(R.id.btnUpload).performClick();
        AlertDialog ask = dialog();
        ask.findViewById(R.id.buttonSend).performClick();
        assertEquals("Enter your Question", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.editTextQuestion)).setText("Is the lexer a separate pass?");
        // The question typed is 29 characters long, and 29 + 3971 = 4000, the limit the counter
        // counts down from.
        assertEquals("Remaining Character Limit : 3971", ((android.widget.TextView) ask.findViewById(R.id.textViewTotal)).getText().toString());
        ask.findViewById(R.id.buttonSend).performClick();
        waitForToast("Query Submitted Successfully");

        View asked = questions.getAdapter().getView(0, null, questions);
        // The row is bound once and its link text is polled, so the reply count must fill in on
        // that same view after binding.
        waitFor(() -> text(asked, R.id.txtLinkViewReply).equals("View replies (1)"));
        ListView replies = asked.findViewById(R.id.listViewQueryReply);
        View reply = replies.getAdapter().getView(0, null, replies);
        // Tapping the reply link opens the reply box inside that reply's row.
        reply.findViewById(R.id.txtLinkReply).performClick();
        ((EditText) reply.findViewById(R.id.editTextReplytoStudent)).setText("Thank you, madam.");
        reply.findViewById(R.id.txtLinkSendReplyToStudent).performClick();
        waitForToast("Reply Send Successfully");

        questions.getAdapter().getView(1, null, questions).findViewById(R.id.txtLinkDelete).performClick();
        // Delete asks for confirmation first; the positive button confirms it.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Query Deleted successfully");
    }
}
