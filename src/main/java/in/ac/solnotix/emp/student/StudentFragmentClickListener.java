/*
 * Click handler that carries eight spinners, one EditText and an AlertDialog, and on each click
 * passes them, plus the clicked view, to the fragment's handleFilterSearch. It reads nothing from
 * these widgets itself and keeps no other state.
 */
package in.ac.solnotix.emp.student;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

public final class StudentFragmentClickListener implements View.OnClickListener {
    private final StudentFragment fragment;
    private final Spinner facultySpinner;
    private final Spinner semesterSpinner;
    private final Spinner courseSpinner;
    private final Spinner sessionSpinner;
    private final Spinner branchSpinner;
    private final Spinner batchSpinner;
    private final Spinner spinnerStatus;
    private final Spinner spinnerSearchBy;
    private final EditText editText;
    private final AlertDialog dialog;

    /**
     * References are stored in the order given; since eight of them are Spinners, swapping two at
     * the call site still compiles but hands handleFilterSearch the wrong widget.
     */
    public StudentFragmentClickListener(StudentFragment fragment,
                                        Spinner facultySpinner, Spinner semesterSpinner, Spinner courseSpinner, Spinner sessionSpinner,
                                        Spinner branchSpinner, Spinner batchSpinner, Spinner spinnerStatus, Spinner spinnerSearchBy,
                                        EditText editText, AlertDialog dialog) {
        this.fragment = fragment;
        this.facultySpinner = facultySpinner;
        this.semesterSpinner = semesterSpinner;
        this.courseSpinner = courseSpinner;
        this.sessionSpinner = sessionSpinner;
        this.branchSpinner = branchSpinner;
        this.batchSpinner = batchSpinner;
        this.spinnerStatus = spinnerStatus;
        this.spinnerSearchBy = spinnerSearchBy;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Arguments go out in the same order they came in, with the clicked view last.
        fragment.handleFilterSearch(
                facultySpinner, semesterSpinner, courseSpinner, sessionSpinner,
                branchSpinner, batchSpinner, spinnerStatus, spinnerSearchBy,
                editText, dialog, v
        );
    }
}
