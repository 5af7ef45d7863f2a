/*
 * Shows leave records in a ListView, fetched page by page from "leavelist/{page}". Each row can
 * open a detail dialog, and a row whose status is waiting can also be deleted. Every AsyncRequest
 * returns to asyncResponse, which branches on the request code: 1 for a detail lookup, 2 for a
 * delete, 3 for a list page. The fields page, loading and boolScroll are shared by search, the
 * scroll listener and case 3, and together they drive paging. Gson maps each page into Leave
 * objects, and LeaveAdapter renders them.
 */
package in.ac.solnotix.emp.leave;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveListFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {

    /**
     * The leave last confirmed for deletion. The code-2 response removes this exact object from
     * the adapter, so it must be set before the delete request is sent.
     */
    private Leave leave;
    private ListView listView;
    private LeaveAdapter adapter;
    /**
     * Cleared once a page comes back as "[]". After that the scroll listener stops asking for more
     * pages.
     */
    private boolean boolScroll = true;
    /**
     * True from the moment a page request is sent until its code-3 response arrives, so scrolling
     * cannot start overlapping page requests.
     */
    private boolean loading;
    private LinearLayout linearLayoutEmpty;
    /**
     * Created empty in onViewCreated as the list the adapter was built on. Each page response then
     * reassigns this field to that page's parsed list, whose items are added to the adapter.
     */
    private ArrayList<Leave> rowItemArrayList;
    /**
     * The next page number to request. It starts at 1, and search advances it right after sending,
     * so it already reads 2 while the first response is handled.
     */
    private int page = 1;

    public LeaveListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested as soon as the fragment is created; later pages come only
        // from the scroll listener.
        search();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Objects.requireNonNull(getActivity()).setTitle("My Leaves");
        View view = inflater.inflate(R.layout.fragment_leave_list, container, false);
        init(view);
        return view;
    }

    private View init(View view) {
        listView = view.findViewById(R.id.listView);
        listView.setOnScrollListener(onScrollListener());
        linearLayoutEmpty = view.findViewById(R.id.linearLayoutEmpty);
        return view;
    }

    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int threshold = 5;

                int count = listView.getCount();

                // load the next page once scrolling stops near the end of the list
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Worked example: with 30 rows, a last visible position of 25 or more (30 - 5)
                    // fetches the next page, provided paging is still on and no request is in
                    // flight.
                    if (listView.getLastVisiblePosition() >= count - threshold && boolScroll && !loading) {
                        search();
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On the first view creation both are null, so a fresh empty list and adapter are made. If
        // the view is created again for the same fragment instance, the existing adapter and its
        // rows are simply reattached to the new ListView.
        if (adapter == null && rowItemArrayList == null) {
            rowItemArrayList = new ArrayList<>();
            adapter = new LeaveAdapter(getActivity(), rowItemArrayList);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            listView.setAdapter(adapter);
        }
    }

    private void search() {
        loading = true;
        AsyncRequest asyncRequest = new AsyncRequest(this, getActivity(), "Get", null, null, 3);
        // Request code 3 routes the reply to the list-page branch of asyncResponse.
        asyncRequest.execute("leavelist/" + page);
        page++;
    }

    /**
     * Single callback for every AsyncRequest this fragment starts. requestCode picks the branch,
     * and results is the response text.
     */
    public void asyncResponse(String results, int requestCode) {
        Gson gson;
        switch (requestCode) {
            case 1:
                try {
                    // strip time-of-day parts so only the dates remain
                    results = results.replaceAll("(?:[01]\\d|2[0123]):(?:[012345]\\d):(?:[012345]\\d)", "");
                    JSONArray jsonArray = new JSONArray(results);

                    // Only the first object is read, and an empty object means no record. An empty
                    // array throws at getJSONObject(0), and the catch below shows an error
                    // message.
                    if (jsonArray.getJSONObject(0).length() > 0) {
                        leaveDetail(jsonArray.getJSONObject(0));
                    } else {
                        Toast.makeText(getActivity(), "No data for leave", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                try {
                    // Line breaks and double quotes are removed and the rest is trimmed. An empty
                    // remainder counts as a successful delete; any other text counts as a failure.
                    // For example, a reply of just two quote marks and a newline reduces to "" and
                    // is treated as success.
                    String message = results.replaceAll("([\\r\\n])|\"", "").trim();
                    if (message.equals("")) {
                        Toast.makeText(getActivity(), "Leave Deleted.", Toast.LENGTH_LONG).show();

                        if (adapter != null) {
                            // ArrayAdapter.remove matches by equals, which Leave does not
                            // override, so only the very object stored by leaveDelete is dropped.
                            adapter.remove(leave);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Leave Deletion Failed.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
                break;
            case 3:
                loading = false;
                // The empty panel is hidden first and shown again below only for an empty first
                // page or a parse failure.
                this.linearLayoutEmpty.setVisibility(View.GONE);

                if (results.equals("[]")) {
                    // With page at 2, the empty page was the first one, so the empty panel is
                    // shown. Later empty pages only stop paging.
                    if (page == 2) {
                        this.linearLayoutEmpty.setVisibility(View.VISIBLE);
                        TextView textViewMessage = this.linearLayoutEmpty.findViewById(R.id.message);
                        textViewMessage.setText(R.string.not_available);
                    }
                    boolScroll = false;
                } else {
                    try {
                        gson = new Gson();
                        // An empty list view means this is the first page, so the adapter is also
                        // attached to the list after the rows are added. Later pages are only
                        // appended.
                        if (listView.getCount() == 0) {
                            // The TypeToken carries the generic type, so Gson builds a list of
                            // Leave rather than a list of generic maps.
                            Type modelType = new TypeToken<ArrayList<Leave>>() {
                            }.getType();
                            this.rowItemArrayList = gson.fromJson(results, modelType);
                            addItems(rowItemArrayList);
                            listView.setAdapter(adapter);
                        } else {
                            Type modelType = new TypeToken<ArrayList<Leave>>() {
                            }.getType();
                            this.rowItemArrayList = gson.fromJson(results, modelType);
                            addItems(rowItemArrayList);
                        }

                        // With notify-on-change on, later add, remove and addAll calls on the
                        // adapter refresh the list by themselves.
                        adapter.setNotifyOnChange(true);
                    } catch (Exception e) {
                        // Malformed JSON or any other mapping failure shows the error text in the
                        // empty panel. By this point loading is cleared and page has already
                        // advanced, so a later scroll asks for the following page.
                        this.linearLayoutEmpty.setVisibility(View.VISIBLE);
                        TextView textViewMessage = this.linearLayoutEmpty.findViewById(R.id.message);
                        textViewMessage.setText(R.string.error);
                    }
                }
                break;
        }
    }

    /**
     * Fills the detail layout from one leave record and shows it in a dialog with an OK button. A
     * field is set only when AppUtility.hasJSONValue accepts its key. Some fields fall back to
     * "N/A", while the rest keep whatever the layout defines. Date fields are converted from
     * yyyy-MM-dd to dd MMM yyyy.
     */
    private void leaveDetail(JSONObject jsonObject) {
        LayoutInflater inflater = (LayoutInflater) Objects.requireNonNull(getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against a throwaway FrameLayout with attach set to false gives the root view
        // proper layout params without adding it to any parent.
        View view = inflater.inflate(R.layout.emp_leave_dialog, new FrameLayout(getActivity()), false);

        try {
            if (AppUtility.hasJSONValue(jsonObject, "LeaveTyp"))
                ((TextView) view.findViewById(R.id.txtLeaveType)).setText(jsonObject.getString("LeaveTyp"));

            if (AppUtility.hasJSONValue(jsonObject, "TotalDays"))
                ((TextView) view.findViewById(R.id.txtTotalDays)).setText(jsonObject.getString("TotalDays"));

            if (AppUtility.hasJSONValue(jsonObject, "DateFrom"))
                ((TextView) view.findViewById(R.id.txtDateFrom)).setText(AppUtility.convertDate(jsonObject.getString("DateFrom"), "yyyy-MM-dd", "dd MMM yyyy"));

            if (AppUtility.hasJSONValue(jsonObject, "DateTo"))
                ((TextView) view.findViewById(R.id.txtDateTo)).setText(AppUtility.convertDate(jsonObject.getString("DateTo"), "yyyy-MM-dd", "dd MMM yyyy"));

            if (AppUtility.hasJSONValue(jsonObject, "AbsenceAddress"))
                ((TextView) view.findViewById(R.id.txtAddress)).setText(jsonObject.getString("AbsenceAddress"));

            if (AppUtility.hasJSONValue(jsonObject, "Description"))
                ((TextView) view.findViewById(R.id.txtDescription)).setText(jsonObject.getString("Description"));

            if (AppUtility.hasJSONValue(jsonObject, "ReplaceSuggestion"))
                ((TextView) view.findViewById(R.id.txtReplaceSuggestion)).setText(jsonObject.getString("ReplaceSuggestion"));
            else
                ((TextView) view.findViewById(R.id.txtReplaceSuggestion)).setText("N/A");

            if (AppUtility.hasJSONValue(jsonObject, "AbsenceMobNo"))
                ((TextView) view.findViewById(R.id.txtMobile)).setText(jsonObject.getString("AbsenceMobNo"));

            if (AppUtility.hasJSONValue(jsonObject, "AppliedDate"))
                ((TextView) view.findViewById(R.id.txtAppliedDate)).setText(AppUtility.convertDate(jsonObject.getString("AppliedDate").trim(), "yyyy-MM-dd", "dd MMM yyyy"));

            if (AppUtility.hasJSONValue(jsonObject, "LeaveStatus"))
                ((TextView) view.findViewById(R.id.txtStatus)).setText(jsonObject.getString("LeaveStatus"));

            if (AppUtility.hasJSONValue(jsonObject, "Remark"))
                ((TextView) view.findViewById(R.id.txtRemark)).setText(jsonObject.getString("Remark"));
            else
                ((TextView) view.findViewById(R.id.txtRemark)).setText("N/A");

            if (AppUtility.hasJSONValue(jsonObject, "AuthDateFrom"))
                ((TextView) view.findViewById(R.id.txtDateFromApproved)).setText(AppUtility.convertDate(jsonObject.getString("AuthDateFrom"), "yyyy-MM-dd", "dd MMM yyyy"));
            else
                ((TextView) view.findViewById(R.id.txtDateFromApproved)).setText("N/A");

            if (AppUtility.hasJSONValue(jsonObject, "AuthDateTo"))
                ((TextView) view.findViewById(R.id.txtDateToApproved)).setText(AppUtility.convertDate(jsonObject.getString("AuthDateTo"), "yyyy-MM-dd", "dd MMM yyyy"));

            if (AppUtility.hasJSONValue(jsonObject, "ApprovalDate")) {
                ((TextView) view.findViewById(R.id.txtApprovedDate)).setText(jsonObject.getString("ApprovalDate"));
                ((TextView) view.findViewById(R.id.txtApprovedDate)).setText(AppUtility.convertDate(jsonObject.getString("ApprovalDate"), "yyyy-MM-dd", "dd MMM yyyy"));
            } else
                ((TextView) view.findViewById(R.id.txtApprovedDate)).setText("N/A");

            if (AppUtility.hasJSONValue(jsonObject, "TotalApvedDays"))
                ((TextView) view.findViewById(R.id.txtTotalDaysApproved)).setText(jsonObject.getString("TotalApvedDays"));
            else
                ((TextView) view.findViewById(R.id.txtTotalDaysApproved)).setText("N/A");

            if (AppUtility.hasJSONValue(jsonObject, "RemarkRejection"))
                ((TextView) view.findViewById(R.id.txtRemarkRejection)).setText(jsonObject.getString("RemarkRejection"));
            else
                ((TextView) view.findViewById(R.id.txtRemarkRejection)).setText("N/A");
        } catch (JSONException ignored) {
        }

        // Reached even after a JSONException above, so a partly filled dialog is still shown:
        // fields set before the failing key keep their values. OK only cancels the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view)
                .setPositiveButton("OK", (dialogInterface, i) -> {
                    dialogInterface.cancel();
                })
                .show();
    }

    /**
     * Appends one parsed page to the adapter's own list and redraws the list; an empty page adds
     * nothing.
     */
    private void addItems(ArrayList<Leave> leave) {
        adapter.addAll(leave);
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks for confirmation before deleting. No request is sent unless the user picks Yes.
     */
    private void leaveDelete(final Leave leave) {
        AlertDialog alertDialog = new AlertDialog.Builder(Objects.requireNonNull(getActivity())).create();

        alertDialog.setTitle("Delete Leave");
        alertDialog.setMessage("Are you sure to delete this leave !");

        String yes = "Yes";
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, yes, (dialog, which) -> {
            dialog.dismiss();
            // The leave is stored before the request goes out, so the code-2 response knows which
            // row to remove.
            this.leave = leave;
            String url = "deleteleave/" + leave.getLeaveID();
            AsyncRequest asyncRequest = new AsyncRequest(this, getActivity(), "GET", null, "Deleting...", 2);
            asyncRequest.execute(url);
        });

        String no = "No";
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, no, (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }

    /**
     * Gson fills these fields by reflection, matching JSON keys to the field names exactly, so the
     * capitalised names are the keys the list reply must use. The no-argument constructor supplies
     * 0 or null for any key that is missing.
     */
    class Leave {
        private final int LeaveID;
        private final int TotalDays;
        private final String ApproveName;
        private final String Status;
        private final String LeaveCode;
        private final String LeaveDate;
        private final String AppliedDate;
        private final String DateFrom;
        private final String DateTo;

        Leave() {
            LeaveID = 0;
            TotalDays = 0;
            ApproveName = null;
            Status = null;
            LeaveCode = null;
            LeaveDate = null;
            AppliedDate = null;
            DateFrom = null;
            DateTo = null;
        }

        String getDateFrom() {
            return DateFrom;
        }

        String getDateTo() {
            return DateTo;
        }

        int getLeaveID() {
            return LeaveID;
        }

        int getTotalDays() {
            return TotalDays;
        }

        String getApproveName() {
            return ApproveName;
        }

        String getLeaveCode() {
            return LeaveCode;
        }

        String getLeaveDate() {
            return LeaveDate;
        }

        String getAppliedDate() {
            return AppliedDate;
        }

        String getStatus() {
            return Status;
        }
    }

    /**
     * Renders one Leave per row using the ViewHolder pattern: each row view is inflated once and
     * its child views are cached in its tag, so recycled rows skip findViewById.
     */
    class LeaveAdapter extends ArrayAdapter<Leave> {
        private final Context context;

        LeaveAdapter(Context context, List<Leave> objects) {
            super(context, R.layout.emp_leave, objects);
            this.context = context;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            Leave item = getItem(position);
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.emp_leave, parent, false);

                holder = new ViewHolder();
                holder.txtLeaveDate = convertView.findViewById(R.id.txtLeaveDate);

                holder.btnDelete = convertView.findViewById(R.id.btnDelete);
                holder.btnInfo = convertView.findViewById(R.id.btnInfo);

                holder.txtReceiver = convertView.findViewById(R.id.txtReceiver);
                holder.txtLeaveType = convertView.findViewById(R.id.txtLeaveType);
                holder.txtTotalDays = convertView.findViewById(R.id.txtTotalDays);
                holder.txtAppliedOn = convertView.findViewById(R.id.txtAppliedOn);
                holder.txtApproved = convertView.findViewById(R.id.txtApproved);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (item != null) {
                if (item.getApproveName() != null && !item.getApproveName().equals("")) {
                    try {
                        // Worked example: "[ E12 ] Ann" yields the bracket content "E12" and the
                        // text after "]", " Ann", giving "[E12]  Ann". Without both brackets,
                        // substring receives a negative end index and throws, which sends the name
                        // to the catch below.
                        String Name = "[" + item.getApproveName().trim().substring(item.getApproveName().trim().indexOf("[") + 1, item.getApproveName().trim().indexOf("]")).trim() + "] " + item.getApproveName().split("]")[1];
                        holder.txtReceiver.setText(Name);
                    } catch (Exception e) {
                        // The fallback shows the name trimmed, with each run of two or more spaces
                        // collapsed to one.
                        holder.txtReceiver.setText(item.getApproveName().trim().replaceAll("  +", " "));
                    }
                } else {
                    holder.txtReceiver.setText("");
                }

                if (item.getLeaveCode() != null) {
                    holder.txtLeaveType.setText(item.getLeaveCode().trim());
                }

                if (item.getAppliedDate() != null) {
                    try {
                        holder.txtAppliedOn.setText(item.getAppliedDate().trim());
                    } catch (Exception e) {
                        holder.txtAppliedOn.setText(item.getAppliedDate().trim());
                    }
                }

                if (item.getTotalDays() != 0) {
                    holder.txtTotalDays.setText(String.valueOf(item.getTotalDays()).trim());
                }

                if (item.getStatus() != null) {
                    holder.txtApproved.setText(item.getStatus().trim());
                    // The delete button is shown only for a status of "waiting", compared
                    // case-insensitively after trimming.
                    if (item.getStatus().toLowerCase().trim().equals("waiting")) {
                        holder.btnDelete.setVisibility(View.VISIBLE);
                    } else {
                        holder.btnDelete.setVisibility(View.GONE);
                    }
                }

                if (item.getLeaveDate() != null) {
                    holder.txtLeaveDate.setText(item.getLeaveDate().trim());
                }

                // When both range ends are present, the range replaces LeaveDate in the same view.
                // Each end is converted from MM/dd/yyyy to dd MMM yyyy and joined with " To ".
                if (item.getDateFrom() != null && item.getDateTo() != null) {
                    String dateRange = AppUtility.convertDate(item.getDateFrom(), "MM/dd/yyyy", "dd MMM yyyy") + " To " + AppUtility.convertDate(item.getDateTo(), "MM/dd/yyyy", "dd MMM yyyy");
                    holder.txtLeaveDate.setText(dateRange);
                }

                holder.btnInfo.setTag(item);
                holder.btnDelete.setTag(item);

                // Fetches this leave's details with request code 1; the reply opens the dialog
                // built by leaveDetail.
                holder.btnInfo.setOnClickListener(view -> {
                    String url = "leaveDetail/" + item.getLeaveID();
                    AsyncRequest asyncRequest = new AsyncRequest(LeaveListFragment.this, context, "GET", null, "Loading...", 1);
                    asyncRequest.execute(url);
                });

                holder.btnDelete.setOnClickListener(view -> leaveDelete(item));
            }
            return convertView;
        }

        private class ViewHolder {
            TextView txtLeaveDate;
            Button btnDelete, btnInfo;
            TextView txtReceiver, txtLeaveType, txtTotalDays, txtAppliedOn, txtApproved;
        }
    }
}
