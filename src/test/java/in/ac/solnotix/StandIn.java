package in.ac.solnotix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import in.ac.solnotix.core.SqLite;
import server.StandInServer;

/**
 * Test helpers: the stand-in server, started once for the whole run, and waiting for the app's
 * background requests.
 */
public final class StandIn {

    private StandIn() {
    }

    public static synchronized void serve() {
        if (System.getProperty("standin.running") == null) {
            try {
                StandInServer.startDefault();
                System.setProperty("standin.running", "true");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper, its clock on, until the condition holds, for at most 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10_000);
    }

    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Stores the server's address as SplashActivity does on the first start. */
    public static void seedApi() {
        Context context = RuntimeEnvironment.getApplication();
        new SqLite(context).setValues("API", context.getString(R.string.api));
    }

    /** Waits for the activity to start another one (a permission request aside): its intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    /** Waits for a toast with the text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts, creates and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the keys of PinActivity's keypad, each found by its digit tag. */
    public static void tap(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            activity.getWindow().getDecorView().findViewWithTag(String.valueOf(digit)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Unlocks with the PIN as SplashActivity opens PinActivity, and opens the dashboard. */
    public static DashboardActivity pinLogin(String code, char type, String pin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinActivity.class)
                .putExtra("EmployeeId", code).putExtra("UserType", type).putExtra("Number", "9876543210");
        PinActivity pinActivity = Robolectric.buildActivity(PinActivity.class, intent).setup().get();
        tap(pinActivity, pin);
        return open(nextStarted(pinActivity));
    }
}
