/*
 * Hosts the library screen: a TabLayout linked to a ViewPager whose PagerAdapter creates one
 * LibraryFragment per tab. The four titles in PagerAdapter set the tab labels and the tab count.
 * Their order also fixes the type each tab passes on: 0 Issued, 1 Fine, 2 Book Log, 3 Lost Book.
 */
package in.ac.solnotix.both.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.ac.solnotix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LibraryMainFragment extends Fragment {
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance is retained across configuration changes, and the fragment joins the
        // options menu.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return init(inflater.inflate(R.layout.fragment_library_main, container, false));
    }

    private View init(View view) {
        Objects.requireNonNull(getActivity()).setTitle("Library");

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = view.findViewById(R.id.viewPager);
        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // ViewPager raises limits below 1 to 1, so neighbouring pages are still created.
        viewPager.setOffscreenPageLimit(0);
        tabLayout.setupWithViewPager(viewPager);

        // Tab taps move the pager; setupWithViewPager already wires pager swipes back to the tabs.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return view;
    }

    class PagerAdapter extends FragmentPagerAdapter {
        private final List<String> strings;

        PagerAdapter(FragmentManager fm) {
            // Only the visible page is resumed, which is what triggers LibraryFragment's fetch.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            strings = new ArrayList<>();
            strings.add("Issued");
            strings.add("Fine");
            strings.add("Book Log");
            strings.add("Lost Book");
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The tab position doubles as the LibraryFragment type, so reordering the titles
            // changes which data each tab loads.
            return LibraryFragment.getInstance(position, strings.get(position));
        }

        @Override
        public int getCount() {
            return strings.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return strings.get(position);
        }
    }
}
