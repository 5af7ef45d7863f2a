/*
 * Binds a list of replies to ListView rows and lets the logged-in person act on them through the
 * server. Each row is coloured by the first letter of the reply's code. It then gets a delete
 * link, an inline reply editor or neither, depending on whether the person's login code matches
 * the reply's code, whether the reply already has replies, and the IsMyQuestion flag. Deleting
 * sends a GET to DeleteQuery and replying sends a POST to InsertQuery through AsyncRequest; on a
 * true status the adapter redraws and calls OnReplyDeleteListener or OnReplyAddListener. The
 * constructor keeps the caller's list by reference, so addAll, clear and deletions change the
 * caller's list as well.
 */
package in.ac.solnotix.std.attendance;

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

import androidx.appcompat.app.AlertDialog;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.model.Person;

import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentVideoReplyListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The caller's own list; rows are read from it by position and a confirmed delete removes from
     * it directly.
     */
    private List<StudentVideoReply> studentVideoReplies;
    private Context context;
    /**
     * When true, replies by other people whose code starts with e or E may offer the reply link.
     */
    private boolean IsMyQuestion;
    /**
     * Called after the server returns a true status for an inserted reply.
     */
    private OnReplyAddListener onReplyAddListener;
    /**
     * Called after a confirmed delete, once the item has already left the list.
     */
    private  OnReplyDeleteListener onReplyDeleteListener;

    public StudentVideoReplyListAdapter(Context context, List<StudentVideoReply> studentVideoReplies, OnReplyAddListener onReplyAddListener, OnReplyDeleteListener onReplyDeleteListener,boolean IsMyQuestion) {
        this.studentVideoReplies = studentVideoReplies;
        this.context = context;
        this.onReplyAddListener = onReplyAddListener;
        this.onReplyDeleteListener = onReplyDeleteListener;
        this.IsMyQuestion=IsMyQuestion;
    }

    /**
     * Appends to the shared list in the collection's iteration order, then redraws.
     */
    public void addAll(Collection<? extends StudentVideoReply> collection) {
        this.studentVideoReplies.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list and redraws, so getCount returns zero.
     */
    public void clear() {
        this.studentVideoReplies.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.studentVideoReplies.size();
    }

    @Override
    public StudentVideoReply getItem(int i) {
        return this.studentVideoReplies.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Builds a row or reuses a recycled one, then rebinds every part of it for position i.
     */
    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder mHolder;
        // A null view means there is no recycled row, so the layout is inflated and its child
        // views are cached in a ViewHolder stored as the tag.
        if (view == null) {
            mHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.student_query_reply_list, parent, false);
            mHolder.textViewReply = view.findViewById(R.id.textViewReply);
            mHolder.textViewUserName = view.findViewById(R.id.textViewUserName);
            mHolder.txtLinkDelete = view.findViewById(R.id.txtLinkDelete);
            mHolder.txtLinkReply = view.findViewById(R.id.txtLinkReply);
            mHolder.editTextReplytoStudent = view.findViewById(R.id.editTextReplytoStudent);
            mHolder.txtLinkSendReplyToStudent = view.findViewById(R.id.txtLinkSendReplyToStudent);
            mHolder.txtLinkclose = view.findViewById(R.id.txtLinkclose);
            mHolder.linearLayoutReply = view.findViewById(R.id.linearLayoutReply);
            mHolder.textViewdate = view.findViewById(R.id.textViewdate);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        // A recycled row may still show another reply's open editor, so the editor, send and close
        // views are cleared and hidden before binding.
        mHolder.editTextReplytoStudent.setText("");
        mHolder.editTextReplytoStudent.setVisibility(View.GONE);
        mHolder.txtLinkSendReplyToStudent.setVisibility(View.GONE);
        mHolder.txtLinkclose.setVisibility(View.GONE);

        final StudentVideoReply currentItem = getItem(i);
        // The logged-in person is read from the local database on every bind, and its login code
        // decides which actions the row offers.
        final Person p = new SqLite(this.context).getPerson();

        // Codes beginning with e or E get the green name colour and background; every other code
        // gets dark red and silver.
        if (currentItem.getCode().startsWith("e") || currentItem.getCode().startsWith("E")) {
            mHolder.textViewUserName.setTextColor(AppUtility.getColor(this.context, R.color.green_dark));
            mHolder.linearLayoutReply.setBackgroundResource(R.drawable.rounded_green_button);
        } else {
            mHolder.textViewUserName.setTextColor(AppUtility.getColor(this.context, R.color.dark_red));
            mHolder.linearLayoutReply.setBackgroundResource(R.drawable.rounded_silver_button);
        }

        // Codes are compared in upper case, so ab12 and AB12 count as the same user. Every branch
        // below sets a visibility for both txtLinkDelete and txtLinkReply, so a recycled row never
        // keeps another item's links.
        if (p.getLoginCode().toUpperCase().equals(currentItem.getCode().toUpperCase()) )
        {
            // A reply that already has replies can be neither deleted nor answered: a getNoOfReply
            // of 1 hides both links, while 0 shows the delete link.
            if (currentItem.getNoOfReply() > 0) {
                mHolder.txtLinkDelete.setVisibility(View.GONE);
                mHolder.txtLinkReply.setVisibility(View.GONE);
            } else {
                mHolder.txtLinkDelete.setVisibility(View.VISIBLE);
                // The delete request is sent only after the user confirms in this dialog.
                mHolder.txtLinkDelete.setOnClickListener(v -> {
                    new AlertDialog.Builder(context)
                            .setIcon(android.R.drawable.ic_delete)
                            .setTitle("Are you sure to Delete")
                            .setPositiveButton("Yes", (dialogInterface, i1) -> {
                                // The server is told which entry to delete by its LectureQueryID,
                                // passed as a query parameter of a GET.
                                String URL = "DeleteQuery?LectureQueryID=" + currentItem.getLectureQueryID();
                                new AsyncRequest((response, statusCode) -> {
                                    try {
                                          JSONObject jsonObject = new JSONObject(response);
                                          // Only a true status removes the item; a false status
                                          // leaves the list unchanged and shows no message.
                                          if (jsonObject.getBoolean("status")) {
                                              Toast.makeText(context,"Reply Deleted successfully", Toast.LENGTH_SHORT).show();
                                              // The item is removed from the shared list, matched
                                              // by equals, before the listener runs, so the caller
                                              // already sees the list without it.
                                              studentVideoReplies.remove(currentItem);
                                              onReplyDeleteListener.onreplydelete();
                                              notifyDataSetChanged();
                                          }
                                    } catch (Exception ex) {
                                        // Lands here when the response is not JSON or has no
                                        // status; the text is checked for the not-found message,
                                        // then for the marker string, and otherwise the exception
                                        // message is shown.
                                        if(response.contains("{\"Message\":\"Data not found !\"}"))
                                        {
                                            Toast.makeText(context,"Data not found", Toast.LENGTH_LONG).show();
                                        }
                                        else if (response.contains("server.example")) {
                                            Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                                        } else {
                                                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, context,
                                        "Get",
                                        null,
                                        "Deleting Query",
                                        4).execute(URL);
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                });
                mHolder.txtLinkReply.setVisibility(View.GONE);
            }
        }
        else {
            // Other people's replies can be answered only when IsMyQuestion is true, the reply's
            // code starts with e or E, and it has no replies yet.
            if (IsMyQuestion) {
                if (currentItem.getCode().startsWith("e") || currentItem.getCode().startsWith("E")) {
                    if (currentItem.getNoOfReply() > 0) {
                        mHolder.txtLinkReply.setVisibility(View.GONE);
                    } else {
                        mHolder.txtLinkReply.setVisibility(View.VISIBLE);
                        // The reply link opens the editor in place and hides both links while it
                        // is open.
                        mHolder.txtLinkReply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mHolder.editTextReplytoStudent.setVisibility(View.VISIBLE);
                                mHolder.txtLinkSendReplyToStudent.setVisibility(View.VISIBLE);
                                mHolder.txtLinkclose.setVisibility(View.VISIBLE);
                                mHolder.txtLinkReply.setVisibility(View.GONE);
                                mHolder.txtLinkDelete.setVisibility(View.GONE);
                            }
                        });

                        // Closing hides the keyboard, clears the typed text and shows the reply
                        // link again.
                        mHolder.txtLinkclose.setOnClickListener(v -> {
                            InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            assert imm != null;
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            mHolder.editTextReplytoStudent.setVisibility(View.GONE);
                            mHolder.editTextReplytoStudent.setText("");
                            mHolder.txtLinkclose.setVisibility(View.GONE);
                            mHolder.txtLinkSendReplyToStudent.setVisibility(View.GONE);
                            mHolder.txtLinkReply.setVisibility(View.VISIBLE);
                        });

                        mHolder.txtLinkSendReplyToStudent.setOnClickListener(v -> {
                            // Empty text is refused with a toast, and the editor stays open.
                            if (mHolder.editTextReplytoStudent.getText().length() > 0) {
                                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                assert imm != null;
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                                try {
                                    // The new reply carries the parent's LectureQueryID as
                                    // ParentLectureQueryID, together with the parent's resource
                                    // and question IDs.
                                    JSONObject js = new JSONObject();
                                    js.accumulate("LectureRecourseID", currentItem.getLectureRecourseID());
                                    js.accumulate("Query", mHolder.editTextReplytoStudent.getText().toString());
                                    js.accumulate("ParentLectureQueryID",currentItem.getLectureQueryID());
                                    js.accumulate("QuestionID", currentItem.getQuestionID());

                                    new AsyncRequest((response, statusCode) -> {
                                        try {
                                            JSONObject jsonObject=new JSONObject(response);
                                            if(jsonObject.getBoolean("status")) {
                                                Toast.makeText(context, "Reply Send Successfully", Toast.LENGTH_LONG).show();
                                                // On success the delete link is hidden and the
                                                // caller is notified before the rows are rebuilt.
                                                mHolder.txtLinkDelete.setVisibility(View.GONE);
                                                onReplyAddListener.onreplyadd();
                                                notifyDataSetChanged();
                                            }
                                            }catch (Exception ex) {
                                                if(response.contains("{\"Message\":\"Data not found !\"}"))
                                                {
                                                    Toast.makeText(context,"Data not found",Toast.LENGTH_LONG).show();
                                                }
                                                else if(response.contains("server.example"))
                                                {
                                                    Toast.makeText(context,"Server Connection Lost.Please try again",Toast.LENGTH_LONG).show();
                                                }
                                                else {
                                                    Toast.makeText(context,ex.getMessage(),Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                    }, context,
                                            "Post",
                                            js.toString(),
                                            "Please wait",
                                            2).execute("InsertQuery");
                                }
                                catch (JSONException ex)
                                {
                                    Toast.makeText(context,ex.getMessage(),Toast.LENGTH_LONG).show();
                                }
                                // These reset steps follow the request call and also run when
                                // building the JSON failed.
                                mHolder.editTextReplytoStudent.setText("");
                                mHolder.editTextReplytoStudent.setVisibility(View.GONE);
                                mHolder.txtLinkSendReplyToStudent.setVisibility(View.GONE);
                                mHolder.txtLinkclose.setVisibility(View.GONE);
                                mHolder.txtLinkReply.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(context,"Please write a Reply",Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else {
                    mHolder.txtLinkReply.setVisibility(View.GONE);
                }
            } else {
                mHolder.txtLinkReply.setVisibility(View.GONE);
            }
            // Replies by other people never offer delete.
            mHolder.txtLinkDelete.setVisibility(View.GONE);
        }

        // The stored yyyy-MM-dd'T'HH:mm:ss timestamp is shown as day, short month name, year and
        // 12-hour time with an AM/PM marker, so a time of 14:30:00 appears as 02:30 PM.
        String date = AppUtility.convertDate(currentItem.getAddDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm aa");
        mHolder.textViewdate.setText(date);
        mHolder.textViewReply.setText(currentItem.getQuery());
        // The code follows the name in brackets; for example, a reply with code E1 shows as its
        // user name followed by (E1).
        mHolder.textViewUserName.setText(currentItem.getUserName() + " (" + currentItem.getCode() + ")");
        return view;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        TextView textViewReply;
        TextView textViewUserName, txtLinkclose;
        LinearLayout linearLayoutReply, linearLayoutReplyAdd;
        EditText editTextReplytoStudent;
        TextView textViewdate,txtLinkDelete;
        TextView txtLinkReply,txtLinkSendReplyToStudent;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Lets the host react once the server confirms a new reply.
     */
    public interface OnReplyAddListener {
        void onreplyadd();
    }
    /**
     * Lets the host react after a confirmed delete has removed the item from the list.
     */
    public interface OnReplyDeleteListener {
        void onreplydelete();
    }


}
