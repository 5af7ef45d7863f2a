/*
 * Binds each Result record to one row of the exam result list: roll number, session, semester, two
 * score columns, a back-paper section and a coloured result text. The result mode string given at
 * construction decides the score headings and number format. "Grading" shows SGPA and CGPA to two
 * decimals, and anything else shows obtain and max headings with whole numbers. Each row's detail
 * link opens a ResultDetailDialog for that result's exam type and course duration, and the dialog
 * fetches subject-wise marks itself.
 */
package in.ac.solnotix.std.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

class ResultAdapter extends ArrayAdapter<Result> {
    private final Context context;
    /**
     * Compared with "Grading" on every bind; ResultFragment passes "" for the initial empty list
     * and the response's dataObject once data arrives, and a given adapter keeps its mode for its
     * whole life.
     */
    private final String resultMode;

    ResultAdapter(Context context, String resultMode, List<Result> objects) {
        super(context, R.layout.exam_result, objects);
        this.context = context;
        this.resultMode = resultMode;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final Result result = getItem(position);
        ViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation and the view lookups happen only when the list has no recycled row to offer;
        // the ViewHolder stored as the tag spares later binds of that row a findViewById pass.
        if (convertView == null) {
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.exam_result, parent, false);
            }
            viewHolder = new ViewHolder();
            viewHolder.txtRoll = Objects.requireNonNull(convertView).findViewById(R.id.txtRoll);
            viewHolder.txtSession = Objects.requireNonNull(convertView).findViewById(R.id.txtSession);
            viewHolder.txtSem = convertView.findViewById(R.id.txtSem);
            viewHolder.txtResult = convertView.findViewById(R.id.txtResult);
            viewHolder.txtSGPA = convertView.findViewById(R.id.txtSGPA);
            viewHolder.txtCGPA = convertView.findViewById(R.id.txtCGPA);
            viewHolder.txtSGPAHead = convertView.findViewById(R.id.txtSGPAHead);
            viewHolder.txtCGPAHead = convertView.findViewById(R.id.txtCGPAHead);
            viewHolder.txtBackPapers = convertView.findViewById(R.id.txtBackPapers);
            viewHolder.txtDetail = convertView.findViewById(R.id.txtDetail);
            viewHolder.linearLayoutHeader = convertView.findViewById(R.id.linearLayoutHeader);
            viewHolder.viewDivider = convertView.findViewById(R.id.divider);
            viewHolder.viewLinearLayoutBackPapers = convertView.findViewById(R.id.linearLayoutBackPapers);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtRoll.setText(result != null ? result.getRollNo() : null);
        viewHolder.txtSession.setText(result != null ? result.getSessionName() : null);
        // The semester is an int, so it is turned into a String first; passing the int straight to
        // setText would be read as a string resource id.
        viewHolder.txtSem.setText(String.valueOf(Objects.requireNonNull(result).getDurationExmForm()));

        if(resultMode.equals("Grading")){
            viewHolder.txtSGPAHead.setText(R.string.sgpa);
            viewHolder.txtCGPAHead.setText(R.string.cgpa);

            // For example, an SGPA of 7.456 shows as 7.46; the default locale may print a comma as
            // the decimal separator.
            String sgpa = String.format(Locale.getDefault(), "%.2f", result.getSGPA());
            viewHolder.txtSGPA.setText(sgpa);

            String cgpa = String.format(Locale.getDefault(), "%.2f", result.getCGPA());
            viewHolder.txtCGPA.setText(cgpa);
        }
        else{
            viewHolder.txtSGPAHead.setText(R.string.obtain);
            viewHolder.txtCGPAHead.setText(R.string.max);

            // Under the obtain and max headings the values are rounded to whole numbers, so 412.0
            // shows as 412 and 411.6 also as 412.
            String sgpa = String.format(Locale.getDefault(), "%.0f", result.getSGPA());
            viewHolder.txtSGPA.setText(sgpa);

            String cgpa = String.format(Locale.getDefault(), "%.0f", result.getCGPA());
            viewHolder.txtCGPA.setText(cgpa);
        }

        viewHolder.txtResult.setText(result.getResult().trim());

        // Matching is by substring after trimming and lowercasing, and "pass" is tested first, so
        // "Passed" is green, "Failed" red, and any other text such as "Withheld" yellow.
        if (result.getResult().trim().toLowerCase().contains("pass")) {
            viewHolder.txtResult.setTextColor(AppUtility.getColor(context, R.color.green));
        } else if (result.getResult().trim().toLowerCase().contains("fail")) {
            viewHolder.txtResult.setTextColor(AppUtility.getColor(context, R.color.red));
        } else {
            viewHolder.txtResult.setTextColor(AppUtility.getColor(context, R.color.yellow));
        }
        // A missing back-paper list can arrive as null, as the literal text "null" in any case, or
        // as blank text; all three give a light blue header and hide the divider and back-paper
        // section. Both branches set every visibility because a recycled row may still carry the
        // other state.
        if (result.getBackPapers() == null || result.getBackPapers().trim().equalsIgnoreCase("null") || result.getBackPapers().trim().equals("")) {
            viewHolder.linearLayoutHeader.setBackgroundResource(R.color.lightBlue);
            viewHolder.viewDivider.setVisibility(View.GONE);
            viewHolder.viewLinearLayoutBackPapers.setVisibility(View.GONE);
        } else {
            viewHolder.txtBackPapers.setText(result.getBackPapers());
            viewHolder.linearLayoutHeader.setBackgroundResource(R.color.red);
            viewHolder.viewDivider.setVisibility(View.VISIBLE);
            viewHolder.viewLinearLayoutBackPapers.setVisibility(View.VISIBLE);
        }
        viewHolder.txtDetail.setTag(result);
        // The listener is replaced on every bind, so a recycled row opens the dialog for its
        // current result. For example, exam type 3 and allotment 42 give the path
        // "resultSummary/3/42". The cast requires the adapter's context to be an
        // AppCompatActivity.
        viewHolder.txtDetail.setOnClickListener(v -> {
            String url = "resultSummary/" + result.getExamTypeID() + "/" + result.getCourseDurationAllotIDExmForm();
            FragmentManager fragmentManager = ((AppCompatActivity) Objects.requireNonNull(context)).getSupportFragmentManager();
            ResultDetailDialog
                    .newInstance(url, result.getSessionName(), result.getDurationExmForm())
                    .show(fragmentManager, "Result_Detail");
        });
        return convertView;
    }

    /**
     * Caches one row's child views so that rebinding a recycled row does not search its layout
     * again.
     */
    private class ViewHolder {
        LinearLayout linearLayoutHeader;
        TextView txtRoll, txtSession, txtSem, txtResult, txtBackPapers,txtDetail;
        View viewDivider;
        TextView txtSGPAHead, txtSGPA;
        TextView txtCGPAHead, txtCGPA;
        View viewLinearLayoutBackPapers;
    }

}
