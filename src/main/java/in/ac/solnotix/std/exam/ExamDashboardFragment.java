/*
 * Hosts the examination screen: a tab bar over a ViewPager with four pages, Form, History,
 * TimeTable and Result, in that order. init creates the page fragments up front and wraps each one
 * with its title in a MyFragment. PagerAdapter then serves these by position through the child
 * fragment manager.
 */
package in.ac.solnotix.std.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.ac.solnotix.R;

import java.util.ArrayList;
import java.util.Objects;

public class ExamDashboardFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes. Each onCreateView still
        // builds a new adapter and new page fragments.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater.inflate(R.layout.fragment_exam_dashboard, container, false));
    }

    private View init(View view) {
        Objects.requireNonNull(getActivity()).setTitle("Examination");
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        adapter.add(new MyFragment(new OnlineFormFragment(), "Form"));
        adapter.add(new MyFragment(new HistoryFragment(), "History"));
        adapter.add(new MyFragment(new AdmitCardFragment(), "TimeTable"));
        adapter.add(new MyFragment(new ResultFragment(), "Result"));
        viewPager.setAdapter(adapter);
        // ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
        // created.
        viewPager.setOffscreenPageLimit(0);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    class PagerAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<MyFragment> myFragments = new ArrayList<>();

        PagerAdapter(FragmentManager fm) {
            // Only the visible page's fragment reaches the resumed state. A page's onResume, such
            // as AdmitCardFragment's request, therefore runs when its tab is shown.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        void add(MyFragment myFragment) {
            myFragments.add(myFragment);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance for this position instead of creating a new one.
            return myFragments.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return myFragments.size();
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return myFragments.get(position).getTitle();
        }
    }

    /**
     * Pairs a page fragment with its tab title.
     */
    class MyFragment {

        private final String title;
        private final Fragment fragment;

        MyFragment(Fragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }

        Fragment getFragment() {
            return fragment;
        }

        String getTitle() {
            return title;
        }
    }
}
