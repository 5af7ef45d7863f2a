/*
 * Shows the signed-in person's no-dues status as a list. onCreate starts a GET under request code
 * 1, and its reply reaches asyncResponse, which hands it to fillListView to parse with Gson and
 * rebind the list. onViewCreated binds the adapter already held in the fields, or an empty one the
 * first time, so a recreated view shows the rows loaded earlier. The empty-state panel's
 * visibility is set only after a successful parse.
 */
package in.ac.solnotix.std.nodues;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

public class NoDuesFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {
    private LinearLayout linearLayoutEmpty;
    private ArrayList<NoDues> listRowItems;
    private NoDuesAdapter listAdapter;
    private ListView listView;

    @Override
    public void asyncResponse(String response, int requestCode) {
        // A null response leaves the list as it is. Only request code 1, the no-dues fetch, is
        // handled.
        if (response != null) {
            switch (requestCode) {
                case 1:
                    this.fillListView(response);
                    break;
                default:
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The last path segment is the login code of the person record that SqLite returns.
        String url = "noDuesStatus/" + new SqLite(getActivity()).getPerson().getLoginCode();
        // Request code 1 is the code asyncResponse routes to fillListView.
        new AsyncRequest(this, getActivity(), "GET", null, null, 1).execute(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return init(inflater.inflate(R.layout.fragment_nodues, container, false));
    }

    private View init(View view) {
        Objects.requireNonNull(getActivity()).setTitle("No Dues Record");
        listView = view.findViewById(R.id.listView);
        linearLayoutEmpty = view.findViewById(R.id.linearLayoutEmpty);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both fields null means the first view creation; otherwise the view was recreated and the
        // existing adapter, with any rows already loaded, is bound to the new ListView.
        if (this.listAdapter == null && this.listRowItems == null) {
            this.listRowItems = new ArrayList<>();
            this.listAdapter = new NoDuesAdapter(this.getActivity(), this.listRowItems);
            this.listView.setAdapter(this.listAdapter);
            this.listAdapter.notifyDataSetChanged();
        } else {
            this.listView.setAdapter(this.listAdapter);
            this.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces both the list and the adapter with the parsed rows. A bad or empty response leaves
     * the previous rows and empty-state visibility unchanged and shows the error.
     */
    private void fillListView(String JsonResponse) {
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // NoDues objects rather than maps.
            Type userListType = new TypeToken<ArrayList<NoDues>>() {
            }.getType();
            // Gson returns null for an empty reply; requireNonNull turns that into an exception
            // with the message Empty response, which the catch below shows as a toast.
            this.listRowItems = Objects.requireNonNull(new Gson().fromJson(JsonResponse, userListType), "Empty response");
            // A new adapter is needed because listRowItems now refers to a new list, while the old
            // adapter still wraps the previous one.
            this.listAdapter = new NoDuesAdapter(this.getActivity(), this.listRowItems);
            this.listView.setAdapter(this.listAdapter);
            this.listAdapter.notifyDataSetChanged();
            // Example: a reply of [] gives an empty adapter, so the empty panel shows; a reply
            // with one or more rows hides it.
            this.linearLayoutEmpty.setVisibility(this.listAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
