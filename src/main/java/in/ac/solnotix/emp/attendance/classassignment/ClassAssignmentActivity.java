/*
 * Shows a screen titled "Create Class Assignment" that displays the subject and unit names passed
 * in by the launching Intent, with an up arrow that goes back.
 */
package in.ac.solnotix.emp.attendance.classassignment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;

public class ClassAssignmentActivity extends AppCompatActivity
{
    TextView textviewsubjectname,textviewunitname;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_assignment);
        Toolbar toolbar = findViewById(R.id.toolbarimage);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle("Create Class Assignment");




        // Both extras are read by the keys "SubjectName" and "UnitName"; if the caller omits one,
        // getStringExtra returns null and the matching TextView shows empty text.
        Intent i = getIntent();
        String SubjectName = i.getStringExtra("SubjectName");
        String UnitName = i.getStringExtra("UnitName");
        textviewsubjectname=(TextView)findViewById(R.id.textviewsubjectname);
        textviewunitname=(TextView)findViewById(R.id.textviewunitname);
        textviewsubjectname.setText(SubjectName);
        textviewunitname.setText(UnitName);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up navigation is handled as a back press, so it returns to whichever screen started this
        // one.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
