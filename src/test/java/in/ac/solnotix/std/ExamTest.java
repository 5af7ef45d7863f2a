/*
 * Covers the student examination features: the exam form and its validation, form history, the
 * admit card with its PDF download, results with revaluation, and the exam fee with payment. A
 * screen is reached either by a menu item that swaps the dashboard's frame fragment, which screen
 * matches by full class name, or by one that starts an activity, which open builds from the next
 * started intent. The list helpers wait for an exact row count and then inflate rows from the
 * adapter, and the dialog helpers work on the newest dialog. A static payment flag that one test
 * sets is reset after every test.
 */
package in.ac.solnotix.std;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.paytm.pgsdk.PaytmPaid;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.std.exam.ActiveOnlineFormActivity;
import in.ac.solnotix.std.exam.AdmitCardActivity;
import in.ac.solnotix.std.exam.ExamDashboardFragment;
import in.ac.solnotix.std.exam.ExamFeeActivity;
import in.ac.solnotix.std.exam.OnlineFormFragment;
import in.ac.solnotix.std.exam.PGResponseActivity;
import in.ac.solnotix.both.notice.PDFViewActivity;

/** S20 exam form, S21 its history, S22 admit card, S23 results, S24 revaluation, S25 exam fee. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {
    private DashboardActivity dashboard;

    @Before
    public void signIn() {
        dashboard = Session.student();
    }

    /**
     * Runs after every test so that a paid outcome set by one test cannot carry into the next.
     */
    @After
    public void unpaid() {
        PaytmPaid.set(false);
    }

    private Fragment screen(String activityName) {
        dashboard.onNavItemSelected(Session.menu(activityName));
        // Menu keys are relative to the app package, so the fragment's class name is rebuilt with
        // the package prefix before comparing.
        String name = "in.ac.solnotix." + activityName;
        waitFor(() -> {
            Fragment f = dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            // Requires both the matching class and a created view, so that callers can safely call
            // requireView.
            return f != null && f.getClass().getName().equals(name) && f.getView() != null;
        });
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private static ListView list(View parent, int id, int rows) {
        ListView list = parent.findViewById(id);
        // Requires the exact count rather than a minimum, so a list with extra rows also keeps the
        // wait from passing.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static View row(ListView list, int position) {
        // Passing a null convertView makes each call inflate a new row view, so clicks on it reach
        // that view's listeners and not a visible child.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        // Activities and dialogs are searched through their decor view.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    private static AlertDialog dialog() {
        // Accepts only an AlertDialog that is showing; any other newest dialog, or a dismissed
        // alert, keeps the wait going.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        // The title lives in appcompat's alertTitle view, not in the message view.
        return text(dialog, androidx.appcompat.R.id.alertTitle);
    }

    private static void ok() {
        // Confirms whichever AlertDialog is newest and showing, waiting for one first.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Opens the first form from the Form tab of the examination screen. */
    private ActiveOnlineFormActivity firstForm() {
        ExamDashboardFragment exams = (ExamDashboardFragment) screen("std.exam.ExamDashboardFragment");
        TabLayout tabs = exams.requireView().findViewById(R.id.tab_layout);
        // The exam screen has four tabs with TimeTable third, and the pager starts on item 0.
        assertEquals(4, tabs.getTabCount());
        assertEquals("TimeTable", tabs.getTabAt(2).getText().toString());
        assertEquals(0, ((ViewPager) exams.requireView().findViewById(R.id.viewPager)).getCurrentItem());
        waitFor(() -> exams.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OnlineFormFragment && f.getView() != null));
        // The form list is read from the first online form child, which the wait above has seen
        // with a view.
        Fragment form = exams.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof OnlineFormFragment).findFirst().get();
        ListView forms = list(form.requireView(), R.id.listView, 2);
        View row = row(forms, 0);
        assertEquals("Examination Form [ Regular ]", text(row, R.id.textViewFormName));
        // The first row's action button starts the form activity from the dashboard.
        row.findViewById(R.id.buttonAction).performClick();
        ActiveOnlineFormActivity activity = open(nextStarted(dashboard));
        // The form counts as loaded once its subject list has an adapter.
        waitFor(() -> ((ListView) activity.findViewById(R.id.listViewSubject)).getAdapter() != null);
        return activity;
    }

    private static void tick(ActiveOnlineFormActivity form, int subject) {
        ListView subjects = form.findViewById(R.id.listViewSubject);
        // The click lands on a freshly inflated row's checkbox, so it acts through whatever
        // listener the adapter bound to that view.
        row(subjects, subject).findViewById(R.id.checkboxSubject).performClick();
    }

    @Test
    public void examFormIsFilledAndSubmittedThenTheFeeOpens() {
        ActiveOnlineFormActivity form = firstForm();
        // The examinee name and course come filled in from the loaded form.
        assertEquals("RAHUL VERMA", text(form, R.id.textViewNameOfExaminee));
        assertEquals("B.Tech [Computer Science]", text(form, R.id.textViewCourse));
        tick(form, 0);
        tick(form, 1);
        ((Spinner) form.findViewById(R.id.spinnerLanguage)).setSelection(1);
        ((EditText) form.findViewById(R.id.editTextEmail)).setText("rahul.verma@student.example");
        form.findViewById(R.id.checkBoxTermsAndCondition).performClick();
        form.findViewById(R.id.buttonSave).performClick();
        // The first OK answers a confirmation alert, and the submission result then arrives as a
        // second alert.
        ok();
        waitFor(() -> "SuccessFully Submit".equals(title(dialog())));
        assertEquals("Your examination form has been submitted.", text(dialog(), android.R.id.message));
        ok();
        // Confirming the success alert moves on to the fee activity.
        assertEquals(ExamFeeActivity.class.getName(), nextStarted(form).getComponent().getClassName());
    }

    @Test
    public void examFormShowsAllItsSubjects() {
        ActiveOnlineFormActivity form = firstForm();
        ListView subjects = form.findViewById(R.id.listViewSubject);
        // The window width is read once and used as the right-hand bound for every row.
        int width = form.getWindow().getDecorView().getWidth();
        // Every adapter row must be laid out as a child at the same time, so all subjects show
        // without scrolling.
        waitFor(() -> subjects.getChildCount() == subjects.getAdapter().getCount());
        for (int i = 0; i < subjects.getChildCount(); i++) {
            View row = subjects.getChildAt(i);
            assertTrue(row.getHeight() > 0 && row.getLeft() >= 0 && row.getRight() <= width);
        }
    }

    @Test
    public void examFormChecksDeclarationSubjectsLanguageAndEmail() {
        ActiveOnlineFormActivity form = firstForm();
        View save = form.findViewById(R.id.buttonSave);
        // The checks run in order: declaration, then subjects, then a confirmation alert, then
        // language and email.
        save.performClick();
        assertEquals("Please check declaration checkbox.", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.checkBoxTermsAndCondition).performClick();
        save.performClick();
        assertEquals("Please Select Proper Subject", ShadowToast.getTextOfLatestToast());
        tick(form, 0);
        save.performClick();
        // Language and email are checked only after this alert is confirmed.
        ok();
        waitForToast("Please Select Language");
        ((Spinner) form.findViewById(R.id.spinnerLanguage)).setSelection(2);
        save.performClick();
        ok();
        waitForToast("Enter Correct Email");
    }

    @Test
    public void refusedFormDetailIsShownThenTheFormCloses() {
        Fragment form = screen("std.exam.OnlineFormFragment");
        ListView forms = list(form.requireView(), R.id.listView, 2);
        // Refusal is turned on after the list has loaded, so only the detail request is refused.
        Session.refusing();
        row(forms, 0).findViewById(R.id.buttonAction).performClick();
        ActiveOnlineFormActivity activity = open(nextStarted(dashboard));
        waitFor(() -> "Not found: gone/onlineformDetail".equals(text(dialog(), android.R.id.message)));
        ok();
        // Confirming the error alert closes the form activity.
        waitFor(activity::isFinishing);
    }

    @Test
    public void historyShowsAFormsDetailAndReopensAnIncompleteForm() {
        Fragment history = screen("std.exam.HistoryFragment");
        ListView forms = list(history.requireView(), R.id.listView, 2);
        row(forms, 0).findViewById(R.id.buttonDetail).performClick();
        // The detail dialog can show before its data; the wait holds until the organisation text
        // is filled.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtOrg) != null
                && "Solnotix Institute of Technology".equals(text(ShadowDialog.getLatestDialog(), R.id.txtOrg)));
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Examination Form Detail", text(detail, R.id.txtViewTitle));
        assertEquals(2, ((ListView) detail.findViewById(R.id.listView)).getAdapter().getCount());
        detail.dismiss();

        // The second history entry reopens the form as an activity instead of a dialog, and passes
        // its form id as an extra.
        row(forms, 1).findViewById(R.id.buttonDetail).performClick();
        Intent reopen = nextStarted(dashboard);
        assertEquals("77164", reopen.getStringExtra("ExmFormID"));
        ActiveOnlineFormActivity form = open(reopen);
        assertEquals("B.Tech Supplementary-Dec 2024-Main", text(form, R.id.textViewExamination));
        // The student code is waited for, unlike the examination name, which is read straight
        // away.
        waitFor(() -> "STU21CS045".equals(text(form, R.id.textViewStudentCode)));
    }

    @Test
    public void admitCardShowsAndItsPdfDownloads() throws Exception {
        Fragment timetable = screen("std.exam.AdmitCardFragment");
        ListView cards = list(timetable.requireView(), R.id.listView, 2);
        View row = row(cards, 0);
        assertEquals("Regular, 7 Semester", text(row, R.id.textViewSemester));
        // The download icon opens the admit card activity.
        row.findViewById(R.id.imageViewDownload).performClick();
        AdmitCardActivity card = open(nextStarted(dashboard));
        waitFor(() -> "Rahul Verma".equals(text(card, R.id.textViewCandidateName)));
        ListView papers = list(card.getWindow().getDecorView(), R.id.expendListViewPapers, 2);
        // A paper with no date shows N/A.
        assertEquals("N/A", text(row(papers, 1), R.id.textViewDate));
        card.findViewById(R.id.buttonDownload).performClick();
        Intent pdfIntent = nextStarted(card);
        // The viewer gets a relative path built from two ids, and the same two ids name the saved
        // file.
        assertEquals("timetable/download/77120/55310", pdfIntent.getStringExtra("FileURL"));
        PDFViewActivity pdf = open(pdfIntent);
        // The file is saved under the app's folder_name in external storage.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + pdf.getString(R.string.folder_name), "ExaminationAdmitCard_77120_55310.pdf");
        // With no PDF reader installed, the viewer shows an install prompt; the file is read only
        // after that prompt appears.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Please install application to read file"));
        // %PDF-1.4 is the standard PDF header, so the saved bytes must begin as a PDF.
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("%PDF-1.4"));
    }

    @Test
    public void resultsASemestersDetailAndTheRevaluation() {
        Fragment result = screen("std.exam.ResultFragment");
        ListView results = list(result.requireView(), R.id.listViewResult, 2);
        View row = row(results, 0);
        assertEquals("SGPA", text(row, R.id.txtSGPAHead));
        assertEquals("8.12", text(row, R.id.txtSGPA));
        row.findViewById(R.id.txtDetail).performClick();
        // The semester dialog is recognised by its result frame view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.frameLayoutResult) != null);
        Dialog semester = ShadowDialog.getLatestDialog();
        ListView subjects = list(semester.getWindow().getDecorView(), R.id.listView, 2);
        assertEquals("Computer Networks", text(row(subjects, 0), R.id.txtSubjectName));
        semester.dismiss();

        ListView revaluations = list(result.requireView(), R.id.listViewRevaluation, 1);
        // The colon separator is stripped so that only the status word is compared.
        assertEquals("Changed", text(row(revaluations, 0), R.id.textViewStatus).replace(": ", ""));
        row(revaluations, 0).findViewById(R.id.buttonDetail).performClick();
        // The newest dialog must differ from the dismissed semester dialog, which could otherwise
        // still be the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != semester && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
        ListView changes = list(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.listView, 1);
        assertEquals("C", text(row(changes, 0), R.id.textViewSubjectNewGrade));
    }

    /** Opens the exam fee screen and waits for the fees and the Pay button. */
    private ExamFeeActivity fees() {
        dashboard.onNavItemSelected(Session.menu("std.exam.ExamFeeActivity"));
        ExamFeeActivity fee = open(nextStarted(dashboard));
        list(fee.getWindow().getDecorView(), R.id.listView, 2);
        // Pay stays hidden until the fees load, so the wait covers that as well.
        waitFor(() -> fee.findViewById(R.id.buttonPay).getVisibility() == View.VISIBLE);
        return fee;
    }

    private static void payFirstFee(ExamFeeActivity fee) {
        ListView fees = fee.findViewById(R.id.listView);
        row(fees, 0).findViewById(R.id.checkbox).performClick();
        assertEquals("Selected Total Fee : ₹ 1800.00", text(fee, R.id.textViewTotal));
        fee.findViewById(R.id.buttonPay).performClick();
        // Pay asks for confirmation in an alert titled with the selected total.
        assertEquals("Total Fee 1800.00", title(dialog()));
        ok();
    }

    @Test
    public void feeNeedsAChoiceAndThePaymentStandInAnswersUnpaid() {
        ExamFeeActivity fee = fees();
        assertEquals("Rahul Verma", text(fee, R.id.textViewStudentName));
        fee.findViewById(R.id.buttonPay).performClick();
        // With nothing ticked, Pay refuses at once with a toast and opens no dialog.
        assertEquals("Amount Not Payable.", ShadowToast.getTextOfLatestToast());
        payFirstFee(fee);
        // With the payment flag left false, the payment reports failure.
        waitForToast("Payment failed,Try after sometimes");
    }

    /** A row shows its fee's amount; the amount typed there is what the fee pays and the total counts. */
    @Test
    public void aTypedAmountIsWhatTheFeePays() {
        ExamFeeActivity fee = fees();
        ListView fees = fee.findViewById(R.id.listView);
        View first = row(fees, 0);
        EditText amount = first.findViewById(R.id.editTextBalAmount);
        // The amount field is prefilled from the fee and printed as a double, so 1800 shows as
        // 1800.0.
        assertEquals("1800.0", amount.getText().toString());
        amount.setText("1000");
        first.findViewById(R.id.checkbox).performClick();
        assertEquals("Selected Total Fee : ₹ 1000.00", text(fee, R.id.textViewTotal));
        // Binds position 1 into the first row's view, as list recycling would; the same EditText
        // now shows row 1's 250.0, yet the total stays 1000.00, so rebinding a recycled row does
        // not change the selected sum.
        fees.getAdapter().getView(1, first, fees);
        assertEquals("250.0", amount.getText().toString());
        assertEquals("Selected Total Fee : ₹ 1000.00", text(fee, R.id.textViewTotal));
    }

    @Test
    public void paidFeeShowsTheReceipt() {
        // Set before the fee screen opens and reset by the @After method.
        PaytmPaid.set(true);
        ExamFeeActivity fee = fees();
        payFirstFee(fee);
        Intent receiptIntent = nextStarted(fee);
        // A paid outcome leads to the receipt activity, with the response message passed as an
        // extra.
        assertEquals(PGResponseActivity.class.getName(), receiptIntent.getComponent().getClassName());
        assertEquals("Txn Success", receiptIntent.getStringExtra("RespMsg"));
        PGResponseActivity receipt = open(receiptIntent);
        assertEquals("TXN_SUCCESS", text(receipt, R.id.textViewMessageSTATUS));
        assertEquals("2050", text(receipt, R.id.textViewMessageAmount));
        waitForToast("Payment Successfull");
    }
}
