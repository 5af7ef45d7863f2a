/*
 * Backs the mail ListView with its own list of Mail objects and draws each row through a recycled
 * ViewHolder. A row shows the other party's name, chosen by comparing the signed-in employee code
 * with the mail's sender and receiver codes, shows unread mail in bold, and greys the background
 * of mails whose checked flag is set. A separate position-keyed SparseBooleanArray holds a
 * selection set that toggleSelection edits and removeSelection replaces.
 */
package in.ac.solnotix.both.mail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;

import java.util.ArrayList;
import java.util.Collection;

class MailAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Mail> mail;
    private final String employeeCode;
    private SparseBooleanArray mSelectedItemsIds;

    MailAdapter(Context _context, ArrayList<Mail> items, String _employeeCode) {
        employeeCode = _employeeCode;
        // The items are copied into a new list, so later changes to the caller's list do not reach
        // the adapter.
        mail = new ArrayList<>();
        mSelectedItemsIds = new SparseBooleanArray();
        mail.addAll(items);
        context = _context;
    }

    /**
     * Unlike addAll and clear, this does not call notifyDataSetChanged, so the caller must.
     */
    void add(Mail object) {
        mail.add(object);
    }

    void addAll(Collection<? extends Mail> collection) {
        mail.addAll(collection);
        notifyDataSetChanged();
    }

    void clear() {
        mail.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mail.size();
    }

    @Override
    public Mail getItem(int i) {
        return mail.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports ID 0.
        return 0;
    }

    static class ViewHolder {
        TextView txtviewsender, textViewMailBody, txtviewSubject, txtviewsenddate;
        ImageView imageViewAttach;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given; its child views are cached in the
        // tag so reused rows skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.mail, viewGroup, false);
            holder.txtviewsender = view.findViewById(R.id.textViewToMail);
            holder.textViewMailBody = view.findViewById(R.id.textViewMailBody);
            holder.txtviewSubject = view.findViewById(R.id.textViewSubject);
            holder.txtviewsenddate = view.findViewById(R.id.textViewSendDate);
            holder.imageViewAttach = view.findViewById(R.id.imageViewAttach);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Mail mail = getItem(position);
        int isAttached = mail.getIsattached();
        // Values other than 1 and 0 leave the icon's visibility as the recycled row had it.
        if (isAttached == 1) {
            holder.imageViewAttach.setVisibility(View.VISIBLE);
        } else if (isAttached == 0) {
            holder.imageViewAttach.setVisibility(View.GONE);
        }
        // Show the other party: the receiver for sent mail, the sender for received mail
        if (employeeCode.equalsIgnoreCase(mail.getEmployeeCodeSender().trim())) {
            holder.txtviewsender.setText(mail.getNamere().trim());
        } else if (employeeCode.equalsIgnoreCase(mail.getEmployeeCodeReceiver().trim())) {
            holder.txtviewsender.setText(mail.getNSender().trim());
        }
        // Matching is case-insensitive and by substring, so "Unread" is drawn bold while "Read" is
        // not.
        if (mail.getStatus().toLowerCase().contains("unread")) {
            holder.txtviewSubject.setTextColor(AppUtility.getColor(context, R.color.black));
            holder.txtviewsenddate.setTextColor(AppUtility.getColor(context, R.color.colorPrimary));
            holder.txtviewSubject.setTypeface(null, Typeface.BOLD);
            holder.txtviewsender.setTypeface(null, Typeface.BOLD);
        } else {
            holder.txtviewSubject.setTextColor(AppUtility.getColor(context, R.color.gray));
            holder.txtviewSubject.setTypeface(null, Typeface.NORMAL);
            holder.txtviewsender.setTypeface(null, Typeface.NORMAL);
            holder.txtviewsenddate.setTextColor(AppUtility.getColor(context, R.color.gray));
        }
        holder.txtviewsenddate.setText(mail.getSendDate());
        holder.txtviewSubject.setText(mail.getSubject());
        // The body goes through AppUtility.getHTMLText twice, the second time on the text of the
        // first result, then loses every character other than ASCII letters, digits and spaces,
        // e.g. "Hi, team!" becomes "Hi team".
        holder.textViewMailBody.setText(AppUtility.getHTMLText(AppUtility.getHTMLText(mail.getMailBody()).toString()).toString().trim().replaceAll("[^A-Za-z0-9 ]", ""));
        // The highlight follows the Mail's checked flag, which the activity sets, not
        // mSelectedItemsIds.
        if (mail.isChecked()) {
            view.setBackgroundColor(Color.LTGRAY);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }

    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Only true entries are stored; deselecting deletes the key, so the array holds just the
     * selected positions.
     */
    private void selectView(int position, boolean value) {
        if (value) mSelectedItemsIds.put(position, value);
        else mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    /**
     * Returns the live array, not a copy.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    void removeSelection() {
        // A fresh array replaces the old one, so a reference taken earlier from getSelectedIds
        // keeps the old selection.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }
}
