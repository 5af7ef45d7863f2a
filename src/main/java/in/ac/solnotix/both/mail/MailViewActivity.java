/*
 * Displays one mail received through the intent extra "mail": sender, receiver, subject and date
 * go into text views, and the body is rendered as HTML in a WebView with JavaScript off. onCreate
 * then requests "mail/read/" plus the mail id through AsyncRequest with request code 1.
 * asyncResponse parses the reply into the shared attachments list and binds that list to the list
 * view. The options menu hands the mail and the same list to ComposeActivity for reply or forward,
 * and tapping an attachment queues it with the system DownloadManager once storage permission is
 * held.
 */
package in.ac.solnotix.both.mail;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MailViewActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, AttachmentListAdapter.AttachmentListener {

    /**
     * Set in onCreate only when the intent carries "mail"; otherwise the activity finishes before
     * anything reads it.
     */
    private Mail mail;
    /**
     * Filled by asyncResponse and passed to ComposeActivity on reply or forward; until the
     * response arrives it is empty.
     */
    private ArrayList<Attachment> attachments;
    /**
     * 0 shows the reply item in the menu and any other value hides it; a missing extra defaults to
     * 0.
     */
    private int listType;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle("");

        setContentView(R.layout.activity_mail_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        listView = findViewById(R.id.listView);

        TextView textViewFromMail = findViewById(R.id.textViewFromMail);
        TextView textViewToMail = findViewById(R.id.textViewToMail);
        TextView textViewSubject = findViewById(R.id.textViewSubject);
        TextView textViewTime = findViewById(R.id.textViewTime);

        WebView webViewDetail = findViewById(R.id.webViewDetail);

        Intent intent = getIntent();

        listType = getIntent().getIntExtra("listType", 0);

        if (intent.hasExtra("mail")) {

            mail = (Mail) intent.getSerializableExtra("mail");

            textViewFromMail.setText(String.format(" Form   :  %s", mail.getNSender()));
            textViewToMail.setText(String.format(" To       :  %s", mail.getNamere()));
            textViewSubject.setText(String.format(" Subject :  %s", mail.getSubject()));
            textViewTime.setText(String.format(" Date     :  %s", mail.getSendDateWithTime()));

            // Scale 1 together with overview mode and a wide viewport makes the page open zoomed
            // out to the width of its content.
            webViewDetail.setInitialScale(1);
            webViewDetail.getSettings().setJavaScriptEnabled(false);
            webViewDetail.getSettings().setLoadWithOverviewMode(true);
            webViewDetail.getSettings().setUseWideViewPort(true);
            webViewDetail.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webViewDetail.setScrollbarFadingEnabled(false);

            // Wraps the body converted by AppUtility.getHTMLText in a minimal page whose viewport
            // meta tag sizes it to the device width.
            String summary = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1'></head><body>" + AppUtility.getHTMLText(mail.getMailBody()).toString() + "</body></html>";
            webViewDetail.loadDataWithBaseURL(null, summary, "text/html", "UTF-8", null);

            attachments = new ArrayList<>();

            // asyncResponse acts only on request code 1, so this reply reaches the attachment
            // parsing there.
            AsyncRequest asyncRequest = new AsyncRequest(this, "GET", null, null, 1);
            asyncRequest.execute("mail/read/" + mail.getId());

        } else {
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void asyncResponse(String output, int requestCode) {

        if (requestCode == 1) {

            try {
                JSONObject jsonObject = new JSONObject(output);
                // When status is false the server's message is shown and no adapter is set,
                // leaving the list view empty.
                if (jsonObject.getBoolean("status")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("dataObject");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject attachment = jsonArray.getJSONObject(i);
                        // Each entry needs FilePath, AttachmentName and MailAttachID; a missing
                        // key throws, the catch below shows the error, and entries added before it
                        // stay in the list without an adapter being set.
                        attachments.add(new Attachment(
                                attachment.getString("FilePath"),
                                attachment.getString("AttachmentName"),
                                attachment.getInt("MailAttachID")
                        ));
                    }

                    // The activity serves as both context and attachment listener, so row taps
                    // arrive in onAttachmentDownloadClick.
                    AttachmentListAdapter attachmentListAdapter = new AttachmentListAdapter(this, attachments, this);
                    listView.setAdapter(attachmentListAdapter);
                    attachmentListAdapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception exception) {
                Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mail_view, menu);

        MenuItem itemReply = menu.findItem(R.id.itemReply);

        if (listType == 0) {
            itemReply.setVisible(true);
        } else {
            itemReply.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Reply and forward build the same package and differ only in the Action extra.
        if (id == R.id.itemReply) {

            Intent intent = new Intent(this, ComposeActivity.class);
            ComposeActivity.CombinePackage combinePackage = new ComposeActivity.CombinePackage();
            combinePackage.mail = mail;
            combinePackage.attachments = attachments;
            intent.putExtra("Detail", combinePackage);
            intent.putExtra("Action", "Reply");
            startActivity(intent);

        } else if (id == R.id.itemForward) {

            Intent intent = new Intent(this, ComposeActivity.class);
            ComposeActivity.CombinePackage combinePackage = new ComposeActivity.CombinePackage();
            combinePackage.mail = mail;
            combinePackage.attachments = attachments;
            intent.putExtra("Detail", combinePackage);
            intent.putExtra("Action", "Forward");
            startActivity(intent);
        }

        // Runs after every item, so once ComposeActivity starts, this screen closes and is not
        // returned to.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onAttachmentDownloadClick(Attachment attachment) {
        SqLite sqLite = new SqLite(this);
        String Url_Api = sqLite.getValues("API");

        // Uri.encode keeps "/" and escapes the rest of the path, so a path docs/a b.pdf becomes
        // docs/a%20b.pdf; the stored API value is prefixed directly, so it must end with a slash.
        String url = String.format("%sdownload/attach?filepath=%s", Url_Api, Uri.encode(attachment.getFilePath(), "/"));

        // Without the permission this tap only asks for it and queues nothing; the user has to tap
        // the attachment again.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        } else {
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // The file is saved under the public Downloads folder, using the attachment name given
            // by the server.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, attachment.getAttachmentName());
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.allowScanningByMediaScanner();
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            Toast.makeText(this, "Downloading Started.", Toast.LENGTH_SHORT).show();
        }
    }
}
