/*
 * Collects a six-digit one-time code on a custom number keypad and checks it with the server,
 * branching on the login type stored in the "AGM" preferences: offline, observe,
 * shareholder/co_owner/delegate or proxy_direct. onCreate reads the stored identifiers.
 * setupOTPSender then builds the request that sends the code, chosen by the intent's otp_mode
 * extra (forgot or create), and keeps it in sendOTPService so the resend button can fire the same
 * request again. Typing the sixth digit calls submitOTP, which routes to one confirm method per
 * login type; success opens PIN creation, draft registration or a verification status screen. A
 * countdown panel hides the resend button until the configured minutes run out.
 */
package com.quaberen.agmegm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.common.io.Files;
import com.google.gson.JsonObject;
import com.quaberen.agmegm.Dialog.GeneralDialog;
import com.quaberen.agmegm.Dialog.LanguageDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.DataResult;
import com.quaberen.agmegm.classes.Result;
import com.quaberen.agmegm.proxydirect.ProxyVoteDocumentFragment;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.KeypadNumber;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the click listener for the language, logout and resend buttons; onClick
 * tells them apart by comparing the clicked view with each button field.
 */
public class PhoneOTP extends ActivityAGM implements View.OnClickListener {
    /**
     * FORGOT and CREATE are the two values of the OTP_MODE extra, compared with Objects.equals so
     * a missing extra matches neither; with neither, setupOTPSender sends no code.
     */
    public static final String FORGOT = "forgot";
    public static final String CREATE = "create";

    public static final String MobileNumberKey ="mobile_number_otp";

    /**
     * The six digit boxes; KeypadNumber fills them in the order given in onCreate, and a digit
     * landing in otp6 counts as a complete code.
     */
    private TextView otp1, otp2, otp3, otp4, otp5, otp6;
    private ImageButton btnLanguage;
    private ImageButton btnLogout;

    private ConstraintLayout parentEditText;

    private KeypadNumber keypadNumber;
    private TextView txtOTPPhone;
    private TextView txtCountDown;
    private FrameLayout subElmt;
    private Button btnResend;
    /**
     * Only one timer runs at a time: setupCountDownTimer cancels the old one before replacing it,
     * and onDestroy cancels it so ticks stop updating views once the activity is gone.
     */
    private CountDownTimer countDownTimer;

    private final String voteDocumentDir ="/kycProxyDirect/voteProxy";

    private SharedPreferences sharedPreferences;
    private SharedPreferences observeSharedPreferences;
    private SharedPreferences proxyDirectSharedPreferences;
    /**
     * Session values read once in onCreate from the "AGM" preferences; loginType decides every
     * branch in setupOTPSender and submitOTP.
     */
    private String loginType;
    private String meeting_id;
    private String account_id;
    private String company_id;
    private String phone_number;
    private String observePhoneNumber;
    private String meeting_observe_id;
    private String register_id;
    private String email;
    private String proxy_user_id;
    /**
     * Defaults to "mobile_number"; any other value makes the description, the shown address and
     * the requests use the email instead of the phone.
     */
    private String otpChoice;
    /**
     * "Y" selects the draft-registration send and confirm calls for offline logins; any other
     * value uses the plain offline ones.
     */
    private String draft;

    /**
     * Fixed Thai and English texts; setLanguage and the countdown choose one set by language, and
     * only TH and EN are handled.
     */
    private final String txtHeadTH ="กรอกรหัส OTP 6 หลักที่ได้รับ";
    private final String txtHeadEN ="Please enter your OTP";
    private final String txtDescriptionTH ="ส่ง OTP ไปยังหมายเลขโทรศัพท์";
    private final String txtDescriptionEN ="Send OTP to phone number";
    private final String txtDescriptionEmailTH ="ส่ง OTP ไปยังอีเมล";
    private final String txtDescriptionEmailEN ="Send OTP to email";

    private final String txtAskTH ="ท่านได้รับ OTP หรือไม่?";
    private final String txtAskEN ="Did you receive an OTP?";
    private final String txtCountDownDescriptionTH ="สามารถขอรหัสใหม่ได้ในอีก ";
    private final String txtCountDownDescriptionEN ="A new code can be requested at ";
    private final String btnResendTH ="ขอรหัสใหม่";
    private final String btnResendEN ="Request new code";

    /**
     * Only the English text is shown, by confirmOTPProxyDirect, whatever the current language.
     */
    private final String OTPIncorrectTH ="รหัส OTP ไม่ถูกต้อง";
    private final String OTPIncorrectEN ="OTP not match";


    /**
     * Logs the KYC data event once verification succeeds in the proxy direct and shareholder
     * flows.
     */
    private Analytics analytics;

    private Integer screenHeight, screenWidth;

    private final int[] domainNumber =
            new int[]{7,8,9,10,11,12,13,14,15,16};

    /* OTP Sender Variable */
    private WebService sendOTPService;
    /**
     * VALUE carries a code that forgot mode displays at once when skip_sent_otp_sms is "Y";
     * OTP_MODE holds FORGOT or CREATE.
     */
    public static final String VALUE = "value";
    public static final String OTP_CHOICE = "otp_choice";
    public static final String OTP_MODE = "otp_mode";
    /**
     * Send-request listeners set in setupOTPSender: resultListener takes a typed DataResult for
     * the forgot and observe requests, and stringListener parses the raw pipe-separated reply of
     * the create-mode requests.
     */
    private WebService.OnResultListener resultListener;
    private WebService.OnSuccessListener stringListener;

    public boolean isMoreProxy = false;
    public boolean isStartProxy = true;
    public boolean isFirstAccountReject = true;

    public PhoneOTP() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, and every field read from
        // preferences must be loaded before setLanguage and setupOTPSender, which depend on
        // otpChoice and loginType.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_otp);

        GlobalData.mContext = this;

        analytics = new Analytics(this);

        txtOTPPhone = (TextView) findViewById(R.id.txtOTPPhone);
        parentEditText = (ConstraintLayout) findViewById(R.id.parentEditText);
        btnLanguage = (ImageButton) findViewById(R.id.btnLanguage);
        btnLanguage.setOnClickListener(this);

        btnLogout = (ImageButton) findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(this);

        subElmt = (FrameLayout) findViewById(R.id.subElmt);

        otp1 = findViewById(R.id.edtOTP1);
        otp1.requestFocus(); // focus on first box
        otp2 = findViewById(R.id.edtOTP2);
        otp3 = findViewById(R.id.edtOTP3);
        otp4 = findViewById(R.id.edtOTP4);
        otp5 = findViewById(R.id.edtOTP5);
        otp6 = findViewById(R.id.edtOTP6);

        keypadNumber = findViewById(R.id.keypadNumber);
        // Key presses go to onKeypadNumberPress, digits are written into the six boxes in this
        // order, and a keypad reset clears them all through deleteAllOTP.
        keypadNumber.setOnKeyPressListener(this::onKeypadNumberPress);
        keypadNumber.addTextViewDisplayNumber(otp1, otp2, otp3, otp4, otp5, otp6);
        keypadNumber.setResetNumber(this::deleteAllOTP);

        // Three separate preference files: "AGM" holds the session, "observe" the observer's
        // meeting id and phone, and "proxy_direct" the proxy's contact details and image entries.
        sharedPreferences = getSharedPreferences("AGM", MODE_PRIVATE);
        observeSharedPreferences = getSharedPreferences("observe", MODE_PRIVATE);
        proxyDirectSharedPreferences = getSharedPreferences("proxy_direct", MODE_PRIVATE);

        loginType = sharedPreferences.getString("login_type","");
        meeting_id = sharedPreferences.getString("meeting_id","");
        account_id = sharedPreferences.getString("account_id","");
        company_id = sharedPreferences.getString("company_id","");
        phone_number = sharedPreferences.getString("m_phone","");
        register_id = sharedPreferences.getString("register_id","");
        email = sharedPreferences.getString("e_mail","");
        proxy_user_id = sharedPreferences.getString("proxy_user_id","");
        otpChoice = sharedPreferences.getString("otp_choice", "mobile_number");
        draft= sharedPreferences.getString("offline_draft_register","");
        // Must run after otpChoice is read, because it picks the phone or email description from
        // it.
        setLanguage(Language.currentLanguage);

        // Sends the first code as soon as the screen opens; the countdown starts from the send
        // callback or, in forgot mode, straight away.
        setupOTPSender();
    }

    /**
     * Submits only when a digit goes into the sixth box, reading the whole code from the keypad;
     * deletions and digits in earlier boxes do nothing here, so a code is sent once per completed
     * entry.
     */
    private void onKeypadNumberPress(KeypadNumber.Key type, int key, TextView textView) {
        if (type == KeypadNumber.Key.Number && textView == otp6) {
            // press number on the last box
            String otpValue = keypadNumber.getNumberText();
            submitOTP(otpValue);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Null when no countdown has started yet, for example in create mode before any successful
        // send reply.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Looks up the text views on each call, so the language dialog can call it again after
     * onCreate; a language other than TH or EN leaves the texts unchanged.
     */
    public void setLanguage(Language.Languages language) {
        TextView txtHead = (TextView) findViewById(R.id.txtHead);
        TextView txtDescription = (TextView) findViewById(R.id.txtDescription);
        TextView txtAsk = (TextView) findViewById(R.id.txtAsk);

        if (language == Language.Languages.TH) {
            btnLanguage.setImageResource(R.drawable.ic_th_language);
            txtHead.setText(txtHeadTH);
            if (otpChoice.equals("mobile_number")) {
                txtDescription.setText(txtDescriptionTH);
            } else {
                txtDescription.setText(txtDescriptionEmailTH);
            }
            txtAsk.setText(txtAskTH);
        } else if (language == Language.Languages.EN) {
            btnLanguage.setImageResource(R.drawable.ic_en_language);
            txtHead.setText(txtHeadEN);
            if (otpChoice.equals("mobile_number")) {
                txtDescription.setText(txtDescriptionEN);
            } else {
                txtDescription.setText(txtDescriptionEmailEN);
            }
            txtAsk.setText(txtAskEN);
        }
    }

    /**
     * Chooses the send request from otp_mode and loginType, shows where the code went (masked
     * phone or email) and keeps the request in sendOTPService for resend. In forgot mode the
     * countdown starts immediately, and resultListener restarts it on a reply with result "1"; in
     * create mode it starts only on a successful reply.
     */
    private void setupOTPSender() {
        if (Objects.equals(FORGOT, getIntent().getStringExtra(OTP_MODE))) {
            // With skip_sent_otp_sms "Y" the code is shown in a dialog; in forgot mode it already
            // arrives in the intent's VALUE extra.
            if (GlobalData.skip_sent_otp_sms.equals("Y")) {
                String OTPMsg = getIntent().getStringExtra(VALUE);
                showOTP(OTPMsg);
            }

            resultListener = new WebService.OnResultListener(value -> {
                DataResult result = (DataResult) value;

                // Result "1" means the code was sent; the displayed code is the first pipe field
                // of result.value, so "123456|x" shows 123456.
                if (result.result.equals("1")) {
                    if (GlobalData.skip_sent_otp_sms.equals("Y")) {
                        String[] sOTP = result.value.split("\\|");
                        String OTPMsg = sOTP[0];
                        showOTP(OTPMsg);
                    }
                    countDownOTP();
                }
            }, exception -> {
                // Errors close the loading dialog; a SessionException also opens the take-over
                // dialog for this account and meeting, and other errors only close the loading
                // dialog.
                DialogUtil.closeLoading();

                if (exception instanceof SessionException) {
                    TakeOverDialog takeOver = new TakeOverDialog(PhoneOTP.this, account_id, meeting_id);
                    takeOver.show();
                }
            });

            // Account logins (anything but observe and offline) use forgotPIN. This local
            // phone_number hides the field of the same name and comes from the proxy_direct
            // preferences for proxy_direct logins, otherwise from m_phone.
            if (!loginType.equals("observe") && !loginType.equals("offline")) {
                String phone_number;

                if (loginType.equals("proxy_direct")) {
                    String mobile_number = proxyDirectSharedPreferences.getString("mobile_number", "");
                    phone_number = mobile_number;
                } else {
                    phone_number = sharedPreferences.getString("m_phone", "");
                }
                if (otpChoice.equals("mobile_number")) {
                    if (phone_number.length() > 0) {
                        // Keeps the first six characters and replaces the rest with XXXX, so
                        // "0812345678" shows "081234XXXX"; the length check only skips an empty
                        // number.
                        txtOTPPhone.setText(phone_number.substring(0, 6) + "XXXX");
                    }
                } else {
                    txtOTPPhone.setText(email);
                }

                // Phone, email and otpChoice all go into the request, so one call covers sending
                // by either channel.
                sendOTPService = WebService.forgotPIN(false, phone_number, meeting_id, account_id, proxy_user_id, email, otpChoice, resultListener);
            } else {
                if (loginType.equals("offline")) {

                    // Offline logins send with the field phone_number and register_id rather than
                    // account_id, using the draft variant when draft is "Y".
                    if (draft.equals("Y")) {
                        sendOTPService = WebService.forgotOTPDraftRegister(false, phone_number, meeting_id, register_id, resultListener);
                    } else {
                        sendOTPService = WebService.forgotOTPOffline(false, phone_number, meeting_id, register_id, resultListener);
                    }
                } else {
                    // Observers send by phone only, using the meeting observer id and phone from
                    // the "observe" preferences.
                    meeting_observe_id = observeSharedPreferences.getString("meeting_observer_id", "");
                    observePhoneNumber = observeSharedPreferences.getString("phone_number", "");

                    if (observePhoneNumber.length() > 0) {
                        txtOTPPhone.setText(observePhoneNumber.substring(0, 6) + "XXXX");
                    }

                    sendOTPService = WebService.forgotPINObserve(false, meeting_observe_id, observePhoneNumber, resultListener);
                }
            }
            // Starts the countdown without waiting for the send reply.
            countDownOTP();
        } else if (Objects.equals(CREATE, getIntent().getStringExtra(OTP_MODE))) {
            switch (loginType) {
                case "proxy_direct": {
                    // The raw reply is split on "|": field 0 equal to "1" means sent and field 1
                    // is the code shown when skip_sent_otp_sms is "Y", so "1|654321" shows 654321.
                    stringListener = value -> {
                        String key = (String) value;
                        String[] keys = key.split("\\|");

                        if (keys[0].equals("1")) {
                            if (GlobalData.skip_sent_otp_sms.equals("Y")) {
                                showOTP(keys[1]);
                            }

                            countDownOTP();
                        }
                    };

                    String mobile_number = proxyDirectSharedPreferences.getString("mobile_number", "");
                    // Local proxy_user_id hides the field but reads the same key; mobile_number
                    // and phone_number read the same key too, one for the request and one for
                    // display.
                    String proxy_user_id = sharedPreferences.getString("proxy_user_id", "");

                    String proxyEmail = proxyDirectSharedPreferences.getString("email", "");

                    String phone_number = proxyDirectSharedPreferences.getString("mobile_number", "");

                    if (otpChoice.equals("mobile_number")) {
                        if (phone_number.length() > 0) {
                            txtOTPPhone.setText(phone_number.substring(0, 6) + "XXXX");
                        }
                    } else {
                        txtOTPPhone.setText(proxyEmail);
                    }

                    // The email is Base64-encoded from its UTF-8 bytes before joining, so
                    // characters in it cannot be taken for the "|" separator.
                    String encodedEmail = Base64.encodeToString(proxyEmail.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

                    // Request body is six pipe-joined fields in this fixed order: mobile, meeting,
                    // account, proxy user, encoded email, otpChoice.
                    sendOTPService = new WebService("42014", mobile_number +"|"+ meeting_id +"|"+ account_id +"|"+
                            proxy_user_id +"|"+ encodedEmail + "|"+ otpChoice);
                    // Wraps the raw string reply in an OnResultListener so it runs the
                    // stringListener success path; callBackgroundService sends it, and resend
                    // calls the same object again.
                    sendOTPService.setOnWebserviceListener(value -> new WebService.OnResultListener(stringListener).success.onResult(value));
                    sendOTPService.callBackgroundService();
                    break;
                }

                case "observe":
                    // Create mode for observers uses the same forgotPINObserve request and reply
                    // handling as forgot mode.
                    meeting_observe_id = observeSharedPreferences.getString("meeting_observer_id", "");
                    observePhoneNumber = observeSharedPreferences.getString("phone_number", "");

                    resultListener = new WebService.OnResultListener(value -> {
                        DataResult result = (DataResult) value;

                        if (result.result.equals("1")) {
                            if (GlobalData.skip_sent_otp_sms.equals("Y")) {
                                String[] sOTP = result.value.split("\\|");
                                String OTPMsg = sOTP[0];
                                showOTP(OTPMsg);
                            }
                            countDownOTP();
                        }
                    }, exception -> {
                        DialogUtil.closeLoading();

                        if (exception instanceof SessionException) {
                            TakeOverDialog takeOver = new TakeOverDialog(PhoneOTP.this, account_id, meeting_id);
                            takeOver.show();
                        }
                    });

                    if (observePhoneNumber.length() > 0) {
                        txtOTPPhone.setText(observePhoneNumber.substring(0, 6) + "XXXX");
                    }

                    sendOTPService = WebService.forgotPINObserve(false, meeting_observe_id, observePhoneNumber, resultListener);
                    break;

                case "offline":
                    // Offline create mode shows m_phone but sends only phone, meeting id and
                    // register id.
                    String m_phone = sharedPreferences.getString("m_phone", "");

                    if (otpChoice.equals("mobile_number")) {
                        if (m_phone.length() > 0) {
                            txtOTPPhone.setText(m_phone.substring(0, 6) + "XXXX");
                        }
                    } else {
                        txtOTPPhone.setText(email);
                    }

                   // emailBase64 and dataRequest are declared in this case and reassigned in the
                   // shareholder case below, because all cases of a switch share one scope.
                   String emailBase64 = Base64.encodeToString(sharedPreferences.getString("e_mail", "").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

                    String dataRequest = m_phone +"|"+ meeting_id +"|"+ register_id;

                    if (draft.equals("Y")) {
                        // draft "Y" selects service "52066", otherwise "50032"; both receive the
                        // same three fields.
                        sendOTPService = new WebService(this,"52066", dataRequest);
                    } else {
                        sendOTPService = new WebService(this,"50032", dataRequest);
                    }

                    stringListener = value -> {
                        String key = (String) value;
                        String[] keys = key.split("\\|");

                        if (keys[0].equals("1")) {
                            if (GlobalData.skip_sent_otp_sms.equals("Y")) {
                                showOTP(keys[1]);
                            }

                            countDownOTP();
                        }
                    };

                    sendOTPService.setOnWebserviceListener(value -> new WebService.OnResultListener(stringListener).success.onResult(value));
                    sendOTPService.callBackgroundService();
                    break;
                // Shareholder, co-owner and delegate logins share one request; here phone_number
                // is the field loaded from m_phone in onCreate.
                case "co_owner":
                case "shareholder":
                case "delegate":
                    String phoneNo = sharedPreferences.getString("m_phone", "");

                    if (otpChoice.equals("mobile_number")) {
                        if (phoneNo.length() > 0) {
                            txtOTPPhone.setText(phoneNo.substring(0, 6) + "XXXX");
                        }
                    } else {
                        txtOTPPhone.setText(email);
                    }

                    emailBase64 = Base64.encodeToString(sharedPreferences.getString("e_mail", "").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

                    // Body order is meeting, account, phone, encoded email, otpChoice.
                    dataRequest = meeting_id +"|"+ account_id +"|"+ phone_number +"|"+ emailBase64 +"|"+ otpChoice;

                    sendOTPService = new WebService(this,"40073", dataRequest);
                    stringListener = value -> {
                        String key = (String) value;
                        String[] keys = key.split("\\|");
                        // For this service the code to show is field 2, not field 1, so
                        // "1|x|123456" shows 123456.
                        if (keys[0].equals("1")) {
                            if (GlobalData.skip_sent_otp_sms.equals("Y")) {
                                showOTP(keys[2]);
                            }

                            countDownOTP();
                        }
                    };

                    sendOTPService.setOnWebserviceListener(value -> new WebService.OnResultListener(stringListener).success.onResult(value));
                    sendOTPService.callBackgroundService();
                    break;
            }
        }
    }

    /**
     * Shows the code in a plain dialog titled OTP; called only when skip_sent_otp_sms is "Y".
     */
    private void showOTP(String OTPMsg) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(PhoneOTP.this);
        builder.setTitle("OTP");
        builder.setMessage(OTPMsg);
        builder.create().show();
    }

    /**
     Proxy Direct OTP Service
     */
    private void confirmOTPProxyDirect(String value) {
        // Proxy direct chain: confirm the OTP, then in create mode verify the proxy data, upload
        // KYC images, optionally save the signature and open VerifyStatus. Each step starts only
        // from the previous step's success callback and shows and closes its own loading dialog.
        String mobile_number = proxyDirectSharedPreferences.getString("mobile_number", "");
        String proxyUserId = sharedPreferences.getString("proxy_user_id", "");
        String email = proxyDirectSharedPreferences.getString("email", "");
        String proxy_fname = proxyDirectSharedPreferences.getString("proxy_fname", "");
        String proxy_lname = proxyDirectSharedPreferences.getString("proxy_lname", "");
        String proxy_title = proxyDirectSharedPreferences.getString("proxy_title", "");
        String proxy_type = proxyDirectSharedPreferences.getString("proxy_type", "");

        DialogUtil.showLoading(this);

        WebService.OnResultListener resultListener = new WebService.OnResultListener(object -> {
            DialogUtil.closeLoading();
            // The second pipe field is the pass flag: a reply like "1|Y" accepts the code and
            // "1|N" shows the mismatch dialog.
            String[] response = object.toString().split("\\|");
            String status = response[1];

            AlertDialog.Builder builder;

            if (status.equals("Y")) {
                // Forgot mode sets pincode to "N" and opens PINCode in CREATE mode;
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing PINCode instance forward
                // instead of stacking a new one.
                if (Objects.equals(FORGOT, getIntent().getStringExtra(OTP_MODE))) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("pincode", "N");
                    editor.apply();

                    Intent intent = new Intent(this, PINCode.class);
                    intent.putExtra("pin_code_mode", PINCode.PINMode.CREATE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    finish();
                } else {
                    // Create mode turns on auto_login in the separate "saveLogin" preferences
                    // before verification starts.
                    SharedPreferences saveLogin = this.getSharedPreferences("saveLogin", MODE_PRIVATE);
                    SharedPreferences.Editor saveLoginEditor = saveLogin.edit();
                    saveLoginEditor.putBoolean("auto_login", true);
                    saveLoginEditor.apply();

                    DialogUtil.showLoading(this);

                    // Sends the stored proxy details together with the entered code; the reply's
                    // last pipe field is the verification id used by the upload and signature
                    // calls.
                    WebService.verifyDataProxyDirect(meeting_id, account_id, company_id, email, proxyUserId, proxy_fname,
                            proxy_lname, mobile_number, value, proxy_title, proxy_type, new WebService.OnResultListener(object1 -> {
                                DialogUtil.closeLoading();
                                analytics.logKYCDataEvent(PhoneOTP.this);
                                String response1 = object1.toString();
                                String[] responseArr1 = response1.split("\\|");

                                // Takes the last field, however many there are: "1|ok|123" gives
                                // "123".
                                String verifyID = responseArr1[responseArr1.length - 1];
                                String signature = sharedPreferences.getString("signature", "");
                                String register_after_kyc = sharedPreferences.getString("register_after_kyc", "");

                                // Status "1" continues to the image upload; any other status shows
                                // field 1 of the reply as a message.
                                if (responseArr1[0].equals("1")) {
                                    HashMap<String, String> imageMap = new HashMap<>();
                                    String verify_choice = sharedPreferences.getString("verify_choice", "");

                                    // With the pdf choice the two ID-card copies are left out; the
                                    // selfie entry is always included.
                                    if (!verify_choice.equals("pdf_choice")) {
                                        String proxy_personal_id_copy = proxyDirectSharedPreferences.getString("proxy_personal_id_copy", "");
                                        imageMap.put("proxy_personal_id_copy", proxy_personal_id_copy);
                                        String shareholder_personal_id_copy = proxyDirectSharedPreferences.getString("shareholder_personal_id_copy", "");
                                        imageMap.put("shareholder_personal_id_copy", shareholder_personal_id_copy);
                                    }

                                    String proxy_personal_id_selfie = proxyDirectSharedPreferences.getString("proxy_personal_id_selfie", "");
                                    imageMap.put("proxy_personal_id_selfie", proxy_personal_id_selfie);

                                    // Adds each document from ProxyVoteDocumentFragment's static
                                    // map, which may be null, under its own key; image_keys is
                                    // kept so the same keys can be blanked after the upload.
                                    Set<String> image_keys = ProxyVoteDocumentFragment.imageMap != null ? ProxyVoteDocumentFragment.imageMap.keySet() : new HashSet<>();

                                    for (String key : image_keys) {
                                        imageMap.put(key, ProxyVoteDocumentFragment.imageMap.get(key));
                                    }

                                    DialogUtil.showLoading(this);

                                    // On success it clears the static map, empties each uploaded
                                    // document key in "proxy_direct" and deletes the files under
                                    // voteProxyPath, so a later attempt starts without leftover
                                    // documents.
                                    WebService.uploadKYCImageProProxyDirect(meeting_id, account_id, company_id, proxyUserId, verifyID, imageMap, new WebService.OnResultListener(object4 -> {
                                        DialogUtil.closeLoading();
                                        ProxyVoteDocumentFragment.imageMap = null;

                                        SharedPreferences imageProxyDirectSharedPreferences = getSharedPreferences("proxy_direct", MODE_PRIVATE);
                                        SharedPreferences.Editor imageProxyDirectEditor = imageProxyDirectSharedPreferences.edit();

                                        for (String key : image_keys) {
                                            imageProxyDirectEditor.putString(key, "");
                                        }

                                        imageProxyDirectEditor.apply();

                                        Utility.deleteAllFile(ProxyVoteDocumentFragment.voteProxyPath);

                                        // signature and register_after_kyc were read before the
                                        // upload; when both are "Y" the stored base64 signature is
                                        // sent with the verify id and cleared on success before
                                        // VerifyStatus opens.
                                        if (signature.equals("Y") && register_after_kyc.equals("Y")) {
                                            String imageBase64 = sharedPreferences.getString("image_signature", "");

                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("company_id", company_id);
                                                jsonObject.put("meeting_id", meeting_id);
                                                jsonObject.put("account_id", account_id);
                                                jsonObject.put("verify_id", verifyID);
                                                jsonObject.put("image", imageBase64);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            DialogUtil.showLoading(this);

                                            WebService.saveImageSignature(jsonObject, new WebService.OnResultListener(object5 -> {
                                                DialogUtil.closeLoading();

                                                SharedPreferences.Editor proxyEditor = sharedPreferences.edit();
                                                proxyEditor.putString("image_signature", "");
                                                proxyEditor.apply();

                                                Intent intent1 = new Intent(this, VerifyStatus.class);
                                                startActivity(intent1);
                                                finish();
                                            }, exception -> {
                                                DialogUtil.closeLoading();

                                                if (exception instanceof SessionException) {
                                                    TakeOverDialog takeOver = new TakeOverDialog(this, account_id, meeting_id);
                                                    takeOver.show();
                                                }
                                            }));
                                        } else {
                                            Intent intent = new Intent(this, VerifyStatus.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }));
                                } else {
                                    GeneralDialog generalDialog = new GeneralDialog(this, responseArr1[1]);
                                    generalDialog.show();
                                }
                            }, exception -> {
                                DialogUtil.closeLoading();
                                if (exception instanceof SessionException) {
                                    TakeOverDialog takeOver = new TakeOverDialog(this, account_id, meeting_id);
                                    takeOver.show();
                                }
                            }));
                }
            } else {
                // Mismatch dialog; cancelling it with back or a touch outside clears the keypad
                // for a new attempt.
                builder = new AlertDialog.Builder(PhoneOTP.this);
                builder.setTitle("OTP");
                builder.setMessage(OTPIncorrectEN);
                AlertDialog alertDialog = builder.create();
                alertDialog.setOnCancelListener(dialogInterface -> {
                    keypadNumber.resetNumber();
                });
                alertDialog.show();
            }
        }, exception -> {
            DialogUtil.closeLoading();

            if (exception instanceof SessionException) {
                TakeOverDialog takeOver = new TakeOverDialog(PhoneOTP.this, account_id, meeting_id);
                takeOver.show();
            }
        });

        // The request that starts the chain; everything above only defines what happens with its
        // reply.
        WebService.confirmOTPProxyDirect(mobile_number, meeting_id, account_id, proxyUserId, value, resultListener);
    }

    /**
     * Registered in onCreate as the keypad's reset action; clears all six boxes and moves focus
     * back to the first.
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

    private String[] getBase64VoteDocuments() {
        File voteDocumentFolder = new File(getFilesDir() + voteDocumentDir);

        final File[] voteDocumentFiles = voteDocumentFolder.listFiles();
        String[] base64VoteDocument = new String[Objects.requireNonNull(voteDocumentFiles).length];

        for (int i = 0; i < voteDocumentFiles.length; i ++) {
            base64VoteDocument[i] = Utility.getStringFromFile(voteDocumentFiles[i]);
        }

        return base64VoteDocument;
    }

    /**
     Observe OTP Service
     **/
    private void confirmOTPObserve(String value) {
        // Fetches the live meeting details first and confirms the code only from that callback;
        // the loading dialog stays open across both calls and closes on the confirm reply or on an
        // error.
        DialogUtil.showLoading(this);

        WebService.OnErrorListener errorListener = exception -> {
            DialogUtil.closeLoading();
            if (exception instanceof SessionException) {
                TakeOverDialog takeOver = new TakeOverDialog(PhoneOTP.this, account_id, meeting_id);
                takeOver.show();
            }
        };

        WebService.OnResultListener confirmOTPResult = new WebService.OnResultListener(object -> {
            DialogUtil.closeLoading();
            Result result = (Result) object;
            AlertDialog.Builder builder;

            // resultStatus "1" sets pincode "N" and auto_login true in the "AGM" preferences, not
            // "saveLogin", then opens PINCode creation without the reorder flag; any other status
            // shows the server's description.
            if (result.resultStatus.equals("1")) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("pincode", "N");
                editor.putBoolean("auto_login", true);
                editor.apply();

                Intent intent = new Intent(PhoneOTP.this, PINCode.class);
                intent.putExtra("pin_code_mode", PINCode.PINMode.CREATE);
                startActivity(intent);
                finish();
            } else {
                builder = new AlertDialog.Builder(PhoneOTP.this);
                builder.setTitle("OTP");
                builder.setMessage(result.description);
                AlertDialog alertDialog = builder.create();
                alertDialog.setOnCancelListener(dialogInterface -> {
                    keypadNumber.resetNumber();
                });
                alertDialog.show();
            }
        }, exception -> {
            DialogUtil.closeLoading();

            if (exception instanceof SessionException) {
                TakeOverDialog takeOver = new TakeOverDialog(PhoneOTP.this, account_id, meeting_id);
                takeOver.show();
            }
        });

        // The details reply is not read; it only gates the confirm call, which reads the phone and
        // observer id from the "observe" preferences at that moment.
        WebService.OnResultListener responseMessageResult = new WebService.OnResultListener(object -> {

            WebService.confirmOTPObserve(observeSharedPreferences.getString("phone_number", ""),
                    observeSharedPreferences.getString("meeting_observer_id", ""), value, confirmOTPResult);
        }, errorListener);

        WebService.getDetailLive(meeting_id, responseMessageResult);
    }

    /**
     Shareholder OTP Service
     */
    private void confirmOTPShareHolder(String value) {
        // Confirms with service "40072" and, in create mode, continues to identity verification
        // and image upload.
        String phoneNo = sharedPreferences.getString("m_phone","");

        // Meeting "M1", account "A1", phone "0812345678" and code "123456" give
        // "M1|A1|0812345678|123456|", ending in an empty field.
        String dataRequest = meeting_id + "|"+ account_id + "|"+ phoneNo + "|" + value + "|";

        WebService confirmOTPService = new WebService(this,"40072", dataRequest);

        DialogUtil.showLoading(this);

        WebService.OnSuccessListener successListener = value1 -> {
            DialogUtil.closeLoading();
            String response = value1.toString();
            // The regex "[|]" matches a literal pipe like "\\|"; field 0 is the status and, on
            // failure, field 1 is the message shown.
            String[] responseArr = response.split("[|]");

            String status = responseArr[0];

            AlertDialog.Builder builder;

            if (status.equals("1")) {

                // Forgot mode sets pincode to "N" and reopens PINCode creation, as in the proxy
                // direct flow.
                if (Objects.equals(FORGOT, getIntent().getStringExtra(OTP_MODE))) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("pincode", "N");
                    editor.apply();

                    Intent intent = new Intent(this, PINCode.class);
                    intent.putExtra("pin_code_mode", PINCode.PINMode.CREATE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    finish();
                } else {
                    // This local sharedPreferences hides the field but opens the same "AGM" file.
                    SharedPreferences sharedPreferences = this.getSharedPreferences("AGM", MODE_PRIVATE);

                    SharedPreferences saveLogin = this.getSharedPreferences("saveLogin", MODE_PRIVATE);
                    SharedPreferences.Editor saveLoginEditor = saveLogin.edit();
                    saveLoginEditor.putBoolean("auto_login", true);
                    saveLoginEditor.apply();

                    // The verification body carries phone, ID card number, code and Base64 email
                    // with empty image fields; the images go later through saveImageShareHolder,
                    // once the verify id is known.
                    JsonObject jsonObject = new JsonObject();

                    // id_card_base64 and selfie_base64 hold file paths; the file contents are read
                    // into strings here for the later upload.
                    String idCardPath = sharedPreferences.getString("id_card_base64", "");
                    File idCardFileAsset = new File(idCardPath);
                    String imageIDCardBase64 = Utility.getStringFromFile(idCardFileAsset);

                    String mobileNo = sharedPreferences.getString("m_phone", "");
                    String idCardNo = sharedPreferences.getString("id_card_number", "");
                    String email = sharedPreferences.getString("e_mail", "");
                    email = Base64.encodeToString(email.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

                    String selfiePath = sharedPreferences.getString("selfie_base64", "");
                    String imageSelfie = Utility.getStringFromFile(new File(selfiePath));

                    jsonObject.addProperty("img_card_id", "");
                    jsonObject.addProperty("id_card_back", "");
                    jsonObject.addProperty("phone", mobileNo);
                    jsonObject.addProperty("id_card", idCardNo);
                    jsonObject.addProperty("otp", value);
                    jsonObject.addProperty("email", email);
                    jsonObject.addProperty("img_selfie", "");

                    // Account comes before meeting here, the reverse of the confirm request's
                    // order.
                    String verifyRequest = account_id + "|" + meeting_id + "|" + jsonObject;
                    WebService webService1 = new WebService(this, "40054", verifyRequest);

                    // The loading dialog is closed before this request is sent, so none shows
                    // while verification runs.
                    DialogUtil.closeLoading();
                    webService1.setOnWebserviceListener(value2 -> {
                        DialogUtil.closeLoading();
                        analytics.logKYCDataEvent(this);
                        Crashlytics.setContextMenu(this, false, "", "", "");

                        SharedPreferences verifyInfoSharedPreferences = this.getSharedPreferences("AGM", MODE_PRIVATE);
                        String signature = verifyInfoSharedPreferences.getString("signature", "");
                        String register_after_kyc = verifyInfoSharedPreferences.getString("register_after_kyc", "");

                        String[] responseArr1 = value2.split("\\|");

                        // The verify id is the last pipe field of the reply, whatever its length.
                        String verifyID = responseArr1[responseArr1.length - 1];

                        JsonObject imageObj = new JsonObject();
                        imageObj.addProperty("meeting_id", meeting_id);
                        imageObj.addProperty("verify_id", verifyID);
                        imageObj.addProperty("account_id", account_id);
                        imageObj.addProperty("company_id", company_id);
                        imageObj.addProperty("image", imageIDCardBase64);
                        // The ID card object also carries the file path and its extension from
                        // Guava's Files.getFileExtension, so "card.jpg" gives "jpg"; the selfie
                        // object uses the fixed text "image".
                        imageObj.addProperty("file", idCardFileAsset.getPath());
                        imageObj.addProperty("extension", Files.getFileExtension(idCardFileAsset.getName()));

                        HashMap<String, String> fieldsMap = new HashMap<>();

                        fieldsMap.put("img_card_id", imageObj.toString());

                        imageObj = new JsonObject();
                        imageObj.addProperty("meeting_id", meeting_id);
                        imageObj.addProperty("verify_id", verifyID);
                        imageObj.addProperty("account_id", account_id);
                        imageObj.addProperty("company_id", company_id);
                        imageObj.addProperty("image", imageSelfie);
                        imageObj.addProperty("extension", "image");

                        fieldsMap.put("img_selfie", imageObj.toString());

                        DialogUtil.showLoading(this);

                        WebService.saveImageShareHolder(fieldsMap, new WebService.OnResultListener(object -> {
                            DialogUtil.closeLoading();
                            // Drops the stored image paths once the images are uploaded.
                            removeVerifiedDataShareHolder();

                            if (signature.equals("Y") && register_after_kyc.equals("Y")) {
                                // company_id is read again from preferences; the signature body is
                                // the JSON followed by a trailing "|" for service "43019".
                                String company_id = verifyInfoSharedPreferences.getString("company_id", "");
                                String imageBase64 = sharedPreferences.getString("image_signature", "");

                                JsonObject jsonObj = new JsonObject();
                                jsonObj.addProperty("meeting_id", meeting_id);
                                jsonObj.addProperty("verify_id", verifyID);
                                jsonObj.addProperty("account_id", account_id);
                                jsonObj.addProperty("company_id", company_id);
                                jsonObj.addProperty("Image", imageBase64);

                                WebService image_signature = new WebService(this, "43019", jsonObj + "|");
                                DialogUtil.showLoading(this);
                                image_signature.setOnWebserviceListener(value3 -> {
                                    DialogUtil.closeLoading();

                                    Intent intent1 = new Intent(this, VerifyStatus.class);
                                    startActivity(intent1);
                                    finish();
                                });
                                image_signature.callBackgroundService();
                            } else {
                                Intent intent = new Intent(this, VerifyStatus.class);
                                startActivity(intent);
                                finish();
                            }
                        }));

                    });
                    webService1.callBackgroundService();

                }
            } else {
                // Shows the server's message from field 1; cancelling clears the keypad.
                builder = new AlertDialog.Builder(this);
                builder.setTitle("OTP");
                builder.setMessage(responseArr[1]);
                AlertDialog alertDialog = builder.create();
                alertDialog.setOnCancelListener(dialogInterface -> {
                    keypadNumber.resetNumber();
                });
                alertDialog.show();
            }
        };

        confirmOTPService.setOnWebserviceListener(value1 -> new WebService.OnResultListener(successListener).success.onResult(value1));
        confirmOTPService.callBackgroundService();
    }

    private void removeVerifiedDataShareHolder() {
        // Removes both path keys in one edit and applies them together.
        sharedPreferences.edit().remove("id_card_base64").remove("selfie_base64").apply();
    }

    /**
     * Reads the result of the returned future: thenAccept and exceptionally handle success and
     * failure, and runOnUiThread moves both onto the main thread because they show dialogs and
     * start activities. pass "Y" sets auto_login and pincode "N" and opens PINCode creation;
     * otherwise object.detail is shown.
     */
    private void confirmOTPOffline(String value) {
        WebService.confirmOTPOffline(sharedPreferences.getString("m_phone", ""),
                meeting_id, register_id, value).thenAccept(object -> runOnUiThread(() -> {
            if (object.pass.equals("Y")) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("auto_login", true);
                editor.putString("pincode", "N");
                editor.apply();

                Intent intent = new Intent(PhoneOTP.this, PINCode.class);
                intent.putExtra("pin_code_mode", PINCode.PINMode.CREATE);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();

            } else {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(PhoneOTP.this);
                builder.setTitle("OTP");
                builder.setMessage(object.detail);
                AlertDialog alertDialog = builder.create();
                alertDialog.setOnCancelListener(dialogInterface -> {
                    keypadNumber.resetNumber();
                });
                alertDialog.show();
            }
        })).exceptionally(throwable -> {
            runOnUiThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(PhoneOTP.this);
                builder.setTitle("OTP");
                builder.setMessage(throwable.getMessage());
                AlertDialog alertDialog = builder.create();
                alertDialog.setOnCancelListener(dialogInterface -> {
                    keypadNumber.resetNumber();
                });
                alertDialog.show();
            });
            return null;
        });
    }

    /**
     * Same as confirmOTPOffline except that success opens DraftRegister directly, with no PIN step
     * and no reorder flag.
     */
    private void confirmOTPOfflineDraft(String value) {
        WebService.confirmOTPDraftRegister(sharedPreferences.getString("m_phone", ""),
                meeting_id, register_id, value).thenAccept(object -> runOnUiThread(() -> {
            if (object.pass.equals("Y")) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("auto_login", true);
                editor.putString("pincode", "N");
                editor.apply();

                Intent intent = new Intent(PhoneOTP.this, DraftRegister.class);
                startActivity(intent);
                finish();

            } else {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(PhoneOTP.this);
                builder.setTitle("OTP");
                builder.setMessage(object.detail);
                AlertDialog alertDialog = builder.create();
                alertDialog.setOnCancelListener(dialogInterface -> {
                    keypadNumber.resetNumber();
                });
                alertDialog.show();
            }
        })).exceptionally(throwable -> {
            runOnUiThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(PhoneOTP.this);
                builder.setTitle("OTP");
                builder.setMessage(throwable.getMessage());
                AlertDialog alertDialog = builder.create();
                alertDialog.setOnCancelListener(dialogInterface -> {
                    keypadNumber.resetNumber();
                });
                alertDialog.show();
            });
            return null;
        });
    }

    /**
     * Routes the code by loginType; any other login type ignores it and leaves the boxes filled.
     */
    private void submitOTP(String value) {
        switch (loginType) {
            case "offline":
                if (draft.equals("Y")) {
                    confirmOTPOfflineDraft(value);
                } else {
                    confirmOTPOffline(value);
                }
                break;
            case "observe":
                confirmOTPObserve(value);
                break;
            case "shareholder":
            case "co_owner":
            case "delegate":
                confirmOTPShareHolder(value);
                break;
            case "proxy_direct":
                confirmOTPProxyDirect(value);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnLanguage) {
            LanguageDialog languageDialog = new LanguageDialog(this, btnLanguage);
            languageDialog.setOnSelectListener((view1, language) -> {
                setLanguage(language);
            });
            languageDialog.show();
        } else if (view == btnLogout) {
            // Reads the observer id again because only the observe branches set the field.
            meeting_observe_id = observeSharedPreferences.getString("meeting_observer_id", "");
            logout(meeting_id, account_id, meeting_observe_id, loginType);
        } else if (view == btnResend) {
            // Disables the button against repeated taps, clears the entered code and reuses
            // sendOTPService; the send listener's success then calls countDownOTP, which replaces
            // the panel and the button.
            btnResend.setEnabled(false);

            keypadNumber.resetNumber();

            sendOTPService.callBackgroundService();
        }
    }

    /**
     * time_count_otp is in minutes, so "3" gives 180000 ms with a tick each second; a null, empty
     * or non-numeric value makes parseInt throw NumberFormatException before any old timer is
     * cancelled, and countDownOTP catches it.
     */
    private void setupCountDownTimer() {
        //Timer Counter in minute
        long timerCount = Integer.parseInt(GlobalData.time_count_otp) * 60000L;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timerCount, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                DecimalFormat formatter = new DecimalFormat("00");
                Calendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(millisUntilFinished);

                // Two-digit minutes and seconds from the remaining milliseconds: 125000 gives 2
                // minutes, "02", and 125 % 60 = 5 seconds, "05", shown as "02 : 05"; the % 60 on
                // minutes wraps counts of an hour or more.
                String min = formatter.format((millisUntilFinished / (60000)) % 60);
                String sec = formatter.format((millisUntilFinished / 1000) % 60);

                if (Language.currentLanguage == Language.Languages.TH) {
                    txtCountDown.setText(txtCountDownDescriptionTH + min + " : " + sec);
                } else if (Language.currentLanguage == Language.Languages.EN) {
                    txtCountDown.setText(txtCountDownDescriptionEN + min + " : " + sec);
                }
            }

            @Override
            public void onFinish() {
                // Replaces the countdown with a fresh resend_panel holding only the button;
                // btnResend now points to that new button, so onClick recognises it.
                LayoutInflater layoutInflater=  getLayoutInflater();
                View loadingView = layoutInflater.inflate(R.layout.resend_panel, subElmt, false);

                subElmt.removeAllViews();
                ((ViewGroup) loadingView).removeView(loadingView.findViewById(R.id.txtCountDown));
                btnResend = (Button) loadingView.findViewById(R.id.btnResend);
                btnResend.setOnClickListener(PhoneOTP.this);
                subElmt.addView(loadingView);

                if (Language.currentLanguage == Language.Languages.TH) {
                    btnResend.setText(btnResendTH);
                } else if (Language.currentLanguage == Language.Languages.EN) {
                    btnResend.setText(btnResendEN);
                }
            }
        }.start();
    }

    private void countDownOTP() {
        // Inflates a fresh resend_panel in place of any earlier one, keeps the countdown text and
        // detaches the button while the timer runs.
        subElmt.removeAllViews();

        LayoutInflater layoutInflater = getLayoutInflater();
        View loadingView = layoutInflater.inflate(R.layout.resend_panel, subElmt, false);
        txtCountDown = (TextView) loadingView.findViewById(R.id.txtCountDown);
        // btnResend keeps the detached button so the error path below can put it back.
        btnResend = (Button) loadingView.findViewById(R.id.btnResend);

        ((ViewGroup) loadingView).removeView(btnResend);
        subElmt.addView(loadingView);

        // The count starts here or, when the config is not loaded yet, after it loads; a bad
        // count value shows the resend button in both cases.
        Runnable startCountDown = () -> {
            try {
                setupCountDownTimer();
            } catch (NumberFormatException exception) {
                String exceptionMessage = exception.getMessage();

                exceptionMessage = exceptionMessage + (GlobalData.time_count_otp == null ? ", Number from string is null" :
                        GlobalData.time_count_otp.isEmpty() ? ", Number from string is empty" : "");

                NumberFormatException newException = new NumberFormatException(exceptionMessage);
                newException.setStackTrace(exception.getStackTrace());
                ((ViewGroup) loadingView).addView(btnResend);
                btnResend.setOnClickListener(this);
                btnResend.setText(Language.currentLanguage == Language.Languages.TH ? btnResendTH : btnResendEN);
            }
        };
        // Whether the config is loaded decides if time_count_otp can be read now or only after
        // setupConfig replies.
        boolean isConfigLoaded = CommonAction.checkConfigValue();

        if (!isConfigLoaded) {
            WebService.OnResultListener setupConfigListener = new WebService.OnResultListener(it -> {
                startCountDown.run();
            });
            WebService.setupConfig(setupConfigListener);
        } else {
            startCountDown.run();
        }
    }
}
