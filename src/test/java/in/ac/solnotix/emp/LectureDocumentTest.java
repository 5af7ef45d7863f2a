/*
 * Robolectric tests of the documents tab on the topic resources screen: listing documents, adding
 * a web link, uploading notes, and the count shown when the server refuses. Each test signs in,
 * turns on real spinner behaviour with LectureVideoTest.realSpinners(true), and launches
 * TopicResourcesActivity with a topic id, subject code and topic name as extras. The upload goes
 * through LectureVideoTest.upload, and its effect is checked by counting the files in the
 * "documents" folder before and after.
 */
package in.ac.solnotix.emp;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.emp.attendance.TopicResourcesActivity;

/** E10 a topic's documents and web links. */
@RunWith(RobolectricTestRunner.class)
public class LectureDocumentTest {

    /**
     * Runs after every test, failing ones included, so real spinners stay switched off for other
     * test classes.
     */
    @After
    public void plainSpinners() {
        LectureVideoTest.realSpinners(false);
    }

    @Test
    public void documentsListLinkIsAddedAndNotesUploaded() throws Exception {
        Session.dashboard();
        LectureVideoTest.realSpinners(true);
        // Built with a controller rather than open so the test can later pause and resume this
        // same activity.
        ActivityController<TopicResourcesActivity> screen = Robolectric.buildActivity(TopicResourcesActivity.class, new Intent(RuntimeEnvironment.getApplication(), TopicResourcesActivity.class)
                .putExtra("TopicID", 88231).putExtra("CrsSubjectCode", "CS301").putExtra("TopicName", "Normalization")).setup();
        TopicResourcesActivity resources = screen.get();
        ((TabLayout) resources.findViewById(R.id.tablayout)).getTabAt(1).select();
        // The documents tab's views exist only after tab 1 is selected and its page is created,
        // hence waiting for the list view itself.
        waitFor(() -> resources.findViewById(R.id.listViewPublishPDF) != null);
        ListView list = resources.findViewById(R.id.listViewPublishPDF);
        // Three documents are expected, matching the total text checked next.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("Total Documents : 3", ((TextView) resources.findViewById(R.id.textViewNoofdocs)).getText().toString());
        // Row 2 shows its category in parentheses.
        assertEquals("(Notes)", ((TextView) LectureVideoTest.row(list, 2).findViewById(R.id.textViewvidecategory)).getText().toString());

        resources.findViewById(R.id.btnUploadPDF).performClick();
        // Uploading before a category is chosen is refused with this toast.
        waitForToast("Select any one Category");

        Spinner category = resources.findViewById(R.id.spinnerCategory);
        // With category 3 chosen, the link button checks its text: empty gives "Paste Link", and
        // plain words such as "normal forms" give "Paste Valid Link".
        category.setSelection(3);
        waitFor(() -> category.getSelectedItemPosition() == 3);
        EditText link = resources.findViewById(R.id.editTextLink);
        resources.findViewById(R.id.btnSubmitLink).performClick();
        waitForToast("Paste Link");
        link.setText("normal forms");
        resources.findViewById(R.id.btnSubmitLink).performClick();
        waitForToast("Paste Valid Link");
        // a web address (a dotted host: localhost is no web URL) of a page that answers: the
        // stand-in's notice list
        link.setText("http://127.0.0.1:" + android.net.Uri.parse(new SqLite(resources).getValues("API")).getPort() + "/notice");
        ((EditText) resources.findViewById(R.id.editTextLinkDetail)).setText("Notices of the department");
        // The port comes from the API address saved in SqLite, so the link points at the server
        // the app already talks to.
        resources.findViewById(R.id.btnSubmitLink).performClick();
        waitForToast("Link Inserted Successfully");
        // back on the screen the category is the placeholder again, and no link can be sent
        screen.pause().resume();
        waitFor(() -> resources.findViewById(R.id.linearLayoutLink).getVisibility() == View.GONE);
        assertEquals(View.GONE, resources.findViewById(R.id.btnSubmitLink).getVisibility());

        // With category 1 the upload button starts the upload screen, with flag "D" and category
        // "Notes" as extras.
        category.setSelection(1);
        waitFor(() -> category.getSelectedItemPosition() == 1);
        resources.findViewById(R.id.btnUploadPDF).performClick();
        Intent upload = nextStarted(resources);
        assertEquals("D", upload.getStringExtra("flag"));
        assertEquals("Notes", upload.getStringExtra("flagcategory"));
        // Counting before and after makes the check hold whatever the folder already contains.
        int before = LectureVideoTest.ftpFiles("documents", null).size();
        LectureVideoTest.upload(upload, "normalization-notes.pdf", "Normalization notes (unit 3)");
        assertEquals(before + 1, LectureVideoTest.ftpFiles("documents", null).size());
    }

    @Test
    public void refusedDocumentsCountNone() {
        Session.dashboard();
        LectureVideoTest.realSpinners(true);
        // Session.refusing makes the requests that follow fail; the tab then shows a zero count
        // and the list gets no adapter.
        Session.refusing();
        TopicResourcesActivity resources = open(new Intent(RuntimeEnvironment.getApplication(), TopicResourcesActivity.class)
                .putExtra("TopicID", 88231).putExtra("CrsSubjectCode", "CS301").putExtra("TopicName", "Normalization"));
        ((TabLayout) resources.findViewById(R.id.tablayout)).getTabAt(1).select();
        // The count view appears only once the tab's page exists, so the wait checks for the view
        // before reading its text.
        waitFor(() -> resources.findViewById(R.id.textViewNoofdocs) != null
                && "Total Documents : 0".contentEquals(((TextView) resources.findViewById(R.id.textViewNoofdocs)).getText()));
        assertEquals(null, ((ListView) resources.findViewById(R.id.listViewPublishPDF)).getAdapter());
    }
}
