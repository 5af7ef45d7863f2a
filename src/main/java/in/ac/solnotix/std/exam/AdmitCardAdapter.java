/*
 * Supplies list rows of admit cards, each with a serial number, the examination name and a "core
 * name, N Semester" line. Tapping the row or its download icon starts AdmitCardActivity with that
 * row's AdmitCard as the "AdmitCard" extra. Items are added one at a time with add and all removed
 * with clear, and the caller then calls notifyDataSetChanged.
 */
package in.ac.solnotix.std.exam;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.ac.solnotix.R;

import java.util.ArrayList;
import java.util.Locale;

class AdmitCardAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<AdmitCard> admitCards = new ArrayList<>();

    AdmitCardAdapter(Context context) {
        this.context = context;
    }

    public void add(AdmitCard card) {
        admitCards.add(card);
    }

    @Override
    public int getCount() {
        return admitCards.size();
    }

    @Override
    public AdmitCard getItem(int position) {
        return admitCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.admit_card, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewSNo = view.findViewById(R.id.textViewSNo);
            viewHolder.textViewName = view.findViewById(R.id.textViewName);
            viewHolder.textViewSemester = view.findViewById(R.id.textViewSemester);
            viewHolder.imageViewDownload = view.findViewById(R.id.imageViewDownload);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        AdmitCard admitCard = getItem(position);
        // Numbers start at 1 and end with a dot, so position 0 shows "1.".
        viewHolder.textViewSNo.setText(String.format(Locale.UK, "%d.", position + 1));
        viewHolder.textViewName.setText(admitCard.getExaminationName());
        // For example, core name Theory and duration 3 give "Theory, 3 Semester".
        viewHolder.textViewSemester.setText(String.format(Locale.UK, "%s, %s Semester", admitCard.getExamTypeCoreName(), admitCard.getDurationExmForm()));
        // Both listeners are replaced on every bind and capture this position's card, so a
        // recycled row opens the card it now shows.
        viewHolder.imageViewDownload.setOnClickListener(v -> {
            Intent intent = new Intent(context, AdmitCardActivity.class);
            intent.putExtra("AdmitCard", admitCard);
            context.startActivity(intent);
        });
        view.setOnClickListener(v -> {
            Intent intent = new Intent(context, AdmitCardActivity.class);
            intent.putExtra("AdmitCard", admitCard);
            context.startActivity(intent);
        });
        return view;
    }

    public void clear() {
        admitCards.clear();
    }

    /**
     * Caches the child views in the row tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView textViewSNo;
        TextView textViewName;
        TextView textViewSemester;
        ImageView imageViewDownload;
    }
}
