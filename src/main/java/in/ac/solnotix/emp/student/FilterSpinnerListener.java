/*
 * Drives the cascading filter spinners of the student filter dialog: one listener instance is
 * attached to the faculty, admission-type, course and semester spinners and tells them apart by
 * view id. Choosing a faculty or admission type reloads the course list, choosing a course reloads
 * the semester and branch lists, and choosing a semester reloads the batch list. Each reload is a
 * GET through AsyncRequest whose callback parses a JSON reply with a boolean "status" and a
 * "dataObject" array, then installs a brand-new SpinnerAdapter on the dependent spinner. Whenever
 * a required key is 0, the placeholder key, or the reply reports a false status, the dependent
 * spinner gets a list holding only its placeholder.
 */
package in.ac.solnotix.emp.student;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the six dialog spinners and the fragment only to read selections, build adapters against
 * the fragment's activity and show error toasts; the branch and batch spinners are only ever
 * written here, never read.
 */
class FilterSpinnerListener implements AdapterView.OnItemSelectedListener {
    final Spinner facultySpinner, admissionTypeSpinner, courseSpinner, semesterSpinner, branchSpinner, batchSpinner;
    final StudentFragment fragment;

    FilterSpinnerListener(StudentFragment studentFragment, Spinner faculty, Spinner admissionType, Spinner course,
                          Spinner semester, Spinner branch, Spinner batch) {
        this.fragment = studentFragment;
        this.facultySpinner = faculty;
        this.admissionTypeSpinner = admissionType;
        this.courseSpinner = course;
        this.semesterSpinner = semester;
        this.branchSpinner = branch;
        this.batchSpinner = batch;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only Spinner parents are handled; a selection on any other id, including the branch and
        // batch spinners, falls through every branch and does nothing.
        if (parent instanceof Spinner) {
            if (parent.getId() == R.id.spinnerAdmissionType || parent.getId() == R.id.spinnerFaculty) {
                // Both keys come from the current selections, not from position, so picking either
                // spinner uses the other's present choice; a spinner still on its placeholder
                // gives 0.
                int faculty = ((SpinnerItem) facultySpinner.getSelectedItem()).getKey();
                int admission = ((SpinnerItem) admissionTypeSpinner.getSelectedItem()).getKey();
                // The course list needs both a faculty and an admission type; with either at 0 the
                // else branch below resets the courses to the placeholder alone.
                if (faculty != 0 && admission != 0) {
                    // Runs later, when the reply arrives, and reads the spinner fields at that
                    // time; its second argument is ignored.
                    AsyncRequest.OnAsyncRequestComplete complete = (result, id1) -> {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getBoolean("status")) {
                                JSONArray data = json.getJSONArray("dataObject");
                                // A true status with an empty array leaves the course spinner's
                                // current list in place.
                                if (data.length() > 0) {
                                    // A fresh adapter each time drops the old courses entirely;
                                    // the placeholder with key 0 goes first, so the spinner starts
                                    // on it.
                                    SpinnerAdapter adapter = new SpinnerAdapter(fragment.getActivity(), new ArrayList<>());
                                    adapter.add(new SpinnerItem(0, " Select Course"));
                                    if (data.length() > 1) {
                                        for (int i = 1; i < data.length(); i++) {
                                            JSONObject object = data.getJSONObject(i);
                                            adapter.add(new SpinnerItem(object.getInt("CourseID"), object.getString("CourseName")));
                                        }
                                    }
                                    courseSpinner.setAdapter(adapter);
                                }
                            } else {
                                SpinnerAdapter adapter = new SpinnerAdapter(fragment.getActivity(), new ArrayList<>());
                                adapter.add(new SpinnerItem(0, " Select Course"));
                                courseSpinner.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            // Any JSON error, such as a reply that is not JSON or lacks a key,
                            // shows the exception message and leaves the course spinner unchanged,
                            // because setAdapter is only reached after the loop.
                            Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    };
                    // Example: faculty key 3 and admission key 5 request "studentlist/course/3/5".
                    new AsyncRequest(complete, fragment.getActivity(), "get", null, null, 0)
                            .execute("studentlist/course/" + faculty + "/" + admission);
                } else {
                    SpinnerAdapter adapter = new SpinnerAdapter(fragment.getActivity(), new ArrayList<>());
                    adapter.add(new SpinnerItem(0, " Select Course"));
                    courseSpinner.setAdapter(adapter);
                }
            } else if (parent.getId() == R.id.spinnerCourse) {
                // Selecting a course can issue two independent requests: semesters need both
                // course and admission type, while branches need only the course, so each list is
                // reset or reloaded by its own test.
                int course = ((SpinnerItem) courseSpinner.getSelectedItem()).getKey();
                int admission = ((SpinnerItem) admissionTypeSpinner.getSelectedItem()).getKey();
                if (course != 0 && admission != 0) {
                    AsyncRequest.OnAsyncRequestComplete complete = (result, id1) -> {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getBoolean("status")) {
                                JSONArray data = json.getJSONArray("dataObject");
                                SpinnerAdapter semesterAdapter = new SpinnerAdapter(fragment.getActivity(), new ArrayList<>());
                                semesterAdapter.add(new SpinnerItem(0, "Select Semester"));
                                for (int i = 1; i < data.length(); i++) {
                                    JSONObject object = data.getJSONObject(i);
                                    semesterAdapter.add(new SpinnerItem(object.getInt("CourseDurationID"), object.getString("Duration")));
                                }
                                semesterSpinner.setAdapter(semesterAdapter);
                            } else {
                                SpinnerAdapter adapter = new SpinnerAdapter(fragment.getActivity(), new ArrayList<>());
                                adapter.add(new SpinnerItem(0, "Select Semester"));
                                semesterSpinner.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    };
                    // Example: course 12 with admission 5 requests "studentlist/semester/12/5";
                    // each semester item takes its key from "CourseDurationID" and its label from
                    // "Duration".
                    new AsyncRequest(complete, fragment.getActivity(), "get", null, null, 2)
                            .execute("studentlist/semester/" + course + "/" + admission);
                } else {
                    SpinnerAdapter adapter = new SpinnerAdapter(fragment.getActivity(), new ArrayList<>());
                    adapter.add(new SpinnerItem(0, "Select Semester"));
                    semesterSpinner.setAdapter(adapter);
                }
                // Branches depend on the course alone, so this runs whether or not the semester
                // request above was sent; the two replies may arrive in either order, since each
                // touches only its own spinner.
                if (course != 0) {
                    AsyncRequest.OnAsyncRequestComplete complete = (result, i) -> {
                        try {
                            JSONObject jObject = new JSONObject(result);
                            if (jObject.getBoolean("status")) {
                                JSONArray jsonArray = jObject.getJSONArray("dataObject");
                                if (jsonArray.length() > 0) {
                                    SpinnerAdapter dataAdapter = new SpinnerAdapter(fragment.getActivity(), new ArrayList<>());
                                    dataAdapter.add(new SpinnerItem("0", "Select Branch"));
                                    if (jsonArray.length() > 1) {
                                        for (int m = 0; m < jsonArray.length(); m++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(m);
                                            dataAdapter.add(
                                                    new SpinnerItem(
                                                            jsonObject.getInt("CourseBranchID"),
                                                            jsonObject.getString("CourseBranchName")
                                                    )
                                            );
                                        }
                                    }
                                    branchSpinner.setAdapter(dataAdapter);
                                }
                            } else {
                                SpinnerAdapter adapter = new SpinnerAdapter(fragment.getActivity(), new ArrayList<>());
                                adapter.add(new SpinnerItem("0", "Select Branch"));
                                branchSpinner.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    };
                    // Example: course 12 requests "studentlist/branch/12".
                    new AsyncRequest(complete, fragment.getActivity(), "get", null, null, 1).execute(
                            "studentlist/branch/" + course
                    );
                } else {
                    SpinnerAdapter adapter = new SpinnerAdapter(fragment.getActivity(), new ArrayList<>());
                    adapter.add(new SpinnerItem("0", "Select Branch"));
                    branchSpinner.setAdapter(adapter);
                }
            } else if (parent.getId() == R.id.spinnerSemester) {
                // Batches depend only on the chosen semester key; 0 means the placeholder, so the
                // batch list drops back to its placeholder with no request.
                int semester = ((SpinnerItem) semesterSpinner.getSelectedItem()).getKey();
                if (semester == 0) {
                    SpinnerAdapter batchAdapter = new SpinnerAdapter(fragment.getActivity(), new ArrayList<>());
                    batchAdapter.add(new SpinnerItem("0", " Select Batch"));
                    batchSpinner.setAdapter(batchAdapter);
                } else {
                    AsyncRequest.OnAsyncRequestComplete complete = (result, id1) -> {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getBoolean("status")) {
                                JSONArray data = json.getJSONArray("dataObject");
                                SpinnerAdapter adapter = new SpinnerAdapter(fragment.getActivity(), new ArrayList<>());
                                adapter.add(new SpinnerItem("0", " Select Batch"));
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    adapter.add(new SpinnerItem(jsonObject.getInt("GroupCode"), jsonObject.getString("GroupName")));
                                }
                                batchSpinner.setAdapter(adapter);
                            } else {
                                SpinnerAdapter adapter = new SpinnerAdapter(fragment.getActivity(), new ArrayList<>());
                                adapter.add(new SpinnerItem("0", " Select Batch"));
                                batchSpinner.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    };
                    // Example: semester key 7 requests "studentlist/batch/7"; each element's
                    // "GroupCode" becomes the item key and its "GroupName" the label.
                    new AsyncRequest(complete, fragment.getActivity(), "get", null, null, 3)
                            .execute("studentlist/batch/" + semester);
                }
            }
        }
    }

    /**
     * Nothing is reset when a spinner loses its selection; only onItemSelected changes the
     * dependent lists.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
