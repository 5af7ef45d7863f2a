/*
 * Fetches the subjects on which a student can upload assignments, for one exam type, semester and
 * assignment name, and shows them in a list or, when there are none, a note. onCreate reads these
 * values from the fragment arguments and starts the first GET request. onResume and the adapter's
 * delete callback send the same request again. asyncResponse parses the reply into
 * AssignmentUpload objects and builds a new adapter over them. It then shows either the list or
 * the note, using the views found in onCreateView.
 */
package in.ac.solnotix.std.assignment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssignmentUploadFragment extends Fragment implements AssignmentUploadAdapter.OnDeleteListener, AsyncRequest.OnAsyncRequestComplete {

    private TextView textViewNote;
    private ListView listViewuploadassignment;
    private String ExamTypeID;
    /**
     * Kept so onResume can tell whether arguments were supplied; when they are absent no request
     * is ever sent.
     */
    Bundle args;
    /**
     * Defaults to the empty string and is only replaced when arguments exist.
     */
    String Semester="";
    String AssignmentName;

    private AssignmentUploadAdapter assignmentUploadAdapter;

    public AssignmentUploadFragment() {
        // Required empty public constructor
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, ExamTypeID and AssignmentName stay null and no list is requested.
        setHasOptionsMenu(true);
        args = getArguments();
        if (args != null) {
             ExamTypeID = getArguments().getString("ExamTypeID");
            Semester = getArguments().getString("Semester");
            AssignmentName=getArguments().getString("AssignmentName");

            GetAssignmentDownloadList();
        }

    }

    /**
     * Runs each time the fragment returns to the foreground, so the list is reloaded, for example
     * after an upload done elsewhere.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (args != null) {
            GetAssignmentDownloadList();
        }
    }

    private void GetAssignmentDownloadList()
    {
        // Semester and AssignmentName are URL-encoded into the query; a null argument is sent as
        // the text "null". Mode is always ES.
        String assignmentDownloadListURI = "assignment/GetExamFormSubjectList?ExamTypeID="+ExamTypeID+"&Semester="+Uri.encode(Semester)+"&AssignmentName="+Uri.encode(AssignmentName)+"&Mode=ES";

        // asyncResponse only handles replies whose tag is 3, the value passed here.
        AsyncRequest asyncRequest = new AsyncRequest(this,getActivity(), "GET", null, "Fetching Data", 3);
        asyncRequest.execute(assignmentDownloadListURI);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_assignment_upload, container, false);
        listViewuploadassignment= view.findViewById(R.id.listViewuploadassignment);
        textViewNote=view.findViewById(R.id.textViewNote);
        return view;

    }



    /**
     * Expects a JSON object whose data array holds one object per subject. Every listed key must
     * be present, with IsElective, IsUpload, IsDownloadByExaminer and IsFileCorrupted readable as
     * booleans. Otherwise a JSONException reaches the catch block.
     */
    @Override
    public void asyncResponse(String s, int requestTag) {
        if (requestTag == 3) {
            try {
                ArrayList<AssignmentUpload> assignmentUploadArrayList = new ArrayList<>();

                JSONObject jsonObject = new JSONObject(s);
                // A reply without a data key changes nothing on screen.
                if (jsonObject.has("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jObj = jsonArray.getJSONObject(i);

                            assignmentUploadArrayList.add(new AssignmentUpload(jObj.getBoolean("IsElective"),
                                    jObj.getString("GroupCaption"),
                                    jObj.getString("SubjectNameElectiv"),
                                    jObj.getString("ExamSubjectCode"),
                                    jObj.getString("SubjectName"),
                                    jObj.getString("SubjectTypeName"),
                                    jObj.getString("AssignmentType"),
                                    jObj.getString("AssignmentName"),
                                    jObj.getString("NoOfQuestion"),
                                    jObj.getString("LastDateOfAssignmentUpload"),
                                    jObj.getString("CrsSubjAllotCodeElectiv"),
                                    jObj.getString("AssignmentSubjectStudentAllotmentID")
                                    , jObj.getBoolean("IsUpload"),
                                            jObj.getString("AssignmentCode"),
                                            jObj.getString("FileSize"),
                                            jObj.getString("AssignmentfileName"),
                                            jObj.getString("AssignmentPageCount"),
                                            jObj.getString("UploadAssignmentName"),
                                            jObj.getString("ID"),
                                            jObj.getString("Updatedate")
                                            ,jObj.getBoolean("IsDownloadByExaminer")
                                    ,jObj.getBoolean("IsFileCorrupted")
                                    ,jObj.getString("FileCorruptedOn")
                                    ,jObj.getString("StartDateOfAssignmentUpload")
                                    ,jObj.getString("AvailabilitySettingFrom")       ));
                        }

                        // A new adapter is made on every load rather than updating the old one.
                        // The fragment is passed as its OnDeleteListener so ondelete can refresh
                        // the list.
                        assignmentUploadAdapter = new AssignmentUploadAdapter(getActivity(), assignmentUploadArrayList,ExamTypeID,this);
                        listViewuploadassignment.setAdapter(assignmentUploadAdapter);
                        assignmentUploadAdapter.notifyDataSetChanged();
                        textViewNote.setVisibility(View.GONE);
                        listViewuploadassignment.setVisibility(View.VISIBLE);
                    } else {
                        // The note depends on which assignment was asked for. For example, an
                        // empty data array with AssignmentName "" gives the
                        // no-assignment-available message, while an empty array with a named
                        // assignment gives the exam-form-not-filled message.
                        if(AssignmentName.equals(""))
                        {
                            textViewNote.setText("There is no assignment available right now. (\u0915\u094b\u0908 \u0905\u0938\u093e\u0907\u0928\u092e\u0947\u0902\u091f \u0909\u092a\u0932\u092c\u094d\u0927 \u0928\u0939\u0940\u0902 \u0939\u0948\u0964)");
                        }
                        else
                        {
                            textViewNote.setText("You have not fill examination form,without filling exam form, you can not upload your assignment. (\u0906\u092a\u0928\u0947 \u092a\u0930\u0940\u0915\u094d\u0937\u093e \u092b\u0949\u0930\u094d\u092e \u0928\u0939\u0940\u0902 \u092d\u0930\u093e \u0939\u0948, \u092c\u093f\u0928\u093e \u092a\u0930\u0940\u0915\u094d\u0937\u093e \u092b\u0949\u0930\u094d\u092e \u092d\u0930\u0947 \u0906\u092a \u0905\u092a\u0928\u093e \u0905\u0938\u093e\u0907\u0928\u092e\u0947\u0902\u091f \u0905\u092a\u0932\u094b\u0921 \u0928\u0939\u0940\u0902 \u0915\u0930 \u0938\u0915\u0924\u0947\u0964)");
                        }


                        // Hiding the list keeps rows from an earlier load from showing beside the
                        // note.
                        textViewNote.setVisibility(View.VISIBLE);
                        listViewuploadassignment.setVisibility(View.GONE);
                    }
                }


                } catch (Exception e) {
                // Any parse or key error shows its message as a toast and leaves the list and note
                // as they were.
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called through AssignmentUploadAdapter.OnDeleteListener; it refetches the whole list so it
     * matches the server after a delete.
     */
    @Override
    public void ondelete() {
        GetAssignmentDownloadList();
    }
}
