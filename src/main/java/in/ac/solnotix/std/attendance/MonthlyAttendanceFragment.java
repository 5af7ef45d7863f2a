/*
 * Shows per-subject attendance totals for a semester and month chosen from two spinners. onResume
 * requests the semester-month list (code 1), and spinnerBindSemesterMonth turns it into
 * SemesterMonth objects and a semester spinner with duplicates removed. Choosing a non-zero
 * semester fills the month spinner through MonthList, always ending with "Total". Choosing a month
 * requests a summary (code 2) whose rows feed MonthlyAttendanceStatusAdapter.
 * arrayListSemesterMonth is shared between binding and MonthList, and jsonArraySemesterMonth keeps
 * the raw list so the spinner can be rebuilt after the view is recreated. Rows for a specific
 * month offer a button that opens AttendanceCalendar for that subject and month.
 */
package in.ac.solnotix.std.attendance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonthlyAttendanceFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {
    private @SuppressWarnings("unused")
    boolean isApiCalled;
    private Spinner spinnerMonth, spinnerSemester;
    private ListView listView;
    private LinearLayout linearLayoutEmpty;
    private MonthlyAttendanceStatusAdapter monthlyAttendanceStatusAdapter;
    /**
     * Parsed semester-month rows. MonthList filters these by the selected semester's number.
     */
    private ArrayList<SemesterMonth> arrayListSemesterMonth;
    private ArrayList<AttendanceStatus> attendanceStatusArrayList;
    /**
     * Raw semester-month reply, kept on the fragment so onViewCreated can rebind the semester
     * spinner after a view rebuild without refetching.
     */
    private JSONArray jsonArraySemesterMonth;
    private SpinnerAdapter spinnerSemAdapter;

    @Override
    public void asyncResponse(String result, int asyncRequestCode) {
        // A null result is dropped. A failed month summary empties the list; any other exception
        // is swallowed, leaving the spinners as they were.
        if (result != null) {
            try {
                switch (asyncRequestCode) {
                    case 1:
                        spinnerBindSemesterMonth(new JSONArray(result));
                        break;
                    case 2:
                        Type dataType = new TypeToken<ArrayList<AttendanceStatus>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // The reply is parsed directly as a JSON array of summary rows, one per
                        // subject.
                        attendanceStatusArrayList = gson.fromJson(result, dataType);
                        monthlyAttendanceStatusAdapter = new MonthlyAttendanceStatusAdapter(getActivity(), attendanceStatusArrayList);
                        listView.setAdapter(monthlyAttendanceStatusAdapter);
                        monthlyAttendanceStatusAdapter.notifyDataSetChanged();
                        // The empty panel shows exactly when the summary has zero rows.
                        linearLayoutEmpty.setVisibility(monthlyAttendanceStatusAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                        break;
                    default:
                        break;
                }
            } catch (Exception ignore) {
                // Only a failed summary clears the list. A failed semester-month reply keeps the
                // previous spinners.
                if (asyncRequestCode == 2) {
                    monthlyAttendanceStatusAdapter = null;
                    attendanceStatusArrayList = null;
                    listView.setAdapter(null);
                    linearLayoutEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment refetches the list and replaces the
        // semester spinner's adapter.
        methodLoadData("studentAttendance/semesterMonths", 1);
        isApiCalled = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monthly_attendance, container, false);
        return init(view);
    }

    private View init(View view) {
        listView = view.findViewById(R.id.listView);
        linearLayoutEmpty = view.findViewById(R.id.linearLayoutEmpty);
        spinnerMonth = view.findViewById(R.id.spinnerMonth);
        spinnerSemester = view.findViewById(R.id.spinnerSemester);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first view creation starts with an empty row list. Later rebuilds reattach the
        // adapter holding the last summary.
        if (monthlyAttendanceStatusAdapter == null && attendanceStatusArrayList == null) {
            attendanceStatusArrayList = new ArrayList<>();
            monthlyAttendanceStatusAdapter = new MonthlyAttendanceStatusAdapter(getActivity(), attendanceStatusArrayList);
            listView.setAdapter(monthlyAttendanceStatusAdapter);
        } else {
            listView.setAdapter(monthlyAttendanceStatusAdapter);
        }
        // On first creation an empty array is bound, which gives the single "- Semester -"
        // placeholder with key "0". The semester listener ignores key 0, so no month list is built
        // until real data arrives.
        if (arrayListSemesterMonth == null && jsonArraySemesterMonth == null) {
            arrayListSemesterMonth = new ArrayList<>();
            jsonArraySemesterMonth = new JSONArray();
            spinnerBindSemesterMonth(jsonArraySemesterMonth);
        } else
            spinnerBindSemesterMonth(jsonArraySemesterMonth);
        spinnerSemester.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) spinnerSemester.getAdapter().getItem(spinnerSemester.getSelectedItemPosition());
                // Keys come from the DURATION strings and must parse as integers. A key of 0 is
                // the placeholder and is skipped.
                int value = Integer.parseInt(item.getStringKey());
                if (value != 0)
                    MonthList(value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) spinnerMonth.getAdapter().getItem(spinnerMonth.getSelectedItemPosition());
                // "Total" becomes the lowercase "total" path segment. Any other key is appended as
                // is, for example semester key "3" and month key "M" give
                // "studentAttendance/monthSummary/3/M".
                if (item.getStringKey().equals("Total")) {
                    String endURL = "studentAttendance/monthSummary/" +
                            ((SpinnerItem) spinnerSemester.getAdapter().getItem(spinnerSemester.getSelectedItemPosition())).getStringKey() +
                            "/total";
                    methodLoadData(endURL, 2);
                } else {
                    String endURL = "studentAttendance/monthSummary/" +
                            ((SpinnerItem) spinnerSemester.getAdapter().getItem(spinnerSemester.getSelectedItemPosition())).getStringKey() +
                            "/" +
                            item.getStringKey();
                    methodLoadData(endURL, 2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Rebuilds both the Gson list and the semester spinner from one array. Any exception here is
     * swallowed, leaving whatever was bound before.
     */
    private void spinnerBindSemesterMonth(JSONArray jsonArray) {
        try {
            jsonArraySemesterMonth = jsonArray;
            Type dataType = new TypeToken<ArrayList<SemesterMonth>>() {
            }.getType();
            Gson gson = new Gson();
            // Gson fills SemesterMonth by matching the JSON keys AttendanceMonth, Month and
            // DURATION to the field names.
            arrayListSemesterMonth = gson.fromJson(jsonArray.toString(), dataType);
            if (jsonArray.length() > 0) {
                JSONObject jsonObject;
                ArrayList<SpinnerItem> spinnerItemArrayList = new ArrayList<>();
                // Walks the array backwards, so the last server entry comes first. For example,
                // DURATIONs 1, 1, 2, 2 yield "Semester 2", "Semester 2", "Semester 1", "Semester
                // 1" before de-duplication.
                for (int k = jsonArray.length(); k >= 1; k--) {
                    jsonObject = jsonArray.getJSONObject(k - 1);
                    SpinnerItem si = new SpinnerItem();
                    // getString returns the text form of a numeric DURATION, which the semester
                    // listener later turns back into an int.
                    si.setValue("Semester " + jsonObject.getString("DURATION"));
                    si.setStringKey(jsonObject.getString("DURATION"));
                    spinnerItemArrayList.add(si);
                }
                SemesterSorting(spinnerItemArrayList);
            } else {
                ArrayList<SpinnerItem> spinnerItemArrayList = new ArrayList<>();
                SpinnerItem spinnerItem = new SpinnerItem();
                spinnerItem.setValue("- Semester -");
                spinnerItem.setStringKey("0");
                spinnerItemArrayList.add(spinnerItem);
                spinnerSemAdapter = new SpinnerAdapter(getActivity(), spinnerItemArrayList);
                spinnerSemester.setAdapter(spinnerSemAdapter);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * One semester-month pairing from the server. DURATION is the semester number, Month is the
     * key used in request paths, and AttendanceMonth is the label shown in the month spinner.
     */
    class SemesterMonth {
        private final String AttendanceMonth;
        private final String Month;
        private final int DURATION;

        SemesterMonth() {
            AttendanceMonth = ("");
            Month = ("");
            DURATION = 0;
        }

        int getDURATION() {
            return DURATION;
        }

        String getAttendanceMonth() {
            return AttendanceMonth;
        }

        String getMonth() {
            return Month;
        }
    }

    /**
     * Collects the months whose DURATION equals the chosen semester, again walking backwards, then
     * appends "Total" last. For example, months A then B in semester 3 give B, A, Total.
     */
    private void MonthList(int i) {
        ArrayList<SpinnerItem> spinnerItemArrayList = new ArrayList<>();
        for (int k = arrayListSemesterMonth.size(); k > 0; k--) {
            if (arrayListSemesterMonth.get(k - 1).getDURATION() == i) {
                SpinnerItem spinnerItem = new SpinnerItem();
                spinnerItem.setValue(arrayListSemesterMonth.get(k - 1).getAttendanceMonth());
                spinnerItem.setStringKey(arrayListSemesterMonth.get(k - 1).getMonth());
                spinnerItemArrayList.add(spinnerItem);
            }
        }
        SpinnerItem spinnerItem = new SpinnerItem();
        spinnerItem.setValue("Total");
        spinnerItem.setStringKey("Total");
        spinnerItemArrayList.add(spinnerItem);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getActivity(), spinnerItemArrayList);
        spinnerMonth.setAdapter(spinnerAdapter);
    }

    /**
     * Every call is a GET. requestCode picks the asyncResponse branch: 1 for the semester list, 2
     * for a month summary.
     */
    private void methodLoadData(String endURL, int requestCode) {
        AsyncRequest asyncRequest = new AsyncRequest(this, getActivity(), "GET", null, "Fetching data", requestCode);
        asyncRequest.execute(endURL);
    }

    /**
     * Removes entries whose display text repeats, keeping the first occurrence and the existing
     * order, so "Semester 2", "Semester 2", "Semester 1" becomes "Semester 2", "Semester 1". The
     * spinner is then disabled.
     */
    private void SemesterSorting(ArrayList<SpinnerItem> spinnerItems) {
        ArrayList<SpinnerItem> newArray = new ArrayList<>();
        Set<Object> elements = new HashSet<>();
        for (SpinnerItem item : spinnerItems) {
            if (elements.add(item.getValue()))
                newArray.add(item);
        }
        spinnerSemAdapter = new SpinnerAdapter(getActivity(), newArray);
        spinnerSemester.setAdapter(spinnerSemAdapter);
        spinnerSemester.setEnabled(false);
    }

    @SuppressWarnings("unused")
    class MonthlyAttendanceStatusAdapter extends ArrayAdapter<AttendanceStatus> {
        private final Context context;

        MonthlyAttendanceStatusAdapter(Context context, List<AttendanceStatus> resource) {
            super(context, R.layout.std_attendance_monthly_status, resource);
            this.context = context;
        }

        @SuppressLint("ResourceAsColor")
        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            final AttendanceStatus attendanceStatus = getItem(position);
            MonthlyAttendanceStatusAdapter.ViewHolder viewHolder;
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = (layoutInflater != null ? layoutInflater.inflate(R.layout.std_attendance_monthly_status, parent, false) : null);
                viewHolder = new MonthlyAttendanceStatusAdapter.ViewHolder();
                viewHolder.txtSubjectName = Objects.requireNonNull(convertView).findViewById(R.id.txtSubjectName);
                viewHolder.txtEmployeeName = convertView.findViewById(R.id.txtEmployeeName);
                viewHolder.txtPresent = convertView.findViewById(R.id.txtPresent);
                viewHolder.txtAbsent = convertView.findViewById(R.id.txtAbsent);
                viewHolder.txtLeave = convertView.findViewById(R.id.txtLeave);
                viewHolder.txtLate = convertView.findViewById(R.id.txtLate);
                viewHolder.txtPercentage = convertView.findViewById(R.id.txtPercent);
                viewHolder.txtFine = convertView.findViewById(R.id.txtFine);
                viewHolder.buttonCalendarView = convertView.findViewById(R.id.buttonMonthlyAttendance);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MonthlyAttendanceStatusAdapter.ViewHolder) convertView.getTag();
            }
            // Unlike the current-day adapter, a null subject leaves the recycled row's old subject
            // text in place.
            if ((attendanceStatus != null ? attendanceStatus.getSubjectName() : null) != null)
                viewHolder.txtSubjectName.setText(attendanceStatus.getSubjectName().trim());
            if (Objects.requireNonNull(attendanceStatus).getEmployeeName() != null) {
                String employeeName = String.format("By : %s", attendanceStatus.getEmployeeName().trim());
                viewHolder.txtEmployeeName.setText(employeeName);
            }
            viewHolder.txtPresent.setText(String.valueOf(attendanceStatus.getTotalPresent()));
            viewHolder.txtAbsent.setText(String.valueOf(attendanceStatus.getTotalAbsent()));
            viewHolder.txtLeave.setText(String.valueOf(attendanceStatus.getTotalLeave()));
            viewHolder.txtLate.setText(String.valueOf(attendanceStatus.getTotalLate()));
            // The share of present marks among all four counts. For example, 18 present, 1 absent,
            // 0 leave and 1 late give 1800 / 20 = 90.0, shown as "90.00 %".
            float percentage = attendanceStatus.getTotalPresent() * 100f /
                    (
                            attendanceStatus.getTotalAbsent() +
                                    attendanceStatus.getTotalPresent() +
                                    attendanceStatus.getTotalLeave() +
                                    attendanceStatus.getTotalLate()
                    );
            // The default locale decides the decimal separator, and the " %" suffix adds a space
            // before the sign.
            viewHolder.txtPercentage.setText(String.format(Locale.getDefault(), "%.2f%s", percentage, " %"));
            viewHolder.txtPercentage.setTextColor(AppUtility.getColor(context, R.color.green));
            viewHolder.txtPercentage.setTypeface(null, Typeface.BOLD);
            // The fine rate per absence or late mark is zero, so the fine always comes out as zero
            int fineAmount = 0;
            fineAmount = (attendanceStatus.getTotalAbsent() + attendanceStatus.getTotalLate()) * fineAmount;
            viewHolder.txtFine.setText(String.format(Locale.UK, "Rs. %d", fineAmount));
            // The rounded background appears only for a positive fine.
            viewHolder.txtFine.setBackgroundResource(fineAmount > 0 ? R.drawable.rounded_corner_fine : 0);
            viewHolder.txtFine.setTextColor(AppUtility.getColor(context, R.color.red));
            viewHolder.txtFine.setTypeface(null, Typeface.BOLD);
            // The button's visibility follows the month spinner's selection at bind time, so every
            // row hides it while "Total" is selected.
            SpinnerItem si = (SpinnerItem) spinnerMonth.getAdapter().getItem(spinnerMonth.getSelectedItemPosition());
            if (!si.getStringKey().equals("Total")) {
                viewHolder.buttonCalendarView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.buttonCalendarView.setVisibility(View.GONE);
            }
            // A new listener is set on each bind and captures this position's row, replacing the
            // one a recycled button held before.
            viewHolder.buttonCalendarView.setOnClickListener((View view) -> {
                SpinnerItem spinnerItem = (SpinnerItem) spinnerMonth.getAdapter().getItem(spinnerMonth.getSelectedItemPosition());
                if (!spinnerItem.getStringKey().equals("Total")) {
                    // The dialog loads "studentAttendance/attendance/<periodID>/<monthKey>" and
                    // also receives the subject name and the month key. The selected month is read
                    // again at click time.
                    DialogFragment dialogFragment = AttendanceCalendar.newInstance("studentAttendance/attendance/" +
                            attendanceStatus.getPeriodID() +
                            "/" +
                            ((SpinnerItem) spinnerMonth.getAdapter().getItem(spinnerMonth.getSelectedItemPosition())).getStringKey(), attendanceStatus.getSubjectName(), ((SpinnerItem) spinnerMonth.getAdapter().getItem(spinnerMonth.getSelectedItemPosition())).getStringKey());
                    dialogFragment.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "Calendar");
                }
            });
            return convertView;
        }

        /**
         * Cached row views, stored in the row's tag so recycled rows skip the lookups.
         */
        private class ViewHolder {
            TextView txtSubjectName;
            TextView txtEmployeeName;
            TextView txtPresent;
            TextView txtAbsent;
            TextView txtLeave;
            TextView txtLate;
            TextView txtPercentage;
            TextView txtFine;
            Button buttonCalendarView;
        }
    }
}
