/*
 * Feeds exam papers to an Android list, and each row shows a paper's numbered name, its code, date
 * and time. The adapter owns its list, which only grows through add and addAll, and each of those
 * asks the list to redraw. Inflated row views are reused, with their text views kept in a holder
 * stored as the view's tag.
 */
package in.ac.solnotix.std.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.ac.solnotix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

class ExamPaperAdapter extends BaseAdapter {
    private final Context context;
    private final List<ExamPaper> examPapers = new ArrayList<>();

    ExamPaperAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return examPapers.size();
    }

    @Override
    public ExamPaper getItem(int position) {
        return examPapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell papers apart.
        return 0;
    }

    void add(ExamPaper examPaper) {
        examPapers.add(examPaper);
        notifyDataSetChanged();
    }

    void addAll(List<ExamPaper> examPapers) {
        // New papers go after those already held; nothing is replaced or checked for duplicates.
        this.examPapers.addAll(examPapers);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        // Only a fresh view is inflated and searched; a recycled one brings back the holder set as
        // its tag below.
        if (view == null) {
            viewHolder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) Objects.requireNonNull(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            view = layoutInflater.inflate(R.layout.exam_paper, parent, false);

            viewHolder.textViewDate = view.findViewById(R.id.textViewDate);
            viewHolder.textViewTime = view.findViewById(R.id.textViewTime);
            viewHolder.textViewPaperCode = view.findViewById(R.id.textViewPaperCode);
            viewHolder.textViewPaperName = view.findViewById(R.id.textViewPaperName);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ExamPaper examPaper = getItem(position);

        // The number is one-based, so position 0 shows as "1. " before the name; the UK locale
        // keeps the digit format fixed.
        viewHolder.textViewPaperName.setText(String.format(Locale.UK, "%d. %s", position + 1, examPaper.getName()));
        viewHolder.textViewPaperCode.setText(examPaper.getCode());
        viewHolder.textViewDate.setText(examPaper.getDate());
        viewHolder.textViewTime.setText(examPaper.getTime());

        return view;
    }

    class ViewHolder {
        TextView textViewDate;
        TextView textViewTime;
        TextView textViewPaperCode;
        TextView textViewPaperName;
    }
}
