/*
 * Shows one subject's attendance for one month as a calendar grid inside a dialog. newInstance
 * packs a request URL, a subject name and a "yyyy-MM" month into arguments; onCreateDialog builds
 * the dialog and an empty month grid, then starts a GET request. When the response arrives,
 * asyncResponse parses Table1 into day-number/status pairs and Table2 into holiday day ranges,
 * then sets a new grid adapter. The inner GridCellAdapter holds one string per cell and, in
 * getView, colours each day by reading the fragment's attendance and holiday lists directly, so
 * those lists must be replaced before the new adapter is set. Days are matched by their
 * day-of-month number alone.
 */
package in.ac.solnotix.std.attendance;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceCalendar extends DialogFragment implements AsyncRequest.OnAsyncRequestComplete {
    /**
     * Renders the title as the short month name followed by the four-digit year.
     */
    private static final String dateTemplate = "MMM yyyy";
    private GridCellAdapter adapter;
    private GridView calendarView;
    private Dialog dialog;
    /**
     * Pairs of day-of-month number (key) and status letter (value) from Table1, read by
     * GridCellAdapter.getView.
     */
    private ArrayList<SpinnerItem> arrayListAttendance;
    /**
     * Holidays from Table2 as day-of-month ranges, read both when styling cells and by the cell
     * click handler.
     */
    private ArrayList<Holiday> arrayListHoliday;
    /**
     * month is 1-based (January = 1), which is what GridCellAdapter and printMonth expect.
     */
    private int month, year;

    public AttendanceCalendar() {
    }

    /**
     * Date is expected as "yyyy-MM"; if it does not parse, onCreateDialog falls back to the
     * current month.
     */
    public static AttendanceCalendar newInstance(String url, String SubjectName, String Date) {
        AttendanceCalendar f = new AttendanceCalendar();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("SubjectName", SubjectName);
        args.putString("Date", Date);
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View dialogView = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.std_attendance_calendar_dialog, new FrameLayout(getActivity()));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView).setPositiveButton("OK", (dialog, which) -> dismiss());

        // Kept in a field so asyncResponse can show it once the request completes.
        dialog = builder.create();

        //Current date Control
        Calendar c = Calendar.getInstance(Locale.getDefault());
        // A parse failure is swallowed, leaving c at the current date and time.
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM", Locale.US).parse(Objects.requireNonNull(getArguments()).getString("Date")));
        } catch (ParseException ignored) {
        }

        // Calendar.MONTH is 0-based, so adding 1 stores the 1-based month that printMonth takes.
        month = c.get(Calendar.MONTH) + 1;
        year = c.get(Calendar.YEAR);

        TextView currentMonth = dialogView.findViewById(R.id.currentMonth);
        TextView txtSubjectName = dialogView.findViewById(R.id.txtSubjectName);

        currentMonth.setText(DateFormat.format(dateTemplate, c.getTime()));
        txtSubjectName.setText(getArguments().getString("SubjectName"));

        calendarView = dialogView.findViewById(R.id.calendar);

        // On first creation it starts with empty lists and draws the bare month grid, so the
        // calendar appears before the response arrives; later calls reuse the existing adapter.
        if (adapter == null && arrayListHoliday == null && arrayListAttendance == null) {
            arrayListAttendance = new ArrayList<>();
            arrayListHoliday = new ArrayList<>();
            adapter = new GridCellAdapter(getActivity(), month, year);

            calendarView.setAdapter(adapter);

        } else
            calendarView.setAdapter(adapter);

        String url = getArguments().getString("url");
        // Request code 1 is the only code that asyncResponse handles.
        new AsyncRequest(this, getActivity(), "GET", null, "Fetching data", 1).execute(url);

        return dialog;
    }

    /**
     * Shows the dialog before parsing, so it appears even if parsing fails, then replaces both
     * lists and rebuilds the grid.
     */
    @Override
    public void asyncResponse(String result, int requestCode) {
        switch (requestCode) {
            case 1:
                try {
                    dialog.show();
                    // Strips every HH:mm:ss time with hours 00–23 from the raw text, so timestamps
                    // shrink to their date part before convertDate reads them as MM/dd/yyyy.
                    result = result.replaceAll("(?:[01]\\d|2[0123]):(?:[012345]\\d):(?:[012345]\\d)", "");
                    JSONObject jsonObject = new JSONObject(result);
                    arrayListAttendance = parseAttendance(jsonObject.getJSONArray("Table1"));
                    arrayListHoliday = parseHoliday(jsonObject.getJSONArray("Table2"));
                    // A fresh adapter runs printMonth again and, through getView, picks up the
                    // lists just assigned.
                    adapter = new GridCellAdapter(getActivity(), month, year);

                    calendarView.setAdapter(adapter);

                } catch (Exception e) {
                    // If parsing fails, a toast appears only when the server sent its "Data not
                    // found !" message; any other failure is silent.
                    if (result.contains("{\"Message\":\"Data not found !\"}")) {
                        Toast.makeText(getActivity(), "Data not found", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Builds one SpinnerItem per row, with the key set to the day number of AttendanceDate (a row
     * dated on the 7th gets key 7) and the value set to the trimmed Status. A row with a null or
     * empty date is still added, with its key and value left unset. An exception shows its message
     * in a toast and returns the items read so far.
     */
    private ArrayList<SpinnerItem> parseAttendance(JSONArray array) {
        SpinnerItem item;
        ArrayList<SpinnerItem> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                item = new SpinnerItem();
                JSONObject object = array.getJSONObject(i);
                if (!object.get("AttendanceDate").equals(JSONObject.NULL) && !object.getString("AttendanceDate").equals("")) {
                    item.setKey(Integer.parseInt(AppUtility.convertDate(object.getString("AttendanceDate"), "MM/dd/yyyy", "d")));
                    item.setValue(object.getString("Status").trim());
                }
                list.add(item);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return list;
    }

    /**
     * Keeps only rows with a non-empty description and reduces DateFrom and DateTo to day-of-month
     * strings, so a holiday from the 5th to the 7th stores "5" and "7". Any exception ends parsing
     * silently and returns the rows read so far.
     */
    private ArrayList<Holiday> parseHoliday(JSONArray array) {
        Holiday holiday;
        ArrayList<Holiday> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                holiday = new Holiday();
                JSONObject object = array.getJSONObject(i);
                if (!object.get("HolidayDescription").equals(JSONObject.NULL) && !object.getString("HolidayDescription").equals("")) {
                    holiday.setDateFrom(AppUtility.convertDate(object.getString("DateFrom"), "MM/dd/yyyy", "d"));
                    holiday.setDateTo(AppUtility.convertDate(object.getString("DateTo"), "MM/dd/yyyy", "d"));
                    holiday.setHolidayDescription(object.getString("HolidayDescription"));
                    list.add(holiday);
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Inclusive at both ends: a test date equal to the start or the end counts as inside.
     */
    private boolean isWithinRange(Date testDate, Date startDate, Date endDate) {
        return !testDate.before(startDate) && !testDate.after(endDate);
    }

    /**
     * DateFrom and DateTo hold day numbers only, with no month or year.
     */
    class Holiday {
        String HolidayDescription;
        String DateFrom;
        String DateTo;

        String getHolidayDescription() {
            return HolidayDescription;
        }

        void setHolidayDescription(String holidayDescription) {
            HolidayDescription = holidayDescription;
        }

        String getDateFrom() {
            return DateFrom;
        }

        void setDateFrom(String dateFrom) {
            DateFrom = dateFrom;
        }

        String getDateTo() {
            return DateTo;
        }

        void setDateTo(String dateTo) {
            DateTo = dateTo;
        }
    }

    /*---------------------------------------
    ---------------Helper Class-----------------
    -----------------------------------------*/
    class GridCellAdapter extends BaseAdapter {
        private static final int DAY_OFFSET = 1;
        private final Context context;
        private final List<String> list;
        /**
         * Indexed 0–11; these names also go into each cell string and into the cell's tag.
         */
        private final String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        /**
         * Non-leap lengths, indexed 0–11; printMonth adds the leap day itself.
         */
        private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        private TextView textViewCell;
        private int currentDayOfMonth;
        private ColorStateList defaultTextColors;
        private float defaultTextSize;
        private Typeface defaultTypeface;

        /**
         * month is 1-based; a month or year of zero or less leaves the grid empty.
         */
        GridCellAdapter(Context context, int month, int year) {
            super();
            this.context = context;
            this.list = new ArrayList<>();
            // Today's day number. printMonth marks it only when the shown month and year are today's.
            setCurrentDayOfMonth(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            if (year > 0 && month > 0)
                printMonth(month, year);
        }

        /**
         * Fills list with one "day-COLOR-Month-Year" string per grid cell: grey cells from the
         * previous month up to the weekday of the 1st, then each day of the month, then grey cells
         * from the next month.
         */
        private void printMonth(int mm, int yy) {
            String month = getMonthAsString(mm - 1);
            int daysInMonth = getNumberOfDaysOfMonth(mm - 1);
            GregorianCalendar cal = new GregorianCalendar(yy, (mm - 1), 1);

            int prevMonth, prevYear, nextMonth, nextYear;

            // Works out the neighbouring months and wraps the year: for January (mm 1) the
            // previous month is index 11 of the year before, and for December (mm 12) the next
            // month is index 0 of the year after.
            if (mm - 1 != 0) {
                if (mm - 1 != 11) {
                    prevMonth = (mm - 1) - 1;
                    prevYear = yy;
                    nextMonth = (mm - 1) + 1;
                    nextYear = yy;
                } else {
                    prevMonth = (mm - 1) - 1;
                    prevYear = yy;
                    nextMonth = 0;
                    nextYear = yy + 1;
                }
            } else {
                prevMonth = 11;
                prevYear = yy - 1;
                nextMonth = (mm - 1) + 1;
                nextYear = yy;
            }

            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so dayCounter is the number of
            // blank cells before the 1st in a Sunday-first row.
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            int daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            int dayCounter = dayOfWeek - 1;
            // In leap years February gets 29 days, and when March is shown the February padding
            // counts back from 29.
            if (cal.isLeapYear(cal.get(Calendar.YEAR)))
                if (mm == 2)
                    ++daysInMonth;
                else if (mm == 3)
                    ++daysInPrevMonth;

            // Counts up to the previous month's last day: with the 1st on a Friday (dayCounter 5)
            // and 29 days in the month before, the cells read 25 to 29.
            for (int i = 0; i < dayCounter; i++) {
                list.add(String.format(Locale.UK, "%d-GREY-%s-%d", (daysInPrevMonth - dayCounter + i + 1), getMonthAsString(prevMonth), prevYear));
            }

            for (int i = 1; i <= daysInMonth; i++) {
                cal.set(Calendar.DAY_OF_MONTH, i);
                int weekDay = cal.get(Calendar.DAY_OF_WEEK);

                Log.d(month, String.format("%d %s %d", i, getMonthAsString(mm - 1), yy));

                // BLUE marks today only if the day, the 0-based month and the year all match the
                // device clock; otherwise Sundays get RED and all other days WHITE.
                if (i == getCurrentDayOfMonth() && mm - 1 == Calendar.getInstance().get(Calendar.MONTH) && yy == Calendar.getInstance().get(Calendar.YEAR))
                    list.add(String.format(Locale.UK, "%d-BLUE-%s-%d", i, getMonthAsString(mm - 1), yy));
                else if (weekDay == Calendar.SUNDAY)
                    list.add(String.format(Locale.UK, "%d-RED-%s-%d", i, getMonthAsString(mm - 1), yy));
                else
                    list.add(String.format(Locale.UK, "%d-WHITE-%s-%d", i, getMonthAsString(mm - 1), yy));
            }

            // Trailing grey cells carry the next month's name and year and are numbered from 1.
            for (int i = 0; i < list.size() % 7; i++) {
                list.add(String.format(Locale.UK, "%d-GREY-%s-%d", i + 1, getMonthAsString(nextMonth), nextYear));
            }
        }

        private String getMonthAsString(int i) {
            return months[i];
        }

        private int getNumberOfDaysOfMonth(int i) {
            return daysOfMonth[i];
        }

        int getCurrentDayOfMonth() {
            return currentDayOfMonth;
        }

        private void setCurrentDayOfMonth(int currentDayOfMonth) {
            this.currentDayOfMonth = currentDayOfMonth;
        }

        public int getCount() {
            return list.size();
        }

        public String getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            boolean isSunday = false;

            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    row = inflater.inflate(R.layout.std_attendance_calendar_cell, parent, false);
                }
            }

            textViewCell = Objects.requireNonNull(row).findViewById(R.id.textViewCell);
            // Defaults are read only from freshly inflated cells and stored on the adapter. They
            // are then reapplied to every cell, because a recycled view can still carry the
            // colour, size, typeface or visibility of the cell it showed before.
            if (convertView == null) {
                defaultTextColors = textViewCell.getTextColors();
                defaultTextSize = textViewCell.getTextSize();
                defaultTypeface = textViewCell.getTypeface();
            }
            textViewCell.setVisibility(View.VISIBLE);
            textViewCell.setTextColor(defaultTextColors);
            textViewCell.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            textViewCell.setTypeface(defaultTypeface);

            // Cell format: (date[0])-(Color[1])-(Month[2])-(Year[3])
            String[] day_color = list.get(position).split("-");
            String theDay = day_color[0];
            String theMonth = day_color[2];
            String theYear = day_color[3];

            textViewCell.setText(theDay);
            // The tag holds the day, month name and year without the colour; the click handler
            // logs it.
            textViewCell.setTag(String.format("%s-%s-%s", theDay, theMonth, theYear));

            // GREY padding is made INVISIBLE so it still takes up its grid slot, RED Sundays turn
            // red and bold, and BLUE and WHITE keep the default look.
            switch (day_color[1]) {
                case "GREY":
                    textViewCell.setVisibility(View.INVISIBLE);
                    break;
                case "RED":
                    isSunday = true;
                    textViewCell.setTextColor(AppUtility.getColor(context, R.color.red));
                    textViewCell.setTypeface(null, Typeface.BOLD);
                    break;
                default:
                    textViewCell.setVisibility(View.VISIBLE);
                    break;
            }

            // A click shows the description of the first holiday whose day range contains this
            // cell's day; parse errors are ignored.
            textViewCell.setOnClickListener(v -> {
                Log.e("Selected date", (String) v.getTag());
                try {
                    for (Holiday holiday : arrayListHoliday) {
                        SimpleDateFormat sdf = new SimpleDateFormat("d", Locale.US);
                        Date holidayStartDate = sdf.parse(holiday.getDateFrom());
                        Date holidayEndDate = sdf.parse(holiday.getDateTo());
                        if (isWithinRange(sdf.parse(theDay), holidayStartDate, holidayEndDate)) {
                            Toast.makeText(getActivity(), holiday.getHolidayDescription(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } catch (Exception ignored) {
                }
            });

            // Attendance rows match on the day number alone; if several rows share a day, the
            // colour of the last one stays.
            if (arrayListAttendance != null) {
                for (int i = 0; i < arrayListAttendance.size(); i++) {
                    if (arrayListAttendance.get(i).getKey() == Integer.parseInt(theDay)) {
                        colorStatus(textViewCell, arrayListAttendance.get(i).getValue());
                    }
                }
            }

            // Runs after the attendance colouring, so a holiday overrides it: on a Sunday the day
            // stays red and bold, and on any other day it turns blue, bold and 20sp. Grey padding
            // cells whose number matches are styled too, but they stay invisible.
            if (arrayListHoliday != null) {
                for (int i = 0; i < arrayListHoliday.size(); i++) {
                    SimpleDateFormat sdf = new SimpleDateFormat("d", Locale.US);
                    try {
                        Date holidayStartDate = sdf.parse(arrayListHoliday.get(i).getDateFrom());
                        Date holidayEndDate = sdf.parse(arrayListHoliday.get(i).getDateTo());
                        if (isWithinRange(sdf.parse(theDay), holidayStartDate, holidayEndDate)) {
                            if (isSunday) {
                                textViewCell.setTextColor(AppUtility.getColor(context, R.color.red));
                                textViewCell.setTypeface(null, Typeface.BOLD);
                            } else {
                                textViewCell.setTextColor(AppUtility.getColor(context, R.color.blue));
                                textViewCell.setTextSize(20f);
                                textViewCell.setTypeface(null, Typeface.BOLD);
                            }
                        }
                    } catch (ParseException ignored) {
                    }
                }
            }
            return row;
        }

        /**
         * Every status enlarges and bolds the day; P, A, L and T also set a colour, and any other
         * value keeps the default colour.
         */
        private void colorStatus(TextView textViewCell, String status) {
            textViewCell.setTextSize(20f);
            textViewCell.setTypeface(null, Typeface.BOLD);

            switch (status) {
                case "P":
                    textViewCell.setTextColor(AppUtility.getColor(context, R.color.green));
                    break;
                case "A":
                    textViewCell.setTextColor(AppUtility.getColor(context, R.color.darkorange));
                    break;
                case "L":
                    textViewCell.setTextColor(AppUtility.getColor(context, R.color.yellow));
                    break;
                case "T":
                    textViewCell.setTextColor(AppUtility.getColor(context, R.color.blueGray));
                    break;
            }
        }
    }
}
