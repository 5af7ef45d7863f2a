/*
 * Collects who referred the student and forwards the Student object from the "Std" extra to
 * AdmissionPhotoActivity under the same key. The radio group sets the reference type (1 student, 2
 * staff, 3 outside) and shows or hides the course/department field. The Next button checks the
 * fields in order, and the first failure shows a toast and returns, so the student is only updated
 * and passed on when every check passes.
 */
package in.ac.solnotix.emp.admission;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;

public class ReferencePersonActivity extends AppCompatActivity {

    private Student student;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reference_person);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Reference Detail");

        // Stays null when the intent carries no "Std" extra.
        if(getIntent().hasExtra("Std")){
            student = (Student) getIntent().getSerializableExtra("Std");
        }
        EditText editTextCourseOrDepartment = findViewById(R.id.editTextCourseOrDepartment);
        RadioButton rdBtnAksGTUStudent = findViewById(R.id.rdBtnAksStudent);
        // No reference type is chosen at start, and Next treats type 0 as unselected.
        rdBtnAksGTUStudent.setChecked(false);
        EditText editTextRefrenceMobileNo = findViewById(R.id.editTextMobile);
        EditText editTextRefrenceName = findViewById(R.id.editTextStudentName);
        Button nextButton = findViewById(R.id.buttonNext);
        RadioGroup radioGroupReferenceType = findViewById(R.id.radioGroupReferenceType);
        // Type 1 labels the extra field "course", type 2 labels it "Department", and type 3 hides
        // it.
        radioGroupReferenceType.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId){

                case R.id.rdBtnAksStudent:
                    findViewById(R.id.editTextCourseOrDepartment).setVisibility(View.VISIBLE);
                    findViewById(R.id.editTextMobile).setVisibility(View.VISIBLE);
                    findViewById(R.id.editTextStudentName).setVisibility(View.VISIBLE);
                    editTextCourseOrDepartment.setHint("course");
                    student.setRefrenceType(1);
                    break;
                case R.id.rdBtnAksStaff:
                    findViewById(R.id.editTextCourseOrDepartment).setVisibility(View.VISIBLE);
                    findViewById(R.id.editTextMobile).setVisibility(View.VISIBLE);
                    findViewById(R.id.editTextStudentName).setVisibility(View.VISIBLE);
                    editTextCourseOrDepartment.setHint("Department");
                    student.setRefrenceType(2);

                    break;

                case R.id.rdBtnOutSideAks:
                    findViewById(R.id.editTextCourseOrDepartment).setVisibility(View.GONE);
                    findViewById(R.id.editTextMobile).setVisibility(View.VISIBLE);
                    findViewById(R.id.editTextStudentName).setVisibility(View.VISIBLE);
                    student.setRefrenceType(3);

                    break;
            }
        });
        nextButton.setOnClickListener(view -> {

            String studentName = editTextRefrenceName.getText().toString();
            // The type is checked first, then the name, then the mobile number, then its length,
            // then the course or department.
            if(student.getRefrenceType() == 0){
                Toast.makeText(this,"Please Select Reference Type",Toast.LENGTH_SHORT).show();
                return;
            }
            if(studentName.equals("")){
                Toast.makeText(this,"name Required",Toast.LENGTH_SHORT).show();
                return;
            }
            String mobileNo = editTextRefrenceMobileNo.getText().toString();

            if(mobileNo.equals("")){
                Toast.makeText(this," Mobile no Required",Toast.LENGTH_SHORT).show();
                return;
            }

            String courseOrDepartment = editTextCourseOrDepartment.getText().toString();

            // Only the length is checked: exactly ten characters pass, so "12345" fails.
            if(isInvalidMobile(mobileNo)){
                Toast.makeText(this, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only types 1 and 2 require the course or department. For example, type 2 with an
            // empty field shows "Please Select Department".
            if(student.getRefrenceType() < 3 ){
                if(editTextCourseOrDepartment.getText().toString().equals("")){
                    Toast.makeText(this,"Please Select "+((student.getRefrenceType() == 1)?"Course":"Department"),Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            student.setRefrenceMobileNo(mobileNo);
            student.setRefrenceName(studentName);
            // The field's text is stored for type 3 as well, even though the field is hidden then.
            student.setCourseOrDepartment(courseOrDepartment);

            Intent intent = new Intent(this, AdmissionPhotoActivity.class);
            intent.putExtra("Std", student);
            startActivity(intent);

        });
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    private boolean isInvalidMobile(String phone)
    {
        // Null or any length other than ten counts as invalid.
        return phone == null || phone.length() != 10;
    }
}
