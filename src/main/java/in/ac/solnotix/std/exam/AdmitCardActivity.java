/*
 * Shows one candidate's admit card and lets it be downloaded as a PDF. onCreate reads the
 * AdmitCard extra and requests timetable/detail/<ExmFormID>. asyncResponse then fills the
 * candidate fields, photo, signature and paper list, and stores the roll number allotment id. The
 * download button and the menu item both call openPDF, which combines that stored id with the form
 * id into a download path and passes it to PDFViewActivity.
 */
package in.ac.solnotix.std.exam;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.both.notice.PDFViewActivity;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.custom.ExpendListView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdmitCardActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {
    private AdmitCard admitCard;
    private ImageView imageViewStudent;
    private ImageView imageViewSignature;
    private ExpendListView expendListViewPapers;
    private TextView textViewModeOfExam;
    private TextView textViewEnroll;
    private TextView textViewCandidateName;
    private TextView textViewRollNo;
    private TextView textViewFatherName;
    private TextView textViewMotherName;
    private TextView textViewHomeAddress;
    private TextView textViewFacultyName;
    private TextView textViewExamCenterName;
    private TextView textViewExaminationName;
    private TextView textViewCourseWithBranch;
    /**
     * This stays "0" until a detail response sets it, and a download is refused until then.
     */
    private String ExaminationRollNoAllotmentID = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admit_card);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The screen expects the "AdmitCard" extra, because the request below and openPDF both
        // read its ExmFormID.
        admitCard = (AdmitCard) getIntent().getSerializableExtra("AdmitCard");
        expendListViewPapers = findViewById(R.id.expendListViewPapers);
        imageViewStudent = findViewById(R.id.imageViewStudent);
        imageViewSignature = findViewById(R.id.imageViewSignature);
        textViewModeOfExam = findViewById(R.id.textViewModeOfExam);
        textViewEnroll = findViewById(R.id.textViewEnroll);
        textViewCandidateName = findViewById(R.id.textViewCandidateName);
        textViewRollNo = findViewById(R.id.textViewRollNo);
        textViewFatherName = findViewById(R.id.textViewFatherName);
        textViewMotherName = findViewById(R.id.textViewMotherName);
        textViewHomeAddress = findViewById(R.id.textViewHomeAddress);
        textViewFacultyName = findViewById(R.id.textViewFacultyName);
        textViewExamCenterName = findViewById(R.id.textViewExamCenterName);
        textViewExaminationName = findViewById(R.id.textViewExaminationName);
        textViewCourseWithBranch = findViewById(R.id.textViewCourseWithBranch);
        findViewById(R.id.buttonDownload).setOnClickListener(v -> openPDF());
        // This activity is passed as the callback, so the reply comes back through its
        // asyncResponse.
        new AsyncRequest(this, "get", null, "Please Wait..", 1).execute("timetable/detail/" + admitCard.getExmFormID());
    }
 @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        // Any item other than the download item, the toolbar home button included, closes the
        // screen via onBackPressed.
        int id = item.getItemId();
        if (id == R.id.itemDownload) {
            openPDF();
        } else {
            onBackPressed();
        }
        return true;
    }
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_item, menu);
        // The shared menu resource is inflated, and only the download item is made visible here.
        menu.findItem(R.id.itemDownload).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void asyncResponse(String data, int code) {
        // getString throws on any missing key and stops the fill there. Fields already set stay,
        // and later ones, the photo, the signature and the papers are not shown. An error message
        // is shown instead.
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optBoolean gives false when the key is missing. A false or missing status leaves the
            // screen unfilled and shows no message.
            if (jsonObject.optBoolean("status")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                JSONObject dataObject = jsonObject.getJSONObject("dataObject");
                textViewModeOfExam.setText(dataObject.getString("ModeOfExamType"));
                textViewEnroll.setText(dataObject.getString("EnrollmentNo"));
                textViewCandidateName.setText(dataObject.getString("CandidateName"));
                textViewRollNo.setText(dataObject.getString("RollNo"));
                textViewFatherName.setText(dataObject.getString("FatherName"));
                textViewMotherName.setText(dataObject.getString("MotherName"));
                textViewHomeAddress.setText(dataObject.getString("HomeAddress"));
                textViewFacultyName.setText(dataObject.getString("CodeNameOfFaculty"));
                textViewExamCenterName.setText(dataObject.getString("ExaminationCenternameAddress"));
                textViewExaminationName.setText(dataObject.getString("ExaminationName"));
                textViewCourseWithBranch.setText(dataObject.getString("CourseWithBranch"));
                // Once this is set to a value other than "0", openPDF stops refusing the download.
                ExaminationRollNoAllotmentID = dataObject.getString("ExaminationRollNoAllotmentID");

                // The photo and signature arrive as Base64 text. Each helper falls back to the
                // default picture on its own.
                setImage(dataObject.getString("Photo"));
                setSignature(dataObject.getString("Signature"));
                // A new adapter is built and set on every response, so the paper list is replaced,
                // not appended to. An empty data array gives an empty list, and each missing paper
                // key shows as empty text through optString.
                ExamPaperAdapter examPaperAdapter = new ExamPaperAdapter(this);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        examPaperAdapter.add(new ExamPaper(jsonObject1.optString("SubjectName"), jsonObject1.optString("ExamSubjectCode"), jsonObject1.optString("ExaminationDate"), jsonObject1.optString("SlotName")));
                    }
                }
                expendListViewPapers.setAdapter(examPaperAdapter);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Unable to load admit card details", Toast.LENGTH_LONG).show();

        }
    }
    private void openPDF() {
        // Refuses the download until a detail response has replaced the initial "0" allotment id.
        if ("0".equals(ExaminationRollNoAllotmentID)) {
            Toast.makeText(this, "Admit card details are not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, PDFViewActivity.class);
        // With ExmFormID 12 and allotment id 345, this builds the path timetable/download/12/345
        // and the file name ExaminationAdmitCard_12_345.pdf. Locale.UK fixes the locale used for
        // formatting.
        intent.putExtra("FileURL", String.format(Locale.UK, "timetable/download/%s/%s", admitCard.getExmFormID(), ExaminationRollNoAllotmentID));
        intent.putExtra("mimeType", "application/pdf");
        intent.putExtra("FileName", String.format(Locale.UK, "ExaminationAdmitCard_%s_%s.pdf", admitCard.getExmFormID(), ExaminationRollNoAllotmentID));
        intent.putExtra("ShowToast", true);
        startActivity(intent);
    }

    /**
     * Decodes the Base64 text to image bytes and shows them. A null string or invalid Base64
     * throws, and the catch shows the default profile picture instead.
     */
    private void setImage(String Photo) {
        try {
            byte[] decodedString = Base64.decode(Photo.getBytes(), Base64.DEFAULT);
            imageViewStudent.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
        } catch (Exception e) {
            imageViewStudent.setImageResource(R.drawable.ic_profile_picture);

        }
    }

    /**
     * Uses the same decoding as setImage, but for the signature view, with the same default
     * picture on failure.
     */
    private void setSignature(String Signature) {
        try {
            byte[] decodedString = Base64.decode(Signature.getBytes(), Base64.DEFAULT);
            imageViewSignature.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
        } catch (Exception e) {
            imageViewSignature.setImageResource(R.drawable.ic_profile_picture);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen before calling super.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
