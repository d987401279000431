/*
 * Runs PIN creation, entry and recovery for an observer. It reads the observer id and phone number
 * from the "observe" preferences and sends them to PINCodeRepo, then reacts to the returned
 * SingleLiveEventWithError. A success shows the shared success dialog and moves on through the
 * base class's delayed nextActivity. An error closes the loading dialog and shows either
 * TakeOverDialog for a session conflict or a toast.
 */
package com.quaberen.agmegm.viewModel.pincode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.PhoneOTP;
import com.quaberen.agmegm.Repo.PINCodeRepo;
import com.quaberen.agmegm.classes.DataResult;
import com.quaberen.agmegm.classes.Result;
import com.quaberen.agmegm.classes.SingleLiveEventWithError;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.DialogUtil;

import java.util.Objects;

public class ObserveAction extends PINCodeAction {
    /**
     * Field initializers run after the superclass constructor returns, so activity is already
     * assigned here. The values are read once, with an empty-string default when a key is missing.
     */
    private SharedPreferences observeSharedPreferences = activity.getSharedPreferences("observe", Context.MODE_PRIVATE);
    private String meeting_observe_id = observeSharedPreferences.getString("meeting_observer_id", "");
    private String observePhoneNumber = observeSharedPreferences.getString("phone_number", "");
    private PINCodeRepo pinCodeRepo = new PINCodeRepo(activity);

    public ObserveAction(AppCompatActivity activity, Analytics analytics) {
        super(activity, analytics);
    }

    @Override
    public void createPINCode(String pinCode) {
        new Gson().fromJson("", ObserveAction.class);
        DialogUtil.showLoading(activity);
        // meeting_id is inherited from the base class and comes from the "AGM" preferences, while
        // the observer id comes from the "observe" preferences.
        SingleLiveEventWithError liveEvent = pinCodeRepo.createPINCodeObserve(meeting_observe_id, pinCode, meeting_id);
        liveEvent.observe(activity, (Observer<Result>) result -> {
            DialogUtil.closeLoading();
            // Only status "1" counts as success. Any other status shows the server's description
            // as a toast and leaves the user on this screen.
            if (result.resultStatus.equals("1")) {
                DialogSuccess(activity);
                nextActivity();
            } else {
                Toast.makeText(activity, result.description, Toast.LENGTH_LONG).show();
            }
        });
        liveEvent.observeError((Observer<Exception>) error -> {
            DialogUtil.closeLoading();
            // Here the session error is expected as the wrapped cause, unlike forgotPINCode, which
            // tests the exception itself.
            if (error.getCause() instanceof SessionException) {
                    new TakeOverDialog(activity, account_id, meeting_id).show();
            } else {
                // A message such as "E01|PIN invalid" splits into two parts and shows index 1,
                // "PIN invalid". A message without "|" is shown whole, and a null message becomes
                // "".
                String[] msgError = Objects.toString(error.getMessage(), "").split("\\|");
                Toast.makeText(activity, msgError[msgError.length > 1 ? 1 : 0], Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void enterPINCode(String pinCode) {
        // An observer's PIN entry sends no request and goes straight to the next screen after a
        // one-second delay, so the next Intent must already be set.
        nextActivity();
    }

    @Override
    public void forgotPINCode() {
        DialogUtil.showLoading(activity);
        SingleLiveEventWithError liveEvent = pinCodeRepo.forgotPINObserve(meeting_observe_id, observePhoneNumber);
        liveEvent.observe(activity, (Observer<DataResult>) result -> {
            DialogUtil.closeLoading();
            Intent intent = new Intent(activity, PhoneOTP.class);
            intent.putExtra("otp_mode", "forgot");
            // The server value is forwarded under "value" with back_flag false, and this screen is
            // finished, so Back does not return to it.
            intent.putExtra("value", result.value);
            intent.putExtra("back_flag", false);
            activity.startActivity(intent);
            activity.finish();
        });

        liveEvent.observeError((Observer<Exception>) error -> {
            // Posting to the UI thread keeps the Toast and dialog calls on the main thread
            // whatever thread reports the error.
            activity.runOnUiThread(() -> {
                DialogUtil.closeLoading();
                if (error instanceof SessionException) {
                    new TakeOverDialog(activity, account_id, meeting_id).show();
                } else {
                    String[] msgError = Objects.toString(error.getMessage(), "").split("\\|");
                    Toast.makeText(activity, msgError[msgError.length > 1 ? 1 : 0], Toast.LENGTH_LONG).show();
                }
            });
        });
    }
}
