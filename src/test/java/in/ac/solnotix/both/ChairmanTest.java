package in.ac.solnotix.both;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;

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
import in.ac.solnotix.both.messagetochairman.MessageToChairmanActivity;
import in.ac.solnotix.core.SqLite;

/** B18 answer the messages students sent to the chairman. */
@RunWith(RobolectricTestRunner.class)
public class ChairmanTest {
    private MessageToChairmanActivity messages;
    private ListView list;

    @Before
    public void signIn() {
        DashboardActivity dashboard = Session.dashboard();
        dashboard.onNavItemSelected(Session.menu("both.messagetochairman.MessageToChairmanActivity"));
        messages = open(nextStarted(dashboard));
        list = messages.findViewById(R.id.listView);
    }

    /**
     * Each call waits for both rows, then inflates a new row with a null convertView. A row read
     * after a click therefore shows the updated status instead of a stale view.
     */
    private View row(int position) {
        waitFor(() -> list.getCount() == 2);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        // Checks both the type and isShowing, so an earlier dialog that is dismissed or of another
        // kind is never returned.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void unreadMessageIsReadAndAnswered() {
        View unread = row(0);
        assertEquals("Rahul Verma [STU21CS045]", text(unread, R.id.textViewStudentName));
        assertEquals("Unread", text(unread, R.id.textViewStatus));
        assertEquals(View.GONE, row(1).findViewById(R.id.textViewBranch).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.buttonDiscard).getVisibility());

        // Just opening the reply dialog turns the message from Unread to Read, before any remark
        // is sent.
        unread.findViewById(R.id.buttonAction).performClick();
        AlertDialog reply = dialog();
        assertEquals("Read", text(row(0), R.id.textViewStatus));
        assertEquals("Message : The bus on route 12 leaves before the last lecture ends. Please ask transport to wait till 5:15 PM.",
                ((TextView) reply.findViewById(R.id.textView)).getText().toString());
        ((EditText) reply.findViewById(R.id.editTextRemark)).setText("Transport will hold route 12 till 5:20 PM from Monday.");
        // Once the response is saved, the row reads Remarked and its Discard button is hidden.
        reply.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Response saved");
        assertEquals("Remarked", text(row(0), R.id.textViewStatus));
        assertEquals(View.GONE, row(0).findViewById(R.id.buttonDiscard).getVisibility());

        // Reopening the reply fills the field with the saved remark. The save after refusing then
        // fails on the response path.
        row(0).findViewById(R.id.buttonAction).performClick();
        AlertDialog again = dialog();
        assertEquals("Transport will hold route 12 till 5:20 PM from Monday.", ((EditText) again.findViewById(R.id.editTextRemark)).getText().toString());
        Session.refusing();
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Not found: gone/messagetochairmanresponse");
    }

    @Test
    public void messageIsDiscarded() {
        row(0).findViewById(R.id.buttonDiscard).performClick();
        AlertDialog confirm = dialog();
        Session.refusing();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Error in Discard");

        // The confirm dialog stays usable after a failed discard, so restoring the address and
        // pressing the same button retries the request.
        new SqLite(messages).setValues("API", messages.getString(R.string.api));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Successfully Discard");
        assertEquals("Discarded", text(row(0), R.id.textViewStatus));
        assertEquals(View.GONE, row(0).findViewById(R.id.buttonAction).getVisibility());
    }

    @Test
    public void messagesTheServerRefusesShowItsMessage() {
        Session.refusing();
        // Recreating the activity reloads the list, and that load now goes to the refused address.
        messages.recreate();
        waitForToast("Not found: gone/messagetochairman");
    }
}
