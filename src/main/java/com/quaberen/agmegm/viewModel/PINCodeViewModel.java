/*
 * Drives the six-digit PIN screen: it creates a new PIN (entered twice) when none is active, or
 * checks an existing one, and then hands off to a login-type specific PINCodeAction. setup reads
 * the saved session from SharedPreferences, picks the first mode, builds the next-screen intent
 * and chooses the action. Keypad presses fill tempPINCode and the six pincodes slots; a sixth
 * digit triggers the step for the mode on top of the pinModes stack. setForm re-renders the screen
 * whenever that stack changes, and back pops it. setTopBarViewModel must run before setup, because
 * setForm writes to the top bar.
 */
package com.quaberen.agmegm.viewModel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.quaberen.agmegm.CompanyTerm;
import com.quaberen.agmegm.Dialog.GeneralDialog;
import com.quaberen.agmegm.Dialog.PincodePolicyDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.MultiUser.ProxyListActivity;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.Repo.PINCodeRepo;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.DataResult;
import com.quaberen.agmegm.classes.Result;
import com.quaberen.agmegm.classes.SingleLiveEventWithError;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.KeypadNumber;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.viewModel.pincode.ObserveAction;
import com.quaberen.agmegm.viewModel.pincode.OfflineAction;
import com.quaberen.agmegm.viewModel.pincode.PINCodeAction;
import com.quaberen.agmegm.viewModel.pincode.ProxyDirectAction;
import com.quaberen.agmegm.viewModel.pincode.ShareHolderAction;

import java.util.Stack;

public class PINCodeViewModel extends BaseViewModel {
    /**
     * Session values loaded once in setup; account_id and register_id are adjusted there according
     * to loginType.
     */
    private String otpChoice, meeting_id, account_id, company_id, register_id, phoneNumber, email, device_name,
            active_pincode, register_type_mobile_id, proxy_id, meeting_observe_id, observePhoneNumber, loginType;
    private SharedPreferences sharedPreferences, observeSharedPreferences;
    /**
     * tempPINCode holds the digits typed on the current screen; pincode keeps the first entry
     * while the CONFIRM screen compares against it.
     */
    private String tempPINCode = "", pincode = "";
    private TopbarViewModel.LanguageFunction languageFunction;
    private TopbarViewModel topbarViewModel;
    private Intent nextActivityIntent;
    private SharedPreferences.Editor edtSaveLogin;
    private Analytics analytics;
    private PINCodeAction pinCodeAction;
    /**
     * Set in setup; it is true only when the launching intent has the group flag and the first
     * mode is INPUT. It is read by setNextActivity to choose ProxyListActivity.
     */
    public boolean isNextLisProxy = false;
    private PINCodeRepo pinCodeRepo;

    public MutableLiveData<Integer> title = new MutableLiveData<>();
    public MutableLiveData<String> titleVerifyNumber = new MutableLiveData<>();
    public MutableLiveData<String> textPin1 = new MutableLiveData<>();
    public MutableLiveData<String> textPin2 = new MutableLiveData<>();
    public MutableLiveData<String> textPin3 = new MutableLiveData<>();
    public MutableLiveData<String> textPin4 = new MutableLiveData<>();
    public MutableLiveData<String> textPin5 = new MutableLiveData<>();
    public MutableLiveData<String> textPin6 = new MutableLiveData<>();
    public MutableLiveData<Drawable> pin1Drawable = new MutableLiveData<>();
    public MutableLiveData<Drawable> pin2Drawable = new MutableLiveData<>();
    public MutableLiveData<Drawable> pin3Drawable = new MutableLiveData<>();
    public MutableLiveData<Drawable> pin4Drawable = new MutableLiveData<>();
    public MutableLiveData<Drawable> pin5Drawable = new MutableLiveData<>();
    public MutableLiveData<Drawable> pin6Drawable = new MutableLiveData<>();
    public MutableLiveData<Integer> textContract = new MutableLiveData<>();
    public MutableLiveData<Integer> txtTelContract = new MutableLiveData<>();
    public MutableLiveData<Integer> textForget = new MutableLiveData<>();
    public MutableLiveData<String> textReadPolicy = new MutableLiveData<>();
    public MutableLiveData<Integer> txtPinCodeVisibility = new MutableLiveData<>(View.GONE);
    public MutableLiveData<Integer> readPolicyVisibility = new MutableLiveData<>(View.GONE);
    public MutableLiveData<Integer> pinCodeVisibility = new MutableLiveData<>();
    public MutableLiveData<Integer> forgotVisibility = new MutableLiveData<>();
    public MutableLiveData<Integer> moreContractVisibility = new MutableLiveData<>(View.GONE);
    public MutableLiveData<Integer> keyboardVisibility = new MutableLiveData<>();
    /**
     * Row i pairs the digit text and the filled-box drawable for slot i+1, so a PIN of length n
     * fills rows 0 to n-1.
     */
    private MutableLiveData<Object>[][] pincodes = new MutableLiveData[][]{
            {textPin1, pin1Drawable},
            {textPin2, pin2Drawable},
            {textPin3, pin3Drawable},
            {textPin4, pin4Drawable},
            {textPin5, pin5Drawable},
            {textPin6, pin6Drawable}};

    /**
     * Expects the activity, the context and the top bar to be set already. The order of steps
     * matters: the mode must exist before isNextLisProxy reads it, and isNextLisProxy must be set
     * before setNextActivity builds the intent that is given to the action.
     */
    public void setup(final Intent intent) {
        Intent nextIntent = activity.getIntent();
        boolean getIsGroup = nextIntent.getBooleanExtra(context.getString(R.string.is_group), false);

        sharedPreferences = context.getSharedPreferences("AGM", Context.MODE_PRIVATE);
        observeSharedPreferences = context.getSharedPreferences("observe", Context.MODE_PRIVATE);
        edtSaveLogin = context.getSharedPreferences("saveLogin", Context.MODE_PRIVATE).edit();

        loginType = sharedPreferences.getString("login_type", "");
        account_id = sharedPreferences.getString("account_id", "");
        register_id = sharedPreferences.getString("register_id", "");
        company_id = sharedPreferences.getString("company_id", "");
        meeting_id = sharedPreferences.getString("meeting_id", "");
        phoneNumber = sharedPreferences.getString("m_phone", "");
        register_type_mobile_id = sharedPreferences.getString("register_type_mobile_id", "");
        proxy_id = sharedPreferences.getString("proxy_user_id", "");
        otpChoice = sharedPreferences.getString("otp_choice", "mobile_number");
        meeting_observe_id = observeSharedPreferences.getString("meeting_observer_id", "");
        observePhoneNumber = observeSharedPreferences.getString("phone_number", "");
        email = sharedPreferences.getString("e_mail", "");
        active_pincode = sharedPreferences.getString("pincode", "N");
        device_name = Build.MODEL;
        analytics = new Analytics(context);
        pinCodeRepo = new PINCodeRepo(activity);

        // Offline logins drop the account id, while an account login sends register_id "0". The
        // INPUT check applies the same rule again before calling the server.
        if(loginType.equals("offline")){
            account_id = "";
        }else {
            if (!account_id.equals("")) {
                register_id = "0";
            }
        }

        // moreContractVisibility starts as GONE, so this first toggle shows the contact panel and
        // hides the keypad.
        onPINCodeClick(null);
        initialPINMode(intent);

        if (getIsGroup) {
            isNextLisProxy = pinModes.peek() == PINMode.INPUT;
        }
        setNextActivity();

        // A loginType outside these six values leaves pinCodeAction unassigned.
        switch (loginType) {
            case "observe":
                pinCodeAction = new ObserveAction(activity,analytics);
                break;
            case "offline":
                pinCodeAction = new OfflineAction(activity,analytics);
                break;
            case "proxy_direct":
                pinCodeAction = new ProxyDirectAction(activity,analytics);
                break;
            case "shareholder":
            case "co_owner":
            case "delegate":
                pinCodeAction = new ShareHolderAction(activity,analytics);
                break;
        }

        pinCodeAction.setNextActivityIntent(nextActivityIntent);
    }

    public enum PINMode {
        CREATE,
        CONFIRM,
        INPUT;
    }

    private PINMode currentPinMode;
    /**
     * The bottom entry is the starting mode; CONFIRM is pushed on top of CREATE. A size greater
     * than 1 means back returns to the previous step instead of leaving the screen.
     */
    private Stack<PINMode> pinModes = new Stack<>();

    /**
     * "N" under "pincode" means no PIN has been set yet: the user creates one and is shown the
     * policy dialog. Any other value asks for the existing PIN and first checks with the server
     * whether PIN entry is allowed.
     */
    private void initialPINMode(Intent intent) {

        if (active_pincode.equals("N")) {
            pinModes.push(PINMode.CREATE);
            CheckPolicy();
        } else {
            CheckVerifyPinCodeNumber();
            pinModes.push(PINMode.INPUT);
        }
        setForm();
    }

    /**
     * currentPinMode must be updated before the language function runs, because that function
     * picks the title from it. For example, pushing CONFIRM onto CREATE gives size 2, so the back
     * icon is shown and the boxes are cleared.
     */
    private void setForm() {
        currentPinMode = pinModes.peek();
        switch (currentPinMode) {
            case CREATE:
                readPolicyVisibility.setValue(View.VISIBLE);
                forgotVisibility.setValue(View.INVISIBLE);
                txtPinCodeVisibility.setValue(View.GONE);
                pinCodeVisibility.setValue(View.VISIBLE);
                break;
            case CONFIRM:
                readPolicyVisibility.setValue(View.GONE);
                forgotVisibility.setValue(View.INVISIBLE);
                txtPinCodeVisibility.setValue(View.GONE);
                pinCodeVisibility.setValue(View.VISIBLE);
                break;
            // INPUT leaves the visibility of the PIN boxes and the message to
            // CheckVerifyPinCodeNumber.
            case INPUT:
                readPolicyVisibility.setValue(View.GONE);
                forgotVisibility.setValue(View.VISIBLE);
                break;
        }
        getLanguageSetup().onFunction(Language.currentLanguage);
        if (pinModes.size() > 1) {
            topbarViewModel.backVisibility.setValue(View.VISIBLE);
        } else {
            topbarViewModel.backVisibility.setValue(View.GONE);
        }
        resetPin();
    }

    /**
     * Clears all six boxes and the typed digits but keeps pincode, so a CONFIRM retry still
     * compares against the first entry.
     */
    public void resetPin() {
        for (MutableLiveData<Object>[] liveData : pincodes) {
            liveData[0].setValue("");
            liveData[1].setValue(null);
        }
        tempPINCode = "";
    }

    /**
     * Non-number keys act as backspace. Typing 1, 2, 3 gives "123" and fills slot index 2.
     * Backspace then clears index 2 and trims the text to "12". Digits beyond six are ignored.
     */
    public void onKeypadNumberClick(KeypadNumber.Key key, int number, TextView textView) {

        if (key == KeypadNumber.Key.Number) {
            if (tempPINCode.length() < 6) {
                tempPINCode += number;
                pincodes[tempPINCode.length() - 1][1].setValue(context.getDrawable(R.drawable.pin_text_ir));
                pincodes[tempPINCode.length() - 1][0].setValue(String.valueOf(number));
                // Each completed six-digit entry creates a new repository request and registers
                // new observers for its reply.
                if (tempPINCode.length() == 6) {
                    switch (pinModes.peek()) {
                        case CREATE:
                            SingleLiveEventWithError<DataResult, Exception> checkLiveData = pinCodeRepo.verifyPinCodeFormat(tempPINCode);

                            checkLiveData.observe(activity, result -> {

                                // "1" means the server accepted the format: the first entry is
                                // kept and the CONFIRM step is pushed. Any other result shows
                                // result.value as a toast and clears the boxes.
                                if (result.result.equals("1")) {
                                    pinModes.push(PINMode.CONFIRM);
                                    pincode = tempPINCode;
                                    setForm();
                                } else {
                                    resetPin();
                                    Toast.makeText(activity, result.value, Toast.LENGTH_LONG).show();
                                }
                            });

                            checkLiveData.observeError(e -> {
                                DialogUtil.closeLoading();
                                // A SessionException opens the take-over dialog without clearing
                                // the boxes; other errors clear them and show the message if there
                                // is one.
                                if (e instanceof SessionException) {
                                    TakeOverDialog takeOverDialog = new TakeOverDialog(activity, account_id, meeting_id);
                                    if (!activity.isFinishing())
                                        takeOverDialog.show();
                                } else {
                                    resetPin();
                                    if (e.getMessage() != null)
                                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });

                            break;
                        case CONFIRM:
                            // The PIN is kept under "pincode" before createPINCode runs, so the
                            // next setup starts in INPUT and PINCodeAGM checks votes against it.
                            if (pincode.equals(tempPINCode)) {
                                pinCodeAction.savePINCode(tempPINCode);
                                pinCodeAction.createPINCode(tempPINCode);
                                resetPin();
                            } else {
                                // On a mismatch the stack stays in CONFIRM; the boxes are cleared
                                // when the dialog is cancelled.
                                showPinCodeIncorect();
                            }
                            break;
                        case INPUT:
                            if(loginType.equals("offline")){
                                account_id = "";
                            }else {
                                if (!account_id.equals("")) {
                                    register_id = "0";
                                }
                            }

                            SingleLiveEventWithError<Result, Exception> resultLiveData;
                            resultLiveData = pinCodeRepo.checkPinCode(meeting_id, account_id, proxy_id, meeting_observe_id, tempPINCode, register_id);

                            resultLiveData.observe(activity, pinCodeResult -> {

                                // Status "1" stores the PIN and lets the action continue.
                                // Otherwise the server is asked again whether entry is still
                                // allowed, and the error dialog is shown.
                                if (pinCodeResult.resultStatus.equals("1")) {
                                    pinCodeAction.savePINCode(tempPINCode);
                                    pinCodeAction.enterPINCode(tempPINCode);
                                } else {
                                    CheckVerifyPinCodeNumber();
                                    showPinCodeIncorect();
                                }
                            });

                            resultLiveData.observeError(e -> {
                                DialogUtil.closeLoading();
                                if (e instanceof SessionException) {
                                    TakeOverDialog takeOverDialog = new TakeOverDialog(activity, account_id, meeting_id);
                                    if (!activity.isFinishing())
                                        takeOverDialog.show();
                                } else {
                                    resetPin();
                                    if (e.getMessage() != null)
                                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });

                            break;
                    }
                }
            }

        } else {
            if (tempPINCode.length() > 0) {
                pincodes[tempPINCode.length() - 1][0].setValue("");
                pincodes[tempPINCode.length() - 1][1].setValue(null);

                tempPINCode = tempPINCode.substring(0, tempPINCode.length() - 1);
            }
        }

    }

    /**
     * The boxes are cleared only when the dialog is cancelled, not when it is shown.
     */
    private void showPinCodeIncorect() {
        boolean isThai = Language.currentLanguage == Language.Languages.TH;
        String message = isThai ? context.getString(R.string.incorrect_pincode_th) : context.getString(R.string.incorrect_pincode_en);
        GeneralDialog generalDialog = new GeneralDialog(activity, message);
        generalDialog.setOnCancelable(dialog -> {
            generalDialog.dismiss();
            resetPin();
        });
        generalDialog.show();
    }

    @Override
    public TopbarViewModel.LanguageFunction getLanguageSetup() {
        if (languageFunction == null) {
            languageFunction = languages -> {
                boolean isThai = languages == Language.Languages.TH;
                txtTelContract.setValue(isThai ? R.string.tel_verify_th : R.string.tel_verify_en);
                switch (currentPinMode) {
                    case INPUT:
                        title.setValue(isThai ? R.string.enter_pincode_th : R.string.enter_pincode_en);
                        //run CheckVerifyPinCodeNumber after a short delay
                        Handler handler = new Handler(Looper.getMainLooper());
                        // The 50 ms post to the main looper makes the entry-allowed check run
                        // after the current rendering pass. It runs each time the language is
                        // applied in INPUT mode.
                        handler.postDelayed(() -> {
                            CheckVerifyPinCodeNumber();
                        }, 50);

                        break;
                    case CREATE:
                        title.setValue(isThai ? R.string.create_pincode_th : R.string.create_pincode_en);
                        textReadPolicy.setValue(isThai ? "อ่านข้อกำหนด" : "Read the terms");
                        break;
                    case CONFIRM:
                        title.setValue(isThai ? R.string.confirm_pincode_th : R.string.confirm_pincode_en);
                        break;
                }
                textForget.setValue(isThai ? R.string.forget_otp : R.string.forget_otp_en);
                textContract.setValue(isThai ? R.string.more_information_th : R.string.more_information_en);
            };
        }
        return languageFunction;
    }

    /**
     * Styles the shared top bar and hides its header; setup depends on this field already being
     * set.
     */
    public void setTopBarViewModel(TopbarViewModel topbarViewModel) {
        this.topbarViewModel = topbarViewModel;
        this.topbarViewModel.setBackIconWhile();
        this.topbarViewModel.setLogoutIconWhite();
        this.topbarViewModel.headVisibility.setValue(View.GONE);
    }

    /**
     * Switches between the contact panel and the keypad, so exactly one of the two is visible
     * after each call.
     */
    public void onPINCodeClick(View view) {
        if (moreContractVisibility.getValue() == View.VISIBLE) {
            moreContractVisibility.setValue(View.GONE);
            keyboardVisibility.setValue(View.VISIBLE);
        } else {
            moreContractVisibility.setValue(View.VISIBLE);
            keyboardVisibility.setValue(View.GONE);
        }
    }

    @Override
    public View.OnClickListener getOnBackClickListener() {
        // Inside the PIN flow, back steps from CONFIRM to CREATE and clears the boxes. At the
        // starting mode it leaves the screen.
        return view -> {
            if(pinModes.size() > 1) {
                pinModes.pop();
                setForm();
            }else{
                activity.onBackPressed();
            }
        };
    }

    public View.OnClickListener getOnLogoutClickListener() {
        return view -> {
            // The host activity has to be an ActivityAGM, because the cast fails otherwise.
            ActivityAGM agmActivity = (ActivityAGM) activity;
            agmActivity.logout(meeting_id, account_id, meeting_observe_id, loginType);
        };
    }

    /**
     * Observers go to CompanyTerm only when observer_action is "Y" and observer_accept is "N", and
     * to Main otherwise. Offline logins always go to Main. Other logins go to ProxyListActivity
     * (brought to the front if it already exists) when isNextLisProxy is set, and to Main
     * otherwise.
     */
    private void setNextActivity() {
        if (loginType.equals("observe")) {
            String observerAction = observeSharedPreferences.getString("observer_action", "");
            String observerAccept = observeSharedPreferences.getString("observer_accept", "");

            if (observerAction.equals("Y") && observerAccept.equals("N")) {
                nextActivityIntent = new Intent(context, CompanyTerm.class);
            } else {
                nextActivityIntent = new Intent(context, Main.class);
            }
        }else if(loginType.equals("offline")){
            nextActivityIntent = new Intent(context, Main.class);
        } else {
            if (isNextLisProxy) {
                //ProxyListActivity
                nextActivityIntent = new Intent(context, ProxyListActivity.class);
                nextActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            } else {
                nextActivityIntent = new Intent(context, Main.class);
            }
        }
    }

    public void onForgotPin(View view) {
        pinCodeAction.forgotPINCode();
    }

    public void onReadPolicy(View view) {
        CheckPolicy();
    }

    /**
     * Asks the server whether this participant may enter a PIN. "1" shows the PIN boxes. Any other
     * result hides the boxes and the keypad, opens the contact panel and shows the server's
     * message in titleVerifyNumber.
     */
    public void CheckVerifyPinCodeNumber() {
        SingleLiveEventWithError<DataResult, Exception> checkLiveData = pinCodeRepo.verifyNumberPinCodeFormat(meeting_id, account_id, meeting_observe_id, register_id);

        checkLiveData.observe(activity, result -> {
            if (result.result.equals("1")) {
                txtPinCodeVisibility.setValue(View.GONE);
                pinCodeVisibility.setValue(View.VISIBLE);
            } else {
                keyboardVisibility.setValue(View.GONE);
                moreContractVisibility.setValue(View.VISIBLE);
                txtPinCodeVisibility.setValue(View.VISIBLE);
                titleVerifyNumber.setValue(result.value);
                pinCodeVisibility.setValue(View.GONE);
            }
        });
    }

    /**
     * Shows the PIN policy dialog, which its button only closes; nothing is recorded about
     * acceptance.
     */
    public void CheckPolicy() {
        PincodePolicyDialog pincodePolicyDialog = new PincodePolicyDialog(context);
        pincodePolicyDialog.setOnButtonClickListener((dialog, which) -> {
            pincodePolicyDialog.dismiss();
        });
        pincodePolicyDialog.show();
    }

}
