/*
 * Shows the student's attendance summary for each subject. When the view is built it sends a GET
 * for the subject list. The reply comes back through asyncResponse with request id 1. It is turned
 * into OnlineClassSubject rows and bound to the ListView through OnlineClassSubjectListAdapter.
 * The reply handler writes into the list view field, so that field is assigned before the request
 * goes out.
 */
package in.ac.solnotix.std.attendance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineAttendanceStatusFragment extends Fragment implements View
        .OnClickListener, AsyncRequest.OnAsyncRequestComplete {
    ListView listViewVideoSubjectList;
    OnlineClassSubjectListAdapter onlineClassSubjectListAdapter;
    String ftpurl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add items to the host activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout
                .fragment_online_attendance_status_subject_list, container, false);
        listViewVideoSubjectList = view.findViewById(R.id.listViewVideoSubjectList);

        // Runs after the list view lookup because the reply handler sets the adapter on that view;
        // every newly built view fetches the list again.
        GetSubjectList();
        return view;
    }


    private void GetSubjectList() {
        // Request id 1 is the only id asyncResponse acts on here; a reply carrying any other id is
        // ignored.
        AsyncRequest subjectListRequest = new AsyncRequest(this, getActivity(), "GET", null, "Fetching Data", 1);
        subjectListRequest.execute("studentattendance/subjectlist");
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void asyncResponse(String response, int requestId) {
        if (requestId == 1) {
            try {
                ArrayList<OnlineClassSubject> lstOnlineClassSubject = new ArrayList<>();
                JSONObject json = new JSONObject(response);

                // A missing or non-boolean "status" throws JSONException and lands in the catch
                // below; a false status leaves the current list as it was and shows no message.
                boolean status = json.getBoolean("status");
                if (status) {
                    JSONArray data = json.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonSubUpdate = data.getJSONObject(i);
                        // getString also turns numeric counts into text, so the adapter can show
                        // them as they are; one missing key throws and drops the whole list.
                        OnlineClassSubject objOnlineClassSubject = new OnlineClassSubject(jsonSubUpdate.getString("SubjectName"),
                                jsonSubUpdate.getString("CrsSubjAllotCode"),
                                jsonSubUpdate.getString("TotalClass"),
                                jsonSubUpdate.getString("TotalPresent"),
                                jsonSubUpdate.getString("TotalAbsent"));
                        lstOnlineClassSubject.add(objOnlineClassSubject);
                    }
                    // A new adapter replaces any earlier one, so a repeated fetch shows only the
                    // latest list instead of appending to it.
                    onlineClassSubjectListAdapter = new OnlineClassSubjectListAdapter(getActivity(), lstOnlineClassSubject);
                    listViewVideoSubjectList.setAdapter(onlineClassSubjectListAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The toast is skipped once the fragment is detached, when getActivity returns
                // null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to load subject list", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
