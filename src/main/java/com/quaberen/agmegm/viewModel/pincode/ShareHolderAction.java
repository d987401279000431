/*
 * Runs the PIN flows for a shareholder account. Creation registers the PIN with the account,
 * device, company, meeting and register-type ids through PINCodeRepo, and entry reuses the base
 * registration check. Recovery requests an OTP through the same forgotPINCodeNonObserve call as
 * the proxy flow. A Register emission leads to the success dialog and delayed navigation. An error
 * opens TakeOverDialog for a session conflict, otherwise it shows the message text after the first
 * "|".
 */
package com.quaberen.agmegm.viewModel.pincode;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.PhoneOTP;
import com.quaberen.agmegm.Repo.PINCodeRepo;
import com.quaberen.agmegm.classes.DataResult;
import com.quaberen.agmegm.classes.Register;
import com.quaberen.agmegm.classes.SingleLiveEventWithError;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.DialogUtil;

import java.util.Objects;

public class ShareHolderAction extends PINCodeAction {
    private PINCodeRepo pinCodeRepo;

    public ShareHolderAction(AppCompatActivity activity, Analytics analytics) {
        super(activity, analytics);
        pinCodeRepo = new PINCodeRepo(activity);
    }

    @Override
    public void createPINCode(String pinCode) {
        DialogUtil.showLoading(activity);

        // The argument order differs from the proxy call: account_id comes first and meeting_id
        // fifth.
        SingleLiveEventWithError event = pinCodeRepo.createPINCodeShareHolder(account_id, pinCode, device_name,
                company_id, meeting_id, register_type_mobile_id);

        // The Register value itself is not read; any emission is treated as success.
        event.observe(activity, (Observer<Register>) register -> {
            DialogUtil.closeLoading();
            DialogSuccess(activity);
            nextActivity();

        });
        event.observeError((Observer<Exception>) error -> {
            DialogUtil.closeLoading();
            if (error instanceof SessionException) {
                new TakeOverDialog(activity, account_id, meeting_id).show();
            } else {
                // Objects.requireNonNull throws NullPointerException when the message is null,
                // whereas the recovery path below falls back to "".
                String[] msgErr = Objects.requireNonNull(error.getMessage()).split("\\|");
                Toast.makeText(activity, msgErr[msgErr.length > 1 ? 1 : 0], Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void enterPINCode(String pinCode) {
        super.enterPINCodeNONObserve();
    }

    @Override
    public void forgotPINCode() {
        DialogUtil.showLoading(activity);
        // proxy_id is passed for a shareholder too, and it is "" when "proxy_user_id" is not
        // stored.
        SingleLiveEventWithError event = pinCodeRepo.forgotPINCodeNonObserve(meeting_id, account_id
                , proxy_id, phoneNumber, email, otpChoice);
        event.observe(activity, (Observer<DataResult>) result -> {
            DialogUtil.closeLoading();
            Intent intent = new Intent(activity, PhoneOTP.class);
            intent.putExtra("otp_mode", "forgot");
            intent.putExtra("value", result.value);
            // No back_flag is sent and this screen is not finished, so the user can return here
            // from PhoneOTP.
            activity.startActivity(intent);

        });

        event.observeError((Observer<Exception>) error -> {
            DialogUtil.closeLoading();
            if (error instanceof SessionException) {
                new TakeOverDialog(activity, account_id, meeting_id).show();
            } else {
                String[] msgErr = Objects.toString(error.getMessage(), "").split("\\|");
                Toast.makeText(activity, msgErr[msgErr.length > 1 ? 1 : 0], Toast.LENGTH_LONG).show();
            }
        });
    }

}
