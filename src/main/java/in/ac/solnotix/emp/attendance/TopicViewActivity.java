/*
 * Shows the topics planned for one class period, grouped by unit, and lets the user open and tick
 * subtopics. onCreate reads the period details from the intent extras, wires the unit spinner and
 * starts one GET request whose reply comes back to asyncResponse with request id 1. The reply is
 * parsed by bindListView, which marks completed items, attaches subtopics to their topics and
 * hands the sorted unit names to dataBinder. Selecting a unit filters topicArrayList into the list
 * view and stores the spinner position in the default shared preferences, which onResume reads
 * back. The subtopic dialog opened through TopicAdapter's callback writes its ticks back into the
 * visible topics.
 */
package in.ac.solnotix.emp.attendance;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicViewActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete,
        TopicAdapter.OnTopicListener {

    private SubTopicAdapter subTopicAdapter;
    /**
     * Holds every subtopic from the last reply; replaced wholesale by bindListView.
     */
    private ArrayList<SubTopic> subTopicRowItemsC;
    private TopicAdapter adapter;
    private Spinner spinnerUnit;
    private ListView listView;
    /**
     * Topics of all units, appended by dataBinder in sorted unit order; the spinner filters this
     * list, not the raw reply.
     */
    private ArrayList<Topic> topicArrayList;
    private int periodID;
    private String date;
    private int crsDurationSubjAllotID;
    private String SessEduCntrAllotID;
    private int casualId;
    private String time;
    private boolean isExtraClass;
    private int casualPeriodAllotID;
    private int casualPeriodID;
    private String batchName;

    private SharedPreferences sharedPreferences;

    String UnitName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topic);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Bundle bundle = getIntent().getExtras();

        final TextView textViewSubjectCode = findViewById(R.id.textViewSubjectCodewithName);
        String crsSubjectCode = bundle.getString("CrsSubjAllotCode");
        String subjectName = bundle.getString("SubjectName");
        textViewSubjectCode.setText(crsSubjectCode +
                " - " +
                subjectName);
        batchName = bundle.getString("BatchName");
        periodID = bundle.getInt("PeriodID");

        casualPeriodID = bundle.getInt("CasualPeriodID");

        crsDurationSubjAllotID = bundle.getInt("CourseDurationAllotID");

        SessEduCntrAllotID = bundle.getString("SessEduCntrAllotID");

        String casual = bundle.getString("CasualID");
        // A missing or empty "CasualID" becomes 0; a non-numeric value throws
        // NumberFormatException here and stops onCreate.
        casualId = casual == null || casual.isEmpty() ? 0 : Integer.parseInt(casual);
        date = bundle.getString("Date");

        time = bundle.getString("Time");

        // Both flags default to false and 0 when the caller leaves them out, and both still appear
        // as path segments in apiCall.
        isExtraClass = bundle.getBoolean("IsExtraClass", false);
        casualPeriodAllotID = bundle.getInt("CasualPeriodAllotID", 0);

        subTopicRowItemsC = new ArrayList<>();
        subTopicAdapter = new SubTopicAdapter(TopicViewActivity.this, subTopicRowItemsC, date, true);
        listView = findViewById(R.id.listView);
        topicArrayList = new ArrayList<>();
        adapter = new TopicAdapter(TopicViewActivity.this, new ArrayList<Topic>(), TopicViewActivity.this, date, true);
        spinnerUnit = findViewById(R.id.spinnerUnit);
        spinnerUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // The item key is the trimmed, quote-stripped unit name set in dataBinder, which listItem matches
                // case-insensitively.
                String name = ((SpinnerItem) adapterView.getItemAtPosition(position)).getStringKey();


                ArrayList<Topic> topics = listItem(topicArrayList, name);
                adapter.clear();
                for (Topic topic : topics) {
                    adapter.add(topic);
                }
                // A fresh adapter over the filtered list is what the user sees; listItem always
                // returns a new list, so an unmatched unit shows an empty list.
                listView.setAdapter(new TopicAdapter(TopicViewActivity.this, topics, TopicViewActivity.this, date, true));


                int unitId = spinnerUnit.getSelectedItemPosition();
                UnitName = ((SpinnerItem) spinnerUnit.getSelectedItem()).getStringKey();
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TopicViewActivity.this);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Only the position index is saved, under a key shared with other screens using
                // the default preferences, so it is not tied to this subject's unit list.
                editor.putInt("spnCalorieRange", unitId);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        apiCall();


    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses onBackPressed, which simply finishes this activity.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Returns the topics whose unit name, trimmed and with double quotes removed, equals unitName
     * ignoring case; for example a stored unit of ' "Unit 1" ' becomes Unit 1 and matches the key
     * "unit 1".
     */
    private ArrayList<Topic> listItem(ArrayList<Topic> topicList, String unitName) {

        ArrayList<Topic> topics = new ArrayList<>();
        for (Topic topic : topicList) {
            if (topic.getUnitName().trim().replaceAll("\"", "").equalsIgnoreCase(unitName)) topics.add(topic);
        }
        return topics;

    }

    private void apiCall() {
        // Request id 1 is what asyncResponse checks before handling the reply. The date and time
        // strings go into the path unencoded, and isExtraClass is sent as the literal "true" or
        // "false".
        new AsyncRequest(TopicViewActivity.this, "Get", null, "", 1)
                .execute("attendance/topic/" + periodID + "/" + crsDurationSubjAllotID + "/" + date + "/" + time
                        + "/" + casualId + "/" + casualPeriodID + "/" + casualPeriodAllotID + "/" + isExtraClass);
    }

    @Override
    public void asyncResponse(String record, int requestId) {
        // A null record or any other request id leaves the screen unchanged.
        if (record != null && requestId == 1) {
            try {
                // The list is cleared and topicArrayList reset before parsing, so a second reply
                // never mixes with topics from an earlier one.
                listView.setAdapter(new TopicAdapter(TopicViewActivity.this,
                        new ArrayList<Topic>(), TopicViewActivity.this, date, true));
                topicArrayList = new ArrayList<>();
                JSONObject r = new JSONObject(record);
                // Both "Table" and "SubTopic" must be present. A missing key throws, and the
                // screen is left empty with the placeholder unit and a message.
                if (r.length() > 0) {

                    JSONArray table = new JSONArray(r.getString("Table"));
                    JSONArray subtopic = new JSONArray(r.getString("SubTopic"));
                    bindListView(table.toString(), subtopic.toString());
                }
            } catch (JSONException e) {
                spinnerUnit.setAdapter(spinnerDefault());
                Toast.makeText(TopicViewActivity.this, "Unable to load topics", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the current selection before the saved position is applied.
        spinnerUnit.setSelection(-1);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // restore the last selected unit
        final int position = sharedPreferences.getInt("spnCalorieRange", -1);
        if (position > -1) {
            // Posting defers the selection until the spinner's pending UI work has run. If the
            // saved index is beyond the current unit list, the spinner may not accept it.
            spinnerUnit.post(new Runnable() {
                @Override
                public void run() {
                    spinnerUnit.setSelection(position);

                }
            });
        }
    }

    /**
     * Parses topics and subtopics, marks completed ones, and attaches each topic's subtopics by
     * StudyPlanID. Any exception abandons the bind and shows the placeholder unit and a message.
     */
    private void bindListView(String table, String subtopic) {
        try {
            Type topicType = new TypeToken<ArrayList<Topic>>() {
            }.getType();
            Type subTopicType = new TypeToken<ArrayList<SubTopic>>() {
            }.getType();
            ArrayList<Topic> list = new Gson().fromJson(table, topicType);
            subTopicRowItemsC = new Gson().fromJson(subtopic, subTopicType);

            for (SubTopic subTopic : subTopicRowItemsC) {
                // A subtopic counts as completed when its CompletedSubTopicID is neither null,
                // empty nor "0"; topics use the same rule on CompleteTopicID below.
                if (subTopic.getCompletedSubTopicID() != null &&
                        !subTopic.getCompletedSubTopicID().equals("")
                        && !subTopic.getCompletedSubTopicID().equals("0")) {
                    subTopic.setCheck(true);
                }
            }


            for (Topic topic : list) {
                if (topic.getCompleteTopicID() != null
                        && !topic.getCompleteTopicID().equals("")
                        && !topic.getCompleteTopicID().equals("0")) {
                    topic.setCheck(true);
                }
                ArrayList<SubTopic> subTopics = new ArrayList<>();
                for (SubTopic subTopicRowModel : subTopicRowItemsC) {
                    // Subtopics are matched to topics by StudyPlanID, ignoring case. This loops
                    // over every subtopic for each topic, and a topic with no match gets an empty
                    // list.
                    if (topic.getStudyPlanID().equalsIgnoreCase(subTopicRowModel.getStudyPlanID())) {
                        subTopics.add(subTopicRowModel);
                    }
                }
                topic.setSubTopic(subTopics);

            }


            // The TreeSet removes duplicate unit names and keeps them sorted, which sets the
            // spinner order.
            Set<String> subjectList = new TreeSet<>();
            for (Topic topic : list) {
                subjectList.add(topic.getUnitName().trim().replaceAll("\"", ""));
            }
            dataBinder(subjectList, list);


        } catch (Exception ex) {
            spinnerUnit.setAdapter(spinnerDefault());
            Toast.makeText(TopicViewActivity.this, "Unable to load topics", Toast.LENGTH_SHORT).show();
        }
    }

    private SpinnerAdapter spinnerDefault() {
        ArrayList<SpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems.add(new SpinnerItem(String.valueOf(0), "Not Available"));
        return new SpinnerAdapter(TopicViewActivity.this, spinnerItems);
    }

    private void dataBinder(Set<String> subjectList, ArrayList<Topic> list) {
        try {
            final ArrayList<SpinnerItem> spinnerItems = new ArrayList<>();
            // With no topics, only the "Not Available" placeholder is shown and topicArrayList
            // stays empty.
            if (subjectList.size() > 0) {
                for (String subjectName : subjectList) {

                    spinnerItems.add(new SpinnerItem(subjectName, subjectName));
                    // Topics are added per unit, so a topic whose cleaned unit name is shared by
                    // several entries is still added once per distinct name.
                    topicArrayList.addAll(listItem(list, subjectName));
                }
                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(TopicViewActivity.this, spinnerItems);
                spinnerUnit.setAdapter(spinnerAdapter);
                // Selecting position 0 drives onItemSelected, which fills the list for the first
                // unit.
                spinnerUnit.setSelection(0);
            } else {
                spinnerUnit.setAdapter(spinnerDefault());
            }
        } catch (Exception ignored) {
            spinnerUnit.setAdapter(spinnerDefault());
        }
    }

    @Override
    public void onBackPressed() {
        TopicViewActivity.this.finish();
    }

    @Override
    public void onOpenSubtopic(final ArrayList<SubTopic> subTopics) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(TopicViewActivity.this);
        dialog.setTitle("Sub Topic List");
        // The dialog gets its own adapter over the list passed in by TopicAdapter, and the field
        // is replaced so the OK handler reads this dialog's items.
        subTopicAdapter = new SubTopicAdapter(TopicViewActivity.this, subTopics, date, true);
        ListView listViewPopup = new ListView(TopicViewActivity.this);
        dialog.setView(listViewPopup);
        listViewPopup.setAdapter(subTopicAdapter);

        dialog.setNegativeButton("cancel", (dialog12, which) -> dialog12.dismiss());

        dialog.setPositiveButton("ok", (dialog1, which) -> {
            ArrayList<Topic> topics = new ArrayList<>();
            // Topics are read back from the list view's current adapter, so the changes apply only
            // to the unit now on screen.
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                topics.add((Topic) listView.getAdapter().getItem(i));
            }
            for (int j = 0; j < topics.size(); j++) {
                ArrayList<SubTopic> arrayList1 = new ArrayList<>();
                for (SubTopic subTopic : subTopicAdapter.getItems()) {
                    if (((Topic) listView.getAdapter().getItem(j)).getStudyPlanID().equalsIgnoreCase(subTopic.getStudyPlanID())) {
                        arrayList1.add(subTopic);
                        if (subTopic.isCheck()) {
                            // A topic is marked checked when any of its subtopics is checked; this
                            // handler never clears a topic's check.
                            topics.get(j).setCheck(true);
                        }
                    }
                }
                topics.get(j).setSubTopic(arrayList1);
            }
            // Rebinding with a new adapter makes the list redraw with the updated checks.
            listView.setAdapter(new TopicAdapter(TopicViewActivity.this, topics, TopicViewActivity.this, date, true));
            dialog1.dismiss();
        });
        dialog.show();

    }
}
