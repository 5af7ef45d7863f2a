/*
 * Binds a list of PublishVideo records to list rows and lets the user publish, unpublish, delete,
 * rename, download or open each entry. getView inflates or reuses a row through ViewHolder, picks
 * the visible action buttons from the item's publish state and category, and attaches per-item
 * click handlers. Each action sends a GET request through AsyncRequest and reads a JSON reply
 * whose "status" flag decides success; on success the row's buttons are updated and
 * OnDocumentPublishListener is called so the owner can reload. Deleting a stored document also
 * fetches FTP details and removes the file on a worker thread.
 */
package in.ac.solnotix.emp.attendance;

import android.app.Activity;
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
import in.ac.solnotix.core.DownloadDocument;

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
 * Implements View.OnClickListener so the adapter itself can be passed to setOnClickListener while
 * rows are built; its own onClick body is empty, so all real behaviour comes from the per-item
 * listeners set during binding.
 */
class PublishDocumentAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Holds the caller's list reference directly, so addAll, clear and the delete handler change
     * the caller's list as well.
     */
    private List<PublishVideo> publishVideos;
    Context context;
    /**
     * Written by the unpublish handler from the tapped item's category just before FAB_CLICK reads
     * it to word the delete checkbox; it is one field for the whole adapter, so it reflects only
     * the most recently tapped row.
     */
    boolean IsLink = false;
    private String topicName;
    /**
     * Called after every successful publish, unpublish, delete or rename so the owning screen can
     * refresh its data.
     */
    final OnDocumentPublishListener onDocumentPublishListener;

    PublishDocumentAdapter(Context context, List<PublishVideo> objects, String topicName, OnDocumentPublishListener callback) {
        this.publishVideos = objects;
        this.context = context;
        this.topicName = topicName;
        onDocumentPublishListener = callback;
    }

    /**
     * Caches the view lookups of one inflated row; it is stored as the row's tag so a recycled row
     * skips findViewById on later binds.
     */
    public static class ViewHolder {
        TextView textViewvideoName, textViewvidefiletype, textViewvidecategory, textViewvideAddDate;
        LinearLayout linearLayoutHeader;

        View viewHeader;
        ImageButton btnWebLink, btnPublish, btnunpublish, btnDeleteVideo, btnDownloadDocument, btninfo, btnEdit;

    }

    /**
     * notifyDataSetChanged makes the list widget call getCount and getView again, so the new items
     * appear right away.
     */
    public void addAll(Collection<? extends PublishVideo> collection) {
        publishVideos.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared backing list and redraws, leaving getCount at zero.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;

        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // child views are looked up once into a fresh holder.
        if (row == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            row = inflater.inflate(R.layout.publish_document, parent, false);
            holder.textViewvideoName = row
                    .findViewById(R.id.textViewvideoName);
            holder.textViewvidecategory = row
                    .findViewById(R.id.textViewvidecategory);

            holder.textViewvidefiletype = row
                    .findViewById(R.id.textViewvidefiletype);
            holder.textViewvideAddDate = row
                    .findViewById(R.id.textViewvideAddDate);

            holder.linearLayoutHeader = row.findViewById(R.id.linearLayoutHeader);
            holder.viewHeader = row.findViewById(R.id.viewHeader);
            holder.btnWebLink = row.findViewById(R.id.btnWebLink);
            holder.btnPublish = row.findViewById(R.id.btnPublish);
            // These listeners pointing at the adapter are replaced further down in getView by
            // per-item listeners, so they only matter until the first bind finishes.
            holder.btnPublish.setOnClickListener(this);
            holder.btnunpublish = row.findViewById(R.id.btnunpublish);
            holder.btnunpublish.setOnClickListener(this);
            holder.btninfo = row.findViewById(R.id.btninfo);
            holder.btninfo.setOnClickListener(this);
            holder.btnDownloadDocument = row.findViewById(R.id.btnDownloadDocument);
            holder.btnDeleteVideo = row.findViewById(R.id.btnDeleteVideo);
            holder.btnDeleteVideo.setOnClickListener(this);
            holder.btnEdit = row.findViewById(R.id.btnEdit);
            holder.btnEdit.setOnClickListener(this);
            row.setTag(holder);
        } else {
            // A reused row gets back the holder saved by setTag when it was first inflated.
            holder = (ViewHolder) row.getTag();
        }

        final PublishVideo item = getItem(position);
        // The header strip is shown only above the first row; every other row hides it, including
        // a reused row that was once row zero.
        if (position == 0) {
            holder.linearLayoutHeader.setVisibility(View.VISIBLE);
            holder.viewHeader.setVisibility(View.VISIBLE);
        } else {
            holder.linearLayoutHeader.setVisibility(View.GONE);
            holder.viewHeader.setVisibility(View.GONE);
        }
        // Chooses one of three button sets: published shows unpublish and download; unpublished
        // with a publish date other than the literal text "null" (published before) shows publish
        // and info but no delete; unpublished with "null" (never published) shows publish and
        // delete. A Java null from getPublishedOn fails "null".equals and takes the second branch.
        if (item.isPublish()) {
            holder.btnPublish.setVisibility(View.GONE);
            holder.btnDeleteVideo.setVisibility(View.GONE);
            holder.btnDownloadDocument.setVisibility(View.VISIBLE);
            holder.btnunpublish.setVisibility(View.VISIBLE);
            holder.btninfo.setVisibility(View.GONE);
        } else if (!item.isPublish() && !"null".equals(item.getPublishedOn())) {
            holder.btnPublish.setVisibility(View.VISIBLE);
            holder.btnDeleteVideo.setVisibility(View.GONE);
            holder.btnDownloadDocument.setVisibility(View.VISIBLE);
            holder.btnunpublish.setVisibility(View.GONE);
            holder.btninfo.setVisibility(View.VISIBLE);
        } else if (!item.isPublish() && "null".equals(item.getPublishedOn())) {
            holder.btnPublish.setVisibility(View.VISIBLE);
            holder.btnDownloadDocument.setVisibility(View.VISIBLE);
            holder.btnunpublish.setVisibility(View.GONE);
            holder.btnDeleteVideo.setVisibility(View.VISIBLE);
            holder.btninfo.setVisibility(View.GONE);
        }
        String date = item.getAddDate();
        // Reformats the ISO-style add date from the pattern yyyy-MM-dd'T'HH:mm:ss to day, short
        // month name, year and 12-hour time with an AM/PM marker, through AppUtility.convertDate.
        final String dats = AppUtility.convertDate(date, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm aa");
        holder.textViewvideAddDate.setText(dats);
        holder.textViewvideoName.setText(item.getName());

        holder.textViewvidecategory.setText("(" + item.getCategory() + ")");


        holder.textViewvidefiletype.setText("(" + item.getFileType() + ")");
        // A "Links" item has no stored file, so download and file type are hidden and the web-link
        // button opens the item's URL with an ACTION_VIEW intent; getCategory must not return null
        // here or equals throws.
        if (item.getCategory().equals("Links")) {
            holder.btnDownloadDocument.setVisibility(View.GONE);
            holder.btnWebLink.setVisibility(View.VISIBLE);
            holder.btnWebLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String address = item.getVideoURL();
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
                    context.startActivity(in);

                }
            });
            holder.textViewvidefiletype.setVisibility(View.GONE);
        } else {
            // The non-link branch must restore every view the link branch hides, since a recycled
            // row may previously have shown a link.
            holder.btnDownloadDocument.setVisibility(View.VISIBLE);
            holder.btnWebLink.setVisibility(View.GONE);
            holder.textViewvidefiletype.setVisibility(View.VISIBLE);
        }
        // A one-element array lets the lambda below store the download API address, since a plain
        // local captured by a lambda must be effectively final.
        final String[] DownloadApi = {null};
        // Download asks the server for "GetFTPDetail" with request code 4, reads
        // "documentdownloadapi" from dataObject and passes it with the item's URL to
        // DownloadDocument; nothing is downloaded when status is false.
        holder.btnDownloadDocument.setOnClickListener(v -> new AsyncRequest((response, reqcode) -> {
            try {
                JSONObject rootObj = new JSONObject(response);
                if (rootObj.getBoolean("status") == true) {
                    JSONObject jsonObject = rootObj.getJSONObject("dataObject");
                    DownloadApi[0] = jsonObject.getString("documentdownloadapi");
                    String name;
                    // Keeps at most ten characters of the name for the saved file name; for
                    // example "Chapter_One_Notes" becomes "Chapter_On", which is then joined with
                    // "_" and the item's URL.
                    if (item.getName().length() > 10) {
                        name = item.getName().substring(0, 10);
                    } else name = item.getName();
                    new DownloadDocument(context, DownloadApi[0], item.getVideoURL(), name + "_" + item.getVideoURL(), "Campus").execute();
                    Toast.makeText(context, " File Downloaded successfully", Toast.LENGTH_SHORT).show();
                }
            } catch (final Exception ex) {
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                } else if (response.contains("server.campus.example")) {
                    Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, context, "Get", null, "", 4).execute("GetFTPDetail"));
        // Shown only for items that were published before and are now unpublished, explaining why
        // delete is hidden for them.
        holder.btninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                TextView title = new TextView(context);
                title.setText("This file is already Published, after that Unpublish.You can again publish It , but can not delete.");
                title.setBackgroundResource(R.color.white);
                title.setPadding(10, 10, 10, 10);
                title.setGravity(Gravity.CENTER);
                title.setTextSize(16);
                builder.setCustomTitle(title);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.show();
                dialog.show();
            }
        });
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EditVideoName_CLICK(item.getVideoLectureID(), item.getName());
            }
        });
        // A final copy of the holder so the anonymous listeners and lambdas below can capture it.
        final ViewHolder viewHolder = holder;
        holder.btnunpublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IsLink must be set before FAB_CLICK runs, since that method reads the field
                // rather than taking it as a parameter.
                IsLink = item.getCategory().equals("Links");
                FAB_CLICK(item.getVideoLectureID(), viewHolder);

            }
        });
        // Publishing asks for confirmation first; only the dialog's Publish button sends the
        // request, and Cancel just dismisses.
        holder.btnPublish.setOnClickListener(v -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    TextView title = new TextView(context);
                    title.setText("Are you sure want to publish file. After publishing you cannot make any changes and file will be available for student.");
                    title.setBackgroundResource(R.color.white);
                    title.setPadding(10, 10, 10, 10);
                    title.setGravity(Gravity.CENTER);
                    title.setTextSize(16);

                    builder.setCustomTitle(title);
                    builder.setPositiveButton("Publish", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Sends "PublishVideo" with the item's id and request code 3; on
                            // success the row's buttons are switched to the published set directly
                            // instead of waiting for a rebind, and the listener is notified.
                            new AsyncRequest((response, reqcode) -> {
                                try {
                                    JSONObject rootObj = new JSONObject(response);
                                    if (rootObj.getBoolean("status") == true) {
                                        Toast.makeText(context, "File Published successfully", Toast.LENGTH_SHORT).show();
                                        viewHolder.btnPublish.setVisibility(View.GONE);
                                        viewHolder.btnunpublish.setVisibility(View.VISIBLE);
                                        viewHolder.btnDeleteVideo.setVisibility(View.GONE);
                                        viewHolder.btninfo.setVisibility(View.GONE);
                                        onDocumentPublishListener.ondocumentpublish();
                                    }
                                } catch (final Exception ex) {
                                    if (response.contains("{\"Message\":\"Data not found !\"}")) {
                                        Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                                    } else if (response.contains("server.campus.example")) {
                                        Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, context, "Get", null, "", 3).execute("PublishVideo?VideoLectureID=" + item.getVideoLectureID());
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.show();
                    dialog.show();
                }
        );
        // Delete is only reachable for never-published items, because the bind step hides this
        // button in both other states.
        holder.btnDeleteVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_delete)
                        .setTitle("Are you sure to Delete")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Captures the item in a local so the async callback removes
                                // exactly the object that was tapped, even if the row is later
                                // rebound to another item.
                                final PublishVideo publishVideo = item;
                                new AsyncRequest((response, reqcode) -> {
                                    try {
                                        JSONObject rootObj = new JSONObject(response);
                                        // On success the stored file is removed through FTP
                                        // (skipped for links, which have no file), then the item
                                        // is taken out of the backing list by List.remove(Object),
                                        // which matches through equals, and the list is redrawn.
                                        if (rootObj.getBoolean("status") == true) {
                                            if (!publishVideo.getCategory().equals("Links")) {
                                                CallftpforDeletion(publishVideo.getVideoURL());
                                            }
                                            Toast.makeText(context, "File Deleted successfully", Toast.LENGTH_SHORT).show();
                                            publishVideos.remove(publishVideo);
                                            notifyDataSetChanged();
                                            onDocumentPublishListener.ondocumentpublish();

                                        }
                                    } catch (final Exception ex) {
                                        if (response.contains("{\"Message\":\"Data not found !\"}")) {
                                            Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                                        } else if (response.contains("server.campus.example")) {
                                            Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, context, "Get", null, "", 4).execute("DeleteVideoLecture?VideoLectureID=" + item.getVideoLectureID());

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();


            }
        });

        return row;
    }

    /**
     * Shortens text longer than 18 characters to its first 18 plus " More", making the word
     * clickable; shorter text is set unchanged. For a 25-character text the span string is 23 long
     * and the span covers indices 19 to 23, the word "More".
     */
    private void addReadMore(final String text, final TextView txtView) {

        if (text.length() > 18) {
            SpannableString ss = new SpannableString(text.substring(0, 18) + " More");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Clicking "More" opens the full-text dialog, whose Ok button calls
                    // addReadMore again to restore the short form.
                    addReadLess(text, txtView);
                }

                /**
                 * This method is overridden so that our ReadMore uses the primary colour.
                 * @param ds : TextPaint instance
                 */
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    // Draws the link in the app's primary colour without an underline so it does
                    // not look like a web link.
                    ds.setColor(AppUtility.getColor(context, R.color.colorPrimary));
                }
            };
            ss.setSpan(clickableSpan, ss.length() - 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtView.setText(ss);
            // LinkMovementMethod is needed for a ClickableSpan in a plain TextView to receive
            // taps.
            txtView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            txtView.setText(text);
        }


    }

    @Override
    public void onClick(View v) {

    }

    public interface OnDocumentPublishListener {
        /**
         * Implemented by the owning screen; it takes no arguments, so the owner must reload
         * everything rather than one item.
         */
        void ondocumentpublish();
    }

    /**
     * Shows the full text in a dialog with ".." appended; the span on those two characters only
     * styles them, since its onClick is empty.
     */
    private void addReadLess(final String text, final TextView txtView) {

        SpannableString ss = new SpannableString(text + "..");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                ds.setUnderlineText(false);
                ds.setColor(AppUtility.getColor(context, R.color.colorPrimary));
            }

            @Override
            public void onClick(View view) {


            }
        };
        // The span starts two characters from the end so it covers exactly the appended "..".
        ss.setSpan(clickableSpan, ss.length() - 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView title = new TextView(context);
        title.setText("File Detail");
        title.setBackgroundResource(R.color.white);
        title.setPadding(50, 10, 10, 10);
        title.setGravity(Gravity.LEFT);
        title.setTextSize(20);
        builder.setCustomTitle(title);
        builder.setMessage(ss);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ok restores the truncated text in the original TextView before closing the
                // dialog.
                addReadMore(text, txtView);
                dialog.dismiss();
            }
        });
        builder.show();


    }

    /**
     * Opens the unpublish dialog, which needs a remark and has an optional checkbox asking to
     * delete the entry as well; on success the row's buttons switch to the "published before" set.
     */
    private void FAB_CLICK(final int videolectureID, ViewHolder holder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(Objects.requireNonNull(context));
        LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        alert.setTitle("Unpublished File");
        View view2 = inflater1.inflate(R.layout.video_unpublish_dialog, new LinearLayout(context), false);
        final boolean[] IsDelete = {false};
        final EditText Remark = view2.findViewById(R.id.editTextRemark);
        final CheckBox checkBox = view2.findViewById(R.id.checkBoxIsDelete);
        if (IsLink) {
            checkBox.setText("I Want to Delete this Link");
        } else checkBox.setText("I Want to Delete this Document");


        // Button OK
        alert.setPositiveButton("UnPublish", null);

        // Button Cancel
        alert.setNegativeButton("Cancel", null);
        alert.setView(view2);

        AlertDialog dialog = alert.create();
        // Not cancelable, so the dialog closes only through Cancel or a successful request.
        dialog.setCancelable(false);
        dialog.show();

        // getButton returns the button only after show has run, which is why the listeners are
        // attached after dialog.show.
        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancel.setOnClickListener(view1 -> {
            dialog.dismiss();

        });

        Button yes = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        yes.setOnClickListener(view1 -> {
            // Any non-empty remark is accepted, including one made only of spaces.
            if (!Remark.getText().toString().equals("")) {
                // Hides the soft keyboard before the request so the toast and row changes are not
                // covered.
                InputMethodManager imm = (InputMethodManager) view1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                if (checkBox.isChecked()) {
                    IsDelete[0] = true;
                }
                new AsyncRequest((response, reqcode) -> {
                    try {
                        JSONObject rootObj = new JSONObject(response);
                        if (rootObj.getBoolean("status") == true) {
                            Toast.makeText(context, "File UnPublished successfully", Toast.LENGTH_SHORT).show();
                            // Sets the same button set the binding step uses for an unpublished
                            // item that has a publish date.
                            holder.btnPublish.setVisibility(View.VISIBLE);
                            holder.btnDeleteVideo.setVisibility(View.GONE);
                            holder.btnunpublish.setVisibility(View.GONE);
                            holder.btninfo.setVisibility(View.VISIBLE);
                            Remark.setText("");
                            onDocumentPublishListener.ondocumentpublish();
                            dialog.dismiss();
                        }
                    } catch (final Exception ex) {
                        if (response.contains("{\"Message\":\"Data not found !\"}")) {
                            Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                        } else if (response.contains("server.campus.example")) {
                            Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, context, "Get", null, "", 3).execute("UnPublishVideoLecture?VideoLectureID=" + videolectureID + "&Comment=" + Uri.encode(Remark.getText().toString()) + "&IsDeleted=" + IsDelete[0]);
            } else
                Toast.makeText(context, "Please Enter Valid Remark", Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Opens a dialog prefilled with the current name and sends the edited text as the new name;
     * the list itself is not changed here, and the new name shows after the owner reloads through
     * the listener.
     */
    private void EditVideoName_CLICK(final int videolectureID, String VideoDetail) {
        AlertDialog.Builder alert = new AlertDialog.Builder(Objects.requireNonNull(context));
        LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        alert.setTitle("Document Detail");
        View view2 = inflater1.inflate(R.layout.video_name_edit_dialog, new LinearLayout(context), false);

        final EditText editTextVideodetail = view2.findViewById(R.id.editTextVideoDetail);
        editTextVideodetail.setText(VideoDetail);


        // Button OK
        alert.setPositiveButton("Update", null);

        // Button Cancel
        alert.setNegativeButton("Close", null);
        alert.setView(view2);

        AlertDialog dialog = alert.create();
        // As in FAB_CLICK, the dialog is not cancelable and the button listeners are attached
        // after show so an empty entry keeps it open.
        dialog.setCancelable(false);
        dialog.show();

        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancel.setOnClickListener(view1 -> dialog.dismiss());

        Button yes = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        yes.setOnClickListener(view1 -> {
            // An empty field only shows a toast; the request is sent only when text is present.
            if (!editTextVideodetail.getText().toString().equals("")) {
                new AsyncRequest((response, reqcode) -> {
                    try {
                        JSONObject rootObj = new JSONObject(response);
                        if (rootObj.getBoolean("status") == true) {
                            Toast.makeText(context, "Document Detail Updated successfully", Toast.LENGTH_SHORT).show();
                            onDocumentPublishListener.ondocumentpublish();
                            dialog.dismiss();
                        }
                    } catch (final Exception ex) {
                        if (response.contains("{\"Message\":\"Data not found !\"}")) {
                            Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                        } else if (response.contains("server.campus.example")) {
                            Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, context, "Get", null, "", 3).execute("UpdateVideoLectureWithDocumentDetail?VideoLectureID=" + videolectureID + "&Name=" + Uri.encode(editTextVideodetail.getText().toString()));
            } else
                Toast.makeText(context, "Please Enter Document Detail", Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Deletes a stored document from the file server: first fetches the server address and
     * credentials with "GetFTPDetail" (request code 6), then connects and deletes the given path
     * on a new thread, because Android forbids network calls on the main thread.
     */
    private void CallftpforDeletion(String file) {
        // One-element arrays so the callback can assign values that the worker thread lambda then
        // reads.
        final String[] URL = {null};
        final String[] USERNAME = {null};
        final String[] PASSWORD = {null};

        new AsyncRequest((response, reqcode) -> {
            try {
                JSONObject rootObj = new JSONObject(response);
                if (rootObj.getBoolean("status") == true) {
                    JSONObject jsonObject = rootObj.getJSONObject("dataObject");
                    URL[0] = jsonObject.getString("documentserverurl");
                    USERNAME[0] = jsonObject.getString("documentserveruserid");
                    PASSWORD[0] = jsonObject.getString("documentserverpassword");
                    new Thread(() -> {
                        FTPClient ftpClient = new FTPClient();
                        try {
                            // login commands are suppressed so the password is not printed
                            ftpClient.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));

                            if (ftpClient.isConnected()) {
                                ftpClient.disconnect();
                            }
                            // Resolves the host by name and connects on the standard FTP port 21;
                            // both steps run on the worker thread.
                            ftpClient.connect(InetAddress.getByName(URL[0]), FTP.DEFAULT_PORT);

                            ftpClient.getReplyCode();

                            // Deletion and logout happen only when login succeeds; a failed login
                            // falls through to the finally block, which disconnects in every case.
                            boolean success = ftpClient.login(USERNAME[0], PASSWORD[0]);

                            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                            if (success) {
                                ftpClient.deleteFile(file);
                                ftpClient.logout();
                                ftpClient.disconnect();
                            }
                        } catch (IOException e) {
                            // Toast needs a thread with a Looper, so the error message is posted
                            // to the main thread instead of being shown from the worker.
                            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show());
                        } finally {
                            AppUtility.disconnect(ftpClient);
                        }
                    }).start();
                }
            } catch (final Exception ex) {
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                } else if (response.contains("server.campus.example")) {
                    Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, context, "Get", null, "", 6).execute("GetFTPDetail");
    }

}
