/*
 * Drives the notice list shown in the dashboard's frame and the screens that open a notice's file.
 * notices first waits for a NoticeFragment to occupy the frame and then for the row count, because
 * the fragment and its rows arrive at different times. Paging gives the list's scroll listener the
 * idle state, and search goes through the dashboard's SearchView. Refresh calls the
 * SwipeRefreshLayout listener, read by reflection. A notice's View button starts PDFViewActivity,
 * which for one notice hands over to ImageViewActivity and for another saves the file and then
 * asks for a PDF reader.
 */
package in.ac.solnotix.both;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.both.notice.ImageViewActivity;
import in.ac.solnotix.both.notice.NoticeFragment;
import in.ac.solnotix.both.notice.PDFViewActivity;
import in.ac.solnotix.custom.ZoomImageView;

/** B1 read notices, B2 open a notice's file. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    private DashboardActivity dashboard;

    @Before
    public void signIn() {
        dashboard = Session.dashboard();
    }

    /** Waits for the notice list in the dashboard's frame to hold that many rows. */
    private ListView notices(int rows) {
        // The fragment is swapped in only after the tap or menu selection, so looking it up too
        // early would find another fragment or none.
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof NoticeFragment);
        // requireView throws if the fragment has no view yet, and the first wait rules that out.
        ListView list = dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout).requireView().findViewById(R.id.listView);
        waitFor(() -> list.getCount() == rows);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void scrollToEnd(ListView list) {
        // Stands in for the end of a scroll. The listener takes the idle state as its cue to ask
        // for the next page, as the row counts in the paging tests show.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps the View button of a notice and returns the intent it starts. */
    private Intent view(ListView list, int position) {
        // The button in a freshly built row still runs the click handler that the adapter attached
        // to it.
        list.getAdapter().getView(position, null, list).findViewById(R.id.buttonView).performClick();
        return nextStarted(dashboard);
    }

    @Test
    public void menuOpensNoticesThatSearchRefreshAndPage() throws Exception {
        dashboard.onNavItemSelected(Session.menu("both.notice.NoticeFragment"));
        ListView list = notices(3);
        assertEquals("Notices", dashboard.getTitle().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("End Semester Examination Schedule - Nov/Dec 2024", text(row, R.id.textViewName));
        assertEquals("28 Oct 2024 11:20:05", text(row, R.id.textViewPublishDate));

        SearchView search = dashboard.findViewById(R.id.searchView);
        // Passing true submits the query, and the list shrinks to its one match.
        search.setQuery("Scholarship", true);
        waitFor(() -> list.getCount() == 1);
        assertEquals("Scholarship Form Submission - Last Date 15 November", text(list.getAdapter().getView(0, null, list), R.id.textViewName));

        SwipeRefreshLayout refresh = dashboard.findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout has no public call that fires its listener, so the private mListener
        // field is read and invoked as a pull-down would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> list.getCount() == 3);
        // The refresh brings back the first page of three and also empties the search box.
        assertEquals("", search.getQuery().toString());

        scrollToEnd(list);
        // The second page adds two notices, five in all.
        waitFor(() -> list.getCount() == 5);
        assertEquals("Library Timings during Examinations", text(list.getAdapter().getView(4, null, list), R.id.textViewName));
    }

    @Test
    public void pagingStopsAtTheEndOfTheNotices() {
        dashboard.onNavItemSelected(Session.menu("both.notice.NoticeFragment"));
        ListView list = notices(3);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 5);
        scrollToEnd(list); // page 3 is empty: the end
        // Each empty-page request is left to finish before the next scroll. The count stays at
        // five across both scrolls, so paging stops once it reaches the end.
        Session.settle();
        scrollToEnd(list);
        Session.settle();
        assertEquals(5, list.getCount());
    }

    @Test
    public void typedQueryIsNotSearchedUntilSubmitted() {
        dashboard.findViewById(R.id.frameLayoutNotification).performClick();
        ListView list = notices(3);
        ((SearchView) dashboard.findViewById(R.id.searchView)).setQuery("Scholarship", false);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 5);
        assertEquals("Library Timings during Examinations", text(list.getAdapter().getView(4, null, list), R.id.textViewName));
    }

    @Test
    public void bellOpensNotices() {
        dashboard.findViewById(R.id.frameLayoutNotification).performClick();
        notices(3);
    }

    @Test
    public void searchNeedsTwoCharacters() {
        dashboard.findViewById(R.id.frameLayoutNotification).performClick();
        ListView list = notices(3);
        ((SearchView) dashboard.findViewById(R.id.searchView)).setQuery("S", true);
        // A single character is refused with a toast, and the list keeps its three rows.
        assertEquals("Please enter at least two character.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getCount());
    }

    @Test
    public void searchWithoutMatchesSaysNoData() {
        dashboard.findViewById(R.id.frameLayoutNotification).performClick();
        ListView list = notices(3);
        ((SearchView) dashboard.findViewById(R.id.searchView)).setQuery("Convocation", true);
        // Waits for the toast, because the empty result arrives only after the search request
        // returns.
        waitFor(() -> "No data !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getCount());
    }

    @Test
    public void noticeImageOpensInTheZoomView() {
        dashboard.findViewById(R.id.frameLayoutNotification).performClick();
        Intent intent = view(notices(3), 1);
        // Row 1 carries a relative file path in the FileURL extra.
        assertEquals("notice/pdf/2738", intent.getStringExtra("FileURL"));
        PDFViewActivity pdf = open(intent);
        // For this notice the PDF screen finishes straight away and starts the image viewer in its
        // place.
        assertTrue(pdf.isFinishing());
        ImageViewActivity image = open(nextStarted(pdf));
        ZoomImageView zoom = image.findViewById(R.id.zoomImageView);
        // The bitmap reaches the zoom view only after the screen has opened. The progress dialog
        // must be closed by the time it is set.
        waitFor(() -> zoom.getDrawable() instanceof BitmapDrawable);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void imageTheServerRefusesShowsTheError() {
        dashboard.findViewById(R.id.frameLayoutNotification).performClick();
        ListView list = notices(3);
        // refusing returns the api base, and the refused image's toast is that base followed by
        // the notice's path.
        String api = Session.refusing();
        // Opens the PDF screen and then the image screen it starts, one after the other.
        ImageViewActivity image = open(nextStarted(open(view(list, 1))));
        waitFor(() -> (api + "notice/pdf/2738").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, ((ZoomImageView) image.findViewById(R.id.zoomImageView)).getDrawable());
    }

    @Test
    public void noticePdfDownloadsToTheViewersFolderThenOpensInTheViewer() throws Exception {
        dashboard.findViewById(R.id.frameLayoutNotification).performClick();
        Intent intent = view(notices(3), 0);
        PDFViewActivity pdf = open(intent);
        // The file is expected in the external storage folder named by folder_name, under the
        // notice's own file name.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + pdf.getString(R.string.folder_name), "EndSem_Schedule_NovDec2024.pdf");
        // No app here reads PDF files: DownloadDocument says so once the file is saved.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Please install application to read file"));
        // The saved bytes begin with the PDF header, which shows the download wrote the file's
        // body.
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("%PDF-1.4"));

        // Opening the same intent a second time shows the tour layout.
        PDFViewActivity again = open(intent);
        assertEquals(View.VISIBLE, again.findViewById(R.id.linearLayoutTour).getVisibility());
    }
}
