/*
 * Lists facilities as rows with a name, a checkbox and a quantity counter with plus and minus
 * buttons. Every edit is written straight back into the AddRoomFacility objects in the caller's
 * list, which is not copied, so the caller reads the choices from those objects. Because rows are
 * recycled, getView rebinds every listener on each call, so a reused row writes to its current
 * item. The counter's value for one bind is held in a one-element array shared by both button
 * listeners.
 */
package in.ac.solnotix.both.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import in.ac.solnotix.R;

import java.util.Collection;
import java.util.List;

@SuppressWarnings("All")
class RoomFacilityAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The caller's list itself; addAll and clear change it in place and then ask the view to
     * redraw.
     */
    private List<AddRoomFacility> facility;
    private Context context;
    RoomFacilityAdapter(Context context, List<AddRoomFacility> addRoomAmenities) {
        this.facility = addRoomAmenities;
        this.context = context;
    }

    public void addAll(Collection<? extends AddRoomFacility> collection) {
        facility.addAll(collection);
        notifyDataSetChanged();
    }

    public void clear(){
        facility.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return facility.size();
    }

    @Override
    public AddRoomFacility getItem(int position) {
        return facility.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.room_facility, parent, false);
            viewHolder.txtfacilityname = view.findViewById(R.id.textViewFacilityName);
            viewHolder.checkBoxFacility = view.findViewById(R.id.checkBoxFacility);
            viewHolder.imageButtonadd = view.findViewById(R.id.imageButtonadd);
            viewHolder.imageButtonadd.setOnClickListener(this);
            viewHolder.imageButtonSubtract = view.findViewById(R.id.imageButtonSubtract);
            viewHolder.imageButtonSubtract.setOnClickListener(this);
            viewHolder.textViewEquipmentValue = view.findViewById(R.id.textViewEquipmentValue);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
            AddRoomFacility faci = getItem(position);
            viewHolder.txtfacilityname.setText(faci.getFacilityName());
            viewHolder.checkBoxFacility.setChecked(faci.isChkFacility());
            // The listener is replaced on every bind, so a recycled row flips the flag of the item
            // it now shows. The flag stays in step with the box because each click toggles both.
            viewHolder.checkBoxFacility.setOnClickListener(view1 -> faci.setChkFacility(!faci.isChkFacility()));
            // Held in a one-element array so the click listeners below can change it. It starts
            // from the item's stored quantity, 0 when none is stored, and parseInt throws on
            // non-numeric text.
            final int[] equipmentValue = {faci.getQuan().equals("") ? 0 : Integer.valueOf(faci.getQuan())};
            viewHolder.textViewEquipmentValue.setText(String.valueOf(equipmentValue[0]));
        // viewHolder is assigned in two branches and so is not effectively final; the anonymous
        // listeners below can only capture this copy.
        ViewHolder finalViewHolder = viewHolder;
        viewHolder.imageButtonadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap adds one with no upper bound, then updates both the label and the
                // item's stored quantity as text.
                equipmentValue[0] = equipmentValue[0] + 1;
                finalViewHolder.textViewEquipmentValue.setText(String.valueOf(equipmentValue[0]));
                faci.setQuan(String.valueOf(equipmentValue[0]));
            }
        });

        viewHolder.imageButtonSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button stops at 1. For example, 2 goes to 1 and further taps change
                // nothing, while a row that starts at 0 stays there until plus is pressed.
                if (equipmentValue[0] > 1) {
                    equipmentValue[0] = equipmentValue[0] - 1;
                    finalViewHolder.textViewEquipmentValue.setText(String.valueOf(equipmentValue[0]));
                    faci.setQuan(String.valueOf(equipmentValue[0]));
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
    }

    public static class ViewHolder {
        TextView txtfacilityname;
        CheckBox checkBoxFacility;
        ImageButton imageButtonadd;
        ImageButton imageButtonSubtract;
        TextView textViewEquipmentValue;
    }
}
