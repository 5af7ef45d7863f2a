/*
 * Adapts a list of AddRoomBooking slots to rows that show each slot's timing and whether it is
 * booked or available. getView inflates R.layout.room_booking_status rather than the layout given
 * to the superclass, caches its child views in a ViewHolder kept as the row's tag, and fills every
 * cached view from the slot at that position. Booked slots get red styling with the booker's name,
 * mobile, department and purpose. Open slots get green styling with those fields blanked and their
 * captions hidden. The row count comes from the list handed to the constructor, so changes to that
 * list change how many rows are drawn.
 */
package in.ac.solnotix.both.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class RoomBookingAdapter extends ArrayAdapter<AddRoomBooking> {

    /**
     * The caller's list, read by getCount; clear empties it as well as the superclass store.
     */
    private List<AddRoomBooking> roomBookings;
    private Context context;

    public RoomBookingAdapter(Context context, List<AddRoomBooking> roomBookings) {
        // The layout id given here is not the one getView inflates, since getView builds each row
        // itself.
        super(context, R.layout.room_booking_list, roomBookings);
        this.roomBookings = roomBookings;
        this.context = context;
    }

    @Override
    public void add(AddRoomBooking object) {
        super.add(object);
    }

    @Override
    public void addAll(Collection<? extends AddRoomBooking> collection) {
        // Observers are told once the whole collection is in, so the list redraws after the batch
        // rather than per item.
        super.addAll(collection);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts the constructor's list rather than asking the superclass, so that list and the
        // items getItem returns must stay in step; an empty list yields zero rows.
        return roomBookings.size();
    }

    @Override
    public void clear() {
        // Clears the superclass store first and then the constructor's list, so getCount is zero
        // before observers are told.
        super.clear();
        roomBookings.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        // A null convertView means there is no row to recycle, so a new one is inflated and each
        // child is looked up once; a recycled row hands back its holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Passing parent with attachToRoot false lets the row take its layout params from the
            // list without being added to it here.
            view = inflater.inflate(R.layout.room_booking_status, parent, false);

            holder.textViewTimingFrom = view.findViewById(R.id.textViewTimingFrom);
            holder.textViewTimingTo = view.findViewById(R.id.textViewTimingTo);
            holder.textViewStatus = view.findViewById(R.id.textViewStatus);
            holder.textViewMobile = view.findViewById(R.id.textViewMobile);
            holder.textViewDepartment = view.findViewById(R.id.textViewDepartment);
            holder.textViewPurpose = view.findViewById(R.id.textViewPurpose);

            holder.textViewStatusCaption = view.findViewById(R.id.textViewStatusCaption);
            holder.textViewMobileCaption = view.findViewById(R.id.textViewMobileCaption);
            holder.textViewDepartmentCaption = view.findViewById(R.id.textViewDepartmentCaption);
            holder.textViewPurposeCaption = view.findViewById(R.id.textViewPurposeCaption);


            holder.linearLayoutMain = view.findViewById(R.id.linearLayoutMain);
            holder.linearLayoutHeaderName = view.findViewById(R.id.linearLayoutHeaderName);
            holder.linearLayoutStatusDetail = view.findViewById(R.id.linearLayoutStatusDetail);

            holder.textViewBooked = view.findViewById(R.id.textViewBooked);
            holder.textViewBookedDate = view.findViewById(R.id.textViewBookedDate);
            holder.imageViewDetail = view.findViewById(R.id.imageViewDetail);
            holder.viewVenueDetail = view.findViewById(R.id.viewVenueDetail);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Both branches below set every cached view, so a recycled row that last showed a booked
        // slot keeps nothing from it when it shows an open one, and the reverse.
        AddRoomBooking mData = getItem(position);

        if (mData.isChkIsBooked()) {
            holder.linearLayoutHeaderName.setBackgroundColor(AppUtility.getColor(context, R.color.ligt_red));
            holder.linearLayoutMain.setBackgroundResource(R.drawable.rectangle_red);
            holder.linearLayoutStatusDetail.setBackgroundColor(AppUtility.getColor(context, R.color.ligt_red));
            holder.textViewBooked.setTextColor(AppUtility.getColor(context, R.color.red));
            holder.textViewBooked.setText("Booked ");
            holder.textViewBookedDate.setTextColor(AppUtility.getColor(context, R.color.red));
            holder.textViewBookedDate.setText(mData.getBookingStatusDate());
            holder.viewVenueDetail.setBackgroundColor(AppUtility.getColor(context, R.color.red));

            holder.textViewTimingFrom.setText(mData.getRoomTimeSlot());
            holder.textViewTimingTo.setText(mData.getBookedTo());
            // Each detail gets a ": " prefix to follow its caption, e.g. booker "Library" shows ":
            // Library"; a null value shows as ": null".
            holder.textViewStatus.setText(String.format(Locale.US, ": %s", mData.getBookedBy()));
            holder.textViewMobile.setText(String.format(Locale.US, ": %s", mData.getMobileNo()));
            holder.textViewDepartment.setText(String.format(Locale.US, ": %s", mData.getDepartment()));
            holder.textViewPurpose.setText(String.format(Locale.US, ": %s", mData.getPurpose()));

            // Captions are visible only for booked slots, where the detail fields hold text.
            holder.textViewStatusCaption.setVisibility(View.VISIBLE);
            holder.textViewMobileCaption.setVisibility(View.VISIBLE);
            holder.textViewDepartmentCaption.setVisibility(View.VISIBLE);
            holder.textViewPurposeCaption.setVisibility(View.VISIBLE);



            // The detail icon is hidden on booked slots and shown on open ones.
            holder.imageViewDetail.setVisibility(View.GONE);

        } else {
            holder.linearLayoutHeaderName.setBackgroundColor(AppUtility.getColor(context, R.color.ligt_green));
            holder.linearLayoutMain.setBackgroundResource(R.drawable.rectangle_green);
            holder.linearLayoutStatusDetail.setBackgroundColor(AppUtility.getColor(context, R.color.ligt_green));


            holder.textViewBooked.setTextColor(AppUtility.getColor(context, R.color.green));
            holder.textViewBooked.setText("Available ");
            holder.textViewBookedDate.setTextColor(AppUtility.getColor(context, R.color.green));
            holder.textViewBookedDate.setText(mData.getBookingStatusDate());
            holder.viewVenueDetail.setBackgroundColor(AppUtility.getColor(context, R.color.green));


            holder.textViewTimingFrom.setText(mData.getRoomTimeSlot());
            holder.textViewTimingTo.setText(mData.getBookedTo());
            // Cleared rather than left alone, so text from a recycled booked row does not carry
            // over.
            holder.textViewStatus.setText("");
            holder.textViewMobile.setText("");
            holder.textViewDepartment.setText("");
            holder.textViewPurpose.setText("");

            holder.textViewStatusCaption.setVisibility(View.GONE);
            holder.textViewMobileCaption.setVisibility(View.GONE);
            holder.textViewDepartmentCaption.setVisibility(View.GONE);
            holder.textViewPurposeCaption.setVisibility(View.GONE);


            holder.imageViewDetail.setVisibility(View.VISIBLE);

        }
        return view;
    }

    /**
     * Holds a row's child views so getView skips repeated findViewById calls on recycled rows; one
     * instance per inflated row, stored as its tag.
     */
    public static class ViewHolder {

        TextView textViewTimingFrom;
        TextView textViewTimingTo;
        TextView textViewStatus;
        TextView textViewMobile;
        TextView textViewDepartment;
        TextView textViewPurpose;

        TextView textViewStatusCaption;
        TextView textViewMobileCaption;
        TextView textViewDepartmentCaption;
        TextView textViewPurposeCaption;


        LinearLayout linearLayoutMain;
        LinearLayout linearLayoutHeaderName;
        LinearLayout linearLayoutStatusDetail;

        TextView textViewBooked;
        TextView textViewBookedDate;
        ImageView imageViewDetail;
        View viewVenueDetail;
    }

}
