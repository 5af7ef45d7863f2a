/*
 * Collects a student's previous qualification and applied course on one form, checks the entries,
 * asks the server whether the applicant is eligible and, on approval, passes a filled Student to
 * InformationActivity. onCreate fills the spinners and auto-complete fields, all but the
 * marks-type list from SQLiteHelper, so lookup data must already be stored; otherwise the user is
 * sent to SynchronizeActivity. Two nullable SpinnerItem fields hold the board and applied-course
 * picks. Item clicks and Validator write them when a field loses focus, and the Next button stops
 * while either is null. Picking an applied course reloads the semester spinner through
 * loadSemesters.
 */
package in.ac.solnotix.emp.admission;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {

    private EditText editTextFormNo;
    private EditText editTextRegistrationDate;
    private AutoCompleteTextView autoBoard;
    private Spinner spinnerAdmissionType;
    private Spinner spinnerResult;
    private Spinner spinnerSemester;
    private Spinner spinnerPassingYear;
    private Spinner spinnerMarks;
    private EditText editTextPercentage;
    /**
     * Starts at the moment the activity is created and is the only source of the registration date
     * text, which setRegistrationDate formats from it.
     */
    private Calendar calendar;
    private SQLiteHelper db;
    private AutoCompleteTextView autoAppliedCourse;
    /**
     * The applied-course item last matched, or null when no valid course is chosen. Its reference
     * feeds getSemester and CourseOrgAllotID, and its key feeds CourseBranchAllotmentID.
     */
    private SpinnerItem spinnerItemAutoAppliedCourse;
    /**
     * The board item last matched, or null when none is; null blocks Next, and its key becomes
     * EduCenterID.
     */
    private SpinnerItem spinnerItemAutoBoard;
    /**
     * Created once per activity and refilled on every Next press, so a second press overwrites the
     * earlier values in the same object.
     */
    private Student student;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Student Qualification");

        calendar = Calendar.getInstance();
        student = new Student();

        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A count of zero or less means the lookup tables are empty, so SynchronizeActivity is
        // started with a FlagSync extra and this screen is finished.
        if(SQLiteHelper.getInstance(this).dataExist()<=0){
            Intent intent = new Intent(this,SynchronizeActivity.class);
            intent.putExtra("FlagSync"," ");
            startActivity(intent);
            finish();
        }

        db = SQLiteHelper.getInstance(this);

        final Spinner spinnerQualification = (Spinner) findViewById(R.id.spinnerPreviousQualification);
        SpinnerAdapter spinnerQualificationAdapter = new SpinnerAdapter(this,db.getAllPreCourses());
        spinnerQualification.setAdapter(spinnerQualificationAdapter);

        final Spinner spinnerSpeCourse = (Spinner) findViewById(R.id.spinnerSpecializationCourse);
        SpinnerAdapter speCourseAdapter = new SpinnerAdapter(this,db.getAllSpeCourses());
        spinnerSpeCourse.setAdapter(speCourseAdapter);

        editTextFormNo = (EditText)findViewById(R.id.editTextFormNo);
        editTextRegistrationDate = (EditText)findViewById(R.id.editTextRegistrationDate);

        editTextRegistrationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(RegistrationActivity.this,date,
                        calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // The upper bound is always today, so a picked date can later be moved up to today.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        autoBoard = (AutoCompleteTextView)findViewById(R.id.autoBoard);
        // Validator runs when FocusListener calls performValidation on focus loss. An unmatched
        // entry is emptied and the stored board item reset, so typed text alone never counts as a
        // pick.
        autoBoard.setValidator(new Validator(autoBoard));
        autoBoard.setOnFocusChangeListener(new FocusListener());
        autoBoard.setAdapter(new AutoCompleteAdapter(this,db.getAllBoard()));
        autoBoard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spinnerItemAutoBoard  = (SpinnerItem)autoBoard.getAdapter().getItem(position);
            }
        });

        spinnerAdmissionType = (Spinner)findViewById(R.id.spinnerAdmissionType);
        SpinnerAdapter spinnerAdmissionTypeAdapter = new SpinnerAdapter(this,db.getAdmissionType());
        spinnerAdmissionType.setAdapter(spinnerAdmissionTypeAdapter);
        // Disabled so the user cannot change it; the result listener below is what moves its
        // selection.
        spinnerAdmissionType.setEnabled(false);

        spinnerPassingYear = (Spinner)findViewById(R.id.spinnerPassingYear);
        SpinnerAdapter spinnerYearAdapter = new SpinnerAdapter(this,db.getAllYear());
        spinnerPassingYear.setAdapter(spinnerYearAdapter);

        spinnerResult = (Spinner)findViewById(R.id.spinnerResult);
        SpinnerAdapter spinnerResultAdapter = new SpinnerAdapter(this,db.getAllResult());
        spinnerResult.setAdapter(spinnerResultAdapter);

        spinnerMarks = (Spinner)findViewById(R.id.spinnerMarks);
        SpinnerAdapter spinnerMarksAdapter = getSpinnerMarks();
        spinnerMarks.setAdapter(spinnerMarksAdapter);

        spinnerSemester = (Spinner)findViewById(R.id.spinnerSemester);
        // Holds the default list until an applied course is chosen and loadSemesters swaps in that
        // course's semesters.
        SpinnerAdapter spinnerSemesterAdapter = new SpinnerAdapter(this,db.defaultSpinnerList());
        spinnerSemester.setAdapter(spinnerSemesterAdapter);

        editTextPercentage = (EditText) findViewById(R.id.editTextPercentage);


        autoAppliedCourse = (AutoCompleteTextView)findViewById(R.id.autoAppliedCourse);
        autoAppliedCourse.setValidator(new Validator(autoAppliedCourse));
        autoAppliedCourse.setOnFocusChangeListener(new FocusListener());
        autoAppliedCourse.setAdapter(new AutoCompleteAdapter(this,db.getAvailCourses()));
        autoAppliedCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped suggestion always reloads semesters, while Validator reloads them only
                // when the course reference changes.
                spinnerItemAutoAppliedCourse  = (SpinnerItem)autoAppliedCourse.getAdapter().getItem(position);
                loadSemesters();
            }
        });

        spinnerResult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Result position 1 selects admission type position 1, and any other position
                // except 0 selects position 2. Position 0 leaves the admission type as it is.
                if(position ==1){
                    spinnerAdmissionType.setSelection(1);
                }else if(position != 0){
                    spinnerAdmissionType.setSelection(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Runs after editTextRegistrationDate is found, so the field shows calendar's current date
        // before the user opens the picker.
        setRegistrationDate();

        spinnerMarks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow getSpinnerMarks order: position 0 is the Percentage item (key
                // 1) and position 1 is the Grade item (key 2).
                if(position == 0){
                    editTextPercentage.setHint("Percentage");
                }else if(position == 1){
                    editTextPercentage.setHint("Grade");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        editTextPercentage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable str) {
                // Clearing the field below calls this watcher again with empty text; this guard
                // stops that second pass from parsing or showing another dialog.
                if(!str.toString().equals("")){

                    int selectedMarks = ((SpinnerItem)spinnerMarks.getSelectedItem()).getKey();
                    float marks;
                    try {
                        // Text that is not yet a number, such as a lone ".", is left in place with
                        // no dialog.
                        marks = Float.parseFloat(editTextPercentage.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }

                    // Key 1 (Percentage) allows 1 to 100, and any other key allows 1 to 10. For
                    // example, 105 as a percentage or 12 as a grade empties the field and shows an
                    // error, while 9.5 passes either check.
                    if(selectedMarks==1){
                        if(marks < 1 || marks > 100){
                            editTextPercentage.setText("");
                            AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                            builder.setTitle("Error");
                            builder.setMessage("Please Enter Correct Percentage\n Between 1 to 100");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    }else{
                        if(marks < 1 || marks > 10){
                            editTextPercentage.setText("");
                            AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                            builder.setTitle("Error");
                            builder.setMessage("Please Enter Grade\n Between 1 to 10");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();

                        }

                    }
                }
            }
        });
        findViewById(R.id.buttonNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in screen order and stop at the first failure with a toast, so each
                // press reports one problem at most.
                String Regno = editTextFormNo.getText().toString();
                if (Regno.equals("")) {
                    Toast.makeText(RegistrationActivity.this, "Enter From No", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Key 0 marks the unselected entry in the qualification, specialization and
                // semester lists; passing year and result are checked by position 0 instead.
                int Qualification =  ((SpinnerItem)spinnerQualification.getSelectedItem()).getKey();
                if (Qualification ==0) {
                    Toast.makeText(RegistrationActivity.this, "Select Qualification", Toast.LENGTH_SHORT).show();
                    return;
                }
                int Subject =   ((SpinnerItem)spinnerSpeCourse.getSelectedItem()).getKey();
                if (Subject ==0) {
                    Toast.makeText(RegistrationActivity.this, "Select Specialization", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Non-null only after a board was tapped, or matched by Validator when the field
                // lost focus.
                if(spinnerItemAutoBoard == null){
                    Toast.makeText(RegistrationActivity.this, "Select Board", Toast.LENGTH_LONG).show();
                    return;
                }

                // Passing year and result are stored as the items' display values, not their keys.
                String PassingYear = ((SpinnerItem)spinnerPassingYear.getAdapter().getItem((spinnerPassingYear.getSelectedItemPosition()))).getValue();
                if (spinnerPassingYear.getSelectedItemPosition() ==0) {
                    Toast.makeText(RegistrationActivity.this, "Select Year", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(spinnerResult.getSelectedItemPosition() ==0){
                    Toast.makeText(RegistrationActivity.this, "Select Result", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(spinnerItemAutoAppliedCourse == null){
                    Toast.makeText(RegistrationActivity.this, "Select Applied Course", Toast.LENGTH_LONG).show();
                    return;
                }
                if(editTextPercentage.getText().toString().equals("")){
                    Toast.makeText(RegistrationActivity.this,"Enter Percentage",Toast.LENGTH_LONG).show();
                    return;
                }

                int Semester = ((SpinnerItem)spinnerSemester.getSelectedItem()).getKey();
                if (Semester ==0) {
                    Toast.makeText(RegistrationActivity.this, "Select Semester" , Toast.LENGTH_LONG).show();
                    return;
                }

                // The applied-course item supplies two ids: its reference as the organisation
                // allotment and its key as the branch allotment.
                int CourseOrgAllotID = spinnerItemAutoAppliedCourse.getReference();

                int CourseBranchAllotId = spinnerItemAutoAppliedCourse.getKey();

                int EduCenterID = spinnerItemAutoBoard.getKey();
                String RegistrationDate = editTextRegistrationDate.getText().toString();
                String Result =  ((SpinnerItem)spinnerResult.getAdapter().getItem(spinnerResult.getSelectedItemPosition())).getValue();
                float Marks=  Float.parseFloat(editTextPercentage.getText().toString());
                int MarksType =  ((SpinnerItem)spinnerMarks.getSelectedItem()).getKey();
                int AdmissionType =   ((SpinnerItem)spinnerAdmissionType.getSelectedItem()).getKey();

                student.setRegistrationDate(RegistrationDate);
                student.setQualification(Qualification);
                student.setSubject(Subject);
                student.setResult(Result);
                student.setPassingYear(PassingYear);
                student.setMarksType(MarksType);
                student.setMarks(Marks);
                // The semester spinner's key is stored as CourseDurationAllotID; setSemester is
                // not called here.
                student.setCourseDurationAllotID(Semester);
                student.setCourseOrgAllotID(CourseOrgAllotID);
                student.setFormNo(Regno);
                student.setEduCenterID(EduCenterID);
                student.setAdmissionType(AdmissionType);
                student.setCourseBranchAllotmentID(CourseBranchAllotId);

                // The Student is filled before the request but is passed on only when the
                // eligibility reply's status is true; a refusal shows its message. Percent
                // is sent as the trimmed text, not the parsed float.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.accumulate("CourseID", CourseOrgAllotID);
                    jsonObject.accumulate("Percent", editTextPercentage.getText().toString().trim());
                    // Only callback status 1 is handled; any other status ends with no toast and
                    // no navigation.
                    new AsyncRequest((response, status) -> {
                        if (status == 1) {
                            try {
                                JSONObject reply = new JSONObject(response);
                                if (!reply.getBoolean("status")) {
                                    Toast.makeText(RegistrationActivity.this, reply.optString("message"), Toast.LENGTH_LONG).show();
                                    return;
                                }

                                Intent intent = new Intent(RegistrationActivity.this, InformationActivity.class);
                                intent.putExtra("Std", student);
                                startActivity(intent);

                            } catch (Exception e) {
                                Toast.makeText(RegistrationActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }

                        }
                    }, RegistrationActivity.this,
                            "POST", jsonObject.toString(),
                            "Please Wait...", 1).execute("admission/eligibility");

                } catch (Exception e) {
                    // Catches failures while building the JSON body or starting the request;
                    // errors in the reply are caught inside the callback.
                    Toast.makeText(RegistrationActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_item,menu);

        // Both items are made visible here; other entries in menu_item keep the visibility the
        // menu resource gives them.
        menu.findItem(R.id.itemList).setVisible(true);
        menu.findItem(R.id.itemSynchronize).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled item starts its screen and then still falls through to the superclass,
        // whose result is returned.
        switch (id){
            case R.id.itemList:
                startActivity(new Intent(RegistrationActivity.this,AdmissionListActivity.class));
                break;
            case R.id.itemSynchronize:
                startActivity(new Intent(RegistrationActivity.this,SynchronizeActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling the superclass.
        finish();
    }

    /**
     * Formats calendar as dd/MM/yyyy in the US locale, with day and month padded to two digits, so
     * the text does not depend on the device language.
     */
    private void setRegistrationDate(){
        String format = "dd/MM/yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        editTextRegistrationDate.setText(simpleDateFormat.format(calendar.getTime()));
    }

    /**
     * Writes the picked day back into calendar, so the field text and the picker's next start date
     * follow the choice.
     */
    private final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            calendar.set(Calendar.YEAR,year);
            calendar.set(Calendar.MONTH,month);
            calendar.set(Calendar.DAY_OF_MONTH,day);
            setRegistrationDate();
        }
    };

    /**
     * Triggers validation only when autoAppliedCourse or autoBoard loses focus; other views are
     * ignored.
     */
    private class FocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.autoAppliedCourse && !hasFocus) {
                ((AutoCompleteTextView)v).performValidation();
            }
            if(v.getId() == R.id.autoBoard && !hasFocus){
                ((AutoCompleteTextView)v).performValidation();
            }
        }
    }

    /**
     * Bound to one field. isValid compares the text against that field's adapter items and also
     * updates the matching selection field, so validation changes shared state.
     */
    class Validator implements android.widget.AutoCompleteTextView.Validator {

        final AutoCompleteTextView autoCompleteTextView;

        Validator(AutoCompleteTextView autoCompleteTextView){
            this.autoCompleteTextView  = autoCompleteTextView;
        }

        @Override
        public boolean isValid(CharSequence text) {
            // Matching ignores case, so "abc" and "ABC" select the same item, and the first match
            // in adapter order wins.
            ArrayList<SpinnerItem> spinnerItems = spinnerItems(autoCompleteTextView);
            for(int i=0;i<spinnerItems.size();i++){
                if(spinnerItems.get(i).getValue().equalsIgnoreCase(text.toString())){
                    if(autoCompleteTextView == autoAppliedCourse){
                        SpinnerItem previous = spinnerItemAutoAppliedCourse;
                        int reference = spinnerItems.get(i).getReference();
                        spinnerItemAutoAppliedCourse = spinnerItems.get(i);
                        // Reloads semesters only when the course reference changes, for example
                        // from null or from reference 3 to 5. Re-validating the same course keeps
                        // the semester the user chose.
                        if(previous == null || previous.getReference() != reference){
                            loadSemesters();
                        }
                    }else if(autoCompleteTextView == autoBoard){
                        spinnerItemAutoBoard = spinnerItems.get(i);
                    }
                    return true;
                }
            }
            // No match clears the stored pick, so Next then reports this field as not selected.
            if(autoCompleteTextView == autoAppliedCourse){
                spinnerItemAutoAppliedCourse = null;
            }else if(autoCompleteTextView == autoBoard){
                spinnerItemAutoBoard = null;
            }
            return false;
        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            return "";
        }
    }

    /**
     * Returns an empty list when the field has no adapter, which makes every text invalid.
     */
    private ArrayList<SpinnerItem> spinnerItems(AutoCompleteTextView autoCompleteTextView){
        ArrayList<SpinnerItem> list = new ArrayList<>();
        if(autoCompleteTextView.getAdapter()!=null){
            for(int i=0;i<autoCompleteTextView.getAdapter().getCount();i++){
                list.add((SpinnerItem)autoCompleteTextView.getAdapter().getItem(i));
            }
        }
        return list;
    }

    /**
     * Requires spinnerItemAutoAppliedCourse to be non-null, since its reference selects the
     * semesters.
     */
    private void loadSemesters(){
        spinnerSemester.setAdapter(new SpinnerAdapter(RegistrationActivity.this
                ,db.getSemester(spinnerItemAutoAppliedCourse.getReference())));
        // Two entries mean one real choice after position 0, so it is selected and the spinner
        // locked. Three or more unlock the spinner, and fewer than two leave the enabled state as
        // it was.
        if(spinnerSemester.getAdapter().getCount() == 2){
            spinnerSemester.setSelection(1);
            spinnerSemester.setEnabled(false);
        }else if (spinnerSemester.getAdapter().getCount() >= 3){
            spinnerSemester.setEnabled(true);
        }
    }

    /**
     * The text watcher compares against keys 1 and 2, and the hint listener relies on this order
     * of positions.
     */
    private SpinnerAdapter getSpinnerMarks(){
        ArrayList<SpinnerItem> list = new ArrayList<>();
        list.add(new SpinnerItem(1,"Percentage"));
        list.add(new SpinnerItem(2,"Grade"));
        return new SpinnerAdapter(this,list);
    }

    /**
     * Expects an EditText, and any other view fails at the cast. The picker starts at today with
     * no upper limit and writes dd MMM, yyyy text, independent of the registration calendar.
     */
    private void setDate(final View view){
        final EditText editText = (EditText) view;
        final Calendar dateAndTime = Calendar.getInstance();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, yyyy",Locale.US);
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                dateAndTime.set(Calendar.YEAR, year);
                dateAndTime.set(Calendar.MONTH, month);
                dateAndTime.set(Calendar.DAY_OF_MONTH, day);
                editText.setText(simpleDateFormat.format(dateAndTime.getTime()));
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,date,
                dateAndTime.get(Calendar.YEAR),
                dateAndTime.get(Calendar.MONTH),
                dateAndTime.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
