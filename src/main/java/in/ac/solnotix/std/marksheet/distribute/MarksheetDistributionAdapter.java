/*
 * Binds a list of MarksheetDistribution items to rows of the student_marksheet_list layout and
 * turns a tap on a row's distribute button into a server request. getView inflates or reuses a
 * row, caches its views in a ViewHolder, and stores the row's item as the button's tag. onClick
 * reads that tag back and sends DistributeMarksheet with the item's grade sheet key. On a response
 * it shows a toast and passes the item to the listener given at construction. The backing list is
 * the one passed in, and addAll and clear change it in place.
 */
package in.ac.solnotix.std.marksheet.distribute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.util.Collection;
import java.util.List;

class MarksheetDistributionAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Called from the request callback in onClick with the item of the row whose button was
     * tapped.
     */
    interface OnMarksheetDistributionListener {
        void onMarksheetDistribute(MarksheetDistribution marksheetDistribution);
    }

    private final Context context;
    private final OnMarksheetDistributionListener onMarksheetDistributionListener;
    /**
     * Kept as given, not copied: addAll and clear change the caller's list, and getCount and
     * getItem read it directly.
     */
    private List<MarksheetDistribution> marksheetDistributions;

    MarksheetDistributionAdapter(List<MarksheetDistribution> marksheetDistributions,
                                 Context context,
                                 OnMarksheetDistributionListener onMarksheetDistributionListener) {
        this.marksheetDistributions = marksheetDistributions;
        this.context = context;
        this.onMarksheetDistributionListener = onMarksheetDistributionListener;
    }

    /**
     * Appends and then notifies, so the ListView asks getCount and getView again and shows the new
     * rows.
     */
    public void addAll(Collection<? extends MarksheetDistribution> items) {
        marksheetDistributions.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        marksheetDistributions.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return marksheetDistributions.size();
    }

    @Override
    public MarksheetDistribution getItem(int i) {
        return marksheetDistributions.get(i);
    }

    /**
     * Every row reports id 0, so the id cannot tell rows apart; rows are identified through the
     * button tag instead.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available; only then is the layout inflated and the
        // ViewHolder built, so findViewById runs once per row view rather than on every bind.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.student_marksheet_list, viewGroup,
                    false);
            holder = new ViewHolder();
            holder.textViewExamName = (TextView) view.findViewById(R.id.textViewExamName);
            holder.textViewExamType = (TextView) view.findViewById(R.id.textViewExamType);
            holder.textViewRollNo = (TextView) view.findViewById(R.id.textViewRollNo);
            holder.textViewGradeSheetNo = (TextView) view.findViewById(R.id.textViewGradeSheetNo);
            holder.textViewCourse = (TextView) view.findViewById(R.id.textViewCourse);
            holder.imageButtonDistribute = (ImageButton) view.findViewById(R.id.imageButtonDistribute);

            // One listener, the adapter itself, serves every row's button; the row is found from
            // the tag set below, not from its position.
            holder.imageButtonDistribute.setOnClickListener(this);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        MarksheetDistribution marksheetDistribution = getItem(i);

        holder.textViewExamName.setText(marksheetDistribution.getName());
        // Each value after the name is shown with a ": " prefix, so a roll number of 12 displays
        // as ": 12".
        holder.textViewExamType.setText(String.format(": %s", marksheetDistribution.getExamTypeCoreName()));
        holder.textViewRollNo.setText(String.format(": %s", marksheetDistribution.getRollNo()));
        holder.textViewGradeSheetNo.setText(String.format(": %s", marksheetDistribution.getGradeSheetNumber()));
        holder.textViewCourse.setText(String.format(": %s", marksheetDistribution.getCourseName()));

        // Set again on every bind because a recycled view still holds the previous item's tag;
        // onClick relies on the tag being the current row's item.
        holder.imageButtonDistribute.setTag(marksheetDistribution);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The tag is cast before the id check; only the distribute button carries a
        // MarksheetDistribution tag.
        final MarksheetDistribution marksheetDistribution = (MarksheetDistribution) v.getTag();
        if (v.getId() == R.id.imageButtonDistribute) {
            // The callback runs only when the request delivers a response; the listener gets the
            // item captured when the button was tapped.
            AsyncRequest asyncRequest = new AsyncRequest((response, requestCode) -> {
                Toast.makeText(context, "Marksheet Distributed Successfully", Toast.LENGTH_SHORT).show();
                onMarksheetDistributionListener.onMarksheetDistribute(marksheetDistribution);
            }, context, "Get", null, "Please Wait...", 1);
            // The grade sheet key is appended to the endpoint path as a query parameter.
            asyncRequest.execute("DistributeMarksheet?GradeSheetNoKey=" + marksheetDistribution.getGradeSheetNoKey());
        }
    }

    private static class ViewHolder {
        TextView textViewExamName, textViewExamType,
                textViewRollNo, textViewGradeSheetNo, textViewCourse;
        ImageButton imageButtonDistribute;
    }
}
