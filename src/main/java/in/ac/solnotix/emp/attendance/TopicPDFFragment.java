/*
 * Lets a user attach documents or links to one daily topic and lists the documents that topic
 * already has. On creation it reads the topic ID, subject code and topic name from its arguments
 * and asks the server for document server details, which later go to the upload activity. The
 * category spinner switches between file upload (Notes, FAQs) and link entry (Links) by showing or
 * hiding controls. A link must pass a URL pattern and a HEAD check on a worker thread before it is
 * posted. Every server reply comes back through asyncResponse, which branches on the command ID
 * given to each AsyncRequest.
 */
package in.ac.solnotix.emp.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.custom.ExpendListView;
import in.ac.solnotix.model.SpinnerItem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicPDFFragment extends Fragment implements PublishDocumentAdapter.OnDocumentPublishListener, AsyncRequest.OnAsyncRequestComplete {

    private SqLite sqLite;
    private ExpendListView listViewPublishPDF;
    private PublishDocumentAdapter publishDocumentAdapter;
    /**
     * host, username, password, documentserverdir and documentuploadapi stay null until the
     * command 3 reply fills them. FlagCategory and CategoryID follow the spinner's current choice.
     */
    private String CrsSubjectCode, TopicName, host, username, password, Flag, FlagCategory, documentserverdir, documentuploadapi;
    private Button btnUploadPDF, btnSubmitLink;
    private TextView textViewNoofdocs, textviewallowextension;
    private LinearLayout linearLayoutLink, linearLayoutLinkDetail;
    private EditText editTextLink, editTextLinkDetail;
    /**
     * CategoryID is 0 while the placeholder is selected, and both buttons treat 0 as no choice.
     * DailyTopicID keys both the list query and the link insert.
     */
    private int CategoryID, DailyTopicID;
    private Integer VideoCount;
    String TopicID;
    private String VideoLectureID;
    boolean IsMultiTopicID = false;
    private Spinner spinnerCategory;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The activity passes the topic ID as text, so it is parsed back to an int here.
        DailyTopicID = Integer.valueOf(getArguments().getString("TopicID"));
        CrsSubjectCode = getArguments().getString("CrsSubjectCode");
        TopicName = getArguments().getString("TopicName");

        // The server details are requested once per fragment instance, not on each resume, so they
        // stay loaded while the upload activity is opened and closed.
        GetFtpDetails();

    }

    private void GetFtpDetails() {
        // Command ID 3 routes the reply to the branch of asyncResponse that stores the server
        // details.
        AsyncRequest AR = new AsyncRequest(this, getActivity(), "GET", null, "Fetching Data", 3);
        AR.execute("GetFTPDetail");
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_pdf, container, false);
        sqLite = new SqLite(getActivity());
        spinnerCategory = (Spinner) view.findViewById(R.id.spinnerCategory);
        btnSubmitLink = (Button) view.findViewById(R.id.btnSubmitLink);
        linearLayoutLink = (LinearLayout) view.findViewById(R.id.linearLayoutLink);
        linearLayoutLinkDetail = (LinearLayout) view.findViewById(R.id.linearLayoutLinkDetail);

        textViewNoofdocs = (TextView) view.findViewById(R.id.textViewNoofdocs);
        textviewallowextension = (TextView) view.findViewById(R.id.textviewallowextension);

        editTextLink = (EditText) view.findViewById(R.id.editTextLink);
        editTextLinkDetail = (EditText) view.findViewById(R.id.editTextLinkDetail);

        ArrayList<SpinnerItem> categoryList = new ArrayList<>();
        // Key 0 is the placeholder. Keys 1 to 3 match the cases in the selection listener below.
        categoryList.add(new SpinnerItem(0, "- Select Category -"));
        categoryList.add(new SpinnerItem(1, "Notes"));
        categoryList.add(new SpinnerItem(2, "FAQs"));
        categoryList.add(new SpinnerItem(3, "Links"));

        SpinnerAdapter categoryAdapter = new SpinnerAdapter(getActivity(), categoryList);
        spinnerCategory.setAdapter(categoryAdapter);
        spinnerCategory.setEnabled(true);

        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                spinnerCategory.setSelection(i);
                // For keys 1 to 3 the switch below overwrites FlagCategory with a fixed name, so
                // the name sent on upload does not depend on the item's label.
                FlagCategory = ((SpinnerItem) spinnerCategory.getSelectedItem()).getValue();
                CategoryID = ((SpinnerItem) spinnerCategory.getSelectedItem()).getKey();

                // Choosing "Links" (key 3) shows the link fields and submit button and hides the
                // upload button. Notes (1) and FAQs (2) do the reverse.
                if (CategoryID > 0) {
                    switch (CategoryID) {
                        case 1:
                            FlagCategory = "Notes";
                            textviewallowextension.setVisibility(View.VISIBLE);
                            linearLayoutLink.setVisibility(View.GONE);
                            linearLayoutLinkDetail.setVisibility(View.GONE);
                            btnSubmitLink.setVisibility(View.GONE);
                            // btnUploadPDF is assigned further down in this method. This line runs
                            // only when a selection callback fires.
                            btnUploadPDF.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            FlagCategory = "FAQs";
                            textviewallowextension.setVisibility(View.VISIBLE);
                            linearLayoutLink.setVisibility(View.GONE);
                            linearLayoutLinkDetail.setVisibility(View.GONE);
                            btnSubmitLink.setVisibility(View.GONE);
                            btnUploadPDF.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            FlagCategory = "Links";
                            textviewallowextension.setVisibility(View.GONE);
                            linearLayoutLink.setVisibility(View.VISIBLE);
                            linearLayoutLinkDetail.setVisibility(View.VISIBLE);
                            btnSubmitLink.setVisibility(View.VISIBLE);
                            btnUploadPDF.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                } else {
                    // The placeholder, chosen again on resume, hides the link views.
                    linearLayoutLink.setVisibility(View.GONE);
                    linearLayoutLinkDetail.setVisibility(View.GONE);
                    btnSubmitLink.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // This uses the field that the spinner listener above also reads.
        btnUploadPDF = (Button) view.findViewById(R.id.btnUploadPDF);
        btnUploadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With the placeholder selected CategoryID is 0, so no upload starts and a toast
                // asks for a category.
                if (CategoryID > 0) {
                    Intent intpdf = new Intent(getActivity(), FTPClientVideoActivity.class);
                    intpdf.putExtra("dailytopicid", DailyTopicID);
                    intpdf.putExtra("CrsSubjAllotCode", CrsSubjectCode);
                    // These values come from the command 3 reply. If that reply has not arrived or
                    // failed, they are sent as null.
                    intpdf.putExtra("host", host);
                    intpdf.putExtra("username", username);
                    intpdf.putExtra("password", password);
                    intpdf.putExtra("flagcategory", FlagCategory);
                    // "D" marks the item as a document. FillDocumentList queries with Type=D, so
                    // items uploaded here appear in that list.
                    intpdf.putExtra("flag", "D");
                    intpdf.putExtra("documentserverdir", documentserverdir);
                    intpdf.putExtra("documentuploadapi", documentuploadapi);
                    startActivity(intpdf);
                } else {
                    Toast.makeText(getActivity(), "Select any one Category", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnSubmitLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The empty check runs first, so an empty field gets the "Paste Link" prompt
                // rather than the invalid-link toast.
                if (editTextLink.getText().length() > 0) {
                    if (isURL(editTextLink.getText().toString().trim())) {
                        // The HEAD request may not run on the main thread; its answer is
                        // handled back there.
                        String link = editTextLink.getText().toString().trim();
                        // The trimmed link and the activity are captured before the thread starts,
                        // so the worker reads no views. requireActivity throws if the fragment is
                        // no longer attached.
                        Activity activity = requireActivity();
                        new Thread(() -> {
                            boolean found = exists(link);
                            activity.runOnUiThread(() -> {
                                if (found) {
                                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    //Find the currently focused view, so we can grab the correct window token from it.
                                    View view1 = activity.getCurrentFocus();
                                    //If no view currently has focus, create a new one, just so we can grab a window token from it
                                    if (view1 == null) {
                                        view1 = new View(activity);
                                    }
                                    // This hides the keyboard using the focused view's window
                                    // token, or a blank view's token when nothing has focus.
                                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                                    // The submit button stays hidden until a successful command 7
                                    // reply shows it again, so a second tap cannot post the same
                                    // link while the insert is pending.
                                    btnSubmitLink.setVisibility(View.GONE);
                                    // Only the Links category shows this button, so FlagCategory
                                    // is "Links" here. Both Category and FileType go out as
                                    // "Links", with type "D".
                                    InsertVideoLecture(DailyTopicID, editTextLink.getText().toString(), editTextLinkDetail.getText().toString(), FlagCategory, "Links", "D");
                                    editTextLink.setText("");
                                    editTextLinkDetail.setText("");
                                } else {
                                    Toast.makeText(activity, "Invalid Link", Toast.LENGTH_LONG).show();
                                    editTextLink.setText("");
                                    editTextLinkDetail.setText("");
                                }
                            });
                        }).start();
                    } else {
                        Toast.makeText(getActivity(), "Paste Valid Link", Toast.LENGTH_LONG).show();
                        editTextLink.setText("");
                        editTextLinkDetail.setText("");
                    }
                } else {
                    Toast.makeText(getActivity(), "Paste Link", Toast.LENGTH_LONG).show();
                }
            }
        });

        listViewPublishPDF = (ExpendListView) view.findViewById(R.id.listViewPublishPDF);


        return view;
    }

    private static boolean isURL(String url) {
        final Pattern URL_PATTERN =
                Patterns.WEB_URL;
        // The text is lowercased, then matched against Patterns.WEB_URL with matches(), so the
        // whole string must be a URL, not just contain one.
        return URL_PATTERN.matcher(url.toLowerCase()).matches();
    }

    /**
     * Checks whether the url answers a HEAD request with HTTP 200.
     */
    public static boolean exists(String URLName) {
        // Any failure, such as a malformed URL, no network or an I/O error, returns false. Any
        // response code other than 200, such as 404 or 500, also returns false.
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(URLName).openConnection();
            con.setRequestMethod("HEAD");
            return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the JSON body for a link entry and posts it as command 7. A link has no file, so
     * Size, BitRate, StartFrom and EndTo are sent as zero and SizeUnit as empty. On a new
     * JSONObject, accumulate adds each key once, which acts like put.
     */
    private void InsertVideoLecture(int TopicID, String URL, String Name, String Category, String filetypeName, String type) {

        JSONObject postdata = new JSONObject();
        try {
            postdata.accumulate("TopicID", TopicID);
            postdata.accumulate("URL", URL);
            postdata.accumulate("Name", Name);
            postdata.accumulate("Category", Category);
            postdata.accumulate("FileType", filetypeName);
            postdata.accumulate("Type", type);
            postdata.accumulate("Size", 0);
            postdata.accumulate("SizeUnit", "");
            postdata.accumulate("BitRate", "0");
            postdata.accumulate("IsLiveClass", false);
            postdata.accumulate("StartFrom", 0);
            postdata.accumulate("EndTo", 0);

            final AsyncRequest AR = new AsyncRequest(this, getActivity(), "POST", postdata.toString(),
                    "Please wait...", 7);
            AR.execute("InsertVideoLecture");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void FillDocumentList() {
        // For example, DailyTopicID 42 gives
        // "SelectVideoLectureEmployee?TopicID=42&FileType=&Type=D". FileType is left empty, and
        // Type=D matches the "D" used for both uploads and links.
        String method = "SelectVideoLectureEmployee?TopicID=" + DailyTopicID + "&FileType=&Type=D";

        // Command ID 1 routes the reply to the list branch of asyncResponse.
        AsyncRequest AR = new AsyncRequest(this, getActivity(), "GET", null, "Loading", 1);
        AR.execute(method);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning from the upload activity refreshes the list.
        // Resetting to the placeholder sets CategoryID to 0 and hides the link views.
        FillDocumentList();
        // spinnerCategory is set in onCreateView, which runs before onResume.
        spinnerCategory.setSelection(0);
    }

    @Override
    public void asyncResponse(String response, int commandID) {
        if (commandID == 1) {//For document list
            try {
                // Each reply builds a fresh list, so entries from an earlier load never stay
                // behind.
                final ArrayList<PublishVideo> videoList = new ArrayList();
                JSONObject jsonRootObject = new JSONObject(response);
                boolean status = jsonRootObject.getBoolean("status");
                if (status == true) {
                    JSONArray jsonArray = jsonRootObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        // Every listed key must be present with the right type. Any missing key
                        // throws, and the catch below shows a toast instead of a partial list.
                        videoList.add(new PublishVideo(
                                jo.getInt("VideoLectureID"),
                                jo.getString("Name"),
                                jo.getInt("TopicID"),
                                jo.getBoolean("IsPublish"),
                                jo.getString("VideoURL"),
                                jo.getString("PublishedOn"),
                                jo.getString("Category"),
                                jo.getString("FileType"),
                                jo.getString("AddDate"),
                                jo.getBoolean("IsLiveClass"),
                                jo.getInt("StartFrom"),
                                jo.getInt("EndTo"),
                                jo.getString("ParentVideoLectureID")
                        ));
                    }

                    // The count is the number of parsed entries. For example, three array items
                    // show "Total Documents : 3".
                    textViewNoofdocs.setText("Total Documents : " + videoList.size());

                    // The fragment passes itself as the publish listener, so a publish change in a
                    // row calls ondocumentpublish, which reloads this list.
                    publishDocumentAdapter = new PublishDocumentAdapter(getActivity(), videoList, TopicName, this);
                    listViewPublishPDF.setAdapter(publishDocumentAdapter);
                    publishDocumentAdapter.notifyDataSetChanged();

                } else {
                    // When status is false, only the count is reset. The adapter from the previous
                    // load stays on the list view.
                    textViewNoofdocs.setText("Total Documents : 0");
                }
            } catch (Exception e) {
                // Parse failures land here. A reply holding the server's not-found message gets a
                // readable toast, a reply containing the portal host name is reported as a lost
                // connection, and anything else shows the exception text.
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(getActivity(), "Data not found", Toast.LENGTH_LONG).show();
                } else if (response.contains("portal.campus.example")) {
                    Toast.makeText(getActivity(), "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (commandID == 3) {//For FTP details
            JSONObject jsonRootObject;
            try {
                jsonRootObject = new JSONObject(response);
                boolean status = jsonRootObject.getBoolean("status");
                if (status) {
                    // When status is false, nothing here is assigned, so the fields keep their
                    // earlier values.
                    JSONObject jsonUserRights = jsonRootObject.getJSONObject("dataObject");
                    host = jsonUserRights.getString("documentserverurl");
                    username = jsonUserRights.getString("documentserveruserid");
                    password = jsonUserRights.getString("documentserverpassword");
                    documentserverdir = jsonUserRights.getString("documentserverdir");
                    documentuploadapi = jsonUserRights.getString("documentuploadapi");
                }

            } catch (Exception ex) {
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(getActivity(), "Data not found", Toast.LENGTH_LONG).show();
                } else if (response.contains("portal.campus.example")) {
                    Toast.makeText(getActivity(), "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            try {
                // Only command 7 is handled in this branch. Any other command ID that reaches it
                // is ignored.
                if (commandID == 7) {
                    boolean status = new JSONObject(response).getBoolean("status");
                    if (status == true) {
                        Toast.makeText(getActivity(), "Link Inserted Successfully", Toast.LENGTH_SHORT).show();
                        // After a successful insert the list is reloaded, so the new link shows
                        // up, and the submit button hidden on tap is shown again.
                        FillDocumentList();
                        btnSubmitLink.setVisibility(View.VISIBLE);
                    }

                }

            } catch (Exception e) {
                // These branches are the same as in the list branch, but they only catch failures
                // from parsing the insert reply.
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(getActivity(), "Data not found", Toast.LENGTH_LONG).show();
                } else if (response.contains("portal.campus.example")) {
                    Toast.makeText(getActivity(), "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    @Override
    public void ondocumentpublish() {
        FillDocumentList();

    }
}
