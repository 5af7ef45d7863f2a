/*
 * Renders one day's class periods as list rows, each showing time, subject and teacher with two
 * buttons. getView inflates a new row or reuses a recycled one, keeping its views in a ViewHolder.
 * Button presses go back through the ClickButton callback passed in by the fragment. The report
 * button reads its period from a view tag that every bind refreshes, so one listener per row stays
 * correct when rows are recycled.
 */
package in.ac.solnotix.std.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import in.ac.solnotix.R;

import java.util.ArrayList;

class PeriodScheduleAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Filled once from the constructor's list; because the items are added to this adapter's own
     * ArrayList, later adds or removals on the caller's list do not change the rows shown.
     */
    private final ArrayList<StudentPeriodSchedule> studentPeriodSchedules = new ArrayList<>();
    private final PeriodScheduleFragment.ClickButton clickButton;

    PeriodScheduleAdapter(Context context, ArrayList<StudentPeriodSchedule> studentPeriodSchedule, PeriodScheduleFragment.ClickButton clickButton) {
        studentPeriodSchedules.addAll(studentPeriodSchedule);
        this.context = context;
        this.clickButton = clickButton;
    }

    @Override
    public int getCount() {
        return studentPeriodSchedules.size();
    }

    @Override
    public StudentPeriodSchedule getItem(int position) {
        return studentPeriodSchedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows carry no stable id; every position reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudentPeriodSchedule studentPeriodSchedule = studentPeriodSchedules.get(position);
        PeriodScheduleAdapter.ViewHolder viewHolder;
        View view = convertView;
        // Views and listeners are set up only for a freshly inflated row; a recycled convertView
        // already carries its ViewHolder in its tag.
        if (convertView == null) {
            viewHolder = new PeriodScheduleAdapter.ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.std_attendance_period_schedule, parent, false);
            viewHolder.imageButtonSchedule = view.findViewById(R.id.imageButtonSchedule);
            viewHolder.imageButtonReport = view.findViewById(R.id.imageButtonReport);
            // The schedule button ignores which row it is on and always asks the callback to open
            // the attendance status screen.
            viewHolder.imageButtonSchedule.setOnClickListener(view1 -> clickButton.clickShowAttendance());
            viewHolder.imageButtonReport.setOnClickListener(v -> {
                // Reads the tag set at bind time instead of capturing position, so a recycled row
                // reports the period it currently shows.
                StudentPeriodSchedule clickedSchedule = (StudentPeriodSchedule) v.getTag();
                clickButton.clickTeachingPlan(clickedSchedule.getPeriodID(), clickedSchedule.getSubjectAllotID());
            });
            viewHolder.textViewTime = view.findViewById(R.id.textViewTime);
            viewHolder.textViewSubjectName = view.findViewById(R.id.textViewSubjectName);
            viewHolder.textViewTeacherName = view.findViewById(R.id.textViewTeacherName);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PeriodScheduleAdapter.ViewHolder) convertView.getTag();
        }

        // Must run on every bind, including reuse, because the report listener takes its period
        // from this tag.
        viewHolder.imageButtonReport.setTag(studentPeriodSchedule);
        // A subject reading null in any letter case shows NA; otherwise subject and allot ID are
        // joined, e.g. Maths and 12 give "Maths 12".
        viewHolder.textViewSubjectName.setText(studentPeriodSchedule.getSubject().equalsIgnoreCase("null") ? "NA" : (studentPeriodSchedule.getSubject() + " " + studentPeriodSchedule.getSubjectAllotID()));
        // A first name of null turns the whole line into NA; otherwise the middle name is used as
        // is and only a null last name becomes NA, e.g. first A, middle B, last null, code " E1 "
        // give "A B NA  [E1] ".
        viewHolder.textViewTeacherName.setText(studentPeriodSchedule.getFirstName().equalsIgnoreCase("null") ? "NA" : (studentPeriodSchedule.getFirstName() + " " + studentPeriodSchedule.getMiddleName() + " " + (studentPeriodSchedule.getLastName().equalsIgnoreCase("null") ? "NA" : studentPeriodSchedule.getLastName()) + "  [" + studentPeriodSchedule.getEmployeeCode().trim() + "] "));
        // Only TimeTo is checked: if it reads null the line is "Time : NA", otherwise from and to
        // are joined by " - ".
        viewHolder.textViewTime.setText(String.format("Time : %s", !studentPeriodSchedule.getTimeTo().equalsIgnoreCase("null") ? (studentPeriodSchedule.getTimeFrom() + " - " + studentPeriodSchedule.getTimeTo()) : "NA"));
        return view;

    }

    private static class ViewHolder {
        ImageButton imageButtonSchedule;
        ImageButton imageButtonReport;
        ImageButton imageButtonPlayVideo;
        TextView textViewTime, textViewSubjectName, textViewTeacherName;
    }
}
