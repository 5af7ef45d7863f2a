/*
 * Shows a paged list of approved payments fetched from the server, filtered by a date range chosen
 * from a spinner or by two picked dates. A spinner selection, the search button or the clear
 * button sets PublishFromDate and PublishToDate, resets page to 1 and calls FillList. FillList
 * posts the page number and dates to account/myapprovedPayment with request code 1. asyncResponse
 * parses the reply and passes its rows to setList, which replaces the list on page 1 and appends
 * to it on later pages. When scrolling stops near the end of the list, the scroll listener raises
 * page and calls FillList again, and boolScroll, set by setList, decides whether another page may
 * be requested.
 */
package in.ac.solnotix.emp.voucher;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyApprovedPaymentActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener {

    /**
     * Bounds of the date filter; a null bound is sent as an empty string. They are set by the
     * spinner choice or the date pickers and reset to null by clear.
     */
    private Date PublishFromDate;
    private Date PublishToDate;
    MyApprovedPaymentListAdapter myApprovedPaymentListAdapter;
    /**
     * One-based page number sent as PageNum; setList treats page 1 as a fresh result that replaces
     * the list.
     */
    private int page;
    private TextView textViewTotalBudget, textViewTotal;
    /**
     * True only after a page that returned at least one row; the scroll listener requires it
     * before requesting another page.
     */
    private boolean boolScroll;
    private LinearLayout linearLayoutEmpty;
    ListView listViewMyApprovedPaymentList;
    EditText txtfromdate;
    EditText txttodate;
    Spinner spinnerDate;
    LinearLayout linearLayoutDate;
    ImageButton imageButtonClear, imageButtonSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_approved_payment_list);

        Toolbar toolbar = findViewById(R.id.toolbarimage);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        linearLayoutEmpty = findViewById(R.id.linearLayoutEmpty);
        TextView textViewEmpty = findViewById(R.id.textViewEmpty);
        textViewTotalBudget = findViewById(R.id.textViewTotalBudget);
        textViewTotal = findViewById( R.id.textviewTotal );
        imageButtonClear = findViewById( R.id.imageButtonClear );
        // Drops both dates and their text, then reloads from page 1 with no date bounds; the
        // spinner selection is left as it is.
        imageButtonClear.setOnClickListener( view -> {
            clear();
            page = 1;
            FillList();
        } );

        imageButtonSearch = findViewById( R.id.imageButtonSearch );
        imageButtonSearch.setOnClickListener( view -> {

            // A from date is required; a to date is optional, and when both are present they must
            // be in order. The fetch uses the Date fields set by the pickers; the text is only
            // checked here.
            if ( !txtfromdate.getText().toString().equals( "" ) ) {

                if ( !txttodate.getText().toString().equals( "" ) ) {
                    if ( !validateDate( txtfromdate.getText().toString(), txttodate.getText().toString() ) ) {
                        Toast.makeText( this, "From Date should be less than To Date", Toast.LENGTH_SHORT ).show();
                        return;
                    }
                }

                page = 1;
                FillList();
            } else {
                Toast.makeText( this, "Enter Date", Toast.LENGTH_SHORT ).show();
            }

        } );

        linearLayoutDate = findViewById( R.id.linearLayoutDate );
        txtfromdate = findViewById( R.id.txtfromdate );
        txtfromdate.setOnClickListener( this );
        txttodate = findViewById( R.id.txttodate );
        txttodate.setOnClickListener( this );
        spinnerDate = findViewById( R.id.spinnerDate );
        spinnerDate.setSelection( 0 );
        // Every selection first calls clear, so a newly chosen range never mixes with dates left
        // from an earlier choice, and then page 1 is fetched.
        spinnerDate.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String strSpinnerDate = spinnerDate.getSelectedItem().toString().trim();
                clear();
                SetConditionForVideoDate( strSpinnerDate );

                page = 1;

                if ( listViewMyApprovedPaymentList.getCount() > 0 ) {
                    try {
                        InputMethodManager inputManager = (InputMethodManager) MyApprovedPaymentActivity.this.getSystemService( android.content.Context.INPUT_METHOD_SERVICE );
                        inputManager.hideSoftInputFromWindow( getWindow().getDecorView().getWindowToken(), 0 );
                    } catch (Exception e) {
                        Toast.makeText( MyApprovedPaymentActivity.this, e.getMessage(), Toast.LENGTH_SHORT ).show();
                    }
                }

                FillList();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        } );

        listViewMyApprovedPaymentList = findViewById(R.id.listViewMyApprovedPaymentList);
        myApprovedPaymentListAdapter = new MyApprovedPaymentListAdapter(new ArrayList<MyApprovedPayment>(), this);
        listViewMyApprovedPaymentList.setAdapter(myApprovedPaymentListAdapter);
        listViewMyApprovedPaymentList.setOnScrollListener(onScrollListener());
    }

    private void setTotal(String total) {
        textViewTotal.setText( String.format( Locale.UK, "Total Result %s", total ) );
    }

    /**
     * Parses the amount as a double and prints it with one decimal and a rupee sign; Locale.UK
     * keeps the decimal separator a dot. For example, "15000.56" becomes "₹ 15000.6". A
     * non-numeric value throws NumberFormatException, which setList passes up to asyncResponse.
     */
    private void setTotalAmount(String totalAmount) {
        textViewTotalBudget.setText( String.format( Locale.UK, "₹ %.1f", Double.valueOf( totalAmount ) ) );
    }

    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {


            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Once scrolling stops, the next page is requested if the last visible position is
                // within the final two rows. With 20 rows, that is position 18 or 19. boolScroll
                // holds it back while a page is loading and after a page that brought no rows.
                int threshold = listViewMyApprovedPaymentList.getCount();
                if (i == SCROLL_STATE_IDLE) {
                    if (boolScroll && listViewMyApprovedPaymentList.getLastVisiblePosition() >= threshold - 2) {
                        boolScroll = false;
                        page+=1;
                        FillList();
                    }
                }
            }
        };
    }


    /**
     * Leaves the spinner and the list untouched; callers set page and call FillList themselves.
     */
    private void clear() {
        PublishToDate = null;
        PublishFromDate = null;
        txtfromdate.getText().clear();
        txttodate.getText().clear();
    }

    /**
     * Matches labels by substring, checked in the order Today, Yesterday, Week, Month, Custom, so
     * a label such as "This Week" selects the week branch. The dates keep the current time of day,
     * which FillList drops when it formats them.
     */
    private void SetConditionForVideoDate(String strFilterText) {

        if ( !strFilterText.equals( "All" ) ) {
            Date todayDate;
            Calendar cal = Calendar.getInstance();

            if ( strFilterText.contains( "Today" ) ) {
                todayDate = cal.getTime();
                PublishFromDate = todayDate;
                cal.add( Calendar.DATE, 1 );
                PublishToDate = null;
                linearLayoutDate.setVisibility( View.GONE );
            } else if ( strFilterText.contains( "Yesterday" ) ) {
                // For Yesterday, the from date is one day back and the to date is left open.
                cal.add( Calendar.DAY_OF_MONTH, -1 );
                todayDate = cal.getTime();
                PublishFromDate = todayDate;
                PublishToDate = null;
                linearLayoutDate.setVisibility( View.GONE );
            } else if ( strFilterText.contains( "Week" ) ) {
                PublishToDate = cal.getTime();
                // Steps back to the first day of the week, where DAY_OF_WEEK counts Sunday as 1.
                // On a Wednesday the value is 4, so the calendar moves back 3 days to Sunday; on a
                // Sunday it moves back 0 days.
                cal.add( Calendar.DAY_OF_WEEK, -(cal.get( Calendar.DAY_OF_WEEK ) - 1) );
                todayDate = cal.getTime();
                PublishFromDate = todayDate;
                linearLayoutDate.setVisibility( View.GONE );
            } else if ( strFilterText.contains( "Month" ) ) {
                PublishToDate = cal.getTime();
                // Steps back to day 1 of the current month; on the 17th it moves back 16 days.
                cal.add( Calendar.DAY_OF_MONTH, -(cal.get( Calendar.DAY_OF_MONTH ) - 1) );
                todayDate = cal.getTime();
                PublishFromDate = todayDate;
                linearLayoutDate.setVisibility( View.GONE );
            } else if ( strFilterText.contains( "Custom" ) ) {
                linearLayoutDate.setVisibility( View.VISIBLE );
            }
        } else {
            PublishFromDate = null;
            PublishToDate = null;
        }
    }

    /**
     * total is the response message and is expected to hold the result count and the total amount
     * separated by a colon. For example, "25:15000.5" shows "Total Result 25" and "₹ 15000.5".
     */
    private void setList(JSONArray data, String total) throws Exception {

        // Page 1 is a new query, so earlier rows are dropped before the new ones are added.
        if (page == 1)
            myApprovedPaymentListAdapter.clear();

        // getString throws JSONException when a key is missing; this ends the loop and reaches the
        // catch in asyncResponse, with the rows added so far left in the adapter.
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            myApprovedPaymentListAdapter.add(
                    new MyApprovedPayment(jsonObject.getString("AdvanceDate"),
                            jsonObject.getString("PaymentByName"),
                            jsonObject.getString("PaymentByCode"),
                            jsonObject.getString("Narration"),
                            jsonObject.getString("Name"),
                            jsonObject.getString("OtherPerson"),
                            jsonObject.getString("CompanyName"),
                            jsonObject.getString("IdentityName"),
                            jsonObject.getString("TrnsSTUDENTCode"),
                            jsonObject.getString("TrnsEmployeeCode"),
                            jsonObject.getString("RegisteredpersonCode"),
                            jsonObject.getString("RegisteredBenificiaryName"),
                            jsonObject.getString("PaymentMode"),
                            jsonObject.getString("Narration2")
                    )
            );
        }

        // An empty page turns paging off so the scroll listener stops asking for more; any
        // non-empty page turns it back on.
        boolScroll = data.length() > 0;
        if (data.length() > 0) {
            myApprovedPaymentListAdapter.notifyDataSetChanged();

            // Totals and list visibility change only for page 1; later pages just append rows.
            if (page == 1) {
                String[] totalString = total.split(":");
                setTotal(totalString[0]);
                setTotalAmount(totalString[1]);

                listViewMyApprovedPaymentList.setVisibility(View.VISIBLE);
                linearLayoutEmpty.setVisibility(View.GONE);
            }
        } else {
            // For an empty page 1, the totals are zeroed and the empty-state layout replaces the
            // list; an empty later page only shows a toast and keeps the rows already loaded.
            Toast.makeText(this, page == 1 ? "No Data Found" : "Not Found Any Request", Toast.LENGTH_LONG).show();

            if (page == 1) {
                setTotal("0");
                setTotalAmount("0");
                listViewMyApprovedPaymentList.setVisibility(View.GONE);
                linearLayoutEmpty.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void asyncResponse(String result, int requestCode) {
        // Request code 1 is the one FillList uses; replies with other codes are ignored.
        if (requestCode == 1) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean status = jsonObject.getBoolean("status");

                if (status) {
                    setList(jsonObject.getJSONArray("data"),
                            jsonObject.getString("message"));
                } else if (page == 1) {
                    setTotal("0");
                    setTotalAmount("0");
                    listViewMyApprovedPaymentList.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any parse or display failure stops further paging. A body holding the server's
                // data-not-found message gets a fixed toast; anything else shows the exception's
                // message.
                boolScroll = false;
                if (result.contains("{\"Message\":\"Data not found !\"}"))
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Closes the soft keyboard before sending; an exception while doing so is swallowed and the
     * request still goes out.
     */
    private void FillList() {
        try {
            InputMethodManager inputManager = (InputMethodManager) MyApprovedPaymentActivity.this.getSystemService( android.content.Context.INPUT_METHOD_SERVICE );
            inputManager.hideSoftInputFromWindow( getWindow().getDecorView().getWindowToken(), 0 );
        } catch (Exception e) {

        }

        try {
            JSONObject param = new JSONObject();
            param.accumulate("PageNum", page);
            // Dates go to the server as dd-MM-yyyy, unlike the dd/MM/yyyy shown in the text
            // fields, and a null bound is sent as an empty string.
            param.accumulate( "PublishFromDate", PublishFromDate == null ? "" : new SimpleDateFormat( "dd-MM-yyyy" ).format( PublishFromDate ) );
            param.accumulate( "PublishToDate", PublishToDate == null ? "" : new SimpleDateFormat( "dd-MM-yyyy" ).format( PublishToDate ) );

            // Only the first page passes a wait message; later pages, loaded while scrolling, pass
            // null.
            AsyncRequest asyncRequest = new AsyncRequest(this, "post", param.toString(), page == 1 ? "Please wait..." : null, 1);
            asyncRequest.execute("account/myapprovedPayment");
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back key and closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View view) {
        // Both date fields open a picker instead of taking typed input.
        switch (view.getId()) {
            case R.id.txtfromdate:
                setDate( view.getId() );
                break;

            case R.id.txttodate:
                setDate( view.getId() );
                break;
        }
    }

    /**
     * Opens a date picker that starts on today's date. The picked date is written to the tapped
     * field as dd/MM/yyyy and stored as PublishFromDate or PublishToDate, keeping the current time
     * of day. Nothing is fetched until search is pressed.
     */
    private void setDate(int viewId) {
        Calendar newCalendar = Calendar.getInstance();
        if ( viewId == R.id.txtfromdate ) {
            SimpleDateFormat dateFormatter = new SimpleDateFormat( "dd/MM/yyyy", Locale.US );
            DatePickerDialog fromDatePickerDialog = new DatePickerDialog( this, (view, year, monthOfYear, dayOfMonth) -> {
                newCalendar.set( Calendar.YEAR, year );
                newCalendar.set( Calendar.MONTH, monthOfYear );
                newCalendar.set( Calendar.DAY_OF_MONTH, dayOfMonth );
                String strDate = dateFormatter.format( newCalendar.getTime() );
                ((TextView) findViewById( viewId )).setText( strDate );
                PublishFromDate = newCalendar.getTime();
            }, newCalendar.get( Calendar.YEAR ), newCalendar.get( Calendar.MONTH ), newCalendar.get( Calendar.DAY_OF_MONTH ) );
            try {
                // No future dates can be picked
                fromDatePickerDialog.getDatePicker().setMaxDate( System.currentTimeMillis() );
                fromDatePickerDialog.show();
            } catch (Exception e) {

            }

        } else if ( viewId == R.id.txttodate ) {
            SimpleDateFormat dateFormatter = new SimpleDateFormat( "dd/MM/yyyy", Locale.US );
            DatePickerDialog toDatePickerDialog = new DatePickerDialog( this, (view, year, monthOfYear, dayOfMonth) -> {
                newCalendar.set( Calendar.YEAR, year );
                newCalendar.set( Calendar.MONTH, monthOfYear );
                newCalendar.set( Calendar.DAY_OF_MONTH, dayOfMonth );
                String strDate = dateFormatter.format( newCalendar.getTime() );
                ((TextView) findViewById( viewId )).setText( strDate );
                PublishToDate = newCalendar.getTime();
            }, newCalendar.get( Calendar.YEAR ), newCalendar.get( Calendar.MONTH ), newCalendar.get( Calendar.DAY_OF_MONTH ) );

            try {
                // No future dates can be picked
                toDatePickerDialog.getDatePicker().setMaxDate( System.currentTimeMillis() );
                toDatePickerDialog.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns true when the to date is the same as or after the from date. The pattern's yy
     * accepts the four-digit years the pickers write, so 05/03/2024 against 05/03/2024 parses as
     * equal and passes. Text that fails to parse returns false, which the caller reports as an
     * out-of-order range.
     */
    private boolean validateDate(String fromDate, String toDate) {
        DateFormat dateFormatter = new SimpleDateFormat( "dd/MM/yy", Locale.getDefault() );

        try {
            Date fromDateParse = dateFormatter.parse( fromDate );
            Date toDateParse = dateFormatter.parse( toDate );

            return toDateParse.after( fromDateParse ) || toDateParse.equals( fromDateParse );

        } catch (ParseException e) {
        }
        return false;
    }
}
