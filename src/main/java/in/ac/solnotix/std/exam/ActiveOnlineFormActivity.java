/*
 * Loads and submits a student's online exam form. onCreate takes the form from the intent, binds
 * the views and calls search(), which posts "onlineformDetail" with request code 1. asyncResponse
 * turns that reply into the profile fields, the stream and language spinners, the subject list
 * and, when the server asks for it, the previous-result list. It also keeps the IDs and flags that
 * the Save handler reads later. Picking a different stream runs search() again. Save validates the
 * ticks and typed values, builds pipe-and-comma strings, asks for confirmation and posts
 * "onlineformSubmit" with code 2, whose reply either opens ExamFeeActivity or shows an error.
 */
package in.ac.solnotix.std.exam;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both server calls come back through asyncResponse. The integer given to AsyncRequest tells them
 * apart: 1 for the detail load, 2 for the submit. Any other code is ignored.
 */
public class ActiveOnlineFormActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    private TextView textViewEnrollNumber;
    private TextView textViewStudentCode;
    private TextView textViewNameOfExaminee;
    private TextView textViewFatherName;
    private TextView textViewMotherName;
    private TextView textViewDateOfBirth;
    private TextView textViewExamineeGender;
    private TextView textViewMobileNumber;
    private TextView textViewNameOfFaculty;
    private TextView textViewCourse;
    private Spinner spinnerLanguage;
    private ListView listViewSubject;
    private Spinner spinnerStream;
    private EditText editTextEmail;
    private TextView textViewWelcomeMessage;
    private LinearLayout linearLayoutStream;
    private TextView textViewAdharNumber;
    private CheckBox checkBoxTermsAndCondition;
    private ImageView imageViewPhoto;
    /**
     * Stays null unless the last detail reply set isVisibleSemester to true. Save reads it only
     * when isLast is true.
     */
    private PreviousResultAdapter previousResultAdapter = null;
    private ListView listViewPreviousResult;
    private TextView textViewPreviousResult;
    /**
     * Copied from ExamDetail.ExamTypeCoreCode on each detail reply and sent back as the "Status"
     * field on submit.
     */
    private String ExamTypeCoreCode = "";
    private ActiveForm activeForm;
    /**
     * Zero means no existing form. Both the detail and submit requests add "ExamFormID" only when
     * this is non-zero.
     */
    private int ExmFormID = 0;
    private LinearLayout linearLayoutLast;
    private EditText editTextPostalAddress;
    private EditText editTextName;
    private EditText editTextPinCode;
    private TextView textViewExamSemester;
    private RadioButton radioButtonByHand;
    /**
     * Starts at -1, so the first detail request sends -1. After that it holds the stream the
     * server reports as selected, or the one the user picked. The stream listener compares against
     * it to decide whether to reload.
     */
    private int StreamID = -1;
    /**
     * Mirrors the server's isVisibleSemester flag. It switches the previous-result and postal
     * sections on both the screen and the submit payload.
     */
    private boolean isLast = false;
    /**
     * Replaced on every successful detail reply. Save walks its items to collect the ticked
     * subjects.
     */
    private SubjectAdapter subjectAdapter;
    /**
     * This field and the three below are read as strings from ExamDetail and sent back unchanged
     * on submit. They stay null until a detail reply arrives.
     */
    private String CourseDurationAllotID = null;
    private String SessEduCntrAllotID = null;
    private String CourseOrgAllotID = null;
    private String CourseBranchAllotmentID = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_online_form);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textViewExamination = (TextView) findViewById(R.id.textViewExamination);
        TextView textViewExaminationStatus = (TextView) findViewById(R.id.textViewExaminationStatus);
        linearLayoutStream = (LinearLayout) findViewById(R.id.linearLayoutStream);
        spinnerStream = (Spinner) findViewById(R.id.spinnerStream);
        textViewEnrollNumber = (TextView) findViewById(R.id.textViewEnrollNumber);
        textViewStudentCode = (TextView) findViewById(R.id.textViewStudentCode);
        textViewAdharNumber = (TextView) findViewById(R.id.textViewAdharNumber);
        textViewCourse = (TextView) findViewById(R.id.textViewCourse);
        textViewExamSemester = (TextView) findViewById(R.id.textViewExamSemester);
        textViewNameOfFaculty = (TextView) findViewById(R.id.textViewNameOfFaculty);
        textViewNameOfExaminee = (TextView) findViewById(R.id.textViewNameOfExaminee);
        textViewFatherName = (TextView) findViewById(R.id.textViewFatherName);
        textViewMotherName = (TextView) findViewById(R.id.textViewMotherName);
        textViewDateOfBirth = (TextView) findViewById(R.id.textViewDateOfBirth);
        textViewExamineeGender = (TextView) findViewById(R.id.textViewExamineeGender);
        textViewMobileNumber = (TextView) findViewById(R.id.textViewMobileNumber);
        spinnerLanguage = (Spinner) findViewById(R.id.spinnerLanguage);
        listViewSubject = (ListView) findViewById(R.id.listViewSubject);
        textViewWelcomeMessage = (TextView) findViewById(R.id.textViewWelcomeMessage);
        checkBoxTermsAndCondition = (CheckBox) findViewById(R.id.checkBoxTermsAndCondition);
        imageViewPhoto = (ImageView) findViewById(R.id.imageViewPhoto);
        textViewPreviousResult = (TextView) findViewById(R.id.textViewPreviousResult);
        listViewPreviousResult = (ListView) findViewById(R.id.listViewPreviousResult);
        linearLayoutLast = (LinearLayout) findViewById(R.id.linearLayoutLast);
        editTextPostalAddress = (EditText) findViewById(R.id.editTextPostalAddress);
        editTextName = (EditText) findViewById(R.id.editTextName);
        editTextPinCode = (EditText) findViewById(R.id.editTextPinCode);
        editTextEmail = (EditText) findViewById(R.id.editTextEmail);
        radioButtonByHand = (RadioButton) findViewById(R.id.radioButtonByHand);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The form arrives as a Serializable extra. Its ExamTypeID and DurationExmForm drive both
        // requests, and its names fill the header.
        if (getIntent().hasExtra("ActiveForm")) {
            activeForm = (ActiveForm) getIntent().getSerializableExtra("ActiveForm");
        }
        if (getIntent().hasExtra("ExmFormID")) {
            // The extra is a string and is parsed here. A non-numeric value throws
            // NumberFormatException inside onCreate.
            ExmFormID = Integer.parseInt(getIntent().getStringExtra("ExmFormID"));
        }
        textViewExamination.setText(activeForm.getExaminationName());
        textViewExaminationStatus.setText(activeForm.getExamTypeCoreName());
        // Android calls this both for user picks and for setSelection after a new adapter is set.
        // search() runs only when the chosen key differs from StreamID. Selecting the stream
        // already stored therefore does not start another load.
        spinnerStream.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int StreamId = ((SpinnerItem) adapterView.getSelectedItem()).getKey();
                if (StreamId != StreamID) {
                    StreamID = StreamId;
                    search();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Initial detail load. StreamID is still -1 here, so the server picks the stream.
        search();
        // Checks run in this order: declaration box, then subjects and electives, then previous
        // results, then the overall count. Only after those does the confirmation dialog appear.
        // Each failed check shows a message and returns without sending.
        findViewById(R.id.buttonSave).setOnClickListener(view -> {
            if (!checkBoxTermsAndCondition.isChecked()) {
                Toast.makeText(ActiveOnlineFormActivity.this, "Please check declaration checkbox.", Toast.LENGTH_LONG).show();
            } else {
                // One entry per chosen subject, written as "allotmentID|electiveID,". The elective
                // part is left empty when the ID is 0. For example, subject 12 with no elective
                // and subject 15 with elective 7 give "12|,15|7,".
                StringBuilder IDs = new StringBuilder();
                StringBuilder codes = new StringBuilder();
                // Counts checked plain subjects plus each ticked elective under a checked elective
                // subject. If it stays 0, submit is refused at the end.
                int selected = 0;
                for (int i = 0; i < subjectAdapter.getCount(); i++) {
                    Subject item = subjectAdapter.getItem(i);
                    // requireNonNull throws NullPointerException if the adapter ever yields a null
                    // item.
                    if (Objects.requireNonNull(item).isElective()) {
                        // An elective subject whose own box is unchecked is skipped entirely. Its
                        // ticked electives are ignored, and no group or count check is made.
                        if (item.isChecked()) {
                            // Electives ticked under this one subject, compared below with the
                            // selected group's Required value.
                            int count = 0;
                            for (int j = 0; j < item.getElectiveSubjects().size(); j++) {
                                Subject.ElectiveSubject subject = item.getElectiveSubjects().get(j);
                                if (subject.isChecked()) {
                                    count++;
                                    selected++;
                                    if (subject.getCrsDurElectiveSubjID() == 0) {
                                        IDs.append(item.getExaminationSubjectAllotmentID());
                                        IDs.append("|");
                                        IDs.append(",");
                                    } else {
                                        // codes gathers the ExamSubjectCode of every elective
                                        // picked so far across all subjects. A code picked twice,
                                        // in this subject or an earlier one, aborts the whole
                                        // submit. The test matches whole entries of the
                                        // comma-joined list.
                                        if (("," + codes).contains("," + subject.getExamSubjectCode() + ",")) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(ActiveOnlineFormActivity.this);
                                            builder.setTitle("Error in Submit");
                                            builder.setMessage(String.format("Cannot Select Duplicate Elective Subject in %s", item.getSubjectName()));
                                            builder.setCancelable(false);
                                            builder.setPositiveButton("OK", (dialogInterface, j1) -> dialogInterface.dismiss());
                                            builder.show();
                                            item.setError("Cannot Select Duplicate Subject");
                                            // The error is stored on the item and the list is
                                            // redrawn so the row shows the message. This happens
                                            // before the return drops the half-built strings.
                                            subjectAdapter.notifyDataSetChanged();
                                            return;
                                        }
                                        // The entry uses the parent subject's
                                        // ExaminationSubjectAllotmentID, not the elective's own
                                        // allotment ID.
                                        IDs.append(item.getExaminationSubjectAllotmentID());
                                        IDs.append("|");
                                        IDs.append(subject.getCrsDurElectiveSubjID());
                                        IDs.append(",");
                                    }
                                    codes.append(subject.getExamSubjectCode());
                                    codes.append(",");
                                }
                            }
                            // The group check runs after the electives are counted. A checked
                            // elective subject with no group chosen stops the submit even if
                            // electives were ticked.
                            Subject.ElectiveGroup electiveSelectedGroup = item.getElectiveSelectedGroup();
                            if (electiveSelectedGroup == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActiveOnlineFormActivity.this);
                                builder.setTitle("Error in Submit");
                                builder.setMessage(String.format("Please Select Proper Group in %s", item.getSubjectName()));
                                builder.setCancelable(false);
                                builder.setPositiveButton("OK", (dialogInterface, j1) -> dialogInterface.dismiss());
                                builder.show();
                                item.setError("Please Select Proper Group");
                                subjectAdapter.notifyDataSetChanged();
                                return;
                            }
                            // The tick count must equal Required exactly. With Required 2, ticking
                            // one or three electives both fail.
                            if (!(count == electiveSelectedGroup.getRequired())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActiveOnlineFormActivity.this);
                                builder.setTitle("Error in Submit");
                                builder.setMessage(String.format(Locale.UK, "Please Select Proper Subject in %s Required Subject is %d", item.getSubjectName(), item.getElectiveSelectedGroup().getRequired()));
                                builder.setCancelable(false);
                                builder.setPositiveButton("OK", (dialogInterface, j1) -> dialogInterface.dismiss());
                                builder.show();
                                item.setError(String.format(Locale.UK, "Required Subject is %d", electiveSelectedGroup.getRequired()));
                                subjectAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    } else {
                        // Plain subjects add one entry to IDs in the same
                        // "allotmentID|electiveID," format.
                        if (item.isChecked()) {
                            selected++;
                            if (item.getCrsDurElectiveSubjID() == 0) {
                                IDs.append(item.getExaminationSubjectAllotmentID());
                                IDs.append("|");
                                IDs.append(",");
                            } else {
                                IDs.append(item.getExaminationSubjectAllotmentID());
                                IDs.append("|");
                                IDs.append(item.getCrsDurElectiveSubjID());
                                IDs.append(",");
                            }
                        }
                    }
                }
                // Each previous exam adds
                // "ExamTypeID|DurationExmForm|RollNo||Result|CGPA|SGPA|CourseDurationAllotIDExmForm,".
                // The fourth field is always empty. For example, "3|2|R101||Pass|7.5|7.2|44,".
                StringBuilder previousExaminationResult = new StringBuilder();
                if (isLast) {
                    for (int i = 0; i < previousResultAdapter.getCount(); i++) {
                        PreviousResult item = previousResultAdapter.getItem(i);
                        // Each typed value is trimmed and has its commas removed, because a comma
                        // ends a record in the joined string.
                        String rollNo = previousResultAdapter.getRollNumber(i).trim().replaceAll(",", "");
                        // The first empty field in any row stops the submit with a toast naming
                        // that row's exam. Rows below it are not checked.
                        if (rollNo.equals("")) {
                            Toast.makeText(ActiveOnlineFormActivity.this, "Fill Roll No. in " + item.getExaminationName(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String result = previousResultAdapter.getResult(i).trim().replaceAll(",", "");
                        if (result.equals("")) {
                            Toast.makeText(ActiveOnlineFormActivity.this, "Fill Result in " + item.getExaminationName(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String cgpa = previousResultAdapter.getCGPA(i).trim().replaceAll(",", "");
                        if (cgpa.equals("")) {
                            Toast.makeText(ActiveOnlineFormActivity.this, "Fill CGPA in " + item.getExaminationName(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String sgpa = previousResultAdapter.getSGPA(i).trim().replaceAll(",", "");
                        if (sgpa.equals("")) {
                            Toast.makeText(ActiveOnlineFormActivity.this, "Fill SGPA in " + item.getExaminationName(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        previousExaminationResult.append(item.getExamTypeID());
                        previousExaminationResult.append("|").append(item.getDurationExmForm());
                        previousExaminationResult.append("|").append(rollNo);
                        previousExaminationResult.append("|").append("|");
                        previousExaminationResult.append(result);
                        previousExaminationResult.append("|").append(cgpa);
                        previousExaminationResult.append("|").append(sgpa);
                        previousExaminationResult.append("|").append(item.getCourseDurationAllotIDExmForm());
                        previousExaminationResult.append(",");
                    }
                }
                // The count is checked only after elective and previous-result checks have passed,
                // so those errors appear first.
                if (selected == 0) {
                    Toast.makeText(ActiveOnlineFormActivity.this, "Please Select Proper Subject", Toast.LENGTH_LONG).show();
                } else {
                    String title = "Confirmation";
                    String msg = "Please confirm that your Subject Code & Subject Name and other details is correct ?. \n" +
                            "कृपया पुष्टि करें कि आपका विषय कोड और विषय का नाम और अन्य विवरण सही है?";
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActiveOnlineFormActivity.this);
                    builder.setTitle(title);
                    builder.setMessage(msg);
                    builder.setCancelable(false);
                    // The JSON body is built only when OK is pressed. OK closes the dialog first,
                    // so the language, email and address checks that return here leave the user on
                    // the form with nothing sent.
                    builder.setPositiveButton("OK", (dialogInterface, i) -> {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.accumulate("ExamTypeID", activeForm.getExamTypeID());
                            jsonObject.accumulate("CourseDurationAllotID", CourseDurationAllotID);
                            jsonObject.accumulate("SessEduCntrAllotID", SessEduCntrAllotID);
                            jsonObject.accumulate("CourseOrgAllotID", CourseOrgAllotID);
                            jsonObject.accumulate("CourseBranchAllotmentID", CourseBranchAllotmentID);
                            if (ExmFormID != 0) {
                                jsonObject.accumulate("ExamFormID", ExmFormID);
                            }
                            jsonObject.accumulate("MobileNumber", textViewMobileNumber.getText().toString().trim());
                            jsonObject.accumulate("NameOfFaculty", textViewNameOfFaculty.getText().toString().trim());
                            SpinnerItem item = (SpinnerItem) spinnerLanguage.getItemAtPosition(spinnerLanguage.getSelectedItemPosition());
                            // A language key of 0 counts as no choice and blocks the submit.
                            if (item.getKey() == 0) {
                                Toast.makeText(ActiveOnlineFormActivity.this, "Please Select Language", Toast.LENGTH_LONG).show();
                                return;
                            }
                            jsonObject.accumulate("LanguageID", item.getKey());
                            jsonObject.accumulate("Status", ExamTypeCoreCode);
                            jsonObject.accumulate("IDs", IDs.toString());
                            String email = editTextEmail.getText().toString().trim();
                            // Email is required. When the server supplied one, the field is locked
                            // with that value, so this check only matters when it was left
                            // editable.
                            if (email.equals("")) {
                                Toast.makeText(ActiveOnlineFormActivity.this, "Enter Correct Email", Toast.LENGTH_LONG).show();
                                return;
                            }
                            jsonObject.accumulate("Email", email);
                            jsonObject.accumulate("StreamID", StreamID);
                            if (isLast) {
                                // This string is empty when the PreviousSubject list was empty. A
                                // non-empty list always leaves at least one comma-terminated
                                // record.
                                if (previousExaminationResult.toString().trim().equals("")) {
                                    Toast.makeText(ActiveOnlineFormActivity.this, "Previous ExamDashboard Result Not found.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                String pincode = editTextPinCode.getText().toString().trim();
                                if (pincode.equals("")) {
                                    Toast.makeText(ActiveOnlineFormActivity.this, "Enter Correct PinCode", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                String postalAddress = editTextPostalAddress.getText().toString().trim();
                                if (postalAddress.equals("")) {
                                    Toast.makeText(ActiveOnlineFormActivity.this, "Enter Correct Postal Address", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                String nameInHindi = editTextName.getText().toString().trim();
                                if (nameInHindi.equals("")) {
                                    Toast.makeText(ActiveOnlineFormActivity.this, "Enter Correct Name in Hindi", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                jsonObject.accumulate("Result", previousExaminationResult.toString());
                                jsonObject.accumulate("Pincode", pincode);
                                jsonObject.accumulate("PostalAddress", postalAddress);
                                jsonObject.accumulate("NameInHindi", nameInHindi);
                                // The choice is sent as "By Hand" when that radio button is
                                // checked, otherwise as "By Post".
                                jsonObject.accumulate("ModeOfReceiving", radioButtonByHand.isChecked() ? "By Hand" : "By Post");
                            }
                            // The reply arrives in asyncResponse under code 2.
                            new AsyncRequest(ActiveOnlineFormActivity.this, "post", jsonObject.toString(), "Please wait", 2).execute("onlineformSubmit");
                        }catch (Exception e){
                            // JSONException from accumulate, or any other failure while building
                            // the body, is shown as a toast and nothing is sent.
                            Toast.makeText(ActiveOnlineFormActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                    builder.setNegativeButton("CANCEL", (dialogInterface, i) -> dialogInterface.dismiss());
                    builder.show();
                }
            }
        });
    }

    /**
     * Requests the form detail for the current stream, with code 1. It is called once at start and
     * again on each stream change.
     */
    private void search() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("ExamTypeID", activeForm.getExamTypeID());
            jsonObject.accumulate("StreamID", StreamID);
            jsonObject.accumulate("DurationExmForm", activeForm.getDurationExmForm());
            if (ExmFormID != 0) {
                jsonObject.accumulate("ExamFormID", ExmFormID);
            }
            new AsyncRequest(ActiveOnlineFormActivity.this, "post", jsonObject.toString(), "Please wait", 1).execute("onlineformDetail");
        } catch (Exception e) {
            // On failure the stack trace is printed and no request is made, so the screen keeps
            // its current contents.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void asyncResponse(String output, int responseCode) {
        // Handles the detail reply. A "status" of false shows the server message, and pressing OK
        // closes the screen. Missing keys or malformed JSON throw JSONException, which is caught
        // at the end.
        if (responseCode == 1) {
            try {
                JSONObject jsonObject = new JSONObject(output);
                if (jsonObject.getBoolean("status")) {
                    JSONObject dataObject = jsonObject.getJSONObject("dataObject");
                    // WelcomeMessage is optional. Without it the banner is hidden.
                    if (dataObject.has("WelcomeMessage")) {
                        textViewWelcomeMessage.setVisibility(View.VISIBLE);
                        textViewWelcomeMessage.setText(dataObject.getString("WelcomeMessage"));
                    } else {
                        textViewWelcomeMessage.setVisibility(View.GONE);
                    }
                    // This flag is passed to every Subject and to the adapter.
                    boolean isSubjectDisable = dataObject.getBoolean("isSubjectDisable");
                    // The key is read exactly as "isSteamVisible".
                    if (dataObject.getBoolean("isSteamVisible")) {
                        linearLayoutStream.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = dataObject.getJSONArray("Streams");
                        // Defaults to the first stream when SelectedStreamID matches none. If
                        // several match, the last one wins.
                        int index = 0;
                        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(ActiveOnlineFormActivity.this, new ArrayList<>());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            if (dataObject.getInt("SelectedStreamID") == object.getInt("StreamID")) {
                                index = i;
                            }
                            spinnerAdapter.add(new SpinnerItem(object.getInt("StreamID"), object.getString("StreamName")));
                        }
                        // Store the selected stream so the selection listener does not search again
                        StreamID = 0;
                        spinnerStream.setAdapter(spinnerAdapter);
                        StreamID = dataObject.getInt("SelectedStreamID");
                        spinnerStream.setSelection(index);
                    } else {
                        linearLayoutStream.setVisibility(View.GONE);
                    }
                    // Uses the same "allotmentID|electiveID," format that Save builds in IDs. It
                    // pre-ticks subjects and electives from the saved form.
                    String SelectedSubject = dataObject.getString("SelectedSubject");
                    int SelectedLanguageID = dataObject.getInt("SelectedLanguageID");
                    JSONObject Exam = dataObject.getJSONObject("ExamDetail");
                    JSONArray Languages = dataObject.getJSONArray("Languages");
                    textViewEnrollNumber.setText(Exam.getString("EnrollNumber"));
                    textViewStudentCode.setText(Exam.getString("StudentCode"));
                    textViewAdharNumber.setText(Exam.getString("AdharNumber"));
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(Exam.getString("ProgramCourse"));
                    String branch = Exam.getString("Branch");
                    // The branch is added in brackets unless it is empty or contains "no branch",
                    // ignoring case. For example, "B.Sc" with branch "Physics" shows "B.Sc
                    // [Physics]".
                    if (!(branch.toLowerCase().equals("") || branch.toLowerCase().contains("no branch"))) {
                        stringBuilder.append(" [");
                        stringBuilder.append(branch);
                        stringBuilder.append("]");
                    }
                    textViewCourse.setText(stringBuilder.toString());
                    textViewExamSemester.setText(Exam.getString("ExamSemester"));
                    textViewNameOfFaculty.setText(Exam.getString("NameOfFaculty"));
                    textViewNameOfExaminee.setText(Exam.getString("NameOfExaminee").toUpperCase());
                    textViewFatherName.setText(Exam.getString("FatherName").toUpperCase());
                    textViewMotherName.setText(Exam.getString("MotherName").toUpperCase());
                    textViewDateOfBirth.setText(Exam.getString("DateOfBirth"));
                    textViewExamineeGender.setText(Exam.getString("Gender"));
                    textViewMobileNumber.setText(Exam.getString("MobileNumber"));
                    // A JSON null becomes "". An empty email leaves the field editable for the
                    // user to fill. A known email is shown and locked.
                    String email = Exam.get("Email").equals(JSONObject.NULL) ? "" : Exam.getString("Email");
                    if (email == null || email.equals("")) {
                        editTextEmail.setText("");
                        editTextEmail.setEnabled(true);
                    } else {
                        editTextEmail.setText(email);
                        editTextEmail.setEnabled(false);
                    }
                    ExamTypeCoreCode = Exam.getString("ExamTypeCoreCode");
                    // Photo decoding has its own try so a bad image does not abort the rest of the
                    // form. A missing key leaves the image as it was, and a null or empty value
                    // shows the default profile drawable.
                    try {
                        if (Exam.has("Photo")) {
                            if (Exam.get("Photo").equals(JSONObject.NULL) || Exam.getString("Photo").equals("")) {
                                imageViewPhoto.setImageResource(R.drawable.ic_profile_picture);
                            } else {
                                // The photo string is Base64-decoded and the bytes are handed to
                                // BitmapFactory.
                                byte[] decodedString = Base64.decode(Exam.getString("Photo").getBytes(), Base64.DEFAULT);
                                imageViewPhoto.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CourseDurationAllotID = Exam.getString("CourseDurationAllotID");
                    SessEduCntrAllotID = Exam.getString("SessEduCntrAllotID");
                    CourseOrgAllotID = Exam.getString("CourseOrgAllotID");
                    CourseBranchAllotmentID = Exam.getString("CourseBranchAllotmentID");
                    // When true, the previous-result list and the postal and address section are
                    // shown, and Save requires them.
                    isLast = dataObject.getBoolean("isVisibleSemester");
                    if (isLast) {
                        // Each entry becomes one row whose exam name, type, duration and allotment
                        // ID Save copies into the result string.
                        JSONArray jsonArray = dataObject.getJSONArray("PreviousSubject");
                        ArrayList<PreviousResult> previousResults = new ArrayList<>();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            previousResults.add(new PreviousResult(object.getString("ExaminationName"),
                                    object.getString("ExamTypeID"),
                                    object.getString("DurationExmForm"),
                                    object.getString("CourseDurationAllotIDExmForm")));
                        }
                        previousResultAdapter = new PreviousResultAdapter(ActiveOnlineFormActivity.this, previousResults);
                        textViewPreviousResult.setVisibility(View.VISIBLE);
                        listViewPreviousResult.setVisibility(View.VISIBLE);
                        listViewPreviousResult.setAdapter(previousResultAdapter);
                        linearLayoutLast.setVisibility(View.VISIBLE);
                    } else {
                        textViewPreviousResult.setVisibility(View.GONE);
                        listViewPreviousResult.setVisibility(View.GONE);
                        // The adapter is cleared here as well as hidden, so the reference matches
                        // isLast after a stream change.
                        previousResultAdapter = null;
                        linearLayoutLast.setVisibility(View.GONE);
                    }
                    // The Subject and ElectiveSubject arrays are read in parallel by index.
                    // ElectiveSubject needs at least as many entries as Subject, or getJSONObject
                    // throws and the screen closes through the catch below.
                    JSONArray Subject = dataObject.getJSONArray("Subject");
                    JSONArray ElectiveSubject = dataObject.getJSONArray("ElectiveSubject");
                    ArrayList<Subject> subjects = new ArrayList<>();
                    // Holds the group of a pre-ticked elective within the current subject. It is
                    // reset to 0 at the end of each subject.
                    int ElectiveSubjectGroupID = 0;
                    for (int i = 0; i < Subject.length(); i++) {
                        JSONObject object = Subject.getJSONObject(i);
                        JSONObject electiveObject = ElectiveSubject.getJSONObject(i);
                        ArrayList<Subject.ElectiveSubject> electiveSubjects = new ArrayList<>();
                        ArrayList<Subject.ElectiveGroup> electiveGroups = new ArrayList<>();
                        JSONArray groupArray = electiveObject.getJSONArray("group");
                        JSONArray electiveSubjectArray = electiveObject.getJSONArray("subject");
                        for (int j = 0; j < electiveSubjectArray.length(); j++) {
                            JSONObject electiveSubjectObject = electiveSubjectArray.getJSONObject(j);
                            boolean isChecked = false;
                            // An elective is pre-ticked when SelectedSubject contains
                            // "|<CrsDurElectiveSubjID>,". For example, "12|,15|7," contains "|7,",
                            // so elective 7 is ticked. The match ignores which subject the entry
                            // belongs to.
                            if (SelectedSubject.contains("|" + electiveSubjectObject.getString("CrsDurElectiveSubjID") + ",")) {
                                ElectiveSubjectGroupID = electiveSubjectObject.getInt("ElectiveSubjectGroupID");
                                isChecked = true;
                            }
                            electiveSubjects.add(new Subject.ElectiveSubject(
                                    electiveSubjectObject.getInt("ExaminationSubjectAllotmentID"),
                                    electiveSubjectObject.getInt("ElectiveSubjectGroupID"),
                                    electiveSubjectObject.getInt("CrsDurElectiveSubjID"),
                                    electiveSubjectObject.getInt("Required"),
                                    electiveSubjectObject.getString("ExamSubjectCode"),
                                    electiveSubjectObject.getString("NAMESUB"),
                                    isChecked
                            ));
                        }
                        // -1 means no group is chosen. Otherwise it is the position of the group
                        // holding the last pre-ticked elective.
                        int index = -1;
                        for (int j = 0; j < groupArray.length(); j++) {
                            JSONObject groupObject = groupArray.getJSONObject(j);
                            if (ElectiveSubjectGroupID == groupObject.getInt("ElectiveSubjectGroupID")) {
                                index = j;
                            }
                            electiveGroups.add(new Subject.ElectiveGroup(groupObject.getInt("ElectiveSubjectGroupID"),
                                    groupObject.getInt("Required"),
                                    groupObject.getString("GroupCaption"),
                                    groupObject.getString("GroupCode"),
                                    groupObject.getBoolean("ShowGroupNameInOnlineForm")));
                        }
                        // A subject with exactly one group has it chosen automatically, whatever
                        // was pre-ticked.
                        if (electiveGroups.size() == 1) {
                            index = 0;
                        }
                        Subject subject = new Subject(object.getInt("ExaminationSubjectAllotmentID"),
                                object.getString("CrsDurElectiveSubjID"),
                                object.getString("CrsSubjAllotCode"),
                                object.getString("SubjectName"),
                                object.getString("SubjectTypeName"),
                                electiveGroups,
                                electiveSubjects,
                                isSubjectDisable,
                                index);
                        // A comma is prepended so the first entry also matches ",<ID>|". For
                        // example, ",12|,15|7," contains ",12|" and ",15|", so subjects 12 and 15
                        // start checked.
                        if (("," + SelectedSubject).contains("," + object.getString("ExaminationSubjectAllotmentID") + "|")) {
                            subject.setChecked(true);
                        }
                        subjects.add(subject);
                        ElectiveSubjectGroupID = 0;
                    }
                    // A fresh adapter replaces the old one. Ticks made before a stream change are
                    // therefore lost, and the list reflects the server's SelectedSubject again.
                    subjectAdapter = new SubjectAdapter(ActiveOnlineFormActivity.this, subjects, isSubjectDisable);
                    listViewSubject.setAdapter(subjectAdapter);
                    ArrayList<SpinnerItem> spinnerItems = new ArrayList<>();
                    int index = 0;
                    for (int i = 0; i < Languages.length(); i++) {
                        JSONObject lang = Languages.getJSONObject(i);
                        // A SelectedLanguageID of 0 or below leaves the choice at position 0.
                        // Otherwise the last matching LangID wins.
                        if (SelectedLanguageID > 0 && SelectedLanguageID == lang.getInt("LangID")) {
                            index = i;
                        }
                        spinnerItems.add(new SpinnerItem(lang.getInt("LangID"), lang.getString("LangName")));
                    }
                    // With exactly two languages the first entry is dropped and the spinner is
                    // locked on the remaining one. Any other count keeps the full list, which the
                    // user can change.
                    if (spinnerItems.size() == 2) {
                        spinnerItems.remove(0);
                        spinnerLanguage.setEnabled(false);
                        index = 0;
                    } else {
                        spinnerLanguage.setEnabled(true);
                    }
                    SpinnerAdapter spinnerAdapter = new SpinnerAdapter(ActiveOnlineFormActivity.this, spinnerItems);
                    spinnerLanguage.setAdapter(spinnerAdapter);
                    spinnerLanguage.setSelection(index);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActiveOnlineFormActivity.this);
                    builder.setMessage(jsonObject.getString("message"));
                    builder.setPositiveButton("OK", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        finish();
                    });
                    builder.show();
                }
            } catch (JSONException e) {
                // A malformed detail reply shows the parser message and closes the screen, since
                // the form cannot be built.
                Toast.makeText(ActiveOnlineFormActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                finish();
            }
        } else if (responseCode == 2) {
            // Handles the submit reply.
            try {
                JSONObject jsonObject = new JSONObject(output);
                // On success the dialog cannot be dismissed by tapping outside it. OK opens
                // ExamFeeActivity and closes this screen. On failure the user stays on the form to
                // correct it.
                if (jsonObject.getBoolean("status")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActiveOnlineFormActivity.this);
                    builder.setTitle("SuccessFully Submit");
                    builder.setMessage(jsonObject.getString("message"));
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        startActivity(new Intent(ActiveOnlineFormActivity.this, ExamFeeActivity.class));
                        finish();
                    });
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActiveOnlineFormActivity.this);
                    builder.setTitle("Error in Submit");
                    builder.setMessage(jsonObject.getString("message"));
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
                    builder.show();
                }
            } catch (JSONException e) {
                // An unreadable submit reply only shows a toast. The form stays open and can be
                // submitted again.
                Toast.makeText(ActiveOnlineFormActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
