/*
 * Drives the observer login: it checks a phone number, calls LoginRepo.loginObserver and sends the
 * user to a screen chosen from the returned DataResult. Of the TextKeys, it shows only Description
 * and Label, so the view needs only those two registered. login() reads the secret-meeting and
 * auto-login flags from "AGM" on each call. On success it closes the loading dialog, installs a
 * LoginSubscriber, starts the Redis job and replaces this activity.
 */
package com.quaberen.agmegm.viewModel.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.quaberen.agmegm.Dialog.GeneralDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.PINCode;
import com.quaberen.agmegm.PhoneOTP;
import com.quaberen.agmegm.PhoneOTP2FA;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.Repo.LoginRepo;
import com.quaberen.agmegm.classes.DataResult;
import com.quaberen.agmegm.classes.ResultException;
import com.quaberen.agmegm.classes.SingleLiveEventWithError;
import com.quaberen.agmegm.service.RedisConnectionJob;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Validate;

public class ObserverForm extends LoginForm {

    private String account_id;
    /**
     * Defaults to Thai until setLanguage is called, and the warning dialogs read it.
     */
    private boolean isTH = true;
    private final LoginRepo repo;

    public ObserverForm(AppCompatActivity activity) {
        super(activity);
        repo = new LoginRepo(activity);
        Wording wording = new Wording(activity);
        wording.setEmptyWarning(R.string.not_fill_phone_th, R.string.not_fill_phone_en);
        wording.setInvalidWarning(R.string.invalid_phone_th, R.string.invalid_phone_en);
        wording.setDescription(activity.getString(R.string.observe_description_th), activity.getString(R.string.observe_description_en));
        wording.setLabel(R.string.label_observe_th, R.string.label_observe_en);
        super.setWording(wording);
    }

    @Override
    public void setLanguage(Language.Languages language) {
        // Registering only Description and Label is enough, because RequireTitle and RequireItem
        // are never set here.
        isTH = language == Language.Languages.TH;
        setText(TextKey.Description, wording.getDescription(isTH));
        setText(TextKey.Label, wording.getLabel(isTH));
    }

    @Override
    public boolean validate(String input) {
        return Validate.mobileNumberValidate(input);
    }

    @Override
    public boolean isCharacterValidate(String input) {
        return Validate.isPhoneCharacter(input);
    }

    @Override
    public void login(String input) {
        // The secret-meeting flag comes from the key "N", with default "N". Without a stored "Y",
        // the 2FA screen is never chosen.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AGM", 0);
        String secret_meeting = sharedPreferences.getString("N", "N");
        boolean checkLoginAuto = sharedPreferences.getBoolean("auto_login", false);
        SingleLiveEventWithError liveEvent = repo.loginObserver(input);
        liveEvent.observe(activity, (Observer<DataResult>) dataResult -> {
            if (onSuccess != null) onSuccess.run();
            Intent observeIntent;
            // Checked before auto-login: when active_pincode is "N", the user goes to PhoneOTP in
            // "forgot" mode with the returned value, whatever the other flags say.
            if (dataResult.data.active_pincode.equals("N")) {
                observeIntent = new Intent(activity, PhoneOTP.class);
                observeIntent.putExtra("otp_mode", "forgot");
                observeIntent.putExtra("value", dataResult.value);
            } else if (checkLoginAuto) {
                observeIntent = LoginApprove(dataResult);
            } else {
                // Without auto-login, "Y" sends the user to PhoneOTP2FA in create mode. Unlike the
                // co-owner form, this sends no is_group extra.
                if (secret_meeting.equals("Y")) {
                    observeIntent = new Intent(activity, PhoneOTP2FA.class);
                    observeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    observeIntent.putExtra("otp_mode", "create");
                } else {
                    observeIntent = LoginApprove(dataResult);
                }
            }
            GlobalData.isLogin = true;
            // Closes the loading dialog before the next activity starts. On failure, this form
            // does not close it.
            DialogUtil.closeLoading();
            Main.jedisPubSub = new LoginSubscriber(dataResult.data.account_id, dataResult.data.meeting_id);
            RedisConnectionJob.startJob(activity, dataResult.data.meeting_id);
            activity.startActivity(observeIntent);
            activity.finish();
        });
        liveEvent.observeError((Observer<Exception>) e -> {
            if (onFail != null) onFail.onError(e);
            // Uses instanceof, so subclasses of both exceptions match here, unlike the exact class
            // test in the co-owner form.
            if (e instanceof ResultException) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            } else if(e instanceof SessionException){
                new TakeOverDialog(activity,account_id, meeting_id).show();
            }
        });
    }

    /**
     * Ignores its argument, stores auto_login = true in "saveLogin" and always returns the PIN
     * screen. LoginForm.initial reads that flag on the next construction.
     */
    public Intent LoginApprove(DataResult result) {
        Intent intent;
        SharedPreferences login = activity.getSharedPreferences("saveLogin", 0);
        SharedPreferences.Editor editor = login.edit();
        editor.putBoolean("auto_login", true);
        editor.apply();
        intent = new Intent(activity, PINCode.class);
        return intent;
    }

    @Override
    public void showEmptyWarning() {
        // Both warnings use the language last chosen with setLanguage, and Thai before any call.
        Language.Languages language = isTH ? Language.Languages.TH : Language.Languages.EN;
        String message = wording.getEmptyWarning(language);
        GeneralDialog generalDialog = new GeneralDialog(activity, message);
        generalDialog.show();
    }

    @Override
    public void showInvalidWarning() {
        Language.Languages language = isTH ? Language.Languages.TH : Language.Languages.EN;
        String message = wording.getInvalidWarning(language);
        GeneralDialog generalDialog = new GeneralDialog(activity, message);
        generalDialog.show();
    }
}
