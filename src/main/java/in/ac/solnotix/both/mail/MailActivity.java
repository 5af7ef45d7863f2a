/*
 * Shows one mail folder as a paged, searchable list, driven by shared fields: listType picks the
 * folder, type the read-state filter, search the text and page the next page to fetch. Every load
 * goes through searchList, which builds a GET path from these fields and then advances page.
 * asyncResponse parses the reply, and updateList replaces the list for a first-page reply and
 * appends otherwise. The drawer, spinner, search button, swipe refresh and scroll listener all
 * reset or reuse page and call searchList, while the multi-select action mode sends checked rows
 * to DeleteMail.
 */
package in.ac.solnotix.both.mail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.model.Person;
import in.ac.solnotix.model.SpinnerItem;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class MailActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, AsyncRequest.OnAsyncRequestComplete {
    private MailAdapter mailAdapter;
    private ListView listView;
    /**
     * listType is the folder index mapped to a URL segment in searchList; page is the number of
     * the next page to request, so it is already one ahead when a reply arrives; type is the
     * spinner key (0 all, 1 read, 2 unread) sent as a path segment.
     */
    private int listType, page, type;
    private String url = "", search;
    /**
     * Gate for searchList: while false, calls send nothing and leave page unchanged; it turns
     * false when the server reports no data and true again on a page 1 load or a successful reply.
     */
    private boolean boolScroll;
    private EditText editTextSearchText;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stays false until the spinner's first, layout-driven selection callback has been swallowed.
     */
    private boolean spinnerSelectionReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail);
        setTitle("Inbox");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        editTextSearchText = findViewById(R.id.editTextSearchText);
        listView = findViewById(R.id.listView);
        // The stored login code goes to the adapter, which compares it with each mail's sender and
        // receiver codes to pick which name to show.
        Person person = (new SqLite(MailActivity.this)).getPerson();
        listView.setOnScrollListener(onScrollListener());
        mailAdapter = new MailAdapter(MailActivity.this, new ArrayList<>(), person.getLoginCode());
        listView.setAdapter(mailAdapter);
        Spinner spinner = findViewById(R.id.spinner);
        ArrayList<SpinnerItem> pairs = new ArrayList<>();
        pairs.add(new SpinnerItem(0, "- ALL Mail -"));
        pairs.add(new SpinnerItem(1, "- Read -"));
        pairs.add(new SpinnerItem(2, "- Unread -"));
        spinner.setAdapter(new SpinnerAdapter(MailActivity.this, pairs));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The first call comes from the initial layout, not from the user
                if (spinnerSelectionReady) {
                    // The selected item's key becomes the type path segment; a filter change
                    // restarts at page 1 so the reply replaces the list.
                    type = ((SpinnerItem) adapterView.getItemAtPosition(i)).getKey();
                    page = 1;
                    searchList();
                } else {
                    spinnerSelectionReady = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        findViewById(R.id.ButtonSearch).setOnClickListener((view) -> {
            //Hide the Soft keyboard
            try {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ignored) {
            }
            // Both branches restart at page 1; an empty box still searches, because searchList
            // sends it as "0".
            if (editTextSearchText.length() > 0) {
                page = 1;
                searchList();
            } else {
                page = 1;
                searchList();
            }
        });
        editTextSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the text restarts paging, so the next load of any kind, a scroll
                // included, requests page 1 with the new text and replaces the list.
                page = 1;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object o = parent.getItemAtPosition(position);
            if (o instanceof Mail) {
                // The row is marked Read in the local list only, so the adapter redraws it in
                // normal weight; the server is not told here.
                Objects.requireNonNull(mailAdapter.getItem(position)).setStatus("Read");
                mailAdapter.notifyDataSetChanged();
                Mail mail = (Mail) o;
                Intent intent = new Intent(MailActivity.this, MailViewActivity.class);
                intent.putExtra("mail", mail);
                intent.putExtra("listType", listType);
                startActivity(intent);
            }
        });


        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);
        ((FloatingActionButton) findViewById(R.id.fab)).setOnClickListener((view) -> {
            Intent intent = new Intent(MailActivity.this, ComposeActivity.class);
            startActivity(intent);
        });
        // In modal multiple choice a long press starts the action mode, whose callbacks below keep
        // each Mail's checked flag in step with the list's checked rows.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                getMenuInflater().inflate(R.menu.mail_menu, menu);
                // The action mode bar takes the toolbar's place; onDestroyActionMode shows the
                // toolbar again.
                toolbar.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, final Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                toolbar.setVisibility(View.GONE);
                if (item.getItemId() == R.id.itemDelete) {
                    // DeleteMail must run before finish, because ending the mode calls
                    // onDestroyActionMode, which clears the checked flags DeleteMail reads to
                    // build its ID list.
                    DeleteMail();
                    mode.finish();
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                mailAdapter.removeSelection();
                toolbar.setVisibility(View.VISIBLE);
                // Clearing every Mail's checked flag removes the grey row highlight the adapter
                // draws.
                unSelectAll();
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode actionMode, int i, long l, boolean b) {
                actionMode.setTitle(listView.getCheckedItemCount() + " Selected");
                // DeleteMail and the adapter's highlight both read this per-mail flag, not the
                // ListView's own checked positions.
                Objects.requireNonNull(mailAdapter.getItem(i)).setChecked(b);
                mailAdapter.notifyDataSetChanged();
            }
        });
        registerForContextMenu(listView);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Selecting the first drawer item performs the initial load; it comes last because it
        // needs the adapter, search box and refresh layout set up above.
        onNavigationItemSelected(navigationView.getMenu().getItem(0));
    }

    /**
     * Requests the next page for the current folder, filter and text, then advances page. Example:
     * inbox, page 1, type 2 and an empty box give mail/inbox/1/2/0, and page becomes 2.
     */
    private void searchList() {
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        search = editTextSearchText.getText().toString().trim();
        // An empty search is sent as the literal "0" so the path keeps all its segments.
        search = search.equals("") ? "0" : search;
        // A page 1 request always goes through, even after an earlier "no data" reply turned
        // boolScroll off.
        if (page == 1) {
            boolScroll = true;
        }
        //Hide the Soft keyboard
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editTextSearchText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ignored) {
        }
        if (boolScroll) {
            switch (listType) {
                case 0:
                    url = "inbox";
                    break;
                case 1:
                    url = "sent";
                    break;
                case 2:
                    url = "draft";
                    break;
                case 3:
                    url = "trash";
                    break;
                case 4:
                    url = "editfolder";
                    break;
            }

            // The Draft folder (listType 2) is never requested; the refresh indicator is just
            // stopped, yet page still advances.
            if (listType != 2) {
                // Only the first page shows the blocking "Please wait..." message; later scroll
                // loads pass null. The activity handles the reply in asyncResponse under request
                // code 1.
                AsyncRequest asyncRequest = new AsyncRequest(MailActivity.this, "GET", null, page == 1 ? "Please wait..." : null, 1);
                asyncRequest.execute("mail/" + url + "/" + page + "/" + type + "/" + Uri.encode(search));
            } else {
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            // Incremented right after sending, so while a reply is handled page is one past the
            // page it belongs to: page 2 means the first page.
            page++;
        }
    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (requestCode == 1) {
            ArrayList<Mail> items;
            try {
                items = new ArrayList<>();
                JSONArray jsonArray;
                // A reply without a "status" key, such as the {"Message":"Data not found !"} body,
                // makes getBoolean throw, so that case is handled in the catch block.
                JSONObject object = new JSONObject(response);
                if (object.getBoolean("status")) {
                    jsonArray = object.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Mail mail = new Mail(jsonObject.getString("NSender"), jsonObject.getString("SendDate"), jsonObject.getString("Subject"), jsonObject.getString("Namere"),
                                jsonObject.getString("MailBody"), jsonObject.getInt("MailComposeID"), jsonObject.getString("EmployeeCodeRcvr"), jsonObject.getString("EmployeeCodeSndr"), jsonObject.getString("Status"), jsonObject.getInt("Isattached"));
                        items.add(mail);
                    }
                    boolScroll = true;
                } else {
                    Toast.makeText(MailActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                }
                // Runs for a false status too; when page is 2 the empty list then clears the
                // screen.
                updateList(items);
            } catch (Exception e) {
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    // page 2 means the empty reply was for the first page, so the list is emptied
                    // and reported as having no data; on later pages loaded mail stays and only
                    // the end is reported. Both stop further scroll loads.
                    if (page == 2) {
                        mailAdapter.clear();
                        Toast.makeText(MailActivity.this, "Data not found", Toast.LENGTH_LONG).show();
                        boolScroll = false;

                    } else {
                        Toast.makeText(MailActivity.this, "No More Data", Toast.LENGTH_LONG).show();
                        boolScroll = false;
                    }
                } else {
                    // Any other failure only shows the exception message; boolScroll keeps its
                    // value.
                    Toast.makeText(MailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int count = listView.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (listView.getLastVisiblePosition() >= count - 5) {
                        searchList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        };
    }

    private void updateList(ArrayList<Mail> list) {
        // page 2 marks a reply to the first page, so it replaces the rows; later pages are
        // appended after the existing ones.
        if (page == 2) {
            mailAdapter.clear();
        }
        mailAdapter.addAll(list);
        mailAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        disableAll();
        item.setChecked(true);
        page = 1;
        search = "0";
        type = 0;
        switch (item.getItemId()) {
            case R.id.itemInbox:
                setTitle("Inbox");
                listType = 0;
                break;
            case R.id.itemSent:
                setTitle("Sent");
                listType = 1;
                break;
            case R.id.itemDraft:
                setTitle("Draft");
                listType = 2;
                break;
            case R.id.itemTrash:
                setTitle("Trash");
                listType = 3;
                break;
        }
        mailAdapter.clear();
        mailAdapter.notifyDataSetChanged();
        searchList();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void disableAll() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            navigationView.getMenu().getItem(i).setChecked(false);
        }
    }

    private void refreshData() {
        // Resets paging and reopens the scroll gate even after an end-of-data reply, then empties
        // the list and reloads; the swipe layout is already refreshing, so searchList does not set
        // it again.
        page = 1;
        boolScroll = true;
        mailAdapter.notifyDataSetChanged();
        if (mailAdapter != null) {
            if (mailAdapter.getCount() > 0) {
                mailAdapter.clear();
            }
        }
        searchList();
    }

    private void unSelectAll() {
        for (int i = 0; i < mailAdapter.getCount(); i++) {
            Objects.requireNonNull(mailAdapter.getItem(i)).setChecked(false);
        }
        mailAdapter.notifyDataSetChanged();
    }

    private void DeleteMail() {
        try {
            String flg = "";
            switch (listType) {
                case 0:
                    flg = "I";
                    break;
                case 1:
                    flg = "S";
                    break;
                case 2:
                    flg = "D";
                    break;
                case 3:
                    flg = "T";
                    break;
            }
            StringBuilder mailIDs = new StringBuilder();
            for (int i = 0; i < mailAdapter.getCount(); i++) {
                if (Objects.requireNonNull(mailAdapter.getItem(i)).isChecked()) {
                    mailIDs.append(Objects.requireNonNull(mailAdapter.getItem(i)).getId()).append(",");
                }
            }
            // This lambda gets the reply under request code 3 instead of asyncResponse; a true
            // status reloads the folder from page 1, and the server's message is shown either way.
            new AsyncRequest((response, requestCode) -> {
                if (requestCode == 3) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getBoolean("status")) {
                            page = 1;
                            searchList();
                        }
                        Toast.makeText(MailActivity.this, object.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MailActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();

                    }
                }
            }, MailActivity.this, "GET", null, "Please Wait...", 3).execute("mail/deletemail/" + flg + "/" + mailIDs);
        } catch (Exception e) {
            Toast.makeText(MailActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
