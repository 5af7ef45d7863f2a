/*
 * Stand-in for devs.mulham.horizontalcalendar.HorizontalCalendar (the library is not served by any
 * registry), with only the members the app calls: a row of days between two dates in a
 * HorizontalCalendarView, one day selected, that reports the day the user picks to its listener.
 */
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Locale;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

public class HorizontalCalendar {

    private final HorizontalCalendarView view;
    private final Calendar start;
    private final int count;
    private final int onScreen;
    private int selected;
    private HorizontalCalendarListener listener;

    private HorizontalCalendar(Builder builder) {
        view = builder.activity.findViewById(builder.viewId);
        start = startOfDay(builder.start);
        count = daysBetween(start, builder.end) + 1;
        onScreen = builder.onScreen;
        selected = Math.max(0, Math.min(count - 1, daysBetween(start, builder.selected)));
        view.setAdapter(new Days());
        view.scrollToPosition(Math.max(0, selected - onScreen / 2));
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (listener != null) {
                    listener.onCalendarScroll(view, dx, dy);
                }
            }
        });
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        this.listener = listener;
    }

    /** The day at that place in the row. */
    public Calendar getDateAt(int position) {
        Calendar date = (Calendar) start.clone();
        date.add(Calendar.DAY_OF_MONTH, position);
        return date;
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static int daysBetween(Calendar from, Calendar to) {
        return (int) Math.round((startOfDay(to).getTimeInMillis() - from.getTimeInMillis()) / 86_400_000.0);
    }

    private void select(int position, boolean longClick) {
        if (longClick) {
            if (listener != null) {
                listener.onDateLongClicked(getDateAt(position), position);
            }
            return;
        }
        int old = selected;
        selected = position;
        view.getAdapter().notifyItemChanged(old);
        view.getAdapter().notifyItemChanged(position);
        if (listener != null) {
            listener.onDateSelected(getDateAt(position), position);
        }
    }

    private class Days extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView day = new TextView(parent.getContext());
            int width = parent.getWidth() > 0 ? parent.getWidth() / onScreen : ViewGroup.LayoutParams.WRAP_CONTENT;
            day.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            day.setGravity(Gravity.CENTER);
            day.setPadding(8, 8, 8, 8);
            return new RecyclerView.ViewHolder(day) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Calendar date = getDateAt(position);
            TextView day = (TextView) holder.itemView;
            day.setText(String.format(Locale.getDefault(), "%ta\n%d", date, date.get(Calendar.DAY_OF_MONTH)));
            day.setTextColor(position == selected ? Color.RED : Color.DKGRAY);
            day.setOnClickListener(v -> select(holder.getAdapterPosition(), false));
            // In this stub a long press is always consumed and the listener's boolean is ignored,
            // even with no listener; the library instead passes the listener's answer on as the
            // press's result.
            day.setOnLongClickListener(v -> {
                select(holder.getAdapterPosition(), true);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    public static class Builder {
        private final Activity activity;
        private final int viewId;
        private Calendar start, end, selected = Calendar.getInstance();
        private int onScreen = 5;

        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        public Builder range(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder datesNumberOnScreen(int number) {
            onScreen = number;
            return this;
        }

        public Builder defaultSelectedDate(Calendar date) {
            selected = date;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }
}
