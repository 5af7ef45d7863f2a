/*
 * Reads a chosen PDF fully into memory, checks its size against the allowed range, then runs three
 * steps in order: fetch the FTP host and login (request 1), store the bytes by FTP in a background
 * task, and post the upload record to the API named by the documentuploadapi extra (request 2).
 * The fields file and fileName are shared state: onActivityResult fills file, upload sets
 * fileName, and UploadFile and saveUpload read both later. Each step starts only if the previous
 * one succeeded, and the activity finishes only after request 2 reports a true status.
 */
package in.ac.solnotix.std.assignment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.ExceptionHandler;

/**
 * Uploads a student's answer sheet (a PDF) for one assignment subject, opened by the attach
 * button of AssignmentUploadAdapter. As the adapter's delete does, it reads the assignment FTP
 * server from assignment/GetDocumentServerDetail and talks to it on port 21; once the file is
 * stored it tells the server through documentuploadapi, and closes so the list reloads.
 */
public class FTPAssignmentUploadActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    /**
     * Request code for the document picker; onActivityResult ignores results carrying any other
     * code.
     */
    private static final int PICK_FILE = 1;
    /**
     * Whole picked file held in memory; null until a file is chosen, and replaced by each later
     * pick.
     */
    private byte[] file;
    private String fileName;
    private TextView textViewFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftp_assignment_upload);
        ((TextView) findViewById(R.id.textViewSubjectName)).setText(getIntent().getStringExtra("ExamSubjectCode") + "-" + getIntent().getStringExtra("SubjectName"));
        textViewFileName = findViewById(R.id.textViewFileName);
        findViewById(R.id.buttonChooseFile).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf").addCategory(Intent.CATEGORY_OPENABLE), PICK_FILE));
        findViewById(R.id.buttonUpload).setOnClickListener(v -> upload());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                file = out.toByteArray();
                textViewFileName.setText(data.getData().getLastPathSegment());
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void upload() {
        if (file == null) {
            Toast.makeText(this, "Please choose a file", Toast.LENGTH_LONG).show();
            return;
        }
        // FileSize is the largest size allowed, in KB; the smallest is 100 KB.
        int maxKb = Integer.valueOf(getIntent().getStringExtra("FileSize"));
        // Size is checked in bytes against KB limits: with FileSize "2048", accepted lengths run
        // from 102400 to 2097152 bytes; the long multiplier keeps maxKb * 1024 from overflowing
        // int.
        if (file.length < 100 * 1024 || file.length > maxKb * 1024L) {
            Toast.makeText(this, AssignmentUploadAdapter.sizeRule(maxKb), Toast.LENGTH_LONG).show();
            return;
        }
        // The stored name joins the exam subject code and the allotment id, as in
        // "CS101_5521.pdf", so a repeat upload for the same allotment gets the same name.
        fileName = getIntent().getStringExtra("ExamSubjectCode") + "_" + getIntent().getStringExtra("AssignmentSubjectStudentAllotmentID") + ".pdf";
        // The server details are fetched anew on every tap; the FTP transfer starts only from
        // their reply.
        new AsyncRequest(this, "Get", null, "Please wait", 1).execute("assignment/GetDocumentServerDetail");
    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The request code tells which step answered: 1 carries the FTP server details, 2
            // confirms the saved record; a false status at either step shows the server's message
            // and stops there.
            if (requestCode == 1 && jsonObject.getBoolean("status")) {
                JSONObject obj = jsonObject.getJSONObject("dataObject");
                new UploadFile(obj.getString("assignmenthost"), obj.getString("assignmentuser"), obj.getString("assignmentpwd")).execute();
            } else if (requestCode == 2 && jsonObject.getBoolean("status")) {
                Toast.makeText(this, "Assignment Uploaded successfully", Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // A reply that fails parsing or lacks an expected key lands here; the server's
            // not-found body is matched as raw text to show a short message.
            if (response.contains("{\"Message\":\"Data not found !\"}")) {
                Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Tells the server which file now holds the answer sheet. */
    private void saveUpload() throws Exception {
        JSONObject body = new JSONObject();
        body.put("ID", getIntent().getStringExtra("ID"));
        body.put("ExamTypeID", getIntent().getStringExtra("ExamTypeID"));
        body.put("AssignmentSubjectStudentAllotmentID", getIntent().getStringExtra("AssignmentSubjectStudentAllotmentID"));
        body.put("AssignmentCode", getIntent().getStringExtra("AssignmentCode"));
        body.put("CrsSubjAllotCodeElectiv", getIntent().getStringExtra("CrsSubjAllotCodeElectiv"));
        body.put("ExamSubjectCode", getIntent().getStringExtra("ExamSubjectCode"));
        body.put("AssignmentfileName", fileName);
        // FileSize is sent in whole KB, truncated: a 150000-byte file is reported as 146.
        body.put("FileSize", String.valueOf(file.length / 1024));
        body.put("IsFileCorrupted", getIntent().getBooleanExtra("IsFileCorrupted", false));
        new AsyncRequest(this, "Post", body.toString(), "Please wait", 2).execute(getIntent().getStringExtra("documentuploadapi"));
    }

    /**
     * Runs the FTP transfer off the main thread and hands one success flag to onPostExecute, which
     * runs on the main thread.
     */
    class UploadFile extends AsyncTask<String, String, Boolean> {
        private final String host, id, pwd;

        UploadFile(String host, String id, String pwd) {
            this.host = host;
            this.id = id;
            this.pwd = pwd;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            FTPClient mFTPClient = new FTPClient();
            try {
                // Connect timeout of five minutes, given in milliseconds.
                mFTPClient.setConnectTimeout(5 * 60 * 1000);
                mFTPClient.connect(InetAddress.getByName(host), FTP.DEFAULT_PORT);
                // Login and binary type are joined with &&, so a failed login skips setFileType
                // and leaves stored false; binary mode keeps the PDF bytes unaltered.
                boolean stored = mFTPClient.login(id, pwd) && mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
                // Passive mode makes the client open the data connection, so it is set before the
                // transfer.
                mFTPClient.enterLocalPassiveMode();
                // storeFile runs only if login and file type both succeeded; the file goes to the
                // login's working directory under fileName.
                stored = stored && mFTPClient.storeFile(fileName, new ByteArrayInputStream(file));
                mFTPClient.logout();
                mFTPClient.disconnect();
                // Logout and disconnect happen before returning, so an exception from either is
                // caught below and returns false even after a successful store.
                return stored;
            } catch (Exception e) {
                // The error goes to ExceptionHandler and the connection is closed if still open;
                // an error while closing is ignored so false is still returned.
                new ExceptionHandler(FTPAssignmentUploadActivity.this).caughtException(e);
                try {
                    if (mFTPClient.isConnected()) {
                        mFTPClient.disconnect();
                    }
                } catch (Exception ignored) {
                }
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean stored) {
            try {
                if (stored) {
                    // Only a confirmed store leads to request 2; an exception while saveUpload
                    // builds its body is shown as a toast.
                    saveUpload();
                } else {
                    Toast.makeText(FTPAssignmentUploadActivity.this, "Upload failed. Please try again", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(FTPAssignmentUploadActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
