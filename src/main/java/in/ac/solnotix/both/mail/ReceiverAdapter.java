/*
 * Backs a list of receivers, each row showing a name and a remove button that deletes that
 * receiver from the adapter's own copy and refreshes the list. The constructor copies the given
 * list, so later changes to the caller's list are not seen. addAll and clear refresh the view,
 * while add does not and leaves the caller to call notifyDataSetChanged.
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

class ReceiverAdapter extends BaseAdapter {

    private final ArrayList<Receiver> receivers = new ArrayList<>();
    private final Context context;

    ReceiverAdapter(Context context, ArrayList<Receiver> receiver) {
        this.receivers.addAll(receiver);
        this.context = context;

    }

    void add(Receiver receiver) {
        this.receivers.add(receiver);
    }

    void addAll(Collection<? extends Receiver> receivers) {
        this.receivers.addAll(receivers);
        notifyDataSetChanged();
    }

    void clear() {
        this.receivers.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return receivers.size();
    }

    @Override
    public Receiver getItem(int position) {
        return receivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (view == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.mail_receiver, parent, false);
            viewHolder.textViewName = view.findViewById(R.id.textViewName);
            viewHolder.buttonRemove = view.findViewById(R.id.buttonRemove);
            // The listener is attached once per inflated row and reads its receiver from the
            // button tag, which getView resets on every bind, so a recycled row removes the
            // receiver it currently shows.
            viewHolder.buttonRemove.setOnClickListener(v -> {
                // Receiver does not override equals, so this removes that exact object, not
                // another with the same name.
                receivers.remove((Receiver) v.getTag());
                notifyDataSetChanged();
            });

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Receiver receiver = receivers.get(position);
        if (receiver != null) {
            viewHolder.textViewName.setText(receiver.getName());
            viewHolder.buttonRemove.setTag(receiver);
        }
        return view;
    }

    public static class ViewHolder {
        TextView textViewName;
        Button buttonRemove;
    }

}
