/*
 * Lets a user mark which topics and subtopics of a period were covered, and returns them to the
 * calling activity as encoded strings. onCreate reads the period identifiers from the intent
 * extras and starts one GET request. asyncResponse parses the reply, bindListView turns it into
 * Topic objects with their SubTopic lists attached, and dataBinder fills the unit spinner, whose
 * selection filters the topics shown in the list. The subtopic dialog rebuilds the list adapter
 * from the edited subtopics, and the save item reads checked rows from whatever adapter the list
 * holds at that moment. Leaving by back or up returns RESULT_CANCELED with a message.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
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

public class TopicActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, TopicAdapter.OnTopicListener {
    private ListView listView;
    private TopicAdapter adapter;
    private Spinner spinnerUnit;
    /**
     * Read from the intent extras in onCreate and all placed into the request path by apiCall; a
     * missing int extra reads as 0.
     */
    private int periodID, casualPeriodID, crsDurationSubjAllotID, casualId, casualPeriodAllotID;
    private String date, time;
    /**
     * Replaced each time the dialog opens; the dialog's OK handler reads this adapter's items, so
     * the edits made in the dialog are what reach the topics.
     */
    private SubTopicAdapter subTopicAdapter;
    /**
     * Every subtopic from the last response; bindListView matches them to topics by study plan ID.
     */
    private ArrayList<SubTopic> subTopicRowItemsC;
    private boolean isExtraClass;
    /**
     * The raw jsonObject extra, handed back unchanged in the save result together with the chosen
     * topics.
     */
    private String jsonObject;
    /**
     * All parsed topics, grouped unit by unit in the spinner's sorted order; replaced on each
     * response and filtered by the spinner listener.
     */
    private ArrayList<Topic> topicArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // getExtras() is assumed non-null, so the activity must be started with these extras; only
        // IsExtraClass and CasualPeriodAllotID have explicit defaults.
        Bundle bundle = getIntent().getExtras();
        periodID = bundle.getInt("PeriodID");
        casualPeriodID = bundle.getInt("CasualPeriodID");
        crsDurationSubjAllotID = bundle.getInt("CourseDurationAllotID");
        casualId = bundle.getInt("CasualID");
        date = bundle.getString("Date");
        time = bundle.getString("Time");
        jsonObject = bundle.getString("jsonObject");
        isExtraClass = bundle.getBoolean("IsExtraClass", false);
        casualPeriodAllotID = bundle.getInt("CasualPeriodAllotID", 0);
        subTopicRowItemsC = new ArrayList<>();
        subTopicAdapter = new SubTopicAdapter(TopicActivity.this, subTopicRowItemsC, date, false);
        listView = findViewById(R.id.listView);
        topicArrayList = new ArrayList<>();
        // This adapter is refilled on each unit selection, but the list view is given a separate
        // new TopicAdapter, and that one is what goForAttendance reads.
        adapter = new TopicAdapter(TopicActivity.this, new ArrayList<>(), this, date, false);
        spinnerUnit = findViewById(R.id.spinnerUnit);
        spinnerUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The key is the trimmed, quote-stripped unit name set in dataBinder. Each selection builds a
                // fresh TopicAdapter, so that adapter's remembered spinner choices start empty.
                String type = ((SpinnerItem) parent.getItemAtPosition(position)).getStringKey();
                ArrayList<Topic> list = listItem(topicArrayList, type);
                adapter.clear();
                for (Topic topic : list) {
                    adapter.add(topic);
                }
                listView.setAdapter(new TopicAdapter(TopicActivity.this, list, TopicActivity.this, date, false));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs once per creation; the reply arrives in asyncResponse with request code 1.
        apiCall();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed sets the cancel result and finishes before the superclass handles up
        // navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Returns the topics whose unit name, after trimming and removing double quotes, equals
     * unitname ignoring case; for example a stored name of  "Unit 1"  with quotes matches UNIT 1.
     * An empty input gives an empty result, and a null unit name throws.
     */
    private ArrayList<Topic> listItem(ArrayList<Topic> list, String unitname) {
        ArrayList<Topic> listTemp = new ArrayList<>();
        for (Topic td : list) {
            if (td.getUnitName().trim().replaceAll("\"", "").equalsIgnoreCase(unitname)) {
                listTemp.add(td);
            }
        }
        return listTemp;
    }

    private void apiCall() {
        // Puts eight values after attendance/topic in a fixed order; for example period 5,
        // allotment 12 and all casual values 0 without extra class gives
        // attendance/topic/5/12/<date>/<time>/0/0/0/false. date and time are appended as given, so
        // a slash inside either adds path segments.
        String apiUrl = "attendance/topic/" + periodID + "/" + crsDurationSubjAllotID + "/" + date + "/" + time + "/" +
                casualId + "/" + casualPeriodID + "/" + casualPeriodAllotID + "/" + isExtraClass;
        // Request code 1 is what asyncResponse checks before parsing.
        new AsyncRequest(this, "Get", null, "Fetching data", 1).execute(apiUrl);
    }

    @Override
    public void asyncResponse(String response, int status) {
        // A null response or any other status code is ignored, and the screen stays as it was.
        if (response != null) {
            if (status == 1) {
                try {
                    // Clearing the list and resetting topicArrayList first means rows from an
                    // earlier response can't outlive a reply that fails to parse.
                    listView.setAdapter(new TopicAdapter(TopicActivity.this, new ArrayList<>(), this, date, false));
                    topicArrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // Both "Table" and "SubTopic" must be present. A missing key throws
                    // JSONException; the placeholder unit and a message are shown.
                    if (jsonObject.length() > 0) {

                        // getString returns a nested array as its text, so each value works
                        // whether it arrives as a JSON array or as a string holding one.
                        JSONArray jTable = new JSONArray(jsonObject.getString("Table"));
                        JSONArray jSubTable = new JSONArray(jsonObject.getString("SubTopic"));

                        bindListView(jTable.toString(), jSubTable.toString());
                    }

                } catch (JSONException e) {
                    spinnerUnit.setAdapter(spinnerDefault());
                    Toast.makeText(TopicActivity.this, "Unable to load topics", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Deserializes topics and subtopics with Gson and marks each one checked when its completed ID
     * is neither empty nor "0". It then attaches to each topic the subtopics that share its study
     * plan ID, and collects the unit names in a TreeSet so the spinner lists them sorted and
     * without duplicates. Any exception, such as a null study plan ID or unit name, shows the
     * placeholder spinner and a message.
     */
    private void bindListView(String jsonArray, String subTopic) {
        try {
            Type type = new TypeToken<ArrayList<Topic>>() {
            }.getType();
            Type subTopicType = new TypeToken<ArrayList<SubTopic>>() {
            }.getType();
            ArrayList<Topic> arrayList = new Gson().fromJson(jsonArray, type);
            subTopicRowItemsC = new Gson().fromJson(subTopic, subTopicType);


            for (SubTopic topic : subTopicRowItemsC) {
                // A null completed ID leaves the check flag as Gson set it.
                if (topic.getCompletedSubTopicID() != null) {
                    if (!topic.getCompletedSubTopicID().equals("") && !topic.getCompletedSubTopicID().equals("0")) {
                        topic.setCheck(true);
                    }
                }
            }

            // set subtopic to main topic
            for (Topic topic : arrayList) {
                if (topic.getCompleteTopicID() != null) {
                    if (!topic.getCompleteTopicID().equals("") && !topic.getCompleteTopicID().equals("0")) {
                        topic.setCheck(true);
                    }
                }
                ArrayList<SubTopic> list = new ArrayList<>();
                // Each topic scans the whole subtopic list, so a subtopic whose study plan ID
                // matches no topic is dropped; with T topics and S subtopics this costs T times S
                // comparisons.
                for (SubTopic topic1 : subTopicRowItemsC) {
                    if (topic.getStudyPlanID().equalsIgnoreCase(topic1.getStudyPlanID())) {
                        list.add(topic1);
                    }
                }
                topic.setSubTopic(list);
            }
            // TreeSet order is case-sensitive, so unit 1 and Unit 1 stay as two entries even
            // though listItem matches either name to both.
            Set<String> strings = new TreeSet<>();
            for (Topic topic : arrayList) {
                strings.add(topic.getUnitName().trim().replaceAll("\"", ""));
            }
            dataBinder(strings, arrayList);

        } catch (Exception ex) {
            spinnerUnit.setAdapter(spinnerDefault());
            Toast.makeText(TopicActivity.this, "Unable to load topics", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A single placeholder entry keyed "0", used when there are no units or when parsing fails.
     */
    private SpinnerAdapter spinnerDefault() {
        ArrayList<SpinnerItem> arrayList = new ArrayList<>();
        arrayList.add(new SpinnerItem(String.valueOf(0), "Not Available"));
        return new SpinnerAdapter(TopicActivity.this, arrayList);
    }

    /**
     * Fills topicArrayList unit by unit in the set's order, then sets the spinner adapter; the
     * spinner's first selection event filters the first unit into the list view. topicArrayList is
     * appended to and not reset, so this relies on asyncResponse having emptied it. If two units
     * differ only by case, topics matching both are added twice.
     */
    private void dataBinder(Set<String> strings, ArrayList<Topic> list) {
        try {
            ArrayList<SpinnerItem> arrayList = new ArrayList<>();
            if (strings.size() > 0) {
                for (String topic : strings) {
                    arrayList.add(new SpinnerItem(topic, topic));
                    topicArrayList.addAll(listItem(list, topic));
                }
                spinnerUnit.setAdapter(new SpinnerAdapter(TopicActivity.this, arrayList));
                spinnerUnit.setSelection(0);

            } else {
                spinnerUnit.setAdapter(spinnerDefault());
            }
        } catch (Exception ex) {

            spinnerUnit.setAdapter(spinnerDefault());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_item, menu);
        // Shows the save item; selecting it runs goForAttendance.
        menu.findItem(R.id.itemSave).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.itemSave: {
                goForAttendance();
                break;
            }
            // Any other item, including home, cancels through onBackPressed.
            default: {
                onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads every row from the list view's current adapter, so only the unit being shown is saved.
     * Each checked topic is encoded as studyPlanID|spinnerValue followed by a comma, for example
     * 7|Complete,9|In Progress, and the checked subtopics of those rows are encoded the same way
     * using subtopic IDs. With nothing checked a toast appears and the activity stays open;
     * otherwise both strings and the original jsonObject extra are returned with RESULT_OK.
     */
    private void goForAttendance() {
        int n = 0;
        ArrayList<Topic> topics = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        boolean isSelectedAtLeastOne = false;
        while (n < listView.getCount()) {
            // Every row is gathered, checked or not, because a subtopic may be checked under an
            // unchecked topic.
            topics.add((Topic) listView.getAdapter().getItem(n));
            try {
                Topic topic = (Topic) listView.getAdapter().getItem(n);
                if (topic.isCheck()) {
                    isSelectedAtLeastOne = true;
                    stringBuilder.append(topic.getStudyPlanID());
                    stringBuilder.append("|");
                    stringBuilder.append(topic.getSpinnerVal());
                    stringBuilder.append(",");
                }
                n++;
            } catch (Exception ex) {
            }
        }
        // collect checked subtopics
        StringBuilder stringBuilderSubTopic = new StringBuilder();
        for (Topic topic1 : topics) {
            ArrayList<SubTopic> list = topic1.getSubTopic();
            for (SubTopic subTopic : list) {
                if (subTopic.isCheck()) {
                    isSelectedAtLeastOne = true;
                    stringBuilderSubTopic.append(subTopic.getSubTopicID());
                    stringBuilderSubTopic.append("|");
                    stringBuilderSubTopic.append(subTopic.getSpinnerVal());
                    stringBuilderSubTopic.append(",");
                }
            }
        }

        // A checked subtopic also sets the flag, so a save with only subtopics checked succeeds
        // and sends an empty Topic string.
        if (!isSelectedAtLeastOne) {
            Toast.makeText(TopicActivity.this, "Mark at least one topic !", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("Topic", stringBuilder.toString());
            intent.putExtra("SubTopic", stringBuilderSubTopic.toString());
            intent.putExtra("jsonObject", jsonObject);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_CANCELED with a message the caller can show to the user; all selections
        // made here are discarded.
        Intent intent = new Intent();
        intent.putExtra("message", "Back Pressed (Attendance Not Saved.Save Again)");
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Called by TopicAdapter's subtopic button with one topic's subtopic list, and shows that list
     * in a dialog backed by a fresh SubTopicAdapter.
     */
    @Override
    public void onOpenSubtopic(ArrayList<SubTopic> subTopicArrayList) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Select Sub topic");
        subTopicAdapter = new SubTopicAdapter(TopicActivity.this, subTopicArrayList, date, false);

        final ListView subTopicListView = new ListView(TopicActivity.this);
        alertDialogBuilder.setView(subTopicListView);
        subTopicListView.setAdapter(subTopicAdapter);

        alertDialogBuilder.setNegativeButton("cancel", (dialog, which) -> {
            dialog.dismiss();
        });
        // On OK every topic row is rebuilt: its subtopics become the dialog items that share its
        // study plan ID, and the topic is checked if any of them is checked. The dialog holds only
        // the opened topic's subtopics, so the other rows end up with empty subtopic lists.
        alertDialogBuilder.setPositiveButton("ok", (dialog, which) -> {
            ArrayList<Topic> topics = new ArrayList<>();
            for (int index = 0; index < listView.getAdapter().getCount(); index++) {
                topics.add((Topic) listView.getAdapter().getItem(index));
            }

            for (int index = 0; index < topics.size(); index++) {
                ArrayList<SubTopic> objSubTopicAL = new ArrayList<>();
                for (SubTopic topic : subTopicAdapter.getItems()) {
                    if (((Topic) listView.getAdapter().getItem(index)).getStudyPlanID().equalsIgnoreCase(topic.getStudyPlanID())) {
                        objSubTopicAL.add(topic);
                        if (topic.isCheck()) {
                            // Checking a subtopic checks its topic here, but unchecking one never
                            // unchecks the topic.
                            topics.get(index).setCheck(true);
                        }
                    }
                }
                topics.get(index).setSubTopic(objSubTopicAL);
            }
            // A new adapter starts with no remembered spinner positions, so each row falls back to
            // the position derived from its topic's status.
            listView.setAdapter(new TopicAdapter(this, topics, TopicActivity.this, date, false));
            dialog.dismiss();
        });
        alertDialogBuilder.show();
    }
}
