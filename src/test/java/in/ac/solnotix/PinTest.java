/*
 * Robolectric tests of PinActivity. A first login checks an OTP, then sets and confirms a PIN and
 * reaches the dashboard with the student's photo and class-mode prompts. A PIN unlock stores the
 * person, the menu and the photo. A wrong PIN and a device without a mobile network are refused,
 * and forgot PIN signs out. Digits are typed with StandIn.tap on keys found by their tags.
 * PinActivity empties its boxes after a delay, so settle() moves the clock on before the next
 * entry is typed.
 */
package in.ac.solnotix;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.pinLogin;
import static in.ac.solnotix.StandIn.tap;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.model.Person;
import in.ac.solnotix.std.ChangeProfileImageActivity;

/** R5–R7, R13, R14: the OTP and a new PIN, PIN unlock, forgot PIN, the student's prompts. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    @BeforeClass
    public static void serve() {
        // Started once per run. A second call starts nothing.
        StandIn.serve();
    }

    @Before
    public void seedApi() {
        // Stores the API address again before every test, as the splash does.
        StandIn.seedApi();
    }

    /** Lets PinActivity's delayed clearing of the boxes run. */
    private static void settle() {
        // idleFor advances the looper's clock, so the delayed clearing runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String title(PinActivity pin) {
        return ((TextView) pin.findViewById(R.id.textViewTitlePin)).getText().toString();
    }

    @Test
    public void firstLoginChecksTheOtpSetsThePinAndPromptsTheStudent() {
        // FirstTime set to true makes the screen ask for the OTP before any PIN.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinActivity.class)
                .putExtra("EmployeeId", "STU21CS045").putExtra("UserType", 'S').putExtra("Number", "9123456780")
                .putExtra("UserSessionID", 1001).putExtra("LoginCodeCaption", "stu21cs045")
                .putExtra("FirstTime", true).putExtra("AndroidAppID", 1);
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, intent).setup().get();
        assertEquals("Enter OTP", title(pin));
        // A wrong OTP is refused first and then the accepted one is typed. Each is followed by
        // settle so that the boxes are empty again.
        tap(pin, "000000");
        waitForToast("Invalid OTP");
        settle();
        tap(pin, "735120");
        waitForToast("OTP verified");
        settle();
        assertEquals("Set a new 4-digit PIN", title(pin));
        // The first PIN brings up a dialog, and its positive button moves on to "Confirm PIN".
        tap(pin, "4321");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Confirm PIN", title(pin));
        tap(pin, "1234");
        waitForToast("Please enter the same PIN");
        // After the mismatch toast, four deletes empty the four boxes so that the matching PIN
        // starts from nothing.
        for (int i = 0; i < 4; i++) {
            pin.findViewById(R.id.linearLayoutDelete).performClick();
        }
        tap(pin, "4321");
        Intent dashboardIntent = nextStarted(pin);
        assertEquals(DashboardActivity.class.getName(), dashboardIntent.getComponent().getClassName());
        // Completing the PIN stores the person and a photo kept under 5045.
        Person person = new SqLite(pin).getPerson();
        assertEquals("STU21CS045", person.getLoginCode());
        assertFalse(new SqLite(pin).getPersonPhoto(5045).getImage().isEmpty());
        // The dashboard intent carries the photo prompt flag and StudentStatus 1, which drive the
        // prompts checked below.
        assertTrue(dashboardIntent.getBooleanExtra("isphotodialogshow", false));
        assertEquals(1, dashboardIntent.getIntExtra("StudentStatus", 0));

        // The dashboard first starts ChangeProfileImageActivity. The class-mode dialog shows once
        // a reply arrives. Offline with a reason is submitted, the toast text is matched exactly,
        // and the dialog closes.
        DashboardActivity dashboard = open(dashboardIntent);
        assertEquals(ChangeProfileImageActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.butnSubmit) != null);
        AlertDialog classMode = (AlertDialog) ShadowDialog.getLatestDialog();
        classMode.findViewById(R.id.rbOffline).performClick();
        ((EditText) classMode.findViewById(R.id.txtreason)).setText("Hostel resident");
        classMode.findViewById(R.id.butnSubmit).performClick();
        waitForToast("Reqeust Send Successfully");
        assertFalse(classMode.isShowing());
    }

    @Test
    public void pinUnlockStoresThePersonWithTheServersMenu() {
        // The unlock stores the person's name, status true, seven menu entries (entry 3 with three
        // children) and a photo under 1042.
        DashboardActivity dashboard = pinLogin("EMP1042", 'E', "1357");
        SqLite sqLite = new SqLite(dashboard);
        assertEquals("Dr. Anjali Sharma", sqLite.getPerson().getUserName());
        assertTrue(sqLite.getPerson().getStatus());
        assertEquals(7, sqLite.getPersonServiceList().size());
        assertEquals(3, sqLite.getPersonServiceList().get(3).getChildMenu().size());
        assertFalse(sqLite.getPersonPhoto(1042).getImage().isEmpty());
    }

    @Test
    public void aWrongPinIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinActivity.class)
                .putExtra("EmployeeId", "EMP1042").putExtra("UserType", 'E');
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, intent).setup().get();
        assertEquals("Enter PIN", title(pin));
        // The server refuses 9999, and the screen shows its toast.
        tap(pin, "9999");
        waitForToast("Enter Correct PIN");
    }

    @Test
    public void aWifiOnlyDeviceOfflineIsAskedToConnect() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no mobile network info, the connectivity check fails during setup, so the toast
        // shows before any key is typed.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinActivity.class)
                .putExtra("EmployeeId", "EMP1042").putExtra("UserType", 'E');
        Robolectric.buildActivity(PinActivity.class, intent).setup();
        waitForToast("Please Check your Internet Connection");
    }

    @Test
    public void forgotPinSignsOutToTheSplash() {
        // A prior unlock leaves EMP1042 stored with status true. Forgot PIN's confirm sends the
        // user to SplashActivity and turns the status false.
        pinLogin("EMP1042", 'E', "1357");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinActivity.class)
                .putExtra("EmployeeId", "EMP1042").putExtra("UserType", 'E');
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, intent).setup().get();
        pin.findViewById(R.id.textViewForgot).performClick();
        Button ok = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        ok.performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted(pin).getComponent().getClassName());
        assertFalse(new SqLite(pin).getPerson().getStatus());
    }
}
