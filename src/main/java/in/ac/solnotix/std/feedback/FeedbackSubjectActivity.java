/*
 * Screen that lists the subjects of one feedback survey and opens the questions for a chosen
 * subject. On creation it fetches the surveys with request code 3 and handles the reply in an
 * inline callback. If there is exactly one survey, it requests that survey's subjects at once. If
 * there are several, it first shows a radio-button dialog so the user can pick one. The subject
 * reply comes back through asyncResponse with request code 1, which fills the list and, when there
 * were several surveys, shows an HTML introduction. Tapping a subject hands the record and that
 * introduction to QuestionActivity and closes this screen.
 */
package in.ac.solnotix.std.feedback;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackSubjectActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, FeedbackSubjectAdapter.OnFeedbackSubjectClickListener {
    TextView textViewSurveyName;
    private ListView listViewSubject;
    /**
     * The HTML introduction from the subject reply's "dataObject". It is assigned only when more
     * than one survey was returned, so after a single-survey reply it is still null when passed
     * on.
     */
    private String Introduction;
    /**
     * Number of surveys in the first reply. asyncResponse reads it to decide whether to show the
     * introduction. It is always set before that reply arrives, because the subject request is
     * only issued from the survey callback or from the dialog it opens.
     */
    int arraylength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_subject);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        textViewSurveyName = findViewById(R.id.textViewSurveyName);
        listViewSubject = findViewById(R.id.listViewSubject);
        SelectLangauageMedium();
    }

    /**
     * Fetches the available surveys. When the reply parses but "status" is false, nothing happens
     * and the list stays empty.
     */
    private void SelectLangauageMedium() {
        final ArrayList<SurveyMaster> surveyList = new ArrayList<>();
        // One-element arrays let the lambda write these values. After the loop they hold the last
        // survey, and they are only used when exactly one survey came back.
        final int[] SurveyMID = {0};
        final String[] SurveyName = {null};
        new AsyncRequest((result, requestCode) -> {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    arraylength = jsonArray.length();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        SurveyMID[0] = object.getInt("SurveyMasterID");
                        SurveyName[0] = object.getString("SurveyName");
                        surveyList.add(new SurveyMaster(object.getInt("SurveyMasterID"), object.getString("SurveyName"), object.getString("SurveyCode")));
                    }

                    // A single survey is opened directly; several let the user pick one
                    if (jsonArray.length() == 1) {
                        textViewSurveyName.setText(SurveyName[0]);
                        // Request code 1 routes the reply to asyncResponse, which only acts on
                        // that code.
                        AsyncRequest jsonObjectRequest = new AsyncRequest(FeedbackSubjectActivity.this, "get", null, "Please Wait...", 1);
                        jsonObjectRequest.execute("feedbackFormSubjects?SurveyMasterID=" + SurveyMID[0]);
                    } else {
                        FAB_CLICK(surveyList);
                    }
                }
            } catch (Exception e) {
                if (result.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(FeedbackSubjectActivity.this, "Data not found", Toast.LENGTH_LONG).show();
                } else if (result.contains("portal.campus.example")) {
                    Toast.makeText(FeedbackSubjectActivity.this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, this, "Get", null, "", 3).execute("FeedbackSubjectSurvey");
    }

    /**
     * Shows a non-cancelable picker with one radio button per survey. The subject request is sent
     * only once the user has a valid selection.
     */
    private void FAB_CLICK(ArrayList<SurveyMaster> surveyList) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Choose Feedback Medium");
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup vg = new LinearLayout(this);
        @SuppressLint("InflateParams") final View view = inflater.inflate(R.layout.feedback_medium_dialog, vg, false);
        RadioGroup rg = view.findViewById(R.id.radioButtonMedium);
        rg.setOrientation(LinearLayout.VERTICAL);
        // Starts at 0, so the positive button rejects the press until some radio button has been
        // tapped. This relies on every SurveyMasterID being above 0.
        final int[] SurveyMID = new int[1];
        final String[] SurveyName = new String[1];
        for (int i = 0; i < surveyList.size(); i++) {
            RadioButton rb = new RadioButton(this);
            // The survey id doubles as the view id, so the click handler recovers it with getId.
            rb.setId(surveyList.get(i).getSurveyMasterID());
            // HTML in the survey name is rendered and then flattened to plain text for the label.
            rb.setText(Html.fromHtml(surveyList.get(i).getSurveyName()).toString());
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SurveyName[0] = "" + ((RadioButton) v).getText();
                    SurveyMID[0] = ((RadioButton) v).getId();

                }
            });
            rg.addView(rb);
        }

        // A null listener here, with the real one attached after show(), keeps the dialog open
        // when nothing is selected. AlertDialog buttons only exist after show().
        alertDialog.setPositiveButton("Go for It", null);
        alertDialog.setNegativeButton("Cancel", null);


        alertDialog.setView(view);
        final AlertDialog alert = alertDialog.create();
        alert.setCancelable(false);
        alert.show();
        Button doneButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        doneButton.setOnClickListener(view1 -> {
            if (SurveyMID[0] > 0) {
                textViewSurveyName.setText(SurveyName[0]);
                AsyncRequest jsonObjectRequest = new AsyncRequest(FeedbackSubjectActivity.this, "get", null, "Please Wait...", 1);
                jsonObjectRequest.execute("feedbackFormSubjects?SurveyMasterID=" + SurveyMID[0]);

                alert.dismiss();
            } else {
                Toast.makeText(this, "Please select any one Medium", Toast.LENGTH_SHORT).show();
            }
        });
        Button cancelButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Cancel leaves the screen entirely, because onBackPressed calls finish.
        cancelButton.setOnClickListener(view13 -> {
            onBackPressed();
            alert.dismiss();
        });
    }

    @Override
    public void asyncResponse(String response, int request) {
        if (request == 1) {


            // The adapter is set even after a false status or a parse error. The list can then be
            // empty, or partial if parsing failed midway through the loop.
            ArrayList<FeedbackSubject> feedbackSubjectArrayList = new ArrayList<>();
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("status")) {
                    final JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The introduction is only shown when the user had to choose between surveys.
                    // START simply dismisses it, while CANCEL closes the screen.
                    if (arraylength > 1) {
                        Introduction = jsonObject.getString("dataObject");
                        AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackSubjectActivity.this);
                        WebView wv = new WebView(FeedbackSubjectActivity.this);
                        wv.setBackgroundColor(Color.WHITE);
                        // The empty base URL and history URL mean the HTML is loaded as a bare
                        // string with no origin.
                        wv.loadDataWithBaseURL("", Introduction, "text/html", "UTF-8", "");
                        builder.setView(wv);
                        builder.setNegativeButton("CANCEL", (dialog, id) -> onBackPressed());
                        builder.setPositiveButton("START", (dialog, id) -> {
                            dialog.dismiss();
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonInnerObject = jsonArray.getJSONObject(i);
                        // The faculty name comes from the JSON key "Name".
                        FeedbackSubject feedbackSubject = new FeedbackSubject(jsonInnerObject.getString("SubjectName"), jsonInnerObject.getString("Name"), jsonInnerObject.getInt("PeriodID"), jsonInnerObject.getString("SurveyMasterID"), jsonInnerObject.getString("UserFeadbackID"), jsonInnerObject.getString("SurveyName"), jsonInnerObject.getInt("EmployeeID"), jsonInnerObject.getInt("BatchAllotID"), jsonInnerObject.getInt("SurveyStatus"));
                        feedbackSubjectArrayList.add(feedbackSubject);
                    }
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();

            }
            final FeedbackSubjectAdapter adapter = new FeedbackSubjectAdapter(this, feedbackSubjectArrayList, this);
            listViewSubject.setAdapter(adapter);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void OnSubjectClick(FeedbackSubject feedbackSubject) {
        Intent intent = new Intent(FeedbackSubjectActivity.this, QuestionActivity.class);
        intent.putExtra("FeedbackSubject", feedbackSubject);
        intent.putExtra("Introduction", Introduction);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
