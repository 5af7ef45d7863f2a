/*
 * Backs a list of lecture videos with one row per video, showing the name with a type suffix, the
 * formatted add date and a set of buttons whose visibility depends on the video's publish state.
 * getView gives each row its own button listeners. Each listener calls a server endpoint through
 * AsyncRequest and reads a JSON reply carrying a boolean "status". On success it opens a player
 * activity, updates the row's buttons or changes the shared list. Successful publish, unpublish,
 * rename and delete all report back through OnVideoPublishListener so the host can refresh.
 * Deleting a video that is not a live class also fetches server details and removes the file over
 * FTP on a background thread.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the adapter itself can be attached to row buttons at
 * inflation time; its own onClick does nothing.
 */
class PublishVideoAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Holds the same list object the caller passed in, not a copy, so addAll, clear and the delete
     * handler all change the caller's list as well.
     */
    List<PublishVideo> publishVideos;
    Context context;
    /**
     * Used only as the "gettopicname" extra when the play button opens the player activity.
     */
    private String topicName;
    /**
     * Host callback fired after a publish, unpublish, rename or delete succeeds on the server.
     */
    final OnVideoPublishListener onVideoPublishListener;

    /**
     * Stores the arguments as given; a null list would make getCount throw on the first layout
     * pass.
     */
    PublishVideoAdapter(Context context, List<PublishVideo> publishVideos, String topicName, OnVideoPublishListener onVideoPublishListener) {
        this.publishVideos = publishVideos;
        this.context = context;
        this.topicName = topicName;
        this.onVideoPublishListener = onVideoPublishListener;
    }


    /**
     * Appends the whole collection and then notifies once, so the attached list redraws a single
     * time per call rather than once per item.
     */
    public void addAll(Collection<? extends PublishVideo> collection) {
        publishVideos.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list and notifies so the list shows no rows; getCount then returns 0.
     */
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
    public View getView(int position,View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
       // Inflates and looks up child views only when no recycled row is offered; otherwise the
       // ViewHolder stored as the view's tag supplies the cached references.
       if(convertView == null){
        viewHolder = new ViewHolder();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.publish_video,parent , false);
        viewHolder.textViewvideoName = convertView.findViewById(R.id.textViewvideoName);
        viewHolder.linearLayoutHeader = convertView.findViewById(R.id.linearLayoutHeader);
        viewHolder.viewHeader = convertView.findViewById(R.id.viewHeader);
        viewHolder.textViewvideAddDate = convertView.findViewById(R.id.textViewvideAddDate);
        viewHolder.btnPublish = convertView.findViewById(R.id.btnPublish);
        // setOnClickListener keeps a single listener, so the adapter set here on btnPublish,
        // btnunpublish, btninfo, btnEdit and btnDeleteVideo is replaced later in getView by a
        // per-row listener for each of them.
        viewHolder.btnPublish.setOnClickListener(this);
        viewHolder.btnunpublish = convertView.findViewById(R.id.btnunpublish);
        viewHolder.btnunpublish.setOnClickListener(this);
        viewHolder.btninfo = convertView.findViewById(R.id.btninfo);
        viewHolder.btninfo.setOnClickListener(this);
        viewHolder.btnPlayLectireVideo = convertView.findViewById(R.id.btnPlayLectireVideo);
        viewHolder.btnEdit = convertView.findViewById(R.id.btnEdit);
        viewHolder.btnEdit.setOnClickListener(this);
        viewHolder.btnDeleteVideo = convertView.findViewById(R.id.btnDeleteVideo);
        viewHolder.btnDeleteVideo.setOnClickListener(this);
        convertView.setTag(viewHolder);
       }
       else
       {
           viewHolder = (ViewHolder)convertView.getTag();
       }

        // getItem indexes the list directly, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        final PublishVideo video = getItem(position);

        // Only the first row shows the header. The else branch must hide it explicitly, or a
        // recycled view that was row 0 would keep its header.
        if (position == 0) {
            viewHolder.linearLayoutHeader.setVisibility(View.VISIBLE);
            viewHolder.viewHeader.setVisibility(View.VISIBLE);
        } else {
            viewHolder.linearLayoutHeader.setVisibility(View.GONE);
            viewHolder.viewHeader.setVisibility(View.GONE);
        }


        // Chooses one of three button layouts. A published video shows unpublish. An unpublished
        // one whose getPublishedOn is not the literal text "null" shows publish and info. One
        // whose value is "null" shows publish and delete. The play button is visible in every
        // case, and the last two conditions are complements, so every recycled row has all five
        // visibilities reset.
        if (video.isPublish()) {
            viewHolder.btnPublish.setVisibility(View.GONE);
            viewHolder.btnDeleteVideo.setVisibility(View.GONE);
            viewHolder.btnPlayLectireVideo.setVisibility(View.VISIBLE);
            viewHolder.btnunpublish.setVisibility(View.VISIBLE);
            viewHolder.btninfo.setVisibility(View.GONE);
        } else if (!video.isPublish() && !"null".equals(video.getPublishedOn())) {
            viewHolder.btnPublish.setVisibility(View.VISIBLE);
            viewHolder.btnDeleteVideo.setVisibility(View.GONE);
            viewHolder.btnPlayLectireVideo.setVisibility(View.VISIBLE);
            viewHolder.btnunpublish.setVisibility(View.GONE);
            viewHolder.btninfo.setVisibility(View.VISIBLE);
        } else if (!video.isPublish() && "null".equals(video.getPublishedOn())) {
            viewHolder.btnPublish.setVisibility(View.VISIBLE);
            viewHolder.btnPlayLectireVideo.setVisibility(View.VISIBLE);
            viewHolder.btnunpublish.setVisibility(View.GONE);
            viewHolder.btnDeleteVideo.setVisibility(View.VISIBLE);
            viewHolder.btninfo.setVisibility(View.GONE);
        }

        // Reformats the stored add date from the ISO-style pattern into day, short month name,
        // year and a 12-hour time with an AM/PM marker.
        String result = AppUtility.convertDate(video.getAddDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm aa");
        viewHolder.textViewvideAddDate.setText(result);
        String lecturetype;
        // Live-class videos get the " (SR)" suffix and all others get " (LR)", appended to the
        // displayed name.
        if (video.isLiveClass()) {
            lecturetype = " (SR)";
        } else {
            lecturetype = " (LR)";
        }
        viewHolder.textViewvideoName.setText(video.getName() + lecturetype);

        // One-element arrays let the lambdas below assign values, since Java lambdas can only
        // capture effectively final locals. The play and edit handlers of this row share the same
        // arrays.
        final String[] playererrormessage = {null};
        final String[] liveclassurl = {null};
        final String[] liveclassurlbackup = {null};
        final String[] videoUrl = {null};
        final String[] alternatevideoUrl = {null};

        // Play fetches current server URLs and, on a true status, opens
        // EmployeePeriodVideoActivity with them plus this video's own fields. On a false status
        // nothing is shown.
        viewHolder.btnPlayLectireVideo.setOnClickListener(view -> new AsyncRequest((response, status) -> {
            try {
                // new JSONObject throws on a reply that is not JSON, and getBoolean or getString
                // throw when a key is missing. All of these land in the catch block below.
                JSONObject jsonResult = new JSONObject(response);
                boolean isSuccess = jsonResult.getBoolean("status");

                if (isSuccess) {
                    JSONObject jsonData = jsonResult.getJSONObject("dataObject");
                    playererrormessage[0] = jsonData.getString("playererrormessage");
                    liveclassurl[0] = jsonData.getString("liveclassurl");
                    liveclassurlbackup[0] = jsonData.getString("liveclassurlbackup");
                    videoUrl[0] = jsonData.getString("videoUrl");
                    alternatevideoUrl[0] = jsonData.getString("alternatevideoUrl");

                    Intent intent = new Intent(context, EmployeePeriodVideoActivity.class);
                    intent.putExtra("isliveclass", video.isLiveClass());
                    intent.putExtra("gettopicname", topicName);
                    intent.putExtra("liveclassurl", liveclassurl[0]);
                    intent.putExtra("liveclassurlbackup", liveclassurlbackup[0]);
                    // "videourl" carries the model's URL while "videoUrl" below carries the server
                    // value; extra keys are case-sensitive, so these are two distinct extras.
                    intent.putExtra("videourl", video.getVideoURL());
                    intent.putExtra("videoname", video.getName());
                    intent.putExtra("publishon", video.getPublishedOn());
                    intent.putExtra("videoUrl", videoUrl[0]);
                    intent.putExtra("alternateurl", alternatevideoUrl[0]);
                    intent.putExtra("flag", "V");
                    // The lecture ID is sent as a String here. The edit handler sends it as an
                    // int, so each receiving activity must read it with the matching type.
                    intent.putExtra("VideoLectureID", String.valueOf(video.getVideoLectureID()));
                    intent.putExtra("StartFrom", video.getStartFrom());
                    intent.putExtra("EndTo", video.getEndTo());
                    intent.putExtra("playererrormessage",  playererrormessage[0]);
                    context.startActivity(intent);
                }
            } catch (Exception ex) {
                // Sorts a failure by the raw reply text. A "Data not found" message body gives its
                // own toast, a reply containing the API host gives a connection-lost toast, and
                // anything else shows the exception message.
                if (response.contains("{\"Message\":\"Data not found !\"}"))
                    Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                else if (response.contains("api.campus.example"))
                    Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, context, "Get", null, null, 9).execute("GetFTPDetail"));

        viewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For live-class videos, edit fetches the live-class URLs and opens
                // LiveClassVideoActivity. For all other videos it opens the rename dialog instead.
                if (video.isLiveClass()) {
                    new AsyncRequest((response, status) -> {
                        try {
                            JSONObject jsonResult = new JSONObject(response);
                            boolean isSuccess = jsonResult.getBoolean("status");

                            if (isSuccess) {
                                JSONObject jsonData = jsonResult.getJSONObject("dataObject");
                                liveclassurlbackup[0] = jsonData.getString("liveclassurlbackup");
                                // The server's "liveclassurl" value is stored in the videoUrl slot
                                // and sent under the "videoUrl" key.
                                videoUrl[0] = jsonData.getString("liveclassurl");

                                Intent intent = new Intent(context, LiveClassVideoActivity.class);
                                intent.putExtra("liveclassurlbackup", liveclassurlbackup[0]);
                                intent.putExtra("videoUrl", videoUrl[0]);
                                intent.putExtra("videourl", video.getVideoURL());
                                intent.putExtra("VideoLectureID", video.getVideoLectureID());
                                intent.putExtra("Name", video.getName());
                                intent.putExtra("StartFrom", video.getStartFrom());
                                intent.putExtra("EndTo", video.getEndTo());
                                context.startActivity(intent);
                            }
                        } catch (Exception ex) {
                            if (response.contains("{\"Message\":\"Data not found !\"}"))
                                Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                            else if (response.contains("api.campus.example"))
                                Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, context, "Get", null, null, 9).execute("GetLiveClassUrl");
                } else {
                    EditVideoName_CLICK(video.getVideoLectureID(), video.getName());
                }
            }
        });

        viewHolder.btninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a single-button message dialog built with a custom TextView title in place
                // of a plain title.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                TextView msgTxt = new TextView(context);
                msgTxt.setText("This Video is already Published, after that Unpublish.You can again publish It , but can not delete.");
                msgTxt.setBackgroundResource(R.color.white);
                msgTxt.setPadding(10, 10, 10, 10);
                msgTxt.setGravity(Gravity.CENTER);
                msgTxt.setTextSize(16);
                builder.setCustomTitle(msgTxt);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.show();
                alertDialog.show();
            }
        });


        // Unpublish goes through the remark dialog, which also receives this row's holder so it
        // can flip the buttons after success.
        viewHolder.btnunpublish.setOnClickListener(view -> {
            FAB_CLICK(video.getVideoLectureID(), viewHolder);
        });

        // Publish asks for confirmation first; the server call happens only when the positive
        // button is pressed.
        viewHolder.btnPublish.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            TextView msgTxt = new TextView(context);
            msgTxt.setText("Are you sure want to publish video. After publishing you cannot make any changes and video will be available for student.");
            msgTxt.setBackgroundResource(R.color.white);
            msgTxt.setPadding(10, 10, 10, 10);
            msgTxt.setGravity(Gravity.CENTER);
            msgTxt.setTextSize(16);
            builder.setCustomTitle(msgTxt);

            builder.setPositiveButton("Publish", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    new AsyncRequest((response, status) -> {
                        try {
                            JSONObject jsonResult = new JSONObject(response);
                            final boolean isSuccess = jsonResult.getBoolean("status");
                            // Only a true status changes anything. A false status shows no message
                            // and leaves the row as it was.
                            if (isSuccess) {
                                Toast.makeText(context, "Video Published successfully", Toast.LENGTH_SHORT).show();
                                {
                                    // Sets the buttons to match the published layout from getView;
                                    // the play button is left as it already is.
                                    viewHolder.btnPublish.setVisibility(View.GONE);
                                    viewHolder.btnunpublish.setVisibility(View.VISIBLE);
                                    viewHolder.btnDeleteVideo.setVisibility(View.GONE);
                                    viewHolder.btninfo.setVisibility(View.GONE);
                                    onVideoPublishListener.onvideopublish();
                                }

                            }
                        } catch (Exception ex) {
                            if (response.contains("{\"Message\":\"Data not found !\"}"))
                                Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                            else if (response.contains("api.campus.example"))
                                Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }, context, "Get", null, "", 3).execute("PublishVideo?VideoLectureID=" + video.getVideoLectureID());
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog alertDialog = builder.show();
            alertDialog.show();
        });


        // Delete asks Yes/No first; only Yes calls the server.
        viewHolder.btnDeleteVideo.setOnClickListener(view -> {
            new AlertDialog.Builder(context)
                    .setIcon(android.R.drawable.ic_delete)
                    .setTitle("Are you sure to Delete")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new AsyncRequest((response, status) -> {
                                try {
                                    JSONObject jsonResult = new JSONObject(response);
                                    final boolean isSuccess = jsonResult.getBoolean("status");
                                    if (isSuccess) {
                                        // The FTP removal starts its own request and thread, so
                                        // the success toast and list update below run without
                                        // waiting for it.
                                        if (!video.isLiveClass()) {
                                            CallftpforDeletion(video.getVideoURL());
                                        }
                                        Toast.makeText(context, "Video Deleted successfully", Toast.LENGTH_SHORT).show();
                                        // remove(Object) uses equals and removes only the first
                                        // match. The notify call that follows redraws the list
                                        // without this row.
                                        publishVideos.remove(video);
                                        notifyDataSetChanged();
                                        onVideoPublishListener.onvideopublish();
                                    }
                                } catch (Exception ex) {
                                    if (response.contains("{\"Message\":\"Data not found !\"}"))
                                        Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                                    else if (response.contains("api.campus.example"))
                                        Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                                    else
                                        Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();

                                }
                            }, context, "Get", null, "Deleting Data", 4).execute("DeleteVideoLecture?VideoLectureID=" + video.getVideoLectureID());
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).show();
        });
        return convertView;
    }

    /**
     * Shortens text longer than 18 characters and adds a tappable " More" that opens the full
     * text. For a 25-character text the result is the first 18 characters plus " More", 23
     * characters in all.
     */
    private void addReadMore(final String text, final TextView textView) {
        if (text.length() > 18) {
            SpannableString ss = new SpannableString(text.substring(0, 18) + " More");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    addReadLess(text, textView);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(AppUtility.getColor(context, R.color.colorPrimary));
                }
            };

            // The span covers the last 4 characters, indices 19 to 23 in the 25-character example,
            // so only the word "More" is tappable.
            ss.setSpan(clickableSpan, ss.length() - 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setText(text);
        }
    }

    /**
     * Shows the full text in a "Video Detail" dialog with two trailing dots styled like a link.
     * Pressing Ok puts the shortened form back in the original TextView.
     */
    private void addReadLess(final String text, final TextView textView) {
        // add listener
        SpannableString ms = new SpannableString(text + "..");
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

        // The span covers the two appended dots; for a 10-character text the message is 12
        // characters and the span runs from 10 to 12.
        ms.setSpan(clickableSpan, ms.length() - 2, ms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView msgTxt = new TextView(context);
        msgTxt.setText("Video Detail");
        msgTxt.setBackgroundResource(R.color.white);
        msgTxt.setPadding(50, 10, 10, 10);
        msgTxt.setGravity(Gravity.LEFT);
        msgTxt.setTextSize(20);
        builder.setCustomTitle(msgTxt);
        builder.setMessage(ms);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addReadMore(text, textView);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Opens the unpublish dialog, which requires a remark and offers a delete checkbox. On server
     * success it switches the row's buttons to the unpublished-with-info layout.
     */
    private void FAB_CLICK(int videolectureid, ViewHolder holder) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Objects.requireNonNull(context));
        dialogBuilder.setTitle("Unpublished Video");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.video_unpublish_dialog, new LinearLayout(context), false);
        boolean[] isdelete = {false};


        EditText editTextRemark = dialogView.findViewById(R.id.editTextRemark);
        CheckBox checkBoxIsDelete = dialogView.findViewById(R.id.checkBoxIsDelete);
        checkBoxIsDelete.setText("I Want to Delete this Video");
        // Null listeners here, replaced through getButton after show(), keep the dialog open when
        // the remark is empty. The buttons exist only after show(), so that order is required.
        dialogBuilder.setPositiveButton("UnPublish", null);
        dialogBuilder.setNegativeButton("Cancel", null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        // Not cancelable, so only the Cancel button closes the dialog.
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Only an exactly empty remark is rejected; a remark of spaces passes this check.
                if (!editTextRemark.getText().toString().equals("")) {
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // The checkbox is read at the moment of submission, not when the dialog opens.
                    isdelete[0] = checkBoxIsDelete.isChecked();

                    // Builds the query from the ID, the encoded remark and the checkbox value. For
                    // ID 12, remark "late start" and an unchecked box, the query is
                    // VideoLectureID=12&Comment=late%20start&IsDeleted=false.
                    new AsyncRequest((response, status) -> {
                        try {
                            JSONObject jsonResult = new JSONObject(response);
                            final boolean isSuccess = jsonResult.getBoolean("status");
                            if (isSuccess) {
                                Toast.makeText(context, "Video UnPublished successfully", Toast.LENGTH_SHORT).show();
                                holder.btnPublish.setVisibility(View.VISIBLE);
                                holder.btnDeleteVideo.setVisibility(View.GONE);
                                holder.btnunpublish.setVisibility(View.GONE);
                                holder.btninfo.setVisibility(View.VISIBLE);
                                editTextRemark.setText("");
                                onVideoPublishListener.onvideopublish();
                                // The dialog closes only after a successful reply; on failure it
                                // stays open with the remark kept, so the user can retry.
                                alertDialog.dismiss();
                            }
                        } catch (Exception ex) {
                            if (response.contains("{\"Message\":\"Data not found !\"}"))
                                Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                            else if (response.contains("api.campus.example"))
                                Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }, context, "Get", null, "", 3).execute("UnPublishVideoLecture?VideoLectureID=" + videolectureid + "&Comment=" + Uri.encode(editTextRemark.getText().toString()) + "&IsDeleted=" + isdelete[0]);
                } else {
                    Toast.makeText(context, "Please Enter Valid Remark", Toast.LENGTH_LONG).show();
                }
            }
        });
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


    public void onClick(View v) {

    }

    /**
     * Opens a dialog prefilled with the current name and sends the edited name to the server. It
     * reports success through the listener and does not change the row directly.
     */
    private void EditVideoName_CLICK(int videolectureid, String videoname) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Objects.requireNonNull(context));
        dialogBuilder.setTitle("Video Detail");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.video_name_edit_dialog, new LinearLayout(context), false);

        EditText editTextvideodetail = dialogView.findViewById(R.id.editTextVideoDetail);
        editTextvideodetail.setText(videoname);
        dialogBuilder.setPositiveButton("Update", null);
        dialogBuilder.setNegativeButton("Close", null);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exactly empty field is rejected with a toast and the dialog stays open.
                if (!editTextvideodetail.getText().toString().equals("")) {
                    // The name is URI-encoded into the query, so for ID 7 and name "Unit 2" the
                    // query ends VideoLectureID=7&Name=Unit%202.
                    new AsyncRequest((response, status) -> {
                        try {
                            JSONObject jsonResult = new JSONObject(response);
                            final boolean isSuccess = jsonResult.getBoolean("status");
                            if (isSuccess) {
                                Toast.makeText(context, "Video Detail Updated successfully", Toast.LENGTH_SHORT).show();
                                onVideoPublishListener.onvideopublish();
                                alertDialog.dismiss();
                            }
                        } catch (Exception ex) {
                            if (response.contains("{\"Message\":\"Data not found !\"}"))
                                Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                            else if (response.contains("api.campus.example"))
                                Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }, context, "Get", null, "", 3).execute("UpdateVideoLectureWithDocumentDetail?VideoLectureID=" + videolectureid + "&Name=" + Uri.encode(editTextvideodetail.getText().toString()));
                } else {
                    Toast.makeText(context, "Please Enter Video Detail", Toast.LENGTH_LONG).show();
                }
            }
        });
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the video server host and login details from the server, then deletes the given path
     * over FTP. Any failure is reported only as a toast.
     */
    final void CallftpforDeletion(String videoURL) {
        final String[] videoServerUrl = new String[1];
        final String[] videoServerUserID = new String[1];
        final String[] videoServerPassword = new String[1];


        new AsyncRequest((response, status) -> {
            {
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    final boolean isSuccess = jsonResult.getBoolean("status");
                    if (isSuccess) {
                        JSONObject jsonData = jsonResult.getJSONObject("dataObject");
                        // getString throws if any of the three keys is missing, which skips the
                        // FTP step and shows a toast from the catch block.
                        videoServerUrl[0] = jsonData.getString("videoServerUrl");
                        videoServerUserID[0] = jsonData.getString("videoServerUserID");
                        videoServerPassword[0] = jsonData.getString("videoServerPassword");

                        FTPClient ftpClient = new FTPClient();

                        // Android throws NetworkOnMainThreadException for socket work on the main
                        // thread, so the host lookup, connect, login and delete run on a new
                        // thread.
                        new Thread(() -> {
                            try {
                                if (ftpClient.isConnected()) {
                                    ftpClient.disconnect();
                                }

                                // InetAddress.getByName resolves the host here on the worker
                                // thread, and the connection uses the standard FTP control port.
                                ftpClient.connect(InetAddress.getByName(videoServerUrl[0]), FTP.DEFAULT_PORT);
                                ftpClient.getReplyCode();
                                boolean success = ftpClient.login(videoServerUserID[0], videoServerPassword[0]);
                                // Binary mode is set right after login is attempted; the delete,
                                // logout and disconnect follow only when login returned true.
                                ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                                if (success) {
                                    ftpClient.deleteFile(videoURL);
                                    ftpClient.logout();
                                    ftpClient.disconnect();
                                } else {

                                    System.out.println("Failed to change working directory. See server's reply.");

                                }

                            } catch (IOException ex) {

                                // A Toast needs a Looper, so the error message is posted to the
                                // main thread's looper instead of being shown from the worker
                                // thread.
                                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show());
                            } finally {
                                // Runs on success, on failed login and after an IOException, so
                                // the client is passed to AppUtility.disconnect in every outcome
                                // of the thread.
                                AppUtility.disconnect(ftpClient);
                            }
                        }).start();
                    }
                } catch (Exception ex) {
                    if (response.contains("{\"Message\":\"Data not found !\"}"))
                        Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                    else if (response.contains("api.campus.example"))
                        Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

        }, context, "Get", null, "", 6).execute("GetFTPDetail");
    }

    /**
     * Caches one row's child views. getView stores it as the row's tag so recycled rows skip
     * findViewById. The unpublish dialog also receives it to change button visibility after the
     * server call.
     */
    public static class ViewHolder {
        TextView textViewvideoName;
        TextView textViewvideAddDate;
        LinearLayout linearLayoutHeader;
        View viewHeader;
        ImageButton btnPublish;
        ImageButton btnunpublish;
        ImageButton btnEdit;
        ImageButton btnDeleteVideo;
        ImageButton btnPlayLectireVideo;
        ImageButton btninfo;
    }

    /**
     * Implemented by the host to refresh its data after a successful publish, unpublish, rename or
     * delete.
     */
    public interface OnVideoPublishListener {
        void onvideopublish();
    }

}
