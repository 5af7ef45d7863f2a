/*
 * Adapter that renders one attendance row per sub-topic, showing a serial number, the cleaned name
 * and, when known, the status with its completion date reformatted. When the adapter is not in
 * view-only mode, each row also gets a status spinner and a checkbox whose listeners write the
 * choices back into the row's SubTopic object. selectedSpinnerItems keeps the spinner index picked
 * at each position, so a recycled row view is restored to the user's choice. getItems hands back
 * the list whose objects those listeners change.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.model.SpinnerItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class SubTopicAdapter extends ArrayAdapter<SubTopic> {
    private final Context context;
    private final ArrayList<SubTopic> items;
    /**
     * True means read-only: getView hides the change row and the checkbox and attaches no
     * listeners.
     */
    private final boolean view;
    /**
     * Attendance date, read only by the "complete" branch in getView.
     */
    private final String date;

    /**
     * Row position to last chosen spinner index; get returns 0 for an absent key, so index 0 and
     * "never chosen" look the same.
     */
    private final SparseIntArray selectedSpinnerItems;

    SubTopicAdapter(Context context, ArrayList<SubTopic> items, String date, boolean view) {
        super(context, R.layout.emp_attendance_topic, items);
        this.context = context;
        this.items = items;

        this.date = date;
        this.view = view;

        selectedSpinnerItems = new SparseIntArray();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        ViewHolder holder;

        // Holder pattern: child views are looked up once per inflated row and then reused through
        // the tag when the ListView recycles the row.
        if (convertView == null) {
            view = inflater.inflate(R.layout.emp_attendance_topic, parent, false);
            holder = new ViewHolder();
            holder.textViewSno = view.findViewById(R.id.textViewSno);
            holder.textViewStatusLabel = view.findViewById(R.id.textViewStatusLabel);
            holder.imageButtonSubTopic = view.findViewById(R.id.imageButtonSubTopic);
            holder.checkBox = view.findViewById(R.id.checkBox);
            holder.spinnerStatus = view.findViewById(R.id.spinnerStatus);
            holder.tableRowChange = view.findViewById(R.id.tableRowChange);
            holder.textViewTopicStatus = view.findViewById(R.id.textViewTopicStatus);
            holder.textViewTopicName = view.findViewById(R.id.textViewTopicName);
            holder.btnUploadVideo = view.findViewById(R.id.btnUploadVideo);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Positions start at 0, so rows are numbered from 1 as "1.", "2.".
        holder.textViewSno.setText(String.format(Locale.UK, "%d.", position + 1));
        // Reset on every call because a recycled view may carry state from another row.
        holder.imageButtonSubTopic.setVisibility(View.GONE);
        holder.btnUploadVideo.setVisibility(View.GONE);

        SubTopic subTopic = getItem(position);

        // The status line needs both values; if either is null, both status views are hidden.
        if (subTopic.getStatus() == null || subTopic.getCompletedOn() == null) {
            holder.textViewStatusLabel.setVisibility(View.GONE);
            holder.textViewTopicStatus.setVisibility(View.GONE);
        } else {
            holder.textViewStatusLabel.setVisibility(View.VISIBLE);
            holder.textViewTopicStatus.setVisibility(View.VISIBLE);


            String dateTime = subTopic.getCompletedOn();
            // The stored completion date is parsed as MM/dd/yyyy and shown as dd-MMM-yyyy in the
            // device locale, for example month 03, day 15 becomes "15-Mar-" plus the year.
            SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            try {
                Date dateConvert = inputFormat.parse(dateTime);
                String resultDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(dateConvert);
                holder.textViewTopicStatus.setText(String.format("%s : %s", subTopic.getStatus().trim(), resultDate));
            } catch (ParseException e)
            {
                // If parsing fails, the raw stored text is shown after the status instead.
                holder.textViewTopicStatus.setText(String.format("%s : %s", subTopic.getStatus().trim(), subTopic.getCompletedOn()));
            }
        }


        // Removes double quotes, carriage returns and line feeds from anywhere in the name.
        String strSubTopicName = subTopic.getSubTopicName().trim().replaceAll("[\"\\r\\n]", "");
        holder.textViewTopicName.setText(strSubTopicName.trim());


        if (this.view) {
            holder.tableRowChange.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.tableRowChange.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // Default choices: index 0 is "In Progress" and index 1 is "Complete". The
            // setSelection calls below rely on that order.
            holder.spinnerStatus.setAdapter(new SpinnerAdapter(context, spinnerStatus()));

            if (subTopic.getStatus() != null) {
                if (subTopic.getStatus().trim().equalsIgnoreCase("complete")) {
                    String dateTime = subTopic.getCompletedOn();
                    SimpleDateFormat outputFormat;
                    String resultDateFinal = "";

                    SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    try {
                        Date dateConvert = inputFormat.parse(dateTime);
                        outputFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
                        resultDateFinal = outputFormat.format(dateConvert);
                    } catch (ParseException ignored) {
                    }


                    // Completed on the attendance date stays selectable; earlier completions can only be revised
                    // The completion date is rebuilt as MM-dd-yyyy and compared as text, so the
                    // attendance date must use the same pattern. For example, a completion stored
                    // as MM/dd/yyyy matches only when the attendance date is the same day as
                    // MM-dd-yyyy.
                    if (resultDateFinal.equals(date)) {
                        holder.spinnerStatus.setSelection(1);
                    } else {
                        // A completion on any other day swaps in the single-item Revision list, so
                        // the spinner can only report "Revision".
                        holder.spinnerStatus.setAdapter(new SpinnerAdapter(context, spinnerStatusRevision()));
                    }
                } else if (subTopic.getStatus().trim().equalsIgnoreCase("revision")) {
                    holder.spinnerStatus.setAdapter(new SpinnerAdapter(context, spinnerStatusRevision()));
                } else if (subTopic.getStatus().equalsIgnoreCase("in progress")) {
                    holder.spinnerStatus.setSelection(0);
                } else if (subTopic.getSpinnerVal() != null && subTopic.getSpinnerVal().trim().equalsIgnoreCase("in progress")) {
                    holder.spinnerStatus.setSelection(0);
                } else if (subTopic.getSpinnerVal() != null && subTopic.getSpinnerVal().trim().equalsIgnoreCase("complete")) {
                    holder.spinnerStatus.setSelection(1);
                }
            }


            // A row flagged for deletion is forced back to "In Progress", unchecked, and index 0
            // is recorded for its position.
            if (subTopic.isDeleteCheck()) {
                holder.spinnerStatus.setSelection(0);
                subTopic.setStatus();
                holder.checkBox.setChecked(false);

                selectedSpinnerItems.put(position, 0);
            }

            // Captures this row's position and SubTopic. Each selection records the index and
            // stores the chosen item's key as the sub-topic's spinner value.
            holder.spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                    selectedSpinnerItems.put(position, i);

                    SpinnerItem spinnerText = (SpinnerItem) parent.getItemAtPosition(i);
                    String status = spinnerText.getStringKey();
                    subTopic.setSpinnerVal(status);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // A stored nonzero index overrides the status-based selection made above. Index 0
            // cannot be told apart from "no entry", so it is never restored here.
            if (selectedSpinnerItems.get(position) != 0) {
                holder.spinnerStatus.setSelection(selectedSpinnerItems.get(position));
            }


            // Only clicks update the model. The setChecked call below does not fire an
            // OnClickListener, so restoring the box from isCheck() writes nothing back.
            holder.checkBox.setOnClickListener(view1 -> {
                CheckBox multipleChk = (CheckBox) view1;
                if (multipleChk.isChecked()) {
                    subTopic.setCheck(true);
                } else {
                    subTopic.setCheck(false);
                }
            });
            holder.checkBox.setChecked(subTopic.isCheck());
        }

        return view;
    }

    /**
     * Keys equal labels, so spinnerVal receives "In Progress" or "Complete".
     */
    private ArrayList<SpinnerItem> spinnerStatus() {
        ArrayList<SpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems.add(new SpinnerItem("In Progress", "In Progress"));
        spinnerItems.add(new SpinnerItem("Complete", "Complete"));
        return spinnerItems;
    }

    /**
     * Single-entry list, so any selection yields "Revision".
     */
    private ArrayList<SpinnerItem> spinnerStatusRevision() {
        ArrayList<SpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems.add(new SpinnerItem("Revision", "Revision"));
        return spinnerItems;
    }

    /**
     * Child views of one inflated row, stored in the row's tag.
     */
    private class ViewHolder {
        TextView textViewSno;
        TextView textViewStatusLabel;
        ImageButton imageButtonSubTopic;
        CheckBox checkBox;
        Spinner spinnerStatus;
        TableRow tableRowChange;
        TextView textViewTopicStatus;
        TextView textViewTopicName;
        ImageButton btnUploadVideo;
    }

    /**
     * Returns the same list passed to the constructor, including any changes the row listeners
     * made to its objects.
     */
    public List<SubTopic> getItems() {
        return items;
    }
}
