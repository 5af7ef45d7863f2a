/*
 * Binds a list of OldVideoSubject entries to a ListView, one row per subject, showing its name,
 * allotment code and a "course - duration" line. Each row's button hands that row's subject to the
 * OnOldVideosFilteredListener given at construction. The list passed in is stored by reference, so
 * addAll and clear change the caller's list and then ask the ListView to redraw.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.ac.solnotix.R;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

class OldVideoFilteredListAdapter extends BaseAdapter implements View.OnClickListener {

    private List<OldVideoSubject> oldVideos;
    private Context context;
    private final OnOldVideosFilteredListener onOldVideosFilteredListener;
    private int DailyTopicID;

    OldVideoFilteredListAdapter(Context context, List<OldVideoSubject> oldVideos, int DailyTopicID,OnOldVideosFilteredListener onOldVideosFilteredListener) {
        this.oldVideos = oldVideos;
        this.context = context;
        this.DailyTopicID = DailyTopicID;
        this.onOldVideosFilteredListener = onOldVideosFilteredListener;
    }

    /**
     * notifyDataSetChanged makes the ListView re-query getCount and getView; without it the screen
     * keeps showing the old rows.
     */
    public void addAll(Collection<? extends OldVideoSubject> list) {
        oldVideos.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        oldVideos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return oldVideos.size();
    }

    @Override
    public OldVideoSubject getItem(int i) {
        return oldVideos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view = convertView;


        // Inflates and looks up child views only when no recycled row is offered; the holder is
        // kept in the view tag so reused rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflator.inflate(R.layout.video_filter_list, parent, false);
             holder.textViewSubjectName=view.findViewById(R.id.textViewSubjectName);
            holder.textViewSemester=view.findViewById(R.id.textViewSemester);
            holder.textViewSubjectCode=view.findViewById(R.id.textViewSubjectCode);
             holder.viewHeader=view.findViewById(R.id.viewHeader);
            holder.btnGetVideos=view.findViewById(R.id.btnGetVideos);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final OldVideoSubject oldVideoSubject = getItem(position);

        holder.textViewSubjectName.setText(String.format(Locale.US, "%s", oldVideoSubject.getSubjectName()));

        holder.textViewSubjectCode.setText(String.format(Locale.US, "%s", oldVideoSubject.getCrsSubjAllotCode()));

        // String concatenation turns a null part into the text "null"; for course "BCA" and
        // duration "Sem 3" the label reads " : BCA - Sem 3".
        String semester=oldVideoSubject.getCourseName()+" - "+oldVideoSubject.getDuration();

        holder.textViewSemester.setText(String.format(Locale.US, " : %s", semester));

        // Replaced on every bind so a recycled row's button reports the subject now at this
        // position, not the one it was first built for.
        holder.btnGetVideos.setOnClickListener(v->{

            onOldVideosFilteredListener.onOldVideosFilterd(oldVideoSubject);

        });



        return view;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Called on the UI thread from the row button with the subject of the tapped row.
     */
    public interface OnOldVideosFilteredListener {
        void onOldVideosFilterd(OldVideoSubject oldVideoSubject);
    }

    public static class ViewHolder {
        TextView textViewSubjectName,textViewSemester,textViewSubjectCode;
        LinearLayout linearLayoutHeader;
        View viewHeader;
        Button btnGetVideos;
    }
}
