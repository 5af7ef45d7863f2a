/*
 * Binds each library record to a row layout whose numbered title and value slots are relabelled by
 * the tab type that LibraryFragment passes in. getView inflates a row once and caches its
 * TextViews in a ViewHolder stored as the view tag, so recycled rows skip the lookups. Each bind
 * first resets the shared slots before the type switch fills them, because a recycled row can
 * still show another record's text. Dates go through AppUtility.convertDate, and on any exception
 * the raw trimmed string, or N/A, is shown instead.
 */
package in.ac.solnotix.both.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

class LibraryAdapter extends ArrayAdapter<Library> {
    private final Context context;
    /**
     * Tab index from LibraryFragment (0 issued, 1 fine, 2 book log, 3 lost); it decides which
     * switch branch fills slots 2 to 6.
     */
    private final int type;

    LibraryAdapter(Context context, List<Library> list, int type) {
        super(context, R.layout.library, list);
        this.context = context;
        this.type = type;
    }

    @SuppressLint("SetTextI18n")
    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The library-name line tolerates a null item, but the book-title line wraps it in
        // requireNonNull and throws NullPointerException if it is null.
        Library item = getItem(position);
        ViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a fresh row is inflated and searched for views; a recycled row hands back its
        // holder through getTag.
        if (convertView == null) {
            // If the inflater is null, convertView stays null and requireNonNull on the next
            // lookup throws.
            if (inflater != null)
                convertView = inflater.inflate(R.layout.library, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewAccessionNo = Objects.requireNonNull(convertView).findViewById(R.id.textViewAccessionNo);
            viewHolder.textViewLibrary = convertView.findViewById(R.id.textViewLibrary);
            viewHolder.textViewBookName = convertView.findViewById(R.id.textViewBookName);

            viewHolder.textViewTitle1 = convertView.findViewById(R.id.textViewTitle1);
            viewHolder.textViewTitle2 = convertView.findViewById(R.id.textViewTitle2);
            viewHolder.textViewTitle3 = convertView.findViewById(R.id.textViewTitle3);
            viewHolder.textViewTitle4 = convertView.findViewById(R.id.textViewTitle4);
            viewHolder.textViewTitle5 = convertView.findViewById(R.id.textViewTitle5);
            viewHolder.textViewTitle6 = convertView.findViewById(R.id.textViewTitle6);

            viewHolder.textViewValue1 = convertView.findViewById(R.id.textViewValue1);
            viewHolder.textViewValue2 = convertView.findViewById(R.id.textViewValue2);
            viewHolder.textViewValue3 = convertView.findViewById(R.id.textViewValue3);
            viewHolder.textViewValue4 = convertView.findViewById(R.id.textViewValue4);
            viewHolder.textViewValue5 = convertView.findViewById(R.id.textViewValue5);
            viewHolder.textViewValue6 = convertView.findViewById(R.id.textViewValue6);

            viewHolder.linearLayoutFine = convertView.findViewById(R.id.linearLayoutFine);
            viewHolder.viewFine = convertView.findViewById(R.id.viewFine);

            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // The row number is 1-based, so position 0 shows as "1. " plus the library name; a null or
        // blank name becomes N/A. Locale.UK keeps the digits ASCII.
        viewHolder.textViewLibrary.setText(String.format(Locale.UK, "%d. %s", position + 1, (item != null && item.getLIB_NAME() != null && !item.getLIB_NAME().trim().equals("")) ? item.getLIB_NAME().trim() : "N/A"));
        viewHolder.textViewBookName.setText(Objects.requireNonNull(item).getTITLE() != null && !item.getTITLE().trim().equals("") ? item.getTITLE().trim() : "N/A");
        viewHolder.textViewAccessionNo.setText(item.getACCESSION_NO() != null && !item.getACCESSION_NO().trim().equals("") ? item.getACCESSION_NO().trim() : "N/A");
        // Reset the fine-only block and slots 4 to 6 on every bind, since only type 1 fills them
        // and a recycled type-1 row would otherwise keep them.
        viewHolder.linearLayoutFine.setVisibility(View.GONE);
        viewHolder.viewFine.setVisibility(View.GONE);
        viewHolder.textViewTitle4.setText("");
        viewHolder.textViewTitle5.setText("");
        viewHolder.textViewTitle6.setText("");
        viewHolder.textViewValue4.setText("");
        viewHolder.textViewValue5.setText("");
        viewHolder.textViewValue6.setText("");
        // Slot 1 is the issue date for every type.
        viewHolder.textViewTitle1.setText(R.string.issue_date);
        try {
            // The input pattern is year-month-day, a literal T, then time; the output is day,
            // short month name and year. A null or unparsable value falls to the catch.
            viewHolder.textViewValue1.setText(AppUtility.convertDate(item.getISSUE_DATE(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy"));
        } catch (Exception e) {
            viewHolder.textViewValue1.setText(item.getISSUE_DATE() != null && !item.getISSUE_DATE().trim().equals("") ? item.getISSUE_DATE().trim() : "N/A");
        }
        // Slots 2 and 3 change meaning per type: due date and approximate fine, due date and
        // blank, return and due date, lost date and lost fine.
        switch (type) {
            case 0:
                viewHolder.textViewTitle2.setText(R.string.due_date);
                viewHolder.textViewTitle3.setText(R.string.approx_fine);
                try {
                    viewHolder.textViewValue2.setText(AppUtility.convertDate(item.getDUE_DATE(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy"));
                } catch (Exception e) {
                    viewHolder.textViewValue2.setText(item.getDUE_DATE() != null && !item.getDUE_DATE().trim().equals("") ? item.getDUE_DATE().trim() : "N/A");
                }
                viewHolder.textViewValue3.setText(String.format(Locale.UK, "Rs. %d", item.getApproxFine()));
                break;
            case 1:
                viewHolder.textViewTitle2.setText(R.string.due_date);
                // The fine tab blanks slot 3 and moves its amount to slot 6 in the extra block
                // made visible below.
                viewHolder.textViewTitle3.setText("");
                // The extra rows (renewal, return, fine) are visible only in this branch.
                viewHolder.linearLayoutFine.setVisibility(View.VISIBLE);
                viewHolder.viewFine.setVisibility(View.VISIBLE);
                viewHolder.textViewTitle4.setText(R.string.renewal_date);
                viewHolder.textViewTitle5.setText(R.string.return_date);
                viewHolder.textViewTitle6.setText(R.string.fine);

                try {
                    viewHolder.textViewValue2.setText(AppUtility.convertDate(item.getDUE_DATE(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy"));
                } catch (Exception e) {
                    viewHolder.textViewValue2.setText(item.getDUE_DATE() != null && !item.getDUE_DATE().trim().equals("") ? item.getDUE_DATE().trim() : "N/A");
                }
                viewHolder.textViewValue3.setText("");

                try {
                    viewHolder.textViewValue4.setText(AppUtility.convertDate(item.getRENEW_DATE(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy"));
                } catch (Exception e) {
                    viewHolder.textViewValue4.setText(item.getRENEW_DATE() != null && !item.getRENEW_DATE().trim().equals("") ? item.getRENEW_DATE().trim() : "N/A");
                }

                try {
                    viewHolder.textViewValue5.setText(AppUtility.convertDate(item.getRETURN_DATE(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy"));
                } catch (Exception e) {
                    viewHolder.textViewValue5.setText(item.getRETURN_DATE() != null && !item.getRETURN_DATE().trim().equals("") ? item.getRETURN_DATE().trim() : "N/A");
                }

                // Uses FINE_DUE, while type 0 shows ApproxFine; both print as "Rs. " followed by
                // the integer.
                viewHolder.textViewValue6.setText(String.format(Locale.UK, "Rs. %d", item.getFINE_DUE()));
                break;
            case 2:
                // The book log lists the return date before the due date, the reverse of the other
                // tabs.
                viewHolder.textViewTitle2.setText(R.string.return_date);
                viewHolder.textViewTitle3.setText(R.string.due_date);
                try {
                    viewHolder.textViewValue2.setText(AppUtility.convertDate(item.getRETURN_DATE(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy"));
                } catch (Exception e) {
                    viewHolder.textViewValue2.setText(item.getRETURN_DATE() != null && !item.getRETURN_DATE().trim().equals("") ? item.getRETURN_DATE().trim() : "N/A");
                }
                try {
                    viewHolder.textViewValue3.setText(AppUtility.convertDate(item.getDUE_DATE(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy"));
                } catch (Exception e) {
                    viewHolder.textViewValue3.setText(item.getDUE_DATE() != null && !item.getDUE_DATE().trim().equals("") ? item.getDUE_DATE().trim() : "N/A");
                }
                break;
            case 3:
                // The lost-date slot is filled from the DUE_DATE field, and the lost fine from
                // FINE_DUE.
                viewHolder.textViewTitle2.setText(R.string.lost_date);
                viewHolder.textViewTitle3.setText(R.string.lost_fine);
                try {
                    viewHolder.textViewValue2.setText(AppUtility.convertDate(item.getDUE_DATE(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy"));
                } catch (Exception e) {
                    viewHolder.textViewValue2.setText(item.getDUE_DATE() != null && !item.getDUE_DATE().trim().equals("") ? item.getDUE_DATE().trim() : "N/A");
                }
                viewHolder.textViewValue3.setText(String.format(Locale.UK, "Rs. %d", item.getFINE_DUE()));
                break;
        }
        // The same, possibly recycled, view is returned with all its slots rewritten for this
        // item.
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row, not on every
     * scroll.
     */
    private class ViewHolder {
        TextView textViewLibrary;
        TextView textViewBookName;
        TextView textViewAccessionNo;

        TextView textViewTitle1;
        TextView textViewTitle2;
        TextView textViewTitle3;
        TextView textViewTitle4;
        TextView textViewTitle5;
        TextView textViewTitle6;

        TextView textViewValue1;
        TextView textViewValue2;
        TextView textViewValue3;
        TextView textViewValue4;
        TextView textViewValue5;
        TextView textViewValue6;

        /**
         * Shown only for type 1 and hidden at the start of every bind.
         */
        View linearLayoutFine;
        View viewFine;
    }
}
