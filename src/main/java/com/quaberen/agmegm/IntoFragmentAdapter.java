/*
 * Supplies the three pages of a pager, one fragment per position. Every page gets the same
 * TabLayout before it is returned. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the page on
 * screen reaches the resumed state, and the others stay started.
 */
package com.quaberen.agmegm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.quaberen.agmegm.Into.Into1;
import com.quaberen.agmegm.Into.Into2;
import com.quaberen.agmegm.Into.Into3;

public class IntoFragmentAdapter extends FragmentStatePagerAdapter {
    private final TabLayout tabLayout;

    public IntoFragmentAdapter(FragmentManager fm, TabLayout tabLayout) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabLayout = tabLayout;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // Positions 1 and 2 are matched explicitly. Position 0, or any other value, falls through
        // to Into1 below.
        switch (position) {
            case 1:
                fragment = new Into2();
                ((Into2)fragment).setTabLayout(tabLayout);
                return fragment;
            case 2:
                fragment = new Into3();
                ((Into3)fragment).setTabLayout(tabLayout);
                return fragment;
        }

        fragment = new Into1();
        ((Into1)fragment).setTabLayout(tabLayout);
        return fragment;
    }

    @Override
    public int getCount() {
        // This must match the cases in getItem. Raising it without adding a case would give extra
        // Into1 pages.
        return 3;
    }
}
