/*
 * Runs a room-booking form that either creates a new booking or edits an existing one, depending
 * on intent extras. onCreate wires the views, starts two GET requests (facilities as call 3, time
 * slots as call 5) and, when a roomBookingList extra is present, prefills the form and swaps the
 * Book button for an Update button. asyncResponse dispatches each reply by its call number: it
 * fills the facility grid and the time-slot spinners, and handles the InsertRoom (4) and
 * UpdateRoom (6) results by clearing the form. Both submit handlers validate the dates, the slot
 * pair and the required text. They then join each chosen date and slot into an MM/dd/yyyy time
 * string and post it with an ID|quantity list of the checked facilities. The selected tab decides
 * whether the booking ends on the from date or on a separately picked to date.
 */
package in.ac.solnotix.both.venue;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that receives the result of every AsyncRequest it starts and handles clicks on both
 * date fields. Each result arrives in asyncResponse tagged with the callNo passed when the request
 * was built.
 */
public class Booking extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener {
    /**
     * Sent as RoomID in both the insert and the update post. It is taken from the roomlist extra,
     * then replaced by the booking's own RoomID in edit mode.
     */
    private int RoomID;
    EditText editTextBookingFromDate,editTextBookingToDate,editTextBookingBy,editTextMobileNo,editTextPurpose,editTextDepartment;
    private GridView listViewFacility;
    /**
     * Stays null until the facility reply (callNo 3) is parsed with a true status. The book
     * handler and Clear skip their loops while it is null, and the update handler refuses to
     * submit.
     */
    private RoomFacilityAdapter roomFacilityAdapter;
    Button btnbooknow,btnUpdateBooking;
    Spinner spinnerFromTimePicker,spinnerToTimePicker;

    /**
     * Builds the form in a fixed order: views and listeners first, then the two GET requests, then
     * the edit-mode prefill. The edit branch fills the date text fields directly, while the time
     * spinners are only positioned later, when the TimeSlot reply arrives.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_booking);

        Toolbar toolbar = findViewById(R.id.toolbarimage);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("New Booking");
        // A fresh default object keeps roomlist non-null when no roomlist extra was passed, so
        // getRoomID and getRoomName below are called on it instead.
        AddRoomDetail roomlist = new AddRoomDetail();
        if (getIntent().hasExtra("roomlist")) {
            roomlist = (AddRoomDetail) getIntent().getSerializableExtra("roomlist");
        }
        RoomID=roomlist.getRoomID();

        editTextBookingFromDate=(EditText)findViewById(R.id.editTextBookingFromDate);
        editTextBookingFromDate.setOnClickListener(this);
        editTextBookingToDate=(EditText)findViewById(R.id.editTextBookingToDate);
        editTextBookingToDate.setOnClickListener(this);
        // Starts disabled to match tab 0, where the end date is not picked but copied from the
        // from date by setDate.
        editTextBookingToDate.setEnabled(false);
        final TextView tvInvisibleError=findViewById(R.id.tvInvisibleError);
        tabLayout=(TabLayout)findViewById(R.id.tablayout);

        // Tab 0 is a booking that starts and ends on the same day, and tab 1 allows a separate end
        // date. Switching tabs only toggles whether the field is enabled; text already in it is
        // kept. Positions other than 0 and 1 change nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getPosition()==0){
                    editTextBookingToDate.setEnabled(false);
                }
                else if(tab.getPosition()==1){
                    editTextBookingToDate.setEnabled(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        textviewroomname =(TextView)findViewById(R.id.textviewroomname);
        textviewroomname.setText(roomlist.getRoomName());
        spinnerFromTimePicker=findViewById(R.id.spinnerFromTimePicker);
        spinnerToTimePicker=findViewById(R.id.spinnerToTimePicker);
        // Checks the slot pair each time an end slot is selected, including selections made by
        // setSelection in spinnerRoomTimeSlot. It only puts an error on the hidden TextView, and
        // the submit handlers repeat every check on their own.
        spinnerToTimePicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String bookingfrom = ((SpinnerItem)spinnerFromTimePicker.getSelectedItem()).getValue();
                if (bookingfrom != null) {
                    String bookingto = ((SpinnerItem) spinnerToTimePicker.getSelectedItem()).getValue();
                    // Equal slot values mean zero duration, so they are rejected before any date
                    // work is done.
                    if (bookingfrom.equals(bookingto)) {
                        tvInvisibleError.setError("Booking Duration should be more than 30 minutes");
                        tvInvisibleError.requestFocus();
                        return;
                    }else
                    tvInvisibleError.setError(null);
                    // With no from date yet, only the equal-slot check can run.
                    if (!editTextBookingFromDate.getText().toString().equals("")) {
                        // The date text is in dd/MM/yyyy, as written by setDate. It is reordered
                        // to MM/dd/yyyy and the slot value is appended, so the slot value must be
                        // in hh:mm aa form for the parse a few lines below.
                        String bookedfrom = AppUtility.convertDate(editTextBookingFromDate.getText().toString(),"dd/MM/yyyy","MM/dd/yyyy");
                        bookedfrom=bookedfrom+" "+bookingfrom;
                        String bookedTodate="";
                        // On tab 0 the end date is the from date, so only the slot times can
                        // differ.
                        if(tabLayout.getSelectedTabPosition()==0){
                            bookedTodate = AppUtility.convertDate(editTextBookingFromDate.getText().toString(),"dd/MM/yyyy","MM/dd/yyyy");
                        }else {
                            bookedTodate = AppUtility.convertDate(editTextBookingToDate.getText().toString(),"dd/MM/yyyy","MM/dd/yyyy");
                        }
                        bookedTodate=bookedTodate+" "+bookingto;
                        // Converting to yyyy/MM/dd HH:mm makes string order match time order,
                        // because every field is zero-padded and ordered from most to least
                        // significant. Example on one day: 09:30 AM gives …09:30 and 02:00 PM
                        // gives …14:00, so d2.compareTo(d1) is positive and the error is cleared.
                        // Compared in the 12-hour form, 02:00 PM would sort before 09:30 AM.
                        String d1 = AppUtility.convertDate(bookedfrom, "MM/dd/yyyy hh:mm aa", "yyyy/MM/dd HH:mm");
                        String d2 = AppUtility.convertDate(bookedTodate, "MM/dd/yyyy hh:mm aa", "yyyy/MM/dd HH:mm");
                        if (d2.compareTo(d1) < 0) {
                            tvInvisibleError.setError("Booking To Time is Greater than From Time");
                            tvInvisibleError.requestFocus();
                        }else
                            tvInvisibleError.setError(null);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        editTextBookingBy=(EditText)findViewById(R.id.editTextBookingBy);
        editTextMobileNo=(EditText)findViewById(R.id.editTextMobileNo);
        editTextPurpose=(EditText)findViewById(R.id.editTextPurpose);
        editTextDepartment=(EditText)findViewById(R.id.editTextDepartment);
        listViewFacility=(GridView)findViewById(R.id.listViewFacility);
        btnbooknow=(Button)findViewById(R.id.btnbooknow);

        // Submits a new booking. The checks run in this order: dates, slot pair, booked-by,
        // department, purpose. The first failure sets an error, focuses its field and returns, so
        // at most one error is shown per tap. The mobile number is not checked and is sent as
        // typed.
        btnbooknow.setOnClickListener(v -> {

            JSONObject inputjson=new JSONObject();
            try {
                StringBuilder sbString = new StringBuilder();

                if(editTextBookingFromDate.getText().toString().equals("")){
                    editTextBookingFromDate.setError("Enter Booking Date");
                    editTextBookingFromDate.requestFocus();
                    return;
                }

                // On tab 0 this field is filled by setDate together with the from date, so it is
                // only empty here if no from date was picked.
                if(editTextBookingToDate.getText().toString().equals("")){
                    editTextBookingToDate.setError("Enter Booking Date");
                    editTextBookingToDate.requestFocus();
                    return;
                }

                String bookedfrom="";
                String bookedTodate="";
                // A null selection, as before the TimeSlot reply has filled the spinner, skips
                // every time check and leaves bookedfrom and bookedTodate as empty strings in the
                // post.
                String bookingFromTime=spinnerFromTimePicker.getSelectedItem()!=null?((SpinnerItem)spinnerFromTimePicker.getSelectedItem()).getValue():null;
                if(bookingFromTime!=null){

                    String bookingToTime=((SpinnerItem) spinnerToTimePicker.getSelectedItem()).getValue();
                    if(bookingFromTime.equals(bookingToTime)){
                        tvInvisibleError.setError("Booking Duration should be more than 30 minutes");
                        tvInvisibleError.requestFocus();
                        return;
                    }else {
                        tvInvisibleError.setError(null);
                    }


                    // The checks are repeated here because the user may change the from date or
                    // the tab after choosing slots. Unlike the spinner listener, a reversed range
                    // here blocks submission.
                    if(!editTextBookingFromDate.getText().toString().equals("")){
                        bookedfrom = AppUtility.convertDate(editTextBookingFromDate.getText().toString(),"dd/MM/yyyy","MM/dd/yyyy");
                        bookedfrom=bookedfrom+" "+bookingFromTime;
                        if(tabLayout.getSelectedTabPosition()==0){
                            bookedTodate = AppUtility.convertDate(editTextBookingFromDate.getText().toString(),"dd/MM/yyyy","MM/dd/yyyy");
                        }else {
                            bookedTodate = AppUtility.convertDate(editTextBookingToDate.getText().toString(),"dd/MM/yyyy","MM/dd/yyyy");
                        }
                        bookedTodate=bookedTodate+" "+bookingToTime;

                        String d1 = AppUtility.convertDate(bookedfrom, "MM/dd/yyyy hh:mm aa", "yyyy/MM/dd HH:mm");
                        String d2 = AppUtility.convertDate(bookedTodate, "MM/dd/yyyy hh:mm aa", "yyyy/MM/dd HH:mm");
                        if(d2.compareTo(d1)< 0)
                        {
                            tvInvisibleError.setError("Booking To Time is Greater than From Time");
                            tvInvisibleError.requestFocus();
                            return;
                        }else
                            tvInvisibleError.setError(null);
                    }

                }

                if(editTextBookingBy.getText().toString().equals("")){
                    editTextBookingBy.setError("Enter Booking By");
                    editTextBookingBy.requestFocus();
                    return;
                }

                if(editTextDepartment.getText().toString().equals("")){
                    editTextDepartment.setError("Enter Department");
                    editTextDepartment.requestFocus();
                    return;
                }
                if(editTextPurpose.getText().toString().equals("")){
                    editTextPurpose.setError("Enter Purpose");
                    editTextPurpose.requestFocus();
                    return;
                }


                // Each checked facility adds its ID, a bar, its quantity and a comma. Example: IDs
                // 2 and 5 with quantities 3 and 1 give "2|3,5|1," with the trailing comma kept. No
                // checked items, or no adapter yet, give an empty string.
                for (int i = 0; roomFacilityAdapter != null && i < roomFacilityAdapter.getCount(); i++) {
                    AddRoomFacility itemModel = roomFacilityAdapter.getItem(i);
                    if (itemModel.isChkFacility()) {
                        sbString.append(itemModel.getID());
                        sbString.append("|");
                        sbString.append(itemModel.getQuan());
                        sbString.append(",");

                    }
                }

                // BookedFrom and BookedTo are sent as an MM/dd/yyyy date plus the slot value, not
                // in the yyyy/MM/dd forms, which are used only for the comparison.
                inputjson.accumulate("RoomID",RoomID);
                inputjson.accumulate("BookedFrom",bookedfrom);
                inputjson.accumulate("BookedTo",bookedTodate);
                inputjson.accumulate("BookedBy",editTextBookingBy.getText());
                inputjson.accumulate("Department",editTextDepartment.getText());
                inputjson.accumulate("MobileNo",editTextMobileNo.getText());
                inputjson.accumulate("Purpose",editTextPurpose.getText());
                inputjson.accumulate("AllotFacility",sbString);
                // The reply comes back to asyncResponse as callNo 4.
                new AsyncRequest(this, "post", inputjson.toString(), "Please wait...", 4).execute("InsertRoom");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        });
        // Facilities (callNo 3) and time slots (callNo 5) are fetched on every creation. The form
        // can be used before they return, which is why the handlers check for a null adapter and a
        // null slot selection.
        new AsyncRequest(this, "Get", null, "Please Wait...", 3).execute("RoomFacility");
        new AsyncRequest(this, "Get", null, "Please Wait...", 5).execute("TimeSlot");


        // Edit mode. The extra's BookedFrom and BookedTo are in yyyy-MM-dd'T'HH:mm:ss form. Only
        // their date parts go into the text fields here; their time parts are matched against the
        // slots in spinnerRoomTimeSlot.
        if(getIntent().hasExtra("roomBookingList")){
            roomBookingList=(AddRoomBookingList)getIntent().getSerializableExtra("roomBookingList");
            editTextBookingFromDate.setText(roomBookingList.getBookedFrom()!=null? AppUtility.convertDate(roomBookingList.getBookedFrom(),"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy"):"");
            editTextBookingToDate.setText(roomBookingList.getBookedTo()!=null? AppUtility.convertDate(roomBookingList.getBookedTo(),"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy"):"");
            editTextBookingBy.setText(roomBookingList.getBookedBy()!=null? roomBookingList.getBookedBy():"");
            // Keeps the name already shown from roomlist when the booking carries none.
            textviewroomname.setText(roomBookingList.getRoomName()!=null? roomBookingList.getRoomName():textviewroomname.getText());
            editTextDepartment.setText(roomBookingList.getDepartment()!=null? roomBookingList.getDepartment():"");
            editTextMobileNo.setText(roomBookingList.getMobileNo()!=null? roomBookingList.getMobileNo():"");
            editTextPurpose.setText(roomBookingList.getPurpose()!=null? roomBookingList.getPurpose():"");
            // BookingID is kept for the update post. RoomID is overwritten so the update is sent
            // for the booking's room rather than the roomlist extra's room.
            BookingID=roomBookingList.getBookingID();
            RoomID=roomBookingList.getRoomID();
            // The update button is only looked up in edit mode, so btnUpdateBooking stays null
            // otherwise. callNo 6 replies only come from requests started by this button.
            btnUpdateBooking=(Button)findViewById(R.id.btnUpdateBooking);
            btnUpdateBooking.setVisibility(View.VISIBLE);
            btnbooknow.setVisibility(View.GONE);
            // Uses the same validation and payload as the book handler, adds BookingID, and posts
            // to UpdateRoom with callNo 6.
            btnUpdateBooking.setOnClickListener(v -> {

                JSONObject inputjson=new JSONObject();
                try {
                    StringBuilder sbString = new StringBuilder();

                    if(editTextBookingFromDate.getText().toString().equals("")){
                        editTextBookingFromDate.setError("Enter Booking Date");
                        editTextBookingFromDate.requestFocus();
                        return;
                    }

                    if(editTextBookingToDate.getText().toString().equals("")){
                        editTextBookingToDate.setError("Enter Booking Date");
                        editTextBookingToDate.requestFocus();
                        return;
                    }

                    String bookedfrom="";
                    String bookedTodate="";
                    String bookingFromTime=spinnerFromTimePicker.getSelectedItem()!=null?((SpinnerItem)spinnerFromTimePicker.getSelectedItem()).getValue():null;
                    if(bookingFromTime!=null){

                        String bookingToTime=((SpinnerItem) spinnerToTimePicker.getSelectedItem()).getValue();
                        if(bookingFromTime.equals(bookingToTime)){
                            tvInvisibleError.setError("Booking Duration should be more than 30 minutes");
                            tvInvisibleError.requestFocus();
                            return;
                        }else {
                            tvInvisibleError.setError(null);
                        }


                        if(!editTextBookingFromDate.getText().toString().equals("")){
                            bookedfrom = AppUtility.convertDate(editTextBookingFromDate.getText().toString(),"dd/MM/yyyy","MM/dd/yyyy");
                            bookedfrom=bookedfrom+" "+bookingFromTime;
                            if(tabLayout.getSelectedTabPosition()==0){
                                bookedTodate = AppUtility.convertDate(editTextBookingFromDate.getText().toString(),"dd/MM/yyyy","MM/dd/yyyy");
                            }else {
                                bookedTodate = AppUtility.convertDate(editTextBookingToDate.getText().toString(),"dd/MM/yyyy","MM/dd/yyyy");
                            }
                            bookedTodate=bookedTodate+" "+bookingToTime;

                            String d1 = AppUtility.convertDate(bookedfrom, "MM/dd/yyyy hh:mm aa", "yyyy/MM/dd HH:mm");
                            String d2 = AppUtility.convertDate(bookedTodate, "MM/dd/yyyy hh:mm aa", "yyyy/MM/dd HH:mm");
                            if(d2.compareTo(d1)< 0)
                            {
                                tvInvisibleError.setError("Booking To Time is Greater than From Time");
                                tvInvisibleError.requestFocus();
                                return;
                            }else
                                tvInvisibleError.setError(null);
                        }

                    }

                    if(editTextBookingBy.getText().toString().equals("")){
                        editTextBookingBy.setError("Enter Booking By");
                        editTextBookingBy.requestFocus();
                        return;
                    }

                    if(editTextDepartment.getText().toString().equals("")){
                        editTextDepartment.setError("Enter Department");
                        editTextDepartment.requestFocus();
                        return;
                    }
                    if(editTextPurpose.getText().toString().equals("")){
                        editTextPurpose.setError("Enter Purpose");
                        editTextPurpose.requestFocus();
                        return;
                    }


                    // roomFacilityAdapter is assigned only when the RoomFacility response (callNo
                    // 3) arrives. Until then the update is refused, so it cannot clear the
                    // booking's facilities. The AllotFacility string is built exactly as for a new
                    // booking.
                    if (roomFacilityAdapter == null) {
                        Toast.makeText(this,"Facilities not loaded, please try again",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    for (int i = 0; i < roomFacilityAdapter.getCount(); i++) {
                        AddRoomFacility itemModel = roomFacilityAdapter.getItem(i);
                        if (itemModel.isChkFacility()) {
                            sbString.append(itemModel.getID());
                            sbString.append("|");
                            sbString.append(itemModel.getQuan());
                            sbString.append(",");

                        }
                    }

                    inputjson.accumulate("BookingID",BookingID);
                    inputjson.accumulate("RoomID",RoomID);
                    inputjson.accumulate("BookedFrom",bookedfrom);
                    inputjson.accumulate("BookedTo",bookedTodate);
                    inputjson.accumulate("BookedBy",editTextBookingBy.getText());
                    inputjson.accumulate("Department",editTextDepartment.getText());
                    inputjson.accumulate("MobileNo",editTextMobileNo.getText());
                    inputjson.accumulate("Purpose",editTextPurpose.getText());
                    inputjson.accumulate("AllotFacility",sbString);
                    new AsyncRequest(this, "post", inputjson.toString(), "Please wait...", 6).execute("UpdateRoom");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            });

        }
    }

    /**
     * Leaves through the back handling rather than navigating to a parent activity, and still
     * returns the superclass result.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    /**
     * Resets the form after a successful insert or update. Only checked facilities are touched:
     * their ticks are cleared, but the quantities entered on those items stay. The time spinners,
     * the tab and BookingID are left as they are. Reattaching the adapter and notifying it redraws
     * the grid.
     */
    private void Clear(){
        editTextBookingFromDate.setText("");
        editTextBookingToDate.setText("");
        editTextBookingBy.setText("");
        editTextDepartment.setText("");
        editTextMobileNo.setText("");
        editTextPurpose.setText("");

        for (int i = 0; roomFacilityAdapter != null && i < roomFacilityAdapter.getCount(); i++) {
            AddRoomFacility itemModel = roomFacilityAdapter.getItem(i);
            if (itemModel.isChkFacility()) {
                itemModel.setChkFacility(!itemModel.isChkFacility());
            }
        }
        listViewFacility.setAdapter(roomFacilityAdapter);
        if (roomFacilityAdapter != null) roomFacilityAdapter.notifyDataSetChanged();
    }
    /**
     * Both date fields use this activity as their click listener, and each opens its own picker
     * through setDate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editTextBookingFromDate:
                setDate(view.getId());
                break;
            case R.id.editTextBookingToDate:
                setDate(view.getId());
                break;
            default:
                break;
        }

    }
    /**
     * Opens a date picker for the given field id and writes the chosen day back in dd/MM/yyyy, the
     * format every other reader of these fields parses.
     */
    private void setDate(final int id) {
        final Calendar myCalendar = Calendar.getInstance();
        if (id == R.id.editTextBookingFromDate) {
            // Locale.US keeps the formatted digits the same whatever the device locale, so the
            // text matches the dd/MM/yyyy patterns used elsewhere.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
            DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                editTextBookingFromDate.setText(dateFormat.format(myCalendar.getTime()));
                // Single-day tab: the end date follows the start date automatically.
                if(tabLayout.getSelectedTabPosition()==0){
                    editTextBookingToDate.setText(dateFormat.format(myCalendar.getTime()));

                }
            };
            DatePickerDialog datePickerDialog = new DatePickerDialog(Booking.this, date, myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            try {
                // The minimum date is the current moment, so days before today are disabled. Any
                // exception is swallowed, which means no dialog is shown.
                datePickerDialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
                editTextBookingFromDate.setError(null);
                datePickerDialog.show();
            }catch (Exception e){
            }

        } else if (id == R.id.editTextBookingToDate) {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String strDate=dateFormat.format(myCalendar.getTime());
                editTextBookingToDate.setText(strDate);
            }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            try {

                // End dates before the chosen start day are disabled. myCalendar is moved to that
                // day, and the date callback then overwrites it with the picked year, month and
                // day. If the from text fails to parse, the exception is swallowed before show()
                // and no dialog appears.
                if(!editTextBookingFromDate.getText().toString().equals("")) {
                    Date date=dateFormat.parse(editTextBookingFromDate.getText().toString());
                    myCalendar.setTime(date);
                    datePickerDialog.getDatePicker().setMinDate(date.getTime());
                }
                else
                    datePickerDialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());

                editTextBookingToDate.setError(null);
                datePickerDialog.show();
            }catch (Exception e){
            }

        }
    }

    /**
     * Builds the room spinner items: a placeholder with value 0, then one item per RoomID/RoomName
     * pair. An empty array yields only the placeholder. A parse failure appends a Not Found item
     * after any items already added.
     */
    private void spinnerRoomBinder(JSONArray jsonArray) {
        ArrayList<SpinnerItem> objects = new ArrayList<>();
        try {
            if (jsonArray.length() > 0) {
                objects.add(new SpinnerItem(String.valueOf(0), "- Select Room -"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject childJSONObject = jsonArray.getJSONObject(i);
                    objects.add(new SpinnerItem(String.valueOf(childJSONObject.getInt("RoomID")), childJSONObject.getString("RoomName")));
                }

            } else {
                objects.add(new SpinnerItem(String.valueOf(0), "-   Select Room -"));
            }
        } catch (Exception ex) {
            objects.add(new SpinnerItem(String.valueOf(0), "-  Not Found -"));
        }

        new SpinnerAdapter(this, objects);
    }
    TextView textviewroomname;
    TabLayout tabLayout;
    /**
     * Set only in edit mode and sent only with the update post.
     */
    String BookingID;
    /**
     * Assigned in onCreate and read again from the same extra in spinnerRoomTimeSlot.
     */
    AddRoomBookingList roomBookingList;
    /**
     * Fills both time spinners from one shared adapter of ID/RoomTimeSlot items and picks their
     * starting positions. In edit mode each booked time, reduced to hh:mm aa, is compared with
     * every slot string. The last match wins, and no match leaves index 0. Example: a BookedFrom
     * ending in T14:00:00 becomes 02:00 PM and selects the slot whose text is exactly that.
     */
    private void spinnerRoomTimeSlot(JSONArray jsonArray) {
        ArrayList<SpinnerItem> objects = new ArrayList<>();
        int spinnerIndexFrom=0;
        int spinnerIndexTo=0;
        if(getIntent().hasExtra("roomBookingList")){
            roomBookingList=(AddRoomBookingList)getIntent().getSerializableExtra("roomBookingList");

            String BookedFromDate=roomBookingList.getBookedFrom()!=null?AppUtility.convertDate(roomBookingList.getBookedFrom(),"yyyy-MM-dd'T'HH:mm:ss","hh:mm aa"):"";
            String BookedToDate=roomBookingList.getBookedTo()!=null?AppUtility.convertDate(roomBookingList.getBookedTo(),"yyyy-MM-dd'T'HH:mm:ss","hh:mm aa"):"";

            // The adapters are only set when the booking has a BookedFrom value. A null value
            // leaves both spinners without items.
            if (roomBookingList.getBookedFrom() != null) {
                try {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject childJSONObject = jsonArray.getJSONObject(i);

                            //            Setting for From
                            String FromSpinnerValue = childJSONObject.getString("RoomTimeSlot");
                            if (BookedFromDate.equals(FromSpinnerValue)) {
                                spinnerIndexFrom = i;
                            }
                            //            Setting for To
                            String ToSpinnerValue = childJSONObject.getString("RoomTimeSlot");
                            if (BookedToDate.equals(ToSpinnerValue)) {
                                spinnerIndexTo = i;
                            }
                            // Items are added in reply order, so slot index i is also spinner
                            // position i.
                            objects.add(new SpinnerItem(String.valueOf(childJSONObject.getInt("ID")), childJSONObject.getString("RoomTimeSlot")));
                        }

                    }
                } catch (Exception ex) {
                    objects.add(new SpinnerItem(String.valueOf(0), "-  Not Found -"));
                }

                SpinnerAdapter adapter = new SpinnerAdapter(Booking.this, objects);
                spinnerFromTimePicker.setAdapter(adapter);
                spinnerFromTimePicker.setSelection(spinnerIndexFrom);
                spinnerToTimePicker.setAdapter(adapter);
                spinnerToTimePicker.setSelection(spinnerIndexTo);
            }
        }else {
            try {
                if (jsonArray.length() > 0) {
                    for (spinnerIndexTo = 0; spinnerIndexTo < jsonArray.length(); spinnerIndexTo++) {
                        JSONObject childJSONObject = jsonArray.getJSONObject(spinnerIndexTo);
                        objects.add(new SpinnerItem(String.valueOf(childJSONObject.getInt("ID")), childJSONObject.getString("RoomTimeSlot")));
                    }

                }
            } catch (Exception ex) {
                objects.add(new SpinnerItem(String.valueOf(0), "-  Not Found -"));
            }

            // Both spinners share one adapter, so their positions refer to the same slot list.
            SpinnerAdapter adapter = new SpinnerAdapter(Booking.this, objects);
            spinnerFromTimePicker.setAdapter(adapter);
            spinnerFromTimePicker.setSelection(0);
            spinnerToTimePicker.setAdapter(adapter);
            // end time defaults to the last slot read
            spinnerToTimePicker.setSelection(spinnerIndexTo-1);
        }

    }
    /**
     * Single callback for every request. callNo picks the handler: 1 rooms, 3 facilities, 4
     * insert, 5 time slots, 6 update. Parse failures in the rooms branch are ignored without a
     * message.
     */
    @Override
    public void asyncResponse(String response, int callNo) {
        if (callNo == 1) {
            try {

                final JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("data")) {
                    spinnerRoomBinder(jsonObject.getJSONArray("data"));
                }
            } catch (JSONException ex) {

            }
        }else if(callNo==3){

                try {
                    ArrayList<AddRoomFacility> Facility = new ArrayList<>();
                    final JSONObject jsonObject = new JSONObject(response);
                    // Only a true status builds the grid. A false status leaves
                    // roomFacilityAdapter as it was.
                    if (jsonObject.getBoolean("status")) {
                        final JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject childJSONObject = jsonArray.getJSONObject(i);
                            AddRoomFacility roomFacilityItem = new AddRoomFacility(
                                    childJSONObject.getInt("ID"),
                                    childJSONObject.getString("FacilityName")
                            );
                            Facility.add(roomFacilityItem);
                        }
                        roomFacilityAdapter = new RoomFacilityAdapter(this,Facility);
                        listViewFacility.setAdapter(roomFacilityAdapter);
                        roomFacilityAdapter.notifyDataSetChanged();
                        // Edit mode: every facility whose ID appears in the booked list is ticked
                        // and given its booked quantity. Every pair is compared, so if an ID
                        // appears twice in the booked list, the later entry's quantity is the one
                        // kept.
                        if(getIntent().hasExtra("addRoomBookedFacilities")) {
                            ArrayList<AddRoomBookedFacility> addRoomBookedFacilities = (ArrayList<AddRoomBookedFacility>) getIntent().getSerializableExtra("addRoomBookedFacilities");
                            if (addRoomBookedFacilities.size() > 0) {
                                for (int j = 0; j < roomFacilityAdapter.getCount(); j++) {
                                    AddRoomFacility itemModel = roomFacilityAdapter.getItem(j);
                                    for (int k = 0; k < addRoomBookedFacilities.size(); k++) {
                                        AddRoomBookedFacility objData = addRoomBookedFacilities.get(k);
                                        if (itemModel.getID() == objData.getID()) {
                                            itemModel.setChkFacility(true);
                                            itemModel.setQuan(objData.getQuantity());
                                        }


                                    }
                                }
                            }
                        }

                    }
                } catch (Exception ex) {
                    // Any failure lands here, including a missing status key or a reply that is
                    // not JSON. A reply containing the server's Data not found message gets a
                    // fixed toast; anything else shows the exception text.
                    if(response.contains("{\"Message\":\"Data not found !\"}"))
                        Toast.makeText(this,"Data not found",Toast.LENGTH_LONG).show();
                    else
                    Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
                }

        }else if(callNo==4){
            // A null response shows nothing.
            if (response != null) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // On success the form is cleared for another booking. On a false status only
                    // the Already Exists reply is reported, and other failures show nothing.
                    if (jsonObject.getBoolean("status")) {
                        Toast.makeText(this,"Booked Suuccessfully",Toast.LENGTH_SHORT).show();
                        Clear();
                    }else
                    {
                        if (response.contains("Booking Already Exists"))
                            Toast.makeText(this,"Booking Already Exists",Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    if(response.contains("{\"Message\":\"Data not found !\"}"))
                        Toast.makeText(this,"Data not found",Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

        }else if(callNo==5){

            try {

                // Only replies that carry a data array reach spinnerRoomTimeSlot; without one the
                // spinners stay empty.
                final JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("data")) {
                    spinnerRoomTimeSlot(jsonObject.getJSONArray("data"));
                }
            } catch (JSONException ex) {
                Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }else if(callNo==6){
            if (response != null) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // After a successful update the buttons are swapped back to new-booking mode.
                    // BookingID keeps its old value, but only the update handler sends it.
                    if (jsonObject.getBoolean("status")) {
                        Toast.makeText(this,"Booking Updated Suuccessfully",Toast.LENGTH_SHORT).show();
                        Clear();
                        btnUpdateBooking.setVisibility(View.GONE);
                        btnbooknow.setVisibility(View.VISIBLE);

                    }else
                    {
                        if (response.contains("Booking Already Exists"))
                            Toast.makeText(this,"Booking Already Exists",Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    if(response.contains("{\"Message\":\"Data not found !\"}"))
                        Toast.makeText(this,"Data not found",Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
}
