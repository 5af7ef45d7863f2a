/*
 * Lists published lecture videos and opens StudentPeriodVideoActivity when a row's play button is
 * tapped. Each label ends in " (SR)" for live-class items and " (LR)" otherwise. Rows are recycled
 * through a ViewHolder in each view's tag, and the header shows only on the first row. A tap sends
 * an AsyncRequest for "GetFTPDetail". On a true status, the callback reads three URLs from
 * "dataObject" and starts the activity with them, the item's details, its position and the whole
 * list. addReadMore and addReadLess offer a shortened title with a "More" span and a dialog
 * showing the full text.
 */
package in.ac.solnotix.std.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.emp.attendance.PublishVideo;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

class StudentVideoAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Same list reference the caller passed, mutated in place by addAll and clear. It is also
     * placed in the intent as a Serializable, so the List implementation supplied must be
     * Serializable, or the cast throws ClassCastException when play is tapped.
     */
    private List<PublishVideo> publishVideos;
    private Context context;
    private String topicName;

    StudentVideoAdapter(Context context, List<PublishVideo> publishVideos, String topicName) {
        this.publishVideos = publishVideos;
        this.context = context;
        this.topicName=topicName;

    }

    public void addAll(Collection<? extends PublishVideo> collection) {
        publishVideos.addAll(collection);
        notifyDataSetChanged();

    }

    public void clear() {
        publishVideos.clear();
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return publishVideos.size();
    }

    @Override
    public PublishVideo getItem(int position) {
        return publishVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and view lookup happen only for new rows. A recycled row returns its holder
        // through getTag with the previous item's state still applied, so each setting below is
        // made on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater aInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = aInflater.inflate(R.layout.student_video_resource, parent, false);
            holder.textViewvideoName=convertView.findViewById(R.id.textViewvideoName);
            holder.linearLayoutHeader=convertView.findViewById(R.id.linearLayoutHeader);
            holder.viewHeader=convertView.findViewById(R.id.viewHeader);
            holder.btnPlayLectireVideo=convertView.findViewById(R.id.btnPlayLectireVideo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PublishVideo item = getItem(row);
        // The header shows at position 0 only; the else branch is needed because a recycled row
        // that once held position 0 would otherwise keep it visible.
        if(row==0)
        {
            holder.linearLayoutHeader.setVisibility(View.VISIBLE);
            holder.viewHeader.setVisibility(View.VISIBLE);
        }else
        {
            holder.linearLayoutHeader.setVisibility(View.GONE);
            holder.viewHeader.setVisibility(View.GONE);
        }

       // The label suffix is " (LR)" unless isLiveClass is true, in which case it is " (SR)". A
       // recorded item named "Week 2", for example, shows "Week 2 (LR)".
       String type=" (LR)";
if(item.isLiveClass()){
    type=" (SR)";
}


        // Set directly, not through addReadMore, so long names are not shortened in the row.
        holder.textViewvideoName.setText(item.getName()+type);

        // One-element arrays let the callback lambda write the values, since captured locals must
        // be effectively final. They are new on each bind, so rows do not share them.
        final String[] liveclassurl = {null};
        final String[] videoUrl = {null};
        final String[] alternateVideoUrl = {null};

        // The listener is assigned again on every bind so a recycled row acts on the item now at
        // this position.
        holder.btnPlayLectireVideo.setOnClickListener(v->{
                // The request is made only on tap. Each of the three getString calls throws if its
                // key is absent, which sends control to the catch block and starts no activity. A
                // false status does nothing.
                new AsyncRequest((response, requestCode) -> {
                    try {
                        JSONObject rootObj = new JSONObject(response);

                        boolean isSuccess = rootObj.getBoolean("status");
                        if (isSuccess) {
                            JSONObject dataObject = rootObj.getJSONObject("dataObject");

                            liveclassurl[0] = dataObject.getString("liveclassurl");

                            videoUrl[0] = dataObject.getString("videoUrl");
                            alternateVideoUrl[0] = dataObject.getString("alternatevideoUrl");

                            Intent intent=new Intent(context,StudentPeriodVideoActivity.class);
                            intent.putExtra("gettopicname",topicName);
                            intent.putExtra("liveclassurl",liveclassurl[0]);
                            intent.putExtra("videoname",item.getName());
                            intent.putExtra("publishon",item.getPublishedOn());
                            intent.putExtra("flag","V");
                            intent.putExtra("publishVideos", (Serializable) publishVideos);
                            intent.putExtra("videoUrl",videoUrl[0]);
                            intent.putExtra("alternateurl",alternateVideoUrl[0]);
                            // row is both the adapter position and the item's index in
                            // publishVideos, so "position" and the list together identify the
                            // tapped video.
                            intent.putExtra("position",row);
                            intent.putExtra("StartFrom",item.getStartFrom());
                            intent.putExtra("EndTo",item.getEndTo());
                            context.startActivity(intent);
                        }
                    }catch (Exception ex) {
                        // Any parse failure or missing key lands here. The raw response is matched
                        // against the known "Data not found" message, then against the server's
                        // host string, and otherwise the exception message is shown.
                        if (response.contains("{\"Message\":\"Data not found !\"}")) {
                            Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                        } else if (response.contains("portal.campus.example")) {
                            Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();

                        } else {

                            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }, context, "Get", null, "", 4)
                        .execute("GetFTPDetail");

            });








        return convertView;
    }

    /**
     * Text longer than 22 characters becomes its first 22 characters plus " More". A 30-character
     * name, for example, loses its last 8 characters. Text of 22 characters or fewer is set
     * unchanged.
     */
    private void addReadMore(final String text, final TextView nameView) {
        if (text.length() > 22) {
            SpannableString ss = new SpannableString(text.substring(0, 22) + " More");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {

                    addReadLess(text, nameView);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(AppUtility.getColor(context, R.color.colorPrimary));
                }
            };
            // The range from length minus 4 to length covers exactly "More", excluding the space
            // before it.
            ss.setSpan(clickableSpan, ss.length() - 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(ss);
            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            nameView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            nameView.setText(text);
        }
    }

    /**
     * Shows the full text with ".." appended in a dialog titled "Video Detail". The span on the
     * dots only recolours them, since its onClick is empty.
     */
    private void addReadLess(final String text, final TextView nameView) {
        SpannableString ss = new SpannableString(text + "..");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(AppUtility.getColor(context, R.color.colorPrimary));
            }
        };
        ss.setSpan(clickableSpan, ss.length() - 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        TextView tv = new TextView(context);
        tv.setText("Video Detail");
        tv.setBackgroundResource(R.color.white);
        tv.setPadding(50, 10, 10, 10);
        tv.setGravity(Gravity.LEFT);
        tv.setTextSize(20);
        alert.setCustomTitle(tv);
        alert.setMessage(ss);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Ok puts the shortened text back on the same TextView, then closes the dialog.
                addReadMore(text, nameView);
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Row views cached in the row's tag, so lookups happen once per inflated row.
     */
    public static class ViewHolder {
        TextView textViewvideoName;
        LinearLayout linearLayoutHeader;
        View viewHeader;
        ImageButton btnPlayLectireVideo;
    }


    @Override
    public void onClick(View v) {

    }
}
