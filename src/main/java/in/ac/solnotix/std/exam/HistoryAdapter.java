/*
 * Lists exam form history entries and routes each row's buttons. The detail button opens
 * ActiveOnlineFormActivity for status code 4 and shows FormDetailDialog with a formDetail path
 * otherwise, while the fee button opens ExamFeeActivity. HistoryFragment fills the adapter through
 * clear and addAll and must call notifyDataSetChanged after them, since neither method does so
 * itself. Rows are built with a ViewHolder cached in each view's tag.
 */
package in.ac.solnotix.std.exam;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;

import java.util.ArrayList;
import java.util.Objects;

class HistoryAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<History> histories = new ArrayList<>();

    /**
     * Appends without notifying the list. Callers clear first to replace the rows, then call
     * notifyDataSetChanged.
     */
    public void addAll(ArrayList<History> items) {
        histories.addAll(items);
    }

    HistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public History getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final History history = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The first use inflates exam_history and caches its views. Recycled views reuse the tag,
        // so each field below is reset on every call, down to blank text.
        if (convertView == null) {
            if (mInflater != null)
                convertView = mInflater.inflate(R.layout.exam_history, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txtSession = convertView.findViewById(R.id.txtSession);
            viewHolder.txtSem = convertView.findViewById(R.id.txtSem);
            viewHolder.txtExamination = convertView.findViewById(R.id.txtExamination);
            viewHolder.txtForm = convertView.findViewById(R.id.txtForm);
            viewHolder.buttonDetail = convertView.findViewById(R.id.buttonDetail);
            viewHolder.buttonFeeDetail = convertView.findViewById(R.id.buttonFeeDetail);
            viewHolder.textViewFeesStatus = convertView.findViewById(R.id.textViewFeesStatus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if ((history != null ? history.getSessionName() : null) != null)
            viewHolder.txtSession.setText(history.getSessionName().trim());
        else
            viewHolder.txtSession.setText("");
        // DurationExmForm is an int shown as its number, so 3 shows as "3"; it is 0 when the reply
        // lacked the key.
        viewHolder.txtSem.setText(String.valueOf(Objects.requireNonNull(history).getDurationExmForm()));
        viewHolder.textViewFeesStatus.setText(history.getStatus());
        // Codes outside 1 to 4 leave the current text colour unchanged.
        if (history.getStatus1() == 1 || history.getStatus1() == 2)
            viewHolder.textViewFeesStatus.setTextColor(AppUtility.getColor(context, R.color.green));
        else if (history.getStatus1() == 3)
            viewHolder.textViewFeesStatus.setTextColor(AppUtility.getColor(context, R.color.yellow));
        else if (history.getStatus1() == 4)
            viewHolder.textViewFeesStatus.setTextColor(AppUtility.getColor(context, R.color.red));

        if (history.getExaminationName() != null) {
            String examination = history.getExaminationName().trim();
            // Only the text before the first hyphen and the text between the first and second
            // hyphens are kept, trimmed and joined by a space, so "Main - Odd - Extra" becomes
            // "Main Odd". The -1 limit keeps a trailing empty part, so "Main-" still has two parts
            // and becomes "Main ".
            if (examination.contains("-")) {
                String[] exam = examination.split("-", -1);
                viewHolder.txtExamination.setText(String.format("%s %s", exam[0].trim(), exam[1].trim()));
            } else
                viewHolder.txtExamination.setText(examination);
        } else
            viewHolder.txtExamination.setText("");

        if (history.getFormTypeName() != null)
            viewHolder.txtForm.setText(history.getFormTypeName());
        else
            viewHolder.txtForm.setText("");

        // The fee button shows only for inactive entries.
        if (history.isActive())
            viewHolder.buttonFeeDetail.setVisibility(View.GONE);
        else
            viewHolder.buttonFeeDetail.setVisibility(View.VISIBLE);

        // The listener captures this row's entry, so it is set again on every getView to follow
        // recycled rows.
        viewHolder.buttonDetail.setOnClickListener(view -> {
            if (history.getStatus1() == 4) {
                ActiveForm activeForm = new ActiveForm(history.getExaminationName(), history.getExamTypeCoreName(), String.valueOf(history.getDurationExmForm()), history.getExamTypeID(), history.isActive());
                Intent intent = new Intent(context, ActiveOnlineFormActivity.class);
                intent.putExtra("ExmFormID", history.getExmFormID());
                intent.putExtra("ActiveForm", activeForm);
                context.startActivity(intent);
            } else {
                // The path is formDetail/<ExmFormID>/<FormTypeID>, so form 17 of type 2 gives
                // formDetail/17/2. The context must be an AppCompatActivity for the fragment
                // manager cast to succeed.
                String urlName = String.format("formDetail/%s/%s", history.getExmFormID(), history.getFormTypeID());
                FragmentManager fm = ((AppCompatActivity) Objects.requireNonNull(context)).getSupportFragmentManager();
                FormDetailDialog dialog = FormDetailDialog.newInstance(urlName, history.getStatus(), history.getStatus1(), history.getFormTypeName());
                dialog.show(fm, "From_Detail");
            }
        });
        viewHolder.buttonFeeDetail.setOnClickListener(view -> context.startActivity(new Intent(context, ExamFeeActivity.class)));
        return convertView;
    }

    public void clear() {
        histories.clear();
    }

    private class ViewHolder {
        TextView txtSession;
        TextView txtSem;
        TextView txtExamination;
        TextView txtForm;
        Button buttonDetail;
        Button buttonFeeDetail;
        TextView textViewFeesStatus;
    }
}
