/*
 * Feeds a list view with the audio lectures of one topic, one row per item, showing its name, its
 * add date and a set of buttons whose visibility depends on whether the item is published. Each
 * button starts an AsyncRequest to the server: fetch playback details, publish, unpublish with a
 * remark, rename or delete. When the JSON reply carries a true "status", the handler updates the
 * row's buttons or the backing list and calls OnAudioPublishListener so the host can refresh.
 * Deleting also fetches FTP server details and removes the stored file on a background thread. The
 * adapter works on the caller's own list, so addAll, clear and deletion change that list.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only so getView can hand itself to the buttons when a row is
 * first inflated; every bind then replaces those listeners with per-item ones.
 */
class PublishAudioAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Used to inflate rows, build dialogs, show toasts and start the player activity.
     */
    Context context;
    /**
     * Passed to the player activity under the extra "gettopicname".
     */
    private String topicName;
    /**
     * The caller's list, held by reference; addAll, clear and a successful delete all modify it.
     */
    private List<PublishVideo> publishVideos;
    /**
     * Called after every successful publish, unpublish, rename or delete, so the host can reload
     * or recount.
     */
    final OnAudioPublishListener onAudioPublishListener;

    /**
     * The list is stored without copying, so it must be mutable; List.addAll, clear and remove
     * throw UnsupportedOperationException on an unmodifiable list.
     */
    PublishAudioAdapter(Context context, List<PublishVideo> publishVideos, String topicName, OnAudioPublishListener onVideoPublishListener) {
        this.publishVideos = publishVideos;
        this.context = context;
        this.topicName = topicName;
        this.onAudioPublishListener = onVideoPublishListener;
    }

    /**
     * Appends the items, then notifies the view so visible rows are rebound.
     */
    public void addAll(Collection<? extends PublishVideo> object) {
        publishVideos.addAll(object);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list and redraws, leaving a list view with no rows.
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
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return publishVideos.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Each row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.publish_audio, viewGroup, false);
            holder.textViewvideoName = view.findViewById(R.id.textViewvideoName);
            holder.linearLayoutHeader = view.findViewById(R.id.linearLayoutHeader);
            holder.viewHeader = view.findViewById(R.id.viewHeader);
            holder.textViewvideAddDate = view.findViewById(R.id.textViewvideAddDate);
            holder.btnPublish = view.findViewById(R.id.btnPublish);
            // This placeholder listener is overwritten further down in the same call.
            holder.btnPublish.setOnClickListener(this);
            holder.btnunpublish = view.findViewById(R.id.btnunpublish);
            holder.btnunpublish.setOnClickListener(this);
            holder.btninfo = view.findViewById(R.id.btninfo);
            holder.btninfo.setOnClickListener(this);
            holder.btnEdit = view.findViewById(R.id.btnEdit);
            holder.btnEdit.setOnClickListener(this);
            // The play button gets no placeholder because it always receives a listener on every
            // bind.
            holder.btnPlayLectireVideo = view.findViewById(R.id.btnPlayLectireVideo);
            holder.btnDeleteVideo = view.findViewById(R.id.btnDeleteVideo);
            holder.btnDeleteVideo.setOnClickListener(this);
            view.setTag(holder);

        } else {
            // A recycled row already carries its holder as its tag from the inflate branch.
            holder = (PublishAudioAdapter.ViewHolder) view.getTag();

        }
        PublishVideo publishVideo = getItem(i);
        // Only the first row shows the header block; every other row hides it, so the header
        // appears once at the top of the list.
        if (i == 0) {
            holder.linearLayoutHeader.setVisibility(View.VISIBLE);
            holder.viewHeader.setVisibility(View.VISIBLE);
        } else {
            holder.linearLayoutHeader.setVisibility(View.GONE);
            holder.viewHeader.setVisibility(View.GONE);
        }
        // Three states decide the buttons, and play is visible in all of them. Published shows
        // unpublish. Unpublished with a publish date other than the text "null" shows publish and
        // info but no delete. Unpublished whose date is the text "null" shows publish and delete.
        // A Java null date fails "null".equals and so takes the second branch.
        if (publishVideo.isPublish()) {
            holder.btnPublish.setVisibility(View.GONE);
            AppUtility.convertDate(publishVideo.getPublishedOn(), "yyyy-MM-dd", "dd-MMM-yyyy");
            holder.btnDeleteVideo.setVisibility(View.GONE);
            holder.btnPlayLectireVideo.setVisibility(View.VISIBLE);
            holder.btnunpublish.setVisibility(View.VISIBLE);
            holder.btninfo.setVisibility(View.GONE);
        } else if (!publishVideo.isPublish() && !"null".equals(publishVideo.getPublishedOn())) {
            holder.btnPublish.setVisibility(View.VISIBLE);
            holder.btnDeleteVideo.setVisibility(View.GONE);
            holder.btnPlayLectireVideo.setVisibility(View.VISIBLE);
            holder.btnunpublish.setVisibility(View.GONE);
            holder.btninfo.setVisibility(View.VISIBLE);
        } else if (!publishVideo.isPublish() && "null".equals(publishVideo.getPublishedOn())) {
            holder.btnPublish.setVisibility(View.VISIBLE);
            holder.btnPlayLectireVideo.setVisibility(View.VISIBLE);
            holder.btnunpublish.setVisibility(View.GONE);
            holder.btnDeleteVideo.setVisibility(View.VISIBLE);
            holder.btninfo.setVisibility(View.GONE);
        }

        // Reformats the server timestamp from ISO style with a 'T' into day, short month name,
        // year and a 12-hour time with AM/PM.
        String addDate = AppUtility.convertDate(publishVideo.getAddDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm aa");
        holder.textViewvideAddDate.setText(addDate);
        holder.textViewvideoName.setText(publishVideo.getName());
        // One-element arrays let the lambda below assign values, because Java lambdas can capture
        // only effectively final locals.
        String audioUrl[] = {null};
        String alternatevideoUrl[] = {null};
        // Each click requests GetFTPDetail with request code 9. Only on a true status does it copy
        // audioUrl and alternatevideoUrl into the intent with the item's details and flag "A" and
        // open EmployeePeriodVideoActivity. A false status does nothing.
        holder.btnPlayLectireVideo.setOnClickListener(v -> new AsyncRequest((response, requestCode) -> {
            try {
                JSONObject jso = new JSONObject(response);
                if (jso.getBoolean("status")) {
                    JSONObject jsonObject1 = jso.getJSONObject("dataObject");
                    audioUrl[0] = jsonObject1.getString("audioUrl");
                    alternatevideoUrl[0] = jsonObject1.getString("alternatevideoUrl");
                    Intent intent = new Intent(context, EmployeePeriodVideoActivity.class);
                    intent.putExtra("gettopicname", topicName);
                    intent.putExtra("videourl", publishVideo.getVideoURL());
                    intent.putExtra("videoname", publishVideo.getName());
                    intent.putExtra("publishon", publishVideo.getPublishedOn());
                    intent.putExtra("audiourl", audioUrl[0]);
                    intent.putExtra("alternateurl", alternatevideoUrl[0]);
                    intent.putExtra("flag", "A");
                    intent.putExtra("VideoLectureID", String.valueOf(publishVideo.getVideoLectureID()));
                    context.startActivity(intent);
                }
            } catch (Exception ex) {
                // Reached when the reply is not JSON or lacks a key. A "Data not found" message,
                // or a reply containing the fixed host string, gets a specific toast. Anything
                // else shows the exception message.
                if (response.contains("{\"Message\":\"Data not found !\"}"))
                    Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                else if (response.contains("portal.campus.example"))
                    Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                else Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }, context, "Get", null, null, 9).execute("GetFTPDetail"));


        // Opens the rename dialog, prefilled with the current name.
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditAudio_CLICK(publishVideo.getVideoLectureID(), publishVideo.getName());
            }
        });
        // Shown only for unpublished items that have a publish date. It explains why delete is
        // hidden for them.
        holder.btninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                TextView title = new TextView(context);
                title.setText("This Audio is already Published, after that Unpublish.You can again publish It , but can not delete.");
                title.setBackgroundResource(R.color.white);
                title.setPadding(10, 10, 10, 10);
                title.setGravity(Gravity.CENTER);
                title.setTextSize(16);
                alertDialog.setCustomTitle(title);
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show().show();

            }
        });

        // Passes this row's holder so a successful unpublish can switch the row's buttons without
        // rebinding.
        holder.btnunpublish.setOnClickListener(v -> FAB_CLICK(publishVideo.getVideoLectureID(), holder));


        // The publish request is sent only from the confirm dialog's positive button, never
        // directly from the row.
        holder.btnPublish.setOnClickListener(v -> {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            TextView title = new TextView(context);
            title.setText("Are you sure want to publish Audio. After publishing you cannot make any changes and audio will be available for student.");
            title.setBackgroundResource(R.color.white);
            title.setPadding(10, 10, 10, 10);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(16);
            alertDialog.setCustomTitle(title);
            alertDialog.setPositiveButton("Publish", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {


                    // On success the buttons change on the holder only. A later getView call sets
                    // visibility again from the item's own isPublish and publish date.
                    new AsyncRequest((response, requestCode) -> {
                        try {
                            JSONObject jso = new JSONObject(response);
                            if (jso.getBoolean("status")) {
                                Toast.makeText(context, "Audio Published successfully", Toast.LENGTH_SHORT).show();
                                holder.btnPublish.setVisibility(View.GONE);
                                holder.btnunpublish.setVisibility(View.VISIBLE);
                                holder.btnDeleteVideo.setVisibility(View.GONE);
                                holder.btninfo.setVisibility(View.GONE);
                                onAudioPublishListener.onaudiopublish();

                            }
                        } catch (Exception ex) {
                            if (response.contains("{\"Message\":\"Data not found !\"}"))
                                Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                            else if (response.contains("portal.campus.example"))
                                Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                            else Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }, context, "Get", null, "", 3).execute("PublishVideo?VideoLectureID=" + publishVideo.getVideoLectureID());
                }
            });
            // Cancel just closes the dialog; no request is sent.
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show().show();
        });

        // Delete asks for confirmation first; only "Yes" sends DeleteVideoLecture with request
        // code 4.
        holder.btnDeleteVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_delete)
                        .setTitle("Are you sure to Delete")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // After the server confirms, the stored file is removed over FTP
                                // using the item's video URL as the remote path, and the item
                                // leaves the list at once without waiting for the FTP result.
                                new AsyncRequest((response, requestCode) -> {
                                    try {
                                        JSONObject jso = new JSONObject(response);
                                        if (jso.getBoolean("status")) {
                                            CallftpforDeletion(publishVideo.getVideoURL());
                                            Toast.makeText(context, "Audio Deleted successfully", Toast.LENGTH_SHORT).show();
                                            // List.remove(Object) removes the first element equal
                                            // to this item, then the view is redrawn.
                                            publishVideos.remove(publishVideo);
                                            notifyDataSetChanged();
                                            onAudioPublishListener.onaudiopublish();
                                        }
                                    } catch (Exception ex) {
                                        if (response.contains("{\"Message\":\"Data not found !\"}"))
                                            Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                                        else if (response.contains("portal.campus.example"))
                                            Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                                        else Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();

                                    }
                                }, context, "Get", null, "", 4).execute("DeleteVideoLecture?VideoLectureID=" + publishVideo.getVideoLectureID());
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();

            }
        });

        return view;
    }

    /**
     * Collapses text longer than 18 characters to its first 18 plus " More", and only the final
     * four characters are clickable. For example "Introduction to Circuits" (24 characters)
     * becomes "Introduction to Ci More". Tapping "More" opens the full text in a dialog.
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
            // The span runs from length - 4 to length, which covers exactly "More".
            ss.setSpan(clickableSpan, ss.length() - 4, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Text of 18 characters or fewer, including exactly 18, is shown unchanged.
            textView.setText(text);
        }
    }

    /**
     * Shows the full text plus ".." as a dialog message. Pressing Ok collapses the TextView again
     * through addReadMore.
     */
    private void addReadLess(final String text, final TextView textView) {
        SpannableString ss = new SpannableString(text + "..");
        // The span's click does nothing; it exists only so updateDrawState can color the trailing
        // ".." without underlining it.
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
        // Covers the last two characters, the appended "..".
        ss.setSpan(clickableSpan, ss.length() - 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        TextView title = new TextView(context);
        title.setText("Audio Detail");
        title.setBackgroundResource(R.color.white);
        title.setPadding(50, 10, 10, 10);
        title.setGravity(Gravity.LEFT);
        title.setTextSize(20);
        alertDialog.setCustomTitle(title);
        alertDialog.setMessage(ss);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Restores the collapsed "More" form before the dialog closes.
                addReadMore(text, textView);
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Builds the unpublish dialog with a required remark and an optional delete checkbox, then
     * sends UnPublishVideoLecture with request code 3. On success it switches this row's buttons
     * to the unpublished-with-date layout, publish plus info.
     */
    private void FAB_CLICK(int vlid, ViewHolder holder) {

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(Objects.requireNonNull(context));
        builder.setTitle("Unpublished Audio");
        LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater1.inflate(R.layout.video_unpublish_dialog, new LinearLayout(context), false);
        // A one-element array, so the click lambda can set the flag.
        boolean ischeck[] = {false};
        EditText editTextRemark = alertLayout.findViewById(R.id.editTextRemark);
        CheckBox checkBoxIsDelete = alertLayout.findViewById(R.id.checkBoxIsDelete);
        checkBoxIsDelete.setText("I Want to Delete this Audio");
        // Null listeners here, with real ones attached after show(), keep the dialog open when the
        // remark is empty; a builder listener would dismiss it on any click.
        builder.setPositiveButton("UnPublish", null);
        builder.setNegativeButton("Cancel", null);
        builder.setView(alertLayout);
        final AlertDialog alertDialog = builder.create();
        // Back and outside taps do not close it; only Cancel or a successful request does.
        alertDialog.setCancelable(false);
        alertDialog.show();
        // AlertDialog.getButton returns null until the dialog has been shown, so this must follow
        // show().
        Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setOnClickListener(view -> {

            // Only a completely empty remark is rejected; a remark of spaces passes this check.
            if (!editTextRemark.getText().toString().equals("")) {
                // Hides the keyboard before the request so the toast and result are visible.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // The flag is only ever set to true, so once set it stays true for later clicks in
                // the same dialog.
                if (checkBoxIsDelete.isChecked())
                    ischeck[0] = true;
                // Uri.encode percent-encodes the remark, so "wrong file" is sent as "wrong%20file"
                // and cannot break the query string.
                new AsyncRequest((response, requestCode) -> {
                    try {
                        JSONObject jso = new JSONObject(response);
                        if (jso.getBoolean("status")) {
                            Toast.makeText(context, "Audio UnPublished successfully", Toast.LENGTH_SHORT).show();
                            holder.btnPublish.setVisibility(View.VISIBLE);
                            holder.btnDeleteVideo.setVisibility(View.GONE);
                            holder.btnunpublish.setVisibility(View.GONE);
                            holder.btninfo.setVisibility(View.VISIBLE);
                            editTextRemark.setText("");
                            onAudioPublishListener.onaudiopublish();
                            // The dialog closes only on a true status; on failure it stays open
                            // with the remark intact so the user can retry.
                            alertDialog.dismiss();
                        }

                    } catch (Exception ex) {
                        if (response.contains("{\"Message\":\"Data not found !\"}"))
                            Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                        else if (response.contains("portal.campus.example"))
                            Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                        else Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }, context, "Get", null, "", 3).execute("UnPublishVideoLecture?VideoLectureID=" + vlid + "&Comment=" + Uri.encode(editTextRemark.getText().toString()) + "&IsDeleted=" + ischeck[0]);

            } else {
                Toast.makeText(context, "Please Enter Valid Remark", Toast.LENGTH_LONG).show();
            }
        });
        Button negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negative.setOnClickListener(view -> alertDialog.dismiss());
    }

    /**
     * Same dialog pattern as FAB_CLICK. It sends the edited name, URL-encoded, to
     * UpdateVideoLectureWithDocumentDetail. The local item is not renamed here, so the new name
     * shows only after the listener's refresh reloads the data.
     */
    private void EditAudio_CLICK(int vlid, String name) {

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(Objects.requireNonNull(context));
        builder.setTitle("Audio Detail");
        LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater1.inflate(R.layout.video_name_edit_dialog, new LinearLayout(context), false);

        EditText editTextVideoDetail = alertLayout.findViewById(R.id.editTextVideoDetail);
        editTextVideoDetail.setText(name);
        builder.setPositiveButton("Update", null);
        builder.setNegativeButton("Close", null);
        builder.setView(alertLayout);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setOnClickListener(view -> {

            // An empty name keeps the dialog open and shows a toast instead of sending a request.
            if (!editTextVideoDetail.getText().toString().equals("")) {
                new AsyncRequest((response, requestCode) -> {
                    try {
                        JSONObject jso = new JSONObject(response);
                        if (jso.getBoolean("status")) {
                            Toast.makeText(context, "Audio Detail Updated successfully", Toast.LENGTH_SHORT).show();
                            onAudioPublishListener.onaudiopublish();
                            alertDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        if (response.contains("{\"Message\":\"Data not found !\"}"))
                            Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                        else if (response.contains("portal.campus.example"))
                            Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                        else Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, context, "Get", null, "", 3).execute("UpdateVideoLectureWithDocumentDetail?VideoLectureID=" + vlid + "&Name=" + Uri.encode(editTextVideoDetail.getText().toString()));
            } else {
                Toast.makeText(context, "Please Enter Audio Detail", Toast.LENGTH_LONG).show();
            }

        });
        // Close dismisses without saving; the dialog cannot be cancelled any other way.
        Button negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negative.setOnClickListener(view -> alertDialog.dismiss());
    }

    /**
     * Fetches the FTP host and login from GetFTPDetail with request code 6, then deletes the file
     * at virtualpath on a new thread, because Android forbids network I/O on the main thread.
     */
    private void CallftpforDeletion(String virtualpath) {

        String ftpurl[] = {null};
        String Username[] = {null};
        String Password[] = {null};

        new AsyncRequest((response, requestCode) -> {
            try {
                JSONObject jso = new JSONObject(response);
                if (jso.getBoolean("status")) {
                    JSONObject jsonObject1 = jso.getJSONObject("dataObject");
                    ftpurl[0] = jsonObject1.getString("videoServerUrl");
                    Username[0] = jsonObject1.getString("videoServerUserID");
                    Password[0] = jsonObject1.getString("videoServerPassword");
                    // Each call creates its own client, so deletions started by separate clicks do
                    // not share a connection.
                    FTPClient ftpClient = new FTPClient();

                    new Thread(() -> {
                        try {
                            // login commands are suppressed so the password is not printed
                            ftpClient.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));
                            if (ftpClient.isConnected()) {
                                ftpClient.disconnect();
                            }
                            // Resolves the host name and connects on FTP.DEFAULT_PORT, the
                            // standard control port 21.
                            ftpClient.connect(InetAddress.getByName(ftpurl[0]), FTP.DEFAULT_PORT);
                            ftpClient.getReplyCode();

                            // If login fails, the delete is skipped and only the finally block
                            // closes the connection.
                            boolean success = ftpClient.login(Username[0], Password[0]);
                            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                            if (success) {
                                ftpClient.deleteFile(virtualpath);
                                ftpClient.logout();
                                ftpClient.disconnect();
                            }
                        } catch (IOException ex) {
                            // Toasts need a Looper thread, so the error message is posted to the
                            // main looper from this worker thread.
                            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show());

                        } finally {
                            // Runs on every path, including after a normal logout and disconnect,
                            // so the connection is closed even when connect or login throws.
                            AppUtility.disconnect(ftpClient);
                        }
                    }).start();
                }
            } catch (Exception ex) {
                if (response.contains("{\"Message\":\"Data not found !\"}"))
                    Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                else if (response.contains("portal.campus.example"))
                    Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                else Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }, context, "Get", null, "", 6).execute("GetFTPDetail");
    }

    /**
     * Does nothing; each button's real listener is set per bind in getView.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Caches a row's views in the row's tag so rebinding avoids repeated findViewById calls.
     */
    public static class ViewHolder {
        TextView textViewvideoName, textViewvideAddDate;
        ImageButton btnDeleteVideo, btnPublish, btnunpublish, btninfo, btnEdit, btnPlayLectireVideo;
        LinearLayout linearLayoutHeader;
        View viewHeader;
    }

    /**
     * Implemented by the host to refresh after any successful change made from a row.
     */
    public interface OnAudioPublishListener {
        void onaudiopublish();
    }

}
