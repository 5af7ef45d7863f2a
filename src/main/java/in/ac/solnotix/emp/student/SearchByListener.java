/*
 * Switches the filter dialog's value field between a locked mode and a typing mode, according to
 * the chosen search-by item.
 */
package in.ac.solnotix.emp.student;

import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import in.ac.solnotix.model.SpinnerItem;

class SearchByListener implements AdapterView.OnItemSelectedListener {
    final EditText editTextValue;
    final StudentFragment fragment;

    SearchByListener(StudentFragment studentFragment, EditText text) {
        this.fragment = studentFragment;
        this.editTextValue = text;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SpinnerItem item = ((SpinnerItem) parent.getItemAtPosition(position));
        // The placeholder key "0" means no search field is chosen, so TYPE_NULL stops keyboard
        // entry and any leftover text is cleared; any other key re-enables plain text input and
        // keeps what was typed.
        if (item.getStringKey().equalsIgnoreCase("0")) {
            editTextValue.setInputType(InputType.TYPE_NULL);
            editTextValue.setText("");
        } else {
            editTextValue.setClickable(true);
            editTextValue.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
