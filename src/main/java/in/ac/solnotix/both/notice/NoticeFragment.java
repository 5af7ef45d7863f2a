/*
 * Lists notices page by page from a server, with search, pull-to-refresh and more rows loaded on
 * scroll. search builds a "notice/<term>/<page>" path and sends it through AsyncRequest with
 * service code 1. asyncResponse hands the reply to listView, which parses it with Gson into
 * ListRowItem objects and appends them to the adapter. page, boolScroll and searchQuery are shared
 * between these paths: a submitted search or a refresh resets them and clears the list, scrolling
 * near the end asks for the next page while boolScroll holds, and an empty page stops further
 * loads. Tapping a row opens PDFViewActivity for that document.
 */
package in.ac.solnotix.both.notice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class NoticeFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {
    private SearchView searchView;
    private ListView listView;
    private ListAdapter listAdapter;
    private ArrayList<NoticeFragment.ListRowItem> arrayList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next page to request. It starts at 1, search raises it on every send, and listView lowers it
     * only when a reply can't be parsed.
     */
    private int page = 1;
    /**
     * Gates scroll loading. listView sets it false after an empty or null page, and a search
     * submit or a refresh sets it true again.
     */
    private boolean boolScroll = true;
    /**
     * Last submitted search text, or null while the unfiltered list is shown.
     */
    private String searchQuery = null;

    @Override
    public void asyncResponse(String output, int serviceCode) {
        // Only code 1 is handled, and search sends every request with that code.
        if (serviceCode == 1) {
            listView(output);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its adapter, list and paging fields, across activity
        // recreation; onViewCreated then reattaches the existing adapter instead of starting over.
        setRetainInstance(true);
        // The first unfiltered page is requested here, before any view exists.
        search(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Objects.requireNonNull(getActivity()).setTitle("Notices");
        View rootView = inflater.inflate(R.layout.fragment_notice, container, false);
        return init(rootView);
    }

    private View init(View v) {
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green);
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);
        searchView = v.findViewById(R.id.searchView);
        searchView.setQueryHint("Search Notice...");
        searchView.setOnClickListener(view -> searchView.onActionViewExpanded());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String output) {
                // Text with fewer than two characters once trimmed is refused with a toast and
                // nothing is sent; " a " trims to "a" and is rejected.
                if (output.trim().length() > 1) {
                    // Resets paging and empties the list, so the results of the new query replace
                    // the old rows instead of being appended to them.
                    page = 1;
                    boolScroll = true;
                    if (listAdapter != null && arrayList != null) {
                        listAdapter.clear();
                        arrayList.clear();
                    }
                    searchQuery = output.trim();
                    search(false);
                } else {
                    Toast.makeText(getActivity(), "Please enter at least two character.", Toast.LENGTH_LONG).show();
                }
                // Returning false leaves the submit to SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        listView = v.findViewById(R.id.listView);
        listView.setOnScrollListener(onScrollListener());
        return v;
    }

    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With 40 rows, an idle list whose last visible position is 35 or more asks for
                // the next page.
                int threshold = 5;
                int count = listView.getCount();
                // Checked only when scrolling comes to rest, so one fling triggers at most one
                // request.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (listView.getLastVisiblePosition() >= count - threshold && boolScroll) {
                        // A submitted query keeps paging through search results; otherwise
                        // unfiltered pages load.
                        if (searchQuery != null) {
                            search(false);
                        } else {
                            search(true);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a retained instance the adapter already holds the loaded rows and is only attached
        // to the new ListView. Otherwise an empty list and adapter are created.
        if (listAdapter != null || arrayList != null) {
            listView.setAdapter(listAdapter);
        } else {
            arrayList = new ArrayList<>();
            listAdapter = new ListAdapter(getActivity(), arrayList);
            listView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        }
    }

    private void search(boolean flag) {
        String uri;
        if (flag) {
            // "0" stands in for the search term to request the unfiltered list; page 3 gives
            // "notice/0/3". A query goes into the path trimmed and encoded as one segment.
            uri = "notice/0/" + page;
        } else {
            uri = "notice/" + Uri.encode(searchQuery) + "/" + page;
        }
        // The counter moves when the request is sent, not when it answers. So page is 2 while the
        // first page's response is handled.
        page++;
        AsyncRequest asyncRequest = new AsyncRequest(this, getActivity(), "GET", null, null, 1);
        asyncRequest.execute(uri);
    }

    /**
     * Pull-to-refresh drops any search and reloads the unfiltered list from page 1.
     */
    private void refreshData() {
        page = 1;
        boolScroll = true;
        // Passing false clears the text without submitting, so the query listener does not start a
        // second search.
        searchView.setQuery(null, false);
        searchQuery = null;
        if (listAdapter != null && arrayList != null) {
            listAdapter.clear();
            arrayList.clear();
        }
        search(true);
    }

    private void listView(String output) {
        try {
            Type listType = new TypeToken<ArrayList<ListRowItem>>() {
            }.getType();
            Gson gson = new Gson();
            // The parsed page replaces the arrayList field. The adapter still appends to the list
            // it was built with, so after a reply arrayList holds only the latest page.
            arrayList = gson.fromJson(output, listType);
            if (arrayList != null && arrayList.size() > 0) {
                listAdapter.addAll(arrayList);
                listAdapter.notifyDataSetChanged();
            }
            // page is already 2 when the first page's reply arrives, so "No data !" appears only
            // when the very first page is empty, not when a later page ends the list.
            if (arrayList != null && arrayList.size() == 0 && page == 2) {
                Toast.makeText(getActivity(), "No data !", Toast.LENGTH_SHORT).show();
            }
            // An empty page is the end: scrolling asks for no more until a search or refresh.
            boolScroll = arrayList != null && arrayList.size() > 0;
            // Stops the pull-to-refresh spinner whether or not rows arrived.
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Rolls back the increment made in search, so the same page is requested again on the
            // next scroll: a request for page 3 leaves page at 4, and a failure brings it back to
            // 3. boolScroll is left unchanged.
            page--;
            Toast.makeText(getActivity(), "Unable to load notices.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One notice as parsed by Gson, which matches JSON keys to these field names, so renaming a
     * field breaks parsing.
     */
    class ListRowItem {
        private final String OriginalName;
        private final String ContentType;
        private final int DocumentUploadID;
        private final String UpdateDate;
        private final String FileTitle;

        public ListRowItem() {
            OriginalName = "";
            ContentType = "";
            DocumentUploadID = 0;
            UpdateDate = "";
            FileTitle = "";
        }

        String getOriginalName() {
            return OriginalName;
        }

        private String getFileTitle() {
            return FileTitle;
        }

        String getContentType() {
            return ContentType;
        }

        int getDocumentUploadID() {
            return DocumentUploadID;
        }

        String getUpdateDate() {
            return UpdateDate;
        }
    }

    class ListAdapter extends ArrayAdapter<ListRowItem> {
        private final Context context;

        ListAdapter(Context context, List<ListRowItem> objects) {
            super(context, R.layout.notice, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ListRowItem rowItem = getItem(position);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // A row view is inflated once and its child views are cached in a ViewHolder stored as
            // the tag. Recycled rows reuse that holder, and because the listeners are set again on
            // every call, a recycled row opens its current item.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.notice, parent, false);
                holder = new ViewHolder();
                holder.txtNoticePublishDate = convertView.findViewById(R.id.textViewPublishDate);
                holder.btnView = convertView.findViewById(R.id.buttonView);
                holder.txtNoticeName = convertView.findViewById(R.id.textViewName);
                holder.linearLayout = convertView.findViewById(R.id.linearLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txtNoticeName.setText(rowItem.getFileTitle().trim());
            // The whole row and its view button both open the same document.
            holder.linearLayout.setOnClickListener(view -> openPDF(rowItem.getDocumentUploadID(), rowItem.getContentType(), rowItem.getOriginalName()));
            String date;
            try {
                // Turns "yyyy-MM-dd'T'HH:mm:ss" text into "dd MMM yyyy HH:mm:ss" with English
                // month abbreviations. parse reads from the start and ignores trailing text such
                // as fractional seconds; text that doesn't match falls back to the trimmed raw
                // value.
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                date = simpleDateFormat2.format(simpleDateFormat.parse(rowItem.getUpdateDate()));
            } catch (ParseException e) {
                date = rowItem.getUpdateDate().trim();
            }
            holder.txtNoticePublishDate.setText(date);
            holder.btnView.setOnClickListener(view -> openPDF(rowItem.getDocumentUploadID(), rowItem.getContentType(), rowItem.getOriginalName()));
            return convertView;
        }

        private void openPDF(int id, String contentType, String originalName) {
            Intent intent1 = new Intent(getActivity(), PDFViewActivity.class);
            // Id 42 gives "notice/pdf/42". The path is relative, and PDFViewActivity prefixes it
            // with the stored API base.
            intent1.putExtra("FileURL", String.format(Locale.UK, "notice/pdf/%s", id));
            intent1.putExtra("mimeType", contentType);
            intent1.putExtra("FileName", originalName);
            startActivity(intent1);
        }

        private class ViewHolder {
            TextView txtNoticeName, txtNoticePublishDate;
            Button btnView;
            LinearLayout linearLayout;
        }
    }
}
