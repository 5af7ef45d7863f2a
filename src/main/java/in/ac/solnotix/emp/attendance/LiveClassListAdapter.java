/*
 * Feeds a ListView with live class entries, showing each entry's video identifier and a play
 * button, with a header shown only above the first row. Pressing play sends a GetLiveClassUrl
 * request through AsyncRequest. When the reply's status is true, the primary and backup stream
 * base URLs from the reply, the row's video identifier and the topic ID go into an Intent that
 * opens LiveClassVideoActivity. addAll and clear change the caller's list in place and then call
 * notifyDataSetChanged. Failures are shown as toasts chosen by matching the raw reply text.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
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
import in.ac.solnotix.core.Connection;
import in.ac.solnotix.core.SqLite;

import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/***
 * Adapter class to visual display live class video in listview
 ***/
class LiveClassListAdapter extends BaseAdapter implements View.OnClickListener {
    // declare the global variables
    private List<LiveClass> liveClasses;
    /**
     * Used to inflate rows, to show toasts and to start the player activity.
     */
    private Context context;
    /**
     * Set once in the constructor and sent with the play Intent as the DailyTopicID extra.
     */
    private int DailyTopicID;
    private final OnLiveClassListener onLiveClassListener;
    private int VideoLectureID;
    int Starttime = 0;
    int Endtime = 0;

    /**
     * constructor to initialize the global variables
     *
     * @param context
     * @param liveClasses
     */
    LiveClassListAdapter(Context context, List<LiveClass> liveClasses, int topicid, OnLiveClassListener onLiveclassadded) {
        // The caller's list is kept by reference, so addAll and clear below change that same list.
        this.liveClasses = liveClasses;
        this.context = context;
        this.DailyTopicID = topicid;
        this.onLiveClassListener = onLiveclassadded;
    }

    /**
     * add all data to the list and refresh the listview
     *
     * @param collection
     */
    public void addAll(Collection<? extends LiveClass> collection) {
        // New entries go after the existing rows; notifyDataSetChanged makes the ListView call
        // getCount and getView again.
        liveClasses.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * clear the listview
     */
    public void clear() {
        liveClasses.clear();
        notifyDataSetChanged();
    }

    /**
     * This method is called to get the number of items in the listview
     *
     * @return
     */
    @Override
    public int getCount() {
        return liveClasses.size();
    }

    /**
     * Method to get the item from LiveClass model
     *
     * @param position
     * @return
     */
    @Override
    public LiveClass getItem(int position) {
        // Throws IndexOutOfBoundsException if position is outside 0 to getCount() - 1.
        return liveClasses.get(position);
    }

    /**
     * Method to get the id from item
     *
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * The owner supplies this callback through the constructor.
     */
    public interface OnLiveClassListener {

        public void onliveclassadded();
    }

    /**
     * Method is to make the views for listview using the given model
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are inflated and their child views looked up only when no recycled row is offered.
        // A recycled row carries its ViewHolder in its tag, so the findViewById calls are skipped.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.live_class_list, parent, false);
            holder.textViewvideoName = (TextView) convertView.findViewById(R.id.textViewvideoName);
            holder.linearLayoutHeader = (LinearLayout) convertView.findViewById(R.id.linearLayoutHeader);
            holder.viewHeader = (View) convertView.findViewById(R.id.viewHeader);
            holder.btnPlayLectireVideo = (ImageButton) convertView.findViewById(R.id.btnPlayLectireVideo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LiveClass t = getItem(position);
        // Rows are recycled, so on every other position the header must be set to GONE explicitly.
        // Otherwise a reused first row would keep showing it.
        if (position == 0) {
            holder.linearLayoutHeader.setVisibility(View.VISIBLE);
            holder.viewHeader.setVisibility(View.VISIBLE);
        } else {
            holder.linearLayoutHeader.setVisibility(View.GONE);
            holder.viewHeader.setVisibility(View.GONE);

        }
        // The row shows the entry's video URL value, which is also passed on as the videourl extra
        // and appended to the stream base URL by the player screen.
        holder.textViewvideoName.setText(t.getVideoUrl());
        // One-element arrays let the callback lambda below assign these values, since a lambda can
        // only capture effectively final locals.
        final String[] FullPath = {null};
        final String[] FullPathBackup = {null};
        // The listener is set again on every bind, so a recycled row's button plays the LiveClass
        // now at its position.
        holder.btnPlayLectireVideo.setOnClickListener(view1 -> {
            String APIMethodName = "GetLiveClassUrl";
            // The callback parses the reply as JSON. A false status does nothing. Any parse or
            // missing-key error goes to the catch block, which picks a message by searching the
            // raw reply text.
            AsyncRequest async = new AsyncRequest((result, result_code) -> {
                        try {
                            JSONObject obj = new JSONObject(result);
                            boolean response_status = obj.getBoolean("status");

                            if (response_status) {
                                {
                                    JSONObject jsonObject = obj.getJSONObject("dataObject");
                                    // getString throws if either key is missing, which sends
                                    // control to the catch block instead of opening the player.
                                    FullPath[0] = jsonObject.getString("liveclassurl");
                                    FullPathBackup[0] = jsonObject.getString("liveclassurlbackup");
                                    Intent intent = new Intent(context, LiveClassVideoActivity.class);
                                    intent.putExtra("videoUrl", FullPath[0]);
                                    intent.putExtra("liveclassurlbackup", FullPathBackup[0]);
                                    intent.putExtra("videourl", t.getVideoUrl());
                                    intent.putExtra("DailyTopicID", DailyTopicID);
                                    context.startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            // The not-found message is checked first, then the server's host name
                            // in the reply, and otherwise the exception text is shown.
                            if (result.contains("{\"Message\":\"Data not found !\"}"))
                                Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                            else if (result.contains("portal.campus.example"))
                                Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, context, "Get",
                    null, null, 9

            );
            // Call the respective page and perform some operation
            async.execute(APIMethodName);
        });

        return convertView;

    }


    /**
     * convert seconds into minutes and seconds text
     *
     * @param seconds
     * @return
     */
    private static String timeConversion(int seconds) {

        final int MINUTES_IN_AN_HOUR = 60;
        final int SECONDS_IN_A_MINUTE = 60;

        // The seconds are split into hours, minutes and seconds, and the text shows the minutes
        // and seconds. For 125 this gives hours 0, minutes 2, seconds 5 and returns " : 2 min 5
        // sec".
        int hours = seconds / MINUTES_IN_AN_HOUR / SECONDS_IN_A_MINUTE;
        int minutes = (seconds - hoursToSeconds(hours)) / SECONDS_IN_A_MINUTE;
        seconds = seconds - (hoursToSeconds(hours) + minutesToSeconds(minutes));

        return  " : " + minutes + " min " + seconds + " sec";

    }

    /**
     * Convert hours into seconds
     *
     * @param hours
     * @return
     */
    private static int hoursToSeconds(int hours) {
        final int MINUTES_IN_AN_HOUR = 60;
        final int SECONDS_IN_A_MINUTE = 60;
        // An hour is 3600 seconds, so 2 hours gives 7200.
        return hours * MINUTES_IN_AN_HOUR * SECONDS_IN_A_MINUTE;
    }

    private static int minutesToSeconds(int minutes) {
        final int SECONDS_IN_A_MINUTE = 60;
        return minutes * SECONDS_IN_A_MINUTE;
    }
    /**
     * update the video lecture through the API
     *
     * @param VideoLectureID
     */
    private void UpdateVideoLecture(long VideoLectureID) {
        final String[] success = {""};
        SqLite sq = new SqLite(context);
        // The API key comes from the person record stored in SqLite, and the base URL comes from
        // the stored API value.
        final String ApiKey = sq.getPerson().getApiKey();
        final String MAC = AppUtility.getMac();
        // ANDROID_ID is sent as the serial number argument of the request.
        final String SerialNo = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String RequestURI = "UpdateVideoLecure";
        RequestURI += "?VideoLectureID=" + VideoLectureID;
        final String url = sq.getValues("API") + RequestURI;
        // The request runs on a new thread, so the method returns before any reply arrives.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                success[0] = Connection.getAPIResponse(url, ApiKey, MAC, SerialNo);
            }
        });
        thread.start();
    }


    /**
     * Model class to set the data into it
     */
    public static class ViewHolder {

        /**
         * Holds the cached child views of one row. It is stored as the row's tag so that recycled
         * rows skip findViewById.
         */
        TextView textViewvideoName;
        ImageButton btnPlayLectireVideo, btnAddLiveClassVideo;
        LinearLayout linearLayoutHeader;
        View viewHeader;
    }

    @Override
    public void onClick(View view) {

    }

    private void FAB_CLICK(String DailyTopicID) {

    }
}
