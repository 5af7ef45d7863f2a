/*
 * Exercises the complaint form and the complaint list from a signed-in student dashboard. The form
 * helper opens the form activity through the menu and waits for its nature choices; choose then
 * picks a nature, waits for the dependent regarding choices, and picks one. One test saves a
 * complaint, opens the list and withdraws the first entry. The other test walks the form's
 * validation messages in order, ending with a save that is refused.
 */
package in.ac.solnotix.std;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.std.complaint.ComplaintActivity;
import in.ac.solnotix.std.complaint.ComplaintListActivity;

/** S18 lodge a complaint, S19 list and withdraw complaints. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {
    private DashboardActivity dashboard;

    @Before
    public void signIn() {
        dashboard = Session.student();
    }

    private ComplaintActivity form() {
        dashboard.onNavItemSelected(Session.menu("std.complaint.ComplaintActivity"));
        // This menu item starts an activity instead of swapping a fragment, and open builds that
        // activity from the captured intent.
        ComplaintActivity form = open(nextStarted(dashboard));
        Spinner nature = form.findViewById(R.id.spinnerNature);
        // Four nature entries must be present before any test selects from them.
        waitFor(() -> nature.getCount() == 4);
        return form;
    }

    private static void choose(ComplaintActivity form, int nature, int regarding) {
        Spinner natures = form.findViewById(R.id.spinnerNature);
        Spinner regardings = form.findViewById(R.id.spinnerRelatedTo);
        natures.setSelection(nature);
        // Regarding choices fill in only after a nature is chosen, so the wait for three entries
        // must come before selecting one.
        waitFor(() -> regardings.getCount() == 3);
        regardings.setSelection(regarding);
    }

    @Test
    public void complaintIsLodgedListedAndWithdrawn() {
        ComplaintActivity form = form();
        // Position 0 in each spinner is the empty choice, as the validation test shows, so real
        // choices start at 1.
        choose(form, 1, 2);
        ((EditText) form.findViewById(R.id.editTextDetail)).setText("Projector in room B-204 does not work");
        form.findViewById(R.id.buttonSave).performClick();
        // the save's progress dialog shows first; its reply brings up the AlertDialog
        waitFor(() -> Session.alert() != null && Session.alert().isShowing());
        assertEquals("Saved Successfully", ((TextView) Session.alert().findViewById(android.R.id.message)).getText().toString());
        // A successful save clears the detail field.
        assertEquals("", ((EditText) form.findViewById(R.id.editTextDetail)).getText().toString());

        // The list is reached through the form's options menu.
        shadowOf(form).clickMenuItem(R.id.itemList);
        ComplaintListActivity list = open(nextStarted(form));
        ListView listView = list.findViewById(R.id.listView);
        waitFor(() -> listView.getCount() == 2);
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("Detail : Projector in room B-204 does not work", ((TextView) row.findViewById(R.id.textViewDetail)).getText().toString());
        assertEquals("Date : 21 Oct, 2024 10:42 AM", ((TextView) row.findViewById(R.id.textViewAddDate)).getText().toString());
        // Only the first row offers a withdraw button; the second row hides it.
        assertEquals(View.GONE, listView.getAdapter().getView(1, null, listView).findViewById(R.id.buttonClear).getVisibility());
        row.findViewById(R.id.buttonClear).performClick();
        waitForToast("Complaint deleted");
        // The list still holds two rows after the delete.
        waitFor(() -> listView.getCount() == 2);
    }

    @Test
    public void emptyChoicesAndRemarkAreRefusedAndSoIsTheServersRefusal() {
        ComplaintActivity form = form();
        form.findViewById(R.id.buttonSave).performClick();
        waitForToast("Please Select Nature");
        // Regarding index 0 counts as no selection and triggers its own message.
        choose(form, 1, 0);
        form.findViewById(R.id.buttonSave).performClick();
        waitForToast("Please Select Regarding");
        ((Spinner) form.findViewById(R.id.spinnerRelatedTo)).setSelection(1);
        form.findViewById(R.id.buttonSave).performClick();
        waitForToast("Please fill Remark");
        ((EditText) form.findViewById(R.id.editTextDetail)).setText("Lab closed early");
        String api = Session.refusing();
        form.findViewById(R.id.buttonSave).performClick();
        waitForToast("Not found: " + api.replaceAll("^http://[^/]+/", "") + "studentcomplain/savedetail");
    }
}
