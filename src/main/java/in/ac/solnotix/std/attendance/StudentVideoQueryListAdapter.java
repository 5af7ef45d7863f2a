/*
 * Binds a list of StudentVideoQuery items to list rows. Each row shows the poster, date and text,
 * plus an expandable nested list of replies fetched from the server. getView reads the logged-in
 * person from SqLite to decide ownership. A query with replies starts a fetch through
 * GetStudentQueryList; a query without replies is drawn bold with a delete link for its owner.
 * Fetches and deletes finish in AsyncRequest callbacks that update the row's ViewHolder, and a
 * query ID stored in the holder lets a late response be dropped after the view is recycled. Nested
 * reply adapters report adds and deletes back here, which redraws every row.
 */
package in.ac.solnotix.std.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.custom.ExpendListView;
import in.ac.solnotix.model.Person;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentVideoQueryListAdapter extends BaseAdapter implements View.OnClickListener, StudentVideoReplyListAdapter.OnReplyAddListener, StudentVideoReplyListAdapter.OnReplyDeleteListener {
    private Context context;
    /**
     * The caller's own list is held, not a copy. addAll, clear and successful deletes therefore
     * change that list in place.
     */
    private List<StudentVideoQuery> studentVideoQueries;
    private boolean Isdeleteshow = false;
    /**
     * A single slot for the reply adapter built by the latest successful fetch, whichever row it
     * belongs to. Each row's list view keeps its own adapter through setAdapter.
     */
    final StudentVideoReplyListAdapter[] studentVideoReplyListAdapter = {null};
    /**
     * Recomputed on each bind and on each View replies click. GetStudentQueryList gets its value
     * as an argument at call time, so a later change doesn't affect a fetch already sent.
     */
    private boolean isMyQuestion = false;
    /**
     * Reset to false when a row with replies is bound, and set true by onreplyadd. The reply
     * callback reads it to keep the View replies link hidden.
     */
    private boolean IsAddReply = false;
    private boolean IsDeleteReply = false;
    private OnQueryDeleteListener onQueryDeleteListener;



    public StudentVideoQueryListAdapter(Context context, List<StudentVideoQuery> studentVideoQueries, OnQueryDeleteListener onQueryDeleteListener) {
        this.studentVideoQueries = studentVideoQueries;
        this.context = context;
        this.onQueryDeleteListener = onQueryDeleteListener;


    }

    /**
     * Appends to the backing list, keeping duplicates, then redraws.
     */
    public void addAll(Collection<? extends StudentVideoQuery> pLectureVideoComments) {
        this.studentVideoQueries.addAll(pLectureVideoComments);
        this.notifyDataSetChanged();
    }

    public void clear() {
        this.studentVideoQueries.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return studentVideoQueries.size();
    }

    @Override
    public StudentVideoQuery getItem(int i) {
        return studentVideoQueries.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports ID 0, so item IDs don't tell queries apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Child views are inflated and looked up only for a new row; recycled rows reuse the
        // holder kept in the tag. Because of that, every visibility, style and listener below has
        // to be set again on each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.bottom_sheet_student_query_list, viewGroup, false);

            viewHolder.textViewQuery = (TextView) convertView.findViewById(R.id.textViewQuery);
            viewHolder.linearLayoutEmployeeReplying = (LinearLayout) convertView.findViewById(R.id.linearLayoutEmployeeReplying);
            viewHolder.textViewUserName = (TextView) convertView.findViewById(R.id.textViewUserName);
            viewHolder.listViewQueryReply =  convertView.findViewById(R.id.listViewQueryReply);
            viewHolder.linearLayoutExpand = (LinearLayout) convertView.findViewById(R.id.linearLayoutExpand);
            viewHolder.txtLinkHide = (TextView)convertView.findViewById(R.id.txtLinkHide);
            viewHolder.txtLinkViewReply = (TextView)convertView.findViewById(R.id.txtLinkViewReply);
            viewHolder.expandableLayout0 = convertView.findViewById(R.id.expandable_layout_0);
            viewHolder.txtLinkDelete = (TextView)convertView.findViewById(R.id.txtLinkDelete);
            viewHolder.textViewdate = (TextView)convertView.findViewById(R.id.textViewdate);
            viewHolder.linearLayoutQueryName = (LinearLayout)convertView.findViewById(R.id.linearLayoutQueryName);
            viewHolder.linearLayoutQueryReply = (LinearLayout)convertView.findViewById(R.id.linearLayoutQueryReply);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StudentVideoQuery studentVideoQuery = getItem(i);

        String dateStr = studentVideoQuery.getAddDate();
        // Turns the stored timestamp into day, short month name and year, followed by 12-hour time
        // with an AM/PM marker.
        String dateStr1 = AppUtility.convertDate(dateStr, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm aa");
        viewHolder.textViewdate.setText(dateStr1);
        viewHolder.textViewQuery.setText(studentVideoQuery.getQuery());
        // Shown as the name followed by the code in parentheses, with no space, for example
        // Name(CODE).
        viewHolder.textViewUserName.setText(studentVideoQuery.getUserName() + "(" + studentVideoQuery.getCode() + ")");

        // Reads the logged-in person on every bind; its login code decides ownership below.
        SqLite sqLite = new SqLite(context);
        Person person = sqLite.getPerson();

        // A row with at least one reply fetches its replies right away. Its delete link is made
        // invisible, so even the owner can't delete a query that has replies.
        if(studentVideoQuery.getNoOfReply() > 0)
        {
            this.IsAddReply = false;
            viewHolder.txtLinkViewReply.setVisibility(View.VISIBLE);
            viewHolder.txtLinkDelete.setVisibility(View.INVISIBLE);
            viewHolder.listViewQueryReply.setVisibility(View.VISIBLE);
            viewHolder.txtLinkHide.setVisibility(View.GONE);

            // Both sides are upper-cased, so "ab12" and "AB12" count as the same user.
            if (person.getLoginCode().toUpperCase().equals(studentVideoQuery.getCode().toUpperCase())) {
                isMyQuestion = true;

            }
            else
            {
                isMyQuestion = false;
            }



            viewHolder.textViewUserName.setTextColor(AppUtility.getColor(context, R.color.dark_red));
            viewHolder.textViewQuery.setTextColor(AppUtility.getColor(context, R.color.black));
            // Resets the weight to normal because a recycled view may still carry the bold style
            // set for a row without replies.
            viewHolder.textViewQuery.setTypeface(Typeface.create(viewHolder.textViewQuery.getTypeface(), Typeface.NORMAL));
            // Sends a network request on every bind of this row, including rebinds caused by
            // notifyDataSetChanged.
            GetStudentQueryList(studentVideoQuery.getLectureQueryID(), viewHolder, isMyQuestion);
            this.Isdeleteshow = false;
        }
        else
        {
            viewHolder.textViewUserName.setTextColor(AppUtility.getColor(context, R.color.dark_red));
            viewHolder.textViewQuery.setTextColor(AppUtility.getColor(context, R.color.black));
            viewHolder.textViewQuery.setTypeface(viewHolder.textViewQuery.getTypeface(), Typeface.BOLD);
            viewHolder.txtLinkViewReply.setVisibility(View.GONE);
            viewHolder.txtLinkDelete.setVisibility(View.VISIBLE);
            viewHolder.listViewQueryReply.setVisibility(View.GONE);
            viewHolder.txtLinkHide.setVisibility(View.GONE);
            // Clearing the bound ID makes the callback discard any reply response still pending
            // for this holder.
            viewHolder.boundQueryID = null;
            this.Isdeleteshow = true;


        }

        ViewHolder finalViewHolder = viewHolder;
        // Listeners are attached again on each bind so they capture this row's query. They replace
        // the ones from the holder's earlier binding.
        viewHolder.txtLinkViewReply.setOnClickListener(view -> {
            finalViewHolder.expandableLayout0.expand();
            finalViewHolder.linearLayoutExpand.setVisibility(View.VISIBLE);
            isMyQuestion = (person.getLoginCode().toUpperCase().equals(studentVideoQuery.getCode().toUpperCase()));

            finalViewHolder.txtLinkViewReply.setVisibility(View.GONE);
            // Fetches the replies again even if binding already loaded them, using the ownership
            // just recomputed.
            GetStudentQueryList(studentVideoQuery.getLectureQueryID(), finalViewHolder, isMyQuestion);

        });
        // Collapses the replies and shows the View replies link again. The nested list keeps the
        // adapter already loaded.
        viewHolder.txtLinkHide.setOnClickListener(view -> {
            finalViewHolder.expandableLayout0.collapse();
            finalViewHolder.linearLayoutExpand.setVisibility(View.GONE);
            finalViewHolder.txtLinkHide.setVisibility(View.GONE);
            finalViewHolder.txtLinkViewReply.setVisibility(View.VISIBLE);
        });
        // Only the owner gets a delete handler. Together with the branches above, the delete link
        // is visible only for the owner's own query when it has no replies.
        if(person.getLoginCode().toUpperCase().equals(studentVideoQuery.getCode().toUpperCase())) {

            isMyQuestion = true;

            viewHolder.txtLinkDelete.setOnClickListener(view -> {
                // Asks for confirmation first. Only Yes sends the delete request; No just closes
                // the dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        //set icon
                        .setIcon(android.R.drawable.ic_delete)
                        //set title
                        .setTitle("Are you sure to Delete")
                        //set positive button
                        .setPositiveButton("Yes", (dialogInterface, i1) -> {
                            //set what would happen when positive button is clicked

                            new AsyncRequest((result, index) -> {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    boolean status = object.getBoolean("status");

                                    // A false status leaves the list unchanged and shows no
                                    // message.
                                    if (status) {
                                        Toast.makeText(context,"Query Deleted successfully",Toast.LENGTH_SHORT).show();
                                        // StudentVideoQuery doesn't override equals, so this
                                        // removes this exact object. The listener is told before
                                        // the list is redrawn.
                                        studentVideoQueries.remove(studentVideoQuery);
                                        onQueryDeleteListener.onquerydelete();
                                        notifyDataSetChanged();
                                    }

                                } catch (Exception ex) {
                                    // Reached when the response isn't JSON with a boolean status.
                                    // Known server error bodies get a fixed message; anything else
                                    // shows the exception text.
                                    if(result.contains("{\"Message\":\"Data not found !\"}")){
                                        Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                                    }else if(result.contains("portal.campus.example")){
                                        Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                                    }else{
                                        Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, context, "Get", null, "Deleting Query", 4).execute("DeleteQuery?" + "LectureQueryID=" + studentVideoQuery.getLectureQueryID());
                        })
                        //set negative button
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //set what should happen when negative button is clicked
                                dialog.dismiss();
                            }
                        })
                        .show();
            });
        }
        else{
            isMyQuestion = false;
            viewHolder.txtLinkDelete.setVisibility(View.GONE);

        }

        return convertView;
    }


    @Override
    public void onreplyadd() {

        // Redraws every row, which fetches replies again for rows that have them, then marks that
        // a reply was added.
        this.notifyDataSetChanged();
        this.IsAddReply = true;
    }

    @Override
    public void onreplydelete() {
        // Marks the deletion, then redraws, so rows with replies fetch their lists again.
        this.IsDeleteReply = true;
        this.notifyDataSetChanged();
    }

    /**
     * Called after a query has been removed from the list following a successful delete, just
     * before the redraw.
     */
    public interface OnQueryDeleteListener {
        void onquerydelete();
    }

    /**
     * The cached child views of one row, stored as the row view's tag.
     */
    public static class ViewHolder {
        TextView textViewQuery;
        LinearLayout linearLayoutEmployeeReplying;
        TextView textViewUserName;
        ExpendListView listViewQueryReply;
        LinearLayout linearLayoutExpand;
        private ExpandableLayout expandableLayout0;
        TextView txtLinkViewReply;
        TextView txtLinkHide;
        TextView txtLinkDelete;
        TextView textViewdate;
        LinearLayout linearLayoutQueryName;
        LinearLayout linearLayoutQueryReply;
        /**
         * ID of the query whose replies this holder is waiting for or showing. It is null for a
         * row without replies.
         */
        String boundQueryID;


    }

    /**
     * Fetches the replies of one query and fills the row's nested list, or hides the list when the
     * server reports no success.
     */
    private void GetStudentQueryList(String ParentLectureQueryID, ViewHolder finalViewHolder, boolean isMyQuestion) {
        // The old list is hidden and the query ID recorded before sending, so a response meant for
        // an earlier binding can be recognised.
        finalViewHolder.listViewQueryReply.setVisibility(View.GONE);
        finalViewHolder.boundQueryID = ParentLectureQueryID;

        new AsyncRequest((result, index) -> {
            // For example, if the holder is rebound from query A to query B before A's response
            // arrives, boundQueryID is now B. A's result is then ignored instead of filling B's
            // row.
            if (!TextUtils.equals(ParentLectureQueryID, finalViewHolder.boundQueryID)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(result);
                boolean status = object.getBoolean("status");

                if (status) {
                    ArrayList<StudentVideoReply> studentVideoReplies = new ArrayList<>();
                    JSONArray jsonArray = object.getJSONArray("data");

                    // Each element needs all ten keys, with the two int keys numeric. A missing
                    // key throws into the catch below, so that response shows no replies.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject msg = jsonArray.getJSONObject(j);

                        StudentVideoReply studentVideoReply = new StudentVideoReply(
                                msg.getString("LectureQueryID"),
                                msg.getInt("LectureRecourseID"),
                                msg.getString("Query"),
                                msg.getString("UserLoginCode"),
                                msg.getString("UserName"),
                                msg.getString("ParentLectureQueryID"),
                                msg.getString("AddDate"),
                                msg.getString("Code"),
                                msg.getInt("NoOfReply"),
                                msg.getString("QuestionID")
                        );
                        studentVideoReplies.add(studentVideoReply);

                    }

                    // The label counts the parsed elements; for example, three elements give "View
                    // replies (3)".
                    finalViewHolder.txtLinkViewReply.setText("View replies (" + jsonArray.length() + ")");
                    // This adapter is passed as both the add and the delete listener, so changes
                    // made in the nested list come back to onreplyadd and onreplydelete.
                    studentVideoReplyListAdapter[0] = new StudentVideoReplyListAdapter(context, studentVideoReplies, this, this, isMyQuestion);
                    finalViewHolder.listViewQueryReply.setAdapter(studentVideoReplyListAdapter[0]);
                    studentVideoReplyListAdapter[0].notifyDataSetChanged();
                    finalViewHolder.listViewQueryReply.setVisibility(View.VISIBLE);
                    finalViewHolder.linearLayoutEmployeeReplying.setVisibility(View.VISIBLE);
                    finalViewHolder.txtLinkHide.setVisibility(View.VISIBLE);
                    if (this.IsAddReply) {

                        finalViewHolder.txtLinkViewReply.setVisibility(View.GONE);

                    }
                } else {
                    // Clears any adapter left from an earlier binding of this recycled view.
                    finalViewHolder.listViewQueryReply.setAdapter(null);
                    finalViewHolder.linearLayoutEmployeeReplying.setVisibility(View.GONE);
                    finalViewHolder.listViewQueryReply.setVisibility(View.GONE);
                    finalViewHolder.txtLinkHide.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                // Uses the same error-message choice as the delete callback.
                if(result.contains("{\"Message\":\"Data not found !\"}")){
                    Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                }else if(result.contains("portal.campus.example")){
                    Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, context, "Get", null, null, 1).execute("SelectQueryParentLecturWise?" + "ParentLectureQueryID=" + ParentLectureQueryID);
    }



    /**
     * Has no effect; row clicks are handled by the lambdas set in getView.
     */
    @Override
    public void onClick(View view) {

    }
}
