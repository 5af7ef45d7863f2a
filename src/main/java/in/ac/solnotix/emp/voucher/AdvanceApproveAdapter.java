/*
 * Binds a list of AdvanceApproval records to rows of the emp_voucher_advance_approval layout, and
 * forwards taps on each row's approve and reject icons to a Listener supplied at construction.
 * Callers fill or empty the list through addAll and clear, and each of these refreshes the
 * attached view. getView inflates a row once, caches its child views in a ViewHolder stored as the
 * row's tag, and then on every bind rewrites the texts, tags, optional rows and status block. This
 * full rewrite is needed because a recycled row still shows whatever the previous record left
 * there.
 */
package in.ac.solnotix.emp.voucher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class AdvanceApproveAdapter extends BaseAdapter {

    /**
     * Used to get the layout inflater and to resolve the status colours.
     */
    private final Context context;
    /**
     * Receives the record behind a tapped approve or reject icon.
     */
    private final Listener listener;
    /**
     * Backing list owned by the adapter; it starts empty and changes only through addAll and
     * clear.
     */
    private final List<AdvanceApproval> advanceApprovals = new ArrayList<>();

    AdvanceApproveAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Appends in the collection's iteration order without removing duplicates, then notifies so
     * the list redraws.
     */
    public void addAll(Collection<? extends AdvanceApproval> collection) {
        advanceApprovals.addAll(collection);
        notifyDataSetChanged();
    }

    public void clear() {
        advanceApprovals.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return advanceApprovals.size();
    }

    @Override
    public AdvanceApproval getItem(int i) {
        return advanceApprovals.get(i);
    }

    /**
     * Rows have no stable id; every position reports 0.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means no row is available to recycle, so a new one is inflated and
        // its child lookups are done once here rather than on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Passing parent with attachToRoot false lets the row use the parent's layout params
            // without adding it to the parent, which the list view does itself.
            convertView = inflater.inflate(R.layout.emp_voucher_advance_approval, parent, false);

            holder.textViewPaidTo = (TextView)
                    convertView.findViewById(R.id.textViewPaidTo);
            holder.textViewNarration = (TextView)
                    convertView.findViewById(R.id.textViewNarration);
            holder.textViewMode = (TextView)
                    convertView.findViewById(R.id.textViewMode);
            holder.textViewAmount = (TextView)
                    convertView.findViewById(R.id.textViewAmount);
            holder.textViewRequestDate = (TextView)
                    convertView.findViewById(R.id.textViewRequestDate);
            holder.textViewApprovedAmt = (TextView)
                    convertView.findViewById(R.id.textViewApprovedAmt);
            holder.textViewPaymentMode = (TextView)
                    convertView.findViewById(R.id.textViewPaymentMode);
            holder.textViewPaymentType = (TextView)
                    convertView.findViewById(R.id.textViewPaymentType);
            holder.textViewRemark = (TextView)
                    convertView.findViewById(R.id.textViewRemark);
            holder.imageViewReject = (ImageView)
                    convertView.findViewById(R.id.imageViewReject);
            holder.imageViewApprove = (ImageView)
                    convertView.findViewById(R.id.imageViewApprove);
            holder.tableRowApprovedOn = (TableRow)
                    convertView.findViewById(R.id.tableRowApprovedOn);
            holder.tableRowCanceledOn = (TableRow)
                    convertView.findViewById(R.id.tableRowCanceledOn);
            holder.tableRowChequeNo = (TableRow)
                    convertView.findViewById(R.id.tableRowChequeNo);
            holder.tableRowPaidOn = (TableRow)
                    convertView.findViewById(R.id.tableRowPaidOn);
            holder.tableRowStatus = (TableRow)
                    convertView.findViewById(R.id.tableRowStatus);
            holder.textViewApprovedOn = (TextView)
                    convertView.findViewById(R.id.textViewApprovedOn);
            holder.textViewCanceledOn = (TextView)
                    convertView.findViewById(R.id.textViewCanceledOn);
            holder.textViewChequeNo = (TextView)
                    convertView.findViewById(R.id.textViewChequeNo);
            holder.textViewPaidOn = (TextView)
                    convertView.findViewById(R.id.textViewPaidOn);
            holder.textViewStatus = (TextView)
                    convertView.findViewById(R.id.textViewStatus);

            // The click handlers are created once per inflated row, so they read the record from
            // the icon's tag at tap time. The tag is reset on every bind below, so a recycled row
            // reports its current record instead of the one it was first built for.
            holder.imageViewReject.setOnClickListener(
                    view -> {
                        AdvanceApproval tag = (AdvanceApproval) view.getTag();
                        listener.onReject(tag);
                    }
            );

            holder.imageViewApprove.setOnClickListener(
                    view -> {
                        AdvanceApproval tag = (AdvanceApproval) view.getTag();
                        listener.onApprove(tag);
                    }
            );

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AdvanceApproval advanceApproval = getItem(position);
        // Must run on every bind, not only when inflating, because the click handlers above depend
        // on these tags.
        holder.imageViewReject.setTag(advanceApproval);
        holder.imageViewApprove.setTag(advanceApproval);
        holder.textViewPaidTo.setText(advanceApproval.getPaidTo());
        holder.textViewNarration.setText(advanceApproval.getNarration());
        holder.textViewMode.setText(advanceApproval.getMode());
        holder.textViewAmount.setText(advanceApproval.getAmount());
        holder.textViewRequestDate.setText(advanceApproval.getRequestDate());
        holder.textViewApprovedAmt.setText(advanceApproval.getApprovedAmt());
        holder.textViewPaymentMode.setText(advanceApproval.getPaymentMode());
        holder.textViewPaymentType.setText(advanceApproval.getPaymentType());
        holder.textViewRemark.setText(advanceApproval.getRemark());

        // Each optional detail row is hidden when its value is an empty string and shown with the
        // value otherwise; both branches set visibility, since a recycled row may carry the
        // opposite state.
        if (advanceApproval.getApprovedOn().equals("")) {
            holder.tableRowApprovedOn.setVisibility(View.GONE);
        } else {
            holder.tableRowApprovedOn.setVisibility(View.VISIBLE);
            holder.textViewApprovedOn.setText(advanceApproval.getApprovedOn());
        }

        if (advanceApproval.getCanceledOn().equals("")) {
            holder.tableRowCanceledOn.setVisibility(View.GONE);
        } else {
            holder.tableRowCanceledOn.setVisibility(View.VISIBLE);
            holder.textViewCanceledOn.setText(advanceApproval.getCanceledOn());
        }

        if (advanceApproval.getPaidDate().equals("")) {
            holder.tableRowPaidOn.setVisibility(View.GONE);
        } else {
            holder.tableRowPaidOn.setVisibility(View.VISIBLE);
            holder.textViewPaidOn.setText(advanceApproval.getPaidDate());
        }

        if (advanceApproval.getChequeNo().equals("")) {
            holder.tableRowChequeNo.setVisibility(View.GONE);
        } else {
            holder.tableRowChequeNo.setVisibility(View.VISIBLE);
            holder.textViewChequeNo.setText(advanceApproval.getChequeNo());
        }

        // Resets the row to the pending state: both icons shown and no status row. Without this, a
        // recycled row that last showed a paid or rejected record would keep its icons hidden.
        holder.imageViewApprove.setVisibility(View.VISIBLE);
        holder.imageViewReject.setVisibility(View.VISIBLE);
        holder.tableRowStatus.setVisibility(View.GONE);

        // The three status checks run in order, and each later match overwrites the earlier one,
        // so rejected outranks paid, which outranks approved. For example, a record with both an
        // authorising employee id and a canceled-by value ends up showing the rejected text in red
        // with both icons hidden.
        if (!advanceApproval.getAuthEmployeeID().equals("")) {
            holder.imageViewApprove.setVisibility(View.GONE);
            holder.tableRowStatus.setVisibility(View.VISIBLE);
            holder.textViewStatus.setText(R.string.approved);
            holder.textViewStatus.setTextColor(
                    AppUtility.getColor(context, R.color.green)
            );
        }

        // Either a taken counter or a taken date is enough to mark the record paid; once it is
        // paid, neither action is offered.
        if (!advanceApproval.getAmountTakenCounter().equals("") ||
                !advanceApproval.getAmountTakenDate().equals("")) {
            holder.imageViewApprove.setVisibility(View.GONE);
            holder.imageViewReject.setVisibility(View.GONE);
            holder.tableRowStatus.setVisibility(View.VISIBLE);
            holder.textViewStatus.setText(R.string.paid);
            holder.textViewStatus.setTextColor(
                    AppUtility.getColor(context, R.color.blue)
            );
        }

        if (!advanceApproval.getCanceledBy().equals("")) {
            holder.imageViewApprove.setVisibility(View.GONE);
            holder.imageViewReject.setVisibility(View.GONE);
            holder.tableRowStatus.setVisibility(View.VISIBLE);
            holder.textViewStatus.setText(R.string.rejected);
            holder.textViewStatus.setTextColor(
                    AppUtility.getColor(context, R.color.red)
            );
        }

        return convertView;
    }

    /**
     * Implemented by the screen that owns the adapter; each call receives the record of the row
     * whose icon was tapped.
     */
    public interface Listener {
        void onReject(AdvanceApproval advanceApproval);

        void onApprove(AdvanceApproval advanceApproval);
    }

    /**
     * Holds a row's child views so getView finds them without repeated lookups; one instance is
     * stored as each inflated row's tag.
     */
    static class ViewHolder {
        TextView textViewPaidTo;
        TextView textViewNarration;
        TextView textViewMode;
        TextView textViewAmount;
        TextView textViewRequestDate;
        TextView textViewApprovedAmt;
        TextView textViewPaymentMode;
        TextView textViewPaymentType;
        TextView textViewRemark;
        ImageView imageViewReject;
        ImageView imageViewApprove;
        TableRow tableRowApprovedOn;
        TableRow tableRowCanceledOn;
        TableRow tableRowChequeNo;
        TableRow tableRowPaidOn;
        TableRow tableRowStatus;
        TextView textViewApprovedOn;
        TextView textViewCanceledOn;
        TextView textViewChequeNo;
        TextView textViewPaidOn;
        TextView textViewStatus;
    }
}
