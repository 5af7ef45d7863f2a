/*
 * Works through the issue tracker with a signed-in dashboard. issues() opens IssueTrackerActivity
 * from the menu on each call and waits for two issues. The tests then tap a row's icons: the photo
 * opens an image dialog, the remarks icon a dialog with a list that fills later, and the add icon
 * a dialog with a text field. The remark and add dialogs are searched with findView because the
 * test holds no ids for their list and field.
 */
package in.ac.solnotix.both;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.both.issuetracker.IssueTrackerActivity;
import in.ac.solnotix.core.TouchImageView;

/** B19 the issue tracker: issues, their remarks, a new remark. */
@RunWith(RobolectricTestRunner.class)
public class IssueTrackerTest {
    private DashboardActivity dashboard;

    @Before
    public void signIn() {
        dashboard = Session.dashboard();
    }

    /**
     * Opens a new tracker activity on each call and waits for two rows. The refusal test opens the
     * screen itself, because its list never reaches two rows.
     */
    private ListView issues() {
        dashboard.onNavItemSelected(Session.menu("both.issuetracker.IssueTrackerActivity"));
        IssueTrackerActivity tracker = open(nextStarted(dashboard));
        ListView list = tracker.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 2);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        // Checks both the type and isShowing, so a dismissed or non-Alert dialog is never
        // returned.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void issuesShowWithTheirRemarksAndPhotoAndTakeARemark() {
        ListView list = issues();
        View issue = list.getAdapter().getView(0, null, list);
        assertEquals(": IT/2024/0418", text(issue, R.id.textViewTicketNo));
        assertEquals(": High", text(issue, R.id.textViewPriority));
        assertEquals(": 30 Oct, 2024 11:00 AM", text(issue, R.id.textViewTentativeDate));
        // The second issue has no photo, so its image view is GONE.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.imageViewIssueImage).getVisibility());

        issue.findViewById(R.id.imageViewIssueImage).performClick();
        // The photo dialog holds the image as a BitmapDrawable with a bitmap. It is dismissed
        // before the next tap so that dialog() does not return it again.
        TouchImageView photo = dialog().findViewById(R.id.thumbnail_IMAGEVIEW);
        assertNotNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
        ShadowDialog.getLatestDialog().dismiss();

        issue.findViewById(R.id.imageViewViewRemark).performClick();
        AlertDialog remarks = dialog();
        // The remarks arrive after the dialog shows, so the first ListView in it is found and then
        // waited on until it holds two rows.
        ListView remarkList = (ListView) findView(remarks.getWindow().getDecorView(), ListView.class);
        waitFor(() -> remarkList.getCount() == 2);
        View remark = remarkList.getAdapter().getView(1, null, remarkList);
        assertEquals("Name : EMP1120", text(remark, R.id.textViewName));
        assertEquals("Remark : HDMI cable ordered; will be replaced by Wednesday morning.", text(remark, R.id.textViewRemark));
        remarks.dismiss();

        issue.findViewById(R.id.imageViewAddRemark).performClick();
        AlertDialog add = dialog();
        ((EditText) findView(add.getWindow().getDecorView(), EditText.class)).setText("Still no signal on Tuesday.");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Remark added");
    }

    @Test
    public void issuesTheServerRefusesShowItsMessage() {
        Session.refusing();
        dashboard.onNavItemSelected(Session.menu("both.issuetracker.IssueTrackerActivity"));
        open(nextStarted(dashboard));
        // When the server refuses, the failed list load is reported in a toast naming the
        // gone/issuetracker path.
        waitForToast("Not found: gone/issuetracker");
    }

    /** The first view of that type in the tree, a dialog's own list aside. */
    private static View findView(View view, Class<?> type) {
        // A view of the right type but with the id android.R.id.list is passed over, yet its
        // children are still searched. The walk is depth-first in child order, and it returns null
        // when nothing matches, which the callers' casts do not guard against.
        if (type.isInstance(view) && view.getId() != android.R.id.list) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
