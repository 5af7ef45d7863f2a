/*
 * Shows a student's period schedule for a chosen weekday of the current week. onCreateView
 * computes the seven dates of the Monday-first week, wires one button per day and fetches today's
 * schedule. Each fetch goes through getList, which sends an AsyncRequest whose reply arrives in
 * asyncResponse. That callback parses the rows into StudentPeriodSchedule objects and installs a
 * new PeriodScheduleAdapter, passing clickButton so row buttons can open the attendance status or
 * teaching plan screen through DashboardActivity. The days array links each day button to the date
 * sent in its request.
 */
package in.ac.solnotix.std.attendance;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeriodScheduleFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {

    private ListView listView;
    /**
     * Seven yyyy-MM-dd dates, index 0 for Monday through 6 for Sunday, which getList puts into the
     * request path.
     */
    private String[] days;
    /**
     * Dates of the week as MM-dd-yyyy, built from the US locale's first day of week rather than
     * from Monday.
     */
    private ArrayList<String> arrDateOfWeek;
    /**
     * Row buttons in PeriodScheduleAdapter call into this; both methods open a screen only when
     * the host is a DashboardActivity and otherwise do nothing.
     */
    private final ClickButton clickButton = new ClickButton() {
        @Override
        public void clickShowAttendance() {
            if (getActivity() instanceof DashboardActivity)
                ((DashboardActivity) getActivity()).openFragment(new AttendanceStatusFragment());
        }

        @Override
        public void clickTeachingPlan(String periodID, String subjectAllotID) {
            // The period and subject allot IDs travel to TeachingPlanFragment as arguments under
            // the keys periodId and subjectId.
            Bundle bundle = new Bundle();
            bundle.putString("periodId", periodID);
            bundle.putString("subjectId", subjectAllotID);
            TeachingPlanFragment teachingPlanFragment = new TeachingPlanFragment();
            teachingPlanFragment.setArguments(bundle);
            if (getActivity() instanceof DashboardActivity)
                ((DashboardActivity) getActivity()).openFragment(teachingPlanFragment);
        }
    };

    public PeriodScheduleFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_period_schedule, container, false);
        Objects.requireNonNull(getActivity()).setTitle("Period Schedule");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        // With Monday as first day, setting DAY_OF_WEEK to Monday moves to the Monday of the week
        // holding today; on a Sunday that is six days earlier, so days[6] is today.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        days = new String[7];
        // Each pass records the date, then steps one day forward, giving Monday through Sunday in
        // order.
        for (int i = 0; i < 7; i++) {
            days[i] = dateFormat.format(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }

        Calendar cal1 = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
        int todayDayOfWeek = cal1.get(Calendar.DAY_OF_WEEK);
        // Uses the calendar's own first day of week, which for the US locale is Sunday, so this
        // list can start a day before days does.
        cal1.set(Calendar.DAY_OF_WEEK, cal1.getFirstDayOfWeek());
        SimpleDateFormat format1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        arrDateOfWeek = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Log.i("dateTag", format1.format(cal1.getTime()));

            arrDateOfWeek.add(i, format1.format(cal1.getTime()));
            cal1.add(Calendar.DAY_OF_WEEK, 1);
        }
        // Map the calendar day of week to a Monday-based index into days
        int todayPosition;
        // Calendar numbers Sunday as 1 and Monday as 2, so the raw value cannot index days
        // directly; Wednesday (4), for example, becomes 2.
        switch (todayDayOfWeek) {
            case Calendar.MONDAY:
                view.findViewById(R.id.btnMonday).performClick();
                todayPosition = 0;
                break;
            case Calendar.TUESDAY:
                view.findViewById(R.id.btnTuesday).performClick();
                todayPosition = 1;
                break;
            case Calendar.WEDNESDAY:
                view.findViewById(R.id.btnWednesday).performClick();
                todayPosition = 2;
                break;
            case Calendar.THURSDAY:
                view.findViewById(R.id.btnThursday).performClick();
                todayPosition = 3;
                break;
            case Calendar.FRIDAY:
                view.findViewById(R.id.btnFriday).performClick();
                todayPosition = 4;
                break;
            case Calendar.SATURDAY:
                view.findViewById(R.id.btnSaturday).performClick();
                todayPosition = 5;
                break;
            case Calendar.SUNDAY:
                view.findViewById(R.id.btnSunday).performClick();
                todayPosition = 6;
                break;
            default:
                todayPosition = todayDayOfWeek;
                break;
        }

        listView = view.findViewById(R.id.list);
        // Each day button fetches the date at its own index in days, Monday 0 through Sunday 6.
        view.findViewById(R.id.btnMonday).setOnClickListener(view1 -> getList(0));
        view.findViewById(R.id.btnTuesday).setOnClickListener(view1 -> getList(1));
        view.findViewById(R.id.btnWednesday).setOnClickListener(view1 -> getList(2));
        view.findViewById(R.id.btnThursday).setOnClickListener(view1 -> getList(3));
        view.findViewById(R.id.btnFriday).setOnClickListener(view1 -> getList(4));
        view.findViewById(R.id.btnSaturday).setOnClickListener(view1 -> getList(5));
        view.findViewById(R.id.btnSunday).setOnClickListener(view1 -> getList(6));
        // Loads today's schedule on first display without waiting for a tap.
        getList(todayPosition);
        return view;
    }

    /**
     * zeroBaseWeek must be 0 to 6 since it indexes days. The path is PeriodSchedule/, the stored
     * person's login code from SqLite, then the date; the reply comes back to asyncResponse with
     * request code 1.
     */
    private void getList(int zeroBaseWeek) {
        AsyncRequest asyncRequest = new AsyncRequest(this, getActivity(), "get", null, "Please wait", 1);
        asyncRequest.execute("PeriodSchedule/" + new SqLite(getActivity()).getPerson().getLoginCode() + "/" + days[zeroBaseWeek]);
    }

    @Override
    public void asyncResponse(String response, int responseCode) {
        // A reply can arrive after the fragment has left its activity; there is then nothing to
        // show it on, so it is dropped.
        if (getActivity() == null)
            return;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or false status counts as failure, and the reply's message is toasted.
            if (jsonObject.has("status") && jsonObject.getBoolean("status")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                ArrayList<StudentPeriodSchedule> studentPeriodSchedules = new ArrayList<>();
                // Each element of data becomes one row; an empty data array gives an empty list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String timeTo = jsonObject1.getString("TimeTo") == null ? "" : jsonObject1.getString("TimeTo");
                    String timeFrom = jsonObject1.getString("TimeFrom") == null ? "" : jsonObject1.getString("TimeFrom");
                    String subjectName = jsonObject1.getString("SubjectName") == null ? "" : jsonObject1.getString("SubjectName");
                    String crsDurationSubjAllotID = jsonObject1.getString("CrsDurationSubjAllotID") == null ? "" : jsonObject1.getString("CrsDurationSubjAllotID");
                    String firstName = jsonObject1.getString("FirstName") == null ? "" : jsonObject1.getString("FirstName");
                    String middleName = jsonObject1.getString("MiddleName") == null ? "" : jsonObject1.getString("MiddleName");
                    String lastName = jsonObject1.getString("LastName") == null ? "" : jsonObject1.getString("LastName");
                    String employeeCode = jsonObject1.getString("EmployeeCode") == null ? "" : jsonObject1.getString("EmployeeCode");
                    String periodID = jsonObject1.getString("PeriodID") == null ? "" : jsonObject1.getString("PeriodID");
                    studentPeriodSchedules.add(new StudentPeriodSchedule(subjectName, crsDurationSubjAllotID, employeeCode, firstName, periodID, middleName, lastName, timeFrom, timeTo));
                }
                // Each reply gets a new adapter that replaces the old one, so rows from different
                // days never mix.
                PeriodScheduleAdapter periodScheduleAdapter = new PeriodScheduleAdapter(Objects.requireNonNull(getActivity()), studentPeriodSchedules, clickButton);
                listView.setAdapter(periodScheduleAdapter);
            } else {
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Callback the row adapter uses to hand button presses back to the fragment.
     */
    public interface ClickButton {

        void clickTeachingPlan(String periodID, String subjectAllotID);

        void clickShowAttendance();
    }

}
