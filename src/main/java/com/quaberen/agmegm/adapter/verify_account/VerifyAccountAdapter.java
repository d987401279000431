/*
 * A ViewPager adapter whose pages come from two parallel lists, one of fragments and one of
 * titles, which addPager fills together. Call addPager before the pager asks for pages, because
 * getItem and getPageTitle read both lists at the same index and getCount uses the size of the
 * title list.
 */
package com.quaberen.agmegm.adapter.verify_account;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quaberen.agmegm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds pages in the order they were added, so the index of each fragment is also the index of its
 * title.
 */
public class VerifyAccountAdapter extends FragmentPagerAdapter {

    private final List<Fragment> l_fragment = new ArrayList<>();
    private final List<String> l_title = new ArrayList<>();
    private Context mContext;
    private String[] mDataSet;

    public VerifyAccountAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        return l_fragment.get(position);
    }

    /**
     * Adds to both lists together so they always stay the same length and stay aligned by index.
     */
    public void addPager(Fragment fragment, String title) {
        l_fragment.add(fragment);
        l_title.add(title);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        return l_title.get(position);
    }

    @Override
    public int getCount() {
        return l_title.size();
    }

    /**
     * Puts mDataSet[position] into the view's text_pager_title TextView, so position must be a
     * valid index into mDataSet.
     */
    private void setData(View view, int position) {
        TextView textView = view.findViewById(R.id.text_pager_title);
        textView.setText(mDataSet[position]);
    }

}
