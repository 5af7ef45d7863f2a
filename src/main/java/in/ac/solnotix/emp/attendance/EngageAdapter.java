/*
 * Shows Engage period rows in a list and wires each row's actions. In engage mode (isEngage true)
 * a row offers only Add, which asks for a remark in a dialog and hands the row and the remark to
 * EngageListener.onAddClass. Otherwise a row offers Save, which opens EngageActivity with the
 * row's IDs, names, the adapter's date and a formatted timing. It also offers Delete, shown only
 * when the row has no attendance, which calls onDeleteClass. Recycled rows reuse their views
 * through a ViewHolder kept in the view's tag.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import in.ac.solnotix.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class EngageAdapter extends ArrayAdapter<Engage> {

    private final Context context;
    /**
     * Set once for the adapter, so every row in the list shows the same mode.
     */
    private final boolean isEngage;
    private final EngageListener engageListener;
    /**
     * Forwarded unchanged as the "Date" extra; EngageActivity parses it as MM/dd/yyyy.
     */
    private final String date;

    EngageAdapter(Context context, List<Engage> rowItems, boolean isEngage, EngageListener engageListener, String date) {
        super(context, R.layout.emp_attendance_engage, rowItems);
        this.context = context;
        this.isEngage = isEngage;
        this.engageListener = engageListener;
        this.date = date;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById; it is stored in the
     * view's tag when the row is inflated.
     */
    private class ViewHolder {
        TextView textViewIndex, textViewBatchName, textViewSubjectName,
                textViewAdd, textViewDelete, textViewRemark, textViewSave, textViewTime;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // getItem may return null, in which case only the index is filled in.
        final Engage rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final EngageAdapter.ViewHolder holder;
        // Only a new view is inflated and tagged; a recycled view is expected to carry this
        // ViewHolder in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.emp_attendance_engage, parent, false);
            holder = new EngageAdapter.ViewHolder();
            holder.textViewIndex = convertView.findViewById(R.id.textViewIndex);
            holder.textViewBatchName = convertView.findViewById(R.id.textViewBatchName);
            holder.textViewSubjectName = convertView.findViewById(R.id.textViewSubjectName);
            holder.textViewAdd = convertView.findViewById(R.id.textViewAdd);
            holder.textViewDelete = convertView.findViewById(R.id.textViewDelete);
            holder.textViewRemark = convertView.findViewById(R.id.textViewRemark);
            holder.textViewSave = convertView.findViewById(R.id.textViewSave);
            holder.textViewTime = convertView.findViewById(R.id.textViewTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The index is 1-based; for example, position 0 shows "1.".
        holder.textViewIndex.setText(String.format(Locale.UK, "%d.", (position + 1)));

        if (rowItem != null) {
            // Times are expected as a date, then 'T', then HH:mm:ss; for example, a time part of
            // 09:15:00 shows as "09:15 AM". Without a 'T' the split leaves no second part, the
            // index throws, and the raw strings are shown instead.
            if (rowItem.getTimeFrom() != null && !rowItem.getTimeFrom().equals("") && rowItem.getTimeTo() != null && !rowItem.getTimeTo().equals("")) {
                try {
                    // These formatters use the device's default locale, so the AM/PM marker
                    // follows the device language.
                    SimpleDateFormat parser = new SimpleDateFormat("HH:mm:ss");
                    Date from = parser.parse(rowItem.getTimeFrom().split("T")[1]);
                    Date to = parser.parse(rowItem.getTimeTo().split("T")[1]);
                    SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
                    String timeFrom = formatter.format(from);
                    String timeTo = formatter.format(to);
                    holder.textViewTime.setText(String.format("%s-%s", timeFrom, timeTo));
                } catch (Exception e) {
                    holder.textViewTime.setText(String.format(Locale.UK, "%s-%s", rowItem.getTimeFrom(), rowItem.getTimeTo()));
                }
                holder.textViewTime.setVisibility(View.VISIBLE);
            } else {
                holder.textViewTime.setVisibility(View.GONE);
            }

            holder.textViewBatchName.setText(rowItem.getBatchName());
            holder.textViewSubjectName.setText(rowItem.getSubjectName());
            // Listeners are set on every bind, not only at inflation, so a recycled view always
            // acts on the row it currently shows.
            holder.textViewSave.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putInt("PeriodID", rowItem.getPeriodID());
                bundle.putInt("CourseDurationAllotID", rowItem.getCourseDurationAllotID());
                bundle.putString("Date", date);
                bundle.putString("BatchName", rowItem.getBatchName());
                bundle.putString("SubjectName", rowItem.getSubjectName());
                bundle.putString("CasualID", rowItem.getCasualID());
                bundle.putInt("CasualPeriodID", rowItem.getCasualPeriodID());
                bundle.putString("AttendancePeriodDayScheduledTimingID", rowItem.getAttendancePeriodDayScheduledTimingID());
                bundle.putString("CasualPeriodAllotID", rowItem.getCasualPeriodAllotID());
                bundle.putBoolean("IsExtraClass", rowItem.isExtraClass());

                // Unlike the display check, empty strings get through here. Their split has no
                // part after 'T', so the catch sends an empty EngageTiming, which EngageActivity
                // treats as absent.
                if (rowItem.getTimeFrom() != null && rowItem.getTimeTo() != null) {
                    try {
                        SimpleDateFormat parser = new SimpleDateFormat("HH:mm:ss");
                        Date from = parser.parse(rowItem.getTimeFrom().split("T")[1]);
                        Date to = parser.parse(rowItem.getTimeTo().split("T")[1]);
                        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
                        String timeFrom = formatter.format(from);
                        String timeTo = formatter.format(to);
                        bundle.putString("EngageTiming", String.format("%s-%s", timeFrom, timeTo));
                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putString("EngageTiming", "");
                    }
                } else {
                    bundle.putString("EngageTiming", "");
                }

                Intent intent = new Intent(context, EngageActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            });

            holder.textViewAdd.setOnClickListener(view -> {
                try {
                    // The dialog layout is inflated against a throwaway FrameLayout so its layout
                    // parameters resolve without attaching it to anything.
                    View promptView = mInflater.inflate(R.layout.emp_attendance_engage_dialog, new FrameLayout(context), false);
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setView(promptView);

                    EditText editText = promptView.findViewById(R.id.editTextRemark);

                    // A blank or whitespace-only remark shows a toast instead of calling the
                    // listener; onAddClass receives the trimmed text.
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> {
                        String s = editText.getText().toString().trim();
                        if (!(s.equals(""))) {
                            alertDialog.dismiss();
                            engageListener.onAddClass(rowItem, s);
                        } else {
                            Toast.makeText(context, "Please Enter Correct Remark", Toast.LENGTH_LONG).show();
                        }
                    });

                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", (dialog, which) -> dialog.dismiss());

                    alertDialog.show();
                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

            // Engage mode names the scheduled employee by first name, last name and code. The
            // other mode names the casual employee and adds the engage remark on a second line.
            if (isEngage) {
                holder.textViewDelete.setVisibility(View.GONE);
                holder.textViewSave.setVisibility(View.GONE);
                holder.textViewAdd.setVisibility(View.VISIBLE);
                String remark = String.format(Locale.UK, "By : %s %s [%s]", rowItem.getFirstName().trim(), rowItem.getLastName().trim(), rowItem.getEmployeeCode().trim());
                holder.textViewRemark.setText(remark);

            } else {
                // Delete is offered only while the row has no attendance. Its listener is set only
                // in that branch; a recycled hidden view may keep an earlier listener, but a GONE
                // view cannot be tapped.
                if (rowItem.isAttendance()) {
                    holder.textViewDelete.setVisibility(View.GONE);
                } else {
                    holder.textViewDelete.setVisibility(View.VISIBLE);
                    holder.textViewDelete.setOnClickListener(view -> engageListener.onDeleteClass(rowItem));
                }
                holder.textViewSave.setVisibility(View.VISIBLE);
                holder.textViewAdd.setVisibility(View.GONE);
                String remark = String.format(Locale.UK, "By : %s [%s]\nRemark : %s", rowItem.getCasualEmployeeName().trim(), rowItem.getCasualEmployeeCode().trim(), rowItem.getEngageRemark());
                holder.textViewRemark.setText(remark);
            }
        }
        return convertView;
    }

    /**
     * Implemented by the screen that hosts the list. onAddClass receives the row and its trimmed,
     * non-empty remark; onDeleteClass receives the row whose Delete was tapped.
     */
    interface EngageListener {
        void onAddClass(Engage engage, String remark);

        void onDeleteClass(Engage engage);
    }
}
