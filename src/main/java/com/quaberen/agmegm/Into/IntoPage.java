/*
 * Runs the onboarding screens: a ViewPager fed by IntoFragmentAdapter is linked to a TabLayout,
 * and taps on the tab indicators are disabled. The button panel below is rebuilt each time a tab
 * is selected, so Back and Next always point at freshly inflated views. Next on the last page, or
 * Skip on any page, stores the finish_app flag, fetches the current terms from WebService and
 * opens Terms with their URLs and version before closing this screen.
 */
package com.quaberen.agmegm.Into;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quaberen.agmegm.IntoFragmentAdapter;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.Terms;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.TermsChange;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.Utility;

public class IntoPage extends ActivityAGM implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    private final boolean enableButton = true;
    private TabLayout tabLayout;
    private FrameLayout buttonParent;
    private TextView txtSkip;
    private Button btnBack, btnNext;

    private View buttonPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        Crashlytics.setCurrentPage(this);
        setContentView(R.layout.activity_into);

        txtSkip = findViewById(R.id.txtSkip);
        txtSkip.setOnClickListener(this);

        tabLayout = findViewById(R.id.tabLayout);
        buttonParent = findViewById(R.id.buttonParen);

        // createTabs must run first: setupWithViewPager selects tab 0, and setupButton binds
        // btnNext only when the selected position is 0.
        createTabs();
        setupButton();
    }

    private void createTabs() {
        ViewPager viewPager = findViewById(R.id.pager);
        FragmentManager fragmentManager = getSupportFragmentManager();

        IntoFragmentAdapter adapter = new IntoFragmentAdapter(fragmentManager, tabLayout);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);
        // The listener is added after setupWithViewPager, so the initial selection of tab 0 never
        // reaches onTabSelected; the setupButton call in onCreate builds the first panel instead.
        tabLayout.addOnTabSelectedListener(this);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Making each tab view unclickable stops jumps by tapping the indicator, while the
            // pager link still moves the selected tab when pages change.
            tabLayout.getTabAt(i).view.setClickable(false);
        }
    }

    /**
     * Gives Next its active look and brings Skip back to enabled at full opacity; onTabSelected
     * calls this after every panel rebuild.
     */
    private void enableButton() {
        ViewGroup.LayoutParams layoutParams = btnNext.getLayoutParams();
        btnNext.setEnabled(true);
        btnNext.setBackgroundResource(R.drawable.next_button);
        btnNext.setTextColor(Color.BLACK);
        btnNext.setLayoutParams(layoutParams);

        txtSkip.setEnabled(true);
        txtSkip.setAlpha(1f);
    }

    private void disableButton() {
        ViewGroup.LayoutParams layoutParams = btnNext.getLayoutParams();
        btnNext.setEnabled(false);
        btnNext.setBackgroundResource(R.drawable.bg_disable_button);
        btnNext.setTextColor(Color.WHITE);
        btnNext.setLayoutParams(layoutParams);

        txtSkip.setEnabled(false);
        txtSkip.setAlpha(.5f);
    }

    /**
     * Each call discards the old panel and inflates a new one, so btnBack and btnNext must be
     * looked up and given listeners again afterwards. Here that happens only when tab 0 is
     * selected, where Back is dropped from the panel.
     */
    private View setupButton() {
        buttonParent.removeAllViews();
        View view = getLayoutInflater().inflate(R.layout.into_button_panel_, null);
        buttonParent.addView(view);

        if (tabLayout.getSelectedTabPosition() == 0) {
            btnBack = view.findViewById(R.id.btnBack);
            ((ViewGroup) view).removeView(btnBack);

            btnNext = view.findViewById(R.id.btnNext);
            btnNext.setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // With three tabs, last is 2: Skip is hidden on tab 2 and shown on tabs 0 and 1. INVISIBLE
        // keeps its space, so the layout does not shift.
        int last = tabLayout.getTabCount() - 1;
        int position = tab.getPosition();
        if (last == position) {
            txtSkip.setVisibility(View.INVISIBLE);
        } else {
            txtSkip.setVisibility(View.VISIBLE);
        }


        View view = setupButton();

        // The selected position already equals the new tab here, so for tab 0 setupButton has
        // already bound btnNext.
        if (position == 0) {
            btnBack = view.findViewById(R.id.btnBack);
            ((ViewGroup) view).removeView(btnBack);

            enableButton();
        } else if (position == 1) {
            // Tab 1 is the only page that keeps Back and wires both buttons.
            btnBack = view.findViewById(R.id.btnBack);
            btnBack.setOnClickListener(this);

            btnNext = view.findViewById(R.id.btnNext);
            btnNext.setOnClickListener(this);

            enableButton();


        } else {
            // Every later tab drops Back and relabels Next for the final step; on the last tab, a
            // Next click starts the Terms flow in onClick.
            btnBack = view.findViewById(R.id.btnBack);
            ((ViewGroup) view).removeView(btnBack);

            btnNext = view.findViewById(R.id.btnNext);
            btnNext.setText("เริ่มต้นใช้งาน!");
            btnNext.setOnClickListener(this);

            enableButton();

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        // Disabling the tapped view blocks repeated taps. A tab change brings fresh enabled
        // buttons, and nextActivity re-enables the view once the terms arrive.
        v.setEnabled(false);
        final int current = tabLayout.getSelectedTabPosition();
        final int last = tabLayout.getTabCount() - 1;

        if (v == btnNext) {
            // Below the last tab, Next only advances, for example from tab 1 to tab 2 of three. On
            // the last tab it ends the intro the same way Skip does.
            if (current < last) {
                tabLayout.getTabAt(current + 1).select();
            } else {
                setFinishApp();
                nextActivity(v);
            }
        } else if (v == btnBack) {
            // Back exists only on tab 1, so current - 1 is always tab 0.
            tabLayout.getTabAt(current - 1).select();
        } else if (v == txtSkip) {
            setFinishApp();
            nextActivity(v);
        }
    }

    private void setFinishApp() {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the flag is already set when the terms request starts.
        SharedPreferences.Editor editor = getSharedPreferences("saveLogin", MODE_PRIVATE).edit();
        editor.putBoolean("finish_app", true);
        editor.apply();
    }

    /**
     * Shows a loading indicator while checkChangeTerms runs. On its result, the terms fields and
     * this activity's class name as previous_page go to Terms, the loader closes, and this
     * activity finishes so Back does not return to the intro.
     */
    private void nextActivity(View v) {
        DialogUtil.showLoading(this);
        WebService.checkChangeTerms(new WebService.OnResultListener(o -> {
            // The result is cast without a check, so this listener relies on receiving a
            // TermsChange.
            TermsChange termsChange = (TermsChange) o;
            Intent nextPage = new Intent(this, Terms.class);

            nextPage.putExtra("TERMS_URL_EN", termsChange.url_en);
            nextPage.putExtra("TERMS_URL_TH", termsChange.url_th);
            nextPage.putExtra("TERMS_VERSION", termsChange.version);
            nextPage.putExtra("previous_page", getLocalClassName());

            DialogUtil.closeLoading();
            v.setEnabled(true);

            startActivity(nextPage);

            finish();
        }));
    }
}
