/*
 * Shows leave applications in a list and sends the approve, reject, recommend and detail button
 * clicks to a Listener. The adapter owns its list, and addAll and clear refresh the view after
 * each change. Each bind first sets the status colour and button visibility from a
 * case-insensitive substring match on the status. It then hides the action buttons when the end
 * date is at least a day past. Finally, a "recommended" status overrides both steps.
 */
package in.ac.solnotix.emp.leave;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

class LeaveApproveAdapter extends BaseAdapter {

    private final Context context;
    private final Listener listener;
    /**
     * Filled only through addAll and clear. Each of these calls notifyDataSetChanged so the list
     * redraws.
     */
    private final List<LeaveApprove> leaveApproves = new ArrayList<>();

    /**
     * Each callback receives the LeaveApprove that was stored in the clicked button's tag during
     * the most recent bind.
     */
    public interface Listener {
        void onApprove(LeaveApprove e);

        void onReject(LeaveApprove e);

        void onRecommended(LeaveApprove e);

        void onLeaveDetail(LeaveApprove e);
    }

    public void addAll(Collection<? extends LeaveApprove> collection) {
        leaveApproves.addAll(collection);
        notifyDataSetChanged();
    }

    public void clear() {
        leaveApproves.clear();
        notifyDataSetChanged();
    }

    LeaveApproveAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return leaveApproves.size();
    }

    @Override
    public LeaveApprove getItem(int position) {
        return leaveApproves.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so callers must use getItem, not the id, to tell rows
        // apart.
        return 0;
    }

    @Override
    public View getView(int posistion, View view, ViewGroup parent) {
        ViewHolder holder = null;

        // Listeners are attached once per inflated row. They read the item from the tag at click
        // time, so recycled rows stay correct.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.emp_leave_approved, parent, false);
            holder.textViewEmployeeCodeName = view.findViewById(R.id.textViewEmployeeCodeName);
            holder.textViewLeaveType = view.findViewById(R.id.textViewLeaveType);
            holder.textViewLeaveDate = view.findViewById(R.id.textViewLeaveDate);
            holder.textViewAppliedOn = view.findViewById(R.id.textViewAppliedOn);
            holder.textViewTotalDays = view.findViewById(R.id.textViewTotalDays);
            holder.textViewStatus = view.findViewById(R.id.textViewStatus);
            // Saves the layout's own status colours before any bind changes them, so the fallback
            // branch can restore them on a recycled row.
            holder.textViewStatusDefaultColors = holder.textViewStatus.getTextColors();
            holder.textViewApproveDate = view.findViewById(R.id.textViewApproveDate);
            holder.imageButtonReject = view.findViewById(R.id.imageButtonReject);
            holder.imageButtonApprove = view.findViewById(R.id.imageButtonApprove);
            holder.imageButtonRecommendedTo = view.findViewById(R.id.imageButtonRecommendedTo);
            holder.imageButtonLeaveDetail = view.findViewById(R.id.imageButtonLeaveDetail);

            holder.imageButtonRecommendedTo.setOnClickListener((e) -> {
                LeaveApprove leaveApprove = (LeaveApprove) e.getTag();
                listener.onRecommended(leaveApprove);
            });

            holder.imageButtonLeaveDetail.setOnClickListener((e) -> {
                LeaveApprove leaveApprove = (LeaveApprove) e.getTag();
                listener.onLeaveDetail(leaveApprove);

            });

            holder.imageButtonReject.setOnClickListener((e) -> {
                LeaveApprove leaveApprove = (LeaveApprove) e.getTag();
                listener.onReject(leaveApprove);
            });

            holder.imageButtonApprove.setOnClickListener((e) -> {
                LeaveApprove leaveApprove = (LeaveApprove) e.getTag();
                listener.onApprove(leaveApprove);
            });

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The tags are reset on every bind, so a recycled row's buttons act on the item now shown.
        LeaveApprove leaveApprove = getItem(posistion);
        holder.imageButtonRecommendedTo.setTag(leaveApprove);
        holder.imageButtonReject.setTag(leaveApprove);
        holder.imageButtonApprove.setTag(leaveApprove);
        holder.imageButtonLeaveDetail.setTag(leaveApprove);
        holder.textViewEmployeeCodeName.setText(String.format("Send By  :  %s", leaveApprove.getName()));
        holder.textViewLeaveType.setText(String.format("Type  :  %s", leaveApprove.getLeaveType()));
        holder.textViewLeaveDate.setText(
                String.format("Date  :   %s      To    %s", leaveApprove.getDateFrom(),
                        leaveApprove.getDateTo()));
        holder.textViewAppliedOn.setText(String.format("Applied On  :  %s", leaveApprove.getAppliedDate()));
        holder.textViewTotalDays.setText(String.format("Total Days  :  %s", leaveApprove.getTotalDays()));
        holder.textViewStatus.setText(String.format("Status  :  %s", leaveApprove.getStatus()));
        holder.textViewApproveDate
                .setText(String.format("Approve/Fwrd/Reject :  %s", leaveApprove.getApprovalDate()));

        // getStatus never returns null, so toLowerCase is always safe here. The branches are
        // checked in order, and "waiting" wins over the others; for example "Waiting for approval"
        // turns yellow with approve and reject shown.
        String status = leaveApprove.getStatus();
        holder.imageButtonLeaveDetail.setVisibility(View.VISIBLE);
        if (status.toLowerCase().contains("waiting")) {
            holder.textViewStatus.setTextColor(context.getResources().getColor(R.color.yellow));
            holder.imageButtonReject.setVisibility(View.VISIBLE);
            holder.imageButtonApprove.setVisibility(View.VISIBLE);
            // The recommend button is hidden only when Code is "A" and ForwardedToPersonID is "0".
            // Otherwise it is shown.
            if (leaveApprove.getCode() != null
                    && leaveApprove.getCode().equals("A")
                    && leaveApprove.getForwardedToPersonID() != null
                    && leaveApprove.getForwardedToPersonID().equals("0")) {
                holder.imageButtonRecommendedTo.setVisibility(View.GONE);
            } else {
                holder.imageButtonRecommendedTo.setVisibility(View.VISIBLE);
            }
        } else if (status.toLowerCase().contains("approve")) {
            holder.textViewStatus.setTextColor(AppUtility.getColor(context, R.color.green));
            holder.imageButtonReject.setVisibility(View.VISIBLE);
            holder.imageButtonApprove.setVisibility(View.GONE);
            holder.imageButtonRecommendedTo.setVisibility(View.GONE);
        } else if (status.toLowerCase().contains("reject")) {
            holder.textViewStatus.setTextColor(AppUtility.getColor(context, R.color.red));
            holder.imageButtonApprove.setVisibility(View.VISIBLE);
            holder.imageButtonReject.setVisibility(View.GONE);
            holder.imageButtonRecommendedTo.setVisibility(View.GONE);
        } else {
            // Any other status gets a fresh row's colour and buttons.
            holder.textViewStatus.setTextColor(holder.textViewStatusDefaultColors);
            holder.imageButtonApprove.setVisibility(View.VISIBLE);
            holder.imageButtonReject.setVisibility(View.VISIBLE);
            holder.imageButtonRecommendedTo.setVisibility(View.VISIBLE);
        }

        // Hides every action for a leave that has already ended. When DateTo is absent, getDateTo
        // gives "N/A", which fails parsing. The catch then leaves the buttons as the status branch
        // set them.
        try {
            Calendar calendar = Calendar.getInstance();
            Date nowDate = calendar.getTime();
            String finalDate = leaveApprove.getDateTo();
            if (!finalDate.equalsIgnoreCase("NA")) {
                // Parses the display string produced by getDateTo using the device's default
                // locale. A month name that does not match that locale throws and is caught below.
                Date date1 = new SimpleDateFormat("dd MMM, yyyy").parse(finalDate);
                long diff = date1.getTime() - nowDate.getTime();
                // Divides by 86,400,000 ms and truncates toward zero. If "now" is 10 hours after
                // the end date's midnight, the difference is -36,000,000 ms and gives 0 days, so
                // the buttons stay. At 34 hours after, it gives -1 and the buttons are hidden.
                int days = (int) (diff / (1000 * 60 * 60 * 24));
                if (days < 0) {
                    holder.imageButtonApprove.setVisibility(View.GONE);
                    holder.imageButtonReject.setVisibility(View.GONE);
                    holder.imageButtonRecommendedTo.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }

        // Runs last so that it overrides both the status branch and the date check. For example,
        // "Recommended" first falls into the default branch, then here takes the primary colour
        // and loses all three action buttons.
        if (status.toLowerCase().contains("recommended")) {
            holder.textViewStatus.setTextColor(AppUtility.getColor(context, R.color.colorPrimary));
            holder.imageButtonApprove.setVisibility(View.GONE);
            holder.imageButtonReject.setVisibility(View.GONE);
            holder.imageButtonRecommendedTo.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds a row's child views and its saved default status colours. An instance is kept in the
     * row's tag.
     */
    static class ViewHolder {
        ImageButton imageButtonReject;
        ImageButton imageButtonApprove;
        ImageButton imageButtonLeaveDetail;
        ImageButton imageButtonRecommendedTo;
        TextView textViewEmployeeCodeName;
        TextView textViewLeaveType;
        TextView textViewLeaveDate;
        TextView textViewAppliedOn;
        TextView textViewLeaveDateFrom;
        TextView textViewLeaveDateTo;
        TextView textViewTotalDays;
        TextView textViewStatus;
        ColorStateList textViewStatusDefaultColors;
        TextView textViewApproveDate;
    }
}
