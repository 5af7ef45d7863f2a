/*
 * Collects a student's personal details on one form, fills the Student object received under the
 * "Std" extra and hands it to ReferencePersonActivity under the same key. Gender, caste,
 * occupation and salutation spinners and the state list are filled from SQLiteHelper lists of
 * SpinnerItem. State and city are chained: a state chosen by click or resolved by Validator on
 * focus loss loads that state's cities by key, and any edit of the state text clears the city. The
 * Next button checks fields in a fixed order, and the first failure shows a toast and stops before
 * anything is written to the student.
 */
package in.ac.solnotix.emp.admission;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.model.SpinnerItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen state is kept in fields so that the listeners and inner classes below can read and reset
 * the current selections.
 */
public class InformationActivity extends AppCompatActivity {

    private EditText editTextDOB;
    /**
     * Holds the picked date of birth, which setDOB formats into the text field.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private Spinner spinnerGender, spinnerCastCategory, spinnerFatherOccupation,spinnerMotherOccupation, spinnerSalutation;
    private AutoCompleteTextView autoState,autoCity;
    /**
     * These are the resolved state and city choices, set by an item click or by Validator, with
     * null meaning none. Next checks these fields, not the typed text.
     */
    private SpinnerItem spinnerItemAutoState,spinnerItemAutoCity;
    /**
     * Stays null when the intent carries no "Std" extra.
     */
    private Student student;
    private SQLiteHelper db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        setTitle("Personal Detail");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        db = SQLiteHelper.getInstance(this);
        if(getIntent().hasExtra("Std")){
            student = (Student) getIntent().getSerializableExtra("Std");
        }

        // Writes the picked year, month and day into myCalendar before formatting, so setDOB reads
        // the new date.
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setDOB();
        };

        EditText editTextAddress = findViewById(R.id.editTextAddress);
        EditText editTextCorrespondenceAddress = findViewById(R.id.editTextCorrespondenceAddress);
        editTextDOB =  findViewById(R.id.editTextDOB);
        EditText editTextMobile =  findViewById(R.id.editTextMobile);
        EditText editTextStudentFirstName =  findViewById(R.id.editTextStudentFirstName);
        EditText editTextFatherFirstName =  findViewById(R.id.editTextFatherFirstName);
        EditText editTextMotherFirstName =  findViewById(R.id.editTextMotherFirstName);
        EditText editTextParentMobile =  findViewById(R.id.editTextParentMobile);
        EditText editTextAnnualIncome =  findViewById(R.id.editTextAnnualIncome);
        editTextDOB.setOnClickListener( view -> {
            // The picker is built from myCalendar before the next line replaces it, so it opens on
            // the last picked date, or on the current date the first time.
            DatePickerDialog mydatePicker = new DatePickerDialog(InformationActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            // Resetting to the current time gives the base for the maximum date. It also means a
            // later opening starts from today rather than from the earlier pick.
            myCalendar = Calendar.getInstance();
            // latest selectable date of birth lies ten years back
            long ageInMillis = (long)10 * 365 * 24 * 60 * 60 * 1000;
            // The offset is 10 × 365 days = 3650 days = 315,360,000,000 ms, subtracted from the
            // current time.
            long dobMillis = myCalendar.getTimeInMillis() - ageInMillis;
            mydatePicker.getDatePicker().setMaxDate(dobMillis);
            mydatePicker.show();
        });

        Button nextButton = findViewById(R.id.buttonNext);
        spinnerGender = findViewById(R.id.spinnerGender);
        // The Next checks treat position 0 in each of these spinners as no choice.
        spinnerGender.setAdapter(new SpinnerAdapter(this,db.getAllGender()));
        spinnerCastCategory = findViewById(R.id.spinnerCastCategory);
        spinnerCastCategory.setAdapter(new SpinnerAdapter(this,db.getAllCast()));
        spinnerFatherOccupation = findViewById(R.id.spinnerFatherOccupation);
        spinnerFatherOccupation.setAdapter(new SpinnerAdapter(this,db.getOccupation()));
        spinnerMotherOccupation = findViewById(R.id.spinnerMotherOccupation);
        spinnerMotherOccupation.setAdapter(new SpinnerAdapter(this,db.getOccupation()));

        spinnerSalutation = findViewById(R.id.spinnerSalutation);
        spinnerSalutation.setAdapter(new SpinnerAdapter(this,db.getAllSalutation()));
        autoState = findViewById(R.id.autoState);
        autoCity = findViewById(R.id.autoCity);

        // The city field gets no adapter here; it only gets one after a state is chosen.
        AutoCompleteAdapter prefixAdapter =  new AutoCompleteAdapter(this,db.getAllState());
        autoState.setAdapter(prefixAdapter);

        // Both fields get the same three helpers, but GenericTextWatcher only acts on the state
        // field.
        autoState.setValidator(new Validator(autoState));
        autoState.setOnFocusChangeListener(new FocusListener());
        autoState.addTextChangedListener(new GenericTextWatcher(autoState));
        autoCity.setValidator(new Validator(autoCity));
        autoCity.setOnFocusChangeListener(new FocusListener());
        autoCity.addTextChangedListener(new GenericTextWatcher(autoCity));
        // Choosing a state replaces the city list with the cities whose parent is the state's key.
        autoState.setOnItemClickListener((adapterView, view, position, id) -> {
            spinnerItemAutoState = (SpinnerItem) adapterView.getItemAtPosition(position);
            AutoCompleteAdapter adapter =  new AutoCompleteAdapter(this,db.getCityByID(spinnerItemAutoState.getKey()));
            autoCity.setAdapter(adapter);
        });

        // A city click stores the chosen item directly, so the Validator is not needed for it.
        autoCity.setOnItemClickListener((adapterView, view, position, id) -> spinnerItemAutoCity = (SpinnerItem) adapterView.getItemAtPosition(position));

        nextButton.setOnClickListener(view -> {
            // The title is rejected by key 0, while the other spinners are rejected by position 0.
            int titleKey = ((SpinnerItem) spinnerSalutation.getSelectedItem()).getKey();

            if(titleKey == 0){
                Toast.makeText(this,"Select Title",Toast.LENGTH_SHORT).show();
                return;
            }
            String studentFullName = editTextStudentFirstName.getText().toString();
            if(studentFullName.equals("")){
                Toast.makeText(this,"Student Name Required",Toast.LENGTH_SHORT).show();
                return;
            }
            String dob = editTextDOB.getText().toString();
            if(dob.equals("")){
                Toast.makeText(this,"Dob Required",Toast.LENGTH_SHORT).show();
                return;
            }
            String fatherName = editTextFatherFirstName.getText().toString();
            if(fatherName.equals("")){
                Toast.makeText(this,"Father Name Required",Toast.LENGTH_SHORT).show();
                return;
            }
            if(spinnerFatherOccupation.getSelectedItemPosition() == 0 ){
                Toast.makeText(this,"Father Occupation Required",Toast.LENGTH_SHORT).show();
                return;
            }

            String motherName = editTextMotherFirstName.getText().toString();
            if(motherName.equals("")){
                Toast.makeText(this,"Mother Name Required",Toast.LENGTH_SHORT).show();
                return;
            }
            if(spinnerMotherOccupation.getSelectedItemPosition() == 0 ){
                Toast.makeText(this,"Mother Occupation Required",Toast.LENGTH_SHORT).show();
                return;
            }
            if(editTextAnnualIncome.getText().toString().equals("")){
                Toast.makeText(this,"Enter Family Income",Toast.LENGTH_SHORT).show();
                return;
            }
            if(editTextCorrespondenceAddress.getText().toString().equals("")){
                Toast.makeText(this,"Address Required",Toast.LENGTH_SHORT).show();
                return;
            }

            if(spinnerItemAutoState == null ){
                Toast.makeText(this,"Enter State ",Toast.LENGTH_SHORT).show();
                return;
            }
            // A city item with a negative key is rejected as well as a missing one.
            if(spinnerItemAutoCity == null || spinnerItemAutoCity.getKey()<0){
                Toast.makeText(this,"Enter City",Toast.LENGTH_SHORT).show();
                return;
            }
            if(editTextAddress.getText().toString().equals("")){
                Toast.makeText(this,"PinCode Required",Toast.LENGTH_SHORT).show();
                return;
            }
            if(spinnerGender.getSelectedItemPosition() == 0 ){
                Toast.makeText(this," Select Gender",Toast.LENGTH_SHORT).show();
                return;
            }
            if(spinnerCastCategory.getSelectedItemPosition() == 0 ){
                Toast.makeText(this,"Select Cast",Toast.LENGTH_SHORT).show();
                return;
            }
            int fatherOccupationKey, motherOccupationKey ;
            double annualIncome ;
            String address, pin;
            int cast,gender, city,state;
            fatherOccupationKey = ((SpinnerItem) spinnerFatherOccupation.getSelectedItem()).getKey();
            motherOccupationKey = ((SpinnerItem) spinnerMotherOccupation.getSelectedItem()).getKey();
            annualIncome =  Double.parseDouble(editTextAnnualIncome.getText().toString());
            address =  editTextCorrespondenceAddress.getText().toString();
            // The pin code is read from the field with the editTextAddress id, and the address is
            // read from the correspondence field, matching the toasts above.
            pin =  editTextAddress.getText().toString();
            cast =   ((SpinnerItem) spinnerCastCategory.getSelectedItem()).getKey();
            gender =   ((SpinnerItem) spinnerGender.getSelectedItem()).getKey();
            city = spinnerItemAutoCity.getKey();
            state = spinnerItemAutoState.getKey();

            String familyMobileNo = editTextParentMobile.getText().toString();
            // student mobile no check
            String studentMobileNo = editTextMobile.getText().toString();

            // Both numbers are checked only after every other field passes.
            if(isInvalidMobile(studentMobileNo)){
                Toast.makeText(this, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                return;
            }
            // The parent number uses the same ten-character check as the student number.
            if(isInvalidMobile(familyMobileNo)){
                Toast.makeText(this, "Parent Mobile No Required", Toast.LENGTH_SHORT).show();
                return;
            }

            // All values are set only after every check passes. The student is then passed on
            // under the same "Std" key that the next screen reads.
            student.setStudentName(studentFullName);
            student.setStudentMobileNo(studentMobileNo);
            student.setFatherName(fatherName);
            student.setDOB(dob);
            student.setPinCode(pin);
            student.setAddress(address);
            student.setMotherName(motherName);
            student.setFatherMobileNo(familyMobileNo);
            student.setGender(gender);
            student.setCast(cast);
            student.setFatherOccupation(fatherOccupationKey);
            student.setState(state);
            student.setCity(city);
            student.setTitle(titleKey);
            student.setMotherOccupation(motherOccupationKey);
            student.setFamilyAnnualIncome(annualIncome);
            Intent intent = new Intent(this, ReferencePersonActivity.class);
            intent.putExtra("Std", student);
            startActivity(intent);
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes back to the previous screen first, then lets the superclass report the navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    /**
     * When the state field loses focus, its typed text is validated. That either sets or clears
     * spinnerItemAutoState, and the city list is then reloaded for the matched state.
     */
    private class FocusListener implements View.OnFocusChangeListener{

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(v.getId() == R.id.autoState && !hasFocus) {

                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView)v;
                // performValidation calls Validator.isValid. When that returns false, the text is
                // replaced with fixText's result, which empties the field.
                autoCompleteTextView.performValidation();

                if(spinnerItemAutoState !=null){
                    AutoCompleteAdapter adapter =  new AutoCompleteAdapter(InformationActivity.this,db.getCityByID(spinnerItemAutoState.getKey()));
                    autoCity.setAdapter(adapter);

                }
                if( v.getId() == R.id.autoCity){
                    autoCompleteTextView.performValidation();
                }
                if(v.getId() == R.id.editTextFatherFirstName
                        || v.getId() == R.id.editTextMotherFirstName
                        || v.getId() == R.id.editTextStudentFirstName ){
                    TextInputEditText textInputEditText = (TextInputEditText)v;
                    String text = textInputEditText.getText().toString();
                    if(checkName(text)){
                        textInputEditText.setError("Invalid Name Format");
                    }
                }
            }
        }
    }

    /**
     * Returns true when the name is invalid. That is the case if it contains any character other
     * than letters, space or dot, if it starts with a space or a dot, or if it is empty. For
     * example, "Ann-Marie" has '-', so it returns true; "A. Shah" returns false.
     */
    private boolean checkName(String name){
        Pattern pattern;
        Matcher matcher;
        String NAME_PATTERN = "[^a-zA-Z .]";
        pattern = Pattern.compile(NAME_PATTERN);
        matcher = pattern.matcher(name);
        return matcher.find() || name.startsWith(" ") || name.startsWith(".")
                || name.length() <= 0;
    }

    private boolean isInvalidMobile(String phone)
    {
        // Only the length is checked. Null is invalid, "9876543210" passes, and "98765 43210" has
        // 11 characters and fails.
        return phone == null || phone.length() != 10;
    }
    /**
     * For example, 5 March 2010 becomes "05/03/2010". Locale.US keeps the digits in ASCII.
     */
    private void setDOB() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        editTextDOB.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    private class GenericTextWatcher implements TextWatcher {
        private final View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any edit of the state text drops the city adapter, text and selection, so a city
            // from the previous state cannot be submitted. The city's setText("") fires its own
            // watcher, which matches no case here.
            switch (view.getId()){
                case R.id.autoState:
                    autoCity.setAdapter(null);
                    autoCity.setText("");
                    spinnerItemAutoCity = null;
                    break;
            }
        }
    }
    /**
     * Copies the field's current adapter items. The result is empty when there is no adapter, for
     * example the city field before any state is chosen, so no city text can validate then.
     */
    private ArrayList<SpinnerItem> spinnerItems(AutoCompleteTextView autoCompleteTextView) {
        ArrayList<SpinnerItem> items = new ArrayList<>();
        if(autoCompleteTextView.getAdapter() != null){
            for (int i = 0; i < autoCompleteTextView.getAdapter().getCount(); i++) {
                items.add((SpinnerItem) autoCompleteTextView.getAdapter().getItem(i));
            }
        }
        return items;
    }
    /**
     * Resolves typed text to an adapter item and stores the match in the field that belongs to
     * this view.
     */
    class Validator implements AutoCompleteTextView.Validator {
        final AutoCompleteTextView autoCompleteTextView;
        Validator(AutoCompleteTextView autoCompleteTextView) {this.autoCompleteTextView = autoCompleteTextView;}
        @Override
        public boolean isValid(CharSequence text) {
            // this validates the entered text against the adapter's spinner items
            ArrayList<SpinnerItem> validItems = spinnerItems(autoCompleteTextView);
            for (int i = 0; i < validItems.size(); i++) {
                // The match is against the item's value and ignores case, so typing "north"
                // matches an item whose value is "North".
                if (validItems.get(i).getValue().equalsIgnoreCase(text.toString())) {
                    if (autoCompleteTextView == autoState) {
                        spinnerItemAutoState = validItems.get(i);
                    } else if (autoCompleteTextView == autoCity) {
                        spinnerItemAutoCity = validItems.get(i);
                    }
                    return true;
                }
            }
            // On a miss only the state selection is cleared; a city chosen earlier keeps its
            // value.
            if (autoCompleteTextView == autoState) {
                spinnerItemAutoState = null;
            }
            return false;
        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            // Returning an empty string makes performValidation wipe any text that matched no
            // item.
            return "";
        }
    }
}
