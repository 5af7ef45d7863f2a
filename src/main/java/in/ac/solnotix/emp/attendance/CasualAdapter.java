/*
 * Shows Casual rows in one of two modes, fixed for the whole adapter by isCasual. In casual mode a
 * row offers a subject spinner and an add control. The spinner marks the chosen Subject in the row
 * item's list, and add reads that mark back and passes the item and subject id to
 * CasualListener.onAddClass. Otherwise the row shows the scheduled employee and subject, plus a
 * save control that starts AttendanceEntryActivity. It also shows a delete control, which calls
 * onDeleteClass while attendance is not yet recorded. Views are recycled through a ViewHolder kept
 * in the row tag.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.model.SpinnerItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class CasualAdapter extends ArrayAdapter<Casual> {

    private final Context context;
    /**
     * Chosen once at construction, so every row uses the same layout mode.
     */
    private final boolean isCasual;
    /**
     * The adapter does not change its list itself. Add and delete are only forwarded through this
     * callback.
     */
    private final CasualListener casualListener;
    private final String date;

    CasualAdapter(Context context, List<Casual> objects, boolean isCasual, CasualListener casualListener, String date) {
        super(context, R.layout.emp_attendance_casual, objects);
        this.context = context;
        this.isCasual = isCasual;
        this.casualListener = casualListener;
        this.date = date;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final Casual rowItem = getItem(position);
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.emp_attendance_casual, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.textViewIndex = convertView.findViewById(R.id.textViewIndex);
            mViewHolder.textViewBatchName = convertView.findViewById(R.id.textViewBatchName);
            mViewHolder.textViewSubjectName = convertView.findViewById(R.id.textViewSubjectName);
            mViewHolder.textViewAdd = convertView.findViewById(R.id.textViewAdd);
            mViewHolder.textViewDelete = convertView.findViewById(R.id.textViewDelete);
            mViewHolder.spinnerSubject = convertView.findViewById(R.id.spinnerSubject);
            mViewHolder.textViewSave = convertView.findViewById(R.id.textViewSave);
            mViewHolder.textViewTime = convertView.findViewById(R.id.textViewTime);
            mViewHolder.textViewSchedule = convertView.findViewById(R.id.textViewSchedule);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        TextView textViewIndex = mViewHolder.textViewIndex;
        TextView textViewBatchName = mViewHolder.textViewBatchName;
        TextView textViewSubjectName = mViewHolder.textViewSubjectName;
        TextView textViewAdd = mViewHolder.textViewAdd;
        TextView textViewDelete = mViewHolder.textViewDelete;
        Spinner spinnerSubject = mViewHolder.spinnerSubject;
        TextView textViewSave = mViewHolder.textViewSave;
        TextView textViewTime = mViewHolder.textViewTime;
        TextView textViewSchedule = mViewHolder.textViewSchedule;
        textViewIndex.setText(String.format(Locale.UK, "%d.", position + 1));
        // For a null item only the index is refreshed.
        if (rowItem != null) {
            textViewBatchName.setText(rowItem.getBatchName());
            textViewSubjectName.setText(rowItem.getSubjectName());
            // Registered in both modes, though the control is hidden in casual mode.
            textViewSave.setOnClickListener(v -> {
                final Bundle b = new Bundle();
                b.putInt("PeriodID", rowItem.getPeriodID());
                b.putInt("CourseDurationAllotID", rowItem.getCourseDurationAllotID());
                // Uses the key "SelectedDate" and AType 2, where BatchAdapter uses "Date" and
                // AType 1.
                b.putString("SelectedDate", date);
                b.putString("BatchName", rowItem.getBatchName());
                b.putString("SubjectName", rowItem.getSubjectName());
                b.putString("CasualID", rowItem.getCasualID());
                b.putInt("CasualPeriodID", rowItem.getCasualPeriodID());
                b.putInt("CasualPeriodAllotID", rowItem.getCasualPeriodAllotID());
                b.putBoolean("IsExtraClass", rowItem.isExtraClass());
                b.putInt("AType", 2);
                // STime is added only when STimeID parses. If it does not, STimeID is 0 and no
                // STime key is sent. Inside, a missing 'T' or a null time falls back to the raw
                // values joined by '-'.
                try {
                    b.putInt("STimeID", Integer.parseInt(rowItem.getAttendancePeriodDayScheduledTimingID()));
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                        java.util.Date d1 = format.parse(rowItem.getTimeFrom().split("T")[1]);
                        java.util.Date d2 = format.parse(rowItem.getTimeTo().split("T")[1]);
                        SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a");
                        String timeR1 = format2.format(d1);
                        String timeR2 = format2.format(d2);//converting time
                        b.putString("STime", String.format("%s-%s", timeR1, timeR2));
                    } catch (Exception e) {
                        b.putString("STime", String.format(Locale.UK, "%s-%s", rowItem.getTimeFrom(), rowItem.getTimeTo()));
                    }
                } catch (Exception e) {
                    b.putInt("STimeID", 0);
                }
                Intent intent = new Intent(context, AttendanceEntryActivity.class);
                intent.putExtras(b);
                context.startActivity(intent);
            });
            // Takes the id of the first subject marked selected. If the loop ends with 0, either
            // nothing was picked or the placeholder was picked, which clears every mark, and the
            // user is asked to select a subject.
            textViewAdd.setOnClickListener(v -> {
                try {
                    int subject;
                    subject = 0;
                    for (int i = 0; i < rowItem.getSubject().size(); i++) {
                        Casual.Subject sub = rowItem.getSubject().get(i);
                        if (sub.isSelected()) {
                            subject = sub.getCrsDurBatchSubjAllotID();
                            break;
                        }
                    }
                    if (subject != 0) {
                        casualListener.onAddClass(rowItem, subject);
                    } else {
                        Toast.makeText(context, "Please Select Subject", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            // Same conversion as in BatchAdapter. For example, a time part of 14:00:00 shows as
            // 02:00 PM.
            if (rowItem.getTimeFrom() != null && !rowItem.getTimeFrom().equals("")
                    && rowItem.getTimeTo() != null && !rowItem.getTimeTo().equals("")) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                    java.util.Date d1 = format.parse(rowItem.getTimeFrom().split("T")[1]);
                    java.util.Date d2 = format.parse(rowItem.getTimeTo().split("T")[1]);
                    SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a");
                    String timeR1 = format2.format(d1);
                    String timeR2 = format2.format(d2);
                    textViewTime.setText(String.format("%s-%s", timeR1, timeR2));
                } catch (Exception e) {
                    textViewTime.setText(String.format(Locale.UK, "%s-%s", rowItem.getTimeFrom(), rowItem.getTimeTo()));
                }
                textViewTime.setVisibility(View.VISIBLE);
            } else {
                // Only hides the view; the old text stays in it but is not visible.
                textViewTime.setVisibility(View.GONE);
            }
            if (isCasual) {
                // The spinner list is rebuilt on every bind, with a placeholder at key 0 in first
                // place, so the spinner position for a subject is its list index plus one.
                List<SpinnerItem> spinner = new ArrayList<>();
                spinner.add(new SpinnerItem(0, "-Select Subject-"));
                for (Casual.Subject subject : rowItem.getSubject()) {
                    spinner.add(new SpinnerItem(subject.getCrsDurBatchSubjAllotID(), subject.getSubjectName()));
                }
                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(context, spinner);
                spinnerSubject.setVisibility(View.VISIBLE);
                textViewSchedule.setVisibility(View.GONE);
                spinnerSubject.setAdapter(spinnerAdapter);
                // Marks exactly the subjects whose id equals the picked key and clears all others.
                // For example, with subject ids 5 and 8, picking 8 gives [false, true], and add
                // then sends 8. Picking the placeholder (key 0) clears both.
                spinnerSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        SpinnerItem spinnerItem = (SpinnerItem) adapterView.getItemAtPosition(i);
                        for (int j = 0; j < rowItem.getSubject().size(); j++) {
                            if (rowItem.getSubject().get(j).getCrsDurBatchSubjAllotID() == spinnerItem.getKey()) {
                                rowItem.getSubject().get(j).setSelected(true);
                            } else {
                                rowItem.getSubject().get(j).setSelected(false);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                textViewDelete.setVisibility(View.GONE);
                textViewSave.setVisibility(View.GONE);
                textViewAdd.setVisibility(View.VISIBLE);
            } else {
                // Delete is offered only before attendance is recorded. The listener is attached
                // only in that branch.
                if (rowItem.isAttendance()) {
                    textViewDelete.setVisibility(View.GONE);
                } else {
                    textViewDelete.setVisibility(View.VISIBLE);
                    textViewDelete.setOnClickListener(v -> casualListener.onDeleteClass(rowItem));
                }
                spinnerSubject.setVisibility(View.GONE);
                textViewSchedule.setVisibility(View.VISIBLE);
                textViewSave.setVisibility(View.VISIBLE);
                textViewAdd.setVisibility(View.GONE);
                // For example, employee "A", code " E1 " and subject "Maths" give "Scheduled :",
                // then a new line, then "Employee - A [E1], Subject - Maths".
                textViewSchedule.setText(String.format(Locale.UK, "Scheduled : \nEmployee - %s [%s], Subject - %s", rowItem.getCasualEmployeeName(), rowItem.getCasualEmployeeCode().trim(), rowItem.getCasualSubjectName()));
            }

        }
        return convertView;
    }

    /**
     * Implemented by the adapter's owner. It receives the row item, plus, for add, the selected
     * CrsDurBatchSubjAllotID.
     */
    interface CasualListener {
        void onDeleteClass(Casual item);

        void onAddClass(Casual item, int subjectId);
    }

    /**
     * Caches one row's view lookups and is stored in that row's tag.
     */
    private class ViewHolder {
        TextView textViewIndex, textViewBatchName, textViewSubjectName, textViewAdd, textViewDelete, textViewSave, textViewTime, textViewSchedule;
        Spinner spinnerSubject;
    }
}
