/*
 * Shows the attendance report as a two-page ViewPager, with page 0 for the current view and page 1
 * for the monthly view, and keeps a radio group in step with it in both directions. Checking a
 * radio button moves the pager, and swiping the pager checks the matching button. Each side checks
 * the current state before acting, so the two listeners do not keep triggering each other.
 * PagerAdapter creates the pages through the child fragment manager and takes the page count from
 * the header list built in init.
 */
package in.ac.solnotix.std.attendance;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import in.ac.solnotix.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

public class AttendanceStatusFragment extends Fragment {
    private ViewPager viewPager;
    /**
     * Moves the pager only when it shows another page, so a check made by onPageSelected does not
     * start a page change again.
     */
    private final RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rbCurrent) {
                if (viewPager.getCurrentItem() != 0)
                    viewPager.setCurrentItem(0, true);
            } else if (checkedId == R.id.rbMonthly) {
                if (viewPager.getCurrentItem() != 1)
                    viewPager.setCurrentItem(1, true);
            }
        }
    };

    public AttendanceStatusFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes; it is set before
        // super.onCreate runs.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_attendance_status, container, false);
        return init(rootView);
    }

    private View init(View rootView) {
        Objects.requireNonNull(getActivity()).setTitle("Attendance Report");
        RadioGroup radioButtonGroupTime = rootView.findViewById(R.id.radioButtonGroupTime);
        RadioButton rbCurrent = rootView.findViewById(R.id.rbCurrent);
        RadioButton rbMonthly = rootView.findViewById(R.id.rbMonthly);

        // Two headers give two pages: getCount returns this list's size, and getPageTitle reads
        // from it.
        ArrayList<String> mTabHeader = new ArrayList<>();
        mTabHeader.add("Current");
        mTabHeader.add("Monthly");

        radioButtonGroupTime.setOnCheckedChangeListener(onCheckedChangeListener);

        viewPager = rootView.findViewById(R.id.viewPager);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager(), mTabHeader);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0)
                    rbCurrent.setChecked(true);
                else
                    rbMonthly.setChecked(true);
            }
        });
        return rootView;
    }

    class PagerAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<String> mTabHeader;
        private final SparseArray<WeakReference<Fragment>> instantiatedFragments = new SparseArray<>();

        PagerAdapter(FragmentManager fragmentManager, ArrayList<String> mTabHeader) {
            // Only the visible page is moved to the resumed state; the other pages stop at
            // started.
            super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.mTabHeader = mTabHeader;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            // Position 0 gives the current view and every other position gives the monthly view; a
            // new fragment is built each time the pager asks.
            if (position == 0)
                fragment = new CurrentAttendanceFragment();
            else
                fragment = new MonthlyAttendanceFragment();

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Weak references, so this map never keeps a page alive; destroyItem drops the entry
            // before the page is torn down.
            instantiatedFragments.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            instantiatedFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return mTabHeader.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabHeader.get(position);
        }
    }
}
