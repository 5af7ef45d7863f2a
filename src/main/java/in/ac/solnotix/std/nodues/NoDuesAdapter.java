/*
 * Turns each NoDues row into a list row from the nodues layout: the trimmed label, a cleared or
 * not-cleared text and a green or red colour block. Rows are recycled through a ViewHolder stored
 * as the view's tag, so the lookups by id run only when a row is first inflated.
 */
package in.ac.solnotix.std.nodues;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import in.ac.solnotix.R;

import java.util.List;
import java.util.Objects;

class NoDuesAdapter extends ArrayAdapter<NoDues> {
    private final Context context;

    NoDuesAdapter(Context context, List<NoDues> items) {
        super(context, R.layout.nodues, items);
        this.context = context;
    }

    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        NoDues rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A fresh row is inflated and its three child views are cached in a new holder; a recycled
        // row reuses the holder that was set on it earlier.
        if (convertView == null) {
            if (mInflater != null) {
                convertView = mInflater.inflate(R.layout.nodues, parent,
                        false);
            }
            holder = new ViewHolder();
            holder.textViewName = Objects.requireNonNull(convertView).findViewById(R.id.textViewName);
            holder.textViewStatus = convertView.findViewById(R.id.textViewStatus);
            holder.viewColor = convertView.findViewById(R.id.viewColor);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.textViewName.setText(rowItem != null ? rowItem.getNoDues().trim() : null);
        // True gives the cleared text on green and false gives the not-cleared text on red; both
        // branches set both views, so a recycled row keeps nothing from the item it showed before.
        if (Objects.requireNonNull(rowItem).getNoDuesValue()) {
            holder.textViewStatus.setText(context.getString(R.string.cleared));
            holder.viewColor.setBackgroundResource(R.color.green);
        } else {
            holder.textViewStatus.setText(context.getString(R.string.not_cleared));
            holder.viewColor.setBackgroundResource(R.color.red);
        }
        return convertView;
    }

    /**
     * Caches the three child views of one row so getView can skip findViewById on recycled rows.
     */
    private class ViewHolder {
        TextView textViewName;
        TextView textViewStatus;
        View viewColor;
    }
}
