/*
 * Shows daily self-assessment records in an Android list, one row per record, and lets the user
 * delete a row through a server request. The adapter keeps the caller's list by reference, so
 * addAll, clear and a successful delete all change that same list and then call
 * notifyDataSetChanged to redraw. getView inflates a row only when no recycled view is given and
 * caches its child views in a ViewHolder stored as the view's tag. Each time a row is bound, it
 * fills the fields and sets up the delete button. A delete runs only after the user confirms a
 * dialog, and only a reply whose status is true removes the record and calls the listener.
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

class DailyAssessmentListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Assigned, not copied, so the caller and this adapter share one list and see the same
     * changes.
     */
    private List<DailySelfAssessment> selfAssessments;
    /**
     * Invoked directly after a successful delete, so it must not be null by the time a delete
     * succeeds.
     */
    private OnSelfAssessmentDeleteListener onDeleteListener;

    DailyAssessmentListAdapter(Context context, List<DailySelfAssessment> selfAssessments, OnSelfAssessmentDeleteListener onDeleteListener) {
        this.selfAssessments = selfAssessments;
        this.context = context;
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Implemented by the list's owner so it can react after a row has been removed here.
     */
    public interface OnSelfAssessmentDeleteListener {
        void ondelete();
    }

    /**
     * The shared list must support addAll, and the redraw follows the change so the list view
     * never shows a stale count.
     */
    public void addAll(Collection<? extends DailySelfAssessment> items) {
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
    public DailySelfAssessment getItem(int i) {
        // Valid positions run from 0 to getCount() - 1, and the list view asks only within that
        // range.
        return selfAssessments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, and nothing in this adapter looks rows up by id.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        DailyAssessmentListAdapter.ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so inflating and findViewById
        // run once per created row.
        if (view == null) {
            holder = new DailyAssessmentListAdapter.ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the list view adds the returned row itself.
            view = layoutInflater.inflate(R.layout.self_assessment_list, parent, false);
            holder.btnDeleteAssignment = (ImageButton) view.findViewById(R.id.btnDeleteAssignment);
            holder.textViewDate = (TextView) view.findViewById(R.id.textViewDate);
            holder.textViewnoofclassestoday = (TextView) view.findViewById(R.id.textViewnoofclassestoday);
            holder.textViewnooftakenclass = (TextView) view.findViewById(R.id.textViewnooftakenclass);
            holder.textViewnottakenclass = (TextView) view.findViewById(R.id.textViewnottakenclass);
            holder.textViewreasonfornottaken = (TextView) view.findViewById(R.id.textViewreasonfornottaken);
            holder.textViewhaveyoutakenanyextraclass = (TextView) view.findViewById(R.id.textViewhaveyoutakenanyextraclass);
            holder.textViewnoofextraclass = (TextView) view.findViewById(R.id.textViewnoofextraclass);
            holder.textViewextraactivities = (TextView) view.findViewById(R.id.textViewextraactivities);
            holder.textViewother = (TextView) view.findViewById(R.id.textViewother);
            view.setTag(holder);
        } else {
            holder = (DailyAssessmentListAdapter.ViewHolder) view.getTag();
        }

        final DailySelfAssessment assessment = getItem(i);

        //if current hour is 9 pm or later, hide the delete button
        long currentHour=0L;
        Date currentDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        // The current time is formatted and parsed back with the same pattern, which keeps the
        // hour. getHours then gives it on a 24-hour clock: 9:30 PM parses to hour 21, and 8:59 PM
        // gives 20.
        SimpleDateFormat dfTime = new SimpleDateFormat("MM-dd-yyyy hh:mm aa");
        String time = dfTime.format(c.getTime());

        try
        {
            SimpleDateFormat inSDF = new SimpleDateFormat("MM-dd-yyyy hh:mm aa");
            Date d=inSDF.parse(time);
            currentHour= d.getHours();
        } catch (ParseException e)
        {
            // If parsing fails, currentHour stays 0, so the check below does not hide the button.
            e.printStackTrace();
        }

        // From 21:00 until midnight the delete button is hidden; otherwise it is shown.
        if(currentHour>=21) //9 pm
        {
            holder.btnDeleteAssignment.setVisibility(View.GONE);
        }
        else
        {
            // Set explicitly on every bind, because a recycled row may still have the button
            // hidden from an earlier bind.
            holder.btnDeleteAssignment.setVisibility(View.VISIBLE);
        }

        String adddate = "";
        // Reformats the stored timestamp for display; for example, a time of 14:05:00 is shown as
        // 02:05 PM after the dd-MMM-yyyy day.
        adddate = AppUtility.convertDate(assessment.getAdddate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm aa");

        holder.textViewDate.setText(String.format(Locale.US, " : %s", adddate));
        // Numeric counts pass through String.valueOf before the " : " prefix, so every field reads
        // the same way.
        holder.textViewnoofclassestoday.setText(String.format(Locale.US, " : %s", String.valueOf(assessment.getNoofclassestoday())));
        holder.textViewnooftakenclass.setText(String.format(Locale.US, " : %s", String.valueOf(assessment.getNooftakenclass())));
        holder.textViewnottakenclass.setText(String.format(Locale.US, " : %s", String.valueOf(assessment.getNottakenclass())));
        // A null reason is passed to %s and shows as the text null.
        holder.textViewreasonfornottaken.setText(String.format(Locale.US, " : %s", assessment.getReasonfornottaken()));
        // The boolean is shown as Yes or No instead of true or false.
        if(assessment.isHaveyoutakenanyextraclass()==true) {
            holder.textViewhaveyoutakenanyextraclass.setText(String.format(Locale.US, " : %s", "Yes"));
        }
        else {
            holder.textViewhaveyoutakenanyextraclass.setText(String.format(Locale.US, " : %s", "No"));
        }
        holder.textViewnoofextraclass.setText(String.format(Locale.US, " : %s", String.valueOf(assessment.getNoofextraclass())));
        holder.textViewextraactivities.setText(String.format(Locale.US, " : %s", assessment.getExtraactivities()));
        holder.textViewother.setText(String.format(Locale.US, " : %s", assessment.getOther()));

        // A fresh listener is set on every bind, so a recycled button always refers to the record
        // now at this position.
        holder.btnDeleteAssignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_delete)
                        .setTitle("Are you sure to Delete")
                        .setPositiveButton("Yes", (dialog, which) -> {

                            // The record's id is appended as the last path segment of the request.
                            String Url = "Deletedailyselfassessment/" +
                                    assessment.getSelfassessmentid();

                            // The callback gets the raw response text; requestCode is not read.
                            AsyncRequest asyncTask = new AsyncRequest((result, requestCode) -> {
                                try {
                                    // A body that is not JSON, or one with no status key, throws
                                    // and falls through to the catch below.
                                    JSONObject jsonObj = new JSONObject(result);
                                    boolean status = jsonObj.getBoolean("status");
                                    // A false status shows a message and the row stays.
                                    if (status) {
                                        Toast toast = Toast.makeText(context, " Assignment File deleted successfully.", Toast.LENGTH_LONG);
                                        toast.show();

                                        // Removed by equals from the shared list, then the owner
                                        // is told, then the list redraws without the row.
                                        selfAssessments.remove(assessment);
                                        onDeleteListener.ondelete();
                                        notifyDataSetChanged();

                                    } else {
                                        Toast.makeText(context, "Unable to delete. Please try again", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    // A failed parse is sorted by the raw text: a body with the
                                    // data-not-found message, a body containing the portal host
                                    // name, or anything else, which shows the exception's own
                                    // message.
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
                            // The request runs asynchronously, and the result only reaches the
                            // list through the callback above.
                            asyncTask.execute(Url);
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing No only closes the dialog, and no request is sent.
                                dialog.dismiss();
                            }
                        })
                        .show();


            }
        });

        return view;
    }

    /**
     * Holds the row's views so they are looked up once per inflated row and then reused.
     */
    public static class ViewHolder {
        ImageButton btnDeleteAssignment;
        TextView textViewDate;
        TextView textViewnoofclassestoday;
        TextView textViewnooftakenclass;
        TextView textViewnottakenclass;
        TextView textViewreasonfornottaken;
        TextView textViewhaveyoutakenanyextraclass;
        TextView textViewnoofextraclass;
        TextView textViewextraactivities;
        TextView textViewother;

    }
}
