/*
 * Follows a student's vaccination records from the dashboard menu: the list activity shows 2
 * records, the verified one hides its delete button, and the unverified one is deleted through the
 * confirm dialog's positive button. Pressing back then starts the details activity, whose list
 * button starts the list activity again.
 */
package in.ac.solnotix.std;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.std.vaccination.CovidVaccinationListActivity;
import in.ac.solnotix.std.vaccination.CovidVaccineDetailsActivity;

/** S34 vaccination records: list, delete an unverified one, back to the details screen. */
@RunWith(RobolectricTestRunner.class)
public class VaccinationTest {

    @Test
    public void recordsListAnUnverifiedOneIsDeletedAndBackReachesTheDetails() {
        DashboardActivity dashboard = Session.student();
        dashboard.onNavItemSelected(Session.menu("std.vaccination.CovidVaccinationListActivity"));
        CovidVaccinationListActivity records = open(nextStarted(dashboard));
        ListView list = records.findViewById(R.id.listViewvaccinedetail);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View verified = list.getAdapter().getView(0, null, list);
        assertEquals(": Verified", ((TextView) verified.findViewById(R.id.textViewStatus)).getText().toString());
        // A verified record can't be deleted from the list, so its delete button is gone, not
        // merely invisible.
        assertEquals(View.GONE, verified.findViewById(R.id.imageButtondelete).getVisibility());
        View unverified = list.getAdapter().getView(1, null, list);
        assertEquals(": 09-Oct-2021", ((TextView) unverified.findViewById(R.id.textViewVaccinationDate)).getText().toString());
        // Deleting asks first: the latest dialog's positive button confirms, and only then does
        // the success toast come.
        unverified.findViewById(R.id.imageButtondelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Vaccination Details Deleted Successfully");
        // The same 2 rows are expected after the delete as before, so this waits for the list to
        // be filled again, not for a row to leave.
        waitFor(() -> list.getAdapter().getCount() == 2);

        // Back here starts the details activity rather than only closing the list, and that intent
        // carries transparent_nav_changed set to true.
        records.onBackPressed();
        Intent details = nextStarted(records);
        assertEquals(CovidVaccineDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getBooleanExtra("transparent_nav_changed", false));
        CovidVaccineDetailsActivity screen = open(details);
        screen.findViewById(R.id.buttonList).performClick();
        assertEquals(CovidVaccinationListActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
