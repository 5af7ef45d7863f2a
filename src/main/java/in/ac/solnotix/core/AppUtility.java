/*
 * Helpers used across the app. Instance methods need a Context, and makeCall, Logout and
 * showUpdateDialog cast it to AppCompatActivity, so it must be an activity. Each instance also
 * opens its own SqLite helper for the stored user and settings. The static helpers cover file
 * sizes, dates, HTML, colours, bitmap scaling, a time-dependent numeric code, JSON checks, the
 * database version and closing FTP connections. DeviceDetail and Logout identify the device the
 * same way, with getMac plus the ANDROID_ID setting.
 */
package in.ac.solnotix.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.ac.solnotix.SplashActivity;

import org.apache.commons.net.ftp.FTPClient;

import java.io.IOException;
import java.net.NetworkInterface;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class AppUtility {
    private final Context context;
    /**
     * Created once per instance; Logout reads the stored person's API key and the "API" base URL
     * from it and then deletes the person.
     */
    private final SqLite sqLite;

    public AppUtility(Context context) {
        this.context = context;
        this.sqLite = new SqLite(this.context);
    }

    public static String getFileSize(long size) {
        // Zero and negative sizes short-circuit to "0" without units.
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Picks the unit by how many whole powers of 1024 fit: for 1536, log10(1536)/log10(1024)
        // is about 1.06, which gives 1, then 1536/1024 prints as "1.5 KB"; 1023 gives 0 and prints
        // "1,023 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public JSONObject DeviceDetail() {
        JSONObject jsonobject = new JSONObject();
        String localUserAgent = System.getProperty("http.agent");
        String localDeviceName = Build.PRODUCT + " " + Build.BRAND + " " + Build.MODEL + " " + Build.ID;
        String localPlatform = " SDK - " + Build.VERSION.SDK_INT + " Version - " + Build.VERSION.RELEASE;
        String localMac = getMac();
        String deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // Any failure while filling the object is swallowed, so the caller may get an object with
        // only the keys added before the failure.
        try {
            jsonobject.accumulate("DeviceName", localDeviceName);
            jsonobject.accumulate("Platform", localPlatform);
            jsonobject.accumulate("MAC", localMac);
            jsonobject.accumulate("UserAgent", localUserAgent);
            jsonobject.accumulate("Brand", Build.BRAND);
            jsonobject.accumulate("Manufacturer", Build.MANUFACTURER);
            jsonobject.accumulate("Model", Build.MODEL);
            jsonobject.accumulate("Product", Build.PRODUCT);
            jsonobject.accumulate("IMEINumber", localMac);
            jsonobject.accumulate("SimSerialNumber", deviceId);
            jsonobject.accumulate("VersionCode", 45);
        } catch (Exception ignored) {
        }
        return jsonobject;
    }


    public static String getMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is read; every other interface is skipped.
                if (!nif.getName().equals("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits followed by a colon, and the
                    // trailing colon is then removed.
                    res1.append(String.format("%02X:", b));
                }
                if (res1.toString().length() > 0) {
                    res1.deleteCharAt(res1.toString().length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ignored) {
        }
        // Returned when no wlan0 interface exists or the lookup throws, including when the
        // interface reports no hardware address.
        return "02:00:00:00:00:00";
    }

    public void makeCall(String number) {
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.trim()));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The call starts only when CALL_PHONE is granted; otherwise the user sees a toast and no
        // intent is sent.
        if (((AppCompatActivity) context).checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            context.startActivity(callIntent);
        else {
            Toast.makeText(context, "Call Permission is disabled for the app", Toast.LENGTH_SHORT).show();
        }
    }

    public void Logout(String id) {
        // The network call runs off the main thread; the toast is posted back to the main looper
        // because it must be shown there.
        new Thread(() -> {
            try {
                // The API key is read before the finally deletes the person, so this order is
                // required.
                String apiKey = sqLite.getPerson().getApiKey();
                String imei = getMac();
                String Simnno = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                String url = sqLite.getValues("API") + "logout/" + id;
                Connection.getAPIResponse(url, apiKey, imei, Simnno);
                new Handler(context.getMainLooper()).post(() -> Toast.makeText(context, "Signing out...", Toast.LENGTH_LONG).show());
            } catch (Exception ignored) {
            } finally {
                // The local session is cleared even when the server call fails
                sqLite.deleteSinglePerson();
                // CLEAR_TOP with NEW_TASK restarts at the splash screen and drops activities
                // stacked above it; the current activity then finishes.
                context.startActivity(new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                ((AppCompatActivity) context).finish();
            }
        }).start();
    }

    public void compareVersionCode(int versionCode, boolean mandatory, String message) {
        try {
            int vCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // The dialog appears only when the server's code is higher than the installed one;
            // equal or lower codes do nothing.
            if (versionCode > vCode) {
                showUpdateDialog(mandatory, message);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog(boolean mandatory, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("New update available.");

        // A mandatory update gets no skip button and cannot be cancelled, so Update is the only
        // way out.
        if (mandatory) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton("SKIP", (dialog, which) -> dialog.dismiss());
            builder.setCancelable(true);
        }

        // From API 24 the flagged fromHtml overload is used; older releases only have the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            builder.setMessage(Html.fromHtml(message));
        }
        builder.setPositiveButton("Update", (dialog, which) -> {
            dialog.dismiss();
            final String appPackageName = context.getPackageName();
            try {
                ((AppCompatActivity) context).finish();
            } catch (Exception ignored) {
            }
            try {
                // Tries the store app's market link first and falls back to the web page when no
                // app handles that link.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });
        builder.show();
    }

    public static boolean hasJSONValue(JSONObject action, String key) {
        boolean hasValidValueForKey = false;
        try {
            // True only when the key exists, is not JSON null and its string form is non-empty;
            // any JSONException yields false.
            if (action.has(key)) {
                if (!(action.get(key) == JSONObject.NULL)) {
                    if (!action.getString(key).equals("")) {
                        hasValidValueForKey = true;
                    }
                }
            }
        } catch (JSONException e) {
        }
        return hasValidValueForKey;
    }

    public static int getColor(Context context, int id) {
        int version = Build.VERSION.SDK_INT;
        // Context.getColor exists only from API 23; older releases read the colour through
        // Resources.
        return version >= Build.VERSION_CODES.M ? context.getColor(id) : context.getResources().getColor(id);
    }

    public static Spanned getHTMLText(String variable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(variable, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(variable);
        }
    }

    public static String convertDate(String date, String dateFormat, String dateFormat1) {
        // Parses with the first pattern and reformats with the second, both in Locale.US; when the
        // text does not match the first pattern, null is returned.
        DateFormat formatter = new SimpleDateFormat(dateFormat, Locale.US);
        SimpleDateFormat formatter1 = new SimpleDateFormat(dateFormat1, Locale.US);
        String dt = null;
        try {
            dt = formatter1.format(formatter.parse(date));
        } catch (ParseException e1) {
        }
        return dt;
    }

    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight) {

        int width = bm.getWidth();
        int height = bm.getHeight();
        float aspectRatio = width / (float) height;
        int bounding = newHeight;
        // The ratio is positive for any bitmap with non-zero width, so the argument becomes the
        // output width and the height follows the ratio: 400x200 with 100 gives 100x50.
        if (aspectRatio > 0) {
            newHeight = (int) (bounding / aspectRatio);
            width = bounding;
        } else {
            width = (int) (bounding * aspectRatio);
        }
        return Bitmap.createScaledBitmap(bm, width, newHeight, true);
    }

    // Derives a numeric code from the name, the current date and time and a fixed key
    public static int getCode(String strName) {
        strName = strName.trim();
        Date currentTime = Calendar.getInstance().getTime();
        int nameLength = strName.length();
        final SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);
        final SimpleDateFormat df2 = new SimpleDateFormat("HH", Locale.UK);
        final SimpleDateFormat df3 = new SimpleDateFormat("mm", Locale.UK);
        String strKey = df1.format(currentTime) + "XXXXXXX";
        int keyLength = strKey.length();
        // The hour and half the minutes give two indices. At 14:40 they are 14 and 20, so the loop
        // covers indices 14 to 19. When they are equal, as at 10:20, the range runs from 10 to 20.
        int position1 = Integer.parseInt(df2.format(currentTime));
        int position2 = Integer.parseInt(df3.format(currentTime)) / 2;
        int start = position1 > position2 ? position2 : position1;
        int end = position1 == position2 ? position1 + position2 : position1 > position2 ? position1 : position2;
        int sum = 0;
        for (int i = start; i < end; i++) {
            int char1, char2;
            // Past the end of the name the letter N is used, and past the end of the key the
            // letter M.
            char1 = (nameLength > i) ? (int) strName.charAt(i) : 'N';
            char2 = (keyLength > i) ? (int) strKey.charAt(i) : 'M';
            // A '-' maps to 8, a digit to its own value and any other character to its code minus
            // 65, so 'A' is 0.
            int val1 = char1 == 45 ? 8 : char1 >= 48 && char1 <= 57 ? Integer.parseInt(String.valueOf((char) char1)) : char1 - 65;
            int val2 = char2 == 45 ? 8 : char2 >= 48 && char2 <= 57 ? Integer.parseInt(String.valueOf((char) char2)) : char2 - 65;
            // Adds the square of the smaller value, times 38 when the name's value is larger and
            // times 22 otherwise.
            sum += val1 > val2 ? val2 * val2 * 38 : val1 * val1 * 22;
        }
        for (int i = 0; i < nameLength; i++) {
            char chr = strName.charAt(i);
            // Each name character adds its code minus 65; a '-' instead adds the key character at
            // that index, or 77 past the key's end.
            sum += chr == 45 ? (keyLength > i ? (int) strKey.charAt(i) : 77) : chr - 65;
        }

        // Sums shorter than six characters get 100000 added, so 4321 becomes 104321; sums longer
        // than six are cut to their first five digits, so 1234567 becomes 12345.
        if (String.valueOf(sum).length() < 6) {
            sum += (int) Math.pow(10, 5);
        } else if (String.valueOf(sum).length() > 6) {
            sum = Integer.parseInt(String.valueOf(sum).substring(0, 5));
        }
        return sum;
    }

    public static int getDBVersion(Context context) {
        SQLiteDatabase db = null;
        SqLite helper = null;
        try {
            helper = new SqLite(context);
            db = helper.getWritableDatabase();
        } catch (Exception ignored) {
        }
        try {
            // Reads the version of the opened database; the finally closes the helper after the
            // read, whether or not it succeeds.
            return db.getVersion();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * Closes an FTP connection that is still open, as the finally of each transfer. A failure to
     * close is ignored, since the connection is going either way.
     */
    public static void disconnect(FTPClient ftp) {
        if (ftp.isConnected()) {
            try {
                ftp.disconnect();
            } catch (IOException ignored) {
            }
        }
    }
}
