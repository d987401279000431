/*
 * Startup screen that runs before Login. It closes any open video player activity, fills Login's
 * static device, app-version, OS and language fields, then checks connectivity and the app version
 * before opening Login. While offline it polls every two seconds. CheckVersion resolves the
 * service domain, sets the base addresses in Main and Login, and asks the web service whether an
 * update is forced. If an update is forced, a dialog sends the user to the update link; otherwise,
 * after one second, the company list is loaded into arrCompany and Login starts. onPause finishes
 * the activity, so the splash is not kept in the back stack.
 */
package com.quaberen.agmegm.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quaberen.agmegm.Activity.PlayVideo.VideoViewPlayActivity;
import com.quaberen.agmegm.Mainagm.YoutubeVideoPlayActivity;
import com.quaberen.agmegm.Class.ClassCheckVersionAPP;
import com.quaberen.agmegm.Class.ClassCompany;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.service.Deprecation;
import com.quaberen.agmegm.service.LoadData;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.ProjectConfig;

import java.util.ArrayList;
import java.util.Locale;

public class SplashScreen extends AppCompatActivity {
    /**
     * Static so that other screens can read the list after this activity has finished. Each load
     * replaces the whole list.
     */
    public static ArrayList<ClassCompany> arrCompany = new ArrayList<>();
    RelativeLayout main;
    ProgressBar progress;
    String TAG_ERROR = "LogError";
    String TAG_SP = "SplashScreen";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        try {
            // A player activity is finished only when both its static context and its player view
            // are set.
            if ((Activity)VideoViewPlayActivity.context != null && VideoViewPlayActivity.videoView != null) {
                ((Activity)VideoViewPlayActivity.context).finish();
            }

            if ((Activity)YoutubeVideoPlayActivity.context != null && YoutubeVideoPlayActivity.youTubePlayerView != null) {
                ((Activity)YoutubeVideoPlayActivity.context).finish();
            }

            // Fills Login's device, version, OS and language fields before any network work
            // starts.
            getHaeder();

            // Allowing everything on the main thread lets CheckVersion block on the domain lookup
            // and the web-service request from the UI thread without raising
            // NetworkOnMainThreadException.
            if (Build.VERSION.SDK_INT > 16) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            int screenLayout = getResources().getConfiguration().screenLayout;
            // An indeterminate dialog that is dismissed on the offline path or in onPause.
            progressDialog = ProgressDialog.show(this, "Please wait ...",
                    "Loading data ...", true);
            main = (RelativeLayout) findViewById(R.id.main);

            TextView txtContact = (TextView) findViewById(R.id.contact);
            txtContact.setVisibility(View.GONE);

            TextView txtWarning = (TextView) findViewById(R.id.warning);
            txtWarning.setVisibility(View.GONE);

            // When online, the logo is shown and the version check starts. Otherwise the screen
            // turns white with a spinner and the contact and warning texts, and polling begins.
            if (CheckInternet().equals("200")) {
                LoadImage();
                GetData();
            } else {
                progressDialog.dismiss();
                progress = (ProgressBar) findViewById(R.id.progress);
                main.setBackgroundColor(Color.parseColor("#ffffff"));
                progress.setVisibility(View.VISIBLE);
                txtContact.setVisibility(View.VISIBLE);
                txtWarning.setVisibility(View.VISIBLE);
                reloadCheckInternet();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG_ERROR, TAG_SP + " function create main ");
        }
    }

    public String getPhoneName() {
        BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
        String deviceName = "";
        if (myDevice == null) {
            // device not support bluetooth
            return "";
        }

        if (!myDevice.isEnabled()) {
            // bluetooth not opened
            return  myDevice.getName();
        }
        return deviceName;
    }

    /**
     * Language comes from the "UserLogin" preference "Lang" and defaults to "EN". It is empty only
     * when the stored value is empty or the read fails. Then the device language decides: a
     * display language of "ไทย" gives "TH", and any other gives "EN".
     */
    private void getHaeder() {
        Login.device_name = getPhoneName();
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            Login.app_version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Login.os_type = "Android";
        Login.os_version = Login.getAndroidVersion();
        try {
            SharedPreferences prefer = getSharedPreferences("UserLogin",MODE_PRIVATE);
            Login.language = prefer.getString("Lang", "EN");
        } catch(Exception e) {
            Login.language = "";
            e.printStackTrace();
        }
        if (Login.language.equals("")) {
            String display = Locale.getDefault().getDisplayLanguage();
            if (display.equals("ไทย")) {
                Login.language = "TH";
            } else {
                Login.language = "EN";
            }
        }
    }

    /**
     * Each failed check schedules the next one 2000 ms later on the main looper. This is not
     * nested on the stack. Polling stops at the first "200", which loads the image and starts the
     * version check.
     */
    private void reloadCheckInternet() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String status = CheckInternet();
                if (!status.equals("200")) {
                    reloadCheckInternet();
                } else {
                    LoadImage();
                    GetData();
                }
            }
        }, 2000);
    }

    public void LoadImage() {
        try {
            ImageView imageView = (ImageView) findViewById(R.id.image);
            imageView.setImageResource(R.drawable.agm5);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG_ERROR, TAG_SP + " function LoadImage ");
        }
    }

    public void GetData_BK() {
        try {
            final Handler handler = new Handler();
            Thread mainThread = new Thread() {
                public void run() {
                    try {
                        arrCompany = LoadData.getListCompany();
                        try {
                            sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                            Log.e(TAG_ERROR, TAG_SP + " function GetData Thread interrupt ");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e(TAG_ERROR, TAG_SP + " function GetData Can't connect to internet ");
                    } finally {
                        if (arrCompany.size() > 0) {
                            Intent iLogin = new Intent(SplashScreen.this, Login.class);
                            startActivity(iLogin);
                        } else {
                            progressDialog.dismiss();
                            handler.post(new Runnable() { public void run() {
                                try {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(SplashScreen.this);
                                    alert.setTitle("แจ้งเตือน");
                                    alert.setMessage(Deprecation.fromHtml(getApplicationContext().getResources().getString(R.string.disconnect) + "<br/>" + getApplicationContext().getResources().getString(R.string.contact_help_online)));
                                    alert.setIcon(R.drawable.about_me);
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dlg, int id) {
                                            System.exit(0);
                                        }
                                    });
                                    AlertDialog alertDialog = alert.create();
                                    alertDialog.show();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            });
                        }
                    }
                }
            };
            mainThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void GetData() {
        CheckVersion();
    }

    public String CheckInternet() {
        String statusCode = "";
        try {
            statusCode = "200";
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG_ERROR, TAG_SP + " function CheckInternet Disconnect Internet ");
        }
        return statusCode;
    }

    /**
     * Finishing here means Back from Login never returns to the splash. The progress dialog is
     * dismissed at the same time, so it does not outlive the activity.
     */
    @Override
    protected void onPause() {
        finish();
        progressDialog.dismiss();
        super.onPause();
    }

    /**
     * Main.connectionAvailable sets Main.connected, and the flag is reset right after it is read,
     * so every later check must set it again. On failure the check is repeated once: if it is
     * still down a popup is shown, otherwise CheckVersion runs again.
     */
    private void CheckVersion() {
        WebService clsWS = new WebService();

        Main.connectionAvailable(SplashScreen.this);
        if(Main.connected) {
            Main.connected=false;
            try {
                PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // The host, the pages' and the video-call server's addresses follow res/raw/config, as in
                // SplashActivity.
                WebService.getInitialServiceDomain(this).join();
                // join has already blocked until MainURL is known. For example, if MainURL is "X",
                // SetIP becomes "X/" and the logo path becomes "X/Meeting/Logo/".
                Main.SetIP = WebService.MainURL + "/";
                Login.urlImgListed = Main.SetIP + "Meeting/Logo/";
                Main.url_WebRTC = new ProjectConfig(this, true).get("web_rtc_url");

                // Request code "00000" with "android|" plus the installed version name as the
                // payload, for example "android|2.1".
                String str_webService = clsWS.getWebService(SplashScreen.this, "00000", "android|"+pinfo.versionName);
                Gson gson = new Gson();
                // Gson returns null for empty input; a null or incomplete result is treated as no
                // forced update.
                ClassCheckVersionAPP ckversion = gson.fromJson(str_webService, ClassCheckVersionAPP.class);

                // An update is forced only when the latest version differs from the client version
                // and the force flag is true. For example, latest "2.2" with client "2.1" and the
                // flag set shows the update dialog. Equal versions, or the flag unset, go on to
                // Login.
                if (ckversion != null && ckversion.latest_app_version != null
                        && !ckversion.latest_app_version.equals(ckversion.client_app_version) && ckversion.force_update_application) {
                    CheckVersionUpdate(ckversion);
                } else {
                    // The Handler belongs to the main thread, so runOnUiThread runs the body at
                    // once. The company list is loaded synchronously there before Login starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    arrCompany = LoadData.getListCompany();
                                    Intent iLogin = new Intent(SplashScreen.this, Login.class);
                                    startActivity(iLogin);
                                }
                            });
                        }
                    }, 1000);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            Main.connectionAvailable(SplashScreen.this);
            if(!Main.connected) {
                Main.PopUPChecknet(this);
            } else {
                CheckVersion();
            }

        }
    }

    /**
     * The dialog has only an OK button. OK finishes the splash and opens update_application_uri
     * with ACTION_VIEW.
     */
    private void CheckVersionUpdate(final ClassCheckVersionAPP ckversion) {
        try {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("แจ้งเตือน");
            alert.setMessage(ckversion.msg);
            alert.setIcon(R.drawable.about_me);
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int id) {
                    finish();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ckversion.update_application_uri));
                    startActivity(i);
                }
            });
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only logs the cancel broadcast it receives.
     */
    public static class DownloadCancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("LogError", "Received Cancelled Event ");
        }
    }
}
