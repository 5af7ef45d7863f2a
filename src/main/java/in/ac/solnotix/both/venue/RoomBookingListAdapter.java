/*
 * Binds room bookings to list rows and handles the three per-row buttons, reusing inflated rows
 * through a ViewHolder. getView formats booking times for display, decides per row whether View
 * All is enabled and whether Edit and Delete are shown, and stores the row's booking in each
 * button's tag. onClick reads that tag back. View All fetches the booked facilities and shows them
 * in a dialog grid, Edit fetches the same facilities and opens Booking with both, and Delete asks
 * for confirmation before calling the delete service. The host fills the backing list through
 * addAll and clear and is told of deletes through OnBookingLitListener so it can reload.
 */
package in.ac.solnotix.both.venue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every row button, so one onClick serves all rows and tells
 * them apart by view id and tag.
 */
public class RoomBookingListAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    private final OnBookingLitListener onBookingLitListener;
    /**
     * Mutated in place by addAll and clear; the activity passes in an empty ArrayList.
     */
    private List<AddRoomBookingList> addRoomBookingLists;

    RoomBookingListAdapter(List<AddRoomBookingList> addRoomBookingLists, Context context, OnBookingLitListener onBookingLitListener) {
        this.addRoomBookingLists = addRoomBookingLists;
        this.context = context;
        this.onBookingLitListener = onBookingLitListener;
    }

    /**
     * Appends after the existing rows and refreshes the list. The activity calls it with each
     * page's items, so rows accumulate across pages.
     */
    public void addAll(Collection<? extends AddRoomBookingList> addRoomBookingLists) {
        this.addRoomBookingLists.addAll(addRoomBookingLists);
        this.notifyDataSetChanged();
    }

    /**
     * Empties the rows; the activity calls this only when a page-1 reply arrives.
     */
    public void clear() {
        this.addRoomBookingLists.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.addRoomBookingLists.size();
    }

    @Override
    public AddRoomBookingList getItem(int position) {
        return this.addRoomBookingLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Getting ViewHolder Class
        ViewHolder vh;
        if (convertView == null) { //If view is null (not Recycled)
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.room_booking_list, parent, false);
            vh = new ViewHolder();
            //Binding
            vh.textViewRoomName = (TextView) convertView.findViewById(R.id.textViewRoomName);
            vh.textViewBookedFrom = (TextView) convertView.findViewById(R.id.textViewBookedFrom);
            vh.textViewBookedTo = (TextView) convertView.findViewById(R.id.textViewBookedTo);
            vh.textViewBookingBy = (TextView) convertView.findViewById(R.id.textViewBookingBy);
            vh.textViewDepartment = (TextView) convertView.findViewById(R.id.textViewDepartment);
            vh.textViewMobileNo = (TextView) convertView.findViewById(R.id.textViewMobileNo);
            vh.textViewPurpose = (TextView) convertView.findViewById(R.id.textViewPurpose);
            vh.linearLayoutButton = (LinearLayout) convertView.findViewById(R.id.linearLayoutButton);
            // Click listeners are attached once at inflation. A recycled row keeps them, and only
            // the tags set further down change per bind.
            vh.buttonViewAll = (Button) convertView.findViewById(R.id.buttonViewAll);
            (vh.buttonViewAll).setOnClickListener(this);
            vh.buttonDelete = convertView.findViewById(R.id.buttonDelete);
            vh.buttonDelete.setOnClickListener(this);
            vh.buttonEdit = convertView.findViewById(R.id.buttonEdit);
            (vh.buttonEdit).setOnClickListener(this);
            convertView.setTag(vh);
        } else { //If view is not Null (means has been recycled no need to inflate)
            vh = (ViewHolder) convertView.getTag();
        }
        AddRoomBookingList addRoomBookingList = getItem(position);

        // Timestamps in the form yyyy-MM-dd'T'HH:mm:ss are rewritten for display, so a 14:30 start
        // shows as 02:30 PM after the month, day and year.
        String BookedFrom = AppUtility.convertDate(addRoomBookingList.getBookedFrom(), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy hh:mm aa");
        String BookedTo = AppUtility.convertDate(addRoomBookingList.getBookedTo(), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy hh:mm aa");
        String BookedOn = AppUtility.convertDate(addRoomBookingList.getBookedOn(), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy hh:mm aa");

        vh.textViewRoomName.setText(String.format(Locale.UK, "%s", addRoomBookingList.getRoomName()));
        vh.textViewBookedFrom.setText(String.format(Locale.US, " %s", BookedFrom));
        vh.textViewBookedFrom.setTypeface(null, Typeface.BOLD);
        vh.textViewBookedTo.setText(String.format(Locale.US, " %s", BookedTo));
        vh.textViewBookedTo.setTypeface(null, Typeface.BOLD);
        vh.textViewBookingBy.setText(String.format(Locale.UK, " %s", addRoomBookingList.getBookedBy()));
        vh.textViewDepartment.setText(String.format(Locale.UK, " %s", addRoomBookingList.getDepartment()));
        vh.textViewMobileNo.setText(String.format(Locale.UK, " %s", addRoomBookingList.getMobileNo()));
        vh.textViewPurpose.setText(String.format(Locale.UK, " %s", addRoomBookingList.getPurpose()));
        // View All is usable only when the booking has a facility booking ID; otherwise it is
        // disabled and its text blanked.
        if (addRoomBookingList.getFacilityBookingID() != null) {
            vh.buttonViewAll.setEnabled(true);
            vh.buttonViewAll.setText("View All");
        } else {
            vh.buttonViewAll.setEnabled(false);
            vh.buttonViewAll.setText("");

        }
        (vh.buttonViewAll).setTag(addRoomBookingList);
        (vh.buttonDelete).setTag(addRoomBookingList);
        (vh.buttonEdit).setTag(addRoomBookingList);
        // Today's date carries no time part, so a booking that starts later today compares equal
        // and loses its Edit and Delete buttons.
        Calendar c = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") String formattedDate = new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
        // Year-first format so that string comparison follows date order
        String BookedDate = AppUtility.convertDate(addRoomBookingList.getBookedFrom(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy/MM/dd");
        String ToDate = AppUtility.convertDate(formattedDate, "dd/MM/yyyy", "yyyy/MM/dd");
        // Only bookings starting after today can be edited or deleted
        if ((ToDate.compareTo(BookedDate) < 0)) {
            vh.buttonEdit.setVisibility(View.VISIBLE);
            vh.buttonDelete.setVisibility(View.VISIBLE);
            vh.linearLayoutButton.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility, so a recycled row never keeps the buttons of the
            // booking it showed before.
            vh.buttonEdit.setVisibility(View.GONE);
            vh.buttonDelete.setVisibility(View.GONE);
            vh.linearLayoutButton.setVisibility(View.GONE);

        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Each button holds its row's booking in the tag set by getView, so the clicked row is
        // known even though views are recycled.
        AddRoomBookingList roomBookingList = (AddRoomBookingList) view.getTag();
        if (view.getId() == R.id.buttonViewAll) {
            // A true status fills the facility grid, and anything else leaves it empty. The dialog
            // opens in every case, after a toast when parsing failed.
            AsyncRequest asyncRequest = new AsyncRequest((response, requestCode) -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                @SuppressLint("InflateParams") View pView = layoutInflater.inflate(R.layout.activity_room_facility_booked, new FrameLayout(context), false);
                GridView gridViewFacility = pView.findViewById(R.id.gridViewFacility);
                try {
                    ArrayList<AddRoomBookedFacility>addRoomBookedFacilities=new ArrayList<>();
                    JSONObject responseJson = new JSONObject(response);
                    boolean status = responseJson.getBoolean("status");
                    if (status) {
                        JSONArray data = responseJson.getJSONArray("data");
                        for(int i=0;i<data.length();i++){
                            JSONObject facilityJson=data.getJSONObject(i);
                            AddRoomBookedFacility addRoomBookedFacility=new AddRoomBookedFacility(
                                facilityJson.getInt("ID"),
                                facilityJson.getString("FacilityName"),
                                facilityJson.getString("Quantity")
                            );
                            addRoomBookedFacilities.add(addRoomBookedFacility);
                        }
                        RoomBookedFacilityAdapter roomBookedFacilityAdapter=new RoomBookedFacilityAdapter(context,addRoomBookedFacilities);
                        gridViewFacility.setAdapter(roomBookedFacilityAdapter);
                    }
                } catch (Exception e) {
                    if (response.contains("{\"Message\":\"Data not found !\"}")) {
                        Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Got It is built with a null listener and wired after show, because getButton
                // returns the button only once the dialog is shown; its handler just dismisses.
                builder.setPositiveButton("Got It", null);
                builder.setView(pView);
                final AlertDialog alertDialogFA = builder.create();
                alertDialogFA.show();
                Button btn = alertDialogFA.getButton(AlertDialog.BUTTON_POSITIVE);
                btn.setOnClickListener(v -> alertDialogFA.dismiss());
            }, context, "Get", null, "Please Wait...", 1);
            asyncRequest.execute(new String[]{"GetFacilityByBookingID?BookingID=" + roomBookingList.getBookingID()});
        } else {
            if (view.getId() == R.id.buttonEdit) {
                // Created outside the callback so the lambda can capture it. It stays empty when
                // the status is false, and Booking is still opened with no facilities.
                ArrayList<AddRoomBookedFacility>addRoomBookedFacilities=new ArrayList<>();
                AsyncRequest asyncRequest = new AsyncRequest((response, requestCode) -> {
                    try {
                    JSONObject responseJson = new JSONObject(response);
                    boolean status = responseJson.getBoolean("status");
                    if (status) {
                        JSONArray data = responseJson.getJSONArray("data");
                        for(int i=0;i<data.length();i++){
                            JSONObject facilityJson=data.getJSONObject(i);
                            AddRoomBookedFacility addRoomBookedFacility=new AddRoomBookedFacility(
                                    facilityJson.getInt("ID"),
                                    facilityJson.getString("FacilityName"),
                                    facilityJson.getString("Quantity")
                            );
                            addRoomBookedFacilities.add(addRoomBookedFacility);
                        }
                    }
                    // Starting Booking is inside the try, so a reply that fails to parse shows a
                    // toast and no screen opens.
                    Intent intent=new Intent(this.context, Booking.class);
                    intent.putExtra("roomBookingList",roomBookingList);
                    intent.putExtra("addRoomBookedFacilities",addRoomBookedFacilities);
                    context.startActivity(intent);

                    }  catch (Exception e) {
                        if (response.contains("{\"Message\":\"Data not found !\"}")) {
                            Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                }
            }, context, "Get", null, "Please Wait...", 2);
            asyncRequest.execute(new String[]{"GetFacilityByBookingID?BookingID=" + roomBookingList.getBookingID()});
            } else if (view.getId() == R.id.buttonDelete) {
                // Deletion starts only after "Yes". The callback reports success and asks the host
                // to reload only when the response status is true.
                new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_delete).setTitle("Are you sure to Delete").setPositiveButton("Yes", (dialogInterface, i) ->  new AsyncRequest((response, requestCode) -> {
                    try {
                        if (new JSONObject(response).getBoolean("status")) {
                            Toast.makeText(context, "Booking Deleted Successfully", Toast.LENGTH_SHORT).show();
                            onBookingLitListener.onBookingDelete(roomBookingList);
                        } else {
                            Toast.makeText(context, "Booking could not be deleted", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Booking could not be deleted", Toast.LENGTH_SHORT).show();
                    }
                }, context, "Get", null, "Please Wait...", 2).execute(new String[]{"DeleteVenueBooking?BookingID=" + roomBookingList.getBookingID()})).setNegativeButton("No", (arg0, arg1) -> {
                }).show();
            }
        }

    }

    /**
     * Implemented by the host; the activity answers it by reloading from page 1.
     */
    interface OnBookingLitListener {
        void onBookingDelete(AddRoomBookingList addRoomBookingList);
    }

    /**
     * Holds one row's views and is stored as the row's tag at inflation, so recycled rows skip the
     * findViewById lookups.
     */
    private static class ViewHolder {
        Button buttonViewAll;
        Button buttonDelete;
        Button buttonEdit;
        LinearLayout linearLayoutButton;
        TextView textViewRoomName;
        TextView textViewBookedFrom;
        TextView textViewBookedTo;
        TextView textViewBookingBy;
        TextView textViewDepartment;
        TextView textViewMobileNo;
        TextView textViewPurpose;
        TextView txtLink;
    }
}
