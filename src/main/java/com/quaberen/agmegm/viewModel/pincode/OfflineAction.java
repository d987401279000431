/*
 * Runs the PIN flows for an offline login. Creation and recovery call PINCodeRepo's offline
 * endpoints with the register, meeting and company ids read from the "AGM" preferences. Entry is
 * delegated to the base class's shared registration check. A success shows the success dialog and
 * advances with the delayed nextActivity. An error shows TakeOverDialog for a session conflict,
 * otherwise the raw exception message.
 */
package com.quaberen.agmegm.viewModel.pincode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.PhoneOTP;
import com.quaberen.agmegm.Repo.PINCodeRepo;
import com.quaberen.agmegm.classes.DataResult;
import com.quaberen.agmegm.classes.Result;
import com.quaberen.agmegm.classes.SingleLiveEventWithError;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.DialogUtil;

public class OfflineAction extends PINCodeAction {
    private PINCodeRepo repo;
    /**
     * These private fields hide the base class fields of the same names. This class's own methods
     * use these copies, while the inherited enterPINCodeNONObserve reads the base ones; both are
     * loaded from the same "AGM" keys.
     */
    private String register_id;
    private String meeting_id;
    private String company_id;
    private SharedPreferences sharedPreferences;

    public OfflineAction(AppCompatActivity activity, Analytics analytics) {
        super(activity, analytics);
        repo = new PINCodeRepo(activity);
        sharedPreferences = activity.getSharedPreferences("AGM", Context.MODE_PRIVATE);
        register_id = sharedPreferences.getString("register_id", "");
        meeting_id = sharedPreferences.getString("meeting_id", "");
        company_id = sharedPreferences.getString("company_id", "");
    }

    @Override
    public void createPINCode(String pinCode) {
        DialogUtil.showLoading(activity);
        SingleLiveEventWithError liveEvent = repo.createPINCodeOffline(register_id, pinCode, company_id, meeting_id);

        // The observer is registered with observeForever instead of with the activity as lifecycle
        // owner.
        liveEvent.observeForever((Observer<Result>) result -> {
            DialogUtil.closeLoading();
            // Only status "1" is success; otherwise the server's description is shown and no
            // navigation happens.
            if (result.resultStatus.equals("1")) {
                DialogSuccess(activity);
                nextActivity();
            } else {
                Toast.makeText(activity, result.description, Toast.LENGTH_LONG).show();
            }
        });

        liveEvent.observeError((Observer<Exception>) error -> {
            DialogUtil.closeLoading();
            // The exception message is shown whole here, with no "|" splitting.
            if (error instanceof SessionException)
                new TakeOverDialog(activity, account_id, meeting_id).show();
            else
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();

        });
    }

    @Override
    public void enterPINCode(String pinCode) {
        // The base check takes its offline branch when login_type is "offline", which also
        // refreshes register_type_id.
        super.enterPINCodeNONObserve();
    }

    @Override
    public void forgotPINCode() {
        DialogUtil.showLoading(activity);
        // phoneNumber is the inherited value stored under "m_phone".
        SingleLiveEventWithError liveEvent = repo.forgotPINCodeOffline(phoneNumber, meeting_id, register_id);
        liveEvent.observeForever((Observer<DataResult>) result -> {
            DialogUtil.closeLoading();
            Intent intent = new Intent(activity, PhoneOTP.class);
            intent.putExtra("otp_mode", "forgot");
            intent.putExtra("value", result.value);
            // No back_flag is sent and this screen is not finished, so the user can come back to
            // it from PhoneOTP.
            activity.startActivity(intent);
        });

        liveEvent.observeError((Observer<Exception>) error -> {
            DialogUtil.closeLoading();
            if (error instanceof SessionException) {
                new TakeOverDialog(activity, account_id, meeting_id).show();
            } else {
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
