package in.ac.solnotix.emp;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.emp.attendance.AttendanceEntryActivity;
import in.ac.solnotix.emp.attendance.BatchActivity;
import in.ac.solnotix.emp.attendance.TopicActivity;
import in.ac.solnotix.emp.attendance.UploadPictureActivity;

/** E3 period schedule, E4 casual, E5 extra classes; their attendance entry with E41 topics and E42 photos. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    private DashboardActivity dashboard;

    @Before
    public void signIn() {
        dashboard = Session.dashboard();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static ListView rows(Activity activity, int id, int count) {
        ListView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private BatchActivity schedule() {
        dashboard.onNavItemSelected(Session.menu("emp.attendance.BatchActivity"));
        return open(nextStarted(dashboard));
    }

    /** A small JPEG as the camera would leave it. */
    static Uri photo(String name) throws Exception {
        File file = new File(dashboardCache(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    private static File dashboardCache() {
        return org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
    }

    /** Marks all present, saves, ticks the first topic, attaches two photos: the save toast. */
    static void takeAttendance(AttendanceEntryActivity entry) throws Exception {
        ListView students = rows(entry, R.id.listView, 3);
        assertEquals("Rahul Verma", text(row(students, 0), R.id.txtStudentName));
        ((Spinner) entry.findViewById(R.id.spinnerSelection)).setSelection(1);
        Session.settle();
        ShadowActivity shadow = shadowOf(entry);
        shadow.clickMenuItem(R.id.itemSave);
        Intent toTopics = nextStarted(entry);
        assertEquals(TopicActivity.class.getName(), toTopics.getComponent().getClassName());
        assertTrue(new JSONObject(toTopics.getStringExtra("jsonObject")).getString("AllotData").startsWith("21045|P,21046|P,"));

        TopicActivity topics = open(toTopics);
        ListView topicList = rows(topics, R.id.listView, 2);
        assertEquals("Process scheduling: FCFS and SJF", text(row(topicList, 0), R.id.textViewTopicName));
        shadowOf(topics).clickMenuItem(R.id.itemSave);
        assertEquals("Mark at least one topic !", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        row(topicList, 0).findViewById(R.id.checkBox).performClick();
        shadowOf(topics).clickMenuItem(R.id.itemSave);
        assertEquals(Activity.RESULT_OK, shadowOf(topics).getResultCode());
        Intent ticked = shadowOf(topics).getResultIntent();
        assertEquals("9901|In Progress,", ticked.getStringExtra("Topic"));
        shadow.receiveResult(toTopics, Activity.RESULT_OK, ticked);

        Intent toPhotos = nextStarted(entry);
        assertEquals(UploadPictureActivity.class.getName(), toPhotos.getComponent().getClassName());
        Intent photos = new Intent().putExtra("jsonObject", toPhotos.getStringExtra("jsonObject"))
                .putExtra("image", photo("one.jpg")).putExtra("image2", photo("two.jpg"));
        shadow.receiveResult(toPhotos, Activity.RESULT_OK, photos);
        waitForToast("Attendance saved successfully.");
    }

    @Test
    public void scheduleOpensAttendanceOfARegularPeriod() throws Exception {
        BatchActivity schedule = schedule();
        ListView periods = rows(schedule, R.id.listViewRegular, 3);
        assertTrue(((TextView) schedule.findViewById(R.id.textViewTitleRegular)).getText().toString().startsWith("Period Schedule of : "));
        View first = row(periods, 0);
        assertEquals("B.Tech CSE III-A", text(first, R.id.textViewBatchName));
        assertEquals("Operating Systems", text(first, R.id.textViewSubjectName));
        first.findViewById(R.id.textViewSave).performClick();
        Intent toEntry = nextStarted(schedule);
        assertEquals(1, toEntry.getIntExtra("AType", 0));
        takeAttendance(open(toEntry));
    }
}
