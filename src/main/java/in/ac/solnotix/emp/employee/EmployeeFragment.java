/*
 * Runs an employee search screen: a name, code or mobile box, a filter dialog, a totals dialog and
 * a result list that loads further pages as the user scrolls. The filter fields hold the current
 * criteria, with "0" or 0 meaning no filter. search() packs them, with the page number, into a
 * JSON body posted to employeesearch/list. asyncResponse handles the replies by request code: 0
 * for list pages, 1 for the faculty list and 2 for the department list. The filter dialog writes
 * its choices back into the fields only when Search is pressed; Clear resets them and searches
 * again.
 */
package in.ac.solnotix.emp.employee;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests built with this as the callback report back through asyncResponse, and the request code
 * tells the replies apart. The totals request uses its own inline callback instead.
 */
public class EmployeeFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {
    /**
     * Backs the result adapter. It stays null until the first onViewCreated builds it, which is
     * what marks the first view creation.
     */
    private ArrayList<Employee> personArrayList;
    private ListView listView;
    private EmployeeAdapter adapter;
    private EditText edtPersonName;
    /**
     * Gates loading on scroll. A new search sets it to true, and the server's not-found reply sets
     * it to false, which stops further page requests until the next new search.
     */
    private boolean boolScroll = true;
    /**
     * Number of the next page to request. A new search resets it to 1, and each request built in
     * search() raises it by one before the reply arrives.
     */
    private int page = 1;

    /**
     * String filters sent to the server exactly as stored. "0" matches the placeholder key at the
     * top of each matching spinner list, and it means no filter.
     */
    private String
            appointmentType = "0",
            workType = "0",
            employeeStatus = "0",
            gender = "0",
            castCategory = "0",
            maritalStatus = "0",
            searchBy = "0",
            searchByValue = "0",
            dateFromValue = "0",
            dateToValue = "0";
    /**
     * Integer filters where 0 means none. For category, 1 is Academic and 2 is Non-Academic. For
     * date, 1 to 3 pick joining, birth or resign date. Faculty and department hold server IDs.
     */
    private int
            category = 0,
            date = 0,
            faculty = 0,
            department = 0;

    /**
     * Built in init and bound to the spinners of every filter dialog opened on that view. Faculty
     * and department lists loaded from the server therefore persist between dialogs.
     */
    private SpinnerAdapter
            spinnerAdapterAppointmentType,
            spinnerAdapterWorkType,
            spinnerAdapterEmployeeStatus,
            spinnerAdapterGender,
            spinnerAdapterCastCategory,
            spinnerAdapterMaritalStatus,
            spinnerAdapterDate,
            spinnerAdapterCategory,
            spinnerAdapterFaculty,
            spinnerAdapterDepartment,
            spinnerAdapterSearchBy;

    /**
     * Lets the faculty and department lists, which arrive asynchronously, put the open dialog's
     * saved selection back once they are filled. It is set only while a filter dialog is open.
     */
    private interface OnFacultyOrDepartmentRefresh{
        void onRefreshFaculty();
        void onRefreshDepartment();
    }

    private OnFacultyOrDepartmentRefresh onFacultyOrDepartmentRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // requireNonNull throws if the fragment is not attached to an activity.
        Objects.requireNonNull(getActivity()).setTitle(getString(R.string.employee_search));

        View rootView = inflater.inflate(R.layout.fragment_employee, container, false);
        return init(rootView);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the first view creation builds the list and runs the initial unfiltered search.
        // Later view creations reattach the existing adapter and its rows without fetching again.
        // The adapter must still be set, because init found a new ListView.
        if (adapter == null && personArrayList == null) {
            personArrayList = new ArrayList<>();
            adapter = new EmployeeAdapter(getActivity(), personArrayList);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Resets every filter and starts a page 1 search.
            clearSearch(true);
        } else
            listView.setAdapter(adapter);
    }

    /**
     * Wires the search box, fetch button, list and the two floating buttons, and builds the fixed
     * option lists for the filter spinners. It returns the same root view for onCreateView.
     */
    private View init(View rootView) {
        edtPersonName = rootView.findViewById(R.id.editTextSearchText);
        edtPersonName.setHint("Enter Name/Code/Mobile");
        Button fetch = rootView.findViewById(R.id.fetching);
        listView = rootView.findViewById(R.id.listView);
        listView.setOnScrollListener(onScrollListener());

        fetch.setOnClickListener(v -> {
            String personName = edtPersonName.getText().toString().trim();
            // The trimmed text must have at least two characters: "a" gets the toast, while "ab"
            // searches.
            if (personName.length() > 1) {
                // Passing false drops any dialog filters without starting a search, so the name
                // search below runs on its own criteria.
                clearSearch(false);
                searchBy = "nameorcode";
                // Only spaces are encoded, for example "ravi kumar" becomes "ravi%20kumar"; other
                // characters are sent unchanged.
                searchByValue = personName.replaceAll(" ", "%20");
                search(true);
            } else {
                Toast.makeText(getActivity(), "Please enter at least two character.",
                        Toast.LENGTH_SHORT).show();
            }
        });

        // Each list starts with a placeholder whose key is 0 or "0", which the code reads as no
        // filter. Category and date lists use integer keys read with getKey, and the others use
        // string keys read with getStringKey.
        ArrayList<SpinnerItem> list = new ArrayList<>();
        list.add(new SpinnerItem(0, " - Category-"));
        list.add(new SpinnerItem(1, "Academic"));
        list.add(new SpinnerItem(2, "Non-Academic"));
        spinnerAdapterCategory = new SpinnerAdapter(getActivity(), list);

        list = new ArrayList<>();
        list.add(new SpinnerItem("0", " -Appointment-"));
        list.add(new SpinnerItem("PERMANENT", "PERMANENT"));
        list.add(new SpinnerItem("AD-HOC", "AD-HOC"));
        list.add(new SpinnerItem("CONTRACTUAL", "CONTRACTUAL"));
        list.add(new SpinnerItem("TEMPORAY", "TEMPORARY"));
        spinnerAdapterAppointmentType = new SpinnerAdapter(getActivity(), list);

        list = new ArrayList<>();
        list.add(new SpinnerItem("0", " -Search By-"));
        list.add(new SpinnerItem("EmployeeCode", "Emp. Code"));
        list.add(new SpinnerItem("Name", "Emp. Name"));
        list.add(new SpinnerItem("PrimaryMobileNo", "Mobile No."));
        spinnerAdapterSearchBy = new SpinnerAdapter(getActivity(), list);

        list = new ArrayList<>();
        list.add(new SpinnerItem("0", " -Work Type-"));
        list.add(new SpinnerItem("P", "PartTime"));
        list.add(new SpinnerItem("F", "FullTime"));
        list.add(new SpinnerItem("O", "Other"));
        spinnerAdapterWorkType = new SpinnerAdapter(getActivity(), list);

        list = new ArrayList<>();
        list.add(new SpinnerItem("0", " -Status-"));
        list.add(new SpinnerItem("Working", "Working"));
        list.add(new SpinnerItem("OnLeave", "OnLeave"));
        list.add(new SpinnerItem("Black Listed", "Black Listed"));
        list.add(new SpinnerItem("Resigned", "Resigned"));
        list.add(new SpinnerItem("Retired", "Retired"));
        list.add(new SpinnerItem("Expired", "Expired"));
        spinnerAdapterEmployeeStatus = new SpinnerAdapter(getActivity(), list);

        list = new ArrayList<>();
        list.add(new SpinnerItem("0", " -Gender-"));
        list.add(new SpinnerItem("M", "Male"));
        list.add(new SpinnerItem("F", "Female"));
        spinnerAdapterGender = new SpinnerAdapter(getActivity(), list);

        list = new ArrayList<>();
        list.add(new SpinnerItem("0", " -Cast-"));
        list.add(new SpinnerItem("General", "General"));
        list.add(new SpinnerItem("OBC", "OBC"));
        list.add(new SpinnerItem("SC", "SC"));
        list.add(new SpinnerItem("ST", "ST"));
        spinnerAdapterCastCategory = new SpinnerAdapter(getActivity(), list);

        list = new ArrayList<>();
        list.add(new SpinnerItem("0", " -Marital-"));
        list.add(new SpinnerItem("S", "Single"));
        list.add(new SpinnerItem("M", "Married"));
        list.add(new SpinnerItem("W", "Widower"));
        list.add(new SpinnerItem("D", "Divorce"));
        spinnerAdapterMaritalStatus = new SpinnerAdapter(getActivity(), list);

        list = new ArrayList<>();
        list.add(new SpinnerItem(0, " -Date Type-"));
        list.add(new SpinnerItem(1, "Joining Date"));
        list.add(new SpinnerItem(2, "Birth Date"));
        list.add(new SpinnerItem(3, "Resign Date"));
        spinnerAdapterDate = new SpinnerAdapter(getActivity(), list);


        // These start empty. setFaculty and setDepartment fill them from server replies once a
        // category is chosen.
        spinnerAdapterDepartment = new SpinnerAdapter(getActivity(), new ArrayList<>());
        spinnerAdapterFaculty = new SpinnerAdapter(getActivity(), new ArrayList<>());


        rootView.findViewById(R.id.fab).setOnClickListener(v -> FAB_CLICK());
        rootView.findViewById(R.id.fabTotal).setOnClickListener(v -> FAB_TOTAL_CLICK());

        return rootView;
    }

    /**
     * Rebuilds the faculty options as the placeholder plus the server entries, starting from index
     * 1, so element 0 of the reply is never added. A reply of length 3 yields the placeholder and
     * elements 1 and 2, while a reply of length 0 or 1 leaves only the placeholder. It then lets
     * an open dialog re-select the saved faculty.
     */
    private void setFaculty(JSONArray facultyArray) throws Exception {
        spinnerAdapterFaculty.clear();
        spinnerAdapterFaculty.add(new SpinnerItem(0, " -Faculty-"));
        if(facultyArray.length() > 1) {
            for (int i = 1; i < facultyArray.length(); i++) {
                JSONObject object = facultyArray.getJSONObject(i);
                spinnerAdapterFaculty.add(new SpinnerItem(object.getInt("ID"),
                        object.getString("Name")));
            }
        }
        spinnerAdapterFaculty.notifyDataSetChanged();

        if(onFacultyOrDepartmentRefresh != null)
            onFacultyOrDepartmentRefresh.onRefreshFaculty();
    }

    /**
     * Same rebuild for departments. Passing an empty JSONArray is how the category listener resets
     * the list to just the placeholder.
     */
    private void setDepartment(JSONArray departmentArray) throws Exception {
        spinnerAdapterDepartment.clear();
        spinnerAdapterDepartment.add(new SpinnerItem(0, " -Department-"));
        if(departmentArray.length() > 1) {
            for (int i = 1; i < departmentArray.length(); i++) {
                JSONObject object = departmentArray.getJSONObject(i);
                spinnerAdapterDepartment.add(new SpinnerItem(object.getInt("ID"),
                        object.getString("Name")));
            }
        }
        spinnerAdapterDepartment.notifyDataSetChanged();

        if(onFacultyOrDepartmentRefresh != null)
            onFacultyOrDepartmentRefresh.onRefreshDepartment();
    }


    /**
     * Shows the totals dialog at once with empty fields, then requests employeesearch/total with
     * request code 3. The inline callback fills the counts when the reply arrives. If status is
     * false the fields stay blank, and a parse error shows a toast.
     */
    private void FAB_TOTAL_CLICK() {
        LayoutInflater li = (LayoutInflater) Objects.requireNonNull(getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The throwaway FrameLayout only supplies layout parameters; the view is not attached to
        // it.
        @SuppressLint("InflateParams") View dialogView = li.inflate(R.layout.emp_employee_count_dialog,
                new FrameLayout(getActivity()), false);

        TextView textViewWorking = dialogView.findViewById(R.id.textViewWorking);
        TextView textViewOnLeave  = dialogView.findViewById(R.id.textViewOnLeave);
        TextView textViewBlackListed = dialogView.findViewById(R.id.textViewBlackListed);
        TextView textViewResigned = dialogView.findViewById(R.id.textViewResigned);
        TextView textViewRetired = dialogView.findViewById(R.id.textViewRetired);
        TextView textViewExpired = dialogView.findViewById(R.id.textViewExpired);

        TextView textViewTotal = dialogView.findViewById(R.id.textViewTotal);
        TextView textViewMaleTotal = dialogView.findViewById(R.id.textViewMaleTotal);
        TextView textViewFeMaleTotal = dialogView.findViewById(R.id.textViewFemaleTotal);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setNegativeButton("OK", (dialog, id) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        dialog.show();

        final String URL = "employeesearch/total";
        AsyncRequest asyncRequest = new AsyncRequest((result, requestCode) -> {
            if(result != null) {
                try {
                    JSONObject objGetMasterTable = new JSONObject(result);

                    if (objGetMasterTable.getBoolean("status")) {
                        JSONObject dataObject = objGetMasterTable.getJSONObject("dataObject");

                        // Formats the label and the count on separate lines; Locale.UK fixes the
                        // digit formatting of %d.
                        textViewMaleTotal.setText(String.format(Locale.UK, "%s\n%d",
                                getString(R.string.male), dataObject.getInt("Male")));
                        textViewFeMaleTotal.setText(String.format(Locale.UK, "%s\n%d",
                                getString(R.string.female), dataObject.getInt("FeMale")));

                        textViewWorking.setText(dataObject.getString("TotalWorking"));
                        textViewOnLeave.setText(dataObject.getString("OnLeave"));
                        textViewBlackListed.setText(dataObject.getString("BlackListed"));
                        textViewResigned.setText(dataObject.getString("Resigned"));
                        textViewRetired.setText(dataObject.getString("Retired"));
                        textViewExpired.setText(dataObject.getString("Expired"));
                        textViewTotal.setText(dataObject.getString("TotalEmployee"));
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, getActivity(), "get", null, null, 3);
        asyncRequest.execute(new String[]{URL});
    }

    /**
     * Builds the filter dialog, binds the shared adapters, links the dependent spinners and
     * restores the saved filter values. The Search and Clear buttons get their handlers only after
     * the dialog is shown.
     */
    private void FAB_CLICK() {
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) Objects.requireNonNull(getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogView = layoutInflaterAndroid.inflate(R.layout.emp_employee_filter_dialog,
                new FrameLayout(getActivity()), false);
        Spinner spinnerCategory = dialogView.findViewById(R.id.spinnerDiscountHead);
        Spinner spinnerAppointmentType = dialogView.findViewById(R.id.spinnerAppointmentType);

        Spinner spinnerFaculty = dialogView.findViewById(R.id.spinnerFaculty);
        Spinner spinnerDepartment = dialogView.findViewById(R.id.spinnerDepartment);
        Spinner spinnerWorkType = dialogView.findViewById(R.id.spinnerWorkType);
        Spinner spinnerEmployeeStatus = dialogView.findViewById(R.id.spinnerEmployeeStatus);
        Spinner spinnerGender = dialogView.findViewById(R.id.spinnerGender);
        Spinner spinnerCastCategory = dialogView.findViewById(R.id.spinnerCastCategory);
        Spinner spinnerMaritalStatus = dialogView.findViewById(R.id.spinnerMaritalStatus);
        Spinner spinnerDate = dialogView.findViewById(R.id.spinnerDate);
        Spinner spinnerSearchBy = dialogView.findViewById(R.id.spinnerSearchBy);

        spinnerCategory.setAdapter(spinnerAdapterCategory);
        spinnerAppointmentType.setAdapter(spinnerAdapterAppointmentType);

        spinnerWorkType.setAdapter(spinnerAdapterWorkType);
        spinnerEmployeeStatus.setAdapter(spinnerAdapterEmployeeStatus);
        spinnerGender.setAdapter(spinnerAdapterGender);
        spinnerCastCategory.setAdapter(spinnerAdapterCastCategory);
        spinnerMaritalStatus.setAdapter(spinnerAdapterMaritalStatus);
        spinnerDate.setAdapter(spinnerAdapterDate);
        spinnerSearchBy.setAdapter(spinnerAdapterSearchBy);
        spinnerFaculty.setAdapter(spinnerAdapterFaculty);
        spinnerDepartment.setAdapter(spinnerAdapterDepartment);

        // Category controls the faculty and department spinners. 0 hides faculty and empties
        // departments. 1 shows faculty, loads the faculty list with code 1, and empties
        // departments until a faculty is chosen. 2 hides faculty and loads every department via
        // path /0 with code 2. The saved category is selected before the dialog shows, so this
        // also runs when a dialog opens with a saved category and reloads its lists.
        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int key = ((SpinnerItem) parent.getItemAtPosition(position)).getKey();
                switch (key) {
                    case 0: { // All
                        spinnerFaculty.setVisibility(View.GONE);
                        try {
                            setDepartment(new JSONArray());
                        } catch (Exception e) {
                        }
                    }
                    break;
                    case 1: { // Academic
                        spinnerFaculty.setVisibility(View.VISIBLE);
                        // Puts the faculty spinner back on its placeholder so the list reload
                        // starts from no faculty.
                        spinnerFaculty.setSelection(0);
                        // Faculty
                        AsyncRequest asyncRequest = new AsyncRequest(EmployeeFragment.this,
                                getActivity(), "get", null, null, 1);
                        asyncRequest.execute(new String[]{"employeesearch/facultylist"});

                        try {
                            spinnerDepartment.setSelection(0);
                            setDepartment(new JSONArray());
                            spinnerAdapterDepartment.notifyDataSetChanged();

                        }
                        catch (Exception e) {
                        }
                    }
                    break;
                    case 2: { // Non-Academic
                        spinnerFaculty.setVisibility(View.GONE);
                        spinnerDepartment.setSelection(0);
                        // Department
                        AsyncRequest asyncRequest = new AsyncRequest(EmployeeFragment.this,
                                getActivity(), "get", null, null, 2);
                        asyncRequest.execute(new String[] {"employeesearch/departmentlist/0"});
                    }
                    break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A real faculty loads only its departments, for example key 7 requests
        // employeesearch/departmentlist/7 with code 2. The placeholder loads nothing, so the
        // department list keeps its current items.
        spinnerFaculty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem spinnerItem = (SpinnerItem) parent.getItemAtPosition(position);
                if(spinnerItem.getKey() != 0) {
                    spinnerDepartment.setSelection(0);

                    String URL = String.format(Locale.UK, "employeesearch/departmentlist/%d",
                            spinnerItem.getKey());
                    AsyncRequest asyncRequest = new AsyncRequest(EmployeeFragment.this,
                            getActivity(), "get", null, null, 2);
                    asyncRequest.execute(new String[] {URL});
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        EditText editTextDateFrom = dialogView.findViewById(R.id.editTextDateFrom);
        EditText editTextDateTo = dialogView.findViewById(R.id.editTextDateTo);
        EditText editTextValue = dialogView.findViewById(R.id.editTextValue);

        // The date pickers open only after a date type is chosen; with the placeholder the user
        // gets a toast instead.
        editTextDateFrom.setOnClickListener(v -> {
            SpinnerItem item = (SpinnerItem) spinnerDate.getSelectedItem();
            if (item.getKey() == 0)
                Toast.makeText(getActivity(), "Select Date Type",
                        Toast.LENGTH_SHORT).show();
            else
                setDate(editTextDateFrom);
        });

        editTextDateTo.setOnClickListener(v -> {
            SpinnerItem item = (SpinnerItem) spinnerDate.getSelectedItem();
            if (item.getKey() == 0)
                Toast.makeText(getActivity(), "Select Date Type",
                        Toast.LENGTH_SHORT).show();
            else
                setDate(editTextDateTo);
        });
        // Switching back to the placeholder date type clears both dates, so no stale range stays
        // visible.
        spinnerDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getItemAtPosition(position);
                if (item.getKey() == 0) {
                    editTextDateFrom.setText("");
                    editTextDateTo.setText("");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // With no search-by field chosen, TYPE_NULL stops keyboard entry and the value is cleared.
        // Choosing a field turns on plain text entry.
        spinnerSearchBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getItemAtPosition(position);
                if (item.getStringKey().equalsIgnoreCase("0")) {
                    editTextValue.setInputType(InputType.TYPE_NULL);
                    editTextValue.setText("");

                } else {
                    editTextValue.setClickable(true);
                    editTextValue.setInputType(InputType.TYPE_CLASS_TEXT);
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The value box is still tappable under TYPE_NULL, so a tap explains why typing does
        // nothing.
        editTextValue.setOnClickListener(v -> {
            SpinnerItem item = (SpinnerItem) spinnerSearchBy.getSelectedItem();
            if (item.getStringKey().equalsIgnoreCase("0"))
                Toast.makeText(getActivity(), "Select Search By Type",
                        Toast.LENGTH_SHORT).show();
        });

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(dialogView);
		builder.setIcon(R.mipmap.ic_launcher);
		// The buttons get null listeners here and real ones after show(). A button listener set
		// after show() does not close the dialog by itself, so a rejected date range leaves it
		// open.
		builder.setPositiveButton("Search", null);
		builder.setNegativeButton("Clear", null);
		// Dropping the callback on dismiss keeps late faculty or department replies from selecting
		// items in spinners of a closed dialog.
		builder.setOnDismissListener(dialog -> onFacultyOrDepartmentRefresh = null);

        // Re-selects each saved filter by the position getPos returns for its key, so the dialog
        // opens showing the criteria currently in force.
        spinnerCategory.setSelection(spinnerAdapterCategory.getPos(category));
        spinnerAppointmentType.setSelection(spinnerAdapterAppointmentType.getPos(appointmentType));

        spinnerCastCategory.setSelection(spinnerAdapterCastCategory.getPos(castCategory));
        spinnerDate.setSelection(spinnerAdapterDate.getPos(date));

        spinnerEmployeeStatus.setSelection(spinnerAdapterEmployeeStatus.getPos(employeeStatus));
        spinnerGender.setSelection(spinnerAdapterGender.getPos(gender));
        spinnerMaritalStatus.setSelection(spinnerAdapterMaritalStatus.getPos(maritalStatus));
        spinnerSearchBy.setSelection(spinnerAdapterSearchBy.getPos(searchBy));
        spinnerWorkType.setSelection(spinnerAdapterWorkType.getPos(workType));

        // Saved dates are shown only when a date type is saved; otherwise the fields hold the "0"
        // marker, which must not appear as text.
        if (date == 0) {
            editTextDateFrom.setText("");
            editTextDateTo.setText("");
        } else {
            editTextDateFrom.setText(dateFromValue);
            editTextDateTo.setText(dateToValue);
        }
        if (searchBy.equalsIgnoreCase("0"))
            editTextValue.setText("");
        else
            editTextValue.setText(searchByValue);


        // Set before the dialog shows, so lists reloaded by the category listener re-select the
        // saved faculty and department. A faculty is restored only when the saved category is
        // Academic, while the saved department is always looked up.
        onFacultyOrDepartmentRefresh = new OnFacultyOrDepartmentRefresh() {
            @Override
            public void onRefreshFaculty() {
                if(category == 1)
                    spinnerFaculty.setSelection(spinnerAdapterFaculty.getPos(faculty));
            }

            @Override
            public void onRefreshDepartment() {
                spinnerDepartment.setSelection(spinnerAdapterDepartment.getPos(department));
            }
        };

        // show() creates the dialog, and its buttons can be fetched only after that.
        AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new EmployeeFabClickListener(this, spinnerDate, editTextDateFrom, editTextDateTo, spinnerAppointmentType, spinnerCategory, spinnerFaculty, spinnerDepartment, spinnerSearchBy, editTextValue, spinnerWorkType, spinnerEmployeeStatus, spinnerGender, spinnerCastCategory, spinnerMaritalStatus, dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
            // Clear resets every filter, runs an unfiltered search and closes the dialog.
            clearSearch(true);
            dialog.dismiss();
        });
    }

    /** The filter dialog's Search button (EmployeeFabClickListener): keeps the filters and searches. */
    void handleFabClick(Spinner spinnerDate, EditText editTextDateFrom, EditText editTextDateTo, Spinner spinnerAppointmentType, Spinner spinnerCategory, Spinner spinnerFaculty, Spinner spinnerDepartment, Spinner spinnerSearchBy, EditText editTextValue, Spinner spinnerWorkType, Spinner spinnerEmployeeStatus, Spinner spinnerGender, Spinner spinnerCastCategory, Spinner spinnerMaritalStatus, AlertDialog dialog, View v) {
        // The date check comes first, so a rejected range returns before any saved filter changes,
        // and the dialog stays open.
        int dateKey = ((SpinnerItem) spinnerDate.getSelectedItem()).getKey();
        if (dateKey == 0) {
            dateFromValue = "0";
            dateToValue = "0";
        }
        else {
            String fromValue = editTextDateFrom.getText().toString();
            String toValue = editTextDateTo.getText().toString();
            // Both fields must parse as dd/MM/yyyy and To must not be before From. An empty field
            // fails to parse, so it is rejected as well.
            if (!validateDate(fromValue, toValue)) {
                Toast.makeText(getActivity(), "From date should be less than To date",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            dateFromValue = fromValue;
            dateToValue = toValue;
        }
        // The date type is stored only after the range passes, keeping date and both date values
        // consistent.
        date = dateKey;
        appointmentType = ((SpinnerItem) spinnerAppointmentType.getSelectedItem()).getStringKey();

        // A faculty is kept only for Academic; other categories store 0 even if the faculty
        // spinner still holds a choice.
        category = ((SpinnerItem) spinnerCategory.getSelectedItem()).getKey();
        if(category == 1)
            faculty = ((SpinnerItem) spinnerFaculty.getSelectedItem()).getKey();
        else
            faculty = 0;

        // The department is read whatever the category. Under category 0 the list holds only the
        // placeholder, so this gives 0.
        department = ((SpinnerItem) spinnerDepartment.getSelectedItem()).getKey();

        searchBy = ((SpinnerItem) spinnerSearchBy.getSelectedItem()).getStringKey();
        // Without a search-by field, any typed value is dropped and "0" is sent.
        if (searchBy.equalsIgnoreCase("0"))
            searchByValue = "0";
        else
            searchByValue = editTextValue.getText().toString();

        workType = ((SpinnerItem) spinnerWorkType.getSelectedItem()).getStringKey();
        employeeStatus = ((SpinnerItem) spinnerEmployeeStatus.getSelectedItem()).getStringKey();
        gender = ((SpinnerItem) spinnerGender.getSelectedItem()).getStringKey();
        castCategory = ((SpinnerItem) spinnerCastCategory.getSelectedItem()).getStringKey();
        maritalStatus = ((SpinnerItem) spinnerMaritalStatus.getSelectedItem()).getStringKey();
        // A dialog search replaces any name search, so the box is emptied to match the criteria
        // now in force.
        edtPersonName.setText("");
        search(true);
        dialog.dismiss();
    }

    /**
     * Resets every filter to its no-filter value. With true it also empties the name box and
     * starts a page 1 search. The name search passes false because it sets its own search-by
     * values right after.
     */
    private void clearSearch(boolean search) {
        appointmentType = "0";
        workType = "0";
        employeeStatus = "0";
        gender = "0";
        castCategory = "0";
        maritalStatus = "0";
        searchBy = "0";
        searchByValue = "0";
        dateFromValue = "0";
        dateToValue = "0";
        category = 0;
        date = 0;
        faculty = 0;
        department = 0;

        if (search) {
            edtPersonName.setText("");
            search(true);
        }
    }

    /**
     * Returns true when To is on or after From, both read as dd/MM/yyyy. A ParseException from
     * either value gives false.
     */
    private boolean validateDate(String DateFrom, String DateTo) {
        @SuppressLint("SimpleDateFormat")
        DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        boolean val;
        try {
            Date d1 = sdf.parse(DateFrom);
            Date d2 = sdf.parse(DateTo);
            val = d2.after(d1) || d2.equals(d1);
        } catch (ParseException e) {
            val = false;
        }
        return val;
    }

    /**
     * Opens a date picker on the field's current date, or on today when the field is empty or
     * unreadable. The chosen date is written back as dd/MM/yyyy.
     */
    private void setDate(View v) {
        EditText editText = (EditText) v;

        final Calendar calendar = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        // Parse failures are only logged, leaving date null, so the picker falls back to today.
        Date date = null;
        try {
            if(!editText.getText().toString().trim().equals(""))
                date = sdf.parse(editText.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DatePickerDialog.OnDateSetListener d = (view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged.
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            editText.setText(sdf.format(calendar.getTime()));
        };

        // The field's date overrides today only when it parsed.
        if(date != null)
            calendar.setTime(date);
        new DatePickerDialog(Objects.requireNonNull(getActivity()), d, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Loads the next page only once scrolling stops and only while boolScroll is true. Requests
     * can therefore stop after the server reports no more data.
     */
    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops within 5 rows of the end, the next page is requested. With
                // 20 rows, stopping at last visible position 15 or later loads the next page.
                int treshold = listView.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (listView.getLastVisiblePosition() >= treshold - 5
                            && boolScroll)
                        search(false);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        };
    }

    /**
     * Posts the current filters and page to employeesearch/list with request code 0. With true it
     * first empties the list, resets page to 1, re-enables loading on scroll and hides the
     * keyboard. With false it requests the next page onto the existing rows.
     */
    private void search(boolean isNewSearch) {
        if (isNewSearch) {
            adapter.clear();
            personArrayList.clear();
            page=1;
            boolScroll = true;

            try {
                InputMethodManager inputManager = (InputMethodManager)
                        Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(edtPersonName.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ignored){
            }
        }

        try {
            AsyncRequest asyncRequest;

            JSONObject object = new JSONObject();
            // "page" is sent before the increment below, so the first request sends page 1.
            object.accumulate("page", page);
            object.accumulate("appointmentType", appointmentType);
            object.accumulate("category", category);
            object.accumulate("faculty", faculty);
            object.accumulate("department", department);
            object.accumulate("searchBy", searchBy);
            object.accumulate("searchByValue", searchByValue);
            object.accumulate("date", date);
            object.accumulate("dateFromValue", dateFromValue);
            object.accumulate("dateToValue", dateToValue);
            object.accumulate("workType", workType);
            object.accumulate("employeeStatus", employeeStatus);
            object.accumulate("gender", gender);
            object.accumulate("castCategory", castCategory);
            object.accumulate("maritalStatus", maritalStatus);

            // Only the page 1 request passes the "Please wait..." message to AsyncRequest; scroll
            // loads pass null.
            if(page == 1) {
                asyncRequest = new AsyncRequest(this,
                        getActivity(), "post", object.toString(), "Please wait...", 0);
            } else {
                asyncRequest = new AsyncRequest(this,
                        getActivity(), "post", object.toString(), null, 0);
            }
            // Raised before the reply arrives, so asyncResponse sees one more than the page it
            // asked for. Its page == 2 check relies on this.
            page++;
            asyncRequest.execute(new String[]{"employeesearch/list"});
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        // Code 0 carries list pages, code 1 the faculty list and code 2 the department list. A
        // null response is ignored in every case.
        switch (requestCode) {
            case 0: {
                if (response != null) {
                    try {
                        JSONObject objGetMasterTable = new JSONObject(response);
                        if (objGetMasterTable.getBoolean("status")) {
                            // Gson turns the "data" array into Employee objects, and addPerson
                            // appends them below the rows already shown. A status of false adds
                            // nothing.
                            JSONArray getMasterTable = objGetMasterTable.getJSONArray("data");
                            Type listType = new TypeToken<ArrayList<Employee>>() {
                            }.getType();

                            personArrayList = new Gson().fromJson(getMasterTable.toString(), listType);
                            addPerson(personArrayList);
                        }
                    } catch (Exception e) {
                        // A reply without "status" or "data" throws and lands here. The server's
                        // not-found reply is recognised by its text. With page at 2 only page 1
                        // was requested, so nothing matched at all. Any later page means the end
                        // of the results. Both cases stop further scroll loads.
                        if (response.contains("{\"Message\":\"Data not found !\"}")) {
                            // With page at 2 the first page came back empty, so nothing matched;
                            // later pages mean the results ran out. Either way boolScroll is set
                            // to false.
                            if (page == 2) {
                                Toast.makeText(getActivity(), "Data not found", Toast.LENGTH_SHORT).show();
                                boolScroll = false;
                            } else {
                                Toast.makeText(getActivity(), "No More Data", Toast.LENGTH_SHORT).show();
                                boolScroll = false;
                            }
                        } else {
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            break;
            case 1: { // Faculty List
                if (response != null) {
                    try {
                        // The faculty reply is a bare JSON array, not wrapped in a status object.
                        JSONArray facultyArray = new JSONArray(response);
                        setFaculty(facultyArray);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            case 2: { // Department List
                if (response != null) {
                    try {
                        // The department reply is also a bare array, and setDepartment skips its
                        // element 0.
                        JSONArray departmentArray = new JSONArray(response);
                        setDepartment(departmentArray);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
    }

    /**
     * Appends a page of results to the adapter and refreshes the list; earlier pages are kept.
     */
    private void addPerson(ArrayList<Employee> datas) {
        adapter.addAll(datas);
        adapter.notifyDataSetChanged();
    }
}
