/*
 * Displays each Question as a list row whose input widget depends on the question's field name,
 * and writes user input straight back into the Question and its options, which
 * QuestionActivity.submit reads later. Rows are recycled through a ViewHolder, so getView first
 * hides every input and then shows only the one for the row's type. Text, slider and star answers
 * are stored as the descriptive answer string; spinner, radio and checkbox answers are stored in
 * the options' checked flags. For the text, slider and star rows, the old listener is detached
 * before values are set, so rebinding a recycled row does not write into the wrong question. A
 * field name outside the five handled leaves the row showing only its caption.
 */
package in.ac.solnotix.std.feedback;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.model.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

class QuestionAdapter extends BaseAdapter {
    /**
     * The same list the activity parsed; questions and options are changed in place, not copied.
     */
    private final List<Question> feedBacks;
    private final Context context;

    QuestionAdapter(Context context, List<Question> feedBacks) {
        this.feedBacks = feedBacks;
        this.context = context;
    }

    @Override
    public int getCount() {
        return feedBacks.size();
    }

    @Override
    public Question getItem(int position) {
        return feedBacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binds the question at this position to a row, inflating a new row and caching its widget
     * lookups only when there is no recycled view to reuse.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.feedback_question, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.textViewQuestionName = convertView.findViewById(R.id.textViewQuestionName);
            viewHolder.textViewSeekBar = convertView.findViewById(R.id.textViewSeekBar);

            viewHolder.editText = convertView.findViewById(R.id.editText);

            viewHolder.radioGroup = convertView.findViewById(R.id.radioGroup);
            viewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);

            viewHolder.appCompatRattingBar = convertView.findViewById(R.id.appCompatRattingBar);
            viewHolder.appCompatSeekBar = convertView.findViewById(R.id.appCompatSeekBar);
            viewHolder.linearLayoutSeekBar = convertView.findViewById(R.id.linearLayoutSeekBar);

            viewHolder.appCompatSpinner = convertView.findViewById(R.id.appCompatSpinner);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Question question = feedBacks.get(position);
        viewHolder.textViewQuestionName.setText(AppUtility.getHTMLText(question.getQuestionCaption()));

        // Every input is hidden first because a recycled row may still be showing the widget of
        // another question type.
        viewHolder.editText.setVisibility(View.GONE);
        viewHolder.radioGroup.setVisibility(View.GONE);
        viewHolder.linearLayout.setVisibility(View.GONE);
        viewHolder.appCompatRattingBar.setVisibility(View.GONE);
        viewHolder.linearLayoutSeekBar.setVisibility(View.GONE);
        viewHolder.appCompatSpinner.setVisibility(View.GONE);

        List<Question.Option> options = question.getOptions();
        switch (question.getFieldName()) {
            case "TextFieldType": {
                viewHolder.editText.setVisibility(View.VISIBLE);

                // The old watcher is removed before setText so the previous question does not
                // receive this question's text. The new watcher is kept in the holder so the next
                // bind can remove it.
                if (viewHolder.textWatcher != null)
                    viewHolder.editText.removeTextChangedListener(viewHolder.textWatcher);

                if (!question.getDescriptiveAnswer().equals("")) {
                    String answer = "";
                    try {
                        answer = question.getDescriptiveAnswer();
                    } catch (Exception e) {
                    }
                    viewHolder.editText.setText(answer);
                } else {
                    viewHolder.editText.setText("");
                }

                viewHolder.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        question.setDescriptiveAnswer(s.toString());
                    }
                };
                viewHolder.editText.addTextChangedListener(viewHolder.textWatcher);
                break;
            }

            // Only options named "ListItem" become spinner entries, placed after a blank first
            // entry. listItemIndices maps each entry back to its index in the full option list,
            // skipping other options. Example: options [Heading, A, B] with B checked give indices
            // [1, 2], selectedIndex 1 and spinner position 2.
            case "SelectionType": {
                viewHolder.appCompatSpinner.setVisibility(View.VISIBLE);

                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(context, new ArrayList<>());
                spinnerAdapter.add(new SpinnerItem());
                // -1 means nothing checked, so the blank first entry stays selected
                int selectedIndex = -1;
                final List<Integer> listItemIndices = new ArrayList<>();
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getPropertyName().equals("ListItem")) {
                        if (options.get(i).isChecked())
                            selectedIndex = listItemIndices.size();
                        listItemIndices.add(i);

                        spinnerAdapter.add(new SpinnerItem(
                                options.get(i).getSurveyQuestionPropertyID(),
                                options.get(i).getPropertyText())
                        );
                    }
                }

                viewHolder.appCompatSpinner.setAdapter(spinnerAdapter);
                // spinner position 0 is the blank entry, options start at 1
                viewHolder.appCompatSpinner.setSelection(selectedIndex + 1);
                viewHolder.appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Selecting position p clears all options and checks the list item at p - 1,
                        // e.g. position 2 checks the second list item. The blank entry leaves all
                        // cleared.
                        for (int i = 0; i < options.size(); i++)
                            options.get(i).setChecked(false);
                        if (position > 0)
                            options.get(listItemIndices.get(position - 1)).setChecked(true);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                break;
            }

            // Radio buttons are rebuilt on each bind, after the old ones are removed. Each is
            // tagged with its index in the full options list, not its position among the list
            // items.
            case "SingleChoice": {
                viewHolder.radioGroup.setVisibility(View.VISIBLE);
                viewHolder.radioGroup.removeAllViews();

                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getPropertyName().equals("ListItem")) {
                        RadioButton rand = getRadioButton(options.get(i).getPropertyText(), i);
                        // The tag holds the option index. A click marks only that option checked
                        // and stores every other option as unchecked; all stay enabled, so the
                        // answer can still be changed once the row is bound again.
                        rand.setOnClickListener(v -> {
                            for (int j = 0; j < options.size(); j++) {
                                options.get(j).setChecked(false);
                                options.get(j).setEnabled(true);
                            }

                            options.get((int) v.getTag()).setChecked(true);
                            options.get((int) v.getTag()).setEnabled(true);
                        });
                        viewHolder.radioGroup.addView(rand);

                        // Checked and enabled state come from the stored option, so a rebound row
                        // shows the earlier choice.
                        rand.setChecked(options.get(i).isChecked());
                        rand.setEnabled(options.get(i).isEnabled());
                    }
                }
                break;
            }

            // Checkboxes are also rebuilt each bind with their stored state. A click copies the
            // box's checked and enabled state into the option at its tag, so any number of options
            // can be checked together.
            case "MultipleChoice": {
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                viewHolder.linearLayout.removeAllViews();
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getPropertyName().equals("ListItem")) {
                        final CheckBox box = getCheckBox(
                                options.get(i).getPropertyText(),
                                i,
                                options.get(i).isChecked(),
                                options.get(i).isEnabled()
                        );
                        box.setOnClickListener(v -> {
                            options.get((int) v.getTag()).setChecked(box.isChecked());
                            options.get((int) v.getTag()).setEnabled(box.isEnabled());

                        });
                        viewHolder.linearLayout.addView(box);
                    }
                }
                break;
            }

            // The maximum comes from the first option's text read as an integer: text "10" gives a
            // range of 0 to 10. Non-numeric text gives 0, and no options give 100.
            case "RangeSlider": {
                viewHolder.linearLayoutSeekBar.setVisibility(View.VISIBLE);
                // The listener is detached first, so setting the maximum and resetting to 0 cannot
                // overwrite the stored answer.
                viewHolder.appCompatSeekBar.setOnSeekBarChangeListener(null);

                if (options.size() > 0) {
                    int max = 0;
                    try {
                        max = Integer.parseInt(options.get(0).getPropertyText());
                    } catch (Exception e) {
                    }
                    viewHolder.appCompatSeekBar.setMax(max);
                } else {
                    viewHolder.appCompatSeekBar.setMax(100);
                }

                viewHolder.appCompatSeekBar.setProgress(0);
                viewHolder.textViewSeekBar.setText("0");

                viewHolder.appCompatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        viewHolder.textViewSeekBar.setText(String.valueOf(progress));
                        question.setDescriptiveAnswer(String.valueOf(progress));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                // The stored answer is applied after the listener is attached; the listener writes
                // the same value back and updates the label. A non-numeric answer becomes 0.
                if (!question.getDescriptiveAnswer().equals("")) {
                    int seekBarProgress = 0;
                    try {
                        seekBarProgress = Integer.parseInt(question.getDescriptiveAnswer());
                    } catch (Exception e) {
                    }
                    viewHolder.appCompatSeekBar.setProgress(seekBarProgress);
                }
                break;
            }
            // The star count and maximum come from the first option's text, as for the slider,
            // with 7 stars when there are no options. The rating is stored truncated to an
            // integer, so 3.5 is saved as "3".
            case "StarRating": {
                viewHolder.appCompatRattingBar.setVisibility(View.VISIBLE);
                viewHolder.appCompatRattingBar.setOnRatingBarChangeListener(null);
                viewHolder.appCompatRattingBar.setRating(0);

                if (options.size() > 0) {
                    int max;
                    try {
                        max = Integer.parseInt(options.get(0).getPropertyText());
                    } catch (Exception e) {
                        max = 0;
                    }
                    viewHolder.appCompatRattingBar.setMax(max);
                    viewHolder.appCompatRattingBar.setNumStars(max);
                } else {
                    viewHolder.appCompatRattingBar.setMax(7);
                    viewHolder.appCompatRattingBar.setNumStars(7);
                }

                viewHolder.appCompatRattingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> question.setDescriptiveAnswer(String.valueOf((int) rating)));

                // A stored rating that is not a number shows as 0 stars.
                if (!question.getDescriptiveAnswer().equals("")) {
                    float ratingPosition = 0;
                    try {
                        ratingPosition = Integer.parseInt(question.getDescriptiveAnswer());
                    } catch (Exception e) {
                    }
                    viewHolder.appCompatRattingBar.setRating(ratingPosition);
                }
                break;
            }
        }
        return convertView;
    }

    /**
     * The tag holds the option's index, which the click handler uses to find the option to update.
     */
    private RadioButton getRadioButton(String name, int tag) {
        RadioButton rand = new RadioButton(context);
        rand.setTag(tag);
        rand.setText(name);

        return rand;
    }

    /**
     * Creates a checkbox tagged with its option index and already showing the option's stored
     * checked and enabled state.
     */
    private CheckBox getCheckBox(String name, int tag, boolean isChecked, boolean isEnabled) {
        CheckBox cb = new CheckBox(context);
        cb.setTag(tag);
        cb.setText(name);
        cb.setChecked(isChecked);
        cb.setEnabled(isEnabled);

        return cb;
    }

    /**
     * Holds a row's widgets and the text watcher now attached to its edit text; getView needs that
     * watcher to detach it before rebinding the row.
     */
    private class ViewHolder {
        TextView textViewQuestionName, textViewSeekBar;

        TextView editText;
        TextWatcher textWatcher;
        RadioGroup radioGroup;
        LinearLayout linearLayout;
        AppCompatRatingBar appCompatRattingBar;
        AppCompatSeekBar appCompatSeekBar;
        LinearLayout linearLayoutSeekBar;
        AppCompatSpinner appCompatSpinner;
    }
}
