/*
 * Runs a one-screen form for an employee's missed-punch attendance correction request: the user
 * picks a date within the last week, arrival or departure, a time, a reason and a last-present
 * location, and the form is posted to the server. Location is a cascade in which choosing a block
 * loads its floors and choosing a floor loads that block's rooms. Every server call goes through
 * AsyncRequest with an integer tag, and all replies return to asyncResponse, which branches on
 * that tag. State shared between the listeners is the chosen BlockID and the EmployeeCode read
 * from the local database.
 */
package in.ac.solnotix.emp.attendance.correction;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.model.SpinnerItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThumbMissingFragment extends Fragment implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    private TextView tvapprovedtiming;
    private EditText txtdate, txtreason, editTextTime,txtPresence;
    private Button btnthumbmissingsend, btnclose;
    private Spinner spinnerFloor, spinnerBlock, spinnerRoom;
    private RadioGroup radioButtonGroupTime;
    private RadioButton rbarrivalTime, rbDepartureTime;
    /**
     * BlockID starts empty and is overwritten on every block selection. The room query reads it,
     * so the room list always follows the most recently selected block. timelatecoming holds the
     * last time picked in the time dialog, already in 12-hour form.
     */
    private String timeearlyleaving, timelatecoming, BlockID = "", EmployeeCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        SqLite db = new SqLite(getActivity());
        // Keeps the stored login code without its first character. For example, a code "A1234"
        // becomes "1234", which is later sent as EmpCode when looking up punch times.
        EmployeeCode = db.getPerson().getLoginCode().substring(1);

        // Tag 1 loads the employee's approved office timing. Its reply either shows the timing or
        // hides the send and close buttons.
        AsyncRequest GetEmpLeaveApprovedTime =
                new AsyncRequest(this, this.getActivity(), "GET",
                        null, "Loading", 1);
        GetEmpLeaveApprovedTime.execute(new String[]{"attendance/correcction/employee/detail"});


        // Tag 4 loads the block list that seeds the location cascade.
        AsyncRequest getspinnerBlockBinder =
                new AsyncRequest(this, this.getActivity(), "GET",
                        null, "Loading", 4);
        getspinnerBlockBinder.execute(new String[]{"attendance/block"});
    }
    /**
     * Resets the form after a successful submit or on close. Spinners go back to position 0, which
     * each binder fills with a placeholder whose key is "0", so the send check rejects the block
     * until a real one is chosen.
     */
    private void Clear(){
        txtdate.setText("");
        txtPresence.setText("");
        editTextTime.setText("");
        txtreason.setText("");
        spinnerBlock.setSelection(0);
        spinnerRoom.setSelection(0);
        spinnerFloor.setSelection(0);
        radioButtonGroupTime.clearCheck();
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_thumb_missing, container, false);
        tvapprovedtiming = (TextView) v.findViewById(R.id.txtvwapptime);
        txtreason = (EditText) v.findViewById(R.id.txtreason);
        txtPresence = (EditText) v.findViewById(R.id.txtPresence);
        txtdate = (EditText) v.findViewById(R.id.txtdate);
        txtdate.setOnClickListener(this);
        editTextTime = (EditText) v.findViewById(R.id.editTextTime);
        editTextTime.setOnClickListener(this);
        spinnerBlock = (Spinner) v.findViewById(R.id.spinnerBlock);
        spinnerBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerBlock.setSelection(position);
                SpinnerItem item = (SpinnerItem) spinnerBlock.getSelectedItem();
                BlockID = item.getStringKey();
                String url = "attendance/floor?BlockID=" + BlockID;
                AsyncRequest getspinnerBlockBinder =
                        new AsyncRequest(ThumbMissingFragment.this, getActivity(), "GET", null, "Loading", 5);
                getspinnerBlockBinder.execute(new String[]{url});

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerFloor = (Spinner) v.findViewById(R.id.spinnerFloor);
        spinnerFloor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerFloor.setSelection(position);
                SpinnerItem item1 = (SpinnerItem) spinnerFloor.getSelectedItem();
                String FloorID = item1.getStringKey();
                // Combines the floor key with the BlockID saved by the block listener. This
                // request passes null where the others pass a loading message.
                String url2 = "attendance/room?BlockID=" + BlockID + "&FloorID=" + FloorID;
                AsyncRequest getspinnerRoomBinder =
                        new AsyncRequest(ThumbMissingFragment.this, getActivity(), "GET", null, null, 6);
                getspinnerRoomBinder.execute(new String[]{url2});
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerRoom = (Spinner) v.findViewById(R.id.spinnerRoom);
        spinnerRoom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerRoom.setSelection(position);
                SpinnerItem itemRoom = (SpinnerItem) spinnerRoom.getSelectedItem();
                // "Other" is the extra entry that spinnerRoomBinder appends after the real rooms.
                // Choosing it reveals the free-text presence field that the send handler then
                // requires.
                if(itemRoom.getValue().equals("Other"))
                {
                    txtPresence.setVisibility(View.VISIBLE);
                }
                else txtPresence.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        radioButtonGroupTime = v.findViewById(R.id.radioButtonGroupTime);
        rbarrivalTime = v.findViewById(R.id.rbArrival);
        // Each radio button, when checked, fetches the recorded punch for the chosen date. Both
        // buttons call the same lookup, and the tag 3 reply decides between the check-in and
        // check-out field by which button is checked.
        rbarrivalTime.setOnClickListener(v1 -> {
            if (((RadioButton) v1).isChecked()) {
                GetEmployeeTime(EmployeeCode, txtdate.getText().toString());
            }
        });
        rbDepartureTime = v.findViewById(R.id.rbDeparture);
        rbDepartureTime.setOnClickListener(v12 -> {
            if (((RadioButton) v12).isChecked()) {
                GetEmployeeTime(EmployeeCode, txtdate.getText().toString());
            }
        });
        btnclose = (Button) v.findViewById(R.id.btnclose);
        btnclose.setOnClickListener(v13 -> {
            Clear();
        });

        btnthumbmissingsend = (Button) v.findViewById(R.id.btnthumbmissingsend);
        // Validation runs in this order: date, block, room "Other" text, in/out choice, reason,
        // time. The first failing step shows a toast and nothing is sent. The place string is
        // built from the selected entries separated by spaces. For example, block "A", floor
        // "First", room "Other" and presence "Lab" give "A First Other Lab".
        btnthumbmissingsend.setOnClickListener(v14 -> {
            try {

                if (!TextUtils.isEmpty(txtdate.getText().toString())) {
                    // A block key of 0 means the placeholder or the no-data entry is selected. A
                    // non-numeric key throws and is reported by the catch below.
                    if (Integer.parseInt(((SpinnerItem) spinnerBlock.getSelectedItem()).getStringKey()) > 0) {
                        String place = "";
                        SpinnerItem itemBlock, itemFloor, itemRoom;
                        itemBlock = (SpinnerItem) spinnerBlock.getSelectedItem();
                        place = itemBlock.getValue();
                        itemFloor = (SpinnerItem) spinnerFloor.getSelectedItem();
                        // Floor and room are optional. They are appended only when the selected
                        // entry is not a placeholder with key "0".
                        if (itemFloor.getValue() != null && !"0".equals(itemFloor.getStringKey())) {
                            place += " " + itemFloor.getValue();
                        }
                        itemRoom = (SpinnerItem) spinnerRoom.getSelectedItem();
                        if (itemRoom.getValue() != null && !"0".equals(itemRoom.getStringKey())) {
                            // check other selected
                            if (itemRoom.getValue().equals("Other"))
                            {
                                if(TextUtils.isEmpty(txtPresence.getText().toString())){
                                    Toast.makeText(getActivity(), "Please Enter Last Present Location", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                place += " " + itemRoom.getValue() + " " + txtPresence.getText();
                            }
                            else  {
                                place +=" "+itemRoom.getValue();
                            }
                        }
                        // Sending continues only when one of the two time buttons is checked.
                        if (rbarrivalTime.isChecked() || rbDepartureTime.isChecked()) {
                        } else {
                            Toast.makeText(getActivity(), "Please Select In Time or Out Time", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!TextUtils.isEmpty(txtreason.getText().toString())) {
                            String arrival = "", leaving = "";
                            // The single time field fills whichever of arrival or leaving matches
                            // the checked button, and the other is sent as an empty string.
                            if (rbarrivalTime.isChecked()) {
                                arrival = editTextTime.getText().toString();
                            }
                            if (rbDepartureTime.isChecked()) {
                                leaving = editTextTime.getText().toString();
                            }
                            // The time can still be empty when the server had no recorded punch
                            // and the user did not pick one in the time dialog.
                            if (!TextUtils.isEmpty(arrival) || !TextUtils.isEmpty(leaving)) {
                                InsertLateEarlyAttendanceTime(txtdate.getText().toString(), arrival, leaving, txtreason.getText().toString(), place);
                            } else {
                                Toast.makeText(getActivity(), "Please Enter Valid Time", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please Enter Reason", Toast.LENGTH_SHORT).show();
                        }
                    } else
                        Toast.makeText(getActivity(), "Please Select Your Last Present Location", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Please Select Date", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception in the checks, such as a non-numeric spinner key, is shown to the
                // user as its message instead of ending the screen.
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        return v;
    }


    /**
     * Builds the block list with a key-"0" placeholder at position 0, then one entry per
     * InfraID/InfraName object. An empty array leaves only the placeholder. If an object fails to
     * parse, the entries added so far stay and " Not Data Found " is appended after them. For
     * example, a bad third object yields placeholder, two blocks, then the no-data entry.
     */
    private void spinnerBlockBinder(JSONArray data) {
        List<SpinnerItem> listItem = new ArrayList<>();
        try {
            if (data.length() > 0) {
                listItem.add(new SpinnerItem(String.valueOf(0), "Block "));
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    listItem.add(new SpinnerItem(String.valueOf(obj.getInt("InfraID")), obj.getString("InfraName")));
                }
            } else {
                listItem.add(new SpinnerItem(String.valueOf(0), "Block "));
            }
        } catch (Exception e) {
            listItem.add(new SpinnerItem(String.valueOf(0), " Not Data Found "));
        }
        SpinnerAdapter catadapter = new SpinnerAdapter(getActivity(), listItem);
        spinnerBlock.setAdapter(catadapter);
    }
    /**
     * Same rules as the block list, reading the same InfraID/InfraName keys, but with a "Floor"
     * placeholder.
     */
    private void spinnerFloorBinder(JSONArray data) {
        List<SpinnerItem> listItem = new ArrayList<>();
        try {
            if (data.length() > 0) {
                listItem.add(new SpinnerItem(String.valueOf(0), "Floor"));
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    listItem.add(new SpinnerItem(String.valueOf(obj.getInt("InfraID")), obj.getString("InfraName")));
                }
            } else {
                listItem.add(new SpinnerItem(String.valueOf(0), "Floor"));
            }
        } catch (Exception e) {
            listItem.add(new SpinnerItem(String.valueOf(0), " Not Data Found "));
        }
        SpinnerAdapter catadapter = new SpinnerAdapter(getActivity(), listItem);
        spinnerFloor.setAdapter(catadapter);
    }

    /**
     * Reads RoomID/RoomName and appends "Other" with key "101" only when at least one room came
     * back. Its non-zero key lets the send handler treat it as a chosen room.
     */
    private void spinnerRoomBinder(JSONArray data) {
        List<SpinnerItem> listItem = new ArrayList<>();
        try {
            if (data.length() > 0) {
                listItem.add(new SpinnerItem(String.valueOf(0), "Room"));
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    listItem.add(new SpinnerItem(String.valueOf(obj.getInt("RoomID")), obj.getString("RoomName")));
                }
                listItem.add(new SpinnerItem(String.valueOf(101), "Other"));
            } else {
                listItem.add(new SpinnerItem(String.valueOf(0), "Room"));
            }
        } catch (Exception e) {
            listItem.add(new SpinnerItem(String.valueOf(0), " Not Data Found "));
        }
        SpinnerAdapter catadapter = new SpinnerAdapter(getActivity(), listItem);
        spinnerRoom.setAdapter(catadapter);
    }
    /**
     * Builds the correction body and posts it under tag 2. Each key is added once to a new object,
     * so accumulate acts like put here.
     */
    private void InsertLateEarlyAttendanceTime(String RequestedDate, String ArrivalTime, String LeavingTIme, String Reason, String place) {

        JSONObject empFilterModel = new JSONObject();
        try {
            empFilterModel.accumulate("ApprovedTime", "");
            // The picker writes dd/MM/yyyy, and the request converts it to MM/dd/yyyy, so day and
            // month swap places.
            empFilterModel.accumulate("RequestedDate", AppUtility.convertDate(RequestedDate, "dd/MM/yyyy", "MM/dd/yyyy"));
            empFilterModel.accumulate("ArrivalTime", ArrivalTime);
            empFilterModel.accumulate("LeavingTIme", LeavingTIme);
            empFilterModel.accumulate("Reason", Reason);
            empFilterModel.accumulate("PermittedPersonName", "");
            empFilterModel.accumulate("Place", place);
            empFilterModel.accumulate("Mode", 'E');
            final AsyncRequest applyLateEarlyEmployee = new AsyncRequest(this, this.getActivity(), "post",
                    empFilterModel.toString(), "Please wait...", 2);
            applyLateEarlyEmployee.execute(new String[]{"attendance/correcction/employee/LateEarlyAttendenceEntry"});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the employee's recorded check-in and check-out for one day under tag 3.
     * The date goes through the same dd/MM/yyyy to MM/dd/yyyy conversion as the submit request.
     */
    private void GetEmployeeTime(String EmpCode, String txtdatestr) {

        AsyncRequest GetEmployeeTimee =
                new AsyncRequest(this, this.getActivity(), "GET",
                        null, "Loading", 3);
        GetEmployeeTimee.execute(new String[]{"attendance/correcction/employee/checkintime?EmpCode=" + EmpCode.trim() + "&BioMetricLogDate=" + AppUtility.convertDate(txtdatestr, "dd/MM/yyyy", "MM/dd/yyyy")});
    }

    /**
     * Opens a date dialog or a time dialog depending on which field was clicked. Both write their
     * result straight into that field.
     */
    private void setDate(final int viewId) {
        final Calendar myCalendar = Calendar.getInstance();
        if (viewId == R.id.txtdate) {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            final DatePickerDialog datePickerDialog = new DatePickerDialog(Objects.requireNonNull(getActivity()), (view, year, monthOfYear, dayOfMonth) -> {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // A new date makes any fetched punch time stale. So the in/out choice and the time
                // are cleared, and the user must pick arrival or departure again to refetch.
                String text = simpleDateFormat.format(myCalendar.getTime());
                ((TextView) Objects.requireNonNull(getView()).findViewById(viewId)).setText(text);
                radioButtonGroupTime.clearCheck();
                editTextTime.setHint("00:00");
                editTextTime.setText("");
            }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

            try {
                // -7 Day 1 week
                datePickerDialog.getDatePicker().setMinDate((myCalendar.getTimeInMillis() + TimeUnit.MILLISECONDS.convert(-7, TimeUnit.DAYS)));
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            } catch (Exception e) {
            }
        } else if (viewId == R.id.editTextTime) {

            int hours = myCalendar.get(Calendar.HOUR_OF_DAY);
            int minutes = myCalendar.get(Calendar.MINUTE);

            // The dialog starts at the current hour and minute in 24-hour mode. Its result is
            // converted to 12-hour text. For example, hour 14 and minute 5 form "14:5", which
            // becomes "2:05 PM".
            TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), (view, selectedHour, selectedMinute) -> {
                timelatecoming = timeTo12(selectedHour + ":" + selectedMinute);
                ((TextView) Objects.requireNonNull(getView()).findViewById(viewId)).setText(timelatecoming);
            }, hours, minutes, true);//Yes 24 hour time
            mTimePicker.setTitle(getString(R.string.select_time));
            mTimePicker.show();
        }
    }

    /**
     * Parses an "H:mm" string and reformats it as "h:mm a". For example, "0:0" gives "12:00 AM".
     * It returns null if the input does not parse.
     */
    private String timeTo12(String myTime) {
        try {
            SimpleDateFormat sdf2 = new SimpleDateFormat("H:mm", Locale.US);
            Date dateObj2 = sdf2.parse(myTime);
            System.out.println(dateObj2);
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.US);
            return sdf.format(dateObj2);
        } catch (final ParseException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the date and time fields register this fragment as their click listener. Other ids
        // fall through with no action.
        switch (v.getId()) {

            case R.id.editTextTime:
                setDate(R.id.editTextTime);
                break;
            case R.id.txtdate:
                setDate(R.id.txtdate);
                break;
        }
    }

    @Override
    public void asyncResponse(String response, int request) {
        // Tag 1 takes the first row's StartSlot and EndSlot and reformats each from "h:mmaa" to
        // "hh:mm a". For example, "9:30AM" becomes "09:30 AM". A false status hides both buttons
        // and shows the message in red.
        if (request == 1) {
            try {
                JSONObject selectedGroup = new JSONObject(response);
                Boolean status = selectedGroup.getBoolean("status");
                if (status) {
                    JSONArray dataset = selectedGroup.getJSONArray("data");
                    final JSONObject json = dataset.getJSONObject(0);
                    String officeTiming = AppUtility.convertDate(json.getString("StartSlot"), "h:mmaa", "hh:mm a")
                            + " To " + AppUtility.convertDate(json.getString("EndSlot"), "h:mmaa", "hh:mm a");
                    tvapprovedtiming.setText(officeTiming);
                } else {
                    btnthumbmissingsend.setVisibility(View.GONE);
                    btnclose.setVisibility(View.GONE);
                    tvapprovedtiming.setText("Sorry ! you Can't send request because your office timing is not set. Contact HR Department.");
                    tvapprovedtiming.setTextColor(Color.RED);
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (request == 2) {
            // Tag 2 ignores a null reply. On success it clears the form, and on failure it shows
            // the server's message.
            if (response != null) {
                try {
                    JSONObject selectedGroup = new JSONObject(response);
                    Boolean status = selectedGroup.getBoolean("status");
                    if (status) {
                        Clear();
                        Toast.makeText(getActivity(), "Request for Thumb Missing Send Successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        String msg = selectedGroup.getString("message");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (request == 3) {
            // Tag 3 copies the recorded check-in or check-out into the time field. The text
            // "null", which org.json returns for a JSON null, counts as no punch and leaves the
            // field empty for manual entry. Either way the send button is made visible.
            try {
                JSONObject selectedGroup = new JSONObject(response);
                Boolean status = selectedGroup.getBoolean("status");
                if (status) {
                    JSONArray data = selectedGroup.getJSONArray("data");
                    final JSONObject json = data.getJSONObject(0);
                    if (rbarrivalTime.isChecked()) {
                        final String inTime = json.getString("CheckInTime");
                        if (inTime != null && !inTime.equals("") && !inTime.equals("null")) {
                            editTextTime.setText(inTime);
                            editTextTime.setOnClickListener(this);
                            btnthumbmissingsend.setVisibility(View.VISIBLE);
                        } else {
                            editTextTime.setText("");
                            btnthumbmissingsend.setVisibility(View.VISIBLE);
                        }
                    }
                    if (rbDepartureTime.isChecked()) {
                        final String outTime = json.getString("CheckOutTime");
                        if (outTime != null && !outTime.equals("") && !outTime.equals("null")) {
                            editTextTime.setText(outTime);
                            editTextTime.setOnClickListener(this);
                            btnthumbmissingsend.setVisibility(View.VISIBLE);

                        } else {
                            editTextTime.setText("");
                            btnthumbmissingsend.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed punch reply is only logged, and the time field keeps its previous
                // text.
                e.printStackTrace();
            }
        } else {
            try {
                // Blocks (tag 4) and floors (tag 5) come from "data", while rooms (tag 6) come
                // from dataSet.Table. A reply without that key leaves the spinner unchanged, and a
                // JSON error is ignored.
                if (request == 4) {
                    JSONObject selectedGroup = new JSONObject(response);
                    if (selectedGroup.has("data")) {
                        JSONArray data = selectedGroup.getJSONArray("data");
                        spinnerBlockBinder(data);
                    }
                } else if (request == 5) {
                    JSONObject selectedGroup = new JSONObject(response);
                    if (selectedGroup.has("data")) {
                        JSONArray data = selectedGroup.getJSONArray("data");
                        spinnerFloorBinder(data);
                    }
                } else if (request == 6) {
                    JSONObject selectedGroup = new JSONObject(response);
                    if (selectedGroup.has("dataSet")) {
                        JSONObject dataSet = selectedGroup.getJSONObject("dataSet");
                        JSONArray table = dataSet.getJSONArray("Table");

                        spinnerRoomBinder(table);
                    }
                }
            } catch (JSONException e) {

            }
        }
    }
}
