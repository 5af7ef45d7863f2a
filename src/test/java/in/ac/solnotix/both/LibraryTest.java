/*
 * Checks the library account page, which the dashboard hosts as LibraryMainFragment with a
 * ViewPager of four tabs. tab selects a page, finds the child fragment by the pager's tag and
 * waits until that fragment shows rows or its empty notice. Rows are read by inflating new adapter
 * views. The last test recreates the dashboard and checks that the same fragment object comes back
 * with a view and its tab data.
 */
package in.ac.solnotix.both;

import static in.ac.solnotix.StandIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.both.library.LibraryMainFragment;

import java.util.ArrayList;

/** B7 the library account: Issued, Fine, Book Log and Lost Book. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private DashboardActivity dashboard;

    @Before
    public void signIn() {
        dashboard = Session.dashboard();
    }

    private LibraryMainFragment library() {
        dashboard.onNavItemSelected(Session.menu("both.library.LibraryMainFragment"));
        // The fragment is swapped in after the menu call, so it is looked up only once it is in
        // the frame layout.
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof LibraryMainFragment);
        return (LibraryMainFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Shows a tab and waits until its reply is shown: rows, or the empty notice. */
    private static View tab(LibraryMainFragment library, int position) {
        ViewPager pager = library.requireView().findViewById(R.id.viewPager);
        pager.setCurrentItem(position);
        // FragmentPagerAdapter tags its pages as "android:switcher:" plus the pager's id and the
        // position, so tab 1 is "android:switcher:<viewPager id>:1".
        String tag = "android:switcher:" + R.id.viewPager + ":" + position;
        // The wait ends when the tab is resumed and either its list has an adapter or the empty
        // layout is VISIBLE. This covers refused replies as well as rows.
        waitFor(() -> {
            Fragment tab = library.getChildFragmentManager().findFragmentByTag(tag);
            return tab != null && tab.isResumed() && (((ListView) tab.requireView().findViewById(R.id.listView)).getAdapter() != null
                    || tab.requireView().findViewById(R.id.linearLayoutEmpty).getVisibility() == View.VISIBLE);
        });
        // The fragment is looked up again after the wait, because the lambda's variable is not
        // visible here.
        return library.getChildFragmentManager().findFragmentByTag(tag).requireView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View row(View tab, int position) {
        ListView list = tab.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    private static int rows(View tab) {
        return ((ListView) tab.findViewById(R.id.listView)).getCount();
    }

    @Test
    public void menuOpensTheLibraryAccountInFourTabs() {
        LibraryMainFragment library = library();
        assertEquals("Library", dashboard.getTitle().toString());
        TabLayout tabs = library.requireView().findViewById(R.id.tab_layout);
        assertEquals("Lost Book", tabs.getTabAt(3).getText().toString());

        View issued = tab(library, 0);
        assertEquals(2, rows(issued));
        assertEquals("1. Central Library", text(row(issued, 0), R.id.textViewLibrary));
        assertEquals("Data Structures Using C", text(row(issued, 0), R.id.textViewBookName));
        assertEquals("07 Oct 2024", text(row(issued, 0), R.id.textViewValue1));
        assertEquals("Rs. 20", text(row(issued, 0), R.id.textViewValue3));

        View fine = tab(library, 1);
        assertEquals(2, rows(fine));
        // The fine tab shows a summary card above its rows, with the amount due and the total due.
        assertEquals(View.VISIBLE, fine.findViewById(R.id.cardView).getVisibility());
        assertEquals("Rs. 55", text(fine, R.id.txtViewFineDue));
        assertEquals("Rs. 35", text(fine, R.id.txtViewTotalFineDue));
        assertEquals("N/A", text(row(fine, 1), R.id.textViewValue4));
        assertEquals("Rs. 20", text(row(fine, 1), R.id.textViewValue6));

        assertEquals(2, rows(tab(library, 2)));
        View lost = tab(library, 3);
        assertEquals("Basic Electrical Engineering", text(row(lost, 0), R.id.textViewBookName));
        assertEquals("Rs. 450", text(row(lost, 0), R.id.textViewValue3));
    }

    @Test
    public void tabsTheServerRefusesSayNothingFound() {
        Session.refusing();
        LibraryMainFragment library = library();
        // With the address refused, each tab shows its own empty text instead of rows.
        assertEquals("Issue book not found", text(tab(library, 0), R.id.textViewEmpty));
        assertEquals("Fine not found", text(tab(library, 1), R.id.textViewEmpty));
    }

    @Test
    public void libraryTabsComeBackWhenTheScreenIsRecreated() {
        LibraryMainFragment library = library();
        tab(library, 1);
        dashboard.recreate();
        // After recreation the test keeps its old fragment reference and waits until that fragment
        // belongs to a new activity and has a view again.
        waitFor(() -> library.getActivity() != dashboard && library.getView() != null);
        ArrayList<View> back = new ArrayList<>();
        // The new activity's toolbar holds exactly one view whose content description contains
        // "BACK".
        library.requireActivity().findViewById(R.id.toolbar).findViewsWithText(back, "BACK", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, back.size());
        // The Fine tab loads its two rows again inside the recreated screen.
        assertEquals(2, rows(tab(library, 1)));
    }
}
