/*
 * Feeds a ListView with one editable row per PreviousResult, holding roll number, result, CGPA and
 * SGPA inputs. Rows are recycled, so typed text is kept in the textValues map rather than in the
 * views. Each EditText's tag is a key made of a field prefix and the row position. Its
 * GenericTextWatcher writes every change under whatever tag the view holds at that moment. getView
 * retags the fields for the new position and then refills them from the map through the four
 * getters.
 */
package in.ac.solnotix.std.exam;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import in.ac.solnotix.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

@SuppressWarnings("CanBeFinal")
class PreviousResultAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The constructor copies the caller's items into this list, so later changes to the caller's
     * list are not seen here.
     */
    private final ArrayList<PreviousResult> previousResults = new ArrayList<>();
    /**
     * Keys look like "CGPAAtPos:3", one per field per row position, and values are the latest
     * typed text.
     */
    private final HashMap<String, String> textValues = new HashMap<>();

    PreviousResultAdapter(Context context, ArrayList<PreviousResult> previousResults) {
        this.previousResults.addAll(previousResults);
        this.context = context;
    }

    void add(PreviousResult previousResult) {
        previousResults.add(previousResult);
        notifyDataSetChanged();
    }

    void addAll(Collection<? extends PreviousResult> collection) {
        previousResults.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * Only the rows are removed; textValues keeps its entries, so text typed at a position
     * reappears for whichever row later takes that position.
     */
    void clear() {
        previousResults.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return previousResults.size();
    }

    @Override
    public PreviousResult getItem(int i) {
        return previousResults.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreviousResultAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new PreviousResultAdapter.ViewHolder();
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.exam_previous_result, parent, false);
            holder.textViewSNo = (TextView) convertView.findViewById(R.id.textViewSNo);
            holder.textViewExaminationName = (TextView) convertView.findViewById(R.id.textViewExaminationName);
            holder.editTextRollNo = (EditText) convertView.findViewById(R.id.editTextRollNo);
            holder.editTextResult = (EditText) convertView.findViewById(R.id.editTextResult);
            holder.editTextCGPA = (EditText) convertView.findViewById(R.id.editTextCGPA);
            holder.editTextSGPA = (EditText) convertView.findViewById(R.id.editTextSGPA);

            // Watchers are attached once per inflated view and stay on it through recycling, which
            // is why they look up the tag on each change instead of storing a position.
            holder.editTextRollNo.addTextChangedListener(new GenericTextWatcher(holder.editTextRollNo));
            holder.editTextResult.addTextChangedListener(new GenericTextWatcher(holder.editTextResult));
            holder.editTextCGPA.addTextChangedListener(new GenericTextWatcher(holder.editTextCGPA));
            holder.editTextSGPA.addTextChangedListener(new GenericTextWatcher(holder.editTextSGPA));

            convertView.setTag(holder);
        } else {
            holder = (PreviousResultAdapter.ViewHolder) convertView.getTag();
        }

        PreviousResult previousResult = previousResults.get(position);
        if (previousResult != null) {
            // Rows are numbered from 1, so position 0 shows "1.".
            holder.textViewSNo.setText(String.format(Locale.UK, "%d.", position + 1));
            holder.textViewExaminationName.setText(previousResult.getExaminationName());
        }

        // Tags identify which row and field each watcher stores its text under
        holder.editTextRollNo.setTag("RollNumberAtPos:" + position);
        holder.editTextResult.setTag("ResultAtPos:" + position);
        holder.editTextCGPA.setTag("CGPAAtPos:" + position);
        holder.editTextSGPA.setTag("SGPAAtPos:" + position);
        // The tags must be set before setText: setText fires afterTextChanged, which stores under
        // the current tag. For example, when a view from row 0 is reused for row 7, the value is
        // written back under "RollNumberAtPos:7", not under row 0.
        holder.editTextRollNo.setText(getRollNumber(position));
        holder.editTextResult.setText(getResult(position));
        holder.editTextCGPA.setText(getCGPA(position));
        holder.editTextSGPA.setText(getSGPA(position));
        return convertView;
    }

    static class ViewHolder {
        TextView textViewSNo, textViewExaminationName;
        EditText editTextRollNo, editTextResult, editTextCGPA, editTextSGPA;
    }

    private class GenericTextWatcher implements TextWatcher {

        private final View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        /**
         * Runs for user typing and for programmatic setText alike, so every refill also rewrites
         * the map entry with the same value.
         */
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            textValues.put(view.getTag().toString(), text);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Returns an empty string when nothing is stored for the row, so an untouched row shows blank
     * fields; the other three getters follow the same rule for their own prefixes.
     */
    String getRollNumber(int position) {
        String rollNo = textValues.get("RollNumberAtPos:" + position);
        if (rollNo == null) {
            rollNo = "";
        }
        return rollNo;
    }

    String getResult(int position) {
        String result = textValues.get("ResultAtPos:" + position);
        if (result == null) {
            result = "";
        }
        return result;
    }

    String getCGPA(int position) {
        String cgpa = textValues.get("CGPAAtPos:" + position);
        if (cgpa == null) {
            cgpa = "";
        }
        return cgpa;
    }

    String getSGPA(int position) {
        String sgpa = textValues.get("SGPAAtPos:" + position);
        if (sgpa == null) {
            sgpa = "";
        }
        return sgpa;
    }
}
