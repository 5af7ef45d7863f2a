/*
 * Renders each Topic as a list row showing a serial number, name, completion status and date,
 * media counts, a subtopic button and a resource upload button; unless viewOnly, it also shows a
 * status spinner and a check box that write back into the Topic. Each getView call fires a count
 * request for the row's topic and fills in the counts when the reply arrives, but only if the
 * recycled row still shows that topic. Spinner choices are kept in selectedSpinnerItems, keyed by
 * list position, so recycled rows can restore them. Taps on the subtopic button go to
 * OnTopicListener.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.custom.ExpendListView;
import in.ac.solnotix.model.SpinnerItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

class TopicAdapter extends ArrayAdapter<Topic> {
    private final Context context;
    private final OnTopicListener onTopicListener;
    private final String date;
    /**
     * Maps a row position to its chosen spinner index. A position with no entry reads as 0, so
     * index 0 is never restored from here and is set only by the status logic.
     */
    private final SparseIntArray selectedSpinnerItems;
    /**
     * When true, rows hide the status controls and the check box; everything else still binds.
     */
    private final boolean viewOnly;

    TopicAdapter(Context context, List<Topic> list, OnTopicListener onTopicListener, String date, boolean viewOnly) {
        super(context, R.layout.emp_attendance_topic, list);
        this.context = context;
        this.onTopicListener = onTopicListener;
        this.date = date;
        this.viewOnly = viewOnly;
        this.selectedSpinnerItems = new SparseIntArray();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder viewHolder;
        // Views are looked up once per inflated row and reused through the tag when the row is
        // recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.emp_attendance_topic, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewSno = convertView.findViewById(R.id.textViewSno);
            viewHolder.tableRowChange = convertView.findViewById(R.id.tableRowChange);
            viewHolder.textViewStatusLabel = convertView.findViewById(R.id.textViewStatusLabel);
            viewHolder.checkBox = convertView.findViewById(R.id.checkBox);
            viewHolder.imageButtonSubTopic = convertView.findViewById(R.id.imageButtonSubTopic);
            viewHolder.spinnerStatus = convertView.findViewById(R.id.spinnerStatus);
            viewHolder.textViewTopicStatus = convertView.findViewById(R.id.textViewTopicStatus);
            viewHolder.textViewTopicName = convertView.findViewById(R.id.textViewTopicName);
            viewHolder.linearLayoutVideoCount = convertView.findViewById(R.id.linearLayoutVideoCount);
            viewHolder.textViewTotalVideos = convertView.findViewById(R.id.textViewTotalVideos);
            viewHolder.textViewTotalAudios = convertView.findViewById(R.id.textViewTotalAudios);
            viewHolder.textViewTotalDocuments = convertView.findViewById(R.id.textViewTotalDocuments);
            viewHolder.btnUploadVideo = convertView.findViewById(R.id.btnUploadVideo);
            viewHolder.listViewPublish = convertView.findViewById(R.id.listViewPublish);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Topic topic = getItem(position);

        final ViewHolder finalViewHolder = viewHolder;
        // Records the row's current topic; the count callback compares against it so a late reply
        // for a topic that has scrolled away can't overwrite the counts of the recycled row.
        viewHolder.boundTopic = topic;
        // One request per bind, with request code 4, so scrolling back to a row requests its
        // counts again.
        new AsyncRequest((response, status) -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Counts are applied only when the reply's status is true. The three counts arrive
                // as strings and are parsed as integers, so a non-numeric value ends up in the
                // catch.
                if (finalViewHolder.boundTopic == topic && jsonObject.getBoolean("status")) {
                    jsonObject = jsonObject.getJSONObject("dataObject");
                    int videoCount = Integer.valueOf(jsonObject.getString("VideoCount"));
                    int audioCount = Integer.valueOf(jsonObject.getString("AudioCount"));
                    int documentCount = Integer.valueOf(jsonObject.getString("DocumentCount"));
                    // A positive count is shown with two leading spaces, for example 3 becomes "
                    // 3"; zero or less clears and hides the view.
                    if (videoCount > 0) {
                        finalViewHolder.textViewTotalVideos.setText(String.format("  %s", String.valueOf(videoCount)));
                        finalViewHolder.textViewTotalVideos.setVisibility(View.VISIBLE);
                    } else {
                        finalViewHolder.textViewTotalVideos.setText("");
                        finalViewHolder.textViewTotalVideos.setVisibility(View.GONE);
                    }

                    if (audioCount > 0) {
                        finalViewHolder.textViewTotalAudios.setText(String.format("  %s", String.valueOf(audioCount)));
                        finalViewHolder.textViewTotalAudios.setVisibility(View.VISIBLE);

                    } else {
                        finalViewHolder.textViewTotalAudios.setText("");
                        finalViewHolder.textViewTotalAudios.setVisibility(View.GONE);
                    }

                    if (documentCount > 0) {
                        finalViewHolder.textViewTotalDocuments.setText(String.format("  %s", String.valueOf(documentCount)));
                        finalViewHolder.textViewTotalDocuments.setVisibility(View.VISIBLE);
                    } else {
                        finalViewHolder.textViewTotalDocuments.setText("");
                        finalViewHolder.textViewTotalDocuments.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                // A parse failure is identified by the raw text: a known not-found body, a known
                // server host string, or else the exception's own message.
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(context,"Data not found", Toast.LENGTH_LONG).show();
                } else if (response.contains("portal.campus.example")) {
                    Toast.makeText(context,"Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, context, "Get", null, null, 4).execute("CountLectureWithDocument?TopicID=" + topic.getDailyTopicID());

        // The serial number is the 1-based position, so position 0 shows "1.".
        viewHolder.textViewSno.setText(String.format(Locale.UK, "%d.", position + 1));
        // The status line appears only when both status and completion date exist. The date is
        // read as MM/dd/yyyy and shown as dd-MMM-yyyy in the device locale; a date that fails to
        // parse is shown as stored.
        if (topic.getStatus() != null && topic.getCompletedOn() != null) {
            viewHolder.textViewStatusLabel.setVisibility(View.VISIBLE);
            viewHolder.textViewTopicStatus.setVisibility(View.VISIBLE);
            String dateString = topic.getCompletedOn();
            SimpleDateFormat amer = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            try {
                Date date = amer.parse(dateString);
                SimpleDateFormat indian = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                String resultDate = indian.format(date);
                viewHolder.textViewTopicStatus.setText(String.format(Locale.UK, "%s : %s", topic.getStatus().trim(), resultDate));
            } catch (ParseException px) {
                viewHolder.textViewTopicStatus.setText(String.format(Locale.UK, "%s : %s", topic.getStatus().trim(), topic.getCompletedOn()));
            }
        } else {
            viewHolder.textViewStatusLabel.setVisibility(View.GONE);
            viewHolder.textViewTopicStatus.setVisibility(View.GONE);
        }

        // Removes double quotes, carriage returns and newlines anywhere in the name, then trims
        // again to drop whitespace that the removal left at either end.
        viewHolder.textViewTopicName.setText(topic.getTopic().trim().replaceAll("[\"\\r\\n]", "").trim());

        // The subtopic list is assumed non-null; TopicActivity sets one on every topic before
        // binding.
        viewHolder.imageButtonSubTopic.setVisibility(topic.getSubTopic().size() > 0 ? View.VISIBLE : View.GONE);
        viewHolder.imageButtonSubTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTopicListener.onOpenSubtopic(topic.getSubTopic());
            }
        });

        // Opens TopicResourcesActivity for this topic, passing its identifiers and names as
        // extras.
        viewHolder.btnUploadVideo.setOnClickListener((v) -> {
            Intent intent = new Intent(context, TopicResourcesActivity.class);
            intent.putExtra("TopicID", topic.getDailyTopicID());
            intent.putExtra("CrsSubjectCode", topic.getCrsSubjAllotCode());
            intent.putExtra("TopicName", topic.getTopic());
            intent.putExtra("BatchName", topic.getBatchName());
            intent.putExtra("SubjectName", topic.getSubjectName());
            intent.putExtra("UnitName", topic.getUnitName());
            context.startActivity(intent);
        });

        if (viewOnly) {
            viewHolder.tableRowChange.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.tableRowChange.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // Each bind resets the spinner to the two-item list before the status logic below may
            // replace it.
            viewHolder.spinnerStatus.setAdapter(new SpinnerAdapter(context, spinnerStatus()));
            if (topic.getStatus() != null) {
                // A completed topic keeps Complete selected only when its completion date,
                // reformatted as MM-dd-yyyy, equals the date passed to the adapter. Otherwise,
                // including when parsing fails and leaves an empty string, the spinner offers only
                // Revision.
                if (topic.getStatus().trim().equalsIgnoreCase("complete")) {
                    String dateString = topic.getCompletedOn();
                    String resultDateFinal = "";
                    SimpleDateFormat amer = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    try {
                        Date date = amer.parse(dateString);
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
                        resultDateFinal = sdf.format(date);
                    } catch (ParseException px) {
                    }

                    if (resultDateFinal.equals(date)) {
                        viewHolder.spinnerStatus.setSelection(1);
                    } else {
                        viewHolder.spinnerStatus.setAdapter(new SpinnerAdapter(context, spinnerStatusRevision()));
                    }
                } else if (topic.getStatus().trim().equalsIgnoreCase("revision")) {
                    viewHolder.spinnerStatus.setAdapter(new SpinnerAdapter(context, spinnerStatusRevision()));
                } else if (topic.getStatus().equalsIgnoreCase("in progress")) {
                    viewHolder.spinnerStatus.setSelection(0);
                } else if (topic.getSpinnerVal() != null && topic.getSpinnerVal().trim().equalsIgnoreCase("in progress")) {
                    viewHolder.spinnerStatus.setSelection(0);
                } else if (topic.getSpinnerVal() != null && topic.getSpinnerVal().trim().equalsIgnoreCase("complete")) {
                    viewHolder.spinnerStatus.setSelection(1);
                }
            }

            // A topic flagged for deletion is reset: first spinner entry, status cleared through
            // setStatus(), check box unchecked and remembered position set to 0.
            if (topic.isDeleteCheck()) {
                viewHolder.spinnerStatus.setSelection(0);
                topic.setStatus();
                viewHolder.checkBox.setChecked(false);
                selectedSpinnerItems.put(position, 0);
            }

            viewHolder.spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                    // Stores both the index for recycling and the chosen key on the Topic;
                    // goForAttendance reads the key back through getSpinnerVal.
                    selectedSpinnerItems.put(position, position1);
                    String type = ((SpinnerItem) parent.getItemAtPosition(position1)).getStringKey();
                    topic.setSpinnerVal(type);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // A remembered non-zero index overrides the status-based selection, so the user's
            // choice survives recycling.
            if (selectedSpinnerItems.get(position) != 0) {
                viewHolder.spinnerStatus.setSelection(selectedSpinnerItems.get(position));
            }


            viewHolder.checkBox
                    .setOnClickListener(v -> {
                        if (((CheckBox) v).isChecked()) {
                            topic.setCheck(true);
                        } else {
                            topic.setCheck(false);
                        }
                    });
            viewHolder.checkBox.setChecked(topic.isCheck());
        }
        return convertView;
    }

    /**
     * Index 0 is In Progress and index 1 is Complete, matching the setSelection(0) and
     * setSelection(1) calls in getView.
     */
    private ArrayList<SpinnerItem> spinnerStatus() {
        ArrayList<SpinnerItem> status = new ArrayList<>();
        status.add(new SpinnerItem("In Progress", "In Progress"));
        status.add(new SpinnerItem("Complete", "Complete"));
        return status;
    }

    /**
     * Single-entry list for topics that can only be revised.
     */
    private ArrayList<SpinnerItem> spinnerStatusRevision() {
        ArrayList<SpinnerItem> status = new ArrayList<>();
        status.add(new SpinnerItem("Revision", "Revision"));
        return status;
    }

    private class ViewHolder {
        ExpendListView listViewPublish;
        LinearLayout linearLayoutVideoCount;
        TableRow tableRowChange;
        ImageButton imageButtonSubTopic;
        ImageButton btnUploadVideo;
        Spinner spinnerStatus;
        TextView textViewSno;
        TextView textViewStatusLabel;
        TextView textViewTopicStatus;
        TextView textViewTopicName;
        TextView textViewTotalVideos;
        TextView textViewTotalAudios;
        TextView textViewTotalDocuments;
        CheckBox checkBox;
        /**
         * The topic last bound to this row, compared against by the asynchronous count callback.
         */
        Topic boundTopic;
    }

    /**
     * Implemented by TopicActivity to open the subtopic dialog for a tapped row.
     */
    public interface OnTopicListener {
        void onOpenSubtopic(ArrayList<SubTopic> subTopicArrayList);
    }
}
