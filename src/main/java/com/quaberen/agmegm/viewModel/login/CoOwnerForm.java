/*
 * Drives the co-owner login: it checks the typed unit number, sends it through LoginRepo, and
 * picks the next screen from the status and PIN flags that come back. Labels and warnings come
 * from a Thai/English Wording pair built in the constructor, and setLanguage chooses which half to
 * show. login() reads its flags from the "AGM" preferences on each call, so changes made after
 * construction still count. Each successful branch sets the global login flag, installs a
 * LoginSubscriber, starts the Redis job and replaces this activity with the chosen one.
 * LoginApprove and LoginOther build the Intent for the approved and other statuses.
 */
package com.quaberen.agmegm.viewModel.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.quaberen.agmegm.CompanyTerm;
import com.quaberen.agmegm.Dialog.GeneralDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.MultiUser.ProxyListActivity;
import com.quaberen.agmegm.PINCode;
import com.quaberen.agmegm.PhoneOTP2FA;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.Repo.LoginRepo;
import com.quaberen.agmegm.VerifyStatus;
import com.quaberen.agmegm.classes.GroupCheck;
import com.quaberen.agmegm.classes.Profile;
import com.quaberen.agmegm.classes.ResultException;
import com.quaberen.agmegm.classes.ShareHolder;
import com.quaberen.agmegm.classes.SingleLiveEventWithError;
import com.quaberen.agmegm.service.RedisConnectionJob;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Validate;
import com.quaberen.agmegm.verifyIdentity.VerifyIdentity;

import java.util.Map;
import java.util.Objects;

public class CoOwnerForm extends LoginForm {

    private String account_id;
    private boolean isTH = true;
    /**
     * Starts as "N" and is replaced on each login() call by the stored value. Only "Y" lets the
     * OTP 2FA screen be chosen.
     */
    private String secret_meeting = "N";
    /**
     * Replaced on each login() call by the "auto_login" flag in "AGM", which is a different file
     * from the "saveLogin" flag that LoginForm.initial reads.
     */
    private Boolean checkLoginAuto = false;
    private final LoginRepo repo;

    /**
     * The int setters resolve string resources now, and the String setters get text already
     * resolved here. setWording must run before setLanguage or any warning, because those read the
     * inherited wording field.
     */
    public CoOwnerForm(AppCompatActivity activity) {
        super(activity);
        repo = new LoginRepo(activity);
        Wording wording = new Wording(activity);
        wording.setEmptyWarning(R.string.not_fill_condo_number_th, R.string.not_fill_condo_number_en);
        wording.setInvalidWarning(R.string.incorrect_condo_th, R.string.incorrect_condo_en);
        wording.setLabel(R.string.label_co_owner_th, R.string.label_co_owner_en);
        wording.setDescription(activity.getString(R.string.co_owner_description_th),
                activity.getString(R.string.co_owner_description_en));
        wording.setRequireItem(activity.getString(R.string.condo_room_kyc_th), activity.getString(R.string.condo_room_kyc_en));
        wording.setRequireTitle(activity.getString(R.string.prepare_listed_th), activity.getString(R.string.prepare_listed_en));
        super.setWording(wording);
    }

    @Override
    public void setLanguage(Language.Languages languages) {
        // Any language other than TH falls back to English. The warning dialogs reuse this flag
        // later.
        isTH = languages == Language.Languages.TH;
        // Uses all four TextKeys, so the view must register a MutableLiveData for each key first,
        // or setText throws.
        setText(TextKey.Description, wording.getDescription(isTH));
        setText(TextKey.RequireTitle, wording.getRequireTitle(isTH));
        setText(TextKey.RequireItem,"• "+wording.getRequireItem(isTH));
        setText(TextKey.Label, wording.getLabel(isTH));

    }

    @Override
    public boolean validate(String input) {
        // String.matches needs the whole input to match, and the * means an empty string passes.
        // For example, "12/345" passes and "12-3" fails.
        return input.matches("^[0-9a-zA-Z\\/]*");
    }

    @Override
    public boolean isCharacterValidate(String input) {
        return Validate.isAddressCharacter(input);
    }

    @Override
    public void login(String input) {
        // Read at each login rather than in the constructor, so a toggle changed on this screen is
        // picked up.
        SharedPreferences switch_Setting = activity.getSharedPreferences("AGM", 0);
        checkLoginAuto = switch_Setting.getBoolean("auto_login", false);
        // The flag comes from the preference key "N", with default "N". If no "Y" is stored, every
        // branch skips PhoneOTP2FA.
        secret_meeting = switch_Setting.getString("N", "N");
        // The success map holds Profile, GroupCheck and ShareHolder, each keyed by its class's
        // canonical name, and the casts below depend on that.
        SingleLiveEventWithError liveEvent = repo.loginCoOwner(input);
        liveEvent.observe(activity, (Observer<Map>) map -> {
            // The callback runs before routing, so it fires even if a requireNonNull below then
            // throws.
            if (onSuccess != null) onSuccess.run();
            Profile profile = (Profile) map.get(Profile.class.getCanonicalName());
            GroupCheck group = (GroupCheck) map.get(GroupCheck.class.getCanonicalName());
            ShareHolder shareholder = (ShareHolder) map.get(ShareHolder.class.getCanonicalName());
            Intent intent;
            // If the shareholder entry is missing, this throws a NullPointerException. Status "N"
            // goes to the terms screen until the profile's accept_terms_listed is no longer "N",
            // and to identity verification after that.
            if (Objects.requireNonNull(shareholder).status.equals("N")) {
                GlobalData.isLogin = true;
                if (Objects.requireNonNull(profile).accept_terms_listed.equals("N")) {
                    intent = new Intent(activity, CompanyTerm.class);
                } else {
                    intent = new Intent(activity, VerifyIdentity.class);
                }
            } else {
                // Status "A" with auto-login on goes straight to LoginApprove, which checks the
                // PIN.
                if (shareholder.status.equals("A")) {
                    if (checkLoginAuto) {
                        intent = LoginApprove(group, Objects.requireNonNull(profile));
                    } else {
                        // OTP is offered only when the chosen channel has a non-empty destination
                        // and secret_meeting is "Y". For example, otp_type "email" with email ""
                        // falls through to LoginApprove.
                        if (((shareholder.otp_type.equals("mobile_number") && !shareholder.mobile_number.equals("")) ||
                                (shareholder.otp_type.equals("email") && !shareholder.email.equals(""))) && secret_meeting.equals("Y")) {
                            intent = new Intent(activity, PhoneOTP2FA.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra(activity.getString(R.string.is_group), Objects.requireNonNull(group).isGroup);
                            intent.putExtra("otp_mode", "create");
                        } else {
                            intent = LoginApprove(group, Objects.requireNonNull(profile));
                        }
                    }
                } else {
                    // Any status other than "N" or "A" with auto-login on uses LoginOther, which
                    // never routes to PINCode. Without auto-login, this branch behaves the same as
                    // the "A" branch.
                    if (checkLoginAuto) {
                        intent = LoginOther(Objects.requireNonNull(group));
                    } else {
                        if (((shareholder.otp_type.equals("mobile_number") && !shareholder.mobile_number.equals("")) ||
                                (shareholder.otp_type.equals("email") && !shareholder.email.equals(""))) && secret_meeting.equals("Y")) {
                            intent = new Intent(activity, PhoneOTP2FA.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra(activity.getString(R.string.is_group), Objects.requireNonNull(group).isGroup);
                            intent.putExtra("otp_mode", "create");
                        } else {
                            intent = LoginApprove(group, Objects.requireNonNull(profile));
                        }
                    }
                }

            }
            // Reached on every branch, so the login flag is set even where the branch did not set
            // it.
            GlobalData.isLogin = true;
            // The subscriber is installed before the Redis job starts for the same meeting_id.
            Main.jedisPubSub = new LoginSubscriber(shareholder.account_id, shareholder.meeting_id);
            RedisConnectionJob.startJob(activity, shareholder.meeting_id);
            activity.startActivity(intent);
            // Finishing this activity drops the login screen from the back stack, so Back does not
            // return to it.
            activity.finish();
        });
        liveEvent.observeError((Observer<Exception>) e -> {
            if (onFail != null) onFail.onError(e);
            // An exact class comparison, so subclasses of these exceptions are not matched. Any
            // other exception reaches only onFail.
            if (e.getClass() == SessionException.class) {
                // Passes the meeting_id that LoginForm.initial loaded from "AGM".
                new TakeOverDialog(activity, meeting_id).show();
            } else if (e.getClass() == ResultException.class) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * When active_pincode is "N", this picks the proxy list for groups or the status screen.
     * Otherwise it stores auto_login = true in "saveLogin" and sends the user to PIN entry. The
     * stored flag is what LoginForm.initial reads on the next construction, which isAutoLogin then
     * reports. It throws if group or profile is null.
     */
    public Intent LoginApprove(GroupCheck group, Profile profile) {
        Intent intent;
        if (profile.active_pincode.equals("N")) {
            GlobalData.isLogin = true;
            if (group.isGroup) {
                intent = new Intent(activity, ProxyListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            } else {
                intent = new Intent(activity, VerifyStatus.class);
            }
        } else {
            SharedPreferences login = activity.getSharedPreferences("saveLogin", 0);
            SharedPreferences.Editor editor = login.edit();
            editor.putBoolean("auto_login", true);
            editor.apply();
            GlobalData.isLogin = true;
            intent = new Intent(activity, PINCode.class);
            intent.putExtra(activity.getString(R.string.is_group), group.isGroup);
        }
        return intent;
    }

    /**
     * Same routing as LoginApprove's no-PIN branch, but it never checks active_pincode or writes
     * preferences.
     */
    public Intent LoginOther(GroupCheck group) {
        GlobalData.isLogin = true;
        Intent intent;
        if (group.isGroup) {
            intent = new Intent(activity, ProxyListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            intent = new Intent(activity, VerifyStatus.class);
        }
        return intent;
    }

    @Override
    public void showEmptyWarning() {
        // Uses the language last passed to setLanguage. Before any call, isTH is true and Thai is
        // shown.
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
