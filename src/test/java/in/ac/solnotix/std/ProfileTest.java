/*
 * Opens the profile fragment from the dashboard menu and checks the student's details. It then
 * follows the camera button to the photo-change screen, picks a file and uploads it. Started
 * activities are read from Robolectric's queue one at a time, so starts left over from login are
 * drained before the camera tap. The upload must end with a toast and with the screen finishing.
 */
package in.ac.solnotix.std;

import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static in.ac.solnotix.std.AttendanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;

/** S1 the student's profile, and a new photo sent from it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void menuShowsTheProfileAndTheCameraSendsANewPhoto() {
        DashboardActivity dashboard = Session.student();
        dashboard.onNavItemSelected(Session.menu("std.Profile"));
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof Profile);
        View profile = dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout).requireView();
        // The enrolment number appearing shows that the profile reply has been displayed.
        waitFor(() -> "0101CS211045".equals(text(profile, R.id.txtStudentEnrollmentValue)));
        Session.settle(); // the photo's own request, which leaves the camera button shown
        assertEquals(View.VISIBLE, profile.findViewById(R.id.iv_camera).getVisibility());
        assertEquals("B.Tech[Computer Science]", text(profile, R.id.txtStudentCourseValue));

        // Each call removes one started intent, and the loop stops once the queue is empty, so
        // only starts made after the tap remain to be read.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // the dashboard's own photo prompt, started at login
        }
        profile.findViewById(R.id.iv_camera).performClick();
        Intent intent = Session.started(dashboard, ChangeProfileImageActivity.class);
        // The extra is the literal string "null", not a missing value.
        assertEquals("null", intent.getStringExtra("IsApprove"));
        Activity change = open(intent);
        change.findViewById(R.id.buttonUpload).performClick();
        // Uploading before a photo is chosen is refused with a toast.
        assertEquals("Please choose a photo", ShadowToast.getTextOfLatestToast());
        change.findViewById(R.id.buttonChoose).performClick();
        Intent pick = shadowOf(change).getNextStartedActivityForResult().intent;
        // The pick request is answered with RESULT_OK and a file URI for a local png image.
        shadowOf(change).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("stubs/server/data/slider.png"))));
        change.findViewById(R.id.buttonUpload).performClick();
        waitForToast("Photo uploaded, it will show once approved");
        assertTrue(change.isFinishing());
    }
}
