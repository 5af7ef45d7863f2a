/*
 * ListView adapter that draws numbered subject rows and reports taps on each row's button to a
 * listener. Rows use a view-holder kept in the view's tag. The click listener is attached once,
 * when a row is inflated, and finds the current subject through the button's tag, which is
 * refreshed on every bind. The button is hidden for rows without a survey id and otherwise shows a
 * tick or an add icon depending on the survey status.
 */
package in.ac.solnotix.std.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import in.ac.solnotix.R;

import java.util.ArrayList;
import java.util.List;

class FeedbackSubjectAdapter extends BaseAdapter {
    private final ArrayList<FeedbackSubject> feedbackSubjects;
    private final OnFeedbackSubjectClickListener onFeedbackSubjectClickListener;
    private final Context context;

    FeedbackSubjectAdapter(Context context, final List<FeedbackSubject> feedbackSubjects, OnFeedbackSubjectClickListener onFeedbackSubjectClickListener) {
        this.onFeedbackSubjectClickListener = onFeedbackSubjectClickListener;
        // Copies the entries into a new list, so later changes to the caller's list do not change
        // what is displayed.
        this.feedbackSubjects = new ArrayList<>();
        this.feedbackSubjects.addAll(feedbackSubjects);
        this.context = context;

    }

    @Override
    public int getCount() {
        return feedbackSubjects.size();
    }

    @Override
    public Object getItem(int position) {
        return feedbackSubjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.feedback_subject, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewFacultyName = convertView.findViewById(R.id.textViewFacultyName);
            viewHolder.textViewIndex = convertView.findViewById(R.id.textViewIndex);
            viewHolder.textViewSubjectName = convertView.findViewById(R.id.textViewSubjectName);
            viewHolder.imageButtonOpenFeedback = convertView.findViewById(R.id.imageButtonOpenFeedback);
            // Set only on a newly inflated row. It reads the subject from the button's tag instead
            // of capturing position, so a recycled row reports the item it currently shows.
            viewHolder.imageButtonOpenFeedback.setOnClickListener(view1 -> {
                final FeedbackSubject feedbackSubject = (FeedbackSubject) view1.getTag();
                onFeedbackSubjectClickListener.OnSubjectClick(feedbackSubject);
            });
            convertView.setTag(viewHolder);
        }
        FeedbackSubject feedbackSubject = feedbackSubjects.get(position);
        // Shown numbering is 1-based: position 0 displays "1".
        viewHolder.textViewIndex.setText(String.valueOf(position + 1));

        viewHolder.textViewSubjectName.setText(feedbackSubject.getSubjectName() != null ? feedbackSubject.getSubjectName() : "NA");
        viewHolder.textViewFacultyName.setText(feedbackSubject.getFacultyName() != null ? feedbackSubject.getFacultyName() : "NA");
        viewHolder.imageButtonOpenFeedback.setTag(feedbackSubject);
        // A missing id, an empty one, or the literal text "null" all hide the open button, so
        // those rows cannot be tapped through.
        if (feedbackSubject.getSurveyMasterID() == null || feedbackSubject.getSurveyMasterID().equals("") || feedbackSubject.getSurveyMasterID().equalsIgnoreCase("null")) {
            viewHolder.imageButtonOpenFeedback.setVisibility(View.GONE);
        } else {
            viewHolder.imageButtonOpenFeedback.setVisibility(View.VISIBLE);
            if (feedbackSubject.getSurveyStatus() == 1) {
                viewHolder.imageButtonOpenFeedback.setImageResource(R.drawable.tick);
            } else {
                viewHolder.imageButtonOpenFeedback.setImageResource(R.drawable.ic_add_circle);
            }
        }

        return convertView;
    }

    /**
     * Implemented by the subject activity to open the questions for the tapped row.
     */
    public interface OnFeedbackSubjectClickListener {
        void OnSubjectClick(final FeedbackSubject feedbackSubject);
    }

    private class ViewHolder {
        TextView textViewFacultyName;
        TextView textViewSubjectName;
        ImageButton imageButtonOpenFeedback;
        TextView textViewIndex;
    }

}
