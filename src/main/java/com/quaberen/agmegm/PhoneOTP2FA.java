/*
 * Runs the one-time-password step of sign-in: it asks a web service to send a six-digit code,
 * counts down until a new code may be requested, and checks the digits the user types on an
 * on-screen keypad. onCreate reads the session values from the "AGM" preferences and wires the
 * keypad to six digit views, then setupOTPSender builds the send request for the FORGOT or CREATE
 * mode named in the intent and keeps it in sendOTPService so the resend button can issue it again.
 * Typing the sixth digit calls submitOTP, which picks a confirm method by loginType. On acceptance
 * that method opens PINCode, VerifyStatus or ProxyListActivity and finishes this screen.
 * countDownOTP and setupCountDownTimer swap a countdown text and a resend button inside subElmt.
 */
package com.quaberen.agmegm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaberen.agmegm.Dialog.LanguageDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.MultiUser.ProxyListActivity;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.DataResult;
import com.quaberen.agmegm.classes.Result;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.KeypadNumber;
import com.quaberen.agmegm.utility.Language;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import java.util.Objects;

/**
 * Also the click listener for the language, logout and resend buttons, which onClick tells apart
 * by comparing view references.
 */
public class PhoneOTP2FA extends ActivityAGM implements View.OnClickListener {
    private SharedPreferences sharedPreferences, observeSharedPreferences, proxyDirectSharedPreferences;
    private Analytics analytics;
    private TextView txtOTPPhone, otp1, otp2, otp3, otp4, otp5, otp6, txtCountDown;
    private ImageButton btnLanguage, btnLogout;
    private final String voteDocumentDir = "/kycProxyDirect/voteProxy";
    private final String txtHeadTH = "กรอกรหัส OTP 6 หลักที่ได้รับ";
    private final String txtHeadEN = "Please enter your OTP";
    private final String txtDescriptionTH = "ส่ง OTP ไปยังหมายเลขโทรศัพท์";
    private final String txtDescriptionEN = "Send OTP to phone number";
    private final String txtDescriptionEmailTH = "ส่ง OTP ไปยังอีเมล";
    private final String txtDescriptionEmailEN = "Send OTP to email";
    private final String txtAskTH = "ท่านได้รับ OTP หรือไม่?";
    private final String txtAskEN = "Did you receive an OTP?";
    private final String txtCountDownDescriptionTH = "สามารถขอรหัสใหม่ได้ในอีก ";
    private final String txtCountDownDescriptionEN = "A new code can be requested at ";
    private final String btnResendTH = "ขอรหัสใหม่";
    private final String btnResendEN = "Request new code";
    private final String OTPIncorrectTH = "รหัส OTP ไม่ถูกต้อง";
    private final String OTPIncorrectEN = "OTP not match";
    private Button btnResend;
    private ConstraintLayout parentEditText;
    private final int[] domainNumber = {7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
    private KeypadNumber keypadNumber;
    private FrameLayout subElmt;
    /**
     * Receives plain pipe-separated responses from the "42020" requests built in CREATE mode. The
     * registered lambdas read this field when a response arrives, not when they are registered, so
     * the field only has to be set before the reply comes back.
     */
    private WebService.OnSuccessListener stringListener;
    /**
     * Parsed-result listener shared by the forgot-PIN and observer requests. It is reassigned each
     * time setupOTPSender builds a request.
     */
    private WebService.OnResultListener resultListener;
    /**
     * The last send request built by setupOTPSender. The resend button calls it again with the
     * same parameters and does not build a new one.
     */
    private WebService sendOTPService;
    private String register_id, loginType, meeting_id, account_id, company_id, phone_number,
            proxy_user_id, observePhoneNumber, meeting_observe_id, email, otpChoice;
    private Integer screenWidth, screenHeight;
    /**
     * Pincode flag read from preferences, "N" when absent. Each confirm method uses it to choose
     * the next screen after a code is accepted.
     */
    private String active_pincode;
    public boolean isMoreProxy;
    public boolean isStartProxy;
    public boolean isFirstAccountReject = true;
    private Boolean isGroup = false;
    private CountDownTimer countDownTimer;
    // OTP TYPE
    public static final String OTP_CHOICE = "otp_choice";
    public static final String MobileNumberKey = "mobile_number_otp";
    public static final String OTP_MODE = "otp_mode";
    public static final String VALUE = "value";
    public static final String FORGOT = "forgot";
    public static final String CREATE = "create";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_otp_2fa);
        isMoreProxy = false;
        isStartProxy = true;
        meeting_observe_id = "";
        proxy_user_id = "0";

        // Puts this activity in the static GlobalData.mContext, where it stays until another
        // screen replaces it.
        GlobalData.mContext = this;
        analytics = new Analytics(PhoneOTP2FA.this);
        txtOTPPhone = findViewById(R.id.txtOTPPhone);
        parentEditText = findViewById(R.id.parentEditText);
        btnLanguage = findViewById(R.id.btnLanguage);
        btnLogout = findViewById(R.id.btnLogout);
        btnLanguage.setOnClickListener(this);
        btnLogout.setOnClickListener(this);

        subElmt = findViewById(R.id.subElmt);
        otp1 = findViewById(R.id.edtOTP1);
        // Starts focus on the first digit view.
        otp1.requestFocus();
        otp2 = findViewById(R.id.edtOTP2);
        otp3 = findViewById(R.id.edtOTP3);
        otp4 = findViewById(R.id.edtOTP4);
        otp5 = findViewById(R.id.edtOTP5);
        otp6 = findViewById(R.id.edtOTP6);

        keypadNumber = findViewById(R.id.keypadNumber);
        // The keypad reports every key press here and writes the digits into the six views passed
        // on the next line. The reset callback clears them all.
        keypadNumber.setOnKeyPressListener(this::onKeypadNumberPress);
        keypadNumber.addTextViewDisplayNumber(otp1, otp2, otp3, otp4, otp5, otp6);
        keypadNumber.setResetNumber(this::deleteAllOTP);
        // isGroup picks ProxyListActivity over VerifyStatus after a match, and it is passed on to
        // PINCode.
        isGroup = getIntent().getBooleanExtra(getString(R.string.is_group), false);
        sharedPreferences = getSharedPreferences("AGM", Context.MODE_PRIVATE);
        observeSharedPreferences = getSharedPreferences("observe", Context.MODE_PRIVATE);
        proxyDirectSharedPreferences = getSharedPreferences("proxy_direct", Context.MODE_PRIVATE);
        // Each session value is read once here. Later writes to these preferences are not seen
        // unless a method reads the preference again, as several below do.
        loginType = sharedPreferences.getString("login_type", "");
        meeting_id = sharedPreferences.getString("meeting_id", "");
        account_id = sharedPreferences.getString("account_id", "");
        register_id = sharedPreferences.getString("register_id","");
        company_id = sharedPreferences.getString("company_id","");
        phone_number = sharedPreferences.getString("m_phone", "");
        email = sharedPreferences.getString("e_mail", "");
        proxy_user_id = sharedPreferences.getString("proxy_user_id", "0");
        // Defaults to "mobile_number". Any other value is handled as the email channel by
        // setLanguage, the masking code and the request parameters.
        otpChoice = sharedPreferences.getString(OTP_CHOICE, "mobile_number");
        active_pincode = sharedPreferences.getString("pincode", "N");

        // Must run after otpChoice is read, because setLanguage uses it to choose between the
        // phone and email description.
        setLanguage(Language.currentLanguage);
        setupOTPSender();
    }

    /**
     * Sends the typed code to the checker for the current login type. An unknown or empty
     * loginType falls to default and does nothing, and the six digits stay on screen.
     */
    private void submitOTP(String otp) {
        switch (loginType) {
            case "proxy_direct":
                confirmOTPProxyDirect(otp);
                break;
            case "observe":
                confirmOTPObserve(otp);
                break;
            case "offline":
                confirmOTPOffline(otp);
                break;
            case "co_owner":
            case "shareholder":
            case "delegate":
                confirmOTPShareHolder(otp);
                break;
            default:
                break;
        }
    }

    /**
     * Fires only when a number key fills the sixth view, so the code is submitted once all six
     * digits are present. Delete and other keys never submit.
     */
    private void onKeypadNumberPress(KeypadNumber.Key key, int resource, TextView textView) {
        if (key == KeypadNumber.Key.Number && textView == otp6) {
            submitOTP(keypadNumber.getNumberText());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its tick and finish callbacks do not update views after the activity
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Sets the static texts for TH or EN. Any other language value leaves the texts as they are.
     * Countdown and resend labels are not set here; they pick the language when they are drawn.
     */
    public void setLanguage(Language.Languages inputLanguage) {
        TextView txtHead = findViewById(R.id.txtHead);
        TextView txtDescription = findViewById(R.id.txtDescription);
        TextView txtAsk = findViewById(R.id.txtAsk);

        if (inputLanguage == Language.Languages.TH) {
            btnLanguage.setImageResource(R.drawable.ic_th_language);
            txtHead.setText(txtHeadTH);
            if (otpChoice.equals("mobile_number")) {
                txtDescription.setText(txtDescriptionTH);
            } else
                txtDescription.setText(txtDescriptionEmailTH);
            txtAsk.setText(txtAskTH);
        } else if (inputLanguage == Language.Languages.EN) {
            btnLanguage.setImageResource(R.drawable.ic_en_language);
            txtHead.setText(txtHeadEN);
            if (otpChoice.equals("mobile_number")) {
                txtDescription.setText(txtDescriptionEN);
            } else
                txtDescription.setText(txtDescriptionEmailEN);

            txtAsk.setText(txtAskEN);
        }
    }

    /**
     * Sends the first code request according to the OTP_MODE extra. With neither FORGOT nor CREATE
     * nothing is sent, sendOTPService stays null and no countdown appears.
     */
    private void setupOTPSender() {
        Intent intent = getIntent();

        if (FORGOT.equals(intent.getStringExtra(OTP_MODE))) {
            // When GlobalData.skip_sent_otp_sms is "Y", the code is shown in a dialog instead of
            // relying on delivery. Here it is the VALUE extra, available before any request
            // returns.
            if (GlobalData.skip_sent_otp_sms.equals("Y")) {
                showOTP(intent.getStringExtra(VALUE));
            }

            // On result "1" it shows only the part of value before the first '|'. For value "A|B"
            // it shows "A". It then restarts the countdown, which cancels the timer started below.
            resultListener = new WebService.OnResultListener(
                    data -> {
                        DataResult dataResult = (DataResult) data;
                        if (dataResult.result.equals("1")) {
                            if (GlobalData.skip_sent_otp_sms.equals("Y")) {
                                showOTP(dataResult.value.split("\\|")[0]);
                            }
                            countDownOTP();
                        }

                    },
                    exception -> {
                        // Any failure closes the loading dialog. A SessionException also opens
                        // TakeOverDialog for this account and meeting.
                        DialogUtil.closeLoading();

                        if (exception instanceof SessionException) {
                            new TakeOverDialog(PhoneOTP2FA.this, account_id, meeting_id).show();
                        }
                    });

            // The observer login reads its phone number and id from the "observe" preferences.
            // Every other type uses the "proxy_direct" or "AGM" phone, depending on type.
            if (!loginType.equals("observe")) {
                String phoneNumber = "";
                if (loginType.equals("proxy_direct")) {
                    phoneNumber = proxyDirectSharedPreferences.getString("mobile_number", "");
                } else {
                    phoneNumber = sharedPreferences.getString("m_phone", "");
                }

                if (otpChoice.equals("mobile_number")) {
                    if (phoneNumber.length() > 0) {
                        // Shows the first six characters followed by XXXX. For "0812345678" the
                        // screen shows "081234XXXX". An empty number leaves the text unchanged.
                        txtOTPPhone.setText(phoneNumber.substring(0, 6) + "XXXX");
                    }
                } else {
                    txtOTPPhone.setText(email);
                }

                // The returned service is kept for resend. The email and channel go as given here,
                // without the Base64 step used in CREATE mode.
                sendOTPService = WebService.forgotPIN(false, phoneNumber, meeting_id, account_id, proxy_user_id, email, otpChoice, resultListener);
            } else {
                meeting_observe_id = observeSharedPreferences.getString("meeting_observer_id", "");
                observePhoneNumber = observeSharedPreferences.getString("phone_number", "");
                if (observePhoneNumber.length() > 0) {
                    txtOTPPhone.setText(observePhoneNumber.substring(0, 6) + "XXXX");
                }
                sendOTPService = WebService.forgotPINObserve(false, meeting_observe_id, observePhoneNumber, resultListener);
            }
            // The countdown starts as soon as the request is issued, without waiting for the
            // reply.
            countDownOTP();
        } else if (CREATE.equals(intent.getStringExtra(OTP_MODE))) {
            String phoneNumber = "";
            switch (loginType) {
                case "observe":
                    observeSharedPreferences.getString("result", "");
                    observeSharedPreferences.getString("values", "");
                    String mobile = observeSharedPreferences.getString("phone_number", "");
                    // This local shadows the field of the same name, so the field keeps the empty
                    // string set in onCreate. logout receives that field.
                    String meeting_observe_id = observeSharedPreferences.getString("meeting_observer_id", "");

                    if (mobile.length() > 0) {
                        txtOTPPhone.setText(mobile.substring(0, 6) + "XXXX");
                    }

                    // Unlike the FORGOT listener, this shows the whole value without splitting it.
                    // It restarts the countdown whatever the result is.
                    resultListener = new WebService.OnResultListener(
                            data -> {
                                DataResult dataResult = (DataResult) data;
                                DialogUtil.closeLoading();
                                if (dataResult.result.equals("1")) {
                                    if (GlobalData.skip_sent_otp_sms.equals("Y")) {
                                        showOTP(dataResult.value);
                                    }
                                }
                                countDownOTP();
                            },
                            exception -> {
                                DialogUtil.closeLoading();

                                if (exception instanceof SessionException) {
                                    new TakeOverDialog(PhoneOTP2FA.this, account_id, meeting_id).show();
                                }
                            });

                    // Only this branch uses a named WebService helper. The other CREATE branches
                    // build a raw "42020" request.
                    sendOTPService = WebService.createOTPObserve(true, mobile, meeting_observe_id, company_id, resultListener);
                    break;

                // Proxy-direct phone and email come from the "proxy_direct" preferences. The proxy
                // user id is read again from "AGM" with "0" as default.
                case "proxy_direct":
                    phoneNumber = proxyDirectSharedPreferences.getString("mobile_number", "");
                    String proxyUserId = sharedPreferences.getString("proxy_user_id", "0");
                    String emailPhone = proxyDirectSharedPreferences.getString("email", "");

                    String mobile_number = proxyDirectSharedPreferences.getString("mobile_number", "");

                    if (otpChoice.equals("mobile_number")) {
                        if (mobile_number.length() > 0) {
                            txtOTPPhone.setText(mobile_number.substring(0, 6) + "XXXX");
                        }
                    } else {
                        txtOTPPhone.setText(emailPhone);
                    }

                    // The email goes to the service Base64-encoded as UTF-8 bytes. Base64.DEFAULT
                    // wraps lines and ends the text with a newline, and that newline is part of
                    // the segment.
                    String encodeByte_bytes = Base64.encodeToString(emailPhone.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

                    // Parameters are pipe-separated in the order
                    // phone|meeting|account|proxyUser|encodedEmail|channel|, ending with an empty
                    // segment. The offline branch puts register_id in that last place.
                    sendOTPService = new WebService("42020", phoneNumber + "|" + meeting_id + "|" + account_id + "|" + proxyUserId + "|" + encodeByte_bytes + "|" + otpChoice + "|");
                    // Wraps the raw response in an OnResultListener built around whatever
                    // stringListener holds when the response arrives.
                    sendOTPService.setOnWebserviceListener(response -> new WebService.OnResultListener(stringListener).success.onResult(response));
                    sendOTPService.callBackgroundService();
                    // The reply is split on '|'. For "1|X" the first segment "1" means the code
                    // was sent, and "X" is shown when skip_sent_otp_sms is "Y". Any other first
                    // segment leaves the screen as it is, with no countdown started.
                    stringListener = data -> {
                        String[] splitResult = ((String) data).split("\\|");
                        if (splitResult[0].equals("1")) {
                            if (GlobalData.skip_sent_otp_sms.equals("Y")) {
                                showOTP(splitResult[1]);
                            }
                            countDownOTP();
                        }
                    };
                    break;

                case "shareholder":
                case "co_owner":
                case "delegate":
                    // Used only for masking. The request below uses the phone_number field, which
                    // onCreate read from the same "m_phone" key.
                    phoneNumber = sharedPreferences.getString("m_phone", "");

                    if (otpChoice.equals("mobile_number")) {
                        if (phoneNumber.length() > 0) {
                            txtOTPPhone.setText(phoneNumber.substring(0, 6) + "XXXX");
                        }
                    } else {
                        txtOTPPhone.setText(email);
                    }

                    // The email is read from preferences again, not taken from the field, and then
                    // encoded.
                    String encodedEmail = Base64.encodeToString(sharedPreferences.getString("e_mail", "").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                    sendOTPService = new WebService("42020", phone_number + "|" + meeting_id + "|" + account_id + "|" + proxy_user_id + "|" + encodedEmail + "|" + otpChoice + "|");
                    sendOTPService.setOnWebserviceListener(response -> new WebService.OnResultListener(stringListener).success.onResult(response));
                    sendOTPService.callBackgroundService();
                    stringListener = data -> {
                        String[] splitResult = ((String) data).split("\\|");
                        if (splitResult[0].equals("1")) {
                            if (GlobalData.skip_sent_otp_sms.equals("Y")) {
                                showOTP(splitResult[1]);
                            }
                            countDownOTP();
                        }
                    };
                    break;

                // Offline reuses the fields read in onCreate and is the only branch that sends
                // register_id.
                case "offline":
                    if (otpChoice.equals("mobile_number")) {
                        if (phone_number.length() > 0) {
                            txtOTPPhone.setText(phone_number.substring(0, 6) + "XXXX");
                        }
                    } else {
                        txtOTPPhone.setText(email);
                    }

                    // Overwrites the email field with its Base64 form. From here on the field
                    // holds encoded text, not the address shown on screen.
                    email = Base64.encodeToString(email.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

                    sendOTPService = new WebService("42020", phone_number + "|" + meeting_id + "|" + account_id + "|" + proxy_user_id + "|" + email + "|" + otpChoice + "|" + register_id);
                    sendOTPService.setOnWebserviceListener(response -> new WebService.OnResultListener(stringListener).success.onResult(response));
                    sendOTPService.callBackgroundService();
                    stringListener = data -> {
                        String[] splitResult = ((String) data).split("\\|");
                        if (splitResult[0].equals("1")) {
                            if (GlobalData.skip_sent_otp_sms.equals("Y")) {
                                showOTP(splitResult[1]);
                            }
                            countDownOTP();
                        }
                    };
                    break;
            }
        }
    }

    /**
     * Plain dialog titled "OTP" showing the given text. It has no buttons, so it closes by back
     * press or outside touch.
     */
    private void showOTP(String otp) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("OTP");
        alertDialogBuilder.setMessage(otp);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Checks the code for a proxy-direct login. proxy_user_id here is a local read with "" as
     * default, not the field, whose default is "0".
     */
    private void confirmOTPProxyDirect(String otp) {
        proxyDirectSharedPreferences.getString("mobile_number", "");
        String proxy_user_id = sharedPreferences.getString("proxy_user_id", "");
        proxyDirectSharedPreferences.getString("email", "");
        proxyDirectSharedPreferences.getString("proxy_fname", "");
        proxyDirectSharedPreferences.getString("proxy_lname", "");
        proxyDirectSharedPreferences.getString("proxy_title", "");
        proxyDirectSharedPreferences.getString("proxy_type", "");

        DialogUtil.showLoading(this);
        String registerId = register_id;
        // An account id other than "" or "0" sends register id "0". For account_id "" the stored
        // register_id is sent; for "123" it is "0".
        if (!Objects.equals(account_id, "") && !Objects.equals(account_id, "0")) {
            registerId = "0";
        }
        // Writing back means any later call in this activity also sends the value chosen here.
        register_id = registerId;

        // The reply is split on '|'. The code is accepted only when the second segment is "Y", so
        // "1|Y" passes and "1|N" shows the mismatch dialog.
        WebService.confirmOTP2FA(meeting_id, account_id, proxy_user_id, otp, registerId, new WebService.OnResultListener(
                data -> {
                    DialogUtil.closeLoading();
                    String[] splitResult = data.toString().split("\\|");
                    if (splitResult[1].equals("Y")) {
                        Intent intent = null;
                        // Pincode "N" goes straight on: to ProxyListActivity for a group, with
                        // REORDER_TO_FRONT so an existing instance is reused, or else to
                        // VerifyStatus. Otherwise auto_login is saved in "saveLogin" and PINCode
                        // opens with the group flag.
                        if (active_pincode.equals("N")) {
                            if (isGroup) {
                                intent = new Intent(PhoneOTP2FA.this, ProxyListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            } else {
                                intent = new Intent(PhoneOTP2FA.this, VerifyStatus.class);
                            }
                        } else {
                            SharedPreferences sFirst = getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sFirst.edit();
                            editor.putBoolean("auto_login", true);
                            editor.apply();

                            intent = new Intent(PhoneOTP2FA.this, PINCode.class);
                            intent.putExtra(getString(R.string.is_group), isGroup);
                        }
                        startActivity(intent);
                        // Finishing removes this screen, so Back from the next screen does not
                        // return to code entry.
                        finish();
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PhoneOTP2FA.this);
                        alertDialogBuilder.setTitle("OTP");
                        alertDialogBuilder.setMessage("OTP not match");
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // Clearing the digits is tied to cancel, which comes from back press or an
                        // outside touch. It clears all six views so a new code can be typed from
                        // the first.
                        alertDialog.setOnCancelListener(dialogInterface -> {
                            keypadNumber.resetNumber();
                        });
                        alertDialog.show();
                    }
                },
                exception -> {
                    DialogUtil.closeLoading();
                    if (exception instanceof SessionException) {
                        new TakeOverDialog(PhoneOTP2FA.this, account_id, meeting_id).show();
                    }
                }));
    }

    /**
     * Reset callback given to the keypad. It empties all six digit views and moves focus back to
     * the first.
     */
    private void deleteAllOTP() {
        otp1.setText("");
        otp2.setText("");
        otp3.setText("");
        otp4.setText("");
        otp5.setText("");
        otp6.setText("");
        otp1.requestFocus();
    }

    /**
     * Two steps: getDetailLive for the meeting runs first, and its data is not used. Only on its
     * success is the code checked with the observer phone and id read again from the "observe"
     * preferences. The loading dialog stays until the inner call ends or either call fails.
     */
    private void confirmOTPObserve(String otp) {
        DialogUtil.showLoading(this);
        WebService.getDetailLive(meeting_id, new WebService.OnResultListener(
                data -> {
                    String mobileNumber = observeSharedPreferences.getString("phone_number", "");
                    String meetingObserverId = observeSharedPreferences.getString("meeting_observer_id", "");
                    WebService.confirmOTPObserve(mobileNumber, meetingObserverId, otp, new WebService.OnResultListener(
                            response -> {
                                DialogUtil.closeLoading();
                                Result result = (Result) response;
                                // Status "1" always saves auto_login and opens PINCode, whatever
                                // the pincode flag is. Any other status shows the server's
                                // description and clears the digits on cancel.
                                if (result.resultStatus.equals("1")) {
                                    SharedPreferences sFirst = getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sFirst.edit();
                                    editor.putBoolean("auto_login", true);
                                    editor.apply();

                                    Intent intent = new Intent(PhoneOTP2FA.this, PINCode.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PhoneOTP2FA.this);
                                    alertDialogBuilder.setTitle("OTP");
                                    alertDialogBuilder.setMessage(result.description);
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.setOnCancelListener(dialogInterface -> {
                                        keypadNumber.resetNumber();
                                    });
                                    alertDialog.show();
                                }
                            },
                            exception -> {
                                DialogUtil.closeLoading();
                                if (exception instanceof SessionException) {
                                    new TakeOverDialog(PhoneOTP2FA.this, account_id, meeting_id).show();
                                }
                            }));
                },
                exception -> {
                    DialogUtil.closeLoading();
                    if (exception instanceof SessionException) {
                        new TakeOverDialog(PhoneOTP2FA.this, account_id, meeting_id).show();
                    }
                }));
    }

    /**
     * Checks the code for shareholder, co-owner and delegate logins with a "52020" request whose
     * parameters are meeting|account|0|code|, with proxy user fixed to "0".
     */
    private void confirmOTPShareHolder(String otp) {
        sharedPreferences.getString("m_phone", "");
        String proxy_user_id = "0";

        String params = meeting_id + "|" + account_id + "|" + proxy_user_id + "|" + otp + "|";
        WebService service = new WebService(PhoneOTP2FA.this, "52020", params);

        DialogUtil.showLoading(this);

        WebService.OnSuccessListener listener = result -> {
            DialogUtil.closeLoading();

            String[] splitResult = result.toString().split("\\|");
            // Acceptance again means a second reply segment of "Y". GlobalData.isLogin is set on
            // both routes before leaving, unlike the proxy-direct check.
            if (splitResult[1].equals("Y")) {
                Intent intent = null;
                if (active_pincode.equals("N")) {
                    GlobalData.isLogin = true;
                    if (isGroup) {
                        intent = new Intent(PhoneOTP2FA.this, ProxyListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    } else {
                        intent = new Intent(PhoneOTP2FA.this, VerifyStatus.class);
                    }
                } else {
                    SharedPreferences sFirst = getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sFirst.edit();
                    editor.putBoolean("auto_login", true);
                    editor.apply();
                    GlobalData.isLogin = true;
                    intent = new Intent(PhoneOTP2FA.this, PINCode.class);
                    intent.putExtra(getString(R.string.is_group), isGroup);
                }
                startActivity(intent);
                finish();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PhoneOTP2FA.this);
                alertDialogBuilder.setTitle("OTP");
                alertDialogBuilder.setMessage("OTP not match");
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setOnCancelListener(dialogInterface -> {
                    keypadNumber.resetNumber();
                });
                alertDialog.show();
            }
        };

        service.setOnWebserviceListener(response -> new WebService.OnResultListener(listener).success.onResult(response));
        service.callBackgroundService();
    }

    /**
     * Same "52020" check as shareholders, with register_id appended as the last segment.
     */
    private void confirmOTPOffline(String otp) {
        sharedPreferences.getString("m_phone", "");
        String proxy_user_id = "0";

        String params = meeting_id + "|" + account_id + "|" + proxy_user_id + "|" + otp + "|" + register_id;
        WebService service = new WebService(PhoneOTP2FA.this, "52020", params);

        DialogUtil.showLoading(this);

        WebService.OnSuccessListener listener = result -> {
            DialogUtil.closeLoading();
            String[] splitResult = result.toString().split("\\|");
            if (splitResult[1].equals("Y")) {
                Intent intent;
                // Both routes open PINCode with REORDER_TO_FRONT. Pincode "N" asks it for CREATE
                // mode, and only the other route saves auto_login.
                if (active_pincode.equals("N")) {
                    intent = new Intent(PhoneOTP2FA.this, PINCode.class);
                    intent.putExtra("pin_code_mode", PINCode.PINMode.CREATE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                } else {
                    SharedPreferences sFirst = getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sFirst.edit();
                    editor.putBoolean("auto_login", true);
                    editor.apply();
                    intent = new Intent(PhoneOTP2FA.this, PINCode.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                startActivity(intent);
                finish();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PhoneOTP2FA.this);
                alertDialogBuilder.setTitle("OTP");
                alertDialogBuilder.setMessage("OTP not match");
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setOnCancelListener(dialogInterface -> {
                    keypadNumber.resetNumber();
                });
                alertDialog.show();
            }
        };

        service.setOnWebserviceListener(response -> new WebService.OnResultListener(listener).success.onResult(response));
        service.callBackgroundService();
    }

    /**
     * Resend disables its button and clears the digits before calling the stored request again. A
     * later success builds a fresh panel with a new button through countDownOTP.
     */
    @Override
    public void onClick(View v) {
        if (v == btnLanguage) {
            LanguageDialog languageDialog = new LanguageDialog(PhoneOTP2FA.this, btnLanguage);
            languageDialog.setOnSelectListener((imageButton, language) -> {
                setLanguage(language);
            });
            languageDialog.show();
        } else if (v == btnLogout) {
            // Passes the observer id field, which holds an id only when the FORGOT observer branch
            // read it.
            logout(meeting_id, account_id,meeting_observe_id,loginType);
        } else if (v == btnResend) {
            btnResend.setEnabled(false);
            keypadNumber.resetNumber();
            sendOTPService.callBackgroundService();
        }
    }

    /**
     * Cancels any running timer first, so each new request restarts the wait instead of running
     * two timers. Integer.parseInt throws NumberFormatException for a null or non-numeric
     * GlobalData.time_count_otp, and countDownOTP catches it.
     */
    private void setupCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Minutes are set in configuration. "3" gives 180000 ms, ticking every second.
        countDownTimer = new CountDownTimer(Integer.parseInt(GlobalData.time_count_otp) * 60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                NumberFormat f = new DecimalFormat("00");
                GregorianCalendar gregorianCalendar = new GregorianCalendar();
                gregorianCalendar.setTimeInMillis(millisUntilFinished);
                // For 125000 ms left, min is 2 and sec is 5, shown as "02 : 05". Minutes are taken
                // modulo 60, so 65 minutes left shows as "05".
                long min = (millisUntilFinished / 60000) % 60;
                long sec = (millisUntilFinished / 1000) % 60;
                if (Language.currentLanguage == Language.Languages.TH) {
                    txtCountDown.setText(txtCountDownDescriptionTH + f.format(min) + " : " + f.format(sec));
                } else if (Language.currentLanguage == Language.Languages.EN) {
                    txtCountDown.setText(txtCountDownDescriptionEN + f.format(min) + " : " + f.format(sec));
                }

            }

            @Override
            public void onFinish() {
                // Inflates a fresh copy of the panel and removes its countdown text, keeping only
                // the resend button. The button is wired to onClick and labelled in the current
                // language.
                View resendPanel = getLayoutInflater().inflate(R.layout.resend_panel, subElmt, false);
                subElmt.removeAllViews();
                ViewGroup parent = (ViewGroup) resendPanel;
                parent.removeView(resendPanel.findViewById(R.id.txtCountDown));
                btnResend = resendPanel.findViewById(R.id.btnResend);
                btnResend.setOnClickListener(PhoneOTP2FA.this);
                subElmt.addView(resendPanel);
                if (Language.currentLanguage == Language.Languages.TH) {
                    btnResend.setText("ขอรหัสใหม่");
                } else if (Language.currentLanguage == Language.Languages.EN) {
                    btnResend.setText("Request new code");
                }
            }
        }.start();
    }

    /**
     * Replaces whatever subElmt holds with a panel showing only the countdown text. The button is
     * detached but kept in btnResend so the error path can put it back.
     */
    private void countDownOTP() {
        subElmt.removeAllViews();

        View countDownPanel = getLayoutInflater().inflate(R.layout.resend_panel, subElmt, false);
        txtCountDown = countDownPanel.findViewById(R.id.txtCountDown);
        btnResend = countDownPanel.findViewById(R.id.btnResend);
        ViewGroup parent = (ViewGroup) countDownPanel;
        parent.removeView(btnResend);
        subElmt.addView(countDownPanel);
        // The count starts here or, when the config is not loaded yet, after it loads; a bad
        // count value shows the resend button in both cases.
        Runnable startCountDown = () -> {
            try {
                setupCountDownTimer();
            } catch (NumberFormatException e) {
                String messageLog = GlobalData.time_count_otp == null ? ", Number from string is null" :
                        GlobalData.time_count_otp.isEmpty() ? ", Number from string is empty" : "";
                new NumberFormatException(e.getMessage() + messageLog).setStackTrace(e.getStackTrace());
                // Puts the detached button back into the same panel, so the user can request a
                // code at once when the timer cannot start.
                parent.addView(btnResend);
                btnResend.setOnClickListener(this);
                btnResend.setText(Language.currentLanguage == Language.Languages.TH ? btnResendTH : btnResendEN);
            }
        };
        // When configuration is not loaded yet, it is fetched first and the countdown starts from
        // its result listener. Otherwise it starts at once.
        if (!CommonAction.checkConfigValue()) {
            WebService.setupConfig(new WebService.OnResultListener(
                    data -> startCountDown.run()));
        } else {
            startCountDown.run();
        }
    }

    /**
     * Removes the "id_card_base64" and "selfie_base64" entries from the "AGM" preferences, written
     * in the background by apply.
     */
    private void removeVerifiedDataShareHolder() {
        sharedPreferences.edit()
                .remove("id_card_base64")
                .remove("selfie_base64")
                .apply();
    }
}
