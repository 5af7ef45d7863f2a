/*
 * Turns a list of collected library fines into list-view rows showing receipt number, amount and a
 * reformatted credit date, with the column header visible only on the first row. Callers fill or
 * empty the data through addAll and clear, which change the constructor's list and then ask the
 * attached view to redraw. Rows are recycled, with a ViewHolder kept in each view's tag.
 */
package in.ac.solnotix.emp.student;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;

import java.util.Collection;
import java.util.List;

class LibraryFineCollectedListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * This is the caller's own list, not a copy: addAll and clear change it in place, so the
     * caller sees those changes and must pass a list that allows them.
     */
    private List<LibraryFineCollected> fineCollecteds;
    private Context context;

    LibraryFineCollectedListAdapter(Context context, List<LibraryFineCollected> fineCollecteds) {
        this.fineCollecteds = fineCollecteds;
        this.context = context;
    }

    public void addAll(Collection<? extends LibraryFineCollected> fineCollecteds1) {
        fineCollecteds.addAll(fineCollecteds1);
        notifyDataSetChanged();
    }

    public void clear() {
        fineCollecteds.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fineCollecteds.size();
    }

    @Override
    public LibraryFineCollected getItem(int position) {
        return fineCollecteds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolder holder;
        // With no row to reuse, a new one is inflated and its views are looked up once and kept in
        // the tag; recycled rows read them back from there.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.library_fine_collected_list, parent, false);

            holder.textViewReceiptNo = rowView.findViewById(R.id.textViewReceiptNo);
            holder.textViewFineCollectedAmount = rowView.findViewById(R.id.textViewFineCollectedAmount);
            holder.textViewFineCollectedDate = rowView.findViewById(R.id.textViewFineCollectedDate);

            holder.linearLayoutHeader = rowView.findViewById(R.id.linearLayoutHeader);
            holder.viewHeader = rowView.findViewById(R.id.viewHeader);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }
        LibraryFineCollected fineCollected = getItem(position);


        // Visibility is set both ways because a recycled row may come from position 0 with its
        // header still shown.
        if (position == 0) {
            holder.linearLayoutHeader.setVisibility(View.VISIBLE);
            holder.viewHeader.setVisibility(View.VISIBLE);
        } else {
            holder.linearLayoutHeader.setVisibility(View.GONE);
            holder.viewHeader.setVisibility(View.GONE);
        }
        holder.textViewReceiptNo.setText(fineCollected.getReceiptNo());
        holder.textViewFineCollectedAmount.setText(fineCollected.getAmount());
        // The server timestamp pattern is turned into a day, abbreviated month and year for
        // display.
        String strDate = AppUtility.convertDate(fineCollected.getCreditDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy");
        holder.textViewFineCollectedDate.setText(strDate);
        return rowView;
    }

    @Override
    public void onClick(View v) {
    }

    public static class ViewHolder {

        TextView textViewReceiptNo, textViewFineCollectedAmount, textViewFineCollectedDate;
        LinearLayout linearLayoutHeader;
        View viewHeader;

    }
}
