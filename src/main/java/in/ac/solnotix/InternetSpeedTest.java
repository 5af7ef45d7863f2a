/*
 * Measures FTP upload and then download throughput against a server whose host and login come from
 * a backend call, and then posts the device's hardware details together with the averaged speeds.
 * onCreate binds the views into static fields and requests the server details; case 1 of
 * asyncResponse stores them, encodes a drawable as PNG bytes and starts the first UploadDataSpeed
 * pass. Each upload pass starts another until 15 s have passed since allStartTime, then hands off
 * to DownloadDataSpeed passes, which repeat until 28 s and then enable the OK button. The nested
 * static tasks share host, credentials, payload, timestamps, result lists and views with the
 * activity through static fields. The OK button either opens a survey dialog (login type "S") or
 * posts at once; both paths send to "hardwaredetail" and open the dashboard on a true status.
 */
package in.ac.solnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.model.Person;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;
import org.json.JSONException;
import org.json.JSONObject;

public class InternetSpeedTest extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {
    /**
     * Views are kept in static fields so that the static nested tasks can update them; they are
     * assigned in onCreate, so a task touching them must start only after that.
     */
    private static TextView textViewresult, textViewresult1, textViewresult1Caption, textViewresultCaption, textViewMessage;
    private static ProgressBar progressBar;
    private static Button buttonok;
    /**
     * host, username and password are filled by response case 1 and read by every FTP pass. The
     * two speed strings hold calculateAverage output such as "468.75 Kbps", later split on the
     * space into number and unit.
     */
    private static String host, username, password, AvdUploadSpeed, AvgDownSpeed;
    /**
     * downspeed is reset and then set by each download pass in bytes per millisecond;
     * onPostExecute reads this static field rather than the task's result string.
     */
    private static double downspeed = 0, upspeed = 0;
    /**
     * startTime and endTime are shared by the upload listener and the download loop; downStartTime
     * marks the first received download chunk. InternetSpeed has its own instance fields with the
     * first two names.
     */
    private static long startTime, endTime, downStartTime;
    /**
     * Byte length of the PNG payload, used as the 100% mark for the progress percentages of both
     * FTP tasks.
     */
    private static long sizeFile;
    private static InputStream imageStream;
    /**
     * PNG payload bytes; the UploadDataSpeed field initializer reads this, so case 1 must set it
     * before any upload task is constructed.
     */
    private static byte[] imageInByte;
    /**
     * Text form of the stored person's login type; "S" selects the survey dialog on OK.
     */
    String logintype;
    /**
     * Set by the survey radio buttons and sent as IsOnlineExam; stays false if neither is clicked.
     */
    boolean isOnlineExam;
    EditText editTextRemark;
    /**
     * Each positive per-pass speed is appended here in bytes per millisecond; nothing in this
     * class clears them, so averages take in every pass run in the same process.
     */
    private static ArrayList<Double> downlist = new ArrayList<Double>();
    private static ArrayList<Double> uploadlist = new ArrayList<Double>();
    /**
     * allStartTime is stamped once before the first upload; allEndTime is refreshed after every
     * pass, and their difference decides whether the chain continues.
     */
    private static long allStartTime, allEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware_detail);
        // On no connection the layout is shown but no views are bound and no request is sent.
        if (!checkConnection()) {
            Toast.makeText(this, "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            SqLite sqLite = new SqLite(InternetSpeedTest.this);
            // The person is read from the local SQLite store; its login type decides which OK path
            // runs.
            Person person = sqLite.getPerson();
            logintype = String.valueOf(person.getLoginType());
            textViewresult = findViewById(R.id.textViewresult);
            textViewresult1 = findViewById(R.id.textViewresult1);
            textViewresultCaption = findViewById(R.id.textViewresultCaption);
            textViewresult1Caption = findViewById(R.id.textViewresult11Caption);
            progressBar = findViewById(R.id.progressBar);
            buttonok = findViewById(R.id.buttonSpeedOk);
            // The lambda captures this person, so the direct post uses the record read here, while
            // the survey path reads it again at submit time.
            buttonok.setOnClickListener(view -> {
                if (logintype.equals("S")) FAB_CLICK();
                else InsertHardaware(person);
            });
            textViewMessage = findViewById(R.id.textViewMessage);
            // Request code 1 routes the reply to the first case of asyncResponse, which holds the
            // FTP details.
            new AsyncRequest(InternetSpeedTest.this, "GET", null, "Fetching Data", 1).execute("Login/GetFTPDetailForLogin");
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the hardware record and posts it with request code 7. Both speed strings must be
     * non-null and contain a space: "468.75 Kbps" splits into "468.75" and "Kbps". A null string,
     * or the "" returned for an empty list, throws here, and the catch shows the exception message
     * as a toast instead of posting.
     */
    private void InsertHardaware(Person person) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("PersonID", person.getPersonID());
            jsonObject.accumulate("DeviceID", person.getDeviceID());
            // RAM and storage are sent as number strings with a fixed "GB" unit; see getTotalRAM
            // and formatSize for how those numbers are scaled.
            jsonObject.accumulate("Ram", getTotalRAM());
            jsonObject.accumulate("RamUnit", "GB");
            jsonObject.accumulate("Storage", getTotalInternalMemorySize());
            jsonObject.accumulate("StorageUnit", "GB");
            jsonObject.accumulate("UploadBandWidth", AvdUploadSpeed.split(" ")[0]);
            jsonObject.accumulate("UploadBandWidthUnit", AvdUploadSpeed.split(" ")[1]);
            jsonObject.accumulate("DownloadBandWidth", AvgDownSpeed.split(" ")[0]);
            jsonObject.accumulate("DownloadBandWidthUnit", AvgDownSpeed.split(" ")[1]);
            jsonObject.accumulate("Processor", ReadCPUinfo());
            jsonObject.accumulate("Display", GetScreensize());
            // The direct path sends no exam flag and an empty feedback; the survey path fills
            // both.
            jsonObject.accumulate("IsOnlineExam", false);
            jsonObject.accumulate("FeedBack", "");
            jsonObject.accumulate("LoginCode", person.getLoginCode());
            new AsyncRequest(InternetSpeedTest.this, "POST", jsonObject.toString(), "Please Wait...", 7).execute("hardwaredetail");
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void asyncResponse(String output, int requestCode) {
        // Code 1 is the FTP-details reply, and code 7 is the direct hardware post; any other code
        // throws.
        switch (requestCode) {
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(output);
                    // Testing starts only on a true status; otherwise any server message is shown
                    // and nothing else happens.
                    if (jsonObject.has("status") && jsonObject.getBoolean("status")) {
                        JSONObject dataJsonObject = jsonObject.getJSONObject("dataObject");
                        host = dataJsonObject.getString("videoServerUrl");
                        username = dataJsonObject.getString("videoServerUserID");
                        password = dataJsonObject.getString("videoServerPassword");
                        // The bundled drawable is re-encoded as PNG; the quality 100 has no effect
                        // for PNG, which is lossless, so the payload size is fixed for a given
                        // drawable.
                        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.playerimage)).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        imageInByte = stream.toByteArray();
                        sizeFile = imageInByte.length;
                        // imageStream gets a second copy of the bytes; each upload pass builds its
                        // own stream from imageInByte.
                        imageStream = new ByteArrayInputStream(stream.toByteArray());
                        // Both phase limits, 15 s for upload and 28 s for download, are measured
                        // from this stamp.
                        allStartTime = Calendar.getInstance().getTimeInMillis();
                        // The 30 s countdown only rewrites the message each second and its
                        // onFinish is empty; the test ends through the task chain, which later
                        // writes "Completed".
                        new CountDownTimer(30000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                textViewMessage.setText("Please wait for : " + millisUntilFinished / 1000 + " seconds.");
                            }

                            public void onFinish() {
                            }
                        }.start();
                        // Starts the upload chain; every later pass is started from the previous
                        // pass's onPostExecute.
                        new UploadDataSpeed().execute();
                        textViewMessage.setTextColor(AppUtility.getColor(this, R.color.green));
                    } else if (jsonObject.has("message")) {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
            case 7:
                try {
                    JSONObject jsonObject = new JSONObject(output);
                    // A missing or non-boolean "status" throws JSONException, which lands in the
                    // catch below.
                    Boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        Toast.makeText(getApplicationContext(), "Detail Inserted", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                        // NEW_TASK with CLEAR_TASK starts the dashboard in a fresh task, so Back
                        // does not return to this screen after finish.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    // When the reply is not usable JSON, the raw text is checked for a known
                    // not-found body or for the server's host name, so that a friendlier message
                    // can be shown.
                    if (output.contains("{\"Message\":\"Data not found !\"}"))
                        Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                    else if (output.contains("portal.campus.example"))
                        Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Reports true if Wi-Fi is connected, otherwise only if a mobile network exists and is
     * connected.
     */
    private boolean checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo datac = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (!wifi.isConnected()) {
            return datac != null && datac.isConnected();
        } else {
            return wifi.isConnected();
        }
    }

    /**
     * Averages only the positive entries, in bytes per millisecond, then multiplies by 1000 and 8
     * to get bits per second, truncated by the int cast. For [50.0, 0.0, 70.0] the sum is 120 and
     * the count 2, so the average is 60, which gives 480000 bit/s; divided by 1024 that is 468.75,
     * below 1024, so the result is "468.75 Kbps". A null or empty list gives "", and a list with
     * no positive entry gives "0.00 bit/s".
     */
    private static String calculateAverage(ArrayList<Double> speeds) {
        if (speeds == null || speeds.isEmpty())
            return "";
        double sum = 0;
        int count = 0;
        double speed = 0.0;
        for (double speedbits : speeds) {
            if (speedbits > 0) {
                sum += speedbits;
                count++;
            }
        }
        if (count > 0)
            speed = 1.0 * sum / count;
        // Narrowing a double to int saturates, so rates above Integer.MAX_VALUE bits per second
        // are capped at that value.
        speed = (int) (speed * 1000 * 8);
        String unit = " bit/s";
        if (speed >= 1024) {
            speed /= 1024;
            unit = " Kbps";
            if (speed >= 1024) {
                speed /= 1024;
                unit = " Mbps";
            }
        }
        // String.format uses the default locale, so the decimal separator can be a comma; the
        // space before the unit is still what the callers split on.
        return String.format("%.2f" + unit, speed);
    }

    private void FAB_CLICK() {
        // Builds a non-cancelable survey dialog that asks whether the exam is online and requests
        // a remark, then posts the same hardware record with those answers.
        final AlertDialog.Builder alert = new AlertDialog.Builder(InternetSpeedTest.this);
        alert.setTitle("Exam Survey");
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.student_exam_confirm_dialog, new LinearLayout(this), false);
        editTextRemark = view.findViewById(R.id.editTextRemark);
        RadioButton rbYes = view.findViewById(R.id.rbyes);
        // Each listener sets the flag only when its button ends up checked.
        rbYes.setOnClickListener(v -> {
            if (((RadioButton) v).isChecked())
                isOnlineExam = true;
        });
        RadioButton rbNo = view.findViewById(R.id.rbNo);
        rbNo.setOnClickListener(v -> {
            if (((RadioButton) v).isChecked())
                isOnlineExam = false;
        });

        alert.setPositiveButton("Submit", null);
        alert.setView(view);
        final AlertDialog dialog = alert.create();
        dialog.setCancelable(false);
        dialog.show();
        // The positive listener is replaced after show() because getButton returns null before the
        // dialog is shown, and a listener set this way keeps the dialog open when the remark is
        // empty.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(v -> {
            // An empty remark keeps the dialog open and shows a toast; only a non-empty remark
            // hides the keyboard and posts.
            if (!editTextRemark.getText().toString().equals("")) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                JSONObject jsonObject = new JSONObject();
                // The person is read again at submit time rather than taken from onCreate.
                SqLite sqLite = new SqLite(InternetSpeedTest.this);
                Person person = sqLite.getPerson();
                try {
                    jsonObject.accumulate("PersonID", person.getPersonID());
                    jsonObject.accumulate("DeviceID", person.getDeviceID());
                    jsonObject.accumulate("Ram", getTotalRAM());
                    jsonObject.accumulate("RamUnit", "GB");
                    jsonObject.accumulate("Storage", getTotalInternalMemorySize());
                    jsonObject.accumulate("StorageUnit", "GB");
                    jsonObject.accumulate("UploadBandWidth", AvdUploadSpeed.split(" ")[0]);
                    jsonObject.accumulate("UploadBandWidthUnit", AvdUploadSpeed.split(" ")[1]);
                    jsonObject.accumulate("DownloadBandWidth", AvgDownSpeed.split(" ")[0]);
                    jsonObject.accumulate("DownloadBandWidthUnit", AvgDownSpeed.split(" ")[1]);
                    jsonObject.accumulate("Processor", ReadCPUinfo());
                    jsonObject.accumulate("Display", GetScreensize());
                    jsonObject.accumulate("IsOnlineExam", isOnlineExam);
                    jsonObject.accumulate("FeedBack", editTextRemark.getText());
                    jsonObject.accumulate("LoginCode", person.getLoginCode());
                    // The lambda handles the reply directly, following case 7 but also dismissing
                    // the dialog before opening the dashboard.
                    new AsyncRequest((output, requestCode) -> {
                        try {
                            JSONObject jsonObject1 = new JSONObject(output);
                            Boolean status = jsonObject1.getBoolean("status");
                            if (status) {
                                Toast.makeText(InternetSpeedTest.this, "Device Detail Inserted", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                Intent intent = new Intent(InternetSpeedTest.this, DashboardActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            if (output.contains("{\"Message\":\"Data not found !\"}"))
                                Toast.makeText(InternetSpeedTest.this, "Data not found", Toast.LENGTH_LONG).show();
                            else if (output.contains("portal.campus.example"))
                                Toast.makeText(InternetSpeedTest.this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(InternetSpeedTest.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, InternetSpeedTest.this, "Post", jsonObject.toString(), "", 10).execute("hardwaredetail");
                } catch (Exception ex) {
                    Toast.makeText(InternetSpeedTest.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else
                Toast.makeText(InternetSpeedTest.this, "Please Enter your Opinion", Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Times an HTTP image fetch: the clock covers only the span from the request to getInputStream
     * returning, and the size is the length of the decoded image re-encoded as JPEG, not the count
     * of bytes received.
     */
    private static class InternetSpeed extends AsyncTask<String, Void, String> {
        long startTime, endTime;

        @Override
        protected String doInBackground(String... params) {
            Log.d("InternetSpeedTest", "doInBackground: StartTime" + startTime);
            long filesize = 0;
            try {
                URL url = new URL("http://ssd.campus.example/data/2.jpg");
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();
                startTime = System.currentTimeMillis();
                InputStream inputStream = urlConnection.getInputStream();
                endTime = System.currentTimeMillis();
                final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 99, stream);
                byte[] imageInByte = stream.toByteArray();
                filesize = imageInByte.length;
                // The size goes back as a decimal string; any exception yields null, which
                // onPostExecute skips.
                return "" + filesize;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                // Integer division truncates to whole KiB before the conversion to double:
                // "150000" gives 146. Over 500 ms that is 292 KiB/s, shown as 2336 Kbps; if both
                // stamps are equal, the division by zero seconds gives Infinity.
                double bytes = Integer.parseInt(result) / 1024;
                double seconds = (double) (endTime - startTime);
                double speed = bytes / (seconds / 1000);
                textViewresult1Caption.setText(" Calculating Speed : ");
                textViewresult1.setText((speed * 8) + " Kbps");
            }
        }
    }

    /**
     * One FTP download pass: it reads the remote file in 1 KiB chunks, stores the rate in
     * downspeed, and its onPostExecute records the rate and either starts the next pass or
     * finishes the test.
     */
    static class DownloadDataSpeed extends AsyncTask<String, String, String> {
        InputStream inputStream;

        protected void onPreExecute() {
            super.onPreExecute();
            textViewresult1Caption.setText("Calculating Download Speed ...");
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reset first so that a failed pass leaves 0, which onPostExecute does not record.
            downspeed = 0;
            final FTPClient ftp = new FTPClient();
            try {
                ftp.connect(InetAddress.getByName(host), FTP.DEFAULT_PORT);
                ftp.getReplyCode();
                // A failed login skips the transfer, but logout and disconnect still run.
                if (ftp.login(username, password)) {
                    ftp.setFileType(FTP.BINARY_FILE_TYPE);
                    // Passive mode makes the client open the data connection, which works from
                    // behind NAT as on most mobile networks.
                    ftp.enterLocalPassiveMode();
                    try {
                        String path = "Test.png";
                        long total = 0;
                        // Reads the same file name that UploadDataSpeed stores to.
                        inputStream = ftp.retrieveFileStream(path);
                        byte[] bytesIn = new byte[1024];
                        int read = 0;
                        long size = 0;
                        while ((read = inputStream.read(bytesIn)) != -1) {
                            // The first chunk counts toward total but is outside the timed window,
                            // so the rate is all bytes divided by the time from the first chunk to
                            // the last.
                            if (total == 0) {
                                // the clock starts with the first chunk received
                                total += read;
                                downStartTime = Calendar.getInstance().getTimeInMillis();
                                continue;
                            }
                            total += read;
                            // Percent of the payload size: total 5120 with sizeFile 10240 gives
                            // "50"; a larger remote file can push it past 100.
                            publishProgress(String.valueOf(("" + total * 100 / sizeFile)));
                            // If the whole file arrives in a single chunk, this line is never
                            // reached and endTime keeps a value from an earlier pass or from the
                            // upload listener.
                            endTime = Calendar.getInstance().getTimeInMillis();
                        }
                        size = total;
                        long milSeconds = endTime - downStartTime;
                        if (milSeconds > 0) {
                            // bytes per millisecond
                            double speed = (double) size / milSeconds;
                            downspeed = speed;
                        }
                    } catch (Exception ex) {
                        Log.d(" Exception", "retrieveFile1......" + ex.getLocalizedMessage() + " Time:" + Calendar.getInstance().getTime());
                    }
                }
                ftp.logout();
                ftp.disconnect();
            } catch (Exception ex) {
                Log.d(" Exception", "download......" + ex.getLocalizedMessage());
            } finally {
                AppUtility.disconnect(ftp);
            }
            return String.valueOf(downspeed);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Turns the progress string into an int through Integer.valueOf and back; a
            // non-numeric string would throw here on the UI thread.
            progressBar.setProgress(Integer.parseInt(String.valueOf(Integer.valueOf(progress[0]))));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only a positive rate enters the list, so failed passes do not lower the average.
            if (downspeed > 0) {
                downlist.add(downspeed);
            }
            AvgDownSpeed = calculateAverage(downlist);
            textViewresult1.setText(AvgDownSpeed);
            allEndTime = Calendar.getInstance().getTimeInMillis();
            // Download passes keep chaining until 28 s after allStartTime; because uploads run
            // until about 15 s, this phase takes roughly the remaining 13 s.
            if ((allEndTime - allStartTime) < 28000)
                new DownloadDataSpeed().execute();
            else {
                textViewMessage.setText("Completed");
                textViewresult1Caption.setText(" Download Speed : ");
                buttonok.setEnabled(true);
                try {
                    // Closes only the stream held by this final pass.
                    if (inputStream != null)
                        inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One FTP upload pass: it stores the payload under a fixed name while a copy listener records
     * the bytes sent and the time of each block, and onPostExecute turns them into a rate and
     * decides what to run next.
     */
    static class UploadDataSpeed extends AsyncTask<String, String, String> {
        double upspeed = 0.0;
        long totalByte = 0;
        /**
         * Built when the task is constructed, so imageInByte must already be set or the
         * ByteArrayInputStream constructor throws.
         */
        final InputStream inputStream = new ByteArrayInputStream(imageInByte);

        protected void onPreExecute() {
            super.onPreExecute();
            textViewresultCaption.setText("Calculating Upload Speed ...");
        }

        @Override
        protected String doInBackground(String... strings) {
            final FTPClient ftp = new FTPClient();
            try {
                ftp.connect(InetAddress.getByName(host), FTP.DEFAULT_PORT);
                ftp.getReplyCode();
                if (ftp.login(username, password)) {
                    // The FTP library calls the three-argument overload as blocks are copied; each
                    // call moves endTime forward and keeps the running total in totalByte.
                    ftp.setCopyStreamListener(new CopyStreamListener() {
                        @Override
                        public void bytesTransferred(CopyStreamEvent event) {
                        }

                        @Override
                        public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
                            endTime = Calendar.getInstance().getTimeInMillis();
                            totalByte = totalBytesTransferred;
                            // Percent of the payload sent: 8192 of 16384 bytes gives "50".
                            publishProgress(String.valueOf(("" + totalBytesTransferred * 100 / sizeFile)));
                        }
                    });
                    ftp.setFileType(FTP.BINARY_FILE_TYPE);
                    ftp.enterLocalPassiveMode();
                    // Stamped just before storeFile, so the window includes opening the data
                    // connection as well as the transfer.
                    startTime = Calendar.getInstance().getTimeInMillis();
                    ftp.storeFile("Test.png", new ByteArrayInputStream(imageInByte));
                }
                ftp.logout();
                ftp.disconnect();
            } catch (Exception ex) {
                // This runs off the UI thread, so the error text is posted to the view's thread
                // rather than set directly.
                textViewMessage.post(() -> textViewMessage.setText(ex.getMessage()));
            } finally {
                AppUtility.disconnect(ftp);
            }
            return String.valueOf(upspeed);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            progressBar.setProgress(Integer.valueOf(progress[0]));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            textViewresultCaption.setText(" Upload Speed : ");
            allEndTime = Calendar.getInstance().getTimeInMillis();
            // Uses the static timestamps; if the listener never fired, endTime still holds an
            // earlier value, and a non-positive span skips the update.
            long milSeconds = endTime - startTime;

            if (milSeconds > 0) {
                double bytes = totalByte;
                double seconds = (double) (milSeconds);
                // 32768 bytes over 64 ms gives 512.0 bytes per millisecond.
                upspeed = bytes / seconds;
                if (upspeed > 0) {
                    uploadlist.add(upspeed);
                }
                AvdUploadSpeed = calculateAverage(uploadlist);
                textViewresult.setText(AvdUploadSpeed);
            }
            // Upload passes repeat until 15 s after allStartTime, then the first download pass
            // starts.
            if ((allEndTime - allStartTime) < 15000)
                new UploadDataSpeed().execute();
            else
                new DownloadDataSpeed().execute();
        }
    }


    /**
     * True only when external storage reports MEDIA_MOUNTED; getTotalExternalMemorySize calls it
     * before reading that storage.
     */
    public boolean externalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * The size of the data partition is block count times block size, computed in long and then
     * scaled by formatSize.
     */
    public String getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long size = (totalBlocks * blockSize);
        return formatSize(size);
    }

    /**
     * Same calculation for external storage, or "" when it is not mounted.
     */
    public String getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long size = (totalBlocks * blockSize);
            return formatSize(size);
        } else {
            return "";
        }
    }

    /**
     * Divides by 1024 up to three times with integer truncation and adds no unit. 68719476736
     * bytes gives 64, read as GiB, but 5000000 gives 4882 and then 4, which is in MiB, so the
     * scale depends on the size.
     */
    public static String formatSize(long size) {
        if (size >= 1024) {
            size /= 1024;
            if (size >= 1024) size /= 1024;
            if (size >= 1024) size /= 1024;
        }
        return new StringBuilder(Long.toString(size)).toString();
    }

    /**
     * Runs cat on /proc/cpuinfo and returns its whole output, echoing each chunk to standard
     * output; an IOException returns whatever was read so far, possibly "".
     */
    private String ReadCPUinfo() {
        ProcessBuilder cmd;
        String result = "";
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[1024];
            int count;
            while ((count = in.read(re)) != -1) {
                String chunk = new String(re, 0, count);
                System.out.println(chunk);
                result = result + chunk;
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Maps the current Wi-Fi RSSI onto 5 levels, 0 to 4, through WifiManager.calculateSignalLevel.
     */
    public int getWifiLevel() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int rssi = wifiInfo.getRssi();
        return WifiManager.calculateSignalLevel(rssi, 5);
    }

    /**
     * Width and height of the default display joined by "X", for example "1080X2220".
     */
    public String GetScreensize() {
        Display display = getWindowManager().getDefaultDisplay();
        int width =  display.getWidth();
        int height =  display.getHeight();
        return (width + "X" + height);
    }

    /**
     * Reads the first line of /proc/meminfo and keeps its last run of digits, which is in kB. From
     * "MemTotal: 3882712 kB" it takes 3882712, which is 3791.7 MiB and then 3.70, formatted by "#"
     * as "4". At 1 MiB or less the raw kB value is formatted instead; an IOException returns "",
     * and a line without digits makes parseDouble throw NumberFormatException to the caller.
     */
    public String getTotalRAM() {
        RandomAccessFile reader = null;
        String load = "";
        DecimalFormat twoDecimalForm = new DecimalFormat("#");
        double totRam = 0;
        String lastValue = "";
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();

            // Get the Number value from the string
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String Ram = "";
            while (m.find()) {
                Ram = m.group(1);
            }
            reader.close();

            totRam = Double.parseDouble(Ram);

            double mb = totRam / 1024.0;

            if (mb > 1) {
                lastValue = twoDecimalForm.format(mb / 1024.0);
            } else {
                lastValue = twoDecimalForm.format(totRam);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return lastValue;
    }
}
