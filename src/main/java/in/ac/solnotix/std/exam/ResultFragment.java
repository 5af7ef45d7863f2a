/*
 * Shows the student's exam results and revaluation forms in two lists, both loaded from one GET
 * request to "result" that onCreate starts with call id 1. asyncResponse parses the reply, turns
 * Table1 into Result objects for ResultAdapter and Table2 into Reval objects for RevalAdapter, and
 * passes dataObject on as the result mode that sets the score format. onCreateView and init find
 * the views that asyncResponse later writes to, and onViewCreated attaches either empty adapters
 * or the ones already holding loaded data.
 */
package in.ac.solnotix.std.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {

    private ListView listViewResult;
    private TextView textViewDetailError;
    /**
     * The lists and adapters belong to the fragment rather than its view, so when the view is
     * recreated, onViewCreated reattaches the loaded data without a new request.
     */
    private ArrayList<Result> results;
    private ResultAdapter resultAdapter;

    private ListView listViewRevaluation;
    private ArrayList<Reval> reval;
    private RevalAdapter revalAdapter;
    @Override
    public void asyncResponse(String output, int callId) {
        switch (callId) {
            case 1:
                try {
                    // Expected response: "status". When true, a "dataSet" with arrays "Table1" and
                    // "Table2", plus a string "dataObject" used as the result mode. When false,
                    // "message" and "dataObject" become the dialog's message and title. Any
                    // exception, including a missing key, shows an error dialog and the lists stay
                    // as they were.
                    JSONObject response = new JSONObject(output);
                    if (response.getBoolean("status")) {

                        listViewResult.setVisibility(View.VISIBLE);
                        listViewRevaluation.setVisibility(View.VISIBLE);

                        JSONObject dataSet = response.getJSONObject("dataSet");
                        JSONArray data = dataSet.getJSONArray("Table1");
                        JSONArray data1 = dataSet.getJSONArray("Table2");

                        // The notice shows only when both tables are empty, and the two lists stay
                        // visible either way.
                        if (data.length() == 0 && data1.length() == 0) {
                            textViewDetailError.setVisibility(View.VISIBLE);
                        } else {
                            textViewDetailError.setVisibility(View.GONE);
                        }
                        // An empty array leaves that list's current adapter in place, so results
                        // from an earlier load remain on screen.
                        listView(data, response.getString("dataObject"));
                        listView1(data1);

                    } else {
                        listViewResult.setVisibility(View.GONE);
                        listViewRevaluation.setVisibility(View.GONE);
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
                        alertDialog.setMessage(response.getString("message"));
                        // On failure the dialog takes its title from dataObject and its text from
                        // message, and a touch outside the dialog does not close it.
                        alertDialog.setTitle(response.getString("dataObject"));
                        alertDialog.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
                        AlertDialog dialog = alertDialog.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } catch (Exception ignored) {
                    if (getActivity() != null) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("Could not load results.")
                                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                                .show();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Issued from onCreate, which runs once per fragment instance, so a recreated view alone
        // does not trigger a reload.
        AsyncRequest asyncRequest = new AsyncRequest(this, getActivity(), "GET", null, null, 1);
        asyncRequest.execute("result");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result, container, false);
        return init(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (resultAdapter == null && results == null) {
            results = new ArrayList<>();
            // The empty mode string selects the non-grading format, but this list starts empty,
            // and the real mode comes with the response through listView.
            resultAdapter = new ResultAdapter(getActivity(), "", results);
            listViewResult.setAdapter(resultAdapter);
            resultAdapter.notifyDataSetChanged();
        } else {
            listViewResult.setAdapter(resultAdapter);
            resultAdapter.notifyDataSetChanged();
        }
        if (revalAdapter == null && reval == null) {
            reval = new ArrayList<>();
            revalAdapter = new RevalAdapter(getActivity(), reval);
            listViewRevaluation.setAdapter(revalAdapter);
            revalAdapter.notifyDataSetChanged();
        } else {
            listViewRevaluation.setAdapter(revalAdapter);
            revalAdapter.notifyDataSetChanged();
        }
    }

    private View init(View view) {
        listViewResult = view.findViewById(R.id.listViewResult);
        textViewDetailError = view.findViewById(R.id.textViewDetailError);
        listViewRevaluation = view.findViewById(R.id.listViewRevaluation);


        return view;
    }

    /**
     * The mode is fixed into each new adapter, so a different mode needs a new adapter. A parse
     * failure is swallowed and leaves the previous list and adapter unchanged.
     */
    private void listView(JSONArray data,String resultMode) {
        try {
            if (data.length() > 0) {
                Type listType = new TypeToken<ArrayList<Result>>() {
                }.getType();
                results = new Gson().fromJson(data.toString(), listType);
                resultAdapter = new ResultAdapter(getActivity(),resultMode,results);
                listViewResult.setAdapter(resultAdapter);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Works like listView but for the revaluation table, which has no mode.
     */
    private void listView1(JSONArray data1) {
        try {
            if (data1.length() > 0) {
                Type listType = new TypeToken<ArrayList<Reval>>() {
                }.getType();
                reval = new Gson().fromJson(data1.toString(), listType);
                revalAdapter = new RevalAdapter(getActivity(), reval);
                listViewRevaluation.setAdapter(revalAdapter);
            }
        } catch (Exception ignored) {
        }
    }

}
