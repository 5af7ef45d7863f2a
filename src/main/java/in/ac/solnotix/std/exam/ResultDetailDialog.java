/*
 * Shows a dialog that loads one semester's subject-wise result from the path it was given and
 * lists each subject with its theory, practical and total marks or grades. newInstance packs the
 * path, session and semester into the fragment arguments. onCreateDialog builds the view, attaches
 * an adapter and starts a GET request with call id 1. The response comes back through
 * asyncResponse to generateData. generateData either shows a withheld or error panel, or parses
 * the data array with Gson into ResultSubject objects and swaps in a new ResultSubjectAdapter.
 */
package in.ac.solnotix.std.exam;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultDetailDialog extends DialogFragment implements AsyncRequest.OnAsyncRequestComplete {

    private TextView textViewErrorHead;
    private TextView textViewErrorMessage;
    private LinearLayout linearLayoutError;
    private FrameLayout frameLayoutResult;
    private ListView listView;
    /**
     * The adapter and list are kept on the fragment instance, so if onCreateDialog runs again on
     * the same instance the earlier adapter and its loaded subjects are reattached instead of
     * starting empty.
     */
    private ResultSubjectAdapter resultSubjectAdapter;
    private ArrayList<ResultSubject> resultSubjects;

    public ResultDetailDialog() {
    }

    /**
     * The values go into the arguments Bundle rather than fields because the framework restores a
     * fragment's arguments when it recreates the fragment; onCreateDialog reads back the url and
     * semester keys.
     */
    static ResultDetailDialog newInstance(String url, String session, int semester) {
        ResultDetailDialog frag = new ResultDetailDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("session", session);
        args.putInt("semester", semester);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With a non-null root and no attach flag, inflate attaches the layout to the new
        // FrameLayout and returns that FrameLayout, which becomes the dialog's content; the
        // findViewById calls below search through it.
        View view = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.exam_result_detail_dialog, new FrameLayout(getActivity()));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // For example, semester 4 gives the title "Semester : 4"; if the arguments are absent,
        // requireNonNull throws here.
        builder.setTitle("Semester : " + Objects.requireNonNull(getArguments()).getInt("semester"))
                .setView(view)
                .setPositiveButton("OK", (dialog, id) -> dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
        listView = view.findViewById(R.id.listView);
        frameLayoutResult = view.findViewById(R.id.frameLayoutResult);
        linearLayoutError = view.findViewById(R.id.linearLayoutError);
        textViewErrorMessage = view.findViewById(R.id.textViewErrorMessage);
        textViewErrorHead = view.findViewById(R.id.textViewErrorHead);

        // On the first run the ListView gets an adapter over an empty list, so it has one before
        // the response arrives.
        if (resultSubjectAdapter == null && resultSubjects == null) {
            resultSubjects = new ArrayList<>();
            resultSubjectAdapter = new ResultSubjectAdapter(getActivity(), resultSubjects);
            listView.setAdapter(resultSubjectAdapter);
            resultSubjectAdapter.notifyDataSetChanged();
        } else {
            listView.setAdapter(resultSubjectAdapter);
        }

        // Call id 1 is the value asyncResponse switches on; the request is issued every time
        // onCreateDialog runs, so a recreated dialog fetches again.
        AsyncRequest asyncRequest = new AsyncRequest(this, getActivity(), "GET", null, "Loading", 1);
        asyncRequest.execute(getArguments().getString("url"));

        return dialog;
    }

    /**
     * Expects a boolean status. When it is true, an integer dataObject of 1 means withheld and its
     * message is shown, and any other value means a data array of subjects is read. When it is
     * false, message is shown under the error heading. Any exception, such as a missing key or a
     * dataObject that is not a number, shows the error panel with the exception's own message.
     */
    private void generateData(String dataSet) {
        try {
            JSONObject response = new JSONObject(dataSet);
            if (response.getBoolean("status")) {
                int examResultWithHeld = response.getInt("dataObject");
                if (examResultWithHeld == 1) {
                    frameLayoutResult.setVisibility(View.GONE);
                    linearLayoutError.setVisibility(View.VISIBLE);
                    textViewErrorHead.setText(R.string.exam_result_is_with_held);
                    textViewErrorMessage.setText(response.getString("message"));
                } else {
                    frameLayoutResult.setVisibility(View.VISIBLE);
                    linearLayoutError.setVisibility(View.GONE);
                    JSONArray data = response.getJSONArray("data");
                    // An empty array leaves the current adapter in place, so the list keeps what
                    // it already showed, which is empty on the first load.
                    if (data.length() > 0) {
                        Type listType = new TypeToken<ArrayList<ResultSubject>>() {
                        }.getType();
                        resultSubjects = new Gson().fromJson(data.toString(), listType);
                        // Gson returns a fresh list, so a new adapter is built around it, and both
                        // fields are updated so a later onCreateDialog reattaches this data.
                        resultSubjectAdapter = new ResultSubjectAdapter(getActivity(), resultSubjects);
                        listView.setAdapter(resultSubjectAdapter);
                    }
                }
            } else {
                frameLayoutResult.setVisibility(View.GONE);
                linearLayoutError.setVisibility(View.VISIBLE);
                textViewErrorHead.setText(R.string.error);
                textViewErrorMessage.setText(response.getString("message"));
            }
        } catch (Exception e) {
            frameLayoutResult.setVisibility(View.GONE);
            linearLayoutError.setVisibility(View.VISIBLE);
            textViewErrorHead.setText(R.string.error);
            textViewErrorMessage.setText(e.getMessage());
        }
    }

    @Override
    public void asyncResponse(String output, int callId) {
        // Only call id 1 is handled; a response with any other id is dropped.
        switch (callId) {
            case 1:
                try {
                    generateData(output);
                } catch (Exception ignored) {
                }
                break;
        }
    }

    /**
     * Binds one ResultSubject per row. When TH or PR text is present, each non-empty one gets its
     * own row. When both are empty, the first letter of SubjectType picks the theory or practical
     * row, which then shows Grade.
     */
    class ResultSubjectAdapter extends ArrayAdapter<ResultDetailDialog.ResultSubject> {
        private final Context context;

        ResultSubjectAdapter(Context context, List<ResultDetailDialog.ResultSubject> objects) {
            super(context, R.layout.exam_resut_subject, objects);
            this.context = context;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            final ResultDetailDialog.ResultSubject resultSubject = getItem(position);
            // subjectType marks that PR was shown, and subjectTypeTotal adds TH to it. For
            // example, PR "18" and TH "52" give 1 then 2, which shows the total row. TH alone
            // gives 1, and PR alone leaves 0.
            int subjectType = 0, subjectTypeTotal = 0;
            ResultDetailDialog.ResultSubjectAdapter.ViewHolder viewHolder;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                if (inflater != null) {
                    convertView = inflater.inflate(R.layout.exam_resut_subject, parent, false);
                }
                viewHolder = new ResultDetailDialog.ResultSubjectAdapter.ViewHolder();
                viewHolder.txtTHGradeHead = convertView.findViewById(R.id.txtTHGradeHead);
                viewHolder.txtTHGrade = convertView.findViewById(R.id.txtTHGrade);

                viewHolder.txtPRGradeHead = convertView.findViewById(R.id.txtPRGradeHead);
                viewHolder.txtPRGrade = convertView.findViewById(R.id.txtPRGrade);

                viewHolder.txtTTLGradeHead = convertView.findViewById(R.id.txtTTLGradeHead);
                viewHolder.txtTTLGrade = convertView.findViewById(R.id.txtTTLGrade);

                viewHolder.txtExamSubjectCode = convertView.findViewById(R.id.txtExamSubjectCode);
                viewHolder.txtResult = convertView.findViewById(R.id.txtResult);
                viewHolder.txtSubjectName = convertView.findViewById(R.id.txtSubjectName);

                viewHolder.tableRowSubjectTypeTH = convertView.findViewById(R.id.tableRowSubjectTypeTH);
                viewHolder.tableRowSubjectTypePR = convertView.findViewById(R.id.tableRowSubjectTypePR);
                viewHolder.tableRowSubjectTypeTTL = convertView.findViewById(R.id.tableRowSubjectTypeTTL);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ResultDetailDialog.ResultSubjectAdapter.ViewHolder) convertView.getTag();
            }

            // When the code, name or result is null, that view is cleared, so a recycled row
            // does not keep that view's earlier text.
            String s = resultSubject != null ? resultSubject.getExamSubjectCode() : null;
            if (s != null) {
                viewHolder.txtExamSubjectCode.setText(resultSubject.getExamSubjectCode().trim());
            } else {
                viewHolder.txtExamSubjectCode.setText("");
            }
            if (Objects.requireNonNull(resultSubject).getSubjectName() != null) {
                viewHolder.txtSubjectName.setText(resultSubject.getSubjectName().trim());
            } else {
                viewHolder.txtSubjectName.setText("");
            }
            if (resultSubject.getResult() != null) {
                String result = resultSubject.getResult().trim();
                // Numeric codes are accepted alongside words, compared case-insensitively after
                // trimming: "1" maps to the pass text and "2" to promoted, while any other text,
                // such as "Absent", is shown as it came.
                if (result.equalsIgnoreCase("PASS") || result.equalsIgnoreCase("1")) {
                    viewHolder.txtResult.setText(R.string.pass);
                } else if (result.equalsIgnoreCase("PROMOTED") || result.equalsIgnoreCase("2")) {
                    viewHolder.txtResult.setText(R.string.promoted);
                } else {
                    viewHolder.txtResult.setText(result);
                }
            } else {
                viewHolder.txtResult.setText("");
            }

            // The mode is read from each subject rather than from the dialog, so each row picks
            // grade or marks headings from its own data, and all three headings switch together.
            if(resultSubject.ResultMode.equals("Grading")) {
                viewHolder.txtPRGradeHead.setText(R.string.grade_colon);
                viewHolder.txtTHGradeHead.setText(R.string.grade_colon);
                viewHolder.txtTTLGradeHead.setText(R.string.grade_colon);
            }else{
                viewHolder.txtPRGradeHead.setText(R.string.marks_colon);
                viewHolder.txtTHGradeHead.setText(R.string.marks_colon);
                viewHolder.txtTTLGradeHead.setText(R.string.marks_colon);
            }

            // Present means not exactly "", so a whitespace-only TH or PR still gets its row and
            // shows blank after trimming.
            if (!resultSubject.getPR().equals("") || !resultSubject.getTH().equals("")) {

                if (resultSubject.getPR().equals("")) {
                    viewHolder.tableRowSubjectTypePR.setVisibility(View.GONE);
                } else {
                    viewHolder.tableRowSubjectTypePR.setVisibility(View.VISIBLE);
                    viewHolder.txtPRGrade.setText(resultSubject.getPR().trim());
                    subjectType = 1;
                }

                if (resultSubject.getTH().equals("")) {
                    viewHolder.tableRowSubjectTypeTH.setVisibility(View.GONE);
                } else {
                    viewHolder.tableRowSubjectTypeTH.setVisibility(View.VISIBLE);
                    viewHolder.txtTHGrade.setText(resultSubject.getTH().trim());
                    subjectTypeTotal = 1 + subjectType;
                }

                // the total row is shown only when both theory and practical marks exist
                if (subjectTypeTotal == 2) {
                    viewHolder.tableRowSubjectTypeTTL.setVisibility(View.VISIBLE);
                    viewHolder.txtTTLGrade.setText(resultSubject.getGrade().trim());
                } else {
                    viewHolder.tableRowSubjectTypeTTL.setVisibility(View.GONE);
                }
            } else {
                // All three rows are hidden first, so a recycled row keeps nothing from an earlier
                // subject, and at most one is then shown.
                viewHolder.tableRowSubjectTypeTTL.setVisibility(View.GONE);
                viewHolder.tableRowSubjectTypePR.setVisibility(View.GONE);
                viewHolder.tableRowSubjectTypeTH.setVisibility(View.GONE);
                if (resultSubject.getSubjectType() != null && !resultSubject.getSubjectType().trim().isEmpty()) {
                    // An empty or whitespace-only SubjectType is skipped before charAt(0), so
                    // all three rows stay hidden.
                    char subjectTypeChar = resultSubject.getSubjectType().trim().charAt(0);
                    // Any other first letter, for example "L", leaves all three rows hidden.
                    if (subjectTypeChar == 'T') {
                        viewHolder.tableRowSubjectTypeTH.setVisibility(View.VISIBLE);
                        viewHolder.txtTHGrade.setText(resultSubject.getGrade().trim());
                    } else if (subjectTypeChar == 'P') {
                        viewHolder.tableRowSubjectTypePR.setVisibility(View.VISIBLE);
                        viewHolder.txtPRGrade.setText(resultSubject.getGrade().trim());
                    }
                }
            }

            return convertView;
        }

        private class ViewHolder {
            TextView txtExamSubjectCode, txtResult, txtSubjectName;
            TextView txtTHGradeHead, txtTHGrade;
            TextView txtPRGradeHead, txtPRGrade;
            TextView txtTTLGradeHead, txtTTLGrade;
            TableRow tableRowSubjectTypeTH, tableRowSubjectTypePR, tableRowSubjectTypeTTL;
        }
    }

    /**
     * Holds one subject entry from the result detail response. The field names, including their
     * capitalisation, are the JSON keys that Gson matches by default, so renaming a field stops it
     * being filled.
     */
    class ResultSubject {
        private final String SubjectName;
        private final String ExamSubjectCode;
        private final String Result;
        private final String Grade;
        private final String SubjectType;
        private final String TH;
        private final String PR;
        private final String ResultMode;

        ResultSubject() {
            SubjectName = "";
            ExamSubjectCode = "";
            Result = "";
            Grade = "";
            SubjectType = "";
            TH = "";
            PR = "";
            ResultMode = "";
        }

        String getTH() {
            return TH;
        }

        String getPR() {
            return PR;
        }

        String getResultMode(){return ResultMode;}

        String getResult() {
            return Result;
        }

        String getExamSubjectCode() {
            return ExamSubjectCode;
        }

        String getSubjectName() {
            return SubjectName;
        }

        String getGrade() {
            return Grade;
        }

        String getSubjectType() {
            return SubjectType;
        }
    }

}
