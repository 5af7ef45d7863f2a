/*
 * A form in which an employee asks for a late-coming and/or early-leaving correction for one past
 * date. On creation it fetches the office time slot (code 1) and shows it, or hides the send
 * buttons if no slot is set. Picking a date fetches that day's recorded check-in and check-out
 * times (code 2) into the time fields of the ticked boxes, and the time pickers let the user enter
 * those times by hand. Send checks the form and posts the entry (code 4). asyncResponse handles
 * all three replies by their request code.
 */
package in.ac.solnotix.emp.attendance.correction;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LateComingFragment extends Fragment implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {
    private LinearLayout linearLayoutLateComing, linearLayoutEarlyLeaving;
    private CheckBox chklatecome, chkearlyliving;
    private EditText txtdate, txtlatecomingtime, txtearlyleavingtime, txtreason, txtpermission;
    private TextView tvapprovedtiming;
    private Button btnSendRequest, btnclose;
    /**
     * Login code without its first character; sent as EmpCode when a day's times are fetched.
     */
    private String EmployeeCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        EmployeeCode = (new SqLite(getActivity())).getPerson().getLoginCode().substring(1);
        // Request code 1 loads the office timing. Its reply fills tvapprovedtiming, whose text is
        // later sent as ApprovedTime.
        AsyncRequest mAuth = new AsyncRequest(this, getActivity(), "GET", null, "Loading", 1);
        mAuth.execute("attendance/correcction/employee/detail");
    }

    /**
     * Resets only the entered text. The checkboxes, the shown sections and the approved timing are
     * left as they are.
     */
    private void Clear() {
        txtdate.setText("");
        txtlatecomingtime.setText("");
        txtearlyleavingtime.setText("");
        txtpermission.setText("");
        txtreason.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_late_coming, container, false);
        txtdate = view.findViewById(R.id.txtcorrectiondate);
        txtdate.setOnClickListener(this);
        linearLayoutLateComing = view.findViewById(R.id.linearLayoutLateComing);
        linearLayoutEarlyLeaving = view.findViewById(R.id.linearLayoutEarlyLeaving);
        // Each time section stays hidden until its checkbox is ticked.
        linearLayoutLateComing.setVisibility(View.GONE);
        linearLayoutEarlyLeaving.setVisibility(View.GONE);
        txtlatecomingtime = view.findViewById(R.id.txtlatecomingtimepicker);
        txtlatecomingtime.setOnClickListener(this);
        txtearlyleavingtime = view.findViewById(R.id.txtearlyleavingtime);
        txtearlyleavingtime.setOnClickListener(this);
        tvapprovedtiming = view.findViewById(R.id.tvapprovedtiming);

        txtreason = view.findViewById(R.id.txtreason);
        txtpermission = view.findViewById(R.id.txtpermission);

        chklatecome = view.findViewById(R.id.chklatecome);
        // Ticking a box clears the date, so the user must pick it again, which fetches that day's
        // times and fills the newly shown field. Unticking only hides the section and keeps its
        // time.
        chklatecome.setOnClickListener(v -> {
            if (((CheckBox) v).isChecked()) {
                linearLayoutLateComing.setVisibility(View.VISIBLE);
                txtdate.setText("");
            } else {
                linearLayoutLateComing.setVisibility(View.GONE);
            }
        });

        chkearlyliving = view.findViewById(R.id.chkearlyliving);
        chkearlyliving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    linearLayoutEarlyLeaving.setVisibility(View.VISIBLE);
                    txtdate.setText("");
                } else {
                    linearLayoutEarlyLeaving.setVisibility(View.GONE);
                }
            }
        });

        btnclose = view.findViewById(R.id.btncloselatecoming);
        btnclose.setOnClickListener(v -> Clear());

        btnSendRequest = view.findViewById(R.id.btnlatecomingsend);
        btnSendRequest.setOnClickListener(v -> {
            try {
                // Checks in order: at least one box ticked, a date, the time for each ticked box,
                // and a reason. The first check that fails shows a toast and stops. The permission
                // text is optional.
                if (!chklatecome.isChecked() && !chkearlyliving.isChecked()) {
                    Toast.makeText(getActivity(), "Please Select at Least one Checkbox", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txtdate.getText().toString())) {
                    Toast.makeText(getActivity(), "Please Enter Date", Toast.LENGTH_SHORT).show();
                    return;
                } else if (chklatecome.isChecked() && txtlatecomingtime.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Your In Time is Missing,use next TAB or May be you select wrong Checkbox", Toast.LENGTH_SHORT).show();
                    return;
                } else if (chkearlyliving.isChecked() && txtearlyleavingtime.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Your Out Time is Missing,use next TAB or May be you select wrong Checkbox", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(txtreason.getText().toString())) {
                    Toast.makeText(getActivity(), "Enter Valid Reason", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An unticked box sends an empty time, so a value left in its hidden field is not
                // sent.
                InsertLateEarlyAttendanceTime(tvapprovedtiming.getText().toString(), txtdate.getText().toString(),
                        chklatecome.isChecked() ? txtlatecomingtime.getText().toString() : "",
                        chkearlyliving.isChecked() ? txtearlyleavingtime.getText().toString() : "",
                        txtreason.getText().toString(), txtpermission.getText().toString());
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }


    private void GetEmployeeTime(String code, String date) {
        // Request code 2 asks for one day's recorded times. The picker's dd/MM/yyyy date is
        // converted to MM/dd/yyyy for the query.
        AsyncRequest mAuth = new AsyncRequest(this, getActivity(), "GET", null, "Loading", 2);
        mAuth.execute("attendance/correcction/employee/checkintime?EmpCode=" + code.trim() +
                "&BioMetricLogDate=" + AppUtility.convertDate(date, "dd/MM/yyyy", "MM/dd/yyyy"));
    }

    /**
     * Posts the entry as request code 4 with an empty Place and Mode 'I'. The date is converted to
     * MM/dd/yyyy, as in the lookup query. A JSON error is only printed, and then nothing is sent.
     */
    private void InsertLateEarlyAttendanceTime(String ApprovedTime, String RequestedDate, String ArrivalTime,
                                               String LeavingTIme, String Reason, String PermittedPersonName) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.accumulate("ApprovedTime", ApprovedTime);
            jsonObj.accumulate("RequestedDate", AppUtility.convertDate(RequestedDate, "dd/MM/yyyy", "MM/dd/yyyy"));
            jsonObj.accumulate("ArrivalTime", ArrivalTime);
            jsonObj.accumulate("LeavingTIme", LeavingTIme);
            jsonObj.accumulate("Reason", Reason);
            jsonObj.accumulate("PermittedPersonName", PermittedPersonName);
            jsonObj.accumulate("Place", "");
            jsonObj.accumulate("Mode", 'I');
            AsyncRequest mAuth = new AsyncRequest(this, getActivity(), "post", jsonObj.toString(), "Please wait...", 4);
            mAuth.execute("attendance/correcction/employee/LateEarlyAttendenceEntry");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The date field and both time fields all open their pickers through setDate.
        switch (id) {
            case R.id.txtcorrectiondate: {
                setDate(id, 0);
                break;
            }
            case R.id.txtlatecomingtimepicker: {
                setDate(id, 0);
                break;
            }
            case R.id.txtearlyleavingtime: {
                setDate(id, 0);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the picker that matches the clicked field, preset to the current date or time.
     */
    private void setDate(final int id, final int val) {
        Calendar mcurrentDate = Calendar.getInstance();
        if (id == R.id.txtcorrectiondate) {
            final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            @SuppressLint("SetTextI18n") DatePickerDialog mDatePicker = new DatePickerDialog(Objects.requireNonNull(getActivity()), (datepicker, selectedyear, selectedmonth, selectedday) -> {
                mcurrentDate.set(Calendar.YEAR, selectedyear);
                mcurrentDate.set(Calendar.MONTH, selectedmonth);
                mcurrentDate.set(Calendar.DAY_OF_MONTH, selectedday);
                // The chosen date is written as dd/MM/yyyy and used at once to fetch that day's
                // times.
                String selectedDate = format.format(mcurrentDate.getTime());
                ((TextView) Objects.requireNonNull(getView()).findViewById(id)).setText(selectedDate);
                GetEmployeeTime(EmployeeCode, selectedDate);
            }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH), mcurrentDate.get(Calendar.DAY_OF_MONTH));
            try {
                // Dates after now cannot be picked. If setting this limit or showing the picker
                // throws, the picker just does not appear.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                mDatePicker.show();
            } catch (Exception ignored) {
            }
        } else if (id == R.id.txtlatecomingtimepicker) {
            int hour = mcurrentDate.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentDate.get(Calendar.MINUTE);
            // A 24-hour picker whose hour and minute are joined without padding. For example, 14
            // and 5 give "14:5", which timeTo12 turns into "2:05 PM" for the field.
            TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), (timePicker, selectedHour, selectedMinute) -> ((TextView) Objects.requireNonNull(getView()).findViewById(id)).setText(timeTo12(selectedHour + ":" + selectedMinute)), hour, minute, true);
            mTimePicker.setTitle(getString(R.string.select_time));
            mTimePicker.show();
        } else if (id == R.id.txtearlyleavingtime) {
            int hour = mcurrentDate.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentDate.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker;
            mTimePicker = new TimePickerDialog(getActivity(), (timePicker, selectedHour, selectedMinute) -> ((TextView) Objects.requireNonNull(getView()).findViewById(id)).setText(timeTo12(selectedHour + ":" + selectedMinute)), hour, minute, true);
            mTimePicker.setTitle(getString(R.string.select_time));
            mTimePicker.show();
        }
    }

    private String timeTo12(String time) {
        // Parses an H:mm string and formats it as h:mm a with US AM/PM markers, for example "9:30"
        // gives "9:30 AM". Returns null when the text cannot be parsed.
        SimpleDateFormat _24HourSDF = new SimpleDateFormat("H:mm", Locale.US);
        SimpleDateFormat _12HourSDF = new SimpleDateFormat("h:mm a", Locale.US);
        try {
            Date _24HourDt = _24HourSDF.parse(time);
            System.out.println(_24HourDt);
            return _12HourSDF.format(_24HourDt);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public void asyncResponse(String result, int requestCode) {
        if (requestCode == 1) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                boolean status = jsonObj.getBoolean("status");
                if (status) {
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    // Only the first data row is read. Its StartSlot and EndSlot are reformatted
                    // from the pattern h:mmaa to hh:mm a and shown as "start To end".
                    JSONObject row = jsonArray.getJSONObject(0);
                    String StartSlot = row.getString("StartSlot");
                    String EndSlot = row.getString("EndSlot");
                    StartSlot = AppUtility.convertDate(StartSlot, "h:mmaa", "hh:mm a");
                    EndSlot = AppUtility.convertDate(EndSlot, "h:mmaa", "hh:mm a");
                    StartSlot = StartSlot + " To " + EndSlot;
                    tvapprovedtiming.setText(StartSlot);
                } else {
                    // With a false status, both buttons are hidden for the life of this view and a
                    // red notice takes the place of the timing. Parse errors are only printed and
                    // leave the buttons visible.
                    btnSendRequest.setVisibility(View.GONE);
                    btnclose.setVisibility(View.GONE);
                    tvapprovedtiming.setText("Sorry ! you Can't send request because your office timing is not set. Contact HR Department.");
                    tvapprovedtiming.setTextColor(Color.RED);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2) {
            // Times from an earlier date are cleared first, so a failed or empty reply leaves both
            // fields blank.
            txtlatecomingtime.setText("");
            txtearlyleavingtime.setText("");
            try {
                JSONObject jsonObj = new JSONObject(result);
                boolean status = jsonObj.getBoolean("status");
                if (status) {
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    JSONObject row;
                    row = jsonArray.getJSONObject(0);
                    // Only ticked boxes receive a time. org.json returns the text "null" for a
                    // JSON null, so both that and an empty value leave the field blank, and Send
                    // then rejects the form with the missing-time toast.
                    if (chklatecome.isChecked()) {
                        String checkInTime = row.getString("CheckInTime");
                        if (!checkInTime.equals("") && !checkInTime.equals("null"))
                            txtlatecomingtime.setText(checkInTime);
                        else
                            txtlatecomingtime.setText("");
                    }
                    if (chkearlyliving.isChecked()) {
                        String checkOutTime = row.getString("CheckOutTime");
                        if (!checkOutTime.equals("") && !checkOutTime.equals("null"))
                            txtearlyleavingtime.setText(checkOutTime);
                        else
                            txtearlyleavingtime.setText("");
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 4) {
            // A null result is ignored. On success both boxes are unticked and the fields are
            // cleared for the next request; otherwise the server's message is shown.
            if (result != null) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    boolean status = jsonObj.getBoolean("status");
                    if (status) {
                        if (chklatecome.isChecked())
                            chklatecome.setChecked(false);
                        if (chkearlyliving.isChecked())
                            chkearlyliving.setChecked(false);
                        Clear();
                        Toast.makeText(getActivity(), "Request for Late Coming Send Successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
