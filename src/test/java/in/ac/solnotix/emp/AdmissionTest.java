/*
 * Drives the admission screens from the dashboard menu under Robolectric and checks what they show
 * and send. One test walks the registration form through eligibility, student information,
 * reference person and photo upload, then reads the admission list; the request bodies sent are
 * read back through StandInServer.lastBody. The other test checks that the summary needs a session
 * and then shows that session's totals. Each test gets a fresh dashboard from Session.dashboard in
 * signIn, and settle lets pending requests finish before the next test. The registration helper
 * synchronises master data first when the form does not stay open on its own.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.emp.admission.AdmissionListActivity;
import in.ac.solnotix.emp.admission.AdmissionPhotoActivity;
import in.ac.solnotix.emp.admission.InformationActivity;
import in.ac.solnotix.emp.admission.ReferencePersonActivity;
import in.ac.solnotix.emp.admission.RegistrationActivity;
import in.ac.solnotix.emp.admission.SynchronizeActivity;
import server.StandInServer;

/** E23 register an admission, E24 synchronise its master data, E25 the list, E26 the summary. */
@RunWith(RobolectricTestRunner.class)
public class AdmissionTest {
    /**
     * The dashboard signed in for the current test; the screens under test are opened from its
     * menu.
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
     * Sets a view's text directly through TextView.setText, so text watchers run but no key events
     * are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Selects by position rather than by label, so the test depends on the order in which the
     * spinner's adapter lists its items.
     */
    private static void select(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
    }

    /** Opens the form; on a phone without master data it synchronises first. */
    private RegistrationActivity registration() {
        // Opens the registration menu entry; the first activity it starts decides which path
        // follows.
        dashboard.onNavItemSelected(Session.menu("emp.admission.RegistrationActivity"));
        Activity first = open(nextStarted(dashboard));
        // A form that is open and not finishing means master data is already present, so no
        // synchronisation is needed.
        if (first instanceof RegistrationActivity && !first.isFinishing()) {
            return (RegistrationActivity) first;
        }
        // Otherwise the first screen has started SynchronizeActivity, and the positive button of
        // its latest dialog is clicked to start the synchronisation.
        SynchronizeActivity sync = open(nextStarted(first));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirmation the synchronisation brings the form forward; settle then lets its
        // remaining requests complete.
        RegistrationActivity form = open(nextStarted(sync));
        Session.settle();
        // getNextStartedActivity removes one recorded start per call, so this loop pops every
        // further start on the sync screen until that queue is empty.
        while (shadowOf(sync).getNextStartedActivity() != null) {
            // the last steps of the synchronisation each bring the form forward again
        }
        return form;
    }

    @Test
    public void anAdmissionIsRegisteredFromSynchronisedDataAndListed() throws Exception {
        RegistrationActivity form = registration();
        // More than one qualification entry shows that synchronised master data reached the form,
        // so position 1 can be chosen below.
        assertTrue(((Spinner) form.findViewById(R.id.spinnerPreviousQualification)).getCount() > 1);
        form.findViewById(R.id.buttonNext).performClick();
        // Pressing Next with nothing filled stops at the form-number check with this toast.
        assertEquals("Enter From No", ShadowToast.getTextOfLatestToast());

        type(form, R.id.editTextFormNo, "F-2024-118");
        select(form, R.id.spinnerPreviousQualification, 1);
        select(form, R.id.spinnerSpecializationCourse, 1);
        // Board and applied course come through autocomplete suggestions, chosen by a typed prefix
        // and index 0, rather than by a spinner position.
        Session.pick((AutoCompleteTextView) form.findViewById(R.id.autoBoard), "RGP", 0);
        select(form, R.id.spinnerPassingYear, 1);
        select(form, R.id.spinnerResult, 1);
        Session.pick((AutoCompleteTextView) form.findViewById(R.id.autoAppliedCourse), "B.Tech", 0);
        Spinner semester = form.findViewById(R.id.spinnerSemester);
        // The last semester is chosen through the count, so the position stays valid however many
        // semesters the spinner lists.
        semester.setSelection(semester.getCount() - 1);
        type(form, R.id.editTextPercentage, "78");

        // The API setting is read before Session.refusing so it can be put back once the failing
        // request has been seen.
        SqLite sqLite = new SqLite(RuntimeEnvironment.getApplication());
        String api = sqLite.getValues("API");
        Session.refusing();
        form.findViewById(R.id.buttonNext).performClick();
        // With requests refused, Next shows the not-found toast for the eligibility path and no
        // next screen is opened.
        waitForToast("Not found: gone/admission/eligibility");
        // Restoring the saved API lets the second press reach the server and move on to
        // InformationActivity.
        sqLite.setValues("API", api);
        form.findViewById(R.id.buttonNext).performClick();
        InformationActivity info = open(nextStarted(form));
        // The eligibility body sent by the second press must hold CourseID 11.
        assertTrue(StandInServer.lastBody("admission/eligibility").contains("\"CourseID\":11"));
        select(info, R.id.spinnerSalutation, 1);
        type(info, R.id.editTextStudentFirstName, "Priya Mehta");
        type(info, R.id.editTextDOB, "02/05/2006");
        type(info, R.id.editTextFatherFirstName, "Rakesh Mehta");
        select(info, R.id.spinnerFatherOccupation, 1);
        type(info, R.id.editTextMotherFirstName, "Sunita Mehta");
        select(info, R.id.spinnerMotherOccupation, 1);
        type(info, R.id.editTextAnnualIncome, "600000");
        type(info, R.id.editTextCorrespondenceAddress, "9, Kolar Road, Bhopal");
        Session.pick((AutoCompleteTextView) info.findViewById(R.id.autoState), "Mad", 0);
        Session.pick((AutoCompleteTextView) info.findViewById(R.id.autoCity), "Bho", 0);
        type(info, R.id.editTextAddress, "462042");
        select(info, R.id.spinnerGender, 1);
        select(info, R.id.spinnerCastCategory, 1);
        type(info, R.id.editTextMobile, "9893012345");
        type(info, R.id.editTextParentMobile, "9893054321");
        info.findViewById(R.id.buttonNext).performClick();

        // The reference type is set to the outside option before the reference's name and mobile
        // are typed.
        ReferencePersonActivity reference = open(nextStarted(info));
        ((RadioGroup) reference.findViewById(R.id.radioGroupReferenceType)).check(R.id.rdBtnOutSideAks);
        type(reference, R.id.editTextStudentName, "Mr. Anil Joshi");
        type(reference, R.id.editTextMobile, "9827011111");
        reference.findViewById(R.id.buttonNext).performClick();

        AdmissionPhotoActivity photo = open(nextStarted(reference));
        // Upload before a photo is chosen is refused with a toast.
        photo.findViewById(R.id.buttonUpload).performClick();
        assertEquals("Please choose a photo", ShadowToast.getTextOfLatestToast());
        photo.findViewById(R.id.buttonChoose).performClick();
        // The chooser request is taken from the photo screen so the same intent can be answered
        // through receiveResult.
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG made in memory is registered with the shadow content resolver for the
        // picked URI, so the screen reads real image bytes.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/118");
        shadowOf(photo.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Returning RESULT_OK with the URI as data is what the screen would get from a gallery
        // pick.
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        photo.findViewById(R.id.buttonUpload).performClick();
        // The save ends with this toast; its body must hold the student name, the form number and
        // a Photo string.
        waitForToast("Admission registered");
        String body = StandInServer.lastBody("admission/save");
        assertTrue(body, body.contains("\"StudentName\":\"Priya Mehta\"") && body.contains("\"FormNo\":\"F-2024-118\"") && body.contains("\"Photo\":\""));

        // After saving, the photo screen opens the admission list, which must load two rows.
        AdmissionListActivity list = open(nextStarted(photo));
        ListView rows = list.findViewById(R.id.listView);
        waitFor(() -> rows.getCount() == 2);
        // Row 0 must show the student name just registered.
        assertTrue(((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txtStudName)).getText().toString().contains("Priya Mehta"));
        // an organization without its bracketed code shows as it is
        assertEquals("School of Management", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.txtOrg)).getText().toString());
    }

    @Test
    public void theSummaryTotalsASessionAndNeedsOne() {
        // The summary is opened by its menu name; its session spinner fills asynchronously, so the
        // test waits for three entries.
        dashboard.onNavItemSelected(Session.menu("emp.admission.AdmissionSummaryActivity"));
        Activity summary = open(nextStarted(dashboard));
        Spinner session = summary.findViewById(R.id.spinnerAdmissionType);
        waitFor(() -> session.getCount() == 3);
        summary.findViewById(R.id.buttonSearch).performClick();
        // Searching while the spinner is still at position 0 is refused with this toast.
        assertEquals("Select Session", ShadowToast.getTextOfLatestToast());

        session.setSelection(1);
        // Idling the main looper delivers the selection before search is pressed, so the search
        // sees session 1.
        shadowOf(Looper.getMainLooper()).idle();
        summary.findViewById(R.id.buttonSearch).performClick();
        ListView list = summary.findViewById(R.id.listView);
        // Two rows come back, and the totals below are asserted as the text the screen writes
        // after a colon.
        waitFor(() -> list.getCount() == 2);
        assertEquals(": 180", ((TextView) summary.findViewById(R.id.textViewTotalEntry)).getText().toString());
        assertEquals(": 156", ((TextView) summary.findViewById(R.id.textViewTotalStrength)).getText().toString());
        assertEquals(": 8520000", ((TextView) summary.findViewById(R.id.textViewTotalFee)).getText().toString());
        assertEquals(": 6", ((TextView) summary.findViewById(R.id.textViewTotalCancel)).getText().toString());
        assertEquals("Session 2024-25", ((TextView) summary.findViewById(R.id.textViewAdmSession)).getText().toString());
        // The layout with id linearLayout must be hidden once results are shown.
        assertEquals(View.GONE, summary.findViewById(R.id.linearLayout).getVisibility());
    }
}
