/*
 * Shows a paged, filterable list of marksheet distribution records for the person stored in the
 * local SqLite database. onCreate wires the list, swipe-to-refresh and a filter button, then loads
 * page 1. FillList posts the current filter fields and page number. asyncResponse, for request
 * code 3, parses the reply with Gson and appends it through updateList, which advances page. The
 * filter dialog chains server lookups from session and exam type to exam name to course, and its
 * Search button writes the chosen values into the shared filter fields before reloading. The
 * boolScroll flag gates FillList, so scroll-triggered loads do nothing while a list request is
 * pending.
 */
package in.ac.solnotix.std.marksheet.distribute;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.model.SpinnerItem;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarksheetDistributionListDetailActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {
    FloatingActionButton fab;
    LinearLayout linearLayoutEmpty;
    ListView listViewStudentMarksheetList;
    /**
     * Read once in onCreate and sent as PersonID with every list request.
     */
    private int Personid;
    /**
     * Next page to request. Refreshes and clear() set it to 1, and updateList raises it by one
     * after each parsed response.
     */
    private int page;
    /**
     * True when FillList may send a request; see the comment in FillList.
     */
    private boolean boolScroll;
    /**
     * SStatus 2 matches the "Not Distributed" status choice, so the first load asks for
     * undistributed marksheets. SFaculty holds the exam name key chosen in the dialog.
     */
    private int SExamtype = 0, SStatus = 2, SFaculty = 0;
    /**
     * String filters in which "0" stands for no course or no search field; for example, a searchBy
     * of "0" forces searchByValue to "0" in the Search handler.
     */
    private String searchBy = "0", searchByValue = "0", SCourse = "0";
    SwipeRefreshLayout swipRefreshLayout;
    MarksheetDistributionListDetailAdapter marksheetDistributionListDetailAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_marksheet_distribution_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Marksheet Distribution List");
        fab = findViewById(R.id.fab);
        linearLayoutEmpty = findViewById(R.id.linearLayoutEmpty);
        listViewStudentMarksheetList = findViewById(R.id.listViewStudentMarksheetList);
        listViewStudentMarksheetList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops with the last visible row within 5 of the end, the next
                // page is requested. For example, with 20 rows and last visible position 15, 15 >=
                // 20 - 5 holds, so FillList runs. FillList ignores the call while boolScroll is
                // false.
                int currentVisibleThreshold = 5;
                int count = listViewStudentMarksheetList.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (listViewStudentMarksheetList.getLastVisiblePosition() >= count - currentVisibleThreshold) {
                        FillList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The adapter starts empty; rows arrive only through updateList.
        marksheetDistributionListDetailAdapter = new MarksheetDistributionListDetailAdapter(new ArrayList<MarksheetDistribution>(), this);
        listViewStudentMarksheetList.setAdapter(marksheetDistributionListDetailAdapter);
        swipRefreshLayout = findViewById(R.id.swipRefreshLayout);
        // A pull resets to page 1 and reloads; asyncResponse stops the refresh spinner when the
        // reply comes back.
        swipRefreshLayout.setOnRefreshListener(this::FillStartList);

        // Retrieve PersonID From SQLite Database
        SqLite sqLite = new SqLite(MarksheetDistributionListDetailActivity.this);
        // Must be set before the first FillList, which sends it as PersonID.
        Personid = sqLite.getPerson().getPersonID();

        fab.setOnClickListener(view -> FAB_CLICK());
        // Loads page 1 with the default filters as soon as the screen opens.
        FillStartList();
    }

    /**
     * Builds and shows the filter dialog, starts the session and exam type lookups, and wires the
     * linked spinners and the dialog buttons. asyncResponse also calls it when a load leaves the
     * list empty.
     */
    private void FAB_CLICK() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MarksheetDistributionListDetailActivity.this);
        View view = getLayoutInflater().inflate(R.layout.student_marksheet_filter_dialog,
                new FrameLayout(MarksheetDistributionListDetailActivity.this), false);
        builder.setView(view);
        // The listeners here are null; the real handlers are attached after show() through
        // getButton, so a failed check in the Search handler can return without the dialog
        // closing.
        builder.setPositiveButton("Search", null);
        builder.setNegativeButton("close", null);
        Spinner spinnerAdmSession = view.findViewById(R.id.spinnerAdmissionType);
        SpinnerAdapter adapterAdmType_Session = new SpinnerAdapter(MarksheetDistributionListDetailActivity.this, new ArrayList<SpinnerItem>());
        // A placeholder with key 0 keeps the spinner from being empty while the lookup runs; key 0
        // is what the later checks treat as no choice.
        adapterAdmType_Session.add(new SpinnerItem(0, "Select Exam Session"));
        spinnerAdmSession.setAdapter(adapterAdmType_Session);
        Spinner spinnerAdmType = view.findViewById(R.id.spinnerExamType);
        SpinnerAdapter adapterAdmType = new SpinnerAdapter(MarksheetDistributionListDetailActivity.this, new ArrayList<SpinnerItem>());
        adapterAdmType.add(new SpinnerItem(0, "Select Exam Type"));
        spinnerAdmType.setAdapter(adapterAdmType);
        Spinner spinnerFaculty = view.findViewById(R.id.spinnerFaculty);
        Spinner spinnerCourse = view.findViewById(R.id.spinnerCourse);
        Spinner spinner_status = view.findViewById(R.id.spinnerMarksheetStatus);
        spinner_status.setAdapter(getMarksheetStatusAdapter());
        Spinner spinnerSearchBy = view.findViewById(R.id.spinnerSearchBy);
        spinnerSearchBy.setAdapter(getStudentDetailAdapter());
        EditText editTextValue = view.findViewById(R.id.editTextValue);

        // Instantiate Dialog
        AlertDialog dialog = builder.create();
        // Not cancelable, so the dialog closes only through its buttons.
        dialog.setCancelable(false);
        // show() must come before the getButton calls at the end, which need the dialog's buttons
        // to exist.
        dialog.show();

        // Exam/Session
        AsyncRequest examSession = new AsyncRequest((response, requestCode) -> {
            try {
                JSONObject jsonObject2 = new JSONObject(response);
                JSONArray jsonArray = jsonObject2.getJSONArray("dataObject");
                JSONObject jsonObject;
                // An empty array leaves the placeholder in place; otherwise the list is rebuilt
                // with the key-0 placeholder first.
                if (jsonArray.length() > 0) {
                    adapterAdmType_Session.clear();
                    adapterAdmType_Session.add(new SpinnerItem(0, "Select Exam Session"));
                    if (jsonArray.length() > 1) {
                        // The loop starts at index 1, so the element at index 0 of dataObject is
                        // not listed; with a single element only the placeholder remains.
                        for (int i = 1; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            adapterAdmType_Session.add(new SpinnerItem(jsonObject.getInt("SessionID"), jsonObject.getString("SessionName")));
                        }
                        adapterAdmType_Session.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(MarksheetDistributionListDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, this, "Get", null, null, 0);
        // The session and exam type lookups are sent independently, so either reply may fill its
        // spinner first.
        examSession.execute("Session");

        // Exam Type
        AsyncRequest examType = new AsyncRequest((response, requestCode) -> {
            try {
                JSONObject jsonObject2 = new JSONObject(response);
                JSONArray jsonArray = jsonObject2.getJSONArray("dataObject");
                JSONObject jsonObject;
                if (jsonArray.length() > 0) {
                    adapterAdmType.clear();
                    adapterAdmType.add(new SpinnerItem(0, "Select Exam Type"));
                    // Starts at 0, unlike the session loop, so every exam type returned is
                    // listed.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        adapterAdmType.add(new SpinnerItem(jsonObject.getInt("ExamTypeCoreID"), jsonObject.getString("ExamTypeCoreName")));
                    }
                    adapterAdmType.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Toast.makeText(MarksheetDistributionListDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, this, "get", null, null, 0);
        examType.execute("admission/examtype");
        // Setting OnItemSelectedListener
        AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (adapterView instanceof Spinner) {
                    // One listener serves three spinners. A change to session or exam type fetches
                    // exam names again, and a change to exam name fetches courses again. Both
                    // parent keys must be non-zero; otherwise the exam name spinner falls back to
                    // the placeholder alone.
                    if (adapterView.getId() == R.id.spinnerAdmissionType || adapterView.getId() == R.id.spinnerExamType) { // Session or exam type
                        int ExamTypeID = ((SpinnerItem) spinnerAdmType.getSelectedItem()).getKey();
                        final int SessionID = ((SpinnerItem) spinnerAdmSession.getSelectedItem()).getKey();
                        if (ExamTypeID != 0 && SessionID != 0) {
                            // The reply carries a "status" flag; false replaces the exam name list
                            // with just the placeholder.
                            AsyncRequest asyncExamName = new AsyncRequest((response, requestCode) -> {
                                try {
                                    JSONObject jsonObject2 = new JSONObject(response);
                                    if (jsonObject2.getBoolean("status")) {
                                        JSONArray jsonArray = jsonObject2.getJSONArray("dataObject");
                                        if (jsonArray.length() > 0) {
                                            SpinnerAdapter adapter = new SpinnerAdapter(MarksheetDistributionListDetailActivity.this, new ArrayList<SpinnerItem>());
                                            adapter.add(new SpinnerItem(0, " Select Exam Name"));
                                            if (jsonArray.length() > 1) {
                                                for (int j = 1; j < jsonArray.length(); j++) {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                                    adapter.add(new SpinnerItem(jsonObject.getInt("ExamID"), jsonObject.getString("ExamTypeName")));
                                                }
                                            }
                                            // A new adapter replaces the old one, so any earlier
                                            // exam name choice is dropped.
                                            spinnerFaculty.setAdapter(adapter);
                                        }
                                    } else {
                                        SpinnerAdapter adapter = new SpinnerAdapter(MarksheetDistributionListDetailActivity.this, new ArrayList<SpinnerItem>());
                                        adapter.add(new SpinnerItem(0, " Select Exam Name"));
                                        spinnerFaculty.setAdapter(adapter);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(MarksheetDistributionListDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }, MarksheetDistributionListDetailActivity.this, "Get", null, null, 0);
                            // The path carries session, then exam type; session 4 with exam type 2
                            // requests Faculty/4/2.
                            asyncExamName.execute("Faculty/" + SessionID + "/" + ExamTypeID);
                        } else {
                            SpinnerAdapter adapter = new SpinnerAdapter(MarksheetDistributionListDetailActivity.this, new ArrayList<SpinnerItem>());
                            adapter.add(new SpinnerItem(0, " Select Exam Name"));
                            spinnerFaculty.setAdapter(adapter);
                        }
                    }
                    // Select Faculty
                    else if (adapterView.getId() == R.id.spinnerFaculty) {
                        // Key of the chosen exam name item, taken from ExamID in the earlier
                        // lookup.
                        int FacultyID = ((SpinnerItem) spinnerFaculty.getSelectedItem()).getKey();
                        if (FacultyID != 0) {
                            AsyncRequest request = new AsyncRequest((response, requestCode) -> {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.getBoolean("status")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("dataObject");
                                        if (jsonArray.length() > 0) {
                                            SpinnerAdapter adapter = new SpinnerAdapter(MarksheetDistributionListDetailActivity.this, new ArrayList<SpinnerItem>());
                                            adapter.add(new SpinnerItem(0, " Select Course"));
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject object = jsonArray.getJSONObject(j);
                                                // The course name is both key and text; the
                                                // Search handler reads it through getStringKey.
                                                adapter.add(new SpinnerItem(object.getString("CourseName"), object.getString("CourseName")));
                                            }
                                            spinnerCourse.setAdapter(adapter);
                                        }
                                    } else {
                                        SpinnerAdapter adapter = new SpinnerAdapter(MarksheetDistributionListDetailActivity.this, new ArrayList<SpinnerItem>());
                                        adapter.add(new SpinnerItem(0, " Select Course"));
                                        spinnerCourse.setAdapter(adapter);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(MarksheetDistributionListDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }, MarksheetDistributionListDetailActivity.this, "get", null, null, 0);
                            // Exam name key 7, for example, requests Course/7.
                            request.execute("Course/" + FacultyID);
                        } else {
                            SpinnerAdapter adapter = new SpinnerAdapter(MarksheetDistributionListDetailActivity.this, new ArrayList<SpinnerItem>());
                            adapter.add(new SpinnerItem(0, " Select Course"));
                            spinnerCourse.setAdapter(adapter);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
        // The course spinner gets no listener; its value is read only when Search is pressed.
        spinnerAdmSession.setOnItemSelectedListener(itemSelectedListener);
        spinnerAdmType.setOnItemSelectedListener(itemSelectedListener);
        spinnerFaculty.setOnItemSelectedListener(itemSelectedListener);
        // On Positive Click
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new MarksheetDistributionFabClickListener(this,
                spinnerAdmSession, spinnerAdmType, spinnerFaculty, spinnerCourse, spinner_status, spinnerSearchBy, editTextValue, dialog));
        // On Negative Button Click
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
            // Resets the filters but sends no request. The exam type and exam name filters keep
            // their values, and the current list stays on screen until the next load.
            clear();
            dialog.dismiss();
        });
    }

    /**
     * The filter dialog's Search button (MarksheetDistributionFabClickListener): checks the
     * choices, stores them as the filters and reloads from page 1.
     */
    void handleFilterSearch(Spinner spinnerAdmSession, Spinner spinnerAdmType, Spinner spinnerFaculty,
            Spinner spinnerCourse, Spinner spinner_status, Spinner spinnerSearchBy, EditText editTextValue, AlertDialog dialog, View v) {
        // Checks run in the dialog's order, and each missing choice shows a toast and returns with
        // the dialog still open. The session is only checked for a choice; its key is not stored.
        SpinnerItem spinnerItem = (SpinnerItem) spinnerAdmSession.getSelectedItem();
        if (spinnerItem.getKey() == 0) {
            Toast.makeText(MarksheetDistributionListDetailActivity.this, "Please Select Exam Session", Toast.LENGTH_SHORT).show();
            return;
        }
        spinnerItem = (SpinnerItem) spinnerAdmType.getSelectedItem();
        int type = spinnerItem.getKey();
        SExamtype = type;
        spinnerItem = (SpinnerItem) spinnerAdmType.getSelectedItem();
        SExamtype = spinnerItem.getKey();
        // SExamtype is assigned before this check, so a rejected Search still changes it.
        if (type == 0) {
            Toast.makeText(MarksheetDistributionListDetailActivity.this, "Please Select Exam Type", Toast.LENGTH_SHORT).show();
            return;
        }
        spinnerItem = (SpinnerItem) spinnerFaculty.getSelectedItem();
        int facultyID = spinnerItem.getKey();
        // SFaculty is likewise stored before its check runs.
        SFaculty = facultyID;

        if (facultyID == 0) {
            Toast.makeText(MarksheetDistributionListDetailActivity.this, "Please Select Exam Name", Toast.LENGTH_SHORT).show();
            return;
        }
        spinnerItem = (SpinnerItem) spinnerCourse.getSelectedItem();
        String course = spinnerItem.getStringKey();
        SCourse = course;
        // An empty string key falls back to "0", the same value clear() uses for the course.
        if ("".equals(SCourse))
            SCourse = "0";
        spinnerItem = (SpinnerItem) spinner_status.getSelectedItem();
        SStatus = spinnerItem.getKey();
        spinnerItem = (SpinnerItem) spinnerSearchBy.getSelectedItem();
        searchBy = spinnerItem.getStringKey();
        // When no search field is chosen, the typed text is ignored.
        if (searchBy.equalsIgnoreCase("0")) {
            searchByValue = "0";
        } else {
            searchByValue = editTextValue.getText().toString();
        }
        // Reloads from page 1 with the new filters, then closes the dialog.
        onRefresh();
        dialog.dismiss();
    }

    /**
     * Restores the status, course and search filters to their defaults and restarts paging at 1.
     */
    private void clear() {
        // Marksheet Status
        SStatus = 2;
        // Course
        SCourse = "0";
        // Search
        searchBy = "0";
        searchByValue = "0";
        // Page Num
        page = 1;
        boolScroll = true;
    }


    /**
     * Restarts paging at 1 and re-enables FillList, even if a request is still pending.
     */
    private void onRefresh() {
        page = 1;
        boolScroll = true;
        if (SStatus == 2)
            SStatus = 2;
        FillList();
    }

    /**
     * Keys run from 0 to 2, and 2 matches the default SStatus. Leaving "-Select Status-" selected
     * sends Status 0.
     */
    private SpinnerAdapter getMarksheetStatusAdapter() {
        ArrayList<SpinnerItem> arrayList = new ArrayList<>();
        arrayList.add(new SpinnerItem(0, "-Select Status-"));
        arrayList.add(new SpinnerItem(1, "Distributed"));
        arrayList.add(new SpinnerItem(2, "Not Distributed"));
        return new SpinnerAdapter(MarksheetDistributionListDetailActivity.this, arrayList);
    }

    /**
     * The string keys are the field names sent as SearchValue; "0" is the no-search choice.
     */
    private SpinnerAdapter getStudentDetailAdapter() {
        ArrayList<SpinnerItem> arrayList = new ArrayList<>();
        arrayList.add(new SpinnerItem("0", " -Search By-"));
        arrayList.add(new SpinnerItem("ReferenceNo", "Ref. Number"));
        arrayList.add(new SpinnerItem("GradeSheetNumber", "Marksheet No."));
        arrayList.add(new SpinnerItem("StudentCode", "Student Code"));
        arrayList.add(new SpinnerItem("RollNo", "Roll No"));
        return new SpinnerAdapter(MarksheetDistributionListDetailActivity.this, arrayList);
    }

    private void FillList() {
        if (swipRefreshLayout != null) {
            if (!swipRefreshLayout.isRefreshing()) {
                swipRefreshLayout.setRefreshing(false);
            }
        }
        try {
            // Hides Keyboard
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Failures while hiding the keyboard are swallowed so they cannot stop the load.
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
        // boolScroll is cleared while a list request is pending and when a response fails to
        // parse. After a parse failure, scrolling loads nothing until a refresh, the start list
        // or clear() sets it again.
        if (boolScroll) {
            // The JSON body carries the filters; ExamTypeID is filled from SFaculty, the exam name
            // key.
            try {
                //Json Data to Send Request
                JSONObject jsonObject = new JSONObject();
                // Person Id
                jsonObject.accumulate("PersonID", Personid);
                // Page Num
                jsonObject.accumulate("PageNum", page);
                //Exam Type
                jsonObject.accumulate("ExamTypeID", SFaculty);
                // Course
                jsonObject.accumulate("CourseName", SCourse);
                // Search By
                jsonObject.accumulate("SearchValue", searchBy);
                // Search By Value
                jsonObject.accumulate("SearchText", searchByValue);
                // Marksheet Status
                jsonObject.accumulate("Status", SStatus);

                // Request code 3 routes the reply to the matching branch of asyncResponse; only
                // page 1 passes a wait message.
                AsyncRequest asyncRequest = new AsyncRequest(this, "post",
                        jsonObject.toString(), (page == 1) ? "Please wait..." : null, 3);
                asyncRequest.execute("SelectStudentFinalMarksheetDistributionListDetail");
                // Cleared once execute() has been called, so scroll events that arrive before the
                // reply make FillList do nothing.
                boolScroll = false;
            } catch (Exception e) {
                Toast.makeText(MarksheetDistributionListDetailActivity.this,
                        e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void FillStartList() {
        boolScroll = true;
        page = 1;
        FillList();
    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        // Any reply stops the pull-to-refresh spinner.
        if (swipRefreshLayout != null) {
            if (swipRefreshLayout.isRefreshing()) {
                swipRefreshLayout.setRefreshing(false);
            }
        }
        if (requestCode == 3) {
            // Re-enabled before parsing so later scrolls can load again; the catch below clears it
            // if parsing fails.
            boolScroll = true;
            try {
                JSONObject jsonObject = new JSONObject(response);
                linearLayoutEmpty.setVisibility(View.GONE);
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // TypeToken keeps the generic element type, so Gson builds
                    // MarksheetDistribution objects rather than maps.
                    Type collectionType = new TypeToken<ArrayList<MarksheetDistribution>>() {
                    }.getType();
                    ArrayList<MarksheetDistribution> array = new Gson().fromJson(jsonArray.toString(), collectionType);
                    boolScroll = true;
                    updateList(array);
                    linearLayoutEmpty.setVisibility(View.GONE);
                    TextView textView = linearLayoutEmpty.findViewById(R.id.message);
                    textView.setText("");
                } else {
                    // A false status still goes through updateList: on page 1 it empties the list,
                    // and page advances either way.
                    updateList(new ArrayList<MarksheetDistribution>());
                }

                // An empty list shows the "No Record Found" panel and reopens the filter dialog.
                if (marksheetDistributionListDetailAdapter.getCount() == 0) {
                    linearLayoutEmpty.setVisibility(View.VISIBLE);
                    TextView textView = (TextView) linearLayoutEmpty.findViewById(R.id.message);
                    textView.setText("No Record Found");
                    FAB_CLICK();
                }
            } catch (Exception e) {
                boolScroll = false;
                // The raw text is checked for the server's "Data not found" message so a shorter
                // toast can be shown.
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(MarksheetDistributionListDetailActivity.this, "Data not found", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(MarksheetDistributionListDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                linearLayoutEmpty.setVisibility(View.VISIBLE);
                TextView textView = (TextView) linearLayoutEmpty.findViewById(R.id.message);
                textView.setText("Error");
            }
        }
    }

    private void updateList(ArrayList<MarksheetDistribution> list) {
        // Page 1 replaces the list and later pages append to it. For example, after page 1 loads,
        // page becomes 2, and the next scroll posts PageNum 2.
        if (page == 1) {
            marksheetDistributionListDetailAdapter.clear();
        }
        page += 1;
        marksheetDistributionListDetailAdapter.addAll(list);
        marksheetDistributionListDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like Back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
