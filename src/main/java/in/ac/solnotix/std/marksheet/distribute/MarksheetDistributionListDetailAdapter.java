/*
 * Adapts a list of marksheet distribution records to rows of the
 * student_marksheet_distribution_list_detail layout for a list view. The adapter holds the
 * caller's list directly, so addAll and clear edit that list and then notify the view to redraw.
 * getView reuses recycled rows through a ViewHolder kept in the row's tag, and it fills each label
 * with a ": " prefix.
 */
package in.ac.solnotix.std.marksheet.distribute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;

import java.util.Collection;
import java.util.List;

public class MarksheetDistributionListDetailAdapter extends BaseAdapter {

    private final Context context;
    /**
     * This is the same list object passed to the constructor, not a copy, so changes made through
     * addAll or clear are also seen by the caller.
     */
    private List<MarksheetDistribution> marksheetDistributions;

    MarksheetDistributionListDetailAdapter(List<MarksheetDistribution> marksheetDistributions, Context context) {
        this.marksheetDistributions = marksheetDistributions;
        this.context = context;
    }

    public void addAll(Collection<? extends MarksheetDistribution> c) {
        this.marksheetDistributions.addAll(c);
        this.notifyDataSetChanged();
    }

    public void clear() {
        this.marksheetDistributions.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return marksheetDistributions.size();
    }

    @Override
    public MarksheetDistribution getItem(int i) {
        return marksheetDistributions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell items apart and rows are addressed only by
        // position.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available, so the layout is inflated and its ten
        // TextViews are looked up and cached; later calls with a recycled row only read the holder
        // back from the tag.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.
                    inflate(R.layout.student_marksheet_distribution_list_detail, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewExamName = view.findViewById(R.id.textViewExamName);
            viewHolder.textViewExamType = view.findViewById(R.id.textViewExamType);
            viewHolder.textViewRollNo = view.findViewById(R.id.textViewRollNo);
            viewHolder.textViewGradeSheetNo = view.findViewById(R.id.textViewGradeSheetNo);
            viewHolder.textViewCourse = view.findViewById(R.id.textViewCourse);
            viewHolder.textViewStatus = view.findViewById(R.id.textViewStatus);
            viewHolder.textViewReferenceNo = view.findViewById(R.id.textViewReferenceNo);
            viewHolder.textViewStudentName = view.findViewById(R.id.textViewStudentName);
            viewHolder.textViewSendBy = view.findViewById(R.id.textViewSendBy);
            viewHolder.textViewDistributedDate = view.findViewById(R.id.textViewDistributedDate);

            // The else branch casts this tag back to ViewHolder, so any row passed in must have
            // been built by this method.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MarksheetDistribution marksheetDistribution = getItem(position);
        viewHolder.textViewExamName.setText(marksheetDistribution.getName());
        viewHolder.textViewExamType.setText(String.format(": %s", marksheetDistribution.getExamTypeCoreName()));
        viewHolder.textViewRollNo.setText(String.format(": %s", marksheetDistribution.getRollNo()));
        viewHolder.textViewGradeSheetNo.setText(String.format(": %s", marksheetDistribution.getGradeSheetNumber()));
        // Course and duration are joined with a dash; for example, course "X" and duration "Y"
        // give ": X - Y".
        viewHolder.textViewCourse.setText(String.format(": %s - %s", marksheetDistribution.getCourseName(), marksheetDistribution.getDuration()));
        viewHolder.textViewReferenceNo.setText(String.format(": %s", marksheetDistribution.getReferenceNo()));
        // The code is trimmed, so it is checked for null first. When it is null, only the name is
        // shown.
        if (marksheetDistribution.getStudentCode() != null) {
            viewHolder.textViewStudentName.setText(String.format(": %s ( %s )", marksheetDistribution.getStudentName(), marksheetDistribution.getStudentCode().trim()));
        } else {
            viewHolder.textViewStudentName.setText(String.format(": %s", marksheetDistribution.getStudentName()));
        }
        // The sender line follows the same rule as the student line: the employee code is added in
        // brackets only when it is present.
        if (marksheetDistribution.getLoginEmployeeCode() != null) {
            viewHolder.textViewSendBy.setText(String.format(": %s ( %s )", marksheetDistribution.getLoginEmployeeName(), marksheetDistribution.getLoginEmployeeCode().trim()));
        } else {
            viewHolder.textViewSendBy.setText(String.format(": %s", marksheetDistribution.getLoginEmployeeName()));
        }
        // Both branches set the text and the colour on every call, because a recycled row may
        // still carry the other state's colour.
        if (!marksheetDistribution.isDistributed()) {
            viewHolder.textViewStatus.setText(": Not Distributed");
            viewHolder.textViewStatus.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            viewHolder.textViewStatus.setText(": Distributed");
            viewHolder.textViewStatus.setTextColor(context.getResources().getColor(R.color.green));
        }
        // AppUtility.convertDate rewrites the stored yyyy-MM-dd value into dd-MMM-yyyy form; a
        // missing date shows "N/A".
        if (marksheetDistribution.getDistributedDate() != null) {
            viewHolder.textViewDistributedDate.setText(String.format(": %s", AppUtility.convertDate(marksheetDistribution.getDistributedDate(), "yyyy-MM-dd", "dd-MMM-yyyy")));
        } else {
            viewHolder.textViewDistributedDate.setText(String.format(": %s", "N/A"));
        }
        return view;
    }

    /**
     * Caches the row's TextViews so that findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        TextView textViewExamName;
        TextView textViewExamType;
        TextView textViewRollNo;
        TextView textViewGradeSheetNo;
        TextView textViewCourse, textViewStatus;
        TextView textViewReferenceNo, textViewStudentName, textViewSendBy;
        TextView textViewDistributedDate;
    }
}
