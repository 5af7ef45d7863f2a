/*
 * Drives a student screen that narrows the choice through chained spinners (exam status,
 * examination, ATKT semester, assignment) and then shows an upload or download fragment for it.
 * Each selection starts a GET request through AsyncRequest with a numeric key. asyncResponse
 * routes the reply by that key to a binder, which refills the next spinner, and that spinner's own
 * selection listener continues the chain. The listeners and binders share the fields ExamStatus,
 * ExamTypeID, Semester, AssignmentName, IsUpload and bundle, so each step reads what earlier steps
 * stored. The two radio buttons act as a mode switch that swaps the fragment in frameLayout and
 * passes it the current bundle.
 */
package in.ac.solnotix.std.assignment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every request started here reports back to asyncResponse. The int key given to each AsyncRequest
 * selects the handler there: 1 for exam types, 2 for ATKT semesters, 3 for the download list and 4
 * for assignment names.
 */
public class StudentAssignmentActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    /**
     * Styled as a pair. The chosen button gets the green border and white text, and the other gets
     * the gray border and dark gray text. Several paths hide one of the two depending on exam
     * status.
     */
    RadioButton radioButtonDownload, radioButtonUpload;
    LinearLayout linearLayoutLinkDetail, linearLayoutSemester;

    /**
     * The cascade runs SpinnerExamStatus, SpinnerExamination, SpinnerSemester (only on the ATKT
     * path), then SpinnerAssignment. Every list except the first is rebuilt from a server reply.
     */
    Spinner SpinnerExamStatus, SpinnerExamination, SpinnerSemester, SpinnerAssignment;
    ImageButton buttonFilterExamStatus;

    TabLayout tabLayout;
    FrameLayout frameLayout;
    TabItem tabItemUpload;

    /**
     * fragmentManager and fragmentTransaction are reassigned on every fragment swap in the
     * listeners and binders, while the radio button handlers use their own locals.
     */
    private FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    Fragment fragment = null;

    /**
     * ExamStatus holds the key of the chosen status ("1" for Regular, "4" for ATKT), and
     * ExamTypeID holds the key of the chosen examination. Both stay null until their spinners
     * first report a selection.
     */
    String ExamTypeID, ExamStatus;
    /**
     * Both start empty, so URLs and bundles built before a semester or assignment is chosen carry
     * an empty value. Semester is reset to empty whenever a non-ATKT status is selected.
     */
    String Semester = "", AssignmentName = "";

    /**
     * Records the last mode picked with the radio buttons. The assignment listener reads it to
     * decide whether a Regular selection opens the upload fragment directly or first fetches the
     * download list.
     */
    boolean IsUpload = false;

    /**
     * Arguments for whichever fragment is shown. It is rebuilt with ExamTypeID, Semester and
     * AssignmentName when an assignment is chosen or when the assignment list comes back empty,
     * and it stays null until one of those happens.
     */
    Bundle bundle;

    /**
     * Inflates the layout, enables the up button, finds the views and installs every listener. The
     * status spinner is filled locally with two fixed items, and its first selection is what
     * starts the request chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_assignment_upload);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Student Assignment");

        radioButtonDownload = findViewById(R.id.radioButtonDownload);
        radioButtonUpload = findViewById(R.id.radioButtonUpload);

        linearLayoutLinkDetail = findViewById(R.id.linearLayoutLinkDetail);
        linearLayoutSemester = findViewById(R.id.linearLayoutSemester);

        SpinnerSemester = findViewById(R.id.SpinnerSemester);
        SpinnerAssignment = findViewById(R.id.SpinnerAssignment);

        SpinnerExamStatus = findViewById(R.id.SpinnerExamStatus);
        SpinnerExamination = findViewById(R.id.SpinnerExamination);

        tabLayout = findViewById(R.id.tablayoutClasses);
        frameLayout = findViewById(R.id.frameLayout);
        tabItemUpload = findViewById(R.id.tabItemUpload);

        // Switches to download mode by restyling the pair and replacing frameLayout's content with
        // an AssignmentDownloadFragment that carries the current bundle. Nothing is refetched.
        radioButtonDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IsUpload = false;
                radioButtonDownload.setBackgroundResource(R.drawable.primary_border_green);
                radioButtonUpload.setBackgroundResource(R.drawable.primary_border_gray);

                radioButtonDownload.setTextColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.white));
                radioButtonUpload.setTextColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.dark_gray));

                fragment = new AssignmentDownloadFragment();
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.frameLayout, fragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();
            }
        });

        // Mirrors the download handler, and also sets IsUpload so that a later assignment
        // selection under Regular status goes straight to the upload fragment.
        radioButtonUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IsUpload = true;
                radioButtonDownload.setBackgroundResource(R.drawable.primary_border_gray);
                radioButtonUpload.setBackgroundResource(R.drawable.primary_border_green);

                radioButtonDownload.setTextColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.dark_gray));
                radioButtonUpload.setTextColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.white));

                fragment = new AssignmentUploadFragment();
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.frameLayout, fragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();
            }
        });

        // Status choices are fixed here rather than fetched: key "1" is labelled Regular and key
        // "4" is labelled ATKT. The rest of the class compares ExamStatus against "4" to take the
        // ATKT path.
        ArrayList<SpinnerItem> list = new ArrayList<>();
        list.add(new SpinnerItem(
                String.valueOf(1),
                "Regular"));

        list.add(new SpinnerItem(
                String.valueOf(4),
                "ATKT"));

        SpinnerAdapter spinnerExamStatus = new SpinnerAdapter(StudentAssignmentActivity.this, list);
        SpinnerExamStatus.setAdapter(spinnerExamStatus);
        SpinnerExamStatus.setSelection(0);

        // Runs once the adapter is set and again on each change. It stores the chosen key in
        // ExamStatus and requests the examinations for that status with key 1, and
        // spinnerExamBinder puts the reply into SpinnerExamination.
        SpinnerExamStatus.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> adapterView,
                            View view,
                            int i,
                            long l) {

                        SpinnerExamStatus.setSelection(i);
                        view.setBackgroundColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.transparent));
                        // Styles the shown row: the selected view's textViewValue gets white text
                        // and padding of 30, 10, 0, 0. The same block repeats in each spinner
                        // listener.
                        TextView selectedText = (TextView) SpinnerExamStatus.getSelectedView().findViewById(R.id.textViewValue);
                        selectedText.setTextColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.white));
                        selectedText.setPadding(30, 10, 0, 0);

                        SpinnerItem spinnerExamStatus = (SpinnerItem) SpinnerExamStatus.getSelectedItem();
                        ExamStatus = spinnerExamStatus.getStringKey();
                        // Choosing ATKT, for example, builds
                        // assignment/GetStudentExamTypeList?ExamStatus=4.
                        String url = "assignment/GetStudentExamTypeList?ExamStatus=" + ExamStatus;
                        AsyncRequest asyncRequest = new AsyncRequest(StudentAssignmentActivity.this, "GET", null, null, 1);
                        asyncRequest.execute(url);

                        // Sets the layout for the status before the reply arrives. Regular hides
                        // the semester row, clears Semester and shows the download button
                        // highlighted. ATKT shows the semester row, hides download and highlights
                        // upload.
                        if (!ExamStatus.equals("4")) {
                            linearLayoutSemester.setVisibility(View.GONE);
                            Semester = "";
                            radioButtonDownload.setVisibility(View.VISIBLE);
                            radioButtonDownload.setBackgroundResource(R.drawable.primary_border_green);
                            radioButtonDownload.setTextColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.white));
                            radioButtonUpload.setBackgroundResource(R.drawable.primary_border_gray);
                            radioButtonUpload.setTextColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.dark_gray));
                        } else {
                            linearLayoutSemester.setVisibility(View.VISIBLE);
                            radioButtonDownload.setVisibility(View.GONE);
                            radioButtonUpload.setBackgroundResource(R.drawable.primary_border_green);
                            radioButtonUpload.setTextColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.white));
                        }
                    }

                    @Override
                    public void onNothingSelected(
                            AdapterView<?> adapterView) {

                    }
                });

        // Receives the examination list bound by spinnerExamBinder and picks the next request by
        // status. ATKT needs a semester first, while Regular goes straight to assignment names
        // with an empty semester.
        SpinnerExamination.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> adapterView,
                            View view,
                            int i,
                            long l) {

                        SpinnerExamination.setSelection(i);
                        view.setBackgroundColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.transparent));
                        TextView selectedText = (TextView) SpinnerExamination.getSelectedView().findViewById(R.id.textViewValue);
                        selectedText.setTextColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.white));
                        selectedText.setPadding(30, 10, 0, 0);

                        SpinnerItem selectedExamination = (SpinnerItem) SpinnerExamination.getSelectedItem();
                        ExamTypeID = selectedExamination.getStringKey();

                        // Keys of 0 or below are skipped, which covers the "-  Not Found -" row
                        // keyed "0" that the binders add when parsing fails. Integer.valueOf needs
                        // ExamTypeID to be numeric text, as produced from getInt in
                        // spinnerExamBinder.
                        if (Integer.valueOf(ExamTypeID) > 0) {
                            if (ExamStatus.equals("4")) {
                                GetAtktSemester(ExamTypeID);
                            } else {
                                GetAssignment(ExamTypeID, "");
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(
                            AdapterView<?> adapterView) {

                    }
                });


        // Reached only after spinnerSemesterBinder fills this spinner. The chosen key is kept in
        // Semester for the bundle and the download URL, and assignment names are requested for
        // that exam and semester.
        SpinnerSemester.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> adapterView,
                            View view,
                            int i,
                            long l) {

                        SpinnerSemester.setSelection(i);
                        view.setBackgroundColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.transparent));
                        TextView selectedText = (TextView) SpinnerSemester.getSelectedView().findViewById(R.id.textViewValue);
                        selectedText.setTextColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.white));
                        selectedText.setPadding(30, 10, 0, 0);

                        SpinnerItem spinnerItem = (SpinnerItem) SpinnerSemester.getSelectedItem();
                        Semester = spinnerItem.getStringKey();

                        GetAssignment(ExamTypeID, Semester);
                    }

                    @Override
                    public void onNothingSelected(
                            AdapterView<?> adapterView) {

                    }
                });

        // Last step of the chain, fed by spinnerAssignmentBinder. It stores the chosen row's
        // display value as AssignmentName, then builds the bundle and picks the fragment by status
        // and mode.
        SpinnerAssignment.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> adapterView,
                            View view,
                            int i,
                            long l) {

                        SpinnerAssignment.setSelection(i);
                        view.setBackgroundColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.transparent));
                        TextView selectedText = (TextView) SpinnerAssignment.getSelectedView().findViewById(R.id.textViewValue);
                        selectedText.setTextColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.white));
                        selectedText.setPadding(30, 10, 0, 0);

                        SpinnerItem selectedAssignment = (SpinnerItem) SpinnerAssignment.getSelectedItem();
                        AssignmentName = selectedAssignment.getValue();

                        // On the Regular path the bundle always gets an empty Semester, whatever
                        // the field holds.
                        if (!ExamStatus.equals("4")) {
                            bundle = new Bundle();
                            bundle.putString("ExamTypeID", ExamTypeID);
                            bundle.putString("Semester", "");
                            bundle.putString("AssignmentName", AssignmentName);
                            // Upload mode shows both buttons with upload highlighted and opens the
                            // upload fragment at once. Download mode calls
                            // GetAssignmentDownloadList instead, and the fragment is swapped in
                            // only when that reply reaches asyncResponse with key 3.
                            if (IsUpload) {
                                radioButtonUpload.setVisibility(View.VISIBLE);
                                radioButtonDownload.setVisibility(View.VISIBLE);
                                radioButtonUpload.setBackgroundResource(R.drawable.primary_border_green);
                                radioButtonDownload.setBackgroundResource(R.drawable.primary_border_gray);
                                radioButtonDownload.setTextColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.dark_gray));
                                radioButtonUpload.setTextColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.white));

                                fragment = new AssignmentUploadFragment();
                                fragment.setArguments(bundle);
                                fragmentManager = getSupportFragmentManager();
                                fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.frameLayout, fragment);
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.commit();
                            } else {
                                radioButtonUpload.setVisibility(View.VISIBLE);
                                GetAssignmentDownloadList(ExamTypeID);
                            }
                        } else {
                            // Under ATKT status only upload is offered: download is hidden and the
                            // upload fragment opens with the chosen Semester included.
                            radioButtonUpload.setVisibility(View.VISIBLE);
                            radioButtonDownload.setVisibility(View.GONE);
                            radioButtonUpload.setBackgroundResource(R.drawable.primary_border_green);
                            radioButtonUpload.setTextColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.white));

                            bundle = new Bundle();
                            bundle.putString("ExamTypeID", ExamTypeID);
                            bundle.putString("Semester", Semester);
                            bundle.putString("AssignmentName", AssignmentName);
                            fragment = new AssignmentUploadFragment();
                            fragment.setArguments(bundle);
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.frameLayout, fragment);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.commit();
                        }


                    }

                    @Override
                    public void onNothingSelected(
                            AdapterView<?> adapterView) {

                    }
                });

    }

    /**
     * Requests the subject list for the current selection with key 3, reading Semester and
     * AssignmentName from the fields. Only AssignmentName is percent-encoded, so for example "Unit
     * 1" is sent as "Unit%201", while the other values are inserted as they are.
     */
    private void GetAssignmentDownloadList(String ExamTypeID) {
        String url = "assignment/GetExamFormSubjectList?ExamTypeID=" + ExamTypeID + "&Semester=" + Semester + "&AssignmentName=" + Uri.encode(AssignmentName) + "&Mode=SS";
        AsyncRequest asyncRequest = new AsyncRequest(StudentAssignmentActivity.this, "GET", null, null, 3);
        asyncRequest.execute(url);
    }

    /**
     * Requests the ATKT semesters for one examination with key 2, and the reply goes to
     * spinnerSemesterBinder.
     */
    private void GetAtktSemester(String ExamTypeID) {
        String url = "assignment/GetAtktSemester?ExamTypeID=" + ExamTypeID;
        AsyncRequest asyncRequest = new AsyncRequest(StudentAssignmentActivity.this, "GET", null, null, 2);
        asyncRequest.execute(url);
    }

    /**
     * Requests assignment names with key 4. The Semester parameter shadows the field, so the
     * caller chooses its value: ExamTypeID "7" with an empty semester gives
     * assignment/GetAssignmentName?ExamTypeID=7&Semester=.
     */
    private void GetAssignment(String ExamTypeID, String Semester) {
        String url = "assignment/GetAssignmentName?ExamTypeID=" + ExamTypeID + "&Semester=" + Semester;
        AsyncRequest asyncRequest = new AsyncRequest(StudentAssignmentActivity.this, "GET", null, null, 4);
        asyncRequest.execute(url);
    }

    /**
     * Turns the exam-type array into SpinnerItems keyed by ExamID and labelled with ExamTypeName,
     * then resets SpinnerExamination to its first entry. A bad entry throws inside the loop,
     * leaving the items already added plus a "-  Not Found -" row keyed 0. An empty array gives an
     * adapter with no items.
     */
    private void spinnerExamBinder(JSONArray data) {
        ArrayList<SpinnerItem> list = new ArrayList<>();
        try {
            if (data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonData = data.getJSONObject(i);
                    list.add(new SpinnerItem(
                            String.valueOf(jsonData.getInt("ExamID")),
                            jsonData.getString("ExamTypeName")));
                }
            }
        } catch (Exception ex) {
            list.add(new SpinnerItem(
                    String.valueOf(0),
                    "-  Not Found -"));
        }

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(StudentAssignmentActivity.this, list);
        SpinnerExamination.setAdapter(spinnerAdapter);
        SpinnerExamination.setSelection(0);
    }

    /**
     * Follows the same pattern for ATKT semesters, keyed by CourseDurationAllotIDExmForm and
     * labelled with DurationExmForm. A non-empty list shows linearLayoutLinkDetail.
     */
    private void spinnerSemesterBinder(JSONArray data) {
        ArrayList<SpinnerItem> list = new ArrayList<>();
        try {
            if (data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonData = data.getJSONObject(i);
                    list.add(new SpinnerItem(
                            String.valueOf(jsonData.getInt("CourseDurationAllotIDExmForm")),
                            jsonData.getString("DurationExmForm")));
                }
                linearLayoutLinkDetail.setVisibility(View.VISIBLE);
            } else {
                // With no semesters returned, the semester spinner never gets a selection. Under
                // ATKT the chain is therefore continued here by requesting assignment names with
                // an empty semester.
                linearLayoutLinkDetail.setVisibility(View.GONE);
                if (ExamStatus.equals("4"))
                    GetAssignment(ExamTypeID, "");
            }
        } catch (Exception ex) {
            list.add(new SpinnerItem(
                    String.valueOf(0),
                    "-  Not Found -"));
        }

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(StudentAssignmentActivity.this, list);
        SpinnerSemester.setAdapter(spinnerAdapter);
        SpinnerSemester.setSelection(0);
    }


    /**
     * Fills SpinnerAssignment from the AssignmentName values using the one-argument SpinnerItem
     * constructor. A non-empty list shows linearLayoutLinkDetail, and parse failures fall back to
     * the "-  Not Found -" row as in the other binders.
     */
    private void spinnerAssignmentBinder(JSONArray data) {
        ArrayList<SpinnerItem> list = new ArrayList<>();
        try {
            if (data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonData = data.getJSONObject(i);
                    list.add(new SpinnerItem(
                            jsonData.getString("AssignmentName")));
                }
                linearLayoutLinkDetail.setVisibility(View.VISIBLE);
            } else {
                // With no assignments returned there is nothing to select. This branch therefore
                // builds the bundle with an empty AssignmentName itself and opens the fragment the
                // assignment listener would otherwise open.
                bundle = new Bundle();
                bundle.putString("ExamTypeID", ExamTypeID);
                bundle.putString("Semester", Semester);
                bundle.putString("AssignmentName", "");
                // ATKT gets the upload fragment with download hidden, and Regular gets the
                // download fragment with upload hidden.
                if (ExamStatus.equals("4")) {
                    radioButtonUpload.setVisibility(View.VISIBLE);
                    radioButtonDownload.setVisibility(View.GONE);
                    radioButtonUpload.setBackgroundResource(R.drawable.primary_border_green);
                    radioButtonUpload.setTextColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.white));

                    fragment = new AssignmentUploadFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frameLayout, fragment);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();
                } else {
                    radioButtonUpload.setVisibility(View.GONE);
                    radioButtonDownload.setVisibility(View.VISIBLE);
                    radioButtonDownload.setBackgroundResource(R.drawable.primary_border_green);
                    radioButtonDownload.setTextColor(AppUtility.getColor(StudentAssignmentActivity.this, R.color.white));

                    fragment = new AssignmentDownloadFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frameLayout, fragment);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();
                }
            }
        } catch (Exception ex) {
            list.add(new SpinnerItem(
                    String.valueOf(0),
                    "-  Not Found -"));
        }

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(StudentAssignmentActivity.this, list);
        SpinnerAssignment.setAdapter(spinnerAdapter);
        SpinnerAssignment.setSelection(0);
    }

    /**
     * Single callback for all four requests. The output is parsed as a JSON object and handed on
     * by key. Any parse or binding exception is shown as a long Toast with its message. A reply
     * without the expected member is ignored, leaving the previous spinner contents in place.
     */
    @Override
    public void asyncResponse(
            String output,
            int key) {

        // Key 1 carries the exam types under data, bound to SpinnerExamination.
        if (key == 1) {
            try {
                JSONObject jsonObject = new JSONObject(output);
                if (jsonObject.has("data")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    spinnerExamBinder(data);
                }
            } catch (Exception ex) {
                Toast.makeText(StudentAssignmentActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        // Key 2 carries the ATKT semesters under data, bound to SpinnerSemester.
        if (key == 2) {
            try {
                JSONObject jsonObject = new JSONObject(output);
                if (jsonObject.has("data")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    spinnerSemesterBinder(data);
                }
            } catch (Exception ex) {
                Toast.makeText(StudentAssignmentActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        // Key 3: the download list is not bound here. Its length only decides whether the buttons
        // are restyled, and in both branches an AssignmentDownloadFragment opens with the current
        // bundle.
        if (key == 3) {
            try {
                JSONObject jsonObject = new JSONObject(output);
                if (jsonObject.has("data")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    if (data.length() > 0) {
                        radioButtonDownload.setBackgroundResource(R.drawable.primary_border_green);
                        radioButtonUpload.setBackgroundResource(R.drawable.primary_border_gray);

                        fragment = new AssignmentDownloadFragment();
                        fragment.setArguments(bundle);
                        fragmentManager = getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.frameLayout, fragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.commit();
                    } else {
                        fragment = new AssignmentDownloadFragment();
                        fragment.setArguments(bundle);
                        fragmentManager = getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.frameLayout, fragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.commit();
                    }
                }
            } catch (Exception ex) {
                Toast.makeText(StudentAssignmentActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        // Key 4 reads a different shape, dataSet.Table, instead of data. A dataSet without Table
        // throws and ends in the Toast.
        if (key == 4) {
            try {
                JSONObject jsonObject = new JSONObject(output);
                if (jsonObject.has("dataSet")) {
                    JSONObject dataSet = jsonObject.getJSONObject("dataSet");
                    JSONArray data = dataSet.getJSONArray("Table");
                    spinnerAssignmentBinder(data);
                }
            } catch (Exception ex) {
                Toast.makeText(StudentAssignmentActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The up arrow acts like back: onBackPressed runs before the superclass handling.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
