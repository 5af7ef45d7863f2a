/*
 * Lists voucher transaction password records in a ListView, one voucher_password_list row each.
 * The adapter keeps the list passed to it, and addAll and clear edit that list and ask the view to
 * redraw. getView recycles rows through a ViewHolder stored in the row's tag and writes six
 * fields, each after a ": " prefix.
 */
package in.ac.solnotix.emp.voucher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import in.ac.solnotix.R;

import java.util.Collection;
import java.util.List;

class VTPListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The same list object the constructor received; getCount and getItem read from it.
     */
    private List<VTP> vtps;

    VTPListAdapter(List<VTP> vtps, Context context) {
        this.vtps = vtps;
        this.context = context;
    }

    public void addAll(@NonNull Collection<? extends VTP> collection) {
        vtps.addAll(collection);
        notifyDataSetChanged();

    }

    public void clear() {
        vtps.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return vtps.size();
    }

    @Override
    public VTP getItem(int i) {
        return vtps.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    static private class ViewHolder {
        TextView textViewNoofTrans;
        TextView textViewSendBy;
        TextView textViewVoucherMaxAmount;
        TextView textViewTransAmount;
        TextView textViewTiming;
        TextView textViewVTP;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // On a row's first use it is inflated and its six TextViews are stored in a holder tag, so
        // recycled rows skip the lookups.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.voucher_password_list, viewGroup, false);

            holder = new ViewHolder();
            holder.textViewSendBy = view.findViewById(R.id.textViewSendBy);
            holder.textViewNoofTrans = view.findViewById(R.id.textViewNoofTrans);
            holder.textViewVoucherMaxAmount = view.findViewById(R.id.textViewVoucherMaxAmount);
            holder.textViewTransAmount = view.findViewById(R.id.textViewTransAmount);
            holder.textViewTiming = view.findViewById(R.id.textViewTiming);
            holder.textViewVTP = view.findViewById(R.id.textViewVTP);

            view.setTag(holder);

        } else { // Skip all the expensive inflation/findViewById and just get the holder you already made
            holder = (ViewHolder) view.getTag();
        }


        VTP item = getItem(i);



        // Requester code and name are trimmed, so both must be non-null. The other values go
        // through %s untrimmed, where a null prints as the text "null".
        holder.textViewSendBy.setText(String.format(": %s - %s", item.getRequestedByEmployeeCode().trim(), item.getRequestedByName().trim()));
        holder.textViewNoofTrans.setText(String.format(": %s", item.getTotalTransaction()));
        holder.textViewVoucherMaxAmount.setText(String.format(": %s", item.getVoucherMaxAmount()));
        holder.textViewTransAmount.setText(String.format(": %s", item.getTotalTransactionAmount()));
        // Timing shows the window as "from - to", exactly as the strings arrived.
        holder.textViewTiming.setText(String.format(": %s - %s", item.getTimeFrom(), item.getTimeTo()));
        holder.textViewVTP.setText(String.format(": %s", item.getV_OTP()));
        return view;
    }
}
