/*
 * Shows the logged-in student's details and lets them receive either marksheets or other
 * certificates, each paired with a security code fetched from the server. Every server call goes
 * through AsyncRequest with a request code, and asyncResponse dispatches on that code: 1 loads the
 * student detail, 2 the photo, 3 the marksheet list, 4 the marksheet code and 5 the certificate
 * code. A successful 1 starts 2 and 3, and a successful 3 starts 4. The two radio buttons switch
 * which panel is visible and start either the list load or request 5, and stopping a scroll near
 * the list's end also repeats request 3.
 */
package in.ac.solnotix.std.marksheet.distribute;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.custom.DelayAutoCompleteTextView;
import in.ac.solnotix.model.Person;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentMarksheetAcceptanceActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, MarksheetDistributionAdapter.OnMarksheetDistributionListener {

    TextView textViewStudentFaculty;
    TextView textViewStudentCertficateOTP;
    private RadioButton rbCertificate;
    CardView cardViewSecurity;
    CardView cardViewSecurityCertificate;
    /**
     * Filled from the trimmed StudentCode of a successful detail response (request 1).
     */
    private String StudentCode;
    private int Personid;
    /**
     * Backs the marksheet list; updateList replaces its contents wholesale on each successful or
     * false-status list response.
     */
    MarksheetAcceptanceAdapter marksheetDistributionAdapter;
    private DelayAutoCompleteTextView autoStudentCode;
    LinearLayout linearLayoutEmpty;
    LinearLayout linearLayoutEmptyCertificate;
    LinearLayout linearLayoutStudentDetail;
    LinearLayout linearLayoutMarksheet, linearLayoutOtherCertificate;
    ImageView imageViewStudentPhoto;
    TextView textViewStudentMarksheetOTP;
    TextView textViewStudentCode, textViewStudentcourse;
    ListView listViewStudentMarksheet;
    Person person;
    private RadioButton rbMarksheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_marksheet_acceptance);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Certificate Receiving");
        linearLayoutStudentDetail = findViewById(R.id.linearLayoutStudentDetail);
        SqLite sqLite = new SqLite(this);
        // The stored person supplies the login code that forms the path segment of the detail
        // request below.
        person = sqLite.getPerson();
        Personid = person.getPersonID();
        // Request code 1; its answer arrives in asyncResponse, which fills the detail labels and
        // chains the photo and list requests.
        new AsyncRequest(StudentMarksheetAcceptanceActivity.this, "GET", null, "Fetching Data", 1).execute("marksheetstudentdetail/" + person.getLoginCode().trim());

        rbMarksheet = findViewById(R.id.rbMarksheet);
        // Acts only when the button ends up checked: it shows the marksheet panel, hides the
        // certificate panel and reloads the list.
        rbMarksheet.setOnClickListener(view -> {

            boolean checked = ((RadioButton) view).isChecked();

            if (checked) {
                linearLayoutMarksheet.setVisibility(View.VISIBLE);
                linearLayoutOtherCertificate.setVisibility(View.GONE);
                FillStartList();
            }
        });
        rbCertificate = findViewById(R.id.rbCertificate);
        // Mirrors the marksheet button: it shows the certificate panel and asks for the
        // certificate code with request 5.
        rbCertificate.setOnClickListener(view -> {

            boolean checked = ((RadioButton) view).isChecked();

            if (checked) {
                linearLayoutMarksheet.setVisibility(View.GONE);
                linearLayoutOtherCertificate.setVisibility(View.VISIBLE);
                getotpbyType();
            }
        });
        cardViewSecurityCertificate = findViewById(R.id.cardViewSecurityCertificate);
        cardViewSecurity = findViewById(R.id.cardViewSecurity);
        textViewStudentMarksheetOTP = findViewById(R.id.textViewStudentMarksheetOTP);
        textViewStudentCertficateOTP = findViewById(R.id.textViewStudentCertficateOTP);
        linearLayoutMarksheet = findViewById(R.id.linearLayoutMarksheet);
        linearLayoutOtherCertificate = findViewById(R.id.linearLayoutOtherCertificate);
        linearLayoutEmpty = findViewById(R.id.linearLayoutEmpty);
        linearLayoutEmptyCertificate = findViewById(R.id.linearLayoutEmptyCertificate);
        listViewStudentMarksheet = findViewById(R.id.listViewStudentMarksheet);
        listViewStudentMarksheet.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                int lastItem = listViewStudentMarksheet.getCount();
                // reload once scrolling stops near the end of the list
                if (i == SCROLL_STATE_IDLE) {
                    // Reloads when the last visible position is within five of the item count; for
                    // example, with 20 rows a stop at position 15 or later triggers it, and with
                    // five rows or fewer any stop does.
                    if (listViewStudentMarksheet.getLastVisiblePosition() >= (lastItem - 5)) {
                        // FillList fetches the full list again rather than a next page, and the
                        // response replaces the adapter's contents.
                        FillList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // Starts empty; rows appear once request 3 succeeds.
        marksheetDistributionAdapter = new MarksheetAcceptanceAdapter(new ArrayList<MarksheetDistribution>(), StudentMarksheetAcceptanceActivity.this);
        listViewStudentMarksheet.setAdapter(marksheetDistributionAdapter);

        textViewStudentCode = findViewById(R.id.textViewStudentCode);
        textViewStudentcourse = findViewById(R.id.textViewStudentcourse);
        textViewStudentFaculty = findViewById(R.id.textViewStudentFaculty);
        // These placeholders stay until request 1 fills in the real values.
        textViewStudentCode.setText(String.format(": %s", "N/A"));
        textViewStudentcourse.setText(String.format(": %s", "N/A"));
        textViewStudentFaculty.setText(String.format(": %s", "N/A"));
        imageViewStudentPhoto = findViewById(R.id.imageViewStudentPhoto);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        String message = intent.getStringExtra("SCAN_RESULT");
        autoStudentCode.setText(message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void FillList() {
        try {
            // Request code 3 with a null progress message; an exception thrown while starting the
            // request is shown as a toast.
            new AsyncRequest(StudentMarksheetAcceptanceActivity.this, "GET", null, null, 3).execute("SelectStudentFinalMarksheetAcceptanceList");
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A plain alias of FillList, used for the first load after the student detail arrives and when
     * the marksheet button is picked.
     */
    private void FillStartList() {
        FillList();
    }

    @Override
    public void onMarksheetDistribute(MarksheetDistribution marksheetDistribution) {
        FillList();
    }

    @Override
    public void asyncResponse(String output, int requestCode) {
        if (requestCode == 1) {
            try {
                JSONObject jsonObject = new JSONObject(output);
                // A false status hides the detail block and starts no further request, so the
                // photo, list and code stay unloaded.
                if (jsonObject.getBoolean("status")) {
                    JSONObject data = jsonObject.getJSONObject("dataObject");
                    // All of these keys must be present: getString throws on a missing one, and
                    // the catch below then shows the exception message as a toast.
                    textViewStudentCode.setText(String.format(": %s ( %s )", data.getString("Name"), data.getString("StudentCode").trim()));
                    textViewStudentcourse.setText(String.format(": %s ( %s ) - %s", data.getString("CourseName"), data.getString("CourseBranch").trim(), data.getString("CourseDuration").trim()));
                    textViewStudentFaculty.setText(String.format(": %s", data.getString("OrganizationName")));
                    StudentCode = data.getString("StudentCode").trim();
                    // Request code 2 fetches the photo, keyed by the same trimmed student code.
                    new AsyncRequest(StudentMarksheetAcceptanceActivity.this, "GET", null, "Fetching Data", 2).execute("marksheetstudentphoto/" + data.getString("StudentCode").trim());
                    linearLayoutStudentDetail.setVisibility(View.VISIBLE);
                    FillStartList();
                    // When the launching intent sets transparent_nav_changed, the screen closes
                    // right after the detail is shown.
                    if ((getIntent().getBooleanExtra("transparent_nav_changed", false))) {

                        finish();
                    }
                } else {
                    linearLayoutStudentDetail.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Toast.makeText(StudentMarksheetAcceptanceActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2) {
            try {
                JSONObject jsonObject = new JSONObject(output);
                if (jsonObject.getBoolean("status")) {
                    // Only the first entry of the data array is read.
                    JSONObject data = jsonObject.getJSONArray("data").getJSONObject(0);
                    // An empty Photo string leaves the image view unchanged; otherwise the Base64
                    // text is decoded to bytes and Glide loads them as a bitmap.
                    if (!(data.getString("Photo").equals(""))) {
                        byte[] decodedString = Base64.decode((data.getString("Photo")).getBytes(), Base64.DEFAULT);
                        Glide.with(StudentMarksheetAcceptanceActivity.this)
                                .asBitmap()
                                .load(decodedString)
                                .into(imageViewStudentPhoto);
                    }
                }
            } catch (JSONException e) {

            }
        } else if (requestCode == 3) {
            try {
                JSONObject jsonObject = new JSONObject(output);
                // Hidden first, so the empty panel reappears only on the false-status or error
                // paths.
                linearLayoutEmpty.setVisibility(View.GONE);
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    Type students = new TypeToken<ArrayList<MarksheetDistribution>>() {
                    }.getType();
                    // Gson maps the data array straight onto MarksheetDistribution objects through
                    // the TypeToken, which keeps the generic list type at runtime.
                    ArrayList<MarksheetDistribution> response = new Gson().fromJson(jsonArray.toString(), students);
                    updateList(response);
                    linearLayoutEmpty.setVisibility(View.GONE);
                    TextView textView = linearLayoutEmpty.findViewById(R.id.message);
                    textView.setText("");
                    // The security card is shown and getotp called only here, so the marksheet
                    // code is requested only when the list answer has status true.
                    cardViewSecurity.setVisibility(View.VISIBLE);
                    getotp();

                } else {
                    // Clears the old rows, so a false status never leaves a previous list on
                    // screen.
                    updateList(new ArrayList<MarksheetDistribution>());
                    cardViewSecurity.setVisibility(View.GONE);
                    linearLayoutEmpty.setVisibility(View.VISIBLE);
                    TextView textView = linearLayoutEmpty.findViewById(R.id.message);
                    textView.setText("There is No Marksheet for Receiving");
                }
            } catch (Exception e) {
                // The server's not-found body is recognised by a raw substring match on output and
                // gets its own toast, while any other failure shows the exception message; in both
                // cases the empty panel shows the error string.
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(StudentMarksheetAcceptanceActivity.this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(StudentMarksheetAcceptanceActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                linearLayoutEmpty.setVisibility(View.VISIBLE);
                TextView textView = linearLayoutEmpty.findViewById(R.id.message);
                textView.setText(R.string.error);
            }
        } else if (requestCode == 4) {
            try {
                JSONObject jsonObject = new JSONObject(output);

                if (jsonObject.getBoolean("status")) {

                    JSONArray aryJson = jsonObject.getJSONArray("data");
                    JSONObject data = aryJson.getJSONObject(0);

                    // The code is shown as received, taken from the first data entry; a false
                    // status leaves the label's previous text in place.
                    String otpid = data.getString("OTP");

                    textViewStudentMarksheetOTP.setText(otpid);

                }
            } catch (Exception e) {
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(StudentMarksheetAcceptanceActivity.this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(StudentMarksheetAcceptanceActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Failures here reuse the marksheet list's empty panel rather than a panel of
                // their own.
                linearLayoutEmpty.setVisibility(View.VISIBLE);
                TextView textView = linearLayoutEmpty.findViewById(R.id.message);
                textView.setText(R.string.error);
            }
        } else if (requestCode == 5) {
            try {
                JSONObject jsonObject = new JSONObject(output);

                if (jsonObject.getBoolean("status")) {

                    JSONArray aryJson = jsonObject.getJSONArray("data");
                    JSONObject data = aryJson.getJSONObject(0);

                    String otpid = data.getString("OTP");

                    textViewStudentCertficateOTP.setText(otpid);
                    // When a code arrives, the certificate card shows and its empty panel is
                    // hidden; a false status hides the card and shows a no-certificate message
                    // instead.
                    cardViewSecurityCertificate.setVisibility(View.VISIBLE);
                    linearLayoutEmptyCertificate.setVisibility(View.GONE);
                    TextView textView = linearLayoutEmptyCertificate.findViewById(R.id.messagecertificate);
                    textView.setText("");

                } else {
                    cardViewSecurityCertificate.setVisibility(View.GONE);
                    linearLayoutEmptyCertificate.setVisibility(View.VISIBLE);
                    TextView textView = linearLayoutEmptyCertificate.findViewById(R.id.messagecertificate);
                    textView.setText("There is No Certificate for Distribution");
                }
            } catch (Exception e) {
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(StudentMarksheetAcceptanceActivity.this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(StudentMarksheetAcceptanceActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                linearLayoutEmptyCertificate.setVisibility(View.VISIBLE);
                TextView textView = linearLayoutEmptyCertificate.findViewById(R.id.messagecertificate);
                textView.setText(R.string.error);
            }
        }
    }

    private void updateList(ArrayList<MarksheetDistribution> response) {
        // clear and then addAll replace the rows in one pass, and the explicit notify redraws once
        // more after both.
        marksheetDistributionAdapter.clear();
        marksheetDistributionAdapter.addAll(response);
        marksheetDistributionAdapter.notifyDataSetChanged();
    }

    private void getotp() {
        // Request 4 asks for the marksheet code; the answer fills textViewStudentMarksheetOTP.
        new AsyncRequest(StudentMarksheetAcceptanceActivity.this, "GET", null, "Fetching Security Code", 4).execute("SelectStudentMarksheetOTPForApp");
    }

    private void getotpbyType() {
        // Request 5 asks for the certificate code and is sent each time the certificate button is
        // checked.
        new AsyncRequest(StudentMarksheetAcceptanceActivity.this, "GET", null, "Fetching Security Code", 5).execute("SelectStudentMarksheetOTPForAppbyType");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
