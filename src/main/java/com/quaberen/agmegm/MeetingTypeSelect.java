/*
 * Shows the list of meeting types and stores the one the user picks. onCreate records the activity
 * in GlobalData.mContext, binds the MeetingTypeViewModel and top bar, then initializes
 * preferences, the list and the reduced top bar. It fills in GlobalData.AppVersion if empty and
 * shows a loading dialog until the view model's meeting type LiveData emits. Tapping an item saves
 * meeting_type_id in "AGM", reports it to Crashlytics, opens CompanySelect and finishes. The
 * meetingTypeChosen flag, shared between onItemClick and onDestroy, decides whether the
 * Crashlytics meeting type is cleared when the screen is destroyed without a choice.
 */
package com.quaberen.agmegm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaberen.agmegm.adapter.MeetingTypeAdapter;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.MeetingType;
import com.quaberen.agmegm.databinding.ActivityMeetingTypeSelectBinding;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Utility;
import com.quaberen.agmegm.viewModel.MeetingTypeViewModel;
import com.quaberen.agmegm.viewModel.TopbarViewModel;

public class MeetingTypeSelect extends ActivityAGM {
    private MeetingTypeAdapter adapter;
    private ActivityMeetingTypeSelectBinding binding;
    private SharedPreferences saveLoginSharedPreferences;
    private SharedPreferences.Editor saveLoginEditor;
    /**
     * Set only by onItemClick. onDestroy reads it.
     */
    private boolean meetingTypeChosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalData.mContext = this; // Preserve Context

        initialBinding();
        // Must follow initialBinding, because it uses the binding's list and top bar views.
        initial();

        // The version is looked up only while the global value is empty, so later screens reuse
        // it.
        if (TextUtils.isEmpty(GlobalData.AppVersion)) {
            GlobalData.AppVersion = CommonAction.getAppVersion(this);
        }
        // Shown before observing. Every emission closes it, replaces the whole list and redraws
        // every row.
        DialogUtil.showLoading(this);
        binding.getActivityViewModel().getMeetingTypes().observe(this, meetingTypes -> {
            DialogUtil.closeLoading();
            adapter.setMeetingTypes(meetingTypes);
            adapter.notifyDataSetChanged();
        });
    }

    private void initialBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_meeting_type_select);
        MeetingTypeViewModel activityViewModel = new ViewModelProvider(this).get(MeetingTypeViewModel.class);
        activityViewModel.setContext(this);
        binding.setActivityViewModel(activityViewModel);
        TopbarViewModel topbarViewModel = new ViewModelProvider(this).get(TopbarViewModel.class);
        topbarViewModel.setLanguageDialog(getLanguageDialog());
        topbarViewModel.setLanguageSetupListener(true,activityViewModel.getLanguageSetup());
        binding.topbar.setTopbarViewModel(topbarViewModel);
        binding.setLifecycleOwner(this);
    }

    private void initial() {
        saveLoginSharedPreferences = getSharedPreferences( "saveLogin",
                MODE_PRIVATE
        );
        saveLoginEditor = saveLoginSharedPreferences.edit();
        // Each time this screen is created, start_login is reset to false in "saveLogin".
        saveLoginEditor.putBoolean( "start_login", false );
        saveLoginEditor.apply();
        adapter = new MeetingTypeAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        binding.lstSelect.setAdapter(adapter);
        binding.lstSelect.setLayoutManager(new LinearLayoutManager(this));
        setTopBar();
    }

    @Override
    protected void onDestroy() {
        // Leaving without a choice clears any meeting type previously reported to Crashlytics.
        if (!meetingTypeChosen) {
            Crashlytics.setMeetingType("");
        }
        super.onDestroy();
    }

    /**
     * Removes the back arrow, header text and logout button from their parent views, so this
     * screen's top bar keeps only the language control.
     */
    private void setTopBar() {
        View parent = (View) binding.topbar.btnArrowBack.getParent();
        Utility.removeView(parent, R.id.btnArrowBack);
        parent = (View) binding.topbar.txtHead.getParent();
        Utility.removeView(parent, R.id.txtHead);
        parent = (View) binding.topbar.btnLogout.getParent();
        Utility.removeView(parent, R.id.btnLogout);
    }

    public void onItemClick(View view, MeetingType meetingType, int position) {
        SharedPreferences sharedPreferences = getSharedPreferences( "AGM", MODE_PRIVATE );

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString( "meeting_type_id", meetingType.meeting_type_id );
        editor.apply();

        // Crashlytics
        Crashlytics.setMeetingType(meetingType.meeting_type_id);
        // Set before finish(), so the onDestroy that follows keeps the meeting type just reported.
        meetingTypeChosen = true;

        Intent intent = new Intent(this, CompanySelect.class);
        // back_flag false is passed to CompanySelect.
        intent.putExtra("back_flag",false);
        startActivity(intent);
        finish();
    }
}
