/*
 * Shows a paged list of the employee's late-coming or thumb-missing correction entries, chosen by
 * tab and optionally filtered by a year and month picked in a dialog. FillStartList restarts at
 * page 1 and FillList posts one page request with code 1. asyncResponse parses the reply and hands
 * it to updateList, which appends it and clears the adapter first when the page is 1. Scrolling
 * near the end, pull-to-refresh, a tab change, a search and a deletion from the adapter all feed
 * this path. The counters requestsInFlight and responsesToSkip allow only one request for the
 * current list to be pending and make replies meant for a list that has since been restarted be
 * dropped.
 */
package in.ac.solnotix.emp.attendance.correction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceCorrectionListActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, AttendanceCorrectionAdapter.OnAttendanceCorrectionListener {

    ListView list;
    AttendanceCorrectionAdapter attendanceCorrectionAdapter;
    TextView TextViewListHeaderName;
    Spinner spinnerAttendanceMonth, spinnerAttendanceYear;
    FloatingActionButton fab;
    SwipeRefreshLayout SwpRefre;
    private TabLayout tabLayout;
    /**
     * Filter values set from the search dialog. 0 is both the starting value and the key of each
     * placeholder item, and it leaves that field out of the request.
     */
    int Year, Month;
    /**
     * Next page number to request. FillStartList resets it to 1 and updateList advances it for
     * every reply it applies, including an empty one.
     */
    private int page;
    /**
     * Whether FillList may send. A reply that cannot be parsed sets it to false, and only a
     * restart through FillStartList sets it back to true.
     */
    private boolean boolScroll;
    /**
     * Requests sent and not yet answered, and how many of those belong to a list that has since
     * been restarted.
     */
    private int requestsInFlight, responsesToSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_late_early_thumb_list);
        // Find the toolbar view inside the activity layout
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Pending For Approval");

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> FAB_CLICK());

        TextViewListHeaderName = findViewById(R.id.TextViewListHeaderName);
        TextViewListHeaderName.setText(R.string.late_coming);
        list = findViewById(R.id.listViewLateEarlyThumb);
        // Loads the next page once scrolling stops with the last visible row within 5 of the end.
        // For example, with 20 rows a last visible position of 15 or more calls FillList, which
        // still sends only if paging is allowed and no current request is pending.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int threshold = 5;
                int count = list.getCount();

                if (scrollState == SCROLL_STATE_IDLE) {
                    if (list.getLastVisiblePosition() >= count - threshold) {
                        FillList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        attendanceCorrectionAdapter = new AttendanceCorrectionAdapter(new ArrayList<>(), this, this);
        list.setAdapter(attendanceCorrectionAdapter);

        tabLayout = findViewById(R.id.tablayout);
        SwpRefre = findViewById(R.id.swipRefreshLayout);
        // Pull-to-refresh reloads from page 1 with the current tab and filter.
        SwpRefre.setOnRefreshListener(this::FillStartList);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both tabs only change the header and restart the list. FillList sends the
                // selected tab position as Isthumb, and that value decides which entries come
                // back.
                if (tab.getPosition() == 0) {   // Late coming
                    TextViewListHeaderName.setText(R.string.late_coming);
                    FillStartList();
                } else {
                    TextViewListHeaderName.setText(R.string.thumb_missing);
                    FillStartList();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // First load: page 1 of the first tab with no year or month filter.
        FillStartList();
    }


    /**
     * Builds a modal year/month filter dialog. Search copies the selected keys into Year and Month
     * and restarts the list.
     */
    private void FAB_CLICK() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View dialogView = layoutInflater.inflate(R.layout.attendance_correction_late_thumb_dialog, new FrameLayout(this), false);
        spinnerAttendanceYear = dialogView.findViewById(R.id.SpinnerAttendanceYear);
        spinnerAttendanceMonth = dialogView.findViewById(R.id.SpinnerAttendanceMonth);

        ArrayList<SpinnerItem> lstYear = new ArrayList<>();
        lstYear.add(new SpinnerItem(0, "- Select Years -"));
        spinnerAttendanceYear.setSelection(0);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // After the placeholder, years run from the current year down to 2012. Each item's key is
        // the year itself, so the selected key can go straight into the request.
        for (int i = currentYear; i >= 2012; i--) {
            lstYear.add(new SpinnerItem(i, Integer.toString(i)));
        }

        SpinnerAdapter adapter_year = new SpinnerAdapter(this, lstYear);
        spinnerAttendanceYear.setAdapter(adapter_year);
        spinnerAttendanceYear.setEnabled(true);
        spinnerAttendanceYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerAttendanceYear.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayList<SpinnerItem> lstMonth = new ArrayList<>();
        // Month keys run from 1 to 12 and the placeholder's key is 0. Choosing a placeholder and
        // pressing Search removes that part of the filter.
        lstMonth.add(new SpinnerItem(0, "- Select Month -"));
        lstMonth.add(new SpinnerItem(1, "January"));
        lstMonth.add(new SpinnerItem(2, "February"));
        lstMonth.add(new SpinnerItem(3, "March"));
        lstMonth.add(new SpinnerItem(4, "April"));
        lstMonth.add(new SpinnerItem(5, "May"));
        lstMonth.add(new SpinnerItem(6, "June"));
        lstMonth.add(new SpinnerItem(7, "July"));
        lstMonth.add(new SpinnerItem(8, "August"));
        lstMonth.add(new SpinnerItem(9, "September"));
        lstMonth.add(new SpinnerItem(10, "October"));
        lstMonth.add(new SpinnerItem(11, "November"));
        lstMonth.add(new SpinnerItem(12, "December"));

        SpinnerAdapter adp1 = new SpinnerAdapter(this, lstMonth);
        spinnerAttendanceMonth.setAdapter(adp1);
        spinnerAttendanceMonth.setEnabled(true);
        spinnerAttendanceMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerAttendanceMonth.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Search gets its handler only after show(), because AlertDialog creates its buttons then.
        // Since the handler is set on the button itself, the dialog closes only when that handler
        // calls dismiss. Clear has no handler, so it just closes the dialog and leaves Year and
        // Month unchanged.
        alertDialogBuilder.setPositiveButton("Search", null);
        alertDialogBuilder.setNegativeButton("Clear", null);
        alertDialogBuilder.setView(dialogView);
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Not cancelable, so only the two buttons can close it.
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            SpinnerItem spinnerItem = (SpinnerItem) spinnerAttendanceYear.getSelectedItem();
            Year = spinnerItem.getKey();
            spinnerItem = (SpinnerItem) spinnerAttendanceMonth.getSelectedItem();
            Month = spinnerItem.getKey();
            FillStartList();
            alertDialog.dismiss();
        });
    }

    /**
     * Restarts the list at page 1. Every request still pending is marked to be skipped, so its
     * reply cannot land in the new list, and the counters are then equal, which lets FillList send
     * at once.
     */
    private void FillStartList() {
        responsesToSkip = requestsInFlight;
        boolScroll = true;
        page = 1;
        this.FillList();
    }

    @Override
    public void asyncResponse(String result, int requestCode) {
        // Each code-1 reply counts one request as answered. After a restart, the first
        // responsesToSkip replies to arrive are dropped, counted in arrival order.
        if (requestCode == 1) {
            requestsInFlight--;
            if (responsesToSkip > 0) {
                // Answers a request made before the list was restarted.
                responsesToSkip--;
                return;
            }
        }
        // A reply for the current list ends the pull-to-refresh spinner.
        if (SwpRefre != null && SwpRefre.isRefreshing()) {
            SwpRefre.setRefreshing(false);
        }
        if (requestCode == 1) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                boolean status = jsonObj.getBoolean("status");
                // A false status is applied as an empty page: on page 1 updateList empties the
                // adapter, and it still advances page.
                if (status) {
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    Type listType = new TypeToken<ArrayList<AttendanceCorrection>>() {
                    }.getType();
                    ArrayList<AttendanceCorrection> list1 = (new Gson()).fromJson(jsonArray.toString(), listType);
                    boolScroll = true;
                    updateList(list1);
                } else {
                    // no Data to Show
                    updateList(new ArrayList<>());
                }
            } catch (Exception e) {
                // A parse failure stops paging until the next restart. The server's not-found body
                // gets a fixed message, and any other failure shows the exception text.
                boolScroll = false;
                if (result.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling followed by finish(); up navigation below goes through here as
        // well.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Applies one page. Page 1 replaces the adapter contents and later pages are appended, after
     * which page points at the next page to request.
     */
    private void updateList(ArrayList<AttendanceCorrection> lstAttCor) {
        if (page == 1) {
            attendanceCorrectionAdapter.clear();
        }
        page += 1;
        attendanceCorrectionAdapter.addAll(lstAttCor);
        attendanceCorrectionAdapter.notifyDataSetChanged();
    }

    private void FillList() {
        if (SwpRefre != null && !SwpRefre.isRefreshing()) {
            SwpRefre.setRefreshing(false);
        }
        try {
            // Hides the soft keyboard; any failure in doing so is ignored.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
        // When paging is disabled or a page is already pending, scrolling and refresh send nothing.
        if (boolScroll && requestsInFlight == responsesToSkip) {
            try {
                JSONObject jsonObj = new JSONObject();
                // Isthumb is the selected tab position (0 for the late-coming tab). PageNum is the
                // current page, and Year and Month are added only when above 0.
                jsonObj.accumulate("Isthumb", tabLayout.getSelectedTabPosition());
                jsonObj.accumulate("PageNum", page);
                if (Year > 0)
                    jsonObj.accumulate("Year", Year);
                if (Month > 0)
                    jsonObj.accumulate("Month", Month);
                // The wait message is shown only for page 1, so later pages load quietly.
                // requestsInFlight is raised only after execute returns without throwing.
                AsyncRequest mAuth = new AsyncRequest(this, "post", jsonObj.toString(), page == 1 ? "Please wait..." : null, 1);
                mAuth.execute("attendance/correcction/employee/LateEarlyAttendenceEntryList");
                requestsInFlight++;
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A deletion reported by the adapter reloads the list from page 1.
     */
    @Override
    public void onAttendanceCorrectionDelete(AttendanceCorrection attendanceCorrection) {
        FillStartList();
    }
}
