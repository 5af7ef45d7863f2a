/*
 * Renders each Batch as one attendance row for a fixed date and turns taps on the row's controls
 * into new screens. getView reuses a row view through a ViewHolder kept in the view's tag. It
 * fills the index, batch, subject and time text, then picks the save control's background from the
 * batch's attendance mode and class mode bits. It attaches three click listeners. Each one packs
 * batch fields and the adapter's date into a Bundle and starts AttendanceEntryActivity,
 * TopicViewActivity or DailyFeedBackFormActivity. The save path first checks the mode bits and the
 * scheduled timing ID, and may show a dialog instead.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import in.ac.solnotix.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

class BatchAdapter extends ArrayAdapter<Batch> {
    /**
     * The same context inflates rows, builds the dialogs and starts every activity launched from a
     * row.
     */
    private final Context context;
    /**
     * Not parsed here; it is passed unchanged under the "Date" key to all three target activities.
     */
    private final String date;

    BatchAdapter(Context context, List<Batch> objects, String date) {
        super(context, R.layout.emp_attendance_batch, objects);
        this.context = context;
        this.date = date;
    }

    /**
     * Scans the constants in order and compares name() exactly, so the match is case-sensitive.
     * Unlike Enum.valueOf it returns null instead of throwing. That happens for an empty array, a
     * null action or no match. For example, ClassMode.values() with "OnlineClass" gives
     * OnlineClass, and with "onlineclass" gives null.
     */
    public static <T extends Enum<T>> T valueOfs(T[] build, String action) {
        for (T enums : build) {
            if (enums.name().equals(action)) {
                return enums;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final Batch batch = getItem(position);
        TextView textViewIndex, textViewBatchName, textViewSubjectName, textViewSave, textViewTime, textViewTopic,textViewfeedback;
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder mViewHolder;
        // Views are recycled, so everything below is set again on every call, in both branches.
        // That covers texts, visibility, backgrounds and listeners, so that a reused row never
        // shows the previous batch's state.
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.emp_attendance_batch, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.textViewIndex = convertView.findViewById(R.id.textViewIndex);
            mViewHolder.textViewBatchName = convertView.findViewById(R.id.textViewBatchName);
            mViewHolder.textViewSubjectName = convertView.findViewById(R.id.textViewSubjectName);
            mViewHolder.textViewSave = convertView.findViewById(R.id.textViewSave);
            mViewHolder.textViewTime = convertView.findViewById(R.id.textViewTime);
            mViewHolder.textViewTopic = convertView.findViewById(R.id.textViewTopic);
            mViewHolder.textViewfeedback = convertView.findViewById(R.id.textViewfeedback);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        textViewIndex = mViewHolder.textViewIndex;
        textViewBatchName = mViewHolder.textViewBatchName;
        textViewSubjectName = mViewHolder.textViewSubjectName;
        textViewSave = mViewHolder.textViewSave;
        textViewTime = mViewHolder.textViewTime;
        textViewTopic = mViewHolder.textViewTopic;
        textViewfeedback = mViewHolder.textViewfeedback;
        // Shows a 1-based index, so position 0 is shown as "1.".
        textViewIndex.setText(String.format(Locale.UK, "%d.", position + 1));
        textViewBatchName.setText(batch.getBatchName());
        // The time range is shown only when both ends are non-null and non-empty.
        if (batch.getTimeFrom() != null && !batch.getTimeFrom().equals("")
                && batch.getTimeTo() != null && !batch.getTimeTo().equals("")) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                // Only the part after the first 'T' is parsed. A value whose time part is 09:30:00
                // becomes 09:30 AM. If there is no 'T', split yields one element, [1] throws, and
                // the catch shows the raw strings.
                java.util.Date d1 = format.parse(batch.getTimeFrom().split("T")[1]);
                java.util.Date d2 = format.parse(batch.getTimeTo().split("T")[1]);
                // "hh:mm a" is a 12-hour clock with a marker. For example, 13:15:00 gives 01:15
                // PM, so the row reads "09:30 AM-01:15 PM". Both formatters use the default
                // locale, so the marker text follows the device.
                SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a");
                String timeR1 = format2.format(d1);
                String timeR2 = format2.format(d2);
                textViewTime.setText(String.format("%s-%s", timeR1, timeR2));
            } catch (Exception e) {
                textViewTime.setText(String.format(Locale.UK, "%s-%s", batch.getTimeFrom(), batch.getTimeTo()));
            }
            textViewTime.setVisibility(View.VISIBLE);
        } else {
            // Clears the text as well as hiding the view. The feedback listener reads this text,
            // so a batch without times sends an empty "Time".
            textViewTime.setText("");
            textViewTime.setVisibility(View.GONE);
        }
        // A non-empty CasualID marks the row with a trailing asterisk on the subject and a light
        // grey background. Regular rows are reset to white because the view may be recycled.
        if (batch.getCasualID() == null || Objects.equals(batch.getCasualID(), "")) {
            convertView.setBackgroundColor(Color.WHITE);
            textViewSubjectName.setText(batch.getSubjectName());
        } else {
            textViewSubjectName.setText(String.format("%s*", batch.getSubjectName()));
            convertView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
        // Each test (flag & mode) == flag checks one bit. Without the offline attendance bit the
        // control is grey. With it, the control is blue only when the online class bit and the
        // online attendance bit are also set, and light green otherwise.
        if ((AttendanceMode.OffLineAttendance.getAction() & batch.getAttendanceMode()) == AttendanceMode.OffLineAttendance.getAction()) {
            if ((ClassMode.OnlineClass.getActions() & batch.getClassMode()) == ClassMode.OnlineClass.getActions()) {
                if ((AttendanceMode.OnlineAttendance.getAction() & batch.getAttendanceMode()) == AttendanceMode.OnlineAttendance.getAction()) {
                    textViewSave.setBackgroundResource(R.drawable.circle_fill_blue);
                } else {
                    textViewSave.setBackgroundResource(R.drawable.circle_fill_light_green);
                }
            } else {
                textViewSave.setBackgroundResource(R.drawable.circle_fill_light_green);
            }
        } else {
            textViewSave.setBackgroundResource(R.drawable.circle_fill_gray);
        }
        // The lambda captures this position's batch. Re-registering it on every getView keeps a
        // recycled view pointing at the current item.
        textViewSave.setOnClickListener(v -> {
            if ((AttendanceMode.OffLineAttendance.getAction() & batch.getAttendanceMode()) == AttendanceMode.OffLineAttendance.getAction()) {
                // A null timing ID stops entry with the head-of-department message. An empty or
                // non-numeric ID gets past this check and is sent as STimeID 0.
                if (batch.getAttendancePeriodDayScheduledTimingID() != null) {
                    // When the batch is an online class with online attendance allowed, a notice
                    // is shown first. It is not cancelable and has only a positive button, so
                    // entry starts only after that button is tapped.
                    if ((ClassMode.OnlineClass.getActions() & batch.getClassMode()) == ClassMode.OnlineClass.getActions() && (AttendanceMode.OnlineAttendance.getAction() & batch.getAttendanceMode()) == AttendanceMode.OnlineAttendance.getAction()) {/// both allowed
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Attendance also calculated on the basis of Online Class.");
                        builder.setPositiveButton("Click here ", (dialog, id) -> {
                            final Bundle b = new Bundle();
                            b.putInt("PeriodID", batch.getPeriodID());
                            b.putInt("CourseDurationAllotID", batch.getCourseDurationAllotID());
                            try {
                                // Integer.parseInt throws on non-numeric text, and the catch
                                // stores 0 instead.
                                b.putInt("STimeID", Integer.parseInt(batch.getAttendancePeriodDayScheduledTimingID()));
                            } catch (Exception e) {
                                b.putInt("STimeID", 0);
                            }
                            b.putString("Date", date);
                            b.putString("BatchName", batch.getBatchName());
                            b.putString("SubjectName", batch.getSubjectName());
                            b.putString("CasualID", batch.getCasualID());
                            b.putInt("CasualPeriodID", batch.getCasualPeriodID());
                            b.putInt("CasualPeriodAllotID", batch.getCasualPeriodAllotID());
                            // This adapter always sends AType 1, while CasualAdapter sends 2 under
                            // the same key.
                            b.putInt("AType", 1);
                            Intent intent = new Intent(context, AttendanceEntryActivity.class);
                            intent.putExtras(b);
                            context.startActivity(intent);
                            dialog.dismiss();
                        });
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        // Same extras as the dialog path, but the activity is started directly
                        // with no notice.
                        final Bundle b = new Bundle();
                        b.putInt("PeriodID", batch.getPeriodID());
                        b.putInt("CourseDurationAllotID", batch.getCourseDurationAllotID());
                        try {
                            b.putInt("STimeID", Integer.parseInt(batch.getAttendancePeriodDayScheduledTimingID()));
                        } catch (Exception e) {
                            b.putInt("STimeID", 0);
                        }
                        b.putString("Date", date);
                        b.putString("BatchName", batch.getBatchName());
                        b.putString("SubjectName", batch.getSubjectName());
                        b.putString("CasualID", batch.getCasualID());
                        b.putInt("CasualPeriodID", batch.getCasualPeriodID());
                        b.putInt("CasualPeriodAllotID", batch.getCasualPeriodAllotID());
                        b.putInt("AType", 1);
                        Intent intent = new Intent(context, AttendanceEntryActivity.class);
                        intent.putExtras(b);
                        context.startActivity(intent);
                    }
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Period day/Time is Not Alloted. Please Contact Head of department......... \n(Lecture लेने का दिन/समय आवंटित नहीं है। कृपया विभागाध्यक्ष से संपर्क करें।)");
                    builder.setPositiveButton("OK", (dialog, id) -> dialog.dismiss());
                    builder.setCancelable(false);
                    builder.show();
                }
            } else {
                // Reached whenever the offline attendance bit is unset, whatever the class mode.
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Offline Attendance entry not allowed for Online Classes.");
                builder.setPositiveButton("OK", (dialog, id) -> dialog.dismiss());
                builder.setCancelable(false);
                builder.show();
            }
        });
        textViewTopic.setOnClickListener(v -> {
            final Bundle b = new Bundle();
            b.putInt("PeriodID", batch.getPeriodID());
            b.putInt("CourseDurationAllotID", batch.getCourseDurationAllotID());
            b.putString("Date", date);
            // The parse only validates. The original string is sent under "Time" when it is
            // numeric, and "0" otherwise. For example, "12" stays "12", while "abc" or null gives
            // "0", because parseInt(null) throws NumberFormatException. Unlike STimeID, this key
            // carries a String.
            try {
                //noinspection ResultOfMethodCallIgnored
                Integer.parseInt(batch.getAttendancePeriodDayScheduledTimingID());
                b.putString("Time", batch.getAttendancePeriodDayScheduledTimingID());
            } catch (Exception e) {
                b.putString("Time", "0");
            }
            b.putString("CasualID", batch.getCasualID());
            b.putInt("CasualPeriodID", batch.getCasualPeriodID());
            b.putInt("CasualPeriodAllotID", batch.getCasualPeriodAllotID());
            // Rows from this adapter are always sent as regular, not extra, classes.
            b.putBoolean("IsExtraClass", false);
            b.putString("SubjectName", batch.getSubjectName());
            b.putString("CrsSubjAllotCode", batch.getCrsSubjAllotCode());
            b.putString("SessEduCntrAllotID", batch.getSessEduCntrAllotID());
            Intent intent = new Intent(context, TopicViewActivity.class);
            intent.putExtras(b);
            context.startActivity(intent);
        });
        textViewfeedback.setOnClickListener(v -> {
            final Bundle b = new Bundle();
            b.putInt("PeriodID", batch.getPeriodID());
            // Read from the displayed text at click time. It is the formatted range, the raw
            // fallback, or "" when the time row is hidden.
            b.putString("Time", String.valueOf(textViewTime.getText()));
            b.putString("SubjectName", batch.getSubjectName());
            b.putString("BatchName", batch.getBatchName());
            b.putString("Date", date);
            Intent intent = new Intent(context, DailyFeedBackFormActivity.class);
            intent.putExtras(b);
            context.startActivity(intent);
        });
        return convertView;
    }

    /**
     * Caches the findViewById results for one row view and is stored in that view's tag.
     */
    private class ViewHolder {
        TextView textViewIndex, textViewBatchName, textViewSubjectName, textViewSave, textViewTime, textViewTopic,textViewfeedback;
    }
}
