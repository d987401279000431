/*
 * Shows the attendance report screen: a toolbar coloured from Main.color and titled by Login.Lang,
 * above a ViewPager with two tabs holding Fragment_Start_Meeting and Fragment_All_Meeting.
 * Building the view sets Main.changeMenu to "1", and the toolbar's back arrow calls the static
 * RemoveFragment and sets it back to "0". RemoveFragment reaches the fragment manager only through
 * the static context captured in onAttach.
 */
package com.quaberen.agmegm.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Report_Meeting extends Fragment {
    static Toolbar toolbar;
    private ViewPager viewPagerDetail;
    private TabLayout tabLayoutDetail;
    /**
     * Written in onAttach and read by the static RemoveFragment, which has no instance of its own
     * to use.
     */
    static FragmentActivity context;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_attending_report, container, false);

        // Any failure during setup, such as a Main.color that Color.parseColor rejects, is logged,
        // and the partly built rootView is still returned.
        try {

            Main.changeMenu = "1";

            toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(Main.color));
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

            // Only "EN" and "TH" set a title; any other value leaves the action bar title as it
            // was.
            if (Login.Lang.equals("EN")) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Attendance Reports");
            }else if (Login.Lang.equals("TH")) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("รายงานผู้เข้าร่วมประชุม");
            }

            toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoveFragment();
                    Main.changeMenu = "0";
                }
            });

            viewPagerDetail = (ViewPager) rootView.findViewById(R.id.viewpagerDetail);
            setupViewPager(viewPagerDetail);

            tabLayoutDetail = (TabLayout) rootView.findViewById(R.id.tabsDetail);
            tabLayoutDetail.setupWithViewPager(viewPagerDetail);

            // setupViewPager always adds exactly two pages, so indexes 0 and 1 cover every tab,
            // and each label is read from the adapter's title list.
            tabLayoutDetail.getTabAt(0).setText(viewPagerDetail.getAdapter().getPageTitle(0));
            tabLayoutDetail.getTabAt(1).setText(viewPagerDetail.getAdapter().getPageTitle(1));

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError","Report Meeting");
        }




        return rootView;
    }


    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager because the pages are nested inside this fragment, not
        // placed directly in the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // The order of addFragment calls sets the tab order: start meeting first, then all. Any
        // Lang other than "EN" gets the Thai titles, while the toolbar needs exactly "TH".
        if (Login.Lang.equals("EN")) {
            adapter.addFragment(new Fragment_Start_Meeting(), "attending the meeting (Start meeting)");
            adapter.addFragment(new Fragment_All_Meeting(), "attending the meeting (All)");
        }else {
            adapter.addFragment(new Fragment_Start_Meeting(), "ผู้ที่เข้าร่วมประชุม (เริ่มประชุม)");
            adapter.addFragment(new Fragment_All_Meeting(), "ผู้ที่เข้าร่วมประชุม (ทั้งหมด)");
        }

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists, and addFragment appends to both. That way
     * one position indexes the matching page and its title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList();
        private final List<String> mFragmentTitleList = new ArrayList();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
    }

    public static void RemoveFragment() {
        try {
            FragmentManager fm = context.getSupportFragmentManager();
            // The fragment is looked up by its container id; when nothing is there, no transaction
            // runs and the Main calls are skipped.
            Fragment f = fm.findFragmentById(R.id.fragment_report_meeting);
            if (f != null) {
                fm.beginTransaction().remove(f).commit();
                // Main.closeVideo is set to false before Main.callCloseAndMin is clicked, so the
                // click's handler already sees the new value.
                Main.closeVideo = false;
                Main.callCloseAndMin.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError","Fragment Report RemoveFragment");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach; the cast needs the host to be a FragmentActivity.
        context = (FragmentActivity) activity;
        super.onAttach(activity);
    }

}
