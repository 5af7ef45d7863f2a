/*
 * Renders a list of Extra rows in one of two modes, fixed by the isExtra flag given to the
 * constructor. Extra mode shows parsed TimeFrom/TimeTo times, a "By" remark and an Add action. Add
 * opens a dialog with two time pickers and passes the chosen text to ExtraListener.onAddClass. The
 * other mode shows the class times and a Save action, which starts AttendanceEntryActivity with
 * the row's IDs and the selected date. It also shows a Delete action that calls onDeleteClass when
 * attendance is not yet taken. The adapter never changes its own list; the listener decides what
 * adding or deleting means.
 */
package in.ac.solnotix.emp.attendance;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.ac.solnotix.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class ExtraAdapter extends ArrayAdapter<Extra> {
    private final Context context;
    private final boolean isExtra;
    private final ExtraListener extraListener;
    /**
     * The date is not parsed here; Save forwards it unchanged as "SelectedDate".
     */
    private final String date;

    ExtraAdapter(Context context, List<Extra> arrayList, boolean isExtra, ExtraListener extraListener, String date) {
        super(context, R.layout.emp_attendance_extra, arrayList);

        this.context = context;
        this.isExtra = isExtra;
        this.extraListener = extraListener;
        this.date = date;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // getItem can return null. The index text below is still set so the row numbering stays
        // complete.
        final Extra rowItem = getItem(position);
        ViewHolder holder;

        // The inflater is also used later by the Add click handler to build the dialog.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh view gets a ViewHolder stored as its tag. A recycled view reuses that holder,
        // which saves repeating the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.emp_attendance_extra, parent, false);
            holder = new ViewHolder();
            holder.textViewIndex = view.findViewById(R.id.textViewIndex);
            holder.textViewBatchName = view.findViewById(R.id.textViewBatchName);
            holder.textViewSubjectName = view.findViewById(R.id.textViewSubjectName);
            holder.textViewAdd = view.findViewById(R.id.textViewAdd);
            holder.textViewDelete = view.findViewById(R.id.textViewDelete);
            holder.textViewRemark = view.findViewById(R.id.textViewRemark);
            holder.textViewSave = view.findViewById(R.id.textViewSave);
            holder.textViewTime = view.findViewById(R.id.textViewTime);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The index is 1-based, so position 0 shows "1.".
        holder.textViewIndex.setText(String.format(Locale.UK, "%d.", position + 1));
        // A null item returns early, and the other fields keep whatever a recycled view last
        // showed.
        if (rowItem == null)
            return view;
        holder.textViewBatchName.setText(rowItem.getBatchName());
        holder.textViewSubjectName.setText(rowItem.getSubjectName());

        // Click handlers are set again on every bind because a recycled view must act on the
        // current rowItem, not an earlier one.
        holder.textViewSave.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("PeriodID", rowItem.getPeriodID());
            bundle.putInt("CourseDurationAllotID", rowItem.getCourseDurationAllotID());
            bundle.putString("SelectedDate", date);
            bundle.putString("BatchName", rowItem.getBatchName());
            bundle.putString("SubjectName", rowItem.getSubjectName());
            bundle.putString("CasualID", rowItem.getCasualID());
            bundle.putInt("CasualPeriodID", rowItem.getCasualPeriodID());
            bundle.putInt("CasualPeriodAllotID", rowItem.getCasualPeriodAllotID());
            bundle.putBoolean("IsExtraClass", rowItem.isExtraClass());
            bundle.putInt("AType", 3);

            // A null start or end time becomes empty, so a row with neither sends "-".
            bundle.putString("ExtraTiming", String.format("%s-%s",
                    rowItem.getClassStartTime() != null ? rowItem.getClassStartTime() : "",
                    rowItem.getClassEndTime() != null ? rowItem.getClassEndTime() : ""));

            Intent intent = new Intent(context, AttendanceEntryActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });

        holder.textViewAdd.setOnClickListener(v -> {

            try {
                // The throwaway FrameLayout gives inflation a parent for layout parameters without
                // attaching the view to it.
                View dialogView = inflater.inflate(R.layout.emp_attendance_extra_dialog, new FrameLayout(context), false);
                final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setView(dialogView);
                EditText editTextStartTime = dialogView.findViewById(R.id.editTextStartTime);
                // Each field opens a time picker when tapped, and setTime writes the picked time
                // into it as text.
                editTextStartTime.setOnClickListener(v1 -> setTime(editTextStartTime));

                EditText editTextEndTime = dialogView.findViewById(R.id.editTextEndTime);
                editTextEndTime.setOnClickListener(v12 -> setTime(editTextEndTime));

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> {

                    String StartTime = editTextStartTime.getText().toString().trim();
                    String EndTime = editTextEndTime.getText().toString().trim();
                    // If either field is left blank, a toast is shown and onAddClass is not
                    // called.
                    if (StartTime.equals("") || EndTime.equals("")) {
                        Toast.makeText(context, "Please Select Correct Time", Toast.LENGTH_LONG).show();
                    } else {
                        alertDialog.dismiss();
                        // The times reach the listener as the "hh:mm AM/PM" text that setTime
                        // produced, not as parsed values.
                        extraListener.onAddClass(rowItem, StartTime, EndTime);
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCEL", (dialog, which) -> dialog.dismiss());
                alertDialog.show();
            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        if (isExtra) {
            // The time line is shown only when both values are non-null and non-empty. Otherwise
            // it is hidden so a recycled view cannot show another row's times.
            if ((rowItem.getTimeFrom() != null && !rowItem.getTimeFrom().equals("")) && (rowItem.getTimeTo() != null && !rowItem.getTimeTo().equals(""))) {

                try {
                    // Only the part after "T" is parsed, as 24-hour time, so "...T14:30:00"
                    // prints as "02:30 PM". A value without "T"
                    // throws, and the catch below shows the raw strings.
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                    Date timeStart = format.parse(rowItem.getTimeFrom().split("T")[1]);
                    Date timeEnd = format.parse(rowItem.getTimeTo().split("T")[1]);
                    // This pattern has no Locale argument, so the AM/PM marker follows the
                    // device's default locale.
                    format = new SimpleDateFormat("hh:mm a");
                    String timeStartStr = format.format(timeStart);
                    String timeEndStr = format.format(timeEnd);
                    holder.textViewTime.setText(String.format("%s-%s", timeStartStr, timeEndStr));
                } catch (Exception e) {
                    holder.textViewTime.setText(String.format(Locale.UK, "%s-%s", rowItem.getTimeFrom(), rowItem.getTimeTo()));
                }
                holder.textViewTime.setVisibility(View.VISIBLE);
            } else {
                holder.textViewTime.setVisibility(View.GONE);
            }

            // Each branch sets the visibility of all four actions, because a recycled view may
            // come from a row shown in the other mode.
            holder.textViewDelete.setVisibility(View.GONE);
            holder.textViewRemark.setVisibility(View.VISIBLE);
            holder.textViewSave.setVisibility(View.GONE);
            holder.textViewAdd.setVisibility(View.VISIBLE);

            // Produces text such as "By : First Last [CODE]", with each part trimmed.
            holder.textViewRemark.setText(String.format(Locale.UK, "By : %s %s [%s]", rowItem.getFirstName().trim(), rowItem.getLastName().trim(), rowItem.getEmployeeCode().trim()));
        } else {
            // Class times are shown exactly as stored, without parsing.
            if ((rowItem.getClassStartTime() != null && !rowItem.getClassStartTime().equals("")) && (rowItem.getClassEndTime() != null && !rowItem.getClassEndTime().equals(""))) {
                holder.textViewTime.setText(String.format("%s-%s", rowItem.getClassStartTime(), rowItem.getClassEndTime()));
                holder.textViewTime.setVisibility(View.VISIBLE);
            } else {
                holder.textViewTime.setVisibility(View.GONE);
            }
            holder.textViewRemark.setVisibility(View.GONE);
            // Delete is offered only while attendance is not recorded. Its listener is attached
            // only in that case; a view that is recycled with an old listener keeps it hidden.
            if (rowItem.isAttendance()) {
                holder.textViewDelete.setVisibility(View.GONE);
            } else {
                holder.textViewDelete.setVisibility(View.VISIBLE);
                holder.textViewDelete.setOnClickListener(v -> extraListener.onDeleteClass(rowItem));
            }
            holder.textViewSave.setVisibility(View.VISIBLE);
            holder.textViewAdd.setVisibility(View.GONE);
        }

        return view;

    }

    /**
     * Caches a row's child views so that getView can reuse them.
     */
    private class ViewHolder {
        TextView textViewTime;
        TextView textViewAdd;
        TextView textViewSave;
        TextView textViewRemark;
        TextView textViewDelete;
        TextView textViewSubjectName;
        TextView textViewBatchName;
        TextView textViewIndex;
    }

    /**
     * The picker opens at the current hour and minute in 12-hour mode. The chosen time is written
     * into the given field as text.
     */
    private void setTime(EditText editText) {
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                (MyTimePicker, mHourOfDay, mMinuteOfHour) -> {

                    // Convert the 24-hour picker value to 12-hour text with AM/PM
                    String amPm;
                    // Examples: 13 gives "01 PM", 12 stays "12 PM", 0 becomes "12 AM", and 9 gives
                    // "09 AM".
                    if (mHourOfDay > 12) {
                        mHourOfDay -= 12;
                        amPm = "PM";
                    } else if (mHourOfDay == 12) {
                        amPm = "PM";
                    } else if (mHourOfDay == 0) {
                        mHourOfDay = 12;
                        amPm = "AM";
                    } else {
                        amPm = "AM";
                    }
                    // %02d pads both hour and minute, so 9:05 in the morning becomes "09:05 AM".
                    String time = String.format(Locale.UK, "%02d:%02d %s", mHourOfDay, mMinuteOfHour, amPm);
                    editText.setText(time);

                }, mHour, mMinute, false);
        timePickerDialog.setTitle(context.getString(R.string.select_time));
        timePickerDialog.show();
    }

    /**
     * Implemented by the screen that owns the list. It receives the row plus the picked times for
     * an add, and the row alone for a delete.
     */
    interface ExtraListener {
        void onAddClass(Extra rowItem, String StartTime, String EndTime);

        void onDeleteClass(Extra rowItem);
    }

}
