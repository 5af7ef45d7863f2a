package in.ac.solnotix.both.mail;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

/**
 * Writes a new mail, or a reply or forward of the one handed in as "Detail" ("Action" says which),
 * and sends it to the receivers picked from the To box's suggestions (ReceiverAdapter lists them,
 * each with a Remove button) and any codes typed there.
 */
public class ComposeActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    private AutoCompleteTextView editTextTo;
    private EditText editTextSubject, editTextBody;
    private CombinePackage combinePackage;
    private final ArrayList<Receiver> suggestions = new ArrayList<>();
    private AutoCompleteAdapter autoCompleteAdapter;
    private ReceiverAdapter receiverAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        editTextTo = findViewById(R.id.editTextTo);
        editTextSubject = findViewById(R.id.editTextSubject);
        editTextBody = findViewById(R.id.editTextBody);
        receiverAdapter = new ReceiverAdapter(this, new ArrayList<>());
        ((ListView) findViewById(R.id.listViewReceiver)).setAdapter(receiverAdapter);
        autoCompleteAdapter = new AutoCompleteAdapter(suggestions, this, receiver -> {
            receiverAdapter.add(receiver);
            receiverAdapter.notifyDataSetChanged();
            editTextTo.setText("");
            editTextTo.dismissDropDown();
        });
        editTextTo.setAdapter(autoCompleteAdapter);
        editTextTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Suggestions are asked for from the second letter on.
                if (s.toString().trim().length() >= 2) {
                    new AsyncRequest(ComposeActivity.this, "GET", null, null, 2).execute("mail/receiver/" + Uri.encode(s.toString().trim()));
                }
            }
        });
        String action = getIntent().getStringExtra("Action");
        setTitle(action == null ? "Compose" : action);
        combinePackage = (CombinePackage) getIntent().getSerializableExtra("Detail");
        if (combinePackage != null && combinePackage.mail != null) {
            Mail mail = combinePackage.mail;
            if ("Reply".equals(action)) {
                receiverAdapter.add(new Receiver(mail.getNSender(), mail.getEmployeeCodeSender()));
                editTextSubject.setText(String.format("Re: %s", mail.getSubject()));
            } else {
                editTextSubject.setText(String.format("Fwd: %s", mail.getSubject()));
            }
            editTextBody.setText(String.format("\n\n----- %s, %s -----\n%s", mail.getNSender(), mail.getSendDate(), android.text.Html.fromHtml(mail.getMailBody())));
        }
        findViewById(R.id.buttonSend).setOnClickListener(v -> send());
    }

    private void send() {
        StringBuilder receivers = new StringBuilder();
        for (int i = 0; i < receiverAdapter.getCount(); i++) {
            receivers.append(receiverAdapter.getItem(i).getCode()).append(",");
        }
        receivers.append(editTextTo.getText().toString().trim());
        if (receivers.toString().replace(",", "").isEmpty()) {
            Toast.makeText(this, "Please enter a receiver", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("Receiver", receivers.toString().replaceAll(",$", ""));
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
        if (requestCode == 2) {
            // Receiver suggestions: data[] of {Name, Code}; a failed search leaves none.
            suggestions.clear();
            try {
                JSONArray data = new JSONObject(response).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    suggestions.add(new Receiver(data.getJSONObject(i).getString("Name"), data.getJSONObject(i).getString("Code")));
                }
            } catch (Exception ignored) {
            }
            autoCompleteAdapter.notifyDataSetChanged();
            return;
        }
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
