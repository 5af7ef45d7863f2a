/*
 * Backs the self-attendance ListView with an in-memory list of SelfAttendance rows, recycling row
 * views through a ViewHolder kept as each view's tag. Each row shows check-in and check-out times,
 * a date and a weekday, converted from the server's yyyy-MM-dd'T'HH:mm:ss strings by
 * AppUtility.convertDate. Tapping the check-in or check-out area opens a dialog at once and then
 * fetches an image, time and address for that timestamp to fill it in.
 */
package in.ac.solnotix.emp.attendance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

public class SelfAttendanceListAdapter extends BaseAdapter {

    /**
     * Caches a row's child views, so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private static class ViewHolder {
        TextView textViewcheckInTime;
        TextView textViewcheckoutTime;
        TextView textViewDated;
        TextView textViewAddress;
        LinearLayout linearLayoutCheckin;
        LinearLayout linearLayoutCheckOut;

        TextView txtDateDay;

    }

    private final Context context;
    /**
     * The list that add, addAll and clear change in place; the activity hands in a new empty
     * ArrayList.
     */
    private List<SelfAttendance> selfAttendances;

    SelfAttendanceListAdapter(List<SelfAttendance> selfAttendances, Context context) {
        super();
        this.selfAttendances = selfAttendances;
        this.context = context;
    }

    public void addAll(Collection<? extends SelfAttendance> newAttendance) {
        this.selfAttendances.addAll(newAttendance);
        notifyDataSetChanged();
    }


    /**
     * Does not notify the ListView, so callers must call notifyDataSetChanged after adding;
     * setList does this once after its loop.
     */
    public void add(SelfAttendance selfAttendance) {
        this.selfAttendances.add(selfAttendance);
    }

    public void clear() {
        this.selfAttendances.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return selfAttendances.size();
    }

    @Override
    public SelfAttendance getItem(int position) {
        return selfAttendances.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holderMain;

        // Inflates and caches views only when there is no recycled view; otherwise the holder is
        // read back from the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.self_attendance_list, parent, false);
            holderMain = new ViewHolder();

            holderMain.textViewcheckInTime = convertView.findViewById(R.id.txtCheckInTime);
            holderMain.textViewcheckoutTime = convertView.findViewById(R.id.txtCheckOutTime);
            holderMain.textViewDated = convertView.findViewById(R.id.textViewDated);
            holderMain.txtDateDay = convertView.findViewById(R.id.txtDateDay);
            holderMain.linearLayoutCheckin = convertView.findViewById(R.id.linearLayoutCheckin);
            holderMain.linearLayoutCheckOut = convertView.findViewById(R.id.linearLayoutCheckOut);
            convertView.setTag(holderMain);

        } else {
            holderMain = (ViewHolder) convertView.getTag();

        }
        final SelfAttendance selfAttendance = getItem(position);
        // Keeps only the clock time; for example, an intime whose time part is 14:30:00 becomes
        // 02:30 PM.
        String checkInTime = AppUtility.convertDate(selfAttendance.getIntime(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa");
        // org.json returns a JSON null through getString as the text "null", so that text means
        // there is no check-out and the row shows -NA-.
        String checkOutTime = selfAttendance.getOuttimes().equals("null") ? "-NA-" : AppUtility.convertDate(selfAttendance.getOuttimes(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa");
        // The row's date and weekday come from outtime, not intime. dd-MMM-yyyy gives day, short
        // month name and year, and EEEE gives the full weekday name.
        String DateOfAttendance = AppUtility.convertDate(selfAttendance.getOuttime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy");
        String DayOfAttendance = AppUtility.convertDate(selfAttendance.getOuttime(), "yyyy-MM-dd'T'HH:mm:ss", "EEEE");
        holderMain.txtDateDay.setText(String.format(Locale.UK, " %s", DayOfAttendance));
        holderMain.textViewcheckInTime.setText(String.format(Locale.UK, " %s", checkInTime));
        holderMain.textViewcheckoutTime.setText(String.format(Locale.UK, " %s", checkOutTime));
        holderMain.textViewDated.setText(String.format(Locale.UK, " %s", DateOfAttendance));
        // Listeners are set again on every bind and capture this position's item, so a recycled
        // row view never keeps the previous row's click target.
        holderMain.linearLayoutCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FAB_CLICK(selfAttendance.getIntime(), "Check In");
            }
        });

        holderMain.linearLayoutCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no check-out recorded, only a toast is shown; otherwise the lookup uses
                // outtime as its timestamp.
                if (selfAttendance.getOuttimes().equals("null")) {
                    Toast.makeText(SelfAttendanceListAdapter.this.context, "Out Time not Available", Toast.LENGTH_SHORT).show();
                } else {
                    FAB_CLICK(selfAttendance.getOuttime(), "Check Out");

                }
            }
        });

        return convertView;
    }

    /**
     * Shows the dialog first and fills it when the reply arrives. If the status is false, the
     * image, time and address views stay empty.
     */
    private void FAB_CLICK(String date, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(context));
        builder.setTitle(title);
        LayoutInflater layoutInflater = (LayoutInflater)
                this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View v = layoutInflater.inflate(R.layout.self_attendance_time_dialog, new LinearLayout(context), false);
        ImageView imageViewSelfAttendance = v.findViewById(R.id.imageViewSelfAttendance);
        TextView textViewCheckIn = v.findViewById(R.id.textViewCheckIn);
         TextView textViewAddress = v.findViewById(R.id.textViewAddress);
         TextView textViewTitle = v.findViewById(R.id.textViewCheckTime);
         textViewTitle.setText(title+" Time");
        builder.setPositiveButton("Close", null);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        // Back presses and outside touches do not close it; only the Close button does.
        dialog.setCancelable(false);


        dialog.show();
        AsyncRequest asyncRequest = new AsyncRequest((postResponse, RequestType) -> {
            try {
                JSONObject jsonObjectfile = new JSONObject(postResponse);
                if (jsonObjectfile.getBoolean("status")) {
                    // Only the first element of data is used, even if more are returned.
                    JSONObject jsonObject = jsonObjectfile.getJSONArray("data").getJSONObject(0);
                    // Skips decoding when the image field is the text "null"; otherwise the Base64
                    // text is decoded into bitmap bytes.
                    if (!jsonObject.getString("Empimage").equals("null")) {
                        byte[] decodedString = Base64.decode(jsonObject.getString("Empimage").getBytes(), Base64.DEFAULT);
                        imageViewSelfAttendance.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
                    }
                    textViewCheckIn.setText(AppUtility.convertDate(jsonObject.getString("intime"), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"));
                    textViewAddress.setText(jsonObject.getString("AttendanceAddress"));
                }
            } catch (Exception e) {
                // Chooses the message by what the raw reply contains: the not-found JSON, a fixed
                // server marker string, or else the exception text.
                if (postResponse.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                } else if (postResponse.contains("portal.campus.example")) {
                    Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }, context, "Get", null, "", 3);
        asyncRequest.execute("SelectEmployeeImagebyTime?&AttendanceTime=" + date);
        // getButton only returns the dialog's buttons after show(), which is why this runs after
        // dialog.show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(v1 -> dialog.dismiss());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener(v12 -> dialog.dismiss());
    }

    /**
     * Returns a copy rotated by 270 degrees and recycles src, so callers must not use src
     * afterwards.
     */
    private static Bitmap rotateImage(Bitmap src) {

        Matrix matrix = new Matrix();

        matrix.postRotate(270);

        // recreate the rotated Bitmap
        Bitmap newBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

        src.recycle();

        return newBitmap;

    }

}
