/*
 * Lists the student's admit cards from the timetable/0 endpoint, with pull-to-refresh. Each
 * onResume and each swipe calls callApi, which shows the spinner and sends the request.
 * asyncResponse stops the spinner and, when the JSON status is true, hands the data array to
 * fillListViewFormHistory. That method rebuilds the adapter contents and shows the empty message
 * when no cards remain.
 */
package in.ac.solnotix.std.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdmitCardFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView textViewDetailError;
    private AdmitCardAdapter admitCardAdapter;

    @Override
    public void asyncResponse(String data, int code) {
        // The spinner is stopped for every reply, whatever its code, before any parsing.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (code == 1) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // A reply that is not JSON, lacks "data" or has a false status leaves the current
                // list as it was.
                if (jsonObject.optBoolean("status")) {
                    fillListViewFormHistory(jsonObject.getJSONArray("data"));
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater.inflate(R.layout.fragment_admit_card, container, false));
    }

    private View init(View view) {
        ListView listView = view.findViewById(R.id.listView);
        textViewDetailError = view.findViewById(R.id.textViewDetailError);

        admitCardAdapter = new AdmitCardAdapter(getActivity());
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::callApi);
        listView.setAdapter(admitCardAdapter);
        return view;
    }

    private void callApi() {
        swipeRefreshLayout.setRefreshing(true);
        new AsyncRequest(this, getActivity(), "GET", null, null, 1).execute("timetable/0");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment resumes, so returning from AdmitCardActivity reloads the
        // list.
        callApi();
    }

    private void fillListViewFormHistory(JSONArray jsonArray) {
        try {
            // Clearing first makes each reply replace the list instead of appending to it.
            admitCardAdapter.clear();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    // optString gives an empty string for any missing key, so every card gets
                    // non-null values.
                    admitCardAdapter.add(new AdmitCard(jsonObject.optString("ExaminationName"), jsonObject.optString("ExamTypeCoreName"), jsonObject.optString("ExamTypeID"), jsonObject.optString("ExmFormID"), jsonObject.optString("RollNo"), jsonObject.optString("DurationExmForm"), jsonObject.optString("ExamTypeCoreCode"), jsonObject.optString("ExamTypeCoreID")));
                }
            }

            // The message shows only when the reply held no cards. An exception thrown earlier
            // skips both this line and the notify call.
            textViewDetailError.setVisibility(admitCardAdapter.isEmpty() ? View.VISIBLE : View.GONE);
            admitCardAdapter.notifyDataSetChanged();
        } catch (Exception ignore) {

        }
    }
}
