/*
 * Lists the online class videos for a batch on a chosen date, fetched from a cloud API whose base
 * URL comes from the intent. onCreate reads the batch name, daily topic ID and API URL from intent
 * extras, then apiCall posts the batch name and the field's date to "SelectOnlineClassVideo".
 * apiCall runs again each time a new date is picked. The reply, handled as request code 1 in
 * asyncResponse, fills a LiveClassListAdapter that gets the topic ID and this activity as its
 * listener. When the adapter reports a class added, the activity closes.
 */
package in.ac.solnotix.emp.attendance;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequestCloud;
import in.ac.solnotix.core.ExceptionHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveClassActivity extends AppCompatActivity implements LiveClassListAdapter.OnLiveClassListener, AsyncRequestCloud.OnAsyncRequestComplete {


    Button btnGet;

    Button btnSubmitVideoLink;

    EditText txtDateFrom;
    Spinner spinnerVideoLink;
    EditText txtOnlineClassDetail;
    LinearLayout linearLayoutLink;
    LinearLayout linearLayoutVideoLink;
    String date;

    /**
     * Base URL handed to AsyncRequestCloud; it stays null if the intent lacks "cloudapiurl".
     */
    String cloudapiurl;
    String fURL;
    /**
     * Defaults to 0 when the intent has no "dailytopicid", and is passed to each new list adapter.
     */
    int DailyTopicID = 0;
    LiveClassListAdapter liveClassListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_class_video_upload);
        Toolbar toolbar = findViewById(R.id.toolbarimage);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Uploading Live Class Video");
        // An intent with this flag set closes the activity at once, before any view lookup or
        // request.
        if (getIntent().getBooleanExtra("transparent_nav_changed", false)) {
            finish();
            return;
        }
        txtOnlineClassDetail = findViewById(R.id.txtOnlineClassDetail);
        linearLayoutVideoLink = findViewById(R.id.linearLayoutVideoLink);
        linearLayoutLink = findViewById(R.id.linearLayoutLink);
        listViewLiveClassList = findViewById(R.id.listViewLiveClassList);


        btnSubmitVideoLink = findViewById(R.id.btnSubmitVideoLink);
        btnSubmitVideoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        txtDateFrom = findViewById(R.id.txtDateFrom);
        // Starts on today's date so the first apiCall from onCreate has a date to send.
        txtDateFrom.setText(GetCurrentDate());
        txtDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateFrom();
            }
        });

        if (getIntent().hasExtra("cloudapiurl")) {
            cloudapiurl = getIntent().getStringExtra("cloudapiurl");
        }

        if (getIntent().hasExtra("dailytopicid")) {
            DailyTopicID = getIntent().getIntExtra("dailytopicid", 0);
        }

        if (getIntent().hasExtra("CrsSubjAllotCode")) {
            CrsSubjAllotCode = getIntent().getStringExtra("CrsSubjAllotCode");
        }
        if (getIntent().hasExtra("BatchName")) {
            BatchName = getIntent().getStringExtra("BatchName");
        }

        // Runs after the extras are read because the request body and target depend on BatchName
        // and cloudapiurl.
        apiCall();

    }

    String CrsSubjAllotCode;
    String BatchName;

    /**
     * Formats today's date as dd-MM-yyyy with Locale.US, the same pattern parseDateToMmDdYyyy
     * reads.
     */
    private String GetCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd-MM-yyyy", Locale.US);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * The picker opens at today, not at the date already in the field.
     */
    private void setDateFrom() {
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker;
        mDatePicker = new DatePickerDialog(this,
                (view, year1, monthOfYear, dayOfMonth) -> {
                    // Picker months are zero-based, hence the +1. Values are not zero-padded, so
                    // day 5 of month 3 gives "5-3-" plus the year, which the dd-MM-yyyy parser
                    // still accepts because SimpleDateFormat reads numbers of any width.
                    String date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year1;
                    txtDateFrom.setText(date);
                    txtDateFrom.clearFocus();
                    // Each pick refetches the list for the new date.
                    apiCall();
                }, year, month, day);

        mDatePicker.show();

    }

    /**
     * Converts dd-MM-yyyy text to yyyy-MM-dd for the request body, whatever the name says; text
     * that fails to parse gives null.
     */
    private String parseDateToMmDdYyyy(String time) {
        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (Exception e) {
            // an unparseable date yields null
        }

        return str;
    }

    private void apiCall() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("BatchName", BatchName);
            // ClassDate is sent in yyyy-MM-dd form.
            jsonObject.accumulate("ClassDate", parseDateToMmDdYyyy(txtDateFrom.getText().toString()));

            AsyncRequestCloud asyncRequest = new AsyncRequestCloud(
                    LiveClassActivity.this
                    , "post"
                    , jsonObject.toString()
                    , "Please wait..."
                    , 1
                    , cloudapiurl);

            // The endpoint name goes to AsyncRequestCloud along with cloudapiurl, as a post with
            // the JSON body, and the reply comes back as code 1.
            asyncRequest.execute("SelectOnlineClassVideo");

        } catch (Exception ex) {
            // Failures while building or sending the request go to ExceptionHandler and are also
            // shown as a toast.
            new ExceptionHandler(this).caughtException(ex);
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private ListView listViewLiveClassList;

    @Override
    public void asyncResponse(String output, int status) {
        switch (status) {
            case 1:
                JSONArray jsonArray;
                JSONObject jsonObject;
                try {

                    ArrayList<LiveClass> liveClassList = new ArrayList<>();

                    JSONObject jsonObject1 = new JSONObject(output);
                    // The reply must be an object with a boolean "status". Only when it is true is
                    // a "data" array read, and each element needs "id" and "VideoUrl".
                    boolean status1 = jsonObject1.getBoolean("status");
                    if (status1) {
                        jsonArray = jsonObject1.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            jsonObject = jsonArray.getJSONObject(i);

                            LiveClass objLiveClass = new LiveClass(
                                    jsonObject.getString("id")
                                    , jsonObject.getString("VideoUrl")
                            );

                            liveClassList.add(objLiveClass);
                        }

                        // A fresh adapter replaces the old one on each fetch, so the list shows
                        // only the latest date's classes.
                        liveClassListAdapter = new LiveClassListAdapter(
                                LiveClassActivity.this,
                                liveClassList,
                                DailyTopicID, LiveClassActivity.this
                        );

                        listViewLiveClassList.setAdapter(liveClassListAdapter);
                        liveClassListAdapter.notifyDataSetChanged();
                        listViewLiveClassList.setVisibility(View.VISIBLE);
                    } else {
                        // Hiding the list on a false status keeps an earlier date's results off
                        // the screen.
                        listViewLiveClassList.setVisibility(View.GONE);
                        android.widget.Toast.makeText(this, "No Record found", android.widget.Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Known reply bodies get a specific message, and a reply containing the portal
                    // host text is treated as a lost connection. Anything else is shown and passed
                    // to ExceptionHandler.
                    if (output.contains("{\"Message\":\"Data not found !\"}")) {
                        android.widget.Toast.makeText(this, "Data not found", android.widget.Toast.LENGTH_LONG).show();
                    } else if (output.contains("portal.campus.example")) {
                        Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        new ExceptionHandler(this).caughtException(e);
                    }
                }
                break;

        }
    }


    @Override
    public void onliveclassadded() {
        finish();
    }
}
