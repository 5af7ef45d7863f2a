/*
 * Turns a list of library fine rebates into list-view rows showing amount, reformatted date, "code
 * - name" and remark, with the column header visible only on the first row. Callers fill or empty
 * the data through addAll and clear, which change the constructor's list and then ask the attached
 * view to redraw. Rows are recycled, with a ViewHolder kept in each view's tag.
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

class LibraryFineRebatedListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * This is the caller's own list, not a copy: addAll and clear change it in place, so the
     * caller sees those changes and must pass a list that allows them.
     */
    private List<LibraryFineRebated> fineRebateds;
    private Context context;

    LibraryFineRebatedListAdapter(Context context, List<LibraryFineRebated> fineRebateds) {
        this.fineRebateds = fineRebateds;
        this.context = context;
    }

    public void addAll(Collection<? extends LibraryFineRebated> fineRebateds1) {
        fineRebateds.addAll(fineRebateds1);
        notifyDataSetChanged();
    }

    public void clear() {
        fineRebateds.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fineRebateds.size();
    }

    @Override
    public LibraryFineRebated getItem(int position) {
        return fineRebateds.get(position);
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
            rowView = inflater.inflate(R.layout.library_fine_rebated_list, parent, false);

            holder.textViewRebateAmount = rowView.findViewById(R.id.textViewRebateAmount);
            holder.textViewFineRebatedDate = rowView.findViewById(R.id.textViewFineRebatedDate);
            holder.textViewFineRebateBy = rowView.findViewById(R.id.textViewFineRebateBy);
            holder.textViewFineRebateRemark = rowView.findViewById(R.id.textViewFineRebateRemark);

            holder.linearLayoutHeader = rowView.findViewById(R.id.linearLayoutHeader);
            holder.viewHeader = rowView.findViewById(R.id.viewHeader);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }
        LibraryFineRebated fineRebated = getItem(position);


        // Visibility is set both ways because a recycled row may come from position 0 with its
        // header still shown.
        if (position == 0) {
            holder.linearLayoutHeader.setVisibility(View.VISIBLE);
            holder.viewHeader.setVisibility(View.VISIBLE);
        } else {
            holder.linearLayoutHeader.setVisibility(View.GONE);
            holder.viewHeader.setVisibility(View.GONE);
        }
        holder.textViewRebateAmount.setText(fineRebated.getRebateAmount());

        String strDate = AppUtility.convertDate(fineRebated.getRebateDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy");

        holder.textViewFineRebatedDate.setText(strDate);
        // Code "C1" and name "N" read "C1 - N"; a null part is printed as the text "null" by
        // string concatenation.
        holder.textViewFineRebateBy.setText(fineRebated.getCode() + " - " + fineRebated.getName());
        holder.textViewFineRebateRemark.setText(fineRebated.getRebateRemark());
        return rowView;
    }

    @Override
    public void onClick(View v) {
    }

    public static class ViewHolder {
        TextView textViewRebateAmount, textViewFineRebatedDate, textViewFineRebateBy, textViewFineRebateRemark;
        LinearLayout linearLayoutHeader;
        View viewHeader;

    }
}
