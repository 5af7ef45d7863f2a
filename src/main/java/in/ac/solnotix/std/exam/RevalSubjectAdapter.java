/*
 * Draws each RevalSubject as a row with its name, its code and a pair of old and new values. The
 * resultMode fixed at construction picks which pair appears: "Grading" shows grade headers and
 * grades, and any other value shows mark headers and marks. Rows are recycled through a ViewHolder
 * kept in the view tag. RevalDetailDialog builds this adapter, first empty with a blank mode and
 * then with the parsed subjects and the mode taken from the response.
 */
package in.ac.solnotix.std.exam;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import in.ac.solnotix.R;

import java.util.List;

class RevalSubjectAdapter extends ArrayAdapter<RevalSubject> {
    private final Context context;
    /**
     * Compared with equals on each bind, so it must not be null; for example, "Grading" gives the
     * grade columns and "" gives the mark columns.
     */
    private final String resultMode;

    RevalSubjectAdapter(Context context, String resultMode, @NonNull List<RevalSubject> subjects) {
        super(context, R.layout.exam_reval_subject, subjects);
        this.context = context;
        this.resultMode = resultMode;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final RevalSubject subject = getItem(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A row is inflated only when there is none to recycle; otherwise its cached holder is
        // taken from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_reval_subject, parent, false);
            holder = new ViewHolder();
            holder.textViewSubjectName = convertView.findViewById(R.id.textViewSubjectName);
            holder.textViewSubjectCode = convertView.findViewById(R.id.textViewSubjectCode);
            holder.textViewSubjectGrade = convertView.findViewById(R.id.textViewSubjectGrade);
            holder.textViewSubjectNewGrade = convertView.findViewById(R.id.textViewSubjectNewGrade);
            holder.textViewSubjectGradeHead = convertView.findViewById(R.id.textViewSubjectGradeHead);
            holder.textViewSubjectNewGradeHead = convertView.findViewById(R.id.textViewSubjectNewGradeHead);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textViewSubjectName.setText(subject.getSubjectName());
        holder.textViewSubjectCode.setText(subject.getSubjectCode());

        // The match is exact and case-sensitive, so "grading" would take the mark branch.
        if (resultMode.equals("Grading")) {
            holder.textViewSubjectGradeHead.setText(R.string.grade);
            holder.textViewSubjectNewGradeHead.setText(R.string.new_grade);
            // The old grade is trimmed without a null check and must be present. A null new grade
            // shows as empty text.
            holder.textViewSubjectGrade.setText(subject.getGrade().trim());
            holder.textViewSubjectNewGrade.setText(subject.getNewGrade() != null ? subject.getNewGrade().trim():"");
        } else {
            holder.textViewSubjectGradeHead.setText(R.string.mark);
            holder.textViewSubjectNewGradeHead.setText(R.string.new_mark);
            // As with grades, the old mark must be non-null, while a null new mark shows as empty
            // text.
            holder.textViewSubjectGrade.setText(subject.getMark().trim());
            holder.textViewSubjectNewGrade.setText(subject.getNewMark() != null ? subject.getNewMark().trim():"");
        }
        return convertView;
    }

    /**
     * Holds the row's text views so rebinding does not search the view tree again.
     */
    private class ViewHolder {
        @SuppressWarnings("unused")
        TextView textViewSubjectCode, textViewSubjectName, textViewSubjectGradeHead, textViewSubjectNewGradeHead, textViewSubjectGrade, textViewSubjectNewGrade;
    }
}
