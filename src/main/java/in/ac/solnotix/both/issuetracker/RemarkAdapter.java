/*
 * Shows a list of Remark items in rows of the issue_tracke_view_remark layout. Each row holds the
 * remark text, its formatted date and, depending on the current person's stored login type, the
 * author's login code. The adapter keeps its own copy of the items; addAll and clear update it and
 * trigger a redraw.
 */
package in.ac.solnotix.both.issuetracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.ac.solnotix.R;
import in.ac.solnotix.core.SqLite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

@SuppressWarnings("ALL")
class RemarkAdapter extends BaseAdapter {
    /**
     * Filled by copying the caller's list in the constructor.
     */
    private final ArrayList<Remark> remarks = new ArrayList<>();
    private final Context context;

    RemarkAdapter(Context context, ArrayList<Remark> remarks) {
        this.remarks.addAll(remarks);
        this.context = context;
    }

    void addAll(Collection<? extends Remark> remarks) {
        this.remarks.addAll(remarks);
        notifyDataSetChanged();
    }

    void clear() {
        this.remarks.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return remarks.size();
    }

    @Override
    public Remark getItem(int i) {
        return remarks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    static class ViewHolder {
        TextView textViewRemark, textViewName, textViewDate;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        View view;
        // Rows are inflated once and then recycled, with their text views cached in a ViewHolder
        // kept as the view tag.
        if (convertView == null) {
            vh = new ViewHolder();
            view = Objects.requireNonNull((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.issue_tracke_view_remark, viewGroup, false);
            vh.textViewName = view.findViewById(R.id.textViewName);
            vh.textViewRemark = view.findViewById(R.id.textViewRemark);
            vh.textViewDate = view.findViewById(R.id.textViewDate);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }

        Remark remark = getItem(position);
        // Creates an SqLite instance and reads the login type on every row bind; String.valueOf
        // turns the type into a String for the comparison below.
        String type = String.valueOf(new SqLite(context).getPerson().getLoginType());
        // The name line is shown for every login type except S and hidden for S. GONE also removes
        // the space the line would take.
        if (!type.equals("S")) {
            vh.textViewName.setText(String.format("Name : %s", remark.getLoginCode()));
            vh.textViewName.setVisibility(View.VISIBLE);
        } else {
            vh.textViewName.setVisibility(View.GONE);
        }


        vh.textViewRemark.setText(String.format("Remark : %s", remark.getRemark()));
        vh.textViewDate.setText(String.format("Date : %s", remark.getAddDate()));

        return view;
    }
}
