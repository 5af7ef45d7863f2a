/*
 * Lets a user look up a student through a delayed autocomplete, load that student's profile,
 * discount heads, categories and earlier discount requests from the server, and submit a new
 * discount. Picking a suggestion stores the student code in strStudentCodeValue and calls Search.
 * Search's GET reply arrives in asyncResponse with case 1 and fills the profile, the two spinners
 * and the list before the form is shown. The submit button checks the inputs and POSTs them with
 * case 2. A successful save clears the inputs and runs Search again so the list refreshes, while
 * visibility(false) hides the form and wipes the search text, the stored code and every input.
 */
package in.ac.solnotix.emp.discount;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.AutoCompleteAdapter;
import in.ac.solnotix.custom.DelayAutoCompleteTextView;
import in.ac.solnotix.custom.ExpendListView;
import in.ac.solnotix.model.PersonList;
import in.ac.solnotix.model.SpinnerItem;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both server calls report back to asyncResponse and are told apart by the case number given to
 * each AsyncRequest: 1 for the student fetch, 2 for the save.
 */
public class DiscountEntryActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    /**
     * Code of the chosen student; empty until a suggestion is picked and emptied again by
     * hideAndClear, it forms both the fetch path and the StudentCode field of the save.
     */
    private String strStudentCodeValue = "";
    private EditText editTextAmount;
    private EditText editTextRemark;
    private ImageView imgStudent;
    /**
     * spinnerHead holds the discount heads behind a leading placeholder; spinnerUnit holds the
     * categories with no placeholder, and its key 8 switches the amount into percentage mode.
     */
    private Spinner spinnerHead, spinnerUnit;
    /**
     * linearLayout wraps the student form, shown only after a successful fetch;
     * linearLayoutAddMore wraps the entry section, shown only when the server returns at least one
     * head.
     */
    private LinearLayout linearLayout, linearLayoutAddMore;
    private ExpendListView expendListView;
    private DelayAutoCompleteTextView autoStudentCode;
    /**
     * textViewAmountKey is the amount label that follows the category; textViewTotalFee shows the
     * dataObject string from the fetch reply.
     */
    private TextView textViewAmountKey, textViewTotalFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_entry);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Normalises the amount as it is typed: a leading dot gets a zero, a third decimal is cut
        // off, and a value over the cap for the chosen category is rejected with a dialog. Each
        // setText in here calls afterTextChanged again with the new text before the outer call
        // continues.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // Blank text and a plain "0" skip every check, so emptying the field from inside
                // this watcher ends the nested call at once.
                if (checkNullValues(str)) {
                    if (str.contains(".")) {
                        if (str.startsWith(".")) {
                            str = "0" + str;
                            // The inserted zero shifts the text one place right, so the cursor
                            // moves one further: typing ".5" gives "0.5" and the cursor goes from
                            // 2 to 3.
                            int cursorPosition = editTextAmount.getSelectionStart() + 1;
                            editTextAmount.setText(str);
                            editTextAmount.setSelection(cursorPosition);
                        } else {
                            int dotIndex = str.indexOf(".");
                            // charAfter is the end index that keeps two decimals, and the cut
                            // happens only when a third decimal exists. For "12.345" dotIndex is
                            // 2, charAfter is 5 and 6 <= 6, so the text becomes "12.34" with the
                            // cursor at 5; for "12.34" 6 > 5 and nothing changes.
                            int charAfter = dotIndex + 3;
                            if ((charAfter + 1) <= str.length()) {
                                str = str.substring(0, charAfter);
                                editTextAmount.setText(str);
                                editTextAmount.setSelection(charAfter);
                            }
                        }
                    }

                    // Category key 8 means the amount is a percentage capped at 100; any other
                    // category is a rupee amount capped at 9999999. An entry above the cap is
                    // erased as soon as the dialog is shown.
                    SpinnerItem items = (SpinnerItem) spinnerUnit.getSelectedItem();
                    if (items.getKey() == 8) {
                        if (Float.parseFloat(str.trim()) > 100F) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(DiscountEntryActivity.this);
                            builder.setMessage("Discount percentage value should be less than or equal to 100%");
                            builder.setPositiveButton("Ok", (dialog, which) -> {
                            });
                            builder.show();
                            editTextAmount.setText("");
                        }
                    } else {
                        if (Float.parseFloat(str.trim()) > 9999999F) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(DiscountEntryActivity.this);
                            builder.setMessage("Amount value should be less than or equal to 9999999");
                            builder.setPositiveButton("Ok", (dialog, which) -> {
                            });
                            builder.show();
                            editTextAmount.setText("");
                        }
                    }
                }
            }
        };
        imgStudent = findViewById(R.id.imgStudent);
        spinnerUnit = findViewById(R.id.spinnerUnit);
        spinnerHead = findViewById(R.id.spinnerHead);
        expendListView = findViewById(R.id.expendListView);
        linearLayoutAddMore = findViewById(R.id.linearLayoutAddMore);
        textViewAmountKey = findViewById(R.id.textViewAmountKey);
        textViewTotalFee = findViewById(R.id.textViewTotalFee);
        // Plain "Amount" stays until a category selection adds the unit.
        textViewAmountKey.setText("Amount");
        // Each category change relabels the amount and empties it, so a value typed under one unit
        // is never kept under the other, whose cap differs.
        spinnerUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                SpinnerItem items = (SpinnerItem) adapterView.getItemAtPosition(position);
                if (items.getKey() == 8) {
                    textViewAmountKey.setText("Amount (%)");
                    editTextAmount.setText("");
                } else {
                    textViewAmountKey.setText("Amount (Rs)");
                    editTextAmount.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        linearLayout = findViewById(R.id.linearLayout);
        Button btnCancel = findViewById(R.id.btnCancel);
        // Cancel forgets only the search text and stored code; the form and its inputs stay as
        // they are.
        btnCancel.setOnClickListener(view -> hideAndClear());
        editTextAmount = findViewById(R.id.editTextAmount);
        editTextAmount.addTextChangedListener(watcher);
        editTextRemark = findViewById(R.id.editTextRemark);

        Button button = findViewById(R.id.buttonSubmit);
        Button buttonClear = findViewById(R.id.buttonClear);
        // Clear resets both spinners to their first entry and empties amount and remark, keeping
        // the student.
        buttonClear.setOnClickListener(view -> clear());

        // Checks head, category, amount and remark in that order and toasts only the first one
        // missing; a spinner with no selection counts as key 0, as does any entry whose key is 0.
        button.setOnClickListener(view -> {
            String amount = editTextAmount.getText().toString().trim();
            String remark = editTextRemark.getText().toString().trim();
            int categoryID = 0;
            if (spinnerUnit.getSelectedItem() != null) {
                categoryID = ((SpinnerItem) spinnerUnit.getSelectedItem()).getKey();
            }
            int headID = 0;
            if (spinnerHead.getSelectedItem() != null) {
                headID = ((SpinnerItem) spinnerHead.getSelectedItem()).getKey();
            }
            if (headID == 0) {
                Toast.makeText(this, "Select Head", Toast.LENGTH_LONG).show();
            } else if (categoryID == 0) {
                Toast.makeText(this, "Select Category", Toast.LENGTH_LONG).show();
            } else if (amount.equals("")) {
                Toast.makeText(this, "Enter Amount", Toast.LENGTH_LONG).show();
            } else if (remark.equals("")) {
                Toast.makeText(this, "Enter Remark", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Amount goes out as the trimmed text, not a number; HeadId and CategoryId are
                    // the spinner keys, and the reply returns to asyncResponse with case 2.
                    JSONObject jo = new JSONObject();
                    jo.accumulate("Amount", amount);
                    jo.accumulate("Remark", remark);
                    jo.accumulate("HeadId", headID);
                    jo.accumulate("CategoryId", categoryID);
                    jo.accumulate("StudentCode", strStudentCodeValue);
                    AsyncRequest request = new AsyncRequest(this, "POST", jo.toString(), "Please Wait...", 2);
                    request.execute("savediscount");
                } catch (Exception e) {
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        autoStudentCode = findViewById(R.id.autoSearch);
        autoStudentCode.setThreshold(3);//suggestions start from the third character
        autoStudentCode.setAdapter(new AutoCompleteAdapter(this, "discountentryautocomplete/"));// custom adapter for auto completion and filtering
        autoStudentCode.setLoadingIndicator((ProgressBar) findViewById(R.id.pb_loading_indicator));
        // visibility(false) runs first because it empties the search text and strStudentCodeValue;
        // setting the name and code after it keeps the new pick. A failure while hiding the
        // keyboard is ignored so the fetch still runs.
        autoStudentCode.setOnItemClickListener((adapterView, view, i, l) -> {
            visibility(false);
            PersonList personList = (PersonList) adapterView.getItemAtPosition(i);
            autoStudentCode.setText(personList.getName());
            strStudentCodeValue = personList.getCode();
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                Objects.requireNonNull(imm).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            } catch (Exception ignored) {
            }
            Search();
        });
        // The form starts hidden until a student has been fetched.
        visibility(false);
    }

    /**
     * True only for text that is non-null and, once trimmed, neither empty nor exactly "0"; "0.0"
     * and "00" still count as values.
     */
    private static boolean checkNullValues(String str) {
        if (str != null) {
            String vStr = str.trim();
            return !vStr.equals("") && !vStr.equals("0");
        }
        return false;
    }

    /**
     * Forgets the selected student without touching the form fields.
     */
    private void hideAndClear() {
        autoStudentCode.setText("");
        strStudentCodeValue = "";
    }

    /**
     * true only shows the form; false hides it and also runs hideAndClear and clear, so the hidden
     * form keeps no student or inputs.
     */
    private void visibility(boolean bo) {
        if (bo) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
            hideAndClear();
            clear();
        }
    }

    /**
     * For the head list index 0 is the "-SELECT-" placeholder; for the category list it is the
     * first server category. Emptying the amount reaches the watcher, which ignores blank text.
     */
    private void clear() {
        if (spinnerHead.getAdapter() != null) {
            spinnerHead.setSelection(0);
        }
        if (spinnerUnit.getAdapter() != null) {
            spinnerUnit.setSelection(0);
        }
        editTextAmount.setText("");
        editTextRemark.setText("");
    }

    @Override
    public void asyncResponse(String output, int caseType) {
        // Case 1 is the student fetch: dataSet carries Table (profile), Table1 (categories),
        // Table2 (heads) and Table3 (earlier discount requests), and the categories are loaded
        // only when heads exist. A missing key or parse failure lands in the catch, which hides
        // and resets the form.
        if (caseType == 1) {
            try {
                JSONObject jsonObject = new JSONObject(output);
                boolean isSuccess = jsonObject.getBoolean("status");
                if (isSuccess) {
                    JSONObject data = jsonObject.getJSONObject("dataSet");
                    JSONArray studentProfile = data.getJSONArray("Table");
                    studentInfo(studentProfile);
                    JSONArray jHead = data.getJSONArray("Table2");
                    if (jHead.length() > 0) {
                        linearLayoutAddMore.setVisibility(View.VISIBLE);
                        textViewTotalFee.setText(jsonObject.getString("dataObject"));
                        JSONArray jUnit = data.getJSONArray("Table1");
                        setSpinner(jHead, true);
                        setSpinner(jUnit, false);
                    } else {
                        linearLayoutAddMore.setVisibility(View.GONE);
                    }
                    JSONArray jsonArray1 = data.getJSONArray("Table3");
                    setList(jsonArray1);
                    visibility(true);
                } else {
                    visibility(false);
                    // A message containing "already added" in any letter case is replaced by a
                    // fixed text; any other message is shown as sent.
                    if (jsonObject.getString("message").toLowerCase().contains("already added")) {
                        Toast.makeText(this, "Discount already added for this student.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                visibility(false);
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (caseType == 2) {
            // Case 2 is the save: on success the inputs are cleared but the student is kept and
            // Search fetches again so the list shows the new request; on failure the inputs stay
            // for correction.
            try {
                JSONObject jsonObject = new JSONObject(output);
                boolean isSuccess = jsonObject.getBoolean("status");
                if (isSuccess) {
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    clear();
                    Search();
                } else {
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds a new adapter on every fetch, one Discount per Table3 row in the constructor's
     * argument order; any absent key throws and aborts the whole list. With no rows the list is
     * hidden and the adapter just built is not attached.
     */
    private void setList(JSONArray jsonArray) throws Exception {
        DiscountAdapter discountAdapter = new DiscountAdapter(this, false);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jObject = jsonArray.getJSONObject(i);
            Discount discount = new Discount(
                    jObject.getInt("ID"),
                    jObject.getString("Remarks"),
                    jObject.getString("ApprovedRemark"),
                    jObject.getString("AddDate"),
                    jObject.getString("ApprovedDate"),
                    jObject.getString("StudentCode"),
                    jObject.getString("StudentName"),
                    jObject.getString("Code"),
                    jObject.getString("EmployeeName"),
                    jObject.getString("ApvByCode"),
                    jObject.getString("ApvByName"),
                    jObject.getString("TimeUnit"),
                    jObject.getString("HeadName"),
                    jObject.getString("Discount"),
                    jObject.getString("ApprovedDiscount"),
                    jObject.getString("IsApprove").trim(),
                    jObject.getString("CourseName").trim(),
                    jObject.getString("CrsBranchName").trim(),
                    jObject.getInt("Duration"),
                    jObject.getString("CategoryID"));
            discountAdapter.add(discount);
        }
        if (jsonArray.length() > 0) {
            expendListView.setAdapter(discountAdapter);
            expendListView.setVisibility(View.VISIBLE);
        } else {
            expendListView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the profile from the first row only; later rows are ignored and an empty array changes
     * nothing. Each label is set only when AppUtility.hasJSONValue accepts its key, so a rejected
     * key leaves that label's earlier text. A JSONException silently stops the remaining fields.
     */
    private void studentInfo(JSONArray jsonArray) {
        if (jsonArray.length() > 0) {
            try {
                JSONObject jo = new JSONObject(jsonArray.getJSONObject(0).toString());
                if (AppUtility.hasJSONValue(jo, "Name")) {
                    TextView textViewName = findViewById(R.id.txtStudentName);
                    textViewName.setText(jo.getString("Name").trim());
                }
                if (AppUtility.hasJSONValue(jo, "StudentCode")) {
                    TextView textViewCode = findViewById(R.id.txtStudentCode);
                    textViewCode.setText(jo.getString("StudentCode").trim().toUpperCase());
                }
                if (AppUtility.hasJSONValue(jo, "FatherName")) {
                    TextView textViewFatherName = findViewById(R.id.txtFatherName);
                    textViewFatherName.setText(jo.getString("FatherName").trim());
                }
                if (AppUtility.hasJSONValue(jo, "CourseName")) {
                    String course = jo.getString("CourseName").trim();
                    if (AppUtility.hasJSONValue(jo, "CrsBranchName")) {
                        // The branch is appended in brackets: course "BSc" with branch "Physics"
                        // shows "BSc [ Physics ]".
                        String sub = String.format(" [ %s ]", jo.getString("CrsBranchName").trim());
                        TextView textView = findViewById(R.id.txtCourseName);
                        textView.setText(String.format("%s%s", course, sub));
                    } else {
                        TextView textView = findViewById(R.id.txtCourseName);
                        textView.setText(course);
                    }
                }
                if (AppUtility.hasJSONValue(jo, "OrgName")) {
                    TextView textViewORGName = findViewById(R.id.txtOrgName);
                    textViewORGName.setText(jo.getString("OrgName").trim());
                }
                if (AppUtility.hasJSONValue(jo, "Photo")) {
                    // Photo is Base64 text decoded into image bytes; without a Photo the default
                    // profile drawable is shown.
                    byte[] decodedString = Base64.decode(jo.getString("Photo").trim().getBytes(), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    imgStudent.setImageBitmap(decodedByte);
                } else {
                    imgStudent.setImageResource(R.drawable.ic_profile_picture);
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Turns rows of ID and Name into spinner items, ID as key and Name as text. Only the head list
     * gets the "-SELECT-" entry first; the category list opens on its first real entry.
     */
    private void setSpinner(JSONArray jsonArray, boolean isHead) throws Exception {
        ArrayList<SpinnerItem> arrayList = new ArrayList<>();
        if (isHead) {
            arrayList.add(new SpinnerItem("-SELECT-"));
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            SpinnerItem item = new SpinnerItem();
            item.setKey(jsonObject.getInt("ID"));
            item.setValue(jsonObject.getString("Name"));
            arrayList.add(item);
        }
        if (isHead) {
            spinnerHead.setAdapter(new SpinnerAdapter(this, arrayList));
        } else {
            spinnerUnit.setAdapter(new SpinnerAdapter(this, arrayList));
        }
    }

    /**
     * Fetches the stored student with GET studentdata/<code>, answered in asyncResponse case 1;
     * with an empty code the path ends in the slash.
     */
    private void Search() {
        AsyncRequest request = new AsyncRequest(this, "GET", null, "Fetching Data", 1);
        request.execute("studentdata/" + strStudentCodeValue);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflates the shared menu and makes its list item visible; that item opens
        // DiscountListActivity.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        MenuItem list = menu.findItem(R.id.itemList);
        list.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The list item opens DiscountListActivity on top of this screen; every item is then also
        // passed to the superclass.
        if (item.getItemId() == R.id.itemList) {
            Intent intent = new Intent(this, DiscountListActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow acts like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
