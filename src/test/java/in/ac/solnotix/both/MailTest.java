/*
 * Drives the mail screens through Robolectric, starting every test from the signed-in dashboard
 * that signIn stores. inbox opens the mailbox and keeps that activity and its list in fields, and
 * row, read and deleteFirst all use them, so inbox must run before any of those helpers. Each new
 * screen is caught with nextStarted on the activity that launched it and brought up with open.
 * Loads that finish later are awaited with waitFor or waitForToast. Tests that call
 * Session.refusing check that the screen reports the refusal as a toast naming the path it
 * requested.
 */
package in.ac.solnotix.both;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.view.ActionMode;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.both.mail.ComposeActivity;
import in.ac.solnotix.both.mail.MailActivity;
import in.ac.solnotix.both.mail.MailViewActivity;

/** B8 read the mailbox, B9 delete mails, B10 read a mail and its attachments, B11 compose, reply, forward. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {
    /**
     * Set before every test. Screens opened from it are found through nextStarted(dashboard).
     */
    private DashboardActivity dashboard;
    /**
     * Set only by inbox and left null in tests that never call it, which is why row, read and
     * deleteFirst must come after inbox.
     */
    private MailActivity mailbox;
    private ListView list;

    @Before
    public void signIn() {
        // As on a device, a spinner tells its listener of a selection only when it changes.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        dashboard = Session.dashboard();
    }

    @After
    public void spinnersAsBefore() {
        // System properties belong to the whole JVM, so the setting is cleared here to keep it
        // from reaching tests that run later in the same process.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Opens the mailbox from the dashboard's mail icon and waits for the inbox's two mails. */
    private void inbox() {
        dashboard.findViewById(R.id.frameLayoutMail).performClick();
        mailbox = open(nextStarted(dashboard));
        list = mailbox.findViewById(R.id.listView);
        // The inbox counts as loaded once it holds two rows. Tests read rows by position only
        // after this point.
        waitFor(() -> list.getCount() == 2);
    }

    /**
     * A wrong id gives null from findViewById, so the call fails with a NullPointerException
     * rather than returning empty text.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String row(int position, int id) {
        // The adapter builds a fresh row with no view to reuse, so the text comes from its data
        // and not from whatever the list has laid out.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** Taps a mail of the list and opens the mail it shows. */
    private MailViewActivity read(int position) {
        // The click goes through the list's item listener, and that listener starts the mail
        // screen that nextStarted(mailbox) returns.
        shadowOf(list).performItemClick(position);
        return open(nextStarted(mailbox));
    }

    /**
     * Sets the To field first and only then taps Send. A blank or empty string tests the screen's
     * receiver check, as the compose and reply tests show.
     */
    private static void send(ComposeActivity compose, String to) {
        ((EditText) compose.findViewById(R.id.editTextTo)).setText(to);
        compose.findViewById(R.id.buttonSend).performClick();
    }

    @Test
    public void menuOpensTheInbox() {
        // This reaches the mailbox through the dashboard's navigation handler rather than through
        // the mail icon that inbox taps.
        dashboard.onNavItemSelected(Session.menu("both.mail.MailActivity"));
        MailActivity mail = open(nextStarted(dashboard));
        ListView inbox = mail.findViewById(R.id.listView);
        waitFor(() -> inbox.getCount() == 2);
        assertEquals("Inbox", mail.getTitle().toString());
    }

    @Test
    public void mailIconOpensTheInboxThatSearchesFiltersPagesAndChangesFolder() {
        inbox();
        assertEquals("Dr. Sunita Iyer", row(0, R.id.textViewToMail));
        assertEquals("29 Oct, 2024", row(0, R.id.textViewSendDate));
        assertEquals("Question paper moderation - Data Structures", row(0, R.id.textViewSubject));

        ((EditText) mailbox.findViewById(R.id.editTextSearchText)).setText("Hostel");
        // The search keeps only the matching mail, one of the two.
        mailbox.findViewById(R.id.ButtonSearch).performClick();
        waitFor(() -> list.getCount() == 1);
        assertEquals("Hostel inspection on Monday", row(0, R.id.textViewSubject));

        ((EditText) mailbox.findViewById(R.id.editTextSearchText)).setText("");
        ((Spinner) mailbox.findViewById(R.id.spinner)).setSelection(2);
        // The search already left one row, so a count of one proves nothing here. The wait also
        // checks the subject, which changes only when the folder filter in spinner position 2 has
        // reloaded the list.
        waitFor(() -> list.getCount() == 1 && row(0, R.id.textViewSubject).startsWith("Question paper"));

        ((Spinner) mailbox.findViewById(R.id.spinner)).setSelection(0);
        waitFor(() -> list.getCount() == 2);
        // Hands the list's scroll listener the idle state directly, as reaching the end of the
        // list would. The screen answers with the toast and adds no rows, so the count stays at
        // two.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForToast("No More Data");
        assertEquals(2, list.getCount());

        NavigationView folders = mailbox.findViewById(R.id.nav_view);
        // Calls the handler directly instead of opening the drawer. A folder change sets the title
        // and reloads the list, so the wait checks both.
        mailbox.onNavigationItemSelected(folders.getMenu().findItem(R.id.itemSent));
        waitFor(() -> "Sent".contentEquals(mailbox.getTitle()) && list.getCount() == 2);
        assertEquals("Prof. R. K. Mehta", row(0, R.id.textViewToMail));
        mailbox.onNavigationItemSelected(folders.getMenu().findItem(R.id.itemTrash));
        waitFor(() -> list.getCount() == 1);
    }

    @Test
    public void mailboxTheServerRefusesShowsItsMessage() {
        // The refusal is set before the mailbox opens, so its very first request is refused, and
        // the toast names the inbox path that request used.
        Session.refusing();
        dashboard.findViewById(R.id.frameLayoutMail).performClick();
        mailbox = open(nextStarted(dashboard));
        waitForToast("Not found: gone/mail/inbox/1/0/0");
        assertEquals(0, ((ListView) mailbox.findViewById(R.id.listView)).getCount());
    }

    /** Checks the first mail as a long press does, and taps Delete in the selection bar. */
    private void deleteFirst() throws Exception {
        // A checked item in a multi-choice modal list starts the action mode, and that is what
        // fills the two private fields read below.
        list.setItemChecked(0, true);
        // AbsListView keeps the multi-choice callback and the live action mode in private fields.
        // Reflection reaches them so the test can send the Delete item to the app's listener, as a
        // tap on the selection bar would.
        Field wrapper = AbsListView.class.getDeclaredField("mMultiChoiceModeCallback");
        wrapper.setAccessible(true);
        Field mode = AbsListView.class.getDeclaredField("mChoiceActionMode");
        mode.setAccessible(true);
        ((AbsListView.MultiChoiceModeListener) wrapper.get(list))
                .onActionItemClicked((ActionMode) mode.get(list), new RoboMenuItem(R.id.itemDelete));
    }

    @Test
    public void selectedMailIsDeleted() throws Exception {
        inbox();
        deleteFirst();
        waitForToast("Mail deleted");
        // After the delete the list reloads and still shows two rows.
        waitFor(() -> list.getCount() == 2);

        // Clears the earlier toast so that the next wait matches only the refusal.
        ShadowToast.reset();
        Session.refusing();
        deleteFirst();
        // The refused path carries the id of the checked mail.
        waitForToast("Not found: gone/mail/deletemail/I/90412,");
    }

    @Test
    public void mailOpensWithItsAttachmentThatDownloads() {
        inbox();
        MailViewActivity mail = read(0);
        // The header text views hold their label and spacing inside the text itself, so each
        // assertion compares the whole string.
        assertEquals(" Form   :  Dr. Sunita Iyer", text(mail.findViewById(android.R.id.content), R.id.textViewFromMail));
        assertEquals(" Date     :  29 Oct, 2024 10:14 AM", text(mail.findViewById(android.R.id.content), R.id.textViewTime));
        ListView attachments = mail.findViewById(R.id.listView);
        // The adapter stays null until the attachments arrive, so the wait checks for it before
        // counting rows.
        waitFor(() -> attachments.getAdapter() != null && attachments.getCount() == 1);
        View row = attachments.getAdapter().getView(0, null, attachments);
        assertEquals("QP_Moderation_Guidelines.pdf", text(row, R.id.textViewAttachment));

        row.findViewById(R.id.buttonDownload).performClick();
        // Without the write permission, the first tap queues no download request.
        assertEquals(0, shadowOf((DownloadManager) mail.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        // Grants the permission through the application's shadow, which lets the second tap start
        // the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row.findViewById(R.id.buttonDownload).performClick();
        assertEquals("Downloading Started.", ShadowToast.getTextOfLatestToast());
        DownloadManager.Request request = shadowOf((DownloadManager) mail.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        // The request URI is the api string resource followed by the download path, with the
        // attachment's file path as the query.
        assertEquals(mail.getString(R.string.api) + "download/attach?filepath=MailAttachments/2024/10/QP_Moderation_Guidelines.pdf",
                shadowOf(request).getUri().toString());
    }

    @Test
    public void mailTheServerRefusesShowsItsMessage() {
        inbox();
        Session.refusing();
        // Opens the second mail. Its read request is refused, and the toast names that mail's id.
        read(1);
        waitForToast("Not found: gone/mail/read/90388");
    }

    @Test
    public void composeSendsToTheReceiversTyped() {
        inbox();
        mailbox.findViewById(R.id.fab).performClick();
        ComposeActivity compose = open(nextStarted(mailbox));
        // A receiver of a single space is rejected with a toast before anything is sent.
        send(compose, " ");
        assertEquals("Please enter a receiver", ShadowToast.getTextOfLatestToast());
        ((EditText) compose.findViewById(R.id.editTextSubject)).setText("Timetable");
        AutoCompleteTextView to = compose.findViewById(R.id.editTextTo);
        ListView receivers = compose.findViewById(R.id.listViewReceiver);
        // Each pass types the same prefix, waits for the two suggestions and taps a different one.
        // Both receivers end up in the list, and the field is emptied after each pick.
        for (int pick = 0; pick < 2; pick++) {
            to.setText("Me");
            waitFor(() -> to.getAdapter().getCount() == 2);
            to.getAdapter().getView(pick, null, receivers).performClick();
            assertEquals("", to.getText().toString());
        }
        assertEquals(2, receivers.getCount());
        // Removing the first receiver leaves only the second one.
        receivers.getAdapter().getView(0, null, receivers).findViewById(R.id.buttonRemove).performClick();
        assertEquals(1, receivers.getCount());
        assertEquals("Prof. R. K. Mehta", text(receivers.getAdapter().getView(0, null, receivers), R.id.textViewName));
        send(compose, "EMP1063");
        waitForToast("Mail sent");
        assertTrue(compose.isFinishing());
    }

    @Test
    public void replyAndForwardSendTheMail() {
        inbox();
        MailViewActivity mail = read(0);
        // Waits for the attachment row so the reply is built from a mail that has finished
        // loading.
        waitFor(() -> ((ListView) mail.findViewById(R.id.listView)).getCount() == 1);
        shadowOf(mail).clickMenuItem(R.id.itemReply);
        assertTrue(mail.isFinishing());
        ComposeActivity reply = open(nextStarted(mail));
        assertEquals("Reply", reply.getTitle().toString());
        ListView receivers = reply.findViewById(R.id.listViewReceiver);
        View sender = receivers.getAdapter().getView(0, null, receivers);
        assertEquals("Dr. Sunita Iyer", text(sender, R.id.textViewName));
        assertEquals("Re: Question paper moderation - Data Structures", ((EditText) reply.findViewById(R.id.editTextSubject)).getText().toString());
        // An empty To field is accepted here, unlike in the compose test, because the sender
        // already fills the receiver list.
        send(reply, "");
        waitForToast("Mail sent");
        assertTrue(reply.isFinishing());

        // The mailbox is still open underneath, so the same mail is read again from it.
        MailViewActivity again = read(0);
        shadowOf(again).clickMenuItem(R.id.itemForward);
        ComposeActivity forward = open(nextStarted(again));
        assertEquals("Fwd: Question paper moderation - Data Structures", ((EditText) forward.findViewById(R.id.editTextSubject)).getText().toString());
        ShadowToast.reset();
        Session.refusing();
        send(forward, "EMP1090");
        waitForToast("Not found: gone/mail/send");
        // When the send is refused, the forward screen stays open rather than finishing.
        assertTrue(!forward.isFinishing());
    }
}
