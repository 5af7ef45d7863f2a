/*
 * Shows discount requests for approval in a paged list, narrowed by a status spinner, a
 * discount-head spinner and a filter dialog opened from the floating button. onCreate requests the
 * discount heads, and asyncResponse routes each reply by request code: heads go to setHead, list
 * pages to setList. Once the head spinner reports a selection, its listener loads page 1.
 * Scrolling near the bottom loads the next page. The fields previous, discountHeadID, filterType,
 * filter and pageNumber are shared by every listener and together form the list request path, so
 * each listener resets the page and filter before calling getList. isLoading and isLastPage gate
 * scroll paging between replies.
 */
package in.ac.solnotix.emp.discount;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscountApprovalActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    /**
     * previous holds the status key (2 is Pending, the first status item), discountHeadID the
     * selected head, pageNumber the 1-based page to request, and filterType the dialog filter key,
     * where 3 means no filter.
     */
    private int previous = 2,
            discountHeadID = 0,
            pageNumber = 1,
            filterType = 3;

    /**
     * Filter text sent as a path segment; "0" stands for no filter and goes with filterType 3.
     */
    private String filter = "0";
    /**
     * False until the status spinner's first selection callback arrives; the filter dialog also
     * clears it so a status change made there does not reload the list at once.
     */
    private boolean refreshListOnSelect = false;
    /**
     * isLoading is true while a list request is out, so scrolling cannot start a second one;
     * isLastPage stops scroll paging once a later page comes back empty or refused, and getList
     * clears it on page 1.
     */
    private boolean isLoading, isLastPage;

    private ListView listView;
    private DiscountAdapter discountAdapter;
    private Spinner spinnerStatus, spinnerDiscountHead;
    private TextView textViewError, textViewTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_approval);

        // Tool Bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Tool Bar

        listView = findViewById(R.id.listView);
        discountAdapter = new DiscountAdapter(this, true);
        listView.setAdapter(discountAdapter);
        // Paging is driven only by this listener, which asks for the next page when scrolling
        // stops near the end.
        listView.setOnScrollListener(onScrollListener());

        // Assigning Views
        spinnerStatus = findViewById(R.id.spinnerStatus);
        spinnerDiscountHead = findViewById(R.id.spinnerDiscountHead);
        textViewError = findViewById(R.id.textViewError);
        textViewTotal = findViewById(R.id.textViewTotal);
        // Assigning Views

        setTotal(0);

        // The button opens the filter dialog built in FABClick.
        findViewById(R.id.fab).setOnClickListener(view -> FABClick());

        // Positions differ from keys: position 0 carries key 2 (Pending). The dialog builds the
        // same list in the same order, which its code relies on when it passes positions between
        // the two status spinners.
        final ArrayList<SpinnerItem> items = new ArrayList<>();
        items.add(new SpinnerItem(2, "Pending"));
        items.add(new SpinnerItem(0, "Rejected"));
        items.add(new SpinnerItem(1, "Approved"));
        items.add(new SpinnerItem(3, "All"));

        spinnerStatus.setAdapter(new SpinnerAdapter(this, items));

        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The first selection callback is skipped; later ones reload the list
                if (refreshListOnSelect) {
                    // The chosen key becomes the first path segment. Changing status also drops
                    // any dialog filter and goes back to page 1.
                    previous = ((SpinnerItem) parent.getItemAtPosition(pos)).getKey();
                    pageNumber = 1;
                    filterType = 3;
                    filter = "0";
                    getList();
                } else {
                    refreshListOnSelect = true;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerDiscountHead.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Unlike the status spinner, this listener has no skip flag, so the selection
                // reported after setHead sets the adapter is what loads the first page.
                discountHeadID = ((SpinnerItem) parent.getItemAtPosition(pos)).getKey();
                pageNumber = 1;
                filterType = 3;
                filter = "0";
                getList();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only the heads are requested here; the list follows once the head spinner has items and
        // reports a selection.
        getHead();
    }

    // Tool Bar
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    // Tool Bar

    // Setting Total Count
    private void setTotal(int total) {
        // The fixed locale keeps the number format stable, so a total of 12 shows as "Total Result
        // 12".
        textViewTotal.setText(String.format(Locale.UK, "Total Result %s", total));
    }
    // Setting Total Count

    // Next Page
    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                final int len = listView.getCount();

                switch (scrollState) {

                    case OnScrollListener.SCROLL_STATE_IDLE:

                        // Example: with 20 rows, a last visible position of 18 or more (18 >= 20 -
                        // 2) asks for the next page once scrolling is idle. pageNumber is raised
                        // before the request, and asyncResponse lowers it again if the page fails.
                        if (!isLoading && !isLastPage && listView.getLastVisiblePosition() >= len - 2) {
                            pageNumber++;
                            getList();
                        }

                        break;

                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;

                    case OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
            }

            public void onScroll(AbsListView view, int visibleItemCount, int first, int totalItemCount) {
            }
        };
    }
    // Next Page

    private void FABClick() {
        // Builds the filter dialog each time: a status spinner mirroring the main one, a
        // filter-type spinner, and a text box or date box chosen by the filter type, prefilled
        // from the current filter.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        final LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup viewGroup = new FrameLayout(this);
        // The FrameLayout is a throwaway parent so the layout's root parameters resolve;
        // attachToRoot is false, so the view is only placed by setView.
        View view = li.inflate(R.layout.emp_student_discount_dialog, viewGroup, false);

        final Spinner spinnerFilterType = view.findViewById(R.id.spinnerFilterType),
                dialogSpinnerStatus = view.findViewById(R.id.spinnerStatus);
        final EditText editTextDate = view.findViewById(R.id.editTextDate);
        editTextDate.setClickable(true);
        final EditText editTextBox = view.findViewById(R.id.editTextBox);

        final ArrayList<SpinnerItem> items = new ArrayList<>();
        items.add(new SpinnerItem(2, "Pending"));
        items.add(new SpinnerItem(0, "Rejected"));
        items.add(new SpinnerItem(1, "Approved"));
        items.add(new SpinnerItem(3, "All"));

        dialogSpinnerStatus.setAdapter(new SpinnerAdapter(this, items));
        // Mirrors by position, which works because both status lists share the same order.
        dialogSpinnerStatus.setSelection(spinnerStatus.getSelectedItemPosition());

        dialogSpinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Skips the callback caused by the mirroring setSelection above, and any
                // reselection of the status already shown.
                if (pos == spinnerStatus.getSelectedItemPosition()) {
                    return;
                }
                previous = ((SpinnerItem) parent.getItemAtPosition(pos)).getKey();
                pageNumber = 1;
                filterType = 3;
                filter = "0";
                // Filter-type keys equal their positions, so key 3 selects "No Filter".
                spinnerFilterType.setSelection(filterType);
                // With the flag cleared, the main spinner's listener only sets it back to true for
                // the setSelection below, so the list is fetched when OK or Clear is pressed
                // rather than here.
                refreshListOnSelect = false;
                spinnerStatus.setSelection(pos);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Keys 0 to 3 equal the positions, which setSelection(filterType) depends on.
        final ArrayList<SpinnerItem> items1 = new ArrayList<>();
        items1.add(new SpinnerItem(0, "Student Name"));
        items1.add(new SpinnerItem(1, "Student Code"));

        String dateTitle;

        // The date label follows the status in effect when the dialog opens: status 0 gives
        // "Rejected Date", 1 "Approved Date", 2 "Add Date", and anything else the "Last Update"
        // label.
        switch (previous) {
            case 0:
                dateTitle = "Rejected";
                break;

            case 1:
                dateTitle = "Approved";
                break;

            case 2:
                dateTitle = "Add";
                break;

            default:
                dateTitle = "Last Update ";
                break;
        }

        dateTitle += " Date";

        items1.add(new SpinnerItem(2, dateTitle));

        items1.add(new SpinnerItem(3, "No Filter"));

        spinnerFilterType.setAdapter(new SpinnerAdapter(this, items1));

        spinnerFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                final SpinnerItem spinnerItem = (SpinnerItem) parent.getItemAtPosition(pos);

                // Inputs are cleared only when the type really changes. The first callback after
                // opening carries the current type, so the prefilled text below survives it.
                if (spinnerItem.getKey() != filterType) {
                    editTextBox.setText("");
                    editTextDate.setText("");
                }
                // The shared field changes on each pick, not only on OK, and onOk reads it to
                // choose which input to read.
                filterType = spinnerItem.getKey();

                // Name and code share the text box, with its hint taken from the item text, for
                // example "Enter Student Code". The date type uses the date box, and No Filter
                // hides both.
                switch (filterType) {
                    case 0:
                    case 1:
                        editTextBox.setVisibility(View.VISIBLE);
                        editTextDate.setVisibility(View.GONE);
                        editTextBox.setHint("Enter " + spinnerItem.getValue());
                        break;

                    case 2:
                        editTextBox.setVisibility(View.GONE);
                        editTextDate.setVisibility(View.VISIBLE);
                        editTextDate.setHint("Select " + spinnerItem.getValue());
                        break;

                    case 3:
                        editTextBox.setVisibility(View.GONE);
                        editTextDate.setVisibility(View.GONE);
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerFilterType.setSelection(filterType);

        // The date box gets its text only from the picker in setDate.
        editTextDate.setOnClickListener(this::setDate);

        // Refills the box that matches the current type; for type 3 the filter is "0" and no box
        // is shown.
        switch (filterType) {
            case 0:
            case 1:
                editTextBox.setText(filter);
                break;

            case 2:
                editTextDate.setText(filter);
                break;
        }

        alertDialogBuilder.setView(view);

        // Reads only the input that belongs to filterType; any other type sends "0".
        final DialogInterface.OnClickListener onOk = (dialog, id) -> {

            String value;

            switch (filterType) {
                case 0:
                case 1:
                    value = editTextBox.getText().toString().trim();
                    break;

                case 2:
                    value = editTextDate.getText().toString().trim();
                    break;

                default:
                    value = "0";
                    break;
            }

            // An empty value makes no request and keeps the dialog open. "No Filter" always passes
            // because its value is "0".
            if (!value.equalsIgnoreCase("")) {
                pageNumber = 1;
                filter = value;
                getList();
                dialog.dismiss();
            } else {
                Toast.makeText(this, "Please Enter Value for selected filter", Toast.LENGTH_LONG).show();
            }
        };

        // A null listener here, with the real one attached after show, keeps the dialog from
        // closing on its own, so onOk can leave it open when the input is empty.
        alertDialogBuilder.setPositiveButton("OK", null);

        // Clear drops only the dialog filter; the status and head stay as they are.
        alertDialogBuilder.setNegativeButton("Clear", (dialog, id) -> {

            pageNumber = 1;
            filterType = 3;
            filter = "0";
            getList();
            dialog.dismiss();
        });

        // The positive button can be fetched only once the dialog has been shown.
        final AlertDialog alertDialog = alertDialogBuilder.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> onOk.onClick(alertDialog, AlertDialog.BUTTON_POSITIVE));
    }

    private void getHead() {
        // Request code 2 routes the reply to the heads branch of asyncResponse.
        AsyncRequest request = new AsyncRequest(this, "GET", null, "Please Wait...", 2);
        request.execute("discountapprove/get/head");
    }

    private void getList() {
        // isLoading is cleared only in asyncResponse. Resetting isLastPage on page 1 lets a new
        // status, head or filter page again from the start.
        isLoading = true;
        if (pageNumber == 1)
            isLastPage = false;
        // Only page 1 passes the wait message; later pages pass null.
        AsyncRequest request = new AsyncRequest(this, "GET", null, pageNumber == 1 ? "Please Wait..." : null, 1);
        // Path segments in order are status, head, filter type, filter text, page. With nothing
        // changed this gives "alldiscountlist/2/0/3/0/1". The filter text is percent-encoded.
        request.execute("alldiscountlist/"
                + previous + "/"
                + discountHeadID + "/"
                + filterType + "/"
                + Uri.encode(filter) + "/"
                + pageNumber);
    }

    /**
     * requestCode is the code given to AsyncRequest: 1 for the list, 2 for the discount heads.
     */
    public void asyncResponse(final String result, final int requestCode) {

        // Code 1 replies carry status, data and dataObject, which is the total result count. A
        // missing key or bad JSON lands in the catch.
        if (requestCode == 1) {
            isLoading = false;

            try {

                JSONObject jObj = new JSONObject(result);

                if (jObj.getBoolean("status")) {
                    setList(jObj.getJSONArray("data"), jObj.getInt("dataObject"));
                } else {
                    Toast.makeText(this, jObj.getString("message"), Toast.LENGTH_LONG).show();
                    // A refused later page ("No more records") ends paging.
                    if (pageNumber > 1) {
                        // Undoes the increment from the scroll listener, so pageNumber again names
                        // the last page shown.
                        pageNumber--;
                        isLastPage = true;
                    }
                }

            } catch (Exception e) {
                // Rewinds the page but leaves isLastPage false, so a later scroll retries the same
                // page.
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                if (pageNumber > 1)
                    pageNumber--;
            }

        } else if (requestCode == 2) {

            try {

                JSONObject jObj = new JSONObject(result);

                if (jObj.getBoolean("status")) {
                    // For heads, dataObject is a flag: 1 enables the head spinner, and any other
                    // value disables it.
                    setHead(jObj.getJSONArray("data"), jObj.getInt("dataObject"));
                } else {
                    // On a refused or failed reply the head spinner gets no items but stays
                    // enabled.
                    setHead(new JSONArray(), 1);
                    Toast.makeText(this, jObj.getString("message"), Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                setHead(new JSONArray(), 1);
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uses opt lookups, so a head without ID or Name becomes key 0 or empty text instead of
     * failing. The whole adapter is replaced on each call.
     */
    private void setHead(JSONArray array, int read) {

        final ArrayList<SpinnerItem> spinnerHeads = new ArrayList<>();
        JSONObject details;

        for (int i = 0; i < array.length(); i++) {

            details = array.optJSONObject(i);

            spinnerHeads.add(new SpinnerItem(details.optInt("ID"), details.optString("Name")));
        }

        spinnerDiscountHead.setAdapter(new SpinnerAdapter(this, spinnerHeads));

        if (read == 1) {
            spinnerDiscountHead.setEnabled(true);
        } else {
            spinnerDiscountHead.setEnabled(false);
        }
    }

    private void setList(JSONArray array, int resultCount) throws Exception {

        // Page 1 replaces the rows; later pages append to them.
        if (pageNumber == 1) {
            discountAdapter.clear();
        }

        JSONObject jObjDiscount;

        for (int i = 0; i < array.length(); i++) {

            // Strict getters throw on any missing key; the exception goes to the catch in
            // asyncResponse, which shows it and rewinds the page.
            jObjDiscount = array.getJSONObject(i);

            discountAdapter.add(new Discount(
                    jObjDiscount.getInt("ID"),
                    jObjDiscount.getString("Remarks"),
                    jObjDiscount.getString("ApprovedRemark"),
                    jObjDiscount.getString("AddDate"),
                    jObjDiscount.getString("ApprovedDate"),
                    jObjDiscount.getString("StudentCode"),
                    jObjDiscount.getString("StudentName"),
                    jObjDiscount.getString("Code"),
                    jObjDiscount.getString("EmployeeName"),
                    jObjDiscount.getString("ApvByCode"),
                    jObjDiscount.getString("ApvByName"),
                    jObjDiscount.getString("TimeUnit"),
                    jObjDiscount.getString("HeadName"),
                    jObjDiscount.getString("Discount"),
                    jObjDiscount.getString("ApprovedDiscount"),
                    jObjDiscount.getString("IsApprove").trim(),
                    jObjDiscount.getString("CourseName").trim(),
                    jObjDiscount.getString("CrsBranchName").trim(),
                    jObjDiscount.getInt("Duration"),
                    jObjDiscount.getString("CategoryID")));
        }

        // The total and the empty view change only on page 1. An empty later page shows a toast,
        // keeps the rows already shown and ends paging.
        if (array.length() > 0) {
            discountAdapter.notifyDataSetChanged();
            if (pageNumber == 1) {
                setTotal(resultCount);
                listView.setVisibility(View.VISIBLE);
                textViewError.setVisibility(View.GONE);
            }
        } else {
            // An empty page on any page number ends scroll paging.
            isLastPage = true;
            Toast.makeText(this, pageNumber == 1 ? "No Data Found" : "Not Found Any Request", Toast.LENGTH_LONG).show();
            if (pageNumber == 1) {
                setTotal(0);
                listView.setVisibility(View.GONE);
                textViewError.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Home finishes the screen, and true is returned for every item, so every menu item
            // counts as handled here.
            finish();
        }
        return true;
    }

    /**
     * Opens a date picker starting at today and writes the choice as MM-dd-yyyy. The picker's
     * month is zero-based like Calendar.MONTH, so it is set directly: picking day 7 of March
     * writes "03-07-" followed by the four-digit year.
     */
    private void setDate(View view) {
        final EditText editText = (EditText) view;
        final Calendar myCalendar = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.UK);

        final DatePickerDialog.OnDateSetListener date = (v, year, month, day) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, day);
            editText.setText(sdf.format(myCalendar.getTime()));
        };

        final DatePickerDialog dialog = new DatePickerDialog(this, date,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        try {
            // The maximum is the current moment, so no future date can be picked. Any exception
            // from these two calls is caught and dropped, and then no picker appears.
            dialog.getDatePicker().setMaxDate(myCalendar.getTimeInMillis());
            dialog.show();
        } catch (Exception ignored) {
        }

    }
}
