/*
 * Drives the shareholder and delegate login form, either from typed input through login or from a
 * scanned code through loginBarcode. Both requests feed the same observer built by
 * getShareHolderActionFinal. It reads a Profile, a GroupCheck and a ShareHolder from a Map keyed
 * by canonical class name, then routes the user by approval status, stored auto-login flag and OTP
 * contact through LoginApprove or LoginOther. After routing it marks the app as logged in,
 * installs a login subscriber, starts the Redis job for the meeting and closes this activity. The
 * constructor fills the bilingual wording from loginType and meeting type, and setLanguage and the
 * warning dialogs choose between Thai and English.
 */
package com.quaberen.agmegm.viewModel.login;

import android.content.Context;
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

public class ShareHolderForm extends LoginForm {

    private final LoginRepo repo;
    private String account_id;
    private boolean isTH = true;
    /**
     * Refreshed from the "AGM" preferences each time an observer is built; only "Y" can lead to
     * the OTP screen.
     */
    private String secret_meeting = "N";
    private Boolean checkLoginAuto = false;

    public ShareHolderForm(AppCompatActivity activity) {
        super(activity);
        this.repo = new LoginRepo(activity);

        Wording wording = new Wording(activity);

        // The label and the warnings are set only for these two login types. Any other loginType
        // leaves them unset in this Wording.
        if (loginType.equals("shareholder") || loginType.equals("delegate")) {
            wording.setEmptyWarning(R.string.not_fill_id_card_number_th, R.string.not_fill_id_card_number_en);
            wording.setInvalidWarning(R.string.invalid_id_card_th, R.string.invalid_id_card_en);
            wording.setLabel(R.string.label_shareholder_th, R.string.label_shareholder_en);
        }

        if (loginType.equals("shareholder")) {
            // Meeting type "2" changes only the Thai description, to the unitholder text. The
            // English side uses the shareholder description in every branch, including delegate.
            if (meeting_type_id.equals("2")) {
                wording.setDescription(this.activity.getString(R.string.unitholder_description_th), this.activity.getString(R.string.shareholder_description_en));
            }else{
                wording.setDescription(this.activity.getString(R.string.shareholder_description_th), this.activity.getString(R.string.shareholder_description_en));

            }

            // Stored without a bullet because setLanguage adds one when the item is shown.
            wording.setRequireItem(this.activity.getString(R.string.id_card_kyc_th), this.activity.getString(R.string.id_card_kyc_en));
        } else if (loginType.equals("delegate")) {
            wording.setDescription(this.activity.getString(R.string.delegate_description_th), this.activity.getString(R.string.shareholder_description_en));
            wording.setRequireItem(this.activity.getString(R.string.id_card_kyc_th), this.activity.getString(R.string.id_card_kyc_en));
        }
        wording.setRequireTitle(this.activity.getString(R.string.prepare_listed_th), this.activity.getString(R.string.prepare_listed_en));

        super.setWording(wording);
    }

    /**
     * Preferences are read when the observer is built, once per login or loginBarcode call, and
     * not when the result arrives.
     */
    private Observer<Map> getShareHolderActionFinal() {
        SharedPreferences getShare = activity.getSharedPreferences("AGM", Context.MODE_PRIVATE);
        checkLoginAuto = getShare.getBoolean("auto_login", false);
        secret_meeting = getShare.getString("N", "N");
        return data -> {
            if (onSuccess != null) {
                onSuccess.run();
            }

            // Values are looked up by canonical class name. requireNonNull throws a
            // NullPointerException if the holder, or a profile or group a branch needs, is
            // missing.
            Profile profile = (Profile) data.get(Profile.class.getCanonicalName());
            GroupCheck group = (GroupCheck) data.get(GroupCheck.class.getCanonicalName());
            ShareHolder holder = (ShareHolder) data.get(ShareHolder.class.getCanonicalName());

            Intent intent;
            switch (Objects.requireNonNull(holder).status) {

                // Not approved: the terms screen if the terms are not yet accepted, otherwise
                // identity verification.
                case ("N"):
                    // ไม่อนุมัติ
                    GlobalData.isLogin = true;

                    if (Objects.requireNonNull(profile).accept_terms_listed.equals("N")) {
                        // เข้าสู่ flow ยอมรับข้อตกลง
                        intent = new Intent(activity, CompanyTerm.class);
                    } else {
                        intent = new Intent(activity, VerifyIdentity.class);
                    }
                    break;
                case ("A"):
                    // อนุมัติ
                    if (checkLoginAuto) {
                        intent = LoginApprove(group, Objects.requireNonNull(profile));
                    } else {
                        // OTP is offered only when otp_type names a channel and its contact is not
                        // empty. For example, "mobile_number" with an empty mobile number goes
                        // straight to LoginApprove.
                        if ((holder.otp_type.equals("mobile_number") && !holder.mobile_number.equals("")) || (holder.otp_type.equals("email") && !holder.email.equals(""))) {
                            if (secret_meeting.equals("Y")) {
                                // Opens OTP in "create" mode and carries the group flag so later
                                // screens can choose between the proxy list and the single-user
                                // flow.
                                intent = new Intent(activity, PhoneOTP2FA.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.putExtra(activity.getString(R.string.is_group), Objects.requireNonNull(group).isGroup);
                                intent.putExtra("otp_mode", "create");
                            } else {
                                intent = LoginApprove(group, Objects.requireNonNull(profile));
                            }
                        } else {
                            intent = LoginApprove(group, Objects.requireNonNull(profile));
                        }
                    }
                    break;
                // For any status other than "N" or "A", the routing is the same, but the non-OTP
                // path uses LoginOther, which skips the PIN check.
                default:
                    if (checkLoginAuto) {
                        intent = LoginOther(Objects.requireNonNull(group));
                    } else {
                        if ((holder.otp_type.equals("mobile_number") && !holder.mobile_number.equals("")) || (holder.otp_type.equals("email") && !holder.email.equals(""))) {
                            if (secret_meeting.equals("Y")) {
                                intent = new Intent(activity, PhoneOTP2FA.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.putExtra(activity.getString(R.string.is_group), Objects.requireNonNull(group).isGroup);
                                intent.putExtra("otp_mode", "create");
                            } else {
                                intent = LoginOther(group);
                            }
                        } else {
                            intent = LoginOther(group);
                        }
                    }
                    break;
            }

            // Runs for every status. The subscriber and the Redis job use the holder's meeting,
            // and finish() drops the login screen from the back stack.
            GlobalData.isLogin = true;
            Main.jedisPubSub = new LoginForm.LoginSubscriber(holder.account_id, holder.meeting_id);
            RedisConnectionJob.startJob(activity, holder.meeting_id);
            activity.startActivity(intent);
            activity.finish();
        };
    }

    /**
     * With no active PIN, a group login goes to the proxy list and a single login to VerifyStatus.
     * Otherwise auto_login is set to true in the "saveLogin" preferences, which differ from the
     * "AGM" file read above, and PIN entry opens.
     */
    public Intent LoginApprove(GroupCheck group, Profile profile) {
        Intent intent;
        if (profile.active_pincode.equals("N")) {
            if (group.isGroup) {
                intent = new Intent(activity, ProxyListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            } else {
                intent = new Intent(activity, VerifyStatus.class);
            }
        } else {
            SharedPreferences getShare = activity.getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = getShare.edit();
            editor.putBoolean("auto_login", true);
            editor.apply();
            intent = new Intent(activity, PINCode.class);
            intent.putExtra(activity.getString(R.string.is_group), group.isGroup);
        }
        return intent;
    }

    public Intent LoginOther(GroupCheck group) {
        // Marks the app as logged in here as well as in the observer, so callers outside the
        // observer also set the flag.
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
    public void setLanguage(Language.Languages language) {
        isTH = language == Language.Languages.TH;
        setText(TextKey.Description, wording.getDescription(isTH));
        setText(TextKey.RequireTitle, wording.getRequireTitle(isTH));
        // The bullet is added here because the stored requirement is a single bare item.
        setText(TextKey.RequireItem, "• " + wording.getRequireItem(isTH));
        setText(TextKey.Label, wording.getLabel(isTH));
    }

    @Override
    public boolean validate(String input) {
        // A "co_owner" login accepts any ASCII letters, digits and slashes. Every other type is
        // trimmed first, so spaces before or after a valid ID card number do not fail the check.
        if (loginType.equals("co_owner")) {
            return input.matches("^[0-9a-zA-Z\\/]*");
        } else {
            return Validate.idcardValidate(input.trim());
        }
    }

    @Override
    public boolean isCharacterValidate(String input) {
        // The per-character check follows meeting type "3", whereas validate follows loginType, so
        // the two can apply different rules to the same input.
        switch (meeting_type_id) {
            case "3":
                return Validate.isAddressCharacter(input);
            default:
                return Validate.isIDCardCharacter(input);
        }
    }

    public void loginBarcode(String citizenID) {
        // A scanned citizen ID uses a different repo call but the same success routing as typed
        // input.
        SingleLiveEventWithError liveEvent = repo.loginBarcode(citizenID);
        liveEvent.observe(activity, getShareHolderActionFinal());
        liveEvent.observeError((Observer<Exception>) e -> {
            if (onFail != null) {
                onFail.onError(e);
            }

            // The checks compare exact classes, so a subclass of either exception would reach only
            // onFail.
            if (e.getClass() == SessionException.class) {
                (new TakeOverDialog(activity, meeting_id)).show();

            } else if (e.getClass() == ResultException.class) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        });
    }

    @Override
    public void login(String prop) {
        // The typed value goes to the shareholder login request. Success and error handling match
        // loginBarcode.
        SingleLiveEventWithError liveEvent = repo.loginShareHolder(prop);
        liveEvent.observe(activity, getShareHolderActionFinal());
        liveEvent.observeError((Observer<Exception>) e -> {
            if (onFail != null) {
                onFail.onError(e);
            }

            if (e.getClass() == SessionException.class) {
                (new TakeOverDialog(activity, meeting_id)).show();

            } else if (e.getClass() == ResultException.class) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void showEmptyWarning() {
        // Uses the language last set by setLanguage, or Thai if it was never called.
        Language.Languages language = isTH ? Language.Languages.TH : Language.Languages.EN;
        String emptyWarning = wording.getEmptyWarning(language);
        (new GeneralDialog(activity, emptyWarning)).show();
    }

    @Override
    public void showInvalidWarning() {
        // Shows the invalid-input text chosen in the constructor; it is unset for login types
        // other than shareholder or delegate.
        Language.Languages language = isTH ? Language.Languages.TH : Language.Languages.EN;
        String invalidWarning = wording.getInvalidWarning(language);
        (new GeneralDialog(activity, invalidWarning)).show();
    }

}
