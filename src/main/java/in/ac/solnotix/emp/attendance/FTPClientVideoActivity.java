package in.ac.solnotix.emp.attendance;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.InetAddress;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

/**
 * Uploads one file of a daily topic: a video (flag "V"), an audio ("A") or a document ("D", of
 * the category flagcategory). The file picked on the phone goes by FTP (port 21, the host and
 * login that the caller read from GetFTPDetail) into the server's home, a document into
 * documentserverdir; then InsertVideoLecture records it under the given name, with the stored
 * path as its URL, which the list's delete and play use.
 */
public class FTPClientVideoActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    private int DailyTopicID;
    private String CrsSubjAllotCode, host, username, password, flag, flagcategory, documentserverdir;
    private Uri fileUri;
    private String fileName;
    private long fileSize;
    private TextView textViewFileName;
    private EditText editTextName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftp_client_video);
        DailyTopicID = getIntent().getIntExtra("dailytopicid", 0);
        CrsSubjAllotCode = getIntent().getStringExtra("CrsSubjAllotCode");
        host = getIntent().getStringExtra("host");
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        flag = getIntent().getStringExtra("flag");
        flagcategory = getIntent().getStringExtra("flagcategory");
        documentserverdir = getIntent().getStringExtra("documentserverdir");
        setTitle("D".equals(flag) ? "Upload " + flagcategory : "A".equals(flag) ? "Upload Audio" : "Upload Video");

        textViewFileName = findViewById(R.id.textViewFileName);
        editTextName = findViewById(R.id.editTextName);
        Button btnChooseFile = findViewById(R.id.btnChooseFile);
        btnChooseFile.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("D".equals(flag) ? "*/*" : "A".equals(flag) ? "audio/*" : "video/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Choose File"), 1);
        });
        Button btnUpload = findViewById(R.id.btnUpload);
        btnUpload.setOnClickListener(v -> {
            if (fileUri == null) {
                Toast.makeText(this, "Choose a file", Toast.LENGTH_LONG).show();
            } else if (editTextName.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "Enter the name", Toast.LENGTH_LONG).show();
            } else {
                new Upload().execute();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            fileUri = data.getData();
            fileName = fileUri.getLastPathSegment();
            try (Cursor cursor = getContentResolver().query(fileUri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    fileSize = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                }
            } catch (Exception ignored) {
                // A file Uri has no columns; its last segment names it.
            }
            textViewFileName.setText(fileName);
        }
    }

    /** Sends the file by FTP; the result is the stored path, or the error text. */
    private class Upload extends AsyncTask<Void, Void, String> {
        private String error;

        @Override
        protected String doInBackground(Void... voids) {
            String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
            String path = CrsSubjAllotCode + "_" + DailyTopicID + "_" + System.currentTimeMillis() + extension;
            if ("D".equals(flag)) {
                path = documentserverdir + "/" + path;
            }
            FTPClient ftpClient = new FTPClient();
            try (InputStream in = getContentResolver().openInputStream(fileUri)) {
                ftpClient.connect(InetAddress.getByName(host), FTP.DEFAULT_PORT);
                if (!ftpClient.login(username, password)) {
                    error = "FTP login failed";
                    return null;
                }
                ftpClient.enterLocalPassiveMode();
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                if ("D".equals(flag)) {
                    ftpClient.makeDirectory(documentserverdir);
                }
                if (!ftpClient.storeFile(path, in)) {
                    error = ftpClient.getReplyString();
                    return null;
                }
                ftpClient.logout();
                ftpClient.disconnect();
                return path;
            } catch (Exception e) {
                error = e.getMessage();
                return null;
            } finally {
                AppUtility.disconnect(ftpClient);
            }
        }

        @Override
        protected void onPostExecute(String path) {
            if (path == null) {
                Toast.makeText(FTPClientVideoActivity.this, error, Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject postdata = new JSONObject();
            try {
                postdata.put("TopicID", DailyTopicID);
                postdata.put("URL", path);
                postdata.put("Name", editTextName.getText().toString().trim());
                postdata.put("Category", "D".equals(flag) ? flagcategory : "Lecture");
                postdata.put("FileType", "D".equals(flag) ? path.substring(path.lastIndexOf('.') + 1) : "A".equals(flag) ? "Audio" : "Video");
                postdata.put("Type", "D".equals(flag) ? "D" : "L");
                postdata.put("Size", String.valueOf(fileSize / 1024));
                postdata.put("SizeUnit", "KB");
                postdata.put("VideoDuration", "");
                postdata.put("BitRate", "0");
                postdata.put("IsLiveClass", false);
                postdata.put("StartFrom", 0);
                postdata.put("EndTo", 0);
            } catch (Exception e) {
                Toast.makeText(FTPClientVideoActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            new AsyncRequest(FTPClientVideoActivity.this, FTPClientVideoActivity.this, "POST", postdata.toString(), "Please wait...", 1).execute("InsertVideoLecture");
        }
    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("status")) {
                Toast.makeText(this, "Uploaded Successfully", Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
