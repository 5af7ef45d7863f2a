/*
 * Binds each OnlineClassAttendance to a row showing subject, topic, date, watch percentage,
 * attendance mark and video name. It then loads the row's thumbnail in two steps: an AsyncRequest
 * (id 4) fetches the download server address, and its reply starts a DownloadImageTask for that
 * address plus the item's thumbnail path. Rows are recycled, so the ImageView's tag holds the item
 * it currently belongs to. Both the request callback and the download task compare against that
 * tag and drop their work if the row now shows another item. The backing list is the caller's
 * list, which addAll and clear change in place.
 */
package in.ac.solnotix.std.attendance;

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
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

class OnlineClassAttendanceListAdapter extends BaseAdapter implements View.OnClickListener {
    private static String UserID="";
    private static String Password="";
    /**
     * Static, so it is shared by every adapter instance; each address reply overwrites it and the
     * same callback reads it straight away to build the image address.
     */
    private static String FtpUrl="";
    private List<OnlineClassAttendance> onlineClassAttendances;
    private Context context;
    private String ftpurl;

    OnlineClassAttendanceListAdapter(Context context, List<OnlineClassAttendance> onlineClassAttendances) {
        this.onlineClassAttendances = onlineClassAttendances;
        this.context = context;
    }

    public void addAll(Collection<? extends OnlineClassAttendance> c) {
        this.onlineClassAttendances.addAll(c);
        notifyDataSetChanged();
    }

    public void clear() {
        this.onlineClassAttendances.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return this.onlineClassAttendances.size();
    }

    @Override
    public OnlineClassAttendance getItem(int i) {
        return this.onlineClassAttendances.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;
        ViewHolder viewHolder;

        // Views are looked up once per inflated row and kept in a ViewHolder set as the row's tag;
        // recycled rows reuse that holder.
        if (rowView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.online_class_attendance_list_detail, viewGroup, false);
            viewHolder.textViewName = rowView.findViewById(R.id.textViewName);
            viewHolder.textViewTopicName = rowView.findViewById(R.id.textViewTopicName);
            viewHolder.textViewWatchOn = rowView.findViewById(R.id.textViewWatchOn);
            viewHolder.textViewwatchpercent = rowView.findViewById(R.id.textViewwatchpercent);
            viewHolder.textViewAttendance = rowView.findViewById(R.id.textViewAttendance);

            viewHolder.imageViewVideoThumnail = rowView.findViewById(R.id.imageViewVideoThumnail);
            viewHolder.textViewVideoName = rowView.findViewById(R.id.textViewVideoName);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        final OnlineClassAttendance onlineClassAttendance = getItem(i);
       // Reads the stored date with the server's pattern and writes it back as day, short month
       // name and year.
       String strdate = AppUtility.convertDate(onlineClassAttendance.getAttendanceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy");
        // Each text gets a leading space from the " %s" format.
        viewHolder.textViewName.setText(String.format(Locale.UK, " %s", onlineClassAttendance.getSubjectName()));
        viewHolder.textViewTopicName.setText(String.format(Locale.UK, " %s", onlineClassAttendance.getTopicName()));
        viewHolder.textViewWatchOn.setText(String.format(Locale.UK, " %s", strdate));

        // "##.##" keeps at most two decimals and drops trailing zeros: 87.456 becomes 87.46% and
        // 50.0 becomes 50%.
        viewHolder.textViewwatchpercent.setText(new DecimalFormat("##.##").format(onlineClassAttendance.getWatchPercentage()) + "%");
        viewHolder.textViewAttendance.setText(String.format(Locale.UK, " %s", onlineClassAttendance.getAttendanceStatus()));
        viewHolder.textViewVideoName.setText(String.format(Locale.UK, " %s", onlineClassAttendance.getVideoName()));
        // Only the exact value "A" turns red; every other status, including a lowercase a, is
        // green.
        if (onlineClassAttendance.getAttendanceStatus().equals("A")) {
            viewHolder.textViewAttendance.setTextColor(AppUtility.getColor(context, R.color.red));
        } else {
            viewHolder.textViewAttendance.setTextColor(AppUtility.getColor(context, R.color.green));
        }
      final   ViewHolder finalVh = viewHolder;
        // A row rebound to another class drops that class's thumbnail while its own loads.
        if (finalVh.imageViewVideoThumnail.getTag() != onlineClassAttendance) {
            finalVh.imageViewVideoThumnail.setImageDrawable(null);
        }
        // The tag now records which item this ImageView belongs to; the reply callback and
        // DownloadImageTask both check it.
        finalVh.imageViewVideoThumnail.setTag(onlineClassAttendance);
        // fetch the download server address, then load the row's thumbnail from it
        AsyncRequest ftpurlRequest=new AsyncRequest((response, requestId) -> {
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("status")) {
                    boolean status = json.getBoolean("status");
                    if (status) {
                        JSONObject dataObject = json.getJSONObject("dataObject");
                        FtpUrl =dataObject.getString("downloaddocumentserverurl");
                        // Every bind sends its own address request. A download starts only if the
                        // row still shows this item when the reply arrives, so an old item's image
                        // is never started for a rebound row.
                        if (finalVh.imageViewVideoThumnail.getTag() == onlineClassAttendance) {
                            DownloadImageTask task = new DownloadImageTask(finalVh.imageViewVideoThumnail);
                            task.execute(FtpUrl + onlineClassAttendance.getURLThumbNail());
                        }
                    }
                }else if(json.has("Message")){
                    Toast.makeText(context, json.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any failure ends here, including a reply that is not JSON; no download is
                // started for the row.
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                } else{
                    Toast.makeText( context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }


        },context,"Get",null,null, 4);
        // The callback ignores the request id and handles every reply it receives.
        ftpurlRequest.execute("studentattendance/GetFTPDetail" );

        return rowView;
    }

    @Override
    public void onClick(View v) {

    }

    public static class ViewHolder {

        TextView textViewName;
        TextView textViewTopicName;
        TextView textViewWatchOn;
        TextView textViewwatchpercent;
        TextView textViewAttendance;
        TextView textViewVideoName;
        ImageView imageViewVideoThumnail;
    }

    /**
     * Downloads one image off the main thread and applies it only if the ImageView still belongs
     * to the item the download was started for.
     */
    private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        /**
         * The ImageView's tag at construction time, which is the item this download belongs to.
         */
        private final Object expectedTag;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
            this.expectedTag = bmImage.getTag();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            // try-with-resources closes the stream even if decoding fails; any error leaves bitmap
            // null.
            try (InputStream in = new URL(urldisplay).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The comparison is by identity. A row rebound to another item carries a different
            // tag, so a late image is discarded and does not land on the wrong row.
            if (bmImage.getTag() != expectedTag) {
                return;
            }
            if (result != null) {
                bmImage.setImageBitmap(result);
            } else {
                // A failed download or an image that cannot be decoded shows the novideo
                // placeholder.
                bmImage.setImageResource(R.drawable.novideo);
            }
        }
    }
}
