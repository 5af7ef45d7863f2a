/*
 * Shows a summary of one student chosen by code. The user either picks a suggestion from the
 * autocomplete box or types a code and presses search, which sends a GET tagged with code 1 to the
 * summary endpoint. asyncResponse handles replies by that code: code 1 goes to studentSummary,
 * which walks the reply key by key and hands each array to a section builder that either fills a
 * TableLayout with rows made in code or prepares an AlertDialog bound to a link on the fee or
 * library card. Codes 2 and 3 come from the two library fine links and open dialogs listing
 * collected fines or rebates for the code held in strStudentCodeValue. The toggle buttons only
 * switch section visibility, and strImageBase64 and personID, both set from the Detail record,
 * decide whether tapping the photo opens a popup and which photo URL it loads.
 */
package in.ac.solnotix.emp.student;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import de.hdodenhof.circleimageview.CircleImageView;

import in.ac.solnotix.R;
import in.ac.solnotix.both.notice.PDFViewActivity;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.AutoCompleteAdapter;
import in.ac.solnotix.core.ExceptionHandler;
import in.ac.solnotix.custom.DelayAutoCompleteTextView;
import in.ac.solnotix.custom.ExpendListView;
import in.ac.solnotix.custom.ImagePopUp;
import in.ac.solnotix.model.PersonList;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummaryActivity extends AppCompatActivity implements View.OnClickListener,
        AsyncRequest.OnAsyncRequestComplete {
    /**
     * Text size passed to setTextSize for most cells built in code and for the fine dialog titles;
     * TextView.setTextSize(float) reads it as scaled pixels, so it follows the user's font scale.
     * A few headers use a literal 16 instead, so changing this value leaves those unchanged.
     */
    private final int textSize = 14;
    /**
     * Shows the photo decoded from the Detail record, or a placeholder drawable when the record
     * has none. Its click goes through onClick, which opens a popup only when strImageBase64 is
     * not null.
     */
    private CircleImageView imgStudent;
    /**
     * The search box. A picked suggestion writes the person's name into it, while the search
     * button sends whatever text it currently holds as the student code.
     */
    private DelayAutoCompleteTextView autoStudentCode;
    /**
     * lnrLayoutParent wraps all result sections: it is shown on a good summary reply and hidden on
     * cancel or on the no-permission reply. lnrLayoutTuitionFee is driven only by the tuition fee
     * toggle and by cancel.
     */
    private LinearLayout lnrLayoutParent, lnrLayoutTuitionFee;
    /**
     * Each of these tables keeps a fixed number of leading children whenever clearRows runs (for
     * example two for attendance and documents, one for exams); rows built from the reply are
     * appended after those kept children.
     */
    private TableLayout tableLayoutAttendance, tableLayoutDocument, tableLayoutCertificate;
    /**
     * Contact keeps one leading row on each load, while remark is cleared to zero rows before it
     * is rebuilt.
     */
    private TableLayout tableLayoutContact, tableLayoutLibrary, tableLayoutRemark;
    /**
     * Both list views are looked up again inside a freshly inflated dialog layout on every fine
     * request, so these fields always point at the most recently built dialog.
     */
    ExpendListView listViewFineCollected;
    ExpendListView listViewFineRebated;
    /**
     * Adapters are recreated for each fine dialog from that reply's data array; nothing carries
     * over between dialogs.
     */
    LibraryFineCollectedListAdapter libraryFineCollectedListAdapter;
    LibraryFineRebatedListAdapter libraryFineRebatedListAdapter;
    /**
     * strStudentCodeValue is the code that the two fine links append to their request path, read
     * when the link is tapped. A picked suggestion sets it from the item's code, and a search sets
     * it from the raw box text. strImageBase64 serves only as a photo-present flag for the popup;
     * the popup itself loads by personID.
     */
    private String strStudentCodeValue, strImageBase64;
    /**
     * Set from PersonID only when the Detail record carries both Image and PersonID. It is then
     * built into the photo popup URL.
     */
    private int personID;
    /**
     * Library fine table. It is shown and hidden together with the library table by the library
     * toggle, and cleared down to four children at the start of each summary load.
     */
    TableLayout tableLayoutLibraryFine;
    private TableLayout tableLayoutExam;
    /**
     * Each card's visibility is set on every summary reply from whether its key exists in the
     * reply, independently of the toggle buttons that show the tables inside the cards.
     */
    private CardView cardViewAttendance, cardViewFees, cardViewDocument,
            cardViewCertificate, cardViewContact, cardViewLibrary, cardViewRemark, cardViewExam;
    /**
     * Library fine figures and the two tappable texts that fetch fine receipts (code 2) and
     * rebates (code 3). studentLibraryFineDetail decides per reply whether each link is visible.
     */
    TextView txtFineDue, txtFineCollected, textFineCollectedShow, txtTotalFineDue, txtTotalRebateAmount,
    textViewRebateShow;

    {
        // Starting empty means a fine link tapped before any search still builds a path (with no
        // code after the slash) instead of failing on trim() of null.
        strStudentCodeValue = "";
    }

    /**
     * Inflates the layout, installs the toolbar as the action bar with an up arrow, then wires
     * every view. Nothing is fetched until the user searches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        // The toolbar must become the support action bar before getSupportActionBar can return it
        // for the up-arrow setting below.
        setSupportActionBar(findViewById(R.id.toolbar));
        // Guarded because getSupportActionBar returns null if no action bar could be installed;
        // the up arrow leads to onSupportNavigateUp.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run after setContentView, because every findViewById inside it needs the inflated
        // layout.
        initViews();

    }

    /**
     * Looks up every fixed view once and attaches listeners. The two fine links and the
     * autocomplete pick start network requests directly; every button goes to onClick.
     */
    private void initViews() {

        tableLayoutAttendance = findViewById(R.id.tableLayoutAttendance);
        cardViewAttendance = findViewById(R.id.cardViewAttendance);
        cardViewFees = findViewById(R.id.cardViewFees);
        tableLayoutDocument = findViewById(R.id.tableLayoutDocument);
        cardViewDocument = findViewById(R.id.cardViewDocument);
        tableLayoutCertificate = findViewById(R.id.tableLayoutCertificate);
        cardViewCertificate = findViewById(R.id.cardViewCertificate);
        tableLayoutContact = findViewById(R.id.tableLayoutContact);
        cardViewContact = findViewById(R.id.cardViewContact);
        tableLayoutLibrary = findViewById(R.id.tableLayoutLibrary);
        tableLayoutLibraryFine = findViewById(R.id.tableLayoutLibraryFine);
        txtFineDue = findViewById(R.id.txtFineDue);
        txtFineCollected = findViewById(R.id.txtFineCollected);
        textFineCollectedShow = findViewById(R.id.textFineCollectedShow);
        // The lambda reads strStudentCodeValue when tapped, not when wired, so it always asks for
        // the student loaded most recently. Code 2 routes the reply to the fine-collected branch
        // of asyncResponse.
        textFineCollectedShow.setOnClickListener(v -> new AsyncRequest(this, "GET", null, "Fetching Data", 2).execute("finalsummaryfinecollected/" + strStudentCodeValue.trim()));
        txtTotalFineDue = findViewById(R.id.txtTotalFineDue);
        txtTotalRebateAmount = findViewById(R.id.txtTotalRebateAmount);
        textViewRebateShow = findViewById(R.id.textViewRebateShow);
        // Same pattern as the collected link, with code 3 selecting the rebate branch of
        // asyncResponse.
        textViewRebateShow.setOnClickListener(v -> new AsyncRequest(this, "GET", null, "Fetching Data", 3).execute("finalsummaryfinerebated/" + strStudentCodeValue.trim()));
        cardViewLibrary = findViewById(R.id.cardViewLibrary);
        tableLayoutRemark = findViewById(R.id.tableLayoutRemark);
        cardViewRemark = findViewById(R.id.cardViewRemark);
        tableLayoutExam = findViewById(R.id.tableLayoutExam);
        cardViewExam = findViewById(R.id.cardViewExam);
        // Parent container of all result sections; it stays hidden until asyncResponse receives a
        // summary without an ExceptionMessage.
        lnrLayoutParent = findViewById(R.id.lnrLayoutParent);
        imgStudent = findViewById(R.id.imgStudent);
        // Routed to the imgStudent case of onClick, which checks strImageBase64 before opening the
        // popup.
        imgStudent.setOnClickListener(this);
        autoStudentCode = findViewById(R.id.autoSearch);
        // Suggestions are requested only after three characters have been typed.
        autoStudentCode.setThreshold(3);
        // The adapter is given the autocomplete path prefix; the items it yields are cast to
        // PersonList in the pick handler below, so it must keep producing that type.
        autoStudentCode.setAdapter(new AutoCompleteAdapter(this, "finalsummaryautocomplete/"));
        // Loading indicator the delayed text view shows while suggestions are being fetched.
        autoStudentCode.setLoadingIndicator(findViewById(R.id.pb_loading_indicator));
        // On a pick, the box shows the person's name but the stored code is the item's code.
        // Tables are cleared before the request so that rows from the previous student never mix
        // with the new ones, the keyboard is hidden, and the summary is fetched with code 1.
        autoStudentCode.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter item at the tapped position; its name is only for display and its code
            // drives all requests.
            PersonList list = (PersonList) parent.getItemAtPosition(position);
            autoStudentCode.setText(list.getName());
            strStudentCodeValue = list.getCode();
            // The counts match those studentSummary uses when it clears the same tables again on
            // the reply, so rows are cleared both before the request and after it.
            clearRows(tableLayoutAttendance, 2);
            clearRows(tableLayoutLibrary, 2);
            clearRows(tableLayoutExam, 1);
            clearRows(tableLayoutDocument, 2);
            // Hides the soft keyboard so the results are not covered once they load.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(autoStudentCode.getWindowToken(), 0);
            // Code 1 marks this as a summary request; the trimmed code is appended to the summary
            // path.
            new AsyncRequest(this, "GET", null, "Fetching Data", 1)
                    .execute("summary/" + strStudentCodeValue.trim());
        });
        // Every button here is dispatched by id in onClick; the section buttons are cast to
        // ToggleButton there, so the layout must declare them as ToggleButtons.
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnSearch).setOnClickListener(this);
        findViewById(R.id.btnAttendance).setOnClickListener(this);
        findViewById(R.id.btnTuitionFee).setOnClickListener(this);
        findViewById(R.id.btnExam).setOnClickListener(this);
        findViewById(R.id.btnLibrary).setOnClickListener(this);
        findViewById(R.id.btnDocument).setOnClickListener(this);
        findViewById(R.id.btnCertificate).setOnClickListener(this);
        findViewById(R.id.btnContact).setOnClickListener(this);
        findViewById(R.id.btnRemark).setOnClickListener(this);
        // Bound last, but before any click can arrive, because onClick and hideAndClear both read
        // it.
        lnrLayoutTuitionFee = findViewById(R.id.lnrLayoutTuitionFee);
    }

    /**
     * Removes children from the end until only size remain. Example: five children with size 2
     * removes the children at index 4, 3 and 2, leaving the first two. With fewer children than
     * size, nothing is removed, and size 0 clears the table completely.
     */
    private void clearRows(TableLayout tableLayout, int size) {
        // The else pairs with this if, so removeAllViews only runs on a table that already has no
        // children and changes nothing.
        if (tableLayout.getChildCount() > 0)
            while (tableLayout.getChildCount() > size)
                tableLayout.removeView(tableLayout.getChildAt(tableLayout.getChildCount() - 1));
        else
            tableLayout.removeAllViews();
    }

    /**
     * Single click handler for the photo, search, cancel and the section toggles. Each toggle
     * reads its own checked state after the click to decide visibility.
     */
    @Override
    public void onClick(View v) {
        // Switches on the view id; every case ends in break, so only one branch runs per click.
        switch (v.getId()) {
            // Photo tap: strImageBase64 only tells whether a photo came back; the popup is given a
            // URL built from personID and loads the picture itself.
            case R.id.imgStudent:
                if (strImageBase64 != null) {
                    // Built from personID, which is set only when the Detail record carried both
                    // Image and PersonID.
                    String url = "utility/photo/PersonID/" + personID;
                    FragmentManager fm = getSupportFragmentManager();
                    ImagePopUp popupWindowDoc = ImagePopUp.newInstance(url);
                    popupWindowDoc.show(fm, "Image");
                } else {
                    Toast.makeText(this, "Image not available.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Manual search: clears the four tables, takes the box text as the code and requests
            // code 1. The request path uses the box text as typed, without trim, while
            // strStudentCodeValue receives the same text for later fine requests.
            case R.id.btnSearch:
                clearRows(tableLayoutAttendance, 2);
                clearRows(tableLayoutLibrary, 2);
                clearRows(tableLayoutExam, 1);
                clearRows(tableLayoutDocument, 2);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Overwrites any code stored by an earlier autocomplete pick, so the fine links
                // follow the typed text from now on.
                strStudentCodeValue = autoStudentCode.getText().toString();
                imm.hideSoftInputFromWindow(autoStudentCode.getWindowToken(), 0);
                new AsyncRequest(this, "GET", null, "Fetching Data", 1).execute("summary/" + autoStudentCode.getText());
                break;
            // Cancel empties the box, hides the results, and unchecks the toggles so their state
            // matches the hidden sections.
            case R.id.btnCancel:
                hideAndClear();
                resetToggleButton();
                break;
            // ToggleButton flips its checked state before the click listener runs, so checked here
            // means the user just switched the section on.
            case R.id.btnAttendance:
                if (((ToggleButton) v).isChecked())
                    tableLayoutAttendance.setVisibility(View.VISIBLE);
                else
                    tableLayoutAttendance.setVisibility(View.GONE);
                break;
            case R.id.btnTuitionFee:
                if (((ToggleButton) v).isChecked())
                    lnrLayoutTuitionFee.setVisibility(View.VISIBLE);
                else
                    lnrLayoutTuitionFee.setVisibility(View.GONE);
                break;
            // The library toggle shows or hides both the book table and the fine table together.
            case R.id.btnLibrary:
                if (((ToggleButton) v).isChecked()) {
                    tableLayoutLibrary.setVisibility(View.VISIBLE);
                    tableLayoutLibraryFine.setVisibility(View.VISIBLE);
                } else {
                    tableLayoutLibrary.setVisibility(View.GONE);
                    tableLayoutLibraryFine.setVisibility(View.GONE);
                }

                break;
            case R.id.btnExam:
                if (((ToggleButton) v).isChecked())
                    tableLayoutExam.setVisibility(View.VISIBLE);
                else
                    tableLayoutExam.setVisibility(View.GONE);
                break;
            // After showing the table, the scroll is posted so it runs after the next layout pass,
            // when the scroll view knows its new height; scrolling at once would stop short of the
            // newly shown rows. Certificate, contact and remark below follow the same pattern.
            case R.id.btnDocument:
                if (((ToggleButton) v).isChecked()) {
                    tableLayoutDocument.setVisibility(View.VISIBLE);
                    findViewById(R.id.scrollView).post(() -> ((ScrollView) findViewById(R.id.scrollView)).fullScroll(View.FOCUS_DOWN));
                } else
                    tableLayoutDocument.setVisibility(View.GONE);
                break;
            case R.id.btnCertificate:
                if (((ToggleButton) v).isChecked()) {
                    tableLayoutCertificate.setVisibility(View.VISIBLE);
                    findViewById(R.id.scrollView).post(() -> ((ScrollView) findViewById(R.id.scrollView)).fullScroll(View.FOCUS_DOWN));
                } else
                    tableLayoutCertificate.setVisibility(View.GONE);
                break;
            case R.id.btnContact:
                if (((ToggleButton) v).isChecked()) {
                    tableLayoutContact.setVisibility(View.VISIBLE);
                    findViewById(R.id.scrollView).post(() -> ((ScrollView) findViewById(R.id.scrollView)).fullScroll(View.FOCUS_DOWN));
                } else
                    tableLayoutContact.setVisibility(View.GONE);
                break;
            case R.id.btnRemark:
                if (((ToggleButton) v).isChecked()) {
                    tableLayoutRemark.setVisibility(View.VISIBLE);
                    findViewById(R.id.scrollView).post(() -> ((ScrollView) findViewById(R.id.scrollView)).fullScroll(View.FOCUS_DOWN));
                } else
                    tableLayoutRemark.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Clears the search text and hides the parent and section tables. Rows built earlier stay in
     * the tables until the next summary reply clears them.
     */
    private void hideAndClear() {
        autoStudentCode.setText("");
        lnrLayoutParent.setVisibility(View.GONE);
        tableLayoutAttendance.setVisibility(View.GONE);
        lnrLayoutTuitionFee.setVisibility(View.GONE);
        tableLayoutExam.setVisibility(View.GONE);
        tableLayoutDocument.setVisibility(View.GONE);
        tableLayoutLibrary.setVisibility(View.GONE);
        tableLayoutLibraryFine.setVisibility(View.GONE);
    }

    /**
     * Unchecks five section toggles. setChecked changes state without firing the click listener,
     * so no visibility change runs here; hideAndClear has already hidden the views.
     */
    private void resetToggleButton() {
        ((ToggleButton) findViewById(R.id.btnAttendance)).setChecked(false);
        ((ToggleButton) findViewById(R.id.btnTuitionFee)).setChecked(false);
        ((ToggleButton) findViewById(R.id.btnLibrary)).setChecked(false);
        ((ToggleButton) findViewById(R.id.btnExam)).setChecked(false);
        ((ToggleButton) findViewById(R.id.btnDocument)).setChecked(false);
    }

    //    Response Interface
    @Override
    public void asyncResponse(String response, int code) {
        // Callback for every request started here; the code says which request the reply answers:
        // 1 is the summary, 2 the collected fines, 3 the rebates. For code 1 a JSONException is
        // swallowed, so a reply that is not a JSON object leaves the screen unchanged.
        if (code == 1)
            try {
                // The whole reply must be a JSON object; a JSON array or plain text throws here
                // and ends in the empty catch below.
                JSONObject jsonObject = new JSONObject(response);
                // A reply carrying ExceptionMessage is a failure; only the no-permission message
                // gets a toast and hides the results, and any other message leaves the screen as
                // it was.
                if (jsonObject.toString().contains("ExceptionMessage")) {
                    if (jsonObject.getString("ExceptionMessage").equals("No Tab Permission.")) {
                        Toast.makeText(this, "No Tab Permission.", Toast.LENGTH_SHORT).show();
                        lnrLayoutParent.setVisibility(View.GONE);
                    }
                } else {
                    // The parent is shown before the sections are filled, so cards the builders
                    // make visible are not inside a hidden container.
                    lnrLayoutParent.setVisibility(View.VISIBLE);
                    studentSummary(jsonObject);
                }
            } catch (JSONException e) {
            }
        else if (code == 2) {
            //finalsummaryfinecollected  // for Fine Collected Request Interface
            try {
                // Fine-collected reply. A new dialog layout, list and adapter are built on each
                // tap, and any failure (missing status, data or field) goes to ExceptionHandler
                // instead of reaching the user as a crash.
                JSONObject jsonObject = new JSONObject(response);
                lnrLayoutParent.setVisibility(View.VISIBLE);
                // Fresh list per reply, so opening the dialog twice never shows duplicate
                // receipts.
                ArrayList<LibraryFineCollected> libraryFineCollectedArrayList;
                libraryFineCollectedArrayList = new ArrayList<>();
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating against a throwaway FrameLayout with attachToRoot false lets the
                // root's layout attributes be resolved without attaching it anywhere; the view is
                // attached later through builder.setView.
                View view = inflater.inflate(R.layout.activity_library_fine_collected_list, new FrameLayout(this), false);
                listViewFineCollected = view.findViewById(R.id.listViewFineCollected);
                // The server's status flag decides between showing the dialog and showing a
                // no-record toast.
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Every element must carry ReceiptNo, AmountDetails and CreditDate as strings;
                    // one missing key throws and no dialog is shown at all.
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(index);
                        libraryFineCollectedArrayList.add(new LibraryFineCollected(jsonObject1.getString("ReceiptNo"),
                                jsonObject1.getString("AmountDetails"),
                                jsonObject1.getString("CreditDate")));
                    }
                    // The adapter receives the finished list, so by this point every item has been
                    // read.
                    libraryFineCollectedListAdapter = new LibraryFineCollectedListAdapter(SummaryActivity.this, libraryFineCollectedArrayList);
                    listViewFineCollected.setAdapter(libraryFineCollectedListAdapter);
                    libraryFineCollectedListAdapter.notifyDataSetChanged();
                    listViewFineCollected.setVisibility(View.VISIBLE);
                    // Built and shown on each reply; CLOSE only dismisses, so nothing from the
                    // dialog is kept.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SummaryActivity.this);
                    TextView textView = new TextView(this);
                    textView.setText(R.string.fine_collected_detail);
                    textView.setBackgroundResource(R.color.white);
                    // Padding values are raw pixels; the 50 on the left indents the custom title.
                    textView.setPadding(50, 10, 10, 10);
                    textView.setGravity(Gravity.LEFT);
                    textView.setTextSize(textSize);
                    builder.setCustomTitle(textView);
                    builder.setView(view);
                    // CLOSE only dismisses the dialog; the inflated view and its adapter are
                    // discarded with it.
                    builder.setPositiveButton("CLOSE", (dialog, which) -> dialog.dismiss());
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // With status false the user sees only the toast; no dialog is built.
                    listViewFineCollected.setVisibility(View.GONE);
                    Toast.makeText(this, "No Record found", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                // Any exception in this branch, including a JSONException from a missing key, is
                // handed to ExceptionHandler.
                new ExceptionHandler(this).caughtException(e);
            }
        } else if (code == 3) {
            //finalsummaryfinerebated / for Fine Rebated
            try {
                // Rebate reply; it mirrors the fine-collected branch above, with its own layout,
                // list and adapter.
                JSONObject jsonObject = new JSONObject(response);
                lnrLayoutParent.setVisibility(View.VISIBLE);
                ArrayList<LibraryFineRebated> libraryFineRebatedArrayList;
                libraryFineRebatedArrayList = new ArrayList<>();
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.activity_library_fine_rebated_list, new FrameLayout(this), false);
                listViewFineRebated = view.findViewById(R.id.listViewFineRebated);
                // status false leads to the no-record toast instead of the dialog.
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(index);
                        // Each rebate element must have RebateAmount, RebateDate, Code, Name and
                        // RebateRemark; a missing key aborts the whole dialog into
                        // ExceptionHandler.
                        libraryFineRebatedArrayList.add(new LibraryFineRebated(jsonObject1.getString("RebateAmount"),
                                jsonObject1.getString("RebateDate"),
                                jsonObject1.getString("Code"),
                                jsonObject1.getString("Name"),
                                jsonObject1.getString("RebateRemark")));
                    }
                    // New adapter over the list just read, attached to the list inside the freshly
                    // inflated dialog view.
                    libraryFineRebatedListAdapter = new LibraryFineRebatedListAdapter(SummaryActivity.this, libraryFineRebatedArrayList);
                    listViewFineRebated.setAdapter(libraryFineRebatedListAdapter);
                    libraryFineRebatedListAdapter.notifyDataSetChanged();
                    listViewFineRebated.setVisibility(View.VISIBLE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(SummaryActivity.this);
                    TextView textView = new TextView(this);
                    // Title text comes from a string resource; the padding, gravity and size match
                    // the collected-fine dialog.
                    textView.setText(R.string.fine_rebate_detail);
                    textView.setBackgroundResource(R.color.white);
                    textView.setPadding(50, 10, 10, 10);
                    textView.setGravity(Gravity.LEFT);
                    textView.setTextSize(textSize);
                    builder.setCustomTitle(textView);
                    builder.setView(view);
                    builder.setPositiveButton("CLOSE", (dialog, which) -> dialog.dismiss());
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // Same no-record path as code 2: the list belongs to a view that is never
                    // shown, so the toast is the only feedback.
                    listViewFineRebated.setVisibility(View.GONE);
                    Toast.makeText(this, "No Record found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // As with code 2, every failure goes to ExceptionHandler instead of escaping the
                // callback.
                new ExceptionHandler(this).caughtException(e);
            }

        }
    }

    /**
     * Fills each section in a fixed order from the summary reply: for each key that is present the
     * card is shown and its builder runs, and for each absent key the card is hidden. One try
     * covers the whole sequence, so a JSONException at any step shows its message in a toast and
     * skips every later section, which then keep whatever they showed before.
     */
    private void studentSummary(JSONObject jsonObject) {
        try {
            // Only a non-empty Detail array reaches studentInfo, so a reply without it leaves the
            // previous student's header fields in place.
            if (jsonObject.has("Detail"))
                if (jsonObject.getJSONArray("Detail").length() > 0)
                    studentInfo(jsonObject.getJSONArray("Detail"));
            // Cleared here as well as before the request. When the Attendance array is empty,
            // studentAttendance is not called, and the card shows only the two kept rows.
            clearRows(tableLayoutAttendance, 2);
            if (jsonObject.has("Attendance")) {
                if (jsonObject.getJSONArray("Attendance").length() > 0)
                    studentAttendance(jsonObject.getJSONArray("Attendance"));
                // The card is shown whenever the key exists, even with an empty array.
                cardViewAttendance.setVisibility(View.VISIBLE);
            } else
                cardViewAttendance.setVisibility(View.GONE);
            // The credit/debit link is hidden and its amount reset before each load, so a student
            // without credit data does not keep the previous student's figure; studentDebit shows
            // it again only after both arrays have been processed.
            findViewById(R.id.txtViewCreditAndDebit).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.txtCreditAndDebit)).setText("0.0");
            // cardViewFees is set by three blocks in a row (credit/debit, bounce charges, fees).
            // The last block, which checks Fees and DepositFee, decides the card's final
            // visibility.
            if (jsonObject.has("AllDebit") && jsonObject.has("AllCredit")) {
                if (jsonObject.getJSONArray("AllDebit").length() > 0 && jsonObject.getJSONArray("AllCredit").length() > 0)
                    studentDebit(jsonObject.getJSONArray("AllDebit"), jsonObject.getJSONArray("AllCredit"));
                cardViewFees.setVisibility(View.VISIBLE);
            } else
                cardViewFees.setVisibility(View.GONE);
            // Same reset pattern for the bounce-charge link and amount; studentChequeBounce turns
            // the link back on when it adds at least one row.
            findViewById(R.id.txtViewBounceCheque).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.txtBounceCharge)).setText("0.0");
            // Only a non-empty BounceCharges array reaches the builder, so its empty-array branch
            // does not run from here.
            if (jsonObject.has("BounceCharges")) {
                if (jsonObject.getJSONArray("BounceCharges").length() > 0)
                    studentChequeBounce(jsonObject.getJSONArray("BounceCharges"));
                cardViewFees.setVisibility(View.VISIBLE);
            } else
                cardViewFees.setVisibility(View.GONE);
            // Only Fees and DepositFee are checked, but six more arrays are read with
            // getJSONArray. If any of them is missing, a JSONException jumps to the catch and
            // every section after fees is skipped.
            if (jsonObject.has("Fees") && jsonObject.has("DepositFee")) {
                studentFee(jsonObject.getJSONArray("Fees"), jsonObject.getJSONArray("CollectedFee"),
                        jsonObject.getJSONArray("DepositFee"), jsonObject.getJSONArray("DiscountFeeDetail"),
                        jsonObject.getJSONArray("FeesRefund"), jsonObject.getJSONArray("ReceivingInProgress"),
                        jsonObject.getJSONArray("CourseDetail"), jsonObject.getJSONArray("FeeSummary"));

                cardViewFees.setVisibility(View.VISIBLE);
            } else
                cardViewFees.setVisibility(View.GONE);
            // Phd requires PhdThesis as well; a missing PhdThesis throws and stops the rest of the
            // summary. Without Phd the PhD panel is hidden.
            if (jsonObject.has("Phd"))
                studentPHDFee(jsonObject.getJSONArray("Phd"), jsonObject.getJSONArray("PhdThesis"));
            else
                findViewById(R.id.relativeLayoutPhdDetail).setVisibility(View.GONE);
            // The fine table keeps its first four children; they are cleared before the
            // LibraryFine check, so every reply starts from the same rows.
            clearRows(tableLayoutLibraryFine, 4);
            if (jsonObject.has("LibraryFine")) {
                // A non-empty array fills the fine figures. An empty one writes zeros, N/A for the
                // rebate total, and leaves both fetch links visible.
                if (jsonObject.getJSONArray("LibraryFine").length() > 0) {
                    studentLibraryFineDetail(jsonObject.getJSONArray("LibraryFine"));
                    cardViewLibrary.setVisibility(View.VISIBLE);
                }else {
                    // These literal values replace any figures left from the previous student.
                    txtFineDue.setText("0");
                    txtFineCollected.setText("0");
                    txtTotalFineDue.setText("0");
                    txtTotalRebateAmount.setText("N/A");
                    textFineCollectedShow.setVisibility(View.VISIBLE);
                    textViewRebateShow.setVisibility(View.VISIBLE);
                }

            } else {
                // The library card is decided again by the Library key below, which sets it last.
                cardViewLibrary.setVisibility(View.GONE);
            }

            // Keeps the first two children before the book rows for this student are rebuilt.
            clearRows(tableLayoutLibrary, 2);

            // An empty Library array gets the not-available row, while a missing key hides the
            // whole library card.
            if (jsonObject.has("Library")) {
                if (jsonObject.getJSONArray("Library").length() > 0)
                    studentLibrary(jsonObject.getJSONArray("Library"));
                else
                    tableRowMessage(tableLayoutLibrary);
                cardViewLibrary.setVisibility(View.VISIBLE);
            } else
                cardViewLibrary.setVisibility(View.GONE);
            // The exam table keeps a single leading row; rows from studentExam follow it.
            clearRows(tableLayoutExam, 1);
            if (jsonObject.has("Exam")) {
                if (jsonObject.getJSONArray("Exam").length() > 0)
                    studentExam(jsonObject.getJSONArray("Exam"));
                else
                    tableRowMessage(tableLayoutExam);
                cardViewExam.setVisibility(View.VISIBLE);
            } else
                cardViewExam.setVisibility(View.GONE);
            // Documents keep two leading children, like attendance.
            clearRows(tableLayoutDocument, 2);
            if (jsonObject.has("Document")) {
                if (jsonObject.getJSONArray("Document").length() > 0)
                    studentDocument(jsonObject.getJSONArray("Document"));
                else
                    tableRowMessage(tableLayoutDocument);
                cardViewDocument.setVisibility(View.VISIBLE);
            } else
                cardViewDocument.setVisibility(View.GONE);
            // Certificates keep two leading children before rebuilding.
            clearRows(tableLayoutCertificate, 2);
            if (jsonObject.has("Certificate")) {
                if (jsonObject.getJSONArray("Certificate").length() > 0)
                    studentCertificate(jsonObject.getJSONArray("Certificate"));
                else
                    tableRowMessage(tableLayoutCertificate);
                cardViewCertificate.setVisibility(View.VISIBLE);
            } else
                cardViewCertificate.setVisibility(View.GONE);
            // Contact keeps one leading child; each contact adds nine rows after it.
            clearRows(tableLayoutContact, 1);
            if (jsonObject.has("Contact")) {
                if (jsonObject.getJSONArray("Contact").length() > 0)
                    studentContact(jsonObject.getJSONArray("Contact"));
                else
                    tableRowMessage(tableLayoutContact);
                cardViewContact.setVisibility(View.VISIBLE);
            } else
                cardViewContact.setVisibility(View.GONE);
            // The remark table keeps no rows: studentRemark builds every row, including each
            // entry's serial header.
            clearRows(tableLayoutRemark, 0);
            if (jsonObject.has("Remark")) {
                if (jsonObject.getJSONArray("Remark").length() > 0)
                    studentRemark(jsonObject.getJSONArray("Remark"));
                else
                    tableRowMessage(tableLayoutRemark);
                cardViewRemark.setVisibility(View.VISIBLE);
            } else
                cardViewRemark.setVisibility(View.GONE);
            clearRows(tableLayoutRemark, 0);
            if (jsonObject.has("Remark")) {
                if (jsonObject.getJSONArray("Remark").length() > 0)
                    studentRemark(jsonObject.getJSONArray("Remark"));
                else
                    tableRowMessage(tableLayoutRemark);
                cardViewRemark.setVisibility(View.VISIBLE);
            } else
                cardViewRemark.setVisibility(View.GONE);
            clearRows(tableLayoutRemark, 0);
            if (jsonObject.has("Remark")) {
                if (jsonObject.getJSONArray("Remark").length() > 0)
                    studentRemark(jsonObject.getJSONArray("Remark"));
                else
                    tableRowMessage(tableLayoutRemark);
                cardViewRemark.setVisibility(View.VISIBLE);
            } else
                cardViewRemark.setVisibility(View.GONE);
            // Sums eight amounts across every BalanceSummary row and passes them to
            // feeCalculation. A JSON null reads back from getString as the text null and is
            // skipped. Example: AmountToPay 30000 in one row and null in another gives 30000.0. A
            // row missing a key entirely throws, and the totals are not written.
            if (jsonObject.has("BalanceSummary")) {
                double totalAmount = 0.0;
                double amountToPay = 0.0;
                double paidAmount = 0.0;
                double refundAmount = 0.0;
                double refundProgressAmount = 0.0;
                double paymentProgressAmount = 0.0;
                double excessAmount = 0.0;
                double discountAmount = 0.0;

                // The array is fetched again from the object on each pass; it is the same array
                // every time.
                for (int i = 0; i < jsonObject.getJSONArray("BalanceSummary").length(); i++) {
                    JSONObject jsonObject1 = jsonObject.getJSONArray("BalanceSummary").getJSONObject(i);
                    // The skip test runs before getDouble because getDouble on a JSON null throws,
                    // which would abandon the totals for every row.
                    if (!jsonObject1.getString("AmountToPay").equalsIgnoreCase("null"))
                        amountToPay += jsonObject1.getDouble("AmountToPay");
                    if (!jsonObject1.getString("PaidFee").equalsIgnoreCase("null"))
                        paidAmount += jsonObject1.getDouble("PaidFee");
                    if (!jsonObject1.getString("RefundAmount").equalsIgnoreCase("null"))
                        refundAmount += jsonObject1.getDouble("RefundAmount");
                    if (!jsonObject1.getString("RefundProgressAmount").equalsIgnoreCase("null"))
                        refundProgressAmount += jsonObject1.getDouble("RefundProgressAmount");
                    if (!jsonObject1.getString("PaymentProgressAmount").equalsIgnoreCase("null"))
                        paymentProgressAmount += jsonObject1.getDouble("PaymentProgressAmount");
                    if (!jsonObject1.getString("ExcessAmount").equalsIgnoreCase("null"))
                        excessAmount += jsonObject1.getDouble("ExcessAmount");
                    if (!jsonObject1.getString("Amount").equalsIgnoreCase("null"))
                        totalAmount += jsonObject1.getDouble("Amount");
                    if (!jsonObject1.getString("DiscountAmount").equalsIgnoreCase("null"))
                        discountAmount += jsonObject1.getDouble("DiscountAmount");
                }
                // Receives the plain sums; feeCalculation only writes them into the fee card
                // without further arithmetic.
                feeCalculation(totalAmount, discountAmount, amountToPay, paidAmount, refundAmount,
                        refundProgressAmount, paymentProgressAmount, excessAmount);
            }


        } catch (JSONException e) {
            // Any JSONException in the sequence ends up here as a long toast with the parser's
            // message.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //    Student Information
    private void studentInfo(JSONArray jsonArray) {
        // Fills the header from the first Detail object. Each field is written only when
        // AppUtility.hasJSONValue reports the key; otherwise the view keeps its old text, except
        // the enrolment line (N/A) and the photo (placeholder). A JSONException stops the
        // remaining fields silently.
        if (jsonArray.length() > 0) {
            try {
                // Only index 0 is used; any further Detail entries are ignored.
                JSONObject jsonObject = new JSONObject(jsonArray.getJSONObject(0).toString());
                // Names are trimmed before display; the code and enrolment below are also
                // upper-cased.
                if (AppUtility.hasJSONValue(jsonObject, "StudentName"))
                    ((TextView) findViewById(R.id.txtStudentName)).setText(jsonObject.getString("StudentName").trim());

                // Upper-cased so the code reads the same however it was stored.
                if (AppUtility.hasJSONValue(jsonObject, "StudentCode"))
                    ((TextView) findViewById(R.id.txtStudentCode)).setText(jsonObject.getString("StudentCode").trim().toUpperCase());
                // The enrolment line always gets text: the value with its prefix, or the prefix
                // followed by N/A.
                if (AppUtility.hasJSONValue(jsonObject, "Enrollment"))
                    ((TextView) findViewById(R.id.txtStudentEnroll)).setText(String.format("%s %s", "Enroll No. :", jsonObject.getString("Enrollment").trim().toUpperCase()));
                else
                    ((TextView) findViewById(R.id.txtStudentEnroll)).setText(String.format("%s", "Enroll No. : N/A"));
                if (AppUtility.hasJSONValue(jsonObject, "FatherName"))
                    ((TextView) findViewById(R.id.txtFatherName)).setText(jsonObject.getString("FatherName").trim());
                if (AppUtility.hasJSONValue(jsonObject, "MotherName"))
                    ((TextView) findViewById(R.id.textViewMotherName)).setText(jsonObject.getString("MotherName").trim());
                // The course line is composed from up to three keys. Example: CourseName B.Tech,
                // CrsBranchName CSE, Duration 8 gives B.Tech [ CSE ] - 8Sem. Without Duration only
                // the course name is shown, and the branch appears only when Duration is present
                // too.
                if (AppUtility.hasJSONValue(jsonObject, "CourseName")) {
                    String course = jsonObject.getString("CourseName").trim();
                    if (AppUtility.hasJSONValue(jsonObject, "Duration")) {
                        String duration = " - " + jsonObject.getString("Duration").trim() + "Sem";
                        if (AppUtility.hasJSONValue(jsonObject, "CrsBranchName")) {
                            String crsBranchName = " [ " + jsonObject.getString("CrsBranchName").trim() + " ]";
                            ((TextView) findViewById(R.id.txtCourseName)).setText(String.format("%s%s%s", course, crsBranchName, duration));
                        } else
                            ((TextView) findViewById(R.id.txtCourseName)).setText(String.format("%s%s", course, duration));

                    } else
                        ((TextView) findViewById(R.id.txtCourseName)).setText(String.format("%s", course));

                }
                // The status text is coloured by substring tests in order: current is blue,
                // cancelled is red (and the text gains the cancel date), passout is green,
                // anything else is black. Matching is on the lower-cased value, so Admission
                // Cancelled turns red.
                if (AppUtility.hasJSONValue(jsonObject, "StudentStatusName")) {
                    String str = jsonObject.getString("StudentStatusName").trim();
                    ((TextView) findViewById(R.id.txtStudentStatus)).setText(str.trim());
                    if (str.toLowerCase().contains("current")) {
                        ((TextView) findViewById(R.id.txtStudentStatus)).setTextColor(AppUtility.getColor(this, R.color.blue));
                    } else if (str.toLowerCase().contains("cancelled")) {
                        ((TextView) findViewById(R.id.txtStudentStatus)).setTextColor(AppUtility.getColor(this, R.color.red));
                        // The cancel date is read as dd/MM/yyyy: 05/03/2021 shows as Cancelled
                        // 05-Mar-2021. A date in another shape is shown as it came.
                        if (AppUtility.hasJSONValue(jsonObject, "AdmissionCancelDate")) {
                            String dateCancelled = jsonObject.getString("AdmissionCancelDate").trim();
                            ((TextView) findViewById(R.id.txtStudentStatus)).
                                    setText(String.format("Cancelled  %s", dateFormatSlash(dateCancelled)));
                        }
                    } else if (str.toLowerCase().contains("passout")) {
                        ((TextView) findViewById(R.id.txtStudentStatus)).setTextColor(AppUtility.getColor(this, R.color.green));
                    } else
                        ((TextView) findViewById(R.id.txtStudentStatus)).setTextColor(AppUtility.getColor(this, R.color.black));

                }
                // dateFormat reads the leading yyyy-MM-dd, so 2001-07-14T00:00:00 shows as
                // 14-Jul-2001.
                if (AppUtility.hasJSONValue(jsonObject, "DOB")) {
                    String DOB = jsonObject.getString("DOB").trim();
                    ((TextView) findViewById(R.id.txtStudentDOBValue)).setText(dateFormat(DOB));

                }
                // The session line shows the literal prefix Adm Session   :  followed by the
                // caption.
                if (AppUtility.hasJSONValue(jsonObject, "SessionCaption")) {
                    String Session = jsonObject.getString("SessionCaption").trim();
                    ((TextView) findViewById(R.id.txtSession)).setText(dateFormat("Adm Session  " +
                            " : " + " " + Session));
                }
                // Both flags default to false, so a record missing them counts as Normal.
                boolean IsScholarshipBased = false;
                boolean IsSemiScholarshipBased = false;

                if (AppUtility.hasJSONValue(jsonObject, "IsScholarshipBased"))
                    IsScholarshipBased = jsonObject.getBoolean("IsScholarshipBased");
                if (AppUtility.hasJSONValue(jsonObject, "IsSemiScholarshipBased"))
                    IsSemiScholarshipBased = jsonObject.getBoolean("IsSemiScholarshipBased");

                // The full scholarship flag is checked before the semi flag, so when both are true
                // the category reads IsScholarshipBased.
                if (IsScholarshipBased)
                    ((TextView) findViewById(R.id.textViewAdmissionCategory)).setText(String.format("%s IsScholarshipBased", getString(R.string.admission_category)));
                else if (IsSemiScholarshipBased)
                    ((TextView) findViewById(R.id.textViewAdmissionCategory)).setText(String.format("%s IsSemiScholarshipBased", getString(R.string.admission_category)));
                else
                    ((TextView) findViewById(R.id.textViewAdmissionCategory)).setText(String.format("%s Normal", getString(R.string.admission_category)));

                // The organisation name is shown trimmed; when the key is missing, the previous
                // text stays.
                if (AppUtility.hasJSONValue(jsonObject, "OrgName"))
                    ((TextView) findViewById(R.id.txtOrgName)).setText(jsonObject.getString("OrgName").trim());
                // The Base64 text is decoded to bytes and then to a bitmap. The string is kept as
                // the photo-present flag for the popup check in onClick.
                if (AppUtility.hasJSONValue(jsonObject, "Image")) {
                    strImageBase64 = jsonObject.getString("Image").trim();
                    // Base64.DEFAULT accepts standard Base64 with line breaks; the decoded bytes
                    // go to BitmapFactory unchanged.
                    byte[] imageAsBytes = Base64.decode(strImageBase64.getBytes(), Base64.DEFAULT);
                    imgStudent.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                    // personID is updated only inside the photo branch, so a student without a
                    // photo leaves the previous id in place; the popup is not offered in that
                    // case.
                    if (AppUtility.hasJSONValue(jsonObject, "PersonID"))
                        personID = jsonObject.getInt("PersonID");
                } else {
                    // The placeholder is shown and the flag set to null, so tapping the photo
                    // gives the image-not-available toast.
                    imgStudent.setImageResource(R.drawable.ic_profile_picture);
                    strImageBase64 = null;
                }
            } catch (JSONException ignored) {
            }
        }
    }

    //    Student Attendance
    private void studentAttendance(JSONArray jsonArray) {
        // Adds one row per semester with two equal-width cells, the semester label and the
        // attendance percentage. An empty array is replaced by the not-available row.
        if (jsonArray.length() > 0) {
            // These LayoutParams objects are shared by every row's cells; changing one later would
            // change every cell that uses it. Only the first cell's params carry margins.
            TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.5f);
            params.setMargins(4, 4, 4, 4);
            TableRow.LayoutParams params1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.5f);
            try {
                // Each element is copied into a new JSONObject from its text before reading.
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = new JSONObject(jsonArray.getJSONObject(index).toString());
                    TableRow tableRow = new TableRow(this);
                    // Each row uses wrap-content params with a weight sum of 1.0, so the two 0.5
                    // weights split the width evenly.
                    tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRow.setWeightSum(1.0f);
                    TextView txtDuration = new TextView(this);
                    txtDuration.setPadding(8, 8, 8, 8);
                    txtDuration.setLayoutParams(params);
                    txtDuration.setGravity(Gravity.CENTER_HORIZONTAL);
                    TextView txtAttPer = new TextView(this);
                    txtAttPer.setPadding(8, 8, 8, 8);
                    txtAttPer.setLayoutParams(params1);
                    txtAttPer.setGravity(Gravity.CENTER_HORIZONTAL);
                    // A row without Duration replaces the whole table, including the rows kept by
                    // clearRows and any rows already added, with the not-available row, and the
                    // loop stops there.
                    if (AppUtility.hasJSONValue(jsonObject, "Duration")) {
                        txtDuration.setText(String.format("%s %s", getString(R.string.sem_colon), jsonObject.getString("Duration").trim()));
                    } else {
                        tableRowMessage(tableLayoutAttendance);
                        break;
                    }
                    // The percentage is shown only when it is a non-empty, non-null value, with a
                    // literal percent sign: 87.5 becomes 87.5 %. Otherwise the cell is left blank.
                    if (AppUtility.hasJSONValue(jsonObject, "Attper") &&
                            jsonObject.get("Attper") != JSONObject.NULL && !jsonObject.getString("Attper").trim().equals(""))
                        txtAttPer.setText(String.format("%s %%", jsonObject.getString("Attper").trim()));

                    // Sizes are applied just before the cells are added to the row.
                    txtDuration.setTextSize(textSize);
                    txtAttPer.setTextSize(textSize);
                    tableRow.addView(txtDuration);
                    tableRow.addView(txtAttPer);
                    // The row is added only after both cells are filled, so a break above never
                    // leaves a half-built row in the table.
                    tableLayoutAttendance.addView(tableRow);
                }
            } catch (JSONException ignored) {

            }
        } else
            tableRowMessage(tableLayoutAttendance);
    }

    //    Document
    private void studentDocument(JSONArray jsonArray) {
        // One row per document: its name and the verification text in upper case. As in
        // attendance, a missing DocumentName replaces the table with the not-available row and
        // stops.
        if (jsonArray.length() > 0) {
            // Both cells get a 0.8 weight inside a row with a weight sum of 1.0.
            TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.8f);
            params.setMargins(4, 4, 4, 4);
            TableRow.LayoutParams params1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.8f);
            try {
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = new JSONObject(jsonArray.getJSONObject(index).toString());
                    TableRow tableRow = new TableRow(this);
                    tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRow.setWeightSum(1.0f);
                    TextView txtDocumentCaption = new TextView(this);
                    txtDocumentCaption.setPadding(8, 8, 8, 8);
                    txtDocumentCaption.setTextSize(textSize);
                    txtDocumentCaption.setLayoutParams(params);
                    TextView txtVerify = new TextView(this);
                    txtVerify.setPadding(8, 8, 8, 8);
                    txtVerify.setTextSize(textSize);
                    txtVerify.setLayoutParams(params1);
                    // DocumentName is required; the verify cell may stay blank.
                    if (AppUtility.hasJSONValue(jsonObject, "DocumentName")) {
                        txtDocumentCaption.setText(jsonObject.getString("DocumentName").trim());
                    } else {
                        tableRowMessage(tableLayoutDocument);
                        break;
                    }
                    // The verify value is trimmed and upper-cased before display.
                    if (AppUtility.hasJSONValue(jsonObject, "Verify"))
                        txtVerify.setText(jsonObject.getString("Verify").trim().toUpperCase());

                    tableRow.addView(txtDocumentCaption);
                    tableRow.addView(txtVerify);
                    tableLayoutDocument.addView(tableRow);
                }
            } catch (JSONException ignored) {
            }
        } else
            tableRowMessage(tableLayoutDocument);
    }

    //    Certificate
    private void studentCertificate(JSONArray jsonArray) {
        // One row per certificate with three cells weighted 0.5, 0.3 and 0.2: name, distribution
        // date and the distributing employee's code.
        if (jsonArray.length() > 0) {
            TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.5f);
            params.setMargins(4, 4, 4, 4);
            // The 0.3 and 0.2 weights, with the 0.5 above, add up to the row's 1.0 weight sum.
            TableRow.LayoutParams params1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f);
            TableRow.LayoutParams params2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.2f);
            try {
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = new JSONObject(jsonArray.getJSONObject(index).toString());
                    TableRow tableRow = new TableRow(this);
                    tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRow.setWeightSum(1.0f);
                    TextView txtDocumentName = new TextView(this);
                    txtDocumentName.setPadding(8, 8, 8, 8);
                    txtDocumentName.setTextSize(textSize);
                    txtDocumentName.setLayoutParams(params);
                    TextView txtDistributeOn = new TextView(this);
                    txtDistributeOn.setPadding(8, 8, 8, 8);
                    txtDistributeOn.setGravity(Gravity.CENTER);
                    txtDistributeOn.setTextSize(textSize);
                    txtDistributeOn.setLayoutParams(params1);
                    TextView txtDistributeBy = new TextView(this);
                    txtDistributeBy.setPadding(8, 8, 8, 8);
                    txtDistributeBy.setGravity(Gravity.CENTER);
                    txtDistributeBy.setTextSize(textSize);
                    txtDistributeBy.setLayoutParams(params2);
                    // DocumentName is required; without it the table shows only the not-available
                    // row.
                    if (AppUtility.hasJSONValue(jsonObject, "DocumentName")) {
                        txtDocumentName.setText(jsonObject.getString("DocumentName").trim());
                    } else {
                        tableRowMessage(tableLayoutCertificate);
                        break;
                    }
                    // Only the first ten characters are kept: 2021-03-05T10:20:00 becomes
                    // 2021-03-05. Upper-casing leaves the digits unchanged.
                    if (AppUtility.hasJSONValue(jsonObject, "DistributtedOn"))
                        txtDistributeOn.setText(jsonObject.getString("DistributtedOn").trim().toUpperCase().substring(0, 10));
                    // The employee code is upper-cased for display.
                    if (AppUtility.hasJSONValue(jsonObject, "DistributtedByEmployeeCode"))
                        txtDistributeBy.setText(jsonObject.getString("DistributtedByEmployeeCode").trim().toUpperCase());
                    tableRow.addView(txtDocumentName);
                    tableRow.addView(txtDistributeOn);
                    tableRow.addView(txtDistributeBy);
                    tableLayoutCertificate.addView(tableRow);
                }
            } catch (JSONException ignored) {
            }
        } else
            tableRowMessage(tableLayoutCertificate);
    }

    //    Library
    private void studentLibrary(JSONArray jsonArray) {
        // The table is hidden before it is filled; only the library toggle shows it again.
        tableLayoutLibrary.setVisibility(View.GONE);
        if (jsonArray.length() > 0) {
            // Label cells take 0.3 of the row and value cells 0.7.
            TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f);
            param1.setMargins(4, 4, 4, 4);
            TableRow.LayoutParams param3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.7f);
            // The wrap-content params with margins are for the accession header, which is added
            // with the spanning params below.
            TableRow.LayoutParams param2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            param2.setMargins(4, 4, 4, 4);
            TableRow.LayoutParams params = new TableRow.LayoutParams();
            // Span 2 makes the accession header stretch across both label and value columns.
            params.span = 2;
            try {
                for (int index = 0; index < jsonArray.length(); index++) {
                    TableRow tableRow1 = new TableRow(this);
                    tableRow1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRow1.setWeightSum(1.0f);
                    TableRow tableRow2 = new TableRow(this);
                    tableRow2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRow2.setWeightSum(1.0f);
                    TableRow tableRow3 = new TableRow(this);
                    tableRow3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRow3.setWeightSum(1.0f);
                    TableRow tableRow4 = new TableRow(this);
                    tableRow4.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRow4.setWeightSum(1.0f);
                    // The accession header row keeps default layout params; only the four
                    // label-value rows get a full-width weight sum.
                    TableRow tableRow5 = new TableRow(this);
                    // Each book yields five rows in this order: accession header, library, book
                    // title, issue date, due date.
                    JSONObject jsonObject = new JSONObject(jsonArray.getJSONObject(index).toString());

                    TextView txtIssueDateTitle = new TextView(this);
                    txtIssueDateTitle.setPadding(8, 8, 8, 8);
                    txtIssueDateTitle.setTextSize(textSize);
                    txtIssueDateTitle.setText(R.string.issue_date_colon);
                    txtIssueDateTitle.setLayoutParams(param1);

                    TextView txtIssueDate = new TextView(this);
                    txtIssueDate.setPadding(8, 8, 8, 8);
                    txtIssueDate.setTextSize(textSize);
                    txtIssueDate.setLayoutParams(param3);

                    TextView txtDueDateTitle = new TextView(this);
                    txtDueDateTitle.setPadding(8, 8, 8, 8);
                    txtDueDateTitle.setTextSize(textSize);
                    txtDueDateTitle.setText(R.string.due_date_colon);
                    txtDueDateTitle.setLayoutParams(param1);

                    TextView txtDueDate = new TextView(this);
                    txtDueDate.setPadding(8, 8, 8, 8);
                    txtDueDate.setTextSize(textSize);
                    txtDueDate.setLayoutParams(param3);

                    TextView txtTitle = new TextView(this);
                    txtTitle.setPadding(8, 8, 8, 8);
                    txtTitle.setTextSize(textSize);
                    txtTitle.setText(R.string.book_colon);
                    txtTitle.setLayoutParams(param1);

                    TextView txtBookName = new TextView(this);
                    txtBookName.setPadding(8, 8, 8, 8);
                    txtBookName.setTextSize(textSize);
                    txtBookName.setLayoutParams(param3);

                    TextView txtLibraryLevel = new TextView(this);
                    txtLibraryLevel.setPadding(8, 8, 8, 8);
                    txtLibraryLevel.setText(R.string.library_colon);
                    txtLibraryLevel.setTextSize(textSize);
                    txtLibraryLevel.setLayoutParams(param1);

                    TextView txtLibraryName = new TextView(this);
                    txtLibraryName.setPadding(8, 8, 8, 8);
                    txtLibraryName.setTextSize(textSize);
                    txtLibraryName.setLayoutParams(param3);

                    TextView txtAccessionName = new TextView(this);
                    txtAccessionName.setTextColor(Color.BLACK);
                    txtAccessionName.setPadding(8, 8, 8, 8);
                    txtAccessionName.setTextSize(16);
                    txtAccessionName.setLayoutParams(param2);

                    if (AppUtility.hasJSONValue(jsonObject, "LIB_NAME"))
                        txtLibraryName.setText(jsonObject.getString("LIB_NAME").trim());

                    // ACCESSION_NO is required: without it the table is replaced by the
                    // not-available row and no further books are shown.
                    if (AppUtility.hasJSONValue(jsonObject, "ACCESSION_NO")) {
                        txtAccessionName.setText(String.format("Accession No %s", jsonObject.getString("ACCESSION_NO").trim()));
                    } else {
                        tableRowMessage(tableLayoutLibrary);
                        break;
                    }
                    if (AppUtility.hasJSONValue(jsonObject, "TITLE"))
                        txtBookName.setText(jsonObject.getString("TITLE").trim());

                    // Both dates pass through dateFormat, so 2021-03-05T00:00:00 shows as
                    // 05-Mar-2021. The issue date is not trimmed before formatting.
                    if (AppUtility.hasJSONValue(jsonObject, "ISSUE_DATE"))
                        txtIssueDate.setText(dateFormat(jsonObject.getString("ISSUE_DATE")));
                    if (AppUtility.hasJSONValue(jsonObject, "DUE_DATE"))
                        txtDueDate.setText(dateFormat(jsonObject.getString("DUE_DATE").trim()));

                    // Rows are added in display order after all cells are filled, so a break above
                    // leaves no partial rows.
                    tableRow5.addView(txtAccessionName, params);

                    tableLayoutLibrary.addView(tableRow5);

                    tableRow1.addView(txtLibraryLevel);
                    tableRow1.addView(txtLibraryName);

                    tableLayoutLibrary.addView(tableRow1);

                    tableRow2.addView(txtTitle);
                    tableRow2.addView(txtBookName);

                    tableLayoutLibrary.addView(tableRow2);

                    tableRow3.addView(txtIssueDateTitle);
                    tableRow3.addView(txtIssueDate);

                    tableLayoutLibrary.addView(tableRow3);

                    tableRow4.addView(txtDueDateTitle);
                    tableRow4.addView(txtDueDate);
                    tableLayoutLibrary.addView(tableRow4);
                }

            } catch (JSONException ignored) {
            }
        } else
            tableRowMessage(tableLayoutLibrary);
    }

    //    Library Fine Detail
    private void studentLibraryFineDetail(JSONArray jsonArray) {
        // Writes the four fine figures from each element; with several elements the last one's
        // values remain. The collected and rebate figures also decide whether their fetch links
        // are visible.
        if (jsonArray.length() > 0) {
            try {
                // The loop has no early exit, so every element overwrites the figures of the one
                // before.
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = new JSONObject(jsonArray.getJSONObject(index).toString());
                    // FineDue is shown trimmed as received.
                    if (AppUtility.hasJSONValue(jsonObject, "FineDue")) {
                        txtFineDue.setText(jsonObject.getString("FineDue").trim());

                    }
                    if (AppUtility.hasJSONValue(jsonObject, "FineCollected")) {
                        // The fine is read as a number, so "10.5" is accepted.
                        // Above zero the link appears so the receipts can be fetched. At zero or
                        // below the link is made invisible but keeps its space in the layout.
                        if (Double.parseDouble(jsonObject.getString("FineCollected").trim()) > 0){
                            txtFineCollected.setText(jsonObject.getString("FineCollected").trim());
                            textFineCollectedShow.setVisibility(View.VISIBLE);
                        }else {
                            txtFineCollected.setText(jsonObject.getString("FineCollected").trim());
                            textFineCollectedShow.setVisibility(View.INVISIBLE);
                        }
                    }
                    // The total fine due text is passed through dateFormat before display.
                    if (AppUtility.hasJSONValue(jsonObject, "TotalFineDue")) {
                        txtTotalFineDue.setText(dateFormat(jsonObject.getString("TotalFineDue")));
                    }
                    if (AppUtility.hasJSONValue(jsonObject, "TotalRebatedAmt")) {
                        // Same rule as the collected fine: the rebate link shows only above zero.
                        if (Double.parseDouble(jsonObject.getString("TotalRebatedAmt").trim()) > 0){
                            txtTotalRebateAmount.setText(jsonObject.getString("TotalRebatedAmt").trim());
                            textViewRebateShow.setVisibility(View.VISIBLE);
                        }else {
                            txtTotalRebateAmount.setText(jsonObject.getString("TotalRebatedAmt").trim());
                            textViewRebateShow.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } catch (JSONException ignored) {
            }
        } else
            tableRowMessage(tableLayoutLibrary);
    }

    //    Contact
    private void studentContact(JSONArray jsonArray) {
        // Each contact adds nine rows: a header naming the contact type, then phone, country,
        // parent mobile, state, email, city, postal address and postal code. Labels take 0.4 of
        // the width and values 0.6.
        if (jsonArray.length() > 0) {
            // These params are shared by every label cell in every contact block.
            TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f);
            param1.setMargins(4, 4, 4, 4);
            TableRow.LayoutParams param3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.6f);
            TableRow.LayoutParams param2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            param2.setMargins(4, 4, 4, 4);
            // Span 2 lets the contact-type header cover both columns.
            TableRow.LayoutParams params = new TableRow.LayoutParams();
            params.span = 2;
            try {
                for (int index = 0; index < jsonArray.length(); index++) {
                    TableRow tableRowBaseInfo = new TableRow(this);
                    tableRowBaseInfo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowBaseInfo.setWeightSum(1.0f);
                    TableRow tableRowCountry = new TableRow(this);
                    tableRowCountry.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowCountry.setWeightSum(1.0f);
                    TableRow tableRowPrimaryInfo = new TableRow(this);
                    tableRowPrimaryInfo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowPrimaryInfo.setWeightSum(1.0f);
                    TableRow tableRowSecondInfo = new TableRow(this);
                    tableRowSecondInfo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowSecondInfo.setWeightSum(1.0f);
                    TableRow tableRowOtherInfo = new TableRow(this);
                    tableRowOtherInfo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowOtherInfo.setWeightSum(1.0f);
                    TableRow tableRowEmailInfo = new TableRow(this);
                    tableRowEmailInfo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowEmailInfo.setWeightSum(1.0f);
                    TableRow tableRowAddInfo = new TableRow(this);
                    tableRowAddInfo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowAddInfo.setWeightSum(1.0f);
                    TableRow tableRowCity = new TableRow(this);
                    tableRowCity.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowCity.setWeightSum(1.0f);
                    TableRow tableRowPostalCode = new TableRow(this);
                    // Contact fields are optional; a missing one leaves its value cell blank while
                    // its label still shows.
                    JSONObject jsonObject = new JSONObject(jsonArray.getJSONObject(index).toString());

                    TextView txtPhoneTitle = new TextView(this);
                    txtPhoneTitle.setPadding(8, 8, 8, 8);
                    txtPhoneTitle.setTextSize(textSize);
                    txtPhoneTitle.setText(R.string.student_mob_colon);
                    txtPhoneTitle.setLayoutParams(param1);

                    TextView txtPhoneValue = new TextView(this);
                    txtPhoneValue.setPadding(8, 8, 8, 8);
                    txtPhoneValue.setTextSize(textSize);
                    txtPhoneValue.setLayoutParams(param3);

                    TextView txtCountryTitle = new TextView(this);
                    txtCountryTitle.setPadding(8, 8, 8, 8);
                    txtCountryTitle.setTextSize(textSize);
                    txtCountryTitle.setText(R.string.country_name);
                    txtCountryTitle.setLayoutParams(param1);

                    TextView txtCountryValue = new TextView(this);
                    txtCountryValue.setPadding(8, 8, 8, 8);
                    txtCountryValue.setTextSize(textSize);
                    txtCountryValue.setLayoutParams(param3);

                    TextView txtMobileTitle = new TextView(this);
                    txtMobileTitle.setPadding(8, 8, 8, 8);
                    txtMobileTitle.setTextSize(textSize);
                    txtMobileTitle.setText(R.string.parent_mob_colon);
                    txtMobileTitle.setLayoutParams(param1);

                    TextView txtMobileValue = new TextView(this);
                    txtMobileValue.setPadding(8, 8, 8, 8);
                    txtMobileValue.setTextSize(textSize);
                    txtMobileValue.setLayoutParams(param3);

                    TextView txtStateTitle = new TextView(this);
                    txtStateTitle.setPadding(8, 8, 8, 8);
                    txtStateTitle.setText(R.string.state_name);
                    txtStateTitle.setTextSize(textSize);
                    txtStateTitle.setLayoutParams(param1);

                    TextView txtStateValue = new TextView(this);
                    txtStateValue.setPadding(8, 8, 8, 8);
                    txtStateValue.setTextSize(textSize);
                    txtStateValue.setLayoutParams(param3);

                    TextView txtStudentEmailTitle = new TextView(this);
                    txtStudentEmailTitle.setPadding(8, 8, 8, 8);
                    txtStudentEmailTitle.setTextSize(textSize);
                    txtStudentEmailTitle.setText(R.string.primary_email);
                    txtStudentEmailTitle.setLayoutParams(param1);

                    TextView txtStudentEmailValue = new TextView(this);
                    txtStudentEmailValue.setPadding(8, 8, 8, 8);
                    txtStudentEmailValue.setTextSize(textSize);
                    txtStudentEmailValue.setLayoutParams(param3);

                    TextView txtCityTitle = new TextView(this);
                    txtCityTitle.setPadding(8, 8, 8, 8);
                    txtCityTitle.setTextSize(textSize);
                    txtCityTitle.setText(R.string.city_name);
                    txtCityTitle.setLayoutParams(param1);

                    TextView txtCityValue = new TextView(this);
                    txtCityValue.setPadding(8, 8, 8, 8);
                    txtCityValue.setTextSize(textSize);
                    txtCityValue.setLayoutParams(param3);

                    TextView txtAddressTitle = new TextView(this);
                    txtAddressTitle.setPadding(8, 8, 8, 8);
                    txtAddressTitle.setTextSize(textSize);
                    txtAddressTitle.setText(R.string.postal_address);
                    txtAddressTitle.setLayoutParams(param1);

                    TextView txtAddressValue = new TextView(this);
                    txtAddressValue.setPadding(8, 8, 8, 8);
                    txtAddressValue.setTextSize(textSize);
                    txtAddressValue.setLayoutParams(param3);

                    TextView txtAddressTypeTitle = new TextView(this);
                    txtAddressTypeTitle.setTextColor(Color.BLACK);
                    txtAddressTypeTitle.setPadding(8, 8, 8, 8);
                    txtAddressTypeTitle.setTextSize(16);
                    txtAddressTypeTitle.setLayoutParams(param2);

                    TextView txtAddressPostalCodeTitle = new TextView(this);
                    txtAddressPostalCodeTitle.setPadding(8, 8, 8, 8);
                    txtAddressPostalCodeTitle.setTextSize(textSize);
                    txtAddressPostalCodeTitle.setText(R.string.postal_code);
                    txtAddressPostalCodeTitle.setLayoutParams(param1);

                    TextView txtAddressPostalCodeValue = new TextView(this);
                    txtAddressPostalCodeValue.setPadding(8, 8, 8, 8);
                    txtAddressPostalCodeValue.setTextSize(textSize);
                    txtAddressPostalCodeValue.setLayoutParams(param3);

                    // The type is lower-cased and tested for p first and t second: P gives
                    // Permanent Contact, T gives Temporary Contact, and any other value such as C
                    // gives c Contact. Because p is tested first, any value containing p reads as
                    // Permanent.
                    if (AppUtility.hasJSONValue(jsonObject, "ContactType")) {
                        String str = jsonObject.getString("ContactType").trim().toLowerCase();
                        txtAddressTypeTitle.setText(String.format("%s Contact", str.contains("p") ? "Permanent" :
                                str.contains("t") ? "Temporary" : str));
                    }
                    // The student mobile label is paired with PrimaryPhoneNo.
                    if (AppUtility.hasJSONValue(jsonObject, "PrimaryPhoneNo"))
                        txtPhoneValue.setText(jsonObject.getString("PrimaryPhoneNo").trim());
                    if (AppUtility.hasJSONValue(jsonObject, "CountryName"))
                        txtCountryValue.setText(jsonObject.getString("CountryName").trim());
                    // The parent mobile label is paired with PrimaryMobileNo, shown without
                    // trimming.
                    if (AppUtility.hasJSONValue(jsonObject, "PrimaryMobileNo"))
                        txtMobileValue.setText(jsonObject.getString("PrimaryMobileNo"));
                    if (AppUtility.hasJSONValue(jsonObject, "StateName"))
                        txtStateValue.setText(jsonObject.getString("StateName").trim());
                    if (AppUtility.hasJSONValue(jsonObject, "PrimaryEmail"))
                        txtStudentEmailValue.setText(jsonObject.getString("PrimaryEmail").trim());
                    if (AppUtility.hasJSONValue(jsonObject, "CityName"))
                        txtCityValue.setText(jsonObject.getString("CityName"));
                    if (AppUtility.hasJSONValue(jsonObject, "PostalAddress"))
                        txtAddressValue.setText(jsonObject.getString("PostalAddress").trim());
                    if (AppUtility.hasJSONValue(jsonObject, "PostalCode"))
                        txtAddressPostalCodeValue.setText(jsonObject.getString("PostalCode").trim());

                    // Rows are appended in a fixed order, header first, so each contact forms one
                    // block in the table.
                    tableRowOtherInfo.addView(txtAddressTypeTitle, params);
                    tableLayoutContact.addView(tableRowOtherInfo);

                    tableRowBaseInfo.addView(txtPhoneTitle);
                    tableRowBaseInfo.addView(txtPhoneValue);
                    tableLayoutContact.addView(tableRowBaseInfo);

                    tableRowCountry.addView(txtCountryTitle);
                    tableRowCountry.addView(txtCountryValue);
                    tableLayoutContact.addView(tableRowCountry);

                    tableRowPrimaryInfo.addView(txtMobileTitle);
                    tableRowPrimaryInfo.addView(txtMobileValue);
                    tableLayoutContact.addView(tableRowPrimaryInfo);

                    tableRowSecondInfo.addView(txtStateTitle);
                    tableRowSecondInfo.addView(txtStateValue);
                    tableLayoutContact.addView(tableRowSecondInfo);

                    tableRowEmailInfo.addView(txtStudentEmailTitle);
                    tableRowEmailInfo.addView(txtStudentEmailValue);
                    tableLayoutContact.addView(tableRowEmailInfo);

                    tableRowCity.addView(txtCityTitle);
                    tableRowCity.addView(txtCityValue);
                    tableLayoutContact.addView(tableRowCity);

                    tableRowAddInfo.addView(txtAddressTitle);
                    tableRowAddInfo.addView(txtAddressValue);
                    tableLayoutContact.addView(tableRowAddInfo);

                    tableRowPostalCode.addView(txtAddressPostalCodeTitle);
                    tableRowPostalCode.addView(txtAddressPostalCodeValue);

                    tableLayoutContact.addView(tableRowPostalCode);
                }

            } catch (JSONException ignored) {
            }
        } else
            tableRowMessage(tableLayoutContact);

    }

    //    Remark
    private void studentRemark(JSONArray jsonArray) {
        // Each remark adds nine rows: a serial header (SN. 1, SN. 2 and so on), type, remark,
        // commitment date, commitment amount, attachment link, added by, added date and actual
        // status. Any exception inside the loop is swallowed, so a bad entry ends the list without
        // a message.
        if (jsonArray.length() > 0) {
            // Span 2 for the serial header.
            TableRow.LayoutParams params = new TableRow.LayoutParams();
            params.span = 2;
            TableRow.LayoutParams params2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            params2.setMargins(4, 4, 4, 4);
            // Labels take 0.33 of the row and values 0.67.
            TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.33f);
            param2.setMargins(4, 4, 4, 4);
            TableRow.LayoutParams param3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.67f);

            // Declared once and reassigned on each pass; each remark still gets its own new rows.
            TableRow tableRowRemAdded, tableRowRemark, tableRowEmpAdded, tableRowDateAdded,
                    tableRowRemAttach, tableRowType, tableRowCommitDate, tableRowCommitAmount, tableRowRChildCounter;


            try {
                for (int index = 0; index < jsonArray.length(); index++) {

                    // Read directly from the array, without the copy the other builders make.
                    JSONObject jsonObject = jsonArray.getJSONObject(index);

                    // The serial header row keeps default params, like the other span headers in
                    // this class.
                    tableRowRemAdded = new TableRow(this);

                    tableRowRemark = new TableRow(this);
                    tableRowRemark.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowRemark.setWeightSum(1.0f);

                    tableRowEmpAdded = new TableRow(this);
                    tableRowEmpAdded.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowEmpAdded.setWeightSum(1.0f);

                    tableRowDateAdded = new TableRow(this);
                    tableRowDateAdded.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowDateAdded.setWeightSum(1.0f);

                    tableRowRemAttach = new TableRow(this);
                    tableRowRemAttach.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowRemAttach.setWeightSum(1.0f);

                    tableRowType = new TableRow(this);
                    tableRowType.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowType.setWeightSum(1.0f);

                    tableRowCommitDate = new TableRow(this);
                    tableRowCommitDate.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowCommitDate.setWeightSum(1.0f);

                    tableRowCommitAmount = new TableRow(this);
                    tableRowCommitAmount.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowCommitAmount.setWeightSum(1.0f);

                    tableRowRChildCounter = new TableRow(this);
                    tableRowRChildCounter.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowRChildCounter.setWeightSum(1.0f);

                    TextView txtSrNo = new TextView(this);
                    txtSrNo.setPadding(8, 8, 8, 8);
                    txtSrNo.setTextSize(16);
                    txtSrNo.setLayoutParams(params2);
                    txtSrNo.setTextColor(Color.BLACK);
                    // Locale.UK keeps the serial digits as ASCII digits whatever the device
                    // language; index 0 shows as SN. 1.
                    txtSrNo.setText(String.format(Locale.UK, "SN. %d", (index + 1)));
                    tableRowRemAdded.addView(txtSrNo, params);

                    TextView txtTypeTitle = new TextView(this);
                    txtTypeTitle.setPadding(8, 8, 8, 8);
                    txtTypeTitle.setTextSize(textSize);
                    txtTypeTitle.setText(R.string.type);
                    txtTypeTitle.setLayoutParams(param2);

                    TextView txtTypeName = new TextView(this);
                    txtTypeName.setPadding(8, 8, 8, 8);
                    txtTypeName.setTextSize(textSize);
                    txtTypeName.setLayoutParams(param3);

                    // Missing values show the not_available string, while remark and the
                    // commitment fields below fall back to the literal NA.
                    if (AppUtility.hasJSONValue(jsonObject, "Type"))
                        txtTypeName.setText(jsonObject.getString("Type").trim());
                    else
                        txtTypeName.setText(R.string.not_available);
                    tableRowType.addView(txtTypeTitle);
                    tableRowType.addView(txtTypeName);

                    TextView txtRemarkTitle = new TextView(this);
                    txtRemarkTitle.setPadding(8, 8, 8, 8);
                    txtRemarkTitle.setTextSize(textSize);
                    txtRemarkTitle.setText(R.string.remark_colon);
                    txtRemarkTitle.setLayoutParams(param2);

                    TextView txtRemarkValue = new TextView(this);
                    txtRemarkValue.setPadding(8, 8, 8, 8);
                    txtRemarkValue.setTextSize(textSize);
                    txtRemarkValue.setLayoutParams(param3);

                    // Remark, commitment date and commitment amount are shown as received,
                    // trimmed, with NA when absent.
                    txtRemarkValue.setText(AppUtility.hasJSONValue(jsonObject, "Remark") ?
                            jsonObject.getString("Remark").trim() : "NA");
                    tableRowRemark.addView(txtRemarkTitle);
                    tableRowRemark.addView(txtRemarkValue);

                    TextView txtCommitDateTitle = new TextView(this);
                    txtCommitDateTitle.setPadding(8, 8, 8, 8);
                    txtCommitDateTitle.setTextSize(textSize);
                    txtCommitDateTitle.setText(R.string.commitment_date);
                    txtCommitDateTitle.setLayoutParams(param2);

                    TextView txtCommitDateName = new TextView(this);
                    txtCommitDateName.setPadding(8, 8, 8, 8);
                    txtCommitDateName.setTextSize(textSize);
                    txtCommitDateName.setLayoutParams(param3);
                    // The commitment date is shown as received, not reformatted.
                    txtCommitDateName.setText(AppUtility.hasJSONValue(jsonObject, "CommitmentDate") ?
                            jsonObject.getString("CommitmentDate").trim() : "NA");
                    tableRowCommitDate.addView(txtCommitDateTitle);
                    tableRowCommitDate.addView(txtCommitDateName);

                    TextView txtCommitAmountTitle = new TextView(this);
                    txtCommitAmountTitle.setPadding(8, 8, 8, 8);
                    txtCommitAmountTitle.setTextSize(textSize);
                    txtCommitAmountTitle.setText(R.string.commitment_amount);
                    txtCommitAmountTitle.setLayoutParams(param2);

                    TextView txtCommitAmountName = new TextView(this);
                    txtCommitAmountName.setPadding(8, 8, 8, 8);
                    txtCommitAmountName.setTextSize(textSize);
                    txtCommitAmountName.setLayoutParams(param3);
                    txtCommitAmountName.setText(AppUtility.hasJSONValue(jsonObject, "CommitmentAmount") ?
                            jsonObject.getString("CommitmentAmount").trim() : "NA");
                    tableRowCommitAmount.addView(txtCommitAmountTitle);
                    tableRowCommitAmount.addView(txtCommitAmountName);

                    TextView txtRemarkPathTitle = new TextView(this);
                    txtRemarkPathTitle.setPadding(8, 8, 8, 8);
                    txtRemarkPathTitle.setTextSize(textSize);
                    txtRemarkPathTitle.setText(R.string.attachment);
                    txtRemarkPathTitle.setLayoutParams(param2);

                    TextView txtRemarkPath = new TextView(this);
                    txtRemarkPath.setPadding(8, 8, 8, 8);
                    txtRemarkPath.setTextSize(textSize);
                    txtRemarkPath.setLayoutParams(param3);
                    txtRemarkPath.setTextColor(Color.BLUE);
                    // Tapping the attachment text reads the Tags stored on the view; only a tag
                    // with status true opens PDFViewActivity. The file name chooses the MIME type
                    // by substring: png, then jpg, then jpeg, and otherwise PDF, so scan.PNG opens
                    // as image/png.
                    txtRemarkPath.setOnClickListener(v -> {
                        // Every branch below stores a Tags object before the row is shown, so the
                        // tag read here is never null.
                        Tags tags = (Tags) v.getTag();
                        if (tags.status) {
                            Intent intent = new Intent(this, PDFViewActivity.class);
                            // The stored path is URL-encoded and put after an encoded leading
                            // slash: docs/a b.pdf becomes summarydownload?path=%2Fdocs%2Fa+b.pdf.
                            intent.putExtra("FileURL", "summarydownload?path=%2F" + URLEncoder.encode(tags.path));
                            // The name is lower-cased before matching, so upper-case extensions
                            // are matched too.
                            intent.putExtra("mimeType", tags.name.toLowerCase().contains("png") ? "image/png" :
                                    tags.name.toLowerCase().contains("jpg") ? "image/jpg" :
                                            tags.name.toLowerCase().contains("jpeg") ? "image/jpeg" : "application/pdf");
                            intent.putExtra("FileName", tags.name);
                            startActivity(intent);

                        }
                    });
                    // IsAttach true gives a clickable link carrying ActualPath and AttachPath;
                    // false or absent gives a tag with status false, so taps do nothing.
                    if (AppUtility.hasJSONValue(jsonObject, "IsAttach")) {
                        if (jsonObject.getBoolean("IsAttach")) {
                            txtRemarkPath.setText(getString(R.string.click_for_view));
                            Tags tags = new Tags();
                            tags.status = true;
                            // ActualPath feeds the download URL and AttachPath the file name and
                            // MIME type choice.
                            tags.path = jsonObject.getString("ActualPath");
                            tags.name = jsonObject.getString("AttachPath");
                            txtRemarkPath.setTag(tags);
                        } else {
                            // The link text says not attached, and the false status keeps the
                            // click handler from opening anything.
                            txtRemarkPath.setText(getString(R.string.not_attached));
                            Tags tags = new Tags();
                            tags.status = false;
                            txtRemarkPath.setTag(tags);
                        }

                    } else {
                        // The key is missing entirely, so the cell shows the not_available text
                        // and taps do nothing.
                        txtRemarkPath.setText(getString(R.string.not_available));
                        Tags tags = new Tags();
                        tags.status = false;
                        txtRemarkPath.setTag(tags);
                    }

                    tableRowRemAttach.addView(txtRemarkPathTitle);
                    tableRowRemAttach.addView(txtRemarkPath);

                    TextView txtEmpNameTitle = new TextView(this);
                    txtEmpNameTitle.setPadding(8, 8, 8, 8);
                    txtEmpNameTitle.setTextSize(textSize);
                    txtEmpNameTitle.setText(R.string.added_by);
                    txtEmpNameTitle.setLayoutParams(param2);

                    TextView txtEmpNameValue = new TextView(this);
                    txtEmpNameValue.setPadding(8, 8, 8, 8);
                    txtEmpNameValue.setTextSize(textSize);
                    txtEmpNameValue.setLayoutParams(param3);

                    // The added-by, added-date and actual-status values fall back to the
                    // not_available string when absent.
                    if (AppUtility.hasJSONValue(jsonObject, "Name"))
                        txtEmpNameValue.setText(jsonObject.getString("Name").trim());
                    else
                        txtEmpNameValue.setText(getString(R.string.not_available));
                    tableRowEmpAdded.addView(txtEmpNameTitle);
                    tableRowEmpAdded.addView(txtEmpNameValue);

                    TextView txtEmpDateTitle = new TextView(this);
                    txtEmpDateTitle.setPadding(8, 8, 8, 8);
                    txtEmpDateTitle.setTextSize(textSize);
                    txtEmpDateTitle.setText(R.string.added_date);
                    txtEmpDateTitle.setLayoutParams(param2);

                    TextView txtEmpDateValue = new TextView(this);
                    txtEmpDateValue.setPadding(8, 8, 8, 8);
                    txtEmpDateValue.setTextSize(textSize);
                    txtEmpDateValue.setLayoutParams(param3);

                    if (AppUtility.hasJSONValue(jsonObject, "AddDate"))
                        txtEmpDateValue.setText(jsonObject.getString("AddDate").trim());
                    else
                        txtEmpDateValue.setText(getString(R.string.not_available));
                    tableRowDateAdded.addView(txtEmpDateTitle);
                    tableRowDateAdded.addView(txtEmpDateValue);

                    TextView txtActualStatusTitle = new TextView(this);
                    txtActualStatusTitle.setPadding(8, 8, 8, 8);
                    txtActualStatusTitle.setTextSize(textSize);
                    txtActualStatusTitle.setText(R.string.actual_status);
                    txtActualStatusTitle.setLayoutParams(param2);

                    TextView txtActualStatusValue = new TextView(this);
                    txtActualStatusValue.setPadding(8, 8, 8, 8);
                    txtActualStatusValue.setTextSize(textSize);
                    txtActualStatusValue.setLayoutParams(param3);

                    if (AppUtility.hasJSONValue(jsonObject, "ActualStatus"))
                        txtActualStatusValue.setText(jsonObject.getString("ActualStatus").trim());
                    else
                        txtActualStatusValue.setText(getString(R.string.not_available));
                    tableRowRChildCounter.addView(txtActualStatusTitle);
                    tableRowRChildCounter.addView(txtActualStatusValue);

                    // All nine rows are added after every cell is filled, serial header first, so
                    // entries appear as whole blocks.
                    tableLayoutRemark.addView(tableRowRemAdded);
                    tableLayoutRemark.addView(tableRowType);
                    tableLayoutRemark.addView(tableRowRemark);
                    tableLayoutRemark.addView(tableRowCommitDate);
                    tableLayoutRemark.addView(tableRowCommitAmount);
                    tableLayoutRemark.addView(tableRowRemAttach);
                    tableLayoutRemark.addView(tableRowEmpAdded);
                    tableLayoutRemark.addView(tableRowDateAdded);
                    tableLayoutRemark.addView(tableRowRChildCounter);

                }

            } catch (Exception ignored) {
            }
        } else
            tableRowMessage(tableLayoutRemark);
    }

    //      Debit-Credit Tab
    private void studentDebit(JSONArray AllDebit, JSONArray AllCredit) {
        // Builds the credit and debit dialog: one table lists credits (paid) and one lists debits
        // (received), each with a total, and the remainder is paid minus received. Example:
        // credits 5000 and 2500 with one debit of 3000 give 7500.0, 3000.0 and 4500.0. The dialog
        // is tied to the credit/debit link on the fee card.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated fresh on each summary load, so rows from an earlier student never appear here.
        View view = inflater.inflate(R.layout.emp_student_creadit_and_debit, new FrameLayout(this), false);
        TextView textViewTotalAmount = view.findViewById(R.id.textViewTotalAmount);
        TextView textViewRemainingAmount = view.findViewById(R.id.textViewRemainingAmount);
        TableLayout tableLayoutPaidAmount = view.findViewById(R.id.tableLayoutPaidAmount);
        tableLayoutPaidAmount.setVisibility(View.VISIBLE);
        // Each table keeps its first child, then new rows follow.
        clearRows(tableLayoutPaidAmount, 1);
        TextView textViewReceiveAmount = view.findViewById(R.id.textViewReceiveAmount);
        TableLayout tableLayoutReceiveAmount = view.findViewById(R.id.tableLayoutAdvanceReceiveAmount);
        tableLayoutReceiveAmount.setVisibility(View.VISIBLE);
        clearRows(tableLayoutReceiveAmount, 1);
        // An empty credit array puts the not-available row in both tables. Credits with no debits
        // leave both tables without new rows and the link hidden.
        if (AllCredit.length() > 0) {
            // From studentSummary both arrays are always non-empty, since it checks their lengths
            // before calling.
            if (AllDebit.length() > 0) {
                try {
                    // Declared outside the loop, so a credit missing one of these fields carries
                    // over the value from the credit before it.
                    String EmployeeCode = "", FirstNameAuth = "", LastNameAuth = "",
                            UpdateDate = "";
                    // Running sum of CreditAmount; a value getDouble cannot read is skipped
                    // without a message.
                    double totalPaidAmount = 0.0;
                    for (int index = 0; index < AllCredit.length(); index++) {
                        LayoutInflater inflaterChild = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View viewChild = inflaterChild.inflate(R.layout.emp_student_debit_detail, new FrameLayout(this), false);
                        JSONObject jsonObjectCredit = new JSONObject(AllCredit.getJSONObject(index).toString());
                        TextView textViewCounterName = viewChild.findViewById(R.id.textViewCounterName);
                        TextView textViewAdvanceCode = viewChild.findViewById(R.id.textViewAdvanceCode);
                        TextView textViewCreditAmount = viewChild.findViewById(R.id.textViewCreditAmount);
                        TextView textViewPaymentDate = viewChild.findViewById(R.id.textViewPaymentDate);
                        TextView textViewNarration = viewChild.findViewById(R.id.textViewNarration);
                        TextView textViewPaymentMode = viewChild.findViewById(R.id.textViewPaymentMode);
                        TextView textViewApprovedBy = viewChild.findViewById(R.id.textViewApprovedBy);
                        // Text fields are filled only when present, so a missing value leaves the
                        // inflated layout's text.
                        if (AppUtility.hasJSONValue(jsonObjectCredit, "CounterName"))
                            textViewCounterName.setText(jsonObjectCredit.getString("CounterName").trim());
                        if (AppUtility.hasJSONValue(jsonObjectCredit, "AdvanceCode"))
                            textViewAdvanceCode.setText(jsonObjectCredit.getString("AdvanceCode").trim());
                        // The shown amount and the summed amount come from the same key, but the
                        // total uses getDouble and can differ in format from the shown text.
                        if (AppUtility.hasJSONValue(jsonObjectCredit, "CreditAmount")) {
                            textViewCreditAmount.setText(dateFormat(jsonObjectCredit.getString("CreditAmount").trim()));
                            try {
                                totalPaidAmount += jsonObjectCredit.getDouble("CreditAmount");
                            } catch (Exception ignored) {
                            }
                        }
                        if (AppUtility.hasJSONValue(jsonObjectCredit, "AdvanceDate"))
                            textViewPaymentDate.setText(dateFormat(jsonObjectCredit.getString("AdvanceDate").trim()));
                        if (AppUtility.hasJSONValue(jsonObjectCredit, "Narration"))
                            textViewNarration.setText(dateFormat(jsonObjectCredit.getString("Narration").trim()));
                        if (AppUtility.hasJSONValue(jsonObjectCredit, "PaymentMode"))
                            textViewPaymentMode.setText(jsonObjectCredit.getString("PaymentMode").trim());
                        // These four values build the approved-by text below.
                        if (AppUtility.hasJSONValue(jsonObjectCredit, "EmployeeCode"))
                            EmployeeCode = jsonObjectCredit.getString("EmployeeCode");
                        if (AppUtility.hasJSONValue(jsonObjectCredit, "FirstNameAuth"))
                            FirstNameAuth = jsonObjectCredit.getString("FirstNameAuth");
                        if (AppUtility.hasJSONValue(jsonObjectCredit, "LastNameAuth"))
                            LastNameAuth = jsonObjectCredit.getString("LastNameAuth");
                        if (AppUtility.hasJSONValue(jsonObjectCredit, "UpdateDate"))
                            UpdateDate = jsonObjectCredit.getString("UpdateDate");
                        // Approved-by text: code in brackets with spaces removed, first name, last
                        // name with a trailing space, then the update date. Example: E 12, F, L
                        // and 2021-03-05 give [E12]FL 05-Mar-2021. Empty or null parts are left
                        // out, and nothing at all gives N/A.
                        StringBuilder strEmployeeName = new StringBuilder();
                        // Each part is checked against null, the empty string and the text null,
                        // which is what getString returns for a JSON null.
                        if (EmployeeCode != null && !EmployeeCode.equals("") && !EmployeeCode.equals("null"))
                            strEmployeeName.append(String.format(Locale.UK, "[%s]", EmployeeCode.replaceAll("\\s", "")));
                        if (FirstNameAuth != null && !FirstNameAuth.equals("") && !FirstNameAuth.equals("null"))
                            strEmployeeName.append(String.format(Locale.UK, "%s", FirstNameAuth));
                        if (LastNameAuth != null && !LastNameAuth.equals("") && !LastNameAuth.equals("null"))
                            strEmployeeName.append(String.format(Locale.UK, "%s ", LastNameAuth));
                        if (UpdateDate != null && !UpdateDate.equals("") && !UpdateDate.equals("null"))
                            strEmployeeName.append(dateFormat(UpdateDate));

                        // N/A appears only when every part was skipped.
                        if (strEmployeeName.toString().equals("")) strEmployeeName.append("N/A");
                        textViewApprovedBy.setText(strEmployeeName.toString());
                        tableLayoutPaidAmount.addView(viewChild);
                    }
                    // %s on a double prints Java's default form, so 7500 shows as 7500.0.
                    textViewTotalAmount.setText(String.format(Locale.UK, " %s", totalPaidAmount));
                    // The received total starts at zero and sums the debit Amount values.
                    double totalReceiveAmount = 0.0;
                    for (int index = 0; index < AllDebit.length(); index++) {
                        LayoutInflater inflaterDebitChild = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View viewDebitChild = inflaterDebitChild.inflate(R.layout.emp_student_credit_detail, new FrameLayout(this), false);
                        JSONObject jsonObjectDebit = new JSONObject(AllDebit.getJSONObject(index).toString());
                        TextView textViewCounterName = viewDebitChild.findViewById(R.id.textViewCounterName);
                        TextView textViewReceiptNo = viewDebitChild.findViewById(R.id.textViewReceiptNo);
                        TextView textViewType = viewDebitChild.findViewById(R.id.textViewType);
                        TextView textViewAmount = viewDebitChild.findViewById(R.id.textViewAmount);
                        TextView textViewDate = viewDebitChild.findViewById(R.id.textViewDate);
                        TextView textViewNarration = viewDebitChild.findViewById(R.id.textViewNarration);
                        if (AppUtility.hasJSONValue(jsonObjectDebit, "CounterName"))
                            textViewCounterName.setText(jsonObjectDebit.getString("CounterName").trim());
                        if (AppUtility.hasJSONValue(jsonObjectDebit, "ReceiptNo"))
                            textViewReceiptNo.setText(jsonObjectDebit.getString("ReceiptNo").trim());
                        if (AppUtility.hasJSONValue(jsonObjectDebit, "CreditDate"))
                            textViewDate.setText(dateFormat(jsonObjectDebit.getString("CreditDate").trim()));
                        if (AppUtility.hasJSONValue(jsonObjectDebit, "CreditType"))
                            textViewType.setText(dateFormat(jsonObjectDebit.getString("CreditType").trim()));
                        if (AppUtility.hasJSONValue(jsonObjectDebit, "Narration"))
                            textViewNarration.setText(dateFormat(jsonObjectDebit.getString("Narration").trim()));
                        // A debit Amount that getDouble cannot read shows a short toast with the
                        // parser's message and adds nothing.
                        if (AppUtility.hasJSONValue(jsonObjectDebit, "Amount")) {
                            textViewAmount.setText(jsonObjectDebit.getString("Amount").trim());
                            try {
                                totalReceiveAmount += jsonObjectDebit.getDouble("Amount");
                            } catch (Exception e) {
                                // Unlike the credit loop, a bad debit amount is reported instead
                                // of ignored.
                                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        tableLayoutReceiveAmount.addView(viewDebitChild);
                    }
                    textViewReceiveAmount.setText(String.format(Locale.UK, " %s", totalReceiveAmount));
                    // Positive when more was paid than received; a negative result prints with its
                    // minus sign.
                    double remainingAmount = totalPaidAmount - totalReceiveAmount;
                    textViewRemainingAmount.setText(String.format(Locale.UK, " %s", remainingAmount));
                    // The link becomes visible only after both loops finish without a
                    // JSONException, and the fee card then shows the remainder.
                    findViewById(R.id.txtViewCreditAndDebit).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txtCreditAndDebit)).setText(String.format("%s", remainingAmount));
                } catch (JSONException ignored) {
                }
            }
        } else {
            tableRowMessage(tableLayoutReceiveAmount);
            tableRowMessage(tableLayoutPaidAmount);
        }

        // The dialog is built even when the tables only show not-available rows; its listener is
        // replaced on each load so the link opens the newest dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(SummaryActivity.this);
        builder.setView(view);
        builder.setPositiveButton("CLOSE", (dialog, which) -> dialog.dismiss());
        final AlertDialog dialog = builder.create();
        // Setting the listener does not change the link's visibility, which studentSummary reset
        // and the success path above sets.
        findViewById(R.id.txtViewCreditAndDebit).setOnClickListener(v->
                dialog.show());
    }

    //    Examination
    private void studentExam(JSONArray jsonArray) {
        // Each exam adds three rows: a header with the semester across two columns followed by the
        // roll number, then the exam name, then the result line with SGPA and CGPA. An entry
        // without DurationExmForm replaces the table with the not-available row and stops.
        if (jsonArray.length() > 0) {
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 4, 4, 4);
            // Labels take 0.22 of the width and values 0.78.
            TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.22f);
            param2.setMargins(4, 4, 4, 4);
            TableRow.LayoutParams param3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.78f);
            // Span 2 makes the semester header cover both columns, ahead of the roll number cells.
            TableRow.LayoutParams paramSpan2 = new TableRow.LayoutParams();
            paramSpan2.span = 2;

            try {
                for (int index = 0; index < jsonArray.length(); index++) {

                    // tableRowRollNo in fact carries the result line; the roll number sits in the
                    // header row.
                    TableRow tableRowName, tableRowExamName, tableRowRollNo, tableRowResult;
                    tableRowName = new TableRow(this);
                    tableRowExamName = new TableRow(this);
                    tableRowExamName.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowExamName.setWeightSum(1.0f);

                    tableRowRollNo = new TableRow(this);
                    tableRowRollNo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowRollNo.setWeightSum(1.0f);

                    tableRowResult = new TableRow(this);
                    tableRowResult.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRowResult.setWeightSum(1.0f);


                    JSONObject jsonObject = new JSONObject(jsonArray.getJSONObject(index).toString());
                    TextView txtDurExam = new TextView(this);
                    txtDurExam.setPadding(8, 8, 8, 8);
                    txtDurExam.setTextSize(16);
                    txtDurExam.setTextColor(Color.BLACK);
                    txtDurExam.setLayoutParams(params);

                    TextView txtRollNoTitle = new TextView(this);
                    txtRollNoTitle.setPadding(8, 8, 8, 8);
                    txtRollNoTitle.setText(R.string.roll_no);
                    txtRollNoTitle.setTextSize(16);

                    TextView txtRollNoName = new TextView(this);
                    txtRollNoName.setPadding(8, 8, 8, 8);
                    txtRollNoName.setTextSize(16);

                    TextView txtExamTitle = new TextView(this);
                    txtExamTitle.setPadding(8, 8, 8, 8);
                    txtExamTitle.setTextSize(textSize);
                    txtExamTitle.setText(R.string.exam_colon);
                    txtExamTitle.setLayoutParams(param2);

                    TextView txtExamName = new TextView(this);
                    txtExamName.setPadding(8, 8, 8, 8);
                    txtExamName.setTextSize(textSize);
                    txtExamName.setLayoutParams(param3);

                    TextView txtResult = new TextView(this);
                    txtResult.setPadding(8, 8, 8, 8);
                    txtResult.setTextSize(textSize);
                    txtResult.setText(R.string.result_colon);
                    txtResult.setLayoutParams(param2);

                    TextView txtResultName = new TextView(this);
                    txtResultName.setPadding(8, 8, 8, 8);
                    txtResultName.setLayoutParams(param3);
                    // Both GPAs default to 0, so a missing value prints as 0.00.
                    float sgpaValue = 0f, cgpaValue = 0f;
                    String strResult = "";

                    // The exam name is shown trimmed when present.
                    if (AppUtility.hasJSONValue(jsonObject, "ExaminationName"))
                        txtExamName.setText(jsonObject.getString("ExaminationName").trim());

                    // Semester text is required and is written as Semester : followed by the
                    // value.
                    if (AppUtility.hasJSONValue(jsonObject, "DurationExmForm"))
                        txtDurExam.setText(String.format(Locale.UK, "Semester : %s", jsonObject.getString("DurationExmForm").trim()));
                    else {
                        tableRowMessage(tableLayoutExam);
                        break;
                    }

                    // The roll number goes into the header row next to its label.
                    if (AppUtility.hasJSONValue(jsonObject, "RollNo"))
                        txtRollNoName.setText(jsonObject.getString("RollNo").trim());
                    // Missing or non-numeric SGPA and CGPA values stay 0 and print as
                    // 0.00.
                    if (AppUtility.hasJSONValue(jsonObject, "SGPA"))
                        sgpaValue = parseGpa(jsonObject.getString("SGPA"));
                    if (AppUtility.hasJSONValue(jsonObject, "CGPA"))
                        cgpaValue = parseGpa(jsonObject.getString("CGPA"));
                    // Result codes: 1 gives Pass and 2 gives Promoted. Any other integer leaves
                    // the text empty, and a value that getInt cannot read is shown as it came, so
                    // PASS stays PASS.
                    if (AppUtility.hasJSONValue(jsonObject, "Result")) {
                        try {
                            // org.json also converts numeric strings here, so the text 1 counts as
                            // the integer 1.
                            int i = jsonObject.getInt("Result");
                            if (i == 1) {
                                strResult = "Pass";
                            }
                            if (i == 2) {
                                strResult = "Promoted";
                            }

                        } catch (Exception ex) {
                            // A failed getInt falls back to showing the raw text.
                            strResult = jsonObject.getString("Result");
                        }
                    }
                    // Example: result Pass with SGPA 8.253 and CGPA 7.9 prints Pass, the SGPA
                    // label, 8.25, the CGPA label and 7.90. %.2f rounds to two places, and
                    // Locale.UK keeps the dot as the decimal separator.
                    txtResultName.setText(String.format(Locale.UK, "%s %s %.2f %s %.2f", strResult.trim(), getString(R.string.sgpa), sgpaValue, getString(R.string.cgpa), cgpaValue));

                    // The header row gets the semester span first, then the roll number label and
                    // value after it.
                    tableRowName.addView(txtDurExam, paramSpan2);
                    tableRowName.addView(txtRollNoTitle);
                    tableRowName.addView(txtRollNoName);
                    tableLayoutExam.addView(tableRowName);
                    tableRowExamName.addView(txtExamTitle);
                    tableRowExamName.addView(txtExamName);
                    tableLayoutExam.addView(tableRowExamName);
                    tableRowRollNo.addView(txtResult);
                    tableRowRollNo.addView(txtResultName);
                    tableLayoutExam.addView(tableRowRollNo);


                }

            } catch (JSONException ignored) {
            }
        } else
            tableRowMessage(tableLayoutExam);
    }

    //     Cheque Bounce
    private void studentChequeBounce(JSONArray jsonArray) {
        // Builds the bounce-charge dialog: one inflated row per bounced cheque, numbered 1., 2.
        // and so on, with the bank charges summed into both the dialog and the fee card. Example:
        // charges 300 and 150.5 give 450.5.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.emp_student_cheque_bounce, new FrameLayout(this), false);
        TextView textViewChequeCharge = view.findViewById(R.id.textViewChequeCharge);
        TableLayout tableLayoutChequeBounce = view.findViewById(R.id.tableLayoutChequeBounce);
        tableLayoutChequeBounce.setVisibility(View.VISIBLE);
        // The dialog table keeps its first child before the cheque rows are added.
        clearRows(tableLayoutChequeBounce, 1);
        // An empty array gets only the not-available row, and the link stays hidden.
        if (jsonArray.length() > 0) {
            try {
                // SrNo counts only rows that were filled, so the numbers stay continuous.
                int SrNo = 0;
                double chequeCharge = 0.0;
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObjectDebit = new JSONObject(jsonArray.getJSONObject(index).toString());
                    LayoutInflater inflater1 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view1 = inflater1.inflate(R.layout.emp_student_cheque_bounce_detail, new FrameLayout(this), false);
                    TextView textViewSr = view1.findViewById(R.id.textViewSr);
                    TextView textViewCounterName = view1.findViewById(R.id.textViewCounterName);
                    TextView textViewAdvanceCode = view1.findViewById(R.id.textViewAdvanceCode);
                    TextView textViewCreditAmount = view1.findViewById(R.id.textViewCreditAmount);
                    TextView textViewChequeCharge1 = view1.findViewById(R.id.textViewBounceCharge);
                    TextView textViewDate = view1.findViewById(R.id.textViewDate);
                    TextView textViewRecAmount = view1.findViewById(R.id.textViewRecAmount);
                    TextView textViewNarration = view1.findViewById(R.id.textViewNarration);
                    if (AppUtility.hasJSONValue(jsonObjectDebit, "ChqReceiptNo"))
                        textViewCounterName.setText(jsonObjectDebit.getString("ChqReceiptNo").trim());
                    if (AppUtility.hasJSONValue(jsonObjectDebit, "ChequeNo"))
                        textViewAdvanceCode.setText(jsonObjectDebit.getString("ChequeNo").trim());
                    if (AppUtility.hasJSONValue(jsonObjectDebit, "ChequeAmount"))
                        textViewCreditAmount.setText(jsonObjectDebit.getString("ChequeAmount").trim());
                    if (AppUtility.hasJSONValue(jsonObjectDebit, "ChequeDate"))
                        textViewDate.setText(jsonObjectDebit.getString("ChequeDate").trim());
                    // A BankCharge that getDouble cannot read is still shown in its row but left
                    // out of the total.
                    if (AppUtility.hasJSONValue(jsonObjectDebit, "BankCharge")) {
                        textViewChequeCharge1.setText(jsonObjectDebit.getString("BankCharge").trim());
                        try {
                            chequeCharge += jsonObjectDebit.getDouble("BankCharge");
                        } catch (Exception ignored) {
                        }
                    }
                    if (AppUtility.hasJSONValue(jsonObjectDebit, "RecAmount"))
                        textViewRecAmount.setText(jsonObjectDebit.getString("RecAmount").trim());
                    if (AppUtility.hasJSONValue(jsonObjectDebit, "FunChequeStatus2"))
                        textViewNarration.setText(jsonObjectDebit.getString("FunChequeStatus2").trim());
                    // Incremented before display, so the first cheque reads 1.
                    SrNo++;
                    textViewSr.setText(String.format(Locale.UK, " %s.", SrNo));
                    // The link is shown as soon as one cheque row is built.
                    findViewById(R.id.txtViewBounceCheque).setVisibility(View.VISIBLE);
                    tableLayoutChequeBounce.addView(view1);
                }
                // Both the dialog and the fee card show the same sum, printed in Java's default
                // form for doubles.
                textViewChequeCharge.setText(String.format("%s", chequeCharge));
                ((TextView) findViewById(R.id.txtBounceCharge)).setText(String.format("%s", chequeCharge));
            } catch (JSONException ignored) {
            }
        } else
            tableRowMessage(tableLayoutChequeBounce);

        // The dialog is built on every load and the link's listener replaced, so it always shows
        // the latest student's cheques.
        AlertDialog.Builder builder = new AlertDialog.Builder(SummaryActivity.this);
        builder.setView(view);
        builder.setPositiveButton("CLOSE", (dialog, which) -> dialog.dismiss());
        final AlertDialog dialog = builder.create();
        // The listener is set even when no cheque rows exist; the link stays hidden in that case.
        findViewById(R.id.txtViewBounceCheque).setOnClickListener(v->
                dialog.show());
    }

    //      Fee
    private void studentFee(JSONArray Fees, JSONArray CollectedFees, JSONArray Deposit, JSONArray DiscountFeeDetail,
                            JSONArray FeesRefund, JSONArray ReceivingInProgress, JSONArray CourseDetail, JSONArray FeeSummary) {

        // Builds six dialogs from the fee arrays: fee structure, collected fees, discounts,
        // refunds, fees being received, course history and the fee summary. Each is bound to a
        // link on the fee card. Each array has its own try, so a failure in one shows a toast and
        // the later dialogs are still built. Some links are shown only when their total is not
        // zero.
        TableRow.LayoutParams param = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        param.setMargins(4, 4, 4, 4);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The fee structure dialog has two tables: rows whose fee type code contains TTF, and
        // every other row in the miscellaneous table.
        View view = inflater.inflate(R.layout.emp_student_fee_struture, new FrameLayout(this), false);
        TextView textViewTotalFeeAmount = view.findViewById(R.id.textViewTotalFeeAmount);
        TextView textViewTotalFee = view.findViewById(R.id.textViewTotalFee);
        TextView textViewTotalFeeDiscountAmt = view.findViewById(R.id.textViewTotalFeeDiscountAmt);
        TextView textViewFeeMiscellaneous = view.findViewById(R.id.textViewFeeMiscellaneous);
        TableLayout tableLayoutFeeMiscellaneous = view.findViewById(R.id.tableLayoutFeeMiscellaneous);
        TableLayout tableLayoutFeeStructure = view.findViewById(R.id.tableLayoutFeeStructure);
        // Both tables keep their first child; fee rows are added after it.
        clearRows(tableLayoutFeeStructure, 1);
        clearRows(tableLayoutFeeMiscellaneous, 1);
        // Example: a TTF row of 40000, a HOSTEL row of 10000 and a discount of 5000 on the TTF row
        // give a TTF total of 40000, a miscellaneous total of 10000, a discount total of 5000.0
        // and an overall 55000.0, because the discount is added back to the sum of amounts to pay.
        if (Fees.length() > 0) {
            try {
                // Running totals for the whole Fees array; they are written into the dialog only
                // after the loop ends.
                double totalAmount = 0.0, miscellaneousAmount = 0.0, totalAmountToPay = 0.0, totalAmountToPayMisc = 0.0;
                double TotalDiscountAmt = 0.0;
                for (int index = 0; index < Fees.length(); index++) {
                    JSONObject jsonObject = new JSONObject(Fees.getJSONObject(index).toString());

                    try {
                        jsonObject.getInt("Duration");
                    } catch (Exception ignored) {
                    }

                    // Five cells per row in order: semester, maximum fee, discount, amount to pay
                    // and fee type code.
                    TableRow tableRow = new TableRow(this);
                    TextView txtDuration = new TextView(this);
                    txtDuration.setPadding(6, 6, 6, 6);
                    txtDuration.setLayoutParams(param);
                    txtDuration.setGravity(Gravity.CENTER_HORIZONTAL);

                    TextView txtMaxFee = new TextView(this);
                    txtMaxFee.setPadding(6, 6, 6, 6);
                    txtMaxFee.setGravity(Gravity.CENTER_HORIZONTAL);

                    TextView txtDiscountAmt = new TextView(this);
                    txtDiscountAmt.setPadding(6, 6, 6, 6);
                    txtDiscountAmt.setGravity(Gravity.CENTER_HORIZONTAL);

                    TextView txtAmountToPayMisc = new TextView(this);
                    txtAmountToPayMisc.setPadding(6, 6, 6, 6);
                    txtAmountToPayMisc.setGravity(Gravity.CENTER_HORIZONTAL);

                    TextView txtFeeTypeCode = new TextView(this);
                    txtFeeTypeCode.setPadding(6, 6, 6, 6);
                    txtFeeTypeCode.setGravity(Gravity.CENTER_HORIZONTAL);

                    // The discount cell shows the text as received, while the total uses getDouble
                    // separately.
                    if (AppUtility.hasJSONValue(jsonObject, "DiscountAmt"))
                        txtDiscountAmt.setText(jsonObject.getString("DiscountAmt").trim());

                    try {
                        // TotalDiscountAmt keeps fractions: 250.75 and then 100.5 give 351.25. A
                        // row without DiscountAmt shows a toast for that row and adds nothing.
                        TotalDiscountAmt += jsonObject.getDouble("DiscountAmt");
                    } catch (Exception e) {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    // The type code cell is filled when present; the same key decides the table
                    // below.
                    if (AppUtility.hasJSONValue(jsonObject, "FeeTypCode"))
                        txtFeeTypeCode.setText(jsonObject.getString("FeeTypCode").trim());

                    // MaxFee is read with getInt, which truncates a fractional value: 45000.5
                    // shows as 45000. A missing key shows 0.
                    int MaxFee = AppUtility.hasJSONValue(jsonObject, "MaxFee") ? jsonObject.getInt("MaxFee") : 0;
                    // Duration is read without a presence check; a missing Duration throws, and
                    // the remaining Fees rows are skipped with a toast.
                    txtDuration.setText(jsonObject.getString("Duration").trim());
                    txtMaxFee.setText(String.valueOf(MaxFee));

                    txtDuration.setTextSize(textSize);
                    txtMaxFee.setTextSize(textSize);
                    txtDiscountAmt.setTextSize(textSize);
                    txtAmountToPayMisc.setTextSize(textSize);
                    txtFeeTypeCode.setTextSize(textSize);

                    tableRow.addView(txtDuration);
                    tableRow.addView(txtMaxFee);
                    tableRow.addView(txtDiscountAmt);
                    tableRow.addView(txtAmountToPayMisc);
                    tableRow.addView(txtFeeTypeCode);

                    // optString gives an empty string for a missing key, so such rows go to the
                    // miscellaneous table.
                    String feeType = jsonObject.optString("FeeTypCode");
                    String feeTypeCode = feeType.toUpperCase().trim();

                    // Matching is on the upper-cased, trimmed code, so ttf and a code such as
                    // XTTF1 also count as TTF.
                    if (feeTypeCode.contains("TTF")) {
                        if (AppUtility.hasJSONValue(jsonObject, "AmountToPay")) {
                            txtAmountToPayMisc.setText(jsonObject.getString("AmountToPay").trim());
                            try {
                                totalAmount += jsonObject.getDouble("AmountToPay");
                            } catch (JSONException e) {
                                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        // TTF rows go to the fee structure table; the amount-to-pay cell is filled
                        // before the row is added.
                        tableLayoutFeeStructure.addView(tableRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } else {
                        // Non-TTF rows add their AmountToPay to the miscellaneous total.
                        if (AppUtility.hasJSONValue(jsonObject, "AmountToPay")) {
                            txtAmountToPayMisc.setText(jsonObject.getString("AmountToPay").trim());
                            try {
                                miscellaneousAmount += jsonObject.getDouble("AmountToPay");
                            } catch (JSONException e) {
                                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        tableLayoutFeeMiscellaneous.addView(tableRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    }
                    // The combined totals are recomputed only after rows that carry AmountToPay; a
                    // row without it leaves them as last computed.
                    if (AppUtility.hasJSONValue(jsonObject, "AmountToPay")) {
                        txtAmountToPayMisc.setText(jsonObject.getString("AmountToPay").trim());
                        totalAmountToPayMisc = miscellaneousAmount + totalAmount;
                    }

                    // totalAmountToPay is the amount-to-pay sum plus the discount sum at this
                    // point in the loop.
                    if (AppUtility.hasJSONValue(jsonObject, "AmountToPay")) {
                        txtAmountToPayMisc.setText(jsonObject.getString("AmountToPay").trim());
                        totalAmountToPay = totalAmountToPayMisc + TotalDiscountAmt;
                    }
                }

                // %s on a double prints Java's default form, so 40000 shows as 40000.0.
                textViewTotalFeeAmount.setText(String.format(Locale.UK, " %s", totalAmount));
                textViewFeeMiscellaneous.setText(String.format(Locale.UK, " %s", miscellaneousAmount));
                textViewTotalFeeDiscountAmt.setText(String.format(Locale.UK, " %s", TotalDiscountAmt));
                // This sum includes the discounts, unlike the two totals above it.
                textViewTotalFee.setText(String.format(Locale.UK, " %s", totalAmountToPay));

            } catch (JSONException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            tableRowMessage(tableLayoutFeeStructure);
        }


        // Collected-fee dialog: rows whose FeeType contains TUTION FEE (after upper-casing) go to
        // the collected table and add to CollectedTotal, and every other row goes to the
        // miscellaneous table. Example: tuition 20000 and another fee of 1500 give 20000.0, 1500.0
        // and a combined 21500.0.
        LayoutInflater inflaterCollected = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewCollected = inflaterCollected.inflate(R.layout.emp_student_collected_fee, new FrameLayout(this), false);
        TextView textViewTotalCollectedAmount = viewCollected.findViewById(R.id.textViewTotalCollectedAmount);
        TextView textViewCollectedAmount = viewCollected.findViewById(R.id.textViewCollectedAmount);
        TextView textViewTotalAmount = viewCollected.findViewById(R.id.textViewTotalAmount);
        TableLayout tableLayoutCollectedFeeDetail = viewCollected.findViewById(R.id.tableLayoutCollectedFeeDetail);
        TableLayout tableLayoutFeeMiscellaneousDetail = viewCollected.findViewById(R.id.tableLayoutFeeMiscellaneousDetail);
        tableLayoutFeeMiscellaneousDetail.setVisibility(View.VISIBLE);
        tableLayoutCollectedFeeDetail.setVisibility(View.VISIBLE);
        clearRows(tableLayoutCollectedFeeDetail, 1);
        clearRows(tableLayoutFeeMiscellaneousDetail, 1);
        // An empty CollectedFee array gives the not-available row in the collected table only.
        if (CollectedFees.length() > 0) {
            try {
                // CollectedTotal covers tuition rows, AmountTypeCollectedBalance the others, and
                // ReceivingTotal their sum.
                double CollectedTotal = 0.0, ReceivingTotal = 0.0, AmountTypeCollectedBalance = 0.0;
                for (int index = 0; index < CollectedFees.length(); index++) {
                    LayoutInflater inflaterChild = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View viewChild = inflaterChild.inflate(R.layout.emp_student_collected_fees_detail, new FrameLayout(this), false);
                    JSONObject jsonObjectChild = new JSONObject(CollectedFees.getJSONObject(index).toString());
                    TextView textViewReceiptNo = viewChild.findViewById(R.id.textViewReceiptNo);
                    TextView textViewAmount = viewChild.findViewById(R.id.textViewAmount);
                    TextView textViewDate = viewChild.findViewById(R.id.textViewDate);
                    TextView textViewFeeType = viewChild.findViewById(R.id.textViewFeeType);
                    TextView textViewPaymentType = viewChild.findViewById(R.id.textViewPaymentType);
                    TextView textViewRecievedBy = viewChild.findViewById(R.id.textViewRecievedBy);
                    TextView textViewRecievedByCode = viewChild.findViewById(R.id.textViewRecievedByCode);
                    // Every value here is shown behind a colon prefix; the date goes through
                    // dateFormat first.
                    if (AppUtility.hasJSONValue(jsonObjectChild, "ReceiptNo"))
                        textViewReceiptNo.setText(String.format(Locale.US, " : %s ", jsonObjectChild.getString("ReceiptNo").trim()));
                    if (AppUtility.hasJSONValue(jsonObjectChild, "FeeDate"))
                        textViewDate.setText(String.format(Locale.US, " : %s ", dateFormat(jsonObjectChild.getString("FeeDate").trim())));
                    if (AppUtility.hasJSONValue(jsonObjectChild, "FeeType"))
                        textViewFeeType.setText(String.format(Locale.US, " : %s ", jsonObjectChild.getString("FeeType").trim()));
                    if (AppUtility.hasJSONValue(jsonObjectChild, "PaymentMode"))
                        textViewPaymentType.setText(dateFormat(String.format(Locale.US, " : %s ", jsonObjectChild.getString("PaymentMode").trim())));

                    // optString yields an empty string for a missing FeeType, which sends the row
                    // to the miscellaneous table.
                    String feeTypeCollected = jsonObjectChild.optString("FeeType").toUpperCase().trim();
                    // The match is on the exact upper-cased text TUTION FEE, so only fee types
                    // containing that spelling count as tuition.
                    if (feeTypeCollected.contains("TUTION FEE")) {
                        if (AppUtility.hasJSONValue(jsonObjectChild, "Amount")) {
                            textViewAmount.setText(String.format(Locale.US, " : %s ", jsonObjectChild.getString("Amount").trim()));
                            try {
                                CollectedTotal += jsonObjectChild.getDouble("Amount");
                            } catch (Exception e) {
                                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        tableLayoutCollectedFeeDetail.addView(viewChild);
                    } else {
                        if (AppUtility.hasJSONValue(jsonObjectChild, "Amount")) {
                            textViewAmount.setText(String.format(Locale.US, " : %s ", jsonObjectChild.getString("Amount").trim()));
                            try {
                                AmountTypeCollectedBalance += jsonObjectChild.getDouble("Amount");
                            } catch (Exception e) {
                                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        tableLayoutFeeMiscellaneousDetail.addView(viewChild);

                    }

                    // The combined total is refreshed after each row that has an Amount.
                    if (AppUtility.hasJSONValue(jsonObjectChild, "Amount")) {
                        textViewAmount.setText(String.format(Locale.US, " : %s ", jsonObjectChild.getString("Amount").trim()));
                        ReceivingTotal = AmountTypeCollectedBalance + CollectedTotal;
                    }
                    // CounterEmployeeCode is read whenever the name is present; a missing code
                    // throws and ends the loop with a toast.
                    if (AppUtility.hasJSONValue(jsonObjectChild, "CounterEmployeeName")) {
                        textViewRecievedBy.setText(String.format(Locale.US, " %s ", jsonObjectChild.getString("CounterEmployeeName").trim()));
                        textViewRecievedByCode.setText(String.format(Locale.US, ": %s ", "[" + jsonObjectChild.getString("CounterEmployeeCode").trim() + "]"));
                    }

                }
                // The three totals are written only after every row was read without a
                // JSONException.
                textViewTotalCollectedAmount.setText(String.format(Locale.UK, " %s", CollectedTotal));
                textViewTotalAmount.setText(String.format(Locale.UK, " %s", AmountTypeCollectedBalance));
                textViewCollectedAmount.setText(String.format(Locale.UK, " %s", ReceivingTotal));

            } catch (JSONException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            tableRowMessage(tableLayoutCollectedFeeDetail);
        }

        // The fee structure dialog is bound to the tuition balance link, which this method never
        // hides.
        AlertDialog.Builder builder = new AlertDialog.Builder(SummaryActivity.this);
        builder.setView(view);
        builder.setPositiveButton("CLOSE", (dialog, which) -> dialog.dismiss());
        final AlertDialog dialog = builder.create();
        // The listener is replaced on each load, so the link opens the dialog built for the
        // current student.
        findViewById(R.id.textViewTuitionFeeBalanceShow).setOnClickListener(v->
                dialog.show());

        // The collected-fee dialog is bound to its own link and is always available from this
        // method.
        AlertDialog.Builder builderCollectedFees = new AlertDialog.Builder(SummaryActivity.this);
        builderCollectedFees.setView(viewCollected);
        builderCollectedFees.setPositiveButton("CLOSE", (dialog1, which) -> dialog1.dismiss());
        final AlertDialog dialogCollectedFees = builderCollectedFees.create();
        findViewById(R.id.textViewCollectedFeeBalanceShow).setOnClickListener(v ->
                dialogCollectedFees.show());

        // Discount dialog: one inflated row per discount with fee amount, discount, mode, total,
        // who entered and verified it, remark and status. The three totals are updated after each
        // addition, so the labels show the running sum.
        LayoutInflater inflaterDiscount = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewDiscount = inflaterDiscount.inflate(R.layout.emp_student_fee_discount, new FrameLayout(this), false);
        TextView textViewTotalFeeAmount1 = viewDiscount.findViewById(R.id.textViewTotalFeeAmount);
        TextView textViewTotalDiscountAmt = viewDiscount.findViewById(R.id.textViewTotalDiscountAmt);
        TextView textViewTotalDiscountRs = viewDiscount.findViewById(R.id.textViewTotalDiscountRs);
        TableLayout tableLayoutDiscountFeeDetail = viewDiscount.findViewById(R.id.tableLayoutDiscountFeeDetail);
        tableLayoutDiscountFeeDetail.setVisibility(View.VISIBLE);
        clearRows(tableLayoutDiscountFeeDetail, 1);
        // An empty array leaves the totals at the layout's text and adds the not-available row.
        if (DiscountFeeDetail.length() > 0) {
            try {
                // Running sums written straight into the dialog after each successful addition.
                double TotalFeeAmt = 0.0, DiscountAmount = 0.0, TotalDiscountAmount = 0.0;
                // These values live outside the loop, so a row missing one of them reuses the
                // value from the row before.
                String EmployeeNameEnter = "";
                String EmployeeCodeEnter = "";
                String EmployeeNameVerify = "";
                String EmployeeCodeVerify = "";
                String VerifyDate = "";
                String UpdateDate = "";
                String VerifiedStatus = "";
                for (int index = 0; index < DiscountFeeDetail.length(); index++) {
                    LayoutInflater inflaterChild = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View viewChild = inflaterChild.inflate(R.layout.emp_student_fee_discount_detail, new FrameLayout(this), false);
                    JSONObject jsonObjectChild = new JSONObject(DiscountFeeDetail.getJSONObject(index).toString());
                    TextView textViewHeadName = viewChild.findViewById(R.id.textViewHeadName);
                    TextView textViewSemester = viewChild.findViewById(R.id.textViewSemester);
                    TextView textViewFeeAmount = viewChild.findViewById(R.id.textViewFeeAmount);
                    TextView textViewDiscountAmount = viewChild.findViewById(R.id.textViewDiscountAmount);
                    TextView textViewMode = viewChild.findViewById(R.id.textViewMode);
                    TextView textViewTotalDiscount = viewChild.findViewById(R.id.textViewTotalDiscount);
                    TextView textViewEnteredBy = viewChild.findViewById(R.id.textViewEnteredBy);
                    TextView textViewVerifyBy = viewChild.findViewById(R.id.textViewVerifyBy);
                    TextView textViewRemark = viewChild.findViewById(R.id.textViewRemark);
                    TextView textViewStatus = viewChild.findViewById(R.id.textViewStatus);
                    if (AppUtility.hasJSONValue(jsonObjectChild, "Duration")) {
                        textViewSemester.setText(String.format("  %s-Sem", jsonObjectChild.getString("Duration")));
                    }
                    // The fee amount is shown trimmed; the total is written only after getDouble
                    // succeeds.
                    if (AppUtility.hasJSONValue(jsonObjectChild, "FeeAmount")) {
                        textViewFeeAmount.setText(jsonObjectChild.getString("FeeAmount").trim());
                        try {
                            TotalFeeAmt += jsonObjectChild.getDouble("FeeAmount");
                            // Re-formatted after every addition, so the label always holds the
                            // running total.
                            textViewTotalFeeAmount1.setText(String.format(Locale.UK, " %s", TotalFeeAmt));
                        } catch (Exception e) {
                            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    if (AppUtility.hasJSONValue(jsonObjectChild, "HeadName"))
                        textViewHeadName.setText(jsonObjectChild.getString("HeadName").trim());
                    if (AppUtility.hasJSONValue(jsonObjectChild, "DiscountAmount")) {
                        textViewDiscountAmount.setText(jsonObjectChild.getString("DiscountAmount"));
                        try {
                            DiscountAmount += jsonObjectChild.getDouble("DiscountAmount");
                            textViewTotalDiscountAmt.setText(String.format(Locale.UK, " %s", DiscountAmount));
                        } catch (Exception e) {
                            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    if (AppUtility.hasJSONValue(jsonObjectChild, "TimeUnitDiscount"))
                        textViewMode.setText(jsonObjectChild.getString("TimeUnitDiscount").trim());

                    // The per-row total is shown as received and also added to the total shown in
                    // rupees.
                    if (AppUtility.hasJSONValue(jsonObjectChild, "TotalDiscountAmount")) {
                        textViewTotalDiscount.setText(jsonObjectChild.getString("TotalDiscountAmount").trim());
                        try {
                            TotalDiscountAmount += jsonObjectChild.getDouble("TotalDiscountAmount");
                            textViewTotalDiscountRs.setText(String.format(Locale.UK, " %s", TotalDiscountAmount));
                        } catch (Exception e) {
                            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    // Entered-by text: the code in brackets with spaces removed, then the name,
                    // then the update date. Parts that are empty or null are skipped, and nothing
                    // at all gives N/A.
                    if (AppUtility.hasJSONValue(jsonObjectChild, "UpdateDate"))
                        UpdateDate = jsonObjectChild.getString("UpdateDate");
                    if (AppUtility.hasJSONValue(jsonObjectChild, "EmployeeNameEntered"))
                        EmployeeNameEnter = jsonObjectChild.getString("EmployeeNameEntered");
                    if (AppUtility.hasJSONValue(jsonObjectChild, "EmployeeCodeEntered"))
                        EmployeeCodeEnter = jsonObjectChild.getString("EmployeeCodeEntered");
                    // A new builder per row, although the values it reads may have carried over
                    // from an earlier row.
                    StringBuilder strEmployeeEntered = new StringBuilder();
                    if (EmployeeCodeEnter != null && !EmployeeCodeEnter.equals("") && !EmployeeCodeEnter.equals("null"))
                        strEmployeeEntered.append(String.format(Locale.UK, "[%s]", EmployeeCodeEnter.replaceAll("\\s", "")));
                    if (EmployeeNameEnter != null && !EmployeeNameEnter.equals("") && !EmployeeNameEnter.equals("null"))
                        strEmployeeEntered.append(String.format(Locale.UK, " %s", EmployeeNameEnter));

                    if (UpdateDate != null && !UpdateDate.equals("") && !UpdateDate.equals("null"))
                        strEmployeeEntered.append(String.format(Locale.UK, " %s", dateFormat(UpdateDate)));

                    if (strEmployeeEntered.toString().equals("")) strEmployeeEntered.append("N/A");
                    textViewEnteredBy.setText(strEmployeeEntered.toString());

                    if (AppUtility.hasJSONValue(jsonObjectChild, "EmployeeCodeVerify"))
                        EmployeeCodeVerify = jsonObjectChild.getString("EmployeeCodeVerify");
                    if (AppUtility.hasJSONValue(jsonObjectChild, "EmployeeNameVerify"))
                        EmployeeNameVerify = jsonObjectChild.getString("EmployeeNameVerify");
                    if (AppUtility.hasJSONValue(jsonObjectChild, "VerifyDate"))
                        VerifyDate = jsonObjectChild.getString("VerifyDate");
                    // Verified-by text is built the same way from the verify code, name and date.
                    StringBuilder strEmployeeVerify = new StringBuilder();
                    if (EmployeeCodeVerify != null && !EmployeeCodeVerify.equals("") && !EmployeeCodeVerify.equals("null"))
                        strEmployeeVerify.append(String.format(Locale.UK, " [%s]", EmployeeCodeVerify.replaceAll("\\s", "")));
                    if (EmployeeNameVerify != null && !EmployeeNameVerify.equals("") && !EmployeeNameVerify.equals("null"))
                        strEmployeeVerify.append(String.format(Locale.UK, "%s", EmployeeNameVerify));

                    if (VerifyDate != null && !VerifyDate.equals("") && !VerifyDate.equals("null"))
                        strEmployeeVerify.append(dateFormat(VerifyDate));


                    if (strEmployeeVerify.toString().equals("")) strEmployeeVerify.append("N/A");
                    textViewVerifyBy.setText(strEmployeeVerify.toString());

                    // The remark is shown without trimming.
                    if (AppUtility.hasJSONValue(jsonObjectChild, "DiscountRemark"))
                        textViewRemark.setText(jsonObjectChild.getString("DiscountRemark"));
                    // VerifiedStatus keeps the previous row's value when a row lacks it, and it
                    // starts empty.
                    if (AppUtility.hasJSONValue(jsonObjectChild, "VerifiedStatus"))
                        VerifiedStatus = jsonObjectChild.getString("VerifiedStatus");
                    textViewStatus.setText(VerifiedStatus);

                    // UNVERIFIED is tested first because it contains VERIFIED; in the other order
                    // unverified discounts would turn green. Other statuses keep the layout's
                    // colour.
                    if (VerifiedStatus.toUpperCase().contains("UNVERIFIED"))
                        textViewStatus.setTextColor(AppUtility.getColor(this, R.color.red));
                    else if (VerifiedStatus.toUpperCase().contains("VERIFIED"))
                        textViewStatus.setTextColor(AppUtility.getColor(this, R.color.green));
                    tableLayoutDiscountFeeDetail.addView(viewChild);
                }

            } catch (JSONException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        } else {
            tableRowMessage(tableLayoutDiscountFeeDetail);
        }
        // Refund dialog: each row shows its voucher, unsettled amount, date, mode, cheque number,
        // narration and a status. The total sums the Amount key, while each row displays
        // UnSettledAmount.
        LayoutInflater inflaterRefund = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewRefund = inflaterRefund.inflate(R.layout.emp_student_refund, new FrameLayout(this), false);
        TextView textViewTotalRefundAmount = viewRefund.findViewById(R.id.textViewTotalRefundAmount);
        TableLayout tableLayoutRefundDetail = viewRefund.findViewById(R.id.tableLayoutRefundDetail);
        tableLayoutRefundDetail.setVisibility(View.VISIBLE);
        clearRows(tableLayoutRefundDetail, 1);
        // An empty FeesRefund array leaves the total unwritten, and the not-available row is
        // shown.
        if (FeesRefund.length() > 0) {
            try {
                // Running total written after each successful addition.
                double TotalAmountTaken = 0.0;
                for (int index = 0; index < FeesRefund.length(); index++) {
                    LayoutInflater inflaterChild = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View viewChild = inflaterChild.inflate(R.layout.emp_student_refund_detail, new FrameLayout(this), false);
                    JSONObject jsonObjectChild = new JSONObject(FeesRefund.getJSONObject(index).toString());
                    TextView textViewVoucherNo = viewChild.findViewById(R.id.textViewVoucherNo);
                    TextView textViewAmount = viewChild.findViewById(R.id.textViewAmount);
                    TextView textViewPaidOn = viewChild.findViewById(R.id.textViewPaidOn);
                    TextView textViewMode = viewChild.findViewById(R.id.textViewMode);
                    TextView textViewStatus = viewChild.findViewById(R.id.textViewStatus);
                    TextView textViewChequeDetail = viewChild.findViewById(R.id.textViewChequeDetail);
                    TextView textViewNarration = viewChild.findViewById(R.id.textViewNarration);

                    // The voucher column shows AdvanceCode.
                    if (AppUtility.hasJSONValue(jsonObjectChild, "AdvanceCode"))
                        textViewVoucherNo.setText(jsonObjectChild.getString("AdvanceCode").trim());
                    if (AppUtility.hasJSONValue(jsonObjectChild, "UnSettledAmount"))
                        textViewAmount.setText(jsonObjectChild.getString("UnSettledAmount").trim());
                    // Only amounts that getDouble can read reach the total; others produce a
                    // toast.
                    if (AppUtility.hasJSONValue(jsonObjectChild, "Amount")) {
                        try {
                            TotalAmountTaken += jsonObjectChild.getDouble("Amount");

                            textViewTotalRefundAmount.setText(String.format(Locale.UK, " %s", TotalAmountTaken));
                        } catch (Exception e) {
                            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }


                    if (AppUtility.hasJSONValue(jsonObjectChild, "AmountTakenDate"))
                        textViewPaidOn.setText(dateFormat(jsonObjectChild.getString("AmountTakenDate").trim()));
                    if (AppUtility.hasJSONValue(jsonObjectChild, "PaymentMode"))
                        textViewMode.setText(jsonObjectChild.getString("PaymentMode").trim());
                    if (AppUtility.hasJSONValue(jsonObjectChild, "ChequeNo"))
                        textViewChequeDetail.setText(jsonObjectChild.getString("ChequeNo"));
                    if (AppUtility.hasJSONValue(jsonObjectChild, "Narration"))
                        textViewNarration.setText(jsonObjectChild.getString("Narration"));
                    // AmountTakenDate and CanceledBy are read with getString without a presence
                    // check, so a missing key throws and ends the refund rows with a toast.
                    int length = jsonObjectChild.getString("AmountTakenDate").length();
                    // Paid (green) needs a non-empty AmountTakenDate and a CanceledBy that is
                    // empty or null; otherwise the status reads processing in blue.
                    if (length > 0 && (jsonObjectChild.getString("CanceledBy") == null || jsonObjectChild.getString("CanceledBy").equals("null") || jsonObjectChild.getString("CanceledBy").equals(""))) {
                        textViewStatus.setText(getString(R.string.paid));
                        textViewStatus.setTextColor(AppUtility.getColor(this, R.color.green));
                    } else {
                        textViewStatus.setText(getString(R.string.processing));
                        textViewStatus.setTextColor(AppUtility.getColor(this, R.color.blue));
                    }
                    tableLayoutRefundDetail.addView(viewChild);
                }

            } catch (JSONException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            tableRowMessage(tableLayoutRefundDetail);
        }
        // The discount dialog is always built; the check below decides whether its link is shown
        // and wired.
        AlertDialog.Builder builderDiscount = new AlertDialog.Builder(SummaryActivity.this);
        builderDiscount.setView(viewDiscount);
        builderDiscount.setPositiveButton("CLOSE", (dialog12, which) -> dialog12.dismiss());
        final AlertDialog dialogDiscount = builderDiscount.create();
        // The discount total is a double printed through %s, so no discount gives " 0.0". That,
        // like "0", hides the link.
        if (textViewTotalFeeDiscountAmt.getText().toString().trim().equals("0")
                || textViewTotalFeeDiscountAmt.getText().toString().trim().equals("0.0")) {
            findViewById(R.id.textViewDiscountBalanceShow).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.textViewDiscountBalanceShow).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewDiscountBalanceShow).setOnClickListener(v -> dialogDiscount.show());
        }

        // The refund link shows only when the total text is neither empty nor 0. With no refunds
        // the total keeps whatever text the layout gave it.
        AlertDialog.Builder builderRefund = new AlertDialog.Builder(SummaryActivity.this);
        builderRefund.setView(viewRefund);
        builderRefund.setPositiveButton("CLOSE", (dialog13, which) -> dialog13.dismiss());
        final AlertDialog dialogRefund = builderRefund.create();
        // The comparison is on the trimmed label text, not on the sum.
        if ((!textViewTotalRefundAmount.getText().toString().trim().equals("")) && !textViewTotalRefundAmount.getText().toString().trim().equals("0")) {
            findViewById(R.id.textViewRefundBalanceShow).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewRefundBalanceShow).setOnClickListener(v ->

                    dialogRefund.show());

        } else {
            findViewById(R.id.textViewRefundBalanceShow).setVisibility(View.INVISIBLE);
        }
        // Fees-being-received dialog: one inflated row per entry with type, amount, mode and who
        // entered it. The total is written after each successful addition.
        LayoutInflater inflaterReceive = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewReceive = inflaterReceive.inflate(R.layout.emp_student_fee_receving, new FrameLayout(this), false);
        TextView textViewTotalFeeReceivingProgress = viewReceive.findViewById(R.id.textViewTotalFeeReceivingProgress);
        TableLayout tableLayoutFeeReceiving = viewReceive.findViewById(R.id.tableLayoutFeeReceiving);
        tableLayoutFeeReceiving.setVisibility(View.VISIBLE);
        clearRows(tableLayoutFeeReceiving, 1);

        // An empty ReceivingInProgress array adds the not-available row and leaves the total
        // unwritten.
        if (ReceivingInProgress.length() > 0) {
            try {
                double Amount = 0.0;
                for (int index = 0; index < ReceivingInProgress.length(); index++) {
                    LayoutInflater inflaterChild = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View viewChild = inflaterChild.inflate(R.layout.emp_student_fee_reciving_detail, new FrameLayout(this), false);
                    JSONObject jsonObjectChild = new JSONObject(ReceivingInProgress.getJSONObject(index).toString());
                    TextView textViewFeeType = viewChild.findViewById(R.id.textViewFeeType);
                    TextView textViewAmount = viewChild.findViewById(R.id.textViewAmount);
                    TextView textViewReceiveMode = viewChild.findViewById(R.id.textViewReceiveMode);
                    TextView textViewEnteredBy = viewChild.findViewById(R.id.textViewEnteredBy);
                    // Each text field is filled only when present; the payment mode passes through
                    // dateFormat before display.
                    if (AppUtility.hasJSONValue(jsonObjectChild, "FeeTypeName"))
                        textViewFeeType.setText(jsonObjectChild.getString("FeeTypeName").trim());
                    if (AppUtility.hasJSONValue(jsonObjectChild, "Amount")) {
                        textViewAmount.setText(jsonObjectChild.getString("Amount").trim());
                        try {
                            Amount += jsonObjectChild.getDouble("Amount");
                            textViewTotalFeeReceivingProgress.setText(String.format(Locale.UK, " %s", Amount));
                        } catch (Exception e) {
                            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    if (AppUtility.hasJSONValue(jsonObjectChild, "PaymentMode"))
                        textViewReceiveMode.setText(dateFormat(jsonObjectChild.getString("PaymentMode").trim()));
                    if (AppUtility.hasJSONValue(jsonObjectChild, "Name"))
                        textViewEnteredBy.setText(jsonObjectChild.getString("Name"));
                    tableLayoutFeeReceiving.addView(viewChild);
                }

            } catch (JSONException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            tableRowMessage(tableLayoutFeeReceiving);
        }
        // Course history dialog: one inflated row per move, with the old and new student codes,
        // courses and organisations, the shift date, the approver and who performed it. Example
        // course texts: oldCourseName BCA with oldDuration 6 gives  BCA - 6Sem, and CourseName
        // B.Tech, CrsBranchName CSE, Duration 8 gives  B.Tech [CSE ]- 8Sem.
        LayoutInflater inflaterCourse = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewCourse = inflaterCourse.inflate(R.layout.emp_student_course_history, new FrameLayout(this), false);
        TableLayout tableLayoutCourseHistory = viewCourse.findViewById(R.id.tableLayoutCourseHistory);
        tableLayoutCourseHistory.setVisibility(View.VISIBLE);
        clearRows(tableLayoutCourseHistory, 1);

        // The Course History link is shown only when every row was read without a JSONException,
        // and it is hidden for an empty array.
        if (CourseDetail.length() > 0) {
            try {
                for (int index = 0; index < CourseDetail.length(); index++) {
                    LayoutInflater inflaterChild = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View viewChild = inflaterChild.inflate(R.layout.emp_student_course_history_detail, new FrameLayout(this), false);
                    JSONObject jsonObjectChild = new JSONObject(CourseDetail.getJSONObject(index).toString());
                    TextView textViewName = viewChild.findViewById(R.id.textViewName);
                    TextView textViewOldStudentCode = viewChild.findViewById(R.id.textViewOldStudentCode);
                    TextView textViewOldCourseName = viewChild.findViewById(R.id.textViewOldCourseName);
                    TextView textViewOldOrganization = viewChild.findViewById(R.id.textViewOldOrganization);
                    TextView textViewNewStudentCode = viewChild.findViewById(R.id.textViewNewStudentCode);
                    TextView textViewNewOrganization = viewChild.findViewById(R.id.textViewNewOrganization);
                    TextView textViewNewCourseName = viewChild.findViewById(R.id.textViewNewCourseName);
                    TextView textViewShiftDate = viewChild.findViewById(R.id.textViewShiftDate);
                    TextView textViewApprovedBy = viewChild.findViewById(R.id.textViewApprovedBy);
                    TextView textViewActivityDate = viewChild.findViewById(R.id.textViewActivityDate);
                    TextView textViewShifted = viewChild.findViewById(R.id.textViewShifted);
                    if (AppUtility.hasJSONValue(jsonObjectChild, "Name"))
                        textViewName.setText(jsonObjectChild.getString("Name").trim());
                    if (AppUtility.hasJSONValue(jsonObjectChild, "OldStudentCode"))
                        textViewOldStudentCode.setText(jsonObjectChild.getString("OldStudentCode").trim());
                    if (AppUtility.hasJSONValue(jsonObjectChild, "StudentCode"))
                        textViewNewStudentCode.setText(dateFormat(jsonObjectChild.getString("StudentCode").trim()));
                    // The old course text needs both oldCourseName and oldDuration; the new course
                    // text needs all three keys.
                    if (AppUtility.hasJSONValue(jsonObjectChild, "oldCourseName") && AppUtility.hasJSONValue(jsonObjectChild, "oldDuration"))
                        textViewOldCourseName.setText(String.format(" %s - %sSem", jsonObjectChild.getString("oldCourseName"), jsonObjectChild.getString("oldDuration")));
                    if (AppUtility.hasJSONValue(jsonObjectChild, "OldOrganization"))
                        textViewOldOrganization.setText(jsonObjectChild.getString("OldOrganization").trim());
                    // The new course text is written only when CrsBranchName, CourseName and
                    // Duration are all present.
                    if (AppUtility.hasJSONValue(jsonObjectChild, "CrsBranchName") && AppUtility.hasJSONValue(jsonObjectChild, "CourseName") && AppUtility.hasJSONValue(jsonObjectChild, "Duration"))
                        textViewNewCourseName.setText(String.format(" %s [%s ]- %sSem", jsonObjectChild.getString("CourseName"), jsonObjectChild.getString("CrsBranchName"), jsonObjectChild.getString("Duration")));
                    if (AppUtility.hasJSONValue(jsonObjectChild, "OrgName"))
                        textViewNewOrganization.setText(jsonObjectChild.getString("OrgName"));
                    if (AppUtility.hasJSONValue(jsonObjectChild, "ShiftDate"))
                        textViewShiftDate.setText(dateFormat(jsonObjectChild.getString("ShiftDate")));
                    if (AppUtility.hasJSONValue(jsonObjectChild, "ApprovedBy"))
                        textViewApprovedBy.setText(jsonObjectChild.getString("ApprovedBy"));
                    if (AppUtility.hasJSONValue(jsonObjectChild, "Updatedate"))
                        textViewActivityDate.setText(jsonObjectChild.getString("Updatedate"));
                    // The shifted-by text needs both the login code and the user name.
                    if (AppUtility.hasJSONValue(jsonObjectChild, "UserName") && AppUtility.hasJSONValue(jsonObjectChild, "UserLoginCode"))
                        textViewShifted.setText(String.format(" [%s] %s ", jsonObjectChild.getString("UserLoginCode"), jsonObjectChild.getString("UserName")));
                    tableLayoutCourseHistory.addView(viewChild);
                }
                // Reached only after the loop finishes, so a failure partway keeps the link in its
                // earlier state.
                findViewById(R.id.txtCourseDetail).setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            // No course moves: the link is hidden, although its dialog is still built below.
            tableRowMessage(tableLayoutCourseHistory);
            findViewById(R.id.txtCourseDetail).setVisibility(View.GONE);
        }
        // Fee summary dialog: one row per fee type with its remaining fee, where a negative
        // remainder means the student paid in excess. Example: -2500 shows as 2500.0 [Excess]. The
        // sum decides whether the fee card shows an excess or a balance.
        LayoutInflater inflaterFeeSummary = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewFeeSummary = inflaterFeeSummary.inflate(R.layout.emp_student_fee_summary, new FrameLayout(this), false);
        TextView textViewTotalAmountRs = viewFeeSummary.findViewById(R.id.textViewTotalAmountRs);
        TableLayout tableLayoutFeeSummary = viewFeeSummary.findViewById(R.id.tableLayoutFeeSummary);
        tableLayoutFeeSummary.setVisibility(View.VISIBLE);
        clearRows(tableLayoutFeeSummary, 1);

        // An empty FeeSummary array sets the balance to 0.0 and adds the not-available row.
        if (FeeSummary.length() > 0) {
            try {
                double TotalBalance = 0.0;
                for (int index = 0; index < FeeSummary.length(); index++) {
                    LayoutInflater inflaterChild = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View viewChild = inflaterChild.inflate(R.layout.emp_student_fee_summary_detail, new FrameLayout(this), false);
                    JSONObject jsonObjectChild = new JSONObject(FeeSummary.getJSONObject(index).toString());
                    TextView textViewTuitionFee = viewChild.findViewById(R.id.textViewTuitionFee);
                    TextView textViewCollageFund = viewChild.findViewById(R.id.textViewCollageFund);
                    if (AppUtility.hasJSONValue(jsonObjectChild, "FeeTypeName"))
                        textViewTuitionFee.setText(jsonObjectChild.getString("FeeTypeName").trim());
                    // Starts at zero, so a row without RemainingFee shows 0.0.
                    double RemainingFee = 0.0;
                    // getDouble here runs outside the inner try; a value it cannot read throws to
                    // the outer catch and ends the summary rows.
                    if (AppUtility.hasJSONValue(jsonObjectChild, "RemainingFee")) {
                        RemainingFee = jsonObjectChild.getDouble("RemainingFee");
                        try {
                            TotalBalance += jsonObjectChild.getDouble("RemainingFee");
                        } catch (Exception e) {
                            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // The sign is flipped so excess amounts are shown as positive numbers with a
                    // label.
                    if (RemainingFee < 0) {
                        textViewCollageFund.setText(String.format("%s [Excess]", (-RemainingFee)));
                    } else {
                        textViewCollageFund.setText(String.format("%s", RemainingFee));
                    }

                    tableLayoutFeeSummary.addView(viewChild);
                }
                // Example: rows of 1500 and -2500 sum to -1000, so the card shows the excess label
                // with 1000.0. A zero total counts as a balance and shows 0.0.
                if (TotalBalance < 0) {
                    ((TextView) findViewById(R.id.txtBalanceType)).setText(R.string.excess_amt_colon);
                    textViewTotalAmountRs.setText(String.format(Locale.UK, " %s", (-TotalBalance)));
                    ((TextView) findViewById(R.id.txtBalanceAmount)).setText(String.format("%s", (-TotalBalance)));
                } else {

                    ((TextView) findViewById(R.id.txtBalanceType)).setText(R.string.balance_amt_colon);
                    textViewTotalAmountRs.setText(String.format(Locale.UK, " %s", TotalBalance));
                    ((TextView) findViewById(R.id.txtBalanceAmount)).setText(String.format("%s", TotalBalance));
                }

            } catch (JSONException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        } else {
            ((TextView) findViewById(R.id.txtBalanceAmount)).setText("0.0");
            tableRowMessage(tableLayoutFeeSummary);
        }
        // The course history dialog is always built and bound; whether the link can be reached
        // depends on the visibility set above.
        AlertDialog.Builder builderCourse = new AlertDialog.Builder(SummaryActivity.this);
        builderCourse.setView(viewCourse);
        builderCourse.setPositiveButton("CLOSE", (dialog12, which) -> dialog12.dismiss());
        final AlertDialog dialogCourse = builderCourse.create();
        TextView txtCourseDetail = findViewById(R.id.txtCourseDetail);
        // AppUtility.getHTMLText is given underline markup so the link text reads as underlined.
        txtCourseDetail.setText(AppUtility.getHTMLText("<u>Course History</u>"));
        txtCourseDetail.setOnClickListener(v ->
                dialogCourse.show());

        // The fee summary dialog is bound to the Detail link on every load.
        AlertDialog.Builder builderFeeSummary = new AlertDialog.Builder(SummaryActivity.this);
        builderFeeSummary.setView(viewFeeSummary);
        builderFeeSummary.setPositiveButton("CLOSE", (dialog12, which) -> dialog12.dismiss());
        final AlertDialog dialogFeeSummary = builderFeeSummary.create();
        TextView txtDetail = findViewById(R.id.textViewFeeBalance);
        txtDetail.setText(AppUtility.getHTMLText("<u>Detail</u>"));
        txtDetail.setOnClickListener(v -> dialogFeeSummary.show());


        // The fees-being-received dialog is always built; the check below decides whether its link
        // is shown.
        AlertDialog.Builder builderFeeReceiving = new AlertDialog.Builder(SummaryActivity.this);
        builderFeeReceiving.setView(viewReceive);
        builderFeeReceiving.setPositiveButton("CLOSE", (dialog12, which) -> dialog12.dismiss());
        final AlertDialog dialogFeeReceiving = builderFeeReceiving.create();
        // The link is shown unless the total text is empty or exactly 0, comparing the trimmed
        // label text.
        if (!(textViewTotalFeeReceivingProgress.getText().toString().trim().equals("")) && !(textViewTotalFeeReceivingProgress.getText().toString().trim().equals("0"))) {
            findViewById(R.id.textViewFeeReceivingBalanceShow).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewFeeReceivingBalanceShow).setOnClickListener(v ->
                    dialogFeeReceiving.show());
        } else {
            findViewById(R.id.textViewFeeReceivingBalanceShow).setVisibility(View.INVISIBLE);
        }

    }

    //      PHD Fee Detail
    private void studentPHDFee(JSONArray jsonArrayPhd, JSONArray jsonArrayPhdThesis) {
        // Fills the PhD panel from the first Phd element: registration number and date, and the
        // final thesis submission date, with N/A for missing values. A non-empty thesis array
        // marks the thesis evaluation fee Paid in green and lists its receipts in a dialog; an
        // empty one marks it Not Paid in red and hides the link.
        if (jsonArrayPhd.length() > 0) {
            try {
                // The panel is shown before any field is read, so it stays visible even if a later
                // read fails.
                findViewById(R.id.relativeLayoutPhdDetail).setVisibility(View.VISIBLE);
                // Only the first Phd element is read.
                JSONObject jsonObjectCredit = new JSONObject(jsonArrayPhd.getJSONObject(0).toString());
                if (AppUtility.hasJSONValue(jsonObjectCredit, "RegistrationNo"))
                    ((TextView) findViewById(R.id.textViewPhdRegNo)).setText(String.format(Locale.UK, " : %s", jsonObjectCredit.getString("RegistrationNo").trim()));
                else
                    ((TextView) findViewById(R.id.textViewPhdRegNo)).setText(String.format(Locale.UK, " : %s", "N/A"));
                // AppUtility.convertDate is given the input pattern yyyy-MM-dd'T'HH:mm:ss and the
                // output pattern dd-MMM-yyyy.
                if (AppUtility.hasJSONValue(jsonObjectCredit, "RegistrationDate"))
                    ((TextView) findViewById(R.id.textViewPhdRegDate)).setText(String.format(Locale.UK, " : %s", AppUtility.convertDate(jsonObjectCredit.getString("RegistrationDate").trim(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy")));
                else
                    ((TextView) findViewById(R.id.textViewPhdRegDate)).setText(String.format(Locale.UK, " : %s", "N/A"));
                if (AppUtility.hasJSONValue(jsonObjectCredit, "ThesisDate"))
                    ((TextView) findViewById(R.id.textViewPhdFinalThesisSubDate)).setText(String.format(Locale.UK, " : %s", AppUtility.convertDate(jsonObjectCredit.getString("ThesisDate").trim(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy")));
                else
                    ((TextView) findViewById(R.id.textViewPhdFinalThesisSubDate)).setText(String.format(Locale.UK, " : %s", "N/A"));
                // The thesis dialog layout is inflated fresh, and its table keeps only its first
                // child.
                LayoutInflater inflaterThesis = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflaterThesis.inflate(R.layout.emp_student_phd_thesis, new FrameLayout(this), false);
                TableLayout tableLayoutPhdThesis = view.findViewById(R.id.tableLayoutPhdThesis);
                tableLayoutPhdThesis.setVisibility(View.VISIBLE);
                clearRows(tableLayoutPhdThesis, 1);

                // The Paid status and the view link depend only on the array being non-empty,
                // before any row is read.
                if (jsonArrayPhdThesis.length() > 0) {
                    ((TextView) findViewById(R.id.textViewPhdThesisView)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.textViewPhdThesisEvalFee)).setText(String.format(Locale.UK, " : %s", "Paid"));
                    ((TextView) findViewById(R.id.textViewPhdThesisEvalFee)).setTextColor(AppUtility.getColor(this, R.color.green));
                    try {
                        for (int index = 0; index < jsonArrayPhdThesis.length(); index++) {
                            LayoutInflater inflaterChild = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View viewChild = inflaterChild.inflate(R.layout.emp_student_phd_thesis_detail, new FrameLayout(this), false);
                            JSONObject jsonObjectChild = new JSONObject(jsonArrayPhdThesis.getJSONObject(index).toString());
                            TextView textViewReceiptNo = viewChild.findViewById(R.id.textViewReceiptNo);
                            TextView textViewDepositedFees = viewChild.findViewById(R.id.textViewDepositedFees);
                            TextView textViewFeeType = viewChild.findViewById(R.id.textViewFeeType);
                            TextView textViewDepositedOn = viewChild.findViewById(R.id.textViewDepositedOn);
                            // The thesis amount text is taken from the first element on every
                            // pass, followed by a closing parenthesis: 5000 shows as 5000.0).
                            JSONObject jsonObject = new JSONObject(jsonArrayPhdThesis.getJSONObject(0).toString());
                            ((TextView) findViewById(R.id.textviewthesis)).setText(new StringBuilder().append(jsonObject.getDouble("Amount")).append(")").toString());
                            if (AppUtility.hasJSONValue(jsonObjectChild, "ReceiptNo"))
                                textViewReceiptNo.setText(String.format(Locale.UK, " : %s", jsonObjectChild.getString("ReceiptNo").trim()));
                            if (AppUtility.hasJSONValue(jsonObjectChild, "AmountDetails")) {
                                // getDouble turns 2500 into 2500.0 before it is formatted behind
                                // the colon.
                                double amountDetails = jsonObjectChild.getDouble("AmountDetails");
                                textViewDepositedFees.setText(String.format(Locale.UK, " : %s", amountDetails));
                            }
                            if (AppUtility.hasJSONValue(jsonObjectChild, "CreditType"))
                                textViewFeeType.setText(dateFormat(String.format(Locale.UK, " : %s", jsonObjectChild.getString("CreditType").trim())));
                            // The deposit time uses the output pattern dd-MMM-yyyy hh:mm aa, a
                            // 12-hour clock with an AM or PM marker.
                            if (AppUtility.hasJSONValue(jsonObjectChild, "AddDate"))
                                textViewDepositedOn.setText(String.format(Locale.UK, " : %s", AppUtility.convertDate(jsonObjectChild.getString("AddDate"), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm aa")));
                            tableLayoutPhdThesis.addView(viewChild);
                        }

                    } catch (JSONException e) {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    // The dialog is built and the link bound only when thesis rows exist.
                    AlertDialog.Builder builderPhdThesis = new AlertDialog.Builder(SummaryActivity.this);
                    builderPhdThesis.setView(view);
                    builderPhdThesis.setPositiveButton("CLOSE", (dialog12, which) -> dialog12.dismiss());
                    final AlertDialog dialog = builderPhdThesis.create();
                    findViewById(R.id.textViewPhdThesisView).setOnClickListener(v ->
                            dialog.show());
                } else {
                    // No thesis payments: the link is removed from the layout and the status reads
                    // Not Paid in red.
                    findViewById(R.id.textViewPhdThesisView).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.textViewPhdThesisEvalFee)).setText(String.format(Locale.UK, " : %s", "Not Paid"));
                    ((TextView) findViewById(R.id.textViewPhdThesisEvalFee)).setTextColor(AppUtility.getColor(this, R.color.red));
                    tableRowMessage(tableLayoutPhdThesis);
                }

            } catch (JSONException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            findViewById(R.id.relativeLayoutPhdDetail).setVisibility(View.GONE);
        }
    }

    //    Message Row
    private void tableRowMessage(TableLayout tableLayout) {
        // Removes every row, including rows other callers keep with clearRows, so the table ends
        // up with exactly one row saying not available.
        clearRows(tableLayout, 0);
        // The message row has a single cell with padding and a 16-point size, independent of
        // textSize.
        TableRow tableRow = new TableRow(this);
        TextView textView = new TextView(this);
        textView.setPadding(8, 8, 8, 8);
        textView.setText(R.string.not_available);
        textView.setTextSize(16);
        tableRow.addView(textView);
        tableLayout.addView(tableRow);
    }

    /**
     * Writes the eight BalanceSummary sums into the fee card. String.valueOf on a double prints
     * Java's default form, so 25000 shows as 25000.0.
     */
    private void feeCalculation(double totalAmount, double discountAmount, double amountToPay, double paidAmount, double refundAmount,
                                double refundProgressAmount, double paymentProgressAmount, double excessAmount) {
        ((TextView) findViewById(R.id.txtTotalTuitionFee)).setText(String.valueOf(totalAmount));
        ((TextView) findViewById(R.id.txtTotalDepositAmount)).setText(String.valueOf(paidAmount));
        ((TextView) findViewById(R.id.txtTotalDiscount)).setText(String.valueOf(discountAmount));
        ((TextView) findViewById(R.id.txtTotalAmountToPay)).setText(String.valueOf(amountToPay));
        ((TextView) findViewById(R.id.txtExcessAmount)).setText(String.valueOf(excessAmount));
        ((TextView) findViewById(R.id.txtRefundAmount)).setText(String.valueOf(refundAmount));
        ((TextView) findViewById(R.id.txtRefundInProgressAmount)).setText(String.valueOf(refundProgressAmount));
        ((TextView) findViewById(R.id.txtFeeReceivingInProgress)).setText(String.valueOf(paymentProgressAmount));
    }

    /**
     * Converts a dd/MM/yyyy date to dd-MMM-yyyy: 05/03/2021 becomes 05-Mar-2021. Text that does
     * not start with that pattern causes a ParseException and is returned unchanged.
     */
    private String dateFormatSlash(String strDate) {
        try {
            // New formatters per call keep SimpleDateFormat's internal state out of any shared
            // field. Locale.US makes the month abbreviation English on every device.
            strDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(Objects.requireNonNull
                    (new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(strDate)));
        } catch (ParseException ignored) {
        }
        return strDate;
    }

    /**
     * Converts a date beginning with yyyy-MM-dd to dd-MMM-yyyy. parse ignores trailing text, so
     * 2021-03-05T10:20:00 becomes 05-Mar-2021, while text whose start does not fit the pattern is
     * returned unchanged.
     */
    private String dateFormat(String strDate) {
        try {
            // Objects.requireNonNull only wraps the parsed date; parse throws ParseException
            // instead of returning null, and that exception is caught below.
            strDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(Objects.requireNonNull
                    (new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(strDate)));
        } catch (ParseException ignored) {
        }
        return strDate;
    }

    /**
     * Parses a GPA after trimming: " 8.5 " gives 8.5, while text that is not a number, such as NA,
     * gives 0.
     */
    private float parseGpa(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Stored as the tag of each attachment text so the shared click listener knows what to open.
     */
    private class Tags {
        /**
         * Set only for real attachments: the server path that is encoded into the download URL.
         */
        String path;
        String name;
        /**
         * True only when the remark has an attachment; the click listener opens nothing while it
         * is false.
         */
        boolean status;
    }

    /**
     * The toolbar's up arrow behaves like the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
