/*
 * Shows the self-attendance list for a chosen month and year, one server page at a time. The
 * initial load in onCreate, a change on either spinner and a near-bottom scroll each call
 * FillList, which posts PageNum, Month and Year with request code 1. asyncResponse parses the
 * reply, and setList either replaces the adapter rows (page 1) or appends to them. These paths
 * share page, boolScroll and pendingRequests: FillList closes the scroll gate, and only a
 * non-empty page arriving with no request outstanding reopens it.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelfAttendanceListActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener {
    ListView listViewSelfAttendanceList;

    /**
     * 1-based page number sent as PageNum. A month or year change resets it to 1, and each
     * scroll-triggered load adds one.
     */
    private int page;
    private LinearLayout linearLayoutEmpty;
    private TextView txtfromdate;
    Spinner spinnerMonth, spinnerYear;
    ImageButton imageButtonSearch;
    /**
     * Gate for loading the next page. It is false while a request is in flight and after an empty
     * or failed page. It becomes true only after a non-empty page arrives with pendingRequests at
     * 0.
     */
    private boolean boolScroll;
    private Date PublishFromDate, PublishToDate;
    /**
     * Both start at 0 and are filled in onCreate and when the spinner listeners fire.
     */
    int Year = 0, month = 0;
    /**
     * Raised after each request starts and lowered when a code-1 reply arrives, so setList can
     * tell whether another reply is still due.
     */
    private int pendingRequests;
    SelfAttendanceListAdapter selfAttendanceListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_attendance_list);
        Toolbar myChildToolbar =
                (Toolbar) findViewById(R.id.toolbarimage);
        setSupportActionBar(myChildToolbar);
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        // Enable the Up button
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        linearLayoutEmpty = (LinearLayout) findViewById(R.id.linearLayoutEmpty);
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is 0-based (January is 0), which matches the month spinner's index keys.
        int MonthCounter = cal.get(Calendar.MONTH);
        spinnerMonth = (Spinner) findViewById(R.id.spinnerMonth);
        ArrayList<SpinnerItem> myList = new ArrayList<>();
        String[] Months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        for (int i = 0; i < Months.length; i++) {
            // Each key equals its list index, so the current month's index can be passed straight
            // to setSelection.
            myList.add(new SpinnerItem(i, Months[i]));
        }
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, myList);
        spinnerMonth.setAdapter(spinnerAdapter);
        spinnerMonth.setSelection(MonthCounter);
        spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Converts the 0-based key to the 1-based month the server expects; for example,
                // choosing March (key 2) sends Month 3.
                month = ((SpinnerItem) spinnerMonth.getSelectedItem()).getKey() + 1;
                // Resetting to page 1 makes setList clear the old rows instead of appending the
                // new month to them.
                page = 1;
                FillList();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        spinnerYear = (Spinner) findViewById(R.id.spinnerYear);
        ArrayList<SpinnerItem> mmList = new ArrayList<SpinnerItem>();
        Calendar cal1 = Calendar.getInstance();
        int startYear = 2012;
        int YearCounter = cal1.get(Calendar.YEAR);
        // Lists years from the current one down to 2012 inclusive, newest first, so index 0 (the
        // default selection) is the current year.
        while (YearCounter >= startYear) {
            mmList.add(new SpinnerItem(YearCounter, Integer.toString(YearCounter)));
            YearCounter--;
        }
        SpinnerAdapter spinnerAdapterYear = new SpinnerAdapter(this, mmList);
        spinnerYear.setAdapter(spinnerAdapterYear);
        spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View Spinnerview, int position, long id) {
                spinnerYear.setSelection(position);
                // Here the key is the year number itself, unlike the month spinner, whose key is
                // an index.
                Year = ((SpinnerItem) spinnerYear.getSelectedItem()).getKey();
                page = 1;
                FillList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listViewSelfAttendanceList = (ListView) findViewById(R.id.listViewSelfAttendanceList);
        selfAttendanceListAdapter = new SelfAttendanceListAdapter(new ArrayList<SelfAttendance>(), this);
        listViewSelfAttendanceList.setAdapter(selfAttendanceListAdapter);
        listViewSelfAttendanceList.setOnScrollListener(onScrollListener());
        // This request runs before the spinner listeners fire, so month and Year are set here
        // from the current date.
        month = MonthCounter + 1;
        Year = cal.get(Calendar.YEAR);
        page = 1;
        FillList();
    }

    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only after scrolling stops, the gate is open and the last visible row
                // is within two of the end. For example, with 20 rows the last visible position
                // must be at least 18.
                int count = listViewSelfAttendanceList.getCount();

                if (scrollState == SCROLL_STATE_IDLE) {
                    if (boolScroll && listViewSelfAttendanceList.getLastVisiblePosition() >= count - 2) {
                        page = page + 1;
                        FillList();

                    }
                }

            }


        };
    }

    /**
     * For page 1 the adapter is cleared so a new month or year replaces the rows; later pages
     * append. Each element must carry intime, outtime, EmpName and outtimes, or getString throws
     * and asyncResponse's catch handles it.
     */
    private void setList(JSONArray jsonArray, String message) throws Exception {
        if (page == 1) {
            selfAttendanceListAdapter.clear();
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            SelfAttendance selfAttendance = new SelfAttendance(jsonObject.getString("intime"), jsonObject.getString("outtime"), jsonObject.getString("EmpName"),jsonObject.getString("outtimes"));
            selfAttendanceListAdapter.add(selfAttendance);
        }
        if (jsonArray.length() > 0) {
            // Only reopen the gate when no other request is outstanding, so a scroll cannot start
            // another page while an earlier reply is still pending.
            boolScroll = pendingRequests == 0;
            selfAttendanceListAdapter.notifyDataSetChanged();
            if (page == 1) {
                listViewSelfAttendanceList.setVisibility(View.VISIBLE);
                linearLayoutEmpty.setVisibility(View.GONE);
            }
        } else {
            // After an empty page, boolScroll stays false from FillList, so no further pages load
            // until a month or year change starts again at page 1.
            Toast.makeText(SelfAttendanceListActivity.this, page == 1 ? "No Data Found" : "Not Found Any Request", Toast.LENGTH_LONG).show();
            if (page == 1) {
                listViewSelfAttendanceList.setVisibility(View.GONE);
                linearLayoutEmpty.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void asyncResponse(String postResponse, int requestCode) {
        JSONObject jsonObject;
        if (requestCode == 1) {// 1 is the request code of the self attendance list
            // Counted down before parsing, so a reply that fails to parse still clears its pending
            // slot.
            pendingRequests--;
            try {
                jsonObject = new JSONObject(postResponse);
                if (jsonObject.getBoolean("status")) {
                    setList(jsonObject.getJSONArray("data"), jsonObject.getString("message"));
                } else {
                    // A false status on page 1 only hides the list; the empty-state layout is left
                    // as it was, and the scroll gate stays closed.
                    if (page == 1) {
                        listViewSelfAttendanceList.setVisibility(View.GONE);

                    }
                }

            } catch (Exception e) {
                // Any parse or field error also keeps further pages from loading. A reply
                // containing the server's not-found JSON gets a friendlier message.
                boolScroll = false;
                if (postResponse.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(SelfAttendanceListActivity.this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(SelfAttendanceListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void FillList() {
        // Closed before the request goes out, so a scroll during the load cannot request the same
        // page again.
        boolScroll = false;
        try {
            // Hides the soft keyboard if shown; any failure here is ignored so the request still
            // goes out.
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ignored) {
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("PageNum", page);
            jsonObject.accumulate("Month", month);
            jsonObject.accumulate("Year", Year);

           // Shows a progress message only for the first page, so later pages load without a
           // blocking dialog. Request code 1 is the value asyncResponse filters on.
           AsyncRequest asyncRequest = new AsyncRequest(SelfAttendanceListActivity.this, "post", jsonObject.toString(), page == 1 ? "Please wait..." : null, 1);
            asyncRequest.execute("SelectEmployeeSelfAttendanceList");
            pendingRequests++;
        } catch (Exception e) {

            Toast.makeText(SelfAttendanceListActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, which finishes the activity.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


        }
    }


}
