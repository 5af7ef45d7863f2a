package in.ac.solnotix.emp.student;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

/**
 * Forwards a click to StudentFragment with the eight spinners, the edit text, the dialog and the
 * clicked view, in that argument order. It holds the fragment and dialog for as long as the
 * listener stays attached.
 */
public final class StudentFragmentClickListener implements View.OnClickListener {
    private final StudentFragment fragment;
    private final Spinner spinner1;
    private final Spinner spinner2;
    private final Spinner spinner3;
    private final Spinner spinner4;
    private final Spinner spinner5;
    private final Spinner spinner6;
    private final Spinner spinner7;
    private final Spinner spinner8;
    private final EditText editText;
    private final AlertDialog dialog;

    public StudentFragmentClickListener(StudentFragment fragment,
                                        Spinner spinner1, Spinner spinner2, Spinner spinner3, Spinner spinner4,
                                        Spinner spinner5, Spinner spinner6, Spinner spinner7, Spinner spinner8,
                                        EditText editText, AlertDialog dialog) {
        this.fragment = fragment;
        this.spinner1 = spinner1;
        this.spinner2 = spinner2;
        this.spinner3 = spinner3;
        this.spinner4 = spinner4;
        this.spinner5 = spinner5;
        this.spinner6 = spinner6;
        this.spinner7 = spinner7;
        this.spinner8 = spinner8;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Argument order must match the fragment method's parameter list exactly, because all
        // eight spinners share one type and a swap would still compile.
        fragment._lambda$init$4$StudentFragment(
                spinner1, spinner2, spinner3, spinner4,
                spinner5, spinner6, spinner7, spinner8,
                editText, dialog, v
        );
    }
}
