/*
 * Shows voucher transaction passwords a page at a time, with today's date above the list. onCreate
 * wires the toolbar, the date and a scroll listener. FillStartList then resets to page 1, and
 * FillList posts the page number to account/voucher/vtp through AsyncRequest with request id 1.
 * asyncResponse parses the reply with Gson, and updateList appends it and moves page forward. The
 * loading flag blocks a second request while one is outstanding, and boolScroll stops paging once
 * a reply fails to parse.
 */
package in.ac.solnotix.emp.voucher;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoucherTransactionPassword extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    /**
     * Cleared after a reply that fails to parse; FillList does nothing while it is false.
     */
    private boolean boolScroll;
    private boolean loading;
    /**
     * Next page to request; page 1 replaces the list rather than extending it.
     */
    private int page;
    VTPListAdapter vtpListAdapter;


    ListView listViewVTPList;
    TextView textViewtodaydate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_transaction_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Voucher Transaction Password");
        textViewtodaydate = findViewById(R.id.textViewtodaydate);
        long date = System.currentTimeMillis();
        // Formats the current time in the device's default locale, so the month abbreviation
        // follows that locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        String dateString = sdf.format(date);
        textViewtodaydate.setText(dateString);
        listViewVTPList = findViewById(R.id.listViewVTPList);

        // Load the next page when scrolling stops near the end of the list
        listViewVTPList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // When scrolling comes to rest, more rows are fetched if the last visible row is
                // within five of the end; with 20 rows that means position 15 or beyond.
                int threshold = 5;
                int count = listViewVTPList.getCount();

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    if (listViewVTPList.getLastVisiblePosition() >= count - threshold) {
                        FillList();

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        vtpListAdapter = new VTPListAdapter(new ArrayList<VTP>(), this);
        listViewVTPList.setAdapter(vtpListAdapter);
        FillStartList();
    }


    private void FillStartList() {
        boolScroll = true;
        page = 1;
        FillList();

    }

    private void FillList() {
        if (boolScroll && !loading) {
            try {
                JSONObject data = new JSONObject();
                data.accumulate("PageNum", page);

                // Only the first page passes a wait message, so later pages load without one. The
                // final 1 is the request id that asyncResponse checks.
                AsyncRequest asyncRequest = new AsyncRequest(VoucherTransactionPassword.this, "post", data.toString(), page == 1 ? "Please wait..." : null, 1);
                asyncRequest.execute("account/voucher/vtp");
                // Set after execute, so if building or starting the request throws, loading stays
                // false and a later scroll can retry.
                loading = true;

            } catch (Exception e) {
                Toast.makeText(VoucherTransactionPassword.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }

    }

    @Override
    public void asyncResponse(String output, int requestId) {

        if (requestId == 1) {
            loading = false;
            try {

                JSONObject jsonObject = new JSONObject(output);
                ArrayList<VTP> vtpList;

                // A true status carries the rows under dataSet.row. A false one yields an empty
                // list, which still goes through updateList and advances page.
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonList = jsonObject.getJSONObject("dataSet").getJSONArray("row");
                    Type listType = new TypeToken<ArrayList<VTP>>() {
                    }.getType();
                    vtpList = new Gson().fromJson(jsonList.toString(), listType);
                    boolScroll = true;
                } else
                    vtpList = new ArrayList<>();

                updateList(vtpList);


            } catch (Exception ex) {

                boolScroll = false;
                // Any parse or field error lands here; output containing the server's not-found
                // message gets a plain "Data not found" notice.
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(VoucherTransactionPassword.this, "Data not found", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(VoucherTransactionPassword.this, ex.getMessage(), Toast.LENGTH_SHORT).show();


            }

        }
    }


    private void updateList(ArrayList<VTP> vtps) {
        // Page 1 replaces whatever is shown; page is advanced before the rows are added.
        if (page == 1)
            vtpListAdapter.clear();
        page++;
        vtpListAdapter.addAll(vtps);
        vtpListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
