/*
 * Fills a list of published course items as rows that either open a web link or download a
 * document. getView reuses rows through a ViewHolder kept in each view's tag, shows the header
 * only on the first row, and picks the link or the download button from the item's category. A tap
 * on download sends an AsyncRequest for "GetFTPDetail". Its callback reads a download API address
 * from the JSON reply and hands it, with the item's stored URL, to DownloadDocument. addReadMore
 * shortens long titles behind a "More" span, which calls addReadLess to show the full text in a
 * dialog; pressing Ok there restores the short form.
 */
package in.ac.solnotix.std.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import in.ac.solnotix.core.DownloadDocument;
import in.ac.solnotix.emp.attendance.PublishVideo;

import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

class StudentDocumentAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Same list reference the caller passed in, so addAll and clear change the caller's list in
     * place as well.
     */
    private List<PublishVideo> publishVideos;
    private Context context;
    private String topicName;

    StudentDocumentAdapter(Context context, List<PublishVideo> publishVideos, String topicName) {
        this.publishVideos = publishVideos;
        this.context = context;
        this.topicName=topicName;

    }

    /**
     * notifyDataSetChanged after the mutation makes the attached list view ask for rows again; the
     * same holds for clear below.
     */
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
        // Views are inflated and looked up only when no recycled row is offered. A recycled row
        // brings its holder back through getTag and still shows its previous item, so every
        // setting below must be made on both branches of each choice.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater aInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = aInflater.inflate(R.layout.student_documents_resource, parent, false);
            holder.textViewDocumentDetail=convertView.findViewById(R.id.textViewDocumentDetail);
            holder.linearLayoutHeader=convertView.findViewById(R.id.linearLayoutHeader);
            holder.viewHeader=convertView.findViewById(R.id.viewHeader);
            holder.btnDownloadDocument=convertView.findViewById(R.id.btnDownloadDocument);

            holder.btnLink=convertView.findViewById(R.id.btnLink);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PublishVideo item = getItem(row);
        // Only position 0 shows the header; the else branch is needed because a recycled row that
        // once held position 0 would otherwise keep its header visible.
        if(row==0)
        {
            holder.linearLayoutHeader.setVisibility(View.VISIBLE);
            holder.viewHeader.setVisibility(View.VISIBLE);
        }else
        {
            holder.linearLayoutHeader.setVisibility(View.GONE);
            holder.viewHeader.setVisibility(View.GONE);
        }


        // Exactly "Links" (case-sensitive) selects the link button; any other category, for
        // example "Notes", shows the download button. A null category throws a
        // NullPointerException here.
        if(item.getCategory().equals("Links"))
        {
            holder.btnDownloadDocument.setVisibility(View.GONE);
            holder.btnLink.setVisibility(View.VISIBLE);
            // The listener is set again on every bind so that a recycled row opens the current
            // item's URL, parsed as given into an ACTION_VIEW intent.
            holder.btnLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String videourl=item.getVideoURL();
                    Intent internet=new Intent(Intent.ACTION_VIEW,Uri.parse(videourl));
                    context.startActivity(internet);
                }
            });
        }else {
            holder.btnDownloadDocument.setVisibility(View.VISIBLE);
            holder.btnLink.setVisibility(View.GONE);
        }

        // The displayed text is the name followed by the file type in brackets, for example "Unit
        // 1 notes (pdf)"; addReadMore shortens it beyond 40 characters.
        addReadMore(item.getName()+" ("+item.getFileType()+")",holder.textViewDocumentDetail);
        // One-element array so the callback lambda can store a value, since captured locals must
        // be effectively final.
        final String[] fileTypeURL = {null};

        // This listener is set on link rows too, where the button is hidden.
        holder.btnDownloadDocument.setOnClickListener(v->{
            // The request goes out only on tap. On a true "status", "documentdownloadapi" is read
            // from "dataObject"; a false status does nothing at all.
            new AsyncRequest((response, requestCode) -> {
                try {
                    JSONObject rootObj = new JSONObject(response);

                    boolean isSuccess = rootObj.getBoolean("status");
                    if (isSuccess) {
                        JSONObject dataObject = rootObj.getJSONObject("dataObject");
                        fileTypeURL[0] = dataObject.getString("documentdownloadapi");

                        String name=item.getName();
                        // Names longer than 10 characters are cut to their first 10, for example
                        // "Assignment-Three" becomes "Assignment". The file name passed on is that
                        // prefix, an underscore and the item's stored URL.
                        if(name.length()>10)
                        {
                            name=name.substring(0,10);
                        }
                        new DownloadDocument(context,fileTypeURL[0],item.getVideoURL(),name+"_"+item.getVideoURL(),"Campus").execute();
                        Toast.makeText(context, " File Downloaded successfully", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    // Any failure in the try block lands here, including a parse error or a
                    // missing key. The raw response is checked first for the known "Data not
                    // found" message, then for the server's host string, and otherwise the
                    // exception message is shown.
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
     * Text over 40 characters is cut to 40 and followed by " More". A 55-character title, for
     * example, shows its first 40 characters plus " More". Text of 40 characters or fewer is set
     * unchanged.
     */
    private void addReadMore(final String text, final TextView nameView) {
        if (text.length() > 40) {
            SpannableString ss = new SpannableString(text.substring(0, 40) + " More");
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
            // The span runs from length minus 4 to length, which covers exactly "More" and leaves
            // out the space before it.
            ss.setSpan(clickableSpan, ss.length() - 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(ss);
            // The ClickableSpan only receives taps when LinkMovementMethod is set on the TextView.
            nameView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            nameView.setText(text);
        }
    }

    /**
     * Shows the full text with ".." appended in a dialog. The span on those last two characters
     * only restyles them, since its onClick is empty.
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
        tv.setText("Document Detail");
        tv.setBackgroundResource(R.color.white);
        tv.setPadding(50, 10, 10, 10);
        tv.setGravity(Gravity.LEFT);
        tv.setTextSize(20);
        alert.setCustomTitle(tv);
        alert.setMessage(ss);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Ok puts the shortened text back on the same TextView before the dialog closes.
                addReadMore(text, nameView);
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Row views cached in the row's tag, so findViewById runs only once per inflated row.
     */
    public static class ViewHolder {
        TextView textViewDocumentDetail,textViewType;
        LinearLayout linearLayoutHeader;
        View viewHeader;

        ImageButton btnDownloadDocument,btnLink;
    }


    @Override
    public void onClick(View v) {

    }
}
