/*
 * Shows the attachments of a received mail in the same mail_attachment layout, but with a download
 * button in place of delete. A tap on download hands the tagged attachment to an
 * AttachmentListener and does nothing else here. The adapter copies the list it is given, and add,
 * addAll and clear all notify the view.
 */
package in.ac.solnotix.both.mail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import in.ac.solnotix.R;

import java.util.ArrayList;
import java.util.Collection;

class AttachmentListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * May be null, in which case download taps are ignored.
     */
    private final AttachmentListener attachmentListener;
    private final ArrayList<Attachment> attaches = new ArrayList<>();

    /**
     * Implemented by the owner of the adapter to react when the user asks to download an
     * attachment.
     */
    public interface AttachmentListener {
        void onAttachmentDownloadClick(Attachment attachment);
    }

    AttachmentListAdapter(Context context, ArrayList<Attachment> itemList, AttachmentListener attachmentListener) {
        attaches.addAll(itemList);
        this.context = context;
        this.attachmentListener = attachmentListener;
    }

    void add(Attachment attachment) {
        this.attaches.add(attachment);
        notifyDataSetChanged();
    }

    void addAll(Collection<? extends Attachment> collection) {
        attaches.addAll(collection);
        notifyDataSetChanged();
    }

    void clear() {
        attaches.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attaches.size();
    }

    @Override
    public Attachment getItem(int position) {
        return attaches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0, so IDs do not identify attachments.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            view = inflater.inflate(R.layout.mail_attachment, parent, false);
            holder.textViewAttachment = view.findViewById(R.id.textViewAttachment);
            holder.buttonDownload = view.findViewById(R.id.buttonDownload);
            // Attached once per inflated row; the attachment comes from the button's tag, which
            // getView resets on every bind, so recycled rows download what they currently show.
            holder.buttonDownload.setOnClickListener(v -> {
                Attachment a = (Attachment) v.getTag();
                if (attachmentListener != null) {
                    attachmentListener.onAttachmentDownloadClick(a);
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Attachment item = attaches.get(position);
        holder.buttonDownload.setVisibility(View.VISIBLE);
        holder.textViewAttachment.setText(item.getAttachmentName());
        holder.buttonDownload.setTag(item);
        return view;
    }

    static class ViewHolder {
        TextView textViewAttachment;
        Button buttonDownload;
    }

}
