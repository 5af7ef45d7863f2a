/*
 * Lists published audio items for a topic; each row shows a shortened name with a tap-to-expand
 * link and a play button. Pressing play fetches connection details with a GET request, then opens
 * StudentPeriodVideoActivity in audio mode with the returned URLs, the tapped item and the whole
 * list. The list belongs to the caller, so addAll and clear change it directly and refresh the
 * rows. Names longer than 22 characters switch between a truncated row and a full-text dialog
 * through addReadMore and addReadLess.
 */
package in.ac.solnotix.std.attendance;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.emp.attendance.PublishVideo;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

class StudentAudioAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Shared with the caller, not copied, and it must be Serializable at runtime because the whole
     * list is cast and put into the play intent.
     */
    private List<PublishVideo> publishVideos;
    /**
     * Passed unchanged to the player screen as gettopicname.
     */
    private String topicName;

    StudentAudioAdapter(Context context, List<PublishVideo> publishVideos, String topicName) {
        this.publishVideos = publishVideos;
        this.context = context;
        this.topicName = topicName;
    }

    /**
     * Changes the caller's list as well and redraws the rows.
     */
    public void addAll(Collection<? extends PublishVideo> object) {

        publishVideos.addAll(object);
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

    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        // Only new rows inflate and look up their views; recycled ones reuse the ViewHolder kept
        // in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.student_audio_resource, parent, false);
            viewHolder.textViewAudioName = view.findViewById(R.id.textViewAudioName);
            viewHolder.linearLayoutHeader = view.findViewById(R.id.linearLayoutHeader);
            viewHolder.viewHeader = view.findViewById(R.id.viewHeader);
            viewHolder.btnPlayLectireAudio = view.findViewById(R.id.btnPlayLectireAudio);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final PublishVideo publishvideo = getItem(position);
        // The header shows only above the first row; both branches set visibility because a
        // recycled row may come from position 0 and must hide it again.
        if (position == 0) {
            viewHolder.linearLayoutHeader.setVisibility(View.VISIBLE);
            viewHolder.viewHeader.setVisibility(View.VISIBLE);
        } else {
            viewHolder.linearLayoutHeader.setVisibility(View.GONE);
            viewHolder.viewHeader.setVisibility(View.GONE);
        }

        addReadMore(publishvideo.getName(), viewHolder.textViewAudioName);
        // One-element arrays let the response lambda store the URLs, since locals captured by a
        // lambda must be effectively final.
        final String[] audiourl = {null};
        final String[] alternateurl = {null};

        // Set again on every bind so the listener captures this row's item and position even when
        // the view is recycled.
        viewHolder.btnPlayLectireAudio.setOnClickListener(v -> {
            // Uses request code 4 and the GetFTPDetail path; the pressed row matters only once the
            // reply is handled.
            new AsyncRequest((response, responseCode) -> {
                try {
                    JSONObject studentAudioResource = new JSONObject(response);

                    // A false status does nothing at all; no message is shown.
                    if (studentAudioResource.getBoolean("status")) {
                        JSONObject dataObject = studentAudioResource.getJSONObject("dataObject");
                        audiourl[0] = dataObject.getString("audioUrl");
                        alternateurl[0] = dataObject.getString("alternatevideoUrl");
                        Intent intent = new Intent(context, StudentPeriodVideoActivity.class);
                        intent.putExtra("gettopicname", topicName);
                        intent.putExtra("videoname", publishvideo.getName());
                        intent.putExtra("publishon", publishvideo.getPublishedOn());
                        // Flag A marks audio mode for the player, and position lets it find the
                        // tapped item within publishVideos.
                        intent.putExtra("flag", "A");
                        intent.putExtra("publishVideos", (Serializable) publishVideos);
                        intent.putExtra("audiourl", audiourl[0]);
                        intent.putExtra("alternateurl", alternateurl[0]);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    // Parsing or a missing key failed, so the raw reply text is checked instead: a
                    // not-found message and a reply mentioning the portal host get fixed toasts,
                    // and anything else shows the exception text.
                    if (response.contains("{\"Message\":\"Data not found !\"}"))
                        Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                    else if (response.contains("portal.campus.example"))
                        Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, context, "Get", null, null, 4).execute("GetFTPDetail");
        });
        return view;
    }

    @SuppressLint("SetTextI18n")
    private void addReadMore(final String text, final TextView textView) {
        if (text.length() > 22) {
            String newtext = text.substring(0, 22) + " More";
            SpannableString ss = new SpannableString(newtext);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    addReadLess(text, textView);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(AppUtility.getColor(context, R.color.colorPrimary));
                }
            }, ss.length() - 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
            // Without LinkMovementMethod the span would be drawn but taps would not reach its
            // onClick.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else
            textView.setText(text);
    }

    @SuppressLint("SetTextI18n")
    private void addReadLess(final String text, final TextView textView) {
        final String newtext1 = text + "..";
        SpannableString ss1 = new SpannableString(newtext1);
        ss1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(AppUtility.getColor(context, R.color.colorPrimary));
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        }, ss1.length() - 2, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder mPopup = new AlertDialog.Builder(context);

        TextView title = new TextView(context);
        title.setText("Audio Detail");
        title.setBackgroundResource(R.color.white);
        title.setPadding(50, 10, 10, 10);
        title.setGravity(Gravity.LEFT);
        title.setTextSize(20f);
        mPopup.setCustomTitle(title);
        mPopup.setMessage(ss1);
        mPopup.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                addReadMore(text, textView);
                dialog.dismiss();
            }
        });
        mPopup.show();


    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Caches the row's views so getView skips findViewById when a row is reused.
     */
    public static class ViewHolder {
        TextView textViewAudioName;
        LinearLayout linearLayoutHeader;
        View viewHeader;
        ImageButton btnPlayLectireAudio;
    }
}
