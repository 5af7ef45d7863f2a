/*
 * Lists the Subjects of an exam form. Each row shows a serial number, name, code, type, a checkbox
 * and an optional error message, and elective subjects also get a radio group of elective groups
 * above a nested checkbox list. All row state lives in the Subject objects: each bind reads it,
 * and the listeners write it back and call notifyDataSetChanged to redraw. Radio buttons carry a
 * Position tag, so the group listener, attached once per inflated row, knows which subject and
 * group was picked.
 */
package in.ac.solnotix.std.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import in.ac.solnotix.R;

import java.util.List;
import java.util.Objects;

class SubjectAdapter extends BaseAdapter {
    @SuppressWarnings("FieldCanBeLocal")
    private final Context context;
    private final List<Subject> list;
    @SuppressWarnings("FieldCanBeLocal")
    private final boolean isSubjectDisable;

    SubjectAdapter(Context context, List<Subject> list, boolean isSubjectDisable){
        this.context = context;
        this.list = list;
        this.isSubjectDisable = isSubjectDisable;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Subject getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    @NonNull
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // Listeners set only at inflation read their subject from view tags, not from captured
        // variables, so they stay correct when the row is recycled for another position.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = Objects.requireNonNull((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            convertView = layoutInflater.inflate(R.layout.exam_suibject, parent, false);
            holder.textViewSerialNumber = convertView.findViewById(R.id.textViewSerialNumber);
            holder.textViewSubjectName = convertView.findViewById(R.id.textViewSubjectName);
            holder.textViewSubjectCode = convertView.findViewById(R.id.textViewSubjectCode);
            holder.textViewSubjectType = convertView.findViewById(R.id.textViewSubjectType);
            holder.textViewSubjectError = convertView.findViewById(R.id.textViewSubjectError);
            holder.listViewElectiveSubject = convertView.findViewById(R.id.listViewElectiveSubject);
            holder.radioGroupElectiveGroup = convertView.findViewById(R.id.radioGroupElectiveGroup);
            holder.linearLayoutElective = convertView.findViewById(R.id.linearLayoutElective);
            holder.checkboxSubject = convertView.findViewById(R.id.checkboxSubject);
            // The subject comes from the tag that is set again on every bind, so a recycled row
            // updates the subject it now shows.
            holder.checkboxSubject.setOnClickListener((View view) -> ((Subject)view.getTag()).setChecked(((CheckBox)view).isChecked()));
            // Checking a radio button during bind also fires this listener. The equality check
            // below then returns early, which avoids a refresh on every bind.
            holder.radioGroupElectiveGroup.setOnCheckedChangeListener((RadioGroup radioGroup, int id) -> {
                RadioButton radioButton  = radioGroup.findViewById(id);
                Position data = (Position) radioButton.getTag();
                if (getItem(data.subjectPosition).getElectiveGroupSelectedIndex() == data.groupIndex) {
                    return;
                }
                // A new index changes which subjects getElectiveSubjects returns. Checked flags in
                // the previously selected group are left as they are.
                getItem(data.subjectPosition).setElectiveGroupSelectedIndex(data.groupIndex);
                notifyDataSetChanged();
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Subject subject = getItem(position);

        // The serial number is the position plus one, so the first row shows 1.
        holder.textViewSerialNumber.setText(String.valueOf(position + 1));
        holder.textViewSubjectName.setText(subject.getSubjectName());
        holder.textViewSubjectCode.setText(String.format("Subject Code : %s", subject.getCrsSubjAllotCode()));
        holder.textViewSubjectType.setText(String.format("Type : %s", subject.getSubjectTypeName()));

        if(subject.isElective()) {
            holder.linearLayoutElective.setVisibility(View.VISIBLE);
            // Buttons are rebuilt on every bind, because a recycled row may have shown a subject
            // with different groups.
            holder.radioGroupElectiveGroup.removeAllViews();

            for(int i =0; i < subject.getElectiveGroup().size(); i++){
                RadioButton radioButton = new RadioButton(context);
                radioButton.setTextSize(10);
                radioButton.setText(subject.getElectiveGroup().get(i).getGroupCaption());
                // For the third group in the fifth row, the tag holds groupIndex 2 and
                // subjectPosition 4.
                radioButton.setTag(new Position(i, position));
                holder.radioGroupElectiveGroup.addView(radioButton);
                if(subject.getElectiveGroupSelectedIndex() == i){
                    radioButton.setChecked(true);
                }
            }
            // With a single group there is nothing to choose, so the group is disabled.
            if(subject.getElectiveGroup().size() == 1){
                holder.radioGroupElectiveGroup.setEnabled(false);
            } else {
                holder.radioGroupElectiveGroup.setEnabled(true);
            }

            // A new nested adapter is made on each bind, so it reflects the currently selected
            // group.
            Subject.ElectiveSubjectAdapter customArrayAdapter = new Subject.ElectiveSubjectAdapter(context, subject, this);
            Subject.ElectiveGroup electiveGroup = subject.getElectiveSelectedGroup();
            if(electiveGroup != null) {
                if(electiveGroup.isShowGroupNameInOnlineForm()){
                    holder.radioGroupElectiveGroup.setVisibility(View.VISIBLE);
                } else {
                    holder.radioGroupElectiveGroup.setVisibility(View.GONE);
                }
                // When the selected group has exactly as many subjects as it requires, every box
                // is disabled and forced on. For example, Required 2 with 2 subjects fixes both,
                // while 3 subjects leave a free choice.
                if(customArrayAdapter.getCount() == electiveGroup.getRequired()) {
                    customArrayAdapter.setEnable(false);
                } else {
                    customArrayAdapter.setEnable(true);
                }
            }
            holder.listViewElectiveSubject.setAdapter(customArrayAdapter);
        } else {
            holder.linearLayoutElective.setVisibility(View.GONE);
        }
        // The flag is set on every bind, because recycled rows keep the enabled state of their
        // previous subject.
        holder.checkboxSubject.setEnabled(!isSubjectDisable);
        holder.checkboxSubject.setChecked(subject.isChecked());
        holder.checkboxSubject.setTag(subject);
        // Tapping anywhere on the row clears that subject's error. The listener is replaced on
        // each bind so it captures the current subject.
        convertView.setOnClickListener((View view) -> {
            subject.setError(null);
            notifyDataSetChanged();
        });

        // The error view is shown only while a message exists, and tapping the message clears it.
        if(subject.getError() != null) {
            holder.textViewSubjectError.setVisibility(View.VISIBLE);
            holder.textViewSubjectError.setOnClickListener((View view)  -> {
                subject.setError(null);
                notifyDataSetChanged();
            });
            holder.textViewSubjectError.setText(subject.getError());
        }else{
            holder.textViewSubjectError.setVisibility(View.GONE);
        }
        return convertView;
    }


    private class ViewHolder {
        TextView textViewSerialNumber, textViewSubjectName, textViewSubjectCode, textViewSubjectType, textViewSubjectError;
        LinearLayout linearLayoutElective;
        RadioGroup radioGroupElectiveGroup;
        CheckBox checkboxSubject;
        ListView listViewElectiveSubject;
    }
    /**
     * Tag on each elective radio button that records which group and which row it belongs to.
     */
    class Position{
        final int groupIndex;
        final int subjectPosition;
        Position(int groupIndex, int subjectPosition){
            this.groupIndex = groupIndex;
            this.subjectPosition = subjectPosition;
        }
    }
}
