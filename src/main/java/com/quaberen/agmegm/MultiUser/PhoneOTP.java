/*
 * Drives a six-digit OTP check for the shareholder, co-owner, delegate and proxy_direct login
 * types. On start it reads identity values from the "AGM", "multi_user" and "proxy_direct"
 * preference stores, sets the labels and asks the server for an OTP according to the OTP_MODE
 * extra. The request is kept in sendOTPService so that the resend button can repeat it. Entering
 * the sixth digit submits the code. In FORGOT mode a match leads to PIN creation; otherwise a
 * chain of verify, image-upload, PIN-code and signature requests runs before moving on to
 * ProxyListActivity. A single CountDownTimer controls when the resend button appears.
 */
package com.quaberen.agmegm.MultiUser;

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

import com.google.android.gms.common.util.Strings;
import com.google.common.io.Files;
import com.google.gson.JsonObject;
import com.quaberen.agmegm.Dialog.GeneralDialog;
import com.quaberen.agmegm.Dialog.LanguageDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.PINCode;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.DataResult;
import com.quaberen.agmegm.classes.Result;
import com.quaberen.agmegm.proxydirect.ProxyVoteDocumentFragment;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.BroadcastAction;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.KeypadNumber;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the language, close and resend buttons all route into
 * onClick, which tells them apart by identity.
 */
public class PhoneOTP extends ActivityAGM implements View.OnClickListener {
    /**
     * Intent extra key holding an OTP that FORGOT mode shows in a dialog as soon as the screen
     * opens, when GlobalData.skip_sent_otp_sms is "Y".
     */
    public static final String VALUE = "value";
    public static final String MobileNumberKey = "mobile_number_otp";

    /**
     * otp1 to otp6 are the digit cells the keypad fills in order. txtCountDown is only set once
     * countDownOTP inflates the resend panel.
     */
    private TextView otp1, otp2, otp3, otp4, otp5, otp6, txtOTPPhone, txtCountDown;
    private KeypadNumber keypadNumber;
    private ImageButton btnLanguage, btnLogout;
    private Button btnResend;
    private FrameLayout subElmt;

    /**
     * The TH and EN strings are label pairs chosen by the current language. The identity values
     * are loaded from preferences in onCreate and joined into pipe-separated requests. otpChoice
     * equal to "mobile_number" means the code goes to the phone; any other value is treated as
     * email.
     */
    private String email, txtHeadTH, txtHeadEN, txtDescriptionTH, txtDescriptionEN, txtDescriptionEmailTH, txtDescriptionEmailEN, txtAskTH, txtAskEN, txtCountDownDescriptionTH, txtCountDownDescriptionEN, btnResendTH, btnResendEN, loginType, meeting_id, account_id, company_id, phone_number, proxy_user_id, otpChoice, voteDocumentDir = "/kycProxyDirect/voteProxy", OTPIncorrectTH, OTPIncorrectEN, group_account_id, status_multiuser;
    /**
     * OTP_MODE picks the flow in setupOTPSender. A missing or unknown value sends no request and
     * starts no countdown.
     */
    public static final String OTP_MODE = "otp_mode", FORGOT = "forgot", CREATE = "create";
    /**
     * Key in the "AGM" preferences for the delivery channel; when absent, onCreate falls back to
     * "mobile_number".
     */
    public static final String OTP_CHOICE = "otp_choice";
    private WebService.OnResultListener resultListener;
    private WebService.OnSuccessListener stringListener;
    /**
     * Holds the last OTP request built by setupOTPSender so that the resend button can issue the
     * same request again.
     */
    private WebService sendOTPService;
    /**
     * Three separate stores: "AGM" for meeting and shareholder data, "multi_user" for login type
     * and account ids, and "proxy_direct" for the proxy's profile and KYC images.
     */
    private SharedPreferences sharedPreferences, multiUserPreferences, proxyDirectSharedPreferences;
    private Analytics analytics;

    private ConstraintLayout parentEditText;

    private Integer screenWidth;
    private Integer screenHeight;

    private final int[] domainNumber = new int[]{7, 8, 9, 10, 11, 12, 13, 14, 15, 16};

    public boolean isMoreProxy = false;

    /**
     * There is at most one live timer. It is cancelled before a new one is created and in
     * onDestroy, so that ticks never write to views of a finished activity.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_otp);
        // Publishes this activity as the shared context in GlobalData for code that runs outside
        // it.
        GlobalData.mContext = PhoneOTP.this;

        analytics = new Analytics(PhoneOTP.this);

        // Thai-language counterparts of the EN strings below; setLanguage and the timer pick
        // between each pair.
        txtHeadTH = "กรอกรหัส OTP 6 หลักที่ได้รับ";
        txtHeadEN = "Please enter your OTP";
        txtDescriptionTH = "ส่ง OTP ไปยังหมายเลขโทรศัพท์";
        txtDescriptionEN = "Send OTP to phone number";
        txtDescriptionEmailTH = "ส่ง OTP ไปยังอีเมล";
        txtDescriptionEmailEN = "Send OTP to email";
        txtAskTH = "ท่านได้รับ OTP หรือไม่?";
        txtAskEN = "Did you receive an OTP?";
        txtCountDownDescriptionTH = "สามารถขอรหัสใหม่ได้ในอีก ";
        txtCountDownDescriptionEN = "A new code can be requested at ";
        btnResendTH = "ขอรหัสใหม่";
        btnResendEN = "Request new code";
        OTPIncorrectTH = "รหัส OTP ไม่ถูกต้อง";
        OTPIncorrectEN = "OTP not match";
        txtOTPPhone = (TextView) findViewById(R.id.txtOTPPhone);

        parentEditText = (ConstraintLayout) findViewById(R.id.parentEditText);

        btnLanguage = (ImageButton) findViewById(R.id.btnLanguage);
        btnLanguage.setOnClickListener(PhoneOTP.this);
        // The language button stays wired to onClick but is hidden, so setLanguage only changes
        // its icon.
        btnLanguage.setVisibility(View.GONE);
        btnLogout = (ImageButton) findViewById(R.id.btnLogout);
        // The logout button is reused as a close button: its icon is swapped, and onClick just
        // finishes the activity.
        btnLogout.setImageResource(R.drawable.ic_close_white);
        btnLogout.setOnClickListener(PhoneOTP.this);

        subElmt = (FrameLayout) findViewById(R.id.subElmt);

        otp1 = (TextView) findViewById(R.id.edtOTP1);
        otp1.requestFocus();

        otp2 = (TextView) findViewById(R.id.edtOTP2);
        otp3 = (TextView) findViewById(R.id.edtOTP3);
        otp4 = (TextView) findViewById(R.id.edtOTP4);
        otp5 = (TextView) findViewById(R.id.edtOTP5);
        otp6 = (TextView) findViewById(R.id.edtOTP6);

        keypadNumber = (KeypadNumber) findViewById(R.id.keypadNumber);
        // Keypad presses come back with the target cell, which lets onKeypadNumberPress detect the
        // sixth digit.
        keypadNumber.setOnKeyPressListener(this::onKeypadNumberPress);
        // Cells are registered in display order, so digits fill otp1 first and otp6 last.
        keypadNumber.addTextViewDisplayNumber(otp1, otp2, otp3, otp4, otp5, otp6);
        // When the keypad is reset, all six cells are cleared and focus returns to the first one.
        keypadNumber.setResetNumber(this::deleteAllOTP);

        sharedPreferences = getSharedPreferences("AGM", Context.MODE_PRIVATE);
        multiUserPreferences = getSharedPreferences("multi_user", Context.MODE_PRIVATE);
        proxyDirectSharedPreferences = getSharedPreferences("proxy_direct", Context.MODE_PRIVATE);
        loginType = multiUserPreferences.getString("login_type", "");
        meeting_id = sharedPreferences.getString("meeting_id", "");
        account_id = multiUserPreferences.getString("account_id", "");
        company_id = sharedPreferences.getString("company_id", "");
        phone_number = sharedPreferences.getString("m_phone", "");
        email = sharedPreferences.getString("e_mail", "");
        proxy_user_id = multiUserPreferences.getString("proxy_user_id", "");

        // The delivery channel defaults to "mobile_number", so setLanguage and setupOTPSender show
        // phone wording when nothing is stored.
        otpChoice = sharedPreferences.getString(OTP_CHOICE, "mobile_number");
        group_account_id = multiUserPreferences.getString("group_account_id", "");
        status_multiuser = multiUserPreferences.getString("status_multiuser", "");

        // Must run after the preference reads above: setLanguage reads otpChoice, and
        // setupOTPSender reads loginType and the ids.
        setLanguage(Language.currentLanguage);
        setupOTPSender();
    }

    /**
     * Only a digit key landing in otp6 submits. Earlier digits and non-number keys just update the
     * cells, so the code is sent exactly when the sixth digit is typed.
     */
    private void onKeypadNumberPress(KeypadNumber.Key key, int number, TextView target) {
        if (key == KeypadNumber.Key.Number) {
            if (target == otp6) {
                submitOTP(keypadNumber.getNumberText());
            }
        }
    }

    /**
     * Sends the code to the confirm routine for the login type. Any other type, such as "observe",
     * submits nothing.
     */
    private void submitOTP(String otp) {
        if (loginType.equals("shareholder") || loginType.equals("co_owner") || loginType.equals("delegate")) {
            confirmOTPShareHolder(otp);
        } else if (loginType.equals("proxy_direct")) {
            confirmOTPProxyDirect(otp);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops the countdown before teardown so that onTick and onFinish cannot touch views after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Sets the header, description and question text for TH or EN; any other language leaves them
     * unchanged. The description says phone or email depending on otpChoice.
     */
    public void setLanguage(Language.Languages languages) {
        TextView txtHeader = (TextView) findViewById(R.id.txtHead);
        TextView txtDescription = (TextView) findViewById(R.id.txtDescription);
        TextView txtAsk = (TextView) findViewById(R.id.txtAsk);
        if (languages == Language.Languages.TH) {
            btnLanguage.setImageResource(R.drawable.ic_th_language);
            txtHeader.setText(txtHeadTH);

            if (!otpChoice.equals("mobile_number")) {
                txtDescription.setText(txtDescriptionEmailTH);
            } else {
                txtDescription.setText(txtDescriptionTH);
            }
            txtAsk.setText(txtAskTH);
        } else if (languages == Language.Languages.EN) {
            btnLanguage.setImageResource(R.drawable.ic_en_language);
            txtHeader.setText(txtHeadEN);

            if (!otpChoice.equals("mobile_number")) {
                txtDescription.setText(txtDescriptionEmailEN);
            } else {
                txtDescription.setText(txtDescriptionEN);
            }
            txtAsk.setText(txtAskEN);
        }
    }

    /**
     * Requests an OTP according to the OTP_MODE extra. CREATE sends a pipe-separated request whose
     * reply listener shows the code (when skip_sent_otp_sms is "Y") and starts the countdown on
     * success. FORGOT shows the passed-in code, builds the forgotPIN request and starts the
     * countdown at once.
     */
    private void setupOTPSender() {
        String otpMode = getIntent().getStringExtra(OTP_MODE);
        if (CREATE.equals(otpMode)) {
            if (loginType.equals("shareholder") || loginType.equals("co_owner") || loginType.equals("delegate")) {
                String m_phone = sharedPreferences.getString("m_phone", "");
                if (otpChoice.equals("mobile_number")) {
                    if(m_phone.length() > 0){
                        // Masks all but the first six characters, for example "0123456789" becomes
                        // "012345XXXX".
                        txtOTPPhone.setText(m_phone.substring(0, 6) + "XXXX");
                    }
                } else {
                    txtOTPPhone.setText(email);
                }

                // Base64 output uses no '|' characters, so the email cannot split the
                // pipe-separated value apart.
                String encodedEmail = Base64.encodeToString(sharedPreferences.getString("e_mail", "").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                // Request layout: meeting_id|account_id|phone|encodedEmail|otpChoice.
                String value = meeting_id + "|" + account_id + "|" + phone_number + "|" + encodedEmail + "|" + otpChoice;
                sendOTPService = new WebService(PhoneOTP.this, "40073", value);
                stringListener = result -> {
                    GlobalData.useGroup = false;
                    // A reply whose first field is "1" counts as sent. For this request the OTP
                    // itself is the third field.
                    String[] msg = ((String) result).split("\\|");
                    if (msg[0].equals("1")) {
                        if(GlobalData.skip_sent_otp_sms.equals("Y")){
                            showOTP(msg[2]);
                        }
                        countDownOTP();
                    }
                };
                // Wraps stringListener in an OnResultListener and calls its success callback with
                // the raw reply.
                sendOTPService.setOnWebserviceListener(result -> new WebService.OnResultListener(stringListener).success.onResult(result));
                sendOTPService.callBackgroundService();
            } else if (loginType.equals("proxy_direct")) {
                // The proxy_direct reply carries the OTP in its second field rather than its
                // third.
                stringListener = result -> {
                    String[] msg = ((String) result).split("\\|");
                    if (msg[0].equals("1")) {
                        if(GlobalData.skip_sent_otp_sms.equals("Y")){
                            showOTP(msg[1]);
                        }
                        countDownOTP();
                    }
                };

                String mobile_number = proxyDirectSharedPreferences.getString("mobile_number", "");
                // These locals shadow the fields of the same names, so the masked display and the
                // request use the proxy_direct "email" rather than the "AGM" e_mail.
                String proxy_user_id = multiUserPreferences.getString("proxy_user_id", "");
                String email = proxyDirectSharedPreferences.getString("email", "");
                String mobileNumber = proxyDirectSharedPreferences.getString("mobile_number", "");

                if (otpChoice.equals("mobile_number")) {
                    if(mobileNumber.length() > 0){
                        txtOTPPhone.setText(mobileNumber.substring(0, 6) + "XXXX");
                    }
                } else {
                    txtOTPPhone.setText(email);
                }

                String encodedEmail = Base64.encodeToString(email.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

                // Request layout:
                // mobile|meeting_id|account_id|proxy_user_id|encodedEmail|otpChoice. The mobile
                // number comes first here, unlike the shareholder request.
                String value = mobile_number + '|' + meeting_id + '|' + account_id + '|' + proxy_user_id + '|' + encodedEmail + '|' + otpChoice;
                sendOTPService = new WebService("42014", value);

                sendOTPService.setOnWebserviceListener(result -> {
                    GlobalData.useGroup = false;
                    new WebService.OnResultListener(stringListener).success.onResult(result);
                });
                // useGroup is cleared both before the call and again when the reply arrives.
                GlobalData.useGroup = false;
                sendOTPService.callBackgroundService();
            }
        } else if (FORGOT.equals(otpMode)) {
            if(GlobalData.skip_sent_otp_sms.equals("Y")){
                // Shows the code handed over by the calling screen before any new request is made.
                showOTP(getIntent().getStringExtra(VALUE));
            }
            // On success, shows the first pipe field of the reply value when skip_sent_otp_sms is
            // "Y" and restarts the countdown. On a SessionException it offers the take-over
            // dialog.
            resultListener = new WebService.OnResultListener(response -> {
                DataResult dataResult = (DataResult) response;
                if (dataResult.result.equals("1")) {
                    if(GlobalData.skip_sent_otp_sms.equals("Y")){
                        showOTP(dataResult.value.split("\\|")[0]);
                    }
                    countDownOTP();
                }
            }, error -> {
                DialogUtil.closeLoading();
                if (error instanceof SessionException) {
                    new TakeOverDialog(this, account_id, meeting_id).show();
                }
            });

            // The observe login type gets no masked number and no request, only the countdown
            // below.
            if (!loginType.equals("observe")) {
                String mobileNumber;
                // The number comes from the proxy_direct store for proxies and from "AGM" m_phone
                // otherwise.
                if (loginType.equals("proxy_direct")) {
                    mobileNumber = proxyDirectSharedPreferences.getString("mobile_number", "");
                } else {
                    mobileNumber = sharedPreferences.getString("m_phone", "");
                }

                if (otpChoice.equals("mobile_number")) {
                    if(mobileNumber.length() > 0) {
                        txtOTPPhone.setText(mobileNumber.substring(0, 6) + "XXXX");
                    }
                } else {
                    txtOTPPhone.setText(email);
                }
                // Kept in sendOTPService so that the resend button can call it again.
                sendOTPService = WebService.forgotPIN(false, mobileNumber, meeting_id, account_id, proxy_user_id, email, otpChoice, resultListener);
            }
            // The countdown starts right away in FORGOT mode. A later successful reply calls
            // countDownOTP again, which replaces the panel and the timer.
            countDownOTP();
        }
    }

    /**
     * Shows the code in a plain dialog titled "OTP". It is used only when
     * GlobalData.skip_sent_otp_sms is "Y".
     */
    private void showOTP(String verCode){
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(PhoneOTP.this);
        alertBuilder.setTitle("OTP");
        alertBuilder.setMessage(verCode);

        AlertDialog alert = alertBuilder.create();

        alert.show();
    }

    /**
     * Confirms a proxy_direct OTP. A reply with "Y" in its second field is a match. In FORGOT mode
     * that leads straight to PIN creation. Otherwise it runs verifyDataProxyDirect, then the KYC
     * image upload, then setPinCode and the multi-user image write when a group account exists,
     * and ends in uploadImageSignature.
     */
    private void confirmOTPProxyDirect(String otp) {
        String mobile_number = proxyDirectSharedPreferences.getString("mobile_number", "");
        String proxy_user_id = multiUserPreferences.getString("proxy_user_id", "");
        String email = proxyDirectSharedPreferences.getString("email", "");
        String proxy_fname = proxyDirectSharedPreferences.getString("proxy_fname", "");
        String proxy_lname = proxyDirectSharedPreferences.getString("proxy_lname", "");
        String proxy_title = proxyDirectSharedPreferences.getString("proxy_title", "");
        String proxy_type = proxyDirectSharedPreferences.getString("proxy_type", "");
        // Shared error handler: it closes the loading dialog and offers a take-over when the
        // session belongs elsewhere.
        WebService.OnErrorListener onErrorListener = error -> {
            DialogUtil.closeLoading();
            if (error instanceof SessionException) {
                new TakeOverDialog(this, account_id, meeting_id).show();
            }
        };
        // Each request shows the loading dialog first, and each of its callbacks closes it.
        DialogUtil.showLoading(this);
        WebService.confirmOTPProxyDirect(mobile_number, meeting_id, account_id, proxy_user_id, otp, new WebService.OnResultListener(response -> {
            DialogUtil.closeLoading();
            String msg[] = response.toString().split("\\|");

            if (msg[1].equals("Y")) {
                if (FORGOT.equals(getIntent().getStringExtra(OTP_MODE))) {
                    // Starts the PIN screen in create mode and finishes this one, so going back
                    // does not return to the OTP entry.
                    Intent intent = new Intent(PhoneOTP.this, PINCode.class);
                    intent.putExtra("pin_code_mode", PINCode.PINMode.CREATE);
                    startActivity(intent);
                    finish();
                } else {
                    DialogUtil.showLoading(this);
                    WebService.verifyDataProxyDirect(meeting_id, account_id, company_id, email, proxy_user_id, proxy_fname,
                            proxy_lname, mobile_number, otp, proxy_title, proxy_type,
                            new WebService.OnResultListener(response1 -> {
                                DialogUtil.closeLoading();
                                analytics.logKYCDataEvent(PhoneOTP.this);

                                // The first field "1" means verified; the last field is the verify
                                // id, so "1|...|57" gives verify_id "57".
                                String verify_result[] = response1.toString().split("\\|");
                                String verify_id = verify_result[verify_result.length - 1];
                                String signature = multiUserPreferences.getString("signature", "");
                                String register_after_kyc = multiUserPreferences.getString("register_after_kyc", "");
                                // already true means the proxy's own images are already on file,
                                // so they are left out of the upload and the multi-user image
                                // write is used instead.
                                boolean already = multiUserPreferences.getBoolean("already", false);

                                if (verify_result[0].equals("1")) {
                                    // Builds the upload set. Without already, it adds the proxy
                                    // selfie and, unless verify_choice is "pdf_choice", the proxy
                                    // ID copy. The shareholder ID copy is added unless
                                    // "pdf_choice". Entries in ProxyVoteDocumentFragment.imageMap
                                    // are added last and replace any same-named key.
                                    HashMap<String, String> imageMap = new HashMap<>();
                                    String verify_choice = sharedPreferences.getString("verify_choice", "");

                                    if (!already) {
                                        if (!verify_choice.equals("pdf_choice")) {
                                            imageMap.put("proxy_personal_id_copy", proxyDirectSharedPreferences.getString("proxy_personal_id_copy", ""));
                                        }
                                        imageMap.put("proxy_personal_id_selfie", proxyDirectSharedPreferences.getString("proxy_personal_id_selfie", ""));
                                    }
                                    if (!verify_choice.equals("pdf_choice")) {
                                        imageMap.put("shareholder_personal_id_copy", proxyDirectSharedPreferences.getString("shareholder_personal_id_copy", ""));
                                    }

                                    // Falls back to an empty set when no vote documents were
                                    // collected, so the loop and the later clean-up do nothing.
                                    Set<String> imageKeys = ProxyVoteDocumentFragment.imageMap != null ? ProxyVoteDocumentFragment.imageMap.keySet() : new HashSet<>();
                                    for (String key : imageKeys) {
                                        imageMap.put(key, (ProxyVoteDocumentFragment.imageMap.get(key)));
                                    }

                                        DialogUtil.showLoading(this);
                                    WebService.uploadKYCImageProProxyDirect(meeting_id, account_id, company_id, proxy_user_id, verify_id, imageMap, new WebService.OnResultListener(result -> {
                                        DialogUtil.closeLoading();

                                        // After the upload, the static document map is dropped and
                                        // only the document keys are blanked in proxy_direct. The
                                        // personal-ID entries stay as stored.
                                        ProxyVoteDocumentFragment.imageMap = null;
                                        SharedPreferences.Editor editor = getSharedPreferences("proxy_direct", Context.MODE_PRIVATE).edit();
                                        for (String key : imageKeys) {
                                            editor.putString(key, "");
                                        }
                                        editor.apply();

                                        DialogUtil.showLoading(this);
                                        // With a group account, setPinCode must report "1" first.
                                        // When already is true,
                                        // writeImageVerifyProxyDirectMultiUser must then succeed,
                                        // or skip_sent_otp_sms must be "N". Only then is the
                                        // signature step reached. A non-blank group is required
                                        // for this path.
                                        if (!Strings.isEmptyOrWhitespace(group_account_id)) {
                                            WebService.setPinCode(meeting_id, account_id, group_account_id,
                                                    new WebService.OnResultListener(result1 -> {
                                                        DialogUtil.closeLoading();
                                                        Result res = (Result) result1;
                                                        if (res.resultStatus.equals("1")) {
                                                            if (already) {
                                                                DialogUtil.showLoading(this);
                                                                WebService.writeImageVerifyProxyDirectMultiUser(meeting_id, account_id, group_account_id, company_id, proxy_user_id,
                                                                        new WebService.OnResultListener(result2 -> {
                                                                            Result res2 = (Result) result2;
                                                                            DialogUtil.closeLoading();
                                                                            if (res2.resultStatus.equals("1") || GlobalData.skip_sent_otp_sms.equals("N")) {
                                                                                uploadImageSignature(verify_result, signature, register_after_kyc);
                                                                            } else {
                                                                                GeneralDialog dialog = new GeneralDialog(PhoneOTP.this, res2.description);
                                                                                dialog.show();
                                                                            }
                                                                        }, error -> {
                                                                            DialogUtil.closeLoading();

                                                                        }));
                                                            } else {
                                                                uploadImageSignature(verify_result, signature, register_after_kyc);
                                                            }
                                                        } else {
                                                            GeneralDialog dialog = new GeneralDialog(PhoneOTP.this, res.description);
                                                            dialog.show();
                                                        }
                                                    }, error -> {
                                                        DialogUtil.closeLoading();

                                                    }));

                                        } else {
                                            uploadImageSignature(verify_result, signature, register_after_kyc);
                                        }
                                    }));
                                } else {
                                    String dialogText;
                                    // On a failed verification, the second reply field is shown as
                                    // the message.
                                    dialogText = verify_result[1];
                                    GeneralDialog dialog = new GeneralDialog(PhoneOTP.this, dialogText);
                                    dialog.show();
                                }
                            }, error -> {
                                DialogUtil.closeLoading();
                                if (error instanceof SessionException) {
                                    new TakeOverDialog(this, account_id, meeting_id).show();
                                }
                            }));
                }
            } else {
                // On a mismatch, cancelling the button-less dialog with back or an outside touch
                // resets the keypad for a fresh attempt.
                String errorTxt = "OTP not match";
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(PhoneOTP.this);
                alertBuilder.setTitle("OTP");
                alertBuilder.setMessage(errorTxt);
                AlertDialog alert = alertBuilder.create();
                alert.setOnCancelListener(dialog -> {
                    keypadNumber.resetNumber();
                });
                alert.show();
            }
        }, onErrorListener));
    }

    /**
     * Sends the saved signature image only when both signature and register_after_kyc are "Y",
     * tagged with the last field of the verify reply. On success it blanks the stored image, then
     * moves on. Otherwise it moves on at once.
     */
    private void uploadImageSignature(String[] verify_result, String signature, String register_after_kyc) {
        if (signature.equals("Y") && register_after_kyc.equals("Y")) {
            String verify_id = verify_result[verify_result.length - 1];
            String image_signature = sharedPreferences.getString("image_signature", "");

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("company_id", company_id);
                jsonObject.put("meeting_id", meeting_id);
                jsonObject.put("account_id", account_id);
                jsonObject.put("verify_id", verify_id);
                jsonObject.put("image", image_signature);
            } catch (JSONException e) {
                // A JSONException is only printed, and the request goes out with whatever fields
                // were put.
                e.printStackTrace();
            }

            DialogUtil.showLoading(this);
            WebService.saveImageSignature(jsonObject, new WebService.OnResultListener(result2 -> {
                DialogUtil.closeLoading();

                result2.toString();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("image_signature", "");
                editor.apply();
                nextActivity();
            }, error -> {
                DialogUtil.closeLoading();

                if (error instanceof SessionException) {
                    new TakeOverDialog(this, account_id, meeting_id).show();
                }
            }));
        } else {
            nextActivity();
        }
    }

    /**
     * Registered as the keypad reset callback, so every resetNumber call ends with empty cells and
     * focus on the first one.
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
     * Reads each file under the app files directory plus voteDocumentDir, as a string, in
     * listFiles order. listFiles returns null for a missing or unreadable directory, and
     * requireNonNull then throws NullPointerException.
     */
    private String[] getBase64VoteDocuments() {
        File directory = new File(getFilesDir() + voteDocumentDir);
        File[] files = directory.listFiles();
        String[] base64Files = new String[Objects.requireNonNull(files).length];

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            String base64File = Utility.getStringFromFile(file);
            base64Files[i] = base64File;
        }
        return base64Files;
    }

    /**
     * Confirms a shareholder, co-owner or delegate OTP with a request of the form
     * meeting|account|mobile|otp|. A first field of "1" is a match. FORGOT mode then goes to PIN
     * creation. Otherwise KYC data is sent, then the ID-card and selfie images tagged with the
     * returned verify id, then the optional group PIN and image write, then the optional
     * signature, and finally nextActivity.
     */
    private void confirmOTPShareHolder(String otp) {
        String mobile = sharedPreferences.getString("m_phone", "");
        String value = meeting_id + "|" + account_id + "|" + mobile + "|" + otp + "|";
        WebService webService = new WebService(this, "40072", value);
        DialogUtil.showLoading(this);
        WebService.OnSuccessListener stringListener = result -> {
            DialogUtil.closeLoading();
            String[] msg = result.toString().split("[|]");
            if (msg[0].equals("1")) {
                if (FORGOT.equals(getIntent().getStringExtra(OTP_MODE))) {
                    Intent intent = new Intent(PhoneOTP.this, PINCode.class);
                    intent.putExtra("pin_code_mode", PINCode.PINMode.CREATE);
                    startActivity(intent);
                    finish();
                } else {
                    // This local shadows the field but opens the same "AGM" store.
                    SharedPreferences sharedPreferences = getSharedPreferences("AGM", MODE_PRIVATE);
                    JsonObject requestData = new JsonObject();

                    // The id_card_base64 and selfie_base64 entries hold file paths; the image
                    // content is read from those files here.
                    File idCardFrontPath = new File(sharedPreferences.getString("id_card_base64", ""));
                    String path = Utility.getStringFromFile(idCardFrontPath);
                    String ph = sharedPreferences.getString("m_phone", "");
                    String id_card = sharedPreferences.getString("id_card_number", "");
                    String etEmail = Base64.encodeToString(sharedPreferences.getString("e_mail", "").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

                    File selfiePath = new File(sharedPreferences.getString("selfie_base64", ""));
                    String imgSelfie = Utility.getStringFromFile(selfiePath);
                    // The image fields are left empty in this request; the images go up separately
                    // once the verify id is known.
                    requestData.addProperty("img_card_id", "");
                    requestData.addProperty("id_card_back", "");
                    requestData.addProperty("phone", ph);
                    requestData.addProperty("id_card", id_card);
                    requestData.addProperty("otp", otp);
                    requestData.addProperty("email", etEmail);
                    requestData.addProperty("img_selfie", "");
                    // Layout: account_id|meeting_id|json. The account comes before the meeting
                    // here, the reverse of the OTP request.
                    String param = account_id + "|" + meeting_id + "|" + requestData;
                    WebService webService2 = new WebService(this, "40054", param);
                    DialogUtil.closeLoading();

                    webService2.setOnWebserviceListener(result1 -> {
                        DialogUtil.closeLoading();
                        analytics.logKYCDataEvent(PhoneOTP.this);

                        SharedPreferences sharedPreferences2 = getSharedPreferences("AGM", Context.MODE_PRIVATE);
                        String signature = sharedPreferences2.getString("signature", "");
                        String register_after_kyc = sharedPreferences2.getString("register_after_kyc", "");
                        // The verify id is the last pipe field of the reply, matching the proxy
                        // flow.
                        String[] verify_result = result1.split("\\|");
                        String str_verify_id = verify_result[verify_result.length - 1];
                        JsonObject json_img_card_id = new JsonObject();
                        json_img_card_id.addProperty("meeting_id", meeting_id);
                        json_img_card_id.addProperty("verify_id", str_verify_id);
                        json_img_card_id.addProperty("account_id", account_id);
                        json_img_card_id.addProperty("company_id", company_id);
                        json_img_card_id.addProperty("image", path);
                        json_img_card_id.addProperty("file",  idCardFrontPath.getPath());
                        // The ID-card extension comes from the stored file name, while the selfie
                        // below is sent with the fixed extension "image".
                        json_img_card_id.addProperty("extension",  Files.getFileExtension(idCardFrontPath.getName()));

                        // Maps each image name to its JSON text for saveImageShareHolder.
                        HashMap param_image = new HashMap<>();
                        param_image.put("img_card_id", String.valueOf(json_img_card_id));

                        JsonObject json_img_selfie = new JsonObject();
                        json_img_selfie.addProperty("meeting_id", meeting_id);
                        json_img_selfie.addProperty("verify_id", str_verify_id);
                        json_img_selfie.addProperty("account_id", account_id);
                        json_img_selfie.addProperty("company_id", company_id);
                        json_img_selfie.addProperty("image", imgSelfie);
                        json_img_selfie.addProperty("extension",  "image");
                        param_image.put("img_selfie", String.valueOf(json_img_selfie));

                        DialogUtil.showLoading(this);
                        WebService.saveImageShareHolder(param_image, new WebService.OnResultListener(result3 -> {
                            DialogUtil.closeLoading();
                            // After the upload, the stored image paths are removed so they are not
                            // sent again.
                            removeVerifiedDataShareHolder();

                            DialogUtil.showLoading(this);
                            if (!Strings.isEmptyOrWhitespace(group_account_id)) {

                                WebService.setPinCode(meeting_id, account_id, group_account_id,
                                        new WebService.OnResultListener(result4 -> {
                                            Result res3 = (Result) result4;
                                            DialogUtil.closeLoading();
                                            if (res3.resultStatus.equals("1")) {

                                                DialogUtil.showLoading(this);
                                                // Runs only after setPinCode reports "1". A status
                                                // of "1", or skip_sent_otp_sms equal to "N", lets
                                                // the flow continue.
                                                WebService.writeImageVerifyProxyDirectMultiUser(meeting_id, account_id, group_account_id, company_id, proxy_user_id,
                                                        new WebService.OnResultListener(result44 -> {
                                                            Result res3_1 = (Result) result44;
                                                            DialogUtil.closeLoading();
                                                            if (res3_1.resultStatus.equals("1") || GlobalData.skip_sent_otp_sms.equals("N")) {
                                                                if (signature.equals("Y") && register_after_kyc.equals("Y")) {
                                                                    // Shadows the company_id field with a fresh read of
                                                                    // the same "AGM" key.
                                                                    String company_id = sharedPreferences2.getString("company_id", "");
                                                                    String image_signature = sharedPreferences.getString("image_signature", "");

                                                                    JsonObject requestData4 = new JsonObject();
                                                                    requestData4.addProperty("meeting_id", meeting_id);
                                                                    requestData4.addProperty("verify_id", str_verify_id);
                                                                    requestData4.addProperty("account_id", account_id);
                                                                    requestData4.addProperty("company_id", company_id);
                                                                    requestData4.addProperty("Image", image_signature);
                                                                    // The signature request is the JSON text followed by
                                                                    // a single '|'.
                                                                    String param_image_sig__ = requestData4 + "|";

                                                                    WebService webService_imgSign = new WebService(PhoneOTP.this, "43019", param_image_sig__);
                                                                    DialogUtil.showLoading(PhoneOTP.this);
                                                                    webService_imgSign.setOnWebserviceListener(result_imgSign -> {
                                                                        DialogUtil.closeLoading();
                                                                        nextActivity();
                                                                        finish();
                                                                    });
                                                                    webService_imgSign.callBackgroundService();
                                                                } else {
                                                                    nextActivity();
                                                                    finish();
                                                                }
                                                            } else {
                                                                GeneralDialog dialog = new GeneralDialog(PhoneOTP.this, res3_1.description);
                                                                dialog.show();
                                                            }
                                                        }, error -> {
                                                            DialogUtil.closeLoading();
                                                            GeneralDialog dialog = new GeneralDialog(PhoneOTP.this, error.getMessage());
                                                            dialog.show();
                                                        }));
                                            }
                                        }, error -> {
                                            DialogUtil.closeLoading();

                                        }));

                            } else {
                                // Without a group account, the flow goes straight to the optional
                                // signature upload and then to nextActivity.
                                if (signature.equals("Y") && register_after_kyc.equals("Y")) {
                                    String company_id = sharedPreferences2.getString("company_id", "");
                                    String image_signature = sharedPreferences.getString("image_signature", "");

                                    JsonObject requestData2 = new JsonObject();
                                    requestData2.addProperty("meeting_id", meeting_id);
                                    requestData2.addProperty("verify_id", str_verify_id);
                                    requestData2.addProperty("account_id", account_id);
                                    requestData2.addProperty("company_id", company_id);
                                    requestData2.addProperty("Image", image_signature);
                                    String param_image_sig = requestData2 + "|";
                                    WebService webService_imgSign = new WebService(PhoneOTP.this, "43019", param_image_sig);

                                    DialogUtil.showLoading(this);
                                    webService_imgSign.setOnWebserviceListener(result_imgSign -> {
                                        DialogUtil.closeLoading();
                                        nextActivity();
                                        finish();
                                    });
                                    webService_imgSign.callBackgroundService();
                                } else {
                                    nextActivity();
                                    finish();
                                }
                            }
                        }));
                    });
                    webService2.callBackgroundService();
                }
            } else {
                // On a mismatch, the second reply field is shown. Cancelling the dialog resets the
                // keypad.
                String[] message = result.toString().split("[|]");
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(PhoneOTP.this);
                alertBuilder.setTitle("OTP");
                alertBuilder.setMessage(message[1]);
                AlertDialog alert = alertBuilder.create();
                alert.setOnCancelListener(dialog -> {
                    keypadNumber.resetNumber();
                });
                alert.show();
            }
        };
        webService.setOnWebserviceListener(jsonString -> new WebService.OnResultListener(stringListener).success.onResult(jsonString));
        webService.callBackgroundService();
    }

    /**
     * Resend clears the entered digits and repeats the last request. The countdown restarts only
     * when that request's success callback calls countDownOTP.
     */
    @Override
    public void onClick(View view) {
        if (view == btnLanguage) {
            LanguageDialog languageDialog = new LanguageDialog(PhoneOTP.this, btnLanguage);
            languageDialog.setOnSelectListener((imageButton, selectedLanguage) -> setLanguage(selectedLanguage));
            languageDialog.show();
        } else if (view == btnLogout) {
            finish();
        } else if (view == btnResend) {
            keypadNumber.resetNumber();
            sendOTPService.callBackgroundService();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Replaces the resend panel with one showing only the countdown text. The button is detached
     * and comes back only when the timer finishes or the count value cannot be parsed.
     */
    private void countDownOTP() {
        subElmt.removeAllViews();
        View view = getLayoutInflater().inflate(R.layout.resend_panel, this.subElmt, false);

        txtCountDown = (TextView) view.findViewById(R.id.txtCountDown);
        btnResend = (Button) view.findViewById(R.id.btnResend);
        ((ViewGroup) view).removeView(btnResend);

        subElmt.addView(view);

        // The count starts here or, when the config is not loaded yet, after it loads; a bad
        // count value shows the resend button in both cases.
        Runnable startCountDown = () -> {
            try {
                setupCountDownTimer();
            } catch (NumberFormatException numberFormatException) {
                String messageText = "";
                if (GlobalData.time_count_otp == null) {
                    messageText = ", Number from string is null";
                } else if (GlobalData.time_count_otp.isEmpty()) {
                    messageText = ", Number from string is empty";
                }
                NumberFormatException wrapper = new NumberFormatException(numberFormatException.getMessage() + messageText);
                wrapper.setStackTrace(numberFormatException.getStackTrace());
                ((ViewGroup) view).addView(btnResend);
                btnResend.setOnClickListener(this);
                btnResend.setText(Language.currentLanguage == Language.Languages.TH ? btnResendTH : btnResendEN);
            }
        };
        // When the config is not loaded yet, the timer waits for setupConfig's success callback.
        if (!CommonAction.checkConfigValue()) {
            WebService.setupConfig(new WebService.OnResultListener(result3 -> {
                startCountDown.run();
            }));
        } else {
            startCountDown.run();
        }
    }

    /**
     * Minutes come from GlobalData.time_count_otp, and ticks arrive every second. For example, "3"
     * gives 180000 ms, and 125000 ms remaining shows "02 : 05". A non-numeric value throws
     * NumberFormatException, which countDownOTP handles.
     */
    private void setupCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(Integer.parseInt(GlobalData.time_count_otp) * 60L * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                DecimalFormat formatter = new DecimalFormat("00");
                GregorianCalendar gCalendar = new GregorianCalendar();
                gCalendar.setTimeInMillis(millisUntilFinished);
                long min = (millisUntilFinished / (60 * 1000)) % 60;
                long sec = (millisUntilFinished / 1000) % 60;

                if (Language.currentLanguage == Language.Languages.TH) {
                    txtCountDown.setText(txtCountDownDescriptionTH + formatter.format(min) + " : " + formatter.format(sec));
                } else if (Language.currentLanguage == Language.Languages.EN) {
                    txtCountDown.setText(txtCountDownDescriptionEN + formatter.format(min) + " : " + formatter.format(sec));
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends, a fresh panel is inflated without the countdown text.
                // Its button is wired to onClick and labelled in the current language.
                View view2 = getLayoutInflater().inflate(R.layout.resend_panel, subElmt, false);
                subElmt.removeAllViews();
                ((ViewGroup) view2).removeView((TextView) view2.findViewById(R.id.txtCountDown));

                btnResend = (Button) view2.findViewById(R.id.btnResend);
                btnResend.setOnClickListener(PhoneOTP.this);
                subElmt.addView(view2);

                if (Language.currentLanguage == Language.Languages.TH) {
                    btnResend.setText(btnResendTH);
                } else if (Language.currentLanguage == Language.Languages.EN) {
                    btnResend.setText(btnResendEN);
                }
            }
        }.start();
    }

    /**
     * Drops the ID-card and selfie path entries from "AGM" once their images have been uploaded.
     */
    private void removeVerifiedDataShareHolder() {
        sharedPreferences.edit().remove("id_card_base64").remove("selfie_base64").apply();
    }

    /**
     * Unless GlobalData.isFromProfile is set, it brings ProxyListActivity forward, reusing an
     * existing instance in the task because of FLAG_ACTIVITY_REORDER_TO_FRONT, and broadcasts
     * "finish_activity". In every case it finishes this screen.
     */
    private void nextActivity() {
        if(!GlobalData.isFromProfile) {
            Intent intent = new Intent(this, ProxyListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            BroadcastAction.sendAction(getApplicationContext(), "finish_activity");
        }
        finish();
    }
}
