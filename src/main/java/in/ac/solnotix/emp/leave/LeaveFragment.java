/*
 * A leave-request form. Creating the fragment starts request 1, which loads the leave types and a
 * department flag. Choosing a type starts request 3, which loads that type's message, approver and
 * day limits, and setDate uses those limits to bound the date pickers. Save checks every field
 * with validate, builds the JSON body with formPostData and posts it as request 2. The reply to
 * each request comes back through asyncResponse, which branches on the request code. The
 * visibility of frameLayout acts as shared state: it decides whether a concerned employee must be
 * chosen and whose code goes into the save path.
 */
package in.ac.solnotix.emp.leave;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.AutoCompleteAdapter;
import in.ac.solnotix.custom.DelayAutoCompleteTextView;
import in.ac.solnotix.model.PersonList;
import in.ac.solnotix.model.SpinnerItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the buttons and the date and time fields, and receives replies to all three
 * async requests, told apart by the integer code passed to AsyncRequest.
 */
public class LeaveFragment extends Fragment implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {
    private EditText editReasonForLeave, editLeaveAddress, editLeaveContact, editAlternativeSuggestion;
    private DelayAutoCompleteTextView autoEmpSearch;
    private Spinner spinnerLeaveType;
    /**
     * empCodeConcerned is set only by choosing an autocomplete suggestion and is reset by Cancel
     * and clear(). timeFrom and timeTo hold 12-hour strings and stay null until a time is picked.
     */
    private String empCodeConcerned = "", timeFrom, timeTo;
    /**
     * The values come from request 3, and zero means setDate applies no bound. maxLeaveDays caps
     * the span of the To date, and the two "before" values set the From-date window counted in
     * days from today.
     */
    private int maxLeaveDays = 0, minBeforeLeaveDays = 0, maxBeforeLeaveDays = 0;
    /**
     * Caches the leave-type list so a recreated view can rebind the spinner without another
     * request.
     */
    private JSONArray jsonArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Request code 1 fetches the leave types and deptID. It runs in onCreate, so it is sent
        // once per fragment instance rather than once per view.
        AsyncRequest asyncRequest = new AsyncRequest(LeaveFragment.this, getActivity(), "GET", null, "Loading", 1);
        asyncRequest.execute("leave/type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Objects.requireNonNull(getActivity()).setTitle("Leave");
        View rootView = inflater.inflate(R.layout.fragment_leave, container, false);
        // init finds every widget, attaches the listeners and returns the same root view.
        return init(rootView);
    }

    private View init(final View rootView) {
        spinnerLeaveType = rootView.findViewById(R.id.spinnerLeaveType);
        spinnerLeaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Position 0 is the placeholder item with key "0". A real type fetches its rules
                // and clears both dates, because dates picked under the old limits may not fit the
                // new ones.
                if (i != 0) {
                    String leaveType = ((SpinnerItem) spinnerLeaveType.getAdapter().getItem(spinnerLeaveType.getSelectedItemPosition())).getStringKey();
                    AsyncRequest asyncRequest = new AsyncRequest(LeaveFragment.this, getActivity(), "GET", null, "Loading", 3);
                    leaveType = "leaveTypeMessageNew/" + leaveType;
                    asyncRequest.execute(leaveType);
                    ((TextView) rootView.findViewById(R.id.txtDateFrom)).setText(null);
                    ((TextView) rootView.findViewById(R.id.txtDateTo)).setText(null);
                } else {
                    ((TextView) Objects.requireNonNull(getView()).findViewById(R.id.txtLeaveTypeMessage)).setText("");
                    // Choosing the placeholder hides the type message so no text from a previous
                    // type stays on screen.
                    getView().findViewById(R.id.txtLeaveTypeMessage).setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        autoEmpSearch = rootView.findViewById(R.id.autoEmpSearch);
        // Suggestions are requested only after three characters have been typed.
        autoEmpSearch.setThreshold(3);
        autoEmpSearch.setAdapter(new AutoCompleteAdapter(getActivity(), "leaveEmpAutoFill/"));
        autoEmpSearch.setLoadingIndicator((ProgressBar) rootView.findViewById(R.id.pb_loading_indicator));

        autoEmpSearch.setOnItemClickListener((parent, v, position, id) -> {
            PersonList personList = (PersonList) parent.getItemAtPosition(position);
            // Keeps the text before the first "(", so a suggestion shown as "Name (Code)" fills
            // the box with "Name ". Typing alone never sets empCodeConcerned, which is why
            // validate checks both the box and the code.
            autoEmpSearch.setText(personList.getName().split("\\(")[0]);
            empCodeConcerned = personList.getID();
        });
        editReasonForLeave = rootView.findViewById(R.id.editReasonForLeave);
        editLeaveAddress = rootView.findViewById(R.id.editLeaveAddress);
        editLeaveContact = rootView.findViewById(R.id.editLeaveContact);
        editAlternativeSuggestion = rootView.findViewById(R.id.editAlternativeSuggestion);
        rootView.findViewById(R.id.btnSave).setOnClickListener(this);
        rootView.findViewById(R.id.btnClear).setOnClickListener(this);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
        rootView.findViewById(R.id.txtDateFrom).setOnClickListener(this);
        rootView.findViewById(R.id.txtDateTo).setOnClickListener(this);
        rootView.findViewById(R.id.txtTimeFrom).setOnClickListener(this);
        rootView.findViewById(R.id.txtTimeTo).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When request 1 has not replied yet, an empty array binds the "Not Found" placeholder
        // until the reply rebinds the real list. A later recreated view reuses the cached list.
        if (jsonArray == null) {
            jsonArray = new JSONArray();
            spinnerLeaveTypeBinder(jsonArray);
        } else {
            spinnerLeaveTypeBinder(jsonArray);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_item, menu);
        menu.findItem(R.id.itemList).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The list item opens LeaveListFragment only when the host is DashboardActivity. The super
        // call still runs either way.
        if (item.getItemId() == R.id.itemList) {
            if (getActivity() instanceof DashboardActivity) {
                ((DashboardActivity) getActivity()).openFragment(new LeaveListFragment());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first entry always carries key "0", either the "- Leave Type -" header or the not-found
     * text. validate relies on that key to detect that no type was chosen.
     */
    private void spinnerLeaveTypeBinder(JSONArray jsonArray) {
        ArrayList<SpinnerItem> arrayList = new ArrayList<>();
        try {
            if (jsonArray.length() > 0) {
                arrayList.add(new SpinnerItem(String.valueOf(0), "- Leave Type -"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject arrayObject = jsonArray.getJSONObject(i);
                    // Each key is LeaveTypID as a string and each label is LeaveType, so
                    // formPostData sends the chosen id.
                    arrayList.add(new SpinnerItem(String.valueOf(arrayObject.getInt("LeaveTypID")), arrayObject.getString("LeaveType")));
                }
            } else {
                arrayList.add(new SpinnerItem(String.valueOf(0), "- Leave Type Not Found -"));
            }

        } catch (Exception e) {
            arrayList.add(new SpinnerItem(String.valueOf(0), "- Leave Type Not Found -"));
        }
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), arrayList);
        spinnerLeaveType.setAdapter(adapter);
    }

    // 1: leave types, 2: save result, 3: details of the selected leave type
    @Override
    public void asyncResponse(String response, int whichRequest) {
        if (whichRequest == 1) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Types are rebound only when the reply carries dtLeaveType. Otherwise the spinner
                // keeps what it had.
                if (jsonObject.has("dtLeaveType")) {
                    jsonArray = jsonObject.getJSONArray("dtLeaveType");
                    spinnerLeaveTypeBinder(jsonArray);
                }
                if (jsonObject.has("deptID")) {
                    // A deptID that is JSON null, empty or "0" reveals frameLayout. From then on,
                    // validate requires a concerned employee and the save path carries that
                    // employee's code.
                    if (jsonObject.get("deptID").equals(JSONObject.NULL) || jsonObject.getString("deptID").equals("") || jsonObject.getString("deptID").equals("0")) {
                        Objects.requireNonNull(getView()).findViewById(R.id.frameLayout).setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
            }
        } else if (whichRequest == 2) {
            try {
                // Strips line breaks and double quotes, so a reply such as "\"42\"\r\n" becomes 42
                // before parsing.
                response = response.replaceAll("([\\r\\n])|\"", "");
                int id = Integer.valueOf(response);
                // A positive id counts as saved and empties the form. Zero or a negative id shows
                // the failure toast and keeps the entries.
                if (id > 0) {
                    clear();
                    Toast.makeText(getActivity(), "Leave Requested.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Leave Requested Failed.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // A reply that is not a number lands here. Only these two known server texts
                // produce a toast, and any other text shows nothing.
                if (response.contains("[ Sorry ! Approval person not available please contact HR department. ]")) {
                    Toast.makeText(getActivity(), " Sorry ! Approval person not available please contact HR department. ", Toast.LENGTH_LONG).show();
                }
                if (response.contains("Leave`s Dates are overlapped.")) {
                    Toast.makeText(getActivity(), "Leave`s Dates are overlapped.", Toast.LENGTH_LONG).show();
                }
            }

        } else if (whichRequest == 3) {
            // Request 3 carries the rules of the selected leave type.
            TextView txtLeaveTypeMessage = getView().findViewById(R.id.txtLeaveTypeMessage);
            TextView txtViewApprovedBY = getView().findViewById(R.id.txtViewLeaveApproveBY);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // When status is false nothing changes, so the labels and limits keep their
                // earlier values.
                if (jsonObject.getBoolean("status")) {
                    jsonObject = jsonObject.getJSONObject("dataObject");
                    String message = jsonObject.getString("Message");
                    // An empty Message or ApproveBY hides its label rather than showing a blank
                    // line.
                    if (message.equals("")) {
                        txtLeaveTypeMessage.setVisibility(View.GONE);
                    } else {
                        txtLeaveTypeMessage.setVisibility(View.VISIBLE);
                    }
                    txtLeaveTypeMessage.setText(message);
                    String approvedBY = jsonObject.getString("ApproveBY");
                    if (approvedBY.equals("")) {
                        txtViewApprovedBY.setVisibility(View.GONE);
                    } else {
                        txtViewApprovedBY.setVisibility(View.VISIBLE);
                    }
                    txtViewApprovedBY.setText(approvedBY);
                    // SingleAttemLeave becomes the span allowed for the To date. LeaveBeforeMin
                    // and LeaveBeforeMax become the From-date window.
                    maxLeaveDays = jsonObject.getInt("SingleAttemLeave");
                    minBeforeLeaveDays = jsonObject.getInt("LeaveBeforeMin");
                    maxBeforeLeaveDays = jsonObject.getInt("LeaveBeforeMax");
                }
            } catch (Exception e) {
                // On a malformed reply both labels are hidden. Limits already read before the
                // failure stay in place.
                txtLeaveTypeMessage.setVisibility(View.GONE);
                txtViewApprovedBY.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        String savePath = "";
        switch (view.getId()) {
            case R.id.btnSave:
                if (validate() == null) {
                    // A visible frameLayout sends the chosen employee code, otherwise "0" is sent.
                    // For example, code "123" gives "leaveSave/123".
                    if (Objects.requireNonNull(getView()).findViewById(R.id.frameLayout).getVisibility() == View.VISIBLE) {
                        savePath = empCodeConcerned.trim();
                    } else {
                        savePath = "0";
                    }
                    savePath = "leaveSave/" + savePath;
                    AsyncRequest asyncRequest = new AsyncRequest(LeaveFragment.this, getActivity(), "POST", formPostData(), "Saving Leave", 2);
                    asyncRequest.execute(savePath);
                } else {
                    // A failed check shows every error message together in one dialog.
                    alertScrollView(validate());
                }
                break;
            case R.id.btnClear:
                clear();
                break;
            case R.id.btnCancel:
                autoEmpSearch.setText("");
                empCodeConcerned = "";
                break;
            case R.id.txtDateFrom:
                setDate(view.getId(), 0);
                break;
            case R.id.txtDateTo:
                // Only the To date gets a span, so setDate bounds it from the From date. The other
                // fields pass 0, which selects the From-date window or the time picker.
                setDate(view.getId(), maxLeaveDays);//For Setting min and max date value
                break;
            case R.id.txtTimeFrom:
                setDate(view.getId(), 0);
                break;
            case R.id.txtTimeTo:
                setDate(view.getId(), 0);
                break;
        }
    }

    /**
     * Collects all errors into one newline-separated string rather than stopping at the first. It
     * returns null when everything passes, which onClick treats as valid.
     */
    private String validate() {
        String errorMessage = "",
                descLeave = editReasonForLeave.getText().toString().trim(),
                absenceAddress = editLeaveAddress.getText().toString().trim(),
                mobileNo = editLeaveContact.getText().toString().trim(),
                dateFrom = ((TextView) Objects.requireNonNull(getView()).findViewById(R.id.txtDateFrom)).getText().toString().trim(),
                dateTo = ((TextView) getView().findViewById(R.id.txtDateTo)).getText().toString().trim();
        boolean datesSelected;
        if (((SpinnerItem) spinnerLeaveType.getAdapter().getItem(spinnerLeaveType.getSelectedItemPosition())).getStringKey().equals("0")) {
            errorMessage = errorMessage + "" + " * Select Leave Type\n";
        }
        // An empty date or the hint texts "Leave Date From" and "Leave Date To" count as not
        // selected.
        if (!dateFrom.isEmpty() && !dateTo.isEmpty() && !dateFrom.equals("Leave Date From") && !dateTo.equals("Leave Date To")) {
            datesSelected = true;
        } else {
            errorMessage = errorMessage + " * Select Leave Dates\n";
            datesSelected = false;
        }

        // Date order and reason length are checked only when both dates are present, so missing
        // dates do not also report a reason error.
        if (datesSelected) {
            if (!validateDate(dateFrom, dateTo))
                errorMessage = errorMessage + " * From Date should be less than To Date\n";

            if (descLeave.length() < 5)
                errorMessage = errorMessage + " * Enter Reason For Leave At least In 5 letter\n";
        }
        if (absenceAddress.length() < 5)
            errorMessage = errorMessage + " * Enter Leave Address At Time Of Leave At least In 5 letter\n";
        // The trimmed contact must be exactly 10 characters long. Its characters are not checked.
        if (mobileNo.length() != 10)
            errorMessage = errorMessage + " * Enter Valid Mobile Number\n";
        // A concerned employee is required only while frameLayout is shown.
        if (getView().findViewById(R.id.frameLayout).getVisibility() == View.VISIBLE) {
            if (autoEmpSearch.getText().toString().trim().equals("") || empCodeConcerned.trim().equals(""))
                errorMessage = errorMessage + " * Search Concerned Employee For Your Leave\n";
        }
        if (errorMessage.equals(""))
            return null;
        return errorMessage;
    }

    private String formPostData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // On a fresh object each key is new, so accumulate stores a single value per key.
            jsonObject.accumulate("LeaveTypeID", ((SpinnerItem) spinnerLeaveType.getAdapter().getItem(spinnerLeaveType.getSelectedItemPosition())).getStringKey());
            jsonObject.accumulate("Description", editReasonForLeave.getText().toString().trim());
            jsonObject.accumulate("AbsenceAddress", editLeaveAddress.getText().toString().trim());
            jsonObject.accumulate("AbsenceMobNo", editLeaveContact.getText().toString().trim());
            jsonObject.accumulate("ReplaceSuggestion", editAlternativeSuggestion.getText().toString().trim());
            String dateFrom, dateTo;
            dateFrom = ((TextView) Objects.requireNonNull(getView()).findViewById(R.id.txtDateFrom)).getText().toString().trim();
            dateTo = ((TextView) getView().findViewById(R.id.txtDateTo)).getText().toString().trim();
            // The fields show dd/MM/yyyy, and AppUtility.convertDate is given that pattern and
            // MM/dd/yyyy for the request body.
            jsonObject.accumulate("DateFrom", AppUtility.convertDate(dateFrom, "dd/MM/yyyy", "MM/dd/yyyy"));
            jsonObject.accumulate("DateTo", AppUtility.convertDate(dateTo, "dd/MM/yyyy", "MM/dd/yyyy"));
            // Times are included only when both have been picked. A single time is left out of the
            // request.
            if (timeFrom != null && timeTo != null) {
                jsonObject.accumulate("TimeFrom", timeFrom);
                jsonObject.accumulate("TimeTo", timeTo);
            }
        } catch (JSONException e) {

        }
        // A JSONException is ignored, so whatever keys were added before it are still returned and
        // sent.
        return jsonObject.toString();
    }

    private void alertScrollView(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        alertDialogBuilder.setMessage(message)
                .setTitle("Please fill the following")
                .setPositiveButton("OK", (dialog, id) -> dialog.cancel())
                .show();
    }

    /**
     * Resets every input and the three limits to 0, so the pickers stay unbounded until a type is
     * chosen again. Selecting position 0 returns the spinner to its placeholder.
     */
    private void clear() {
        editLeaveContact.setText("");
        editLeaveAddress.setText("");
        editReasonForLeave.setText("");
        editReasonForLeave.setText("");
        autoEmpSearch.setText("");
        empCodeConcerned = "";
        editAlternativeSuggestion.setText("");
        maxLeaveDays = 0;
        maxBeforeLeaveDays = 0;
        minBeforeLeaveDays = 0;
        spinnerLeaveType.setSelection(0);
        ((TextView) Objects.requireNonNull(getView()).findViewById(R.id.txtLeaveTypeMessage)).setText("");
        getView().findViewById(R.id.txtLeaveTypeMessage).setVisibility(View.GONE);
        ((TextView) getView().findViewById(R.id.txtDateFrom)).setText("");
        ((TextView) getView().findViewById(R.id.txtDateTo)).setText("");
        // Clearing both times keeps formPostData from sending stale times after a reset.
        timeTo = timeFrom = null;
        ((TextView) getView().findViewById(R.id.txtTimeFrom)).setText("");
        ((TextView) getView().findViewById(R.id.txtTimeTo)).setText("");

    }

    /**
     * The same method serves the date and time fields and branches on the view id. The Calendar
     * starts at the current moment and is also written by the date callback.
     */
    private void setDate(final int id, final int setRangeOfDays) {
        final SimpleDateFormat sdf;
        Calendar c = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        if (id == R.id.txtDateFrom || id == R.id.txtDateTo) {
            final DatePickerDialog datePickerDialog = new DatePickerDialog(Objects.requireNonNull(getActivity()), (datePickerLeave, year, month, day) -> {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);
                ((TextView) Objects.requireNonNull(getView()).findViewById(id)).setText(sdf.format(c.getTime()));
                // A new From date clears the To date and To time, so To must be picked again
                // within the new range.
                if (id == R.id.txtDateFrom) {
                    ((TextView) getView().findViewById(R.id.txtDateTo)).setText("");
                    timeTo = null;
                    ((TextView) getView().findViewById(R.id.txtTimeTo)).setText("");
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            try {
                // For the To date, the minimum is the From date and the maximum is From plus range
                // minus one days. For example, a range of 3 from day D allows D to D+2, three days
                // inclusive. An empty From leaves it unbounded.
                if (setRangeOfDays != 0) {
                    if (!((TextView) Objects.requireNonNull(getView()).findViewById(R.id.txtDateFrom)).getText().toString().equals("")) {
                        Date fromDate = sdf.parse(((TextView) getView().findViewById(R.id.txtDateFrom)).getText().toString());
                        c.setTime(fromDate);
                        datePickerDialog.getDatePicker().setMinDate(fromDate.getTime());
                        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis() + TimeUnit.MILLISECONDS.convert(setRangeOfDays - 1, TimeUnit.DAYS));
                    }
                } else {
                    // For the From date, the window runs from today plus the minimum days to today
                    // plus the maximum days, for example 2 to 30. It applies only when both values
                    // are non-zero.
                    if (minBeforeLeaveDays != 0 && maxBeforeLeaveDays != 0) {
                        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis() + TimeUnit.MILLISECONDS.convert(minBeforeLeaveDays, TimeUnit.DAYS));
                        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis() + TimeUnit.MILLISECONDS.convert(maxBeforeLeaveDays, TimeUnit.DAYS));
                    }
                }
                // show() sits inside the try, so if the From text cannot be parsed, the exception
                // skips it and no picker opens.
                datePickerDialog.show();
            } catch (Exception e) {
            }
        } else if (id == R.id.txtTimeFrom || id == R.id.txtTimeTo) {
            // The time picker opens at the current hour and minute in 24-hour mode. Its result is
            // stored and shown in 12-hour form.
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), (timePicker, selectedHour, selectedMinute) -> {
                if (id == R.id.txtTimeFrom) {
                    // The picker gives separate numbers, so 9 and 5 become "9:5", which timeTo12
                    // turns into "9:05 AM".
                    timeFrom = timeTo12(selectedHour + ":" + selectedMinute);
                    ((TextView) Objects.requireNonNull(getView()).findViewById(id)).setText(timeFrom);
                } else {
                    timeTo = timeTo12(selectedHour + ":" + selectedMinute);
                    ((TextView) Objects.requireNonNull(getView()).findViewById(id)).setText(timeTo);
                }
            }, hour, minute, true);
            mTimePicker.setTitle(getString(R.string.select_time));
            mTimePicker.show();
        }
    }

    /**
     * Returns true when the To date is the same as or later than the From date. It returns false
     * otherwise, and also when either text fails to parse.
     */
    private boolean validateDate(String first, String last) {
        DateFormat formatter = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
        try {
            Date firstDate = formatter.parse(first);
            Date lastDate = formatter.parse(last);
            if (lastDate.after(firstDate)) {
                return true;
            } else {
                return lastDate.equals(firstDate);
            }
        } catch (ParseException e) {
        }
        return false;
    }

    /**
     * Turns a 24-hour "H:mm" string into "h:mm a", for example "14:30" into "2:30 PM". It returns
     * null when the input cannot be parsed.
     */
    private String timeTo12(String input) {
        Date dateObj;
        String result = null;
        try {
            dateObj = new SimpleDateFormat("H:mm", Locale.US).parse(input);
            System.out.println(dateObj);
            result = new SimpleDateFormat("h:mm a", Locale.US).format(dateObj);
        } catch (final ParseException e) {
        }
        return result;
    }
}
