/*
 * Bundles the filter dialog's spinners, value field and the dialog itself, so that one click hands
 * all of them and the clicked view to the activity's handleFilterSearch in a single call. Apart
 * from these references, which are fixed at construction, the listener keeps no state.
 */
package in.ac.solnotix.std.marksheet.distribute;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

public final class MarksheetDistributionFabClickListener
        implements View.OnClickListener {

    /**
     * The activity that owns the dialog and receives every click; the widgets are passed back to
     * it unchanged.
     */
    private final MarksheetDistributionListDetailActivity activity;
    private final Spinner spinnerAdmSession, spinnerAdmType, spinnerFaculty, spinnerCourse, spinner_status, spinnerSearchBy;
    private final EditText editTextValue;
    private final AlertDialog dialog;

    public MarksheetDistributionFabClickListener(MarksheetDistributionListDetailActivity activity, Spinner spinnerAdmSession, Spinner spinnerAdmType, Spinner spinnerFaculty, Spinner spinnerCourse, Spinner spinner_status, Spinner spinnerSearchBy, EditText editTextValue, AlertDialog dialog) {
        this.activity = activity;
        this.spinnerAdmSession = spinnerAdmSession;
        this.spinnerAdmType = spinnerAdmType;
        this.spinnerFaculty = spinnerFaculty;
        this.spinnerCourse = spinnerCourse;
        this.spinner_status = spinner_status;
        this.spinnerSearchBy = spinnerSearchBy;
        this.editTextValue = editTextValue;
        this.dialog = dialog;
    }

    // forwards the click to the activity's FAB handler
    @Override
    public final void onClick(View view) {
       activity.handleFilterSearch(spinnerAdmSession, spinnerAdmType, spinnerFaculty, spinnerCourse, spinner_status, spinnerSearchBy, editTextValue, dialog, view);
    }
}
