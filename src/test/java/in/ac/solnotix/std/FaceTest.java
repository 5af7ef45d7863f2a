/*
 * Tests face-based attendance marking and its record list, feeding the app a GPS fix and a camera
 * result the way the platform would deliver them. Before sign-in, the location permission is
 * granted and the GPS provider enabled, so the face screen can request fixes as soon as it opens.
 * Each test opens the screen from the menu, delivers a real or mock fix through fix, and then
 * answers the camera request that Save starts. The test writes the photo file itself, since no
 * camera app runs.
 */
package in.ac.solnotix.std;

import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.std.face.FaceFragment;
import in.ac.solnotix.std.face.FaceList;

/** S26 mark face attendance (camera result and GPS fix as the host gives them), S27 its records. */
@RunWith(RobolectricTestRunner.class)
public class FaceTest {
    private DashboardActivity dashboard;
    /**
     * Shared with fix, which pushes simulated locations through this manager.
     */
    private LocationManager locations;

    @Before
    public void signIn() {
        // Granted before the dashboard exists, so the screen's first location request is already
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        dashboard = Session.student();
    }

    private Fragment shown(Class<?> type) {
        // Matches the frame's fragment by class and waits until its view exists.
        waitFor(() -> type.isInstance(dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout))
                && dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView() != null);
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void fix(boolean mock) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(22.6213);
        location.setLongitude(75.6792);
        // Both timestamps are set to now, so the fix is current when it is delivered.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        // The mock flag is the only thing that separates the two cases the tests deliver.
        location.setMock(mock);
        shadowOf(locations).simulateLocation(location);
    }

    @Test
    public void attendanceIsMarkedWithPhotoAndLocationThenListed() throws Exception {
        dashboard.onNavItemSelected(Session.menu("std.face.FaceFragment"));
        View face = shown(FaceFragment.class).requireView();
        // Tour details load after the screen opens, so the test waits for them.
        waitFor(() -> "Industrial Visit - Pithampur".equals(text(face, R.id.textViewTourName)));
        assertEquals("Sector 3, Pithampur, District Dhar Madhya Pradesh", text(face, R.id.textViewTourAddress));
        // Save stays disabled until a fix arrives.
        assertFalse(face.findViewById(R.id.buttonSave).isEnabled());
        fix(false);
        waitFor(() -> face.findViewById(R.id.buttonSave).isEnabled());
        assertEquals(dashboard.getString(R.string.location_identified), text(face, R.id.textViewLocation));

        face.findViewById(R.id.buttonSave).performClick();
        // Save launches image capture for a result, not as a plain start.
        ShadowActivity.IntentForResult camera = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera app saves its photo where the app asked, then answers RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "aksu.png"))) {
            // A blank 600 by 800 bitmap is written as a PNG, so the file holds a decodable image.
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering RESULT_OK leads to the confirm dialog awaited next.
        shadowOf(dashboard).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Rahul Verma", text(confirm.getWindow().getDecorView(), R.id.textViewName));
        ((EditText) confirm.findViewById(R.id.textViewHintInfo)).setText("Gate 2");
        confirm.findViewById(R.id.appCompatButtonConfirm).performClick();
        waitForToast("Attendance sent for verification successfully");
        // A successful send closes the confirm dialog.
        assertFalse(confirm.isShowing());

        // After sending, the frame shows the record list.
        ListView records = shown(FaceList.class).requireView().findViewById(R.id.listViewAttendance);
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 2);
        View row = records.getAdapter().getView(1, null, records);
        assertEquals("04/11/2024 09:35 am", text(row, R.id.textViewDateTime).toLowerCase());
        // A record without a region shows the Not Available fallback.
        assertEquals("Region : Not Available", text(row, R.id.textViewRegion));
        row.findViewById(R.id.buttonView).performClick();
        // The View button opens a photo dialog whose image is set later, hence the wait below.
        Dialog photo = ShadowDialog.getLatestDialog();
        ImageView image = photo.findViewById(R.id.imageView);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void aCancelledPhotoOffersNoEarlierPhoto() throws Exception {
        // A photo file exists before the camera even opens, so a cancel must not pick it up.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "aksu.png"))) {
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        dashboard.onNavItemSelected(Session.menu("std.face.FaceFragment"));
        View face = shown(FaceFragment.class).requireView();
        fix(false);
        waitFor(() -> face.findViewById(R.id.buttonSave).isEnabled());
        face.findViewById(R.id.buttonSave).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(dashboard).getNextStartedActivityForResult();
        shadowOf(dashboard).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        // Settling first means a confirm dialog, if one were opened, would already show when
        // checked.
        Session.settle();
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMockFixOrNoTourKeepsTheCameraClosed() {
        // Refusal starts before the screen opens, so the tour request fails.
        Session.refusing();
        dashboard.onNavItemSelected(Session.menu("std.face.FaceFragment"));
        View face = shown(FaceFragment.class).requireView();
        waitForToast("Not found: gone/faceattendancetour");
        assertEquals(dashboard.getString(R.string.not_available), text(face, R.id.textViewTourName));
        fix(true);
        // A mock fix shows the turn-off message and keeps Save disabled.
        waitFor(() -> dashboard.getString(R.string.turn_off_mock_location).equals(text(face, R.id.textViewLocation)));
        assertFalse(face.findViewById(R.id.buttonSave).isEnabled());
        fix(false);
        // A real fix afterwards enables Save even though no tour was loaded.
        waitFor(() -> face.findViewById(R.id.buttonSave).isEnabled());
        face.findViewById(R.id.buttonSave).performClick();
        // With no tour loaded, the click ends in this toast.
        assertEquals("Today Tour Not Allotted To You", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
