/*
 * Follows two menu paths from the student dashboard: online-class attendance by subject down to
 * the lectures watched, and the recorded-lecture list through its filter to the player. Lists are
 * read only after waitFor sees their adapter holding the expected number of rows. Only the filter
 * test sets the real-spinner property, and the @After method clears it after every test.
 */
package in.ac.solnotix.std;

import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.std.AttendanceTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.std.attendance.OnlineAttendanceStatusFragment;
import in.ac.solnotix.std.attendance.OnlineClassAttendanceActivity;
import in.ac.solnotix.std.attendance.StudentPeriodVideoActivity;
import in.ac.solnotix.std.onlineclass.StudentVideoActivity;
import in.ac.solnotix.std.onlineclass.StudentVideoLectureListActivity;

/** S17 online-class attendance by subject, S33 recorded lectures: browse, filter, open one. */
@RunWith(RobolectricTestRunner.class)
public class OnlineClassTest {
    /**
     * A signed-in dashboard, made again before each test.
     */
    private DashboardActivity dashboard;

    @Before
    public void signIn() {
        dashboard = Session.student();
    }

    /**
     * Checks for a null adapter first, then waits for the exact row count.
     */
    private static ListView rows(View screen, int id, int count) {
        ListView list = screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @After
    public void plainSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void menuShowsEachSubjectsOnlineClassesAndTheLecturesWatched() {
        dashboard.onNavItemSelected(Session.menu("std.attendance.OnlineAttendanceStatusFragment"));
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof OnlineAttendanceStatusFragment);
        ListView subjects = rows(dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout).requireView(), R.id.listViewVideoSubjectList, 2);
        View subject = subjects.getAdapter().getView(0, null, subjects);
        assertEquals("Compiler Design", text(subject, R.id.textViewSubjectName));
        assertEquals("10", text(subject, R.id.textViewTotalPresent));

        subject.findViewById(R.id.buttonView).performClick();
        // The View button must start the attendance activity and pass the subject allotment code
        // as an extra.
        Intent intent = Session.started(dashboard, OnlineClassAttendanceActivity.class);
        assertEquals("CS701-21", intent.getStringExtra("CrsSubjAllotCode"));
        OnlineClassAttendanceActivity lectures = open(intent);
        ListView watched = rows(lectures.getWindow().getDecorView(), R.id.listViewVideoOnlineClass, 2);
        View row = watched.getAdapter().getView(0, null, watched);
        assertEquals("87.46%", text(row, R.id.textViewwatchpercent));
        // The leading space is part of the shown text and is compared as it stands.
        assertEquals(" 08-Oct-2024", text(row, R.id.textViewWatchOn));
        ImageView thumbnail = row.findViewById(R.id.imageViewVideoThumnail);
        // The thumbnail loads after the row is bound; a BitmapDrawable in the view shows that the
        // image has arrived.
        waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void menuListsRecordedLecturesThatFilterByUnitAndOpenInThePlayer() {
        dashboard.onNavItemSelected(Session.menu("std.onlineclass.StudentVideoLectureListActivity"));
        StudentVideoLectureListActivity list = open(Session.started(dashboard, StudentVideoLectureListActivity.class));
        ListView videos = rows(list.getWindow().getDecorView(), R.id.listView, 2);
        assertEquals("Total (2) ", text(list.getWindow().getDecorView(), R.id.textviewTotal));
        View row = videos.getAdapter().getView(1, null, videos);
        assertEquals(" : Live class 7 Oct", text(row, R.id.textViewVideoName));

        // The filter re-selects the subject it was told of: a real spinner tells of a change only
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The filter dialog offers three subject options once its reply has loaded.
        list.findViewById(R.id.imgShow).performClick();
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner subjectsSpinner = filter.findViewById(R.id.spinnerSubject);
        waitFor(() -> subjectsSpinner.getAdapter().getCount() == 3);
        // Choosing subject 1 loads the units. At least two are awaited, not an exact count.
        subjectsSpinner.setSelection(1);
        Spinner units = filter.findViewById(R.id.spinnerUnit);
        waitFor(() -> units.getAdapter() != null && units.getAdapter().getCount() >= 2);
        // Applying the filter reloads the list, which must again hold two rows.
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rows(list.getWindow().getDecorView(), R.id.listView, 2);

        // performItemClick goes through the list's item click listener, which starts the player
        // for row 0.
        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
        StudentVideoActivity player = open(Session.started(list, StudentVideoActivity.class));
        assertEquals(": Lexical analysis - part 1", text(player.getWindow().getDecorView(), R.id.textViewvideoName));
        assertEquals(": 08-Oct-2024", text(player.getWindow().getDecorView(), R.id.textViewPublishon));
        // Read after StudentVideoActivity opens, the static playerurl must point at the video
        // media path.
        assertEquals("http://localhost:" + System.getProperty("standin.port", "8085") + "/media/video/", StudentPeriodVideoActivity.playerurl);
    }
}
