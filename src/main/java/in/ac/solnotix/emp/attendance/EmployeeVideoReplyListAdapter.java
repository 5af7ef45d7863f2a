/*
 * Binds a list of StudentVideoReply entries to rows and lets the logged-in user delete their own
 * reply or answer someone else's, in both cases only while the reply has no answers yet. getView
 * picks which links to show by comparing the stored login code with the row's code and by checking
 * getNoOfReply(). It then wires each link to an AsyncRequest: a GET to DeleteQuery, or a POST of a
 * JSON body to InsertQuery. A successful delete removes the item from the backing list and fires
 * OnReplyDeleteListener, while a successful reply fires OnReplyAddListener. Each row's child views
 * live in a ViewHolder stored as that row view's tag.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.std.attendance.StudentVideoReply;

import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeVideoReplyListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The caller's list is held by reference, not copied, so addAll, clear and a successful delete
     * change it in place and the caller sees the same changes.
     */
    private List<StudentVideoReply> studentVideoReplies;
    private Context                 context;
    /**
     * Called after the server accepts a new reply; the adapter does not add that reply to
     * studentVideoReplies itself.
     */
    private OnReplyAddListener      onReplyAddListener;
    /**
     * Called after a successful delete, once the item has been removed from the list and before
     * the list is redrawn.
     */
    private OnReplyDeleteListener   onReplyDeleteListener;

    public EmployeeVideoReplyListAdapter(Context context, List<StudentVideoReply> studentVideoReplies, OnReplyAddListener onReplyAddListener, OnReplyDeleteListener onReplyDeleteListener) {
        this.studentVideoReplies = studentVideoReplies;
        this.context = context;
        this.onReplyAddListener = onReplyAddListener;
        this.onReplyDeleteListener = onReplyDeleteListener;
    }


    /**
     * Appends in the collection's iteration order and redraws; an empty collection still triggers
     * a redraw.
     */
    public void addAll(Collection<? extends StudentVideoReply> collection) {
        studentVideoReplies.addAll(collection);
        notifyDataSetChanged();
    }
    public void clear() {
        studentVideoReplies.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount () {
        return studentVideoReplies.size ();
    }

    @Override
    public StudentVideoReply getItem (int position) {
        return studentVideoReplies.get(position);
    }

    @Override
    public long getItemId (int position) {
        // Every row reports the same id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parentView) {
        ViewHolder holder;
        View view;
        // Inflation and view lookup happen only for a new row; a recycled row already carries its
        // ViewHolder as its tag, which the else branch reads back.
        if (convertView == null) {
            holder = new ViewHolder();
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.employee_query_reply_list, parentView, false);
            holder.textViewReply = (TextView) view.findViewById(R.id.textViewReply);

            holder.textViewUserName = (TextView) view.findViewById(R.id.textViewUserName);

            holder.txtLinkDelete=(TextView)view.findViewById(R.id.txtLinkDelete);
            holder.linearLayoutReply=(LinearLayout) view.findViewById(R.id.linearLayoutReply);
            holder.txtLinkReply= (TextView)view.findViewById(R.id.txtLinkReply);
            holder.editTextReplytoStudent=(EditText) view.findViewById(R.id.editTextReplytoStudent);
            holder.txtLinkSendReplyToStudent= (TextView)view.findViewById(R.id.txtLinkSendReplyToStudent);
            holder.txtLinkclose= (TextView)view.findViewById(R.id.txtLinkclose);
            holder.linearLayoutReply=(LinearLayout) view.findViewById(R.id.linearLayoutReply);
                 holder.textViewdate=(TextView)view.findViewById(R.id.textViewdate);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // A recycled row may still show the previous item's open editor and its text.
        holder.editTextReplytoStudent.setText("");
        holder.editTextReplytoStudent.setVisibility(View.GONE);
        holder.txtLinkSendReplyToStudent.setVisibility(View.GONE);
        holder.txtLinkclose.setVisibility(View.GONE);
        final StudentVideoReply item = getItem(position);
        // Codes starting with e in either case get the green background and a dark green name, for
        // example e12 or E12. Any other code gets the silver background and a dark red name.
        if (item.getCode().startsWith("e") || item.getCode().startsWith("E")) {
            holder.linearLayoutReply.setBackgroundResource(R.drawable.rounded_green_button);
            holder.textViewUserName.setTextColor(AppUtility.getColor(context, R.color.green_dark));
        } else {
            holder.textViewUserName.setTextColor(AppUtility.getColor(context, R.color.dark_red));
            holder.linearLayoutReply.setBackgroundResource(R.drawable.rounded_silver_button);
        }
        // A new SqLite is opened on each bind to read the stored person. Both codes are
        // upper-cased before comparing, so ABC12 and abc12 count as the same user.
        SqLite sqLite = new SqLite(context);
        // Own replies can be deleted, replies from others can be answered
        if (sqLite.getPerson().getLoginCode().toUpperCase().equals(item.getCode().toUpperCase())) {
            // A reply that already has answers shows neither link, whether it is the user's own or
            // someone else's.
            if (item.getNoOfReply() > 0) {
                holder.txtLinkReply.setVisibility(View.GONE);


                holder.txtLinkDelete.setVisibility(View.GONE);

            } else {
                holder.txtLinkReply.setVisibility(View.GONE);
                holder.txtLinkDelete.setVisibility(View.VISIBLE);
                // Yes sends a GET to DeleteQuery with this reply's LectureQueryID and request code
                // 4; No only closes the dialog.
                holder.txtLinkDelete.setOnClickListener(v -> new androidx.appcompat.app.AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_delete)
                        .setTitle("Are you sure to Delete")
                        .setPositiveButton("Yes", (dialog, which) ->

                                new AsyncRequest(new AsyncRequest.OnAsyncRequestComplete() {
                                    @Override
                                    public void asyncResponse(String response, int requestCode) {
                                        try {
                                            // A body that is not JSON, or a missing or non-boolean
                                            // status, throws into the catch below; status false
                                            // ends with no message and no change.
                                            boolean status = new JSONObject(response).getBoolean("status");
                                            if (status) {
                                                Toast.makeText(context, "Reply Deleted successfully", Toast.LENGTH_SHORT).show();


                                                // Removes the captured item object rather than a
                                                // position, so the result does not depend on where
                                                // the row sits when the reply arrives.
                                                studentVideoReplies.remove(item);
                                                onReplyDeleteListener.onreplydelete();
                                                notifyDataSetChanged();
                                            }
                                        } catch (Exception e) {
                                            // Parse failures are sorted by the raw body: the
                                            // server's not-found message and a second known marker
                                            // each get a fixed text, and anything else shows the
                                            // exception message.
                                            if (response.contains("{\"Message\":\"Data not found !\"}")) {
                                                Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                                            } else if (response.contains("server.college.example")) {
                                                Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }, context, "Get", null, "Deleting Query", 4).execute("DeleteQuery?LectureQueryID=" + item.getLectureQueryID()))
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show());
            }

        } else {
            if (item.getNoOfReply() > 0) {
                holder.txtLinkReply.setVisibility(View.GONE);
                holder.txtLinkDelete.setVisibility(View.GONE);

            } else {
                // Replying is offered only on other users' replies that have no answers yet. The
                // click opens the inline editor and hides both links.
                holder.txtLinkReply.setVisibility(View.VISIBLE);
                // The click lambdas below act on this row's views through this copy of the holder.
                final ViewHolder finalholder1 = holder;
                holder.txtLinkReply.setOnClickListener(v -> {
                    finalholder1.editTextReplytoStudent.setVisibility(View.VISIBLE);
                    finalholder1.txtLinkSendReplyToStudent.setVisibility(View.VISIBLE);
                    finalholder1.txtLinkclose.setVisibility(View.VISIBLE);
                    finalholder1.txtLinkReply.setVisibility(View.GONE);
                    finalholder1.txtLinkDelete.setVisibility(View.GONE);

                });
                // Close hides the keyboard, throws away the typed text and returns the row to the
                // state where only the reply link shows.
                holder.txtLinkclose.setOnClickListener(v -> {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    finalholder1.editTextReplytoStudent.setVisibility(View.GONE);
                    finalholder1.editTextReplytoStudent.setText("");
                    finalholder1.txtLinkclose.setVisibility(View.GONE);
                    finalholder1.txtLinkSendReplyToStudent.setVisibility(View.GONE);
                    finalholder1.txtLinkReply.setVisibility(View.VISIBLE);
                    finalholder1.txtLinkDelete.setVisibility(View.GONE);
                });
                holder.txtLinkSendReplyToStudent.setOnClickListener(v -> {


                    // Empty text only shows a toast and leaves the editor open. Whitespace-only
                    // text has a length above 0, so it is sent.
                    if (finalholder1.editTextReplytoStudent.getText().length() > 0) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The answered reply's own LectureQueryID goes out as
                            // ParentLectureQueryID; its resource and question ids are copied as
                            // they are.
                            jsonObject.accumulate("LectureRecourseID", item.getLectureRecourseID());
                            jsonObject.accumulate("Query", finalholder1.editTextReplytoStudent.getText().toString());
                            jsonObject.accumulate("ParentLectureQueryID", item.getLectureQueryID());
                            jsonObject.accumulate("QuestionID", item.getQuestionID());


                            // POST to InsertQuery with request code 2; this callback ignores the
                            // code.
                            new AsyncRequest(new AsyncRequest.OnAsyncRequestComplete() {
                                @Override
                                public void asyncResponse(String response, int requestCode) {
                                    try {
                                        boolean status = new JSONObject(response).getBoolean("status");
                                        if (status) {
                                            Toast.makeText(context, "Reply Send Successfully", Toast.LENGTH_LONG).show();
                                            finalholder1.txtLinkDelete.setVisibility(View.GONE);
                                            // The owner is asked to refresh; notifyDataSetChanged
                                            // alone only redraws the unchanged list.
                                            onReplyAddListener.onreplyadd();
                                            notifyDataSetChanged();

                                        }
                                    } catch (Exception e) {
                                        if (response.contains("{\"Message\":\"Data not found !\"}")) {
                                            Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                                        } else if (response.contains("server.college.example")) {
                                            Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }, context, "Post", jsonObject.toString(), "Please wait", 2).execute("InsertQuery");
                        } catch (JSONException e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // The editor is reset as soon as the request starts, without waiting for
                        // the server's answer, and the reply link shows again.
                        finalholder1.editTextReplytoStudent.setText("");

                        finalholder1.editTextReplytoStudent.setVisibility(View.GONE);
                        finalholder1.txtLinkSendReplyToStudent.setVisibility(View.GONE);
                        finalholder1.txtLinkclose.setVisibility(View.GONE);
                        finalholder1.txtLinkReply.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(context, "Please write a Reply", Toast.LENGTH_LONG).show();
                    }


                });
                holder.txtLinkDelete.setVisibility(View.GONE);

            }
        }

        // AddDate is expected in the input pattern, an ISO-style date and 24-hour time separated
        // by T. AppUtility.convertDate turns it into a two-digit day, short month name, four-digit
        // year and 12-hour time with an AM/PM marker.
        String origionalDate = item.getAddDate();
        String formatOutput = "dd-MMM-yyyy hh:mm aa";
        String formatInput = "yyyy-MM-dd'T'HH:mm:ss";

        origionalDate = AppUtility.convertDate(origionalDate, formatInput, formatOutput);
        holder.textViewdate.setText(origionalDate);
        holder.textViewReply.setText(item.getQuery());
        // Shown as the user name followed by the code in parentheses.
        holder.textViewUserName.setText(item.getUserName() + " (" + item.getCode() + ")");
        return view;

    }
    public interface OnReplyAddListener {
        void onreplyadd();
    }
    public interface OnReplyDeleteListener {
        void onreplydelete();
    }

    @Override
    public void onClick(View view) {
    }
    /**
     * Holds one row's child views, found once when the row is inflated.
     */
    public static class ViewHolder {
            EditText      editTextReplytoStudent;
        LinearLayout  linearLayoutReply;
        TextView      textViewdate;
        TextView      textViewReply;
        TextView      textViewUserName;
        TextView      txtLinkDelete;
        TextView      txtLinkReply;
        TextView      txtLinkSendReplyToStudent;
        TextView      txtLinkclose;
        }
}
