/*
 * Shows leave requests awaiting the signed-in employee's decision as a paged, filterable list, and
 * lets the user approve, reject, recommend or inspect each one. Filter values live in fields;
 * search() posts them with the current page, and asyncResponse feeds the result through
 * updateList, which advances the page. Scrolling near the end, swipe-to-refresh and the filter
 * dialog all end in search(), while the boolScroll and loading flags decide whether a new page may
 * be requested. Each row action opens its own dialog, sends its own request, and on success resets
 * the filters with clear() before reloading page 1 with a chosen status.
 */
package in.ac.solnotix.emp.leave;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the list responses (request code 0) through asyncResponse and the row actions through
 * the LeaveApproveAdapter.Listener callbacks; the action requests pass their own inline listeners,
 * so their codes 1 and 2 never reach asyncResponse's list branch.
 */
public class LeaveApproveActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, LeaveApproveAdapter.Listener {

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * When false, search() sends nothing; asyncResponse sets it false after a response that fails
     * to parse, and refresh, the filter dialog or clear() set it back to true.
     */
    private boolean boolScroll;
    /**
     * True from the moment a list request is sent until asyncResponse sees request code 0; the
     * scroll listener checks it so one page is not requested twice.
     */
    private boolean loading;

    /**
     * page is the next page number to ask for: set to 1 on reset and raised by one in updateList
     * after every list response.
     */
    private int searchType, leaveType, leaveStatus, page;

    /**
     * All four strings are sent as they are in the list request body; clear() sets them before the
     * first search(), so search() never calls equals on a null date.
     */
    private String leaveYear, dateFrom, dateTo, searchValue;
    private LeaveApproveAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below assumes the layout is set, since each findViewById looks in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_approve);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Pending For Approval");

        ListView listView = findViewById(R.id.listView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page once scrolling stops within five rows of the end: with 20
                // rows loaded, a last visible position of 15 or more triggers search().
                int threshold = 5;
                int count = listView.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The loading check stops a second request while one is still in flight; the
                    // boolScroll check inside search() stops requests after the list has run out.
                    if (!loading && listView.getLastVisiblePosition() >= count - threshold) {
                        search();
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        adapter = new LeaveApproveAdapter(LeaveApproveActivity.this, this);

        listView.setAdapter(adapter);

        // The error image appears whenever the adapter is empty, which includes the state after a
        // failed or empty first page.
        listView.setEmptyView(findViewById(R.id.imageViewError));

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Refreshing starts again from page 1, so updateList clears the old rows, and
            // boolScroll is re-enabled in case earlier paging stopped it.
            page = 1;
            boolScroll = true;
            search();
        });


        View fab = findViewById(R.id.fab);

        fab.setOnClickListener(view -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setView(view);

            builder.setIcon(R.mipmap.ic_launcher);

            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The FrameLayout is passed only to supply layout parameters; attachToRoot is false,
            // so the view is placed in the dialog later through builder.setView.
            final View confirmView = inflater.inflate(R.layout.emp_leave_approve_filter_dialog, new FrameLayout(this), false);

            // The button gets a null listener here and a real one after show(), so a click runs
            // LeaveApproveClickListener rather than the builder's default action, which would
            // close the dialog.
            builder.setPositiveButton("Search", null);

            builder.setNegativeButton("Close", null);

            Spinner spinnerSearchType = confirmView.findViewById(R.id.spinnerSearchType);
            final EditText editTextSearch = confirmView.findViewById(R.id.editTextSearch);
            final EditText editTextDateFrom = confirmView.findViewById(R.id.editTextDateFrom);
            final EditText editTextDateTo = confirmView.findViewById(R.id.editTextDateTo);
            Spinner spinnerLeaveType = confirmView.findViewById(R.id.spinnerLeaveType);
            Spinner spinnerLeaveStatus = confirmView.findViewById(R.id.spinnerLeaveStatus);
            Spinner spinnerLeaveYear = confirmView.findViewById(R.id.spinnerLeaveYear);

            final LinearLayout linearLayoutDate = confirmView.findViewById(R.id.linearLayoutDate);

            spinnerSearchType.setAdapter(spinnerAdapterSearchType());
            spinnerSearchType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                    // Cases are spinner positions, not item keys: positions 0 and 1 hold keys 1
                    // and 2 (applied date, leave date) and show the date range, while position 2
                    // holds key 3 (applied by) and shows the text box. Switching clears the field
                    // that becomes visible, so an old value does not carry over.
                    switch (position) {
                        case 0:
                        case 1:
                            linearLayoutDate.setVisibility(View.VISIBLE);
                            editTextSearch.setVisibility(View.GONE);
                            editTextDateFrom.setText("");
                            editTextDateTo.setText("");
                            break;
                        case 2:
                            editTextSearch.setVisibility(View.VISIBLE);
                            linearLayoutDate.setVisibility(View.GONE);
                            editTextSearch.setText("");
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Fills the leave-type spinner from the server each time the dialog opens; until the
            // answer arrives, or if it fails, the spinner has no adapter and its selection is
            // null.
            AsyncRequest asyncRequest = new AsyncRequest((response, requestCode) -> {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if(jsonArray.length()>0) {
                        SpinnerAdapter spinnerAdapterLeaveType = new SpinnerAdapter(this, new ArrayList<>());
                        // A key-0 placeholder goes first, matching the leaveType value of 0 that
                        // clear() uses.
                        spinnerAdapterLeaveType.add(new SpinnerItem(0, " Please Select"));
                        if (jsonArray.length() > 1) {
                            // The loop starts at index 1, so the first element of data is not
                            // added; if data has one element or none, no adapter is set at all.
                            for (int i = 1; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                int leaveTypeId = jsonObj.getInt("LeaveTypID");
                                String leaveTypeName = jsonObj.getString("LeaveType");
                                spinnerAdapterLeaveType.add(new SpinnerItem(leaveTypeId, leaveTypeName));
                            }
                            spinnerLeaveType.setAdapter(spinnerAdapterLeaveType);
                        }
                    }
                } catch (Exception e) {
                    // A malformed reply or one without a data array lands here and is only shown
                    // as a toast; the rest of the dialog still works.
                    Toast.makeText(LeaveApproveActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, this, "get", null, null, 0);
            asyncRequest.execute("employeeleaveapprove/leaveType");

            spinnerLeaveStatus.setAdapter(spinnerAdapterStatusType());

            spinnerLeaveYear.setAdapter(spinnerAdapterLeaveYear());

            // Both date boxes open a picker instead of taking typed input, so the text always has
            // the form setDate writes.
            editTextDateFrom.setOnClickListener(view1 -> setDate(editTextDateFrom));

            editTextDateTo.setOnClickListener(view12 -> setDate(editTextDateTo));

            builder.setView(confirmView);

            AlertDialog alertDialog = builder.create();

            alertDialog.show();

            // getButton returns the button only after show(), so the listener must be attached
            // here rather than on the builder.
            final Button mButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

            mButton.setOnClickListener(new LeaveApproveClickListener(this, spinnerSearchType, editTextSearch, editTextDateFrom, editTextDateTo, spinnerLeaveYear, spinnerLeaveStatus, spinnerLeaveType, alertDialog));
        });

        // clear() must run before the first search(), because search() calls dateFrom.equals and
        // dateTo.equals and sends the other fields as filters.
        clear();

        search();
    }

    /** The filter dialog's Search button (LeaveApproveClickListener): keeps the filters and searches from page 1. */
    void handleFilterSearch(Spinner spinnerSearchType, EditText editTextSearch, EditText editTextDateFrom, EditText editTextDateTo, Spinner spinnerLeaveYear, Spinner spinnerLeaveStatus, Spinner spinnerLeaveType, AlertDialog alertDialog, View v) {
        // Reads the item's key, not its position: key 3 is the applied-by text search, and keys 1
        // and 2 are date searches.
        searchType = ((SpinnerItem) spinnerSearchType.getSelectedItem()).getKey();
        if (searchType == 3) {
            dateFrom = "";
            dateTo = "";
            // Only the field that matches the search type is kept; the other is blanked so the
            // server does not receive stale values from an earlier search.
            searchValue = editTextSearch.getText().toString().trim();
        } else {
            // Dates are sent as setDate wrote them, two-digit day, short month name, comma and
            // four-digit year, with no conversion.
            dateFrom = editTextDateFrom.getText().toString();
            dateTo = editTextDateTo.getText().toString();
            searchValue = "";
        }
        leaveYear = ((SpinnerItem) spinnerLeaveYear.getSelectedItem()).getStringKey();
        leaveStatus = ((SpinnerItem) spinnerLeaveStatus.getSelectedItem()).getKey();
        SpinnerItem leaveTypeItem = (SpinnerItem) spinnerLeaveType.getSelectedItem();
        // The leave-type spinner may still have no adapter when the server list has not arrived or
        // had one element or none; 0 is used then, the same as the placeholder.
        leaveType = leaveTypeItem != null ? leaveTypeItem.getKey() : 0;
        // Resetting page and boolScroll before search() makes the new filters start on a fresh
        // first page, which updateList clears before adding rows.
        page = 1;
        boolScroll = true;
        search();
        alertDialog.dismiss();
    }

    /**
     * Restores the default filters: date search on applied date, leave type 0, status 0 (Waiting),
     * the current year, no dates or text, and page 1 with paging enabled. The action callbacks
     * call this and then change only leaveStatus.
     */
    private void clear(){
        searchType=1;
        leaveType = 0;
        leaveStatus = 0;
        // Holds the year as a string, so it matches the first key built by
        // spinnerAdapterLeaveYear.
        leaveYear = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
        dateFrom = "";
        dateTo = "";
        searchValue = "";
        boolScroll= true;
        page = 1;
    }

    /**
     * Returns true for every item, not only Home, so no other menu item is passed on for further
     * handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private SpinnerAdapter spinnerAdapterSearchType() {
        List<SpinnerItem> spinnerItems = new ArrayList<>();
        // Keys 1 to 3 sit at positions 0 to 2; the search-type listener switches on position while
        // handleFilterSearch tests the key, so changing this order means changing both.
        spinnerItems.add(new SpinnerItem(1, "AppliedDate"));
        spinnerItems.add(new SpinnerItem(2, "Leave Date"));
        spinnerItems.add(new SpinnerItem(3, "Applied By"));
        return new SpinnerAdapter(this, spinnerItems);
    }

    private SpinnerAdapter spinnerAdapterStatusType() {
        List<SpinnerItem> spinnerItems = new ArrayList<>();
        // Keys are sent as LeaveStatus; 0, 1 and 2 are also the values the action callbacks set
        // after waiting, approve and reject, and 21 is labelled ALL.
        spinnerItems.add(new SpinnerItem(0, "Waiting"));
        spinnerItems.add(new SpinnerItem(1, "Approve"));
        spinnerItems.add(new SpinnerItem(2, "Reject"));
        spinnerItems.add(new SpinnerItem(21, "ALL"));
        return new SpinnerAdapter(this, spinnerItems);
    }

    private SpinnerAdapter spinnerAdapterLeaveYear() {
        List<SpinnerItem> spinnerItems = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Only the current and previous calendar year can be picked, with each year string serving
        // as both key and label.
        String leaveYear = Integer.toString((year));
        String leaveYear_pre = Integer.toString((year - 1));
        spinnerItems.add(new SpinnerItem(leaveYear, leaveYear));
        spinnerItems.add(new SpinnerItem(leaveYear_pre, leaveYear_pre));
        return new SpinnerAdapter(this, spinnerItems);
    }

    private void search() {

        // Shows the refresh indicator for every call, including one started by the scroll
        // listener; asyncResponse hides it again.
        if (swipeRefreshLayout != null) {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }

        try {
            // Hides the soft keyboard left open by the filter dialog's text box; any failure here
            // is ignored so it cannot stop the search.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }

        if (boolScroll) {

            try {
                JSONObject jsonObject = new JSONObject();
                // accumulate on a fresh object behaves like put, since each key is added once; the
                // body always holds all eight keys.
                jsonObject.accumulate("Page", page);
                jsonObject.accumulate("SearchType", searchType);
                jsonObject.accumulate("LeaveType", leaveType);
                jsonObject.accumulate("LeaveStatus", leaveStatus);
                jsonObject.accumulate("LeaveYear", leaveYear);
                jsonObject.accumulate("SearchValue", searchValue);
                // Both date keys are always present, as an empty string when no date was chosen.
                if (!dateFrom.equals("")) {
                    jsonObject.accumulate("DateFrom", dateFrom);
                } else {
                    jsonObject.accumulate("DateFrom", "");
                }
                if (!dateTo.equals("")) {
                    jsonObject.accumulate("DateTo", dateTo);
                } else {
                    jsonObject.accumulate("DateTo", "");
                }

                // The blocking "Please wait..." message is shown only for page 1; later pages load
                // quietly behind the refresh indicator. No listener is passed, and asyncResponse
                // handles request code 0, the code used here.
                AsyncRequest asyncRequest = new AsyncRequest(this, "post", jsonObject.toString(), page == 1 ? "Please wait..." : null, 0);

                asyncRequest.execute("employeeleaveapprove/list");
                // Set after execute() so the scroll listener sees it before it can fire again.
                loading = true;

            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        // The indicator is hidden before the request code is checked, so any response delivered
        // here stops it.
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        if (requestCode == 0) {
            // Clearing loading first lets the scroll listener ask for the next page even if
            // parsing below fails.
            loading = false;

            try {

                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.getBoolean("status")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds LeaveApprove objects rather than maps.
                    Type listType = new TypeToken<ArrayList<LeaveApprove>>() {
                    }.getType();

                    ArrayList<LeaveApprove> leaveApproveList = new Gson()
                            .fromJson((jsonArray.toString()), listType);
                    // A page that parses keeps paging on; even an empty page leaves boolScroll
                    // true.
                    boolScroll = true;

                    updateList(leaveApproveList);
                } else {
                    // A reply with status false still goes through updateList, so on page 1 the
                    // list is cleared and page still moves forward.
                    updateList(new ArrayList<>());
                }
            } catch (Exception e) {
                updateList(new ArrayList<>());
                // Any parse failure, such as a reply without a status field, stops further
                // requests from search() until a refresh, a filter search or clear() sets
                // boolScroll again.
                boolScroll = false;

                // The exact message object is matched as a substring of the raw reply; any other
                // failure shows the exception text.
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    if (page == 1) {
                        Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "No More Data", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void setDate(View view) {

        final EditText editText = (EditText) view;
        // The picker opens on today's date each time, whatever the box already holds.
        final Calendar myCalendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
        // DatePickerDialog gives a zero-based month, the same as Calendar.MONTH, so it is set
        // without adjustment.
        DatePickerDialog.OnDateSetListener date = (view1, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            editText.setText(simpleDateFormat.format(myCalendar.getTime()));
        };
        new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }


    /**
     * Reformats a date string from one pattern to another using US month names; when the input
     * does not match inputPattern, the ParseException is caught and null is returned.
     */
    public static String convertDate(String dateInput, String inputPattern, String outputPattern) {

        DateFormat format = new SimpleDateFormat(inputPattern, Locale.US);
        SimpleDateFormat sdfNewFormat = new SimpleDateFormat(
                outputPattern, Locale.US);
        Date date = null;
        String str = null;

        try {
            date = format.parse(dateInput);
            str = sdfNewFormat.format(date);
        } catch (ParseException ignored) {

        }
        return str;
    }

    /**
     * On page 1 the old rows are dropped; every later page is appended. Example: a refresh sets
     * page to 1, the reply clears the list, adds its rows and leaves page at 2, so the next scroll
     * asks for Page 2.
     */
    private void updateList(ArrayList<LeaveApprove> leaveApprovesList) {
        if (page == 1) {
            adapter.clear();
        }
        // The page moves forward on every call, including the empty lists passed after status
        // false or a parse failure.
        page++;
        adapter.addAll(leaveApprovesList);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onApprove(LeaveApprove leaveApprove) {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View confirmView = inflater.inflate(R.layout.emp_leave_approve_dialog, new FrameLayout(this), false);

        // As in the filter dialog, the real click handler is attached after show() so the dialog
        // closes only through the explicit dismiss below.
        builder.setPositiveButton("OK", null);

        builder.setNegativeButton("close", null);

        EditText editTextDateFrom = confirmView.findViewById(R.id.editTextDateFrom);
        EditText editTextDateTo = confirmView.findViewById(R.id.editTextDateTo);
        EditText editTextRemark = confirmView.findViewById(R.id.editTextRemark);


        // The approver may change the leave dates before approving; the boxes start with the
        // requested dates and remark.
        editTextDateFrom.setOnClickListener(view1 -> setDate(editTextDateFrom));
        editTextDateTo.setOnClickListener(view12 -> setDate(editTextDateTo));


        editTextDateFrom.setText(leaveApprove.getDateFrom());
        editTextDateTo.setText(leaveApprove.getDateTo());
        editTextRemark.setText(leaveApprove.getRemark());

        builder.setView(confirmView);
        AlertDialog alertDialog = builder.create();

        alertDialog.show();

        final Button mButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        mButton.setOnClickListener(view1 -> {

            try {

                JSONObject jsonObject1 = new JSONObject();
                // Status "1" marks an approval; the dates and remark are taken from the dialog as
                // edited, not from the row.
                jsonObject1.accumulate("Status", "1");
                jsonObject1.accumulate("LeaveApproveID", leaveApprove.getLeaveApproveId());
                jsonObject1.accumulate("DateFrom", editTextDateFrom.getText());
                jsonObject1.accumulate("DateTo", editTextDateTo.getText());
                jsonObject1.accumulate("Remark", editTextRemark.getText());

                // Request code 1 is passed to this inline listener, which checks it; it is not
                // routed to asyncResponse.
                AsyncRequest asyncRequest = new AsyncRequest((response, requestCode) -> {

                    if (requestCode == 1) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                // clear() runs first because it resets leaveStatus; setting it to
                                // 1 afterwards reloads page 1 showing approved requests.
                                clear();
                                leaveStatus = 1;
                                search();
                                Toast.makeText(this, "Approved Successfully", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                }, this, "POST", jsonObject1.toString(), "Please Wait...", 1);
                asyncRequest.execute("employeeleaveapprove/action");
            } catch (Exception e1) {
                Toast.makeText(LeaveApproveActivity.this, e1.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
            // The dialog closes as soon as the request is started, whether or not it succeeds;
            // errors appear only as toasts.
            alertDialog.dismiss();
        });

    }

    @Override
    public void onReject(LeaveApprove leaveApprove) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View confirmView = inflater.inflate(R.layout.emp_leave_reject_dialog, new FrameLayout(this), false);

        builder.setPositiveButton("OK", null);

        // Close dismisses the dialog explicitly; OK gets its handler after show(), as in the other
        // dialogs.
        builder.setNegativeButton("close", (dialogInterface, i) -> dialogInterface.dismiss());

        EditText editTextRemark = confirmView.findViewById(R.id.editTextRemark);

        editTextRemark.setText(leaveApprove.getRemark());

        builder.setView(confirmView);

        AlertDialog alertDialog = builder.create();

        alertDialog.show();

        final Button mButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        mButton.setOnClickListener(view1 -> {

            try {

                JSONObject jsonObject1 = new JSONObject();
                // Status "2" marks a rejection; unlike approval, the dates sent are the row's own,
                // and only the remark can be changed.
                jsonObject1.accumulate("Status", "2");
                jsonObject1.accumulate("LeaveApproveID", leaveApprove.getLeaveApproveId());
                jsonObject1.accumulate("DateFrom", leaveApprove.getDateFrom());
                jsonObject1.accumulate("DateTo", leaveApprove.getDateTo());
                jsonObject1.accumulate("Remark", editTextRemark.getText());

                AsyncRequest asyncRequest = new AsyncRequest((response, requestCode) -> {

                    if (requestCode == 1) {
                        try {
                            JSONObject jsonObject2 = new JSONObject(response);
                            boolean _status = jsonObject2.getBoolean("status");
                            if (_status) {
                                // Resets the filters, then sets status 2 so the reloaded first
                                // page shows rejected requests.
                                clear();
                                leaveStatus = 2;
                                search();
                                Toast.makeText(this, "Reject Successfully", Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                }, this, "POST", jsonObject1.toString(), "Please Wait...", 1);
                asyncRequest.execute("employeeleaveapprove/action");
            } catch (Exception e1) {
                Toast.makeText(LeaveApproveActivity.this, e1.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
            alertDialog.dismiss();
        });
    }

    @Override
    public void onRecommended(LeaveApprove leaveApprove) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View confirmView = inflater.inflate(R.layout.emp_leave_recommend_dialog, new FrameLayout(this), false);

        builder.setView(confirmView);

        builder.setPositiveButton("OK", null);

        builder.setNegativeButton("close", null);

        final TextView textViewEmployeeCode = confirmView.findViewById(R.id.textViewEmployeeCode);
        final TextView textViewEmployeeName = confirmView.findViewById(R.id.textViewEmployeeName);
        final EditText editTextRemark = confirmView.findViewById(R.id.editTextRemark);

        final AlertDialog alertDialog = builder.create();

        alertDialog.show();

        // Fetches who the request can be recommended to, using request code 2 and this inline
        // listener; the first element of data fills the code and name.
        AsyncRequest asyncRequest = new AsyncRequest((response, requestCode) -> {

            if (requestCode == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                            textViewEmployeeCode.setText(jsonObject2.getString("EmployeeCode"));
                            textViewEmployeeName.setText(jsonObject2.getString("Name"));
                        } else {
                            // With no candidate the dialog closes at once, so the OK handler below
                            // cannot send a recommendation.
                            Toast.makeText(LeaveApproveActivity.this, "Not Found Any Request", Toast.LENGTH_LONG).show();
                            alertDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    alertDialog.dismiss();
                    Toast.makeText(LeaveApproveActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, this, "GET", null, "Please Wait...", 2);
        // Uses getLeaveApproveID, a separate getter from the getLeaveApproveId used by approve and
        // reject.
        asyncRequest.execute("employeerecommend/list/" + leaveApprove.getLeaveApproveID());


        final Button getConfirm = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // OK opens a yes/no confirmation and then closes this dialog right away; the text views
        // are still held, so the confirmation can read the employee code afterwards.
        getConfirm.setOnClickListener(view1 -> {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);

            builder2.setMessage("Do you want to Recommended To this Employee.?");

            builder2.setPositiveButton("OK", null);

            builder2.setNegativeButton("close", null);

            AlertDialog alertDialog2 = builder2.create();
            alertDialog2.show();
            final Button mButton2 = alertDialog2.getButton(DialogInterface.BUTTON_POSITIVE);
            mButton2.setOnClickListener(v -> {

                try {

                    String employeecode = textViewEmployeeCode.getText().toString();
                    // An empty code means the lookup has not filled the view or found no one;
                    // returning here also skips the dismiss below, so the confirmation stays open.
                    if (employeecode.equals("")) {
                        Toast.makeText(this, "Employee Not Found", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        JSONObject jsonObject1 = new JSONObject();
                        // Status "3" marks a recommendation; ApprovedBy carries the employee code
                        // shown in the first dialog.
                        jsonObject1.accumulate("Status", "3");
                        jsonObject1.accumulate("LeaveApproveID", leaveApprove.getLeaveApproveID());
                        jsonObject1.accumulate("Remark", editTextRemark.getText());
                        jsonObject1.accumulate("ApprovedBy", employeecode);

                        AsyncRequest asyncRequest1 = new AsyncRequest((response1, requestCode1) -> {

                            if (requestCode1 == 1) {
                                try {
                                    JSONObject jsonObject2 = new JSONObject(response1);
                                    boolean status2 = jsonObject2.getBoolean("status");
                                    if (status2) {
                                        // After a successful forward the filters reset and status
                                        // 0 (Waiting) reloads, and the server's message is also
                                        // shown in an alert.
                                        clear();
                                        leaveStatus = 0;
                                        search();

                                        AlertDialog.Builder alert = new AlertDialog.Builder(this);
                                        alert.setMessage(jsonObject2.getString("message"));
                                        alert.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
                                        alert.show();
                                    }
                                    // The server's message is shown as a toast whether status is
                                    // true or false.
                                    Toast.makeText(this, jsonObject2.getString("message"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                }
                            }

                        }, this, "POST", jsonObject1.toString(), "Please Wait...", 1);
                        asyncRequest1.execute("employeerecommend/RecommendForwordList");
                    }
                } catch (Exception e1) {
                    Toast.makeText(this, e1.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
                alertDialog2.dismiss();
            });
            alertDialog.dismiss();
        });
    }

    @Override
    public void onLeaveDetail(LeaveApprove leaveApprove) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(R.mipmap.ic_launcher);

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View confirmView = inflater.inflate(R.layout.emp_leave_detail_dialog, new FrameLayout(this), false);

        builder.setView(confirmView);

        builder.setPositiveButton("OK", null);

        TextView textRecommendName = confirmView.findViewById(R.id.textViewRecommendName);
        TextView textRecommendAddDate = confirmView.findViewById(R.id.textViewRecommendAddDate);
        TextView textRemark = confirmView.findViewById(R.id.textViewRemark);
        TextView textRecommendBy = confirmView.findViewById(R.id.textViewRecommendBy);

        // Request code 2 fetches the recommendation history: the first row of dataSet.Table fills
        // the recommend date and name, and the first row of Table2 fills the remark and
        // recommended-by.
        AsyncRequest asyncRequest = new AsyncRequest((response, requestCode) -> {
            if (requestCode == 2) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("status")) {
                        JSONObject dataSet = object.getJSONObject("dataSet");
                        JSONArray jsonArray = dataSet.getJSONArray("Table");
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // AddDate is converted by dateFormat; if it cannot be parsed it is
                            // shown unchanged.
                            textRecommendAddDate.setText(dateFormat(jsonObject.getString("AddDate")));
                            textRecommendName.setText(String.format("%s [ %s %s %s ]",
                                    jsonObject.getString("EmployeeCodeApprove").trim(),
                                    jsonObject.getString("FirstNameApprove"),
                                    jsonObject.getString("MiddleNameApprove"),
                                    jsonObject.getString("LastNameApprove")));

                        }
                        JSONArray jsonArray2 = dataSet.getJSONArray("Table2");

                        if (jsonArray2.length() > 0) {
                            JSONObject jsonObject2 = jsonArray2.getJSONObject(0);
                            textRemark.setText(jsonObject2.getString("RemarkForwardTo"));
                            textRecommendBy.setText((String.format("%s [ %s %s %s ]",
                                    jsonObject2.getString("EmployeeCodeApprove").trim(),
                                    jsonObject2.getString("FirstNameApprove"),
                                    jsonObject2.getString("MiddleNameApprove"),
                                    jsonObject2.getString("LastNameApprove"))));
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(LeaveApproveActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, this, "GET", null, "Please Wait...", 2);
        // Uses getLeaveID, the leave's own ID, rather than the approval ID used by the action
        // requests.
        asyncRequest.execute("leave/detail/" + leaveApprove.getLeaveID());

        TextView textViewLeaveType = confirmView.findViewById(R.id.textViewLeaveType);
        TextView textViewTotalDays = confirmView.findViewById(R.id.textViewTotalDays);
        TextView textViewLeaveDateFrom = confirmView.findViewById(R.id.textViewLeaveDateFrom);
        TextView textViewLeaveDateTo = confirmView.findViewById(R.id.textViewLeaveDateTo);
        TextView textViewLeaveTimeFrom = confirmView.findViewById(R.id.textViewLeaveTimeFrom);
        TextView textViewLeaveTimeTo = confirmView.findViewById(R.id.textViewLeaveTimeTo);
        TextView textViewAddress = confirmView.findViewById(R.id.textViewAddress);
        TextView textViewMobileNo = confirmView.findViewById(R.id.textViewMobileNo);
        TextView textViewDescription = confirmView.findViewById(R.id.textViewDescription);
        TextView textViewReplaceSuggestion = confirmView.findViewById(R.id.textViewReplaceSuggestion);
        TextView textViewAppliedDate = confirmView.findViewById(R.id.textViewAppliedDate);
        TextView textViewAppliedTime = confirmView.findViewById(R.id.textViewAppliedTime);
        TextView textViewStatus = confirmView.findViewById(R.id.textViewStatus);
        TextView textViewApproveLeaveDateFrom = confirmView.findViewById(R.id.textViewApproveLeaveDateFrom);
        TextView textViewApproveLeaveDateTo = confirmView.findViewById(R.id.textViewApproveLeaveDateTo);
        TextView textViewApproveTotalDays = confirmView.findViewById(R.id.textViewApproveTotalDays);
        TextView textViewApprovedDate = confirmView.findViewById(R.id.textViewApprovedDate);
        TextView textViewApprovedRemark = confirmView.findViewById(R.id.textViewApprovedRemark);

        // The detail callback also writes this view, with the formatted AddDate, when Table has a
        // row; whichever runs last decides the text shown.
        textRecommendAddDate.setText(String.format(" Recommend Date     :  %s", leaveApprove.getApprovalDate()));

        textViewLeaveType.setText(String.format("Type : %s", leaveApprove.getLeaveType()));
        textViewTotalDays.setText(String.format("Total Days :  %s", leaveApprove.getTotalDays()));
        textViewLeaveDateFrom.setText(String.format("Date From : %s", leaveApprove.getDateFrom()));
        textViewLeaveDateTo.setText(String.format("Date To : %s", leaveApprove.getDateTo()));
        textViewLeaveTimeFrom.setText(String.format("Time From : %s", leaveApprove.getTimeFrom()));
        textViewLeaveTimeTo.setText(String.format("Time To:  %s", leaveApprove.getTimeTo()));
        textViewAddress.setText(String.format("Address : %s", leaveApprove.getAbsenceAddress()));
        textViewMobileNo.setText(String.format("Mobile : %s", leaveApprove.getAbsenceMobNo()));
        textViewDescription.setText(String.format("Description :  %s", leaveApprove.getDescription()));
        textViewReplaceSuggestion.setText(String.format("Suggestion : %s", leaveApprove.getReplaceSuggestion()));
        textViewAppliedDate.setText(String.format("Applied Date : %s", leaveApprove.getAppliedDate()));
        textViewAppliedTime.setText(String.format("Time :  %s", leaveApprove.getAppliedTime()));
        textViewStatus.setText(String.format("Status  : %s", leaveApprove.getStatus()));
        // The approval section repeats the requested dates and day count from the same row, since
        // the row holds no separate approved values.
        textViewApproveLeaveDateFrom.setText(String.format("Date From : %s", leaveApprove.getDateFrom()));
        textViewApproveLeaveDateTo.setText(String.format("Date To : %s", leaveApprove.getDateTo()));
        textViewApproveTotalDays.setText(String.format("Total Days : %s", leaveApprove.getTotalDays()));
        textViewApprovedDate.setText(String.format("Approve/Reject Date : %s", leaveApprove.getApprovalDate()));
        textViewApprovedRemark.setText(String.format("Remark :  %s", leaveApprove.getRemarkDetail()));

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Turns a year-month-day date into day-short month-year with dashes; parse(String) reads from
     * the start and ignores trailing text such as a time part, and an unparseable value is
     * returned unchanged.
     */
    private String dateFormat(String date)      {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            date = dateFormat1.format(dateFormat.parse(date));
        } catch (ParseException ignored) {
        }
        return date;
    }

}
