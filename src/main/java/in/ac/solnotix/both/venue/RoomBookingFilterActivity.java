/*
 * Collects search filters for venue bookings and starts RoomBookingListActivity with them.
 * onCreate wires the two date fields to pickers and requests the venue list with process code 1.
 * asyncResponse passes the reply's data array to spinnerRoomBinder, which fills the spinner after
 * a placeholder row. Apply reads the spinner and the date strings held in date and dateto and puts
 * them into the intent as extras, while the Clear button resets those fields and starts the list
 * activity with no extras. setDate writes date and dateto, and it bounds the to-date picker by
 * what the from-date field shows.
 */
package in.ac.solnotix.both.venue;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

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
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomBookingFilterActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener {
    Button buttonClear;
    Button buttonApply;
    Spinner SpinnerRoomName;
    EditText editTextBookingFromDate;
    EditText editTextBookingToDate;

    String Conditions = "";
    /**
     * Key of the selected spinner item; "0" is the placeholder's key.
     */
    private String RoomID;
    /**
     * From-date text in dd/MM/yyyy; empty until picked and again after Clear.
     */
    String date = "";
    /**
     * To-date text, with the same format and reset rules as date.
     */
    String dateto= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_booking_filter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarimage);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        this.setTitle("Search Filter");


        SpinnerRoomName = (Spinner) findViewById(R.id.SpinnerRoomName);
        editTextBookingFromDate = findViewById(R.id.editTextBookingFromDate);
        editTextBookingFromDate.setOnClickListener(this);
        editTextBookingToDate = findViewById(R.id.editTextBookingToDate);
        editTextBookingToDate.setOnClickListener(this);


        buttonClear = (Button) findViewById(R.id.buttonClear);
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is reset first, then the list opens with no filter extras at all.
                Clear();
                Intent i = new Intent(RoomBookingFilterActivity.this, RoomBookingListActivity.class);
                startActivity(i);
            }
        });

        buttonApply = (Button) findViewById(R.id.buttonApply);
        buttonApply.setOnClickListener((View v) -> {

            Intent intent = new Intent(RoomBookingFilterActivity.this, RoomBookingListActivity.class);
            // With no selection the key falls back to "0"; keys built in spinnerRoomBinder are
            // decimal RoomIDs, so Integer.valueOf can parse them.
            RoomID = SpinnerRoomName.getSelectedItem() == null ? String.valueOf(0) : ((SpinnerItem) SpinnerRoomName.getSelectedItem()).getStringKey();
            // The placeholder key "0" fails this test, so no RoomID extra is sent; e.g. key "7"
            // passes and goes on as the string "7".
            if (Integer.valueOf(RoomID) > 0) {
                intent.putExtra("RoomID", RoomID);
            }

            if(date != null)
            {
                // The date is handed to AppUtility.convertDate with the dd/MM/yyyy pattern setDate
                // writes and the pattern MM/dd/yyyy. Nothing shown here ever sets date or dateto
                // to null, so both extras are put even before any pick.
                intent.putExtra("BookingDate", AppUtility.convertDate(date, "dd/MM/yyyy", "MM/dd/yyyy"));

            }

            if(dateto != null)
            {
                intent.putExtra("BookingDateTo", AppUtility.convertDate(dateto, "dd/MM/yyyy", "MM/dd/yyyy"));

            }
            startActivity(intent);
        });

        new AsyncRequest(this, "GET", null, null, 1)
                .execute("GetRoombyRoomTypeID");

    }

    private void Clear() {

        // Index 0 is the placeholder row that spinnerRoomBinder always puts first.
        SpinnerRoomName.setSelection(0);

        date = "";
        dateto = "";
        editTextBookingFromDate.setText("");
        editTextBookingToDate.setText("");

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void asyncResponse(String response, int process) {
        if (process == 1) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Unlike the status screen, no status flag is checked: any reply with a data key
                // feeds the spinner, and a parse failure is ignored, leaving the spinner unfilled.
                if (jsonObject.has("data")) {
                    spinnerRoomBinder(jsonObject.getJSONArray("data"));
                }

            } catch (Exception e) {
            }
        }
    }

    private void spinnerRoomBinder(JSONArray jsonArray) {


        ArrayList<SpinnerItem> itemArrayList = new ArrayList<>();
        try {
            if (jsonArray.length() > 0) {
                // The placeholder with key "0" goes first whether or not rows came back; e.g. data
                // [{RoomID:7, RoomName:"Hall"}] yields "Select Venue" then "Hall" with key "7".
                itemArrayList.add(new SpinnerItem(String.valueOf(0), "Select Venue"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    itemArrayList.add(new SpinnerItem(String.valueOf(jsonObject.getInt("RoomID")), jsonObject.getString("RoomName")));
                }
            } else {
                itemArrayList.add(new SpinnerItem(String.valueOf(0), "Select Venue"));
            }
        } catch (Exception e) {
            // If an entry lacks RoomID or RoomName, the rows added so far stay and "-  Not Found
            // -" is appended after them.
            itemArrayList.add(new SpinnerItem(String.valueOf(0), "-  Not Found -"));
        }
        SpinnerAdapter adapter = new SpinnerAdapter(this, itemArrayList);

        SpinnerRoomName.setAdapter(adapter);

    }


    private void setDate(int id) {
        final Calendar myCalendar = Calendar.getInstance();
        SimpleDateFormat sdf;
        DatePickerDialog datePickerDialog = null;

        // The from-date picker opens on today and has no lower limit.
        if (id == R.id.editTextBookingFromDate) {
            sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            datePickerDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                 date = (sdf.format(myCalendar.getTime()));
                editTextBookingFromDate.setText(date);
            }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            try {
                datePickerDialog.show();
            } catch (Exception e) {

            }
        }

        else  if (id == R.id.editTextBookingToDate) {
             // The same dd/MM/yyyy pattern is used, so the from-date text parsed below must be in
             // that form.
             sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
             datePickerDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                 dateto = (sdf.format(myCalendar.getTime()));
                editTextBookingToDate.setText(dateto);
            }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            try {
                // the to-date may not lie before the chosen from-date (or today if none is chosen)
                Date dd;
                if (!editTextBookingFromDate.getText().toString().equals("")) {
                    // show() sits inside the same try, so a from-date text that fails to parse
                    // means the picker never opens.
                    dd = sdf.parse(editTextBookingFromDate.getText().toString());
                    myCalendar.setTime(dd);
                    datePickerDialog.getDatePicker().setMinDate(dd.getTime());
                } else {
                    // myCalendar still holds the current time here, so today stays selectable
                    // while earlier days do not.
                    datePickerDialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
                }
                datePickerDialog.show();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Both date fields route to setDate, which chooses its branch again by the same id; other
        // views are ignored.
        if (id == R.id.editTextBookingFromDate) {
            setDate(id);
        }
        if (id == R.id.editTextBookingToDate) {
            setDate(id);
        }
    }
}
