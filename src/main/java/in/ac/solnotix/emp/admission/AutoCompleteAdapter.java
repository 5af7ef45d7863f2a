/*
 * Supplies SpinnerItem suggestions for an auto-complete field, showing each item's value text in
 * its own row layout. Matching runs against tempItems, a copy taken at construction. Matches are
 * written back into items, the list the base ArrayAdapter displays, so the shown rows follow the
 * typed text while the full set stays intact.
 */
package in.ac.solnotix.emp.admission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.ac.solnotix.R;
import in.ac.solnotix.model.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

class AutoCompleteAdapter extends ArrayAdapter<SpinnerItem> {
    private final Context context;
    /**
     * items is shared with the base ArrayAdapter and rewritten by publishResults. tempItems is the
     * fixed source for matching, so entries added to items after construction are never matched.
     */
    private final List<SpinnerItem> items, tempItems;

    AutoCompleteAdapter(@NonNull Context context, @NonNull List<SpinnerItem> items) {
        super(context, R.layout.emp_admission_auto_complete,items);
        this.context = context;
        this.items = items;
        tempItems = new ArrayList<>(items);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A row is inflated only when no recycled view is given; a recycled row just gets its text
        // replaced.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.emp_admission_auto_complete, parent, false);
        }
        // Reads from items, the filtered list, so positions follow the current suggestions; a null
        // entry leaves a recycled row's old text.
        SpinnerItem item = items.get(position);
        if (item != null) {
            TextView txtValue = convertView.findViewById(R.id.txtValue);
            txtValue.setText(item.getValue());
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    private final Filter nameFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Choosing a suggestion puts its value text into the field, not the object's toString.
            return ((SpinnerItem) resultValue).getValue();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test, so "ram" matches both "Ramesh" and
            // "Shriram". A null constraint yields empty results.
            if (constraint != null) {
                List<SpinnerItem> suggestions = new ArrayList<>();
                for (SpinnerItem people : tempItems) {
                    if (people.getValue().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With no matches or a null constraint the list is left as it was, so the previous
            // suggestions stay shown instead of emptying.
            if (results != null && results.count > 0) {
                List<?> filterList = (List<?>) results.values;
                items.clear();
                // Only SpinnerItem entries are copied back, and notifyDataSetChanged then redraws
                // the dropdown from the refilled list.
                for (Object object : filterList) {
                    if (object instanceof SpinnerItem) {
                        items.add((SpinnerItem) object);
                    }
                }
                notifyDataSetChanged();
            }
        }
    };
}
