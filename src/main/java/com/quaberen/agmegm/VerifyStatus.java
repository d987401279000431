/*
 * Shows the user's verification status through VerifyStatusViewModel and a shared TopbarViewModel,
 * and sets auto_login in the stored login flags. initialBinding must run before initial, because
 * initial reads the view model from the binding. Each onStart publishes the activity in the static
 * mContext and refreshes the status. onStop clears mContext unless GlobalData.refreshFromService
 * was set. A "finish_activity" broadcast closes the screen.
 */
package com.quaberen.agmegm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.databinding.VerifyStatusWithProxyBinding;
import com.quaberen.agmegm.utility.BroadcastAction;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.viewModel.TopbarViewModel;
import com.quaberen.agmegm.viewModel.VerifyStatusViewModel;

import java.util.Objects;

public class VerifyStatus extends ActivityAGM {
    private VerifyStatusWithProxyBinding binding;
    private BroadcastAction broadcastAction;
    /**
     * Static, so it outlives the instance: it is set in onStart and cleared in onStop unless
     * refreshFromService is set.
     */
    public static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialBinding();
        initial();
        GlobalData.mContext = VerifyStatus.this;
        SharedPreferences saveLogin = this.getSharedPreferences("saveLogin", MODE_PRIVATE);
        SharedPreferences.Editor editor = saveLogin.edit();
        // Stored in "saveLogin", the same file SplashActivity reads its login flags from.
        editor.putBoolean("auto_login",true);
        editor.apply();
    }
    private void initialBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.verify_status_with_proxy);
        VerifyStatusViewModel viewModel = new ViewModelProvider(this).get(VerifyStatusViewModel.class);
        viewModel.setContext(this);
        viewModel.setActivity(this);
        binding.setViewModel(viewModel);
        // startUp runs before the top bar is wired. The view model's language setup is then handed
        // to the top bar so that language changes reach it.
        viewModel.startUp();

        TopbarViewModel topbarViewModel = new ViewModelProvider(this).get(TopbarViewModel.class);
        topbarViewModel.setLanguageDialog(getLanguageDialog());
        topbarViewModel.setActivity(this);
        topbarViewModel.setLanguageSetupListener(false,viewModel.getLanguageSetup());
        topbarViewModel.setLogoutIconBlack();
        topbarViewModel.setBackVisibility(View.GONE);
        binding.topbar.setTopbarViewModel(topbarViewModel);
        binding.setLifecycleOwner(this);
    }

    private void initial(){
        broadcastAction = new BroadcastAction(this.getBaseContext());
        broadcastAction.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // requireNonNull throws if a broadcast arrives without an action. The isFinishing
                // check keeps finish from being called twice.
                if (Objects.requireNonNull(intent.getAction()).equals("finish_activity")) {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }
        },"finish_activity");
        // Mirrors the view model's loading LiveData onto the shared loading dialog.
        binding.getViewModel().isLoading().observe(this,isLoading->{
            runOnUiThread(()->{
               if(isLoading) {
                   DialogUtil.showLoading(this);
               }else{
                   DialogUtil.closeLoading();
               }
            });
        });




    }


    @Override
    protected void onStop() {
        super.onStop();
        if(!GlobalData.refreshFromService){
            VerifyStatus.mContext = null;
        }
        // The flag is reset on every stop, so it protects mContext for one stop only.
        GlobalData.refreshFromService = false;
    }

    @Override
    protected void onStart() {
        VerifyStatus.mContext = VerifyStatus.this;
        super.onStart();
        binding.getViewModel().refreshStatus();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy so that it does not outlive the
        // activity.
        broadcastAction.unregister();
        broadcastAction = null;
        super.onDestroy();
    }

    public enum Status {
        WAIT,
        APPROVE,
        DISAPPROVE
    }
}
