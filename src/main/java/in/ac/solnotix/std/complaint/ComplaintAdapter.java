/*
 * Supplies list rows for complaints: each row shows the detail, regarding, nature, date and
 * response. Rows still awaiting a response also get a delete button. A delete sends a GET request
 * for that complaint's ID, and on a successful reply the adapter calls its OnRefreshComplain
 * listener so the host can fetch the list again. The adapter keeps its own list, which the host
 * changes only through addAll and clear; both redraw the rows.
 */
package in.ac.solnotix.std.complaint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import org.json.JSONObject;

class ComplaintAdapter extends BaseAdapter {

    /**
     * The constructor copies the caller's items in, so later changes to the caller's list do not
     * reach this one.
     */
    private final ArrayList<Complaint> complaints = new ArrayList<>();
    private final Context context;
    private final ComplaintAdapter.OnRefreshComplain onRefreshComplain;

    ComplaintAdapter(Context context, ArrayList<Complaint> complaints, ComplaintAdapter.OnRefreshComplain onRefreshComplain) {
        this.complaints.addAll(complaints);
        this.context = context;
        this.onRefreshComplain = onRefreshComplain;
    }

    void addAll(Collection<? extends Complaint> collection) {
        this.complaints.addAll(collection);
        notifyDataSetChanged();
    }

    void clear() {
        this.complaints.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return complaints.size();
    }

    @Override
    public Complaint getItem(int location) {
        return complaints.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids carry no meaning here.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ComplaintAdapter.ViewHolder viewHolder;
        Complaint complaint = getItem(position);
        // A new row is inflated only when there is no recycled view. Its click listener is made
        // once and reads the complaint from the button tag, which is set again on every bind, so a
        // reused row deletes the complaint it currently shows.
        if (convertView == null) {
            viewHolder = new ComplaintAdapter.ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = Objects.requireNonNull(inflater).inflate(R.layout.complaint, parent, false);
            viewHolder.textViewDetail = view.findViewById(R.id.textViewDetail);
            viewHolder.textViewComplainRegarding = view.findViewById(R.id.textViewComplainRegarding);
            viewHolder.textVieComplainNature = view.findViewById(R.id.textVieComplainNature);
            viewHolder.textViewAddDate = view.findViewById(R.id.textViewAddDate);
            viewHolder.textViewResponse = view.findViewById(R.id.textViewResponse);
            viewHolder.buttonClear = view.findViewById(R.id.buttonClear);
            viewHolder.buttonClear.setOnClickListener(view1 -> {
                Complaint clickedComplaint = (Complaint) view1.getTag();
                try {
                    new AsyncRequest((result, requestID) -> {
                        if (requestID == 3) {
                            try {
                                JSONObject response = new JSONObject(result);
                                if (response.getBoolean("status")) {
                                    // On success the host reloads the list. The redraw that
                                    // follows shows the current data until the reload reply
                                    // replaces it.
                                    onRefreshComplain.onRefresh();
                                    notifyDataSetChanged();
                                }
                                // The server's message is shown for both success and failure
                                // replies.
                                Toast.makeText(context, response.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }, context, "GET", null, "Please Wait...", 3).execute("studentcomplain/deletecomplain/" + clickedComplaint.getComplainID());
                } catch (Exception e) {
                    Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            });
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ComplaintAdapter.ViewHolder) view.getTag();
        }
        // Must run on every bind, recycled or not, so the delete listener sees this row's
        // complaint.
        viewHolder.buttonClear.setTag(complaint);
        viewHolder.textViewDetail.setText(String.format("Detail : %s", Objects.requireNonNull(complaint).getDetail().trim()));
        viewHolder.textViewComplainRegarding.setText(String.format("Regarding : %s", complaint.getComplainRegarding()));
        viewHolder.textVieComplainNature.setText(String.format("Nature : %s", complaint.getComplainNature()));
        viewHolder.textViewAddDate.setText(String.format("Date : %s", complaint.getAddDate().trim()));
        // The button's visibility is set in both branches below, because a recycled row would
        // otherwise keep the state of the complaint it showed before. The test is a
        // case-insensitive search for "waiting" anywhere in the response text.
        viewHolder.textViewResponse.setText(String.format("Response : %s", complaint.getResponse()));

        // Only complaints still awaiting a response can be deleted
        if (complaint.getResponse().toLowerCase().contains("waiting"))
            viewHolder.buttonClear.setVisibility(View.VISIBLE);
        else
            viewHolder.buttonClear.setVisibility(View.GONE);

        return view;
    }

    /**
     * Implemented by the host, which reloads the complaint list when a deletion succeeds.
     */
    public interface OnRefreshComplain {
        void onRefresh();
    }

    /**
     * Caches a row's views so a recycled row is not searched again with findViewById.
     */
    static class ViewHolder {
        TextView textViewDetail;
        TextView textViewComplainRegarding;
        TextView textVieComplainNature;
        TextView textViewAddDate;
        TextView textViewResponse;
        Button buttonClear;
    }
}
