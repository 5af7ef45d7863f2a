/*
 * Shows a paged list of students, fetched by POSTing a JSON filter to "studentfilter/list" and
 * parsing the reply with Gson. The filter lives in fields: the name button sets the search text,
 * and the floating button opens a filter dialog whose Search button copies the dialog's selections
 * in through handleFilterSearch. The Clear and close buttons reset the filter through clear. Every
 * load goes through search, which sends the current page number; the reply replaces the list on
 * page 1, is appended otherwise, and advances page. The scroll listener shares page and the
 * boolScroll flag, and asks for the next page near the end of the list only while boolScroll is
 * true.
 */
package in.ac.solnotix.emp.student;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the callback for its own list requests: search passes this with request code 0, and
 * asyncResponse ignores every other code.
 */
public class StudentFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {
    private StudentAdapter adapter;
    private EditText edtPersonName;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView textViewError;
    private ListView listView;
    /**
     * Gate for loading more on scroll: search sets it false while a request is out, and a page
     * with a true status sets it true. A false status or a failed parse leaves it false until
     * onRefresh or clear.
     */
    private boolean boolScroll = true;
    /**
     * Number of the next page to request; 1 means the reply replaces the list instead of being
     * appended.
     */
    private int page = 1;
    /**
     * Each filter defaults to 0, the key of every dialog placeholder, except the status, which
     * starts and resets at 1, the key labelled CURRENT.
     */
    private int SFaculty = 0, SSession = 0, SCourse = 0, SSemester = 0, SBatch = 0, SBranch = 0, SStatus = 1;
    /**
     * "0" is the key of the search-by placeholder; the name button sets "nameorcode" with the
     * typed text instead.
     */
    private String searchBy = "0", searchByValue = "0";


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // requireNonNull throws at once if the fragment has no activity.
        Objects.requireNonNull(getActivity()).setTitle("Student Search");
        return init(inflater.inflate(R.layout.fragment_student, container, false));
    }

    /**
     * Finds and wires every view and listener, then calls onRefresh so the first page loads as
     * soon as the view is built.
     */
    private View init(View view) {
        edtPersonName = view.findViewById(R.id.editTextSearchText);
        edtPersonName.setHint("Enter Name/Code/mobile");
        Button fatching = view.findViewById(R.id.fetching);
        listView = view.findViewById(R.id.listView);
        textViewError = view.findViewById(R.id.textViewError);
        ArrayList<Student> list = new ArrayList<>();
        adapter = new StudentAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        Button clear = view.findViewById(R.id.ButtonClear);
        // Clearing resets the filters, text and rows but sends no request, so the list stays empty
        // until the next search, refresh or scroll load.
        clear.setOnClickListener(v -> {
            clear();
            edtPersonName.getText().clear();
            adapter.clear();
        });
        listView.setOnScrollListener(onScrollListener());
        fatching.setOnClickListener(v -> {
            String str = edtPersonName.getText().toString().trim();
            // At least two characters are required after trimming; for example " a " trims to "a",
            // length 1, and only shows the toast.
            if (str.length() > 1) {
                // The dialog filters held in SFaculty through SStatus are kept, so a name search
                // is narrowed by whatever filters were last applied.
                searchBy = "nameorcode";
                searchByValue = str;
                page = 1;
                // Clearing here empties the screen at once; otherwise addPerson would replace the
                // rows only when the reply arrives, because page is 1.
                if (listView.getCount() > 0) {
                    adapter.clear();
                }
                // Hiding the keyboard is best effort: any failure is swallowed so the search still
                // runs, and search tries to hide it again anyway.
                try {
                    ((InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            requireActivity().getWindow().getDecorView().
                                    getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ignored) {
                }
                search();
            } else {
                Toast.makeText(getActivity(), "Please enter atleast two character.", Toast.LENGTH_LONG).show();
            }
        });
        edtPersonName.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Any edit starts paging again from page 1, which replaces the list.
            public void afterTextChanged(Editable s) {
                page = 1;
            }
        });
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // A pull to refresh reloads from page 1 with the current filters.
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        FloatingActionButton student = view.findViewById(R.id.fab);
        // Builds a new dialog on each tap, so every spinner starts at position 0 rather than at
        // the filters currently applied.
        student.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
            @SuppressLint("InflateParams") View viewSearch =
                    getActivity().getLayoutInflater().inflate(R.layout.emp_student_filter_dialog, new
                            FrameLayout(getActivity()), false);
            builder.setView(viewSearch);
            // Null listeners here, with the real ones set on the buttons after show, keep the
            // dialog from closing on its own; Search and close each dismiss it themselves.
            builder.setPositiveButton("Search", null);
            builder.setNegativeButton("close", null);
            Spinner spinnerStatus = viewSearch.findViewById(R.id.spinnerStudentStatus);
            spinnerStatus.setAdapter(getStudentStatusAdapter());
            Spinner sessionSpinner = viewSearch.findViewById(R.id.spinnerAdmissionType);
            SpinnerAdapter sessionAdapter = new SpinnerAdapter(getActivity(), new ArrayList<>());
            sessionAdapter.add(new SpinnerItem(0, "Select Session"));
            sessionSpinner.setAdapter(sessionAdapter);
            Spinner facultySpinner = viewSearch.findViewById(R.id.spinnerFaculty);
            SpinnerAdapter adapterF = new SpinnerAdapter(getActivity(), new ArrayList<>());
            adapterF.add(new SpinnerItem(0, "Select Faculty"));
            facultySpinner.setAdapter(adapterF);
            Spinner courseSpinner = viewSearch.findViewById(R.id.spinnerCourse);
            Spinner branchSpinner = viewSearch.findViewById(R.id.spinnerBranch);
            Spinner batchSpinner = viewSearch.findViewById(R.id.spinnerBatch);
            Spinner semesterSpinner = viewSearch.findViewById(R.id.spinnerSemester);
            Spinner spinnerSearchBy = viewSearch.findViewById(R.id.spinnerSearchBy);
            spinnerSearchBy.setAdapter(getStudentDetailAdapter());
            EditText editTextValue = viewSearch.findViewById(R.id.editTextValue);
            // Shown before the getButton calls below, which need the dialog's buttons to exist.
            AlertDialog dialog = builder.create();
            dialog.show();
            // Fills the session spinner in place: the adapter is cleared and its placeholder
            // re-added before rows are appended, so the placeholder stays first. An empty array
            // leaves the initial list as is.
            AsyncRequest.OnAsyncRequestComplete session = (result, id) -> {
                try {
                    JSONObject response = new JSONObject(result);
                    JSONArray dataObject = response.getJSONArray("dataObject");
                    if (dataObject.length() > 0) {
                        sessionAdapter.clear();
                        sessionAdapter.add(new SpinnerItem(0, "Select Session"));
                        if (dataObject.length() > 1) {
                            for (int i = 1; i < dataObject.length(); i++) {
                                JSONObject item = dataObject.getJSONObject(i);
                                sessionAdapter.add(new SpinnerItem(item.getInt("SessionID"),
                                        item.getString("SessionName")));
                            }
                            sessionAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            };
            // The session and faculty lists load in parallel and may arrive in either order; each
            // callback touches only its own adapter.
            new AsyncRequest(session, getActivity(), "get", null, null, 0).
                    execute("admission/session");
            AsyncRequest.OnAsyncRequestComplete faculty = (result, id) -> {
                try {
                    JSONObject response = new JSONObject(result);
                    JSONArray dataObject = response.getJSONArray("dataObject");
                    if (dataObject.length() > 0) {
                        adapterF.clear();
                        adapterF.add(new SpinnerItem(0, "Select Faculty"));
                        if (dataObject.length() > 1) {
                            for (int i = 1; i < dataObject.length(); i++) {
                                JSONObject item = dataObject.getJSONObject(i);
                                adapterF.add(new SpinnerItem(item.getInt("OrgID"),
                                        item.getString("OrgName")));
                            }
                            adapterF.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            };
            new AsyncRequest(faculty, getActivity(), "get", null, null, 1).
                    execute("employeelist/faculty");
            // One listener serves four spinners and tells them apart by id; the branch and batch
            // spinners get none here, so their choice is read only when Search is pressed.
            FilterSpinnerListener filterListener = new FilterSpinnerListener(this, facultySpinner,
                    sessionSpinner, courseSpinner, semesterSpinner, branchSpinner, batchSpinner);
            facultySpinner.setOnItemSelectedListener(filterListener);
            sessionSpinner.setOnItemSelectedListener(filterListener);
            courseSpinner.setOnItemSelectedListener(filterListener);
            semesterSpinner.setOnItemSelectedListener(filterListener);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new StudentFragmentClickListener(this, facultySpinner, semesterSpinner, courseSpinner, sessionSpinner, branchSpinner, batchSpinner, spinnerStatus, spinnerSearchBy, editTextValue, dialog));
            // Close also wipes the applied filters but sends no request, so rows from the last
            // search stay until the next load.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(view1 -> {
                clear();
                dialog.dismiss();
            });
            SearchByListener byListener = new SearchByListener(this, editTextValue);
            spinnerSearchBy.setOnItemSelectedListener(byListener);
            // A tap on the value field while the search-by placeholder is chosen only shows this
            // hint.
            editTextValue.setOnClickListener(v1 -> {
                if (((SpinnerItem) spinnerSearchBy.getSelectedItem()).getStringKey().equalsIgnoreCase("0")) {
                    Toast.makeText(getActivity(), "Select Search By Type", Toast.LENGTH_SHORT).show();
                }
            });
        });
        // Loads page 1 with the default filters: status 1 and everything else 0.
        onRefresh();
        return view;
    }


    /** The filter dialog's Search button (StudentFragmentClickListener): keeps the filters and searches from page 1. */
    void handleFilterSearch(Spinner facultySpinner, Spinner semesterSpinner, Spinner courseSpinner, Spinner sessionSpinner, Spinner branchSpinner, Spinner batchSpinner, Spinner spinnerStatus, Spinner spinnerSearchBy, EditText editTextValue, AlertDialog dialog, View view1) {
        // Each value is the key of the current selection; a filter spinner left on its placeholder
        // gives 0.
        SFaculty = ((SpinnerItem) facultySpinner.getSelectedItem()).getKey();
        SSemester = ((SpinnerItem) semesterSpinner.getSelectedItem()).getKey();
        SCourse = ((SpinnerItem) courseSpinner.getSelectedItem()).getKey();
        SSession = ((SpinnerItem) sessionSpinner.getSelectedItem()).getKey();
        SBranch = ((SpinnerItem) branchSpinner.getSelectedItem()).getKey();
        SBatch = ((SpinnerItem) batchSpinner.getSelectedItem()).getKey();
        SStatus = ((SpinnerItem) spinnerStatus.getSelectedItem()).getKey();
        searchBy = ((SpinnerItem) spinnerSearchBy.getSelectedItem()).getStringKey();
        // The typed value is sent only with a real search-by field; with the placeholder both
        // fields stay "0", the same values clear sets.
        if (searchBy.equalsIgnoreCase("0")) {
            searchByValue = "0";
        } else {
            searchByValue = editTextValue.getText().toString();
        }
        // onRefresh rather than search, so page and boolScroll are reset before the request goes
        // out.
        onRefresh();
        dialog.dismiss();
    }

    /**
     * Restarts paging: page 1 makes the reply replace the list, and boolScroll is set true, though
     * search sets it false again until the reply comes.
     */
    private void onRefresh() {
        page = 1;
        boolScroll = true;
        search();
    }

    /**
     * Keys 0 to 8 are sent as Status; position 0 is ALL with key 0, while the field default of 1
     * matches CURRENT.
     */
    private SpinnerAdapter getStudentStatusAdapter() {
        ArrayList<SpinnerItem> list = new ArrayList<>();
        list.add(new SpinnerItem(0, "ALL"));
        list.add(new SpinnerItem(1, "CURRENT"));
        list.add(new SpinnerItem(2, "ADMISSIONCANCELLED"));
        list.add(new SpinnerItem(3, "PASSOUT"));
        list.add(new SpinnerItem(4, "ExStudent"));
        list.add(new SpinnerItem(5, "TRANSFERRED"));
        list.add(new SpinnerItem(6, "Passed"));
        list.add(new SpinnerItem(7, "Dropped"));
        list.add(new SpinnerItem(8, "DropOut"));
        return new SpinnerAdapter(getActivity(), list);
    }

    /**
     * String keys go out as searchBy; the " -Search By-" placeholder has key "0", which
     * SearchByListener and handleFilterSearch treat as no field chosen.
     */
    private SpinnerAdapter getStudentDetailAdapter() {
        ArrayList<SpinnerItem> list = new ArrayList<>();
        list.add(new SpinnerItem("0", " -Search By-"));
        list.add(new SpinnerItem("StudentCode", "Code"));
        list.add(new SpinnerItem("Name", "Name"));
        list.add(new SpinnerItem("Enrollment", "Enrollment"));
        list.add(new SpinnerItem("PrimaryPhoneNo", "Phone No"));
        list.add(new SpinnerItem("PrimaryMobileNo", "Parent No."));
        list.add(new SpinnerItem("CityName", "City"));
        list.add(new SpinnerItem("StateName", "State"));
        list.add(new SpinnerItem("FatherName", "Father"));
        return new SpinnerAdapter(getActivity(), list);
    }

    private void search() {
        // Cleared before the request, so idle-scroll events while it is pending cannot send a
        // second request for the same page.
        boolScroll = false;
        // Turns the refresh indicator on for loads that did not come from a pull; asyncResponse
        // turns it off.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        try {
            ((InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(requireActivity().getWindow().getDecorView().
                    getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ignored) {
        }
        try {
            // Every key is sent on each call. Example: page 2 of a name search for "ram" with no
            // dialog filters sends PageIndex 2, all the int filters 0, searchBy "nameorcode",
            // searchByValue "ram" and Status 1.
            JSONObject postObject = new JSONObject();
            postObject.accumulate("PageIndex", page);
            postObject.accumulate("AdmSession", SSession);
            postObject.accumulate("Faculty", SFaculty);
            postObject.accumulate("Semester", SSemester);
            postObject.accumulate("Course", SCourse);
            postObject.accumulate("BranchName", SBranch);
            postObject.accumulate("Batch", SBatch);
            postObject.accumulate("searchBy", searchBy);
            postObject.accumulate("searchByValue", searchByValue);
            postObject.accumulate("Status", SStatus);
            AsyncRequest call;
            // Only the first page passes a wait message; later pages, loaded while scrolling, pass
            // null.
            call = new AsyncRequest(this, getActivity(), "post", postObject.toString(), (page == 1)
                    ? "Please wait...": null, 0);
            call.execute("studentfilter/list");
        } catch (Exception e) {
            // A failure while building the request shows its message; boolScroll stays false, so
            // scrolling sends nothing more until a refresh.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restores every filter and paging field to its initial value, but sends no request and leaves
     * the rows alone.
     */
    private void clear() {
        SStatus = 1;
        SFaculty = 0;
        SSession = 0;
        SSemester = 0;
        SCourse = 0;
        SBatch = 0;
        SBranch = 0;
        searchBy = "0";
        searchByValue = "0";
        page = 1;
        boolScroll = true;
    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        // The indicator stops on any reply, whatever its request code.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (requestCode == 0) {
            try {
                JSONObject jObject = new JSONObject(response);
                // A true status turns dataObject into Student objects with Gson and adds them,
                // re-enabling scroll loads; a false status only stops those loads, leaving the
                // rows and page unchanged.
                if (jObject.getBoolean("status")) {
                    JSONArray jArray = jObject.getJSONArray("dataObject");
                    Type listType = new TypeToken<ArrayList<Student>>() {
                    }.getType();
                    ArrayList<Student> personList = new Gson().fromJson(jArray.toString(), listType);
                    boolScroll = true;
                    addPerson(personList);
                } else {
                    boolScroll = false;
                }
            } catch (Exception e) {
                // Only a first page clears the list; a later page keeps the rows already shown.
                if (page == 1) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                addPerson(new ArrayList<>());
                boolScroll = false;
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    // addPerson has moved page on, so 2 means the first page had no data.
                    if (page == 2) {
                        Toast.makeText(getActivity(), "Data not found", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "No More Data", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Other failures, such as a missing key or a reply Gson cannot map to Student,
                    // show the exception's own message.
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // Runs after both outcomes, so the error text replaces the list exactly when no rows
            // are left.
            if (adapter.isEmpty()) {
                listView.setVisibility(View.GONE);
                textViewError.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                textViewError.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Page 1 replaces the rows and later pages append. Example: 20 rows on page 1 leave page at 2,
     * and a scroll load then appends page 2 and moves page to 3.
     */
    private void addPerson(ArrayList<Student> student) {
        if (page == 1) {
            adapter.clear();
        }
        page = page + 1;
        adapter.addAll(student);
        adapter.notifyDataSetChanged();
    }

    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int loadBuffer = 5;
                // Example: 30 rows give a threshold of 25, so stopping with position 25 or later
                // visible asks for more; with fewer than 5 rows the threshold is negative and any
                // stop qualifies.
                int threshold = listView.getCount() - loadBuffer;
                // Nothing loads while a fling is still moving.
                if (scrollState == SCROLL_STATE_IDLE) {
                    int lastItem = listView.getLastVisiblePosition();
                    if (lastItem >= threshold) {
                        // boolScroll blocks a request while one is pending and after an empty or
                        // failed page, so repeated stops near the end do not refetch.
                        if (boolScroll) {
                            search();
                        }
                    }
                }
            }
        };
    }
}
