package in.ac.solnotix.std.marksheet.distribute;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

/**
 * Click listener that holds the six spinners, the edit text and the dialog fixed at construction.
 * Each click hands these same views to the activity. The listener itself reads no values from
 * them.
 */
public final class MarksheetDistributionFabClickListener
        implements View.OnClickListener {

    private final MarksheetDistributionListDetailActivity activity;
    private final Spinner spinner, spinner1, spinner2, spinner3, spinner4, spinner5;
    private final EditText editText;
    private final AlertDialog dialog;

    public MarksheetDistributionFabClickListener(MarksheetDistributionListDetailActivity activity, Spinner spinner, Spinner spinner1, Spinner spinner2, Spinner spinner3, Spinner spinner4, Spinner spinner5, EditText editText, AlertDialog dialog) {
        this.activity = activity;
        this.spinner = spinner;
        this.spinner1 = spinner1;
        this.spinner2 = spinner2;
        this.spinner3 = spinner3;
        this.spinner4 = spinner4;
        this.spinner5 = spinner5;
        this.editText = editText;
        this.dialog = dialog;
    }

    // forwards the click to the activity's FAB handler
    @Override
    public final void onClick(View view) {
       activity.handleFilterSearch(spinner, spinner1, spinner2, spinner3, spinner4, spinner5, editText, dialog, view);
    }
}
