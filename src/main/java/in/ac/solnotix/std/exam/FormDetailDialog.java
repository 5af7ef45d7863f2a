/*
 * Shows one exam form's details in a popup. The factory packs a request path, a status text, a
 * status code and an exam-type label into the arguments. onCreateDialog builds the view, colours
 * the status and starts a GET on that path, and asyncResponse hands the reply to getFormDetail.
 * That method titles the dialog, turns the reply's Table2 array into FormSubject rows for the
 * inner adapter, then passes Table1 to studentInfo, which fills the header fields from its first
 * object. The reply handlers read the views that onCreateDialog stores, which is why the request
 * is started only after they are found.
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the AsyncRequest callback so the GET started in onCreateDialog reports back to
 * asyncResponse with request code 1.
 */
public class FormDetailDialog extends DialogFragment implements AsyncRequest.OnAsyncRequestComplete {
    private View rootView;
    private ListView listView;
    private ScrollView scrollView;
    private TextView txtViewTitle;
    /**
     * Both start null. onCreateDialog creates an empty pair on the first build, and getFormDetail
     * later replaces both with the parsed rows.
     */
    private FormSubjectAdapter formSubjectAdapter;
    private ArrayList<FormSubject> formSubjects;

    /**
     * onCreateDialog and getFormDetail read these arguments back by key, so the keys here must
     * match those reads. status1 picks the status colour, and examType becomes the title prefix.
     */
    public static FormDetailDialog newInstance(String url, String status, int status1, String examType) {
        FormDetailDialog f = new FormDetailDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("examType", examType);
        args.putString("status", status);
        args.putInt("status1", status1);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The two-argument inflate attaches the layout to a new FrameLayout and returns that
        // FrameLayout, so rootView is a wrapper whose findViewById calls reach the layout's views.
        // getActivity must be non-null, so this runs only while the fragment is attached.
        rootView = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.exam_from_detail_dialog, new FrameLayout(getActivity()));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(rootView)
                .setPositiveButton("OK", (dialog1, id) -> dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        listView = rootView.findViewById(R.id.listView);
        scrollView = rootView.findViewById(R.id.scrollViewParent);
        txtViewTitle = rootView.findViewById(R.id.txtViewTitle);
        TextView textViewFeesStatus = rootView.findViewById(R.id.textViewFeesStatus);
        textViewFeesStatus.setText(getArguments().getString("status"));

        // Codes 1 and 2 colour the status green, 3 yellow and 4 red; any other value keeps the
        // layout's text colour.
        if (getArguments().getInt("status1") == 1 || getArguments().getInt("status1") == 2)
            textViewFeesStatus.setTextColor(AppUtility.getColor(getActivity(), R.color.green));
        else if (getArguments().getInt("status1") == 3)
            textViewFeesStatus.setTextColor(AppUtility.getColor(getActivity(), R.color.yellow));
        else if (getArguments().getInt("status1") == 4)
            textViewFeesStatus.setTextColor(AppUtility.getColor(getActivity(), R.color.red));
        // On the first build both are null, and an empty list is wired in so the ListView has an
        // adapter before the reply arrives. If the dialog is rebuilt, the existing adapter is
        // reattached along with any rows it already holds.
        if (formSubjectAdapter == null && formSubjects == null) {
            formSubjects = new ArrayList<>();
            formSubjectAdapter = new FormSubjectAdapter(getActivity(), formSubjects);
            listView.setAdapter(formSubjectAdapter);
            formSubjectAdapter.notifyDataSetChanged();
        } else
            listView.setAdapter(formSubjectAdapter);
        // Request code 1 is the value asyncResponse checks. The path comes from the url argument,
        // for example formDetail/17/2 as HistoryAdapter builds it.
        AsyncRequest asyncRequest = new AsyncRequest(this, getActivity(), "GET", null, "Loading...", 1);
        asyncRequest.execute(Objects.requireNonNull(getArguments()).getString("url"));
        return alertDialog;
    }

    private void getFormDetail(String jsonStr) {
        // The title is the examType argument plus " Detail", so "Main" gives "Main Detail".
        txtViewTitle.setText(String.format("%s Detail", Objects.requireNonNull(getArguments()).getString("examType")));
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Table2 is read as a string and reparsed as an array. If it is missing or not an
            // array, the catch below skips the rest, and Table1 is never shown.
            JSONArray formSubJects = new JSONArray(jsonObj.getString("Table2"));
            // An empty Table2 leaves the earlier list and adapter in place.
            if (formSubJects.length() > 0) {
                Type listType = new TypeToken<ArrayList<FormSubject>>() {
                }.getType();
                // Gson fills FormSubject by matching JSON keys to its field names, so a key such
                // as ExamSubjectCode must match exactly. A new adapter replaces the old one
                // instead of updating its list.
                formSubjects = new Gson().fromJson(formSubJects.toString(), listType);
                formSubjectAdapter = new FormSubjectAdapter(getActivity(), formSubjects);
                listView.setAdapter(formSubjectAdapter);
            }
            // Table1 is handled after the subjects, so a failure in the Gson or adapter steps
            // above also skips the header fields.
            studentInfo(jsonObj.get("Table1").toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads only the first object of the Table1 array; an empty array throws, and the catch leaves
     * every header field as laid out. Each field is written only when its key is present, not JSON
     * null and not blank after trimming, so absent data keeps the layout's text.
     */
    private void studentInfo(String jsonStr) {
        try {
            JSONArray formSubJects = new JSONArray(jsonStr);
            JSONObject jsObj = new JSONObject(formSubJects.getJSONObject(0).toString());

            if (jsObj.has("ExmStatus") && jsObj.get("ExmStatus") != JSONObject.NULL && !jsObj.getString("ExmStatus").trim().equals("")) {
                ((TextView) rootView.findViewById(R.id.txtStatus)).setText(jsObj.getString("ExmStatus").trim());
                switch (jsObj.getString("ExmStatus").trim()) {
                    // "N/A" blanks both the heading and the value.
                    case "N/A":
                        ((TextView) rootView.findViewById(R.id.txtStatusHead)).setText("");
                        ((TextView) rootView.findViewById(R.id.txtStatus)).setText("");
                        break;
                    // R, RX and B each set the status heading and swap in the regular, ex_regular
                    // or atkt string resource respectively.
                    case "R":
                        ((TextView) rootView.findViewById(R.id.txtStatusHead)).setText(R.string.status_colon);
                        ((TextView) rootView.findViewById(R.id.txtStatus)).setText(R.string.regular);
                        break;
                    case "RX":
                        ((TextView) rootView.findViewById(R.id.txtStatusHead)).setText(R.string.status_colon);
                        ((TextView) rootView.findViewById(R.id.txtStatus)).setText(R.string.ex_regular);
                        break;
                    case "B":
                        ((TextView) rootView.findViewById(R.id.txtStatusHead)).setText(R.string.status_colon);
                        ((TextView) rootView.findViewById(R.id.txtStatus)).setText(R.string.atkt);
                        break;
                }
            }

            if (jsObj.has("OrgName") && jsObj.get("OrgName") != JSONObject.NULL && !jsObj.getString("OrgName").trim().equals(""))
                ((TextView) rootView.findViewById(R.id.txtOrg)).setText(jsObj.getString("OrgName").trim());

            if (jsObj.has("ExmCenterCode") && jsObj.get("ExmCenterCode") != JSONObject.NULL && !jsObj.getString("ExmCenterCode").trim().equals("")) {
                // "N/A" hides the whole faculty row instead of showing the text. Any other value
                // makes the row visible and fills it, so the row shows even if the layout hid it.
                if (jsObj.getString("ExmCenterCode").trim().equals("N/A"))
                    rootView.findViewById(R.id.tableRowFaculty).setVisibility(View.GONE);
                else {
                    rootView.findViewById(R.id.tableRowFaculty).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.txtFaculty)).setText(jsObj.getString("ExmCenterCode").trim());
                }
            }

            if (jsObj.has("DurationExmForm") && jsObj.get("DurationExmForm") != JSONObject.NULL && !jsObj.getString("DurationExmForm").trim().equals(""))
                ((TextView) rootView.findViewById(R.id.txtSem)).setText(jsObj.getString("DurationExmForm").trim());

            if (jsObj.has("LangName") && jsObj.get("LangName") != JSONObject.NULL && !jsObj.getString("LangName").trim().equals(""))
                ((TextView) rootView.findViewById(R.id.txtMedium)).setText(jsObj.getString("LangName").trim());

            if (jsObj.has("exmFormPhone") && jsObj.get("exmFormPhone") != JSONObject.NULL && !jsObj.getString("exmFormPhone").trim().equals(""))
                ((TextView) rootView.findViewById(R.id.txtMobile)).setText(jsObj.getString("exmFormPhone").trim());

            if (jsObj.has("UpdateDate") && jsObj.get("UpdateDate") != JSONObject.NULL && !jsObj.getString("UpdateDate").trim().equals("")) {
                ((TextView) rootView.findViewById(R.id.txtFormDate)).setText(jsObj.getString("UpdateDate").trim());

                // Show the date as "dd MMM yyyy" when it parses, otherwise keep the raw value
                try {
                    // The input must be month/day/year. Locale.US keeps the month abbreviations in
                    // English in the output whatever the device language is.
                    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    ((TextView) rootView.findViewById(R.id.txtFormDate)).setText(df.format(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(jsObj.getString("UpdateDate").trim())));
                } catch (ParseException e) {
                    ((TextView) rootView.findViewById(R.id.txtFormDate)).setText(jsObj.getString("UpdateDate").trim());
                }
            }
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void asyncResponse(String jsonStr, int requestCode) {
        // Only request code 1 is this dialog's form-detail call. The scroll view is revealed
        // before parsing, so it shows even when parsing fails partway.
        if (requestCode == 1) {
            try {
                scrollView.setVisibility(View.VISIBLE);
                getFormDetail(jsonStr);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Binds FormSubject rows to exam_form_subject items, reusing recycled views through a
     * ViewHolder kept in each view's tag.
     */
    class FormSubjectAdapter extends ArrayAdapter<FormSubject> {
        private final Context context;

        FormSubjectAdapter(Context context, List<FormSubject> resource) {
            super(context, R.layout.exam_form_subject, resource);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            FormSubject formSubject = getItem(position);
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh view is inflated once and its child views are cached in the tag, and
            // recycled views reuse that cache. Because views are reused, every branch below sets
            // each field, including blank text and GONE, so a previous row's values don't show
            // through.
            if (convertView == null) {
                if (mInflater != null)
                    convertView = mInflater.inflate(R.layout.exam_form_subject, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.txtSno = Objects.requireNonNull(convertView).findViewById(R.id.txtSno);
                viewHolder.txtElectiveSubject = convertView.findViewById(R.id.txtElectiveSubject);
                viewHolder.txtSubjectCode = convertView.findViewById(R.id.txtSubjectCode);
                viewHolder.txtSubject = convertView.findViewById(R.id.txtSubject);
                viewHolder.txtType = convertView.findViewById(R.id.txtType);
                viewHolder.tblRowElective = convertView.findViewById(R.id.tblRowElective);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The serial number is 1-based: position 0 shows "1.".
            viewHolder.txtSno.setText(String.format("%s.",String.valueOf(position + 1)));
            if ((formSubject != null ? formSubject.getExamSubjectCode() : null) != null)
                viewHolder.txtSubjectCode.setText(formSubject.getExamSubjectCode().trim());
            else
                viewHolder.txtSubjectCode.setText("");

            // A null item throws here, since the check above only guarded the code field.
            if (Objects.requireNonNull(formSubject).getSubjectName() != null)
                viewHolder.txtSubject.setText(formSubject.getSubjectName().trim());
            else
                viewHolder.txtSubject.setText("");

            // The elective row appears only when both the code and the name exist, joined as
            // code-name, so "E1" and "Art" give "E1-Art". Otherwise the row is hidden, so a
            // recycled row doesn't keep an old elective.
            if (formSubject.getCrsSubjAllotCodeElectiv() != null && formSubject.getSubjectNameElectiv() != null) {
                viewHolder.tblRowElective.setVisibility(View.VISIBLE);
                viewHolder.txtElectiveSubject.setText(formSubject.getCrsSubjAllotCodeElectiv().trim() + "-" + formSubject.getSubjectNameElectiv().trim());
            } else
                viewHolder.tblRowElective.setVisibility(View.GONE);
            if (formSubject.getSubjectTypeName() != null)
                viewHolder.txtType.setText(formSubject.getSubjectTypeName().trim());
            else
                viewHolder.txtType.setText("");

            return convertView;
        }

        private class ViewHolder {
            TextView txtSno;
            TextView txtSubjectCode;
            TextView txtSubject;
            TextView txtType;
            TextView txtElectiveSubject;
            TableRow tblRowElective;
        }
    }

    /**
     * Filled only by Gson reflection. The fields are declared final and null, yet Gson writes the
     * JSON values into them by field name, and each getter reads the field. A key missing from the
     * reply stays null, and the adapter then shows blank text.
     */
    @SuppressWarnings("ALL")
    class FormSubject {
        private final String ExamSubjectCode = null;
        private final String SubjectName = null;
        private final String SubjectNameElectiv = null;
        private final String SubjectTypeName = null;
        private final String CrsSubjAllotCodeElectiv = null;

        String getCrsSubjAllotCodeElectiv() {
            return CrsSubjAllotCodeElectiv;
        }

        String getExamSubjectCode() {
            return ExamSubjectCode;
        }

        String getSubjectTypeName() {
            return SubjectTypeName;
        }

        String getSubjectName() {
            return SubjectName;
        }

        String getSubjectNameElectiv() {
            return SubjectNameElectiv;
        }
    }
}
