/*
 * Fills each row of a list with one Reval record: its form type label, semester, roll number,
 * examination name and change status. Each row's detail button opens a RevalDetailDialog that
 * loads the subject-level results for that record's online application form. Rows are recycled
 * through a ViewHolder kept in the row's tag. The context passed in must be an AppCompatActivity,
 * because the click handler casts it to reach the support fragment manager.
 */
package in.ac.solnotix.std.exam;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import in.ac.solnotix.R;

import java.util.List;
import java.util.Objects;

class RevalAdapter extends ArrayAdapter<Reval> {
    @SuppressWarnings("FieldCanBeLocal")
    private final Context context;
    /**
     * Caches the row's child views after inflation, so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        TextView textViewFormName, textViewSemester, textViewRollNo, textViewExamination, textViewStatus;
        Button buttonDetail;
    }


    RevalAdapter(Context context, @NonNull List<Reval> result) {
        super(context, R.layout.exam_reval, result);
        this.context = context;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final Reval reval = getItem(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        // Only a new row is inflated and wired up; a recycled convertView already carries its
        // holder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_reval, parent, false);
            holder = new ViewHolder();
            holder.textViewFormName = convertView.findViewById(R.id.textViewFormName);
            holder.textViewSemester = convertView.findViewById(R.id.textViewSemester);
            holder.buttonDetail = convertView.findViewById(R.id.buttonDetail);
            holder.textViewRollNo = convertView.findViewById(R.id.textViewRollNo);
            holder.textViewExamination = convertView.findViewById(R.id.textViewExamination);
            holder.textViewStatus = convertView.findViewById(R.id.textViewStatus);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Form type id 2 shows "Reval" and 3 shows "Re-Totaling"; any other id leaves the label
        // empty.
        holder.textViewFormName.setText(reval.getRevalFormTypeId() == 2 ? "Reval":(reval.getRevalFormTypeId() == 3 ? "Re-Totaling" : ""));
        holder.textViewSemester.setText(String.valueOf(reval.getDurationExmForm()));
        // Roll number and examination name are trimmed without a null check, so every record must
        // have both set.
        holder.textViewRollNo.setText(reval.getRollNo().trim());
        holder.textViewExamination.setText(reval.getExaminationName().trim());
        holder.textViewStatus.setText(reval.isChanged() ? "Changed":"No Change");
        // The listener is replaced on each bind, so a recycled row's button targets the record it
        // now shows; for form id 57 the url becomes "result/revaluation/57".
        holder.buttonDetail.setOnClickListener((View view) -> {
            String url = "result/revaluation/" + reval.getOnlineApplicationFormID();
            // The cast fails unless the adapter was built with an AppCompatActivity as its
            // context.
            FragmentManager fragmentManager = ((AppCompatActivity) Objects.requireNonNull(context)).getSupportFragmentManager();
            RevalDetailDialog resultDialog = RevalDetailDialog.newInstance(url);
            resultDialog.show(fragmentManager ,"Result");
        });
        return convertView;
    }
}
