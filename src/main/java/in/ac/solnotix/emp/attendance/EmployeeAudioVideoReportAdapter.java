/*
 * Feeds a ListView from a list of EmployeeReportVideo, one row per item showing its comment and
 * its total. The caller's list is kept by reference, so addAll and clear change that same list and
 * then refresh the view. Rows reuse recycled views through a ViewHolder stored as the view's tag.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.ac.solnotix.R;

import java.util.Collection;
import java.util.List;

public class EmployeeAudioVideoReportAdapter extends BaseAdapter implements View.OnClickListener {

    private List<EmployeeReportVideo> reportVideos;
    private Context context;

    public EmployeeAudioVideoReportAdapter(Context context,List<EmployeeReportVideo> reportVideos) {
        this.reportVideos = reportVideos;
        this.context = context;
    }

    /**
     * Appends to the shared list and notifies the view, so the ListView redraws with the added
     * rows.
     */
    public void addAll(Collection<? extends  EmployeeReportVideo> reportVideos){
        this.reportVideos.addAll(reportVideos);
        notifyDataSetChanged();
    }

    public  void clear(){this.reportVideos.clear();notifyDataSetChanged();}

    @Override
    public int getCount() {
        return reportVideos.size();
    }

    @Override
    public EmployeeReportVideo getItem(int position) {
        return reportVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view is inflated only when there is none to reuse. Its two TextViews are
        // looked up once and kept in the tag, so recycled rows skip findViewById.
        if (convertView == null){
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.employee_audio_video_report,parent,false);

            holder.textViewReportCount = convertView.findViewById(R.id.textViewReportCount);
            holder.textViewReportName = convertView.findViewById(R.id.textViewReportName);

            convertView.setTag(holder);

        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        EmployeeReportVideo audioVideo = getItem(position);
        holder.textViewReportName.setText(audioVideo.getComment());
        // If the total were passed to setText as an int, Android would read it as a string
        // resource id; String.valueOf turns it into its digits instead.
        holder.textViewReportCount.setText(String.valueOf(audioVideo.getTotal()));


        return convertView;
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Caches a row's two TextViews; getView sets it as the row's tag on inflation and reads it
     * back when the row is recycled.
     */
    public static class ViewHolder{
        TextView textViewReportName,textViewReportCount;
    }
}
