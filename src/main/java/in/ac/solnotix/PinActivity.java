/*
 * Drives a numeric keypad screen that either checks a one-time code and sets a new four-digit PIN,
 * or logs in with an existing PIN; the FirstTime extra picks which. Digit taps in onClick build
 * enteredPin, and once it reaches the required length they call fire, which sends a request
 * through AsyncRequest tagged with a request code. asyncResponse switches on that code to move the
 * flow on. The first-time path steps pinAttempt from 0 (code) to 1 (new PIN) to 2 (confirm), then
 * sets the PIN and logs in. A successful login on either path reaches validate, which stores the
 * person and menus in SqLite and opens the next screen. A one-minute resend wait runs in code
 * mode, and a repeating thirty-second security-code refresh runs in PIN mode.
 */
package in.ac.solnotix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.ExceptionHandler;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.model.Menu;
import in.ac.solnotix.model.Person;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class PinActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    /**
     * The six digit boxes. All six show in code mode, and only the first four show in PIN mode
     * (see showOTP and showPin).
     */
    private final TextView[] textView = new TextView[6];
    /**
     * Digits typed so far. It starts as null and is reset to an empty string by clear, so onClick
     * treats both as length zero.
     */
    private String enteredPin;
    /**
     * The new PIN saved when the user accepts the confirmation dialog. The confirm step compares
     * against it, and the set-PIN and first login requests send it.
     */
    private String previousPin;
    private TextView textViewTitlePin;
    private TextView textViewSecurityCode;
    private TextView textViewForgot;
    private TextView textViewWaitingOTP;
    private TextView textViewCode;
    private TextView textViewResend;
    public TextView textViewMessage;
    private SqLite sqLite;

    /**
     * The one-time code from the first step. It is kept because the later setpinnew request must
     * send it again along with the new PIN.
     */
    private String otp;
    private String LoginCodeCaption;
    /**
     * Comes from the Intent at first and is replaced by the ID in the appversion reply (case 4).
     * Each request sends whatever value it holds when that request is built.
     */
    private int AndroidAppID;
    private int usersessionid;
    private String employee_id;
    private char user_type;
    /**
     * Step of the first-time flow: 0 means entering the code, 1 means choosing a new PIN, 2 means
     * confirming it. It is also read in onClick to choose six or four digits.
     */
    private int pinAttempt;
    private TextView textViewResendCaption;
    String CustomMessage;
    private String number;
    boolean IsOnline = false;

    boolean IsSurveyTaken = false;
    boolean IsSelfDeclared = false;

    /**
     * Filled from the login reply when present, and passed to the dashboard only for login type S.
     */
    private int StudentStatus;

    boolean IsStudentExist = false;
    boolean IsMediumOnline = false;
    boolean IsApproved = false;
    public static String username;

    public static String password;
    public static String host;
    /**
     * True selects the code-then-new-PIN flow, and false selects plain PIN login. It is fixed for
     * the life of the activity.
     */
    private boolean firstTime;
    /**
     * The repeating security-code timer. It is null while not running, which lets startCounter
     * avoid creating a second one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        sqLite = new SqLite(this);
        if (getIntent() != null) {
            LoginCodeCaption = getIntent().getStringExtra("LoginCodeCaption");
            // 0 is only the fallback here. The appversion reply requested at the end of onCreate
            // replaces it.
            AndroidAppID = getIntent().getIntExtra("AndroidAppID", 0);
            usersessionid = getIntent().getIntExtra("UserSessionID", 0);
            employee_id = getIntent().getStringExtra("EmployeeId");
            // Defaults to 'S' when the caller passes no login type. The value goes into the URLs
            // and login bodies as the LoginType.
            user_type = getIntent().getCharExtra("UserType", 'S');
            number = getIntent().getStringExtra("Number");
            firstTime = getIntent().getBooleanExtra("FirstTime", false);
        }
        // When offline, onCreate returns before views are bound and listeners are attached. The
        // screen then shows its layout but no keypad handling and no version check.
        if (!checkConnection()) {
            Toast.makeText(this, "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
            return;
        }
        textViewTitlePin = findViewById(R.id.textViewTitlePin);
        textViewCode = findViewById(R.id.textViewCode);

        textViewForgot = findViewById(R.id.textViewForgot);
        textViewSecurityCode = findViewById(R.id.textViewSecurityCode);

        textViewWaitingOTP = findViewById(R.id.textViewWaitingOTP);
        textViewResend = findViewById(R.id.textViewResend);
        textViewResendCaption = findViewById(R.id.textViewResendCaption);

        // to hide key-board automatically
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
        }
        textViewForgot.setOnClickListener(view -> {
            // One link serves two purposes, and its current text, set by setText, decides the
            // action. "Forgot pin" asks to log out, and "Back" returns from the confirm step to
            // choosing a new PIN.
            if (textViewForgot.getText().toString().contains("Forgot pin")) {
                forgot();
            } else {
                back();
            }
        });

        textViewResend.setOnClickListener(view -> {
            // While the countdown is running the link reads "Wait :…", so taps do nothing until
            // onFinish puts "Resend" back.
            if (textViewResend.getText().toString().contains("Resend")) {
                // The device's ANDROID_ID is sent under the SimSerialNumber key.
                String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                JSONObject jsonObject = new JSONObject();
                try {
                    // Fill Passing Prarmeters
                    jsonObject.accumulate("LoginCode", employee_id.toUpperCase());
                    jsonObject.accumulate("SimSerialNumber", androidId);
                    jsonObject.accumulate("LoginCodeCaption", LoginCodeCaption);
                    jsonObject.accumulate("UserSessionID", usersessionid);
                } catch (Exception e) {

                }

                // The reply comes back through asyncResponse as request code 8, which restarts the
                // one-minute wait on success.
                new AsyncRequest(this, "Post", jsonObject.toString(), "Please Wait...", 8).execute("otpresend");
            }
        });

        findViewById(R.id.linearLayout1).setOnClickListener(this);
        findViewById(R.id.linearLayout2).setOnClickListener(this);
        findViewById(R.id.linearLayout3).setOnClickListener(this);
        findViewById(R.id.linearLayout4).setOnClickListener(this);
        findViewById(R.id.linearLayout5).setOnClickListener(this);
        findViewById(R.id.linearLayout6).setOnClickListener(this);
        findViewById(R.id.linearLayout7).setOnClickListener(this);
        findViewById(R.id.linearLayout8).setOnClickListener(this);
        findViewById(R.id.linearLayout9).setOnClickListener(this);
        findViewById(R.id.linearLayout0).setOnClickListener(this);
        findViewById(R.id.linearLayoutDelete).setOnClickListener(this);

        textView[0] = findViewById(R.id.textView1);
        textView[1] = findViewById(R.id.textView2);
        textView[2] = findViewById(R.id.textView3);
        textView[3] = findViewById(R.id.textView4);
        textView[4] = findViewById(R.id.textView5);
        textView[5] = findViewById(R.id.textView6);

        // Must run after the digit boxes are bound, because showOTP and showPin change their
        // visibility.
        setState();

        String request = "appversion?id=" + getPackageName();
        // The reply arrives as case 4 and replaces AndroidAppID, which the later OTP, set-PIN and
        // login requests send.
        new AsyncRequest(this, "get", null, null, 4).execute(request);
    }

    private void setState() {
        textViewCode.setVisibility(View.VISIBLE);
        // Needs the EmployeeId extra. The same value builds every request path in this screen.
        textViewCode.setText(employee_id.toUpperCase());
        if (firstTime) {
            pinAttempt = 0;
            textViewTitlePin.setText(R.string.enter_otp);
            showOTP();
            try {
                // Only the last two digits of the number are shown. For example, "9876543210"
                // gives substring(8) = "10". A null number throws and falls through to the same
                // error text as a short one.
                if (number.length() > 2) {
                    textViewSecurityCode.setText(String.format("%s%s", getString(R.string.mobile_no), number.substring(number.length() - 2)));
                } else {
                    textViewSecurityCode.setText(R.string.mobile_error);
                }
            } catch (Exception ex) {
                textViewSecurityCode.setText(R.string.mobile_error);
            }
            textViewWaitingOTP.setVisibility(View.VISIBLE);
            textViewResendCaption.setVisibility(View.VISIBLE);
            textViewResend.setVisibility(View.VISIBLE);
            textViewResend.setText(AppUtility.getHTMLText("<u>Resend</u>"));
            // Sixty seconds ticking once a second. Each tick shows the remaining time on the
            // resend link, and at the end the link goes back to "Resend" so it can be tapped
            // again.
            new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millis) {

                    // Integer division truncates before rounding. For example, 59999 ms gives 59,
                    // shown as "Wait : 59 sec".
                    String format = timeConversion(Math.round(millis / 1000));
                    textViewResend.setText("Wait :" + format);
                }

                @Override
                public void onFinish() {
                    textViewResend.setText(AppUtility.getHTMLText("<u>Resend</u>"));
                }
            }.start();

            // The forgot link stays hidden during code entry, and the confirm step shows it again
            // as "Back".
            textViewForgot.setVisibility(View.GONE);
        } else {
            showPin();
            textViewTitlePin.setText(R.string.enter_pin);
            textViewWaitingOTP.setVisibility(View.GONE);
            textViewResend.setVisibility(View.GONE);
            textViewResendCaption.setVisibility(View.GONE);
            textViewForgot.setVisibility(View.VISIBLE);
            // Only PIN mode offers "Forgot pin". The confirm step swaps the same link to "Back"
            // through setText(false).
            setText(true);
        }
    }

    private void setText(boolean isForgot) {
        textViewForgot.setText(AppUtility.getHTMLText(isForgot ? "<u>Forgot pin</u>" : "<u>Back</u>"));
    }

    // Formats a second count as " M min S sec", or " S sec" below one minute; whole hours are left out
    private static String timeConversion(int totalSeconds) {
        // Worked example for 125 seconds: hours = 125/60/60 = 0, minutes = (125 - 0)/60 = 2,
        // seconds = 125 - 120 = 5, which gives " 2 min 5 sec". For 3725 the hour is dropped and
        // the result is " 2 min 5 sec" as well.
        final int hours = totalSeconds / MINUTES_IN_AN_HOUR / SECONDS_IN_A_MINUTE;
        final int minutes = (totalSeconds - hoursToSeconds(hours)) / SECONDS_IN_A_MINUTE;
        final int seconds = totalSeconds - (hoursToSeconds(hours) + minutesToSeconds(minutes));

        return minutes > 0 ? " " + minutes + " min " + seconds + " sec" : " " + seconds + " sec";
    }

    /**
     * Declared below its first use, which is allowed because it is a compile-time static constant.
     */
    private static final int SECONDS_IN_A_MINUTE = 60;

    @Override
    public void onClick(View v) {
        // Only the keypad layouts are registered with this listener. Each digit key's tag supplies
        // the character that gets appended.
        if (v instanceof LinearLayout) {
            int count;
            // The one-time code is six digits, and every PIN entry (new, confirm or login) is
            // four.
            if (firstTime && pinAttempt == 0) {
                count = 6;
            } else {
                count = 4;
            }
            // A null PIN counts as empty, so the first tap can start the string.
            int ln = enteredPin == null ? 0 : enteredPin.length();
            if (v.getId() == R.id.linearLayoutDelete) {
                if (ln > 0) {
                    enteredPin = enteredPin.substring(0, ln - 1);
                    // The box index is the old length minus one, so the last star is erased. For
                    // example, a length of 3 clears textView[2].
                    textView[ln - 1].setText("");
                }
            } else if (ln < count) {
                enteredPin = enteredPin == null ? v.getTag().toString() : String.format("%s%s", enteredPin, v.getTag().toString());
                textView[ln].setText("*");
                // Fires on the tap that fills the last box. For example, with count 4 the tap at
                // ln = 3 reaches 4 and sends the entry.
                if (ln + 1 == count) {
                    fire();
                }
            }
        }
    }

    private void fire() {
        if (firstTime) {
            if (pinAttempt == 0) {
                // Saved before clear empties enteredPin, because the set-PIN request later resends
                // this code.
                otp = enteredPin;
                // clear resets after a 500 ms delay, so the last star is still visible when the
                // request starts.
                clear();
                new AsyncRequest(this, "get", null, "Please Wait...", 1).execute("matchotpnew/" + employee_id + "/" + user_type + "/" + otp + "/" + AndroidAppID);
            } else if (pinAttempt == 1) {
                textViewWaitingOTP.setVisibility(View.GONE);
                textViewResend.setVisibility(View.GONE);
                textViewResendCaption.setVisibility(View.GONE);

                // The choice is confirmed before moving on. enteredPin is not cleared here, so the
                // OK handler can still copy it into previousPin.
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(getString(R.string.Pin_Confirmation));
                alertDialog.setMessage(getString(R.string.confirm_this_pin));
                alertDialog.setIcon(R.drawable.ic_info);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", (dialog, which) -> {
                    dialog.dismiss();
                    // Moving to step 2 before clear means the next four taps are compared against
                    // previousPin.
                    pinAttempt = 2;
                    previousPin = enteredPin;
                    textViewForgot.setVisibility(View.VISIBLE);
                    // The link now reads "Back", which calls back() and returns to step 1.
                    setText(false);
                    textViewTitlePin.setText(R.string.confirm_pin);
                    clear();
                });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> {
                    dialog.dismiss();
                    pinAttempt = 1;
                    textViewTitlePin.setText(R.string.set_new_pin);
                    clear();
                });
                alertDialog.show();
            } else if (pinAttempt == 2) {
                // On a mismatch only a message is shown. The typed digits remain, and the user
                // deletes them to retry.
                if (!enteredPin.equals(previousPin)) {
                    show(getString(R.string.Please_enter_same_pin));
                } else {
                    clear();
                    // The reply is case 2, which logs in with previousPin on success.
                    new AsyncRequest(this, "get", null, "Please wait..", 2).execute("setpinnew/" + employee_id + "/" + user_type + "/" + otp + "/" + previousPin + "/" + AndroidAppID);
                }
            }
        } else {
            try {
                JSONObject jLogin = new JSONObject();
                jLogin.accumulate("Code", employee_id);
                jLogin.accumulate("LoginType", user_type);
                jLogin.accumulate("Pin", enteredPin);
                // IsFirst is false for a normal PIN login, and true for the login sent right after
                // setting a PIN in case 2.
                jLogin.accumulate("IsFirst", false);
                jLogin.accumulate("NameSpace", getPackageName());
                jLogin.accumulate("AndroidAppID", AndroidAppID);
                clear();
                // The reply goes to validate through case 3.
                new AsyncRequest(this, "POST", jLogin.toString(), "Please Wait...", 3).execute("loginbypin");
            } catch (Exception ex) {
                Toast.makeText(this, "Something is wrong. Error : " + ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void clear() {
        // Runs on the main thread's looper after 500 ms. It resets all six boxes, including those
        // hidden in PIN mode.
        new Handler().postDelayed(() -> {
            enteredPin = "";
            for (int i = 0; i < 6; i++) {
                textView[i].setText("");
            }
        }, 500);
    }

    private void show(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        // Each case matches the request code given to AsyncRequest: 1 code check, 2 set PIN, 3
        // login, 4 app version, 5 custom message, 8 code resend. Cases 7 and 9 read a status and
        // student details.
        switch (requestCode) {
            case 1:
                try {
                    JSONObject jResult = new JSONObject(response);
                    if (jResult.has("status")) {
                        // On a correct code the screen switches to four boxes and pinAttempt 1.
                        // The server message is shown either way, so a wrong code only produces a
                        // toast and the user stays on step 0.
                        if (jResult.getBoolean("status")) {
                            pinAttempt = 1;
                            showPin();
                            textViewTitlePin.setText(R.string.set_new_pin);
                            textViewSecurityCode.setText("");
                            textViewWaitingOTP.setVisibility(View.GONE);
                            textViewResend.setVisibility(View.GONE);
                            textViewResendCaption.setVisibility(View.GONE);
                        }
                    }
                    // Both capitalisations of the message key are checked because either may come
                    // back.
                    if (jResult.has("Message")) {
                        show(jResult.getString("Message"));
                    } else if (jResult.has("message")) {
                        show(jResult.getString("message"));
                    }
                } catch (Exception ex) {
                    show("Error " + ex.getLocalizedMessage());
                }
                break;
            case 2:
                try {
                    JSONObject jResult = new JSONObject(response);
                    // The new PIN was stored, so the login is sent at once with it and IsFirst set
                    // to true. Its reply is handled by validate, the same as a normal login.
                    if (jResult.has("status") && jResult.getBoolean("status")) {
                        try {
                            JSONObject jLogin = new JSONObject();
                            jLogin.accumulate("Code", employee_id);
                            jLogin.accumulate("LoginType", user_type);
                            jLogin.accumulate("Pin", previousPin);
                            jLogin.accumulate("IsFirst", true);
                            jLogin.accumulate("NameSpace", getPackageName());
                            jLogin.accumulate("AndroidAppID", AndroidAppID);
                            new AsyncRequest(this, "POST", jLogin.toString(), "Please wait...", 3).execute("loginbypin");
                        } catch (Exception ex) {
                            Toast.makeText(this, "Something is wrong. Error : " + ex.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else if (jResult.has("message"))
                        show(jResult.getString("message"));
                    else if (jResult.has("Message"))
                        show(jResult.getString("Message"));
                } catch (Exception ex) {
                    show("Error " + ex.getLocalizedMessage());
                }
                break;

            case 3:
                validate(response);
                break;

            case 4:
                try {
                    JSONObject jObjectapp = new JSONObject(response);
                    if (jObjectapp.getBoolean("status")) {
                        // Only the first entry of data is read. Its ID becomes AndroidAppID, and
                        // its version fields go to AppUtility for a possible update prompt.
                        JSONObject jObject = jObjectapp.getJSONArray("data").getJSONObject(0);
                        AndroidAppID = jObject.optInt("ID");
                        AppUtility appUtility = new AppUtility(this);
                        appUtility.compareVersionCode(jObject.optInt("VersionCode"), jObject.optBoolean("ForceUpdate"), jObject.optString("WhatsNew"));
                    }
                } catch (Exception e) {

                }
                break;

            case 5:
                try {
                    JSONObject jObjectapp = new JSONObject(response);
                    if (jObjectapp.getBoolean("status")) {

                        // The text comes from the first entry of the status_message array.
                        JSONObject jObjct = jObjectapp.getJSONArray("status_message").getJSONObject(0);
                        CustomMessage = jObjct.getString("MessageText");
                        show(CustomMessage);
                    }

                } catch (Exception ex) {

                    // If parsing fails, the last stored CustomMessage is shown again.
                    show(CustomMessage);
                }
                break;


            case 7:
                try {
                    JSONObject jObjectStudent = new JSONObject(response);
                    if (jObjectStudent.getBoolean("status")) {
                        Toast.makeText(getApplicationContext(), "Detail Inserted", Toast.LENGTH_SHORT).show();
                        // These flags clear the task, so Back from the dashboard does not return
                        // to this screen.
                        Intent linkSearchIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                        linkSearchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(linkSearchIntent);
                        finish();
                    }
                } catch (Exception ex) {
                    // Reached when the reply is not the expected JSON. The raw text is searched
                    // for a known not-found body or the server host string to pick a friendlier
                    // message.
                    if (response.contains("{\"Message\":\"Data not found !\"}")) {
                        Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                    } else if (response.contains("portal.campus.example")) {
                        Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                }
                break;
            case 8:
                try {
                    JSONObject jObject = new JSONObject(response);

                    if (jObject.getBoolean("status")) {
                        // A successful resend starts a fresh one-minute wait on the link, the same
                        // as the wait that setState started.
                        new CountDownTimer(60000, 1000) {

                            @Override
                            public void onTick(long millis) {

                                String format = timeConversion(Math.round(millis / 1000));
                                textViewResend.setText("Wait :" + format);

                            }

                            @Override
                            public void onFinish() {
                                textViewResend.setText(AppUtility.getHTMLText("<u>Resend</u>"));
                            }
                        }.start();

                    } else {
                        String message = jObject.getString("message");
                        // Failure messages other than the attempt limit are not shown.
                        if (message.contains("Too many Attempts.")) {
                            Toast.makeText(this, "Too many Attempts.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ex) {
                    if (response.contains("{\"Message\":\"Data not found !\"}")) {
                        Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                    } else if (response.contains("portal.campus.example")) {
                        Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }

                break;

            case 9:
                try {
                    JSONObject jObjectStudent = new JSONObject(response);
                    if (jObjectStudent.getBoolean("status")) {
                        JSONObject jObject = jObjectStudent.getJSONArray("data").getJSONObject(0);
                        // Reads the mode, approval and existence flags from the first data entry.
                        // A false status marks the student as not found.
                        IsMediumOnline = jObject.getBoolean("Mode");

                        IsApproved = jObject.getBoolean("IsApproved");
                        IsStudentExist = true;
                    } else {

                        IsStudentExist = false;
                    }


                } catch (Exception ex) {
                    if (response.contains("{\"Message\":\"Data not found !\"}")) {
                        Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                    } else if (response.contains("portal.campus.example")) {
                        Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                }
                break;
        }
    }

    private void showPin() {
        for (int i = 0; i < 6; i++) {
            // PIN mode shows boxes 0 to 3 and hides boxes 4 and 5, matching the count of 4 in
            // onClick.
            if (i < 4) {
                textView[i].setVisibility(View.VISIBLE);
            } else {
                textView[i].setVisibility(View.GONE);
            }
        }
    }

    private void showOTP() {
        for (int i = 0; i < 6; i++) {
            textView[i].setVisibility(View.VISIBLE);
        }
    }


    private void validate(String response) {
        try {
            // An empty reply skips parsing and shows "Response is null.".
            if (!response.equals("")) {
                String message;
                JSONObject jResult = new JSONObject(response);
                boolean status = jResult.getBoolean("status");
                if (status) {
                    // dataObject holds JSON as a string, so it is read with getString and parsed
                    // again.
                    JSONObject jObject = new JSONObject(jResult.getString("dataObject"));
                    JSONObject jLoginObject = jObject.getJSONObject("APILogin");

                    IsSurveyTaken = jLoginObject.getBoolean("IsSurveyTaken");
                    // APILogin maps onto Person through Gson, and the password is blanked before
                    // the person is saved.
                    Person person = new Gson().fromJson(jLoginObject.toString(), Person.class);
                    person.setPassword("");
                    if (jLoginObject.has("IsSelfDeclared")) {
                        IsSelfDeclared = jLoginObject.getBoolean("IsSelfDeclared");
                    }
                    if (jLoginObject.has("StudentStatus")) {
                        StudentStatus = jLoginObject.getInt("StudentStatus");
                    }

                    JSONArray jServiceArray = new JSONArray(jObject.getString("ServiceList"));
                    JSONArray jChildMenu = new JSONArray(jObject.getString("MenuList"));
                    ArrayList<Menu> mArrayList = new ArrayList<>();
                    for (int i = 0; i < jServiceArray.length(); i++) {
                        JSONObject jMenu = jServiceArray.getJSONObject(i);
                        Menu menu = new Menu();
                        // Any service named "Reporting Application" is dropped before its fields
                        // are read.
                        if (!jMenu.getString("MenuName").equals("Reporting Application")) {
                            if (!jMenu.isNull("AppID")) {
                                menu.setAppId(jMenu.getInt("AppID"));
                            }
                            if (!jMenu.isNull("ActivityName")) {
                                menu.setActivityName(jMenu.getString("ActivityName"));
                            }
                            if (!jMenu.isNull("MenuName")) {
                                menu.setMenuName(jMenu.getString("MenuName"));
                            }
                            if (!jMenu.isNull("Image")) {
                                menu.setImage(jMenu.getString("Image"));
                            }
                            if (!jMenu.isNull("NavigateURL")) {
                                menu.setNavigateURL(jMenu.getString("NavigateURL"));
                            }
                            if (!jMenu.isNull("AssociatedApp")) {
                                menu.setAssociatedApp(jMenu.getInt("AssociatedApp"));
                            }

                            ArrayList<Menu.ChildMenu> menuArrayList = new ArrayList<>();
                            // Every MenuList entry is scanned for each service. A child is kept
                            // only when it has a non-empty ActivityName and its AppID equals this
                            // service's AssociatedApp.
                            for (int j = 0; j < jChildMenu.length(); j++) {
                                JSONObject jCMenu = jChildMenu.getJSONObject(j);
                                if (!jCMenu.isNull("ActivityName") && !jCMenu.getString("ActivityName").equals("")) {
                                    Menu.ChildMenu childMenu = new Menu().new ChildMenu();
                                    if (!jCMenu.isNull("AppID") && jCMenu.getInt("AppID") == menu.getAssociatedApp()) {
                                        if (!jCMenu.isNull("AppID")) {
                                            childMenu.setAppId(jCMenu.getInt("AppID"));
                                        }
                                        if (!jCMenu.isNull("MenuName")) {
                                            childMenu.setMenuName(jCMenu.getString("MenuName"));
                                        }
                                        if (!jCMenu.isNull("ActivityName")) {
                                            childMenu.setActivityName(jCMenu.getString("ActivityName"));
                                        }
                                        if (!jCMenu.isNull("Image")) {
                                            childMenu.setImage(jCMenu.getString("Image"));
                                        }
                                        menuArrayList.add(childMenu);
                                    }
                                }
                            }
                            // A service is kept if it has its own ActivityName, or if it has none
                            // but at least one matching child. For example, a service with an
                            // empty ActivityName and zero children is dropped.
                            if (((jMenu.isNull("ActivityName") || jMenu.getString("ActivityName").equals("")) && menuArrayList.size() > 0) || (!jMenu.isNull("ActivityName") && !jMenu.getString("ActivityName").equals(""))) {
                                menu.setChildMenu(menuArrayList);
                                mArrayList.add(menu);
                            }
                        }
                    }

                    // The person row and its menus are rewritten from this reply.
                    sqLite.unActiveAndDeletePerson(0, person);
                    sqLite.insertNewPerson(person, mArrayList);


                    final String url1 = person.getImage();
                    // An empty stored image path means no photo row exists yet, so the code
                    // inserts one; otherwise it updates the existing row.
                    String imgPath2 = new SqLite(this).getPersonPhoto(person.getPersonID()).getImage();

                    // When the login reply already carries an image it is saved directly, and
                    // onSuccess is told not to ask for a photo.
                    if (url1 != null && !url1.equals("")) {

                        if (imgPath2.equals(""))
                            sqLite.insertNewPersonPhoto(person.getPersonID(), url1);
                        else
                            sqLite.UpdatePersonImage(person.getPersonID(), person.getImage());

                        onSuccess(person, false,IsSelfDeclared);
                    } else {
                        // Without an image, the photo is fetched. A reply of the literal text
                        // "null" falls back to the bundled logo, and onSuccess is told to show the
                        // photo dialog.
                        new AsyncRequest((String response1, int requestCode) -> {
                            try {
                                if (!response1.equals("null")) {
                                    if (imgPath2.equals(""))
                                        sqLite.insertNewPersonPhoto(person.getPersonID(), response1);
                                    else
                                        sqLite.UpdatePersonImage(person.getPersonID(), response1);
                                    onSuccess(person, false,IsSelfDeclared);
                                } else {
                                    Bitmap btm = ((BitmapDrawable) getResources().getDrawable(R.drawable.aks_logo)).getBitmap();
                                    // The logo is compressed by imageToByteArray and stored as
                                    // Base64 text, the same form as a fetched photo string.
                                    String img2String = Base64.encodeToString(imageToByteArray(btm), Base64.DEFAULT);
                                    if (imgPath2.equals(""))
                                        sqLite.insertNewPersonPhoto(person.getPersonID(), img2String);
                                    else
                                        sqLite.UpdatePersonImage(person.getPersonID(), img2String);
                                    onSuccess(person, true,IsSelfDeclared);
                                }
                            } catch (Exception ex) {
                                if (response1.contains("{\"Message\":\"Data not found !\"}")) {
                                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                                } else if (response1.contains("portal.campus.example")) {
                                    Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, this, "Get", null, null, 11).execute("getphotostudent?PersonID=" + person.getPersonID());
                    }
                } else {
                    message = jResult.getString("message");
                    // The server message decides the toast. A technical issue instead asks for a
                    // custom message through CallPhpAPi, which arrives as case 5.
                    if (message.contains("connect timed out")) {
                        show("Server Connection lost. Try after sometimes");
                    } else if (message.contains("Technical issue")) {
                        CallPhpAPi();
                    } else if (message.contains("INVALID LOGIN")) {
                        show("Enter Correct PIN");
                    } else {
                        show("Server Connection lost. Please Try again");
                    }
                }
            } else {
                show("Response is null.");
            }
        } catch (Exception ex) {
            // The exception goes to ExceptionHandler first, and then a toast is shown.
            new ExceptionHandler(this).caughtException(ex);
            if (Objects.requireNonNull(ex.getMessage()).contains("portal.campus.example")) {
                Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();

            } else {
                show(ex.getMessage());
            }
        }
    }

    // this is the method that will convert the bitmap into byte[]
    private byte[] imageToByteArray(Bitmap image) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG quality 20 out of 100 keeps the stored fallback image small.
        image.compress(Bitmap.CompressFormat.JPEG, 20, stream);
        return stream.toByteArray();
    }

    private void CallPhpAPi() {
        // The endpoint comes from a string resource. The reply is handled as case 5, which shows
        // its first MessageText.
        String request = getString(R.string.customemessageapi) + "?KeyCode=YOUR_KEY_CODE";
        try {
            new AsyncRequest(this, "get", null, "Please Wait...", 5).execute(request);
        } catch (Exception ex) {
            Toast.makeText(this, "Something is wrong. Error : " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public boolean checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Counts either Wi-Fi or mobile as online, stores the result in IsOnline and returns it.
        this.IsOnline = (wifiNetwork != null && wifiNetwork.isConnected()) || (mobileNetwork != null && mobileNetwork.isConnected());
        return IsOnline;
    }

    private void onSuccess(Person person, boolean isPhotoDialogShow, boolean mIsSelfDeclared) {


        if (person != null) {

            // A true IsSurveyTaken from the login reply sends the user to InternetSpeedTest.
            // Otherwise the dashboard opens with the photo and self-declared flags.
            if (IsSurveyTaken) {
                Intent aIntent = new Intent(PinActivity.this, InternetSpeedTest.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(aIntent);
                finish();
            } else {
                Intent linkSearchIntent = new Intent(PinActivity.this, DashboardActivity.class);
                linkSearchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                linkSearchIntent.putExtra("isphotodialogshow", isPhotoDialogShow);
                linkSearchIntent.putExtra("IsSelfDeclared", mIsSelfDeclared);
                // getLoginType is turned into a string to compare with "S", and only that type
                // receives StudentStatus.
                if(String.valueOf(person.getLoginType()).equals("S")) {
                    linkSearchIntent.putExtra("StudentStatus", StudentStatus);
                }
                startActivity(linkSearchIntent);
                finish();
            }
        } else {
            Toast.makeText(this, "Error in login", Toast.LENGTH_SHORT).show();
        }
    }


    private void back() {
        // Returns from the confirm step (2) to choosing a new PIN (1) and hides the link again.
        pinAttempt = 1;
        textViewTitlePin.setText(R.string.set_new_pin);
        textViewForgot.setVisibility(View.GONE);
    }

    private void forgot() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.forgot_pin));
        alertDialog.setMessage(getString(R.string.logout_automatically));
        alertDialog.setIcon(R.drawable.ic_info);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), (dialog, which) -> {
            alertDialog.dismiss();
            // Logging out runs only after OK. Cancel just closes the dialog.
            Logout();
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> alertDialog.dismiss());
        alertDialog.show();
    }

    private void Logout() {
        AppUtility appUtility = new AppUtility(this);
        appUtility.Logout(employee_id);
    }

    private void startCounter() {
        if (countDownTimer == null) {
            // Ticks every second for thirty seconds, and onFinish starts the same timer again, so
            // the code refreshes until finishCounter cancels it. The null check stops onResume
            // from starting a second one.
            countDownTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateCode();
                }

                @Override
                public void onFinish() {
                    countDownTimer.start();
                }
            };
            countDownTimer.start();
        }
    }

    private void updateCode() {
        try {
            Person person = new SqLite(PinActivity.this).getPerson();
            // The code is shown only when the stored person has a non-empty API key and ASP
            // enabled. In PIN mode this reuses the security-code view, which code mode uses for
            // the masked number.
            if (!person.getApiKey().equals("") && person.isASPEnable()) {
                textViewSecurityCode.setVisibility(View.VISIBLE);
                // A fixed locale keeps the number formatting from following the device setting.
                textViewSecurityCode.setText(String.format(Locale.UK, "ASP - %d", AppUtility.getCode(person.getApiKey())));
            } else {
                textViewSecurityCode.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Any failure, for example no stored person, stops the repeating timer instead of
            // retrying every second.
            finishCounter();
        }
    }

    private void finishCounter() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Setting it back to null lets startCounter create a new timer on a later onResume.
            countDownTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only PIN mode runs the security-code refresh, so code mode keeps the masked mobile
        // number in that view.
        if (!firstTime) {
            startCounter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the repeating timer so it does not keep updating a destroyed screen. The
        // one-minute resend timers are not tracked here.
        finishCounter();
    }

    private static final int MINUTES_IN_AN_HOUR = 60;

    private static int hoursToSeconds(int hours) {
        // Converts whole hours to seconds, for example 1 gives 1 × 60 × 60 = 3600. timeConversion
        // uses it to subtract the dropped hours.
        return hours * MINUTES_IN_AN_HOUR * SECONDS_IN_A_MINUTE;
    }

    private static int minutesToSeconds(int minutes) {
        // For example, 2 minutes gives 120 seconds, which timeConversion subtracts to find the
        // leftover seconds.
        return minutes * SECONDS_IN_A_MINUTE;
    }
}
