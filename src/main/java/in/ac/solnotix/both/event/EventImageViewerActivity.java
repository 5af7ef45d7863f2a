/*
 * Shows the images of one chosen event in a paged grid, together with its name, dates and venue.
 * At startup, and whenever the FAB is pressed, a filter dialog opens. Choosing a year or month
 * there asks the server for that period's events (request code 4), and spinnerEventBinder puts
 * them in the event spinner. Search stores EventID, resets PageNum to 1 and calls
 * FillEventDetailwithImage, which sends a detail request (code 2) and an image-page request (code
 * 1). asyncResponse handles each reply by its code. Scrolling near the end loads the next page,
 * and pull-to-refresh reloads page 1.
 */
package in.ac.solnotix.both.event;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventImageViewerActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    /**
     * Year picked in the dialog, kept here so the month listener can add it to its query; it is 0
     * until the year spinner reports a selection.
     */
    int Year = 0;
    /**
     * Page sent with the image request. Page 1 makes asyncResponse clear the grid, and any higher
     * page is appended.
     */
    int PageNum;
    FloatingActionButton fabEventImage;
    TextView textViewEventName;
    TextView textViewEventDate;
    TextView textViewEventVenue;
    TextView textViewMessage;
    TextView textViewTotalEventImages;
    GridView gridVewListEventImage;
    SwipeRefreshLayout swipeRefreshLayout;
    Spinner spinnerEventYear;
    Spinner spinnerEventMonth;
    Spinner spinnerEvent;
    LinearLayout linearLayouteventdetail;

    private EventImageAdapter eventImageAdapter;
    /**
     * String id of the event last accepted by Search. While it is null, FillEventDetailwithImage
     * only shows a toast.
     */
    String EventID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_image_list);
        Toolbar toolbar = findViewById(R.id.toolbarimage);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The shared static list is emptied on each creation, so it mirrors only what this
        // activity loads; asyncResponse fills it alongside the adapter.
        EventImagesList.EventImages = new ArrayList<EventImage>();
        eventImageAdapter = new EventImageAdapter(new ArrayList<EventImage>(), this);
        gridVewListEventImage = (GridView) findViewById(R.id.gridVewListEventImage);
        gridVewListEventImage.setAdapter(eventImageAdapter);

        gridVewListEventImage.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Worked example: with 20 items loaded, the next page is requested once the last
                // visible position is 15 or more. With fewer than 5 items, count - threshold is
                // negative, so any idle state qualifies.
                int threshold = 5;
                int count = gridVewListEventImage.getCount();
                // Load the next page once scrolling stops near the end of the grid
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (gridVewListEventImage.getLastVisiblePosition() >= count - threshold) {
                        // Each qualifying idle state advances one page, and because PageNum is
                        // then above 1 the response is appended.
                        PageNum = PageNum + 1;
                        FillEventDetailwithImage(EventID);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        swipeRefreshLayout = findViewById(R.id.swipRefreshLayoutevent);
        // Refresh goes back to page 1, which replaces the grid; asyncResponse stops the spinner
        // when any response arrives.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            PageNum = 1;
            FillEventDetailwithImage(EventID);
        });

        textViewMessage = findViewById(R.id.textviewmessage);
        linearLayouteventdetail = findViewById(R.id.linearLayouteventdetail);
        textViewEventName = findViewById(R.id.textvieweventname);
        textViewEventDate = findViewById(R.id.textvieweventdate);
        textViewEventVenue = findViewById(R.id.textvieweventvenue);
        textViewTotalEventImages = findViewById(R.id.textviewtotaleventimages);
        // Placeholders shown until the detail response (code 2) fills these fields.
        textViewEventName.setText(String.format(Locale.US, ": %s", "N/A"));
        textViewEventDate.setText(String.format(Locale.US, ": %s", "N/A"));
        textViewEventVenue.setText(String.format(Locale.US, ": %s", "N/A"));


        fabEventImage = (FloatingActionButton) findViewById(R.id.fabEventImage);
        fabEventImage.setOnClickListener((View view) -> {
            FAB_CLICK();
        });
        // The dialog opens straight away so an event is picked before anything loads; the FAB
        // reopens it later.
        FAB_CLICK();

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Builds a new dialog on every call, so the three spinner fields are repointed at the new
     * dialog's views and earlier choices are lost.
     */
    private void FAB_CLICK() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.event_image_list_dialog, new FrameLayout(this), false);
        spinnerEventYear = dialogView.findViewById(R.id.SpinnerEventYear);
        spinnerEventMonth = dialogView.findViewById(R.id.SpinnerEventMonth);
        spinnerEvent = dialogView.findViewById(R.id.spinnerevent);
        List<SpinnerItem> Yearlist = new ArrayList<>();
        // Years run from the current year down to 2012 inclusive, newest first, each keyed by its
        // own number.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        while (year >= 2012) {
            Yearlist.add(new SpinnerItem(year, Integer.toString(year)));
            year--;
        }
        SpinnerAdapter AdaptorYears = new SpinnerAdapter(this, Yearlist);
        spinnerEventYear.setAdapter(AdaptorYears);
        spinnerEventYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerEventYear.setSelection(position);
                // Month=0 asks for every event of the chosen year; code 4 sends the reply to
                // spinnerEventBinder, which rebuilds the event spinner.
                Year = ((SpinnerItem) spinnerEventYear.getSelectedItem()).getKey();
                String str = "SelectEventbyYear?Year=" + Year + "" + "&Month=" + "0";
                AsyncRequest Request = new AsyncRequest(EventImageViewerActivity.this, "GET", null, null, 4);
                Request.execute(str);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        List<SpinnerItem> Monthlist = new ArrayList<>();
        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August",
                "September", "October", "November", "December"};
        // Key -1 so that "All Months" is sent as Month=0
        Monthlist.add(new SpinnerItem(-1, "All Months"));
        spinnerEventMonth.setSelection(0);
        // Months get keys 0 to 11 and the listener adds 1, so January is sent as Month=1 and "All
        // Months" (-1) as Month=0. For example, March has key 2 and becomes Month=3.
        int key = 0;
        for (String month : months) {
            Monthlist.add(new SpinnerItem(key, month));
            key++;
        }
        SpinnerAdapter AdaptorMonth = new SpinnerAdapter(this, Monthlist);
        spinnerEventMonth.setAdapter(AdaptorMonth);
        spinnerEventMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerEventMonth.setSelection(position);
                int Month = ((SpinnerItem) spinnerEventMonth.getSelectedItem()).getKey() + 1;
                String str = "SelectEventbyYear?Year=" + Year + "" + "&Month=" + Month;
                AsyncRequest Request = new AsyncRequest(EventImageViewerActivity.this, "GET", null, null, 4);
                Request.execute(str);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerEvent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerEvent.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Null listeners here, with the positive button's listener replaced after show(), keep the
        // dialog open when Search fails validation; Clear has no listener of its own and simply
        // closes the dialog.
        dialogBuilder.setPositiveButton("Search", null);
        dialogBuilder.setNegativeButton("Clear", null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialogForGetSchedule = dialogBuilder.create();
        // The dialog cannot be dismissed by Back or by touching outside, so it closes only through
        // Search with a valid event or through Clear.
        alertDialogForGetSchedule.setCancelable(false);
        alertDialogForGetSchedule.show();
        alertDialogForGetSchedule.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener((View view) -> {
            if (spinnerEvent != null && spinnerEvent.getSelectedItem() != null) {
                String selectedEventID = ((SpinnerItem) spinnerEvent.getSelectedItem()).getStringKey();
                // Placeholder entries carry key "0", so "- Select -" and the "Not Found" entries
                // fail this check and only a toast is shown.
                if (Integer.valueOf(selectedEventID) > 0) {
                    EventID = selectedEventID;
                    // A new event starts at page 1, which replaces the grid.
                    PageNum = 1;
                    FillEventDetailwithImage(EventID);
                    alertDialogForGetSchedule.dismiss();
                } else {
                    Toast.makeText(this, "Please Select Event", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Please Select Event", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Non-empty data yields a "- Select -" entry with key 0 and then one entry per event, keyed by
     * its EventID as a string. An empty array or any parse failure yields a single "Not Found"
     * entry with key 0, which Search refuses. A fresh adapter replaces the old one each time.
     */
    private void spinnerEventBinder(JSONArray data) {
        List<SpinnerItem> list = new ArrayList<>();
        try {
            if (data.length() > 0) {
                list.add(new SpinnerItem(String.valueOf(0), "- Select -"));
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject = data.getJSONObject(i);
                    list.add(new SpinnerItem(String.valueOf(jsonObject.getInt("EventID")),
                            jsonObject.getString("EventName")));
                }
            } else {
                list.add(new SpinnerItem(String.valueOf(0), "-   Not Found -"));
            }
        } catch (Exception e) {
            list.add(new SpinnerItem(String.valueOf(0), "-  Not Found -"));
        }
        SpinnerAdapter AdaptorEvent = new SpinnerAdapter(this, list);
        spinnerEvent.setAdapter(AdaptorEvent);
    }

    /**
     * Sends two independent requests, and their replies can arrive in either order. The event
     * details are fetched again on every page load, including scroll pages. Example body for event
     * "7", page 2: {"EventID":"7","PageSize":10,"PageNum":2}; on a fresh object, accumulate stores
     * each key like put.
     */
    private void FillEventDetailwithImage(String EventID) {
        if (EventID != null && !EventID.equals("")) {
            String str = "SelectEventDetail?EventID=" + EventID;
            AsyncRequest Request = new AsyncRequest(EventImageViewerActivity.this, "GET", null, "Loading", 2);
            Request.execute(str);
            try {
                JSONObject ImageFilter = new JSONObject();
                ImageFilter.accumulate("EventID", EventID);
                ImageFilter.accumulate("PageSize", 10);
                ImageFilter.accumulate("PageNum", PageNum);
                AsyncRequest RequestImage = new AsyncRequest(EventImageViewerActivity.this, "Post", ImageFilter.toString(), "Please Wait...", 1);
                RequestImage.execute("SelectEventImageListwithPaging");
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "No Image Available. Please Select Event", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void asyncResponse(String result, int requestFor) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (requestFor == 1) {
            try {
                // The grid is cleared before the reply is parsed, so a failed page-1 reply leaves
                // it empty and the catch block shows the no-image message.
                if (PageNum == 1) {
                    eventImageAdapter.clear();
                    EventImagesList.EventImages.clear();
                }
                List<EventImage> list = new ArrayList<>();
                final JSONObject obj = new JSONObject(result);
                if (obj.getBoolean("status")) {
                    JSONArray responseArray = obj.getJSONArray("data");
                    for (int i = 0; i < responseArray.length(); i++) {
                        JSONObject row = responseArray.getJSONObject(i);
                        list.add(new EventImage(row.getString("ImagePath")));
                    }
                    eventImageAdapter.addAll(list);
                    EventImagesList.EventImages.addAll(list);
                    eventImageAdapter.notifyDataSetChanged();
                    textViewMessage.setText("");
                    linearLayouteventdetail.setVisibility(View.VISIBLE);
                    // The total image count is read from "dataObject"; optInt gives 0 if that key
                    // is missing.
                    textViewTotalEventImages.setText(String.format(Locale.US, ": %d", (obj.optInt("dataObject"))));

                }
                // Also reached when status is false. If the grid is still empty, the server's
                // "message" is shown; if that key is absent, getString throws and the catch block
                // takes over.
                if (eventImageAdapter.getCount() == 0) {
                    linearLayouteventdetail.setVisibility(View.GONE);
                    textViewMessage.setVisibility(View.VISIBLE);
                    textViewMessage.setText(R.string.event_no_image_found_message);
                    textViewTotalEventImages.setText(": 0");
                    Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                linearLayouteventdetail.setVisibility(View.GONE);
                textViewMessage.setVisibility(View.VISIBLE);
                textViewMessage.setText(R.string.event_no_image_found_message);
                // The raw body is checked for this exact not-found payload so the user gets a
                // short message instead of the JSON parse error.
                if (result.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestFor == 2) {
            try {
                final JSONObject obj = new JSONObject(result);
                if (obj.getBoolean("status")) {
                    JSONObject Row = obj.getJSONObject("dataObject");
                    // Dates are reformatted from yyyy-MM-dd to dd-MMM-yyyy and times from hh:mm to
                    // hh:mm aa, joined as "start date at start time  To  end date at end time".
                    String date = AppUtility.convertDate(Row.getString("StartDate").trim(), "yyyy-MM-dd", "dd-MMM-yyyy") + " at "
                            + AppUtility.convertDate(Row.getString("StartTime").trim(), "hh:mm", "hh:mm aa") + "  To  "
                            + AppUtility.convertDate(Row.getString("EndDate").trim(), "yyyy-MM-dd", "dd-MMM-yyyy") + " at "
                            + AppUtility.convertDate(Row.getString("EndTime").trim(), "hh:mm", "hh:mm aa");
                    textViewEventName.setText(String.format(Locale.US, ": %s", Row.getString("EventName").trim()));
                    textViewEventDate.setText(String.format(Locale.US, ": %s", date));
                    textViewEventVenue.setText(String.format(Locale.US, ": %s", Row.getString("Venue").trim()));
                } else {
                    // A false status clears the fields instead of restoring the "N/A"
                    // placeholders.
                    textViewEventName.setText("");
                    textViewEventDate.setText("");
                    textViewEventVenue.setText("");
                    Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                if (result.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestFor == 4) {
            try {
                final JSONObject obj = new JSONObject(result);
                // A reply without "data" leaves the event spinner unchanged, and a JSON parse
                // failure is ignored silently.
                if (obj.has("data")) {
                    spinnerEventBinder(obj.getJSONArray("data"));
                }
            } catch (JSONException e) {

            }
        }
    }
}
