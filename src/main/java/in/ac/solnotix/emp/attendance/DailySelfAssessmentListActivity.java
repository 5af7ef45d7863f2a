/*
 * Lists the user's past daily self-assessments. onCreate reads the isAcademic extra, keeping false
 * when it is absent, and apiCall sends a GET under request code 1. asyncResponse turns the
 * response's data array into academic or non-academic entries according to that flag. It then
 * installs the matching adapter, handing it apiCall so the adapter can reload the list. Error
 * bodies and parse failures end in a toast rather than a list.
 */
package in.ac.solnotix.emp.attendance;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.ExceptionHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailySelfAssessmentListActivity extends AppCompatActivity implements DailyAssessmentListAdapter.OnSelfAssessmentDeleteListener,
        DailyAssessmentListNonAcademicAdapter.OnSelfAssessmentNonAcadeDeleteListener,AsyncRequest.OnAsyncRequestComplete {

    private ListView listView;

    DailyAssessmentListAdapter dailyAssessmentListAdapter;
    DailyAssessmentListNonAcademicAdapter dailyAssessmentListNonAcademicAdapter;
    /**
     * isAcademic must match the format the server returns for this user; it is set once in
     * onCreate and never changed afterward.
     */
    boolean isTimeOver=false,isAcademic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_self_assessment_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Daily Self Assessment List");
        // Without the extra, as when opened from the form's time-over dialog, the non-academic
        // format is used.
        if(getIntent().hasExtra("isAcademic")){
            isAcademic = getIntent().getBooleanExtra("isAcademic",false);
        }


     listView = findViewById(R.id.listView);

        apiCall();
    }

    private void apiCall() {
        // A GET with no body; asyncResponse acts only on request code 1.
        AsyncRequest asyncRequest = new AsyncRequest(this,"GET",null,"Fetching Data",1);
        asyncRequest.execute(new String[]{"Selectdailyselfassessment"});
    }


    @Override

    public void ondelete() {

    }

    @Override
    public void ondeletenonaacademic() {

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void asyncResponse(String result, int requestCode) {
        if (requestCode == 1) {

        try {

            ArrayList<DailySelfAssessment> dailySelfAssessmentList = new ArrayList<>();

                if (isAcademic) {

                    JSONObject root = new JSONObject(result);
                    // With status false neither branch sets an adapter, so the list keeps whatever
                    // it showed before.
                    if (root.getBoolean("status")) {
                        JSONArray jsonArray = root.getJSONArray("data");
                        // Every entry must have all the keys read below. One missing or mistyped
                        // key throws and ends the loop, and because the adapter is built only
                        // after every row parses, the whole list stays unchanged.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jason = jsonArray.getJSONObject(i);
                            dailySelfAssessmentList.add(new DailySelfAssessment(
                                    jason.getInt("selfassessmentid"),
                                    jason.getInt("noofclassestoday"),
                                    jason.getInt("nooftakenclass"),
                                    jason.getInt("nottakenclass"),
                                    jason.getString("reasonfornottaken"),
                                    jason.getBoolean("haveyoutakenanyextraclass"),
                                    jason.getInt("noofextraclass"),
                                    jason.getString("extraactivities"),
                                    jason.getString("other"),
                                    jason.getString("adddate")
                            ));
                        }


                        // A new adapter replaces the old one on each load. this::apiCall lets the
                        // adapter request a fresh load, which passes through this method again.
                        dailyAssessmentListAdapter = new DailyAssessmentListAdapter(this,dailySelfAssessmentList, this::apiCall);
                        listView.setAdapter(dailyAssessmentListAdapter);
                        dailyAssessmentListAdapter.notifyDataSetChanged();
                    }
                } else {
                    ArrayList<DailySelfAssessmentNonAcademic> dailySelfAssessmentListfornonacademic = new ArrayList<>();
                    JSONObject root = new JSONObject(result);
                    if (root.getBoolean("status")) {
                        JSONArray jsonArray = root.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jason = jsonArray.getJSONObject(i);
                            // The keys match those the form sends on the non-academic path, plus
                            // the id and add date that come back from the server.
                            dailySelfAssessmentListfornonacademic.add(new DailySelfAssessmentNonAcademic(
                                    jason.getInt("selfassessmentid"),
                                    jason.getString("scheduledwork"),
                                    jason.getBoolean("gooutside"),
                                    jason.getString("purpose"),
                                    jason.getString("otherremark"),
                                    jason.getString("adddate")
                            ));
                        }


                        // This branch works like the academic one, with a fresh adapter on every
                        // load and apiCall as the reload callback.
                        dailyAssessmentListNonAcademicAdapter = new DailyAssessmentListNonAcademicAdapter(this,dailySelfAssessmentListfornonacademic, this::apiCall);
                        listView.setAdapter(dailyAssessmentListNonAcademicAdapter);
                        dailyAssessmentListNonAcademicAdapter.notifyDataSetChanged();
                    }
                }
        }catch (Exception e) {
                // Known error texts get a toast. Any other failure, including a missing JSON key,
                // shows the exception message and also goes to ExceptionHandler.
                if (result.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(DailySelfAssessmentListActivity.this, "Data not found", Toast.LENGTH_LONG).show();
                } else if (result.contains("portal.university.example")) {
                            Toast.makeText(DailySelfAssessmentListActivity.this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                        } else {               
                            Toast.makeText(DailySelfAssessmentListActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                            new ExceptionHandler(DailySelfAssessmentListActivity.this).caughtException(e);
                        }
                }
         }
    }
}
