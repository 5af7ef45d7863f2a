/*
 * Lists daily topics as numbered rows, each with its cleaned topic name, its video count when the
 * server reports one above zero, and a button that opens EmployeeVideoListActivity for that topic.
 * getView reuses a ViewHolder per row and starts a count request on every bind. The holder's
 * boundTopic records which topic the row shows, so a late count for a reused row is ignored. The
 * button passes the topic's ID, code, name, batch, subject and unit as intent extras.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

class EmployeeTopicAdapter  extends ArrayAdapter<EmployeeTopic> {

    private final Context context;


    EmployeeTopicAdapter(Context context, List<EmployeeTopic> topics) {
        // The layout handed to the superclass is not used for rows, because getView inflates its
        // own layout.
        super(context, R.layout.emp_attendance_topic, topics);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder viewHolder;

        // Child views are looked up only when a row is first inflated; reused rows take the holder
        // from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.employee_topic, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewSno = (TextView) convertView.findViewById(R.id.textViewSno);
            viewHolder.textViewTopicName = (TextView) convertView.findViewById(R.id.textViewTopicName);
            viewHolder.linearLayoutVideoCount=(LinearLayout)convertView.findViewById(R.id.linearLayoutVideoCount);
            viewHolder.textViewTotalVideos=(TextView)convertView.findViewById(R.id.textViewTotalVideos);

            viewHolder.btnUploadVideo=(ImageButton)convertView.findViewById(R.id.btnUploadVideo);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final EmployeeTopic item = getItem(position);
        final ViewHolder viewholder=viewHolder;
        // A row rebound to another topic drops the old topic's count until its own arrives.
        if (viewHolder.boundTopic != item) {
            viewHolder.textViewTotalVideos.setText("");
            viewHolder.textViewTotalVideos.setVisibility(View.GONE);
        }
        // Set before the request so the callback compares against this bind's topic; the check is
        // by reference, so an equal but distinct object counts as another topic.
        viewHolder.boundTopic = item;
        // A request is sent on every bind, including each rebind while scrolling or after a data
        // change.
        AsyncRequest asyncRequest = new AsyncRequest((result, statusCode) -> {
            try {
                JSONObject Json = new JSONObject(result);
                boolean Status = Json.getBoolean("status");
               // A false status or a row now showing another topic leaves the count label as it
               // is.
               if (Status && viewholder.boundTopic == item) {
                    JSONObject Data = Json.getJSONObject("dataObject");
                    // The count arrives as a string; a non-numeric value throws into the catch,
                    // e.g. "5" shows as "  5" while "0" hides the label.
                    int VideoCount = Integer.valueOf(Data.getString("VideoCount"));

                    if (VideoCount > 0) {
                        viewholder.textViewTotalVideos.setText(String.format("  %s", String.valueOf(VideoCount)));
                        viewholder.textViewTotalVideos.setVisibility(View.VISIBLE);
                    } else {
                        viewholder.textViewTotalVideos.setText("");
                        viewholder.textViewTotalVideos.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // A parse failure is reported from the raw text: the not-found message, a response
                // containing the server host text, or else the exception message.
                if (result.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                }
                else if(result.contains("server.example")) {
                    Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, context, "Get", null, null, 4);
        asyncRequest.execute("CountLectureWithDocument?TopicID=" + item.getDailyTopicID());


        // Numbering is 1-based from the position, e.g. position 0 shows "1."; the UK locale keeps
        // the digits ASCII.
        viewHolder.textViewSno.setText(String.format(Locale.UK, "%d.", position + 1));
        // Removes quotes, carriage returns and line feeds and trims both before and after, so
        // "\"Algebra\"\n" shows as Algebra.
        viewHolder.textViewTopicName.setText(item.getTopic().trim().replaceAll("[\"\\r\\n]", "").trim());
        // The listener is replaced on each bind, so it opens the topic this row currently shows.
        viewHolder.btnUploadVideo.setOnClickListener(v -> {
            Intent intent=new Intent(context,EmployeeVideoListActivity.class);
            intent.putExtra("TopicID", item.getDailyTopicID());
            intent.putExtra("CrsSubjectCode", item.getCrsSubjAllotCode());
            intent.putExtra("TopicName", item.getTopic());
            intent.putExtra("BatchName", item.getBatchName());
            intent.putExtra("SubjectName",  item.getSubjectName());
            intent.putExtra("UnitName",  item.getUnitName());

            context.startActivity(intent);
        });
        return convertView;
    }

    /**
     * View cache stored in each row's tag, with boundTopic tying the row to the topic it last
     * showed.
     */
    private class ViewHolder {
        TextView textViewSno;
        TextView textViewTopicName;
        TextView textViewStatusLabel;
        ImageButton btnUploadVideo;
        LinearLayout linearLayoutVideoCount;
        TextView textViewTotalVideos;


        TextView textViewTopicStatus;
        TextView textViewTotalDocuments;
        TextView textViewTotalAudios;
        EmployeeTopic boundTopic;
    }
}
