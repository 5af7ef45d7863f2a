/*
 * Shows the per-subject revaluation results of one application form in a dialog. newInstance
 * stores a relative url in the fragment arguments, and onCreateDialog builds an AlertDialog around
 * a list, binds an adapter to it and starts a GET request for that url. When the request reports
 * result code 1, asyncResponse hands the body to generateData. generateData parses the subjects
 * with Gson and replaces the list's adapter. The listView field is set in onCreateDialog and read
 * by generateData, so a response can only be shown once the dialog has been created.
 */
package in.ac.solnotix.std.exam;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class RevalDetailDialog extends DialogFragment implements AsyncRequest.OnAsyncRequestComplete {
    private RevalSubjectAdapter revalSubjectAdapter;
    private ListView listView;

    public RevalDetailDialog(){
    }

    /**
     * The url goes into the argument Bundle, which DialogFragment keeps when it recreates the
     * fragment, so a recreated dialog can still read it in onCreateDialog.
     */
    static RevalDetailDialog newInstance(String url) {
        RevalDetailDialog imageDialog = new RevalDetailDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        imageDialog.setArguments(args);
        return imageDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Because a parent is passed, the layout is attached to the new FrameLayout, and that
        // FrameLayout is what is returned and used as the dialog's view; findViewById below still
        // finds the list inside it.
        View dialogView = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.exam_reval_detail_dialog, new FrameLayout(getActivity()));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("Result")
                .setView(dialogView)
                .setPositiveButton("OK", (dialog, which) -> dismiss());
        final AlertDialog dialog = builder.create();
        dialog.show();

        listView = dialogView.findViewById(R.id.listView);
        ArrayList<RevalSubject> revalSubjects;
        // The first time through, the list gets an empty adapter to show until the response
        // arrives; if this fragment instance already holds an adapter, it is reattached instead.
        if (revalSubjectAdapter == null) {
            revalSubjects = new ArrayList<>();
            // A blank result mode would choose the mark columns in RevalSubjectAdapter, but the
            // list is empty, so no rows are drawn.
            revalSubjectAdapter = new RevalSubjectAdapter(getActivity(), "", revalSubjects);
            listView.setAdapter(revalSubjectAdapter);
            revalSubjectAdapter.notifyDataSetChanged();
        } else {
            listView.setAdapter(revalSubjectAdapter);
        }
        // asyncResponse acts only on result code 1, which matches the code given here.
        AsyncRequest asyncRequest = new AsyncRequest(this, getActivity(), "GET", null, "Loading", 1);
        // The arguments are only set by newInstance, so the dialog must be created through it.
        asyncRequest.execute(getArguments().getString("url"));
        return dialog;
    }

    /**
     * Expects an object such as {"data":[...],"dataObject":"Grading"}. A missing key or malformed
     * JSON is logged and leaves the list as it was. An empty array also keeps the current adapter.
     */
    private void generateData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray arrayResult = jsonObject.getJSONArray("data");
            String resultMode = jsonObject.getString("dataObject");

            if (arrayResult.length() > 0) {
                // A TypeToken carries the generic element type, which ArrayList.class alone cannot
                // express because of erasure.
                Type type = new TypeToken<ArrayList<RevalSubject>>() {}.getType();
                Gson gson = new Gson();
                ArrayList <RevalSubject> revalSubjects = gson.fromJson(arrayResult.toString(), type);

                // A fresh adapter replaces the old one rather than updating it, so the result mode
                // from this response applies to every row.
                revalSubjectAdapter = new RevalSubjectAdapter(getActivity(), resultMode, revalSubjects);
                listView.setAdapter(revalSubjectAdapter);
            }
        } catch (Exception e) {
            Log.e("RevalDetailDialog", "Could not parse the result response", e);
        }
    }

    @Override
    public void asyncResponse(String response, int resultCode) {
        // Any other result code is ignored, and the list keeps whatever it showed before.
        if (resultCode == 1) {
            try {
                generateData(response);
            } catch (Exception e) {
            }
        }
    }
}
