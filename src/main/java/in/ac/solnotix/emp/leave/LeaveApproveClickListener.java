/*
 * Forwards a click to the activity's filter search. The constructor captures the search-type,
 * year, status and leave-type spinners, the search and date-range text fields, and the dialog that
 * holds them. onClick passes all of these, plus the clicked view, to handleFilterSearch on the
 * activity. The listener keeps no state of its own and reads nothing from the widgets, so the
 * activity sees whatever they hold at click time.
 */
package in.ac.solnotix.emp.leave;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

public final class LeaveApproveClickListener implements View.OnClickListener {
    private final LeaveApproveActivity activity;
    private final Spinner spinnerSearchType;
    private final EditText editTextSearch;
    private final EditText editTextDateFrom;
    private final EditText editTextDateTo;
    private final Spinner spinnerLeaveYear;
    private final Spinner spinnerLeaveStatus;
    private final Spinner spinnerLeaveType;
    private final AlertDialog dialog;

    public LeaveApproveClickListener(LeaveApproveActivity activity, Spinner spinnerSearchType,
                                     EditText editTextSearch, EditText editTextDateFrom,
                                     EditText editTextDateTo, Spinner spinnerLeaveYear,
                                     Spinner spinnerLeaveStatus, Spinner spinnerLeaveType,
                                     AlertDialog dialog) {
        this.activity = activity;
        this.spinnerSearchType = spinnerSearchType;
        this.editTextSearch = editTextSearch;
        this.editTextDateFrom = editTextDateFrom;
        this.editTextDateTo = editTextDateTo;
        this.spinnerLeaveYear = spinnerLeaveYear;
        this.spinnerLeaveStatus = spinnerLeaveStatus;
        this.spinnerLeaveType = spinnerLeaveType;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handleFilterSearch(this.spinnerSearchType, this.editTextSearch, this.editTextDateFrom, this.editTextDateTo, this.spinnerLeaveYear, this.spinnerLeaveStatus, this.spinnerLeaveType, this.dialog, view);
    }
}
