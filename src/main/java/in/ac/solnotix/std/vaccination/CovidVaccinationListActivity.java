/*
 * Screen that lists the user's vaccination records and reloads them after a delete. FillList sends
 * request code 1, and asyncResponse parses the "data" array with Gson and replaces the adapter's
 * contents. The adapter calls onCovidVaccineDelete after a delete reply, which runs FillList
 * again. Back and Up both reopen CovidVaccineDetailsActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package in.ac.solnotix.std.vaccination;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

/**
 * The activity serves both as the request callback and as the adapter's delete listener.
 */
public class CovidVaccinationListActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, CovidVaccinationListAdapter.OnCovidVaccinationListener {

    ListView list;
    CovidVaccinationListAdapter covidVaccinationListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_covid_vaccination_detail_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("COVID-19 Vaccination List");
        list = findViewById(R.id.listViewvaccinedetail);
        // The adapter owns this fresh list, which updateList clears and refills.
        covidVaccinationListAdapter = new CovidVaccinationListAdapter(new ArrayList<>(), this, this);
        list.setAdapter(covidVaccinationListAdapter);
        // Loading starts after the adapter is attached, so the reply always has an adapter to
        // fill.
        FillList();
    }

    @Override
    public void asyncResponse(String output, int requestcode) {

        // Only request code 1, the one FillList sends, is handled. Replies with other codes are
        // ignored.
        if (requestcode == 1) {

            try {
                JSONObject jsonObject = new JSONObject(output);
                // A missing "status" or "data" key throws and falls into the catch below.
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds CovidVaccination objects and not maps.
                    Type type = new TypeToken<ArrayList<CovidVaccination>>() {
                    }.getType();
                    ArrayList<CovidVaccination> covidVaccinationArrayList = new Gson().fromJson(jsonArray.toString(), type);
                    updateList(covidVaccinationArrayList);

                } else {
                    // A false status empties the list, so rows from an earlier load don't stay on
                    // screen.
                    updateList(new ArrayList<>());
                }
            } catch (Exception ex) {
                // A reply containing the fixed not-found body gets a friendly toast. Any other
                // failure shows the exception text and leaves the list unchanged.
                if (output.contains("{\"Message\":\"Data not found !\"}")) {

                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing details screen forward and closes activities
        // above it, instead of stacking a new copy.
        Intent vaccineDetails = new Intent(CovidVaccinationListActivity.this, CovidVaccineDetailsActivity.class);
        vaccineDetails.putExtra("transparent_nav_changed", true);
        vaccineDetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(vaccineDetails);
        finish();
    }

    /**
     * The whole list is replaced rather than merged, so a reload drops rows that are gone on the
     * server.
     */
    private void updateList(ArrayList<CovidVaccination> covidVaccinations) {
        covidVaccinationListAdapter.clear();
        covidVaccinationListAdapter.addAll(covidVaccinations);
        covidVaccinationListAdapter.notifyDataSetChanged();
    }

    /**
     * The keyboard is hidden first, and any failure there is ignored. Request code 1 must match
     * the check in asyncResponse.
     */
    private void FillList() {

        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getWindow().getDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {

        }
        try {
            AsyncRequest asyncRequest = new AsyncRequest(this, "get", null, "Please wait...", 1);
            asyncRequest.execute("SelectCovidVeccinationDeatils");


        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Routing Up through onBackPressed makes Up and Back behave the same.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The adapter has already removed the row locally, and this reload brings the list in line
     * with the server.
     */
    @Override
    public void onCovidVaccineDelete(CovidVaccination covidVaccination) {
        FillList();
    }
}
