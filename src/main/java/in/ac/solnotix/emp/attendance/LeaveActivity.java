/*
 * Records a leave for a person chosen by search, then posts it to the server. Picking a suggestion
 * fetches the person's detail (request code 1). That reply fills the leave-type spinner, the batch
 * spinner and the info labels. Choosing a batch fetches its periods (request code 2) into a
 * checkable list. Save validates the form, builds a JSON body and posts it (request code 3). All
 * three replies come back through asyncResponse, which dispatches on the code. The handlers share
 * StudentID, SessEduCntrAllotID, LeaveType and the period adapter. chkPeriod switches between all
 * periods (checked) and picking single rows from the list (unchecked).
 */
package in.ac.solnotix.emp.attendance;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.AutoCompleteAdapter;
import in.ac.solnotix.custom.DelayAutoCompleteTextView;
import in.ac.solnotix.model.PersonList;
import in.ac.solnotix.model.SpinnerItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {
    private TableLayout tblLayoutParent;
    private DelayAutoCompleteTextView delayAutoCompleteTextView;
    private Spinner spinnerBatch, spinnerLeaveType;
    private TextView txtSessionName, txtSemester, txtCourseName, txtStudentName;
    private EditText edtReason, edtDateTo, edtDateFrom;
    private CheckBox chkPeriod;
    private Button btnClear, btnCancel, btnSave;
    private ListView listViewLeave;
    /**
     * Current period-list adapter, replaced by bindPeriodListView and listViewChecked.
     * listViewChecked reads the row items from it, so it must match what listViewLeave shows.
     */
    private LeavePeriodListAdapter adapter;
    /**
     * LeaveType holds the parsed key of the selected leave-type item, which is 0 for the
     * placeholder. StudentID stays 0 until a detail reply supplies it, and validate treats 0 as no
     * person chosen.
     */
    private int LeaveType, StudentID = 0;
    /**
     * SessEduCntrAllotID is filled from the detail reply and sent as a string in the save body.
     * strStudentCode is the chosen person's code, passed to the list screen.
     */
    private String SessEduCntrAllotID = "", strStudentCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewByIDs();
        edtDateTo.setOnClickListener(this);
        edtDateFrom.setOnClickListener(this);
        chkPeriod.setOnClickListener(this);
        // The period checkbox stays disabled until a real batch is selected.
        chkPeriod.setEnabled(false);
        btnSave.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        listViewLeave.setVisibility(View.GONE);
        // With all arguments null, only the placeholder items are bound, so both spinners have a
        // position 0 before any person is loaded. The info block is skipped.
        spinnerJsonLeaveBatchInfoBinder(null, null, null);
        spinnerBatch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getItemAtPosition(position);
                // Key "0" is the placeholder. A real group key starts request code 2 with the key
                // in the path, and bindPeriodListView handles the reply.
                if (!item.getStringKey().equals("0")) {
                    chkPeriod.setEnabled(true);
                    String URL = "attendance/periodlist/" + item.getStringKey();
                    AsyncRequest getRequest = new AsyncRequest(LeaveActivity.this, "GET", null, "Fetching data", 2);
                    getRequest.execute(URL);
                } else {
                    // Going back to the placeholder re-checks the box, which through the listener
                    // below marks every period and hides the list.
                    chkPeriod.setChecked(true);
                    chkPeriod.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerLeaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getItemAtPosition(position);
                // The placeholder key "0" sets LeaveType to 0. validate checks the spinner
                // position rather than this field.
                LeaveType = Integer.parseInt(item.getStringKey());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Checked means every period: each row's status becomes '1' and the list is hidden.
        // Unchecked resets each row to '0' and shows the list, so the user must tick the periods
        // wanted.
        chkPeriod.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                listViewChecked("1");
                listViewLeave.setVisibility(View.GONE);
            } else {
                listViewChecked("0");
                listViewLeave.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow behaves like the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void findViewByIDs() {
        delayAutoCompleteTextView = findViewById(R.id.autoSearch);
        // Suggestions are requested after a single typed character.
        delayAutoCompleteTextView.setThreshold(1);
        delayAutoCompleteTextView.setAdapter(new AutoCompleteAdapter(this, "attendance/LeaveAuto/"));
        delayAutoCompleteTextView.setLoadingIndicator((ProgressBar) findViewById(R.id.pb_loading_indicator));
        // Selecting a suggestion shows the name, keeps the code for the list screen and fetches
        // the detail with request code 1.
        delayAutoCompleteTextView.setOnItemClickListener((parent, v, position, id) -> {
            PersonList studentVO = (PersonList) parent.getItemAtPosition(position);
            delayAutoCompleteTextView.setText(studentVO.getName());
            strStudentCode = studentVO.getCode();
            AsyncRequest getRequest = new AsyncRequest(this, "GET", null, "Fetching data", 1);
            getRequest.execute("attendance/leaveDetail/" + studentVO.getCode());
        });
        tblLayoutParent = findViewById(R.id.tblLayoutParent);
        txtStudentName = findViewById(R.id.txtVersionName);
        txtCourseName = findViewById(R.id.txtCourseName);
        txtSemester = findViewById(R.id.txtSem);
        txtSessionName = findViewById(R.id.txtSession);
        edtReason = findViewById(R.id.edtReason);
        edtDateFrom = findViewById(R.id.edtDateFrom);
        edtDateTo = findViewById(R.id.edtDateTo);
        spinnerLeaveType = findViewById(R.id.spinnerLeaveType);
        spinnerBatch = findViewById(R.id.spinnerBatch);
        listViewLeave = findViewById(R.id.listViewLeave);
        chkPeriod = findViewById(R.id.chkPeriod);
        btnSave = findViewById(R.id.btnSave);
        btnClear = findViewById(R.id.btnClear);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

    }

    /**
     * Three independent try blocks, so a failure binding one part does not stop the others. The
     * parameter named LeaveType shadows the field, and the field is not changed here. Leave-type
     * entries turn ID into the key and Name into the label; for example, {"ID":3,"Name":"A"}
     * becomes key "3".
     */
    private void spinnerJsonLeaveBatchInfoBinder(JSONArray LeaveType, JSONArray batch, JSONObject information) {
        try {
            ArrayList<SpinnerItem> items = new ArrayList<>();
            items.add(new SpinnerItem("0", "- Select Leave -"));
            if (LeaveType != null) {
                for (int i = 0; i < LeaveType.length(); i++) {
                    JSONObject jsonObject = LeaveType.getJSONObject(i);
                    items.add(new SpinnerItem(String.valueOf(jsonObject.getInt("ID")), jsonObject.getString("Name")));
                }
            }
            SpinnerAdapter adapter = new SpinnerAdapter(this, items);
            spinnerLeaveType.setAdapter(adapter);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "LeaveType Binding Failed", Toast.LENGTH_LONG).show();
        }

        try {
            ArrayList<SpinnerItem> items = new ArrayList<>();
            items.add(new SpinnerItem("0", "- Select Batch -"));
            if (batch != null) {
                for (int i = 0; i < batch.length(); i++) {
                    JSONObject jsonObject = batch.getJSONObject(i);
                    items.add(new SpinnerItem(String.valueOf(jsonObject.getInt("GroupID")), jsonObject.getString("GroupName")));
                }
            }
            SpinnerAdapter adapter = new SpinnerAdapter(this, items);
            spinnerBatch.setAdapter(adapter);
            //disableChkBox
            if (spinnerBatch.getCount() <= 1)
                chkPeriod.setEnabled(false);
        } catch (Exception e) {
            // If the batch array fails to parse, a single "No batch Available" item is bound.
            // validate then reports the batch as empty, because the count is 1.
            Toast.makeText(getApplicationContext(), "No record for Batch", Toast.LENGTH_LONG).show();
            ArrayList<SpinnerItem> items = new ArrayList<>();
            items.add(new SpinnerItem("0", "No batch Available"));
            SpinnerAdapter adapter = new SpinnerAdapter(this, items);
            spinnerBatch.setAdapter(adapter);
            chkPeriod.setEnabled(false);
        }

        //information
        if (information != null) {
            // Each field is written only when it is not JSON null. A missing key makes get throw,
            // which jumps to the catch and skips every later field.
            try {
                String CourseBranchinfo = "";
                if (!information.get("Name").equals(JSONObject.NULL))
                    txtStudentName.setText(information.getString("Name"));
                // A non-empty branch is wrapped in brackets and appended to the course name. For
                // example, course "B" and branch "C" show as "B[C]".
                if (!information.get("CourseBranch").equals(JSONObject.NULL) && !information.getString("CourseBranch").equals(""))
                    CourseBranchinfo = "[" + information.getString("CourseBranch") + "]";
                if (!information.get("CourseName").equals(JSONObject.NULL)) {
                    String str = information.getString("CourseName") + CourseBranchinfo;
                    txtCourseName.setText(str);
                }
                if (!information.get("SessionName").equals(JSONObject.NULL))
                    txtSessionName.setText(information.getString("SessionName"));
                if (!information.get("Duration").equals(JSONObject.NULL))
                    txtSemester.setText(String.valueOf(information.getInt("Duration")));
                if (!information.get("SessEduCntrAllotID").equals(JSONObject.NULL))
                    SessEduCntrAllotID = String.valueOf(information.getInt("SessEduCntrAllotID"));
                if (!information.get("StudentID").equals(JSONObject.NULL))
                    StudentID = information.getInt("StudentID");
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "information Binding Failed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sets the status char of every current row to status.charAt(0), so "1" gives '1'. It then
     * wraps the same item objects in a new adapter so every row redraws with its checkbox state.
     * It does nothing when the list is empty.
     */
    private void listViewChecked(String status) {
        List<AttendanceStatus> periods = new ArrayList<>();
        int count = 0;
        if (listViewLeave.getCount() > 0) {
            AttendanceStatus attendanceStatus;
            if (this.adapter != null)
                count = this.adapter.getCount();
            // count stays 0 when no adapter exists yet, so the loop is skipped.
            for (int i = 0; count > i; i++) {
                attendanceStatus = this.adapter.getItem(i);
                if (attendanceStatus != null)
                    attendanceStatus.setStudentStatus(status.charAt(0));
                periods.add(attendanceStatus);
            }
            this.adapter = new LeavePeriodListAdapter(this, periods);
            listViewLeave.setAdapter(this.adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_item, menu);
        menu.findItem(R.id.itemList).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.itemList) {
            // Opens the list screen with the chosen person's code, which is an empty string if
            // nobody has been picked.
            Intent intent = new Intent(this, LeaveListActivity.class);
            intent.putExtra("ViewAll", strStudentCode);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v == edtDateFrom) {
            setDateFrom();
        } else if (v == edtDateTo) {
            setDateTo();
        } else if (v == btnClear) {
            edtDateTo.setText("");
            edtDateFrom.setText("");
            spinnerBatch.setSelection(0);
            spinnerLeaveType.setSelection(0);
            edtReason.setText("");
            if (listViewLeave.getCount() > 0) {
                // Rows are marked before the box is checked, because setChecked fires the listener
                // only when the state actually changes.
                listViewChecked("1");
                chkPeriod.setChecked(true);
            }
            delayAutoCompleteTextView.setText("");
            txtCourseName.setText("");
            txtStudentName.setText("");
            txtSemester.setText("");
            txtSessionName.setText("");
            strStudentCode = "";
            StudentID = 0;

        } else if (v == btnSave) {
            String validate = validate();
            if (validate.equals("")) {
                String inputStr = createLeaveDetailJSON().toString();
                StudentPostData(inputStr);
            } else
                alertScrollView(validate.trim());
        } else if (v == btnCancel) {
            // Cancel hides the detail table and drops the person's id, but leaves the dates,
            // spinners and reason as they are.
            delayAutoCompleteTextView.setText("");
            tblLayoutParent.setVisibility(View.GONE);
            strStudentCode = "";
            StudentID = 0;
        }
    }

    private void setDateFrom() {
        // The picker opens on today's date. DatePicker months are 0-based, so one is added.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            // Days and months are not zero-padded; for example, day 5 with monthOfYear 2 and year
            // Y gives "5-3-Y". The dd-MM-yyyy parser in validate still reads this.
            String selectedDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
            edtDateFrom.setText(selectedDate);
            edtDateFrom.clearFocus();
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private void setDateTo() {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {

            // Same format as the From date, but the separator comes from the hyphen string
            // resource. validate and parseDateToMmDdYyyy parse with the pattern dd-MM-yyyy.
            String selectedDate =
                    dayOfMonth + getString(R.string.hyphen) + (monthOfYear + 1) +
                            getString(R.string.hyphen) + year;
            edtDateTo.setText(selectedDate);
            edtDateTo.clearFocus();

        }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    /**
     * Collects one line per failed rule, each ending in a newline. An empty result means the form
     * is valid. An unexpected exception stops the checks and returns the messages gathered so far.
     */
    private String validate() {
        String validateMsg = "";
        try {
            if (edtReason.getText().length() < 1)
                validateMsg = "Enter reason for leave\n";
            else
                validateMsg = "";
            if (edtDateFrom.getText().toString().equals("") || edtDateTo.getText().toString().equals(""))
                validateMsg += "Select date from and to\n";
            else {
                String patternDMY = "dd-MM-yyyy";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(patternDMY, Locale.US);
                try {
                    Date dateFrom = simpleDateFormat.parse(edtDateFrom.getText().toString());
                    Date dateTo = simpleDateFormat.parse(edtDateTo.getText().toString());
                    // Equal From and To dates pass. Only a To date before the From date adds the
                    // message.
                    if (!(dateTo.equals(dateFrom) || dateTo.after(dateFrom)))
                        validateMsg += "From date should be less than To date\n";
                } catch (ParseException e) {
                    validateMsg += "Enter dates as dd-MM-yyyy\n";
                }

            }
            if (spinnerLeaveType.getSelectedItemPosition() == 0)
                validateMsg += "Select Leave Type\n";
            if (StudentID == 0)
                validateMsg += "Select student\n";
            // Fails both when only the placeholder is bound and when the placeholder is the
            // current selection.
            if (spinnerBatch.getCount() <= 1 || spinnerBatch.getSelectedItemPosition() == 0)
                validateMsg += "Batch Student Empty. \n";
            if (listViewLeave.getCount() == 0)
                validateMsg += "Periods Student Is Empty \n";
            // In single-period mode, at least one row must still carry status '1'.
            if (!chkPeriod.isChecked()) {
                boolean flag = false;
                for (int i = 0; i < listViewLeave.getCount(); i++) {
                    AttendanceStatus studentAttendance = ((AttendanceStatus) listViewLeave.getAdapter().getItem(i));
                    if ((studentAttendance.getStudentStatus() == '1')) {
                        flag = true;
                        break;
                    }
                }
                if (!flag)
                    validateMsg += "Select at least one period from list.\n";
            }
        } catch (Exception ignored) {
        }
        return validateMsg;
    }

    private void StudentPostData(String inputJSON) {
        // Request code 3 routes the reply to the save branch of asyncResponse.
        AsyncRequest postRequest = new AsyncRequest(this, "POST", inputJSON, "Saving Leave", 3);
        postRequest.execute("attendance/saveleave");
    }

    /**
     * Builds {"LeaveType":n,"Leave":{StudentID, PeriodIDs, DateFrom, DateTo, Reason,
     * SessEduCntrAllotID}}. Any exception is swallowed and the partly filled object is returned.
     */
    private JSONObject createLeaveDetailJSON() {
        JSONObject dataJSON = new JSONObject();
        try {
            JSONObject PeriodIDs = new JSONObject();

            // Each ticked row adds its id as a key with an empty value; rows with ids 4 and 7 give
            // {"4":"","7":""}. The id is the subject id stored by bindPeriodListView. In
            // all-periods mode, a single empty key is sent instead.
            if (!chkPeriod.isChecked()) {
                for (int i = 0; i < listViewLeave.getCount(); i++) {
                    if ((((AttendanceStatus) listViewLeave.getAdapter().getItem(i)).getStudentStatus() == '1')) {
                        PeriodIDs.accumulate(String.valueOf(((AttendanceStatus) listViewLeave.getAdapter().getItem(i)).getStudentID()), "");
                    }
                }
            } else
                PeriodIDs.accumulate("", "");

            dataJSON.accumulate("LeaveType", this.LeaveType);
            JSONObject leave = new JSONObject();
            leave.accumulate("StudentID", StudentID);
            leave.accumulate("PeriodIDs", PeriodIDs);
            // Dates go to the server as MM/dd/yyyy, converted from the dd-MM-yyyy field text.
            leave.accumulate("DateFrom", parseDateToMmDdYyyy(edtDateFrom.getText().toString()));
            leave.accumulate("DateTo", parseDateToMmDdYyyy(edtDateTo.getText().toString()));
            leave.accumulate("Reason", edtReason.getText().toString());
            leave.accumulate("SessEduCntrAllotID", this.SessEduCntrAllotID);
            dataJSON.accumulate("Leave", leave);
        } catch (Exception ignored) {
        }
        return dataJSON;
    }

    private void alertScrollView(String msg) {
        // Shows the validation messages in a dialog. OK only dismisses it, leaving the form
        // untouched.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage(msg)
                .setTitle("Please fill the following")
                .setPositiveButton("OK", (dialog, id) -> dialog.cancel());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Converts, for example, "5-3-Y" to "03/05/Y". Returns null when the text does not parse.
     */
    private String parseDateToMmDdYyyy(String time) {
        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "MM/dd/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);
        Date date;
        String str = null;
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (Exception ignored) {
        }
        return str;
    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        // A null reply is ignored for every request code. Code 1 is the detail reply, 2 is the
        // period list and 3 is the save result.
        if (response != null)
            switch (requestCode) {
                case 1:
                    tblLayoutParent.setVisibility(View.VISIBLE);
                    studentDetail(response);
                    break;
                case 2:
                    bindPeriodListView(response);
                    break;
                case 3:
                    // Success is detected by a substring match on the reply body. The form is
                    // reset and the table hidden, but StudentID and strStudentCode are kept.
                    if (response.contains("Leave marked sucessfully.")) {
                        Toast.makeText(getApplicationContext(), "Leave marked Successfully.", Toast.LENGTH_LONG).show();
                        resetWidget();
                        tblLayoutParent.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getApplicationContext(), "Leave marked failed.", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
    }

    private void studentDetail(String response) {
        try {
            // The trimmed reply is compared, ignoring case, with one fixed error body. Anything
            // else is treated as data.
            if (!response.trim().equalsIgnoreCase("{\"Message\":\"Error has ben occured\"}")) {
                // strip time-of-day parts (HH:mm:ss) from the response
                String regex = "(?:[01]\\d|2[0123]):(?:[012345]\\d):(?:[012345]\\d)";
                final String REPLACEMENT = "";
                String str = response.replaceAll(regex, REPLACEMENT);
                // The reply is a JSON array: index 0 holds the leave types, index 1 the info
                // object and index 2 the batches. Any parse failure is silently dropped.
                JSONArray jsonObject = new JSONArray(str);
                spinnerJsonLeaveBatchInfoBinder(jsonObject.getJSONArray(0), jsonObject.getJSONArray(2), jsonObject.getJSONObject(1));
            } else
                Toast.makeText(this, "No data found", Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Each entry becomes a row named by _SubjectName and keyed by _SubjectID. Every row starts at
     * '1', matching the all-periods default of the checkbox. A parse failure disables the
     * checkbox.
     */
    private void bindPeriodListView(String response) {
        try {
            List<AttendanceStatus> periods = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AttendanceStatus attendanceStatus = new AttendanceStatus();
                attendanceStatus.setStudentName(jsonObject.getString("_SubjectName"));
                attendanceStatus.setStudentID(jsonObject.getInt("_SubjectID"));
                attendanceStatus.setStudentStatus('1');
                periods.add(attendanceStatus);
            }
            adapter = new LeavePeriodListAdapter(this, periods);
            listViewLeave.setAdapter(adapter);
            //disableChkBox
            if (listViewLeave.getCount() == 0)
                chkPeriod.setEnabled(false);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "No records for period", Toast.LENGTH_LONG).show();
            chkPeriod.setEnabled(false);
        }
    }

    /**
     * Same reset as Clear, except the search text and the person's id and code are kept.
     */
    private void resetWidget() {
        edtDateTo.setText("");
        edtDateFrom.setText("");
        spinnerBatch.setSelection(0);
        spinnerLeaveType.setSelection(0);
        edtReason.setText("");
        if (listViewLeave.getCount() > 0) {
            listViewChecked("1");
            chkPeriod.setChecked(true);
        }
        txtCourseName.setText("");
        txtStudentName.setText("");
        txtSemester.setText("");
        txtSessionName.setText("");
    }

    /**
     * Rows show "n. name", numbered from 1. The checkbox mirrors the row status, and a click
     * writes '1' or '0' back onto the shared item object, which validate and createLeaveDetailJSON
     * then read.
     */
    class LeavePeriodListAdapter extends ArrayAdapter<AttendanceStatus> {
        private final Context context;

        LeavePeriodListAdapter(Context context, List<AttendanceStatus> rowItems) {
            super(context, R.layout.emp_attendance_leave_period, rowItems);
            this.context = context;
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

            final AttendanceStatus attendanceStatus = getItem(position);

            final ViewHolder viewHolder;

            // A recycled view reuses its cached holder instead of looking up the child views
            // again.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.emp_attendance_leave_period, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.textViewPeriod = convertView.findViewById(R.id.textViewPeriod);
                viewHolder.buttonDelete = convertView.findViewById(R.id.buttonDelete);
                viewHolder.checkBox = convertView.findViewById(R.id.checkBox);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (attendanceStatus != null) {
                // The delete button is hidden on every row of this screen.
                viewHolder.buttonDelete.setVisibility(View.GONE);
                viewHolder.textViewPeriod.setText(String.format(Locale.UK, "%d. %s", position + 1, attendanceStatus.getStudentName()));
                if (attendanceStatus.getStudentStatus() == '1') {
                    viewHolder.checkBox.setChecked(true);
                } else if (attendanceStatus.getStudentStatus() == '0') {
                    viewHolder.checkBox.setChecked(false);
                }
                // The listener is set again on each bind, so a recycled view writes to the item of
                // its current position.
                viewHolder.checkBox.setOnClickListener(v -> {
                    if (viewHolder.checkBox.isChecked()) {
                        attendanceStatus.setStudentStatus('1');
                    } else {
                        attendanceStatus.setStudentStatus('0');
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches one row's child views in the row's tag.
         */
        class ViewHolder {
            TextView textViewPeriod;
            AppCompatButton buttonDelete;
            CheckBox checkBox;
        }
    }
}
