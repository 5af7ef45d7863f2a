/*
 * Shows a student's downloadable assignments for one exam type, semester and assignment name taken
 * from the fragment arguments. onCreate starts a GET request with request code 3 once arguments
 * exist. onCreateView inflates the layout and keeps the list and note views that the response
 * fills. asyncResponse turns each element of the response's data array into an Assignment and
 * hands the whole list to a new AssignmentDownloadAdapter, or shows a note when the array is
 * empty.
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

/**
 * Acts as its own AsyncRequest callback, so the list request it sends is answered in
 * asyncResponse.
 */
public class AssignmentDownloadFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {

    private AssignmentDownloadAdapter assignmentDownloadAdapter;
    private ListView listViewdownloadassignment;
    private TextView textViewNote;
    private String ExamTypeID;

    /**
     * These default to empty strings and are replaced by the argument values when arguments are
     * present.
     */
    String Semester="";
    String AssignmentName="";

    public AssignmentDownloadFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);



        // Without arguments, no request is sent and the list stays empty.
        if (getArguments() != null) {
            this.ExamTypeID=getArguments().getString("ExamTypeID");
            this.Semester=getArguments().getString("Semester");
            this.AssignmentName =getArguments().getString("AssignmentName");
            // The request starts here in onCreate, before onCreateView binds the views that
            // asyncResponse writes to.
            GetAssignmentDownloadList();
        }
    }


    /**
     * Builds the query from the three argument values plus a fixed Mode value and sends it; the
     * reply reaches asyncResponse with code 3.
     */
    private void GetAssignmentDownloadList()  {
        // Values are encoded, so characters such as & or # do not change the query.
        String Url = "assignment/GetExamFormSubjectList?ExamTypeID=" + Uri.encode(ExamTypeID) +
                "&Semester=" + Uri.encode(this.Semester) + "&AssignmentName=" + Uri.encode(this.AssignmentName) + 
                "&Mode=SS";
        AsyncRequest asyncRequest = new AsyncRequest(this, this.getActivity(),
                "GET", null, "Fetching Data", 3);
        asyncRequest.execute(Url);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_assignment_download, container, false);

        listViewdownloadassignment = view.findViewById(R.id.listViewdownloadassignment);
        textViewNote = view.findViewById(R.id.textViewNote);

        return view;
    }


    @Override
    public void asyncResponse(String result, int requestCode) {

        // Code 3 is the only code this fragment sends; any other code is ignored.
        if (requestCode == 3) {
            try {

                ArrayList<Assignment> assignments = new ArrayList<Assignment>();
                JSONObject mainObject;
                Assignment assignment;
                JSONArray dataJsonArr;
                JSONObject jsonData;
                mainObject = new JSONObject(result);

                // A response without a data key changes nothing on screen.
                if (mainObject.has("data")) {
                    dataJsonArr = mainObject.getJSONArray("data");

                    if (dataJsonArr.length() > 0) {
                        for (int i = 0; i < dataJsonArr.length(); i++) {
                            jsonData = dataJsonArr.getJSONObject(i);
                            // Every listed key must be present with a fitting type, because
                            // getBoolean and getString throw otherwise. One bad element aborts the
                            // whole list and shows the message as a toast.
                            assignment = new Assignment(
                                jsonData.getBoolean("IsElective"),
                                jsonData.getString("GroupCaption"),
                                jsonData.getString("SubjectNameElectiv"),
                                jsonData.getString("ExamSubjectCode"),
                                jsonData.getString("SubjectName"),
                                jsonData.getString("SubjectTypeName"),
                                jsonData.getString("AssignmentType"),
                                jsonData.getString("AssignmentName"),
                                jsonData.getString("NoOfQuestion"),
                                jsonData.getString("LastDateOfAssignmentUpload"),
                                jsonData.getString("CrsSubjAllotCodeElectiv"),
                                jsonData.getString("AssignmentSubjectStudentAllotmentID"),
                                jsonData.getString("AssignmentCode"),
                                jsonData.getString("FileSize"),
                                jsonData.getString("UploadAssignmentName"),
                                jsonData.getString("AvailabilitySettingFrom")
                            );
                            assignments.add(assignment);
                        }
                        // A new adapter over this list replaces any earlier one, so a repeated
                        // response shows only its own rows.
                        assignmentDownloadAdapter = new AssignmentDownloadAdapter(this.getActivity(), assignments, ExamTypeID);
                        listViewdownloadassignment.setAdapter(assignmentDownloadAdapter);
                        assignmentDownloadAdapter.notifyDataSetChanged();
                        textViewNote.setVisibility(View.GONE);
                        listViewdownloadassignment.setVisibility(View.VISIBLE);
                    } else {
                        // An empty array shows this bilingual note in place of the list.
                        textViewNote.setText("There is no assignment available right " +
                            "now. (कोई असाइनमेंट उपलब्ध नहीं है।)");
                        textViewNote.setVisibility(View.VISIBLE);
                        listViewdownloadassignment.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Any exception while parsing or binding ends here, and the list keeps whatever it
                // showed before.
                Toast.makeText(this.getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
