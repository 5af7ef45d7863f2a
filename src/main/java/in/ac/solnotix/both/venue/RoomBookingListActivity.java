/*
 * Shows a paginated list of room bookings for the room and date range given in the launching
 * intent, loading one page at a time from the SelectRoomBookingTransactionListwithPaging service.
 * FillStartList resets paging, and FillList posts one request with the page number, room, dates
 * and sort order. asyncResponse handles request code 1 by parsing the reply, and updateList either
 * replaces or appends rows in RoomBookingListAdapter, then advances the page. Swipe-to-refresh,
 * the sort button and a successful delete reported by the adapter all restart from page 1, while
 * scrolling near the end fetches the next page. The loading and boolScroll flags stop overlapping
 * or failed loads from sending more requests.
 */
package in.ac.solnotix.both.venue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomBookingListActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, RoomBookingListAdapter.OnBookingLitListener {
    Button buttonFilterVenue;
    private AddRoomBookingList addRoomBookingList;
    Button buttonSortVenue;
    String BookingID;
    private RoomBookedFacilityAdapter roomBookedFacilityAdapter;
    SwipeRefreshLayout SwpRefre;
    ListView list;
    GridView gridViewFacility;
    /**
     * Page number the next FillList request asks for. It is set to 1 before a fresh load and
     * advanced by updateList after each reply, so once page 1 arrives it holds 2.
     */
    private int page;
    /**
     * Gate on FillList: while it is false no request is sent. It is cleared when a reply cannot be
     * parsed and set again by FillStartList or a successful reply, so a failure stops paging until
     * a full reload.
     */
    private boolean boolScroll;
    /**
     * True from the moment a page request is started until its reply arrives. The scroll listener
     * checks it so a second request is not posted while one is pending.
     */
    private boolean loading;
    String BookingDate = null;
    private String date;
    private String RoomID;
    private String dateto;
    String OrderByExpreddion = null;
    String OrderByDirection = null;
    /**
     * Sort clause sent as OrderBy. It stays null until the sort button is first pressed, and the
     * direction is kept separately in OrderByDirection for toggling.
     */
    String OrderBy = null;

    Spinner SpinnerRoomType;
    EditText editTextBookingFromDate;
    Spinner SpinnerRoomName;


    private RoomBookingListAdapter roomBookingListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_booking_list);
        Toolbar toolbarTutorial = findViewById(R.id.toolbarimage);
        setSupportActionBar(toolbarTutorial);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Venue List");


        // Each extra is read only if present; a missing one leaves its field null when the request
        // is built.
        if (getIntent().hasExtra("RoomID")) {
            RoomID = getIntent().getStringExtra("RoomID");
        }
        if (getIntent().hasExtra("BookingDate")) {
            date = getIntent().getStringExtra("BookingDate");
        }
        if (getIntent().hasExtra("BookingDateTo")) {
            dateto = getIntent().getStringExtra("BookingDateTo");
        }

        buttonFilterVenue = (Button) findViewById(R.id.buttonFilterVenue);
        buttonFilterVenue.setOnClickListener(v -> {
            FilterVenue();
        });

        buttonSortVenue = (Button) findViewById(R.id.buttonSortVenue);
        buttonSortVenue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles start-time order. Because OrderByDirection starts null, the first press
                // sorts DESC, the next ASC, and so on; each press reloads from page 1.
                if (OrderByDirection == "DESC") {
                    OrderBy = "BookedFrom ASC";
                    OrderByDirection = "ASC";
                } else {
                    OrderBy = "BookedFrom DESC";
                    OrderByDirection = "DESC";
                }
                FillStartList();
            }
        });


        SwpRefre = (SwipeRefreshLayout) findViewById(R.id.swipRefreshLayout);
        // A pull-down refresh reloads from the first page, which clears the current rows when the
        // reply comes in.
        SwpRefre.setOnRefreshListener(this::FillStartList);
        list = (ListView) findViewById(R.id.listViewBookingList);

        // Load the next page when scrolling stops near the end of the list
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int threshold = 5;
                int count = RoomBookingListActivity.this.list.getCount();

                if (scrollState == SCROLL_STATE_IDLE) {
                    // With 20 rows loaded, the next page is requested once position 15 or later is
                    // visible. An empty list also qualifies, since -1 >= -5.
                    if (!loading && RoomBookingListActivity.this.list.getLastVisiblePosition() >= count - threshold) {
                        FillList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int i, int i1, int i2) {

            }
        });

        list.setOnItemClickListener((adapterView, view, i, l) -> {
        });
        // The adapter starts empty and gets this activity as both context and delete listener, so
        // onBookingDelete below runs after a delete succeeds.
        this.roomBookingListAdapter = new RoomBookingListAdapter(new ArrayList<>(), this, this);
        this.list.setAdapter(this.roomBookingListAdapter);
        this.FillStartList();
    }

    private void FilterVenue() {
        Intent intent = new Intent(this, RoomBookingFilterActivity.class);
        startActivity(intent);
    }


    private void onRefresh() {
        page = 1;
        boolScroll = true;
        FillList();
    }

    @Override
    public void asyncResponse(String response, int RequestCode) {
        // Request code 1 is the booking page; codes 2 and 3 carry room-type and room lists for the
        // spinners.
        if (RequestCode == 1) {
            // Cleared before parsing, so it is reset whether or not the reply parses.
            loading = false;
            try {
                if (null != SwpRefre && SwpRefre.isRefreshing())
                    SwpRefre.setRefreshing(false);
                JSONObject jsonObject = new JSONObject(response);
                boolean status = jsonObject.getBoolean("status");
                if (status) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    Type type = new TypeToken<ArrayList<AddRoomBookingList>>() {
                    }.getType();

                    ArrayList<AddRoomBookingList> addRoomBookingLists = new Gson().fromJson(jsonArray.toString(), type);
                    boolScroll = true;
                    updateList(addRoomBookingLists);


                } else {
                    // A false status still goes through updateList: on page 1 this empties the
                    // list, and the page counter advances either way.
                    updateList(new ArrayList<>());

                }

            } catch (Exception e) {
                // Any parse failure stops further paging. A not-found message in the body gets a
                // shorter toast than the exception text.
                boolScroll = false;
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            try {
                // Spinner replies are parsed silently; if the body is not JSON or lacks data, the
                // spinner is left unchanged.
                if (RequestCode == 2) {
                    JSONObject jsonRes1 = new JSONObject(response);
                    if (jsonRes1.has("data")) {
                        spinnerRoomTypeBinder(jsonRes1.getJSONArray("data"));
                    }
                } else if (RequestCode == 3) {
                    JSONObject jsonRes1 = new JSONObject(response);
                    if (jsonRes1.has("data")) {
                        spinnerRoomBinder(jsonRes1.getJSONArray("data"));
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds room-type choices: an id-0 placeholder first, then one item per element keyed by
     * RoomTypeID. An empty array yields only a not-found placeholder, and a bad element appends a
     * not-found item after whatever was already added.
     */
    private void spinnerRoomTypeBinder(JSONArray jarray) {
        ArrayList<SpinnerItem> list_all = new ArrayList<>();

        try {

            if (jarray.length() > 0) {
                list_all.add(new SpinnerItem(String.valueOf(0), "- Select Room Type -"));
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jsonObject = jarray.getJSONObject(i);
                    list_all.add(new SpinnerItem(String.valueOf(jsonObject.getInt("RoomTypeID")), jsonObject.getString("RoomType")));
                }
            } else {
                list_all.add(new SpinnerItem(String.valueOf(0), "-   Not Found -"));
            }
        } catch (Exception e) {
            list_all.add(new SpinnerItem(String.valueOf(0), "-  Not Found -"));
        }
        SpinnerAdapter SpinnerAdapter = new SpinnerAdapter(this, list_all);
        SpinnerRoomType.setAdapter(SpinnerAdapter);
    }

    /**
     * Same pattern for rooms keyed by RoomID, except that an empty array yields a select-room
     * placeholder rather than not-found.
     */
    private void spinnerRoomBinder(JSONArray jarray) {
        ArrayList<SpinnerItem> list_all = new ArrayList<>();

        try {

            if (jarray.length() > 0) {
                list_all.add(new SpinnerItem(String.valueOf(0), "- Select Room -"));
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jsonObject = jarray.getJSONObject(i);
                    list_all.add(new SpinnerItem(String.valueOf(jsonObject.getInt("RoomID")), jsonObject.getString("RoomName")));
                }
            } else {
                list_all.add(new SpinnerItem(String.valueOf(0), "-   Select Room -"));
            }
        } catch (Exception e) {
            list_all.add(new SpinnerItem(String.valueOf(0), "-  Not Found -"));
        }
        SpinnerAdapter SpinnerAdapter = new SpinnerAdapter(this, list_all);
        SpinnerRoomName.setAdapter(SpinnerAdapter);
    }


    /**
     * Restarts paging: it re-enables requests and asks for page 1, so updateList will clear
     * existing rows before adding the reply.
     */
    private void FillStartList() {
        boolScroll = true;
        page = 1;
        FillList();
    }

    /**
     * The page check must come before the increment; otherwise every reply, including the first,
     * would be appended to old rows.
     */
    private void updateList(ArrayList<AddRoomBookingList> addRoomBookingLists) {
        if (page == 1) {
            this.roomBookingListAdapter.clear();

        }
        page++;

        this.roomBookingListAdapter.addAll(addRoomBookingLists);
        this.roomBookingListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void FillList() {

        if (null != SwpRefre && !SwpRefre.isRefreshing())
            SwpRefre.setRefreshing(false);
        try {
            // Hides the soft keyboard before loading. Any failure here is ignored, so the request
            // still goes out.
            View view = getWindow().getDecorView();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
        if (boolScroll) {
            try {
                JSONObject jsonCred = new JSONObject();
                jsonCred.accumulate("PageNum", page);
                jsonCred.accumulate("RoomID", RoomID);
                jsonCred.accumulate("DateFrom", date);
                jsonCred.accumulate("DateTo", dateto);
                jsonCred.accumulate("OrderBy", OrderBy);
                // Request code 1 routes the reply to the list branch of asyncResponse. The
                // progress message is passed only for page 1, so later pages load without one.
                AsyncRequest objAsyncRequest = new AsyncRequest(this, "post",
                        jsonCred.toString(), ((page == 1) ? "Please wait..." : null), 1);
                objAsyncRequest.execute(new String[]{"SelectRoomBookingTransactionListwithPaging"});
                // Reached only if building and starting the request did not throw, so a failure
                // leaves loading false and scrolling can retry.
                loading = true;

            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBookingDelete(AddRoomBookingList roomBookingList) {
        // A successful delete reloads from page 1, so the removed booking disappears and
        // pagination restarts.
        FillStartList();
    }
}
