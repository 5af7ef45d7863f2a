/*
 * Runs the student assignment screens under Robolectric: downloading question papers, logging that
 * download, uploading an answer sheet by FTP with its size checks, and downloading and deleting an
 * uploaded sheet. Before each test a student dashboard opens StudentAssignmentActivity and waits
 * until the download list has its two rows, which means the exam and assignment spinners have made
 * their picks. Files are checked on disk, downloads under the public Downloads folder in
 * AksAssignments and uploads in the FTP home StandInServer uses, which tests write to or clear
 * before acting. The spinner property set before each test is cleared after it, so later tests in
 * the same JVM do not see it.
 */
package in.ac.solnotix.std;

import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static in.ac.solnotix.std.AttendanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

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

import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.std.assignment.FTPAssignmentUploadActivity;
import in.ac.solnotix.std.assignment.StudentAssignmentActivity;
import server.StandInServer;

/**
 * S2 pick an assignment, S3 download it, S4 upload an answer sheet by FTP, S5 download it, S6
 * delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class AssignmentTest {
    /**
     * The assignment screen opened before each test; every row lookup goes through it.
     */
    private StudentAssignmentActivity assignments;

    @Before
    public void openAssignments() {
        // Each spinner re-selects the item it was told of: a real spinner tells of a change only
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        in.ac.solnotix.DashboardActivity dashboard = Session.student();
        dashboard.onNavItemSelected(Session.menu("std.assignment.StudentAssignmentActivity"));
        // Session.started gives the StudentAssignmentActivity intent the dashboard started, and
        // open launches it.
        assignments = open(Session.started(dashboard, StudentAssignmentActivity.class));
        rows(R.id.listViewdownloadassignment); // the spinners have picked the exam and assignment
    }

    @After
    public void plainSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Waits for the list with this id to exist, have an adapter and hold exactly two rows,
     * checking each in turn since the view may not exist or be bound yet, then returns it.
     */
    private ListView rows(int id) {
        waitFor(() -> assignments.findViewById(id) != null && ((ListView) assignments.findViewById(id)).getAdapter() != null
                && ((ListView) assignments.findViewById(id)).getAdapter().getCount() == 2);
        return assignments.findViewById(id);
    }

    private static File downloaded(String name) {
        // Downloads land in Downloads/AksAssignments on public external storage, so tests find the
        // file there by name.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/AksAssignments"), name);
    }

    private static File ftpFolder() {
        // The standin.ftpHome system property moves the FTP home; without it
        // StandInServer.DEFAULT_FTP_HOME is used.
        return new File(System.getProperty("standin.ftpHome", StandInServer.DEFAULT_FTP_HOME));
    }

    @Test
    public void menuPicksTheExamAndAssignmentAndDownloadsTheQuestionPaper() {
        ListView papers = rows(R.id.listViewdownloadassignment);
        View row = papers.getAdapter().getView(0, null, papers);
        assertEquals("Home Assignment", text(row, R.id.textViewAssignmentType));
        row.findViewById(R.id.btnDownloadDocument).performClick();
        // The file is awaited before the toast is read; the expected toast text keeps its leading
        // space.
        waitFor(() -> downloaded("CS701_Assignment1.pdf").isFile());
        assertEquals(" File Downloaded successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadIsLoggedWithTheRowsAssignmentAndExamType() {
        ListView papers = rows(R.id.listViewdownloadassignment);
        papers.getAdapter().getView(0, null, papers).findViewById(R.id.btnDownloadDocument).performClick();
        waitFor(() -> downloaded("CS701_Assignment1.pdf").isFile());
        String body = StandInServer.lastBody("assignment/StudentLogAssignment");
        // The log request names the downloaded file and the row's ExamTypeID, 612.
        assertTrue(body, body.contains("\"UploadAssignmentName\":\"CS701_Assignment1.pdf\"") && body.contains("\"ExamTypeID\":\"612\""));
    }

    @Test
    public void answerSheetIsUploadedByFtpOnlyWhenAFileOfTheRightSizeIsChosen() throws Exception {
        // Switching to upload mode fills the upload list, whose rows give the size rule and the
        // attach button.
        assignments.findViewById(R.id.radioButtonUpload).performClick();
        ListView subjects = rows(R.id.listViewuploadassignment);
        View row = subjects.getAdapter().getView(0, null, subjects);
        assertEquals("File Size should be between 100 kb to 5 Mb.", text(row, R.id.textViewFileSize));
        row.findViewById(R.id.btnAttachAssignment).performClick();
        Intent intent = Session.started(assignments, FTPAssignmentUploadActivity.class);
        // The allotment ID is passed as a String extra, and the same 70213 appears in the stored
        // name CS701_70213.pdf below.
        assertEquals("70213", intent.getStringExtra("AssignmentSubjectStudentAllotmentID"));
        FTPAssignmentUploadActivity upload = open(intent);

        // With no file chosen, the upload click only toasts.
        upload.findViewById(R.id.buttonUpload).performClick();
        assertEquals("Please choose a file", ShadowToast.getTextOfLatestToast());
        File small = File.createTempFile("sheet", ".pdf");
        // 10 KB is below the 100 KB minimum, so the upload is refused with the size message.
        Files.write(small.toPath(), new byte[10 * 1024]);
        choose(upload, small);
        upload.findViewById(R.id.buttonUpload).performClick();
        assertEquals("File Size should be between 100 kb to 5 Mb.", ShadowToast.getTextOfLatestToast());

        File sheet = File.createTempFile("sheet", ".pdf");
        // 150 KB lies inside the 100 KB to 5 MB range, so this sheet is uploaded.
        Files.write(sheet.toPath(), new byte[150 * 1024]);
        File stored = new File(ftpFolder(), "CS701_70213.pdf");
        // Removing an earlier copy makes the length check prove this upload wrote the file.
        stored.delete();
        choose(upload, sheet);
        upload.findViewById(R.id.buttonUpload).performClick();
        waitForToast("Assignment Uploaded successfully");
        assertTrue(upload.isFinishing());
        // The stored file has all 150 × 1024 = 153600 bytes, so the whole sheet reached the FTP
        // folder.
        assertEquals(150 * 1024, stored.length());
    }

    @Test
    public void uploadTheServerRefusesShowsItsMessageAndStaysOpen() throws Exception {
        assignments.findViewById(R.id.radioButtonUpload).performClick();
        ListView subjects = rows(R.id.listViewuploadassignment);
        subjects.getAdapter().getView(0, null, subjects).findViewById(R.id.btnAttachAssignment).performClick();
        FTPAssignmentUploadActivity upload = open(Session.started(assignments, FTPAssignmentUploadActivity.class));
        File sheet = File.createTempFile("sheet", ".pdf");
        Files.write(sheet.toPath(), new byte[150 * 1024]);
        choose(upload, sheet);
        // Refusals start only after the file is chosen, so they hit the upload's own requests; the
        // toast carries the not-found message and the screen stays open.
        Session.refusing();
        upload.findViewById(R.id.buttonUpload).performClick();
        waitForToast("Not found: gone/assignment/GetDocumentServerDetail");
        assertFalse(upload.isFinishing());
    }

    /**
     * Clicks choose-file, checks that it asked for ACTION_GET_CONTENT, and answers that request
     * with RESULT_OK and the file's Uri, as a file picker would.
     */
    private static void choose(Activity upload, File file) {
        upload.findViewById(R.id.buttonChooseFile).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void uploadedAnswerSheetIsDownloadedThenDeletedFromTheFtpFolder() throws Exception {
        assignments.findViewById(R.id.radioButtonUpload).performClick();
        ListView subjects = rows(R.id.listViewuploadassignment);
        View row = subjects.getAdapter().getView(1, null, subjects);
        // Row 1 holds an already uploaded sheet, downloaded as CS702_70214.pdf.
        row.findViewById(R.id.btnDownloadUploadedAssignment).performClick();
        waitFor(() -> downloaded("CS702_70214.pdf").isFile());

        File stored = new File(ftpFolder(), "CS702_70214.pdf");
        // Writes the sheet into the FTP folder so the delete has a file to remove.
        Files.write(stored.toPath(), new byte[1024]);
        row.findViewById(R.id.btnDeleteAssignment).performClick();
        // The delete asks for confirmation in an AlertDialog; OK confirms it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast(" Assignment File deleted successfully.");
        // The file's removal is waited on after the toast rather than checked at once.
        waitFor(() -> !stored.exists());
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheAnswerSheetOnFtp() throws Exception {
        assignments.findViewById(R.id.radioButtonUpload).performClick();
        ListView subjects = rows(R.id.listViewuploadassignment);
        View row = subjects.getAdapter().getView(1, null, subjects);
        File stored = new File(ftpFolder(), "CS702_70214.pdf");
        Files.write(stored.toPath(), new byte[1024]);
        // The stand-in's nodelete/ folder answers the FTP server's detail but not DeleteAssignment.
        SqLite sqLite = new SqLite(RuntimeEnvironment.getApplication());
        sqLite.setValues("API", sqLite.getValues("API") + "nodelete/");
        row.findViewById(R.id.btnDeleteAssignment).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the DeleteAssignment request proves the delete was attempted, so the file
        // surviving is not just an untried delete.
        waitFor(() -> StandInServer.lastBody("nodelete/assignment/DeleteAssignment") != null);
        // Settling twice lets work started by the first round's answers run too, so a late FTP
        // delete would still show in the check.
        Session.settle();
        Session.settle();
        assertTrue(stored.exists());
    }
}
