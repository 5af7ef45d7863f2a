/*
 * Lists attendance records between two dates chosen by the user. The date fields start at five
 * days ago and tomorrow, and each opens a date picker. Searching sends a GET with both dates in
 * month-first form, showing the progress bar until the reply arrives. The reply array becomes a
 * list of Face records shown through a new FaceAdapter.
 */
package in.ac.solnotix.std.face;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaceList extends Fragment implements AsyncRequest.OnAsyncRequestComplete {

    private EditText editTextFromDate;
    private EditText editTextToDate;
    private ListView listViewAttendance;
    private ProgressBar progressBar = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, but onCreateView still runs
        // again and repeats the search.
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        Objects.requireNonNull(getActivity()).setTitle("Face Attendance");
        View VIEW = inflater.inflate(R.layout.fragment_face_list, container, false);
        editTextFromDate = VIEW.findViewById(R.id.editTextFromDate);
        editTextToDate = VIEW.findViewById(R.id.editTextToDate);
        listViewAttendance = VIEW.findViewById(R.id.listViewAttendance);
        // getDate(5) is five days back and getDate(-1) is tomorrow, so the default range runs from
        // five days ago through tomorrow.
        editTextFromDate.setText(getDate(5));
        editTextToDate.setText(getDate(-1));
        //noinspection CodeBlock2Expr
        editTextFromDate.setOnClickListener(v -> {
            setDate(v);
        });
        //noinspection CodeBlock2Expr
        editTextToDate.setOnClickListener(v -> {
            setDate(v);
        });
        // The search repeats the request with whatever dates the fields hold at the moment.
        VIEW.findViewById(R.id.buttonSearch).setOnClickListener(v -> {
            UpdateFaceList();
        });
        progressBar = VIEW.findViewById(R.id.progressBar);
        UpdateFaceList();
        return VIEW;
    }

    private void UpdateFaceList() {
        // The bar is hidden again first thing in asyncResponse, whether or not the reply parses.
        progressBar.setVisibility(View.VISIBLE);
        // Fields display dd/MM/yyyy, and the query receives them converted to MM/dd/yyyy.
        String url = "faceattendancelist?FromDate=" + convertMDYDate(editTextFromDate.getText().toString()) + "&ToDate=" + convertMDYDate(editTextToDate.getText().toString());
        // The id passed is never checked, since asyncResponse here handles only this one request.
        new AsyncRequest(this, getActivity(), "GET", null, null, 1).execute(url);
    }

    private String getDate(int daysAgo) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_YEAR, -daysAgo);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        return simpleDateFormat.format(cal.getTime());
    }

    /**
     * The picker always opens on today's date, not on the date already in the field; the chosen
     * date is written back as dd/MM/yyyy.
     */
    private void setDate(final View view) {
        final EditText editText = (EditText) view;
        final Calendar mycalendar = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") final SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        DatePickerDialog.OnDateSetListener dateListner = (view12, year, monthOfYear, dayOfMonth) -> {
            mycalendar.set(Calendar.YEAR, year);
            // DatePickerDialog reports months zero-based, matching Calendar.MONTH, so the value is
            // stored unchanged.
            mycalendar.set(Calendar.MONTH, monthOfYear);
            mycalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            editText.setText(simpledateformat.format(mycalendar.getTime()));
        };
        new DatePickerDialog(Objects.requireNonNull(getActivity()), dateListner, mycalendar.get(Calendar.YEAR), mycalendar.get(Calendar.MONTH), mycalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private String convertMDYDate(String date) {
        return AppUtility.convertDate(date, "dd/MM/yyyy", "MM/dd/yyyy");
    }

    private String convertDMYDate(String date) {
        return AppUtility.convertDate(date, "yyyy-MM-dd", "dd/MM/yyyy");
    }

    /**
     * Skips the first eleven characters, the ten-character yyyy-MM-dd date plus one separator, so
     * a value shaped like yyyy-MM-ddTHH:mm:ss leaves HH:mm:ss, shown in 12-hour form with AM or
     * PM.
     */
    private String convertTime(String time) {
        time = time.substring(11);
        return AppUtility.convertDate(time, "HH:mm:ss", "hh:mm a");
    }

    @Override
    public void asyncResponse(String JSON, int id) {
        progressBar.setVisibility(View.GONE);
        // Any parse failure clears the list and shows a message.
        try {
            JSONObject jsonObject;
            // The reply must be a top-level JSON array; anything else, including a null reply,
            // goes to the catch.
            final JSONArray jsonArray = new JSONArray(JSON);
            ArrayList<Face> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                String addDate = jsonObject.getString("AddDate");
                String AreaName = jsonObject.getString("AreaName");
                // An empty area name is shown as Not Available.
                AreaName = AreaName.equals("") ? "Not Available" : AreaName;
                // The record ID travels as Face id, and the adapter uses it to fetch the
                // photo.
                int ID = jsonObject.getInt("ID");
                // If the date conversion throws, both strings stay empty; if only the time
                // conversion throws, the date is kept. Either way the record is still added.
                String dateString = "", timeString = "";
                try {
                    dateString = convertDMYDate(addDate);
                    try {
                        timeString = convertTime(addDate);
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }
                arrayList.add(new Face(dateString, timeString, AreaName, ID));
            }
            // Each search builds a new adapter over a fresh list instead of updating the old one.
            FaceAdapter faceAdapter = new FaceAdapter(getActivity(), arrayList);
            listViewAttendance.setAdapter(faceAdapter);
        } catch (Exception e) {
            listViewAttendance.setAdapter(null);
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Unable to load attendance records", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
