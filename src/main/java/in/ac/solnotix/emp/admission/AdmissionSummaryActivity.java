/*
 * Shows an admission summary report. The screen loads session, faculty and admission-type choices
 * from the server, then posts the chosen filters and lists the returned rows with totals. Picking
 * a real faculty fetches that faculty's courses into the course spinner. search() only sends a
 * request while boolScroll is true: refresh, search and reset set it, and a reply with a false
 * status or one that fails to parse clears it. Search replies arrive in asyncResponse under code
 * 1, which fills the list and switches from the filter panel to the list panel; back navigation
 * switches back before leaving.
 */
package in.ac.solnotix.emp.admission;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdmissionSummaryActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {
    private TextView textViewError;
    /**
     * linearLayout holds the filters and linearLayout1 the results list; asyncResponse and
     * onBackPressed keep one visible and the other gone.
     */
    private LinearLayout linearLayout, linearLayout1;
    private Spinner spinnerFaculty, spinnerAdmSession, spinnerCourses, spinnerType;
    private EditText editTextDateFrom, editTextDateTo;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView textViewTotalFee, textViewTotalEntry, textViewTotalStrength, textViewTotalCancel, textViewAdmSession;
    /**
     * Gate for search(): a request is only sent while this is true. It starts false, so the scroll
     * listener sends nothing until a refresh, search or reset sets it.
     */
    private boolean boolScroll;
    /**
     * Backs listView; addPerson replaces its whole contents on each reply, and asyncResponse reads
     * isEmpty to pick which panel to show.
     */
    private AdmissionReportAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admission_summary);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Student Admission Summary");
        spinnerAdmSession = findViewById(R.id.spinnerAdmissionType);
        // The three spinner adapters start empty and are attached to their spinners only once the
        // spinner request below returns a true status.
        SpinnerAdapter adapter1 = new SpinnerAdapter(this, new ArrayList<>());
        editTextDateFrom = findViewById(R.id.editTextDateFrom);
        editTextDateTo = findViewById(R.id.editTextDateTo);
        editTextDateFrom.setOnClickListener(view -> setDate(editTextDateFrom));
        editTextDateTo.setOnClickListener(view -> setDate(editTextDateTo));
        spinnerFaculty = findViewById(R.id.spinnerFaculty);
        SpinnerAdapter adapter2 = new SpinnerAdapter(this, new ArrayList<>());
        spinnerType = findViewById(R.id.spinnerType);
        SpinnerAdapter adapter3 = new SpinnerAdapter(this, new ArrayList<>());
        spinnerCourses = findViewById(R.id.spinnerCourse);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        Button buttonSearch, buttonReset;
        buttonSearch = findViewById(R.id.buttonSearch);
        buttonReset = findViewById(R.id.buttonReset);
        listView = findViewById(R.id.listView);
        textViewError = findViewById(R.id.textViewError);
        textViewTotalEntry = findViewById(R.id.textViewTotalEntry);
        textViewTotalStrength = findViewById(R.id.textViewTotalStrength);
        textViewTotalFee = findViewById(R.id.textViewTotalFee);
        textViewTotalCancel = findViewById(R.id.textViewTotalCancel);
        textViewAdmSession = findViewById(R.id.textViewAdmSession);
        ArrayList<AdmissionReport> admissionReportArrayList = new ArrayList<>();
        adapter = new AdmissionReportAdapter(this, admissionReportArrayList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(onScrollListener());
        linearLayout = findViewById(R.id.linearLayout);
        linearLayout1 = findViewById(R.id.linearLayoutListView);
        // Reset clears the dates and moves every spinner to position 0. That is the placeholder
        // for session, course and faculty, but the first server entry for type, which has no
        // placeholder. It sends nothing, but reopens the gate so the next scroll to the list end
        // searches again.
        buttonReset.setOnClickListener(view -> {
            editTextDateFrom.getText().clear();
            editTextDateTo.getText().clear();
            spinnerAdmSession.setSelection(0);
            spinnerCourses.setSelection(0);
            spinnerFaculty.setSelection(0);
            spinnerType.setSelection(0);
            boolScroll = true;
        });
        buttonSearch.setOnClickListener(view -> {
            // Position 0 is the " Select Session" placeholder, so a real session must be picked
            // before the report is requested.
            if (spinnerAdmSession.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Select Session", Toast.LENGTH_SHORT).show();
            } else {
                onRefresh();
            }
        });
        // The spinner lookup reply (code 0) is parsed in this lambda. With a false status nothing
        // is attached, and any exception only shows its message.
        AsyncRequest request = new AsyncRequest((output, outputCode) -> {
            try {
                JSONObject object = new JSONObject(output);
                if (object.getBoolean("status")) {
                    JSONObject object1 = object.getJSONObject("dataObject");
                    JSONArray session = object1.getJSONArray("session");
                    JSONArray faculty = object1.getJSONArray("faculty");
                    JSONArray type = object1.getJSONArray("type");
                    // The placeholder goes in before the server sessions, so index 0 always means
                    // no choice, which the search button relies on.
                    adapter1.add(new SpinnerItem(0, " Select Session"));
                    for (int i = 0; i < session.length(); i++) {
                        JSONObject object2 = session.getJSONObject(i);
                        adapter1.add(new SpinnerItem(object2.getString("SessionCode"), object2.getString("SessionName")));
                    }
                    spinnerAdmSession.setAdapter(adapter1);
                    // divisionString collects every OrgID joined by commas; for example, IDs 3, 7
                    // and 9 give "3,7,9", with no comma after the last entry.
                    StringBuilder divisionString = new StringBuilder();
                    adapter2.add(new SpinnerItem(0, " Select Faculty"));
                    for (int i = 0; i < faculty.length(); i++) {
                        JSONObject object2 = faculty.getJSONObject(i);
                        divisionString.append(object2.getString("OrgID"));
                        if (i != faculty.length() - 1) {
                            divisionString.append(",");
                        }
                        adapter2.add(new SpinnerItem(object2.getString("OrgID"), object2.getString("OrgName")));
                    }
                    if (adapter2.getCount() > 0) {
                        // The faculty placeholder gets the joined ID list as its string key, so a
                        // search with no faculty chosen sends every faculty. adapter2 already
                        // holds the placeholder here, so the count check always passes.
                        Objects.requireNonNull(adapter2.getItem(0)).setStringKey(divisionString.toString());
                    }
                    spinnerFaculty.setAdapter(adapter2);
                    // Unlike session and faculty, the type list gets no placeholder, so its first
                    // server entry is selected by default.
                    for (int i = 0; i < type.length(); i++) {
                        JSONObject object2 = type.getJSONObject(i);
                        adapter3.add(new SpinnerItem(object2.getString("ID"), object2.getString("Name")));
                    }
                    spinnerType.setAdapter(adapter3);
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, this, "get", null, "Please Wait...", 0);
        request.execute("admSeesion/spinners/");
        // Every faculty selection rebuilds the course spinner from scratch, starting with a "
        // Select Course" placeholder.
        spinnerFaculty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    // The selected faculty's OrgID string goes into the URL path of the course
                    // request.
                    String faculty = ((SpinnerItem) spinnerFaculty.getSelectedItem()).getStringKey();
                    AsyncRequest request1 = new AsyncRequest((output, outputCode) -> {
                        try {
                            JSONObject object = new JSONObject(output);
                            SpinnerAdapter adapter5 = new SpinnerAdapter(AdmissionSummaryActivity.this, new ArrayList<>());
                            adapter5.add(new SpinnerItem(0, " Select Course"));
                            if (object.getBoolean("status")) {
                                JSONArray object1 = object.getJSONArray("dataObject");
                                // The loop starts at index 1, so the first element of dataObject
                                // is not added to the course list.
                                for (int j = 1; j < object1.length(); j++) {
                                    JSONObject object2 = object1.getJSONObject(j);
                                    adapter5.add(new SpinnerItem(object2.getInt("CourseID"), object2.getString("CourseName")));
                                }
                            }
                            spinnerCourses.setAdapter(adapter5);
                        } catch (Exception e) {
                            SpinnerAdapter adapter5 = new SpinnerAdapter(AdmissionSummaryActivity.this, new ArrayList<>());
                            adapter5.add(new SpinnerItem(0, " Select Course"));
                            spinnerCourses.setAdapter(adapter5);
                        }
                    }, AdmissionSummaryActivity.this, "get", null, null, 0);
                    request1.execute("student/course/" + faculty);
                } else {
                    SpinnerAdapter adapter5 = new SpinnerAdapter(AdmissionSummaryActivity.this, new ArrayList<>());
                    adapter5.add(new SpinnerItem(0, " Select Course"));
                    spinnerCourses.setAdapter(adapter5);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Used by pull-to-refresh and the search button. Reopening the gate lets search() send even
     * after a failed reply closed it.
     */
    private void onRefresh() {
        boolScroll = true;
        search();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only when the filter panel is showing; otherwise it hides the
        // list and brings the filters back.
        if (linearLayout.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout1.setVisibility(View.GONE);
        }
    }

    private void search() {
        // The refresh indicator is turned on here and turned off in asyncResponse.
        if (swipeRefreshLayout != null) if (!swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(true);
        try {
            // Hiding the keyboard is best effort; any failure is ignored so the search still goes
            // ahead.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ignored) {
        }
        if (boolScroll) {
            try {
                String dateFrom, dateTo, admSession, admType, faculty, admSessionName;
                dateFrom = editTextDateFrom.getText().toString();
                dateTo = editTextDateTo.getText().toString();
                // Each spinner's selection is cast to SpinnerItem. A spinner with nothing selected
                // gives null here, and the resulting exception shows as a toast.
                faculty = ((SpinnerItem) spinnerFaculty.getSelectedItem()).getStringKey();
                // The course is sent by its integer key, while the other filters use string keys.
                int course = ((SpinnerItem) spinnerCourses.getSelectedItem()).getKey();
                admSession = ((SpinnerItem) spinnerAdmSession.getSelectedItem()).getStringKey();
                admSessionName = ((SpinnerItem) spinnerAdmSession.getSelectedItem()).getValue();
                // Locale.UK fixes the formatting locale for this label and for the totals below.
                textViewAdmSession.setText(String.format(Locale.UK, "Session %s", admSessionName));
                admType = ((SpinnerItem) spinnerType.getSelectedItem()).getStringKey();
                // accumulate on a fresh object acts like put, since each key is added only once.
                JSONObject object = new JSONObject();
                object.accumulate("AdmSession", admSession);
                object.accumulate("AdmType", admType);
                object.accumulate("Faculty", faculty);
                object.accumulate("dateFrom", dateFrom);
                object.accumulate("dateTo", dateTo);
                object.accumulate("Course", course);
                // Code 1 marks the reply as a search result, the only code asyncResponse handles;
                // the activity itself receives it.
                AsyncRequest asyncRequest = new AsyncRequest(this, "POST", object.toString(), "Please Wait..", 1);
                asyncRequest.execute("studentfilter/Admlist");
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void asyncResponse(String output, int outputCode) {
        // The refresh indicator is stopped for any reply, before the code is checked.
        if (swipeRefreshLayout != null) if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        if (outputCode == 1) {
            try {
                JSONObject object = new JSONObject(output);
                if (object.getBoolean("status")) {
                    JSONArray array = object.getJSONArray("data");
                    Type type = new TypeToken<ArrayList<AdmissionReport>>() {
                    }.getType();
                    // Gson maps each element of data onto AdmissionReport; the type token keeps
                    // the list's element type.
                    ArrayList<AdmissionReport> admissionReportList = new Gson().fromJson(array.toString(), type);
                    boolScroll = true;
                    // If summing below throws, the catch clears the list again and closes the
                    // gate, so a reply with one bad number shows as empty.
                    addPerson(admissionReportList);
                    // Strength is confirmed minus cancelled: confirm 40 and 25 with cancel 2 and
                    // 1 gives 62. A null or non-integer field makes parseInt throw, which lands in
                    // the catch. Sums past Integer.MAX_VALUE wrap to negative.
                    int totalConfirm = 0, totalAdmission = 0, totalCancel = 0, totalFees = 0;
                    for (int i = 0; i < admissionReportList.size(); i++) {
                        totalConfirm += Integer.parseInt(String.valueOf(admissionReportList.get(i).getTotalConfirm()));
                        totalAdmission += Integer.parseInt(String.valueOf(admissionReportList.get(i).getTotalAdmission()));
                        totalFees += Integer.parseInt(String.valueOf(admissionReportList.get(i).getTUTIONFEES()));
                        totalCancel += Integer.parseInt(String.valueOf(admissionReportList.get(i).getAdmissionCancelled()));
                    }
                    textViewTotalStrength.setText(String.format(Locale.UK, ": %d", totalConfirm - totalCancel));
                    textViewTotalEntry.setText(String.format(Locale.UK, ": %d", totalAdmission));
                    textViewTotalFee.setText(String.format(Locale.UK, ": %d", totalFees));
                    textViewTotalCancel.setText(String.format(Locale.UK, ": %d", totalCancel));
                } else {
                    // A false status closes the gate, so scrolling stops repeating the search
                    // until a refresh, search or reset.
                    boolScroll = false;
                    addPerson(new ArrayList<>());
                }
            } catch (Exception e) {
                addPerson(new ArrayList<>());
                boolScroll = false;
                // A body like {"Message":"Data not found !"} has no status key, so getBoolean
                // throws; the raw text is matched here to show a plain message instead.
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // An empty list keeps the filter panel open with the error text; any rows switch to
            // the list panel.
            if (adapter.isEmpty()) {
                textViewError.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout1.setVisibility(View.GONE);
            } else {
                textViewError.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                linearLayout1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears and refills the adapter, so each reply replaces the rows shown rather than appending
     * to them.
     */
    private void addPerson(final ArrayList<AdmissionReport> people) {
        adapter.clear();
        adapter.addAll(people);
        adapter.notifyDataSetChanged();
    }

    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                final int total = listView.getCount();
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // When scrolling stops with the last visible row within five of the end,
                        // search() runs again. For example, with 30 rows, stopping with position
                        // 25 or later visible triggers it; with fewer than six rows, any stop
                        // does. It resends the current filters, and addPerson replaces the list.
                        if ((listView.getLastVisiblePosition()) >= (total - 5)) {
                            search();
                        }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };
    }

    /**
     * Opens a date picker that always starts at today, since a new Calendar is made on each call.
     * It writes the picked day into the given field as a two-digit day, short month name and
     * four-digit year, separated by slashes.
     */
    private void setDate(View view) {
        EditText v = (EditText) view;
        // date picker dialog
        final Calendar myCalendar = Calendar.getInstance();
        // Locale.US keeps the month abbreviation in English whatever the device language.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.US);
        DatePickerDialog.OnDateSetListener date = (view1, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            v.setText(simpleDateFormat.format(myCalendar.getTime()));
        };
        new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
