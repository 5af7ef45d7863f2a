/*
 * Binds a list of attendance correction requests to a list view, showing each row as one of two
 * panels chosen by isThumb: a thumb or missing-entry panel, or a late-coming and early-leaving
 * panel. getView inflates or recycles a row and caches its child views in a ViewHolder. It then
 * works out a time label and a status text and colour from the arrival and leaving times and the
 * approval flags, and shows the delete button only while a request is still open. The adapter is
 * the click listener for both delete buttons, and each visible button carries its row's
 * AttendanceCorrection in its tag. onClick reads that tag, asks for confirmation, sends the delete
 * request through AsyncRequest and, when it answers, passes the item to the listener.
 */
package in.ac.solnotix.emp.attendance.correction;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

class AttendanceCorrectionAdapter extends BaseAdapter
        implements View.OnClickListener {

    /**
     * Called from the delete request's response callback with the correction whose delete button
     * was tapped; the adapter itself does not remove that item from its list.
     */
    interface OnAttendanceCorrectionListener {
        void onAttendanceCorrectionDelete(
                AttendanceCorrection attendanceCorrection);
    }

    /**
     * The caller's list reference is kept as is, so addAll and clear change the caller's list too;
     * it must be modifiable or those calls throw UnsupportedOperationException.
     */
    private List<AttendanceCorrection> attendanceCorrections;
    private final Context context;
    private final OnAttendanceCorrectionListener
            onAttendanceCorrectionListener;

    AttendanceCorrectionAdapter(
            List<AttendanceCorrection> attendanceCorrections, Context context,
            OnAttendanceCorrectionListener onAttendanceCorrectionListener) {

        // No copy is made here, so later changes the caller makes to the list show up only after
        // notifyDataSetChanged is called.
        this.attendanceCorrections = attendanceCorrections;
        this.context = context;
        this.onAttendanceCorrectionListener =
                onAttendanceCorrectionListener;
    }

    /**
     * Appends to the shared list and then notifies, so the list view asks for the count and rows
     * again and redraws.
     */
    public void addAll(Collection<? extends AttendanceCorrection> collection) {
        attendanceCorrections.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list and notifies; getCount then returns 0 and the list view shows no
     * rows.
     */
    public void clear() {
        attendanceCorrections.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attendanceCorrections.size();
    }

    @Override
    public AttendanceCorrection getItem(int position) {
        return attendanceCorrections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart, and nothing in this adapter
        // relies on them.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;

        // A null convertView means there is no recycled row to reuse, so a new one is inflated.
        // Because rows are reused, each branch below must set every visibility, colour, text and
        // tag it touches, or the previous item's values stay on screen.
        if (convertView == null) {

            LayoutInflater layoutInflater =
                    (LayoutInflater) context.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);

            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the view; the list view attaches it itself.
            view = layoutInflater.inflate(R.layout.attendance_correction, parent
                    , false);

            viewHolder = new ViewHolder();

            viewHolder.textViewApprovedTime = view.findViewById(
                    R.id.textViewApprovedTime);
            viewHolder.textViewCorrectionDate = view.findViewById(
                    R.id.textViewCorrectionDate);
            viewHolder.textViewtimestatus = view.findViewById(
                    R.id.textViewtimestatus);
            viewHolder.textViewlatecoming = view.findViewById(
                    R.id.textViewlatecoming);
            viewHolder.textViewEarlyLeaving = view.findViewById(
                    R.id.textViewEarlyLeaving);
            viewHolder.textViewReason = view.findViewById(
                    R.id.textViewReason);
            viewHolder.textViewPermissionBy = view.findViewById(
                    R.id.textViewPermissionBy);
            viewHolder.textViewRequestTo = view.findViewById(
                    R.id.textViewRequestTo);
            viewHolder.textViewRequestOn = view.findViewById(
                    R.id.textViewRequestOn);
            viewHolder.textViewStatus = view.findViewById(
                    R.id.textViewStatus);
            viewHolder.textViewApprovedBy = view.findViewById(
                    R.id.textViewApprovedBy);
            viewHolder.textViewApprovedOn = view.findViewById(
                    R.id.textViewApprovedOn);
            viewHolder.imageButtondelete = view.findViewById(
                    R.id.imageButtondelete);
            // The listener is set once per inflated row, not on every bind; which item was tapped
            // comes from the button's tag, which is rebound in each call.
            viewHolder.imageButtondelete.setOnClickListener(this);

            // Application Of Thum or Missing Entry
            viewHolder.linearLayoutlatecoming = view.findViewById(
                    R.id.linearLayoutlatecoming);
            viewHolder.imageButtondeletethumb = view.findViewById(
                    R.id.imageButtondeletethumb);
            viewHolder.imageButtondeletethumb
                    .setOnClickListener(this);
            viewHolder.textViewRequestDateThumb = view.findViewById(
                    R.id.textViewRequestDateThumb);
            viewHolder.textViewplace = view.findViewById(R.id.textViewplace);
            viewHolder.textViewReasonThumbon = view.findViewById(
                    R.id.textViewReasonThumb);
            viewHolder.textViewtimestatusthumb = view.findViewById(
                    R.id.textViewtimestatusthumb);
            viewHolder.linearLayoutthumbmissing = view.findViewById(
                    R.id.linearLayoutthumbmissing);
            viewHolder.textViewRequestToThumb = view.findViewById(
                    R.id.textViewRequestToThumb);
            viewHolder.textViewRequestOnThumb = view.findViewById(
                    R.id.textViewRequestOnThumb);
            viewHolder.textViewStatusThumb = view.findViewById(
                    R.id.textViewStatusThumb);
            viewHolder.textViewApprovedByThumb = view.findViewById(
                    R.id.textViewApprovedByThumb);
            viewHolder.textViewApprovedOnThumb = view.findViewById(
                    R.id.textViewApprovedOnThumb);

            // Storing the holder on the row lets a recycled convertView find its children without
            // repeating the findViewById lookups.
            view.setTag(viewHolder);

        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AttendanceCorrection attendanceCorrection = getItem(position);

        // Both dates are converted from the yyyy-MM-dd pattern to dd-MMM-yyyy, which gives a day,
        // an abbreviated month name and a four-digit year.
        String requestedDate = AppUtility
                .convertDate(attendanceCorrection.getRequestDate(),
                        "yyyy-MM-dd", "dd-MMM-yyyy");

        String requestedOn = AppUtility
                .convertDate(attendanceCorrection.getRequestedOn(),
                        "yyyy-MM-dd", "dd-MMM-yyyy");

        // Only the thumb branch uses this label; it stays empty unless exactly one of the two
        // times is filled.
        String TimeStatus = "";
        if (attendanceCorrection.isThumb()) {
            String status = "";
            // Empty strings mean a missing time here, and both getters must return non-null, or
            // equals throws NullPointerException. Arrival only gives "In", leaving only gives
            // "Out", and both or neither leave it empty.
            if (!attendanceCorrection.getArrivalTime().equals("")
                    && attendanceCorrection.getLeavingTIme().equals("")) {
                TimeStatus = "In";
            }
            if (attendanceCorrection.getArrivalTime().equals("")
                    && !attendanceCorrection.getLeavingTIme().equals("")) {
                TimeStatus = "Out";
            }

            // An unapproved thumb request is "Waiting" in blue with the delete button visible. Its
            // tag is set only in this case, so onClick can find the item, and only visible buttons
            // can be tapped.
            if (!attendanceCorrection.isApproved()) {

                viewHolder.textViewStatusThumb.setTextColor(Color.BLUE);
                viewHolder.imageButtondeletethumb.setVisibility(View.VISIBLE);
                viewHolder.imageButtondeletethumb.setTag(attendanceCorrection);
                status = "Waiting";

            } else if (attendanceCorrection.isApproved()) {
                // An approved thumb request is "Checked" in the app's green colour, and its delete
                // button is removed from the layout with GONE.
                viewHolder.textViewStatusThumb
                        .setTextColor(AppUtility
                                .getColor(context, R.color.green));
                viewHolder.imageButtondeletethumb.setVisibility(View.GONE);
                status = "Checked";

            }

            // One inflated layout holds both panels, so both visibilities are set on every bind so
            // that a recycled row never shows the other kind's panel.
            viewHolder.linearLayoutthumbmissing.setVisibility(View.VISIBLE);
            viewHolder.linearLayoutlatecoming.setVisibility(View.GONE);

            /*VALUES*/
            viewHolder.textViewRequestDateThumb
                    .setText(String.format(Locale.US, ": %s", requestedDate));
            viewHolder.textViewplace
                    .setText(String.format(Locale.US, ": %s",
                            attendanceCorrection.getPresencePlace()));

            // For example, arrival "09:10" with an empty leaving time gives ": In - 09:10 " with a
            // trailing space, because the format always puts a space before the leaving time.
            viewHolder.textViewtimestatusthumb.setText(
                    String.format(Locale.US, ": %s - %s %s", TimeStatus,
                            attendanceCorrection.getArrivalTime()
                            , attendanceCorrection.getLeavingTIme()));

            viewHolder.textViewReasonThumbon
                    .setText(String.format(Locale.UK, ": %s", attendanceCorrection.getReason()));

            // The request-to line reads ": [code] name"; the employee code is trimmed, so it must
            // not be null.
            viewHolder.textViewRequestToThumb.setText(
                    String.format(Locale.UK, ": [%s] %s",
                            attendanceCorrection.getEmployeeCode().trim(),
                            attendanceCorrection.getApprovalPersonName()));

            viewHolder.textViewRequestOnThumb
                    .setText(String.format(Locale.UK, ": %s", requestedOn));

            viewHolder.textViewStatusThumb.setText(String
                    .format(Locale.UK, ": %s", status.trim()));

            /* APPROVED BY */
            if (attendanceCorrection.getApprovedByCode() != null &&
                    attendanceCorrection.getApprovedBy() != null) {
                viewHolder.textViewApprovedByThumb
                        .setText(String.format(Locale.UK, ": [%s] %s",
                                attendanceCorrection.getApprovedByCode(),
                                attendanceCorrection.getApprovedBy()));
                viewHolder.textViewApprovedOnThumb
                        .setText(AppUtility
                                .convertDate(attendanceCorrection.getApprovedOn(),
                                        "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm aa"));
            } else {
                viewHolder.textViewApprovedByThumb
                        .setText(": N/A");
                viewHolder.textViewApprovedOnThumb
                        .setText(": N/A");

            }
        } else {
            // "".equals is null-safe, so a null time counts as present here. Arrival only gives
            // "Late Coming", both give "Both", leaving only gives "Early Leaving", and neither
            // leaves the label empty.
            String timestatus = "";
            if (!"".equals(attendanceCorrection.getArrivalTime()) &&
                    "".equals(attendanceCorrection.getLeavingTIme())) {
                timestatus = "Late Coming";
            } else if (!"".equals(attendanceCorrection.getArrivalTime()) &&
                    !"".equals(attendanceCorrection.getLeavingTIme())) {
                timestatus = "Both";
            } else if ("".equals(attendanceCorrection.getArrivalTime()) &&
                    !"".equals(attendanceCorrection.getLeavingTIme())) {
                timestatus = "Early Leaving";
            }

            String status = "";
            // The first matching case wins. A forwardedOn that is set and not empty marks a head
            // decision: forwarded means "Forwarded By Head" and not forwarded means "Rejected By
            // Head", both only while not final approved. The null check comes before equals so
            // that a null forwardedOn does not throw.
            if (attendanceCorrection.isForworded() &&
                    !attendanceCorrection.isFinalApproved() &&
                    !(attendanceCorrection.getForwordedOn() == null) &&
                    !(attendanceCorrection.getForwordedOn().equals(""))) {
                viewHolder.textViewStatus.setTextColor(Color.BLUE);
                viewHolder.imageButtondelete.setVisibility(View.GONE);
                status = "Forwarded By Head";
            } else if (!attendanceCorrection.isForworded() &&
                    !attendanceCorrection.isFinalApproved() &&
                    !(attendanceCorrection.getForwordedOn() == null) &&
                    !(attendanceCorrection.getForwordedOn().equals(""))) {
                viewHolder.textViewStatus.setTextColor(Color.RED);
                viewHolder.imageButtondelete.setVisibility(View.GONE);
                status = "Rejected By Head";
            } else if (attendanceCorrection.isApproved() &&
                    attendanceCorrection.isFinalApproved()) {
                viewHolder.textViewStatus
                        .setTextColor(AppUtility
                                .getColor(context, R.color.green));
                viewHolder.imageButtondelete.setVisibility(View.GONE);
                status = "Considered";
            } else if (attendanceCorrection.isRejected() &&
                    attendanceCorrection.isFinalApproved()) {
                viewHolder.textViewStatus.setTextColor(Color.GRAY);
                viewHolder.imageButtondelete.setVisibility(View.GONE);
                status = "Not Considered";
            } else {
                // Only "Pending" rows keep the delete button visible and get the item set as the
                // button's tag; every decided state hides the button.
                viewHolder.textViewStatus.setTextColor(Color.BLACK);
                viewHolder.imageButtondelete.setVisibility(View.VISIBLE);
                viewHolder.imageButtondelete.setTag(attendanceCorrection);
                status = "Pending";
            }

            // These are the reverse of the thumb branch's visibilities, again set on every bind
            // because rows are reused.
            viewHolder.linearLayoutthumbmissing.setVisibility(View.GONE);
            viewHolder.linearLayoutlatecoming.setVisibility(View.VISIBLE);

            /*VALUES*/
            viewHolder.textViewApprovedTime.setText(
                    String.format(Locale.UK, ": %s",
                            attendanceCorrection.getOfficeTime()));
            viewHolder.textViewCorrectionDate
                    .setText(String.format(Locale.US, ": %s", requestedDate));
            viewHolder.textViewtimestatus
                    .setText(String.format(Locale.US, ": %s", timestatus));
            viewHolder.textViewlatecoming.setText(String
                    .format(Locale.UK, ": %s", attendanceCorrection.getArrivalTime()));
            viewHolder.textViewEarlyLeaving.setText(String
                    .format(Locale.UK, ": %s", attendanceCorrection.getLeavingTIme()));
            viewHolder.textViewReason
                    .setText(String.format(Locale.UK, ": %s", attendanceCorrection.getReason()));
            // The permitted-by name is shown as returned, with no null check or fallback text.
            viewHolder.textViewPermissionBy.setText(
                    String.format(Locale.UK, ": %s",
                            attendanceCorrection.getPermittedbyPersonName()));

            viewHolder.textViewRequestTo.setText(
                    String.format(Locale.UK, ": [%s] %s",
                            attendanceCorrection.getEmployeeCode().trim()
                            , attendanceCorrection.getApprovalPersonName()));

            viewHolder.textViewRequestOn
                    .setText(String.format(Locale.UK, ": %s", requestedOn));

            viewHolder.textViewStatus
                    .setText(String.format(Locale.UK, ": %s", status));

            /* APPROVED BY */
            if (attendanceCorrection.isFinalApproved()) {
                if (attendanceCorrection.getApprovedByCode() != null &&
                        attendanceCorrection.getApprovedBy() != null) {
                    viewHolder.textViewApprovedBy
                            .setText(String.format(Locale.UK, ": [%s] %s",
                                    attendanceCorrection.getApprovedByCode(),
                                    attendanceCorrection.getApprovedBy()));
                    viewHolder.textViewApprovedOn
                            .setText(AppUtility
                                    .convertDate(attendanceCorrection.getApprovedOn(),
                                            "yyyy-MM-dd'T'HH:mm:ss",
                                            "dd-MMM-yyyy hh:mm aa"));
                } else {
                    viewHolder.textViewApprovedBy
                            .setText(": N/A");
                    viewHolder.textViewApprovedOn
                            .setText(": N/A");

                }
            } else {
                if (attendanceCorrection.getForwordedByCode() != null &&
                        attendanceCorrection.getForwordedByName() != null) {
                    viewHolder.textViewApprovedBy
                            .setText(String.format(Locale.UK, ": [%s] %s",
                                    attendanceCorrection.getForwordedByCode(),
                                    attendanceCorrection.getForwordedByName()));

                    // forwardedOn is converted with the same timestamp patterns as approvedOn;
                    // this runs only when the forwarder's code and name are both non-null.
                    viewHolder.textViewApprovedOn.setText(
                            AppUtility.convertDate(attendanceCorrection.getForwordedOn(),
                                    "yyyy-MM-dd'T'HH:mm:ss",
                                    "dd-MMM-yyyy hh:mm aa"));
                } else {
                    viewHolder.textViewApprovedBy
                            .setText(": N/A");
                    viewHolder.textViewApprovedOn
                            .setText(": N/A");
                }
            }
        }

        // The same row view, new or recycled, is returned with all fields rebound for this
        // position.
        return view;
    }

    /**
     * Handles taps on both delete buttons, which this adapter registered in getView. The tag is
     * read before the id check and holds the item last bound to the tapped button.
     */
    @Override
    public void onClick(View view) {

        AttendanceCorrection attendanceCorrection =
                (AttendanceCorrection) view.getTag();

        // The dialog confirms first; "Yes" sends the delete request, and its callback shows a
        // toast and notifies the listener without inspecting the response.
        if (view.getId() == R.id.imageButtondelete) {

            new AlertDialog.Builder(context)
                    .setIcon(android.R.drawable.ic_delete)
                    .setTitle("Are you sure to Delete")
                    .setPositiveButton(
                            "Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // AsyncRequest is built inside the confirmation handler, so
                                    // nothing is sent unless the user chooses "Yes".
                                    AsyncRequest asyncRequest =
                                            new AsyncRequest(
                                                    (response, actionId) -> {
                                                        Toast.makeText(context
                                                                ,
                                                                "Deleted Successfully",
                                                                Toast.LENGTH_SHORT)
                                                                .show();
                                                        onAttendanceCorrectionListener
                                                                .onAttendanceCorrectionDelete(
                                                                        attendanceCorrection);
                                                    }, context, "Get",
                                                    null, "Please Wait...",
                                                    1);

                                    // The item's AttendenceLeaveID is appended as a query
                                    // parameter to the delete endpoint; the thumb button uses the
                                    // same endpoint.
                                    asyncRequest.execute(
                                            "attendance/correcction/employee/DeleteAttendenceOrThumbapproval?AttendenceLeaveID="
                                                    + attendanceCorrection
                                                    .getAttendenceLeaveID());
                                }
                            })
                    .setNegativeButton(
                            "No", new DialogInterface.OnClickListener() {
                                // "No" does nothing here; the AlertDialog closes itself when a
                                // button is pressed.
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            })
                    .show();

        }

        // This is a separate if rather than else-if, but the two button ids differ, so at most one
        // branch runs for a tap. It differs from the branch above only in its "No" handler.
        if (view.getId() == R.id.imageButtondeletethumb) {

            new AlertDialog.Builder(context)
                    .setIcon(android.R.drawable.ic_delete)
                    .setTitle("Are you sure to Delete")
                    .setPositiveButton(
                            "Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    AsyncRequest asyncRequest =
                                            new AsyncRequest(
                                                    (response, actionId) -> {
                                                        Toast.makeText(context
                                                                ,
                                                                "Deleted Successfully",
                                                                Toast.LENGTH_SHORT)
                                                                .show();
                                                        onAttendanceCorrectionListener
                                                                .onAttendanceCorrectionDelete(
                                                                        attendanceCorrection);
                                                    }, context, "Get",
                                                    null, "Please Wait...",
                                                    1);
                                    asyncRequest.execute(
                                            "attendance/correcction/employee/DeleteAttendenceOrThumbapproval?AttendenceLeaveID="
                                                    + attendanceCorrection
                                                    .getAttendenceLeaveID());
                                }
                            })
                    .setNegativeButton(
                            "No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // Unlike the late-coming button, declining here shows a long
                                    // toast saying nothing happened.
                                    Toast.makeText(context, "Nothing Happened"
                                            , Toast.LENGTH_LONG).show();

                                }
                            })
                    .show();

        }
    }

    /**
     * Caches the child views of one inflated row. It holds the views of both panels, because one
     * layout holds both and getView chooses which is visible.
     */
    private static class ViewHolder {
        TextView textViewApprovedTime;
        TextView textViewCorrectionDate;
        TextView textViewtimestatus;
        TextView textViewlatecoming;
        TextView textViewEarlyLeaving;
        TextView textViewReason;
        TextView textViewPermissionBy;
        TextView textViewRequestDateThumb;
        TextView textViewplace;
        TextView textViewReasonThumbon;
        TextView textViewRequestTo;
        TextView textViewtimestatusthumb;
        TextView textViewRequestOn;
        TextView textViewStatus;
        TextView textViewApprovedBy;
        TextView textViewApprovedOn;
        ImageButton imageButtondelete;
        ImageButton imageButtondeletethumb;
        LinearLayout linearLayoutlatecoming;
        LinearLayout linearLayoutthumbmissing;
        TextView textViewRequestToThumb;
        TextView textViewRequestOnThumb;
        TextView textViewStatusThumb;
        TextView textViewApprovedByThumb;
        TextView textViewApprovedOnThumb;
    }
}
