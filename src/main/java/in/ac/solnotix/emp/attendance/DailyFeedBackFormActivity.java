/*
 * Shows a feedback form for one class period whose details come from the launching intent's
 * extras, and posts the answers as JSON through AsyncRequest. The radio-button listeners set up in
 * onCreate show and hide whole sections. They also set the shared flags IsTakenClass, IsLeave and
 * classnotjoinedvalue, which InsertFeedback later reads to decide which inputs to check and which
 * to send. setTime fills the start and end time fields from a picker and keeps two millisecond
 * values that both setTime and InsertFeedback compare. onCreate must run first, because every
 * listener and the other methods use the views it looks up.
 */
package in.ac.solnotix.emp.attendance;

import android.app.TimePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

public class DailyFeedBackFormActivity extends AppCompatActivity {
    /**
     * True while the "class taken today" answer is yes. onCreate sets it true together with the
     * checked yes button, and only the yes/no listeners change it. InsertFeedback branches on it
     * before anything else.
     */
    boolean IsTakenClass;
    /**
     * Matters only when no class was taken. The leave radios set it, and both class-taken
     * listeners reset it to false. When it is true, InsertFeedback skips the reason check.
     */
    boolean IsLeave = false;
    Button btnclose, btnsubmit;
    LinearLayout linearLayoutIsLeave,linearLayoutNoofStudent, linearLayoutClassNotJoined, linearLayoutTimeofTakingClass,
            linearLayoutInterNetUsed, linearLayoutIssueFaced, linearLayoutTakingClassfrom, linearLayoutDevice;
    Spinner spinnerTakingClass, spinnerDevice, spinnerInternet;
    RadioButton rbisclasstodayyes, rbisclasstodayno,rbyesleave,rbnoleave,rbinternet,rblogin,rbaksmeet;
    EditText editTextNoofStudentAttendance, editTextDetail,editTextTakingClassTimeFrom, editTextTakingClassTimeTo;
    /**
     * The picked start and end times in milliseconds. Both are parsed with only hour, minute and
     * AM/PM, so they fall on the same base day and comparing them orders times of day. They start
     * at 0 and change only in setTime.
     */
    private long timefrommilisec,timetomillisec;
    /**
     * Period key read from the extras and sent unchanged as PeriodID.
     */
    int periodID;
    /**
     * Last formatted pick from the time picker; it is null if timeTo12 could not parse the input.
     */
    private String pickedTime;
    TextView textViewBatchName,textviewissuecaption,textViewDate, textViewSubjectName, textViewTime,textviewMessage;
    /**
     * Reason label taken from the class-not-joined radios and sent as ClassNotJoin. It is null
     * until a radio or a class-taken listener sets it. Those listeners and Clear empty it, so a
     * reason from an earlier answer is not sent after the answer changes.
     */
    String classnotjoinedvalue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_feedback_form);
        Toolbar toolbar = findViewById(R.id.toolbarimage);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Daily Feedback Form");

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras is used without a check:
        // PeriodID, BatchName, Date in MM-dd-yyyy, SubjectName and Time.
        periodID=extras.getInt("PeriodID");
        textviewissuecaption = findViewById(R.id.textviewissuecaption);
        linearLayoutTimeofTakingClass=findViewById(R.id.linearLayoutTimeofTakingClass);
        linearLayoutNoofStudent=findViewById(R.id.linearLayoutNoofStudent);
        linearLayoutInterNetUsed=findViewById(R.id.linearLayoutInterNetUsed);
        spinnerInternet=findViewById(R.id.spinnerInternet);
        textviewMessage=findViewById(R.id.textviewMessage);
        editTextNoofStudentAttendance=findViewById(R.id.editTextNoofStudentAttendance);
        editTextTakingClassTimeFrom = findViewById(R.id.editTextTakingClassTimeFrom);
        // Each time field opens the picker for itself, so setTime knows which field to fill and
        // whether it is the end field.
        editTextTakingClassTimeFrom.setOnClickListener(view->{setTime(editTextTakingClassTimeFrom);});
        editTextTakingClassTimeTo = findViewById(R.id.editTextTakingClassTimeTo);
        editTextTakingClassTimeTo.setOnClickListener(view->{setTime(editTextTakingClassTimeTo);});
        editTextDetail=findViewById(R.id.editTextDetail);
        linearLayoutIsLeave = findViewById(R.id.linearLayoutIsLeave);
        rbyesleave=findViewById(R.id.rbyesleave);
        rbnoleave=findViewById(R.id.rbnoleave);
        linearLayoutClassNotJoined=findViewById(R.id.linearLayoutClassNotJoined);
        rbinternet=findViewById(R.id.rbinternet);
        // Each of the three reason radios writes a fixed label into classnotjoinedvalue. Only the
        // most recently tapped one counts.
        rbinternet.setOnClickListener(view->{
            if(((RadioButton) view).isChecked()){
                classnotjoinedvalue = "Internet Issue";
            }
        });
                rblogin=findViewById(R.id.rblogin);
                rblogin.setOnClickListener(view->{
                   if(((RadioButton) view).isChecked()){
                       classnotjoinedvalue = "Login Issue";
                   }
                });
        rbaksmeet=findViewById(R.id.rbaksmeet);
        rbaksmeet.setOnClickListener(view->{
           if(((RadioButton) view).isChecked()){
               classnotjoinedvalue = "AKS Meet Issue";
           }
        });

        linearLayoutIssueFaced = findViewById(R.id.linearLayoutIssueFaced);
        linearLayoutTakingClassfrom = findViewById(R.id.linearLayoutTakingClassfrom);
        spinnerTakingClass = findViewById(R.id.spinnerTakingClass);
        linearLayoutDevice=findViewById(R.id.linearLayoutDevice);
        spinnerDevice = findViewById(R.id.spinnerDevice);
        // Choosing leave hides the issue and reason sections. IsLeave then lets InsertFeedback
        // accept the form without a reason.
        rbyesleave.setOnClickListener(view->{
           if(((RadioButton) view).isChecked()){
               linearLayoutIssueFaced.setVisibility(View.GONE);
               linearLayoutClassNotJoined.setVisibility(View.GONE);
               IsLeave = true;
           }
        });
        // No-leave starts checked, which matches IsLeave starting as false.
        rbnoleave.setChecked(true);
        rbnoleave.setOnClickListener(view->{
            if(((RadioButton) view).isChecked()){
                linearLayoutIssueFaced.setVisibility(View.VISIBLE);
                linearLayoutClassNotJoined.setVisibility(View.VISIBLE);
                IsLeave = false;
            }
        });
        rbisclasstodayyes = findViewById(R.id.rbisclasstodayyes);
        // Yes starts checked, and IsTakenClass is set here to match. The click listeners below
        // fire only on taps, not on setChecked.
        rbisclasstodayyes.setChecked(true);
        IsTakenClass=true;
        // Yes shows the taught-class sections (place, device, time, student count, internet) and
        // hides the leave and reason sections. The issue box stays visible with a caption about
        // problems during class.
        rbisclasstodayyes.setOnClickListener(view->{
           if(((RadioButton) view).isChecked()) {
               linearLayoutIsLeave.setVisibility(View.GONE);
               linearLayoutClassNotJoined.setVisibility(View.GONE);
               linearLayoutTakingClassfrom.setVisibility(View.VISIBLE);
               linearLayoutDevice.setVisibility(View.VISIBLE);
               textviewissuecaption.setText("Have you faced any problem during taking class");
               linearLayoutIssueFaced.setVisibility(View.VISIBLE);
               linearLayoutTimeofTakingClass.setVisibility(View.VISIBLE);
               linearLayoutNoofStudent.setVisibility(View.VISIBLE);
               linearLayoutInterNetUsed.setVisibility(View.VISIBLE);
               IsTakenClass=true;
               classnotjoinedvalue = "";
               IsLeave=false;
           }
        });
        rbisclasstodayno = findViewById(R.id.rbisclasstodayno);
        // No is the mirror image: it shows the leave and reason sections, hides the taught-class
        // ones and relabels the issue box. Both listeners reset the reason and the leave flag, so
        // a value from the other branch is not carried into the request.
        rbisclasstodayno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((RadioButton) view).isChecked()) {
                    linearLayoutIsLeave.setVisibility(View.VISIBLE);
                    linearLayoutClassNotJoined.setVisibility(View.VISIBLE);
                    linearLayoutTakingClassfrom.setVisibility(View.GONE);
                    linearLayoutDevice.setVisibility(View.GONE);
                    textviewissuecaption.setText("Any Other Issue");
                    linearLayoutIssueFaced.setVisibility(View.VISIBLE);
                    linearLayoutTimeofTakingClass.setVisibility(View.GONE);
                    linearLayoutNoofStudent.setVisibility(View.GONE);
                    linearLayoutInterNetUsed.setVisibility(View.GONE);
                    IsTakenClass = false;
                    classnotjoinedvalue = "";
                    IsLeave = false;
                }
            }
        });
        textViewBatchName = findViewById(R.id.textViewBatchName);
        // Each header value gets a ": " prefix so it reads after its label.
        textViewBatchName.setText(String.format(": %s", extras.getString("BatchName")));
        textViewDate = findViewById(R.id.textViewDate);
        // The Date extra arrives as MM-dd-yyyy and is shown as dd-MMM-yyyy, which spells the month
        // as a short name.
        textViewDate.setText(String.format(": %s", AppUtility.convertDate(extras.getString("Date"), "MM-dd-yyyy", "dd-MMM-yyyy")));
        textViewSubjectName = findViewById(R.id.textViewSubjectName);
        textViewSubjectName.setText(String.format(": %s", extras.getString("SubjectName")));


        textViewTime = findViewById(R.id.textViewTime);
        // An empty Time extra is shown as N/A; any other value is shown as received.
        if(!Objects.equals(extras.getString("Time"), "")) {
            String[] splittime = Objects.requireNonNull(extras.getString("Time")).split("-");
            textViewTime.setText(String.format(": %s", extras.getString("Time")));
        } else {
            textViewTime.setText(String.format(": %s", "N/A"));
        }

        // Each spinner gets a fixed list whose first entry stands for no choice.
        spinnerTakingClass.setAdapter(spinnerClassFrom());
         spinnerDevice.setAdapter(spinnerDevice());
        spinnerInternet.setAdapter(spinnerInternetConnect());
        btnsubmit = findViewById(R.id.btnsubmit);
        btnclose = findViewById(R.id.btnclose);


        // Feedback can only be submitted on the day of the class
        String currentDate = AppUtility.convertDate(extras.getString("Date"), "MM-dd-yyyy", "dd-MM-yyyy");
        Date today = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today);

        // Both sides are text in dd-MM-yyyy. The class date comes from the extra, and today is
        // formatted in the device's default time zone. For any day other than today, Submit is
        // hidden and the note is shown.
        if (!currentDate.equals(new SimpleDateFormat("dd-MM-yyyy").format(c.getTime()))) {
            btnsubmit.setVisibility(View.GONE);
            textviewMessage.setText("Note : You cannot submit feedback of back date class..!");
            textviewMessage.setVisibility(View.VISIBLE);
        }
        btnsubmit.setOnClickListener(view-> {
            InsertFeedback();
        });
        btnclose.setOnClickListener(view->{
            finish();
        });
    }
    /**
     * Opens a 12-hour picker at the current time and writes the chosen time into the tapped field.
     * The stored start and end millis are refreshed when the end field is picked, or when the
     * start field is picked while an end time is set, and InsertFeedback compares those values.
     */
    private void setTime(View v) {
        // Only the two time fields call this method, so the cast always receives an EditText.
        EditText text = (EditText) v;
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, R.style.DialogTheme, (timePicker, selectedHour, selectedMinute) -> {

            // timeTo12 turns, for example, hour 14 and minute 5 into "2:05 PM".
            pickedTime = timeTo12(selectedHour + ":" + selectedMinute);
            text.setText(pickedTime);
            // If the start is picked while the end is still empty, this block is skipped, because
            // empty text cannot be parsed. Once an end time exists, every pick re-parses both
            // fields.
            if (text == editTextTakingClassTimeTo || !editTextTakingClassTimeTo.getText().toString().isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
                String startTime  =editTextTakingClassTimeFrom.getText().toString();
                String endTime=editTextTakingClassTimeTo.getText().toString();
                // Parsing both fields with the same pattern puts them on the same base day, so
                // "9:00 AM" to "10:30 AM" gives a difference of 5,400,000. If one parse fails,
                // every assignment after it in this try is skipped and keeps its earlier value.
                try {
                    Date startdate = sdf.parse(startTime);
                    timefrommilisec = startdate.getTime();
                     Date enddate = sdf.parse(endTime);
                    timetomillisec = enddate.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // These toasts only warn. The field keeps the picked time, and InsertFeedback
                // repeats the same checks on submit.
                if(timefrommilisec==timetomillisec) {
                    Toast.makeText(DailyFeedBackFormActivity.this, "Start Time and End Time Should not be Equal", Toast.LENGTH_SHORT).show();
                } else if(timetomillisec < timefrommilisec) {
                    Toast.makeText(DailyFeedBackFormActivity.this, "End Time  should be Greater than Start Time",Toast.LENGTH_SHORT).show();
                }
            }
            }, hour, minute, false);
            mTimePicker.setTitle(getString(R.string.select_time));
            mTimePicker.show();
    }
    /**
     * The first entry of each spinner has the key "0", which InsertFeedback reads as nothing
     * chosen. Every other entry uses its label as its key, so the label text is what gets sent.
     */
    private SpinnerAdapter spinnerClassFrom() {
        ArrayList<SpinnerItem> list = new ArrayList<>();
        list.add(new SpinnerItem("0", " -Select-"));
        list.add(new SpinnerItem("Home","Home"));
        list.add(new SpinnerItem("University","University"));
        return new SpinnerAdapter(this, list);
    }
    private SpinnerAdapter spinnerDevice() {
        ArrayList<SpinnerItem> list = new ArrayList<>();
        list.add(new SpinnerItem("0", " -Select-"));
        list.add(new SpinnerItem("Mobile","Mobile"));
        list.add(new SpinnerItem("Tablet","Tablet"));
        list.add(new SpinnerItem("Laptop","Laptop"));
        list.add(new SpinnerItem("Desktop-PC","Desktop-PC"));
        return new SpinnerAdapter(this, list);
    }
    private SpinnerAdapter spinnerInternetConnect() {
        ArrayList<SpinnerItem> list = new ArrayList<>();
        list.add(new SpinnerItem("0", " -Select-"));
        list.add(new SpinnerItem("Mobile Network/Hotspot", "Mobile Network/Hotspot"));
        list.add(new SpinnerItem("University Internet/Lan", "University Internet/Lan"));
        list.add(new SpinnerItem("Outside Broadband", "Outside Broadband"));
        return new SpinnerAdapter(this, list);
    }
    /**
     * Parses 24-hour "H:mm" text and formats it as "h:mm a". For example, "0:0" becomes "12:00
     * AM". Returns null if the text does not parse.
     */
    private String timeTo12(String Time) {
        SimpleDateFormat sdf = new SimpleDateFormat("H:mm",Locale.US);
        try {
            Date ldt = sdf.parse(Time);
            System.out.println(ldt);
            sdf = new SimpleDateFormat("h:mm a",Locale.US);
            return sdf.format(ldt);
        } catch (ParseException e) {
            return null;
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Reads every input, validates only the branch chosen by IsTakenClass, blanks the class-only
     * fields when no class was taken, and posts the JSON body. Checking stops at the first failed
     * rule with a toast, and nothing is sent.
     */
    private void InsertFeedback() {
        try {
            // Each spinner yields its selected item's key, where "0" is the -Select- entry.
            String TakenClassFrom = ((SpinnerItem) spinnerTakingClass.getSelectedItem()).getStringKey();
       String deviceused=((SpinnerItem) spinnerDevice.getSelectedItem()).getStringKey();
       String internetused=((SpinnerItem) spinnerInternet.getSelectedItem()).getStringKey();
            String classTimeFrom = editTextTakingClassTimeFrom.getText().toString();
            String classTimeTo=editTextTakingClassTimeTo.getText().toString();

            // For a taught class the order of checks is internet, place, device, student count,
            // start time, end time, and last the stored millis. The millis come from setTime, so
            // equal or reversed times picked earlier are caught here even if their toast was
            // missed.
            if(IsTakenClass) {
                if(internetused.equals("0")) {
                    Toast.makeText(this,"Please Select Internet Connectivity", Toast.LENGTH_LONG).show();
                    return;
                }
                if(TakenClassFrom.equals("0")) {
                    Toast.makeText(this,"Please Select Class you are Taken From", Toast.LENGTH_LONG).show();
                    return;
                } else
                if(deviceused.equals("0")) {
                    Toast.makeText(this,"Please Select any One Device", Toast.LENGTH_LONG).show();
                    return;
                }  else if (editTextNoofStudentAttendance.getText().toString().equals("")) {
                    Toast.makeText(this, "Please enter No of Students Present", Toast.LENGTH_SHORT).show();
                    return;
                } else if (editTextTakingClassTimeFrom.getText().toString().equals("")) {
                    Toast.makeText(this, "Please enter time (start - end) of Taking Class", Toast.LENGTH_SHORT).show();
                    return;
                } else if (editTextTakingClassTimeTo.getText().toString().equals("")) {
                    Toast.makeText(this, "Please enter time (start - end) of Taking Class", Toast.LENGTH_SHORT).show();
                    return;
                }  else if(timefrommilisec==timetomillisec) {
                    Toast.makeText(DailyFeedBackFormActivity.this, "Start Time and End Time Should not be Equal", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if(timetomillisec < timefrommilisec) {
                    Toast.makeText(DailyFeedBackFormActivity.this, "End Time  should be Greater than Start Time",Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (!IsLeave && classnotjoinedvalue.equals("") && editTextDetail.getText().toString().equals("")) {
                Toast.makeText(this, "Please Select or Enter Reason", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Reached only when no class was taken and a reason or leave was given. The hidden
                // class-only fields are sent as empty strings instead of whatever their inputs
                // still hold.
                deviceused = "";
                classTimeTo="";
                classTimeFrom="";
                internetused = "";
                TakenClassFrom = "";
            }
            // On a new object, accumulate stores each key once, just as put would. These keys make
            // up the whole request body.
            JSONObject body = new JSONObject();
            body.accumulate("PeriodID", periodID);
            body.accumulate("IsTakenClass", IsTakenClass);
            body.accumulate("IsLeave", IsLeave);
            body.accumulate("ClassNotJoin", classnotjoinedvalue);
            body.accumulate("InternetUsed", internetused);
            body.accumulate("TakenClassFrom", TakenClassFrom);
            body.accumulate("DeviceUsed", deviceused);
            body.accumulate("TotalStuPresent", editTextNoofStudentAttendance.getText());
            body.accumulate("ClassTimeFrom", classTimeFrom);
            body.accumulate("ClassTimeEnd",classTimeTo);
            body.accumulate("OtherIssue", editTextDetail.getText());
            // AsyncRequest receives this activity, POST, the JSON text, a waiting message and
            // request code 1. execute then runs it against the feedback insert path.
            new AsyncRequest((response, requestCode) -> {
                // Only request code 1 is handled. The response is expected to hold a boolean
                // "status" and a "message".
                if (requestCode == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A true status clears the form and shows a green toast. Otherwise, a
                        // message containing "0" is taken to mean feedback for this day already
                        // exists, and any other message is shown as it is.
                        if (jsonObject.getBoolean("status")) {
                            Clear();
                            Toast toast =  Toast.makeText(this, "Your Online Class Feedback Submitted Successfully", Toast.LENGTH_LONG);
                            // This styling assumes the toast's view is a LinearLayout whose first
                            // child is the message TextView.
                            // From API 30 a text toast has no view to style: it is shown plain.
                            if (toast.getView() != null) {
                            toast.getView().setBackgroundResource(R.drawable.toast_blur_box_green);
                            View toastview = toast.getView();
                            LinearLayout group = (LinearLayout) toastview;
                            TextView messageTextView = (TextView) group.getChildAt(0);
                            messageTextView.setPadding(30, 10, 10, 10);
                            messageTextView.setTypeface(Typeface.DEFAULT_BOLD);
                            }
                            toast.setGravity(Gravity.BOTTOM,10,10);
                            toast.show();
                        } else if (jsonObject.getString("message").contains("0")) {
                            Toast toast = Toast.makeText(this, "You cannot Submit other Feedback on Same Day", Toast.LENGTH_LONG);
                            // From API 30 a text toast has no view to style: it is shown plain.
                            if (toast.getView() != null) {
                            toast.getView().setBackgroundResource(R.drawable.toast_blur_box_red);
                            View toastview = toast.getView();
                            LinearLayout group = (LinearLayout) toastview;
                            TextView messageTextView = (TextView) group.getChildAt(0);
                            messageTextView.setPadding(30, 10, 10, 10);
                            messageTextView.setTypeface(Typeface.DEFAULT_BOLD);
                            }
                            toast.setGravity(Gravity.BOTTOM,10,10);
                            toast.show();
                        } else {
                            Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception exception) {
                        // Lands here when the response is not JSON or lacks status or message. If
                        // the response text contains the portal host name, it is reported as a
                        // lost connection; otherwise the exception text is shown.
                        if (response.contains("portal.campus.example")) {
                            Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            },DailyFeedBackFormActivity.this,"POST",body.toString(),"Please Wait...",1).execute("onlineclass/InsertOnlineClassFeedback");
        } catch (Exception exception) {
            // Catches failures while building the body or starting the request, and applies the
            // same host-name check to the exception message.
            if (exception.getMessage().contains("portal.campus.example")) {
                Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Resets the inputs after a successful submit, returning each spinner to index 0, the -Select-
     * entry. Radio choices, IsTakenClass, IsLeave and the stored millis stay as they are, so the
     * form remains in its current branch.
     */
    private void Clear() {
        editTextDetail.getText().clear();
        editTextNoofStudentAttendance.getText().clear();
        editTextTakingClassTimeFrom.getText().clear();
        editTextTakingClassTimeTo.getText().clear();
        spinnerTakingClass.setSelection(0);
        spinnerDevice.setSelection(0);
        spinnerInternet.setSelection(0);
        classnotjoinedvalue = "";
    }

}
