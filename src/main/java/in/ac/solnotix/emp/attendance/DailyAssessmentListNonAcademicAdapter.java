/*
 * Lists non-academic daily self-assessments in an Android list view and lets the user delete an
 * entry on the server. The caller's list is kept by reference, and every change to it (append,
 * clear or removal after a confirmed delete) is followed by notifyDataSetChanged. getView reuses
 * recycled rows through a ViewHolder tag, fills the work, purpose, remark and outside fields, and
 * sets up a delete button. That button is hidden from 21:00 onward. A delete asks for
 * confirmation, sends the record id to the same delete path the academic list uses, and drops the
 * row only when the reply's status is true.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

class DailyAssessmentListNonAcademicAdapter extends BaseAdapter {
    private Context context;
    /**
     * Not copied: the caller's list is this adapter's data, so edits made through either are
     * visible to both.
     */
    private List<DailySelfAssessmentNonAcademic> selfAssessments;
    /**
     * Called directly after a row is removed, so it has to be set before any delete can succeed.
     */
    private DailyAssessmentListNonAcademicAdapter.OnSelfAssessmentNonAcadeDeleteListener onDeleteListener;

    DailyAssessmentListNonAcademicAdapter(Context context, List<DailySelfAssessmentNonAcademic> selfAssessments, DailyAssessmentListNonAcademicAdapter.OnSelfAssessmentNonAcadeDeleteListener onDeleteListener) {
        this.selfAssessments = selfAssessments;
        this.context = context;
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Lets the owner refresh whatever depends on the list after a removal.
     */
    public interface OnSelfAssessmentNonAcadeDeleteListener {
        void ondeletenonaacademic();
    }

    /**
     * Appends the items, then redraws; the passed list must allow additions.
     */
    public void addAll(Collection<? extends DailySelfAssessmentNonAcademic> items) {
        selfAssessments.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        selfAssessments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return selfAssessments.size();
    }

    @Override
    public DailySelfAssessmentNonAcademic getItem(int i) {
        // Positions outside 0 to getCount() - 1 throw, but the list view requests only in-range
        // rows.
        return selfAssessments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The same id, 0, is returned for every row, and no code here depends on ids.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        DailyAssessmentListNonAcademicAdapter.ViewHolder holder;
        // Inflation and view lookup happen only for a new row; a reused row brings its holder back
        // through getTag.
        if (view == null) {
            holder = new DailyAssessmentListNonAcademicAdapter.ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Not attached to the parent here, since the list view attaches returned rows itself.
            view = layoutInflater.inflate(R.layout.self_assessment_non_academic_list, parent, false);
            holder.textViewAddDate = (TextView) view.findViewById(R.id.textViewAddDate);
            holder.btnDeleteSelfAssessment = (ImageButton) view.findViewById(R.id.btnDeleteSelfAssessment);
            holder.textViewScheduledWork = (TextView) view.findViewById(R.id.textViewScheduledWork);
            holder.textViewgoOutside = (TextView) view.findViewById(R.id.textViewgoOutside);
            holder.textViewPurpose = (TextView) view.findViewById(R.id.textViewPurpose);
            holder.textViewremark = (TextView) view.findViewById(R.id.textViewremark);

            view.setTag(holder);
        } else {
            holder = (DailyAssessmentListNonAcademicAdapter.ViewHolder) view.getTag();
        }

        final DailySelfAssessmentNonAcademic assessment = getItem(i);

        //if current hour is 9 pm or later, hide the delete button
        long currentHour=0L;
        Date currentDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        // Formatting and re-parsing with one pattern keeps the hour of day, and getHours reports
        // it as 0 to 23: 10:15 PM gives 22, which hides the button.
        SimpleDateFormat dfTime = new SimpleDateFormat("MM-dd-yyyy hh:mm aa");
        String time = dfTime.format(c.getTime());

        try
        {
            SimpleDateFormat inSDF = new SimpleDateFormat("MM-dd-yyyy hh:mm aa");
            Date d=inSDF.parse(time);
            currentHour= d.getHours();
        } catch (ParseException e)
        {
            // On a parse failure currentHour stays 0, and the button is not hidden.
            e.printStackTrace();
        }

        // At 21:00 or later the delete button is set to GONE. Otherwise it is set visible.
        if(currentHour>=21) //9 pm
        {
            holder.btnDeleteSelfAssessment.setVisibility(View.GONE);
        }
        else
        {
            // Always reset, because a reused row may carry a hidden button from an earlier bind.
            holder.btnDeleteSelfAssessment.setVisibility(View.VISIBLE);
        }

        String adddate = "";
        // The stored timestamp is shown with a month abbreviation and a 12-hour time; 09:40:00
        // becomes 09:40 AM.
        adddate = AppUtility.convertDate(assessment.getAdddate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm aa");

        holder.textViewAddDate.setText(String.format(Locale.US, " : %s", adddate));
        // String.valueOf turns a null value into the text null instead of throwing.
        holder.textViewScheduledWork.setText(String.format(Locale.US, " : %s", String.valueOf(assessment.getScheduledwork())));
        holder.textViewPurpose.setText(String.format(Locale.US, " : %s", String.valueOf(assessment.getPurpose())));
        holder.textViewremark.setText(String.format(Locale.US, " : %s", String.valueOf(assessment.getOtherremark())));

        // The boolean flag is shown as Yes or No.
        if(assessment.isGooutside()==true) {
            holder.textViewgoOutside.setText(String.format(Locale.US, " : %s", "Yes"));
        }
        else {
            holder.textViewgoOutside.setText(String.format(Locale.US, " : %s", "No"));
        }

        // Rebound on each call so the click always targets the record currently shown in this row.
        holder.btnDeleteSelfAssessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_delete)
                        .setTitle("Are you sure to Delete")
                        .setPositiveButton("Yes", (dialog, which) -> {

                            // Built from the record's id, on the same path as the academic delete.
                            String Url = "Deletedailyselfassessment/" +
                                    assessment.getSelfassessmentid();

                            AsyncRequest asyncTask = new AsyncRequest((result, requestCode) -> {
                                try {
                                    // A reply that is not JSON, or has no status key, raises an
                                    // exception handled in the catch below.
                                    JSONObject jsonObj = new JSONObject(result);
                                    boolean status = jsonObj.getBoolean("status");
                                    // When status is false, a message is shown and the row
                                    // remains.
                                    if (status) {
                                        Toast toast = Toast.makeText(context, " Self Assessment deleted successfully.", Toast.LENGTH_LONG);
                                        toast.show();

                                        // Removed from the shared list by equals; the owner is
                                        // notified before the redraw.
                                        selfAssessments.remove(assessment);
                                        onDeleteListener.ondeletenonaacademic();
                                        notifyDataSetChanged();

                                    } else {
                                        Toast.makeText(context, "Unable to delete. Please try again", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    // When parsing fails, a data-not-found body and a body naming
                                    // the portal host each get their own message; any other
                                    // failure shows the exception's message.
                                    if(result.contains("{\"Message\":\"Data not found !\"}"))
                                    {
                                        Toast toast = Toast.makeText(context, "Data not found", Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                    else if(result.contains("portal.campus.example"))
                                    {
                                        Toast toast = Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                    else
                                    {
                                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, context, "Get", null, "Please wait", 2);
                            // Sent asynchronously; the reply is handled only in the callback.
                            asyncTask.execute(Url);
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining dismisses the dialog without sending any request.
                                dialog.dismiss();
                            }
                        })
                        .show();


            }
        });

        return view;
    }

    /**
     * Row view cache set as the tag of each inflated row.
     */
    public static class ViewHolder {
        ImageButton btnDeleteSelfAssessment;
        TextView textViewScheduledWork;
        TextView textViewAddDate;
        TextView textViewgoOutside;
        TextView textViewPurpose;
        TextView textViewremark;

    }
}
