/*
 * Covers the event photo screens. Before each test the album screen is opened from the dashboard
 * menu, and the screen then shows its own search dialog. search reuses whatever dialog is latest,
 * waits for the event spinner to fill, picks an entry and presses Search. album searches a known
 * event and waits for its three photos. fullScreen taps a photo and opens the pager activity this
 * starts, and page finds a pager child by the file name it shows. The spinner property is set
 * before every test and cleared after it.
 */
package in.ac.solnotix.both;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.both.event.EventImagePagerActivity;
import in.ac.solnotix.both.event.EventImageViewerActivity;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.custom.ZoomImageView;
import server.StandInServer;

/** B4 browse event albums, B5 view the photos full-screen, B6 download a photo. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {
    /**
     * Downloads are confirmed by this exact toast. Waits compare with equals, so a toast with
     * different text does not end them.
     */
    private static final String DOWNLOADED = "Your Image is Downloaded in AKSData Folder.";
    private EventImageViewerActivity albums;
    private GridView grid;

    @Before
    public void openEventPhotos() {
        // As on a device, a spinner tells its listener of a selection only when it changes (the
        // screen sets the selection again from its listener).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        DashboardActivity dashboard = Session.dashboard();
        dashboard.onNavItemSelected(Session.menu("both.event.EventImageViewerActivity"));
        albums = open(nextStarted(dashboard));
        grid = albums.findViewById(R.id.gridVewListEventImage);
    }

    @After
    public void spinnersAsBefore() {
        // Clears the property so later tests in the same JVM get Robolectric's default spinner
        // behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** In the search dialog that is open, waits for this year's events, picks one and taps Search. */
    private AlertDialog search(int position) {
        // Relies on the search dialog being the latest dialog. The screen shows it on opening, and
        // tapping the fab shows it again.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner events = dialog.findViewById(R.id.spinnerevent);
        // The spinner holds four entries. Position 0 is the one that asks for an event, as
        // searchWithoutAnEventAsksForOne shows.
        waitFor(() -> events.getCount() == 4);
        events.setSelection(position);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog is returned so callers can check whether the search closed it; it stays open
        // when no event is chosen.
        return dialog;
    }

    private String text(int id) {
        return ((TextView) albums.findViewById(id)).getText().toString();
    }

    /** Finds the events, searches TechnoVision and waits for its three photos. */
    private void album() {
        search(2);
        waitFor(() -> grid.getAdapter() != null && grid.getCount() == 3);
    }

    /** Taps a photo of the album and opens the pager it starts. */
    private EventImagePagerActivity fullScreen(int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.imageViewEventImage).performClick();
        Intent intent = nextStarted(albums);
        // The -1 default makes a missing "position" extra fail the check instead of passing as 0.
        assertEquals(position, intent.getIntExtra("position", -1));
        return open(intent);
    }

    private static View page(EventImagePagerActivity pager, String name) {
        ViewPager viewPager = pager.findViewById(R.id.viewPagerImages);
        // Only the pages ViewPager keeps attached are searched, which are the current page and its
        // neighbours within the offscreen limit. A photo further away is not found and raises the
        // AssertionError.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.textviewimagename)).getText().toString().equals(name)) {
                return page;
            }
        }
        throw new AssertionError("no page " + name);
    }

    @Test
    public void menuOpensEventPhotosThatShowAnEventsAlbum() {
        // A search at position 2 closes the dialog, and the album's details fill in once the
        // replies arrive.
        assertFalse(search(2).isShowing());
        waitFor(() -> grid.getCount() == 3);
        waitFor(() -> text(R.id.textvieweventname).equals(": TechnoVision - National Tech Fest"));
        assertEquals(": 14-Feb-2024 at 09:30 AM  To  16-Feb-2024 at 05:00 PM", text(R.id.textvieweventdate));
        assertEquals(": Main Auditorium, Block A", text(R.id.textvieweventvenue));
        assertEquals(": 3", text(R.id.textviewtotaleventimages));

        albums.findViewById(R.id.fabEventImage).performClick();
        search(3);
        Session.settle();
        assertEquals(3, grid.getCount());
    }

    @Test
    public void searchWithoutAnEventAsksForOne() {
        AlertDialog dialog = search(0);
        assertEquals("Please Select Event", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void refusedSearchKeepsTheShownEventForRefresh() throws Exception {
        album();
        albums.findViewById(R.id.fabEventImage).performClick();
        // After an album is shown, the dialog is opened again and cancelled without choosing. The
        // refresh must still reload the event shown before, which the last SelectEventDetail query
        // proves.
        search(0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        SwipeRefreshLayout refresh = albums.findViewById(R.id.swipRefreshLayoutevent);
        // SwipeRefreshLayout only calls its listener after a user's pull, so the private listener
        // is read by reflection and called directly. getDeclaredField throws if the field name
        // differs.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Session.settle();
        assertEquals("EventID=318", StandInServer.lastQuery("SelectEventDetail"));
    }

    @Test
    public void eventTheServerRefusesSaysNoImagesAndTheNextEventShows() {
        Spinner events = ShadowDialog.getLatestDialog().findViewById(R.id.spinnerevent);
        // The test waits for the event list before refusing, so only the image request that
        // follows fails.
        waitFor(() -> events.getCount() == 4);
        Session.refusing();
        search(1);
        waitFor(() -> "Not found: gone/SelectEventImageListwithPaging".equals(ShadowToast.getTextOfLatestToast()));
        // A refused album shows the no-image message in place of the hidden event details.
        assertEquals(albums.getString(R.string.event_no_image_found_message), text(R.id.textviewmessage));
        assertEquals(View.GONE, albums.findViewById(R.id.linearLayouteventdetail).getVisibility());

        // Restoring the stored address and searching again brings the details back into view.
        new SqLite(albums).setValues("API", albums.getString(R.string.api));
        albums.findViewById(R.id.fabEventImage).performClick();
        album();
        assertEquals(View.VISIBLE, albums.findViewById(R.id.linearLayouteventdetail).getVisibility());
    }

    @Test
    public void tappedPhotoOpensFullScreenAtItsPlace() {
        album();
        EventImagePagerActivity pager = fullScreen(1);
        // The pager opens at the tapped photo, position 1, whose page shows Robotics_Arena.png.
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewPagerImages)).getCurrentItem());
        ZoomImageView zoom = page(pager, "Robotics_Arena.png").findViewById(R.id.zoomImageView);
        // The image loads after the page is built, so the test waits for a drawable instead of
        // checking at once.
        waitFor(() -> zoom.getDrawable() != null);
    }

    @Test
    public void photoTheServerRefusesShowsTheError() {
        album();
        // refusing() returns the address now in use. The toast from the failed load begins with
        // that address plus "event/image?path=".
        String api = Session.refusing();
        fullScreen(0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(api + "event/image?path="));
    }

    @Test
    public void photoDownloadsToAKSDataFromTheAlbumAndFullScreen() throws Exception {
        album();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageButtonDownload).performClick();
        waitFor(() -> DOWNLOADED.equals(ShadowToast.getTextOfLatestToast()));
        byte[] png = Files.readAllBytes(Paths.get(System.getProperty("standin.data", StandInServer.DEFAULT_DATA), "event/image.png"));
        File folder = new File(Environment.getExternalStorageDirectory(), "AKSData");
        assertArrayEquals(png, Files.readAllBytes(new File(folder, "Inauguration_Lamp_Lighting.png").toPath()));

        EventImagePagerActivity pager = fullScreen(2);
        // Clears the toast from the first download; otherwise the next wait would end at once on
        // the same text.
        ShadowToast.reset();
        page(pager, "Prize_Distribution.png").findViewById(R.id.imageButtondownload).performClick();
        waitFor(() -> DOWNLOADED.equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(png, Files.readAllBytes(new File(folder, "Prize_Distribution.png").toPath()));
    }
}
