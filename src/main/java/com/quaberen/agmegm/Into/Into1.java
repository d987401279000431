/*
 * Shows the first intro page, inflated from into1, and on click moves the shared tab strip one
 * step forward; setTabLayout must be called before any click because onClick reads that TabLayout.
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

public class Into1 extends Fragment implements View.OnClickListener {
    private TabLayout tabLayout;
    private Button btnNext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.into1, container, false);

        return view;
    }

    @Override
    public void onClick(View v) {
        // getTabAt returns null past the last tab, so this step only works while a later tab
        // exists.
        int old = tabLayout.getSelectedTabPosition();
        old++;

        tabLayout.getTabAt(old).select();
    }

    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }
}
