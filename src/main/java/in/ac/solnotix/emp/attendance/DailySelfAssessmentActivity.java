/*
 * Handles the daily self-assessment form and submits it in one of two formats, academic or
 * non-academic. onCreate wires the views and listeners, then apiCall asks the server for the
 * employee's mode. asyncResponse reads that answer under request code 1, sets isAcademic and shows
 * the matching section. The submit button then runs one of the two insert methods. Each one checks
 * its fields, asks for confirmation and POSTs a JSON body whose answer goes to its own inline
 * listener. onResume blocks the form from 21:00 onward, and the menu opens the history list with
 * the current isAcademic value.
 */
package in.ac.solnotix.emp.attendance;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.ExceptionHandler;
import in.ac.solnotix.core.SqLite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DailySelfAssessmentActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {
    EditText editTextNoTodayClass,editTextNoofTakenClass,editTextNotTakenClass,
            editTextReasonfornotTakenClass, editTextnoextraclass, editTextExtraActivity,editTextifAny,editTextShceduledWork,
            editTextPurpose,editTextifAnyNonAcademic;
    /**
     * isAcademic is set only by the mode response. isTakenClass follows the extra-class radio
     * buttons and isGoOutside follows the checkbox, and each decides whether an optional field
     * must be filled before submit.
     */
    boolean isTakenClass = false,isGoOutside=false,isAcademic=false,isTimeOver=false;
    Button btnsubmit,btnclose;
    LinearLayout linearLayoutPurpose,linearLayoutAcademic,linearLayoutAcademic1,linearLayoutNonAcademic,
            linearLayoutNonAcademic1,linearLayoutExtraClass;
    RadioButton rbisextraclassno,rbisextraclassyes;
    CheckBox checkBoxGoOutside;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_self_assessment);
        Toolbar toolbar=findViewById(R.id.toolbarimage);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        SqLite sqLite = new SqLite(DailySelfAssessmentActivity.this);
        sqLite.getPerson();
        setTitle("Daily Self Assessment");
        linearLayoutPurpose = findViewById(R.id.linearLayoutPurpose);
        checkBoxGoOutside = findViewById(R.id.checkBoxGoOutside);
        // The checked state is read after the click, so isGoOutside matches what the user sees.
        // Unchecking hides the purpose section but keeps its text, and that text is still sent in
        // the request body.
        checkBoxGoOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = ((CheckBox) view).isChecked();

                if (isChecked){
                    isGoOutside = true;
                    linearLayoutPurpose.setVisibility(View.VISIBLE);
                }else {
                    isGoOutside = false;
                    linearLayoutPurpose.setVisibility(View.GONE);
                }
            }
        });
        linearLayoutAcademic = findViewById(R.id.linearLayoutAcademic);
        linearLayoutAcademic1 = findViewById(R.id.linearLayoutAcademic1);
        linearLayoutNonAcademic = findViewById(R.id.linearLayoutNonAcademic);
        linearLayoutNonAcademic1 = findViewById(R.id.linearLayoutNonAcademic1);

        editTextShceduledWork = findViewById(R.id.editTextShceduledWork);
        editTextPurpose = findViewById(R.id.editTextPurpose);
        editTextifAnyNonAcademic = findViewById(R.id.editTextifAnyNonAcademic);

        editTextNoTodayClass = findViewById(R.id.editTextNoTodayClass);
        editTextNoofTakenClass= findViewById(R.id.editTextNoofTakenClass);
        editTextNotTakenClass= findViewById(R.id.editTextNotTakenClass);
        editTextReasonfornotTakenClass= findViewById(R.id.editTextReasonfornotTakenClass);
        editTextnoextraclass=findViewById(R.id.editTextnoextraclass);
        editTextExtraActivity= findViewById(R.id.editTextExtraActivity);
        editTextifAny= findViewById(R.id.editTextifAny);

        linearLayoutExtraClass = findViewById(R.id.linearLayoutExtraClass);

        btnsubmit = findViewById(R.id.btnsubmit);
        // Which path runs depends on isAcademic, which stays false until the mode request answers
        // with status true. Before that answer, or after a failed one, submit runs the
        // non-academic checks and endpoint.
        btnsubmit.setOnClickListener(view -> {
            if (isAcademic){
                Insertdailyselfassessment();
            }else {
                Insertdailyselfassessmentfornonacademic();

            }




        });
        btnclose = findViewById(R.id.btnclose);
        // Clears the academic class and activity fields. The extra-class count and the three
        // non-academic fields keep their text, unlike in Clear().
        btnclose.setOnClickListener(view -> {
            editTextNoTodayClass.getText().clear();
            editTextNoofTakenClass.getText().clear();
            editTextNotTakenClass.getText().clear();
            editTextExtraActivity.getText().clear();
            editTextReasonfornotTakenClass.getText().clear();
            editTextifAny.getText().clear();
        });
        rbisextraclassyes = findViewById(R.id.rbisextraclassyes);
        // Each radio listener acts only when its button ends up checked. isTakenClass changes only
        // through these two listeners, so it starts false until yes is clicked.
        rbisextraclassyes.setOnClickListener(view -> {
            boolean isChecked = ((RadioButton) view).isChecked();
            if (isChecked) {
                linearLayoutExtraClass.setVisibility(View.VISIBLE);
                isTakenClass = true;
            }
        });
        rbisextraclassno =findViewById(R.id.rbisextraclassno);
        rbisextraclassno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = ((RadioButton) view).isChecked();
                if (isChecked) {
                    linearLayoutExtraClass.setVisibility(View.GONE);
                    isTakenClass = false;
                }
            }
        });
        // Starts the mode request; its answer arrives in asyncResponse under request code 1 and
        // switches which form is visible.
        apiCall();
    }

    private void apiCall() {
        // A GET with no body; request code 1 is the value asyncResponse matches on.
        AsyncRequest asyncRequest = new AsyncRequest(DailySelfAssessmentActivity.this,"GET",null,"Please Wait",1);
        asyncRequest.execute(new String[]{"SelectDepartmentEmployeeMode"});
    }



    /**
     * Checks the required academic fields in order and stops at the first empty one with a toast.
     * The reason and other fields are optional, and the extra-class count is required only while
     * isTakenClass is true. Values are checked only for emptiness and are not parsed as numbers,
     * so a single space counts as filled.
     */
    private void Insertdailyselfassessment() {
        if (editTextNoTodayClass.getText().toString().equals("")) {
            Toast.makeText(this, "Please enter No of Classes for Today", Toast.LENGTH_SHORT).show();
            return;
        }
        if (editTextNoofTakenClass.getText().toString().equals("")) {
            Toast.makeText(this, "Please enter No of Taken Class", Toast.LENGTH_SHORT).show();
            return;
        }
        if (editTextNotTakenClass.getText().toString().equals("")) {
            Toast.makeText(this, "Please enter Not Taken Class", Toast.LENGTH_SHORT).show();
            return;
        }
        if (editTextExtraActivity.getText().toString().equals("")) {
            Toast.makeText(this, "Please enter Extra Activities", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isTakenClass && editTextnoextraclass.getText().toString().equals("")){
            Toast.makeText(this, "Please enter No of Extra Class", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DailySelfAssessmentActivity.this);
        alertDialog.setMessage("Do you want to submit your Daily Work Progress ?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Yes", (dialog, which) -> {
            try {

                // Each key is added once, so accumulate acts like put here. noofextraclass is sent
                // even when no extra class was taken, carrying whatever the hidden field holds.
                final JSONObject data = new JSONObject();
                data.accumulate("noofclassestoday",editTextNoTodayClass.getText());
                data.accumulate("nooftakenclass",editTextNoofTakenClass.getText());
                data.accumulate("nottakenclass",editTextNotTakenClass.getText().toString());
                data.accumulate("reasonfornottaken",editTextReasonfornotTakenClass.getText());
                data.accumulate("haveyoutakenanyextraclass",isTakenClass);
                data.accumulate("noofextraclass",editTextnoextraclass.getText());
                data.accumulate("extraactivities",editTextExtraActivity.getText());
                data.accumulate("other",editTextifAny.getText());

                // This inline listener gets the POST's response under request code 2. A JSON body
                // with status true clears every field and shows a success toast, while status
                // false shows nothing. A body that is not JSON or lacks status goes to the catch,
                // which maps the known texts to messages and otherwise shows the exception's own
                // message.
                AsyncRequest asyncRequest = new AsyncRequest((result, requestCode) -> {

                    try {
                        JSONObject obj = new JSONObject(result);

                        if (obj.getBoolean("status")) {
                            Clear();
                            Toast.makeText(this, "Daily work progress Done Successfully", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {


                        if (result.contains("{\"Message\":\"Data not found !\"}")) {

                            Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                        } else if (result.contains("portal.university.example")) {

                            Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                        } else {

                            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }, DailySelfAssessmentActivity.this, "Post", data.toString(), "Please wait", 2);
                // The string names the endpoint; the request starts only after the user presses
                // Yes.
                asyncRequest.execute(new String[]{"Insertdailyselfassessment"});
            } catch (final JSONException e) {

                // Reached only if building the request body fails, in which case no request is
                // sent.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        });
        alertDialog.setNegativeButton("No", (dialog, which) -> {
            dialog.dismiss();

        });
        alertDialog.show();
    }
    /**
     * Scheduled work is always required, and purpose is required only while the go-outside box is
     * ticked. Other remarks are optional.
     */
    private void Insertdailyselfassessmentfornonacademic(){

        if (editTextShceduledWork.getText().toString().equals("")) {
            Toast.makeText(this, "Please enter Scheduled work", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isGoOutside &&  editTextPurpose.getText().toString().equals("")) {
            Toast.makeText(this, "Please enter Purpose", Toast.LENGTH_SHORT).show();
            return;
        }


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DailySelfAssessmentActivity.this);
        alertDialog.setMessage("Do you want to submit your Daily Work Progress ?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Yes", (dialog, which) -> {
            try {

                final JSONObject data = new JSONObject();
                data.accumulate("scheduledwork",editTextShceduledWork.getText());
                data.accumulate("gooutside",isGoOutside);
                // Purpose is sent even when isGoOutside is false, with whatever text the hidden
                // field still holds.
                data.accumulate("purpose",editTextPurpose.getText());
                data.accumulate("otherremark",editTextifAnyNonAcademic.getText().toString());


                // Handles the response the same way as the academic path: status true clears both
                // forms, and a body that is not JSON is matched against the same known texts.
                AsyncRequest asyncRequest = new AsyncRequest((result, requestCode) -> {

                    try {
                        JSONObject obj = new JSONObject(result);

                        if (obj.getBoolean("status")) {
                            Clear();
                            Toast.makeText(this, "Daily work progress Done Successfully", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {


                        if (result.contains("{\"Message\":\"Data not found !\"}")) {

                            Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                        } else if (result.contains("portal.university.example")) {

                            Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                        } else {

                            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }, DailySelfAssessmentActivity.this, "Post", data.toString(), "Please wait", 2);
                asyncRequest.execute(new String[]{"Insertdailyselfassessmentfornonacademic"});
            } catch (final JSONException e) {

                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        });
        alertDialog.setNegativeButton("No", (dialog, which) -> {
            dialog.dismiss();

        });
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater m = getMenuInflater();
        m.inflate(R.menu.menu_item, menu);
        // Makes the list item visible; choosing it is handled in onOptionsItemSelected.
        menu.findItem(R.id.itemList).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case R.id.itemList:

                Intent i = new Intent(DailySelfAssessmentActivity.this,in.ac.solnotix.emp.attendance.DailySelfAssessmentListActivity.class);
                // Passes isAcademic so the list parses entries in the matching format. If the mode
                // request has not succeeded yet, the value passed is false.
                i.putExtra("isAcademic",isAcademic);
                startActivity(i);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {

        // The hour comes from formatting the current time with a 12-hour pattern and parsing it
        // back, where the am/pm marker restores a 0 to 23 hour. For example, 9:15 PM formats as
        // text ending in 09:15 PM and parses to hour 21, while 8:59 PM gives 20. If parsing fails,
        // hour stays 0 and the form stays open.
        Date currentTime = Calendar.getInstance().getTime();
        Calendar today = Calendar.getInstance();
        today.setTime(currentTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy hh:mm aa");
        String todayString = dateFormat.format(today.getTime());
        long hour = 0;
        try {
            hour = dateFormat.parse(todayString).getHours();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // From 21:00 until midnight a non-cancelable dialog covers the form. Since onResume runs
        // each time the screen returns to the foreground, the dialog shows again after coming back
        // from the list.
        if (hour >=21 ){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(DailySelfAssessmentActivity.this);
            alertDialog.setMessage("Your Time for Daily Work Progress  is Over.");
            alertDialog.setCancelable(false);
            // Opens the list without the isAcademic extra, so the list parses entries as
            // non-academic. This screen stays underneath the list.
            alertDialog.setPositiveButton("View List", (dialog, which) ->
                    startActivity(new Intent(DailySelfAssessmentActivity.this,in.ac.solnotix.emp.attendance.DailySelfAssessmentListActivity.class)));
            alertDialog.setNegativeButton("Ok", (dialog, which) -> {
                finish();
            });
            alertDialog.show();
        }
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void asyncResponse(String result, int requestCode) {

        // Only the mode request uses code 1 here. Status true means academic: both academic
        // sections are shown and both non-academic ones hidden. Status false does the opposite.
        if (requestCode == 1 ){
            try {
                JSONObject res = new JSONObject(result);
                if (res.getBoolean("status")){
                    isAcademic = true;
                    linearLayoutAcademic.setVisibility(View.VISIBLE);
                    linearLayoutAcademic1.setVisibility(View.VISIBLE);
                    linearLayoutNonAcademic.setVisibility(View.GONE);
                    linearLayoutNonAcademic1.setVisibility(View.GONE);
                }else {
                    isAcademic = false;
                    linearLayoutAcademic.setVisibility(View.GONE);
                    linearLayoutAcademic1.setVisibility(View.GONE);
                    linearLayoutNonAcademic.setVisibility(View.VISIBLE);
                    linearLayoutNonAcademic1.setVisibility(View.VISIBLE);
                }

            }catch (Exception e){
                // Reached when the body is not JSON or lacks status. Known texts get a toast and
                // anything else goes to ExceptionHandler, while isAcademic and the section
                // visibility keep their current state.
                if (result.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(DailySelfAssessmentActivity.this, "Data not found", Toast.LENGTH_LONG).show();
                } else if (result.contains("portal.university.example")) {
                    Toast.makeText(DailySelfAssessmentActivity.this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                }
                else {
                    new ExceptionHandler(DailySelfAssessmentActivity.this).caughtException(e);
                }
            }


        }

    }

    /**
     * Empties all ten text fields of both forms after a successful submit. The checkbox, the radio
     * buttons and the flags they set are left unchanged.
     */
    private void Clear() {

        editTextNoTodayClass.getText().clear();
        editTextNoofTakenClass.getText().clear();
        editTextNotTakenClass.getText().clear();
        editTextReasonfornotTakenClass.getText().clear();
        editTextnoextraclass.getText().clear();
        editTextExtraActivity.getText().clear();
        editTextifAny.getText().clear();

        editTextShceduledWork.getText().clear();
        editTextPurpose.getText().clear();
        editTextifAnyNonAcademic.getText().clear();

    }
}
