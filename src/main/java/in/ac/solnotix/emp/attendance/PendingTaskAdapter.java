/*
 * Lists pending attendance tasks, one row each, showing a serial number, the task message and OK
 * and Cancel buttons. Both buttons delete the task's SQLite row by id and then notify the
 * PendingListener, and Cancel also shows a "Removed" toast. Updating the displayed list afterwards
 * is left to the listener.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import in.ac.solnotix.R;
import in.ac.solnotix.core.SqLite;

import java.util.ArrayList;

class PendingTaskAdapter extends ArrayAdapter<PendingTask> {

    private final Context context;
    private final PendingListener pendingListener;

    PendingTaskAdapter(Context context, PendingListener pendingListener, ArrayList<PendingTask> pendingTaskList) {
        super(context, R.layout.attendance_pendingtask, pendingTaskList);
        this.context = context;
        this.pendingListener = pendingListener;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View rowView;
        ViewHolder holder;
        // New rows are inflated once and keep their views in a ViewHolder tag, while recycled rows
        // reuse that holder instead of calling findViewById again.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.attendance_pendingtask, parent, false);
            holder = new ViewHolder();
            holder.txtMessage = rowView.findViewById(R.id.txtMessage);
            holder.txtSno = rowView.findViewById(R.id.txtSno);
            holder.btnOK = rowView.findViewById(R.id.btnOk);
            holder.btnCancel = rowView.findViewById(R.id.btnCancel);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }

        PendingTask item = getItem(position);
        // The serial number is 1-based, so position 0 shows "1".
        holder.txtSno.setText(String.valueOf(position+1));
        holder.txtMessage.setText(item.getMessage());
        // Listeners are set again on every bind, because a recycled row would otherwise act on the
        // item it showed before.
        holder.btnCancel.setOnClickListener(v -> {
            SqLite sqlite = new SqLite(context);
            // A task built with the three-argument constructor passes id 0 here.
            sqlite.deletePendingAttendance(item.getId());
            Toast.makeText(context, "Removed", Toast.LENGTH_LONG).show();
            pendingListener.onPendingCancel(item);
        });

        holder.btnOK.setOnClickListener(v -> {
            SqLite sqlite = new SqLite(context);
            sqlite.deletePendingAttendance(item.getId());
            pendingListener.onPendingOK(item);
        });
        return rowView;
    }
    private class ViewHolder{
        private TextView txtMessage;
        private TextView txtSno;
        private Button btnOK;
        private Button btnCancel;
    }

    interface PendingListener{
        void onPendingCancel(PendingTask pendingTask);
        void onPendingOK(PendingTask pendingTask);
    }
}
