/*
 * Lists advance requests awaiting approval, filtered through a dialog and loaded page by page from
 * the server, and lets the user approve or reject each one. The filter dialog writes its choices
 * into the activity's fields. getList turns those fields into a JSON POST whose reply returns
 * through asyncResponse under request code 2, which maps each row into an AdvanceApproval and
 * either replaces or extends the adapter. Scrolling near the end raises page and calls getList
 * again, gated by boolScroll. The adapter's callbacks open approve or reject dialogs that post
 * their own requests and, on success, reload from page 1.
 */
package in.ac.solnotix.emp.voucher;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own callback for list requests and as the adapter's listener for row actions, so
 * list reloads and row actions both come back to this class.
 */
public class AdvanceApprovalActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, AdvanceApproveAdapter.Listener {
    private TextView textViewError;
    private ListView listView;
    private AdvanceApproveAdapter advanceApproveAdapter;

    /**
     * Filter state, kept between openings of the filter dialog so it can show earlier choices;
     * getList sends these values as they stand. The defaults match the dialog's Clear button:
     * searchBy 5 is All, payment 0 is all modes and status 1 is NEW.
     */
    private String searchingField;
    private int searchBy = 5;
    private int payment;
    private int status = 1;
    private String fromDate;
    private String toDate;
    private String text;
    /**
     * Page number sent with each list request. It stays 0 until the filter dialog is confirmed or
     * cleared, and page 1 means the adapter is replaced rather than extended.
     */
    private int page;
    /**
     * Starts false, so no scroll can load a page before a reply has arrived with rows.
     */
    private boolean boolScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_approval);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        textViewError = findViewById(R.id.textViewError);
        listView = findViewById(R.id.listView);
        listView.setOnScrollListener(onScrollListener());
        advanceApproveAdapter = new AdvanceApproveAdapter(this, this);
        listView.setAdapter(advanceApproveAdapter);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog opens at once, and nothing is fetched until its OK or Clear button runs
        // getList; closing it leaves the list empty until the button reopens the dialog.
        findViewById(R.id.fab).setOnClickListener(v -> OpenFilterDialog());
        OpenFilterDialog();
    }

    /**
     * Shows a stored yyyy-MM-dd date as "dd MMM, yyyy" text and keeps the raw string in the tag,
     * which the filter and approve dialogs read back. An unparsable value, including the empty
     * string stored after Clear, is swallowed and leaves the field as it was.
     */
    private void setDate(EditText editTextFromDate, String dateStr) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            editTextFromDate.setText(new SimpleDateFormat("dd MMM, yyyy", Locale.US).format(simpleDateFormat.parse(dateStr)));
            editTextFromDate.setTag(dateStr);
        } catch (Exception exception) {

        }
    }

    /**
     * Opens a date picker for one of the filter's date fields. The parameter names fit the
     * from-date call; for the to-date call the caller passes the to field first, so editTextToDate
     * then holds the from field. Picking a day writes it through setDate(EditText, String), and
     * the picker's Clear button nulls the tag so the OK handler sends an empty date.
     */
    private void setDate(EditText editTextFromDate, EditText editTextToDate, boolean fromDate) {
        Calendar myCalendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setDate(editTextFromDate, simpleDateFormat.format(myCalendar.getTime()));
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, "Clear", (dialog, i) -> {
            editTextFromDate.setTag(null);
            editTextFromDate.setText("");
            dialog.dismiss();
        });
        try {
            // Choosing a new from date blanks the to field, so a to date earlier than the new
            // start is not kept.
            if (fromDate) {
                editTextToDate.setTag("");
                editTextToDate.setText("");
                datePickerDialog.show();
            } else {
                // Here editTextToDate is the from field: a to date needs a from date first, and
                // the picker's earliest day is set to that date. A tag that doesn't parse lands in
                // the catch below, and no picker shows.
                if (editTextToDate.getTag() != null) {
                    myCalendar.setTime(simpleDateFormat.parse(editTextToDate.getTag().toString()));
                    datePickerDialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
                    datePickerDialog.show();
                } else {
                    Toast.makeText(this, "Please Select From Date First", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception exception) {

        }
    }

    /**
     * Picks the next-payment date for a partial approval. The earliest selectable day is today,
     * taken from mcalendar, while the clone myCalendar collects the picked day.
     */
    private void setDate(EditText editTextToDate) {
        Calendar mcalendar = Calendar.getInstance();
        Calendar myCalendar = (Calendar) mcalendar.clone();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setDate(editTextToDate, simpleDateFormat.format(myCalendar.getTime()));
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, "Clear", (dialog, i) -> {
            editTextToDate.setTag(null);
            editTextToDate.setText("");
            dialog.dismiss();
        });
        datePickerDialog.getDatePicker().setMinDate(mcalendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Builds the filter dialog and seeds each control from the current filter fields; the fields
     * are written back only when OK or Clear is pressed.
     */
    private void OpenFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.emp_voucher_filter_dialog, new FrameLayout(this), false);

        Spinner spinner = view.findViewById(R.id.spinnerSearchingField);
        Spinner spinnerSearchBy = view.findViewById(R.id.spinnerSearchBy);
        Spinner spinnerPayment = view.findViewById(R.id.spinnerPayment);
        Spinner spinnerStatus = view.findViewById(R.id.spinnerStatus);
        EditText editTextValue = view.findViewById(R.id.editTextValue);
        EditText editTextFromDate = view.findViewById(R.id.editTextFromDate);
        EditText editTextToDate = view.findViewById(R.id.editTextToDate);
        editTextFromDate.setOnClickListener(v -> setDate(editTextFromDate, editTextToDate, true));
        editTextToDate.setOnClickListener(v -> setDate(editTextToDate, editTextFromDate, false));
        // The dates are null only before the first confirm; after OK or Clear they hold strings,
        // possibly empty.
        if (fromDate != null) setDate(editTextFromDate, fromDate);
        if (toDate != null) setDate(editTextToDate, toDate);
        editTextValue.setText(text);

        ArrayList<SpinnerItem> searchingList = new ArrayList<>();
        searchingList.add(new SpinnerItem("TrnsEmployeeCode", "Paid To"));
        searchingList.add(new SpinnerItem("ChequeNo", "ChequeNo"));
        spinner.setAdapter(new SpinnerAdapter(this, searchingList));
        // Each spinner is set to the item whose key matches the stored value; if none matches, the
        // spinner keeps its first item.
        if (searchingField != null) {
            for (int i = 0; i < searchingList.size(); i++) {
                if (searchingList.get(i).getStringKey().equals(searchingField)) {
                    spinner.setSelection(i);
                }
            }
        }


        ArrayList<SpinnerItem> searchByList = new ArrayList<>();
        // The integer keys, not the labels, are what getList sends as searchOption.
        searchByList.add(new SpinnerItem(1, "Equal To"));
        searchByList.add(new SpinnerItem(2, "Start With"));
        searchByList.add(new SpinnerItem(3, "Contains"));
        searchByList.add(new SpinnerItem(4, "End With"));
        searchByList.add(new SpinnerItem(5, "All"));
        spinnerSearchBy.setAdapter(new SpinnerAdapter(this, searchByList));
        for (int i = 0; i < searchByList.size(); i++) {
            if (searchByList.get(i).getKey() == searchBy)
                spinnerSearchBy.setSelection(i);
        }


        // List order is display order only; the matching loop picks by key, so a stored payment of
        // 1 selects Cash at position 2.
        ArrayList<SpinnerItem> paymentList = new ArrayList<>();
        paymentList.add(new SpinnerItem(0, "-All Payment Mode-"));
        paymentList.add(new SpinnerItem(2, "Cheque"));
        paymentList.add(new SpinnerItem(1, "Cash"));
        paymentList.add(new SpinnerItem(4, "ONLINE TRANSACTION [NEFT/RGTS]"));
        spinnerPayment.setAdapter(new SpinnerAdapter(this, paymentList));
        for (int i = 0; i < paymentList.size(); i++) {
            if (paymentList.get(i).getKey() == payment)
                spinnerPayment.setSelection(i);
        }

        ArrayList<SpinnerItem> statusList = new ArrayList<>();
        // Status key 0 stands for all statuses and is sent under the JSON name type.
        statusList.add(new SpinnerItem(1, "NEW"));
        statusList.add(new SpinnerItem(2, "APPROVED"));
        statusList.add(new SpinnerItem(3, "PAID"));
        statusList.add(new SpinnerItem(4, "REJECTED"));
        statusList.add(new SpinnerItem(0, "All"));
        spinnerStatus.setAdapter(new SpinnerAdapter(this, statusList));
        for (int i = 0; i < statusList.size(); i++) {
            if (statusList.get(i).getKey() == status)
                spinnerStatus.setSelection(i);
        }

        builder.setView(view);
        // OK resets to the first page so the reply replaces the list. It reads the dates from the
        // tags, which hold yyyy-MM-dd, not from the displayed text.
        builder.setPositiveButton("OK", (dialog, which) -> {
            page = 1;
            searchingField = ((SpinnerItem) spinner.getSelectedItem()).getStringKey();
            searchBy = ((SpinnerItem) spinnerSearchBy.getSelectedItem()).getKey();
            payment = ((SpinnerItem) spinnerPayment.getSelectedItem()).getKey();
            status = ((SpinnerItem) spinnerStatus.getSelectedItem()).getKey();
            text = editTextValue.getText().toString();
            fromDate = editTextFromDate.getTag() == null ? "" : editTextFromDate.getTag().toString();
            toDate = editTextToDate.getTag() == null ? "" : editTextToDate.getTag().toString();
            getList();
            dialog.dismiss();
        });
        builder.setNegativeButton("Close", (dialog, i) -> dialog.dismiss());
        // Clear restores the same defaults as the field initializers, takes the first searching
        // field and reloads.
        builder.setNeutralButton("Clear", (dialog, i) -> {
            page = 1;
            searchingField = ((SpinnerItem) spinner.getItemAtPosition(0)).getStringKey();
            searchBy = 5;
            payment = 0;
            status = 1;
            text = "";
            fromDate = "";
            toDate = "";
            getList();
            dialog.dismiss();
        });
        builder.show();
    }

    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                int count = listView.getCount();
                // Load the next page once scrolling stops near the end of the list
                if (scrollState == SCROLL_STATE_IDLE) {
                    // A stop within the last two rows asks for the next page. boolScroll holds it
                    // back while a page is loading and after a page that brought no rows.
                    if (boolScroll && listView.getLastVisiblePosition() >= count - 2) {
                        // With 20 rows, a stop that shows index 18 or 19 as the last visible row
                        // passes the check, and page goes from 1 to 2.
                        boolScroll = false;
                        page += 1;
                        getList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        };
    }

    /**
     * Packs the page and filter fields into a JSON body and posts it; the reply reaches
     * asyncResponse as request code 2. Only the first page passes a loading message, and later
     * pages pass null. A JSON error while building the body is swallowed, and no request is sent.
     */
    private void getList() {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("page", page);
            jsonObject.accumulate("searchOption", searchBy);
            jsonObject.accumulate("text", text);
            jsonObject.accumulate("payment", payment);
            jsonObject.accumulate("type", status);
            jsonObject.accumulate("FromDate", fromDate);
            jsonObject.accumulate("ToDate", toDate);
            final AsyncRequest asyncRequest = new AsyncRequest(this, "POST", jsonObject.toString(), page == 1 ? "Please Wait..." : null, 2);
            asyncRequest.execute("voucher/advance/approval");
        } catch (final Exception exception) {

        }
    }

    @Override
    public void asyncResponse(String output, int requestCode) {
        // Only code 2, the list request, is handled here; approve and reject use their own
        // callbacks.
        switch (requestCode) {
            case 2:
                try {
                    final JSONObject jsonObject = new JSONObject(output);
                    // A false status or any parse failure leaves the adapter untouched, and the
                    // visibility check below still runs.
                    if (jsonObject.getBoolean("status")) {
                        final JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty page stops scroll loading until a filter or action reload
                        // brings rows again.
                        boolScroll = jsonArray.length() > 0;
                        List<AdvanceApproval> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject data = jsonArray.getJSONObject(i);
                            String remark, otherPerson, narration, mode, amount, requestDate, approvedAmt, paymentType, approvedOn, paymentMode, cancelDate, chequeNo, nextPayment;
                            // OtherPerson and CompanyName are joined, then identity types
                            // REGISTERED PERSON, STUDENT and EMPLOYEE append the name and a
                            // bracketed code; an employee row with only Name X and
                            // TrnsEmployeeCode E1 gives "X [E1]".
                            otherPerson = getValue(data, "OtherPerson") + getValue(data, "CompanyName");
                            otherPerson += (getValue(data, "IdentityName").equalsIgnoreCase("REGISTERED PERSON") || getValue(data, "IdentityName").equalsIgnoreCase("STUDENT") || getValue(data, "IdentityName").equalsIgnoreCase("EMPLOYEE")) ? getValue(data, "Name") + getValue(data, "RegisteredBenificiaryName") + " [" + getValue(data, "TrnsSTUDENTCode") + getValue(data, "TrnsEmployeeCode") + getValue(data, "RegisteredpersonCode") + "]" : "";
                            // Drops "<br/>" tags, joins ", B" into "B" and removes the "<*PMD*>"
                            // marker; for example "A<br/>, B1" becomes "A, B1" and then "AB1".
                            narration = getValue(data, "Narration").replaceAll("<br/>", "").replaceAll(", B", "B").replace("<*PMD*>", "");
                            // AdvanceType "Advance" with AdvanceStatus "1" gives
                            // "Advance-Personal", and any other status gives "Advance-Official";
                            // other types are shown unchanged.
                            mode = getValue(data, "AdvanceType") + (getValue(data, "AdvanceType").equalsIgnoreCase("Advance") ? "-" + (getValue(data, "AdvanceStatus").equals("1") ? "Personal" : "Official") : "");
                            // Amounts get two decimals, so 1500 becomes "1500.00". getDouble
                            // throws on a missing or non-numeric value, and that exception ends
                            // the whole page in the catch below.
                            amount = String.format(Locale.UK, "%.2f", data.getDouble("CreditAmount"));
                            requestDate = AppUtility.convertDate(getValue(data, "AdvanceDate"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy");
                            approvedAmt = String.format(Locale.UK, "%.2f", data.getDouble("AuthCreditAmount"));
                            // An empty AuthEmployeeID marks a request that is not yet approved,
                            // which chooses the Requested or the Approved label.
                            paymentMode = (getValue(data, "AuthEmployeeID").equals("") ? "Requested" : "Approved") + " Mode: " + getValue(data, "PaymentMode");
                            // Only "0" is Full; any other value, including a missing one, is
                            // Partial.
                            paymentType = (getValue(data, "PaymentType").equals("0") ? "Full" : "Partial");
                            // A row with CanceledBy set shows its cancel remark, and any other row
                            // shows the approval remark.
                            remark = getValue(data, getValue(data, "CanceledBy").equals("") ? "AuthRemark" : "CanceledRemark");
                            // Optional dates stay empty when absent instead of going through the
                            // converter.
                            approvedOn = (getValue(data, "AuthDate").equals("") ? "" : AppUtility.convertDate(getValue(data, "AuthDate"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy"));
                            cancelDate = (getValue(data, "CancelDate").equals("") ? "" : AppUtility.convertDate(getValue(data, "CancelDate"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy"));
                            nextPayment = (getValue(data, "AmountTakenDate").equals("") ? "" : AppUtility.convertDate(getValue(data, "AmountTakenDate"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy"));
                            chequeNo = getValue(data, "ChequeNo");
                            // These raw values feed onApprove: the two IDs decide which amount is
                            // prefilled, and AdvanceID identifies the row in the approve and
                            // reject requests.
                            String authEmployeeID = getValue(data, "AuthEmployeeID");
                            String canceledBy = getValue(data, "CanceledBy");
                            String advanceID = getValue(data, "AdvanceID");
                            String amountTakenCounter = getValue(data, "AmountTakenCounter");
                            String amountTakenDate = getValue(data, "AmountTakenDate");
                            String authCreditAmount = getValue(data, "AuthCreditAmount");
                            list.add(new AdvanceApproval(otherPerson, narration, mode, amount, requestDate, approvedAmt, paymentMode, paymentType, remark, approvedOn, cancelDate, nextPayment, chequeNo, authEmployeeID, canceledBy, advanceID, amountTakenCounter, amountTakenDate, authCreditAmount));
                        }
                        // Page 1 replaces the rows; later pages are appended.
                        if (page == 1)
                            advanceApproveAdapter.clear();
                        advanceApproveAdapter.addAll(list);
                        advanceApproveAdapter.notifyDataSetChanged();
                    }
                } catch (final Exception exception) {

                }

                // Runs after a failure too, so an empty adapter shows the error text in place of
                // the list.
                if (advanceApproveAdapter.getCount() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    textViewError.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    textViewError.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Returns the trimmed value, or "" when the key is missing, holds an empty string or holds
     * JSON null, which optString gives back as the text "null". A value of only spaces passes the
     * checks and still comes back empty after trimming. The callers above compare against "", so
     * this keeps those checks uniform.
     */
    private String getValue(JSONObject jsonObject, String key) {
        if (jsonObject.optString(key) != null && !jsonObject.optString(key).equals("null") && !jsonObject.optString(key).equals(""))
            return jsonObject.optString(key).trim();
        return "";
    }

    /**
     * Up navigation acts like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Opens the approval dialog for one row, prefilled from that row, and posts the approval once
     * the inputs pass validation.
     */
    @Override
    public void onApprove(AdvanceApproval advanceApproval) {
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.emp_voucher_approved_dialog, new FrameLayout(this), false);
        EditText editTextAmount = view.findViewById(R.id.editTextAmount);
        EditText editTextRemark = view.findViewById(R.id.editTextRemark);
        Spinner spinnerPaymentMode = view.findViewById(R.id.spinnerPaymentMode);
        Spinner spinnerPaymentType = view.findViewById(R.id.spinnerPaymentType);
        EditText editTextDate = view.findViewById(R.id.editTextDate);
        editTextDate.setOnClickListener(v -> setDate(editTextDate));

        // A row that is neither approved nor cancelled starts from the requested amount, already
        // formatted with two decimals; any other row shows the raw authorized amount.
        if (advanceApproval.getAuthEmployeeID().equals("") && advanceApproval.getCanceledBy().equals(""))
            editTextAmount.setText(advanceApproval.getAmount());
        else
            editTextAmount.setText(advanceApproval.getAuthCreditAmount());
        editTextRemark.setText(advanceApproval.getRemark());

        ArrayList<SpinnerItem> list = new ArrayList<>();
        // These keys are strings, unlike the filter's integer payment keys, because they are sent
        // as PayMode text.
        list.add(new SpinnerItem("2", "Cheque"));
        list.add(new SpinnerItem("1", "Cash"));
        list.add(new SpinnerItem("4", "ONLINE TRANSACTION [NEFT/RGTS]"));
        spinnerPaymentMode.setAdapter(new SpinnerAdapter(this, list));
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStringKey().equals(advanceApproval.getPaymentMode()))
                spinnerPaymentMode.setSelection(i);
        }

        ArrayList<SpinnerItem> payList = new ArrayList<>();
        payList.add(new SpinnerItem("F", "Full Payment"));
        payList.add(new SpinnerItem("P", "Partial Payment"));
        spinnerPaymentType.setAdapter(new SpinnerAdapter(this, payList));
        // Choosing Partial reveals the next-payment date; switching to Full hides it and clears
        // its tag, so no stale date is sent.
        spinnerPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (((SpinnerItem) spinnerPaymentType.getSelectedItem()).getStringKey().equals("P")) {
                    editTextDate.setVisibility(View.VISIBLE);
                } else {
                    editTextDate.setVisibility(View.GONE);
                    editTextDate.setText("");
                    editTextDate.setTag(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        for (int i = 0; i < payList.size(); i++) {
            if (payList.get(i).getStringKey().equals(advanceApproval.getPaymentMode()))
                spinnerPaymentType.setSelection(i);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
        // A null listener here, plus a click listener set after show, keeps the dialog open when
        // validation fails; the default handler would dismiss it on every click.
        builder.setPositiveButton("Approved", null);
        AlertDialog dialog = builder.create();
        dialog.show();

        // Checks run in order: the next-payment date for Partial, then the amount, then the
        // remark. The first failure shows a toast and returns.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view1 -> {
            String amount = editTextAmount.getText().toString();
            String remark = editTextRemark.getText().toString();
            String payMode = ((SpinnerItem) spinnerPaymentMode.getSelectedItem()).getStringKey();
            String payType = ((SpinnerItem) spinnerPaymentType.getSelectedItem()).getStringKey();
            String payDate = "";
            if (payType.equals("P")) {
                payDate = editTextDate.getTag() == null ? "" : editTextDate.getTag().toString();
                if (payDate.equals("")) {
                    Toast.makeText(AdvanceApprovalActivity.this, "Next Payment Date cannot empty", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (amount.equals("")) {
                Toast.makeText(AdvanceApprovalActivity.this, "Amount can't be empty", Toast.LENGTH_SHORT).show();
                return;
            }
            if (remark.equals("")) {
                Toast.makeText(AdvanceApprovalActivity.this, "Remark can't be empty", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("AdvanceID", advanceApproval.getAdvanceID());
                jsonObject.accumulate("Remark", remark);
                jsonObject.accumulate("Amount", amount);
                jsonObject.accumulate("PayMode", payMode);
                jsonObject.accumulate("PayType", payType);
                jsonObject.accumulate("NextPay", payDate);
                // CreditAmount carries the row's requested amount as formatted for display,
                // alongside the edited Amount.
                jsonObject.accumulate("CreditAmount", advanceApproval.getAmount());
                // This request reports to the lambda rather than asyncResponse. On success the
                // list reloads from page 1 and the dialog closes. The server's message is shown
                // either way, and a reply that isn't JSON shows the exception message.
                new AsyncRequest((op, stat) -> {
                    try {
                        JSONObject jsonObject1 = new JSONObject(op);
                        if (jsonObject1.optBoolean("status")) {
                            page = 1;
                            getList();
                            dialog.dismiss();
                        }
                        Toast.makeText(this, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                    } catch (Exception exception) {
                        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, AdvanceApprovalActivity.this, "POST", jsonObject.toString(), "Please Wait...", 1).execute("voucher/advance/approval/approve");
            } catch (final Exception exception) {
                Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Follows the pattern of onApprove with only a remark: the dialog stays open until a non-empty
     * remark is posted and the server reports success.
     */
    @Override
    public void onReject(AdvanceApproval advanceApproval) {
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.emp_voucher_reject_dialog, new FrameLayout(this), false);
        EditText editTextRemark = view.findViewById(R.id.editTextRemark);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.setPositiveButton("Reject", null);
        AlertDialog dialog = builder.create();
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view1 -> {
            String remark = editTextRemark.getText().toString();
            if (remark.equals("")) {
                Toast.makeText(AdvanceApprovalActivity.this, "Remark can't be empty", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("AdvanceID", advanceApproval.getAdvanceID());
                jsonObject.accumulate("Remark", remark);
                new AsyncRequest((op, stat) -> {
                    try {
                        JSONObject jsonObject1 = new JSONObject(op);
                        if (jsonObject1.optBoolean("status")) {
                            page = 1;
                            getList();
                            dialog.dismiss();
                        }
                        Toast.makeText(this, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                    } catch (Exception exception) {
                        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, AdvanceApprovalActivity.this, "POST", jsonObject.toString(), "Please Wait...", 1).execute("voucher/advance/approval/reject");
            } catch (final Exception exception) {
                Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
