/*
 * Drives the period schedule screen and the attendance flow behind it under Robolectric. The
 * schedule tests open BatchActivity from the dashboard menu, switch to the regular, casual, extra
 * or engaged list, add or delete a class where needed and open the entry screen from a row.
 * markAndTick marks students, saves, ticks a topic in TopicActivity and returns the photo request
 * together with a reply holding two JPEG files. takeAttendance delivers that reply and waits for
 * the saved toast. Other tests cover the daily feedback form with its time pickers, two photos
 * taken through ImagePickerActivity, and a refused save that waits in SQLite as a pending task
 * until it is retried.
 */
package in.ac.solnotix.emp;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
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
import in.ac.solnotix.emp.attendance.DailyFeedBackFormActivity;
import in.ac.solnotix.emp.attendance.EngageActivity;
import in.ac.solnotix.emp.attendance.PendingTask;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.model.SpinnerItem;
import in.ac.solnotix.std.ImagePickerActivity;
import android.provider.MediaStore;
import androidx.appcompat.app.AlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StandInServer;

/** E3 period schedule, E4 casual, E5 extra classes; their attendance entry with E41 topics and E42 photos. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    private DashboardActivity dashboard;

    @Before
    public void signIn() {
        dashboard = Session.dashboard();
    }

    /**
     * Builds a row through the adapter with no recycled view, so the row is fresh and detached
     * from the list; clicks on it reach whatever listeners the adapter set.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the list has an adapter with exactly count rows; checking for the adapter first
     * avoids a null while data loads, and an extra or missing row keeps waitFor waiting.
     */
    static ListView rows(Activity activity, int id, int count) {
        ListView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Opens the period schedule from the dashboard menu; the caller waits for the rows it needs.
     */
    private BatchActivity schedule() {
        dashboard.onNavItemSelected(Session.menu("emp.attendance.BatchActivity"));
        return open(nextStarted(dashboard));
    }

    /** A small JPEG as the camera would leave it. */
    static Uri photo(String name) throws Exception {
        // The file goes in the application cache directory, and its file URI is handed back for
        // the image extras.
        File file = new File(dashboardCache(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 JPEG at quality 90 is written as the camera's output.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    private static File dashboardCache() {
        return org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
    }

    /** Marks all present, saves, ticks the first topic: the photo request and its answer. */
    static Intent[] markAndTick(AttendanceEntryActivity entry) throws Exception {
        // The entry screen must list three students, the first being Rahul Verma.
        ListView students = rows(entry, R.id.listView, 3);
        assertEquals("Rahul Verma", text(row(students, 0), R.id.txtStudentName));
        ((Spinner) entry.findViewById(R.id.spinnerSelection)).setSelection(1);
        Session.settle();
        ShadowActivity shadow = shadowOf(entry);
        // Save does not post attendance yet; it starts TopicActivity with the marks in a
        // jsonObject extra.
        shadow.clickMenuItem(R.id.itemSave);
        Intent toTopics = nextStarted(entry);
        assertEquals(TopicActivity.class.getName(), toTopics.getComponent().getClassName());
        // AllotData holds id|status pairs, each ending in a comma, so the first two entries here
        // are 21045 and 21046 with status P.
        assertTrue(new JSONObject(toTopics.getStringExtra("jsonObject")).getString("AllotData").startsWith("21045|P,21046|P,"));

        TopicActivity topics = open(toTopics);
        ListView topicList = rows(topics, R.id.listView, 2);
        assertEquals("Process scheduling: FCFS and SJF", text(row(topicList, 0), R.id.textViewTopicName));
        shadowOf(topics).clickMenuItem(R.id.itemSave);
        // Saving topics with none checked is refused with this toast, and the screen stays open.
        assertEquals("Mark at least one topic !", ShadowToast.getTextOfLatestToast());
        row(topicList, 0).findViewById(R.id.checkBox).performClick();
        // With the first topic checked, save finishes TopicActivity with RESULT_OK and a Topic
        // extra of id|status pairs.
        shadowOf(topics).clickMenuItem(R.id.itemSave);
        assertEquals(Activity.RESULT_OK, shadowOf(topics).getResultCode());
        Intent ticked = shadowOf(topics).getResultIntent();
        assertEquals("9901|In Progress,", ticked.getStringExtra("Topic"));
        // Handing that result back to the entry screen makes it start UploadPictureActivity next.
        shadow.receiveResult(toTopics, Activity.RESULT_OK, ticked);

        Intent toPhotos = nextStarted(entry);
        assertEquals(UploadPictureActivity.class.getName(), toPhotos.getComponent().getClassName());
        // Returns the photo request and a reply that carries the same jsonObject back with two
        // file URIs under image and image2.
        return new Intent[]{toPhotos, new Intent().putExtra("jsonObject", toPhotos.getStringExtra("jsonObject"))
                .putExtra("image", photo("one.jpg")).putExtra("image2", photo("two.jpg"))};
    }

    /**
     * Delivers the photo reply to the entry screen; the test passes only if the saved toast
     * appears.
     */
    static void takeAttendance(AttendanceEntryActivity entry) throws Exception {
        Intent[] photos = markAndTick(entry);
        shadowOf(entry).receiveResult(photos[0], Activity.RESULT_OK, photos[1]);
        waitForToast("Attendance saved successfully.");
    }

    /**
     * Depth-first search of a view tree for the first ListView, returning null when there is none;
     * it is used to reach the list inside a dialog's decor view.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void scheduleOpensAttendanceOfARegularPeriod() throws Exception {
        BatchActivity schedule = schedule();
        // Three regular periods are expected, and the title must start with the schedule label.
        ListView periods = rows(schedule, R.id.listViewRegular, 3);
        assertTrue(((TextView) schedule.findViewById(R.id.textViewTitleRegular)).getText().toString().startsWith("Period Schedule of : "));
        View first = row(periods, 0);
        assertEquals("B.Tech CSE III-A", text(first, R.id.textViewBatchName));
        assertEquals("Operating Systems", text(first, R.id.textViewSubjectName));
        first.findViewById(R.id.textViewSave).performClick();
        Intent toEntry = nextStarted(schedule);
        // AType tells the entry screen which kind of class it is: 1 here, 2 for casual and 3 for
        // extra in the tests below.
        assertEquals(1, toEntry.getIntExtra("AType", 0));
        takeAttendance(open(toEntry));
    }

    @Test
    public void casualClassIsAddedDeletedAndMarked() throws Exception {
        BatchActivity schedule = schedule();
        schedule.findViewById(R.id.radioButtonCasual).performClick();
        // The casual list first shows the one class already added, and its batch spinner starts at
        // ALL Batch.
        ListView added = rows(schedule, R.id.listViewCasual, 1);
        assertEquals("ALL Batch", ((SpinnerItem) ((Spinner) schedule.findViewById(R.id.spinnerBatchCasual)).getItemAtPosition(0)).getValue());
        // Deleting that class must succeed before new classes are offered.
        row(added, 0).findViewById(R.id.textViewDelete).performClick();
        waitForToast("Class deleted successfully.");

        // Add fills the list with two offerable classes, and the first is used.
        schedule.findViewById(R.id.buttonAddCasualClass).performClick();
        ListView addable = rows(schedule, R.id.listViewCasual, 2);
        View offer = row(addable, 0);
        offer.findViewById(R.id.textViewAdd).performClick();
        // Adding without a subject is refused; choosing subject 1 and settling lets the second
        // press go through.
        assertEquals("Please Select Subject", ShadowToast.getTextOfLatestToast());
        ((Spinner) offer.findViewById(R.id.spinnerSubject)).setSelection(1);
        Session.settle();
        offer.findViewById(R.id.textViewAdd).performClick();
        waitForToast("Class added successfully.");

        // After adding, the list shows one class again with its time range.
        ListView back = rows(schedule, R.id.listViewCasual, 1);
        assertEquals("12:10 PM-01:00 PM", text(row(back, 0), R.id.textViewTime));
        row(back, 0).findViewById(R.id.textViewSave).performClick();
        Intent toEntry = nextStarted(schedule);
        assertEquals(2, toEntry.getIntExtra("AType", 0));
        // The time range travels to the entry screen as STime and must appear as Time in the saved
        // body.
        assertEquals("12:10 PM-01:00 PM", toEntry.getStringExtra("STime"));
        takeAttendance(open(toEntry));
        assertTrue(StandInServer.lastBody("attendance/save").contains("\"Time\":\"12:10 PM-01:00 PM\""));
    }

    @Test
    public void extraClassIsAddedAndMarked() throws Exception {
        BatchActivity schedule = schedule();
        schedule.findViewById(R.id.radioButtonExtra).performClick();
        rows(schedule, R.id.listViewExtra, 1);
        schedule.findViewById(R.id.buttonAddExtraClass).performClick();
        ListView addable = rows(schedule, R.id.listViewExtra, 2);
        row(addable, 0).findViewById(R.id.textViewAdd).performClick();
        // Adding an extra class asks for start and end times in a dialog, and the positive button
        // sends them.
        AlertDialog times = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) times.findViewById(R.id.editTextStartTime)).setText("04:00 PM");
        ((TextView) times.findViewById(R.id.editTextEndTime)).setText("05:00 PM");
        times.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Class added successfully.");

        ListView back = rows(schedule, R.id.listViewExtra, 1);
        row(back, 0).findViewById(R.id.textViewSave).performClick();
        Intent toEntry = nextStarted(schedule);
        assertEquals(3, toEntry.getIntExtra("AType", 0));
        // The two times reach the entry screen joined as ExtraTiming.
        assertEquals("04:00 PM-05:00 PM", toEntry.getStringExtra("ExtraTiming"));
        takeAttendance(open(toEntry));
    }

    @Test
    public void engagedPeriodIsAddedAndMarked() {
        BatchActivity schedule = schedule();
        schedule.findViewById(R.id.radioButtonEngage).performClick();
        rows(schedule, R.id.listViewEngage, 1);
        schedule.findViewById(R.id.buttonAddEngageClass).performClick();
        // The engaged list refuses to add until a batch is chosen; picking batch 1 then loads two
        // offers.
        waitForToast("Please Select Batch");
        ((Spinner) schedule.findViewById(R.id.spinnerBatchEngage)).setSelection(1);
        ListView addable = rows(schedule, R.id.listViewEngage, 2);
        row(addable, 0).findViewById(R.id.textViewAdd).performClick();
        // The remark dialog must be filled and confirmed to add the engaged class.
        AlertDialog remark = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) remark.findViewById(R.id.editTextRemark)).setText("Revision of normalisation");
        remark.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Class added successfully.");

        ListView back = rows(schedule, R.id.listViewEngage, 1);
        row(back, 0).findViewById(R.id.textViewSave).performClick();
        // An engaged period opens EngageActivity rather than AttendanceEntryActivity.
        EngageActivity engage = open(nextStarted(schedule));
        ListView students = rows(engage, R.id.listView, 3);
        // Only the first student is marked present, so the confirmed save is refused with a toast
        // naming a student without attendance.
        row(students, 0).findViewById(R.id.btnPresent).performClick();
        shadowOf(engage).clickMenuItem(R.id.itemSave);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Attendance Not feed for STU21CS046");
        ((Spinner) engage.findViewById(R.id.spinnerSelection)).setSelection(1);
        Session.settle();
        shadowOf(engage).clickMenuItem(R.id.itemSave);
        AlertDialog summary = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Attendance Summary", ((TextView) summary.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        summary.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Attendance saved successfully.");
    }

    /**
     * Clicks a time field to open its picker, sets hour and minute in 24-hour form and confirms
     * the dialog.
     */
    private static void pickTime(Activity activity, int field, int hour, int minute) {
        activity.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void feedbackOfTodaysPeriodIsSubmitted() {
        BatchActivity schedule = schedule();
        ListView periods = rows(schedule, R.id.listViewRegular, 3);
        // Feedback is opened from the second period row.
        row(periods, 1).findViewById(R.id.textViewfeedback).performClick();
        DailyFeedBackFormActivity form = open(nextStarted(schedule));
        form.findViewById(R.id.btnsubmit).performClick();
        // Submit checks the internet spinner first and stops with this toast.
        assertEquals("Please Select Internet Connectivity", ShadowToast.getTextOfLatestToast());
        ((Spinner) form.findViewById(R.id.spinnerInternet)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinnerTakingClass)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinnerDevice)).setSelection(1);
        ((TextView) form.findViewById(R.id.editTextNoofStudentAttendance)).setText("32");
        // A class time of 10:00 to 10:50 puts the end after the start, so submit is accepted.
        pickTime(form, R.id.editTextTakingClassTimeFrom, 10, 0);
        pickTime(form, R.id.editTextTakingClassTimeTo, 10, 50);
        form.findViewById(R.id.btnsubmit).performClick();
        waitForToast("Your Online Class Feedback Submitted Successfully");
    }

    @Test
    public void feedbackWithStartPickedAgainAfterTheEndIsRefused() {
        BatchActivity schedule = schedule();
        row(rows(schedule, R.id.listViewRegular, 3), 1).findViewById(R.id.textViewfeedback).performClick();
        DailyFeedBackFormActivity form = open(nextStarted(schedule));
        for (int id : new int[]{R.id.spinnerInternet, R.id.spinnerTakingClass, R.id.spinnerDevice}) {
            ((Spinner) form.findViewById(id)).setSelection(1);
        }
        ((TextView) form.findViewById(R.id.editTextNoofStudentAttendance)).setText("32");
        pickTime(form, R.id.editTextTakingClassTimeFrom, 10, 0);
        pickTime(form, R.id.editTextTakingClassTimeTo, 10, 50);
        // Picking the start again as 11:00, after the end of 10:50, leaves the start later than
        // the end; settle runs pending work so the latest toast is the refusal.
        pickTime(form, R.id.editTextTakingClassTimeFrom, 11, 0);
        form.findViewById(R.id.btnsubmit).performClick();
        Session.settle();
        assertEquals("End Time  should be Greater than Start Time", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoClassPhotosAreTakenWithTheCamera() throws Exception {
        // The photo screen is opened directly with an empty jsonObject, since only its own checks
        // and result are tested.
        UploadPictureActivity upload = open(new Intent(dashboard, UploadPictureActivity.class).putExtra("jsonObject", "{}"));
        upload.findViewById(R.id.buttonSaveAttendance).performClick();
        assertEquals("Please Select Photo (Click on Photo for Take)", ShadowToast.getTextOfLatestToast());
        int[] slots = {R.id.imageViewFirst, R.id.imageViewSecond};
        for (int slot = 0; slot < 2; slot++) {
            upload.findViewById(slots[slot]).performClick();
            AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
            // Option 0 of the choice dialog takes the camera path, which starts
            // ImagePickerActivity.
            shadowOf(options.getListView()).performItemClick(0);
            Intent toCamera = nextStarted(upload);
            assertEquals(ImagePickerActivity.class.getName(), toCamera.getComponent().getClassName());
            ImagePickerActivity picker = open(toCamera);
            Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
            // The capture request names its output URI; the test writes a 1600 by 1200 JPEG under
            // camera/ in the picker's external cache with the same last path segment, so a file
            // exists when RESULT_OK arrives.
            Uri target = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream out = new FileOutputStream(new File(picker.getExternalCacheDir(), "camera/" + target.getLastPathSegment()))) {
                Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, new Intent());
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            // The picker's result is passed on to the upload screen for the current slot.
            shadowOf(upload).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        }
        // With both slots filled, save finishes the screen with RESULT_OK and both image extras.
        upload.findViewById(R.id.buttonSaveAttendance).performClick();
        Intent result = shadowOf(upload).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        assertTrue(result.hasExtra("image") && result.hasExtra("image2"));
    }

    @Test
    public void refusedSaveWaitsAsAPendingTask() throws Exception {
        BatchActivity schedule = schedule();
        ListView periods = rows(schedule, R.id.listViewRegular, 3);
        row(periods, 0).findViewById(R.id.textViewSave).performClick();
        Intent toEntry = nextStarted(schedule);
        AttendanceEntryActivity entry = open(toEntry);
        Intent[] photos = markAndTick(entry);
        // Requests are refused just before the photo reply arrives, so the save fails after marks
        // and topics are already chosen.
        String api = Session.refusing();
        shadowOf(entry).receiveResult(photos[0], Activity.RESULT_OK, photos[1]);
        // The failed save must be kept as exactly one pending attendance row, its message starting
        // with the batch and subject.
        waitFor(() -> new SqLite(entry).getPendingAttendance().size() == 1);
        PendingTask pending = new SqLite(entry).getPendingAttendance().get(0);
        assertTrue(pending.getMessage().startsWith("B.Tech CSE III-A Operating Systems"));

        // Writing back the value Session.refusing returned, without gone/, lets requests reach the
        // server again.
        new SqLite(entry).setValues("API", api.replace("gone/", ""));
        // Reopening the entry screen with the same intent offers the pending tasks, and the latest
        // AlertDialog shown is taken as that offer.
        AttendanceEntryActivity again = open(toEntry);
        Session.settle();
        Dialog offer = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).reduce((a, b) -> b).get();
        ListView tasks = listIn(offer.getWindow().getDecorView());
        // Ok on the task's row resends it; after success, the pending table must be empty again.
        row(tasks, 0).findViewById(R.id.btnOk).performClick();
        waitForToast("Attendance saved successfully.");
        assertEquals(0, new SqLite(again).getPendingAttendance().size());
    }
}
