/*
 * Shows SpinnerItem values in a spinner and finds an item's position from its string or int key.
 * The closed view and the drop-down rows both inflate the spinner layout afresh on each call,
 * ignoring convertView; only the closed view gets a white background and a single text line.
 */
package in.ac.solnotix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import in.ac.solnotix.R;
import in.ac.solnotix.model.SpinnerItem;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<SpinnerItem> {


    private final List<SpinnerItem> mValues;

    private final Context mContext;

    public SpinnerAdapter(Context ctx, List<SpinnerItem> objects) {
        super(ctx, R.layout.spinner, objects);
        this.mContext = ctx;
        mValues = objects;
    }

    /**
     * Returns the index of the first item whose string key matches ignoring case, or 0 when none
     * does, so a miss looks the same as a match on the first item; for example keys "a","B" with
     * "b" give 1, and "c" gives 0.
     */
    public int getPos(String SPos) {
        for (int i = 0; i < mValues.size(); i++) {
            final SpinnerItem item = mValues.get(i);
            if (item.getStringKey().equalsIgnoreCase(SPos)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same search by int key: the first match wins, and 0 is returned when nothing matches.
     */
    public int getPos(int SPos) {
        for (int i = 0; i < mValues.size(); i++) {
            final SpinnerItem item = mValues.get(i);
            if (item.getKey() == SPos) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return mValues.size();
    }

    @Override
    public SpinnerItem getItem(int position) {
        return mValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater
                .inflate(R.layout.spinner, parent, false);
        final TextView txtVal = view.findViewById(R.id.textViewValue);
        txtVal.setText(mValues.get(position).getValue());
        return view;
    }

    private View getCustomView(int position, ViewGroup parent) {
        View view;
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.spinner, parent, false);

        final TextView txtVal = view.findViewById(R.id.textViewValue);

        final View LL = view.findViewById((R.id.linearLayout));
        LL.setBackgroundColor(Color.WHITE);
        txtVal.setSingleLine(true);
        txtVal.setMaxLines(1);
        txtVal.setText(mValues.get(position).getValue());
        return view;
    }
}
