/*
 * Read-only list of comments: each row shows one ReportViewVideo's text, and nothing can be
 * changed from the row. Rows are inflated once and then reused through the ViewHolder in their
 * tag. addAll and clear change the caller's own list and refresh the display.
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

class StudentAudioVideoReportViewAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * The caller's list itself, so changes made through addAll or clear show after
     * notifyDataSetChanged.
     */
    private List<ReportViewVideo> reportVideos;

    StudentAudioVideoReportViewAdapter(Context context, List<ReportViewVideo> reportVideos) {
        this.reportVideos = reportVideos;
        this.context = context;
    }

    public void addAll(Collection<? extends ReportViewVideo> object) {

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
    public ReportViewVideo getItem(int position) {
        return reportVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; there is no stable id.
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        StudentAudioVideoReportViewAdapter.ViewHolder viewHolder;
        // A fresh row inflates audio_video_report_view and caches its text view; a recycled row
        // takes the cache back from its tag.
        if (convertView == null) {
            viewHolder = new StudentAudioVideoReportViewAdapter.ViewHolder();
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.audio_video_report_view, parent, false);
            viewHolder.textViewReportName = view.findViewById(R.id.textViewReportName);
            view.setTag(viewHolder);
        } else {
            viewHolder = (StudentAudioVideoReportViewAdapter.ViewHolder) view.getTag();
        }

        final ReportViewVideo reportVideo = getItem(position);

        // Set on every bind so a recycled row shows the comment for its new position.
        viewHolder.textViewReportName.setText(reportVideo.getComment());

        return view;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds the row's views between binds.
     */
    public static class ViewHolder {
        CheckBox checkBoxReport;
        TextView textViewReportName;
    }
}
