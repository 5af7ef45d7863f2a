/*
 * A single Robolectric test, run with native graphics, of the device survey owed by EMP2077.
 * Unlocking with that account's PIN opens InternetSpeedTest instead of the dashboard. The FTP
 * transfer must leave target/ftp/Test.png, and both result fields must show a speed. OK then posts
 * the details and opens the dashboard.
 */
package in.ac.solnotix;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.tap;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** R8: a user who owes the device survey measures the line over FTP and sends the details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedTestTest {

    @BeforeClass
    public static void serve() {
        // Starts the server once per run.
        StandIn.serve();
    }

    @Test
    public void theSurveyMeasuresTheLineAndSendsTheDevice() {
        // This class has no per-test setup, so the API address is stored here.
        StandIn.seedApi();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinActivity.class)
                .putExtra("EmployeeId", "EMP2077").putExtra("UserType", 'E');
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, intent).setup().get();
        tap(pin, "2468");
        InternetSpeedTest survey = open(nextStarted(pin));
        // The transfers really run, so the wait allows 60 seconds instead of the default 10.
        waitFor(() -> survey.findViewById(R.id.buttonSpeedOk).isEnabled(), 60_000);
        assertTrue(new File("target/ftp/Test.png").isFile());
        // Each field must read as digits and dots with a unit, such as "12.5 Mbps" or "800 Kbps".
        assertTrue(((TextView) survey.findViewById(R.id.textViewresult)).getText().toString().matches("[\\d.]+ (bit/s|Kbps|Mbps)"));
        assertTrue(((TextView) survey.findViewById(R.id.textViewresult1)).getText().toString().matches("[\\d.]+ (bit/s|Kbps|Mbps)"));
        survey.findViewById(R.id.buttonSpeedOk).performClick();
        // the reply to the hardwaredetail post
        waitForToast("Detail Inserted");
        // After the post, the survey starts the dashboard, whose grid lists seven entries.
        DashboardActivity dashboard = open(nextStarted(survey));
        assertEquals(7, ((GridView) dashboard.findViewById(R.id.gridVewList)).getAdapter().getCount());
    }
}
