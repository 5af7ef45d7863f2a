/*
 * Opens the class assignment screen from the dashboard menu and checks that its subject-name view
 * is present in the layout.
 */
package in.ac.solnotix.emp;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;

/** E22 class assignment header. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRecordsTest {
    private DashboardActivity dashboard;

    @Before
    public void signIn() {
        dashboard = Session.dashboard();
    }

    /**
     * Opens a menu entry, takes the activity it started and lets pending requests settle before
     * the caller reads it; T is inferred from the assignment at the call site.
     */
    private <T extends Activity> T menu(String name) {
        dashboard.onNavItemSelected(Session.menu(name));
        T activity = open(nextStarted(dashboard));
        Session.settle();
        return activity;
    }

    @Test
    public void classAssignmentHeaderOpens() {
        Activity header = menu("emp.attendance.classassignment.ClassAssignmentActivity");
        assertEquals(R.id.textviewsubjectname, header.findViewById(R.id.textviewsubjectname).getId());
    }
}
