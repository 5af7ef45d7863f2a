package in.ac.solnotix;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.ThreadPoolExecutor;

import androidx.fragment.app.Fragment;

import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.model.Menu;

/**
 * Test helpers for the screens behind the dashboard: the employee EMP1042 unlocks with the PIN,
 * the menu entries stored for that person, and waiting until no request is running.
 */
public final class Session {

    private Session() {
    }

    /** Seeds the API as the splash does, enters the PIN 1357 and opens the dashboard it starts. */
    public static DashboardActivity dashboard() {
        StandIn.serve();
        storage();
        StandIn.seedApi();
        return StandIn.pinLogin("EMP1042", 'E', "1357");
    }

    /**
     * As dashboard(), for the student STU21CS045, who unlocks with the PIN 4321. The dashboard's
     * prompts for a new photo (an activity) and the class mode (a dialog) are waited for and set
     * aside, so that they don't come in between later.
     */
    public static DashboardActivity student() {
        StandIn.serve();
        storage();
        StandIn.seedApi();
        DashboardActivity dashboard = StandIn.pinLogin("STU21CS045", 'S', "4321");
        StandIn.nextStarted(dashboard);
        // the class-mode prompt, which CheckStudent's reply brings up after the login
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.butnSubmit) != null);
        android.app.Dialog classMode = ShadowDialog.getLatestDialog();
        settle();
        classMode.dismiss();
        return dashboard;
    }

    /**
     * As on a device, the public folders (Download) lie in the external storage. Each test has its
     * own storage folder, but androidx's FileProvider keeps the roots it read first in a static
     * cache (those of an earlier test), so that cache is emptied.
     */
    private static void storage() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Points the app at a folder of the stand-in that holds no data, so that the server refuses
     * every later request: 404 with {"status":false,"message":"Not found: ..."}. Returns that base.
     */
    public static String refusing() {
        SqLite sqLite = new SqLite(RuntimeEnvironment.getApplication());
        sqLite.setValues("API", sqLite.getValues("API") + "gone/");
        return sqLite.getValues("API");
    }

    /** Waits for the activity to start one of that type, passing over others (a student's photo prompt). */
    public static android.content.Intent started(android.app.Activity from, Class<?> type) {
        android.content.Intent next = StandIn.nextStarted(from);
        while (!type.getName().equals(next.getComponent().getClassName())) {
            next = StandIn.nextStarted(from);
        }
        return next;
    }

    /** The stored menu entry (a Menu or a ChildMenu) that opens the screen named. */
    public static Object menu(String activityName) {
        for (Menu menu : new SqLite(RuntimeEnvironment.getApplication()).getPersonServiceList()) {
            if (activityName.equals(menu.getActivityName())) {
                return menu;
            }
            for (Menu.ChildMenu child : menu.getChildMenu()) {
                if (activityName.equals(child.getActivityName())) {
                    return child;
                }
            }
        }
        throw new AssertionError(activityName + " is not in the menu");
    }

    /** The screen the dashboard shows in its frame: the fragment the menu opened. */
    public static Fragment shown(DashboardActivity dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Waits until no AsyncTask runs, then lets the main looper hand on their results. */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        StandIn.waitFor(() -> pool.getActiveCount() == 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest AppCompat AlertDialog shown (a progress dialog may have come after it), or null. */
    public static androidx.appcompat.app.AlertDialog alert() {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof androidx.appcompat.app.AlertDialog) {
                return (androidx.appcompat.app.AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** Types into an autocomplete box, waits for its suggestions and picks the one at the position. */
    public static void pick(android.widget.AutoCompleteTextView box, String typed, int position) {
        android.widget.ListAdapter adapter = box.getAdapter();
        ((android.widget.Filterable) adapter).getFilter().filter(typed);
        StandIn.waitFor(() -> adapter.getCount() > position);
        android.widget.ListView list = new android.widget.ListView(box.getContext());
        list.setAdapter(adapter);
        box.getOnItemClickListener().onItemClick(list, null, position, position);
    }

    /**
     * Stops the list's scroll twice while the page it asks for loads, as a user may, and returns
     * the rows listed once the requests are done.
     */
    public static int nextPageAskedForTwice(android.widget.ListView list) {
        android.widget.AbsListView.OnScrollListener scroll = Shadows.shadowOf(list).getOnScrollListener();
        int before = list.getAdapter().getCount();
        scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.waitFor(() -> list.getAdapter().getCount() > before);
        settle();
        return list.getAdapter().getCount();
    }
}
