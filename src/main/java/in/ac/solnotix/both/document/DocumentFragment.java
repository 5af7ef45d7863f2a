/*
 * Shows a searchable, paged list of downloadable documents. The spinners and text box set the
 * filter, and search() sends a GET for the current page and then advances the page counter. The
 * reply comes back through asyncResponse, which builds a new adapter for page 1 and appends to it
 * for later pages. The shared fields increment, loading and lastPageReached link these steps. The
 * scroll listener asks for more only while nothing is loading and no empty page has arrived. Each
 * fresh search sets increment to 1 before calling search().
 */
package in.ac.solnotix.both.document;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {

    private EditText editTextSearchText;
    private Spinner spinnerDOCSearchField, spinnerFileType;
    /**
     * Number of the next page to request. search() uses it and then adds one, so after the first
     * request it is 2.
     */
    private int increment = 1;
    /**
     * True from sending a request until its reply arrives, so the scroll listener does not ask
     * twice.
     */
    private boolean loading;
    /**
     * Set when a page comes back empty; cleared whenever page 1 is requested.
     */
    private boolean lastPageReached;
    private ListView listView;
    private DocumentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Objects.requireNonNull(getActivity()).setTitle("Download Documents");
        return init(inflater.inflate(R.layout.fragment_document, container, false));
    }

    private View init(View view) {

        spinnerDOCSearchField = view.findViewById(R.id.spinnerDOCSearchField);
        spinnerFileType = view.findViewById(R.id.FileTypeSpinner);
        spinnerDOCSearchField.setAdapter(spinnerBindCondition());
        spinnerFileType.setAdapter(spinnerFileBind());

        editTextSearchText = view.findViewById(R.id.editTextSearchText);
        listView = view.findViewById(R.id.NoOfRecordList);
        listView.setOnScrollListener(onScrollListener());
        Button buttonClear = view.findViewById(R.id.ButtonClear);
        buttonClear.setOnClickListener(v -> {
            editTextSearchText.getText().clear();
            spinnerDOCSearchField.setSelection(0);
            spinnerFileType.setSelection(0);
            increment = 1;
            search();
        });
        spinnerDOCSearchField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing "- Select -" (key "0") empties the search text.
                if (((SpinnerItem) spinnerDOCSearchField.getSelectedItem()).getStringKey().equals("0"))
                    editTextSearchText.getText().clear();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerFileType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking the "- File Type -" entry also clears the typed text.
                if (((SpinnerItem) spinnerFileType.getSelectedItem()).getStringKey().equals("0")) {

                    editTextSearchText.getText().clear();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Button buttonSearch = view.findViewById(R.id.ButtonSearch);
        buttonSearch.setOnClickListener(v -> {
            try {
                // Hiding the keyboard can fail, for example with no activity attached. Any error
                // is ignored so the search still runs.
                InputMethodManager inputManager = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ignored) {
            }
            // Text present starts a fresh search from page 1. With empty text, a chosen search
            // field only gets a prompt, and with no field chosen nothing happens.
            if (editTextSearchText.length() > 0) {
                increment = 1;
                search();

            } else
                if (!((SpinnerItem) spinnerDOCSearchField.getSelectedItem()).getStringKey().equals("0"))
                    Toast.makeText(getActivity(), "Please enter value", Toast.LENGTH_SHORT).show();
        });
        // The first page loads as soon as the view is built, with the spinners on their first
        // entries.
        increment = 1;
        search();
        return view;
    }

    private void search() {
        // Empty text becomes "0", the same key the unselected spinners send, so every path segment
        // is filled.
        String searchText = editTextSearchText.getText().toString().trim();
        if (searchText.equals("")) {
            searchText = "0";
        }
        String searchField = ((SpinnerItem) spinnerDOCSearchField.getSelectedItem()).getStringKey();
        String pdfFile = ((SpinnerItem) spinnerFileType.getSelectedItem()).getStringKey();

        // Request code 1 sends the reply to case 1 of asyncResponse. For example, field
        // OriginalName, text "exam notes", type pdf and page 1 give
        // "document/list/OriginalName/exam%20notes/pdf/1".
        new AsyncRequest(this, getActivity(), "GET", null, "Fetching data", 1).execute(String.format("document/list/%s/%s/%s/%s", searchField, Uri.encode(searchText), pdfFile,increment));
        if (increment == 1)
            lastPageReached = false;
        loading = true;
        // Advanced right after sending, so while a reply is pending, increment already names the
        // page after it.
        increment++;
    }

    @Override
    public void asyncResponse(String response, int request) {
        switch (request) {
            case 1:
                loading = false;
                try {
                    // The reply is a JSON object whose "Table" array holds one record per
                    // document.
                    JSONArray array = new JSONObject(response).getJSONArray("Table");
                    ArrayList<Document> documents = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject objects = array.getJSONObject(i);
                        Document document1 = new Gson().fromJson(objects.toString(), Document.class);
                        documents.add(document1);
                    }
                    if (documents.isEmpty())
                        lastPageReached = true;
                    // increment is 2 only when the reply is for page 1, so a new adapter replaces
                    // any earlier results; later pages are appended.
                    if(increment==2) {
                        adapter = new DocumentAdapter(Objects.requireNonNull(getActivity()), documents);
                        listView.setAdapter(adapter);
                    }else  adapter.addAll(documents);
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Steps the counter back so the failed page is requested again on the next
                    // scroll.
                    increment--;
                    Toast.makeText(getActivity(), "Unable to load documents", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Search-field choices; each key is sent as the field segment of the request path.
     */
    private SpinnerAdapter spinnerBindCondition() {
        List<SpinnerItem> list = new ArrayList<SpinnerItem>();
        list.add(new SpinnerItem("0", "- Select -"));
        list.add(new SpinnerItem("OriginalName", "Name"));
        list.add(new SpinnerItem("FileTitle", "Title"));
        return new SpinnerAdapter(getActivity(), list);
    }


    /**
     * File-type choices; the key, not the label, is sent as the type segment.
     */
    private SpinnerAdapter spinnerFileBind() {
        List<SpinnerItem> list = new ArrayList<SpinnerItem>();
        list.add(new SpinnerItem("0", "- File Type -"));
        list.add(new SpinnerItem("image", "Image"));
        list.add(new SpinnerItem("audio", "Audio"));
        list.add(new SpinnerItem("vedio", "Video"));
        list.add(new SpinnerItem("Excel", "Excel"));
        list.add(new SpinnerItem("word", "Word"));
        list.add(new SpinnerItem("pdf", "Pdf"));
        list.add(new SpinnerItem("text", "Text"));
        return new SpinnerAdapter(getActivity(), list);
    }
    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int count = listView.getCount();
                // near the end of the list: load the next page
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Fires when scrolling stops within the last 5 rows. For example, with 20
                    // rows, a last visible position of 15 or more qualifies. Such a stop requests
                    // the next page unless one is loading or the last page was reached.
                    if (!loading && !lastPageReached && listView.getLastVisiblePosition() >= count - 5)
                       search();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        };
    }
}
