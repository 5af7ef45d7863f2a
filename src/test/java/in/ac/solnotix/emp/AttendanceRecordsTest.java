package in.ac.solnotix.emp;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static in.ac.solnotix.emp.AttendanceTest.row;
import static in.ac.solnotix.emp.AttendanceTest.rows;
import static in.ac.solnotix.emp.AttendanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.custom.DelayAutoCompleteTextView;

/** E22 class assignment header. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRecordsTest {
    private DashboardActivity dashboard;

    @Before
    public void signIn() {
        dashboard = Session.dashboard();
    }

    private <T extends Activity> T menu(String name) {
        dashboard.onNavItemSelected(Session.menu(name));
        T activity = open(nextStarted(dashboard));
        Session.settle();
        return activity;
    }

    private static void set(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** The latest AppCompat alert: its positive button. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).reduce((a, b) -> b).get();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void classAssignmentHeaderOpens() {
        Activity header = menu("emp.attendance.classassignment.ClassAssignmentActivity");
        assertEquals(R.id.textviewsubjectname, header.findViewById(R.id.textviewsubjectname).getId());
    }
}
