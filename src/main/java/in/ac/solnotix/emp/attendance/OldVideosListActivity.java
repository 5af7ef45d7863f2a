/*
 * Shows recorded video lectures for a daily topic and lets the user narrow them by topic, unit or
 * subject scope, or switch to a single subject found by code. Scope loads go through GetOldVideos
 * and return as response mode 1. Subject loads go through GetVideosbySubject and return as mode 2.
 * Both land in asyncResponse, which parses the JSON "data" array into OldVideo rows and rebinds
 * the list adapter. The subject search dialog parses its results in its own inline callback, and
 * picking a row calls back onOldVideosFilterd. IsSubjectFiltered and SubjectName are shared
 * between these paths, and Clear Filter puts the topic view and OldSubjectName back.
 */
package in.ac.solnotix.emp.attendance;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.ExceptionHandler;
import in.ac.solnotix.model.SpinnerItem;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class OldVideosListActivity extends AppCompatActivity implements OldVideoListAdapter.OnOldVideosListener, OldVideoFilteredListAdapter.OnOldVideosFilteredListener, AsyncRequest.OnAsyncRequestComplete {

    TextView textViewTopicCaption, textViewTopicName, textViewUnitName, textViewSubjectName, textViewUnitCaption;
    OldVideoListAdapter oldVideoListAdapter;
    OldVideoFilteredListAdapter oldVideoFilteredListAdapter;
    Button buttonClearFilter;
    /**
     * ListMode sent to GetOldVideos: 0 Topic Wise, 1 Unit Wise, 2 Subject Wise, matching the
     * spinner item keys.
     */
    int Mode = 0;
    Spinner SpinnerTopicMode;
    /**
     * Stays 0 when the intent has no "dailytopicid" extra, and is then sent as TopicID=0.
     */
    int DailyTopicID = 0;
    /**
     * SubjectName is replaced when a subject is picked in the dialog, while OldSubjectName keeps
     * the intent's value so Clear Filter can restore the header.
     */
    String topicname, SubjectName,OldSubjectName, UnitName, BatchName;
    /**
     * Holds the last subject dialog shown, and onOldVideosFilterd dismisses it, so a subject pick
     * must come from a dialog created by the change-subject button.
     */
    AlertDialog alertDialog;
    boolean IsSubjectFiltered = false;
    private ListView listViewLiveClassList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_video_upload);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarimage);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Old Video Lectures");
        // Launched with transparent_nav_changed, the activity closes here, before any views are
        // looked up or requests sent.
        if (getIntent().getBooleanExtra("transparent_nav_changed", false)) {
            finish();
            return;
        }
        if (getIntent().hasExtra("dailytopicid"))
            DailyTopicID = getIntent().getIntExtra("dailytopicid", 0);
        if (getIntent().hasExtra("TopicName"))
            topicname = getIntent().getStringExtra("TopicName");
        if (getIntent().hasExtra("SubjectName")){
            SubjectName = getIntent().getStringExtra("SubjectName");
            OldSubjectName = getIntent().getStringExtra("SubjectName");
        }

        if (getIntent().hasExtra("UnitName"))
            UnitName = getIntent().getStringExtra("UnitName");

        if (getIntent().hasExtra("IsSubjectFiltered"))
            IsSubjectFiltered = getIntent().getBooleanExtra("IsSubjectFiltered", false);

        // Assigned only in the transparent_nav_changed1 branch near the end of onCreate.
        int Crsdurationsubjallotid;

        textViewUnitName = findViewById(R.id.textViewUnitName);
        textViewSubjectName = findViewById(R.id.textViewSubjectName);

        buttonClearFilter = findViewById(R.id.buttonClearFilter);
        // Reloads in Topic Wise mode (ListMode 0) and brings back the spinner, topic and unit
        // labels and the intent's subject name. The topic and caption views are assigned further
        // down in onCreate, but this lambda reads them only on click, after they are set.
        buttonClearFilter.setOnClickListener(v -> {
            SpinnerTopicMode.setVisibility(View.VISIBLE);
            GetOldVideos(0);
            textViewUnitName.setText(String.format(Locale.US, " : %s", UnitName));
            textViewTopicName.setText(String.format(Locale.US, " : %s", topicname));
            textViewSubjectName.setText(OldSubjectName);
            textViewUnitName.setVisibility(View.VISIBLE);
            textViewTopicName.setVisibility(View.VISIBLE);
            buttonClearFilter.setVisibility(View.GONE);
            IsSubjectFiltered = false;
            textViewUnitCaption.setVisibility(View.VISIBLE);
            textViewTopicCaption.setVisibility(View.VISIBLE);
        });

        Button textViewChangeSubject = findViewById(R.id.textViewChangeSubject);
        // A new dialog, adapter and search handler are built on every click.
        textViewChangeSubject.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(OldVideosListActivity.this);
            FrameLayout container = new FrameLayout(OldVideosListActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.video_filter_dialog, container, false);
            builder.setView(dialogView);
            builder.setNegativeButton("close", null);
            EditText editTextValue = dialogView.findViewById(R.id.editTextValue);
            ImageButton imageButtonSearchOldVideosFiltered = dialogView.findViewById(R.id.imageButtonSearchOldVideosFiltered);
            ListView listview = dialogView.findViewById(R.id.listViewFileteredVideosList);

            // Sends the trimmed, URI-encoded subject code to GetSubjectListbyVideos. The inline
            // lambda is the listener with mode 0, so this reply never reaches asyncResponse, and
            // each search replaces the dialog list's adapter.
            imageButtonSearchOldVideosFiltered.setOnClickListener(v1 -> new AsyncRequest((output, muode) -> {
                try {

                    ArrayList<OldVideoSubject> subjectArrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(output);
                    // When status is false only a toast is shown, and any list from an earlier
                    // search stays visible.
                    if (jsonObject.getBoolean("status")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            subjectArrayList.add(new OldVideoSubject(obj.getInt("CrsDurationSubjAllotID"), obj.getString("CrsSubjAllotCode"), obj.getString("SubjectName"), obj.getString("Duration"), obj.getString("CourseName")));

                        }
                        // The activity is passed as the listener, so tapping a subject row calls
                        // onOldVideosFilterd.
                        oldVideoFilteredListAdapter = new OldVideoFilteredListAdapter(OldVideosListActivity.this, subjectArrayList, DailyTopicID, OldVideosListActivity.this);
                        listview.setAdapter(oldVideoFilteredListAdapter);
                        oldVideoFilteredListAdapter.notifyDataSetChanged();
                        listview.setVisibility(View.VISIBLE);

                    } else
                        Toast.makeText(OldVideosListActivity.this, "No Subjects Found.", Toast.LENGTH_SHORT).show();

                } catch (Exception ex) {
                    // A missing key in any subject object throws here, and no subjects from that
                    // reply are shown.
                    Toast.makeText(OldVideosListActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, OldVideosListActivity.this, "get", null, null, 0).execute("GetSubjectListbyVideos?SubjectCode=" + Uri.encode(editTextValue.getText().toString().trim())));

            alertDialog = builder.create();
            alertDialog.show();

            // getButton returns the button only after show(), so this must follow
            // alertDialog.show(). It replaces the builder's null listener with an explicit
            // dismiss.
            Button btnCancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            btnCancel.setOnClickListener(v12 -> alertDialog.dismiss());

            editTextValue.setOnClickListener(v13 -> {

            });

        });

        textViewTopicCaption = findViewById(R.id.textViewTopicCaption);
        textViewUnitCaption = findViewById(R.id.textViewUnitCaption);
        textViewTopicName = findViewById(R.id.textViewTopicName);

        // If TopicName or UnitName was absent from the intent, %s formats the null as the text
        // "null".
        textViewUnitName.setText(String.format(Locale.US, " : %s", UnitName));
        textViewTopicName.setText(String.format(Locale.US, " : %s", topicname));
        textViewSubjectName.setText(SubjectName);

        listViewLiveClassList = findViewById(R.id.listViewOldVideosList);

        SpinnerTopicMode = findViewById(R.id.SpinnerTopicMode);
        ArrayList<SpinnerItem> spinnerlistTopicMode = new ArrayList<>();
        spinnerlistTopicMode.add(new SpinnerItem(String.valueOf(0), "Topic Wise"));
        spinnerlistTopicMode.add(new SpinnerItem(String.valueOf(1), "Unit Wise"));
        spinnerlistTopicMode.add(new SpinnerItem(String.valueOf(2), "Subject Wise"));
        SpinnerAdapter spinneradapterTopicMode = new SpinnerAdapter(OldVideosListActivity.this, spinnerlistTopicMode);
        SpinnerTopicMode.setAdapter(spinneradapterTopicMode);
        // If the screen opens already filtered by subject, the spinner stays hidden until the
        // filter is cleared.
        if (!IsSubjectFiltered) {
            SpinnerTopicMode.setSelection(0);
        } else {
            SpinnerTopicMode.setVisibility(View.GONE);
        }
        // The selected item's string key becomes Mode, and the list reloads. Picking "Unit Wise"
        // (key "1"), for example, calls GetOldVideos(1).
        SpinnerTopicMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerTopicMode.setSelection(position);
                SpinnerItem item = (SpinnerItem) SpinnerTopicMode.getSelectedItem();
                Mode = Integer.parseInt(item.getStringKey());
                GetOldVideos(Mode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Opening straight into a subject skips the scope list and loads by allotment id. The
        // local SubjectName reads the same extra as the field, so the header and the field agree.
        if (getIntent().getBooleanExtra("transparent_nav_changed1", false)) {
             Crsdurationsubjallotid = getIntent().getIntExtra("Crsdurationsubjallotid", 0);
             String SubjectName = getIntent().getStringExtra("SubjectName");
            textViewSubjectName.setText(SubjectName);
            GetVideosbySubject(Crsdurationsubjallotid);
        } else
            GetOldVideos(Mode);


    }

    /**
     * With DailyTopicID 57 and ListMode 1, the endpoint is "GetOldVideos?TopicID=57&ListMode=1".
     * The final 1 comes back as the mode argument of asyncResponse.
     */
    private void GetOldVideos(int ListMode) {
        String XapiEndPoint = "GetOldVideos?TopicID=" + DailyTopicID + "&ListMode=" + ListMode;
        new AsyncRequest(this, "GET", null, "Fetching Data", 1).execute(XapiEndPoint);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes back first and then lets the superclass handle the up navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void asyncResponse(String output, int mode) {
        if (mode == 1) {
            try {
                ArrayList<OldVideo> arrayList = new ArrayList<>();
                final JSONObject jsonObject = new JSONObject(output);
                if (jsonObject.getBoolean("status")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Every object must carry all nineteen keys, or getInt, getString or
                        // getBoolean throws. The catch below then leaves the previous list on
                        // screen.
                        arrayList.add(new OldVideo(obj.getInt("VideoLectureID"), obj.getString("Name"), obj.getInt("TopicID"), obj.getBoolean("IsPublish"), obj.getString("VideoURL"), obj.getString("PublishedOn"), obj.getString("Category"), obj.getString("FileType"), obj.getString("AddDate"), obj.getBoolean("IsLiveClass"), obj.getInt("StartFrom"), obj.getInt("EndTo"), obj.getString("Size"), obj.getString("SizeUnit"), obj.getString("VideoDuration"), obj.getString("UnitName"), obj.getString("Topic"), obj.getString("BitRate"), obj.getInt("Crsdurationsubjallotid")));
                    }

                    // The boolean is false for scope lists and true in the mode 2 branch, and the
                    // adapter also receives the current SubjectName.
                    oldVideoListAdapter = new OldVideoListAdapter(this, arrayList, DailyTopicID, this, false, this.SubjectName);
                    listViewLiveClassList.setAdapter(oldVideoListAdapter);
                    oldVideoListAdapter.notifyDataSetChanged();
                    listViewLiveClassList.setVisibility(View.VISIBLE);

                } else {
                    // A false status hides the list instead of leaving stale rows visible.
                    listViewLiveClassList.setVisibility(View.GONE);
                    Toast.makeText(this, "No Record found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                // The raw output is checked for the server's "Data not found" body, and then for
                // text naming the portal host, which is reported as a lost connection. Anything
                // else is shown as the exception message and passed to ExceptionHandler.
                if (output.contains("{\"Message\":\"Data not found !\"}"))
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                else if (output.contains("portal.campus.example"))
                    Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                else {
                    Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    new ExceptionHandler(this).caughtException(ex);
                }
            }
        }
        if (mode == 2) {
            try {
                // The filtered state and the Clear Filter button are set before parsing, so they
                // remain even when the reply fails or has no records.
                buttonClearFilter.setVisibility(View.VISIBLE);
                IsSubjectFiltered = true;
                ArrayList<OldVideo> arrayList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(output);
                if (jsonObject.getBoolean("status")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        arrayList.add(new OldVideo(obj.getInt("VideoLectureID"), obj.getString("Name"), obj.getInt("TopicID"), obj.getBoolean("IsPublish"), obj.getString("VideoURL"), obj.getString("PublishedOn"), obj.getString("Category"), obj.getString("FileType"), obj.getString("AddDate"), obj.getBoolean("IsLiveClass"), obj.getInt("StartFrom"), obj.getInt("EndTo"), obj.getString("Size"), obj.getString("SizeUnit"), obj.getString("VideoDuration"), obj.getString("UnitName"), obj.getString("Topic"), obj.getString("BitRate"), obj.getInt("Crsdurationsubjallotid")));
                    }

                    oldVideoListAdapter = new OldVideoListAdapter(this, arrayList, DailyTopicID, this, true, SubjectName);
                    listViewLiveClassList.setAdapter(oldVideoListAdapter);
                    oldVideoListAdapter.notifyDataSetChanged();
                    listViewLiveClassList.setVisibility(View.VISIBLE);

                } else {
                    listViewLiveClassList.setVisibility(View.GONE);
                    Toast.makeText(this, "No Record found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                if (output.contains("{\"Message\":\"Data not found !\"}"))
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                else if (output.contains("portal.campus.example"))
                    Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                else {
                    Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    new ExceptionHandler(this).caughtException(ex);
                }

            }
        }
    }

    @Override
    public void onoldvideosinsert() {

        finish();

    }


    protected void onResume() {
        super.onResume();
    }


    //=================Old Videos By Subject===================//
    @Override
    public void onOldVideosFilterd(OldVideoSubject oldvideosubject) {
        IsSubjectFiltered = true;
        textViewUnitCaption.setVisibility(View.INVISIBLE);
        textViewTopicCaption.setVisibility(View.INVISIBLE);
        SpinnerTopicMode.setVisibility(View.GONE);
        textViewTopicName.setVisibility(View.INVISIBLE);
        textViewUnitName.setVisibility(View.INVISIBLE);
        alertDialog.dismiss();
        SubjectName = oldvideosubject.getSubjectName();
        textViewSubjectName.setText(SubjectName);
        GetVideosbySubject(oldvideosubject.getCrsDurationSubjAllotID());

    }

    /**
     * With id 312 the endpoint is "GetOldVideosbySubjeAllotID?Crsdurationsubjallotid=312", and
     * mode 2 routes the reply to the subject branch of asyncResponse. The topic and unit labels
     * are hidden, since the list is no longer tied to the topic.
     */
    private void GetVideosbySubject(int Crsdurationsubjallotid) {
        textViewUnitCaption.setVisibility(View.INVISIBLE);
        textViewTopicCaption.setVisibility(View.INVISIBLE);
        textViewTopicName.setVisibility(View.INVISIBLE);
        textViewUnitName.setVisibility(View.INVISIBLE);
        String XapiEndPoint = "GetOldVideosbySubjeAllotID?Crsdurationsubjallotid=" + Crsdurationsubjallotid;
        new AsyncRequest(OldVideosListActivity.this, "GET", null, "Fetching Data", 2).execute(XapiEndPoint);
    }
}
