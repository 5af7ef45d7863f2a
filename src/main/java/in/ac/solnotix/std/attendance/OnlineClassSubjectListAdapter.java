/*
 * Shows one row per OnlineClassSubject with its name and class counts, plus a button that opens
 * OnlineClassAttendanceActivity for that subject. The fragment creates it with a freshly parsed
 * list. addAll and clear change that same list in place and refresh the view.
 */
package in.ac.solnotix.std.attendance;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import in.ac.solnotix.R;

import java.util.Collection;
import java.util.List;

class OnlineClassSubjectListAdapter extends BaseAdapter implements View.OnClickListener {
    private List<OnlineClassSubject> onlineClassSubjects;
    private Context context;

    OnlineClassSubjectListAdapter(Context context, List<OnlineClassSubject> onlineClassSubjects) {
        this.onlineClassSubjects = onlineClassSubjects;
        this.context = context;
    }

    public void addAll(Collection<? extends OnlineClassSubject> c) {
        this.onlineClassSubjects.addAll(c);
        notifyDataSetChanged();
    }

    public void clear() {
        this.onlineClassSubjects.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return this.onlineClassSubjects.size();
    }

    @Override
    public OnlineClassSubject getItem(int i) {
        return this.onlineClassSubjects.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;
        final ViewHolder viewHolder;

        // Views are found once per inflated row and kept in a ViewHolder on the row's tag, so
        // recycled rows skip the lookups.
        if (rowView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.online_attendance_status_subject_list_detail, viewGroup, false);
            viewHolder.textViewSubjectName = rowView.findViewById(R.id.textViewSubjectName);
            viewHolder.textViewTotalClass = rowView.findViewById(R.id.textViewTotalClass);
            viewHolder.textViewTotalPresent = rowView.findViewById(R.id.textViewTotalPresent);
            viewHolder.textViewTotalAbsent = rowView.findViewById(R.id.textViewTotalAbsent);
            viewHolder.buttonView = rowView.findViewById(R.id.buttonView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        final OnlineClassSubject onlineClassSubject = getItem(i);
        viewHolder.textViewSubjectName.setText(onlineClassSubject.getSubjectName());
        // The counts are Strings, so setText shows them as text rather than reading them as
        // resource ids.
        viewHolder.textViewTotalClass.setText(onlineClassSubject.getTotalClass());
        viewHolder.textViewTotalPresent.setText(onlineClassSubject.getTotalPresent());
        viewHolder.textViewTotalAbsent.setText(onlineClassSubject.getTotalAbsent());

        // A new listener is set on every bind, so a recycled row's button opens the subject it now
        // shows and not the one it first displayed.
        viewHolder.buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent objIntent = new Intent(context, OnlineClassAttendanceActivity.class);
                // This key must match the extra that OnlineClassAttendanceActivity reads in
                // onCreate; without it that screen sends a null subject code.
                objIntent.putExtra("CrsSubjAllotCode", onlineClassSubject.getCrsSubjAllotCode());
                // The context is the activity the fragment passed in, and starting from an
                // Activity context needs no new-task flag.
                context.startActivity(objIntent);
            }
        });


        return rowView;
    }

    @Override
    public void onClick(View v) {

    }

    public static class ViewHolder {
        TextView textViewSubjectName;
        TextView textViewTotalClass;
        TextView textViewTotalPresent;
        TextView textViewTotalAbsent;
        Button buttonView;
    }
}
