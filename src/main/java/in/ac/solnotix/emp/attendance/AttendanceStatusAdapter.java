/*
 * Fills the rows of a list of AttendanceStatus items, each showing an index, the student's name
 * and code, and Present and Absent buttons. getView inflates or reuses a row and binds the item,
 * then EnableButton or DisableButton colors the buttons from the item's status. Tapping a button
 * writes 'P' or 'A' into the item itself and recolors the pair at once, so the items hold the
 * marks the user made.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;

import java.util.List;
import java.util.Locale;

class AttendanceStatusAdapter extends ArrayAdapter<AttendanceStatus> {
    /**
     * Kept to fetch the inflater and to resolve colors in getView.
     */
    private final Context context;

    AttendanceStatusAdapter(Context context, List<AttendanceStatus> attendanceList) {
        super(context, R.layout.emp_attendance_status, attendanceList);
        this.context = context;
    }

    /**
     * Caches a row's views in its tag so reused rows skip findViewById.
     */
    private class ViewHolder {
        TextView txtIndex, txtStudentName, txtStudentCode;
        Button btnPresent, btnAbsent;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null item skips binding, so a reused row keeps whatever it last showed.
        final AttendanceStatus rowItem = getItem(position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.emp_attendance_status, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.txtIndex = convertView.findViewById(R.id.txtIndex);
            viewHolder.txtStudentName = convertView.findViewById(R.id.txtStudentName);
            viewHolder.txtStudentCode = convertView.findViewById(R.id.txtStudentCode);
            viewHolder.btnPresent = convertView.findViewById(R.id.btnPresent);
            viewHolder.btnAbsent = convertView.findViewById(R.id.btnAbsent);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (rowItem != null) {

            // A sheet number of 0 means none was given; for example sheet number 12 shows "12. ",
            // while with 0 the row at position 4 shows "5. ".
            if (rowItem.getAttendanceSheetNo() != 0) {
                viewHolder.txtIndex.setText(String.format(Locale.UK, "%d. ", rowItem.getAttendanceSheetNo()));
            } else {
                viewHolder.txtIndex.setText(String.format(Locale.UK, "%d. ", (position + 1)));
            }
            viewHolder.txtStudentName.setText(rowItem.getStudentName());
            viewHolder.txtStudentCode.setText(rowItem.getStudentCode());

            viewHolder.txtStudentName.setTextColor(AppUtility.getColor(context, R.color.black));
            viewHolder.txtStudentCode.setTextColor(AppUtility.getColor(context, R.color.black));
            viewHolder.txtIndex.setTextColor(AppUtility.getColor(context, R.color.black));


            //check is enable?
            if (rowItem.isEnable()) {
                //if enable set all button enable
                EnableButton(viewHolder, rowItem.getStudentStatus());
            } else {
                //if disable set all button disable
                DisableButton(viewHolder, rowItem.getStudentStatus());
            }


            // A final copy so the click lambdas can capture the holder.
            final ViewHolder finalViewHolder = viewHolder;
            // Listeners are set anew on every bind, so a reused row changes its current item, not
            // the one it showed before; disabled buttons do not receive the taps.
            viewHolder.btnPresent.setOnClickListener(view -> {
                //set status
                rowItem.setStudentStatus('P');

                //change color
                finalViewHolder.btnPresent.setBackgroundResource(R.color.green);
                finalViewHolder.btnAbsent.setBackgroundResource(R.color.bg_gray);
            });

            viewHolder.btnAbsent.setOnClickListener(view -> {
                //set status
                rowItem.setStudentStatus('A');

                //change color
                finalViewHolder.btnAbsent.setBackgroundResource(R.color.red);
                finalViewHolder.btnPresent.setBackgroundResource(R.color.bg_gray);
            });

        }
        return convertView;
    }

    /**
     * Both buttons start gray because a reused row may still carry the colors of an earlier item;
     * 'L' is shown like 'A' in red, and any status other than 'A', 'L' or 'P' leaves both gray.
     */
    private void EnableButton(ViewHolder viewHolder, Character StudentStatus) {

        //change background color
        viewHolder.btnAbsent.setBackgroundResource(R.color.bg_gray);
        viewHolder.btnPresent.setBackgroundResource(R.color.bg_gray);

        //Enable all buttons
        btnEnable(viewHolder);

        //check button
        if (StudentStatus.equals('A') || StudentStatus.equals('L')) {
            viewHolder.btnAbsent.setBackgroundResource(R.color.red);
        } else if (StudentStatus.equals('P')) {
            viewHolder.btnPresent.setBackgroundResource(R.color.green);
        }
    }

    /**
     * Picks the button the same way as EnableButton, but marks the recorded status in blueGray on
     * buttons that cannot be tapped.
     */
    private void DisableButton(ViewHolder viewHolder, Character StudentStatus) {
        //Disable all buttons
        btnDisable(viewHolder);

        //change background color
        viewHolder.btnAbsent.setBackgroundResource(R.color.bg_gray);
        viewHolder.btnPresent.setBackgroundResource(R.color.bg_gray);

        //check button
        if (StudentStatus.equals('A') || StudentStatus.equals('L')) {
            //A=Absent
            viewHolder.btnAbsent.setBackgroundResource(R.color.blueGray);
        } else if (StudentStatus.equals('P')) {
            //P=Present
            viewHolder.btnPresent.setBackgroundResource(R.color.blueGray);
        }
    }

    private void btnEnable(ViewHolder viewHolder) {
        viewHolder.btnPresent.setEnabled(true);
        viewHolder.btnAbsent.setEnabled(true);
    }

    private void btnDisable(ViewHolder viewHolder) {
        viewHolder.btnPresent.setEnabled(false);
        viewHolder.btnAbsent.setEnabled(false);
    }
}
