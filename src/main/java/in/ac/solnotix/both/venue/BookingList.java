/*
 * Activity that shows the booking timeline of one room for one day and lets the user switch days
 * on a horizontal calendar. onCreate reads the room and the day from intent extras, fills the
 * header texts, builds the calendar and fires the first fetch. Each calendar tap updates the
 * shared date field and the headers, then fetches again. GetBookingStatus sends a GET with request
 * code 1. asyncResponse parses the reply and merges consecutive slot rows sharing a BookingID into
 * single AddRoomBooking entries, which it binds to the list through RoomBookingAdapter.
 */
package in.ac.solnotix.both.venue;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.HorizontalCalendarView;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingList extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    /**
     * The selected day in dd/MM/yyyy form. It is written by onCreate and the calendar listener,
     * and read by asyncResponse when a reply arrives.
     */
    String date;
    TextView textViewMonthYearName;
    TextView textviewsearchdate;
    TextView textviewroomname;
    Spinner spinnerroom;
    EditText editTextBookingFromDate;
    /**
     * Kept as a String because it is concatenated into the request URL.
     */
    private String RoomID;
    LinearLayout linearLayoutListViewBookingStatus;
    private ListView listViewBookingList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_booking_status);
        Toolbar toolbar = findViewById(R.id.toolbarimage);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        textViewMonthYearName = findViewById(R.id.textViewMonthYearName);
        // Fallback room used when no "roomlist" extra is supplied; it yields ID 0 and an empty
        // name.
        AddRoomDetail addRoomDetail = new AddRoomDetail();
        if (getIntent().hasExtra("roomlist")) {
            addRoomDetail = (AddRoomDetail) getIntent().getSerializableExtra("roomlist");
        }

        RoomID = String.valueOf(addRoomDetail.getRoomID());
        textviewroomname = findViewById(R.id.textviewroomname);
        textviewroomname.setText(addRoomDetail.getRoomName());
        // The "BookingDate" extra must hold a dd/MM/yyyy string, because the parse below and every
        // later conversion assume that pattern.
        if (getIntent().hasExtra("BookingDate")) {
            date = getIntent().getStringExtra("BookingDate");
        }
        textviewsearchdate = findViewById(R.id.textviewsearchdate);
        // Shows the day as full month name, day and year instead of the numeric form held in date.
        textviewsearchdate.setText(AppUtility.convertDate(date, "dd/MM/yyyy", "MMMM, dd yyyy"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date d = null;
        try {
            d = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = new GregorianCalendar();
        cal.setTime(d);
        // Header text is the long month name in the device locale, a slash, then the four-digit
        // year.
        String monthYear = cal.getDisplayName(Calendar.MONTH, Calendar.LONG,
                Locale.getDefault())
                + "/" + cal.get(Calendar.YEAR);
        textViewMonthYearName.setText(monthYear);
        /* start 12 months ago from now */
        Calendar startDate = Calendar.getInstance();
        // The scrollable range is anchored on today, not on the booking date, running twelve
        // months either side.
        startDate.add(Calendar.MONTH, -12);

       /* end after 12 months from now */
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 12);

        // Shows five days at once and preselects the day taken from the intent.
        final HorizontalCalendar horizontalCalendar = new HorizontalCalendar.Builder(this, R.id.calendarView)
                .range(startDate, endDate)
                .datesNumberOnScreen(5)
                .defaultSelectedDate(cal)
                .build();
        // Loads the first day immediately, so the list fills without waiting for a tap.
        GetBookingStatus(RoomID, date);

        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {

            @Override
            public void onDateSelected(Calendar selectedDate, int position) {
                // Reads the day from the calendar by position and ignores the selectedDate
                // parameter.
                Calendar cal = horizontalCalendar.getDateAt(position);
                String monthYear = cal.getDisplayName(Calendar.MONTH, Calendar.LONG,
                        Locale.getDefault())
                        + "/" + cal.get(Calendar.YEAR);
                textViewMonthYearName.setText(monthYear);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

                // Overwrites the shared field before fetching. asyncResponse reads this field when
                // the reply arrives, so it stamps bookings with whatever day is current at that
                // moment.
                date = simpleDateFormat.format(cal.getTime());
                textviewsearchdate.setText(AppUtility.convertDate(date, "dd/MM/yyyy", "MMMM, dd yyyy"));
                GetBookingStatus(RoomID, date);

            }

            @Override
            public void onCalendarScroll(HorizontalCalendarView calendarView, int dx, int dy) {
            }

            @Override
            public boolean onDateLongClicked(Calendar date, int position) {
                return true;
            }

        });
        linearLayoutListViewBookingStatus = findViewById(R.id.linearLayoutListViewBookingStatus);
        // asyncResponse dereferences this view, so it must be assigned before any reply is
        // handled.
        listViewBookingList = findViewById(R.id.listViewBookingstatus);
    }

    private void GetBookingStatus(String RoomID, String date) {
        AsyncRequest asyncRequest;
        // Builds a relative path. RoomID is trimmed, and the date is reordered from dd/MM/yyyy to
        // MM/dd/yyyy before it goes into the query string.
        String url = "GetRoomBookingTransaction?RoomID=" + RoomID.trim() + "&Date=" + AppUtility.convertDate(date, "dd/MM/yyyy", "MM/dd/yyyy");
        // Request code 1 is how asyncResponse recognises this reply; the method is GET and no body
        // is sent.
        asyncRequest = new AsyncRequest(BookingList.this, "GET", null, "Loading", 1);
        asyncRequest.execute(url);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes the screen through the back handling before returning the superclass result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void asyncResponse(String output, int requestCode) {
        if (requestCode == 1) {
            try {
                ArrayList<AddRoomBooking> addRoomBookings = new ArrayList<>();
                // Binding an empty adapter first clears the previous day's rows. The list
                // therefore stays empty if parsing throws or the status is false.
                listViewBookingList.setAdapter(new RoomBookingAdapter(BookingList.this, addRoomBookings));
                JSONObject jsonObject = new JSONObject(output);
                // When status is false the list stays empty.
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    AddRoomBooking addRoomBooking;
                    String PrevBookingID = "";
                    // One stamp for all bookings in this reply, taken from the current day in
                    // dd-MMM-yyyy form.
                    String bookingstatus = AppUtility.convertDate(date, "dd/MM/yyyy", "dd-MMM-yyyy");
                    // Rows are read in server order; the grouping below relies on rows of the same
                    // booking arriving next to each other.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject personalObject = jsonArray.getJSONObject(i);
                        // each slot closes the booking collected before it
                        if (!addRoomBookings.isEmpty())
                            addRoomBookings.get((addRoomBookings.size()) - 1).setBookedTo(personalObject.getString("RoomTimeSlot"));
                        // Both branches group in the same way. A new entry starts whenever
                        // BookingID differs from the previous row's, and IsBooked only decides the
                        // flag stored in it.
                        if (personalObject.getInt("IsBooked") == 1) {
                            if (!PrevBookingID.equals(personalObject.getString("BookingID"))) {
                                addRoomBooking = new AddRoomBooking(personalObject.getInt("RoomID"),
                                        personalObject.getString("RoomTimeSlot"),
                                        personalObject.getInt("IsBooked") == 1,
                                        personalObject.getInt("TotalSlots"),
                                        personalObject.getString("BookedBy"),
                                        personalObject.getString("BookedOn"),
                                        personalObject.getString("Department"),
                                        personalObject.getString("MobileNo"),
                                        personalObject.getString("Purpose"),
                                        personalObject.getString("BookedFrom"),
                                        personalObject.getString("BookedTo"),
                                        bookingstatus);


                                addRoomBookings.add(addRoomBooking);

                            }
                            // Records this row's booking so the following row can tell whether it
                            // continues the same booking.
                            PrevBookingID = personalObject.getString("BookingID");
                        } else {
                            if (!PrevBookingID.equals(personalObject.getString("BookingID"))) {
                                addRoomBooking = new AddRoomBooking(personalObject.getInt("RoomID"),
                                        personalObject.getString("RoomTimeSlot"),
                                        personalObject.getInt("IsBooked") == 1,
                                        personalObject.getInt("TotalSlots"),
                                        personalObject.getString("BookedBy"),
                                        personalObject.getString("BookedOn"),
                                        personalObject.getString("Department"),
                                        personalObject.getString("MobileNo"),
                                        personalObject.getString("Purpose"),
                                        personalObject.getString("BookedFrom"),
                                        personalObject.getString("BookedTo"),
                                        bookingstatus);
                                addRoomBookings.add(addRoomBooking);
                            }
                            PrevBookingID = personalObject.getString("BookingID");


                        }
                    }


                    // Replaces the empty adapter bound earlier with one holding the merged
                    // bookings.
                    RoomBookingAdapter roomBookingAdapter = new RoomBookingAdapter(BookingList.this, addRoomBookings);
                    listViewBookingList.setAdapter(roomBookingAdapter);

                }
            } catch (Exception ex) {
                // Any failure in parsing or key lookup ends up here. A raw reply holding the
                // not-found message gets a friendly toast, and any other failure shows the
                // exception text.
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 2) {
            try {
                JSONObject jsonObject = new JSONObject(output);
                if (jsonObject.has("data")) {
                    jsonObject.getJSONArray("data");
                }
            } catch (JSONException exJson) {
                // malformed response is ignored
            }
        }


    }
}
