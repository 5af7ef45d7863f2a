package in.ac.solnotix.emp.leave;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

/**
 * Forwards a click, with the spinners, fields and dialog captured at creation, to the activity
 * method. It keeps those views and the dialog referenced for as long as the listener lives.
 */
public final class LeaveApproveClickListener implements View.OnClickListener {
    private final LeaveApproveActivity activity;
    private final Spinner spinner;
    private final EditText firstEditText;
    private final EditText secondEditText;
    private final EditText thirdEditText;
    private final Spinner firstSpinner;
    private final Spinner secondSpinner;
    private final Spinner thirdSpinner;
    private final AlertDialog dialog;

    public LeaveApproveClickListener(LeaveApproveActivity activity, Spinner spinner,
                                     EditText firstEditText, EditText secondEditText,
                                     EditText thirdEditText, Spinner firstSpinner,
                                     Spinner secondSpinner, Spinner thirdSpinner,
                                     AlertDialog dialog) {
        this.activity = activity;
        this.spinner = spinner;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.thirdEditText = thirdEditText;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
        this.thirdSpinner = thirdSpinner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Argument order must match the activity method's parameters, since several share a type
        // and a swap would still compile.
        this.activity._lambda$onCreate$3$LeaveApproveActivity(this.spinner, this.firstEditText, this.secondEditText, this.thirdEditText, this.firstSpinner, this.secondSpinner, this.thirdSpinner, this.dialog, view);
    }
}
