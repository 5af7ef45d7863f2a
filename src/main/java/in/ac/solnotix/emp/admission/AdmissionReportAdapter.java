package in.ac.solnotix.emp.admission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Locale;

import in.ac.solnotix.R;

/** The admission summary's rows: a course with its entry, confirmed, cancelled and fee figures. */
class AdmissionReportAdapter extends ArrayAdapter<AdmissionReport> {

    AdmissionReportAdapter(Context context, ArrayList<AdmissionReport> list) {
        super(context, 0, list);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.emp_admission_report, parent, false);
        AdmissionReport report = getItem(position);
        ((TextView) convertView.findViewById(R.id.textViewCourse)).setText(report.getCourseName());
        ((TextView) convertView.findViewById(R.id.textViewTotalAdmission)).setText(String.format(Locale.UK, "Entry : %s", report.getTotalAdmission()));
        ((TextView) convertView.findViewById(R.id.textViewTotalConfirm)).setText(String.format(Locale.UK, "Confirmed : %s", report.getTotalConfirm()));
        ((TextView) convertView.findViewById(R.id.textViewCancelled)).setText(String.format(Locale.UK, "Cancelled : %s", report.getAdmissionCancelled()));
        ((TextView) convertView.findViewById(R.id.textViewFee)).setText(String.format(Locale.UK, "Fee : %s", report.getTUTIONFEES()));
        return convertView;
    }
}
