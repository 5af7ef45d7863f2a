/*
 * Marks attendance with a camera photo and a GPS position for the tour assigned today. Creating
 * the view starts GPS listening and fetches the tour; the tour reply sets TourID, which takePic
 * requires before launching the camera. Each genuine fix stores the coordinates and enables the
 * save button, while a mock fix disables it and shows a blocking dialog. The camera result is
 * downsampled, previewed in a confirmation dialog and, on confirm, posted with person, tour,
 * coordinates, area name and photo before FaceList opens. asyncResponse tells the tour reply from
 * the save reply by id 1 or 2.
 */
package in.ac.solnotix.std.face;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.model.Person;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete {

    /**
     * Status line whose current text the location listener compares against, so the button is
     * toggled only when the status actually changes.
     */
    private TextView textViewLocation;
    private TextView textViewTourName;
    private TextView textViewTourAddress;
    private TextView textViewTourDate;
    private Button buttonSave;
    /**
     * Empty until a genuine fix arrives; onActivityResult refuses to build the confirmation while
     * either coordinate is empty.
     */
    private String stringLatitude = "";
    private String stringLongitude = "";
    /**
     * Null or empty blocks takePic; set only after every tour field has been read, and cleared
     * whenever the tour reply fails.
     */
    private String TourID = null;
    /**
     * Holds either the confirmation dialog or the mock-location dialog, whichever was created
     * last; the save reply dismisses the one held here.
     */
    private Dialog dialog = null;
    /**
     * The GPS listener CheckLocation registers; a new one replaces it, and onDestroyView removes it.
     */
    private LocationListener locationListener = null;
    /**
     * Set when CheckLocation sends the user to the location settings, so onResume checks again.
     */
    private boolean gpsSettingsOpened = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2 is the request code takePic uses. A cancelled capture is ignored; otherwise whether
        // aksu.png decodes decides the outcome.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            try {
                // The person is read before the dialog is built, because the confirm handler needs
                // its ID and the preview shows its user name.
                Person person = new SqLite(getActivity()).getPerson();
                // Listening is restarted here, but fixes arrive later through the listener, so the
                // coordinates tested below are those already stored by earlier fixes.
                CheckLocation();
                // Same path takePic handed the camera, so the capture is read back from where it
                // was written.
                File sd = Environment.getExternalStorageDirectory();
                File imageFile = new File(sd, "aksu.png");
                String file = imageFile.toString();
                Bitmap final_bmp = decodeSampledBitmapFromFile(file);
                if (final_bmp != null) {
                    if (!stringLatitude.equals("") && !stringLongitude.equals("")) {
                        try {
                            dialog = new Dialog(Objects.requireNonNull(getActivity()));
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.face_confirm_dialog);
                            dialog.findViewById(R.id.appCompatButtonCancel).setOnClickListener(v -> dialog.dismiss());
                            // On confirm the loading view replaces the dialog content while the
                            // request is built and sent.
                            dialog.findViewById(R.id.appCompatButtonConfirm).setOnClickListener(v -> {
                                dialog.findViewById(R.id.loadingViewDialog).setVisibility(View.VISIBLE);
                                dialog.findViewById(R.id.linearLayoutMain).setVisibility(View.GONE);
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // accumulate on a fresh object stores each value under its
                                    // key; TourID is non-null here because takePic refuses to run
                                    // without it.
                                    jsonObject.accumulate("PersonID", person.getPersonID());
                                    jsonObject.accumulate("TourID", TourID);
                                    jsonObject.accumulate("Latitude", stringLatitude);
                                    jsonObject.accumulate("Longitude", stringLongitude);
                                    // The photo sent is the downsampled bitmap, not the full
                                    // capture, encoded as Base64 PNG by convert.
                                    jsonObject.accumulate("Photo", convert(final_bmp));
                                    jsonObject.accumulate("AreaName", ((EditText) dialog.findViewById(R.id.textViewHintInfo)).getText().toString());
                                } catch (JSONException e) {
                                }
                                // Tagged 2, so asyncResponse dismisses the dialog and reports
                                // whether the reply text was exactly 1.
                                new AsyncRequest(this, getActivity(), "POST", jsonObject.toString(), null, 2).execute("faceattendance");
                                // These run right after the request is started, not after its
                                // reply, so the list opens while the save is still in flight.
                                DisableGPS(getActivity());
                                OpenAttendanceList();
                            });
                            ((ImageView) dialog.findViewById(R.id.imageView)).setImageBitmap(Bitmap.createScaledBitmap(final_bmp, 300, 400, false));
                            ((TextView) dialog.findViewById(R.id.textViewName)).setText(person.getUserName());
                            dialog.show();
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Error " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Unable to access your location.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A null decode means aksu.png was missing or unreadable at that path.
                    Toast.makeText(getActivity(), "Error we can't find Your Photo\nprovide permission for write external storage", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Hands a new FaceList to the host activity's openFragment; the host must be a
     * DashboardActivity or the cast throws.
     */
    private void OpenAttendanceList() {
        ((DashboardActivity) Objects.requireNonNull(getActivity())).openFragment(new FaceList());
    }

    private void refreshTour() {
        // GET of faceattendancetour tagged 1, the id asyncResponse treats as the tour reply.
        new AsyncRequest(this, getActivity(), "get", null, "Please Wait...", 1).execute("faceattendancetour");
    }

    /**
     * Has three outcomes: without fine-location permission it finishes the activity and opens this
     * app's settings page; with GPS off it sets gpsSettingsOpened and opens location settings;
     * otherwise it registers a fresh GPS listener.
     */
    private void CheckLocation() {
        if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "Please provide permission for GPS", Toast.LENGTH_LONG).show();
            getActivity().finish();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package-scheme URI with this app's package name points the details settings screen
            // at this app.
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
            return;
        }

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {

            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gpsSettingsOpened = true;
                // onResume checks again once the user returns, provided GPS is then on.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } else {
                // 1 ms and 0 m deliver every fix. Each call replaces the previous listener, and
                // onDestroyView removes the last one.
                if (locationListener != null)
                    locationManager.removeUpdates(locationListener);
                locationManager.requestLocationUpdates
                        (LocationManager.GPS_PROVIDER, 1, 0,

                                locationListener = new LocationListener() {
                                    @Override
                                    public void onStatusChanged(String provider, int status, Bundle extras) {
                                    }

                                    @Override
                                    public void onProviderEnabled(String provider) {
                                    }

                                    @Override
                                    public void onProviderDisabled(String provider) {
                                    }

                                    @Override
                                    public void onLocationChanged(Location location) {
                                        try {
                                            // Fixes from a mock provider take the else branch and
                                            // never update the stored coordinates.
                                            if (!location.isFromMockProvider()) {
                                                // Comparing the displayed text means the button is
                                                // enabled only on the change to identified, while
                                                // the coordinates below are refreshed on every fix.
                                                if (!textViewLocation.getText().toString().equals(getString(R.string.location_identified))) {
                                                    textViewLocation.setText(R.string.location_identified);
                                                    enableButtons();
                                                }
                                                stringLatitude = Double.toString(location.getLatitude());
                                                stringLongitude = Double.toString(location.getLongitude());
                                            } else {
                                                try {
                                                    // At most one mock-location dialog is shown at a
                                                    // time; while one is showing, later mock fixes skip
                                                    // creating another.
                                                    if (dialog == null || !dialog.isShowing()) {
                                                        dialog = new Dialog(Objects.requireNonNull(getActivity()));
                                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                        dialog.setContentView(R.layout.face_confirm_dialog);
                                                        // The confirmation layout is reused as a warning:
                                                        // cancel, area hint and image are hidden, and the
                                                        // confirm button is relabelled to open developer
                                                        // settings.
                                                        dialog.findViewById(R.id.appCompatButtonCancel).setVisibility(View.GONE);
                                                        dialog.findViewById(R.id.textViewHintInfo).setVisibility(View.GONE);
                                                        Button b = dialog.findViewById(R.id.appCompatButtonConfirm);
                                                        b.setText(R.string.open_setting);
                                                        b.setOnClickListener((v) -> {
                                                            try {
                                                                // If the development settings screen cannot be
                                                                // opened, the dialog closes and a toast gives the
                                                                // menu path instead.
                                                                startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                                                            } catch (Exception e) {
                                                                dialog.dismiss();
                                                                Toast.makeText(getActivity(), "Please turn off Mock Location inside 'Setting -> Developer Option -> Mock Location'...", Toast.LENGTH_LONG).show();
                                                            }
                                                        });
                                                        dialog.findViewById(R.id.imageView).setVisibility(View.GONE);
                                                        ((TextView) dialog.findViewById(R.id.textViewName)).setText(R.string.turn_off_mock_location);
                                                        dialog.show();
                                                    }
                                                } catch (Exception e) {
                                                    Toast.makeText(getActivity(), "Please turn off Mock Location inside 'Setting -> Developer Option -> Mock Location'...", Toast.LENGTH_LONG).show();
                                                }
                                                // Same text check as the genuine branch, so the
                                                // button is disabled only when the status first
                                                // changes to mock.
                                                if (!textViewLocation.getText().toString().equals(getString(R.string.turn_off_mock_location))) {
                                                    textViewLocation.setText(R.string.turn_off_mock_location);
                                                    disableButtons();
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                });
            }
        } else {
            // Reached only when the system returns no location service.
            Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        // The host title is set before inflation and the same title is used by FaceList.
        Objects.requireNonNull(getActivity()).setTitle("Face Attendance");
        View VIEW = inflater.inflate(R.layout.fragment_face, container, false);
        textViewLocation = VIEW.findViewById(R.id.textViewLocation);

        textViewTourName = VIEW.findViewById(R.id.textViewTourName);
        textViewTourAddress = VIEW.findViewById(R.id.textViewTourAddress);
        textViewTourDate = VIEW.findViewById(R.id.textViewTourDate);
        buttonSave = VIEW.findViewById(R.id.buttonSave);
        // The save button only launches the camera; sending happens later from the confirmation
        // dialog.
        buttonSave.setOnClickListener(v -> takePic());
        //noinspection ConstantConditions
        textViewTourName.setText("");
        textViewTourAddress.setText("");
        textViewTourDate.setText("");
        // GPS listening and the tour fetch both start on every view creation.
        CheckLocation();
        refreshTour();
        return VIEW;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so the button starts disabled and stays so until a
        // genuine fix. Resetting the status text makes the next genuine fix pass the listener's
        // text check and enable it again.
        disableButtons();
        textViewLocation.setText(R.string.updating_location);
        // Only a return from the location settings opened by CheckLocation, with GPS now on,
        // registers again; the flag is cleared so later resumes do not.
        if (gpsSettingsOpened && ((LocationManager) Objects.requireNonNull(getActivity()).getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsSettingsOpened = false;
            CheckLocation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener stops fixes from reaching views that no longer exist; clearing the
        // field stops CheckLocation from trying to remove it again.
        if (locationListener != null) {
            LocationManager locationManager = (LocationManager) Objects.requireNonNull(getActivity()).getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null)
                locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    private void enableButtons() {
        buttonSave.setEnabled(true);
    }

    private void disableButtons() {
        buttonSave.setEnabled(false);
    }

    /**
     * Positive daysAgo steps back and negative steps forward, so getDate(0) is today and
     * getDate(-1) tomorrow, formatted dd/MM/yyyy in the default locale.
     */
    public String getDate(int daysAgo) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_YEAR, -daysAgo);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        return simpleDateFormat.format(cal.getTime());
    }

    private void takePic() {
        try {
            // No tour means no photo can be taken.
            if (TourID == null || TourID.equals("")) {
                Toast.makeText(getActivity(), "Today Tour Not Allotted To You", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A fixed file name, so each capture overwrites the previous one.
                File sd = Environment.getExternalStorageDirectory();
                File file = new File(sd, "aksu.png");
                Uri path;
                // From Android N on, file URIs handed to other apps throw, so a content URI from
                // FileProvider is used; older versions take the plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    path = FileProvider.getUriForFile(Objects.requireNonNull(getActivity()), "in.ac.solnotix.file_provider", file);
                else
                    path = Uri.fromFile(file);
                //noinspection deprecation
                intent.putExtra(MediaStore.EXTRA_OUTPUT, path);
                // Request code 2 is the one onActivityResult waits for.
                startActivityForResult(intent, 2);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Decodes the image at roughly 300 by 400 pixels or less: the first pass reads only the
     * dimensions, the second decodes with the chosen sample size. If the file cannot be decoded
     * the second pass returns null.
     */
    private static Bitmap decodeSampledBitmapFromFile(String imagePath) {
        final int reqWidth = 300;
        final int reqHeight = 400;
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int height = options.outHeight;
        int width = options.outWidth;
        // RGB_565 stores two bytes per pixel instead of four and drops alpha, halving the bitmap's
        // memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        int inSampleSize = 1;
        // Height sets the factor first, and width overrides it if the result would still be too
        // wide. For 1200 high by 1600 wide: round(1200/400) gives 3, 1600/3 is 533, above 300, so
        // round(1600/300) gives 5. For 4000 by 3000: factor 10 leaves width 300, which is kept.
        if (height > reqHeight) {
            inSampleSize = Math.round((float) height / (float) reqHeight);
        }
        int expectedWidth = width / inSampleSize;
        if (expectedWidth > reqWidth) {
            inSampleSize = Math.round((float) width / (float) reqWidth);
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect; Base64 DEFAULT inserts line
     * breaks into the encoded text.
     */
    private static String convert(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Sends a broadcast with this action and enabled set to false; any exception is swallowed.
     */
    private void DisableGPS(Context context) {
        try {
            Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
            intent.putExtra("enabled", false);
            context.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void asyncResponse(String JSON, int id) {
        // Id 1 is the tour reply, expected as an object with a status flag and a data array whose
        // first element holds the tour fields.
        if (id == 1) {
            try {
                JSONObject jsonObject = new JSONObject(JSON);
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    jsonObject = jsonArray.getJSONObject(0);
                    textViewTourName.setText(jsonObject.getString("TourName"));
                    // The address line reads "Address, District District StateName", with the UK
                    // locale fixing the formatting.
                    textViewTourAddress.setText(String.format(Locale.UK, "%s, District %s %s", jsonObject.getString("Address"), jsonObject.getString("District"), jsonObject.getString("StateName")));

                    try {
                        // If either date fails to convert, both raw server strings are shown
                        // instead.
                        textViewTourDate.setText(String.format(Locale.UK, "(%s to %s)", convertDMYDate(jsonObject.getString("StartDate")), convertDMYDate(jsonObject.getString("EndDate"))));
                    } catch (Exception e) {
                        textViewTourDate.setText(String.format(Locale.UK, "(%s to %s)", jsonObject.getString("StartDate"), jsonObject.getString("EndDate")));
                    }

                    // Assigned last, so a reply missing any earlier field throws to the catch
                    // below and leaves TourID null rather than half-filled.
                    TourID = jsonObject.getString("ID");
                } else {
                    textViewTourName.setText(R.string.not_available);
                    textViewTourAddress.setText("");
                    textViewTourDate.setText("");
                    TourID = null;
                    // A false status shows the server's own message.
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                textViewTourName.setText(R.string.not_available);
                textViewTourAddress.setText("");
                textViewTourDate.setText("");
                TourID = null;
                Toast.makeText(getActivity(), "Tour Not Available", Toast.LENGTH_LONG).show();

            }
        } else if (id == 2) {
            // Id 2 is the save reply; only the exact text 1 counts as success.
            dialog.dismiss();
            if (JSON.equals("1"))
                Toast.makeText(getActivity(), "Attendance sent for verification successfully", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getActivity(), "Error has occurred.", Toast.LENGTH_LONG).show();

        }


    }

    private String convertDMYDate(String date) {
        // Turns the server's yyyy-MM-dd tour dates into the dd MMM, yyyy display form; the caller
        // catches any failure.
        return AppUtility.convertDate(date, "yyyy-MM-dd", "dd MMM, yyyy");
    }
}
