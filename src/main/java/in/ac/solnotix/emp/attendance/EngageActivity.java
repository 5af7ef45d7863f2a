/*
 * Shows the student attendance sheet for one engaged period and lets the user mark, review and
 * submit it. onCreate reads the period IDs, date and timing from the intent. RefreshList then
 * fetches the sheet with request code 1, and asyncResponse sends that reply to bindListView, which
 * fills attendanceStatusArrayList and picks the menu mode. The menuShow field ("Save", "Edit" or
 * "Update") is state shared with onCreateOptionsMenu, which reads it on every
 * invalidateOptionsMenu to choose the visible actions and whether the bulk-status spinner is
 * usable. Saving shows a summary dialog and then posts the encoded statuses with request code 2; a
 * successful reply fetches the sheet again.
 */
package in.ac.solnotix.emp.attendance;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * asyncResponse tells the two network calls apart by requestCode: 1 for the sheet fetch and 2 for
 * the save.
 */
public class EngageActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {
    private ListView listView;

    private AttendanceStatusAdapter adapter;

    private ArrayList<AttendanceStatus> attendanceStatusArrayList;

    private TextView textViewTime, textViewDate;

    /**
     * Both IDs come from the intent and may be empty. RefreshList sends "0" in place of an empty
     * one, but the save payload sends them as received.
     */
    private String AttendancePeriodDayScheduledTimingID;
    private String CasualPeriodAllotID;
    /**
     * Holds the intent's MM/dd/yyyy date until the end of onCreate, then is rewritten to
     * MM-dd-yyyy so its slashes do not split the URL path; the save payload uses that converted
     * form too.
     */
    private String strDate;
    /**
     * Starts as "Save", so the first menu shows Save before the fetch reply arrives. bindListView
     * then sets "Save" or "Edit", and the Edit and Cross items switch between "Edit" and "Update".
     */
    private String menuShow = "Save";

    private Spinner spinnerCheckAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engage);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // An empty adapter is attached first so the list exists before the fetch reply;
        // bindListView later replaces both the list and the adapter.
        listView = findViewById(R.id.listView);
        attendanceStatusArrayList = new ArrayList<>();
        adapter = new AttendanceStatusAdapter(EngageActivity.this, attendanceStatusArrayList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        textViewTime = findViewById(R.id.textViewTime);
        textViewDate = findViewById(R.id.textViewDate);
        TextView txtTitle = findViewById(R.id.txtTitle);
        spinnerCheckAll = findViewById(R.id.spinnerSelection);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            txtTitle.setText(bundle.getString("BatchName") + " " + bundle.getString("SubjectName"));
            String timeFromToActual = bundle.getString("EngageTiming", "");
            String timeFromTo = bundle.getString("TimeValue");

            AttendancePeriodDayScheduledTimingID = bundle.getString("AttendancePeriodDayScheduledTimingID", "");
            CasualPeriodAllotID = bundle.getString("CasualPeriodAllotID", "");
            strDate = bundle.getString("Date");
            // The date is displayed before its conversion further down, because BindDate parses
            // the MM/dd/yyyy form.
            BindDate(strDate);
            // Prefers the formatted EngageTiming sent by EngageAdapter. If it is empty or "-", the
            // TimeValue extra is shown instead; for example, EngageTiming "" shows TimeValue.
            timeFromToActual = !timeFromToActual.equals("") && !timeFromToActual.equals("-") ? timeFromToActual : timeFromTo;
            BindTime(timeFromToActual);
        }

        // Positions 0 to 2 of this list match the switch below: 1 marks every row present, 2 marks
        // every row absent, and 0 changes nothing.
        ArrayList<SpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems.add(new SpinnerItem(0, "- Select Status -"));
        spinnerItems.add(new SpinnerItem(1, "All Present"));
        spinnerItems.add(new SpinnerItem(2, "All Absent"));
        SpinnerAdapter sp = new SpinnerAdapter(EngageActivity.this, spinnerItems);
        spinnerCheckAll.setAdapter(sp);

        spinnerCheckAll.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Nothing happens while the list is empty. Position 0, which onCreateOptionsMenu
                // selects on every menu rebuild, falls through the switch and changes no status.
                if (listView.getCount() > 0) {
                    switch (position) {
                        case 1:
                            updateStudentAttendance('P');
                            break;
                        case 2:
                            updateStudentAttendance('A');
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Converted only after BindDate has used the MM/dd/yyyy form; RefreshList and the save
        // payload both use this dash form.
        strDate = AppUtility.convertDate(strDate, "MM/dd/yyyy", "MM-dd-yyyy");
        RefreshList();
    }

    private void BindDate(String strDate) {
        textViewDate.setText(AppUtility.convertDate(strDate, "MM/dd/yyyy", "dd MMM yyyy"));
    }

    private void BindTime(String timeFromTo) {
        textViewTime.setText(timeFromTo);
    }

    private void studentAttendanceList(String urlString) {
        // Request code 1 makes asyncResponse pass the reply to bindListView.
        new AsyncRequest(EngageActivity.this, "GET", null, "Fetching data", 1).execute(urlString);
    }

    /**
     * Overwrites every row's status with 'P' or 'A', including rows the server had already filled,
     * then attaches a new adapter over the same list so every row redraws.
     */
    private void updateStudentAttendance(char action) {
        if (attendanceStatusArrayList.size() > 0) {
            for (int i = 0; i < attendanceStatusArrayList.size(); i++) {
                attendanceStatusArrayList.get(i).setStudentStatus(action);
            }

            AttendanceStatusAdapter adp = new AttendanceStatusAdapter(EngageActivity.this, attendanceStatusArrayList);
            listView.setAdapter(adp);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // All four items are hidden first, and menuShow then shows the ones for its mode. "Save"
        // shows Save, "Edit" shows only Edit and disables the spinner, and "Update" shows Save and
        // Cross. Any other value leaves every item hidden, and each known mode resets the spinner
        // to position 0.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        MenuItem cross = menu.findItem(R.id.itemCross);
        MenuItem edit = menu.findItem(R.id.itemEdit);
        MenuItem save = menu.findItem(R.id.itemSave);
        MenuItem view = menu.findItem(R.id.itemView);
        edit.setVisible(false);
        save.setVisible(false);
        view.setVisible(false);
        cross.setVisible(false);
        switch (menuShow) {
            case "Save":
                save.setVisible(true);
                spinnerCheckAll.setSelection(0);
                spinnerCheckAll.setEnabled(true);
                break;
            case "Edit":
                edit.setVisible(true);
                spinnerCheckAll.setSelection(0);
                spinnerCheckAll.setEnabled(false);
                break;
            case "Update":
                save.setVisible(true);
                cross.setVisible(true);
                spinnerCheckAll.setSelection(0);
                spinnerCheckAll.setEnabled(true);
                break;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Edit unlocks the rows and moves to "Update"; Cross locks them again and returns to
        // "Edit"; both rebuild the menu. Save opens the summary dialog without changing menuShow,
        // so the payload's Save flag is true only when the sheet came back with no recorded
        // statuses.
        switch (item.getItemId()) {
            case R.id.itemEdit:
                UpdateEnable(true);
                menuShow = "Update";
                invalidateOptionsMenu();
                break;
            case R.id.itemCross:
                UpdateEnable(false);
                menuShow = "Edit";
                invalidateOptionsMenu();
                break;
            case R.id.itemSave:
                AttendanceStatusDataInsert();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets every row's enable flag and attaches a fresh adapter over the same list so the rows
     * redraw; an empty list is left as it is.
     */
    private void UpdateEnable(boolean isEnable) {
        if (attendanceStatusArrayList.size() > 0) {
            for (int i = 0; i < attendanceStatusArrayList.size(); i++) {
                attendanceStatusArrayList.get(i).setEnable(isEnable);
            }

            AttendanceStatusAdapter adp = new AttendanceStatusAdapter(EngageActivity.this, attendanceStatusArrayList);
            listView.setAdapter(adp);
        }
    }

    /**
     * Counts statuses from the adapter currently on the list, so marks made in the rows or through
     * the spinner are included; rows still 'N' fall into neither count.
     */
    private void AttendanceStatusDataInsert() {
        try {
            int present = 0, absent = 0;
            for (int i = 0; i < listView.getCount(); i++) {
                AttendanceStatus attendanceStatus = (AttendanceStatus) listView.getAdapter().getItem(i);
                switch (attendanceStatus.getStudentStatus()) {
                    case 'A':
                        absent = absent + 1;
                        break;
                    case 'P':
                        present = present + 1;
                        break;
                    default:
                        break;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(EngageActivity.this);
            builder.setTitle("Attendance Summary");
            // With no present rows the dialog only warns and offers no way to save; for example, 3
            // absent and 0 present blocks saving.
            if (present == 0) {
                builder.setMessage("Please mark at least one attendance present");
                builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
            } else {
                // Total counts only 'P' and 'A' rows. For example, 10 rows with 6 P, 3 A and 1 N
                // show Total - 9, and that N row then stops the save in the OK handler.
                int total = present + absent;
                builder.setMessage("Total - " + total + "\n" + "Present - " + present + "\n" + "Absent - " + absent);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                builder.setPositiveButton("OK", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        StringBuilder data = new StringBuilder();
                        for (int j = 0; j < listView.getCount(); j++) {
                            AttendanceStatus attendanceStatus = (AttendanceStatus) listView.getAdapter().getItem(j);
                            // Any row still 'N' shows a toast with its student code and returns
                            // before anything is posted.
                            if (attendanceStatus.getStudentStatus() == 'N') {
                                Toast.makeText(EngageActivity.this, "Attendance Not feed for " + attendanceStatus.getStudentCode(), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Rows with an existing attendance ID are encoded as
                            // status|attendanceID and new rows as studentID|status, each followed
                            // by a comma. For example, existing row 12 marked A gives "A|12," and
                            // new student 40 marked P gives "40|P,".
                            if (attendanceStatus.getStudentAttendanceID() > 0) {
                                data.append(attendanceStatus.getStudentStatus()).append("|").append(attendanceStatus.getStudentAttendanceID()).append(",");
                            } else {
                                data.append(attendanceStatus.getStudentID()).append("|").append(attendanceStatus.getStudentStatus()).append(",");
                            }
                        }
                        // Each key is added once to a fresh object, so accumulate stores a single
                        // value per key, the same as put would.
                        jsonObject.accumulate("AttendancePeriodDayScheduledTimingID", AttendancePeriodDayScheduledTimingID);
                        jsonObject.accumulate("CasualPeriodAllotID", CasualPeriodAllotID);
                        jsonObject.accumulate("AttendanceDate", strDate);
                        jsonObject.accumulate("Save", menuShow.equals("Save"));
                        jsonObject.accumulate("AllotData", data.toString());
                        studentPostAttendance(jsonObject.toString());
                    } catch (Exception ignored) {
                    }
                });
            }
            builder.show();
        } catch (Exception ignored) {
        }
    }

    private void studentPostAttendance(String data) {
        try {
            // Request code 2 sends the server's reply to the save branch of asyncResponse.
            new AsyncRequest(EngageActivity.this, "POST", data, "Saving Attendance", 2).execute("attendance/engage/save");
        } catch (Exception ignored) {
        }
    }

    @Override
    public void asyncResponse(String output, int requestCode) {
        // After a successful save the sheet is fetched again, which rebuilds the rows from the
        // server and resets menuShow. A failed save only shows the message, and a malformed reply
        // is only printed.
        switch (requestCode) {
            case 1:
                bindListView(output);
                break;
            case 2:
                try {
                    JSONObject jsObject = new JSONObject(output);
                    if (jsObject.getBoolean("status")) {
                        Toast.makeText(getApplicationContext(), jsObject.getString("message"), Toast.LENGTH_LONG).show();
                        RefreshList();
                    } else {
                        Toast.makeText(getApplicationContext(), jsObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void RefreshList() {
        // An empty ID becomes "0" so every path segment is present; for example, an empty timing
        // ID and allot ID "7" give attendance/engage/sheet/0/<date>/7.
        String timingID = AttendancePeriodDayScheduledTimingID.equals("") ? "0" : AttendancePeriodDayScheduledTimingID;
        String allotID = CasualPeriodAllotID.equals("") ? "0" : CasualPeriodAllotID;
        String fetchUrl = "attendance/engage/sheet" + "/" + timingID +
                "/" + strDate + "/" + allotID;
        studentAttendanceList(fetchUrl);
    }

    /**
     * Builds a new list from the reply's data array. Any parse error is swallowed and leaves the
     * earlier rows and menu as they were; a false status only shows the message.
     */
    private void bindListView(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("status")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // The field is replaced rather than cleared, so later calls to
                // updateStudentAttendance, UpdateEnable and the save encoding all work on this new
                // list.
                attendanceStatusArrayList = new ArrayList<>();
                boolean IsCheck = false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    AttendanceStatus attendanceStatus = new AttendanceStatus();

                    JSONObject job = jsonArray.getJSONObject(i);
                    // Name, StudentCode and StudentID are read with getString, so a row without
                    // any of these keys throws and abandons the whole bind. An empty value keeps
                    // AttendanceStatus's own default.
                    if (!job.getString("Name").equals("")) {
                        attendanceStatus.setStudentName(job.getString("Name"));
                    }
                    if (!job.getString("StudentCode").equals("")) {
                        attendanceStatus.setStudentCode(job.getString("StudentCode"));
                    }
                    if (!job.getString("StudentID").equals("")) {
                        attendanceStatus.setStudentID(job.getInt("StudentID"));
                    }
                    if (job.has("AttendanceSheetNo")) {
                        // The sheet number is skipped when it is blank or the literal text "null".
                        if (!job.getString("AttendanceSheetNo").trim().equals("") && !job.getString("AttendanceSheetNo").trim().equals("null")) {
                            attendanceStatus.setAttendanceSheetNo(job.getInt("AttendanceSheetNo"));
                        }
                    }
                    if (job.has("EngageStudentAttendanceID")) {
                        // A JSON null is compared with JSONObject.NULL. The ID is read as a string
                        // and then parsed, so both a number and a quoted number are accepted.
                        if (!job.get("EngageStudentAttendanceID").equals(JSONObject.NULL)) {
                            attendanceStatus.setStudentAttendanceID(Integer.parseInt(job.getString("EngageStudentAttendanceID")));
                        }
                    }

                    attendanceStatus.setEnable(true);
                    // A recorded status keeps only its first character (a value "A" gives 'A') and
                    // locks the row. A missing or null status gives 'N' and leaves the row
                    // editable.
                    if (job.has("Status")) {
                        if (!job.get("Status").equals(JSONObject.NULL)) {
                            attendanceStatus.setStudentStatus((job.get("Status").toString()).charAt(0));
                            attendanceStatus.setEnable(false);
                            IsCheck = true;
                        } else {
                            attendanceStatus.setStudentStatus('N');
                            attendanceStatus.setEnable(true);
                        }
                    } else {
                        attendanceStatus.setStudentStatus('N');
                        attendanceStatus.setEnable(true);
                    }

                    attendanceStatusArrayList.add(attendanceStatus);
                }

                // One locked row is enough to put the screen in Edit mode; only a sheet with no
                // recorded statuses stays in Save mode.
                if (IsCheck) {
                    menuShow = "Edit";
                } else {
                    menuShow = "Save";
                }
                adapter = new AttendanceStatusAdapter(EngageActivity.this, attendanceStatusArrayList);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Rebuilds the menu so the new menuShow takes effect.
                invalidateOptionsMenu();
            } else {
                Toast.makeText(EngageActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
