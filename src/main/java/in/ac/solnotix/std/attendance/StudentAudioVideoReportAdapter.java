/*
 * Lists report options as checkboxes and records the user's picks in each ReportVideo's chkReport
 * flag. The caller can read those picks back from the same list it passed in, since the adapter
 * holds that list itself. getView chooses one of three checkbox states for each row from the row's
 * allotment and the adapter-wide IsCommentAlloted flag.
 */
package in.ac.solnotix.std.attendance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import in.ac.solnotix.R;

import java.util.Collection;
import java.util.List;

public class StudentAudioVideoReportAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<ReportVideo> reportVideos;
    /**
     * When true, no option that is not already allotted can be ticked, so the unallotted rows are
     * display only.
     */
    private boolean IsCommentAlloted;

    public StudentAudioVideoReportAdapter(Context context, List<ReportVideo> reportVideos, boolean IsCommentAlloted) {
        this.reportVideos = reportVideos;
        this.context = context;
        this.IsCommentAlloted = IsCommentAlloted;
    }

    /**
     * Changes the caller's list too and redraws.
     */
    public void addAll(Collection<? extends ReportVideo> object) {

        reportVideos.addAll(object);
        notifyDataSetChanged();
    }

    public void clear() {
        reportVideos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reportVideos.size();
    }

    @Override
    public ReportVideo getItem(int position) {
        return reportVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.audio_video_report, parent, false);
            viewHolder.checkBoxReport = view.findViewById(R.id.checkBoxReport);
            viewHolder.textViewReportName = view.findViewById(R.id.textViewReportName);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final ReportVideo reportVideo = getItem(position);

        viewHolder.textViewReportName.setText(reportVideo.getComment());

        // Three cases: a row with IsAlloted 1 is ticked and locked; otherwise, if IsCommentAlloted
        // is set, the row is unticked and locked; otherwise it is editable and mirrors chkReport.
        if (reportVideo.getIsAlloted() == 1) {
            viewHolder.checkBoxReport.setChecked(true);
            viewHolder.checkBoxReport.setEnabled(false);
        } else if (IsCommentAlloted) {
            viewHolder.checkBoxReport.setEnabled(false);
            viewHolder.checkBoxReport.setChecked(false);
        } else {
            viewHolder.checkBoxReport.setEnabled(true);
            viewHolder.checkBoxReport.setChecked(reportVideo.isChkReport());

            // Flips the model value instead of reading the checkbox, so each tap changes both by
            // one step and they stay equal; the next bind restores the box from chkReport.
            viewHolder.checkBoxReport.setOnClickListener(v -> reportVideo.setChkReport(!reportVideo.isChkReport()));
        }
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Cached row views, reused when a row is recycled.
     */
    public static class ViewHolder {
        TextView textViewReportName;
        CheckBox checkBoxReport;
    }
}
