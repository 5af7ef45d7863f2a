package in.ac.solnotix;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @BeforeClass
    public static void serve() {
        StandIn.serve();
    }

    @Test
    public void splashOpensTheHomePageForNobody() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = nextStarted(splash);
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        HomeActivity home = open(intent);
    }
}
