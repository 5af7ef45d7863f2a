/*
 * Drives a list of messages to the chairman. Each row shows the student, mobile number, branch,
 * course, sent date and a coloured status, and lets the user call, remark on or discard the
 * message. Every server call goes through AsyncRequest with request code 3 and changes the shared
 * MTC object in place only when the reply's status is true, then calls notifyDataSetChanged so
 * getView redraws the row. Statuses move from 1 unread to 2 read when the action button is first
 * used, to 3 after a remark is saved through openDialog, or to 4 after a confirmed discard.
 */
package in.ac.solnotix.both.messagetochairman;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

class MTCActionAdapter extends BaseAdapter {

    /**
     * The adapter's own copy: the constructor and addAll copy the given elements into it, so items
     * are shared but the caller's list itself is not changed.
     */
    private final ArrayList<MTC> mtcs = new ArrayList<>();
    private final Context context;

    MTCActionAdapter(Context context, ArrayList<MTC> list) {
        mtcs.addAll(list);
        this.context = context;
    }

    void addAll(Collection<? extends MTC> list) {
        mtcs.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Unlike addAll and clear, this does not refresh the view; the caller has to call
     * notifyDataSetChanged.
     */
    void remove(MTC mtc) {
        mtcs.remove(mtc);
    }

    void clear() {
        mtcs.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mtcs.size();
    }

    @Override
    public MTC getItem(int position) {
        return mtcs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Listeners are attached only when a row is inflated. Each reads its MTC from the view's
        // tag, which the bind step below resets on every call, so a recycled row acts on the item
        // it currently shows.
        if (view == null) {

            viewHolder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = Objects.requireNonNull(layoutInflater).inflate(R.layout.mtc_action, parent, false);

            viewHolder.textViewStudentName = view.findViewById(R.id.textViewStudentName);
            viewHolder.textViewMobileNumber = view.findViewById(R.id.textViewMobileNumber);
            viewHolder.textViewBranch = view.findViewById(R.id.textViewBranch);
            viewHolder.textViewCourse = view.findViewById(R.id.textViewCourse);
            viewHolder.textViewDate = view.findViewById(R.id.textViewDate);
            viewHolder.buttonAction = view.findViewById(R.id.buttonAction);
            viewHolder.buttonDiscard = view.findViewById(R.id.buttonDiscard);
            viewHolder.textViewStatus = view.findViewById(R.id.textViewStatus);
            viewHolder.imageViewCall = view.findViewById(R.id.imageViewCall);

            viewHolder.imageViewCall.setOnClickListener(view1 -> {
                MTC mtc = (MTC) view1.getTag();
                AppUtility appUtility = new AppUtility(context);
                appUtility.makeCall(mtc.getPrimaryMobileNo().trim());
            });
            viewHolder.buttonAction.setOnClickListener(v -> {
                MTC mtc = (MTC) v.getTag();

                // Status 1 means unread, so the message is first marked read on the server; read
                // or remarked items open the remark dialog straight away, and discarded rows hide
                // this button.
                if (mtc.getStatus() != 1) {
                    openDialog(mtc);
                } else {

                    try {
                        AsyncRequest asyncRequest = new AsyncRequest((responseString, requestCode) -> {
                            try {
                                // Only request code 3 is handled; a false status leaves the item
                                // unread and shows nothing.
                                if (requestCode == 3) {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    if (jsonObject.getBoolean("status")) {
                                        // The status changes locally only after the server
                                        // confirms, and the dialog opens from the callback so it
                                        // follows the read mark.
                                        mtc.setStatus(2);
                                        notifyDataSetChanged();
                                        openDialog(mtc);
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }

                        }, context, "GET", null, "Please Wait...", 3);
                        asyncRequest.execute("messagetochairmanread/" + mtc.getMessageToChairmanID());
                    } catch (Exception e) {
                        // Any exception while starting the request is shown as a long toast
                        // instead of escaping the click handler.
                        Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
            viewHolder.buttonDiscard.setOnClickListener(v -> {
                MTC mtc = (MTC) v.getTag();

                // An already discarded item gets no dialog; the button is also hidden for statuses
                // 3 and 4.
                if (mtc.getStatus() != 4) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Discard");
                    builder.setIcon(R.drawable.ic_delete_red);
                    builder.setMessage("Are you sure for discard");
                    builder.setNegativeButton("CANCEL", (dialogInterface, i) -> dialogInterface.dismiss());
                    // The positive button gets no listener here and is wired after show, because
                    // getButton returns null before that. This keeps the dialog open until the
                    // server confirms, so on failure the user can retry or cancel.
                    builder.setPositiveButton("OK", null);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    okButton.setOnClickListener(view13 -> {
                        try {
                            AsyncRequest asyncRequest = new AsyncRequest((responseString, requestCode) -> {
                                if (requestCode == 3) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseString);
                                        if (jsonObject.getBoolean("status")) {
                                            mtc.setStatus(4);
                                            notifyDataSetChanged();
                                            Toast.makeText(context, "Successfully Discard", Toast.LENGTH_SHORT).show();
                                            // Dismissed only on success; on a false status the
                                            // dialog stays open with an error toast.
                                            alertDialog.dismiss();
                                        } else {
                                            Toast.makeText(context, "Error in Discard", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }

                            }, context, "GET", null, "Please Wait...", 3);

                            asyncRequest.execute("messagetochairmandiscard/" + mtc.getMessageToChairmanID());
                        } catch (Exception e) {
                            Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }

                    });
                }
            });

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MTC mtc = getItem(position);
        viewHolder.buttonAction.setTag(mtc);
        viewHolder.buttonDiscard.setTag(mtc);
        viewHolder.imageViewCall.setTag(mtc);

        // A status outside 1 to 4 matches no branch, so a recycled row keeps the colour, label and
        // button visibility of the item it showed before.
        if (mtc.getStatus() == 1) {
            // Context.getColor exists from API 23; older versions use the Resources method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolder.textViewStatus.setTextColor(context.getColor(R.color.blue));
            } else {
                viewHolder.textViewStatus.setTextColor(context.getResources().getColor(R.color.blue));
            }
            viewHolder.textViewStatus.setText(R.string.unread);
            viewHolder.buttonAction.setVisibility(View.VISIBLE);
            viewHolder.buttonDiscard.setVisibility(View.VISIBLE);
        } else if (mtc.getStatus() == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolder.textViewStatus.setTextColor(context.getColor(R.color.green));
            } else {
                viewHolder.textViewStatus.setTextColor(context.getResources().getColor(R.color.green));
            }
            viewHolder.textViewStatus.setText(R.string.read);
            viewHolder.buttonAction.setVisibility(View.VISIBLE);
            viewHolder.buttonDiscard.setVisibility(View.VISIBLE);
        } else if (mtc.getStatus() == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolder.textViewStatus.setTextColor(context.getColor(R.color.yellow));
            } else {
                viewHolder.textViewStatus.setTextColor(context.getResources().getColor(R.color.yellow));
            }
            viewHolder.textViewStatus.setText(R.string.remarked);
            viewHolder.buttonAction.setVisibility(View.VISIBLE);
            // A remarked message can still be edited through the action button but can no longer
            // be discarded.
            viewHolder.buttonDiscard.setVisibility(View.GONE);

        } else if (mtc.getStatus() == 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolder.textViewStatus.setTextColor(context.getColor(R.color.red));
            } else {
                viewHolder.textViewStatus.setTextColor(context.getResources().getColor(R.color.red));
            }
            viewHolder.textViewStatus.setText(R.string.discard);
            // Discarded rows offer no action at all.
            viewHolder.buttonAction.setVisibility(View.GONE);
            viewHolder.buttonDiscard.setVisibility(View.GONE);

        }

        viewHolder.textViewStudentName.setText(String.format("%s [%s]", mtc.getName(), mtc.getStudentCode()));
        viewHolder.textViewMobileNumber.setText(String.format("Mobile : %s", mtc.getPrimaryMobileNo()));

        // The check ignores case, so "No Branch" or "General - no branch" hides the branch line; a
        // null branch name would throw here, while the short MTC constructor supplies an empty
        // string.
        if (mtc.getCrsBranchName().toLowerCase().contains("no branch")) {
            viewHolder.textViewBranch.setVisibility(View.GONE);
        } else {
            viewHolder.textViewBranch.setVisibility(View.VISIBLE);
            viewHolder.textViewBranch.setText(mtc.getCrsBranchName());
        }

        // For course BCA and duration 6 this reads "BCA - 6 Sem".
        viewHolder.textViewCourse.setText(String.format("%s - %s Sem", mtc.getCourseName(), mtc.getDuration()));
        viewHolder.textViewDate.setText(AppUtility.convertDate(mtc.getAddDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd,MMM yyyy hh:mm a"));
        return view;
    }

    /**
     * Builds the remark dialog from the mtc_dialog layout, prefilled with the current response so
     * an existing remark can be edited; unlike the row, the course line shows the course name
     * without the semester.
     */
    private void openDialog(MTC mtc) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing a throwaway FrameLayout as parent with attach false lets the layout's root
        // parameters be resolved without adding the view to any parent.
        View view = Objects.requireNonNull(inflater).inflate(R.layout.mtc_dialog, new FrameLayout(context), false);

        EditText editTextRemark = view.findViewById(R.id.editTextRemark);

        TextView textViewMessage = view.findViewById(R.id.textView);

        TextView textViewStudentName = view.findViewById(R.id.textViewStudentName);
        TextView textViewMobileNumber = view.findViewById(R.id.textViewMobileNumber);
        TextView textViewBranch = view.findViewById(R.id.textViewBranch);
        TextView textViewCourse = view.findViewById(R.id.textViewCourse);
        TextView textViewDate = view.findViewById(R.id.textViewDate);

        textViewStudentName.setText(String.format("%s [%s]", mtc.getName(), mtc.getStudentCode()));
        textViewMobileNumber.setText(String.format("Mobile : %s", mtc.getPrimaryMobileNo()));

        if (mtc.getCrsBranchName().toLowerCase().contains("no branch")) {
            textViewBranch.setVisibility(View.GONE);
        } else {
            textViewBranch.setVisibility(View.VISIBLE);
            textViewBranch.setText(mtc.getCrsBranchName());
        }
        textViewCourse.setText(mtc.getCourseName());
        textViewDate.setText(AppUtility.convertDate(mtc.getAddDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd,MMM yyyy hh:mm a"));

        textViewMessage.setText(String.format("Message : %s", mtc.getMessage()));

        editTextRemark.setText(mtc.getResponse());
        alert.setView(view);

        // The builder's Save button closes the dialog as soon as it is tapped, so the server
        // result only arrives afterwards as a toast.
        alert.setPositiveButton("Save", (dialog, whichButton) -> {
            try {
                String textValue = editTextRemark.getText().toString();

                JSONObject jsonObject = new JSONObject();
                // On a new object, accumulate stores each key once, giving a body like
                // {"id":"12","Message":"text"}.
                jsonObject.accumulate("id", mtc.getMessageToChairmanID());
                jsonObject.accumulate("Message", textValue);

                AsyncRequest asyncRequest = new AsyncRequest((responseString, requestCode) -> {
                    if (requestCode == 3) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(responseString);

                            if (jsonObject1.getBoolean("status")) {
                                // The local response and status 3 are set only on success, but the
                                // server's message is shown either way.
                                mtc.setResponse(textValue);
                                mtc.setStatus(3);
                                notifyDataSetChanged();
                            }
                            Toast.makeText(context, jsonObject1.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }

                    }

                }, context, "post", jsonObject.toString(), "Please Wait...", 3);
                asyncRequest.execute("messagetochairmanresponse");
            } catch (JSONException e) {
                // Only errors from building the JSON body land here; they are printed and no
                // request is sent.
                e.printStackTrace();
            }
        });

        alert.setNegativeButton("Cancel", (dialog, whichButton) -> dialog.dismiss());

        alert.show();
    }


    /**
     * Caches one row's views in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView textViewStudentName;
        TextView textViewMobileNumber;
        TextView textViewBranch;
        TextView textViewCourse;
        ImageView imageViewCall;
        TextView textViewDate;
        TextView textViewStatus;
        Button buttonAction;
        Button buttonDiscard;
    }
}
