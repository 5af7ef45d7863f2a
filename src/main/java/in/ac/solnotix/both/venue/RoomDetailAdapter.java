/*
 * Renders each AddRoomDetail as a room_detail cell showing the room name. The list passed in is
 * both kept here and handed to ArrayAdapter, so add, addAll, getCount and the base class's getItem
 * all act on one list object. getView recycles cells, caching their child views in a ViewHolder
 * stored as the view's tag.
 */
package in.ac.solnotix.both.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.ac.solnotix.R;

import java.util.Collection;
import java.util.List;

@SuppressWarnings("All")
public class RoomDetailAdapter extends ArrayAdapter<AddRoomDetail> {
    /**
     * The same object the superclass holds, so changes made through either this field or the base
     * methods land in one list.
     */
    private List<AddRoomDetail> roomDetailList;
    private Context context;

    public RoomDetailAdapter(Context context, List<AddRoomDetail> roomDetailList) {
        super(context, R.layout.room_detail, roomDetailList);
        this.roomDetailList = roomDetailList;
        this.context = context;
    }

    @Override
    public void add(@Nullable AddRoomDetail object) {
        roomDetailList.add(object);
        notifyDataSetChanged();
    }

    @Override
    public void addAll(@NonNull Collection<? extends AddRoomDetail> collection) {
        roomDetailList.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return roomDetailList.size();
    }


    @Override
    public void clear() {
        super.clear();
        roomDetailList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the child views only when the grid offers no recycled cell;
        // otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.room_detail, parent, false);
            holder.textViewRoomName = convertView.findViewById(R.id.textViewRoomName);
            holder.imageViewDetail = convertView.findViewById(R.id.imageViewDetail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddRoomDetail addRoomDetail = getItem(position);
        // Only the name is bound here; the marker image's visibility is set by the activity's
        // click listener.
        holder.textViewRoomName.setText(addRoomDetail.getRoomName());
        return convertView;
    }

    public static class ViewHolder {
        TextView textViewRoomName;
        ImageView imageViewDetail;
    }

}
