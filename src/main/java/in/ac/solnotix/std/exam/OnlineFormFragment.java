/*
 * Loads the list of active online exam forms from the "onlineform" endpoint and shows them in a
 * pull-to-refresh list. Each resume and each swipe goes through callApi, which turns on the
 * spinner and sends a GET with request code 1. asyncResponse then clears the spinner and passes
 * either the "data" array or an empty array to fillListViewActiveForm. That method replaces the
 * adapter's contents, and it shows the error text only when the adapter ends up empty.
 */
package in.ac.solnotix.std.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import org.json.JSONObject;

public class OnlineFormFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {

    private TextView textViewDetailError;
    private ActiveFormAdapter activeFormAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void asyncResponse(String response, int requestCode) {

        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // Only code 1 is handled, matching the code callApi sends; responses with any other code
        // are ignored once the spinner is stopped.
        if (requestCode == 1) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                boolean status = jsonObject.getBoolean("status");

                if (status) {

                    // "dataObject" must be 1 for "data" to be read; for example
                    // {"status":true,"dataObject":0,"message":"..."} empties the list, toasts the
                    // message and leaves the error text visible.
                    if (jsonObject.getInt("dataObject") == 1) {
                        fillListViewActiveForm(jsonObject.getJSONArray("data"));
                    } else {
                        fillListViewActiveForm(new JSONArray());
                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }

                } else {
                    fillListViewActiveForm(new JSONArray());
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                // Malformed JSON or a missing key also empties the list, so stale rows from an
                // earlier load never stay on screen.
                fillListViewActiveForm(new JSONArray());
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    private void fillListViewActiveForm(JSONArray dataArray) {
        try {

            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            // Clearing first makes every response a full replacement rather than an append.
            activeFormAdapter.clear();

            if (dataArray.length() > 0) {
                // The TypeToken keeps the generic element type, so Gson builds ActiveForm objects
                // instead of untyped maps.
                Type type = new TypeToken<ArrayList<ActiveForm>>() {
                }.getType();
                ArrayList<ActiveForm> activeForms = new Gson().fromJson(dataArray.toString(), type);
                activeFormAdapter.addAll(activeForms);
                activeFormAdapter.notifyDataSetChanged();
            }

            textViewDetailError.setVisibility(activeFormAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater.inflate(R.layout.fragment_online_form, container, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the fragment; init has already run in onCreateView, so
        // swipeRefreshLayout is set by now.
        callApi();
    }

    private View init(View view) {
        textViewDetailError = (TextView) view.findViewById(R.id.textViewDetailError);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        activeFormAdapter = new ActiveFormAdapter(getActivity());
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // A swipe reuses the same request path as onResume.
        swipeRefreshLayout.setOnRefreshListener(this::callApi);

        listView.setAdapter(activeFormAdapter);
        return view;
    }

    private void callApi() {
        swipeRefreshLayout.setRefreshing(true);
        new AsyncRequest(this, getActivity(), "GET", null, null, 1)
                .execute("onlineform");
    }
}
