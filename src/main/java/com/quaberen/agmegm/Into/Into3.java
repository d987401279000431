/*
 * Shows the last intro page, inflated from into3, and on any click starts the MeetingTypeSelect
 * activity from the hosting activity.
 */
package com.quaberen.agmegm.Into;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.quaberen.agmegm.MeetingTypeSelect;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.Utility;

public class Into3 extends Fragment implements View.OnClickListener {
    private TabLayout tabLayout;
    private Button btnUse;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.into3, container, false);
        return view;
    }

    @Override
    public void onClick(View v) {
        // getActivity() returns null while the fragment is detached, so the Intent depends on the
        // fragment being attached. The hosting activity is not finished here and stays on the back
        // stack.
        startActivity(new Intent(getActivity(), MeetingTypeSelect.class));
    }

    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }
}
