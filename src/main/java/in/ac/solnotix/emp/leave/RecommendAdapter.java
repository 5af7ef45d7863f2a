/*
 * Adapter that shows Recommend entries as rows of employee code and full name. It works directly
 * on the list it is given: addAll and clear change that list and then redraw.
 */
package in.ac.solnotix.emp.leave;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import in.ac.solnotix.R;

import java.util.Collection;
import java.util.List;

class RecommendAdapter extends BaseAdapter {
    /**
     * The caller's own list, not a copy. Changes made through addAll or clear are visible to the
     * caller as well.
     */
    private List<Recommend> recommends;
    private Context context;

    RecommendAdapter(Context context, List<Recommend> recommends) {
        this.recommends = recommends;
        this.context = context;
    }

    public void addAll(@NonNull Collection<? extends Recommend> items) {
        recommends.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        recommends.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recommends.size();
    }

    @Override
    public Recommend getItem(int position) {
        return recommends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.emp_leave_recommend, parent, false);
            holder.textViewEmployeeCode = convertView.findViewById(R.id.textViewEmployeeCode);
            holder.textViewEmployeeName = convertView.findViewById(R.id.textViewEmployeeName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Recommend recommend = getItem(position);
        holder.textViewEmployeeCode.setText(recommend.getEmployeeCode());
        String fullName = "NA";
        // A first name that is the literal text "null" (in any case) makes the whole name "NA".
        // Otherwise the three parts are joined with spaces, a last name of "null" is shown as
        // "NA", and three trailing spaces are appended. For example, "Ann", "B", "null" gives "Ann
        // B NA   ".
        if (!recommend.getFirstName().equalsIgnoreCase("null")) {
            fullName = recommend.getFirstName() + " " + recommend.getMiddleName() + " " +
                    (recommend.getLastName().equalsIgnoreCase("null") ? "NA" : recommend.getLastName()) + "   ";
        }
        holder.textViewEmployeeName.setText(fullName);

        return convertView;
    }

    static class ViewHolder {
        TextView textViewEmployeeCode;
        TextView textViewEmployeeName;
    }
}
