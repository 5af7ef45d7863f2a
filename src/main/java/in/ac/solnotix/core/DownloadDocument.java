/*
 * Downloads a file through a form POST into a subfolder of the public Downloads directory, shows
 * its progress in a notification, and then tries to open the file in another app. AsyncTask drives
 * the order: onPreExecute, on the main thread, builds pdfFile and the progress notification.
 * doInBackground then streams the body to disk and publishes percentages. onProgressUpdate redraws
 * the same notification. onPostExecute swaps in a completion notice, works out the MIME type and
 * launches a view intent, or shows a dialog if nothing can open the file. builder,
 * notificationManager and pdfFile are shared between these steps, so the later steps depend on
 * onPreExecute having set them.
 */
package in.ac.solnotix.core;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import in.ac.solnotix.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Progress values travel as percentage strings, and the result is always null.
 */
public class DownloadDocument extends AsyncTask<String, String, String> {

    /**
     * A single id is used for progress and completion, so each notify replaces the previous one.
     * NotificationService posts with the same id and channel id, so the two can replace each
     * other's notification.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String NOTIFICATION_CHANNEL_ID = "1";
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private String host;
    private String file;
    private String folder;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private String fileName;
    /**
     * onPostExecute opens this path, so it has to name the same file that doInBackground writes
     * under the Downloads directory.
     */
    File pdfFile;

    /**
     * url is the POST target, fileUrl is sent as the "file" form field, and fileNm and directory
     * give the local file name and the subfolder under Downloads.
     */
    public DownloadDocument(Context ctx, String url, String fileUrl,
                            String fileNm, String directory) {
        context = ctx;
        host = url;
        file = fileUrl;
        fileName = fileNm;
        folder = directory;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // NotificationChannel exists only from API 26, so the channel is created only in this
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pdfFile = new File(Environment.getExternalStorageDirectory()
                    + "/Download/" + folder + "/" + fileName);

            notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            int importance = NotificationManager.IMPORTANCE_LOW; //Set the importance level

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "My Notifications", importance);

            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            // A null sound makes the channel silent, so the repeated progress updates make no
            // noise.
            notificationChannel.setSound(null, null);

            notificationManager.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.stat_sys_download)
                    .setPriority(Notification.PRIORITY_LOW)
                    .setWhen(System.currentTimeMillis())
                    .setTicker("Success")
                    .setContentTitle("File Download")
                    .setContentText("Download in Progress")
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setContentInfo("Info");

            notificationManager.notify(NOTIFICATION_ID, builder.build());
        } else {
            pdfFile = new File(Environment.getExternalStorageDirectory()
                    + "/Download/" + folder + "/" + fileName);

            notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Below API 26 the channel id passed to the builder is not used, because channels do
            // not exist there.
            builder = new NotificationCompat.Builder(context, "mychannel");
            builder
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.stat_sys_download)
                    .setPriority(Notification.PRIORITY_LOW)
                    .setWhen(System.currentTimeMillis())
                    .setTicker("Success")
                    .setContentTitle("File Download")
                    .setContentText("Download in Progress")
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setContentInfo("Info");

            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }

    }

    /**
     * Failures are reported through ExceptionHandler rather than returned. onPostExecute therefore
     * still runs and tries to open whatever is at pdfFile.
     */
    @Override
    protected String doInBackground(String... params) {

        try {
            HttpClient mHttpClient = new DefaultHttpClient();
            HttpPost mHttpPost;

            mHttpPost = new HttpPost(host);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
            pairs.add(new BasicNameValuePair("KeyCode", "YOUR_KEY_CODE"));
            pairs.add(new BasicNameValuePair("file", file));
            mHttpPost.setEntity(new UrlEncodedFormEntity(pairs));

            // Registers the https scheme on port 443 with the default SSL socket factory on this
            // client's connection manager.
            mHttpClient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            HttpResponse mHttpResponse = mHttpClient.execute(mHttpPost);
            HttpEntity entity = mHttpResponse.getEntity();

            // getContentLength is negative when the server sends no length, and progress
            // publishing is then skipped.
            long lenghtOfFile = entity.getContentLength();

            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File rootFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + folder);
            // Comparing canonical paths rejects a folder such as "../x" that would resolve outside
            // Downloads.
            if (!isWithin(downloadsDir, rootFile)) {
                throw new IOException("Invalid download folder: " + folder);
            }
            // The result of mkdirs is ignored; if the directory cannot be made, opening the
            // FileOutputStream below throws.
            rootFile.mkdirs();
            File file = new File(rootFile, fileName);
            // A fileName such as "../a.pdf" resolves into Downloads but not into rootFile, so it
            // is rejected here.
            if (!isWithin(rootFile, file)) {
                throw new IOException("Invalid file name: " + fileName);
            }

            // try-with-resources closes both streams even when the read or write fails.
            try (InputStream input = new BufferedInputStream(entity.getContent());
                 OutputStream fileOut = new BufferedOutputStream(new FileOutputStream(file))) {
                input.available();

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....

                    if (lenghtOfFile > 0) {
                        // Progress is published after every chunk of up to 1024 bytes. Example:
                        // 51200 of 204800 bytes gives 5120000 / 204800 = 25. total is a long, so
                        // total * 100 does not overflow for large files.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }

                    fileOut.write(data, 0, count);
                }
            }

        } catch (Exception e) {
            new ExceptionHandler(context).caughtException(e);
        }

        return null;


    }

    /**
     * Adding the separator stops a sibling such as "/d/Download2" from counting as inside
     * "/d/Download". A target equal to the base counts as inside.
     */
    private static boolean isWithin(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        super.onProgressUpdate(progress);
        // The maximum is 100, matching the percentage computed in doInBackground.
        builder.setProgress(100, Integer.parseInt(progress[0]), false);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    protected void onPostExecute(String msg) {

        // Replaces the progress notification with the completion notice before the file is opened.
        DonwloadDone();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);

        String mimeType = null;

        // guessContentTypeFromStream needs mark/reset, which BufferedInputStream supplies, and
        // returns null for unrecognised content. A missing file is reported and shown as a toast,
        // and the type is then guessed from the name.
        try (InputStream sniffIn = new BufferedInputStream(new FileInputStream(pdfFile))) {
            mimeType = URLConnection.guessContentTypeFromStream(sniffIn);
        } catch (Exception e) {
            new ExceptionHandler(context).caughtException(e);
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        if (mimeType == null) {
            // Falls back to the file extension, for example "report.pdf".
            mimeType = URLConnection.guessContentTypeFromName(pdfFile.getName());
        }

        Method m = null;
        try {
            // The method is looked up by reflection. If the lookup fails, m stays null and the
            // invoke below is skipped.
            m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
        } catch (Exception e) {
            new ExceptionHandler(context).caughtException(e);
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        try {
            if (m != null) {
                // The receiver is null because the method is static.
                m.invoke(null);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            new ExceptionHandler(context).caughtException(e);
        }

        intent.setDataAndType(Uri.fromFile(pdfFile), mimeType);

        // The activity is started only when at least one app matches the data and type and pdfFile
        // is a regular file. Otherwise the dialog is shown.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0 && pdfFile.isFile()) {

            context.startActivity(intent);
        } else {
            // This local builder shadows the notification builder field.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(R.drawable.aks_logo);
            builder.setMessage("Please install application to read file " +
                    "\n (कृपया फ़ाइल read के लिए एप्लिकेशन इंस्टॉल करें।)");
            builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
            // Not cancelable, so only the OK button closes the dialog.
            builder.setCancelable(false);
            builder.show();
        }


    }

    /**
     * Cancels the progress notification and posts a completion notice with a new builder,
     * replacing both fields. notificationManager must already be set by onPreExecute, or the first
     * call throws.
     */
    public void DonwloadDone() {
        notificationManager.cancel(NOTIFICATION_ID);

        notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        builder.setContentTitle("File Download")
                .setContentText("Download Completed")
                .setSmallIcon(R.drawable.stat_sys_download_anim5);
        notificationManager.notify(NOTIFICATION_ID, builder.build());


    }

}
