/*
 * Supplies list rows for exam forms. Each row shows a serial number, the examination, the form
 * type with its core name, the semester, the session and a last date, plus an action button for
 * active forms. Callers fill the adapter with addAll or empty it with clear, then call
 * notifyDataSetChanged themselves, since neither method does. Pressing the button on an active row
 * starts ActiveOnlineFormActivity with that row's ActiveForm as the "ActiveForm" extra.
 */
package in.ac.solnotix.std.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;

import java.util.ArrayList;
import java.util.Objects;

class ActiveFormAdapter extends BaseAdapter {
    private final ArrayList<ActiveForm> activeForms = new ArrayList<>();
    private final Context context;

    /**
     * Appends after the existing items and keeps duplicates, so call clear first to replace the
     * list.
     */
    public void addAll(ArrayList<ActiveForm> data) {
        activeForms.addAll(data);
    }

    public void clear() {
        activeForms.clear();
    }

    ActiveFormAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return activeForms.size();
    }

    @Override
    public ActiveForm getItem(int position) {
        return activeForms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ActiveForm activeForm = getItem(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        if (view == null) {
            if (inflater != null)
                view = inflater.inflate(R.layout.exam_active_form, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.textViewSerialNumber = view.findViewById(R.id.textViewSerialNumber);
            viewHolder.textViewFormName = view.findViewById(R.id.textViewFormName);
            viewHolder.textViewSession = view.findViewById(R.id.textViewSession);
            viewHolder.textViewSemester = view.findViewById(R.id.textViewSemester);
            viewHolder.textViewExamination = view.findViewById(R.id.textViewExamination);
            viewHolder.textViewLastDate = view.findViewById(R.id.textViewLastDate);
            viewHolder.buttonAction = view.findViewById(R.id.buttonAction);
            // The listener is attached only when a view is first inflated. It reads the form from
            // the button's tag, which is reset on every bind, so a recycled row opens the item it
            // shows now, not the one it was first made for. It checks isActive again before
            // starting the activity.
            viewHolder.buttonAction.setOnClickListener(v -> {
                ActiveForm activeForm2 = (ActiveForm) v.getTag();
                if (activeForm2.isActive()) {
                    Intent intent = new Intent(context, ActiveOnlineFormActivity.class);
                    intent.putExtra("ActiveForm", activeForm2);
                    context.startActivity(intent);
                }
            });
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Serial numbers start at 1, so position 0 shows "1".
        viewHolder.textViewSerialNumber.setText(String.valueOf(position + 1));
        if (Objects.requireNonNull(activeForm).getExaminationName() != null) {
            String examination = activeForm.getExaminationName().trim();
            // Only the first two parts around a hyphen are shown, joined by one space. For
            // example, "Main - Regular - 2" becomes "Main Regular". A null name leaves whatever
            // text the recycled view already held.
            if (examination.contains("-")) {
                String[] arr = examination.split("-", -1);
                viewHolder.textViewExamination.setText(String.format("%s %s", arr[0].trim(), arr[1].trim()));
            } else {
                viewHolder.textViewExamination.setText(examination);
            }
        }
        // A null core name drops the brackets entirely. Otherwise "Theory" appears as "[ Theory ]"
        // after the form type name.
        String coreName = activeForm.getExamTypeCoreName() != null ? "[ " + activeForm.getExamTypeCoreName() + " ]" : "";
        viewHolder.textViewFormName.setText(String.format("%s %s", activeForm.getFormTypeName(), coreName));
        viewHolder.textViewSemester.setText(String.format("%s Semester", activeForm.getDurationExmForm()));
        // Active rows show the button and a blue last date. Inactive rows hide the button and add
        // a red "Date Over". The effective date is passed with input pattern yyyy-MM-dd and output
        // pattern dd MMM, yyyy.
        if (activeForm.isActive()) {
            viewHolder.buttonAction.setVisibility(View.VISIBLE);
            // Html.fromHtml with a flags argument exists only from API 24 (N), so older devices
            // use the one-argument form.
            if 
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.textViewLastDate.setText(Html.fromHtml(String.format("<font color='blue'>Last date: %s</font>", AppUtility.convertDate(activeForm.getEffectiveDate(), "yyyy-MM-dd", "dd MMM, yyyy")), Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHolder.textViewLastDate.setText(Html.fromHtml(String.format("<font color='blue'>Last date: %s</font>", AppUtility.convertDate(activeForm.getEffectiveDate(), "yyyy-MM-dd", "dd MMM, yyyy"))));
            }
        } else {
            viewHolder.buttonAction.setVisibility(View.GONE);
            if 
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.textViewLastDate.setText(Html.fromHtml(String.format("<font color='blue'>Last date: %s</font> <font color='red'>Date Over</font>", AppUtility.convertDate(activeForm.getEffectiveDate(), "yyyy-MM-dd", "dd MMM, yyyy")), Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHolder.textViewLastDate.setText(Html.fromHtml(String.format("<font color='blue'>Last date: %s</font> <font color='red'>Date Over</font>", AppUtility.convertDate(activeForm.getEffectiveDate(), "yyyy-MM-dd", "dd MMM, yyyy"))));
            }
        }
        viewHolder.textViewSession.setText(activeForm.getSessionName());
        // Set on every bind so that the shared click listener sees this row's form.
        viewHolder.buttonAction.setTag(activeForm);
        return view;
    }

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView textViewSerialNumber;
        TextView textViewFormName;
        TextView textViewSession;
        TextView textViewSemester;
        TextView textViewExamination;
        TextView textViewLastDate;
        Button buttonAction;
    }
}
