/*
 * Shows biometric attendance rows (log date, check-in and check-out time) for a date range fetched
 * from the server. onCreate sets the default range, from the first of the current month to today,
 * and starts a GET through AsyncRequest with request code 1. The reply comes back in
 * asyncResponse, which parses a JSON array into BioMetric rows held by BioMetricAdapter. The
 * instance is retained, so the list, adapter and dates outlive a rebuilt view, and onViewCreated
 * reattaches the adapter. The two date views open a picker, and the Get button checks the range
 * and fetches again.
 */
package in.ac.solnotix.emp;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class BioMetricFragment extends Fragment
        implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    private TextView txtDateFrom, txtDateTo;
    /**
     * Both hold MM-dd-yyyy strings; only onCreate writes them, so picking dates changes the text
     * views alone.
     */
    private String dateFrom, dateTo;
    /**
     * Shared by both pickers, so a picker opens on the last date chosen in either field rather
     * than on the date that field shows; init resets it to now.
     */
    private Calendar myCalendar;
    private LinearLayout linearLayoutEmpty;
    /**
     * Backing list handed to the ArrayAdapter, so adapter add and clear change this same list.
     */
    private ArrayList<BioMetric> arrayList;
    private BioMetricAdapter listAdapter;
    private ListView listView;

    @Override
    public void asyncResponse(String output, int methodName) {
        // Code 1 is the one attendanceList passes to AsyncRequest; other codes are ignored.
        if (methodName == 1){
            // Hidden before parsing so an earlier error message goes away; an empty array leaves
            // it hidden with an empty list.
            linearLayoutEmpty.setVisibility(View.GONE);
            try {
                JSONArray array = new JSONArray(output);
                // Old rows are dropped first, so each reply replaces the list rather than
                // appending to it.
                listAdapter.clear();
                arrayList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // getString throws if a key is missing, which ends the loop and lands in the
                    // catch, keeping the rows added before the failure.
                    listAdapter.add(new BioMetric(object.getString("DeviceLogDate"), object.getString("CheckInTime"), object.getString("CheckOutTime")));
                }
                listAdapter.notifyDataSetChanged();
            }
            catch (Exception e){
                // Any parse failure is shown twice: as a toast and as the text of the empty-state
                // layout.
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                linearLayoutEmpty.setVisibility(View.VISIBLE);
                ((TextView)linearLayoutEmpty.findViewById(R.id.message)).setText(e.getMessage());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps dates, list and adapter across a configuration change;
        // onCreate then runs only once, so the first fetch is not repeated.
        setRetainInstance(true);
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
        dateTo=simpleDateFormat.format(new Date());

        Calendar cal = Calendar.getInstance();
        // Same month and year as today with the day forced to 1, so the range runs from MM-01-yyyy
        // to today.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        simpleDateFormat=new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
        dateFrom=simpleDateFormat.format(cal.getTime());
        // Starts before any view exists; the reply handler needs the views and adapter set by init
        // and onViewCreated.
        attendanceList("EmployeeAttendance/" +dateFrom+ "/" +dateTo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws if the fragment is not attached to an activity.
        Objects.requireNonNull(getActivity()).setTitle("Bio Metric");
        View v = inflater.inflate(R.layout.fragment_bio_metric, container, false);
        init(v);
        return v;
    }

    private View init(View v){
        linearLayoutEmpty=v.findViewById(R.id.linearLayoutEmpty);
        myCalendar = Calendar.getInstance();

        txtDateFrom = v.findViewById(R.id.txtDateFrom);
        txtDateTo = v.findViewById(R.id.txtDateTo);

        // Both fields stay in MM-dd-yyyy form, so a view rebuilt for the retained fragment shows
        // them again; the two date views show them as dd/MM/yyyy.
        txtDateFrom.setText(AppUtility.convertDate(dateFrom, "MM-dd-yyyy", "dd/MM/yyyy"));
        txtDateTo.setText(AppUtility.convertDate(dateTo, "MM-dd-yyyy", "dd/MM/yyyy"));

        listView = v.findViewById(R.id.listView);
        txtDateFrom.setOnClickListener(this);
        txtDateTo.setOnClickListener(this);
        v.findViewById(R.id.btnGet).setOnClickListener(this);
        return  v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both are null only on the first view; later views reuse the retained adapter, so rows
        // already loaded show again without a new request.
        if (listAdapter == null && arrayList == null){
            arrayList = new ArrayList<>();
            listAdapter=new BioMetricAdapter(getActivity(), arrayList);
            listView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        }
        else{
            listView.setAdapter(listAdapter);
        }
    }

    private void attendanceList(String url){
        new AsyncRequest(BioMetricFragment.this, getActivity(), "GET", null, "Please Wait...", 1)
                .execute(url);
    }

    @Override
    public void onClick(View v) {
        // The three checks are separate ifs, but a view id matches at most one of them.
        if (v.getId() == R.id.txtDateFrom){
            setDate(R.id.txtDateFrom);
        }
        if (v.getId() == R.id.txtDateTo){
            setDate(R.id.txtDateTo);
        }
        if (v.getId() == R.id.btnGet){
            String from=txtDateFrom.getText().toString();
            String to=txtDateTo.getText().toString();
            // The fields hold dd/MM/yyyy from init or the picker, so they are turned back into
            // MM-dd-yyyy for the URL path.
            if (validateDate(from,to)){
                attendanceList("employeeAttendance/" +AppUtility.convertDate(from, "dd/MM/yyyy", "MM-dd-yyyy")+
                        "/" +AppUtility.convertDate(to, "dd/MM/yyyy", "MM-dd-yyyy")
                );
            }
            else{
                Toast.makeText(getActivity(), "From date should be less than To date", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setDate(final int id){
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // Runs only when the user confirms a date; the month is zero-based, as Calendar expects,
        // and the id picks which field gets the dd/MM/yyyy text.
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            if (id == R.id.txtDateFrom){
                txtDateFrom.setText(sdf.format(myCalendar.getTime()));
            }
            else if (id == R.id.txtDateTo){
                txtDateTo.setText(sdf.format(myCalendar.getTime()));
            }
        };
        new DatePickerDialog(Objects.requireNonNull(getActivity()), date, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Accepts equal dates: from 10/04 and to 10/04 of one year gives true, to 09/04 gives false;
     * text that fails to parse also gives false.
     */
    private boolean validateDate(String dateFrom, String dateTo){
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date From = null;
        Date to = null;
        try {
            From=dateFormat.parse(dateFrom);
            to=dateFormat.parse(dateTo);
            return to.after(From) || to.equals(From);
        } catch (ParseException e) {
            return false;
        }
    }

    class BioMetricAdapter extends ArrayAdapter<BioMetric> {
        private final Context context;

        BioMetricAdapter(Context context, List<BioMetric> objects) {
            super(context, R.layout.bio_metric, objects);
            this.context = context;
        }

        private class ViewHolder {
            TextView AttendanceDate;
            TextView CheckInTime;
            TextView CheckOutTime;
            TextView AttStatus;
            View viewStatus;
        }

        /**
         * Standard view-holder reuse: a recycled row keeps its holder in the tag, so findViewById
         * runs only when a row is first inflated.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            BioMetric attendance = getItem(position);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.bio_metric, parent, false);
                holder = new ViewHolder();
                holder.AttendanceDate = view.findViewById(R.id.txtAttendanceDate);
                holder.CheckInTime = view.findViewById(R.id.txtCheckInTime);
                holder.CheckOutTime = view.findViewById(R.id.txtCheckOutTime);
                holder.AttStatus = view.findViewById(R.id.txtAttStatus);
                holder.viewStatus = view.findViewById(R.id.viewStatus);
                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) view.getTag();
            }
            // Each field is set on every call, even to a blank, so a recycled row never keeps text
            // from the row it showed before.
            if ((attendance != null ? attendance.getAttendanceDate() : null) != null){
                holder.AttendanceDate.setText(attendance.getAttendanceDate().trim());
            }
            else {
                holder.AttendanceDate.setText("");
            }
            // A null or blank time shows the _00_00 string resource instead.
            if ((attendance != null ? attendance.getCheckInTime() : null) != null &&
                    !attendance.getCheckInTime().trim().equals("")){
                holder.CheckInTime.setText(attendance.getCheckInTime().trim());
            }
            else {
                holder.CheckInTime.setText(R.string._00_00);
            }
            if ((attendance != null ? attendance.getCheckOutTime() : null) != null &&
                    !attendance.getCheckOutTime().trim().equals("")){
                holder.CheckOutTime.setText(attendance.getCheckOutTime().trim());
            }
            else {
                holder.CheckOutTime.setText(R.string._00_00);
            }
            // If the status were null these views would keep whatever a recycled row last showed.
            if ((attendance != null ? attendance.getAttStatus() : null) != null){
                if (attendance.getAttStatus().toLowerCase().trim().equals("present")){
                    holder.viewStatus.setBackgroundResource(R.color.green);
                    holder.AttStatus.setTextColor(AppUtility.getColor(context, R.color.green));
                    holder.AttStatus.setText(R.string.present);
                }
                else if (attendance.getAttStatus().toLowerCase().trim().equals("absent")){
                    holder.viewStatus.setBackgroundResource(R.color.red);
                    holder.AttStatus.setTextColor(AppUtility.getColor(context, R.color.red));
                    holder.AttStatus.setText(R.string.absent);
                }
                else if (attendance.getAttStatus().toLowerCase().trim().equals("leave")){
                    holder.viewStatus.setBackgroundResource(R.color.yellow);
                    holder.AttStatus.setTextColor(AppUtility.getColor(context, R.color.yellow));
                    holder.AttStatus.setText(R.string.leave);
                }
                else if (attendance.getAttStatus().toLowerCase().trim().equals("halfday")){
                    holder.viewStatus.setBackgroundResource(R.color.blueGray);
                    holder.AttStatus.setTextColor(AppUtility.getColor(context, R.color.blueGray));
                    holder.AttStatus.setText(R.string.halfDay);
                }
                else {
                    // Any status not matched above falls back to Present; since BioMetric sets the
                    // status to "", every row takes this branch.
                    holder.viewStatus.setBackgroundResource(R.color.green);
                    holder.AttStatus.setTextColor(AppUtility.getColor(context, R.color.green));
                    holder.AttStatus.setText(R.string.present);
                }
            }
            return view;
        }
    }

    class BioMetric {
        private final String AttendanceDate;
        private final String CheckInTime;
        private final String CheckOutTime;
        private final String AttStatus;

        /**
         * Built from one JSON object's DeviceLogDate, CheckInTime and CheckOutTime values.
         */
        BioMetric(String AttendanceDate, String CheckInTime, String CheckOutTime) {
            this.AttendanceDate = AttendanceDate;
            this.CheckInTime = CheckInTime;
            this.CheckOutTime = CheckOutTime;
            // The reply carries no status, so it is fixed to an empty string, which the adapter
            // shows as Present.
            this.AttStatus = "";
        }

        String getAttendanceDate() {
            return AttendanceDate;
        }

        String getCheckInTime() {
            return CheckInTime;
        }

        String getCheckOutTime() {
            return CheckOutTime;
        }

        String getAttStatus() { return AttStatus; }
    }

}
