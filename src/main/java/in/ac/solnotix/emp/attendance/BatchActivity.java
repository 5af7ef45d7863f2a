/*
 * Shows a week of period schedules and three class lists (casual, extra, engage), each filled from
 * server endpoints through AsyncRequest and shown in ListViews. A row of day buttons picks one of
 * seven dates in the current week, and the regular schedule for that date is fetched with this
 * activity as the listener, so it arrives in asyncResponse. Radio buttons set Mode, and Refresh
 * shows the matching panel, loading its date spinner the first time it appears. In each of the
 * other three panels, choosing a date loads its batch spinner, and choosing a batch or toggling
 * the add button reloads the list; adapter callbacks post additions or deletions and then reload.
 * The booleans isCasual, isExtra and isEngage decide which of two endpoints each reload uses, and
 * they are passed into the adapters.
 */
package in.ac.solnotix.emp.attendance;

import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the three adapter listener interfaces, so CasualAdapter, ExtraAdapter and
 * EngageAdapter call back into onAddClass and onDeleteClass here; the overloads differ only by
 * their parameter types.
 */
public class BatchActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete, CasualAdapter.CasualListener, ExtraAdapter.ExtraListener, EngageAdapter.EngageListener {
    /**
     * Date string of the day last requested for the regular schedule; it is set before the request
     * goes out and read by asyncResponse when it builds BatchAdapter.
     */
    private String CurrentDate;
    private ListView listViewCasual, listViewRegular, listViewExtra, listViewEngage;
    private Spinner spinnerDateCasual, spinnerBatchCasual, spinnerDateExtra, spinnerBatchExtra, spinnerDateEngage, spinnerBatchEngage;
    private Button buttonAddCasualClass, buttonAddExtraClass, buttonAddEngageClass;
    /**
     * Per-panel flags flipped by the add buttons; true sends reloads to the batch endpoint and
     * false to the addedbatch endpoint, and the current value is also handed to each new adapter.
     */
    private boolean isCasual, isExtra, isEngage;
    private TextView textViewTitleRegular;
    /**
     * Panel selector read by Refresh: 1 is regular, 2 casual, 3 extra and 4 engage. It is set from
     * the tag of the clicked radio button.
     */
    private int Mode;
    private LinearLayout linearLayoutRegular, linearLayoutCasual, linearLayoutExtra, linearLayoutEngage;
    /**
     * Seven MM-dd-yyyy strings for the current week, from index 0 for the first day of the week to
     * index 6 for the last, as onClick expects.
     */
    private ArrayList<String> arrDateOfWeek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Permits all operations on this thread, so StrictMode does not flag disk or network
        // access made on the main thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        listViewRegular = findViewById(R.id.listViewRegular);
        listViewCasual = findViewById(R.id.listViewCasual);
        listViewExtra = findViewById(R.id.listViewExtra);
        listViewEngage = findViewById(R.id.listViewEngage);
        textViewTitleRegular = findViewById(R.id.textViewTitleRegular);
//Calender
        findViewById(R.id.btnSunday).setOnClickListener(this);
        findViewById(R.id.btnMonday).setOnClickListener(this);
        findViewById(R.id.btnTuesday).setOnClickListener(this);
        findViewById(R.id.btnWednesday).setOnClickListener(this);
        findViewById(R.id.btnThursday).setOnClickListener(this);
        findViewById(R.id.btnFriday).setOnClickListener(this);
        findViewById(R.id.btnSaturday).setOnClickListener(this);
        // With Locale.US the first day of the week is Sunday, which is why onClick maps btnSunday
        // to index 0.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
        // Today's weekday is read before the calendar is moved, so the switch below can still pick
        // today's button.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        // Moves back within the current week. On a Wednesday, for example, this steps back three
        // days to Sunday; the loop then records Sunday through Saturday, which leaves today at
        // index 3.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        arrDateOfWeek = new ArrayList<>();
        // Exactly seven entries are added, and onClick reads indexes 0 to 6, so a shorter list
        // would throw for the later days.
        for (int i = 0; i < 7; i++) {
            Log.i("dateTag", dateFormat.format(calendar.getTime()));
            // Logs and stores the same formatted string, then advances one day; add(i, ...) on a
            // list that already holds i elements appends.
            arrDateOfWeek.add(i, dateFormat.format(calendar.getTime()));
            calendar.add(Calendar.DATE, 1);

        }
        // This must come after arrDateOfWeek is filled and textViewTitleRegular is found, since
        // the click indexes the list and sets the title.
        switch (weekDay) {
            case Calendar.SUNDAY:
                findViewById(R.id.btnSunday).performClick();
                break;
            case Calendar.MONDAY:
                findViewById(R.id.btnMonday).performClick();
                break;
            case Calendar.TUESDAY:
                findViewById(R.id.btnTuesday).performClick();
                break;
            case Calendar.WEDNESDAY:
                findViewById(R.id.btnWednesday).performClick();
                break;
            case Calendar.THURSDAY:
                findViewById(R.id.btnThursday).performClick();
                break;
            case Calendar.FRIDAY:
                findViewById(R.id.btnFriday).performClick();
                break;
            case Calendar.SATURDAY:
                findViewById(R.id.btnSaturday).performClick();
                break;
            // Calendar.DAY_OF_WEEK always gives one of the seven constants above, so this branch
            // is not reached.
            default:
                break;
        }
        // These panels are looked up only after the day click above, which touches the title and
        // the regular list but not these layouts.
        linearLayoutRegular = findViewById(R.id.linearLayoutRegular);
        linearLayoutCasual = findViewById(R.id.linearLayoutCasual);
        linearLayoutExtra = findViewById(R.id.linearLayoutExtra);
        linearLayoutEngage = findViewById(R.id.linearLayoutEngage);
        // Each radio button's tag must parse as an integer; a missing or non-numeric tag throws
        // inside the click.
        View.OnClickListener radioClick = v -> {
                Mode = Integer.parseInt(v.getTag().toString());
                Refresh(false);
        };
        RadioButton rbRegular = findViewById(R.id.radioButtonRegular);
        rbRegular.setOnClickListener(radioClick);
        findViewById(R.id.radioButtonCasual).setOnClickListener(radioClick);
        findViewById(R.id.radioButtonExtra).setOnClickListener(radioClick);
        findViewById(R.id.radioButtonEngage).setOnClickListener(radioClick);
        // Refresh(false) reads the casual, extra and engage spinners only when Mode is 2, 3 or 4.
        // Those spinners are looked up further down, so this first click has to leave Mode at a
        // value whose branch needs no spinner.
        rbRegular.performClick();

        spinnerDateCasual = findViewById(R.id.spinnerDateCasual);
        spinnerBatchCasual = findViewById(R.id.spinnerBatchCasual);
        // Choosing a date loads the batch list for that date. Android usually reports the first
        // item as selected once a new adapter is laid out, which chains on into fillCasualBatch.
        spinnerDateCasual.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getItemAtPosition(position);
                String date = item.getStringKey();
                setCasualBatch(date);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Any batch choice, including the ALL Batch entry at position 0, reloads the casual list
        // with the current date and batch keys.
        spinnerBatchCasual.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fillCasualBatch();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        buttonAddCasualClass = findViewById(R.id.buttonAddCasualClass);
        // Switches between the two casual views and relabels the button to match before reloading;
        // Refresh and onAddClass reuse this click to trigger a reload.
        buttonAddCasualClass.setOnClickListener(v -> {
            isCasual = !isCasual;
            if (isCasual) {
                buttonAddCasualClass.setText(R.string.added_class);
            } else {
                buttonAddCasualClass.setText(R.string.add_new_class);
            }
            fillCasualBatch();
        });

        spinnerDateExtra = findViewById(R.id.spinnerDateExtra);
        spinnerBatchExtra = findViewById(R.id.spinnerBatchExtra);
        spinnerDateExtra.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getItemAtPosition(position);
                String date = item.getStringKey();
                setExtraBatch(date);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerBatchExtra.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fillExtraBatch();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        buttonAddExtraClass = findViewById(R.id.buttonAddExtraClass);
        // Same toggle as the casual button, applied to isExtra and the extra list.
        buttonAddExtraClass.setOnClickListener(v -> {
            isExtra = !isExtra;
            if (isExtra) {
                buttonAddExtraClass.setText(R.string.added_class);
            } else {
                buttonAddExtraClass.setText(R.string.add_new_class);
            }
            fillExtraBatch();
        });

        spinnerDateEngage = findViewById(R.id.spinnerDateEngage);
        spinnerBatchEngage = findViewById(R.id.spinnerBatchEngage);
        // Unlike the other two panels, the engage batch spinner starts with a -Select Batch-
        // entry, so its first automatic selection lands on key "0".
        spinnerDateEngage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getItemAtPosition(position);
                String date = item.getStringKey();
                setEngageBatch(date);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerBatchEngage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fillEngageBatch();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        buttonAddEngageClass = findViewById(R.id.buttonAddEngageClass);
        // Same toggle as the casual button, applied to isEngage and the engage list.
        buttonAddEngageClass.setOnClickListener(v -> {
            isEngage = !isEngage;
            if (isEngage) {
                buttonAddEngageClass.setText(R.string.added_class);
            } else {
                buttonAddEngageClass.setText(R.string.add_new_class);
            }
            fillEngageBatch();
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Runs the back-press path first, then returns the superclass result.
        onBackPressed();

        return super.onSupportNavigateUp();
    }

    /**
     * Builds an HTML title for the given MM-dd-yyyy date, records the date in CurrentDate and
     * requests that day's schedule. The reply comes to asyncResponse because this activity is
     * passed as the listener.
     */
    private void studentBatchListing(String date) {
        String title;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            Date d = sdf.parse(date);
            // Formats the date as the full English weekday name, a two-digit day, a three-letter
            // month and the year, laid out as in the pattern.
            SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE dd-MMM-yyyy", Locale.US);
            title = String.format("%s%s</font>", "Period Schedule of : <font color='blue'>", sdf2.format(d));
        } catch (ParseException e) {
            // If the string does not parse, the title shows it as received instead of failing.
            title = String.format("%s%s</font>", "Period Schedule of : <font color='blue'>", date);
        }
        // The two-argument fromHtml exists from API 24 (N); older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textViewTitleRegular.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textViewTitleRegular.setText(Html.fromHtml(title));
        }
        // Set before the request so that asyncResponse passes the requested day to BatchAdapter.
        // If another day is clicked before the reply arrives, the later date is the one used.
        CurrentDate = date;
        // The date contains only digits and dashes, so it goes into the path without encode.
        String url = "attendance/batch/" + date;
        new AsyncRequest(this, "GET", null, "Fetching data", 0).execute(url);
    }

    @Override
    public void onClick(View view) {
        // Each day button maps to its index in arrDateOfWeek, Sunday 0 through Saturday 6; clicks
        // from any other view fall through with no effect.
        switch (view.getId()) {
            case R.id.btnFriday:
                studentBatchListing(arrDateOfWeek.get(5));
                break;
            case R.id.btnMonday:
                studentBatchListing(arrDateOfWeek.get(1));
                break;
            case R.id.btnSaturday:
                studentBatchListing(arrDateOfWeek.get(6));
                break;
            case R.id.btnSunday:
                studentBatchListing(arrDateOfWeek.get(0));
                break;
            case R.id.btnThursday:
                studentBatchListing(arrDateOfWeek.get(4));
                break;
            case R.id.btnTuesday:
                studentBatchListing(arrDateOfWeek.get(2));
                break;
            case R.id.btnWednesday:
                studentBatchListing(arrDateOfWeek.get(3));
                break;
        }
    }

    @Override
    public void onDeleteClass(Casual casual) {
        // Sends the delete for this casual entry's ID, shows the reply's message and reloads the
        // casual list in its current mode. A reply that is not JSON with a message key shows the
        // parse error instead and skips the reload.
        try {
            new AsyncRequest((output, statusCode) -> {
                try {
                    JSONObject jsonObject = new JSONObject(output);
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    fillCasualBatch();
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }, this, "get", null, "Please Wait...", 1).execute("attendance/casual/delete/batch/" + casual.getCasualID());
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rejects an empty date key. If the date spinner has no selection, getSelectedItem gives null,
     * and the message of the resulting exception is shown as a toast instead.
     */
    @Override
    public void onAddClass(Casual casual, int TtSubject) {
        try {
            SpinnerItem itemDate = (SpinnerItem) spinnerDateCasual.getSelectedItem();
            String dateKey = itemDate.getStringKey();
            if (dateKey.equals("")) {
                Toast.makeText(this, "Select Date.", Toast.LENGTH_LONG).show();
                return;
            }
            // Body posted to attendance/casual/add/batch; accumulate on a fresh JSONObject stores
            // each key once, as put would.
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("PeriodID", casual.getPeriodID());
            jsonObject.accumulate("AttendancePeriodDayScheduledTimingID", casual.getAttendancePeriodDayScheduledTimingID());
            jsonObject.accumulate("date", dateKey);
            jsonObject.accumulate("ttSubject", TtSubject);
            new AsyncRequest((output, statusCode) -> {
                try {
                    JSONObject reply = new JSONObject(output);
                    // On success the add button is clicked in code, which flips isCasual, updates
                    // the label and reloads the list. On failure the panel stays as it is and only
                    // the message is shown.
                    if (reply.getBoolean("status")) {
                        buttonAddCasualClass.performClick();
                    }
                    Toast.makeText(this, reply.getString("message"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }, this, "post", jsonObject.toString(), "Please Wait...", 1).execute("attendance/casual/add/batch");
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the casual date spinner from the server list, passing each JSON item's Value as the
     * first SpinnerItem argument and its Key as the second. Parse errors are only printed, which
     * leaves the spinner as it was.
     */
    private void setCasualDate() {
        new AsyncRequest((output, statusCode) -> {
            try {
                List<SpinnerItem> list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(output);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    list.add(new SpinnerItem(jsonObject.optString("Value"), jsonObject.optString("Key")));
                }
                SpinnerAdapter adapter = new SpinnerAdapter(this, list);
                spinnerDateCasual.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this, "GET", null, "Fetching data", 0).execute("attendance/Casual/date");
    }

    /**
     * Builds the batch spinner for a date and puts an ALL Batch entry first. Its key joins "0" and
     * every batch ID with commas, so IDs 12 and 15 give "0,12,15" and an empty reply gives just
     * "0".
     */
    private void setCasualBatch(String date) {
        new AsyncRequest((output, statusCode) -> {
            try {
                List<SpinnerItem> list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(output);
                StringBuilder stringBuilder = new StringBuilder("0");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // optString yields an empty string when CrsDurBatchAllotID is absent, which
                    // leaves an empty slot such as "0,,15" in the joined key.
                    stringBuilder.append(String.format(",%s", jsonObject.optString("CrsDurBatchAllotID")));
                    list.add(new SpinnerItem(jsonObject.optString("CrsDurBatchAllotID"), jsonObject.optString("BatchName")));
                }
                list.add(0, new SpinnerItem(stringBuilder.toString(), "ALL Batch"));
                SpinnerAdapter adapter = new SpinnerAdapter(this, list);
                spinnerBatchCasual.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this, "GET", null, "Fetching data", 0).execute("attendance/Casual/spinner/batch/?date=" + encode(date));
    }

    /**
     * Reads the selected date and batch keys and posts them to one of two endpoints, chosen by
     * isCasual. If either spinner has no selection yet, the null item throws and the exception is
     * only printed, so nothing is requested.
     */
    private void fillCasualBatch() {
        JSONObject jsonObject = new JSONObject();
        try {
            SpinnerItem itemDate = (SpinnerItem) spinnerDateCasual.getSelectedItem();
            String dateKey = itemDate.getStringKey();
            SpinnerItem itemBatch = (SpinnerItem) spinnerBatchCasual.getSelectedItem();
            String batch = itemBatch.getStringKey();
            jsonObject.accumulate("date", dateKey);
            jsonObject.accumulate("batch", batch);
            if (isCasual) {
                setCasualAllBatch(jsonObject, dateKey);
            } else {
                setCasualAddBatch(jsonObject, dateKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to attendance/casual/batch, used while isCasual is true, and replaces the casual list.
     * isCasual is read when the reply arrives, not when the request is sent.
     */
    private void setCasualAllBatch(JSONObject obj, String date) {
        new AsyncRequest((output, statusCode) -> {
            try {
                Type listType = new TypeToken<ArrayList<Casual>>() {
                }.getType();
                // Gson fills Casual objects from the JSON array by field name; an empty body gives
                // null rather than an empty list.
                ArrayList<Casual> arrayList = new Gson().fromJson(output, listType);
                CasualAdapter casualAdapter = new CasualAdapter(this, arrayList, isCasual, this, date);
                listViewCasual.setAdapter(casualAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this, "POST", obj.toString(), "Fetching data", 0).execute("attendance/casual/batch");
    }

    /**
     * Posts to attendance/casual/addedbatch, used while isCasual is false; the adapter is built
     * the same way as in setCasualAllBatch.
     */
    private void setCasualAddBatch(JSONObject obj, String date) {
        new AsyncRequest((output, statusCode) -> {
            try {
                Type listType = new TypeToken<ArrayList<Casual>>() {
                }.getType();
                ArrayList<Casual> arrayList = new Gson().fromJson(output, listType);
                CasualAdapter casualAdapter = new CasualAdapter
                        (this, arrayList, isCasual, this, date);
                listViewCasual.setAdapter(casualAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this, "POST", obj.toString(), "Fetching data", 0).execute("attendance/casual/addedbatch");
    }

    /**
     * Delete for the extra panel. The ID comes from getCasualID on the Extra item, and the reload
     * goes through fillExtraBatch.
     */
    @Override
    public void onDeleteClass(Extra extra) {
        try {
            new AsyncRequest((output, statusCode) -> {
                try {
                    JSONObject jsonObject = new JSONObject(output);
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    fillExtraBatch();
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }, this, "get", null, "Please Wait...", 1).execute("attendance/extra/delete/batch/" + extra.getCasualID());
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAddClass(Extra extra, String firstTime, String secondTime) {
        try {
            SpinnerItem itemDate = (SpinnerItem) spinnerDateExtra.getSelectedItem();
            String dateKey = itemDate.getStringKey();
            if (dateKey.equals("")) {
                Toast.makeText(this, "Select Date.", Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("PeriodID", extra.getPeriodID());
            jsonObject.accumulate("CrsDurBatchSubjAllotID", extra.getCrsDurBatchSubjAllotID());
            jsonObject.accumulate("EmpUnitID", extra.getEmpUnitID());
            jsonObject.accumulate("AttendancePeriodDayScheduledTimingID", extra.getAttendancePeriodDayScheduledTimingID());
            jsonObject.accumulate("date", dateKey);
            jsonObject.accumulate("FirstTime", firstTime);
            jsonObject.accumulate("SecondTime", secondTime);
            new AsyncRequest((output, statusCode) -> {
                try {
                    JSONObject reply = new JSONObject(output);
                    // A true status toggles the extra panel through its add button, which also
                    // triggers the reload.
                    if (reply.getBoolean("status")) {
                        buttonAddExtraClass.performClick();
                    }
                    Toast.makeText(this, reply.getString("message"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }, this, "post", jsonObject.toString(), "Please Wait...", 1).execute("attendance/extra/add/batch");
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the extra date spinner from attendance/extra/date in the same Value and Key order as
     * the casual dates.
     */
    private void setExtraDate() {
        new AsyncRequest((output, statusCode) -> {
            try {
                List<SpinnerItem> list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(output);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    list.add(new SpinnerItem(jsonObject.optString("Value"), jsonObject.optString("Key")));
                }
                SpinnerAdapter adapter = new SpinnerAdapter(this, list);
                spinnerDateExtra.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this, "GET", null, "Fetching data", 0).execute("attendance/extra/date");
    }

    /**
     * Uses the same ALL Batch key building as setCasualBatch, against the extra spinner endpoint.
     */
    private void setExtraBatch(String date) {
        new AsyncRequest((output, statusCode) -> {
            try {
                List<SpinnerItem> list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(output);
                StringBuilder stringBuilder = new StringBuilder("0");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    stringBuilder.append(String.format(",%s", jsonObject.optString("CrsDurBatchAllotID")));
                    list.add(new SpinnerItem(jsonObject.optString("CrsDurBatchAllotID"), jsonObject.optString("BatchName")));
                }
                list.add(0, new SpinnerItem(stringBuilder.toString(), "ALL Batch"));
                SpinnerAdapter adapter = new SpinnerAdapter(this, list);
                spinnerBatchExtra.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this, "GET", null, "Fetching data", 0).execute("attendance/extra/spinner/batch/?date=" + encode(date));
    }

    /**
     * Chooses attendance/extra/batch when isExtra is true and attendance/extra/addedbatch
     * otherwise.
     */
    private void fillExtraBatch() {
        JSONObject jsonObject = new JSONObject();
        try {
            SpinnerItem itemDate = (SpinnerItem) spinnerDateExtra.getSelectedItem();
            String dateKey = itemDate.getStringKey();
            SpinnerItem itemBatch = (SpinnerItem) spinnerBatchExtra.getSelectedItem();
            String batch = itemBatch.getStringKey();
            jsonObject.accumulate("date", dateKey);
            jsonObject.accumulate("batch", batch);
            if (isExtra) {
                setExtraAllBatch(jsonObject, dateKey);
            } else {
                setExtraAddBatch(jsonObject, dateKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the extra list with the reply from attendance/extra/batch, reading isExtra when the
     * reply arrives.
     */
    private void setExtraAllBatch(JSONObject obj, String date) {
        new AsyncRequest((output, statusCode) -> {
            try {
                Type listType = new TypeToken<ArrayList<Extra>>() {
                }.getType();
                ArrayList<Extra> arrayList = new Gson().fromJson(output, listType);
                ExtraAdapter extraAdapter = new ExtraAdapter(this, arrayList, isExtra, this, date);
                listViewExtra.setAdapter(extraAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this, "POST", obj.toString(), "Fetching data", 0).execute("attendance/extra/batch");
    }

    /**
     * Replaces the extra list with the reply from attendance/extra/addedbatch.
     */
    private void setExtraAddBatch(JSONObject obj, String date) {
        new AsyncRequest((output, statusCode) -> {
            try {
                Type listType = new TypeToken<ArrayList<Extra>>() {
                }.getType();
                ArrayList<Extra> arrayList = new Gson().fromJson(output, listType);
                ExtraAdapter extraAdapter = new ExtraAdapter(this, arrayList, isExtra, this, date);
                listViewExtra.setAdapter(extraAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this, "POST", obj.toString(), "Fetching data", 0).execute("attendance/extra/addedbatch");
    }

    /**
     * Delete for the engage panel, keyed by getCasualID on the Engage item and followed by
     * fillEngageBatch.
     */
    @Override
    public void onDeleteClass(Engage engage) {
        try {
            new AsyncRequest((output, statusCode) -> {
                try {
                    JSONObject jsonObject = new JSONObject(output);
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    fillEngageBatch();
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }, this, "get", null, "Please Wait...", 1).execute("attendance/engage/delete/batch/" + engage.getCasualID());
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the adapter's remark as Remark along with the entry IDs and the date; a true status
     * toggles the engage panel through its add button.
     */
    @Override
    public void onAddClass(Engage engage, String remark) {
        try {
            SpinnerItem itemDate = (SpinnerItem) spinnerDateEngage.getSelectedItem();
            String dateKey = itemDate.getStringKey();
            if (dateKey.equals("")) {
                Toast.makeText(this, "Select Date.", Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("PeriodID", engage.getPeriodID());
            jsonObject.accumulate("CrsDurBatchSubjAllotID", engage.getCrsDurBatchSubjAllotID());
            jsonObject.accumulate("EmpUnitID", engage.getEmpUnitID());
            jsonObject.accumulate("AttendancePeriodDayScheduledTimingID", engage.getAttendancePeriodDayScheduledTimingID());
            jsonObject.accumulate("date", dateKey);
            jsonObject.accumulate("Remark", remark);
            new AsyncRequest((output, statusCode) -> {
                try {
                    JSONObject reply = new JSONObject(output);
                    if (reply.getBoolean("status")) {
                        buttonAddEngageClass.performClick();
                    }
                    Toast.makeText(this, reply.getString("message"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }, this, "post", jsonObject.toString(), "Please Wait...", 1).execute("attendance/engage/add/batch");
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the engage date spinner from attendance/engage/date.
     */
    private void setEngageDate() {
        new AsyncRequest((output, statusCode) -> {
            try {
                List<SpinnerItem> list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(output);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    list.add(new SpinnerItem(jsonObject.optString("Value"), jsonObject.optString("Key")));
                }
                SpinnerAdapter adapter = new SpinnerAdapter(this, list);
                spinnerDateEngage.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this, "GET", null, "Fetching data", 0).execute("attendance/engage/date");
    }

    /**
     * Puts "-Select Batch-" with key "0" first in place of an ALL Batch entry, so no combined key
     * of batch IDs is built for this panel.
     */
    private void setEngageBatch(String date) {
        new AsyncRequest((output, statusCode) -> {
            try {
                List<SpinnerItem> list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(output);
                list.add(new SpinnerItem("0", "-Select Batch-"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    list.add(new SpinnerItem(jsonObject.optString("CrsDurBatchAllotID"), jsonObject.optString("BatchName")));
                }
                SpinnerAdapter adapter = new SpinnerAdapter(this, list);
                spinnerBatchEngage.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this, "GET", null, "Fetching data", 0).execute("attendance/engage/spinner/batch/?date=" + encode(date));
    }

    /**
     * When isEngage is true and the key is "0", warns the user, shows an empty list through an
     * ExtraAdapter with this activity as its ExtraListener, and sends no request. When isEngage is
     * false, a key of "0" is still posted to addedbatch.
     */
    private void fillEngageBatch() {
        JSONObject jsonObject = new JSONObject();
        try {
            SpinnerItem itemDate = (SpinnerItem) spinnerDateEngage.getSelectedItem();
            String dateKey = itemDate.getStringKey();
            SpinnerItem itemBatch = (SpinnerItem) spinnerBatchEngage.getSelectedItem();
            String batch = itemBatch.getStringKey();
            jsonObject.accumulate("date", dateKey);
            jsonObject.accumulate("batch", batch);
            if (isEngage) {
                if (batch.equals("0")) {
                    Toast.makeText(this, "Please Select Batch", Toast.LENGTH_LONG).show();
                    ArrayList<Extra> arrayList = new ArrayList<>();
                    ExtraAdapter extraAdapter = new ExtraAdapter(this, arrayList, isEngage, this, dateKey);
                    listViewEngage.setAdapter(extraAdapter);
                    return;
                }
                setEngageAllBatch(jsonObject, dateKey);
            } else {
                setEngageAddBatch(jsonObject, dateKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the engage list with the reply from attendance/engage/batch, which is reached only
     * with a real batch key.
     */
    private void setEngageAllBatch(JSONObject obj, String date) {
        new AsyncRequest((output, statusCode) -> {
            try {
                Type listType = new TypeToken<ArrayList<Engage>>() {
                }.getType();
                ArrayList<Engage> arrayList = new Gson().fromJson(output, listType);
                EngageAdapter engageAdapter = new EngageAdapter(this, arrayList, isEngage, this, date);
                listViewEngage.setAdapter(engageAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this, "POST", obj.toString(), "Fetching data", 0).execute("attendance/engage/batch");
    }

    /**
     * Replaces the engage list with the reply from attendance/engage/addedbatch.
     */
    private void setEngageAddBatch(JSONObject obj, String date) {
        new AsyncRequest((output, statusCode) -> {
            try {
                Type listType = new TypeToken<ArrayList<Engage>>() {
                }.getType();
                ArrayList<Engage> arrayList = new Gson().fromJson(output, listType);
                EngageAdapter engageAdapter = new EngageAdapter(this, arrayList, isEngage, this, date);
                listViewEngage.setAdapter(engageAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this, "POST", obj.toString(), "Fetching data", 0).execute("attendance/engage/addedbatch");
    }

    /**
     * Handles replies for requests that pass this activity as the listener; in this file those are
     * only the regular schedule requests from studentBatchListing.
     */
    @Override
    public void asyncResponse(String output, int statusCode) {
        try {
            // Clears the regular list first so that an error or empty reply does not leave the
            // previous day's rows on screen.
            listViewRegular.setAdapter(null);
            // Matches the exact server message text as a substring; any other spelling or spacing
            // falls through to JSON parsing.
            if (output.contains("{\"Message\":\"Data not found !\"}")) {
                Toast.makeText(getApplicationContext(), "Data not found", Toast.LENGTH_LONG).show();
            } else {
                if (output.equals("")) {
                    Toast.makeText(getApplicationContext(), "No data", Toast.LENGTH_LONG).show();
                } else {
                    Type listType = new TypeToken<ArrayList<Batch>>() {
                    }.getType();
                    // A body that is not a JSON array of Batch objects throws here and is reported
                    // as Unable to load data.
                    ArrayList<Batch> arrayList = new Gson().fromJson(output, listType);
                    BatchAdapter batchAdapter = new BatchAdapter(this, arrayList, CurrentDate);
                    listViewRegular.setAdapter(batchAdapter);
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to load data", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Calls Refresh(true) on each resume, including right after onCreate, so the visible panel's
     * list is reloaded after the user returns from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Refresh(true);
    }

    /**
     * Shows only the panel that matches Mode and hides the others. With currentMode true it
     * reloads the visible panel by flipping its flag and clicking its add button, which flips the
     * flag back. With false it loads the date spinner only when the spinner has no child views
     * yet.
     */
    private void Refresh(boolean currentMode) {
        if (Mode == 1) {
            linearLayoutRegular.setVisibility(View.VISIBLE);
        } else {
            linearLayoutRegular.setVisibility(View.GONE);
        }
        if (Mode == 2) {
            linearLayoutCasual.setVisibility(View.VISIBLE);
            // For example, isCasual false becomes true here; the click then turns it back to
            // false, sets the add_new_class label and makes fillCasualBatch post to addedbatch, so
            // the mode is unchanged.
            if(currentMode)
            {isCasual = !isCasual;
                buttonAddCasualClass.performClick();}
            else{
                // getChildCount counts the spinner's child views and is used here as the sign that
                // dates were never loaded, so switching back to this panel does not fetch them
                // again.
                if (spinnerDateCasual.getChildCount() == 0) {
                setCasualDate();
            }}
        }
        else
        {
            linearLayoutCasual.setVisibility(View.GONE);
        }
        if (Mode == 3) {
            linearLayoutExtra.setVisibility(View.VISIBLE);
            if(currentMode) {
                isExtra = !isExtra;
                buttonAddExtraClass.performClick();
            }
            else{
                if (spinnerDateExtra.getChildCount() == 0) {
                    setExtraDate();
                }
        }}
        else
        {
            linearLayoutExtra.setVisibility(View.GONE);
        }
        if (Mode == 4) {
            linearLayoutEngage.setVisibility(View.VISIBLE);
            if(currentMode){
                isEngage = !isEngage;
                buttonAddEngageClass.performClick();
            }
            else{
            if (spinnerDateEngage.getChildCount() == 0) {
                setEngageDate();
            }}
        }
        else
        {
            linearLayoutEngage.setVisibility(View.GONE);
        }
    }

    /**
     * URL-encodes with UTF-8, a charset every Java platform supports, so the catch is not expected
     * to run; on an exception the input is returned unchanged. For example, a space becomes + and
     * a slash becomes %2F.
     */
    private static String encode(String stringToEncode) {
        try {
            stringToEncode = URLEncoder.encode(stringToEncode, "UTF-8");
        } catch (Exception ignored) {
        }
        return stringToEncode;
    }
}
