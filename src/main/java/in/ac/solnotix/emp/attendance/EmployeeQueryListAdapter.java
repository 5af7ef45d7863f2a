/*
 * Binds student queries on a lecture video to list rows where an employee can read a query, open
 * or hide its replies, and send a reply, with the replies fetched from the server. getView fills a
 * recycled row's ViewHolder and decides from the query's reply count which links show. It then
 * wires click handlers that call GetStudentQueryList or InsertQuery. Both network paths are
 * asynchronous and write back into the same ViewHolder. The reply-fetch callbacks first compare
 * the holder's boundQueryID and drop results for a row since rebound to another query. A
 * successful InsertQuery reloads the replies through GetStudentQueryList, and the reply adapters
 * built there call onreplyadd and onreplydelete to redraw this list.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.custom.ExpendListView;
import in.ac.solnotix.std.attendance.StudentVideoQuery;
import in.ac.solnotix.std.attendance.StudentVideoReply;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeQueryListAdapter extends BaseAdapter implements View.OnClickListener,
        EmployeeVideoReplyListAdapter.OnReplyAddListener,
        EmployeeVideoReplyListAdapter.OnReplyDeleteListener{
    /**
     * Backing list held by reference from the constructor, so addAll and clear change the caller's
     * list in place before refreshing the view.
     */
    private List<StudentVideoQuery> studentVideoQueries;
    private Context context;
    private int TotalCountreply=0;
    public EmployeeQueryListAdapter(Context context, List<StudentVideoQuery> studentVideoQuery) {
        this.studentVideoQueries = studentVideoQuery;
        this.context = context;
    }



    public void addAll(Collection<? extends StudentVideoQuery> collection) {
        studentVideoQueries.addAll(collection);
        notifyDataSetChanged();
    }

    public void clear() {
        studentVideoQueries.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return studentVideoQueries.size();
    }

    @Override
    public StudentVideoQuery getItem(int position) {
        return studentVideoQueries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Child views are looked up only when a row is first inflated; a recycled row reuses the
        // holder in its tag, so every visibility, colour and adapter set below must be reset on
        // each bind or it would show another query's state.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ((LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.bottom_sheet_employee_query_list, viewGroup,
                            false);
            viewHolder.textViewQuery = (TextView) convertView.findViewById(R.id.textViewQuery);
            viewHolder.linearLayoutEmployeeReplying=(LinearLayout)convertView.findViewById(R.id.linearLayoutEmployeeReplying);
            viewHolder.txtLinkReply=(TextView)convertView.findViewById(R.id.txtLinkReply);
            viewHolder.editTextReplytoStudent=(EditText)convertView.findViewById(R.id.editTextReplytoStudent);
            viewHolder.textViewUserName = (TextView) convertView.findViewById(R.id.textViewUserName);
            viewHolder.listViewQueryReply = (ExpendListView) convertView.findViewById(R.id.listViewQueryReply);
            viewHolder.linearLayoutEmployeeReplyingDetail = (LinearLayout) convertView.findViewById(R.id.linearLayoutEmployeeReplyingDetail);
            viewHolder.linearLayoutExpand=(LinearLayout)convertView.findViewById(R.id.linearLayoutExpand);
            viewHolder.txtLinkHide=(TextView)convertView.findViewById(R.id.txtLinkHide);
            viewHolder.txtLinkViewReply=(TextView)convertView.findViewById(R.id.txtLinkViewReply);
            viewHolder.expandableLayout0 =(ExpandableLayout)convertView.findViewById(R.id.expandable_layout_0);
            viewHolder.txtLinkSendReplyToStudent=(TextView)convertView.findViewById(R.id.txtLinkSendReplyToStudent);
            viewHolder.txtLinkclose=(TextView)convertView.findViewById(R.id.txtLinkclose);
            viewHolder.textViewdate=(TextView)convertView.findViewById(R.id.textViewdate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final StudentVideoQuery query = getItem(pos);
        // Records which query this row now shows; the async callbacks compare against it to
        // discard replies that arrive after the row was reused.
        viewHolder.boundQueryID = query.getLectureQueryID();
        // Converts the server's ISO-style timestamp into day, short month name, year and a 12-hour
        // time with AM/PM marker.
        String   adddate=AppUtility.convertDate(query.getAddDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MMM-yyyy hh:mm aa");
        viewHolder.textViewdate.setText(adddate);
        viewHolder.textViewQuery.setText(query.getQuery());
        // Shows the name followed by the code in brackets, e.g. name "Name" and code "S12" give
        // "Name(S12)".
        viewHolder.textViewUserName.setText(query.getUserName() + "(" + (query.getCode()) + ")");
        viewHolder.listViewQueryReply.setVisibility(View.VISIBLE);
        // A query with replies shows the View-replies link and loads its replies at once; one with
        // none shows the Reply link and has its text drawn bold.
        if (query.getNoOfReply() > 0) {
            viewHolder.txtLinkViewReply.setVisibility(View.VISIBLE);
            viewHolder.txtLinkReply.setVisibility(View.GONE);
            viewHolder.listViewQueryReply.setVisibility(View.VISIBLE);
            // The fetch hides the reply list until its answer arrives, and the callback then sets
            // the final visibility of the list and links.
            GetStudentQueryList(query.getLectureQueryID(), viewHolder);
            viewHolder.txtLinkHide.setVisibility(View.GONE);
            viewHolder.textViewUserName.setTextColor(AppUtility.getColor(context, R.color.dark_red));
            viewHolder.textViewQuery.setTextColor(AppUtility.getColor(context, R.color.black));
            // Resetting to normal is needed because a recycled row may still carry the bold style
            // from an unanswered query.
            viewHolder.textViewQuery.setTypeface(null, Typeface.NORMAL);

        }

        else{
            viewHolder.textViewUserName.setTextColor(AppUtility.getColor(context, R.color.dark_red));
            viewHolder.textViewQuery.setTextColor(AppUtility.getColor(context, R.color.black));
            // Bold is applied on top of the current typeface; the normal branch above undoes it
            // when the row is reused for a query with replies.
            viewHolder.textViewQuery.setTypeface(viewHolder.textViewQuery.getTypeface(), Typeface.BOLD);
            viewHolder.txtLinkViewReply.setVisibility(View.GONE);
            viewHolder.txtLinkReply.setVisibility(View.VISIBLE);
            viewHolder.listViewQueryReply.setVisibility(View.GONE);
            // Removing the adapter keeps a recycled row from showing the replies of the query it
            // held before.
            viewHolder.listViewQueryReply.setAdapter(null);
            viewHolder.txtLinkHide.setVisibility(View.GONE);
        }
        // Final copy so the listeners can capture the holder; all listeners are reassigned on
        // every bind, so each one acts on the query of the latest bind.
        final ViewHolder viewholder=viewHolder;
        viewHolder.txtLinkViewReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expands the panel and fetches the replies again on each click rather than
                // reusing an earlier result.
                viewholder.expandableLayout0.expand();
                viewholder.linearLayoutExpand.setVisibility(View.VISIBLE);
                GetStudentQueryList(query.getLectureQueryID(), viewholder);
                viewholder.txtLinkViewReply.setVisibility(View.GONE);
            }
        });
        viewHolder.txtLinkHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses the panel, then refetches the replies only to refresh the label count,
                // e.g. three returned items give "View replies (3)", while the list itself is
                // emptied.
                viewholder.expandableLayout0.collapse();
                viewholder.linearLayoutExpand.setVisibility(View.GONE);
                new AsyncRequest((result, statusCode) -> {
                    // Drops the response if this row was rebound to another query while the
                    // request was in flight.
                    if (!query.getLectureQueryID().equals(viewholder.boundQueryID)) {
                        return;
                    }
                    try {
                        JSONObject Json = new JSONObject(result);
                        boolean status = Json.getBoolean("status");
                        if (status) {
                            JSONArray data = Json.getJSONArray("data");

                            viewholder.txtLinkViewReply.setVisibility(View.VISIBLE);
                            viewholder.txtLinkViewReply.setText("View replies (" + data.length() + ")");
                            viewholder.txtLinkReply.setVisibility(View.GONE);
                            viewholder.listViewQueryReply.setVisibility(View.GONE);
                            viewholder.listViewQueryReply.setAdapter(null);
                            viewholder.txtLinkHide.setVisibility(View.GONE);
                        }
                        else{
                            // A false status is treated as no replies, so the row falls back to
                            // the Reply link.
                            viewholder.txtLinkViewReply.setVisibility(View.GONE);
                            viewholder.txtLinkReply.setVisibility(View.VISIBLE);
                            viewholder.listViewQueryReply.setVisibility(View.GONE);
                            viewholder.listViewQueryReply.setAdapter(null);
                            viewholder.txtLinkHide.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // A parse failure is told apart by the raw text: the not-found message, a
                        // response containing the server host text, or else the exception message
                        // itself.
                        if (result.contains("{\"Message\":\"Data not found !\"}")) {
                            Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                        }
                        else if(result.contains("server.example")) {
                            Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                        }
                        else{
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, context, "Get", null, null, 1).execute("SelectQueryParentLecturWise?ParentLectureQueryID=" + query.getLectureQueryID());

            }
        });
        viewHolder.txtLinkReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the inline reply editor and hides both links so only Send and Close
                // remain.
                viewholder.editTextReplytoStudent.setVisibility(View.VISIBLE);
                viewholder.txtLinkReply.setVisibility(View.GONE);
                viewholder.txtLinkViewReply.setVisibility(View.GONE);
                viewholder.txtLinkSendReplyToStudent.setVisibility(View.VISIBLE);
                viewholder.txtLinkclose.setVisibility(View.VISIBLE);

            }
        });
        viewHolder.txtLinkclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before collapsing the editor; the typed text is discarded.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                viewholder.editTextReplytoStudent.setVisibility(View.GONE);
                viewholder.editTextReplytoStudent.setText("");
                viewholder.txtLinkSendReplyToStudent.setVisibility(View.GONE);
                viewholder.txtLinkclose.setVisibility(View.GONE);
                viewholder.txtLinkReply.setVisibility(View.VISIBLE);
                // View replies stays hidden here; the next bind of this row sets it again from the
                // reply count.
                viewholder.txtLinkViewReply.setVisibility(View.GONE);

            }
        });
        viewHolder.txtLinkSendReplyToStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text only prompts the user and nothing is sent; text of spaces counts as
                // non-empty because only the length is checked.
                if (viewholder.editTextReplytoStudent.getText().length() > 0) {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    // The query's own ID is passed as both the parent ID and the question ID, so
                    // the reply is attached under this query.
                    InsertQuery(query.getLectureRecourseID(),viewholder.editTextReplytoStudent.getText().toString(), query.getLectureQueryID(),query.getLectureQueryID(), viewholder);
                    // The editor closes at once, before the server answers; InsertQuery's callback
                    // expands and reloads the replies on success.
                    viewholder.editTextReplytoStudent.setText("");
                    viewholder.editTextReplytoStudent.setVisibility(View.GONE);
                    viewholder.txtLinkSendReplyToStudent.setVisibility(View.GONE);
                    viewholder.txtLinkclose.setVisibility(View.GONE);
                    viewholder.txtLinkReply.setVisibility(View.VISIBLE);

                } else {
                    Toast.makeText(context, "Please write a Reply", Toast.LENGTH_LONG).show();
                }

            }
        });
        return convertView;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Per-row cache of child views kept in the row's tag, plus the ID of the query the row last
     * showed.
     */
    public static class ViewHolder {
        private ExpandableLayout expandableLayout0;

        TextView textViewQuery;
        TextView textViewUserName;
        TextView textViewdate;
        ExpendListView listViewQueryReply;
        LinearLayout linearLayoutExpand;
        LinearLayout linearLayoutEmployeeReplyingDetail;
        LinearLayout linearLayoutEmployeeReplying;
        TextView txtLinkReply;
        TextView txtLinkHide;
        TextView txtLinkViewReply;
        TextView txtLinkSendReplyToStudent;
        TextView txtLinkclose;
        EditText editTextReplytoStudent;
        ImageView imageUsers;
        /**
         * Written on every bind and read by the fetch callbacks to detect that the row was reused.
         */
        String boundQueryID;
    }

    /**
     * Called by a reply adapter after a reply is added; redrawing rebinds the rows, which
     * refetches the replies of every query whose reply count is above zero.
     */
    @Override
    public void onreplyadd() {
        notifyDataSetChanged();

    }

    /**
     * Same redraw after a reply is deleted.
     */
    @Override
    public void onreplydelete() {
        notifyDataSetChanged();
    }

    /**
     * Fetches the child replies of one query and, if the row still shows it, builds a fresh reply
     * adapter; status true with N items sets "View replies (N)" and shows the list and Hide link,
     * status false empties the list and shows the Reply link.
     */
    private void GetStudentQueryList(String parentLectureQueryID, final ViewHolder  viewHolder) {
        // One-element array so the lambda can assign the adapter, since a local captured by a
        // lambda must be effectively final.
        final EmployeeVideoReplyListAdapter[] videoReplyListAdapter = {null};
        // Hidden while loading so that replies left from a reused row do not show.
        viewHolder.listViewQueryReply.setVisibility(View.GONE);
        new AsyncRequest((result, statusCode) -> {
            if (!parentLectureQueryID.equals(viewHolder.boundQueryID)) {
                return;
            }
            try {
                ArrayList<StudentVideoReply> replies = new ArrayList<>();
                JSONObject Json = new JSONObject(result);
                boolean status = Json.getBoolean("status");
                if (status) {
                    JSONArray data = Json.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject itemobj = data.getJSONObject(i);
                        // Every key must be present and convertible, or getString or getInt throws
                        // and the whole response drops to the catch with no replies shown.
                        replies.add(new StudentVideoReply(
                                itemobj.getString("LectureQueryID"),
                                itemobj.getInt("LectureRecourseID"),
                                itemobj.getString("Query"),
                                itemobj.getString("UserLoginCode"),
                                itemobj.getString("UserName"),
                                itemobj.getString("ParentLectureQueryID"),
                                itemobj.getString("AddDate"),
                                itemobj.getString("Code"),
                                itemobj.getInt("NoOfReply"),
                                itemobj.getString("QuestionID")
                        ));

                    }
                    viewHolder.txtLinkViewReply.setText("View replies (" + data.length() + ")");
                    // This adapter is passed as both the add and the delete listener, so changes
                    // in the reply list redraw the query list.
                    videoReplyListAdapter[0] = new EmployeeVideoReplyListAdapter(context, replies, this,this);
                    viewHolder.listViewQueryReply.setAdapter(videoReplyListAdapter[0]);
                    videoReplyListAdapter[0].notifyDataSetChanged();
                    viewHolder.listViewQueryReply.setVisibility(View.VISIBLE);
                    viewHolder.linearLayoutEmployeeReplying.setVisibility(View.VISIBLE);
                    viewHolder.linearLayoutEmployeeReplyingDetail.setVisibility(View.VISIBLE);
                    viewHolder.txtLinkHide.setVisibility(View.VISIBLE);
                    viewHolder.txtLinkReply.setVisibility(View.GONE);

                } else {
                    viewHolder.listViewQueryReply.setAdapter(null);
                    // The list stays visible but empty, since its adapter was removed just above.
                    viewHolder.listViewQueryReply.setVisibility(View.VISIBLE);
                    viewHolder.linearLayoutEmployeeReplying.setVisibility(View.GONE);
                    viewHolder.linearLayoutEmployeeReplyingDetail.setVisibility(View.GONE);
                    viewHolder.txtLinkHide.setVisibility(View.GONE);
                    viewHolder.txtLinkReply.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {

                // Same raw-text triage as in the Hide handler.
                if (result.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                }
                else if(result.contains("server.example")) {
                    Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, context, "Get", null, null, 1).execute("SelectQueryParentLecturWise?ParentLectureQueryID=" + parentLectureQueryID);
    }

    /**
     * Posts a new reply as a JSON body of four fields and, on a true status, expands the row and
     * reloads its replies from the server.
     */
    private void InsertQuery(final int LectureRecourseID, final String QueryText, final String ParentLectureQueryID,final String QuestionId, ViewHolder viewHolder) {
        try {
            JSONObject json = new JSONObject();
            // On a fresh object accumulate acts like put; only a repeated key would be turned into
            // an array.
            json.accumulate("LectureRecourseID", LectureRecourseID);
            json.accumulate("Query", QueryText);
            json.accumulate("ParentLectureQueryID", ParentLectureQueryID);
            json.accumulate("QuestionID", QuestionId);
            new AsyncRequest((result, statusCode) -> {

                try {
                    JSONObject data = new JSONObject(result);
                    boolean status = data.getBoolean("status");
                    // A false status tells the user the reply was not sent.
                    if (status) {
                        Toast.makeText(context, "Reply Send Successfully", Toast.LENGTH_LONG).show();
                        viewHolder.txtLinkViewReply.setVisibility(View.VISIBLE);
                        viewHolder.expandableLayout0.expand();
                        viewHolder.linearLayoutExpand.setVisibility(View.VISIBLE);
                        // The new reply is shown by refetching from the server rather than adding
                        // it locally, and that fetch checks that the row still shows this query.
                        GetStudentQueryList(ParentLectureQueryID, viewHolder);
                        viewHolder.txtLinkViewReply.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(context, "Reply could not be sent. Please try again", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {

                    if (result.contains("{\"Message\":\"Data not found !\"}")) {
                        Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                    }
                    else if(result.contains("server.example")) {
                        Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    }
                    else{
                        Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            }, context, "Post", json.toString(), "Please wait", 2).execute("InsertQuery");

        } catch (JSONException e) {
            // Only building the request body can throw here; response errors are handled inside
            // the callback.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
