/*
 * Lists one subject's online class attendance, one page at a time. The subject code comes from the
 * launching Intent. onCreate fetches the document server address (request id 3), attaches an empty
 * adapter and loads page 1. FillList posts the subject code and page number (request id 1);
 * asyncResponse parses the data array with Gson and hands it to updateList, which advances the
 * page. The boolScroll flag is cleared when a page request goes out and set again only when a
 * reply reports data, so the scroll listener cannot ask for a page while one is pending or after
 * the server says there is no more.
 */
package in.ac.solnotix.std.attendance;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineClassAttendanceActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {
    /**
     * Stays null when the Intent lacks this extra; it is sent as is in every page request.
     */
    private String CrsSubjAllotCode;
    private Button buttonSort, buttonFilter;
    private ListView listViewVideoOnlineClass;
    private OnlineClassAttendanceListAdapter onlineClassAttendanceListAdapter;
    /**
     * Next page to request, starting at 1; updateList increments it after each reply is applied.
     */
    private int page;
    /**
     * True only while another page may be requested.
     */
    private boolean boolScroll;
    /**
     * Set by the request id 3 reply to the server's documentserverurl value.
     */
    String FtpUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_class_attendance);
        setTitle("Attendance Report");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarimage));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getIntent().hasExtra("CrsSubjAllotCode")) {
            CrsSubjAllotCode = getIntent().getStringExtra("CrsSubjAllotCode");
        }
        GetFtpDetails();
        listViewVideoOnlineClass = findViewById(R.id.listViewVideoOnlineClass);
        listViewVideoOnlineClass.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                int count = listViewVideoOnlineClass.getCount();
                // Only an idle list triggers loading, so a scroll or fling checks at most once,
                // when it stops.
                if (i == SCROLL_STATE_IDLE) {
                    // load the next page once the user stops within the last five rows
                    if (listViewVideoOnlineClass.getLastVisiblePosition() >= count - 5 && boolScroll) {
                        // Worked case: with 20 rows loaded, stopping with row 15 or later as the
                        // last visible position (15 >= 20 - 5) asks for the next page, provided
                        // boolScroll is set.
                        FillList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        // Starts with an empty list that updateList appends to; the adapter holds this same list
        // and changes it in place.
        onlineClassAttendanceListAdapter = new OnlineClassAttendanceListAdapter(this, new ArrayList<>());
        listViewVideoOnlineClass.setAdapter(onlineClassAttendanceListAdapter);
        // Loads page 1; this is the only place page and boolScroll are reset.
        onRefresh();
    }

    private void GetFtpDetails() {
        AsyncRequest ftpDetailRequest = new AsyncRequest(this, "GET", null, "Fetching Data", 3);
        ftpDetailRequest.execute("GetFTPDetail");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen the same way the back button does.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void onRefresh() {
        page = 1;
        boolScroll = true;
        FillList();
    }

    private void FillList() {
        // Cleared first, so further scrolling cannot send a second request for the same page while
        // this one is pending. If building the request throws, the flag stays cleared and paging
        // stops.
        boolScroll = false;
        try {
            JSONObject jsonReq = new JSONObject();
            jsonReq.accumulate("CrsSubjAllotCode", CrsSubjAllotCode);
            // For the second page the body reads {"CrsSubjAllotCode":<code>,"PageNum":2}.
            jsonReq.accumulate("PageNum", page);
            String strjson = jsonReq.toString();
            AsyncRequest asyncRequest = new AsyncRequest(this, "post", strjson, null, 1);
            asyncRequest.execute("studentattendance/GetWebLectureAttendanceListWithPaging");
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    private void updateList(ArrayList<OnlineClassAttendance> onlineClassAttendances) {
        // Page 1 replaces the rows and later pages append. After the first reply, page becomes 2,
        // so the next scroll fetch asks for page 2.
        if (page == 1) {
            onlineClassAttendanceListAdapter.clear();
        }
        page++;
        onlineClassAttendanceListAdapter.addAll(onlineClassAttendances);
        onlineClassAttendanceListAdapter.notifyDataSetChanged();
    }


    @Override
    public void asyncResponse(String response, int requestId) {
        if (requestId == 1) {
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    boolean status = json.getBoolean("status");
                    if (status) {
                        JSONArray data = json.getJSONArray("data");
                        // The anonymous TypeToken subclass keeps the element type, so Gson builds
                        // OnlineClassAttendance objects and not generic maps.
                        Type listType = new TypeToken<ArrayList<OnlineClassAttendance>>() {
                        }.getType();
                        ArrayList<OnlineClassAttendance> onlineClassAttendances = new Gson().fromJson(data.toString(), listType);
                        // Set before updateList so that a further page may be requested.
                        boolScroll = true;
                        updateList(onlineClassAttendances);
                    } else {
                        // A false status is treated as the end of the data: paging stops, and if
                        // this was page 1 the list is emptied.
                        boolScroll = false;
                        updateList(new ArrayList<>());
                    }
                } catch (Exception e) {
                    // Failures are told apart by text. First the response is checked for the
                    // server's "Data not found" message, then the exception message for the server
                    // host name, and otherwise the raw exception message is shown. boolScroll
                    // stays cleared in every case.
                    if (response.contains("{\"Message\":\"Data not found !\"}")) {
                        Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                    } else if (e.getMessage().contains("portal.campus.example")) {
                        Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (requestId == 3 && response != null) {
            try {
                JSONObject json = new JSONObject(response);
                boolean status = json.getBoolean("status");
                if (status) {
                    // A false status leaves FtpUrl unchanged.
                    JSONObject dataObject = json.getJSONObject("dataObject");
                    FtpUrl = dataObject.getString("documentserverurl");
                }
            } catch (Exception e) {
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else if (response.contains("portal.campus.example")) {
                    Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
