/*
 * Base class for the PIN screen's per-role actions. The constructor loads session values from the
 * "AGM" preferences once, and subclasses implement create, enter and forgot. Shared helpers show
 * the success dialog, persist values and move to the next screen. enterPINCodeNONObserve is the
 * shared entry path: it checks registration through WebService and writes the returned register
 * fields back to preferences before advancing. Callers must call setNextActivityIntent before any
 * flow reaches nextActivity.
 */
package com.quaberen.agmegm.viewModel.pincode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaberen.agmegm.Dialog.SuccessDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.Register;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.Language;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

public abstract class PINCodeAction {
    protected AppCompatActivity activity;
    /**
     * The screen to open after success. It stays null until setNextActivityIntent is called.
     */
    protected Intent nextActivity;

    protected SharedPreferences sharedPreferences;

    protected String meeting_id;
    protected String account_id;
    protected String register_id;
    protected String company_id;
    protected String register_type_mobile_id;
    protected String phoneNumber;
    protected String proxy_id;
    protected String otpChoice;
    protected String email;
    protected String device_name;
    protected String login_type;

    protected Analytics analytics;

    /**
     * The values are a snapshot taken at construction, so later preference changes are not seen by
     * this object. Defaults are "", except otp_choice, which defaults to "mobile_number".
     */
    public PINCodeAction(AppCompatActivity activity, Analytics analytics) {
        this.activity = activity;
        this.analytics = analytics;

        this.sharedPreferences = activity.getSharedPreferences("AGM", Context.MODE_PRIVATE);

        meeting_id = sharedPreferences.getString("meeting_id", "");
        account_id = sharedPreferences.getString("account_id", "");

        register_id = sharedPreferences.getString("register_id", "");
        company_id = sharedPreferences.getString("company_id", "");
        register_type_mobile_id = sharedPreferences.getString("register_type_mobile_id", "");
        phoneNumber = sharedPreferences.getString("m_phone", "");
        proxy_id = sharedPreferences.getString("proxy_user_id", "");
        otpChoice = sharedPreferences.getString("otp_choice", "mobile_number");
        email = sharedPreferences.getString("e_mail", "");

        // The device model reported by the platform, sent as the device name by the proxy and
        // shareholder creation calls.
        device_name = Build.MODEL;

        login_type = sharedPreferences.getString("login_type", "");
    }

    public abstract void createPINCode(String pinCode);

    public abstract void enterPINCode(String pinCode);

    public abstract void forgotPINCode();

    public void setNextActivityIntent(Intent intent) {
        nextActivity = intent;
    }


    /**
     * Works with WebService CompletableFutures directly, so each callback is posted to the main
     * looper because whenComplete may run on a background thread.
     */
    protected void enterPINCodeNONObserve() {
        DialogUtil.showLoading(activity);
        CompletableFuture futureEnterPINCode;
        // Only "offline" checks the offline register by company, meeting and register id. Any
        // other value, including "", uses the join-meeting check with the account and mobile
        // register-type ids.
        if (login_type.equals("offline")) {
            // This profile fetch runs alongside the check below and is not chained to it, so
            // either can finish first. On an error it writes nothing.
            WebService.getProfileOffline(meeting_id, register_id)
                    .whenComplete((profileOffline, error) -> {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (error == null) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                editor.putString("register_type_id", profileOffline.register_type_id);
                                editor.apply();

                                DialogUtil.closeLoading();
                            }

                        });
                    });

            DialogUtil.showLoading(activity);
            futureEnterPINCode = WebService.checkOfflineRegister(company_id, meeting_id, register_id);
        } else {
            futureEnterPINCode = WebService.checkRegisterJoinMeeting(company_id, meeting_id, account_id, register_type_mobile_id);
        }

        // The cast is needed because futureEnterPINCode is a raw CompletableFuture; both branches
        // are expected to yield a Register.
        futureEnterPINCode.whenComplete((BiConsumer<Register, Throwable>) (register, error) -> {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (error == null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    // These fields are written before nextActivity runs, and register_id is
                    // replaced with the server's value.
                    editor.putString("meeting_date_time", register.meeting_date_time);
                    editor.putString("time_register_status", register.time_register_status);
                    editor.putString("time_pre_register", register.time_pre_register);
                    editor.putString("register_id", register.register_id);
                    editor.putString("status_register", register.status_register);
                    editor.apply();
                    DialogUtil.closeLoading();
                    nextActivity();
                } else {
                    DialogUtil.closeLoading();
                    if (error.getCause() instanceof SessionException) {
                        new TakeOverDialog(activity, account_id, meeting_id).show();
                    } else {
                        // Failures from a CompletableFuture usually arrive wrapped, so the cause
                        // is unwrapped when present. If it has no message, its toString is shown.
                        Throwable cause = error.getCause() != null ? error.getCause() : error;
                        Toast.makeText(activity, cause.getMessage() != null ? cause.getMessage() : cause.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        });
    }


    /**
     * Handler() binds to the calling thread's Looper, so this must be called on a thread that has
     * one, such as the main thread. The 1000 ms delay lets the success dialog show before the next
     * screen starts and this one finishes.
     */
    protected void nextActivity() {
        new Handler().postDelayed(() -> {
            activity.startActivity(nextActivity);
            activity.finish();
        }, 1000);
    }

    /**
     * Only TH selects the Thai text; every other language gets the English string.
     */
    public void DialogSuccess(Activity activity) {
        Language.Languages language = Language.currentLanguage;
        boolean isThai = language == Language.Languages.TH;

        SuccessDialog dialog = new SuccessDialog(activity
                , isThai ?
                activity.getString(R.string.dialog_pincode_th) :
                activity.getString(R.string.dialog_pincode_en),
                "");
        dialog.show();

    }

    public void savePINCode(String pinCode) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("AGM", Context.MODE_PRIVATE).edit();
        // apply writes to disk asynchronously and returns at once.
        editor.putString("pincode", pinCode);
        editor.apply();
    }

    protected void setAutoLogin(boolean auto_login) {
        // This flag is kept in its own "saveLogin" preferences file, apart from the "AGM" session
        // values.
        SharedPreferences.Editor editor = activity.getSharedPreferences("saveLogin", Context.MODE_PRIVATE).edit();
        editor.putBoolean("auto_login", auto_login);
        editor.apply();
    }

}
