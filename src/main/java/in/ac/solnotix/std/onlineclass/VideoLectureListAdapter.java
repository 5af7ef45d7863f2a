/*
 * Shows one row per video lecture and loads each row's thumbnail in the background. Each getView
 * call fills the row's text fields from its VideoDetail, then starts an AsyncRequest for
 * "studentattendance/GetFTPDetail". When that reply has status true, a DownloadImageTask fetches
 * the server URL joined with the lecture's thumbnail path. The thumbnail ImageView's tag holds the
 * lecture currently bound to it. Both the reply handler and the download task check that tag, so
 * results that arrive after a row was recycled are dropped. FtpUrl is static, so every adapter
 * instance shares it and each reply overwrites it.
 */
package in.ac.solnotix.std.onlineclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

class VideoLectureListAdapter extends BaseAdapter implements View.OnClickListener {
    private static String FtpUrl = "";
    /**
     * Holds the caller's list itself, not a copy, so addAll and clear change the caller's list
     * too.
     */
    private List<VideoDetail> videoDetails;
    private Context context;

    /**
     * Caches one inflated row's view lookups, so findViewById runs once per row and not on every
     * rebind. It is stored as the row's tag.
     */
    public static class ViewHolder {

        private TextView textViewName;
        private TextView textViewTopicName;
        private ImageView imageViewVideoThumnail;
        private TextView textViewVideoName;
        private TextView textViewPublishon;
        private TextView textViewSize;
        private TextView textViewLength;

    }

    VideoLectureListAdapter(Context context, List<VideoDetail> videoDetails) {
        super();
        this.videoDetails = videoDetails;
        this.context = context;
    }

    public void addAll(Collection<? extends VideoDetail> collection) {
        videoDetails.addAll(collection);
        notifyDataSetChanged();
    }

    public void clear() {
        videoDetails.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return videoDetails.size();
    }

    @Override
    public VideoDetail getItem(int position) {
        return videoDetails.get(position);
    }

    /**
     * Every row reports id 0, so ids can't tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        // Inflating with parent but attachToRoot false gives the row the parent's layout params
        // and leaves attaching to the ListView.
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.student_video_lecture_list_item, parent, false);

            holder.textViewName = (TextView) rowView.findViewById(R.id.textViewName);
            holder.textViewTopicName = (TextView) rowView.findViewById(R.id.textViewTopicName);
            holder.imageViewVideoThumnail = (ImageView) rowView.findViewById(R.id.imageViewVideoThumnail);
            holder.textViewVideoName = (TextView) rowView.findViewById(R.id.textViewVideoName);
            holder.textViewPublishon = (TextView) rowView.findViewById(R.id.textViewPublishon);
            holder.textViewSize=(TextView)rowView.findViewById(R.id.textViewSize);
            holder.textViewLength=(TextView)rowView.findViewById(R.id.textViewLength);
            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        VideoDetail videoDetail = getItem(position);

        // Each value gets a leading separator. The locale is fixed, so the device locale doesn't
        // change the formatting.
        holder.textViewName.setText(String.format(Locale.UK, " %s", videoDetail.getSubjectName()));
        holder.textViewTopicName.setText(String.format(Locale.UK, " : %s", videoDetail.getTopic()));
        holder.textViewVideoName.setText(String.format(Locale.UK, " : %s", videoDetail.getName()));
        holder.textViewPublishon.setText(String.format(Locale.UK, " : %s", videoDetail.getPublishedOn()));
        // Only an exact empty string shows "NA". A null duration isn't equal to "", so it prints
        // as " : null".
        if (!Objects.equals(videoDetail.getVideoDuration(), ""))
            holder.textViewLength.setText(String.format(Locale.UK, " : %s", videoDetail.getVideoDuration()));
        else
            holder.textViewLength.setText("NA");
        // A size of "0" is shown bare, with no unit and no " : " prefix. Another non-empty size
        // gets its unit, e.g. "12" and "MB" give "12 MB". An empty size shows "NA".
        if (Objects.equals(videoDetail.getSize(), "0"))
            holder.textViewSize.setText(videoDetail.getSize());
        else if (!Objects.equals(videoDetail.getSize(), "")) {

            holder.textViewSize.setText(videoDetail.getSize() + " " + videoDetail.getSizeUnit());
        } else
            holder.textViewSize.setText("NA");

        // Look up the document server URL, then load the thumbnail from it. A row rebound to
        // another lecture drops the old lecture's thumbnail while its own loads.
        if (holder.imageViewVideoThumnail.getTag() != videoDetail) {
            holder.imageViewVideoThumnail.setImageDrawable(null);
        }
        // The tag is set after the comparison above, so that check sees the previous binding. The
        // tag is compared by reference, so an equal but distinct VideoDetail counts as a different
        // lecture.
        holder.imageViewVideoThumnail.setTag(videoDetail);
        ViewHolder finalHolder = holder;
        // A new request starts on every bind, even when a row is rebound to the same lecture, so
        // scrolling sends one request per row shown.
        new AsyncRequest((output, requestcode) -> {

            try {
                JSONObject jsonObject = new JSONObject(output);
                if (jsonObject.has("status")) {
                    // A false status, or a row already rebound to another lecture, leaves the
                    // thumbnail empty.
                    if (jsonObject.getBoolean("status") && finalHolder.imageViewVideoThumnail.getTag() == videoDetail) {

                        JSONObject jsonObject1 = jsonObject.getJSONObject("dataObject");
                        FtpUrl = jsonObject1.getString("downloaddocumentserverurl");
                        // The task is built while the tag is this lecture, so its bindTag captures
                        // this lecture.
                        new DownloadImageTask(finalHolder.imageViewVideoThumnail)
                                .execute(FtpUrl + videoDetail.getURLThumbNail());
                    }

                } else if (jsonObject.has("Message")) {
                    Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                // Parsing failures, including a reply that isn't JSON, come here. A reply
                // containing the fixed not-found body gets a friendly toast, and any other failure
                // shows the exception text.
                if (output.contains("{\"Message\":\"Data not found !\"}")) {

                    Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, context, "Get", null, null, 4).execute("studentattendance/GetFTPDetail");

        return rowView;
    }

    /**
     * Being static, the task holds only the ImageView and not the adapter.
     */
    private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        private final Object bindTag;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
            // The tag must already be set when the task is built, because onPostExecute compares
            // against this captured value.
            this.bindTag = bmImage.getTag();
        }

        /**
         * The stream is closed by try-with-resources. A bad URL or an I/O error is printed and
         * gives null. BitmapFactory.decodeStream also returns null for data it can't decode.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try (InputStream in = new URL(urldisplay).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // A null bitmap falls back to the novideo placeholder, so a failed load never leaves
            // the row's previous image showing. A row rebound to another lecture is left alone.
            if (bmImage.getTag() != bindTag) {
                return;
            }
            if (result != null) {

                bmImage.setImageBitmap(result);
            } else {
                bmImage.setImageResource(R.drawable.novideo);

            }
        }
    }

}
