package in.ac.solnotix.both.mail;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

/**
 * Writes a new mail, or a reply or forward of the one handed in as "Detail" ("Action" says which),
 * and sends it to the codes typed in the To box.
 */
public class ComposeActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    private EditText editTextTo, editTextSubject, editTextBody;
    private CombinePackage combinePackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        editTextTo = findViewById(R.id.editTextTo);
        editTextSubject = findViewById(R.id.editTextSubject);
        editTextBody = findViewById(R.id.editTextBody);
        String action = getIntent().getStringExtra("Action");
        setTitle(action == null ? "Compose" : action);
        combinePackage = (CombinePackage) getIntent().getSerializableExtra("Detail");
        if (combinePackage != null && combinePackage.mail != null) {
            Mail mail = combinePackage.mail;
            if ("Reply".equals(action)) {
                editTextTo.setText(mail.getEmployeeCodeSender());
                editTextSubject.setText(String.format("Re: %s", mail.getSubject()));
            } else {
                editTextSubject.setText(String.format("Fwd: %s", mail.getSubject()));
            }
            editTextBody.setText(String.format("\n\n----- %s, %s -----\n%s", mail.getNSender(), mail.getSendDate(), android.text.Html.fromHtml(mail.getMailBody())));
        }
        findViewById(R.id.buttonSend).setOnClickListener(v -> send());
    }

    private void send() {
        if (editTextTo.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter a receiver", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("Receiver", editTextTo.getText().toString().trim());
            body.put("Subject", editTextSubject.getText().toString());
            body.put("MailBody", editTextBody.getText().toString());
            StringBuilder attachments = new StringBuilder();
            if (combinePackage != null && combinePackage.attachments != null) {
                for (Attachment attachment : combinePackage.attachments) {
                    attachments.append(attachment.getAttachmentID()).append(",");
                }
            }
            body.put("Attachments", attachments.toString());
            new AsyncRequest(this, "POST", body.toString(), "Sending...", 1).execute("mail/send");
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            if (jsonObject.getBoolean("status")) {
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Mail not sent", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The mail being answered or forwarded, with its attachments.
     */
    public static class CombinePackage implements Serializable {
        Mail mail;
        ArrayList<Attachment> attachments;
    }
}
