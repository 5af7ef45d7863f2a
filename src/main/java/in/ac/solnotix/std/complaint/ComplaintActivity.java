/*
 * Lets a student file a complaint by choosing a nature, then a regarding topic, and typing a
 * detail. onCreate asks for the nature list as request 1, and asyncResponse fills the nature
 * spinner from it. Picking a nature asks for that nature's regarding list as request 2, which
 * refills the second spinner. Save checks the form and posts it with its own callback under id 3.
 * The request id passed to each AsyncRequest is how a reply is routed back to the code that
 * handles it.
 */
package in.ac.solnotix.std.complaint;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplaintActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    private Spinner spinnerNature;
    private Spinner spinnerRelatedTo;
    private EditText editTextDetail;
    /**
     * Set only by the save handler, from the edit text, just before the form is checked and sent.
     */
    private String Detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spinnerNature = findViewById(R.id.spinnerNature);
        spinnerRelatedTo = findViewById(R.id.spinnerRelatedTo);
        editTextDetail = findViewById(R.id.editTextDetail);

        // The checks run in order: nature, then regarding, then detail. The first failure shows a
        // toast and stops, so no request is sent.
        findViewById(R.id.buttonSave).setOnClickListener(view -> {
            // A key of 0 counts as "nothing chosen", which is the placeholder entry at position 0
            // of each spinner list.
            if (((SpinnerItem) spinnerNature.getSelectedItem()).getKey() == 0) {
                Toast.makeText(this, "Please Select Nature", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the Regarding key is sent; the nature choice serves only to load the
            // Regarding list.
            int complainRegardingID = ((SpinnerItem) spinnerRelatedTo.getSelectedItem()).getKey();
            if (complainRegardingID == 0) {
                Toast.makeText(this, "Please Select Regarding", Toast.LENGTH_SHORT).show();
                return;
            }
            Detail = editTextDetail.getText().toString();
            // The detail must be 1 to 199 characters: an empty field and a 200-character text are
            // both rejected with the same toast.
            if (Detail.length() <= 0 || Detail.length() >= 200) {
                Toast.makeText(this, "Please fill Remark", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("ComplainRegardingID", complainRegardingID);
                jsonObject.accumulate("Detail", Detail);
                // This request has its own callback, so its reply comes here and not to the
                // activity's asyncResponse.
                AsyncRequest request = new AsyncRequest((result, requestID) -> {
                    if (requestID == 3) {
                        try {
                            // The form is reset before the reply is parsed, so a refused or
                            // unparseable reply also clears what the student entered.
                            editTextDetail.getText().clear();
                            // Moving the nature back to the placeholder lets its listener swap the
                            // regarding spinner back to a placeholder-only list.
                            spinnerNature.setSelection(0);
                            spinnerRelatedTo.setSelection(0);
                            JSONObject response = new JSONObject(result);
                            if (response.getBoolean("status")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage("Saved Successfully");
                                builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
                                builder.show();
                            } else Toast.makeText(this, response.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, this, "POST", jsonObject.toString(), "Please Wait...", 3);
                // The payload sent is the JSON built above, which holds only the regarding key and
                // the detail text.
                request.execute("studentcomplain/savedetail");
            } catch (Exception e) {
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Resets the form the same way a finished save does, without any request.
        findViewById(R.id.buttonClear).setOnClickListener(view -> {
            editTextDetail.getText().clear();
            spinnerNature.setSelection(0);
            spinnerRelatedTo.setSelection(0);
        });

        spinnerNature.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int natureId = ((SpinnerItem) parent.getItemAtPosition(position)).getKey();
                // A real nature loads its regarding list as request 2. The placeholder instead
                // installs a list holding only the regarding placeholder, so a topic from an
                // earlier nature cannot stay selected and be submitted.
                if (natureId != 0) {
                    AsyncRequest asyncRequest = new AsyncRequest(ComplaintActivity.this, "get", null, "Please wait", 2);
                    asyncRequest.execute("studentcomplain/natureregardinglist/" + natureId);
                } else {
                    SpinnerAdapter adapter = new SpinnerAdapter(ComplaintActivity.this, new ArrayList<>());
                    adapter.add(new SpinnerItem("- Select Regarding -"));
                    spinnerRelatedTo.setAdapter(adapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Starts the first load. Until request 1 replies, the nature spinner has no adapter.
        new AsyncRequest(this, "get", null, "Please wait", 1).execute("studentcomplain/naturelist");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_item, menu);
        // The shared menu resource is inflated, and the list item is made visible on this screen.
        menu.findItem(R.id.itemList).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the screen listing earlier complaints, then still defers to the default handling.
        if (item.getItemId() == R.id.itemList) {
            startActivity(new Intent(this, ComplaintListActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Handles the replies to requests 1 (nature list) and 2 (regarding list). Request 3 is handled
     * by its own callback in the save handler.
     */
    @Override
    public void asyncResponse(String result, int id) {
        if (id == 1) {
            // The placeholder is added first and the adapter is set after the try block. So even a
            // failed or refused request leaves the spinner with its "no choice" entry at position
            // 0, and items from the server start at position 1.
            SpinnerAdapter adapter = new SpinnerAdapter(ComplaintActivity.this, new ArrayList<>());
            adapter.add(new SpinnerItem("- Select Nature -"));
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The variable is reused for each array element. This works because the
                        // data array was already taken from the outer object.
                        jsonObject = jsonArray.getJSONObject(i);
                        adapter.add(new SpinnerItem(jsonObject.getInt("ComplainNatureID"), jsonObject.getString("Name").trim()));
                    }
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // Installing a new adapter brings the selection back to the first entry, the
            // placeholder.
            spinnerNature.setAdapter(adapter);
        } else if (id == 2) {
            SpinnerAdapter adapter = new SpinnerAdapter(ComplaintActivity.this, new ArrayList<>());
            adapter.add(new SpinnerItem("- Select Regarding -"));
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        // Each regarding key loaded here is the value the save handler later sends
                        // as ComplainRegardingID.
                        adapter.add(new SpinnerItem(jsonObject.getInt("ComplainRegardingID"), jsonObject.getString("Name").trim()));
                    }
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            spinnerRelatedTo.setAdapter(adapter);
        }
    }
}
