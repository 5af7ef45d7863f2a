/*
 * Shows the venues as a grid and lets the user open the bookings of one venue for a chosen day.
 * onCreate sets up the grid with an empty adapter and fills the date field with today's date in
 * dd/MM/yyyy. It then starts a GET request for "GetRoombyRoomTypeID" tagged with process code 1,
 * and asyncResponse turns the reply into AddRoomDetail items and swaps in a new adapter. The field
 * date is written by onCreate and by the date picker, and it is read when a cell is tapped, so the
 * day sent on is whatever the field last showed.
 */
package in.ac.solnotix.both.venue;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomBookedStatusActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener {

    private GridView gridViewRoomDetail;
    private RoomDetailAdapter roomDetailAdapter;
    /**
     * Room of the last tapped cell; onResume sets it back to null when the screen returns.
     */
    private AddRoomDetail addRoomDetail;
    EditText editTextBookingFromDate;
    Button buttonAvailability;
    /**
     * Day handed to BookingList, kept in dd/MM/yyyy; set to today in onCreate and replaced by each
     * date picked in setDate.
     */
    String date;
    String RoomName;
    int RoomID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_booked_status);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarimage);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        this.setTitle("Venue Booking Status");

        gridViewRoomDetail = (GridView) findViewById(R.id.gridViewRoomDetail);
        // Starts empty so the grid has an adapter before the request replies; asyncResponse
        // replaces this adapter instead of adding to it.
        roomDetailAdapter = new RoomDetailAdapter(this, new ArrayList<>());
        gridViewRoomDetail.setAdapter(roomDetailAdapter);


        gridViewRoomDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The cell highlighted last; kept inside the listener so a tap on another cell can
            // reset it to the grey background and hide its detail icon.
            View previous = null;

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                RoomName = ((TextView) v.findViewById(R.id.textViewRoomName)).getText().toString();
                // The room is taken from the adapter by position, so the extra carries the whole
                // AddRoomDetail object rather than the cell's text.
                addRoomDetail = (AddRoomDetail) gridViewRoomDetail.getAdapter().getItem(position);
                ImageView imageViewDetail = (ImageView) v.findViewById(R.id.imageViewDetail);

                // highlight the tapped cell and reset the previously selected one
                if (previous == v) {
                    v.setBackgroundResource(R.drawable.rectangle_border);
                    imageViewDetail.setVisibility(View.VISIBLE);
                } else {
                    v.setBackgroundResource(R.drawable.rectangle_border);
                    imageViewDetail.setVisibility(View.VISIBLE);
                    // Null on the first tap, so there is no earlier cell to reset yet.
                    if (previous != null) {
                        previous.setBackgroundResource(R.color.grey);
                        ((ImageView) previous.findViewById(R.id.imageViewDetail)).setVisibility(View.GONE);
                    }
                    previous = v;

                }


                // Opens BookingList on each tap, a repeated tap on the same cell included, with
                // the room and the date string exactly as shown in the field.
                if (addRoomDetail != null) {
                    RoomBookedStatusActivity.this.startActivity(new Intent(RoomBookedStatusActivity.this, BookingList.class).putExtra("roomlist", addRoomDetail).putExtra("BookingDate", date));
                }


            }
        });

        editTextBookingFromDate = findViewById(R.id.editTextBookingFromDate);
        editTextBookingFromDate.setOnClickListener(this);
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // Today becomes the default, so a tap before any pick still sends a day.
        date = sdf.format(cal.getTime());
        editTextBookingFromDate.setText(date);




        // The reply comes back through asyncResponse with process 1, the only code handled there.
        new AsyncRequest(this, "GET", null, null, 1)
                .execute("GetRoombyRoomTypeID");

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning from BookingList drops the last tapped room and re-binds the current adapter
        // so the grid redraws.
        addRoomDetail = null;
        gridViewRoomDetail.setAdapter(roomDetailAdapter);
        gridViewRoomDetail.clearChoices();
        roomDetailAdapter.notifyDataSetChanged();

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.editTextBookingFromDate) {
            setDate(id);
        }


    }

    private void setDate(int id) {
        final Calendar myCalendar = Calendar.getInstance();
        SimpleDateFormat sdf;
        DatePickerDialog datePickerDialog = null;

        if (id == R.id.editTextBookingFromDate) {
            sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            datePickerDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // DatePicker months start at 0, as Calendar's do, so monthOfYear 2 and dayOfMonth
                // 5 set the 5th of March and format as "05/03/" followed by the year.
                date = (sdf.format(myCalendar.getTime()));
                editTextBookingFromDate.setText(date);
            }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            // If the dialog cannot be shown the failure is ignored and date keeps its old value.
            try {
                datePickerDialog.show();
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void asyncResponse(String response, int process) {
        if (process == 1) {
            try {
                ArrayList<AddRoomDetail> addRoomDetailList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(response);
                // A reply whose status is false leaves the grid as it is; only a true status
                // replaces the adapter.
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectinspector = jsonArray.getJSONObject(i);
                        // Each entry needs an integer RoomID and a string RoomName; a missing key
                        // throws into the catch before the adapter is replaced, so no partial list
                        // is shown.
                        addRoomDetailList.add(new AddRoomDetail(jsonObjectinspector.getInt("RoomID"), jsonObjectinspector.getString("RoomName")));
                    }
                    roomDetailAdapter = new RoomDetailAdapter(this, addRoomDetailList);
                    gridViewRoomDetail.setAdapter(roomDetailAdapter);
                }
            } catch (Exception ex) {
                // A body containing the exact "Data not found !" message gets a short notice; any
                // other failure shows the exception text.
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(RoomBookedStatusActivity.this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();

                }

            }
        }
    }
}
