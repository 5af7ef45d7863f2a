/*
 * Drives a signed-in student's dashboard under Robolectric through the week's period schedule, a
 * period's teaching plan and its study resources, checking rows, error toasts and the date sent
 * for today. Each test gets a new dashboard from Session.student(). frame waits until a fragment
 * of the wanted type holds the dashboard's frameLayout and returns its view. rows waits until a
 * list's adapter holds an exact count. teachingPlan and studyResources chain these steps from the
 * menu to the schedule (2 periods), then the first period's plan (3 topics), then its first
 * topic's play button, and are package-visible so other tests can start from those screens.
 */
package in.ac.solnotix.std;

import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.std.AttendanceTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.std.attendance.AttendanceStatusFragment;
import in.ac.solnotix.std.attendance.PeriodScheduleFragment;
import in.ac.solnotix.std.attendance.StudentStudyResourcesActivity;
import in.ac.solnotix.std.attendance.TeachingPlanFragment;

/** S10 the week's period schedule, S11 a period's teaching plan. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private DashboardActivity dashboard;

    @Before
    public void signIn() {
        dashboard = Session.student();
    }

    private static View frame(DashboardActivity dashboard, Class<? extends Fragment> type) {
        // Switching fragments may finish after the call that asked for it, so the lookup waits for
        // the type first; requireView then throws if that fragment has no view yet.
        waitFor(() -> type.isInstance(dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout)));
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout).requireView();
    }

    private static ListView rows(View screen, int id, int count) {
        ListView list = screen.findViewById(id);
        // The adapter may be set before its rows arrive, so both a non-null adapter and the exact
        // count are awaited; callers pass the number of rows the served data holds.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** The schedule from the menu, its first period's teaching plan, and that plan's topic rows. */
    static ListView teachingPlan(DashboardActivity dashboard) {
        dashboard.onNavItemSelected(Session.menu("std.attendance.PeriodScheduleFragment"));
        ListView periods = rows(frame(dashboard, PeriodScheduleFragment.class), R.id.list, 2);
        // A row made by getView gets the listeners the adapter attaches, so clicking its report
        // button acts as a tap on the first period.
        periods.getAdapter().getView(0, null, periods).findViewById(R.id.imageButtonReport).performClick();
        return rows(frame(dashboard, TeachingPlanFragment.class), R.id.list, 3);
    }

    /** The study resources of the plan's first topic, as its play button opens them. */
    static Intent studyResources(DashboardActivity dashboard) {
        ListView topics = teachingPlan(dashboard);
        View topic = topics.getAdapter().getView(0, null, topics);
        // The play button is clicked only once it is visible, so the click can't land on a button
        // the row still hides.
        waitFor(() -> topic.findViewById(R.id.btnPlayLectireVideo).getVisibility() == View.VISIBLE);
        topic.findViewById(R.id.btnPlayLectireVideo).performClick();
        return Session.started(dashboard, StudentStudyResourcesActivity.class);
    }

    @Test
    public void menuShowsTodaysPeriodsAnotherDayAndThePeriodsAttendance() {
        dashboard.onNavItemSelected(Session.menu("std.attendance.PeriodScheduleFragment"));
        View screen = frame(dashboard, PeriodScheduleFragment.class);
        ListView periods = rows(screen, R.id.list, 2);
        View row = periods.getAdapter().getView(0, null, periods);
        assertEquals("Compiler Design CS701", text(row, R.id.textViewSubjectName));
        assertEquals("Anjali null Sharma  [EMP1042] ", text(row, R.id.textViewTeacherName));
        assertEquals("Time : 10:00 - 10:50", text(row, R.id.textViewTime));

        screen.findViewById(R.id.btnFriday).performClick();
        Session.settle();
        // Friday's list is read right after Session.settle(), not through rows, and is expected to
        // hold 2 periods as well.
        assertEquals(2, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());

        // row was built before Friday was picked, so its schedule button still belongs to today's
        // first period and opens that period's attendance.
        row.findViewById(R.id.imageButtonSchedule).performClick();
        frame(dashboard, AttendanceStatusFragment.class);
    }

    @Test
    public void aDayTheServerRefusesShowsItsMessage() {
        dashboard.onNavItemSelected(Session.menu("std.attendance.PeriodScheduleFragment"));
        View screen = frame(dashboard, PeriodScheduleFragment.class);
        rows(screen, R.id.list, 2);
        // Set only after today's 2 rows are in, so only the Monday request meets the refusal, and
        // its toast names this student's PeriodSchedule path.
        Session.refusing();
        screen.findViewById(R.id.btnMonday).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Not found: gone/PeriodSchedule/STU21CS045/"));
    }

    @Test
    public void todaysScheduleIsAskedForInLatinDigitsWhateverTheDeviceLanguage() {
        Locale device = Locale.getDefault();
        // Marathi becomes the default locale; it is restored in finally before the toast is
        // awaited, so a failure in frame leaves later tests with the device's locale.
        Locale.setDefault(Locale.forLanguageTag("mr"));
        try {
            Session.refusing();
            dashboard.onNavItemSelected(Session.menu("std.attendance.PeriodScheduleFragment"));
            frame(dashboard, PeriodScheduleFragment.class);
        } finally {
            Locale.setDefault(device);
        }
        // Locale.US gives Latin digits, so the expected path ends in today's date as the request
        // must spell it whatever the device language.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).equals("Not found: gone/PeriodSchedule/STU21CS045/" + today));
    }

    @Test
    public void periodOpensItsTeachingPlanWithUnitsTopicsAndVideos() {
        ListView topics = teachingPlan(dashboard);
        View screen = frame(dashboard, TeachingPlanFragment.class);
        assertEquals("Compiler Design", text(screen, R.id.textViewSubjectName));
        assertEquals(2, ((Spinner) screen.findViewById(R.id.spinnerUnitList)).getAdapter().getCount());
        assertEquals("Syllabus : 10", text(screen, R.id.textViewSyllabus));
        assertEquals("Topic Name : Role of the lexical analyser", text(topics.getAdapter().getView(0, null, topics), R.id.textViewTopicName));

        Intent intent = studyResources(dashboard);
        assertEquals(StudentStudyResourcesActivity.class.getName(), intent.getComponent().getClassName());
        // TopicID travels as a string extra, and 91201 is expected for the first topic.
        assertEquals("91201", intent.getStringExtra("TopicID"));
    }
}
