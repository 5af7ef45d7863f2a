/*
 * Binds attachments being composed to rows of the mail_attachment layout, each showing the
 * attachment name and a delete button. Pressing delete sends a GET request to the attachment
 * delete path with that item's ID. The row is removed only when the JSON reply's status is true,
 * and the reply's message is shown either way. The adapter keeps its own copy of the list, so what
 * is shown changes only through add, addAll and clear, each of which notifies the view.
 */
package in.ac.solnotix.both.mail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

class AttachmentAdapter extends BaseAdapter {

    /**
     * Filled from the constructor's list by copying its elements, so later changes to the caller's
     * list do not reach this adapter.
     */
    private final ArrayList<Attachment> attaches = new ArrayList<>();
    private final Context context;

    AttachmentAdapter(Context context, ArrayList<Attachment> itemList) {
        attaches.addAll(itemList);
        this.context = context;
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
        // Every row reports ID 0, so item IDs cannot tell rows apart.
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
            holder.buttonDelete = view.findViewById(R.id.buttonDelete);
            // The listener is set once per inflated row and reads the attachment from the button's
            // tag instead of capturing position, because a recycled row shows different items over
            // time.
            holder.buttonDelete.setOnClickListener(v -> {
                try {
                    Attachment a = (Attachment) v.getTag();
                    AsyncRequest ar = new AsyncRequest((result, typeOfService) -> {
                        // Only replies for service type 3 are handled, the same type passed as the
                        // last AsyncRequest argument below.
                        if (typeOfService == 3) {
                            try {
                                JSONObject message = new JSONObject(result);
                                if (message.getBoolean("status")) {
                                    // Attachment does not override equals, so this removes the
                                    // exact object that was tagged on the button.
                                    attaches.remove(a);
                                    notifyDataSetChanged();
                                }
                                Toast.makeText(context, message.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }, context, "GET", null, "Please Wait...", 3);
                    ar.execute("save/attach/delete/" + a.getAttachmentID());

                } catch (Exception e) {
                    Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.buttonDelete.setVisibility(View.VISIBLE);
        Attachment item = attaches.get(position);
        holder.textViewAttachment.setText(item.getAttachmentName());
        // Retagging on every bind makes a recycled row's delete act on the item it now shows.
        holder.buttonDelete.setTag(item);
        return view;
    }

    static class ViewHolder {
        TextView textViewAttachment;
        Button buttonDelete;
    }

}
