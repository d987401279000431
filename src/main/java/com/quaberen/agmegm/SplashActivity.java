/*
 * Startup screen that checks network access, loads the server domain and app version, and decides
 * where the user goes next. onCreate resets shared globals and opens the two preference files.
 * Each onResume reruns checkPermission, which starts getInitialServer only once the INTERNET
 * permission is held, Wi-Fi or cellular is enabled and a connection test passes. getInitialServer
 * chains asynchronous stages that end in one of four outcomes: returning to Main, showing a
 * forced-update dialog, loading config and calling nextActivity, or reporting a network failure.
 * nextActivity then routes to the intro page, the terms screen or PageManager based on saved login
 * flags.
 */
package com.quaberen.agmegm;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.concurrent.CompletableFuture;

import com.quaberen.agmegm.Dialog.AppVersionDialog;
import com.quaberen.agmegm.Into.IntoPage;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.TermsChange;
import com.quaberen.agmegm.service.HostException;
import com.quaberen.agmegm.service.InternetException;
import com.quaberen.agmegm.service.MyFirebaseMessagingService;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.NetworkChangeReceiver;
import com.quaberen.agmegm.utility.PageManager;
import com.quaberen.agmegm.utility.Utility;

public class SplashActivity extends ActivityAGM {


    /**
     * Two preference files: "AGM" holds app data such as theme colors, and "saveLogin" holds login
     * and terms flags; both are opened in onCreate and read later by checkToMain and nextActivity.
     */
    private SharedPreferences sharedPreferences,saveLoginSharedPreferences;
    private final int INTERNET_REQUEST_CODE = 128;
    private final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 130;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared here so that login state becomes true again only through checkToMain.
        GlobalData.isLogin = false;
        GlobalData.mContext = SplashActivity.this;
        GlobalData.uuid = Utility.getApp_unique_id(SplashActivity.this);
        setContentView(R.layout.activity_splash);
        GlobalData.isFromProfile=false;
        DialogUtil.showLoading(this);

        MyFirebaseMessagingService.getFirebaseMessagingToken();
        GlobalData.AppVersion = CommonAction.getAppVersion(SplashActivity.this);
        saveLoginSharedPreferences = getSharedPreferences("saveLogin", MODE_PRIVATE);
        sharedPreferences = getSharedPreferences("AGM", MODE_PRIVATE);

        Language.initializeLanguage(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the whole startup check repeats after the permission prompt or
        // after the user comes back from fixing the network.
        checkPermission();
    }
    private void checkPermission() {
        // Three gates in order: permission, an enabled radio (Wi-Fi or cellular), then a live
        // connection. Each failure passes its own reason code to NetworkChangeReceiver.disable and
        // stops here.
        if (Utility.permissionGranted(this, new String[]{Manifest.permission.INTERNET})) {
            if(Utility.isCellularDataEnabled(SplashActivity.this) || Utility.isWifiEnabled(SplashActivity.this)){
                if(Utility.checkInternetConnection(SplashActivity.this)){
                    DialogUtil.showLoading(getBaseContext());
                    getInitialServer();
                }else{
                    NetworkChangeReceiver.disable(this, NetworkChangeReceiver.EX_INTERNET); //not internet
                }
            }else{
                NetworkChangeReceiver.disable(this, NetworkChangeReceiver.EX_CELLULAR_WIFI);
            }
        }else{
            // Loading is closed before prompting; the answer arrives in
            // onRequestPermissionsResult.
            DialogUtil.closeLoading();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, INTERNET_REQUEST_CODE);
        }
    }
    private void getInitialServer(){
        // getAppVersion is called synchronously inside thenApply, so its return value is the
        // version object tested in the next stage, and a throw there skips straight to
        // exceptionally.
        WebService.getInitialServiceDomain(getBaseContext())
                .thenApply((result) -> WebService.getAppVersion(SplashActivity.this))
                .thenCompose((version) -> {
                    // Example: latest "2.1" and client "2.0" with force_update_application true
                    // gives a forced update. The same versions with the flag false, or equal
                    // versions, continue to setupConfig.
                    boolean isForceUpdate = !version.latest_app_version.equals(version.client_app_version) &&
                            version.force_update_application;
                    // Both branches close loading on the UI thread and return an empty result, so
                    // the later stage does not also route to nextActivity.
                    if (GlobalData.isBackFromMain || isForceUpdate) {
                        runOnUiThread(()->{
                            DialogUtil.closeLoading();
                            // isBackFromMain is tested first, so a user coming back from Main is
                            // sent there even when a forced update is pending.
                            if(GlobalData.isBackFromMain){
                                checkToMain();
                            }else if(isForceUpdate){
                                AppVersionDialog dialog = new AppVersionDialog(this,version.msg,version.update_application_uri);
                                dialog.show();
                            }
                        });
                        return CompletableFuture.completedFuture(null);
                    }
                    else {
                        return WebService.setupConfig();
                    }
                }).thenAccept((result) -> {
                    // Only a non-null result from setupConfig moves on. A null means an earlier
                    // branch already handled the screen.
                    if(result != null){
                        runOnUiThread(()->{
                            DialogUtil.closeLoading();
                            nextActivity();
                        });
                    }
                }).exceptionally((err) -> {
                    runOnUiThread(()->{
                        // The stage failure arrives wrapped, so the original type is read from
                        // getCause(). Any other cause is handled as a lost connection.
                        DialogUtil.closeLoading();
                        if (err.getCause() instanceof InternetException) {
                            NetworkChangeReceiver.disable(this, NetworkChangeReceiver.EX_INTERNET); //not internet
                        } else {
                            NetworkChangeReceiver.disable(this, NetworkChangeReceiver.EX_HOST); //lost connection
                        }
                    });
                    // Returning null completes the chain normally once the failure has been
                    // reported.
                    return null;
                });
    }
    private void dialogQualityInternet(){
        Toast.makeText(this, Language.currentLanguage == Language.Languages.TH ? R.string.internet_quality_th : R.string.internet_quality_en,Toast.LENGTH_LONG).show();
    }
    private void nextActivity(){
        SharedPreferences saveLogin = getSharedPreferences("saveLogin", MODE_PRIVATE);
        boolean autoLogin = saveLogin.getBoolean("auto_login", false);
        boolean startLogin  = saveLogin.getBoolean("start_login",false);
        boolean finishApp  = saveLogin.getBoolean("finish_app",false);

        // finish_app false sends the user to IntoPage. When it is true, the server's terms status
        // decides between Terms and PageManager.
        if(finishApp){
            WebService.checkChangeTerms(new WebService.OnResultListener<TermsChange>(termsChangeStatus->{
                boolean isAcceptTerms = saveLoginSharedPreferences.getBoolean("accept_terms", false);
                // Terms is shown when the server reports lasted as "N" or this device has no
                // stored accept_terms. For example, lasted "Y" with accept_terms true goes on to
                // PageManager.nextFromSplash.
                if (termsChangeStatus.lasted.equals("N") || !isAcceptTerms) {
                    Intent intent = new Intent(SplashActivity.this, Terms.class);
                    intent.putExtra(Terms.TERMS_URL_EN, termsChangeStatus.url_en);
                    intent.putExtra(Terms.TERMS_URL_TH, termsChangeStatus.url_th);
                    intent.putExtra(Terms.TERMS_VERSION, termsChangeStatus.version);
                    DialogUtil.closeLoading();
                    startActivity(intent);
                    finish();
                }else{
                    DialogUtil.closeLoading();
                    new PageManager(this).nextFromSplash();
                }
            },throwable->{
                // On failure only the loading dialog closes, and the activity stays on the splash
                // screen.
                DialogUtil.closeLoading();
            }));
        }else{
            DialogUtil.closeLoading();
            startActivity(new Intent(getBaseContext(), IntoPage.class));
            finish();
        }
    }



    /**
     * Runs checkInternetQuality off the UI thread and shows the quality toast in onPostExecute
     * when the check returns false.
     */
    private class InternetQualityCheckTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            return Utility.checkInternetQuality();
        }

        @Override
        protected void onPostExecute(Boolean internetQuality) {
            if (!internetQuality) {
                dialogQualityInternet();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denial with a non-empty result array shows a message, in Thai when the language
        // is TH and in English otherwise. No retry is made here; the check runs again on the next
        // onResume.
        if (requestCode == INTERNET_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if(Language.currentLanguage == Language.Languages.TH){
                Toast.makeText(this,"ไม่ได้รับอนุญาตให้ใช้งานเครือข่าย กรุณาอนุญาตใช้งานเครือข่าย เพื่อใช้งานแอพพลิเคชั่น",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, "Not allowed to use the network Please allow network usage.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void checkToMain(){
        // Theme colors are read from "AGM" first and fall back to "saveLogin" when empty.
        GlobalData.color_theme = sharedPreferences.getString("color_theme","");
        GlobalData.color_theme_sub = sharedPreferences.getString("color_theme_sub","");

        GlobalData.color_theme = TextUtils.isEmpty(GlobalData.color_theme) ? saveLoginSharedPreferences.getString("color_theme","") : GlobalData.color_theme;
        GlobalData.color_theme_sub = TextUtils.isEmpty(GlobalData.color_theme_sub) ? saveLoginSharedPreferences.getString("color_theme_sub","") : GlobalData.color_theme_sub;
        // isLogin is set before Main starts, and the splash finishes so that Back does not return
        // to it.
        GlobalData.isLogin = true;
        startActivity(new Intent(SplashActivity.this, Main.class));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
