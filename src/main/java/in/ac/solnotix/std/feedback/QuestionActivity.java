/*
 * Shows one page of feedback questions for the subject passed in the launching intent, loads each
 * page from the server and posts the answers back one page at a time. onCreate reads the subject
 * and calls search, which fetches the current page with request code 1. asyncResponse then builds
 * a new QuestionAdapter from the parsed questions and sets the buttons through buttonSet. The next
 * button runs submit, which checks compulsory questions, encodes the page's answers and posts them
 * with request code 2; a successful reply either moves to the next page and searches again or, on
 * the last page, shows a result dialog. page, TotalPage and the final-submit texts are shared
 * between these callbacks, and TotalPage holds a real value only after the first code-1 reply.
 */
package in.ac.solnotix.std.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    /**
     * Subject taken from the intent; its period, survey master, employee and user feedback IDs
     * form both the fetch path in search and the body posted by submit.
     */
    private FeedbackSubject feedbackSubject;
    private String introduction;
    private ListView listViewFeedback;
    /**
     * Replaced on every code-1 reply; submit reads the same Question objects that the list rows
     * write the user's answers into.
     */
    private QuestionAdapter questionAdapter;
    /**
     * Current page, counted from 1; it changes only through the previous button and a successful
     * non-final submit, and each change is followed by search.
     */
    private int page;
    private Button buttonPrevious, buttonNext;
    /**
     * Page count read from the "PageName" field of each code-1 reply; it stays 0 until the first
     * reply arrives.
     */
    private int TotalPage;
    /**
     * The FinalSubmit title and message are HTML texts shown in the confirm dialog before the last
     * page is posted.
     */
    private String FinalSubmitMessage;
    private String FinalSubmitTitle;
    private TextView textViewPageNumber;
    private ScrollView scrollView;
    private TextView textViewDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        page = 1;
        listViewFeedback = findViewById(R.id.listViewFeedback);
        buttonNext = findViewById(R.id.buttonNext);
        scrollView = findViewById(R.id.scrollView);
        buttonPrevious = findViewById(R.id.buttonPrevious);

        // Going back one page calls search without submit, so the previous page is simply reloaded
        // from the server; buttonSet applies the same page-1 rule again once that page arrives.
        buttonPrevious.setOnClickListener(v -> {
            page = (page - 1);
            if (page == 1) {
                buttonPrevious.setVisibility(View.GONE);
            }

            search();
        });

        buttonNext.setOnClickListener(v -> submit());

        // Both extras are required; without them the activity closes before any view text or
        // request uses feedbackSubject.
        if (getIntent().hasExtra("FeedbackSubject") && getIntent().hasExtra("Introduction")) {
            feedbackSubject = (FeedbackSubject) (getIntent().getSerializableExtra("FeedbackSubject"));
            introduction = getIntent().getStringExtra("Introduction");
        } else {
            finish();
            return;
        }

        TextView textViewSubjectName = findViewById(R.id.textViewSubjectName);
        TextView textViewFacultyName = findViewById(R.id.textViewFacultyName);
        TextView textViewSurveyName = findViewById(R.id.textViewSurveyName);
        textViewDetail = findViewById(R.id.textViewDetail);
        textViewPageNumber = findViewById(R.id.textViewPageNumber);

        // Missing subject, faculty or survey names show as "NA".
        textViewSubjectName.setText(
                (feedbackSubject.getSubjectName() != null ? feedbackSubject.getSubjectName() : "NA")
        );
        textViewFacultyName.setText(
                (feedbackSubject.getFacultyName() != null ? feedbackSubject.getFacultyName() : "NA")
        );
        textViewSurveyName.setText(
                (feedbackSubject.getSurveyName() != null ? feedbackSubject.getSurveyName() : "NA")
        );

        search();
    }

    /**
     * Walks the current page's questions in list order and builds two ID strings per question:
     * options newly selected and options deselected. It stops with a dialog at the first
     * compulsory question that has no answer. A choice question counts as answered when any option
     * is checked, and any other type counts as answered when its descriptive answer is non-empty.
     */
    private void submit() {
        try {
            StringBuilder sbAllotData = new StringBuilder();

            for (int i = 0; i < questionAdapter.getCount(); i++) {
                Question question = questionAdapter.getItem(i);

                boolean isChecked = false;
                // For single choice and spinner questions, "0" is sent when no option matches.
                StringBuilder selected = new StringBuilder("0");
                StringBuilder unselected = new StringBuilder("0");
                // Only checked options with no attempt record (attempt option ID 0) count as newly
                // selected, and only unchecked options that have one (ID above 0) count as
                // unselected. Options already stored and left unchanged are omitted, and the last
                // match wins. Example: A (property 10, attempt 0, checked) and B (property 11,
                // attempt 7, unchecked) give selected "10" and unselected "11".
                if (question.getFieldName().equals("SingleChoice") || question.getFieldName().equals("SelectionType")) {
                    List<Question.Option> options = question.getOptions();
                    for (int j = 0; j < options.size(); j++) {
                        if (options.get(j).isChecked()) {
                            if (options.get(j).getSurveyAttemptQuesOptionID() == 0) {
                                selected = new StringBuilder(String.valueOf(options.get(j).getSurveyQuestionPropertyID()));
                            }
                            isChecked = true;
                        } else {
                            if (options.get(j).getSurveyAttemptQuesOptionID() > 0) {
                                unselected = new StringBuilder(String.valueOf(options.get(j).getSurveyQuestionPropertyID()));
                            }
                        }
                    }
                } else if (question.getFieldName().equals("MultipleChoice")) {
                    List<Question.Option> options = question.getOptions();
                    selected = new StringBuilder();
                    unselected = new StringBuilder();
                    for (int j = 0; j < options.size(); j++) {
                        if (options.get(j).isChecked()) {
                            if (options.get(j).getSurveyAttemptQuesOptionID() == 0) {
                                if (!selected.toString().equals(""))
                                    selected.append(",");
                                selected.append(options.get(j).getSurveyQuestionPropertyID());
                            }
                            isChecked = true;
                        } else {
                            if (options.get(j).getSurveyAttemptQuesOptionID() > 0) {
                                if (!unselected.toString().equals(""))
                                    unselected.append(",");
                                unselected.append(options.get(j).getSurveyQuestionPropertyID());
                            }
                        }
                    }
                } else {
                    if (!question.getDescriptiveAnswer().equals("")) {
                        isChecked = true;
                    }
                }

                // Returning here cancels the whole submit, so nothing is posted until every
                // compulsory question on the page has an answer.
                if ((question.isCompulsory()) && !isChecked) {
                    AlertDialog.Builder build = new AlertDialog.Builder(this);

                    build.setTitle("");

                    build.setMessage("This Question is Compulsory:\n" + question.getQuestionCaption());

                    //set positive button
                    build.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());

                    build.show();

                    return;
                }

                // One record per question, each field followed by "|" and the record ending in
                // "~". Example: ID 12, empty answer, selected "34", unselected "0", answered,
                // attempt ID 5 gives "12||34|0|true|5|~". "|" and "~" in an answer become spaces,
                // so they cannot split it.
                sbAllotData
                        .append(question.getSurveyQuestionID())
                        .append("|")
                        .append(question.getDescriptiveAnswer().replace('|', ' ').replace('~', ' '))
                        .append("|")
                        .append(selected.toString())
                        .append("|")
                        .append(unselected.toString())
                        .append("|")
                        .append(isChecked)
                        .append("|")
                        .append(question.getSurveyAttemptQuestionID())
                        .append("|")
                        .append("~");
            }

            // Each key is added once to a new object, so accumulate behaves like put here.
            final JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("PeriodID", feedbackSubject.getPeriodID());
            jsonObject.accumulate("SurveyID", feedbackSubject.getSurveyMasterID());
            jsonObject.accumulate("ForEmployeeID", feedbackSubject.getEmployeeID());
            jsonObject.accumulate("UserFeadbackID", feedbackSubject.getUserFeedbackID());
            jsonObject.accumulate("sbAllotdata", sbAllotData.toString());
            jsonObject.accumulate("PageID", page);

            // On the last page the post waits until the user confirms the final-submit dialog,
            // while earlier pages post at once. Both use request code 2, which tells asyncResponse
            // that the reply is for a submit rather than a page load.
            if (TotalPage == page) {
                AlertDialog.Builder build = new AlertDialog.Builder(this);

                build.setTitle(AppUtility.getHTMLText(FinalSubmitTitle));
                build.setMessage(AppUtility.getHTMLText(FinalSubmitMessage));

                //set positive button
                build.setPositiveButton("OK", (dialog, which) -> {
                    AsyncRequest asyncRequest = new AsyncRequest(QuestionActivity.this, "post", jsonObject.toString(), "Please Wait...", 2);
                    asyncRequest.execute("insertFeedback");
                });

                // set negative button
                build.setNegativeButton("CANCEL", (dialog, which) -> {
                    dialog.dismiss();
                });

                build.show();
            } else {
                AsyncRequest asyncRequest = new AsyncRequest(this, "post", jsonObject.toString(), "Please Wait...", 2);
                asyncRequest.execute("insertFeedback");
            }

        } catch (Exception e) {
            // Any exception, such as a JSON error while building the body, is shown as a toast
            // with its message.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the current page as a GET path made of the subject's four IDs followed by the page
     * number, for example ".../3/8/21/55/2" for page 2. The reply reaches asyncResponse with code
     * 1.
     */
    private void search() {
        AsyncRequest asyncRequest = new AsyncRequest(this, "get", null, "Please Wait...", 1);
        asyncRequest.execute("feedbackRatingHeads"
                + "/" + feedbackSubject.getPeriodID()
                + "/" + feedbackSubject.getSurveyMasterID()
                + "/" + feedbackSubject.getEmployeeID()
                + "/" + feedbackSubject.getUserFeedbackID()
                + "/" + page);
    }

    /**
     * Up navigation goes through onBackPressed, so it also reopens the subject list and finishes
     * this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Request code 1 is a page load from search; code 2 is the reply to a submit.
     */
    @Override
    public void asyncResponse(String result, int requestCode) {
        if (requestCode == 1) {
            List<Question> feedBacks = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The header, page count and final texts are stored, and buttonSet runs, before
                // the questions are parsed, so the buttons reflect this reply's TotalPage even if
                // parsing fails later.
                if (jsonObject.getBoolean("status")) {
                    jsonObject = jsonObject.getJSONObject("dataObject");
                    textViewDetail.setText(AppUtility.getHTMLText(jsonObject.getString("SurveyHeader")));
                    TotalPage = jsonObject.getInt("PageName");
                    FinalSubmitMessage = jsonObject.getString("FinalSubmitMessage");
                    FinalSubmitTitle = jsonObject.getString("FinalSubmitTitle");
                    buttonSet();
                    JSONArray jsonArray = jsonObject.getJSONArray("Questions");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject questionObject = jsonArray.getJSONObject(i);
                        List<Question.Option> options = new ArrayList<>();
                        JSONArray optionArray = questionObject.getJSONArray("Options");
                        for (int j = 0; j < optionArray.length(); j++) {
                            JSONObject optionObject = optionArray.getJSONObject(j);
                            // The attempt option ID read here is what submit later compares with 0
                            // to tell new selections from stored ones.
                            options.add(new Question.Option(
                                    optionObject.getInt("SurveyQuestionPropertyID"),
                                    optionObject.getInt("SurveyAttemptQuesOptionID"),
                                    optionObject.getString("PropertyName"),
                                    optionObject.getString("PropertyText")
                            ));
                        }
                        feedBacks.add(new Question(
                                questionObject.getString("QuestionCaption"),
                                questionObject.getString("FieldName"),
                                questionObject.getInt("SurveyQuestionID"),
                                questionObject.getInt("SurveyAttemptQuestionID"),
                                questionObject.getString("Completed"),
                                questionObject.getString("DescriptiveAnswer"),
                                questionObject.getBoolean("Compulsory"),
                                options
                        ));
                    }
                } else {
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            // The adapter is rebuilt even after a false status or a parse error, using whatever
            // questions were parsed before the failure (possibly none), so the previous page's
            // rows are replaced.
            questionAdapter = new QuestionAdapter(QuestionActivity.this, feedBacks);
            listViewFeedback.setAdapter(questionAdapter);

            // With page 2 of 5 this reads "Page Number 2/5"; the fixed locale controls how the
            // numbers are formatted.
            textViewPageNumber.setText(String.format(Locale.UK, "Page Number %d/%d", page, TotalPage));
            // For a survey with status 1, the last page hides both buttons so no submit is
            // possible, and every other page relabels the next button, overriding the label
            // buttonSet set.
            if (feedbackSubject.getSurveyStatus() == 1) {
                if (page == TotalPage) {
                    buttonNext.setVisibility(View.GONE);
                    buttonPrevious.setVisibility(View.GONE);
                } else {
                    buttonNext.setText("NEXT PAGE");

                }
            }
        } else if (requestCode == 2) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A false status in a submit reply is ignored here. On success, the last page
                // shows a non-cancelable dialog whose OK returns to the subject list; any other
                // page advances page and fetches it.
                if (jsonObject.getBoolean("status")) {
                    if (TotalPage == page) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setIcon(R.drawable.ic_check_circle);
                        builder.setTitle(jsonObject.getString("dataObject"));
                        builder.setMessage(jsonObject.getString("message"));
                        //set positive button
                        builder.setPositiveButton("OK", (dialog, which) -> onBackPressed());

                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        page = (page + 1);
                        search();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Needs TotalPage from the current reply, which is why asyncResponse calls it only after
     * storing the page count.
     */
    private void buttonSet() {
        // first page
        if (page == 1) {
            buttonPrevious.setVisibility(View.GONE);
        } else {
            buttonPrevious.setVisibility(View.VISIBLE);
        }

        // final page
        if (page == TotalPage) {
            buttonNext.setText(R.string.final_submit);

        } else {
            buttonNext.setText(R.string.save_and_next);
        }
    }

    /**
     * Back always starts a new FeedbackSubjectActivity and finishes this one, instead of returning
     * to the screen below it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, FeedbackSubjectActivity.class));
        finish();
    }
}
