/*
 * Shows the student's exam form history in a pull-to-refresh list. Every onResume and every swipe
 * calls callApi, which starts a GET on formHistory/0 with request code 1. asyncResponse then turns
 * the reply into History rows in the HistoryAdapter. init must run through onCreateView before any
 * reply arrives, since the handlers use the views it stores.
 */
package in.ac.solnotix.std.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("deprecation")
public class HistoryFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {
    private HistoryAdapter historyAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView textViewDetailError;

    @Override
    public void asyncResponse(String jsonString, int requestCode) {
        // The spinner is stopped for any reply, before the request code is checked, so a failed
        // parse doesn't leave it spinning.
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        if (requestCode == 1) {
            try {
                fillListViewFormHistory(new JSONArray(jsonString));
            } catch (JSONException e) {
                historyAdapter.clear();
                historyAdapter.notifyDataSetChanged();
                textViewDetailError.setVisibility(View.VISIBLE);
            }
        }
    }

    private void fillListViewFormHistory(JSONArray formHistory) {
        try {
            // An empty array skips the replace, so rows from an earlier load stay; the error text
            // then shows only if the adapter is already empty.
            if (formHistory.length() > 0) {
                @SuppressWarnings({"unchecked", "rawtypes"}) Type listType = new TypeToken<ArrayList<History>>() {
                }.getType();
                historyAdapter.clear();
                // Gson matches JSON keys to History field names. Clear, addAll and notify run in
                // this order because the adapter's own methods don't notify the list.
                historyAdapter.addAll(new Gson().fromJson(formHistory.toString(), listType));
                historyAdapter.notifyDataSetChanged();
            }
            textViewDetailError.setVisibility(historyAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        return init(view);
    }

    private View init(View view) {
        ListView listView = view.findViewById(R.id.listView);
        textViewDetailError = view.findViewById(R.id.textViewDetailError);
        historyAdapter = new HistoryAdapter(getActivity());
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::callApi);
        listView.setAdapter(historyAdapter);
        return view;
    }

    private void callApi() {
        // The spinner is set here so the call from onResume shows it too, not only a user swipe.
        swipeRefreshLayout.setRefreshing(true);
        AsyncRequest request = new AsyncRequest(this, getActivity(), "GET", null, null, 1);
        request.execute("formHistory/0");
    }

    @Override
    public void onResume() {
        super.onResume();
        callApi();
    }
}
