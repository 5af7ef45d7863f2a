/*
 * Fetches the student's attendance for the current month and shows it as swipeable pages, one page
 * per attendance date, each page listing that day's subject entries. onCreate builds a "yyyy-MM"
 * month string and starts request code 1. asyncResponse parses the reply with Gson, groups the
 * rows by date through sorting and statusRowItems, and installs a fresh ViewPagerAdapter.
 * onViewCreated installs an empty adapter on first creation, or reinstalls the adapter kept in the
 * field when the view is rebuilt. Each page is a ListView backed by
 * AttendanceCurrentStatusAdapter, which colours a status marker from the row's status code.
 */
package in.ac.solnotix.std.attendance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONArray;

public class CurrentAttendanceFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {
    private ViewPager viewPager;
    private LinearLayout linearLayoutEmpty;
    /**
     * Only ever assigned the empty map made in onViewCreated. Together with viewPagerAdapter it
     * tells onViewCreated whether this fragment instance has built its pager before.
     */
    private Map<String, ArrayList<AttendanceStatus>> attendanceMap;
    /**
     * Lives on the fragment rather than the view, so it survives view recreation and can be
     * reattached in onViewCreated. asyncResponse replaces it whenever rows arrive.
     */
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    public void asyncResponse(String result, int asyncRequestCode) {
        try {
            switch (asyncRequestCode) {
                case 1:
                    // A result that is not a JSON array throws here, and the catch shows the
                    // empty panel.
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        Type dataType = new TypeToken<ArrayList<AttendanceStatus>>() {
                        }.getType();
                        ArrayList<AttendanceStatus> objects = new Gson().fromJson(jsonArray.toString(), dataType);
                        // sorting returns a reverse-ordered TreeMap, and the adapter copies its
                        // entries in that order, so page 0 holds the greatest date key.
                        viewPagerAdapter = new ViewPagerAdapter(getActivity(), sorting(objects));
                        viewPager.setAdapter(viewPagerAdapter);
                    } else {
                        // The empty panel appears only if the adapter already on screen has no
                        // pages. An adapter that already has pages keeps the panel hidden, but the
                        // pager is hidden in both cases.
                        linearLayoutEmpty.setVisibility(viewPagerAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                        viewPager.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {
            linearLayoutEmpty.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locale.US keeps the digits ASCII whatever the device locale, so the path becomes
        // "studentAttendance/monthly/report/<yyyy-MM>/0".
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
        final Date date = new Date();
        String currentDate = dateFormat.format(date);
        String url = "studentAttendance/monthly/report/" +
                currentDate +
                "/0";
        // Request code 1 sends the reply to the case 1 branch of asyncResponse. The request starts
        // here, before any view exists.
        AsyncRequest asyncRequest = new AsyncRequest(this, getActivity(), "GET", null, "Loading..", 1);
        asyncRequest.execute(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_attendance, container, false);
        return init(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both fields are null only the first time this fragment instance creates its view. On
        // later view rebuilds the kept adapter is reused and no new request is sent.
        if (viewPagerAdapter == null && attendanceMap == null) {
            attendanceMap = new HashMap<>();
            viewPagerAdapter = new ViewPagerAdapter(getActivity(), attendanceMap);
            viewPager.setAdapter(viewPagerAdapter);
        } else {
            int count = viewPagerAdapter != null ? viewPagerAdapter.getCount() : 0;
            if (count == 0) {
                linearLayoutEmpty.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the pager's layout space, unlike the GONE used in asyncResponse.
                viewPager.setVisibility(View.INVISIBLE);
            } else
                viewPager.setAdapter(viewPagerAdapter);
        }
    }

    /**
     * Caches the pager and empty panel. Every later method that touches them depends on this
     * having run from onCreateView.
     */
    private View init(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        linearLayoutEmpty = view.findViewById(R.id.linearLayoutEmpty);
        return view;
    }

    @SuppressLint("ResourceAsColor")
    private class ViewPagerAdapter extends PagerAdapter {
        final Context context;
        /**
         * Entries copied from the map in its iteration order. The list stays null when the map is
         * null, and getCount reports 0 in that case.
         */
        ArrayList<Map.Entry<String, ArrayList<AttendanceStatus>>> arrayList;

        ViewPagerAdapter(Context context, Map<String, ArrayList<AttendanceStatus>> entryMap) {
            this.context = context;
            if (entryMap != null) {
                arrayList = new ArrayList<>();
                arrayList.addAll(entryMap.entrySet());
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the ListView itself as the page key, so an identity check
            // matches a page to its view.
            return view == o;
        }

        @Override
        public int getCount() {
            return arrayList == null ? 0 : arrayList.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new ListView and row adapter are built each time the pager asks for the page.
            // destroyItem removes the view again, so nothing is cached per position.
            Map.Entry<String, ArrayList<AttendanceStatus>> entry = arrayList.get(position);
            ListView listView = new ListView(this.context);
            ArrayAdapter<AttendanceStatus> arrayAdapter = new AttendanceCurrentStatusAdapter(getActivity(), entry.getValue());
            listView.setAdapter(arrayAdapter);
            container.addView(listView);
            return listView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ListView view = (ListView) object;
            container.removeView(view);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return date(arrayList.get(position).getKey());
        }

        @SuppressLint("SimpleDateFormat")
        private String date(String sDate) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            try {
                Date date = df.parse(sDate);
                sDate = new SimpleDateFormat("MMM dd,yyyy", Locale.US).format(date);
            } catch (ParseException ignored) {
            }
            return sDate;
        }
    }

    /**
     * Rows for one attendance date. Each row shows subject, teacher and a colour-coded status
     * mark.
     */
    class AttendanceCurrentStatusAdapter extends ArrayAdapter<AttendanceStatus> {
        private final Context context;

        AttendanceCurrentStatusAdapter(Context context, List<AttendanceStatus> resource) {
            super(context, R.layout.std_attendance_current_status, resource);
            this.context = context;
        }

        @SuppressLint("ResourceAsColor")
        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            AttendanceStatus attendanceStatus = getItem(position);
            ViewHolder viewHolder;
            // The inflater is looked up on every call but used only when no recycled row is
            // supplied.
            final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = layoutInflater != null ? layoutInflater.inflate(R.layout.std_attendance_current_status, parent, false) : null;
                viewHolder = new ViewHolder();
                viewHolder.txtSubjectName = Objects.requireNonNull(convertView).findViewById(R.id.txtSubjectName);
                viewHolder.txtViewStatus = convertView.findViewById(R.id.txtViewStatus);
                viewHolder.txtEmployeeName = convertView.findViewById(R.id.txtEmployeeName);
                viewHolder.viewStatus = convertView.findViewById(R.id.viewStatus);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Subject text is cleared when absent. Teacher text is set only when present, so a
            // recycled row otherwise keeps the teacher text it last showed.
            if ((attendanceStatus != null ? attendanceStatus.getSubjectName() : null) != null)
                viewHolder.txtSubjectName.setText(attendanceStatus.getSubjectName().trim());
            else
                viewHolder.txtSubjectName.setText("");
            // A null item throws here, after the subject text has already been cleared.
            if (Objects.requireNonNull(attendanceStatus).getEMPLOYEEName() != null) {
                final String employeeName = String.format("By : %s", attendanceStatus.getEMPLOYEEName().trim());
                viewHolder.txtEmployeeName.setText(employeeName);
            }
            if (attendanceStatus.getStatus() != null) {
                final String status = attendanceStatus.getStatus().trim();
                viewHolder.txtViewStatus.setText(status);
                // The trimmed codes P, A, L and T each set both the marker background and the
                // status text colour. Any other code only clears the background, so a recycled row
                // keeps its previous text colour.
                switch (status) {
                    case "P":
                        viewHolder.viewStatus.setBackgroundResource(R.color.green);
                        viewHolder.txtViewStatus.setTextColor(AppUtility.getColor(context, R.color.green));
                        break;
                    case "A":
                        viewHolder.viewStatus.setBackgroundResource(R.color.darkorange);
                        viewHolder.txtViewStatus.setTextColor(AppUtility.getColor(context, R.color.darkorange));
                        break;
                    case "L":
                        viewHolder.viewStatus.setBackgroundResource(R.color.yellow);
                        viewHolder.txtViewStatus.setTextColor(AppUtility.getColor(context, R.color.yellow));
                        break;
                    case "T":
                        viewHolder.viewStatus.setBackgroundResource(R.color.blueGray);
                        viewHolder.txtViewStatus.setTextColor(AppUtility.getColor(context, R.color.blueGray));
                        break;
                    default:
                        viewHolder.viewStatus.setBackgroundResource(0);
                        break;
                }
            }
            return convertView;
        }

        /**
         * Holds the row's views in the row's tag, so recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            TextView txtSubjectName;
            TextView txtViewStatus;
            TextView txtEmployeeName;
            View viewStatus;
        }
    }

    // Groups the entries by attendance date, newest date first
    private Map<String, ArrayList<AttendanceStatus>> sorting(ArrayList<AttendanceStatus> list) {
        // Keys compare as strings, so newest-first holds only while every key uses the same
        // zero-padded date format. Each row re-puts its date with a freshly scanned list. For
        // example, three rows with dates X, X, Y give two keys, and X is rebuilt twice with the
        // same two rows.
        Map<String, ArrayList<AttendanceStatus>> dateMap = new TreeMap<>(Collections.reverseOrder());
        for (int i = 0; i < list.size(); i++)
            dateMap.put(list.get(i).getAttendanceDate(), statusRowItems(list.get(i).getAttendanceDate(), list));
        return dateMap;
    }

    /**
     * Linear scan over the whole response, keeping the response's order within one date.
     */
    private ArrayList<AttendanceStatus> statusRowItems(String date, ArrayList<AttendanceStatus> list) {
        ArrayList<AttendanceStatus> rows = new ArrayList<>();
        for (int k = 0; k < list.size(); k++) {
            // Dates must match exactly as strings. A null date throws, which the catch in
            // asyncResponse turns into the empty panel.
            if (list.get(k).getAttendanceDate().equals(date)) {
                rows.add(list.get(k));
            }
        }
        return rows;
    }
}
