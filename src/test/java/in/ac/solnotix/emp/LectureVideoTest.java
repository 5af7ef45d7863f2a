/*
 * Exercises the topic resources screen under Robolectric: its video and audio lists, the publish,
 * unpublish, edit and delete dialogs behind each row, the player and upload screens it starts, and
 * the live-class and old-video screens reached from it. Each test starts from openTopic, which
 * turns on real spinner selection, runs Session.dashboard and opens the screen with fixed topic
 * extras; plainSpinners clears the property after each test. The static helpers row, dialog, press
 * and upload drive the screens, while ftpFiles talks to the FTP server directly so a test can see
 * files appear and disappear there. Because replies arrive in the background, assertions sit
 * behind waitFor or waitForToast.
 */
package in.ac.solnotix.emp;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;

import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.emp.attendance.EmployeePeriodVideoActivity;
import in.ac.solnotix.emp.attendance.FTPClientVideoActivity;
import in.ac.solnotix.emp.attendance.TopicResourcesActivity;

/** E9 a topic's lecture videos and audios: list, publish, unpublish, rename, delete, play, upload. */
@RunWith(RobolectricTestRunner.class)
public class LectureVideoTest {
    /**
     * The screen under test, opened again for each test by openTopic; every test reads its views
     * from here or from screens it starts.
     */
    private TopicResourcesActivity resources;

    /** Opens the topic's resources as TopicAdapter's upload button does. */
    @Before
    public void openTopic() {
        // Set before any screen is created, so that spinners built by the dashboard and the topic
        // screen both get the real selection behaviour.
        realSpinners(true);
        Session.dashboard();
        // TopicID 88231 and CrsSubjectCode CS301 are the same values that make up the FTP file
        // name checked in the video test, and 88231 returns as DailyTopicID in the live-class
        // clip.
        resources = open(new Intent(RuntimeEnvironment.getApplication(), TopicResourcesActivity.class)
                .putExtra("TopicID", 88231).putExtra("CrsSubjectCode", "CS301").putExtra("TopicName", "Normalization")
                .putExtra("BatchName", "BCA 3rd Sem - A").putExtra("SubjectName", "Database Management Systems")
                .putExtra("UnitName", "Unit 3 - Database Design"));
    }

    /**
     * The spinners' listeners select their own item again: as on a device, that must not report a
     * new selection (Robolectric's spinner reports every setSelection unless told otherwise).
     */
    static void realSpinners(boolean on) {
        if (on) {
            // This is a JVM-wide system property, so it also affects every screen opened later in
            // the same test; plainSpinners has to undo it.
            System.setProperty("robolectric.useRealSpinnerSelection", "true");
        } else {
            // Clearing the property, rather than setting it to false, puts Robolectric back to its
            // default behaviour.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /**
     * Runs after every test, including failed ones, so real spinner selection never carries over
     * into other test classes.
     */
    @After
    public void plainSpinners() {
        realSpinners(false);
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row from its current data on each call,
        // so callers fetch the row again after the list changes instead of keeping an old View.
        return list.getAdapter().getView(position, null, list);
    }

    static AlertDialog dialog() {
        // Waits until the newest dialog is an androidx AlertDialog that is showing. A framework
        // AlertDialog or a dismissed dialog keeps the wait going, so the cast below cannot fail.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        // The dialog is looked up again on every press, so after a validation toast the button is
        // pressed on whichever dialog is still open.
        dialog().getButton(button).performClick();
    }

    /** Picks the file in the upload screen the intent opens, names it and uploads it. */
    static void upload(Intent intent, String fileName, String name) throws Exception {
        // After a successful upload the screen must be closing.
        assertTrue(upload(intent, fileName, name, "Uploaded Successfully").isFinishing());
    }

    /** As upload, waiting for the toast given: the upload screen. */
    static FTPClientVideoActivity upload(Intent intent, String fileName, String name, String toast) throws Exception {
        // Takes the screen through its checks in order: press Upload with no file to get "Choose a
        // file", pick a file through the chooser result, press Upload with no name to get "Enter
        // the name", then fill in the name and press Upload again.
        FTPClientVideoActivity upload = open(intent);
        // The file is written into a new temporary folder so that Uri.fromFile points at real
        // content the screen can read.
        File file = new File(Files.createTempDirectory("pick").toFile(), fileName);
        Files.write(file.toPath(), ("content of " + fileName).getBytes());
        upload.findViewById(R.id.btnUpload).performClick();
        waitForToast("Choose a file");
        upload.findViewById(R.id.btnChooseFile).performClick();
        // Takes the intent the chooser button started for a result; receiveResult then returns
        // RESULT_OK with the file's Uri, as if the user had picked it.
        Intent chooser = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        upload.findViewById(R.id.btnUpload).performClick();
        waitForToast("Enter the name");
        ((EditText) upload.findViewById(R.id.editTextName)).setText(name);
        upload.findViewById(R.id.btnUpload).performClick();
        // The expected toast is a parameter so that the refused-upload test can wait for the
        // server's error text instead of the success message.
        waitForToast(toast);
        // Returned so the caller can check isFinishing: true after success, false when the server
        // refuses.
        return upload;
    }

    /**
     * The names in a folder of the FTP server on this machine (whichever run's stand-in holds
     * port 21), logged in as GetFTPDetail's user; with a file given, stores it there first.
     */
    static List<String> ftpFiles(String dir, String store) throws Exception {
        FTPClient ftp = new FTPClient();
        ftp.connect("localhost", 21);
        ftp.login("speedtest", "Ftp@8085");
        // Passive mode has the client open the data connections, which storeFile and listNames
        // both need.
        ftp.enterLocalPassiveMode();
        if (store != null) {
            // Stores three bytes under the given name in the login's current folder, so a later
            // step has a real file to remove.
            ftp.storeFile(store, new java.io.ByteArrayInputStream(new byte[]{1, 2, 3}));
        }
        // listNames can return null, for example when the data connection fails; the loop below
        // treats null as an empty folder.
        String[] names = ftp.listNames(dir);
        ftp.disconnect();
        List<String> list = new ArrayList<>();
        for (String name : names == null ? new String[0] : names) {
            // Keeps only the part after the last slash, so "dir/a.mp4" becomes "a.mp4". A bare
            // name has lastIndexOf -1, so substring(0) keeps it whole.
            list.add(name.substring(name.lastIndexOf('/') + 1));
        }
        return list;
    }

    @Test
    public void videosArePublishedUnpublishedRenamedDeletedPlayedAndUploaded() throws Exception {
        ListView list = resources.findViewById(R.id.listViewPublish);
        // The list is filled by a background reply, so this waits for the adapter and all three
        // rows before asserting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("Total Videos : 3", ((android.widget.TextView) resources.findViewById(R.id.textViewNoofVideos)).getText().toString());
        // the last of them is inactive, the others active: the list shows
        assertEquals(View.VISIBLE, list.getVisibility());
        // Row 0 has never been published, which is why its delete button is still shown.
        View fresh = row(list, 0);
        assertEquals("Normalization - 1NF and 2NF (LR)", ((android.widget.TextView) fresh.findViewById(R.id.textViewvideoName)).getText().toString());
        // never published: it can still be deleted
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.btnDeleteVideo).getVisibility());

        fresh.findViewById(R.id.btnPublish).performClick();
        // Confirms the publish question in the dialog the button opened.
        press(AlertDialog.BUTTON_POSITIVE);
        waitForToast("Video Published successfully");

        row(list, 1).findViewById(R.id.btnunpublish).performClick();
        // Confirming with an empty remark is rejected with a toast, and the unpublish dialog stays
        // open so the remark can be filled in below.
        press(AlertDialog.BUTTON_POSITIVE);
        waitForToast("Please Enter Valid Remark");
        ((EditText) dialog().findViewById(R.id.editTextRemark)).setText("Audio drops after 10 minutes");
        press(AlertDialog.BUTTON_POSITIVE);
        waitForToast("Video UnPublished successfully");

        row(list, 0).findViewById(R.id.btnEdit).performClick();
        ((EditText) dialog().findViewById(R.id.editTextVideoDetail)).setText("");
        press(AlertDialog.BUTTON_POSITIVE);
        waitForToast("Please Enter Video Detail");
        ((EditText) dialog().findViewById(R.id.editTextVideoDetail)).setText("Normalization - first and second normal forms");
        press(AlertDialog.BUTTON_POSITIVE);
        waitForToast("Video Detail Updated successfully");

        // the file of the video lies on the FTP server; deleting the video deletes it there
        assertTrue(ftpFiles("", "CS301_88231_1731050000000.mp4").contains("CS301_88231_1731050000000.mp4"));
        row(list, 0).findViewById(R.id.btnDeleteVideo).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        waitForToast("Video Deleted successfully");
        // The server file can disappear after the success toast, so this polls. An FTP error while
        // checking counts as not yet gone, and the check simply runs again.
        waitFor(() -> {
            try {
                return !ftpFiles("", null).contains("CS301_88231_1731050000000.mp4");
            } catch (Exception e) {
                return false;
            }
        });

        // Waits for the list to be reloaded with three rows before a new row view is built for
        // playing.
        waitFor(() -> list.getAdapter().getCount() == 3);
        row(list, 1).findViewById(R.id.btnPlayLectireVideo).performClick();
        // nextStarted returns the intent that resources started, so its target and extras can be
        // checked before the player is opened with it.
        Intent play = nextStarted(resources);
        assertEquals(EmployeePeriodVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("BCA3A_20241107_0930", play.getStringExtra("videourl"));
        assertEquals(1500, play.getIntExtra("EndTo", 0));
        // Opens the player from that intent, so the extras checked above are the ones it starts
        // with.
        open(play);

        resources.findViewById(R.id.btnUploadVideo).performClick();
        // The flag "V" marks the upload screen as a video upload; the audio test expects "A".
        Intent uploadVideo = nextStarted(resources);
        assertEquals("V", uploadVideo.getStringExtra("flag"));
        assertEquals("localhost", uploadVideo.getStringExtra("host"));
        // Counted just before the upload, so the check after it is exactly one more file, whatever
        // earlier tests left on the server.
        int before = ftpFiles("", null).size();
        upload(uploadVideo, "normal-forms.mp4", "Normal forms worked example");
        assertEquals(before + 1, ftpFiles("", null).size());
    }

    @Test
    public void audiosListAndUpload() throws Exception {
        View audio = resources.findViewById(R.id.rbAudio);
        // The audio choice stays hidden until the topic's replies arrive, so it cannot be clicked
        // before then.
        waitFor(() -> audio.getVisibility() == View.VISIBLE);
        audio.performClick();
        ListView list = resources.findViewById(R.id.listViewAudio);
        // Clicking the audio choice loads a separate list, which also has three rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, resources.findViewById(R.id.linearLayoutAudio).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        row(list, 1).findViewById(R.id.btnPlayLectireVideo).performClick();
        Intent play = nextStarted(resources);
        // The player gets "A" as its flag when started from an audio row.
        assertEquals("A", play.getStringExtra("flag"));
        open(play);

        resources.findViewById(R.id.btnUploadAudio).performClick();
        Intent uploadAudio = nextStarted(resources);
        // Like the video upload but marked with "A", and expected to finish after success.
        assertEquals("A", uploadAudio.getStringExtra("flag"));
        upload(uploadAudio, "normal-forms.mp3", "Normal forms (audio)");
    }
    /**
     * The server refusing: the audio list shows none; an upload (the file is on the FTP server)
     * whose lecture the server refuses shows its message and stays open; the topic opened again
     * shows no videos and no audio choice.
     */
    @Test
    public void refusedListsShowNoneAndARefusedUploadStaysOpen() throws Exception {
        // Waits for the audio choice as the audio test does, while the server is still answering.
        View audio = resources.findViewById(R.id.rbAudio);
        waitFor(() -> audio.getVisibility() == View.VISIBLE);
        // Lets the FTP details arrive from the normal server before calls are refused, so the
        // upload below still has a working FTP target.
        Session.settle(); // GetFTPDetail's reply names the FTP server of the upload
        // From here on the app's API calls are refused, so the audio list and the lecture insert
        // fail while the FTP transfer goes ahead.
        Session.refusing();
        audio.performClick();
        TextView audios = resources.findViewById(R.id.textViewNoofAudios);
        // A refused audio list shows a total of zero rather than an error, and the list view is
        // hidden.
        waitFor(() -> "Total Audios : 0".contentEquals(audios.getText()));
        assertEquals(View.GONE, resources.findViewById(R.id.listViewAudio).getVisibility());

        resources.findViewById(R.id.btnUploadAudio).performClick();
        // The refused lecture insert shows the server's "Not found" text as a toast, and the
        // upload screen does not finish.
        assertFalse(upload(nextStarted(resources), "recap.mp3", "Recap (audio)", "Not found: gone/InsertVideoLecture").isFinishing());

        // Reopens the topic with the same intent, this time against the refusing server.
        TopicResourcesActivity again = open(resources.getIntent());
        TextView videos = again.findViewById(R.id.textViewNoofVideos);
        waitFor(() -> "Total Videos : 0".contentEquals(videos.getText()));
        // Lets the remaining refused replies be handled before checking which views they hid.
        Session.settle();
        assertEquals(View.GONE, again.findViewById(R.id.listViewPublish).getVisibility());
        // The video upload button stays visible even with no videos; the audio choice is hidden.
        assertEquals(View.VISIBLE, again.findViewById(R.id.btnUploadVideo).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rbAudio).getVisibility());
    }

    /** E11, E12 refused: no recorded classes, no old videos, no subjects to take old videos from. */
    @Test
    public void refusedLiveClassesAndOldVideosShowNoRecord() {
        Session.settle();
        // The string Session.refusing returns is passed on as the cloud API below, so the
        // live-class screen is refused too.
        String refusing = Session.refusing();
        resources.findViewById(R.id.btnUploadLiveClass).performClick();
        // the cloud API is a server of its own (GetFTPDetail's cloudapiurl): here, the refusing folder
        Activity liveClass = open(nextStarted(resources).putExtra("cloudapiurl", refusing));
        waitForToast("No Record found");
        assertEquals(View.GONE, liveClass.findViewById(R.id.listViewLiveClassList).getVisibility());

        // Clears earlier toasts so that the next wait cannot match the first screen's "No Record
        // found".
        ShadowToast.reset();
        resources.findViewById(R.id.btnUploadOldVideos).performClick();
        Activity oldVideos = open(nextStarted(resources));
        waitForToast("No Record found");
        assertEquals(View.GONE, oldVideos.findViewById(R.id.listViewOldVideosList).getVisibility());
        // Changing the subject opens a search dialog; searching for CS301 against the refusing
        // server yields no subjects.
        oldVideos.findViewById(R.id.textViewChangeSubject).performClick();
        ((EditText) dialog().findViewById(R.id.editTextValue)).setText("CS301");
        dialog().findViewById(R.id.imageButtonSearchOldVideosFiltered).performClick();
        waitForToast("No Subjects Found.");
    }

    /** E11: a clip of the batch's recorded online class is saved to the topic. */
    @Test
    public void liveClassClipIsSaved() {
        Session.settle(); // the button passes on GetFTPDetail's reply; its progress dialog keeps a user waiting for it
        resources.findViewById(R.id.btnUploadLiveClass).performClick();
        Intent intent = nextStarted(resources);
        // The cloud URL the topic screen passes on is built from the port of the stored API value
        // with "/cloud/" appended; with a port of 8080 it ends in ":8080/cloud/".
        assertEquals("http://localhost:" + Uri.parse(new in.ac.solnotix.core.SqLite(resources).getValues("API")).getPort() + "/cloud/",
                intent.getStringExtra("cloudapiurl"));
        Activity liveClass = open(intent);
        ListView list = liveClass.findViewById(R.id.listViewLiveClassList);
        // The recorded-class list is filled in the background with two entries.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        row(list, 0).findViewById(R.id.btnPlayLectireVideo).performClick();
        Intent clip = nextStarted(liveClass);
        assertEquals("BCA3A_20241107_0930", clip.getStringExtra("videourl"));
        // The clip carries the topic's TopicID 88231 from openTopic as DailyTopicID, which ties
        // the saved clip to this topic.
        assertEquals(88231, clip.getIntExtra("DailyTopicID", 0));
        Activity player = open(clip);
        ((EditText) player.findViewById(R.id.editTextVideoDetail)).setText("");
        player.findViewById(R.id.btnSave).performClick();
        waitForToast("Please Enter Detail");
        ((EditText) player.findViewById(R.id.editTextVideoDetail)).setText("Functional dependencies - recap");
        player.findViewById(R.id.btnSave).performClick();
        waitForToast("Live Class Video Saved Successfully");
        // After a save, the player starts another screen with transparent_nav_changed set to true.
        assertTrue(nextStarted(player).getBooleanExtra("transparent_nav_changed", false));
    }

    /** E12: an old video of an earlier session is saved to this topic. */
    @Test
    public void oldVideoIsSaved() {
        resources.findViewById(R.id.btnUploadOldVideos).performClick();
        // The old-videos screen needs no Session.settle here; the waitFor below covers its list
        // reply.
        Activity oldVideos = open(nextStarted(resources));
        ListView list = oldVideos.findViewById(R.id.listViewOldVideosList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        row(list, 0).findViewById(R.id.btnPlayLectireVideo).performClick();
        Intent play = nextStarted(oldVideos);
        // The old video's URL names a different topic code from the current one, since it comes
        // from an earlier session.
        assertEquals("CS301_71502_1699000000000", play.getStringExtra("videourl"));
        Activity player = open(play);
        ((EditText) player.findViewById(R.id.editTextVideoDetail)).setText("");
        player.findViewById(R.id.btnSave).performClick();
        waitForToast("Please Enter Detail");
        ((EditText) player.findViewById(R.id.editTextVideoDetail)).setText("Normalization basics");
        player.findViewById(R.id.btnSave).performClick();
        waitForToast("Old Video Saved Successfully");
        // As with the live class, a successful save starts the next screen with
        // transparent_nav_changed.
        assertTrue(nextStarted(player).getBooleanExtra("transparent_nav_changed", false));
    }
}
