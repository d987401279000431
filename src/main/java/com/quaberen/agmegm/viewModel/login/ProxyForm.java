/*
 * Drives the proxy login form: the constructor builds Thai and English wording chosen by meeting
 * type, setLanguage shows it, validate and isCharacterValidate check the typed value, and login
 * sends that value to LoginRepo. The success observer picks the next screen from the returned
 * approval status, the stored auto-login flag and the OTP contact, often through LoginApprove or
 * LoginOther. It then marks the app as logged in, installs a subscriber, starts the Redis job for
 * the meeting and closes this activity. Errors go to onFail and may also show a toast or a
 * take-over dialog.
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
import com.quaberen.agmegm.classes.ClassStore;
import com.quaberen.agmegm.classes.GroupCheck;
import com.quaberen.agmegm.classes.ProxyDirect;
import com.quaberen.agmegm.classes.ResultException;
import com.quaberen.agmegm.classes.SingleLiveEventWithError;
import com.quaberen.agmegm.service.RedisConnectionJob;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Validate;

public class ProxyForm extends LoginForm {
    private final LoginRepo repo;
    private String account_id;
    /**
     * Stays Thai until setLanguage runs; the two warning dialogs read it to choose their language.
     */
    private boolean isTH = true;
    /**
     * Refreshed from the "AGM" preferences at the start of each login; only the value "Y" can send
     * the user to the OTP screen.
     */
    private String secret_meeting = "N";
    private Boolean checkLoginAuto = false;

    public ProxyForm(AppCompatActivity activity) {
        super(activity);
        this.repo = new LoginRepo(activity);

        // Each requirement is its own bullet line. It is built here for both languages because
        // setLanguage shows RequireItem unchanged.
        String requireItemTh = "• " + this.activity.getString(R.string.copy_id_card_th) + "\n• " + this.activity.getString(R.string.authorize_doc_th);
        String requireItemEn = "• " + this.activity.getString(R.string.copy_id_card_en) + "\n• " + this.activity.getString(R.string.authorize_doc_en);

        Wording wording = new Wording(activity);
        wording.setDescription(this.activity.getString(R.string.proxy_direct_description_th), this.activity.getString(R.string.proxy_direct_description_en));
        wording.setRequireTitle(this.activity.getString(R.string.prepare_listed_th), this.activity.getString(R.string.prepare_listed_en));
        wording.setRequireItem(requireItemTh, requireItemEn);

        // Meeting type "3" asks for a co-owner or condo number. Every other type asks for an ID
        // card number.
        switch (meeting_type_id) {
            case "3":
                wording.setLabel(R.string.label_co_owner_th, R.string.label_co_owner_en);
                wording.setEmptyWarning(R.string.not_fill_condo_number_th, R.string.not_fill_condo_number_en);
                wording.setInvalidWarning(R.string.invalid_condo_th, R.string.invalid_condo_en);
                break;
            default:
                wording.setLabel(R.string.label_proxy_direct_th, R.string.label_proxy_direct_en);
                wording.setEmptyWarning(R.string.not_fill_id_card_number_th, R.string.not_fill_id_card_number_en);
                wording.setInvalidWarning(R.string.invalid_id_card_th, R.string.invalid_id_card_en);
                break;
        }

        super.setWording(wording);
    }


    @Override
    public void setLanguage(Language.Languages language) {
        // Any language other than TH shows the English wording.
        isTH = language == Language.Languages.TH;
        setText(TextKey.Description, wording.getDescription(isTH));
        setText(TextKey.RequireTitle, wording.getRequireTitle(isTH));
        setText(TextKey.RequireItem, wording.getRequireItem(isTH));
        setText(TextKey.Label, wording.getLabel(isTH));
    }

    @Override
    public boolean validate(String input) {
        // The rule depends on meeting type. Type "3" accepts any run of ASCII letters, digits and
        // slashes, such as "7/94", and also the empty string. Type "4" checks only the characters,
        // and every other type runs the full ID card check.
        switch (meeting_type_id) {
            case "3": // CONDO
                // check format 7.../94
                return input.matches("^[0-9a-zA-Z\\/]*");
            case "4":
                return Validate.isIDCardCharacter(input);

            default:
                return Validate.idcardValidate(input);
        }
    }

    @Override
    public boolean isCharacterValidate(String input) {
        switch (meeting_type_id) {
            case "3":
                return Validate.isAddressCharacter(input);
            default:
                return Validate.isIDCardCharacter(input);
        }
    }


    @Override
    public void login(String input) {

        // The auto-login flag and the OTP switch are read once, before the request. The observer
        // below uses these values rather than reading them again when the result arrives.
        SharedPreferences getShare = activity.getSharedPreferences("AGM", Context.MODE_PRIVATE);
        checkLoginAuto = getShare.getBoolean("auto_login", false);
        secret_meeting = getShare.getString("N", "N");

        SingleLiveEventWithError liveEvent = repo.loginProxyDirect(input);
        liveEvent.observe(activity, (Observer<ClassStore>) data -> {
            if (onSuccess != null) {
                onSuccess.run();
            }

            // Both objects come from the same ClassStore. The switch reads holder.status directly,
            // so the result must contain a ProxyDirect.
            ProxyDirect holder = data.get(ProxyDirect.class);
            GroupCheck group = data.get(GroupCheck.class);
            Intent intent = null;

            // Status "N" (not approved) goes to the terms screen if the terms are not yet
            // accepted, otherwise to the proxy direct screen. "A" and any other status both make
            // the OTP decision below.
            switch (holder.status) {
                case ("N"):
                    // ไม่อนุมัติ
                    if (holder.accept_terms_listed.equals("N")) {
                        // เข้าสู่ flow ยอมรับข้อตกลง
                        intent = new Intent(activity, CompanyTerm.class);
                    } else {
                        intent = new Intent(activity, com.quaberen.agmegm.proxydirect.ProxyDirect.class);
                    }
                    break;
                case ("A"):
                    // อนุมัติ
                    if (checkLoginAuto) {
                        intent = LoginApprove(holder, group);
                    } else {
                        // OTP is offered only when otp_type names a channel and that channel's
                        // contact is not empty. For example, otp_type "email" with an empty email
                        // falls through to LoginApprove.
                        if ((holder.otp_type.equals("mobile_number") && !holder.mobile_number.equals("")) || (holder.otp_type.equals("email") && !holder.email.equals(""))) {
                            if (secret_meeting.equals("Y")) {
                                // Opens OTP in "create" mode and passes the group flag so the
                                // later screens know whether to show the proxy list.
                                intent = new Intent(activity, PhoneOTP2FA.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.putExtra(activity.getString(R.string.is_group), group.isGroup);
                                intent.putExtra("otp_mode", "create");
                            } else {
                                intent = LoginApprove(holder, group);
                            }
                        } else {
                            intent = LoginApprove(holder, group);
                        }
                    }
                    break;
                default:
                    // For any status other than "N" or "A", the choice is the same, but the
                    // non-OTP path goes through LoginOther, which ignores the PIN setting.
                    if (checkLoginAuto) {
                        intent = LoginOther(group);
                    } else {
                        if ((holder.otp_type.equals("mobile_number") && !holder.mobile_number.equals("")) || (holder.otp_type.equals("email") && !holder.email.equals(""))) {
                            if (secret_meeting.equals("Y")) {
                                intent = new Intent(activity, PhoneOTP2FA.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.putExtra(activity.getString(R.string.is_group), group.isGroup);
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


            // Runs for every status after the intent is chosen. The subscriber and the Redis job
            // are keyed by the returned meeting, and finish() removes the login screen from the
            // back stack.
            GlobalData.isLogin = true;

            Main.jedisPubSub = new LoginSubscriber(holder.account_id, holder.meeting_id);
            RedisConnectionJob.startJob(activity, holder.meeting_id);
            activity.startActivity(intent);
            activity.finish();
        });

        // A ResultException shows its message as a long toast, and a SessionException opens the
        // take-over dialog for this account and meeting. Other exceptions reach only onFail.
        liveEvent.observeError((Observer<Exception>) e -> {
            if (onFail != null) {
                onFail.onError(e);
            }
            if (e instanceof ResultException) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            } else if (e instanceof SessionException) {
                (new TakeOverDialog(activity, account_id, meeting_id)).show();
            }

        });
    }

    /**
     * A group login goes to the proxy list, which is brought to the front if it is already in the
     * task. A single login goes to VerifyStatus.
     */
    public Intent LoginOther(GroupCheck group) {
        Intent intent;
        if (group.isGroup) {
            intent = new Intent(activity, ProxyListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            intent = new Intent(activity, VerifyStatus.class);
        }
        return intent;
    }

    /**
     * With no active PIN, this routes the same way as LoginOther. Otherwise it sets auto_login to
     * true in the inherited loginSharedPreferences and opens PIN entry with the group flag.
     */
    public Intent LoginApprove(ProxyDirect data, GroupCheck group) {
        Intent intent;
        if (data.active_pincode.equals("N")) {
            if (group.isGroup) {
                intent = new Intent(activity, ProxyListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            } else {
                intent = new Intent(activity, VerifyStatus.class);
            }
        } else {
            SharedPreferences.Editor editor = loginSharedPreferences.edit();
            editor.putBoolean("auto_login", true);
            editor.apply();
            intent = new Intent(activity, PINCode.class);
            intent.putExtra(activity.getString(R.string.is_group), group.isGroup);
        }
        return intent;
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
        // Uses the invalid-input text that the constructor chose for this meeting type.
        Language.Languages language = isTH ? Language.Languages.TH : Language.Languages.EN;
        String invalidWarning = wording.getInvalidWarning(language);
        (new GeneralDialog(activity, invalidWarning)).show();
    }
}
