/*
 * Shows a list of OldVideo rows with unit, topic and video name, and the header strip only above
 * the first row. Tapping a row's play button sends a "GetFTPDetail" GET request through
 * AsyncRequest. When the JSON reply has status true, four URLs are read from its dataObject and
 * OldVideoActivity is started with them plus the row's details and the adapter's DailyTopicID,
 * IsSubjectFiltered and SubjectName. Any exception while parsing or launching is turned into a
 * toast chosen by the response text.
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
import in.ac.solnotix.core.AsyncRequest;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

class OldVideoListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Stored by reference, so addAll and clear also change the list the caller passed in.
     */
    private List<OldVideo> oldVideos;
    private Context context;
    private final OnOldVideosListener onOldVideosListener;
    private int DailyTopicID;
   /**
    * IsSubjectFiltered and SubjectName are not used for display; they are only forwarded as intent
    * extras when a video is opened.
    */
   private boolean IsSubjectFiltered;
   private String SubjectName;

    OldVideoListAdapter(Context context, List<OldVideo> oldVideos,int DailyTopicID, OnOldVideosListener onOldVideosListener,boolean IsSubjectFiltered,String SubjectName) {
        this.oldVideos = oldVideos;
        this.context = context;
        this.DailyTopicID = DailyTopicID;
        this.onOldVideosListener = onOldVideosListener;
        this.IsSubjectFiltered=IsSubjectFiltered;
        this.SubjectName=SubjectName;
    }

    public void addAll(Collection<? extends OldVideo> list) {
        oldVideos.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        oldVideos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return oldVideos.size();
    }

    @Override
    public OldVideo getItem(int i) {
        return oldVideos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view = convertView;


        // Row views are inflated once and reused; the ViewHolder kept in the tag avoids repeated
        // findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflator.inflate(R.layout.old_videos_list, parent, false);
            holder.textViewTopicName = (TextView) view.findViewById(R.id.textViewTopicName);
            holder.textViewUnitName = (TextView) view.findViewById(R.id.textViewUnitName);
            holder.textViewvideoName = (TextView) view.findViewById(R.id.textViewvideoName);
            holder.linearLayoutHeader = (LinearLayout) view.findViewById(R.id.linearLayoutHeader);
            holder.viewHeader = (View) view.findViewById(R.id.viewHeader);
            holder.btnPlayLectireVideo = (ImageButton) view.findViewById(R.id.btnPlayLectireVideo);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final OldVideo oldVideo = getItem(position);

        holder.viewHeader.setVisibility(View.VISIBLE);

        // The GONE branch is needed because a recycled view that last showed position 0 would
        // otherwise keep its header visible on later rows.
        if (position == 0) {
            holder.linearLayoutHeader.setVisibility(View.VISIBLE);
        } else {
            holder.linearLayoutHeader.setVisibility(View.GONE);
        }

        holder.textViewUnitName.setText(String.format(Locale.US, " : %s", oldVideo.getUnitName()));

        holder.textViewTopicName.setText(String.format(Locale.US, " : %s", oldVideo.getTopic()));

        holder.textViewvideoName.setText(String.format(Locale.US, "%s", oldVideo.getName()));

        // Lambdas may only capture effectively final locals, so one-element arrays let the
        // response callback store values; new arrays are made on every bind.
        final String[] videoUrl = {null};
        final String[] errorMessage = {null};
        final String[] liveclassurl = {null};
        final String[] liveclassurlbackup = {null};
        final String[] alternateurl = {null};

        // Set again on every bind so the captured oldVideo is always the item at this position,
        // even for a recycled row.
        holder.btnPlayLectireVideo.setOnClickListener(v -> {

            AsyncRequest asyncRequest = new AsyncRequest((response, id) -> {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws when "status" is missing, which sends control to the catch
                    // block; a false status simply does nothing, with no toast.
                    boolean status = jsonObject.getBoolean("status");

                    if (status) {

                        // Each getString throws if its key is absent, so all four URL keys must be
                        // present or no activity is started.
                        JSONObject jsonObjectData = jsonObject.getJSONObject("dataObject");
                        liveclassurl[0] = jsonObjectData.getString("liveclassurl");
                        liveclassurlbackup[0] = jsonObjectData.getString("liveclassurlbackup");
                        videoUrl[0] = jsonObjectData.getString("videoUrl");
                        alternateurl[0] = jsonObjectData.getString("alternatevideoUrl");

                        Intent intent = new Intent(context, OldVideoActivity.class);

                        intent.putExtra("isliveclass", oldVideo.isLiveClass());
                        intent.putExtra("liveclassurl", liveclassurl[0]);
                        intent.putExtra("liveclassurlbackup", liveclassurlbackup[0]);
                        // "videourl" carries the row's stored URL while "videoUrl" carries the
                        // server value; extra keys are case-sensitive, so these are two separate
                        // extras.
                        intent.putExtra("videourl", oldVideo.getVideoURL());
                        intent.putExtra("Name", oldVideo.getName());
                        intent.putExtra("publishon", oldVideo.getPublishedOn());
                        intent.putExtra("videoUrl", videoUrl[0]);
                        intent.putExtra("alternateurl", alternateurl[0]);
                        intent.putExtra("flag", "V");
                        // VideoLectureID is sent as a String, while StartFrom, EndTo and
                        // DailyTopicID are ints, so the receiver must read each with the matching
                        // typed getter.
                        intent.putExtra("VideoLectureID", String.valueOf(oldVideo.getVideoLectureID()));
                        intent.putExtra("StartFrom", oldVideo.getStartFrom());
                        intent.putExtra("EndTo", oldVideo.getEndTo());
                        intent.putExtra("playererrormessage", errorMessage[0]);
                        intent.putExtra("Size", oldVideo.getSize());
                        intent.putExtra("SizeUnit", oldVideo.getSizeUnit());
                        intent.putExtra("VideoDuration", oldVideo.getVideoDuration());
                        intent.putExtra("DailyTopicID", DailyTopicID);
                        // ParentVideoLectureID holds the row's own topic id, while DailyTopicID
                        // holds the value given to this adapter.
                        intent.putExtra("ParentVideoLectureID", oldVideo.getDailyTopicID());
                        intent.putExtra("BitRate", oldVideo.getBitRate());
                        intent.putExtra("Crsdurationsubjallotid", oldVideo.getCrsdurationsubjallotid());
                        intent.putExtra("IsSubjectFiltered", IsSubjectFiltered);
                        intent.putExtra("SubjectName", SubjectName);

                        context.startActivity(intent);

                    }

                } catch (Exception e) {

                    // Checked in order: an exact not-found JSON body, then a reply mentioning the
                    // portal host, otherwise the exception's own message.
                    if (response.contains("{\"Message\":\"Data not found !\"}")) {
                        Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                    } else if (response.contains("portal.example")) {
                        Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

                    , context, "Get", null
                    , null, 9);
            // A new request is made on each tap; replies are not cached between taps.
            asyncRequest.execute("GetFTPDetail");

        });

        return view;
    }

    @Override
    public void onClick(View view) {

    }

    public interface OnOldVideosListener {
        void onoldvideosinsert();
    }


    /**
     * btnAddLiveClassVideo is not looked up in getView, so it stays null in every holder.
     */
    public static class ViewHolder {
        LinearLayout linearLayoutHeader;
        View viewHeader;
        TextView textViewTopicName, textViewvideoName, textViewUnitName;
        ImageButton btnPlayLectireVideo, btnAddLiveClassVideo;
    }
}
