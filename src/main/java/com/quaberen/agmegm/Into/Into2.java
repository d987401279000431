/*
 * Shows the second intro page, inflated from into2. A click on btnNext selects the next tab of the
 * TabLayout given through setTabLayout, and a click on btnBack selects the previous one.
 */
package com.quaberen.agmegm.Into;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.Utility;

public class Into2 extends Fragment implements View.OnClickListener {
    private TabLayout tabLayout;
    private Button btnNext, btnBack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utility.fixedScreenZoom(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.into2, container, false);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the two button fields, so any other view is
        // ignored. Stepping back from tab 0, or forward past the last tab, gets null from
        // getTabAt.
        if (v == btnNext) {
            int old = tabLayout.getSelectedTabPosition();
            old++;

            tabLayout.getTabAt(old).select();

        } else if (v == btnBack) {
            int old = tabLayout.getSelectedTabPosition();
            old--;

            tabLayout.getTabAt(old).select();
        }

    }

    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }
}
