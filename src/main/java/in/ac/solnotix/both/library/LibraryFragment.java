/*
 * Shows one library tab: it fetches the list for its type on every resume or swipe-to-refresh and
 * renders it through LibraryAdapter. apiCall picks an endpoint and a reference code from the type
 * argument, and asyncResponse branches on that code. Code 1 expects a bare JSON array of records.
 * Code 2 expects an object whose Table2 array holds records and whose first Table3 element holds
 * the fine totals for the summary card. A parse failure or an empty list shows a "not found"
 * message chosen by type.
 */
package in.ac.solnotix.both.library;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    /**
     * Read from the "Type" argument in onCreateView, defaulting to 1 (the fine tab) when no
     * arguments are set.
     */
    private int type;

    private LinearLayout linearLayoutEmpty;
    private TextView textViewEmpty;

    /**
     * Summary card of fine totals, filled only by a code-2 response.
     */
    private View layoutFine;
    private TextView txtViewFineDue;
    private TextView txtViewFineCollected;
    private TextView txtViewTotalFineDue;
    private TextView txtViewRebateAmount;

    @Override
    public void asyncResponse(String output, int ref) {
        // Stop the spinner first, whatever the outcome of parsing.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);

        // Clear the previous list and empty message so a refresh never shows stale rows beside new
        // ones.
        linearLayoutEmpty.setVisibility(View.GONE);
        listView.setAdapter(null);

        if (ref == 1) {
            try {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // Library objects instead of maps.
                Type libraryType = new TypeToken<ArrayList<Library>>() {
                }.getType();
                ArrayList<Library> libraryArrayList = gson.fromJson(output, libraryType);
                // An output of "null" or an empty body makes fromJson return null; size() then
                // throws and the catch shows the empty message.
                if (libraryArrayList.size() > 0) {
                    // The adapter is given its own empty list and then filled, so it does not
                    // share the parsed list.
                    LibraryAdapter adapter = new LibraryAdapter(getActivity(), new ArrayList<>(), type);
                    adapter.addAll(libraryArrayList);
                    listView.setAdapter(adapter);
                } else
                    notFound();
            } catch (Exception e) {
                notFound();
            }
        } else if (ref == 2) {
            try {
                JSONObject jsonObject = new JSONObject(output);

                Gson gson = new Gson();
                Type libraryType = new TypeToken<ArrayList<Library>>() {
                }.getType();
                // Records for the fine tab sit under the Table2 key, not at the top level.
                ArrayList<Library> libraryArrayList = gson.fromJson(jsonObject.getJSONArray("Table2").toString(), libraryType);
                if (libraryArrayList.size() > 0) {
                    LibraryAdapter adapter = new LibraryAdapter(getActivity(), new ArrayList<>(), type);
                    adapter.addAll(libraryArrayList);
                    listView.setAdapter(adapter);
                } else
                    notFound();

                // isNull(0) is true for an empty array or a JSON null, so the card is left as it
                // was. A missing Table3 key throws, and the catch then shows the empty message
                // even if Table2 filled the list.
                if (!jsonObject.getJSONArray("Table3").isNull(0)) {
                    JSONObject object = jsonObject.getJSONArray("Table3").getJSONObject(0);
                    // An empty totals object hides the card instead of showing stale amounts.
                    if (object.length() > 0) {
                        layoutFine.setVisibility(View.VISIBLE);
                        info(object);
                    } else
                        layoutFine.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                notFound();
            }
        }
    }

    /**
     * Shows the empty panel with text chosen by type; an unknown type shows it blank.
     */
    private void notFound() {
        linearLayoutEmpty.setVisibility(View.VISIBLE);
        switch (type) {
            case 0:
                textViewEmpty.setText("Issue book not found");
                break;
            case 1:
                textViewEmpty.setText("Fine not found");
                break;
            case 2:
                textViewEmpty.setText("Book log not found");
                break;
            case 3:
                textViewEmpty.setText("Lost book not found");
                break;
            default:
                textViewEmpty.setText("");
                break;
        }
    }

    // The FragmentManager re-creates the tabs through this constructor, so it must be public.
    public LibraryFragment() {
    }

    /**
     * Tab data goes into the arguments Bundle, which the framework restores when it re-creates the
     * fragment through the public constructor.
     */
    static LibraryFragment getInstance(int position, String name) {
        LibraryFragment fragment = new LibraryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Type", position);
        bundle.putString("Name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        type = getArguments() != null ? getArguments().getInt("Type", 1) : 1;
        return init(inflater.inflate(R.layout.fragment_library, container, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetch on every resume; with the pager resuming only the current page, each switch to
        // this tab reloads it.
        apiCall();
    }

    private View init(@NonNull View view) {
        layoutFine = view.findViewById(R.id.cardView);
        txtViewFineDue = view.findViewById(R.id.txtViewFineDue);
        txtViewFineCollected = view.findViewById(R.id.txtViewFineCollected);
        txtViewTotalFineDue = view.findViewById(R.id.txtViewTotalFineDue);
        txtViewRebateAmount = view.findViewById(R.id.txtViewRebateAmount);
        // The card stays hidden until a fine response supplies totals.
        layoutFine.setVisibility(View.GONE);

        linearLayoutEmpty = view.findViewById(R.id.linearLayoutEmpty);
        textViewEmpty = view.findViewById(R.id.textViewEmpty);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green);

        // A swipe re-runs the same request as onResume.
        swipeRefreshLayout.setOnRefreshListener(LibraryFragment.this::apiCall);

        listView = view.findViewById(R.id.listView);
        return view;
    }

    private void apiCall() {
        // The spinner starts here and stops only in asyncResponse.
        swipeRefreshLayout.setRefreshing(true);
        final String URL;
        // Only the fine tab uses code 2, whose reply is the Table2/Table3 object; every other
        // type, including unknown ones, uses code 1.
        int ref = 1;
        switch (type) {
            case 0:
                URL = "library/issueBook";
                ref = 1;
                break;
            case 1:
                URL = "library/fine";
                ref = 2;
                break;
            case 2:
                URL = "library/bookLog";
                ref = 1;
                break;
            case 3:
                URL = "library/lostBook";
                ref = 1;
                break;
            default:
                URL = "";
                break;
        }
        // This fragment is passed as the OnAsyncRequestComplete listener along with ref, and
        // asyncResponse tells replies apart by its ref argument.
        new AsyncRequest(LibraryFragment.this, getActivity(),
                "GET", null, null, ref)
                .execute(URL);
    }

    @SuppressLint("DefaultLocale")
    private void info(JSONObject json) {
        // Each total is optional; a value that is not an int throws, skipping the remaining keys
        // and leaving their texts unchanged.
        try {
            if (!json.isNull("FineDue"))
                txtViewFineDue.setText(String.format(Locale.UK, "Rs. %d", json.getInt("FineDue")));

            if (!json.isNull("FineCollected"))
                txtViewFineCollected.setText(String.format(Locale.UK, "Rs. %d", json.getInt("FineCollected")));

            if (!json.isNull("TotalFineDue"))
                txtViewTotalFineDue.setText(String.format(Locale.UK, "Rs. %d", json.getInt("TotalFineDue")));

            if (!json.isNull("TotalRebatedAmt"))
                txtViewRebateAmount.setText(String.format(Locale.UK, "Rs. %d", json.getInt("TotalRebatedAmt")));

        } catch (JSONException ignored) {
        }
    }
}
