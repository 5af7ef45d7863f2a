package in.ac.solnotix.both.issuetracker;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

/**
 * The user's issues, loaded from the server into IssueTrackerAdapter. A row's icons show the
 * issue's remarks (RemarkAdapter, in a dialog) or take a new remark.
 */
public class IssueTrackerActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, IssueTrackerAdapter.Listener {

    private IssueTrackerAdapter issueTrackerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_tracker);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle("Issue Tracker");
        issueTrackerAdapter = new IssueTrackerAdapter(this, new ArrayList<>(), this);
        ((ListView) findViewById(R.id.listView)).setAdapter(issueTrackerAdapter);
        new AsyncRequest(this, "GET", null, "Please Wait...", 1).execute("issuetracker");
    }

    @Override
    public void onRemark(IssueTracker issueTracker) {
        EditText editTextRemark = new EditText(this);
        new AlertDialog.Builder(this).setTitle("Remark").setView(editTextRemark)
                .setPositiveButton("Save", (dialog, which) -> {
                    try {
                        JSONObject body = new JSONObject();
                        body.put("ID", issueTracker.getID());
                        body.put("Remark", editTextRemark.getText().toString());
                        new AsyncRequest(this, "POST", body.toString(), "Please Wait...", 3).execute("issuetracker/addremark");
                    } catch (Exception e) {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    @Override
    public void onViewRemark(IssueTracker issueTracker) {
        new AsyncRequest(this, "GET", null, "Please Wait...", 2).execute("issuetracker/remarks/" + issueTracker.getID());
    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.getBoolean("status")) {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (requestCode == 1) {
                issueTrackerAdapter.addAll(new Gson().<ArrayList<IssueTracker>>fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<ArrayList<IssueTracker>>() {
                }.getType()));
            } else if (requestCode == 2) {
                ListView listView = new ListView(this);
                listView.setAdapter(new RemarkAdapter(this, new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<ArrayList<Remark>>() {
                }.getType())));
                new AlertDialog.Builder(this).setTitle("Remarks").setView(listView).setPositiveButton("OK", null).show();
            } else {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
