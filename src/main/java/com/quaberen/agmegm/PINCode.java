/*
 * Hosts the PIN code screen. It declares the pin_code_mode key string and a three-value PINMode
 * enum. onCreate binds a PINCodeViewModel and a TopbarViewModel, gives the top bar the view
 * model's back and logout listeners, and gives the view model the top bar before setup reads the
 * launching intent. The language listener is registered on the top bar only after setup.
 * onNewIntent runs setup again, so an instance brought to the front by a reordered launch, as in
 * LoginApprove, reconfigures itself from the new intent.
 */
package com.quaberen.agmegm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.databinding.ActivityPincodeBinding;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.viewModel.PINCodeViewModel;
import com.quaberen.agmegm.viewModel.TopbarViewModel;

public class PINCode extends ActivityAGM {
    public static final String PIN_CODE_MODE = "pin_code_mode";
    public enum PINMode{ CREATE, CONFIRM, INPUT }
    private SharedPreferences proxySharedPreferences;
    private SharedPreferences observeSharedPreferences;
    private SharedPreferences sharedPreferences;
    private Integer screenWidth;
    private Integer screenHeight;
    private Analytics analytics;
    private boolean isfullypin = false;
    private String proxy_id;
    private String company_id;
    private String observePhoneNumber;
    private String loginType;

    private String device_name;
    private String register_type_mobile_id;
    private String otpChoice;
    private String phoneNumber;
    private String email;
    private String meeting_id;
    private String account_id;
    private String meeting_observe_id;
    private String accept_terms_listed;
    private final int domainNumber[] = { 7,8,9,10,11,12,13,14,15,16 };
    public boolean isMoreProxy = false;
    public boolean isNextLisProxy = false;

    private PINCodeViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPincodeBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_pincode);
        viewModel = new ViewModelProvider(this).get(PINCodeViewModel.class);
        viewModel.setContext(this);
        viewModel.setActivity(this);
        binding.setViewModel(viewModel);
        TopbarViewModel topbarViewModel = new ViewModelProvider(this).get(TopbarViewModel.class);
        topbarViewModel.setLanguageDialog(getLanguageDialog());
        topbarViewModel.setOnBackClickListener(viewModel.getOnBackClickListener());
        topbarViewModel.setOnLogoutClick(viewModel.getOnLogoutClickListener());
        topbarViewModel.setActivity(this);
        binding.topbar.setTopbarViewModel(topbarViewModel);
        binding.setLifecycleOwner(this);
        // The view model must hold the top bar before setup runs.
        viewModel.setTopBarViewModel(topbarViewModel);
        viewModel.setup(getIntent());
        // Registered after setup, so the listener comes from the configured view model.
        topbarViewModel.setLanguageSetupListener(false,viewModel.getLanguageSetup());
        GlobalData.mContext = this;

    }
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent() still returns the original launch intent; the
        // new intent reaches the view model only through this call.
        viewModel.setup(intent);
        super.onNewIntent(intent);
    }
}
