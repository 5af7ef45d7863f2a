/*
 * Opens one notice document from intent extras giving its URL, MIME type and file name. A relative
 * URL is prefixed with the stored "API" base, and image types are forwarded to ImageViewActivity
 * while this activity finishes. Other types are looked for as a file in an external storage
 * folder: PDFs render in the embedded PDFView, and other types go to another app through a
 * FileProvider URI. When the file is missing a download starts, and asyncResponse calls openFile
 * again, up to two download attempts.
 */
package in.ac.solnotix.both.notice;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.DownloadDocument;
import in.ac.solnotix.core.SqLite;

import java.io.File;

public class PDFViewActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {
    /**
     * After onCreate, FileURL is a full URL, mimeType is lower case, and FileName holds only the
     * last path segment of the name that was passed in.
     */
    private String FileURL, mimeType, FileName;
    /**
     * Download attempts made so far; openFile allows two before giving up.
     */
    private int tryForDownload = 0;
    private PDFView pdfView;
    private LinearLayout linearLayoutTour;

    private void downloadNotice() {
        new DownloadDocument(this, FileURL, FileName, FileName, "AksAssignments").execute();
        Toast.makeText(this, " File Downloaded successfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        FileURL = getIntent().getStringExtra("FileURL");
        // Lowercased so the "image", "pdf" and "unknown" checks below match in any case, such as
        // "Application/PDF".
        mimeType = getIntent().getStringExtra("mimeType").toLowerCase();
        FileName = getIntent().getStringExtra("FileName");
        if (FileName != null) {
            // Keeps only the last segment, so "docs/notice.pdf" becomes "notice.pdf", the name
            // used for the local file.
            FileName = new File(FileName).getName();
        }
        // Relative paths such as "notice/pdf/42" get the stored "API" value prepended; anything
        // starting with "http" is used as it is.
        if (!FileURL.startsWith("http")) {
            FileURL = new SqLite(this).getValues("API") + FileURL;
        }
        if (mimeType.contains("image")) {
            // This activity finishes instead of staying below the image viewer, so Back from the
            // image skips it.
            finish();
            Intent intent = new Intent(this, ImageViewActivity.class);
            intent.putExtra("FileURL", FileURL);
            startActivity(intent);
        } else {
            pdfView = findViewById(R.id.pdfView);
            linearLayoutTour = findViewById(R.id.linearLayoutTour);
            linearLayoutTour.setOnClickListener(view -> linearLayoutTour.setVisibility(View.GONE));
            openFile();
        }
    }


    @Override
    public void asyncResponse(String output, int serviceCode) {
        // Any response, whatever its output or service code, runs openFile again, which either
        // finds the downloaded file or starts another attempt.
        openFile();
    }

    private void openFile() {
        String storagePath = getResources().getString(R.string.folder_name);
        // The path is built the same way on every call, so a file already stored under this name
        // opens without a download.
        String path = Environment.getExternalStorageDirectory() + "/" + storagePath + "/" + FileName;
        File file = new File(path);
        if (file.isFile()) {
            // PDFs render in the app, with the same one-time hint overlay as the image viewer but
            // tracked in a separate "PDFViewActivity" preferences file.
            if (mimeType.contains("pdf")) {
                pdfView.fromFile(file).load();
                SharedPreferences sharedPreferences = getSharedPreferences("PDFViewActivity", MODE_PRIVATE);
                if (sharedPreferences.getBoolean("tour", true)) {
                    linearLayoutTour.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("tour", false);
                    editor.apply();
                }
            } else {
                try {
                    // The authority must match the provider declared for the app; a mismatch
                    // throws IllegalArgumentException, which the catch below shows as an error
                    // toast.
                    Uri uri = FileProvider.getUriForFile(this, "in.ac.solnotix.file_provider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    // The other app may read the file only through this grant.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // An "unknown" type gets a chooser with only the data set, so the user picks
                    // any app that will open the file.
                    if (mimeType.contains("unknown")) {
                        startActivity(Intent.createChooser(intent, "Choose an application to open with:"));
                    } else {
                        // setType alone would clear the data, so both are set together.
                        intent.setDataAndType(uri, mimeType);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    if (e instanceof ActivityNotFoundException) {
                        // "report.docx" gives ".docx"; a name without a dot gives an empty
                        // extension.
                        int dotIndex = FileName.lastIndexOf(".");
                        String extension = dotIndex >= 0 ? FileName.substring(dotIndex) : "";
                        Toast.makeText(PDFViewActivity.this, "Software not found for open " + extension + " File", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PDFViewActivity.this, "Error " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            // First missing check starts attempt 1, the second starts attempt 2, and a third only
            // shows the failure toast.
            if (tryForDownload < 2) {
                tryForDownload += 1;
                downloadNotice();
            } else {
                Toast.makeText(PDFViewActivity.this, "Document not download.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
