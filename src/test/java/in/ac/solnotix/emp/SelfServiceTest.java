/*
 * Drives employee self-service screens opened from the dashboard's navigation menu: the daily
 * self-assessment form and its list, student leave and its list, the employee's own punches, and
 * late-coming and thumb-missing correction requests with their list. signIn turns on real spinner
 * selection and moves the default time zone so that the local hour is 11, and only then opens the
 * dashboard; asBefore undoes both. Most clicks are followed by Session.settle so replies are
 * handled before assertions, and slower replies are awaited with waitFor or waitForToast.
 * Session.refusing makes later calls fail, and StandInServer.lastBody and lastQuery show what the
 * app sent.
 */
package in.ac.solnotix.emp;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static in.ac.solnotix.emp.AttendanceTest.row;
import static in.ac.solnotix.emp.AttendanceTest.rows;
import static in.ac.solnotix.emp.AttendanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.ZonedDateTime;
import java.util.TimeZone;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.custom.DelayAutoCompleteTextView;
import in.ac.solnotix.emp.attendance.DailySelfAssessmentListActivity;
import in.ac.solnotix.emp.attendance.LeaveListActivity;
import in.ac.solnotix.emp.attendance.correction.AttendanceCorrectionListActivity;
import server.StandInServer;

/**
 * E14/E15 daily self-assessment and its list, E16/E17 a student's leave, E18 my punches, E19-E21
 * late-coming and thumb-missing corrections and their list.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfServiceTest {
    /**
     * Captured when the test instance is created, before signIn changes the zone, so asBefore can
     * restore the JVM-wide default.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private DashboardActivity dashboard;

    @Before
    public void signIn() {
        // Set before the dashboard opens so that every spinner created afterwards uses real
        // selection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // 11 o'clock is before the 21:00 closing time, so the self-assessment form opens normally
        // unless a test moves the clock again.
        clockAt(11);
        // Kept so that menu can select navigation items on it and pick up the screens it starts.
        dashboard = Session.dashboard();
    }

    @After
    public void asBefore() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        TimeZone.setDefault(zone);
    }

    /** The self-assessment closes at 21:00 local time: a zone where it is now the hour given. */
    private static void clockAt(int hour) {
        // Finds how many hours the zone must be ahead of UTC to read the given hour, for example
        // hour 11 at 15 UTC gives floorMod(-4, 24) = 20. Offsets above 12 become negative, so 20
        // becomes -4 and the ID is "GMT-04:00"; at 3 UTC the result is 8, giving "GMT+08:00".
        // Minutes are not adjusted.
        int offset = Math.floorMod(hour - ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour(), 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
    }

    private <T extends Activity> T menu(String name) {
        // Selects the menu item by the screen's class name, opens the screen the dashboard started
        // and settles, so its first replies are loaded when the caller gets it. T is inferred from
        // the caller's variable, with no check that the types match.
        dashboard.onNavItemSelected(Session.menu(name));
        T activity = open(nextStarted(dashboard));
        Session.settle();
        return activity;
    }

    private static void set(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Settling after each click means toasts and dialogs caused by the click already exist
        // when the caller asserts.
        Session.settle();
    }

    /** The latest dialog shown: its button. */
    private static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Screens show either androidx or framework AlertDialogs, and getButton exists on both
        // classes separately, so each needs its own cast. Any other dialog type fails the cast.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        Session.settle();
    }

    private static String message(Dialog dialog) {
        // android.R.id.message is the platform's message view inside an AlertDialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void academicSelfAssessmentIsSubmittedListedAndDeleted() {
        Activity form = menu("emp.attendance.DailySelfAssessmentActivity");
        assertEquals(View.VISIBLE, form.findViewById(R.id.linearLayoutAcademic).getVisibility());
        // An empty form is refused first on the number of classes for today.
        click(form, R.id.btnsubmit);
        assertEquals("Please enter No of Classes for Today", ShadowToast.getTextOfLatestToast());
        set(form, R.id.editTextNoTodayClass, "4");
        set(form, R.id.editTextNoofTakenClass, "3");
        set(form, R.id.editTextNotTakenClass, "1");
        set(form, R.id.editTextExtraActivity, "Project review");
        // Answering yes to extra classes makes their number required, hence the next refusal.
        click(form, R.id.rbisextraclassyes);
        click(form, R.id.btnsubmit);
        assertEquals("Please enter No of Extra Class", ShadowToast.getTextOfLatestToast());
        set(form, R.id.editTextnoextraclass, "1");
        click(form, R.id.btnsubmit);
        // The submit asks for confirmation; the request is only sent after pressing the positive
        // button.
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Daily work progress Done Successfully");
        // The form is cleared after a successful submission.
        assertEquals("", ((TextView) form.findViewById(R.id.editTextNoTodayClass)).getText().toString());

        shadowOf(form).clickMenuItem(R.id.itemList);
        Intent toList = nextStarted(form);
        // The list is told it is showing academic entries, which matches this form.
        assertTrue(toList.getBooleanExtra("isAcademic", false));
        Activity list = open(toList);
        ListView cards = rows(list, R.id.listView, 2);
        // The reason is shown with a leading " : " prefix.
        assertEquals(" : Lab exam duty", text(row(cards, 0), R.id.textViewreasonfornottaken));
        row(cards, 0).findViewById(R.id.btnDeleteAssignment).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast(" Assignment File deleted successfully.");
    }

    @Test
    public void nonAcademicSelfAssessmentIsSubmittedAndListed() {
        // A data folder of the stand-in where the employee is non-academic.
        SqLite sqLite = new SqLite(dashboard);
        // Appending "nonacademic/" to the stored API base sends every later request to that data
        // folder, where the employee is non-academic and the other layout is shown.
        sqLite.setValues("API", sqLite.getValues("API") + "nonacademic/");
        Activity form = menu("emp.attendance.DailySelfAssessmentActivity");
        assertEquals(View.VISIBLE, form.findViewById(R.id.linearLayoutNonAcademic).getVisibility());
        click(form, R.id.btnsubmit);
        assertEquals("Please enter Scheduled work", ShadowToast.getTextOfLatestToast());
        set(form, R.id.editTextShceduledWork, "Exam cell: seating plans");
        // Ticking "go outside" makes a purpose required.
        click(form, R.id.checkBoxGoOutside);
        click(form, R.id.btnsubmit);
        assertEquals("Please enter Purpose", ShadowToast.getTextOfLatestToast());
        set(form, R.id.editTextPurpose, "University office");
        click(form, R.id.btnsubmit);
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Daily work progress Done Successfully");

        shadowOf(form).clickMenuItem(R.id.itemList);
        Activity list = open(nextStarted(form));
        ListView cards = rows(list, R.id.listView, 2);
        // This list has its own delete button for self-assessment entries, here on the second
        // card.
        row(cards, 1).findViewById(R.id.btnDeleteSelfAssessment).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast(" Self Assessment deleted successfully.");
    }

    @Test
    public void selfAssessmentIsClosedFromNinePm() {
        // 22:00 is past the 21:00 closing time, so the form opens with a dialog saying time is
        // over.
        clockAt(22);
        Activity form = menu("emp.attendance.DailySelfAssessmentActivity");
        // The double space comes from the app's own message text.
        assertEquals("Your Time for Daily Work Progress  is Over.", message(ShadowDialog.getLatestDialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        // Accepting the dialog sends the user on to the self-assessment list instead of the form.
        assertEquals(DailySelfAssessmentListActivity.class.getName(), nextStarted(form).getComponent().getClassName());
    }

    /** Picks the first suggestion for the text typed into the search box. */
    private static void pick(DelayAutoCompleteTextView search, String typed) {
        // Typing starts the delayed suggestion lookup; the wait covers its reply and requires
        // exactly two suggestions.
        search.setText(typed);
        waitFor(() -> search.getAdapter().getCount() == 2);
        // The dropdown is not shown in the test, so a throwaway ListView over the same adapter
        // gives onItemClick a parent and row view as a real selection would.
        ListView suggestions = new ListView(search.getContext());
        suggestions.setAdapter(search.getAdapter());
        search.getOnItemClickListener().onItemClick(suggestions, row(suggestions, 0), 0, 0);
        Session.settle();
    }

    @Test
    public void leaveIsNotSavedForAClearedStudent() {
        Activity leave = menu("emp.attendance.LeaveActivity");
        pick(leave.findViewById(R.id.autoSearch), "Rah");
        // Clearing after the pick removes the chosen student, so the save below must be refused
        // even with every other field filled in.
        click(leave, R.id.btnClear);
        ((Spinner) leave.findViewById(R.id.spinnerLeaveType)).setSelection(1);
        ((Spinner) leave.findViewById(R.id.spinnerBatch)).setSelection(1);
        // Choosing a batch loads its periods; the dates and reason are set only once the three
        // periods have arrived.
        waitFor(() -> ((ListView) leave.findViewById(R.id.listViewLeave)).getCount() == 3);
        set(leave, R.id.edtDateFrom, "4-11-2024");
        set(leave, R.id.edtDateTo, "5-11-2024");
        set(leave, R.id.edtReason, "Fever");
        click(leave, R.id.btnSave);
        assertEquals("Select student", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void studentLeaveIsMarkedListedAndDeleted() {
        Activity leave = menu("emp.attendance.LeaveActivity");
        click(leave, R.id.btnSave);
        // An empty form lists its missing fields in one dialog, in this order; more lines may
        // follow.
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("Enter reason for leave\nSelect date from and to\nSelect Leave Type"));
        press(DialogInterface.BUTTON_POSITIVE);

        pick(leave.findViewById(R.id.autoSearch), "Rah");
        // The picked student's name appears in this view despite its id.
        assertEquals("Rahul Verma", ((TextView) leave.findViewById(R.id.txtVersionName)).getText().toString());
        ((Spinner) leave.findViewById(R.id.spinnerLeaveType)).setSelection(1);
        ((Spinner) leave.findViewById(R.id.spinnerBatch)).setSelection(1);
        waitFor(() -> ((ListView) leave.findViewById(R.id.listViewLeave)).getCount() == 3);
        ListView periods = leave.findViewById(R.id.listViewLeave);
        assertEquals(3, periods.getCount());
        set(leave, R.id.edtDateFrom, "4-11-2024");
        set(leave, R.id.edtDateTo, "5-11-2024");
        set(leave, R.id.edtReason, "Fever");
        click(leave, R.id.btnSave);
        waitForToast("Leave marked Successfully.");
        // The saved request wraps the leave in a "Leave" JSON object.
        assertTrue(StandInServer.lastBody("attendance/saveleave").contains("\"Leave\":{"));

        shadowOf(leave).clickMenuItem(R.id.itemList);
        Intent toList = nextStarted(leave);
        // The list is opened for the picked student, whose code travels as ViewAll.
        assertEquals("STU21CS045", toList.getStringExtra("ViewAll"));
        LeaveListActivity list = open(toList);
        ListView leaves = rows(list, R.id.listView, 2);
        row(leaves, 0).findViewById(R.id.btnPeriodList).performClick();
        Session.settle();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The period popup is an androidx AlertDialog whose own list holds the leave's two
        // periods.
        ListView popupPeriods = ((androidx.appcompat.app.AlertDialog) popup).getListView();
        assertEquals(2, popupPeriods.getAdapter().getCount());
        popupPeriods.getAdapter().getView(0, null, popupPeriods).findViewById(R.id.buttonDelete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Student Leave Period Deleted");
        // Deleting one period removes it from the popup's adapter in place, leaving one.
        assertEquals(1, popupPeriods.getAdapter().getCount());

        // The leaves list is read fresh through its adapter after the period deletion; deleting
        // the second leave leaves one.
        leaves.getAdapter().getView(1, null, leaves).findViewById(R.id.btnDelete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Student Leave Deleted");
        assertEquals(1, leaves.getAdapter().getCount());
    }

    @Test
    public void refusedLeaveSaveIsReported() {
        Activity leave = menu("emp.attendance.LeaveActivity");
        pick(leave.findViewById(R.id.autoSearch), "Rah");
        ((Spinner) leave.findViewById(R.id.spinnerLeaveType)).setSelection(2);
        ((Spinner) leave.findViewById(R.id.spinnerBatch)).setSelection(1);
        waitFor(() -> ((ListView) leave.findViewById(R.id.listViewLeave)).getCount() == 3);
        set(leave, R.id.edtDateFrom, "4-11-2024");
        set(leave, R.id.edtDateTo, "4-11-2024");
        set(leave, R.id.edtReason, "Sports meet");
        // Refusing is turned on only now, so the student search and the period list above still
        // work and only the save fails.
        Session.refusing();
        click(leave, R.id.btnSave);
        waitForToast("Leave marked failed.");
    }

    @Test
    public void myPunchesShowWithTheirPhotoAndPlace() {
        Activity punches = menu("emp.attendance.SelfAttendanceListActivity");
        ListView days = rows(punches, R.id.listViewSelfAttendanceList, 3);
        View first = row(days, 0);
        // The date is shown with a leading space.
        assertEquals(" 04-Nov-2024", text(first, R.id.textViewDated));
        // Tapping the check-in part of a day opens a dialog with the punch's photo and place.
        first.findViewById(R.id.linearLayoutCheckin).performClick();
        Session.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Main Gate, North Campus", ((TextView) dialog.findViewById(R.id.textViewAddress)).getText().toString());
        dialog.dismiss();
        row(days, 2).findViewById(R.id.linearLayoutCheckOut).performClick();
        // A day with no check-out shows a toast instead of a dialog.
        assertEquals("Out Time not Available", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the date picker of the field and sets the 4th of November 2024. */
    private static void pickDate(View field) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 10 is the eleventh month.
        picker.updateDate(2024, 10, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Session.settle();
    }

    @Test
    public void lateComingIsRequestedAndListed() {
        Activity correction = menu("emp.attendance.correction.AttendanceCorrectionActivity");
        // Name, code and approved office hours come from the server when the screen opens; the
        // labels keep their leading spaces and the bracketed code.
        assertEquals("  Anjali Sharma ( EMP1042 )", ((TextView) correction.findViewById(R.id.textViewName)).getText().toString());
        assertEquals("09:00 AM To 05:00 PM", ((TextView) correction.findViewById(R.id.tvapprovedtiming)).getText().toString());
        click(correction, R.id.btnlatecomingsend);
        // Sending is refused in order: no box ticked, then no date, then no valid reason.
        assertEquals("Please Select at Least one Checkbox", ShadowToast.getTextOfLatestToast());
        click(correction, R.id.chklatecome);
        click(correction, R.id.btnlatecomingsend);
        assertEquals("Please Enter Date", ShadowToast.getTextOfLatestToast());
        pickDate(correction.findViewById(R.id.txtcorrectiondate));
        // Picking the date fills in the arrival time the server holds for that day, shown in
        // hours, minutes and seconds.
        assertEquals("09:24:00", ((TextView) correction.findViewById(R.id.txtlatecomingtimepicker)).getText().toString());
        click(correction, R.id.btnlatecomingsend);
        assertEquals("Enter Valid Reason", ShadowToast.getTextOfLatestToast());
        set(correction, R.id.txtreason, "Traffic jam on ring road");
        set(correction, R.id.txtpermission, "Dr. S. Gupta");
        // The string returned here is the stored API base with "gone/" in it; only the send below
        // is refused.
        String api = Session.refusing();
        click(correction, R.id.btnlatecomingsend);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Not found"));
        // Removing "gone/" from that string gives the working API base back, so the second send
        // succeeds.
        new SqLite(correction).setValues("API", api.replace("gone/", ""));
        click(correction, R.id.btnlatecomingsend);
        waitForToast("Request for Late Coming Send Successfully");

        shadowOf(correction).clickMenuItem(R.id.itemList);
        AttendanceCorrectionListActivity list = open(nextStarted(correction));
        // The list opens on the late and early tab with two requests.
        ListView requests = rows(list, R.id.listViewLateEarlyThumb, 2);
        assertEquals(": Late Coming", text(row(requests, 0), R.id.textViewtimestatus));
        row(requests, 0).findViewById(R.id.imageButtondelete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Deleted Successfully");
        ((TabLayout) list.findViewById(R.id.tablayout)).getTabAt(1).select();
        Session.settle();
        // Row 1 is read with the same adapter reference, now showing thumb-missing data.
        assertEquals(": Checked", text(row(requests, 1), R.id.textViewStatusThumb));
        assertEquals("31-Oct-2024 09:15 AM", text(row(requests, 1), R.id.textViewApprovedOnThumb));
        // The floating button opens a year and month filter; after applying it the list still
        // holds two requests.
        click(list, R.id.fab);
        Dialog filter = ShadowDialog.getLatestDialog();
        ((Spinner) filter.findViewById(R.id.SpinnerAttendanceYear)).setSelection(1);
        ((Spinner) filter.findViewById(R.id.SpinnerAttendanceMonth)).setSelection(11);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, requests.getAdapter().getCount());
    }

    /** A box unticked after the date was picked sends no time of its own. */
    @Test
    public void untickedEarlyLeavingSendsNoOutTime() {
        Activity correction = menu("emp.attendance.correction.AttendanceCorrectionActivity");
        // Both boxes are ticked before the date is picked, so both times get filled in; unticking
        // early leaving afterwards must clear the leaving time again.
        click(correction, R.id.chklatecome);
        click(correction, R.id.chkearlyliving);
        pickDate(correction.findViewById(R.id.txtcorrectiondate));
        click(correction, R.id.chkearlyliving);
        set(correction, R.id.txtreason, "Traffic jam on ring road");
        click(correction, R.id.btnlatecomingsend);
        waitForToast("Request for Late Coming Send Successfully");
        String body = StandInServer.lastBody("attendance/correcction/employee/LateEarlyAttendenceEntry");
        // The body must carry the arrival time with an empty LeavingTIme, the app's own spelling
        // of the field.
        assertTrue(body, body.contains("\"ArrivalTime\":\"09:24:00\",\"LeavingTIme\":\"\""));
    }

    @Test
    public void correctionWithoutOfficeTimingCannotBeSent() {
        // Refused before the screen opens, so the office timing never arrives: the send button is
        // hidden and the timing text explains why.
        Session.refusing();
        Activity correction = menu("emp.attendance.correction.AttendanceCorrectionActivity");
        assertEquals(View.GONE, correction.findViewById(R.id.btnlatecomingsend).getVisibility());
        assertTrue(((TextView) correction.findViewById(R.id.tvapprovedtiming)).getText().toString().startsWith("Sorry ! you Can't send request"));
    }

    @Test
    public void thumbMissingIsRequested() {
        Activity correction = menu("emp.attendance.correction.AttendanceCorrectionActivity");
        ((TabLayout) correction.findViewById(R.id.tablayout)).getTabAt(1).select();
        Session.settle();
        // The thumb-missing tab is refused in order: no date, no location, no location text, no in
        // or out time, no reason.
        click(correction, R.id.btnthumbmissingsend);
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        pickDate(correction.findViewById(R.id.txtdate));
        click(correction, R.id.btnthumbmissingsend);
        assertEquals("Please Select Your Last Present Location", ShadowToast.getTextOfLatestToast());
        // Each pick asks for the next list; the next pick waits until that list came
        ((Spinner) correction.findViewById(R.id.spinnerBlock)).setSelection(1);
        waitFor(() -> "BlockID=1&FloorID=0".equals(StandInServer.lastQuery("attendance/room")));
        Session.settle();
        ((Spinner) correction.findViewById(R.id.spinnerFloor)).setSelection(2);
        // Choosing the floor asks for rooms again, now with FloorID 12.
        waitFor(() -> "BlockID=1&FloorID=12".equals(StandInServer.lastQuery("attendance/room")));
        Session.settle();
        ((Spinner) correction.findViewById(R.id.spinnerRoom)).setSelection(3);
        Session.settle();
        click(correction, R.id.btnthumbmissingsend);
        assertEquals("Please Enter Last Present Location", ShadowToast.getTextOfLatestToast());
        set(correction, R.id.txtPresence, "Library");
        click(correction, R.id.btnthumbmissingsend);
        assertEquals("Please Select In Time or Out Time", ShadowToast.getTextOfLatestToast());
        // Choosing departure fills the time field with the out time from the server, in hours,
        // minutes and seconds.
        click(correction, R.id.rbDeparture);
        assertEquals("16:41:00", ((TextView) correction.findViewById(R.id.editTextTime)).getText().toString());
        click(correction, R.id.btnthumbmissingsend);
        assertEquals("Please Enter Reason", ShadowToast.getTextOfLatestToast());
        set(correction, R.id.txtreason, "Thumb not read at main gate");
        click(correction, R.id.btnthumbmissingsend);
        waitForToast("Request for Thumb Missing Send Successfully");
    }
}
