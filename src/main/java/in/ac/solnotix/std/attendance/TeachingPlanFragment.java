/*
 * Shows a student's teaching plan for one period and subject. Opening the view requests the unit
 * list (request code 2), and its reply fills in the subject name, the shortened objective and
 * outcomes, and the unit spinner. Selecting a unit, including the spinner's first selection once
 * it has items, requests that unit's plan (request code 1). That reply rebuilds the topic list and
 * the syllabus, planned and completed summaries. Both replies arrive through asyncResponse, which
 * branches on the request code and drops the result if the fragment is no longer attached. The
 * objective and outcomes views switch between a 25-character preview and the full text through
 * clickable read more and read less links.
 */
package in.ac.solnotix.std.attendance;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachingPlanFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {

    private ListView mainListView;
    /**
     * Kept as a field because the plan requests and the list adapter use it after onCreateView
     * returns.
     */
    private String periodId;
    private TextView textViewSubjectName, textViewSubjectObjective, textViewExpectedOutComes, textViewSyllabus, textViewPlanned, textViewCompleted;
    private Spinner spinnerUnitList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws here if the fragment has no host activity, rather than failing
        // later on a null target.
        Objects.requireNonNull(getActivity()).setTitle("Teaching Plan");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The arguments bundle must be present. It supplies periodId, kept for later plan
        // requests, and subjectId, used only in the unit list request below.
        periodId = getArguments().getString("periodId");
        String subjectId = getArguments().getString("subjectId");

        View rootView = inflater.inflate(R.layout.fragment_teaching_plan, container, false);
        mainListView = (ListView) rootView.findViewById(R.id.list);
        textViewSubjectName = (TextView) rootView.findViewById(R.id.textViewSubjectName);
        textViewSubjectObjective = (TextView) rootView.findViewById(R.id.textViewSubjectObjective);
        textViewExpectedOutComes = (TextView) rootView.findViewById(R.id.textViewExpectedOutComes);
        textViewSyllabus = (TextView) rootView.findViewById(R.id.textViewSyllabus);
        textViewPlanned = (TextView) rootView.findViewById(R.id.textViewPlanned);
        textViewCompleted = (TextView) rootView.findViewById(R.id.textViewCompleted);
        spinnerUnitList = (Spinner) rootView.findViewById(R.id.spinnerUnitList);
        // The listener is attached before the unit list request is sent, so the selection made
        // when the spinner gets its items already triggers a plan request.
        spinnerUnitList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                SpinnerItem selectedItem = (SpinnerItem) parentView.getItemAtPosition(position);

                // The string key holds the trimmed unit name set in the request-2 branch.
                String unitName = selectedItem.getStringKey();
                String encodedUnitName = "";
                try {
                    // The unit name is percent-encoded so it can sit in a URL path, e.g.
                    // "Unit 1" becomes "Unit%201".
                    encodedUnitName = Uri.encode(unitName);
                } catch (Exception e) {

                }
                // If encoding failed, the path ends in a bare slash, e.g.
                // "studentTeachingPlanReport/5/". The trailing 1 is the request code that sends
                // the reply to the topic branch of asyncResponse.
                new AsyncRequest(TeachingPlanFragment.this, getActivity(), "get", null, "Please wait", 1).execute("studentTeachingPlanReport/" + periodId + "/" + encodedUnitName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        // Request code 2 loads the subject details and the unit list. No plan is fetched until a
        // unit is selected.
        new AsyncRequest(TeachingPlanFragment.this, getActivity(), "get", null, "Please wait", 2).execute("studentUnitList/" + periodId + "/" + subjectId);
        return rootView;
    }

    @Override
    public void asyncResponse(String result, int requestCode) {
        // A reply can arrive after the fragment has been detached. With no activity there is no
        // context for adapters or toasts, so the result is dropped.
        if (getActivity() == null)
            return;
        if (requestCode == 1) {
            try {
                JSONObject input = new JSONObject(result);
                // getJSONArray throws when topicList is absent or the reply is not valid JSON. The
                // catch below then shows the exception message in a toast.
                JSONArray topicList = input.getJSONArray("topicList");
                String NoOfLecture, DailyTopicName, NoOfLectureSyllabus, NoOfLectureCompleted, AttendanceStatus, AddDate, CompletedOn, StudyPlanID, SubStudyPlanID, DailyTopicID, CrsSubjAllotCode, SubTopicName;
                // An empty topicList clears the list and the summary views and shows a toast.
                if (topicList.length() > 0) {
                    String Syllabus = "";
                    String Planned = "";
                    String Completed = "";
                    // subTopicList is only required when there is at least one topic. If it is
                    // missing, parsing stops through the JSONException catch.
                    JSONArray subTopicList = input.getJSONArray("subTopicList");
                    ArrayList<TeachingPlan> teachingPlanList = new ArrayList<>();

                        // A missing summary field shows as an empty value after its label, e.g.
                        // "Planned : ".
                        if(input.has("Syllabus"))
                            Syllabus = input.getString("Syllabus");
                    if(input.has("Planned"))
                        Planned = input.getString("Planned");
                    if(input.has("Completed"))
                        Completed = input.getString("Completed");
                    textViewSyllabus.setText(String.format("Syllabus : %s", Syllabus));
                    textViewPlanned.setText(String.format("Planned : %s", Planned));
                    textViewCompleted.setText(String.format("Completed : %s", Completed));
                    for (int i = 0; i < topicList.length(); i++) {

                        JSONObject json = topicList.getJSONObject(i);

                        // Every field is reset for each topic, so a value from the previous topic
                        // never carries into one that lacks the key.
                        NoOfLecture = "";
                        DailyTopicName = "";
                        NoOfLectureSyllabus = "";
                        NoOfLectureCompleted = "";
                        AttendanceStatus = "";
                        AddDate = "";
                        CompletedOn = "";
                        StudyPlanID = "";
                        DailyTopicID = "";
                        CrsSubjAllotCode = "";

                        if (json.has("NoOfLecture"))
                            NoOfLecture = json.getString("NoOfLecture");
                        if (json.has("NoOfLectureSyllabus"))
                            NoOfLectureSyllabus = json.getString("NoOfLectureSyllabus");
                        if (json.has("Topic"))
                            DailyTopicName = json.getString("Topic");
                        if (json.has("CompletedOn"))
                            CompletedOn = json.getString("CompletedOn");
                        if (json.has("AttendanceStatus"))
                            AttendanceStatus = json.getString("AttendanceStatus");
                        if (json.has("AddDate"))
                            AddDate = json.getString("AddDate");
                        if (json.has("StudyPlanID"))
                            StudyPlanID = json.getString("StudyPlanID");
                        if (json.has("NoOfLectureCompleted"))
                            NoOfLectureCompleted = json.getString("NoOfLectureCompleted");
                        if (json.has("DailyTopicID"))
                            DailyTopicID = json.getString("DailyTopicID");
                        if (json.has("CrsSubjAllotCode"))
                            CrsSubjAllotCode = json.getString("CrsSubjAllotCode");

                        // Topic rows are numbered from 1 in topic order and flagged false to mark
                        // them as top-level rows.
                        teachingPlanList.add(new TeachingPlan(String.valueOf(i + 1), DailyTopicName, NoOfLectureSyllabus, NoOfLecture, NoOfLectureCompleted, AttendanceStatus, AddDate, CompletedOn, false, DailyTopicID, CrsSubjAllotCode));
                        // sub-topics belonging to this topic follow it in the list
                        for (int j = 0; j < subTopicList.length(); j++) {
                            JSONObject jsonObject = subTopicList.getJSONObject(j);
                            SubTopicName = "";
                            NoOfLecture = "";
                            AttendanceStatus = "";
                            AddDate = "";
                            CompletedOn = "";
                            SubStudyPlanID = "";
                            DailyTopicID = "";
                            CrsSubjAllotCode = "";
                            NoOfLectureCompleted = "";
                            if (jsonObject.has("StudyPlanID"))
                                SubStudyPlanID = jsonObject.getString("StudyPlanID");
                            if (jsonObject.has("SubTopicName"))
                                SubTopicName = jsonObject.getString("SubTopicName");
                            if (jsonObject.has("NoOfLecture"))
                                NoOfLecture = jsonObject.getString("NoOfLecture");
                            if (jsonObject.has("CompletedOn"))
                                CompletedOn = jsonObject.getString("CompletedOn");
                            if (jsonObject.has("AttendanceStatus"))
                                AttendanceStatus = jsonObject.getString("AttendanceStatus");
                            if (jsonObject.has("AddDate"))
                                AddDate = jsonObject.getString("AddDate");
                            if (jsonObject.has("NoOfLectureCompleted"))
                                NoOfLectureCompleted = jsonObject.getString("NoOfLectureCompleted");
                            if (json.has("DailyTopicID"))
                                DailyTopicID = json.getString("DailyTopicID");
                            if (json.has("CrsSubjAllotCode"))
                                CrsSubjAllotCode = json.getString("CrsSubjAllotCode");
                            // A sub-topic is kept only when its StudyPlanID equals the topic's.
                            // Its number is its position in the full sub-topic array, not within
                            // the topic: a matching entry at index 3 is labelled "4" even when it
                            // is the first under its topic. A topic and a sub-topic that both lack
                            // StudyPlanID match on the empty string.
                            if (SubStudyPlanID.equals(StudyPlanID))
                                teachingPlanList.add(new TeachingPlan(String.valueOf(j + 1), SubTopicName, "", NoOfLecture, NoOfLectureCompleted, AttendanceStatus, AddDate, CompletedOn, true, DailyTopicID, CrsSubjAllotCode));
                        }
                        // The adapter is replaced after each topic. The one set after the last
                        // topic holds the full list.
                        TeachingPlanAdapter adapter = new TeachingPlanAdapter(Objects.requireNonNull(getActivity()), teachingPlanList, periodId);
                        mainListView.setAdapter(adapter);
                    }
                } else {
                    // Clearing the adapter empties the list, so rows from a previously selected
                    // unit are not left on screen.
                    mainListView.setAdapter(null);
                    textViewSyllabus.setText("Syllabus : ");
                    textViewPlanned.setText("Planned : ");
                    textViewCompleted.setText("Completed : ");
                    Toast.makeText(getActivity(), "Data not show", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                Toast.makeText(getActivity(), jsonException.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2) {
            JSONArray data, unitList;
            JSONObject input, jsonObject;
            // Objective and ExpectedOutcomes stay "NA" only when the data array is empty. A first
            // data object that lacks a key gives an empty string instead.
            String Objective = "NA", ExpectedOutcomes = "NA", SubjectName = "", UnitName = "";
            try {
                input = new JSONObject(result);
                // Both unitList and data are required. If either is missing, the JSONException is
                // only logged and no view is updated.
                unitList = input.getJSONArray("unitList");
                data = input.getJSONArray("data");
                if (data.length() > 0) {
                    // Only the first data object is read. Later entries are ignored.
                    jsonObject = data.getJSONObject(0);
                    if (jsonObject.has("Objective"))
                        Objective = jsonObject.getString("Objective");
                    else
                        Objective = "";
                    if (jsonObject.has("ExpectedOutcomes"))
                        ExpectedOutcomes = jsonObject.getString("ExpectedOutcomes");
                    else
                        ExpectedOutcomes = "";
                }
                if (input.has("SubjectName"))
                    SubjectName = input.getString("SubjectName");
                textViewSubjectName.setText(SubjectName);
                addReadMore(Objective, textViewSubjectObjective);
                addReadMore(ExpectedOutcomes, textViewExpectedOutComes);
                ArrayList<SpinnerItem> spinnerItemList = new ArrayList<>();
                for (int i = 0; i < unitList.length(); i++) {
                    jsonObject = unitList.getJSONObject(i);
                    if (jsonObject.has("UnitName"))
                        UnitName = jsonObject.getString("UnitName");
                    else
                        UnitName = "";
                    SpinnerItem spinnerItem = new SpinnerItem();
                    // The trimmed name is both the key and the display value. The key is what
                    // onItemSelected encodes into the plan request path.
                    spinnerItem.setStringKey(UnitName.trim());
                    spinnerItem.setValue(UnitName.trim());
                    spinnerItemList.add(spinnerItem);
                }
                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getActivity(), spinnerItemList);
                // Setting the adapter replaces any earlier unit list and lets the spinner make the
                // selection that sends request 1.
                spinnerUnitList.setAdapter(spinnerAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A text longer than 25 characters is cut to its first 25 characters plus "... read more". A
     * text of 25 characters or fewer is shown unchanged with no link.
     */
    private void addReadMore(final String text, final TextView textView) {
        if (text.length() > 25) {
            SpannableString ss = new SpannableString(text.substring(0, 25) + "... read more");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    addReadLess(text, textView);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link is drawn in the primary colour without the default underline.
                    ds.setUnderlineText(false);
                    ds.setColor(AppUtility.getColor(getActivity(), R.color.colorPrimary));
                }
            };

            // The last 10 characters are " read more", so only that suffix is clickable. For a
            // 40-character text the shown string has 38 characters and the span covers 28 to 38.
            ss.setSpan(clickableSpan, ss.length() - 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
            // LinkMovementMethod lets the TextView pass taps to the ClickableSpan. Without it the
            // link would not respond.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setText(text);
        }
    }

    /**
     * Shows the full text followed by a read less link whose click restores the short form through
     * addReadMore, so the two methods switch back and forth on each tap. It is only reached from a
     * text longer than 25 characters.
     */
    private void addReadLess(final String text, final TextView textView) {
        SpannableString ss = new SpannableString(text + " read less");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                addReadMore(text, textView);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(AppUtility.getColor(getActivity(), R.color.colorPrimary));
            }
        };
        // " read less" is exactly 10 characters, so the span covers the whole suffix and none of
        // the text.
        ss.setSpan(clickableSpan, ss.length() - 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
