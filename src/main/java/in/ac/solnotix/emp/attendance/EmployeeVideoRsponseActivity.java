/*
 * Lets the user choose a session, batch, subject and unit in a filter dialog, then loads and lists
 * the matching topics. Tapping the floating button builds the dialog and fills the session spinner
 * from videolecture/currentworkingsession. A single listener on the first three spinners then
 * loads each next spinner's choices as the previous one changes. Search copies the selections into
 * SSession, SBatch, SSubject and SUnit, and search() posts them with this activity as the
 * callback. asyncResponse handles request code 1 by building a new EmployeeTopicAdapter from the
 * reply and showing either the list or the error text. The saved fields outlive the dialog, so the
 * last searched session is selected again when it reopens.
 */
package in.ac.solnotix.emp.attendance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployeeVideoRsponseActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {
    /**
     * Replaced by a new adapter built from each successful topic reply.
     */
    private EmployeeTopicAdapter adapter;
    private ListView listView;
    /**
     * Looked up from the activity layout each time the dialog opens, so it is set before any
     * search reply can reach asyncResponse.
     */
    TextView textViewError;
    /**
     * Filter keys saved when Search is pressed. 0 and the empty unit mean nothing has been saved
     * yet, and the values persist across dialog openings.
     */
    private int SSession = 0, SBatch = 0, SSubject = 0;
    private String SUnit = "";
    private ArrayList<Topic> topicArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_video_response);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            // Inflate and set the layout for the dialog
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.employee_video_response_filter_dialog, new FrameLayout(this), false);
            alert.setView(dialogView);
            // Both buttons get null listeners here and real ones after show(), because getButton
            // returns the buttons only once the dialog is shown. The Search listener then decides
            // when to dismiss.
            alert.setPositiveButton("Search", null); //Set to null. We override the onclick
            alert.setNegativeButton("close", null);
            Spinner spinnerAdmissionType = (Spinner) dialogView.findViewById(R.id.spinnerAdmissionType);
            // Starts with only the key-0 placeholder, so the spinner has an item to show until the
            // session reply arrives.
            SpinnerAdapter adapterSession = new SpinnerAdapter(this, new ArrayList<SpinnerItem>());
            adapterSession.add(new SpinnerItem(0, "Academic Session"));
            spinnerAdmissionType.setAdapter(adapterSession);
            Spinner spinnerBatch = (Spinner) dialogView.findViewById(R.id.spinnerbatch);
            Spinner spinnerSubject = (Spinner) dialogView.findViewById(R.id.spinnerSubject);
            Spinner spinnerUnit = (Spinner) dialogView.findViewById(R.id.spinnerUnit);
            textViewError = (TextView) findViewById(R.id.textViewError);
            listView = (ListView) findViewById(R.id.listView);
            topicArrayList = new ArrayList<>();
            adapter = new EmployeeTopicAdapter(this, new ArrayList<EmployeeTopic>());
            AlertDialog dialog = alert.create();
            dialog.show();
            // Loads sessions with request code 0; the reply goes to this lambda, not to
            // asyncResponse.
            new AsyncRequest((response, requestCode) -> {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dataArray = jsonObject.getJSONArray("dataObject");
                    if (dataArray.length() > 0) {
                        // Only a non-empty reply rebuilds the list; an empty array leaves the
                        // placeholder as it is.
                        adapterSession.clear();
                        adapterSession.add(new SpinnerItem(0, "Academic Session"));
                        // Entry 0 of the reply is the server's own placeholder, so it is skipped.
                        // Every later entry is added.
                        for (int i = 1; i < dataArray.length(); i++) {
                            JSONObject sessionObject = dataArray.getJSONObject(i);
                            adapterSession.add(new SpinnerItem(sessionObject.getInt("SessionID"), sessionObject.getString("SessionName")));
                        }
                        adapterSession.notifyDataSetChanged();
                        // Selects the last searched session again if one was saved. For example,
                        // after a search with SSession 12, reopening the dialog selects the
                        // position getPos returns for key 12 once the list loads.
                        if (adapterSession.getCount() > 1 && SSession > 0)
                            spinnerAdmissionType.setSelection(adapterSession.getPos(SSession));
                    }
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, this, "get", null, null, 0).execute("videolecture/currentworkingsession");
            // One listener serves the session, batch and subject spinners and tells them apart by
            // view id. Each choice rebuilds the next spinner's adapter, always starting with a
            // key-0 placeholder.
            AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (parent instanceof Spinner) {
                        if (parent.getId() == spinnerAdmissionType.getId()) {
                            final int selectedSession = ((SpinnerItem) spinnerAdmissionType.getSelectedItem()).getKey();
                            // Choosing the session placeholder (key 0) resets the batch spinner to
                            // just its placeholder without a request.
                            if (selectedSession != 0) {
                                new AsyncRequest((response, requestCode) -> {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // status false resets the batch spinner to its
                                        // placeholder; status true with an empty array leaves the
                                        // batch spinner unchanged.
                                        if (jsonObject.getBoolean("status")) {
                                            JSONArray dataArray = jsonObject.getJSONArray("data");
                                            if (dataArray.length() > 0) {
                                                SpinnerAdapter adapterBatch = new SpinnerAdapter(EmployeeVideoRsponseActivity.this, new ArrayList<>());
                                                adapterBatch.add(new SpinnerItem(0, " Select Batch"));
                                                for (int i = 0; i < dataArray.length(); i++) {
                                                    JSONObject batchObject = dataArray.getJSONObject(i);
                                                    adapterBatch.add(new SpinnerItem(batchObject.getInt("BatchAllotID"), batchObject.getString("BatchName")));
                                                }
                                                spinnerBatch.setAdapter(adapterBatch);
                                                spinnerBatch.setSelection(0);
                                            }
                                        } else {
                                            SpinnerAdapter adapterBatch = new SpinnerAdapter(EmployeeVideoRsponseActivity.this, new ArrayList<>());
                                            adapterBatch.add(new SpinnerItem(0, " Select Batch"));
                                            spinnerBatch.setAdapter(adapterBatch);
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(EmployeeVideoRsponseActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }, EmployeeVideoRsponseActivity.this, "get", null, null, 0).execute("videolecture/batchlist/" + selectedSession);
                            } else {
                                SpinnerAdapter adapterBatch = new SpinnerAdapter(EmployeeVideoRsponseActivity.this, new ArrayList<>());
                                adapterBatch.add(new SpinnerItem(0, " Select Batch"));
                                spinnerBatch.setAdapter(adapterBatch);
                            }
                        } else if (parent.getId() == spinnerBatch.getId()) {
                            final int selectedBatch = ((SpinnerItem) spinnerBatch.getSelectedItem()).getKey();
                            int selectedSession = ((SpinnerItem) spinnerAdmissionType.getSelectedItem()).getKey();
                            // This check is on the session, not the batch, so once a real session
                            // is chosen the subject list is also requested for batch key 0.
                            if (selectedSession != 0) {
                                new AsyncRequest((response, requestCode) -> {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        if (jsonObject.getBoolean("status")) {
                                            JSONArray dataArray = jsonObject.getJSONArray("data");
                                            if (dataArray.length() > 0) {
                                                SpinnerAdapter adapterSubject = new SpinnerAdapter(EmployeeVideoRsponseActivity.this, new ArrayList<>());
                                                adapterSubject.add(new SpinnerItem(0, " Select Subject"));
                                                for (int i = 0; i < dataArray.length(); i++) {
                                                    JSONObject subjectObject = dataArray.getJSONObject(i);
                                                    adapterSubject.add(new SpinnerItem(subjectObject.getInt("CrsDurationSubjAllotID"), subjectObject.getString("SubjectName")));
                                                }
                                                spinnerSubject.setAdapter(adapterSubject);
                                                spinnerSubject.setSelection(0);
                                            }
                                        } else {
                                            SpinnerAdapter adapterSubject = new SpinnerAdapter(EmployeeVideoRsponseActivity.this, new ArrayList<SpinnerItem>());
                                            adapterSubject.add(new SpinnerItem(0, " Select Subject"));
                                            spinnerSubject.setAdapter(adapterSubject);
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(EmployeeVideoRsponseActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }, EmployeeVideoRsponseActivity.this, "get", null, null, 0).execute("videolecture/subjectlistbysessionandbatch/" + selectedSession + "/" + selectedBatch);
                            } else {
                                SpinnerAdapter adapterSubject = new SpinnerAdapter(EmployeeVideoRsponseActivity.this, new ArrayList<>());
                                adapterSubject.add(new SpinnerItem(0, " Select Subject"));
                                spinnerSubject.setAdapter(adapterSubject);
                            }
                        } else if (parent.getId() == spinnerSubject.getId()) {
                            int selectedSubject = ((SpinnerItem) spinnerSubject.getSelectedItem()).getKey();
                            int selectedSession = ((SpinnerItem) spinnerAdmissionType.getSelectedItem()).getKey();

                            // Units load only for a real subject. The request code 1 here reaches
                            // this lambda, not asyncResponse, because the lambda is the listener.
                            if (selectedSubject != 0) {
                                new AsyncRequest((response, requestCode) -> {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        if (jsonObject.getBoolean("status")) {
                                            JSONArray dataArray = jsonObject.getJSONArray("dataObject");
                                            if (dataArray.length() > 0) {
                                                SpinnerAdapter adapterUnit = new SpinnerAdapter(EmployeeVideoRsponseActivity.this, new ArrayList<>());
                                                // Unit items use string keys, built from the trimmed
                                                // UnitID and UnitName.
                                                adapterUnit.add(new SpinnerItem("0", "Select Unit"));
                                                for (int i = 0; i < dataArray.length(); i++) {
                                                    JSONObject unitObject = dataArray.getJSONObject(i);
                                                    adapterUnit.add(new SpinnerItem(unitObject.getString("UnitID").trim(), unitObject.getString("UnitName").trim()));
                                                }
                                                spinnerUnit.setAdapter(adapterUnit);
                                                spinnerUnit.setSelection(adapterUnit.getPos(0));
                                            }
                                        } else {
                                            SpinnerAdapter adapterUnit = new SpinnerAdapter(EmployeeVideoRsponseActivity.this, new ArrayList<SpinnerItem>());
                                            adapterUnit.add(new SpinnerItem("0", "Select Unit"));
                                            spinnerUnit.setAdapter(adapterUnit);
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(EmployeeVideoRsponseActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }, EmployeeVideoRsponseActivity.this, "get", null, null, 1).execute("videolecture/Unit/" + selectedSubject + "/" + selectedSession);
                            } else {
                                SpinnerAdapter adapterUnit = new SpinnerAdapter(EmployeeVideoRsponseActivity.this, new ArrayList<>());
                                adapterUnit.add(new SpinnerItem("0", "Select Unit"));
                                spinnerUnit.setAdapter(adapterUnit);
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            };
            // The unit spinner gets no listener; its choice is read only when Search is pressed.
            spinnerAdmissionType.setOnItemSelectedListener(onItemSelectedListener);
            spinnerBatch.setOnItemSelectedListener(onItemSelectedListener);
            spinnerSubject.setOnItemSelectedListener(onItemSelectedListener);
            // Reads all four spinners at press time. Session, batch and subject are stored as int
            // keys, while SUnit takes the unit item's getValue().
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view1 -> {
                SSession = ((SpinnerItem) spinnerAdmissionType.getSelectedItem()).getKey();
                SBatch = ((SpinnerItem) spinnerBatch.getSelectedItem()).getKey();
                SSubject = ((SpinnerItem) spinnerSubject.getSelectedItem()).getKey();
                SUnit = ((SpinnerItem) spinnerUnit.getSelectedItem()).getValue();
                // search() only starts the request; the topics arrive later in asyncResponse,
                // after the dialog has closed.
                search();
                dialog.dismiss();
            });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(view12 -> {
                dialog.dismiss();
            });


        });

    }

    /**
     * Posts the saved subject, batch and unit as JSON to GetTopicbySubjectandUnit; SSession is not
     * part of the body. This activity is the listener, and request code 1 routes the reply to the
     * topic branch of asyncResponse.
     */
    private void search() {
        try {

            JSONObject jsonObject=new JSONObject();
            jsonObject.accumulate("CrsDurationSubjAllotID",SSubject);
            jsonObject.accumulate("BatchAllotID",SBatch);
            jsonObject.accumulate("UnitName",SUnit);
            new AsyncRequest(this, "post", jsonObject.toString(), null, 1).execute("GetTopicbySubjectandUnit");

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void asyncResponse(String response, int requestCode) {
        // Only request code 1 is handled, and that is the code search() sends.
        if (requestCode == 1) {
            try {
                ArrayList<EmployeeTopic> topicList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(response);
                // On status true the list is shown and the error text hidden, even when data is
                // empty; status false shows the error text instead.
                if (jsonObject.getBoolean("status")) {
                    textViewError.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject topicListObject = dataArray.getJSONObject(i);

                        // Each entry needs DailyTopicID as an int plus the five string fields. A
                        // missing key throws and sends the whole reply to the catch, so no topics
                        // are shown.
                        topicList.add(new EmployeeTopic(topicListObject.getInt("DailyTopicID"), topicListObject.getString("Topic"), topicListObject.getString("CrsSubjAllotCode"), topicListObject.getString("BatchName"), topicListObject.getString("SubjectName"), topicListObject.getString("UnitName")));

                    }
                    // A new adapter per reply replaces the previous results rather than appending
                    // to them.
                    adapter=new EmployeeTopicAdapter(EmployeeVideoRsponseActivity.this, topicList);
                     listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    textViewError.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }


            } catch (Exception e) {

                // Failures are sorted the same way as in the reply list: the not-found text, then
                // the second known marker, else the exception message.
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else if (response.contains("server.college.example")) {
                    Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

        }
    }
}
