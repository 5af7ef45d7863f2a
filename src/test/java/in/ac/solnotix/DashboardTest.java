/*
 * Robolectric tests of the dashboard reached through a PIN unlock, talking to the server that
 * StandIn.serve starts once per run. They cover the menu grid and a child menu, the mail and
 * notification badges, the profile opened from the toolbar icon, an unknown menu activity, the ASP
 * card, the bottom bar's share, info and logout, and switching between saved accounts. Each test
 * logs in with StandIn.pinLogin, which fills the SqLite store that the dashboard reads. The API
 * address is stored again before every test.
 */
package in.ac.solnotix;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.pinLogin;
import static in.ac.solnotix.StandIn.tap;
import static in.ac.solnotix.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import in.ac.solnotix.both.mail.MailActivity;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.emp.Profile;
import in.ac.solnotix.model.Menu;

/** R9–R12: the dashboard's menu and badges, the ASP code, the bottom bar, switching accounts. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * serve() checks a system property, so a second call from this or another test class starts
     * nothing.
     */
    @BeforeClass
    public static void serve() {
        StandIn.serve();
    }

    /**
     * Runs before every test, so each one starts with the API address from the app's resources,
     * whatever an earlier test stored under that key.
     */
    @Before
    public void seedApi() {
        StandIn.seedApi();
    }

    /**
     * Builds the cell at the position through the adapter and clicks that view, which works only
     * while the adapter sets the listener on the cell itself. Idling the looper runs the fragment
     * change or activity start that the click posts before anything is asserted.
     */
    private static void clickMenu(DashboardActivity dashboard, int position) {
        GridView grid = dashboard.findViewById(R.id.gridVewList);
        grid.getAdapter().getView(position, null, grid).performClick();
        shadowOf(dashboard.getMainLooper()).idle();
    }

    /**
     * Setting the selected id fires the bottom bar's listener as a tap would, and the idle runs
     * what that listener posts.
     */
    private static void select(DashboardActivity dashboard, int item) {
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigationView)).setSelectedItemId(item);
        shadowOf(dashboard.getMainLooper()).idle();
    }

    @Test
    public void theServersMenuOpensScreensAndTheBadgesCount() {
        DashboardActivity dashboard = pinLogin("EMP1042", 'E', "1357");
        // The mail count comes from a background reply, so the test waits for "3". The
        // notification badge is checked only afterwards.
        waitFor(() -> "3".contentEquals(((TextView) dashboard.findViewById(R.id.textViewMail)).getText()));
        assertEquals("5", ((TextView) dashboard.findViewById(R.id.textViewNotification)).getText().toString());
        assertEquals(7, ((GridView) dashboard.findViewById(R.id.gridVewList)).getAdapter().getCount());

        // Entry 3 holds three child entries, and the grid swaps to them under that entry's title.
        // Back restores the seven top entries.
        clickMenu(dashboard, 3);
        assertEquals("Campus Resources", dashboard.getTitle().toString());
        assertEquals(3, ((GridView) dashboard.findViewById(R.id.gridVewList)).getAdapter().getCount());
        dashboard.onBackPressed();
        assertEquals(7, ((GridView) dashboard.findViewById(R.id.gridVewList)).getAdapter().getCount());

        // Entry 0 shows UsersFragment in the frame. Back pops it, and the pop runs only after the
        // looper idles, so DashboardFragment is found only then.
        clickMenu(dashboard, 0);
        assertTrue(Session.shown(dashboard) instanceof UsersFragment);
        dashboard.onBackPressed();
        shadowOf(dashboard.getMainLooper()).idle();
        assertTrue(Session.shown(dashboard) instanceof DashboardFragment);
        // Entry 2 starts MailActivity instead of swapping a fragment, so its intent is read from
        // the shadow.
        clickMenu(dashboard, 2);
        Intent mail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MailActivity.class.getName(), mail.getComponent().getClassName());
    }

    @Test
    public void aRecreatedDashboardKeepsOneDashboardWhoseMenuOpens() {
        DashboardActivity first = pinLogin("EMP1042", 'E', "1357");
        // After recreate() rebuilds the activity, a back stack count of 1 shows that no second
        // entry was pushed, and the menu still opens its child entries.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, first.getIntent()).setup().recreate().get();
        assertEquals(1, dashboard.getSupportFragmentManager().getBackStackEntryCount());
        clickMenu(dashboard, 3);
        assertEquals("Campus Resources", dashboard.getTitle().toString());
    }

    @Test
    public void theToolbarPhotoOpensTheOwnProfile() {
        DashboardActivity dashboard = pinLogin("EMP1042", 'E', "1357");
        ArrayList<View> icon = new ArrayList<>();
        // The photo icon is found by its content description "MENU", so changing that description
        // breaks this lookup.
        dashboard.findViewById(R.id.toolbar).findViewsWithText(icon, "MENU", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        icon.get(0).performClick();
        shadowOf(dashboard.getMainLooper()).idle();
        assertTrue(Session.shown(dashboard) instanceof Profile);
        TextView name = dashboard.findViewById(R.id.txtEmployeeNameValue);
        // The name arrives with a profile request, so it is waited for.
        waitFor(() -> "Dr. Anjali Sharma".contentEquals(name.getText()));
    }

    @Test
    public void aMenuThatThisBuildLacksAsksForAnUpdate() {
        DashboardActivity dashboard = pinLogin("EMP1042", 'E', "1357");
        Menu menu = new Menu();
        // This class name is expected to be absent from the build, so selecting it shows the
        // update toast instead of starting a screen.
        menu.setActivityName("emp.leave.LeaveApplyActivity");
        dashboard.onNavItemSelected(menu);
        assertEquals("Update your application for this feature.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAspCodeShowsForAnEnabledKey() {
        DashboardActivity dashboard = pinLogin("EMP1042", 'E', "1357");
        TextView asp = dashboard.findViewById(R.id.textViewASP);
        // The text must equal AppUtility.getCode for the key the server returns. The card must be
        // visible, and the itemAks entry opens a dialog.
        waitFor(() -> String.valueOf(AppUtility.getCode("7f3c2a91d4e84b0c")).contentEquals(asp.getText()));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.cardViewASP).getVisibility());
        select(dashboard, R.id.itemAks);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theBottomBarSharesShowsAboutAndLogsOut() {
        // Share sends ACTION_SEND text that names the package. Info shows the version dialog.
        // Logout returns to SplashActivity and clears the stored person's status.
        DashboardActivity dashboard = pinLogin("EMP1042", 'E', "1357");
        select(dashboard, R.id.itemShare);
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("in.ac.solnotix"));
        select(dashboard, R.id.itemInfo);
        assertEquals("Version AKS 1.45", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtVersion)).getText().toString());
        select(dashboard, R.id.itemLogout);
        assertEquals(SplashActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
        assertFalse(new SqLite(dashboard).getPerson().getStatus());
    }

    @Test
    public void usersListsTheSavedAccountsAndSwitches() {
        // A first unlock as EMP2077 saves that account. Its started intent is consumed without
        // being opened, and the second login as EMP1042 then makes two saved accounts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinActivity.class)
                .putExtra("EmployeeId", "EMP2077").putExtra("UserType", 'E');
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, intent).setup().get();
        tap(pin, "2468");
        nextStarted(pin);
        DashboardActivity dashboard = pinLogin("EMP1042", 'E', "1357");
        select(dashboard, R.id.itemUsers);
        ListView list = dashboard.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("EMP2077", ((TextView) row.findViewById(R.id.textViewCode)).getText().toString());
        // Tapping row 1 makes EMP2077 the current person and restarts the dashboard, while both
        // accounts stay saved.
        row.performClick();
        assertEquals(DashboardActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
        assertEquals("EMP2077", new SqLite(dashboard).getPerson().getLoginCode());
        assertEquals(2, new SqLite(dashboard).getPersons().size());
    }
}
