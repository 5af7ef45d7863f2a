/*
 * Covers the Download Documents page, which the dashboard hosts as DocumentFragment in its frame
 * layout. Setup waits for the first page of three rows. The download helper taps a row's button,
 * opens the PDFViewActivity intent this starts, and uses the "Please install application" alert as
 * its sign that the file is saved. The tests cover loading more rows when scrolling stops, search
 * by a chosen field, where the file is saved, and handing a .docx to another app through
 * FileProvider.
 */
package in.ac.solnotix.both;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.both.document.DocumentFragment;
import in.ac.solnotix.both.notice.PDFViewActivity;

/** B3 search and download documents, and B2 for a file that another app opens. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {
    private DashboardActivity dashboard;
    private ListView list;

    @Before
    public void openDocuments() {
        dashboard = Session.dashboard();
        dashboard.onNavItemSelected(Session.menu("both.document.DocumentFragment"));
        // The fragment is swapped in after the menu call returns, so the test waits for it before
        // looking up the list. The list has no adapter until the first reply arrives.
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof DocumentFragment);
        list = dashboard.findViewById(R.id.NoOfRecordList);
        waitFor(() -> list.getAdapter() != null && list.getCount() == 3);
    }

    private String text(int position, int id) {
        // Inflates a new row each time, so it shows the adapter's data as it stands now.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Taps Download on a row, opens the viewer it starts and waits until the file is saved. */
    private Intent download(int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.buttonDownload).performClick();
        Intent intent = nextStarted(dashboard);
        open(intent);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Please install application"));
        // The caller gets the intent back so it can read its extras or open it a second time.
        return intent;
    }

    @Test
    public void menuOpensDocumentsThatPageSearchAndDownload() {
        assertEquals("Download Documents", dashboard.getTitle().toString());
        assertEquals("Title : B.Tech Syllabus 2024-25 (Computer Engineering)", text(0, R.id.textViewFileTitle));
        assertEquals("File Name : BTech_CE_Syllabus_2024_25.pdf", text(0, R.id.textViewFileName));
        assertEquals("01/07/2024", text(0, R.id.textViewDate));

        // Calling the list's scroll listener with SCROLL_STATE_IDLE loads the next page, which
        // takes the count from 3 to 4.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getCount() == 4);
        assertEquals("Title : Academic Calendar 2024-25", text(3, R.id.textViewFileTitle));

        ((Spinner) dashboard.findViewById(R.id.spinnerDOCSearchField)).setSelection(2);
        ((EditText) dashboard.findViewById(R.id.editTextSearchText)).setText("Hostel");
        // With spinner position 2 and the text "Hostel", the search narrows the list to one row,
        // and that row is downloaded below.
        dashboard.findViewById(R.id.ButtonSearch).performClick();
        waitFor(() -> list.getCount() == 1);

        Intent intent = download(0);
        assertEquals("notice/pdf/1862", intent.getStringExtra("FileURL"));
        assertEquals("application/pdf", intent.getStringExtra("mimeType"));
        // The file is saved in a folder named by R.string.folder_name under external storage,
        // keeping the name from the row.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + dashboard.getString(R.string.folder_name), "Hostel_Fees_2024.pdf");
        assertTrue(file.isFile());
    }

    @Test
    public void wordDocumentOpensInAnotherAppOrSaysThereIsNone() throws Exception {
        // FileProvider keeps the roots it first read; each test has its own external storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Intent intent = download(1);
        // Opening the viewer a first time makes it start an ACTION_VIEW intent. That intent
        // carries the file's content URI, the .docx MIME type and a read grant.
        Intent view = shadowOf((PDFViewActivity) open(intent)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://in.ac.solnotix.file_provider/external/Download/AksAssignments/Anti_Ragging_Affidavit.docx", String.valueOf(view.getData()));
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
        // when no activity resolves the intent. Opening the intent again then ends in the toast
        // checked below.
        shadowOf(dashboard.getApplication()).checkActivities(true);
        open(intent);
        assertEquals("Software not found for open .docx File", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFieldWithoutTextAsksForAValue() {
        ((Spinner) dashboard.findViewById(R.id.spinnerDOCSearchField)).setSelection(1);
        // Searching with an empty value only shows the toast; no search runs, and the first page's
        // three rows stay.
        dashboard.findViewById(R.id.ButtonSearch).performClick();
        assertEquals("Please enter value", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getCount());
    }
}
