package in.ac.solnotix.emp.employee;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

/**
 * This holds the filter dialog's widgets themselves, not their values, and hands them to the
 * fragment when the button is clicked. The fragment therefore gets them as they stand at that
 * moment.
 */
public final class EmployeeFabClickListener implements View.OnClickListener {

    private final EmployeeFragment fragment;
    private final AlertDialog dialog;
    private final Spinner spinnerFirst;
    private final EditText editFirst;
    private final EditText editSecond;
    private final Spinner spinnerSecond;
    private final Spinner spinnerThird;
    private final Spinner spinnerFourth;
    private final Spinner spinnerFifth;
    private final Spinner spinnerSixth;
    private final EditText editThird;
    private final Spinner spinnerSeventh;
    private final Spinner spinnerEighth;
    private final Spinner spinnerNinth;
    private final Spinner spinnerTenth;
    private final Spinner spinnerEleventh;

    /**
     * The argument order must match handleFabClick's parameters. Most share the type Spinner or
     * EditText, so swapping two still compiles but passes the wrong widget.
     */
    public EmployeeFabClickListener(EmployeeFragment fragment, Spinner spinnerFirst, EditText editFirst, EditText editSecond, Spinner spinnerSecond, Spinner spinnerThird, Spinner spinnerFourth, Spinner spinnerFifth, Spinner spinnerSixth, EditText editThird, Spinner spinnerSeventh, Spinner spinnerEighth, Spinner spinnerNinth, Spinner spinnerTenth, Spinner spinnerEleventh, AlertDialog dialog) {
        this.fragment = fragment;
        this.spinnerFirst = spinnerFirst;
        this.editFirst = editFirst;
        this.editSecond = editSecond;
        this.spinnerSecond = spinnerSecond;
        this.spinnerThird = spinnerThird;
        this.spinnerFourth = spinnerFourth;
        this.spinnerFifth = spinnerFifth;
        this.spinnerSixth = spinnerSixth;
        this.editThird = editThird;
        this.spinnerSeventh = spinnerSeventh;
        this.spinnerEighth = spinnerEighth;
        this.spinnerNinth = spinnerNinth;
        this.spinnerTenth = spinnerTenth;
        this.spinnerEleventh = spinnerEleventh;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view goes last, after the dialog.
        this.fragment.handleFabClick(spinnerFirst, editFirst, editSecond, spinnerSecond, spinnerThird, spinnerFourth, spinnerFifth, spinnerSixth, editThird, spinnerSeventh, spinnerEighth, spinnerNinth, spinnerTenth, spinnerEleventh, this.dialog, view);
    }
}
