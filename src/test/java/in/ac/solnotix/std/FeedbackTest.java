/*
 * Drives the student feedback flow through Robolectric: it opens the subject list from the
 * dashboard menu, opens the first subject's question pages, answers them, and checks what is sent
 * and what is shown. Each test starts from Session.student(). It waits with waitFor until
 * asynchronous replies have filled adapters or labels, and only then binds rows with getView and
 * clicks, so the order is always wait, then bind, then act. Dialogs are read through
 * ShadowDialog's latest dialog, so a check sees only the dialog shown most recently.
 */
package in.ac.solnotix.std;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.std.feedback.FeedbackSubjectActivity;
import in.ac.solnotix.std.feedback.QuestionActivity;
import server.StandInServer;

/** S28 subject and teacher feedback, page by page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Reads a TextView's shown text by id; the cast throws ClassCastException if the id names
     * another kind of view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Blocks until the most recent dialog is a showing AlertDialog, then returns it. A dismissed
     * dialog keeps the wait going, so a call made right after a dismiss waits for the next dialog
     * rather than returning the old one.
     */
    private static AlertDialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for the page; answers the compulsory choice and the suggestion; taps Next. */
    private static void answer(QuestionActivity questions, int page) {
        // The page label is the only sign that the next page has loaded; binding rows earlier
        // would read the previous page's adapter. The "/2" is fixed, so this helper fits only a
        // two-page survey.
        waitFor(() -> ("Page Number " + page + "/2").equals(text(questions, R.id.textViewPageNumber)));
        ListView list = questions.findViewById(R.id.listViewFeedback);
        // Row 0 is taken as the compulsory choice and row 1 as the free-text suggestion. getView
        // with a null convertView binds a fresh row that the list never lays out, so the test
        // relies on the click and the text reaching the adapter's data through that row.
        View choice = list.getAdapter().getView(0, null, list);
        ((RadioGroup) choice.findViewById(R.id.radioGroup)).getChildAt(0).performClick();
        ((EditText) list.getAdapter().getView(1, null, list).findViewById(R.id.editText)).setText("More worked examples");
        // Next checks the page and moves on; on the last page it leads to the Final Submit dialog
        // instead of a third page.
        questions.findViewById(R.id.buttonNext).performClick();
    }

    /**
     * The suggestion holds both '|' and '~', the marks used between fields and between records in
     * the sent data.
     */
    @Test
    public void separatorsInATextAnswerDoNotSplitTheSentRecords() throws Exception {
        DashboardActivity dashboard = Session.student();
        dashboard.onNavItemSelected(Session.menu("std.feedback.FeedbackSubjectActivity"));
        FeedbackSubjectActivity subjects = open(nextStarted(dashboard));
        ListView subjectList = subjects.findViewById(R.id.listViewSubject);
        // The adapter stays null until the subject reply arrives, hence the null check before
        // getCount.
        waitFor(() -> subjectList.getAdapter() != null && subjectList.getAdapter().getCount() == 2);
        subjectList.getAdapter().getView(0, null, subjectList).findViewById(R.id.imageButtonOpenFeedback).performClick();
        QuestionActivity questions = open(nextStarted(subjects));
        waitFor(() -> "Page Number 1/2".equals(text(questions, R.id.textViewPageNumber)));
        ListView list = questions.findViewById(R.id.listViewFeedback);
        ((RadioGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.radioGroup)).getChildAt(0).performClick();
        ((EditText) list.getAdapter().getView(1, null, list).findViewById(R.id.editText)).setText("Slower|more~examples");
        questions.findViewById(R.id.buttonNext).performClick();
        waitFor(() -> "Page Number 2/2".equals(text(questions, R.id.textViewPageNumber)));
        // Seeing page 2 shows that page 1 was posted. Its sbAllotdata string must still split on
        // '~' into exactly two records, and the answer must appear as "Slower more examples"
        // between '|' marks, that is with each separator turned into a space.
        String records = new org.json.JSONObject(StandInServer.lastBody("insertFeedback")).getString("sbAllotdata");
        assertEquals(records, 2, records.split("~").length);
        assertTrue(records, records.contains("|Slower more examples|"));
    }

    @Test
    public void feedbackPagesAreAnsweredAndSent() {
        DashboardActivity dashboard = Session.student();
        dashboard.onNavItemSelected(Session.menu("std.feedback.FeedbackSubjectActivity"));
        FeedbackSubjectActivity subjects = open(nextStarted(dashboard));
        ListView list = subjects.findViewById(R.id.listViewSubject);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Teacher Feedback - Odd Semester 2024", text(subjects, R.id.textViewSurveyName));
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageButtonOpenFeedback).performClick();
        QuestionActivity questions = open(nextStarted(subjects));
        assertEquals("Dr. Anjali Sharma", text(questions, R.id.textViewFacultyName));

        waitFor(() -> "Page Number 1/2".equals(text(questions, R.id.textViewPageNumber)));
        // Next with nothing chosen must raise a dialog naming the compulsory question, instead of
        // moving on.
        questions.findViewById(R.id.buttonNext).performClick();
        assertEquals("This Question is Compulsory:\nThe teacher explains the topics clearly.",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().dismiss();
        // a choice picked, then its row bound again: the other choices are still open
        ListView page = questions.findViewById(R.id.listViewFeedback);
        ((RadioGroup) page.getAdapter().getView(0, null, page).findViewById(R.id.radioGroup)).getChildAt(0).performClick();
        // Binding row 0 again after a choice must leave the question's other radio buttons
        // enabled.
        assertTrue(((RadioGroup) page.getAdapter().getView(0, null, page).findViewById(R.id.radioGroup)).getChildAt(1).isEnabled());

        answer(questions, 1);
        answer(questions, 2);
        AlertDialog confirm = dialog();
        assertEquals("Final Submit", ((TextView) confirm.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Confirming sends the feedback. The wait ends once a dialog other than the confirmation
        // is showing, which is the saved message.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialog() != confirm);
        assertEquals("Your feedback has been saved.", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the saved message must start the subject list activity again.
        assertEquals(FeedbackSubjectActivity.class.getName(), nextStarted(questions).getComponent().getClassName());
    }
}
