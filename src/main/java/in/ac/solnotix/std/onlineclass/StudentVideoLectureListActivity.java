/*
 * Lists the student's video lectures page by page with filters and opens the player for a tapped
 * lecture. The filters live in fields: subject, unit, topic text and publish date range. search()
 * posts them with the current page under request code 0, and asyncResponse adds the returned rows
 * through updateList, which replaces the list on page 1 and then advances the page. The scroll
 * listener calls search() again near the end of the list while boolScroll is true; search() clears
 * the flag until a reply arrives, so one page is fetched at a time. The filter dialog loads
 * subjects, and for each chosen subject its units arrive under request code 1 and fill
 * spinnerUnit.
 */
package in.ac.solnotix.std.onlineclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentVideoLectureListActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {
    private VideoLectureListAdapter videoLectureListAdapter;
    /**
     * Publish date range sent by search(); null means no bound and is sent as an empty string.
     */
    private Date PublishFromDate, PublishToDate;
    private ListView listView;
    /**
     * True lets the scroll listener fetch the next page; search() clears it, a status-true reply
     * sets it again, and a status-false reply leaves it false so paging stops.
     */
    private boolean boolScroll = true;
    private TextView textViewTotal;
    /**
     * Page number to request next; a value of 1 means the next reply replaces the list rather than
     * adding to it.
     */
    private int page = 1;
    /**
     * Subject id filter, set to 0 by clear() and sent as a number.
     */
    int SSubject = 0;
    /**
     * Unit id kept as a string; both the initial empty value and the "0" set by clear() or the
     * unit placeholder are sent as an empty string.
     */
    private String SUnit = "";
    private String searchByValue = "";
    private Spinner spinnerVideoDate;
    /**
     * Reassigned each time the filter dialog opens; spinnerEventBinder gives it a new adapter when
     * units arrive.
     */
    Spinner spinnerUnit;
    /**
     * The video server fields are set from the last GetFTPDetail reply and passed on to the player
     * as extras.
     */
    private String host;
    private String username;
    private String password;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_video_lecture_list);

        spinnerVideoDate = findViewById(R.id.spinnerVideoDate);
        spinnerVideoDate.setSelection(0, false);
        spinnerVideoDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                // clear() runs before the new range is set, so picking a date option drops the
                // subject, unit and topic filters and restarts at page 1.
                String SVideoDate = StudentVideoLectureListActivity.this.spinnerVideoDate.getSelectedItem().toString().trim();
                StudentVideoLectureListActivity.this.clear();
                StudentVideoLectureListActivity.this.SetConditionForVideoDate(SVideoDate);
                StudentVideoLectureListActivity.this.page = 1;
                // The keyboard is hidden only when the list already shows rows; a failure there is
                // shown as a toast and does not stop the search.
                if (StudentVideoLectureListActivity.this.listView.getCount() > 0) {
                    try {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        Toast.makeText(StudentVideoLectureListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs with page 1 and the range just set.
                StudentVideoLectureListActivity.this.search();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        textViewTotal = findViewById(R.id.textviewTotal);
        listView = findViewById(R.id.listView);
        // The adapter starts empty; updateList fills it from each reply.
        videoLectureListAdapter = new VideoLectureListAdapter(this, new ArrayList<VideoDetail>());
        listView.setAdapter(videoLectureListAdapter);
        listView.setOnScrollListener(onScrollListener());

        // Only the tapped lecture goes into videoDetails, so the player receives a one-item list
        // and position 0.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object itemValue = StudentVideoLectureListActivity.this.listView.getItemAtPosition(position);
            final ArrayList<VideoDetail> videoDetails = new ArrayList<>();
            VideoDetail detail = (VideoDetail) itemValue;
            videoDetails.add(detail);
            final String topicName = detail.getTopic();
            final String videoName = detail.getName();
            final String publishedOn = detail.getPublishedOn();

            // Fetch the video server details, then open the player for the selected lecture
            new AsyncRequest((response, requestCode) -> {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Only a status of true opens the player; a false status does nothing.
                    if (jsonObject.getBoolean("status")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("dataObject");
                        String videoUrl = jsonObject1.getString("videoUrl");
                        String liveClassUrl = jsonObject1.getString("liveclassurl");
                        String liveClassUrlBackup = jsonObject1.getString("liveclassurlbackup");
                        String alternatevideoUrl = jsonObject1.getString("alternatevideoUrl");
                        host = jsonObject1.getString("videoServerUrl");
                        username = jsonObject1.getString("videoServerUserID");
                        password = jsonObject1.getString("videoServerPassword");
                        Intent intent = new Intent(StudentVideoLectureListActivity.this, StudentVideoActivity.class);
                        intent.putExtra("gettopicname", topicName);
                        intent.putExtra("videoname", videoName);
                        intent.putExtra("publishon", publishedOn);
                        // The extra publishon carries getPublishedOn's formatted text or N/A, not
                        // the raw timestamp.
                        intent.putExtra("flag", "V");
                        intent.putExtra("publishVideos", videoDetails);
                        intent.putExtra("videoUrl", videoUrl);
                        intent.putExtra("alternateurl", alternatevideoUrl);
                        intent.putExtra("position", 0);
                        intent.putExtra("host", host);
                        intent.putExtra("username", username);
                        intent.putExtra("password", password);
                        intent.putExtra("liveclassurl", liveClassUrl);
                        intent.putExtra("liveclassurlbackup", liveClassUrlBackup);

                        startActivity(intent);
                    }

                } catch (Exception e) {
                    // A reply that fails to parse is sorted by its raw text: the data-not-found
                    // JSON gets a short message, one containing the other fixed text gets a
                    // connection-lost message, and anything else shows the exception message.
                    if (response.contains("{\"Message\":\"Data not found !\"}")) {
                        Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                    } else if (response.contains("portal.campus.example")) {
                        Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, this, "Get",
                    null, "", 4).execute
                    ("GetFTPDetail");
        });
        // Resets every filter and the page, then reloads page 1; the date spinner keeps its shown
        // option.
        findViewById(R.id.imgClear).setOnClickListener(view -> {
            clear();
            onRefresh();
        });

        findViewById(R.id.imgShow).setOnClickListener(
                view -> {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    final View layout = getLayoutInflater().inflate(R.layout.student_video_lecture_list_filter_dialog, new FrameLayout(this), false);
                    alertDialog.setView(layout);
                    // The buttons get null listeners here and real ones after show() through
                    // getButton, which only returns them once the dialog is shown; with those
                    // listeners a tap no longer dismisses the dialog by itself, so each handler
                    // calls dismiss.
                    alertDialog.setPositiveButton("Search", null);
                    alertDialog.setNegativeButton("close", null);
                    final Spinner spinnerSubject = layout.findViewById(R.id.spinnerSubject);
                    SpinnerAdapter adapterSubject = new SpinnerAdapter(
                            StudentVideoLectureListActivity.this, new ArrayList<>());
                    // Placeholder with key 0; the Search handler copies a subject key only when it
                    // is above 0.
                    adapterSubject.add(new SpinnerItem(0, "Select Subject"));
                    spinnerSubject.setAdapter(adapterSubject);
                    spinnerUnit = layout.findViewById(R.id.spinnerUnit);
                    EditText editTextValue = layout.findViewById(R.id.editTextValue);
                    final AlertDialog dialog = alertDialog.create();
                    dialog.show();

                    // Subjects come back under request code 1, but this lambda handles them, so
                    // asyncResponse's code-1 branch sees only unit replies.
                    new AsyncRequest((response, from) -> {
                        try {
                            JSONObject jResult = new JSONObject(response);
                            JSONArray jArrayResult = jResult.getJSONArray("data");

                            // Each entry needs an integer SubjectID and a SubjectName, otherwise
                            // the catch shows the exception and later entries are skipped.
                            if (jArrayResult.length() > 0) {
                                for (int i = 0; i < jArrayResult.length(); i++) {
                                    JSONObject jSubject = jArrayResult.getJSONObject(i);

                                    adapterSubject.add(new SpinnerItem(
                                            jSubject.getInt("SubjectID"),
                                            jSubject.getString("SubjectName")));
                                }
                                adapterSubject.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            Toast.makeText(StudentVideoLectureListActivity.this, e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }, StudentVideoLectureListActivity.this, "get", null, null,
                            1).execute
                            ("videolecture/SelectStudentSubjectList");
                    // Any selection, the key-0 placeholder included, sets SSubject and requests
                    // that subject's units; for example key 12 requests
                    // videolecture/StudentUnitList/Unit/12, and the code-1 reply reaches
                    // asyncResponse, which fills spinnerUnit.
                    spinnerSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition,
                                                   long selectedId) {
                            // Load the units of the chosen subject
                            spinnerSubject.setSelection(selectedItemPosition);
                            SSubject = ((SpinnerItem) spinnerSubject.getSelectedItem()).getKey();
                            String url = "videolecture/StudentUnitList/Unit/" + SSubject;
                            new AsyncRequest(StudentVideoLectureListActivity.this, "GET",
                                    null, null, 1).execute(url);
                        }

                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                            v -> {
                                // A key above 0 is copied; otherwise SSubject keeps what the
                                // selection listener last set.
                                if (((SpinnerItem) spinnerSubject.getSelectedItem()).getKey() > 0) {
                                    SSubject = ((SpinnerItem) spinnerSubject.getSelectedItem()).getKey();
                                }

                                // spinnerUnit has no selected item until units load, and then
                                // SUnit keeps its earlier value.
                                if (spinnerUnit.getSelectedItem() != null) {
                                    SUnit = (((SpinnerItem) spinnerUnit.getSelectedItem()).getStringKey());
                                }
                                searchByValue = editTextValue.getText().toString();
                                // Searching from the dialog drops any date range set from the date
                                // spinner, then reloads page 1.
                                PublishToDate = null;
                                PublishFromDate = null;
                                onRefresh();
                                dialog.dismiss();
                            });

                    // Close resets every filter and searches again; clear() has already set the
                    // page to 1.
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                        clear();
                        search();
                        dialog.dismiss();
                    });
                });
        // First load: page 1 with no filters.
        onRefresh();
    }

    /**
     * Turns the date spinner's label into PublishFromDate and PublishToDate by checking whether it
     * contains Today, Week or Month, in that order; a label matching none leaves both fields as
     * they were, which after clear() means null.
     */
    private void SetConditionForVideoDate(String SVideoDate) {
        /* When Video Dates is Not Equal to All */
        if (!SVideoDate.equals("All")) {
            Calendar todayDate = Calendar.getInstance();
            if (SVideoDate.contains("Today")) {
                // Today runs from now to the same time tomorrow; search() sends only the day part,
                // so the range covers today's and tomorrow's dates.
                PublishFromDate = todayDate.getTime();
                todayDate.add(Calendar.DATE, 1);
                PublishToDate = todayDate.getTime();
            } else if (SVideoDate.contains("Week")) {
                PublishToDate = todayDate.getTime();
                // DAY_OF_WEEK is 1 on Sunday, so on a Wednesday (4) this subtracts 3 days and the
                // range runs from Sunday to now.
                todayDate.add(Calendar.DAY_OF_WEEK, -(todayDate.get(Calendar.DAY_OF_WEEK) - 1));
                PublishFromDate = todayDate.getTime();
            } else if (SVideoDate.contains("Month")) {
                PublishToDate = todayDate.getTime();
                // Back to day 1 of the month; on day 17 this subtracts 16 days.
                todayDate.add(Calendar.DAY_OF_MONTH, -(todayDate.get(Calendar.DAY_OF_MONTH) - 1));
                PublishFromDate = todayDate.getTime();
            }
        } else {
            PublishFromDate = null;
            PublishToDate = null;
        }
    }

    /**
     * Restarts paging at page 1 with scrolling enabled and keeps every filter.
     */
    private void onRefresh() {
        this.page = 1;
        this.boolScroll = true;
        this.search();
    }

    /**
     * Page 1 replaces the rows and later pages are added; page advances even for an empty list, so
     * after the first reply it is 2 and the next scroll fetch asks for page 2.
     */
    private void updateList(ArrayList<VideoDetail> videoFilters) {
        if (this.page == 1) {
            videoLectureListAdapter.clear();
        }

        page++;
        videoLectureListAdapter.addAll(videoFilters);
        videoLectureListAdapter.notifyDataSetChanged();
    }

    /**
     * Code 0 is the paged lecture list sent by search(); code 1 is a unit list requested by the
     * filter dialog's subject spinner.
     */
    public void asyncResponse(String message, int requestCode) {
        if (requestCode == 0) {
            if (message != null) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Status true: rows from data are parsed with Gson, added, and paging is
                    // enabled again; status false: paging stays off and updateList gets no rows,
                    // which on page 1 empties the list. Either way the reply's message is shown as
                    // the total.
                    if (jsonObject.getBoolean("status")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        Type userListType = new TypeToken<ArrayList<VideoDetail>>() {
                        }.getType();
                        ArrayList<VideoDetail> list = new Gson().fromJson(data.toString(), userListType);
                        this.boolScroll = true;
                        this.updateList(list);
                        textViewTotal.setText("Total (" + jsonObject.getString("message") + ") ");

                    } else {
                        this.boolScroll = false;
                        this.updateList(new ArrayList<VideoDetail>());
                        textViewTotal.setText("Total (" + jsonObject.getString("message") + ") ");
                    }
                } catch (Exception e) {
                    // Parse failures are sorted by text as in the row-tap handler, but the second
                    // check looks at the exception message rather than the reply.
                    if (message.contains("{\"Message\":\"Data not found !\"}")) {
                        Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                    } else if (Objects.requireNonNull(e.getMessage()).contains("portal.campus.example")) {
                        Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (requestCode == 1) {
            try {
                JSONObject jOut = new JSONObject(message);
                // Units are read from dataObject; a reply without a dataObject key is ignored.
                if (jOut.has("dataObject")) {
                    JSONArray data = jOut.getJSONArray("dataObject");
                    this.spinnerEventBinder(data);
                }
            } catch (JSONException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the unit spinner: a Select Unit entry keyed "0" comes first, then one entry per unit
     * keyed by its UnitID string. An empty array gives a spinner with no items, and a failing
     * entry appends a Not Found entry after any entries already added.
     */
    private void spinnerEventBinder(JSONArray list) {
        ArrayList<SpinnerItem> listSpinnerItems = new ArrayList<>();
        try {
            if (list.length() > 0) {
                listSpinnerItems.add(new SpinnerItem(String.valueOf(0), "- Select Unit -"));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject jObj = list.getJSONObject(i);
                    listSpinnerItems.add(new SpinnerItem(
                            jObj.getString("UnitID"),
                            jObj.getString("UnitName")));
                }
            }
        } catch (Exception e) {
            listSpinnerItems.add(new SpinnerItem(String.valueOf(0), "-  Not Found -"));
        }
        SpinnerAdapter dataAdapter = new SpinnerAdapter(
                StudentVideoLectureListActivity.this, listSpinnerItems);
        spinnerUnit.setAdapter(dataAdapter);
    }

    /**
     * Posts the filters and page under request code 0; boolScroll stays false until asyncResponse
     * sets it, so scroll events during the request send nothing more.
     */
    private void search() {
        this.boolScroll = false;
        try {
            (((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)))
                    .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ignored) {
        }

        try {
            JSONObject value = new JSONObject();
            value.accumulate("PageNum", this.page);
            // Dates are sent as two-digit day, short English month name and four-digit year; a
            // missing date is sent as an empty string.
            value.accumulate("PublishFromDate", this.PublishFromDate == null ? ""
                    : new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(PublishFromDate));
            value.accumulate("PublishToDate", this.PublishToDate == null ? ""
                    : new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(PublishToDate));
            value.accumulate("SubjectID", this.SSubject);
            // The "0" key of the placeholder or clear() is sent as an empty unit id.
            value.accumulate("UnitID", !SUnit.equals("0") ? SUnit : "");
            value.accumulate("TopicName", this.searchByValue);
            AsyncRequest request;

            // The wait message is shown only for page 1; later pages load without it.
            request = new AsyncRequest(this, "post",
                    value.toString(), this.page == 1 ? "Please wait..." : null, 0);

            request.execute("videolecture/StudentVideoLectureListWithPaging");
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the filters to no-filter values and the page to 1 without fetching; each caller
     * follows with search() or onRefresh().
     */
    private void clear() {
        this.SSubject = 0;
        this.SUnit = "0";
        this.searchByValue = "";
        this.PublishToDate = null;
        this.PublishFromDate = null;
        this.page = 1;
        this.boolScroll = true;
    }

    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int threshold = 5;
                int count = listView.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    // With a threshold of 5 and 20 rows, a last visible index of 15 or more, once
                    // scrolling stops, fetches the next page, but only while boolScroll is true.
                    if (listView.getLastVisiblePosition() >= count - threshold && boolScroll) {
                        search();
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }
}
