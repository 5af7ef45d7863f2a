/*
 * Shows discount requests filtered by approval status, loaded a page at a time as the list is
 * scrolled. Choosing a status resets paging to page 1 and calls getList; reaching the last two
 * rows while scrolling is idle asks for the next page. Each reply returns to asyncResponse, which
 * appends rows through setList or, on failure, steps pageNumber back. isLoading blocks a second
 * scroll request while one is pending, and isLastPage stops paging once a page comes back empty or
 * refused.
 */
package in.ac.solnotix.emp.discount;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscountListActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    /**
     * previous is the status key sent to the server and starts at 2, matching Pending, the first
     * spinner entry; pageNumber counts from 1.
     */
    private int previous = 2, pageNumber = 1;
    /**
     * isLoading is true from getList until its reply arrives; isLastPage stops scroll loads until
     * the status is selected again.
     */
    private boolean isLoading, isLastPage;
    private ListView listView;
    private DiscountAdapter discountAdapter;
    private Spinner spinnerStatus;
    private TextView textViewError, textViewTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        listView = findViewById(R.id.listView);

        // One adapter serves the whole screen; page 1 clears it and later pages append to it.
        discountAdapter = new DiscountAdapter(this, false);
        listView.setAdapter(discountAdapter);
        listView.setOnScrollListener(onScrollListener());
        spinnerStatus = findViewById(R.id.spinnerStatus);
        textViewError = findViewById(R.id.textViewError);
        textViewTotal = findViewById(R.id.textViewTotal);
        setTotal(0);
        // The keys are the status codes placed in the request path: 2 Pending, 0 Rejected, 1
        // Approved, 3 All.
        ArrayList<SpinnerItem> arrayList = new ArrayList<>();
        arrayList.add(new SpinnerItem(2, "Pending"));
        arrayList.add(new SpinnerItem(0, "Rejected"));
        arrayList.add(new SpinnerItem(1, "Approved"));
        arrayList.add(new SpinnerItem(3, "All"));
        spinnerStatus.setAdapter(new SpinnerAdapter(this, arrayList));
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                SpinnerItem items = (SpinnerItem) adapterView.getItemAtPosition(position);
                previous = items.getKey();
                pageNumber = 1;
                isLastPage = false;
                getList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void setTotal(int total) {
        // Writes "Total Result 25" for a total of 25.
        textViewTotal.setText(String.format(Locale.UK, "Total Result %s", total));
    }

    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                int count = listView.getCount();
                // A page is requested only when scrolling has stopped, no request is pending,
                // paging has not ended and the last visible row is within the final two: with 20
                // rows, a last visible position of 18 or 19 triggers it. pageNumber rises before
                // the request and asyncResponse lowers it again on failure.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (!isLoading && !isLastPage && listView.getLastVisiblePosition() >= count - 2) {
                        pageNumber++;
                        getList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        };
    }

    private void getList() {
        isLoading = true;
        // The waiting message is passed only for page 1; later pages pass null. Status 2 on page 3
        // requests "discountlistbycode/2/3/0/3".
        AsyncRequest request = new AsyncRequest(this, "GET", null, (pageNumber == 1) ? "Please Wait..." : null, 1);
        request.execute("discountlistbycode/" + previous + "/" + 3 + "/0/" + pageNumber);
    }

    @Override
    public void asyncResponse(String output, int caseType) {
        if (caseType == 1) {
            // Cleared before parsing, so a failed reply never blocks later scroll loads.
            isLoading = false;
            try {
                JSONObject jsonObject = new JSONObject(output);
                boolean status = jsonObject.getBoolean("status");
                if (status) {
                    setList(jsonObject.getJSONArray("data"), jsonObject.getInt("dataObject"));
                } else {
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    // A refused later page ("No more records") ends paging.
                    if (pageNumber == 1) {
                        setTotal(0);
                    } else {
                        pageNumber--;
                        isLastPage = true;
                    }
                }
            } catch (Exception e) {
                // A parse failure on a later page rolls pageNumber back but leaves isLastPage
                // false, so the next idle scroll retries the same page.
                if (pageNumber == 1) {
                    setTotal(0);
                } else {
                    pageNumber--;
                }
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Page 1 replaces the adapter contents and later pages append; total comes from dataObject and
     * is shown only for page 1.
     */
    private void setList(JSONArray jsonArray, int total) throws Exception {
        if (pageNumber == 1) {
            discountAdapter.clear();
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jObject = jsonArray.getJSONObject(i);
            Discount discount = new Discount(
                    jObject.getInt("ID"),
                    jObject.getString("Remarks"),
                    jObject.getString("ApprovedRemark"),
                    jObject.getString("AddDate"),
                    jObject.getString("ApprovedDate"),
                    jObject.getString("StudentCode"),
                    jObject.getString("StudentName"),
                    jObject.getString("Code"),
                    jObject.getString("EmployeeName"),
                    jObject.getString("ApvByCode"),
                    jObject.getString("ApvByName"),
                    jObject.getString("TimeUnit"),
                    jObject.getString("HeadName"),
                    jObject.getString("Discount"),
                    jObject.getString("ApprovedDiscount"),
                    jObject.getString("IsApprove").trim(),
                    jObject.getString("CourseName").trim(),
                    jObject.getString("CrsBranchName").trim(),
                    jObject.getInt("Duration"),
                    jObject.getString("CategoryID"));
            discountAdapter.add(discount);
        }
        if (jsonArray.length() > 0) {
            discountAdapter.notifyDataSetChanged();
            if (pageNumber == 1) {
                setTotal(total);
                listView.setVisibility(View.VISIBLE);
                textViewError.setVisibility(View.GONE);
            }
        } else {
            // An empty later page shows a toast, keeps the rows already loaded and ends paging.
            isLastPage = true;
            Toast.makeText(this, (pageNumber == 1) ? "No Data Found" : "Not Found Any Request", Toast.LENGTH_LONG).show();
            if (pageNumber == 1) {
                setTotal(0);
                listView.setVisibility(View.GONE);
                textViewError.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so no item reaches the superclass handler.
        return true;
    }
}
