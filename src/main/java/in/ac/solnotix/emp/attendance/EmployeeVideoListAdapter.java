/*
 * Binds PublishVideo items to rows of a list and starts playback when a row's play button is
 * tapped. getView reuses row views through a ViewHolder kept in each view's tag, shows the header
 * only above the first row, reformats the add date and marks each name with a live or recorded
 * suffix. A tap sends a "GetFTPDetail" request, and its callback starts EmployeeVideoPlayActivity
 * with extras mixing the item's own fields with URLs and an error message from the server reply.
 * The adapter keeps the list it was given, so addAll and clear change that same list.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

class EmployeeVideoListAdapter extends BaseAdapter implements View.OnClickListener {


    /**
     * Holds the caller's list by reference, so edits made through addAll and clear are also seen
     * by whoever passed it in.
     */
    private List<PublishVideo> publishVideos;

    private Context context;

    private String topicName;

    EmployeeVideoListAdapter(Context context, List<PublishVideo> publishVideos, String topicName) {
        this.publishVideos = publishVideos;
        this.context = context;
        this.topicName = topicName;
    }

    /**
     * Appends and then refreshes the view, so callers need no separate notify call.
     */
    public void addAll(Collection<? extends PublishVideo> videos) {
        this.publishVideos.addAll(videos);
        this.notifyDataSetChanged();
    }

    public void clear() {
        this.publishVideos.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.publishVideos.size();
    }

    @Override
    public PublishVideo getItem(int position) {
        return this.publishVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0, so IDs cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means no recycled row is available: the layout is inflated and its
        // views are looked up once and stored in the tag. Otherwise the stored holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            // Passing false lets the list attach the row itself while the parent still supplies
            // layout parameters.
            convertView = inflater.inflate(R.layout.employee_video_list, parent, false);

            holder.textViewvideoName = (TextView) convertView.findViewById(R.id.textViewvideoName);
            holder.linearLayoutHeader = (LinearLayout) convertView.findViewById(R.id.linearLayoutHeader);
            holder.viewHeader = convertView.findViewById(R.id.viewHeader);
            holder.textViewvideAddDate = (TextView) convertView.findViewById(R.id.textViewvideAddDate);
            holder.btnPlayLectireVideo = (ImageButton) convertView.findViewById(R.id.btnPlayLectireVideo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PublishVideo item = getItem(position);

        // Both branches set visibility because a recycled row keeps the state of the item it last
        // showed; only position 0 shows the header.
        if (position == 0) {
            holder.linearLayoutHeader.setVisibility(View.VISIBLE);
            holder.viewHeader.setVisibility(View.VISIBLE);
        } else {
            holder.linearLayoutHeader.setVisibility(View.GONE);
            holder.viewHeader.setVisibility(View.GONE);
        }


        // Turns a value such as yyyy-MM-ddTHH:mm:ss into day, short month name and year, followed
        // by a 12-hour time with an AM/PM marker.
        String sourceFormat = "yyyy-MM-dd'T'HH:mm:ss";
        String destFormat = "dd-MMM-yyyy hh:mm aa";
        String convertedDate = AppUtility.convertDate(item.getAddDate(), sourceFormat, destFormat);


        holder.textViewvideAddDate.setText(convertedDate);


        // Recorded items get " (LR)" and live-class items get " (SR)" after the name.
        String type = " (LR)";
        if (item.isLiveClass()) {
            type = " (SR)";
        }

        holder.textViewvideoName.setText(item.getName() + type);

        // One-element arrays let the lambda write values while the captured variables stay
        // effectively final; a new set is made on each bind.
        final String[] playererrormessage = {null};
        final String[] liveclassurl = {null};
        final String[] liveclassurlbackup = {null};
        final String[] videoUrl = {null};
        final String[] alternateurl = {null};

        // The listener is set again on every bind, so a recycled button always acts on the item it
        // currently shows.
        holder.btnPlayLectireVideo.setOnClickListener(v -> {
            // The requestCode argument is not checked because this callback belongs to this one
            // request.
            AsyncRequest asyncRequest = new AsyncRequest((response, requestCode) -> {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {
                        // These five strings come from the server reply and do not depend on which
                        // row was tapped.
                        JSONObject dataObject = jsonObject.getJSONObject("dataObject");
                        playererrormessage[0] = dataObject.getString("playererrormessage");
                        liveclassurl[0] = dataObject.getString("liveclassurl");
                        liveclassurlbackup[0] = dataObject.getString("liveclassurlbackup");
                        videoUrl[0] = dataObject.getString("videoUrl");
                        alternateurl[0] = dataObject.getString("alternatevideoUrl");


                        // "videourl" comes from the list item while "videoUrl" comes from the
                        // server; the keys differ only in case.
                        Intent intent = new Intent(context, EmployeeVideoPlayActivity.class);
                        intent.putExtra("isliveclass", item.isLiveClass());
                        intent.putExtra("gettopicname", topicName);
                        intent.putExtra("liveclassurl", liveclassurl[0]);
                        intent.putExtra("liveclassurlbackup", liveclassurlbackup[0]);
                        intent.putExtra("videourl", item.getVideoURL());
                        intent.putExtra("videoname", item.getName());
                        intent.putExtra("publishon", item.getPublishedOn());
                        intent.putExtra("videoUrl", videoUrl[0]);
                        intent.putExtra("alternateurl", alternateurl[0]);
                        intent.putExtra("flag", "V");
                        // The lecture ID is sent as a String, unlike StartFrom and EndTo, which
                        // are sent as ints.
                        intent.putExtra("VideoLectureID",String.valueOf(item.getVideoLectureID()));
                        intent.putExtra("StartFrom", item.getStartFrom());
                        intent.putExtra("EndTo", item.getEndTo());
                        intent.putExtra("playererrormessage",playererrormessage[0]);
                        context.startActivity(intent);

                    }
                } catch (Exception e) {

                    // Same text-based fallback as the list screen: the not-found message, the
                    // portal host name, or otherwise the exception's message.
                    if (response.contains("{\"Message\":\"Data not found !\"}")) {
                        Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                    } else if (response.contains("portal.college.example")) {
                        Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, context, "Get", null, null,  9);
            // The request sends no item data, so every row receives the same detail reply.
            asyncRequest.execute("GetFTPDetail");


        });

        return convertView;
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Caches each row's child views so findViewById runs only when a row is first inflated.
     */
    public static class ViewHolder {
        TextView textViewvideoName, textViewvideAddDate;
        ImageButton btnPlayLectireVideo;
        LinearLayout linearLayoutHeader;
        View viewHeader;
    }


}
