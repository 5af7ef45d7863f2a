/*
 * Forwards a view click to the employee fragment's handleFabClick, passing along the filter
 * widgets and dialog given at construction. Only references to the widgets are stored.
 * handleFabClick therefore reads their selections and text as they are at click time, not as they
 * were when the listener was built.
 */
package in.ac.solnotix.emp.employee;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

public final class EmployeeFabClickListener implements View.OnClickListener {

    /**
     * Receives every click. The listener has no logic of its own beyond passing its captured
     * arguments.
     */
    private final EmployeeFragment fragment;
    /**
     * Passed through with the widgets so handleFabClick can act on the dialog that holds them.
     */
    private final AlertDialog dialog;
    private final Spinner spinnerDate;
    private final EditText editTextDateFrom;
    private final EditText editTextDateTo;
    private final Spinner spinnerAppointmentType;
    private final Spinner spinnerCategory;
    private final Spinner spinnerFaculty;
    private final Spinner spinnerDepartment;
    private final Spinner spinnerSearchBy;
    private final EditText editTextValue;
    private final Spinner spinnerWorkType;
    private final Spinner spinnerEmployeeStatus;
    private final Spinner spinnerGender;
    private final Spinner spinnerCastCategory;
    private final Spinner spinnerMaritalStatus;

    /**
     * Stores each widget reference as given. Argument order matters because several parameters
     * share the Spinner type, and a swapped argument would still compile.
     */
    public EmployeeFabClickListener(EmployeeFragment fragment, Spinner spinnerDate, EditText editTextDateFrom, EditText editTextDateTo, Spinner spinnerAppointmentType, Spinner spinnerCategory, Spinner spinnerFaculty, Spinner spinnerDepartment, Spinner spinnerSearchBy, EditText editTextValue, Spinner spinnerWorkType, Spinner spinnerEmployeeStatus, Spinner spinnerGender, Spinner spinnerCastCategory, Spinner spinnerMaritalStatus, AlertDialog dialog) {
        this.fragment = fragment;
        this.spinnerDate = spinnerDate;
        this.editTextDateFrom = editTextDateFrom;
        this.editTextDateTo = editTextDateTo;
        this.spinnerAppointmentType = spinnerAppointmentType;
        this.spinnerCategory = spinnerCategory;
        this.spinnerFaculty = spinnerFaculty;
        this.spinnerDepartment = spinnerDepartment;
        this.spinnerSearchBy = spinnerSearchBy;
        this.editTextValue = editTextValue;
        this.spinnerWorkType = spinnerWorkType;
        this.spinnerEmployeeStatus = spinnerEmployeeStatus;
        this.spinnerGender = spinnerGender;
        this.spinnerCastCategory = spinnerCastCategory;
        this.spinnerMaritalStatus = spinnerMaritalStatus;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Arguments are passed in the same order handleFabClick declares them. The clicked view is
        // passed last.
        this.fragment.handleFabClick(spinnerDate, editTextDateFrom, editTextDateTo, spinnerAppointmentType, spinnerCategory, spinnerFaculty, spinnerDepartment, spinnerSearchBy, editTextValue, spinnerWorkType, spinnerEmployeeStatus, spinnerGender, spinnerCastCategory, spinnerMaritalStatus, this.dialog, view);
    }
}
