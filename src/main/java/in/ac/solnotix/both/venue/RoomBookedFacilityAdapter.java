/*
 * ArrayAdapter that renders AddRoomBookedFacility items as rows of the room_facility_booked
 * layout, showing each facility's name and quantity. The caller's list is also kept in a field:
 * the item count and clear use that list directly, while items are fetched through ArrayAdapter.
 * Inflated rows keep their TextViews in a ViewHolder tag, so recycled rows skip the findViewById
 * lookups.
 */
package in.ac.solnotix.both.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.ac.solnotix.R;

import java.util.Collection;
import java.util.List;

public class RoomBookedFacilityAdapter extends ArrayAdapter<AddRoomBookedFacility> {
    /**
     * The same List object passed to the superclass constructor; getCount and clear work on it
     * directly.
     */
    private List<AddRoomBookedFacility> roomBookedFacilityList;
    private Context context;

    public RoomBookedFacilityAdapter(Context context, List<AddRoomBookedFacility> roomBookedFacilityList) {
        super(context, R.layout.room_facility_booked, roomBookedFacilityList);
        this.roomBookedFacilityList = roomBookedFacilityList;
        this.context = context;
    }

    @Override
    public void add(AddRoomBookedFacility object) {
        // Unlike addAll below, this override makes no explicit notifyDataSetChanged call.
        super.add(object);
    }

    @Override
    public void addAll(Collection<? extends AddRoomBookedFacility> collection) {
        super.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes from the list field, not from ArrayAdapter's own count, so the two must
        // refer to matching contents.
        return roomBookedFacilityList.size();
    }

    @Override
    public void clear() {
        // Empties ArrayAdapter's storage and then the list field, and refreshes the view
        // afterwards.
        super.clear();
        roomBookedFacilityList.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        // Only a new row is inflated and gets its views looked up. A recycled row already carries
        // its holder as a tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The parent is passed for layout parameters only; the ListView attaches the row
            // itself.
            view = layoutInflater.inflate(R.layout.room_facility_booked, parent, false);


            viewHolder.textViewFacilityName = view.findViewById(R.id.textViewFacilityName);
            viewHolder.textViewEquipmentValue = view.findViewById(R.id.textViewEquipmentValue);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        AddRoomBookedFacility addRoomBookedFacility = getItem(position);
        viewHolder.textViewFacilityName.setText(addRoomBookedFacility.getFacilityName());
        // The quantity string is shown exactly as stored, including an empty value.
        viewHolder.textViewEquipmentValue.setText(addRoomBookedFacility.getQuantity());


        return view;
    }

    /**
     * Static, so holders keep no reference to the adapter instance.
     */
    public static class ViewHolder {

        TextView textViewFacilityName;
        TextView textViewEquipmentValue;
    }
}
