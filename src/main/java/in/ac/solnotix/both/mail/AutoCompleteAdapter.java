/*
 * Supplies Receiver suggestions for an autocomplete field, one mail_autocomplete row per receiver
 * showing its value, and reports a tapped row through AutoClick. Unlike the other adapters it
 * keeps the caller's list itself rather than a copy, so outside changes to that list appear at the
 * next refresh. Its filter does no matching. Any non-null query yields the whole list, and the
 * view is refreshed when the count is above zero and invalidated otherwise.
 */
package in.ac.solnotix.both.mail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import in.ac.solnotix.R;

import java.util.ArrayList;

class AutoCompleteAdapter extends BaseAdapter implements Filterable {

    /**
     * The caller's own list object, shared rather than copied.
     */
    private final ArrayList<Receiver> spinnerItems;
    private final Context context;
    private final AutoClick autoClick;

    public AutoCompleteAdapter(ArrayList<Receiver> spinnerItems, Context context, AutoClick autoClick) {
        this.spinnerItems = spinnerItems;
        this.context = context;
        this.autoClick = autoClick;
    }

    @Override
    public int getCount() {
        return spinnerItems.size();
    }

    @Override
    public Receiver getItem(int position) {
        return spinnerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call and the recycled view is ignored, so each row gets
        // its own click listener bound to its receiver.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        View view1 = inflater.inflate(R.layout.mail_autocomplete, parent, false);
        TextView textView = view1.findViewById(R.id.textViewValue);
        Receiver s = getItem(position);
        textView.setText(s.getValue());
        view1.setOnClickListener(v -> autoClick.autoClick(s));
        return view1;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                // A null query leaves count at 0, which publishResults treats as no results and
                // answers by invalidating the view.
                if (charSequence != null) {
                    // The list is returned unfiltered; for example, typing "ab" against 5
                    // receivers gives a count of 5, all shown.
                    results.values = spinnerItems;
                    results.count = spinnerItems.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // Reached for a null query or an empty receiver list.
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Callback given the Receiver whose suggestion row was tapped.
     */
    public interface AutoClick {
        void autoClick(Receiver receiver);
    }
}
