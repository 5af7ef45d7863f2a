/*
 * Shows the student's complaints in a list. onCreate and every onRefresh from the adapter both
 * request the complaint list as request 1. Each reply empties the adapter, then refills it by
 * letting Gson turn the JSON data array into Complaint objects.
 */
package in.ac.solnotix.std.complaint;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplaintListActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, ComplaintAdapter.OnRefreshComplain {

    private ComplaintAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listView = findViewById(R.id.listView);
        adapter = new ComplaintAdapter(this, new ArrayList<>(), this);
        listView.setAdapter(adapter);

        AsyncRequest request = new AsyncRequest(this, "GET", null, "Please Wait...", 1);
        request.execute("studentcomplain/complainlist");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so menu selections here never reach the default handling.
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void asyncResponse(String result, int requestID) {
        // The list is emptied before the id or status is checked. A failed or refused reload
        // therefore leaves an empty list, not stale rows such as a complaint just deleted.
        adapter.clear();
        if (requestID == 1) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds Complaint objects and not plain maps.
                    Type complaintListType = new TypeToken<ArrayList<Complaint>>() {
                    }.getType();
                    // The data array is turned back into text because Gson parses JSON text here,
                    // not org.json objects.
                    ArrayList<Complaint> complaints = new Gson().fromJson(jsonArray.toString(), complaintListType);
                    adapter.addAll(complaints);
                } else Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // clear and addAll already redraw the rows, so this call repeats that.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        AsyncRequest request = new AsyncRequest(this, "GET", null, "Please Wait...", 1);
        request.execute("studentcomplain/complainlist");
    }
}
