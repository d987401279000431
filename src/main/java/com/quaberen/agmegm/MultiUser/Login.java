/*
 * Runs a login screen where a meeting participant identifies with a typed ID card, registration or
 * condo number, or with a scanned barcode. onCreate registers the scanner launcher and passes the
 * launch intent to onNewIntent. onNewIntent loads session values from the AGM and multi_user
 * preferences through initial(), then sets labels, descriptions and the scan section by
 * meeting_type_id and login_type. The Finish button validates the input and starts nested
 * WebService calls. Their results go into multi_user, and for proxies also proxy_multi_user,
 * before the terms or verification screen opens. afterTextChanged filters typed characters and
 * toggles the Finish button.
 */
package com.quaberen.agmegm.MultiUser;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quaberen.agmegm.Camera.CaptureActivity;
import com.quaberen.agmegm.Dialog.LanguageDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.MultiUser.TermActivity;
import com.quaberen.agmegm.MultiUser.Verify.VerifyIdentity;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.DetailLive;
import com.quaberen.agmegm.classes.MultiUserLogin;
import com.quaberen.agmegm.classes.Profile;
import com.quaberen.agmegm.classes.ProxyDirect;
import com.quaberen.agmegm.classes.Result;
import com.quaberen.agmegm.classes.ShareHolder;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;
import com.quaberen.agmegm.utility.Validate;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Acts as its own text watcher, click listener for each of the five controls wired in initial(),
 * and language target. All three callbacks branch on the meeting_type_id and loginType fields, so
 * they depend on initial() having run first.
 */
public class Login extends ActivityAGM implements TextWatcher, View.OnClickListener, SetupLanguage {
    /**
     * View references that onNewIntent looks up again on each new intent, before initial()
     * attaches listeners to them.
     */
    private ImageView imgLogo;
    private TextView txtCompanyTitle, txtCondoNumber, txtTagName, txtLabel, tvText, txtRequireItem,
            txtRequireTitle, txtDescription;
    private EditText edtInput;
    private ImageButton btnArrowBack, btnLanguage;
    private Button btnScan, btnBack, btnFinish;
    private View sectionDiv;
    /**
     * Session values loaded by initial(). meeting_type_id (values such as "1" to "4" or "100") and
     * loginType select the branches in setDescription, setLogin, setLanguage, onClick and
     * afterTextChanged. Their empty-string defaults keep the equals calls on them from meeting
     * null.
     */
    private String input, meeting_id, company_id, companyTH, companyEN, account_id, proxy_user_id,
            meeting_type_id, loginType, group_account_id, level, time_pending_verify, symbol,
            ParticipantTypeTH, ParticipantTypeEN, register_type_mobile_id, condo_number;
    /**
     * Handles to the AGM, multi_user and proxy_multi_user preference files, opened in onNewIntent.
     * The login chains write their results into the last two.
     */
    private SharedPreferences sharedPreferences, multiUserPreference, proxyMultiUserPreference;
    /**
     * Created in onNewIntent; it records whether a login came from the barcode path or the typed
     * input.
     */
    private Analytics analytics;

    private final String txtHeadShareholderTH = "ผู้ถือหุ้นมาด้วยตัวเอง";
    private final String txtHeadShareholderEN = "Shareholder";
    private final String txtHeadProxyDirectTH = "ผู้รับมอบฉันทะที่มาโดยตรงด้วยตนเอง";
    private final String txtHeadProxyDirectEN = "Proxy - Direct";
    private final String txtHeadObserveTH = "ผู้สังเกตการณ์";
    private final String txtHeadObserveEN = "Observe";
    private final String txtHeadCoOwnerTH = "เจ้าของห้องที่มาด้วยตัวเอง";
    private final String txtHeadCoOwnerEN = "Co-Owner";
    private final String txtHeadDelegateTH = "ผู้แทนองค์กรที่มีสิทธิลงคะแนน";
    private final String txtHeadDelegateEN = "Delegate";
    private final String txtHeadCourtsTH = "ศาล";
    private final String txtHeadCourtsEN = "Courts";
    /**
     * Field label texts. setLanguage picks one per meeting type and login type, and delegates in
     * meeting type 4 reuse the shareholder label.
     */
    private final String txtLabelShareholderTH = "Registration form/เลขบัตรประชาชน/เลขพาสปอร์ต";
    private final String txtLabelShareholderEN = "Registration form/ID card number/Passport number";
    private final String txtLabelProxyDirectTH = "บัตรประชาชนของผู้มอบ";
    private final String txtLabelProxyDirectEN = "ID card number";
    private final String txtLabelCoOwnerTH = "Registration form / เลขที่คอนโด";
    private final String txtLabelCoOwnerEN = "Registration form / condo number";
    /**
     * Texts for the OR divider and the scan, back and login buttons, applied by setLanguage for
     * the chosen language.
     */
    private final String tvTextTH = "หรือ";
    private final String tvTextEN = "OR";
    private final String btnScanTH = "ล็อกอินด้วยบาร์โค้ด";
    private final String btnScanEN = "Login with barcode";
    private final String btnBackTH = "ย้อนกลับ";
    private final String btnBackEN = "Back";
    private final String btnFinishTH = "ล็อกอิน";
    private final String btnFinishEN = "Login";

    private final String shareHolderReg = "^([a-zA-Z0-9]{0,13})";
    private final String barcodeLoginType = "barcode";
    private final String textLoginType = "text";

    /**
     * Registered in onCreate, as the Activity Result API requires before the activity starts.
     * btnScan launches it, and the scanned text comes back to barcodeLogin.
     */
    private ActivityResultLauncher<Intent> scannerResultLauncher;
    public static Application.ActivityLifecycleCallbacks loginActivityLifecycleCallbacks;

    /**
     * Per-meeting channel names, built in initial() by appending meeting_id to the matching
     * GlobalData prefix.
     */
    private String name_channel_android, name_channel_video_call, name_channel_agenda_call, name_channel_clear_user_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        GlobalData.isAddProxy = true;

        // Asks for fine location only when it is not yet granted. The empty callback means the
        // login flow continues whether or not the user allows it.
        if (!Utility.permissionGranted(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            Utility.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, allow -> {
            });
        }

        // Registration sits in onCreate, not onNewIntent, because a launcher must be registered
        // once and before the activity reaches the started state. Registering it on a later intent
        // would be too late.
        scannerResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A missing data intent means nothing was scanned, so no login starts. Only
                    // the presence of data is checked, not the result code.
                    if (result.getData() != null) {
                        String result_scan_barcode = result.getData().getStringExtra("SCAN_RESULT");
                        barcodeLogin(result_scan_barcode);
                    }
                });
        // Routes the launch intent through the same setup as later intents. Views, preferences and
        // an input_login extra are therefore handled in one place for both cases.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Analytics, the global context and the preference handles are refreshed on each intent so
        // they refer to this activity instance.
        analytics = new Analytics(this);
        GlobalData.mContext = this;
        // The loading dialog opened here is closed by the Picasso callback below, on success and
        // on error alike.
        DialogUtil.showLoading(this);
        sharedPreferences = getSharedPreferences("AGM", Context.MODE_PRIVATE);
        multiUserPreference = getSharedPreferences("multi_user", Context.MODE_PRIVATE);
        proxyMultiUserPreference = getSharedPreferences("proxy_multi_user", Context.MODE_PRIVATE);
        imgLogo = findViewById(R.id.imgLogo);
        txtCompanyTitle = findViewById(R.id.txtCompanyTitle);
        txtCondoNumber = findViewById(R.id.txtCondoNumber);
        txtTagName = findViewById(R.id.txtTagName);
        txtLabel = findViewById(R.id.txtLabel);
        sectionDiv = findViewById(R.id.sectionDiv);
        tvText = findViewById(R.id.tvText);
        edtInput = findViewById(R.id.edtInput);
        txtRequireItem = findViewById(R.id.txtRequireItem);
        txtRequireTitle = findViewById(R.id.txtRequireTitle);
        txtDescription = findViewById(R.id.txtDescription);
        btnArrowBack = findViewById(R.id.btnArrowBack);
        btnBack = findViewById(R.id.btnBack);
        btnScan = findViewById(R.id.btnScan);
        btnFinish = findViewById(R.id.btnFinish);
        btnLanguage = findViewById(R.id.btnLanguage);

        // initial() must run before setDescription, setLogin and setLanguage, because it fills
        // meeting_type_id and loginType, which they call equals on. It also needs the views found
        // above in order to attach listeners.
        initial();
        setTopBar();
        setDescription();
        setLogin();
        // setLanguage ends by calling setDescription again, so the description texts match the
        // labels set for the current language.
        setLanguage(Language.currentLanguage);

        // The logo URL depends only on meeting_id, so it must be built after initial() has read
        // it.
        String link = CommonAction.getIconCompanyUrl(meeting_id);
        // When the load fails, the white color resource is shown in place of a logo. onError also
        // adds a message dialog and a Crashlytics record.
        Picasso.get().load(link).error(R.color.white).into(imgLogo, new Callback() {
            @Override
            public void onSuccess() {
                DialogUtil.closeLoading();
            }

            @Override
            public void onError(Exception exception) {
                DialogUtil.closeLoading();
                String errorMessage = Language.currentLanguage == Language.Languages.TH ? "ไม่สามารถแสดงรูปภาพได้" : "Image cannot be displayed.";
                // The URL is logged before the exception is recorded, so the crash report carries
                // the URL whose load failed.
                Crashlytics.setLog(link);
                FirebaseCrashlytics.getInstance().recordException(exception);
                Login.this.showDialog(errorMessage);
            }
        });

        // log in right away with the input passed in the intent
        String input_login = intent.getStringExtra("input_login");
        if (!Strings.isNullOrEmpty(input_login)) {
            // setText fires afterTextChanged, which can strip or shorten the text and toggles the
            // Finish button, so onClick may read a different value from the extra. For example,
            // with meeting type 100 an extra "08-1" that fails the phone character check becomes
            // "081".
            edtInput.setText(input_login);
            // performClick calls onClick even when afterTextChanged has disabled the button. The
            // checks inside onClick are therefore the only guard on this input. The extra is read
            // from the intent argument, not from getIntent().
            btnFinish.performClick();
        }
    }

    /**
     * Returns the OTP channel. "mobile_number" and "email" are kept as they are; any other
     * value is treated as "email" if it is a valid e-mail address, otherwise as "mobile_number".
     *
     * @param input the OTP type or contact value from the server.
     * @return either "mobile_number" or "email".
     */
    private String getOTPChoice(String input) {
        // equals is called on input, so a null otp_type in a response would throw here before any
        // classification. A string of digits that fails the e-mail check ends up as
        // "mobile_number".
        if (!(input.equals("mobile_number") || input.equals("email"))) {
            if (Validate.emailValidate(input)) {
                input = "email";
            } else {
                input = "mobile_number";
            }
        }

        return input;
    }

    /**
     * Fills the description and the list of items to prepare. Meeting type 100 is checked first
     * and hides the item list; other meeting types pick texts by loginType. A loginType with no
     * branch, such as observe, leaves the views as they were. The language comes from
     * Language.currentLanguage, not from any argument passed to setLanguage.
     */
    private void setDescription() {
        if (meeting_type_id.equals("100")) {
            if (Language.currentLanguage == Language.Languages.TH) {
                txtRequireTitle.setVisibility(View.GONE);
                txtRequireItem.setVisibility(View.GONE);
                txtDescription.setText("ผู้ใช้งานเข้าด้วยเบอร์โทรศัพท์ที่ทำการลงทะเบียนกับเจ้าหน้าที่");
            } else {
                txtRequireTitle.setVisibility(View.GONE);
                txtRequireItem.setVisibility(View.GONE);
                txtDescription.setText("- Access into the system with registed phone number");
            }
        } else {
            if (loginType.equals("shareholder")) {
                if (Language.currentLanguage == Language.Languages.TH) {
                    txtDescription.setText("ผู้ถือหุ้นเข้าใช้งานด้วย Registration form หรือเลขบัตรประชาชน หรือหมายเลขพาสปอร์ต");
                    txtRequireTitle.setText("สิ่งที่ต้องเตรียม");
                    // Html.fromHtml turns the numeric entity into a bullet character, which is
                    // prefixed to the Thai item text. The English texts use a hyphen instead.
                    txtRequireItem.setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY).toString() + " บัตรประชาชน เพื่อทำการ KYC");
                } else {
                    txtDescription.setText("User access to the system with Registeration form or Personal ID Card and Passport");
                    txtRequireTitle.setText("- Prepare Listed");
                    txtRequireItem.setText("- Personal ID Card or Passport to KYC");
                }
            } else if (loginType.equals("proxy_direct")) {
                // Built as two lines joined by a newline in either language, then set once on
                // txtRequireItem after the language branch.
                String desc = "";
                if (Language.currentLanguage == Language.Languages.TH) {
                    desc += Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY).toString() + " รูปสำเนาบัตรประชาชน '" +
                            "ผู้มอบ" + "' พร้อมลายเซ็น\n";
                    desc += Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY).toString() + " เอกสารมอบฉันทะ";
                    txtDescription.setText("ผู้รับมอบเข้าใช้งานด้วยเลขบัตรประชาชนของผู้มอบ และเตรียมรูปภาพเอกสารเพื่อตรวจสอบ");
                    txtRequireTitle.setText("สิ่งที่ต้องเตรียม");
                } else {
                    txtDescription.setText("Proxy Direct User: Access into the system with Personal ID Card of owner and Prepare document to verify");
                    txtRequireTitle.setText("- Prepare Listed");
                    desc += "- A copy of Owner ID Card with owner signature.\n";
                    desc += "- Authorize document";
                }
                txtRequireItem.setText(desc);
            } else if (loginType.equals("co_owner")) {
                if (Language.currentLanguage == Language.Languages.TH) {
                    txtDescription.setText("ผู้ถือหุ้นเข้าใช้งานด้วย Registration form หรือเลขที่คอนโด");
                    txtRequireTitle.setText("สิ่งที่ต้องเตรียม");
                    txtRequireItem.setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY).toString() + " บัตรประชาชน เพื่อทำการ KYC");
                } else {
                    txtDescription.setText("- User access to the system with Registeration form or Condo room number");
                    txtRequireTitle.setText("- Prepare Listed");
                    txtRequireItem.setText("- Registration form / Condo room number\n- Personal ID Card or Passport to KYC");
                }
            } else if (loginType.equals("delegate")) {
                if (Language.currentLanguage == Language.Languages.TH) {
                    txtDescription.setText("สมาชิกสามัญเข้าใช้งานด้วย Registration form หรือเลขบัตรประชาชน หรือหมายเลขพาสปอร์ต");
                    txtRequireTitle.setText("สิ่งที่ต้องเตรียม");
                    txtRequireItem.setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY).toString() + " บัตรประชาชน เพื่อทำการ KYC");
                } else {
                    txtDescription.setText("User access to the system with Registration form or Personal ID Card and Passport");
                    txtRequireTitle.setText("- Prepare Listed");
                    txtRequireItem.setText("- Personal ID Card or Passport to KYC");
                }
            }

        }
    }

    /**
     * Hides the logout button, the title and the language button of the shared top bar for this
     * screen.
     */
    private void setTopBar() {
        ImageButton btnLogout = findViewById(R.id.btnLogout);
        TextView txtHead = findViewById(R.id.txtHead);
        btnLogout.setVisibility(View.GONE);
        txtHead.setVisibility(View.GONE);
        btnLanguage.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the barcode section by meeting type and login type. Combinations without a
     * branch keep the visibility from the layout. The branches here make the scan button visible
     * only for shareholders in types 1 and 2 and delegates in type 4.
     */
    private void setLogin() {
        switch (meeting_type_id) {
            case "1":
            case "2":
                if (loginType.equals("shareholder")) {
                    sectionDiv.setVisibility(View.VISIBLE);
                    btnScan.setVisibility(View.VISIBLE);
                } else if (loginType.equals("proxy_direct")) {
                    sectionDiv.setVisibility(View.GONE);
                    btnScan.setVisibility(View.GONE);
                }
                break;
            case "3":
                // The condo number line is filled for each type-3 login type except observe. Its
                // value comes from initial().
                if (!loginType.equals("observe")) {
                    txtCondoNumber.setText(condo_number);
                }
                if (loginType.equals("co_owner")) {
                    // Of the two calls on sectionDiv in this branch, the later GONE is the one
                    // that stays.
                    sectionDiv.setVisibility(View.VISIBLE);
                    btnScan.setVisibility(View.GONE);
                    //If there is only manually login, hide this section
                    sectionDiv.setVisibility(View.GONE);
                } else if (loginType.equals("proxy_direct")) {
                    sectionDiv.setVisibility(View.GONE);
                    btnScan.setVisibility(View.GONE);
                }
                break;
            case "4":
                if (loginType.equals("delegate")) {
                    sectionDiv.setVisibility(View.VISIBLE);
                    btnScan.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * barcode is the scanned code. loginShareholderOrCoOwner still reads the
     * register_type_mobile_id field.
     */
    private void barcodeLogin(String barcode) {
        // The barcode path is logged as its own event type, apart from the typed path logged in
        // onClick.
        analytics.logLoginEvent(this, Analytics.LoginEvent.TYPE_BARCODE);
        DialogUtil.showLoading(this);
        // Only a success listener is passed. The loading dialog shown above is closed later inside
        // loginShareholderOrCoOwner, not here.
        WebService.barcodeLogin(barcode, company_id, symbol,
                new WebService.OnResultListener(response -> loginShareholderOrCoOwner((ShareHolder) response)));
    }

    /**
     * Shared end of the shareholder, delegate, co-owner and barcode logins. On resultStatus "1" it
     * stores the account and registers the multi-user login. It then runs insertDevice, insertLog,
     * getDetailLive and getListOwner, each started from the previous success callback. Finally it
     * opens the terms or identity screen.
     */
    private void loginShareholderOrCoOwner(ShareHolder result) {
        if (result.resultStatus.equals("1")) {
            // One editor is kept across all nested callbacks, and each apply writes what has been
            // put so far. Keys saved by earlier steps therefore stay stored even if a later call
            // fails.
            SharedPreferences.Editor multiUserPref = multiUserPreference.edit();
            multiUserPref.putString("account_id", result.account_id);
            multiUserPref.putString("meeting_id", result.meeting_id);
            multiUserPref.putString("register_timestamp", result.register_timestamp);

            // The response's otp_type is turned into a channel name before it is stored as
            // otp_choice.
            String otp_type = getOTPChoice(result.otp_type);

            multiUserPref.putString("otp_choice", otp_type);
            multiUserPref.putString("m_phone", result.mobile_number);
            multiUserPref.putString("e_mail", result.email);
            multiUserPref.apply();

            // meeting_id here is the value from the AGM preferences, while the later calls in this
            // chain use result.meeting_id from the response.
            WebService.loginMultiUser(meeting_id, result.account_id, group_account_id, register_type_mobile_id, new WebService.OnResultListener(response -> {
                MultiUserLogin multiUserLogin = (MultiUserLogin) response;

                if (multiUserLogin.resultStatus.equals("1")) {
                    multiUserPref.putString("status_multiuser", multiUserLogin.status_multiuser);
                    multiUserPref.putString("proxy_title", multiUserLogin.proxy_title);
                    multiUserPref.putString("proxy_fname", multiUserLogin.proxy_fname);
                    multiUserPref.putString("proxy_lname", multiUserLogin.proxy_lname);
                    multiUserPref.putString("mobile_number", multiUserLogin.mobile_number);
                    multiUserPref.putString("email", multiUserLogin.email);
                    multiUserPref.apply();

                    // insertDevice, insertLog and getDetailLive are nested so each starts only
                    // after the previous one succeeds. The error listener that closes this call,
                    // with the Thai toast, belongs to insertDevice, not to the inner calls.
                    WebService.insertDevice(this, result.account_id, result.meeting_id, new WebService.OnResultListener(response1 -> WebService.insertLog(
                            this,
                            company_id,
                            result.meeting_id,
                            result.account_id,
                            proxy_user_id,
                            "",
                            group_account_id,
                            new WebService.OnResultListener(response2 -> WebService.getDetailLive(
                                    result.meeting_id,
                            new WebService.OnResultListener(response3 -> {
                                DetailLive detailLive = (DetailLive) response3;
                                // The getDetailLive settings are saved under the same multi_user
                                // keys the proxy-direct path uses, so screens after either login
                                // find them in one place.
                                multiUserPref.putString("register_after_kyc", detailLive.register_after_kyc);
                                multiUserPref.putString("signature", detailLive.signature);
                                multiUserPref.putString("enable_mobile", detailLive.enable_mobile);
                                multiUserPref.putString("enable_email", detailLive.enable_email);
                                multiUserPref.apply();

                                // The ID card number is read from the text field at this moment,
                                // filtered and trimmed as in onClick. After a barcode login it
                                // holds whatever the field then contains, not the barcode.
                                multiUserPref.putString("id_card_number", Utility.filter(edtInput.getText().toString().trim()));
                                multiUserPref.apply();

                                // getListOwner uses the ids from the first response. Its profile
                                // fields overwrite the e_mail stored at the start of this chain
                                // and the proxy_user_id that initial() copied in.
                                WebService.getListOwner(
                                    company_id,
                                    result.meeting_id,
                                    result.account_id,
                                    register_type_mobile_id,
                                    new WebService.OnResultListener(response4 -> {
                                            Profile profile = (Profile) response4;
                                            multiUserPref.putString("n_title", profile.n_title);
                                            multiUserPref.putString("n_first", profile.n_first);
                                            multiUserPref.putString("n_last", profile.n_last);
                                            multiUserPref.putString("q_share", profile.q_share);
                                            multiUserPref.putString("proxy_user_id", profile.proxy_id);
                                            multiUserPref.putString("status_register", profile.status_register);
                                            multiUserPref.putString("accept_terms_listed", profile.accept_terms_listed);
                                            multiUserPref.putString("status_proxy_offline", profile.status_proxy_offline);
                                            multiUserPref.putString("register_id", profile.register_id);
                                            multiUserPref.putString("e_mail", profile.e_mail);
                                            multiUserPref.apply();

                                            // Loading closes only after all profile keys are
                                            // applied, just before navigation.
                                            DialogUtil.closeLoading();

                                            Intent intent;
                                            // A terms flag of "N" sends the user to TermActivity
                                            // first; any other value goes straight to
                                            // VerifyIdentity.
                                            if (profile.accept_terms_listed.equals("N"))
                                                intent = new Intent(getBaseContext(), TermActivity.class);
                                            else
                                                intent = new Intent(getBaseContext(), VerifyIdentity.class);
                                            startActivity(intent);
                                            // finish removes this screen from the back stack, so
                                            // going back from the next screen does not return to
                                            // the login form.
                                            finish();
                                        },
                                    e -> {
                                        // A profile lookup failure closes the loading dialog, but
                                        // the keys applied earlier in the chain stay stored.
                                        DialogUtil.closeLoading();
                                        if (e instanceof SessionException) {
                                            // The takeover dialog gets account_id and meeting_id
                                            // from the AGM preferences, not the ids from this
                                            // login. Only a SessionException opens the takeover
                                            // dialog.
                                            TakeOverDialog takeOverDialog = new TakeOverDialog(Login.this, account_id, meeting_id);
                                            takeOverDialog.show();
                                        }
                                    }));
                            },
                            e -> {
                                // A getDetailLive failure ends the chain before getListOwner, so
                                // the id card and profile keys are not written.
                                DialogUtil.closeLoading();
                                if (e instanceof SessionException) {
                                    TakeOverDialog takeOverDialog = new TakeOverDialog(Login.this, account_id, meeting_id);
                                    takeOverDialog.show();
                                }
                            }
                            )))),
                            e -> {
                                DialogUtil.closeLoading();
                                Toast.makeText(this, "เน็ตเสีย", Toast.LENGTH_LONG).show();
                            }
                    ));
                } else {
                    DialogUtil.closeLoading();
                    // A refused multi-user login shows the server's description and stops before
                    // the device is registered.
                    Toast.makeText(this, multiUserLogin.description, Toast.LENGTH_LONG).show();
                }
            }, e -> {
                // A failed loginMultiUser request only closes the loading dialog, without showing
                // a message.
                DialogUtil.closeLoading();
            }));
        } else {
            DialogUtil.closeLoading();
            // A first response with a status other than "1" stops here, before anything is written
            // to multi_user.
            Toast.makeText(this, result.description, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app's current position as KYC each time this screen comes to the front.
        GlobalData.currentPosition = GlobalData.Position.KYC;
    }

    @Override
    public void onBackPressed() {
        // Back just closes the screen, the same as the two back buttons handled in onClick.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Both back controls finish the screen without writing any preference.
        if (v == btnBack || v == btnArrowBack) {
            finish();
        } else if (v == btnScan) {
            // The scan result comes back through the launcher registered in onCreate, which hands
            // it to barcodeLogin.
            Intent intent = new Intent(this, CaptureActivity.class);
            scannerResultLauncher.launch(intent);
        } else if (btnFinish == v) {
            analytics.logLoginEvent(this, Analytics.LoginEvent.TYPE_INPUT);
            // Filtered by Utility.filter and trimmed once here. Each login type below validates
            // this value, and a loginType with no case does nothing.
            input = Utility.filter(edtInput.getText().toString().trim());

            switch (loginType) {
                case "shareholder":
                case "delegate":
                    // Empty input is caught first, so the per-meeting-type checks below only see
                    // non-empty text.
                    if (input.equals("")) {
                        showDialog((Language.currentLanguage == Language.Languages.TH) ? "ไม่ได้กรอกเลขบัตรประชาชน" : "Did not fill in the ID card number");
                    } else {
                        String inputText;
                        // Each meeting type has its own check. Types 1 and 2 need a valid ID card
                        // number, type 3 accepts letters, digits and slashes, and type 4 checks
                        // only the ID card characters. Any other meeting type, such as 100, sends
                        // nothing and shows no message.
                        switch (meeting_type_id) {
                            case "1":
                            case "2":
                                if (Validate.idcardValidate(input)) {
                                    DialogUtil.showLoading(this);
                                    // Every accepted case calls loginShareHolder and hands the
                                    // response to loginShareholderOrCoOwner. A failed request
                                    // closes the loading dialog and shows a fixed Thai toast.
                                    WebService.loginShareHolder(company_id, input, new WebService.OnResultListener(response -> loginShareholderOrCoOwner((ShareHolder) response), e -> { DialogUtil.closeLoading(); Toast.makeText(this, "เน็ตเสีย", Toast.LENGTH_LONG).show(); }));
                                } else {
                                    inputText = (Language.currentLanguage == Language.Languages.TH) ? "เลขบัตรประชาชนไม่ถูกต้อง" : "Invalid ID card number";
                                    showDialog(inputText);
                                }
                                break;
                            case "3":
                                // The pattern allows only letters, digits and slashes. "12/3A"
                                // passes, while "12-3" is rejected with the condo message.
                                if (input.matches("^[0-9a-zA-Z\\/]*")) {
                                    DialogUtil.showLoading(this);
                                    WebService.loginShareHolder(company_id, input, new WebService.OnResultListener(response -> loginShareholderOrCoOwner((ShareHolder) response), e -> { DialogUtil.closeLoading(); Toast.makeText(this, "เน็ตเสีย", Toast.LENGTH_LONG).show(); }));
                                } else {
                                    inputText = (Language.currentLanguage == Language.Languages.TH) ? "เลขที่คอนโดไม่ถูกต้อง" : "Invalid condo number";
                                    showDialog(inputText);
                                }
                                break;
                            case "4":
                                if (Validate.isIDCardCharacter(input)) {
                                    DialogUtil.showLoading(this);
                                    WebService.loginShareHolder(company_id, input, new WebService.OnResultListener(response -> loginShareholderOrCoOwner((ShareHolder) response), e -> { DialogUtil.closeLoading(); Toast.makeText(this, "เน็ตเสีย", Toast.LENGTH_LONG).show(); }));
                                } else {
                                    inputText = (Language.currentLanguage == Language.Languages.TH) ? "เลขบัตรประชาชนไม่ถูกต้อง" : "Invalid ID card number";
                                    showDialog(inputText);

                                }
                                break;
                        }
                    }

                    break;
                case "proxy_direct":
                    // The already filtered value is filtered again. Empty or invalid input then
                    // returns before any request. Meeting types outside 1 to 4 skip these checks
                    // and go straight to the request.
                    input = Utility.filter(input);
                    switch (meeting_type_id) {
                        case "1":
                        case "2":
                            if (input.equals("")) {
                                showDialog((Language.currentLanguage == Language.Languages.TH) ? "ไม่ได้กรอกเลขบัตรประชาชน" : "Did not fill in the ID card number");
                                return;
                            } else if (!Validate.idcardValidate(input)) {
                                showDialog((Language.currentLanguage == Language.Languages.TH) ? "เลขบัตรประชาชนไม่ถูกต้อง" : "Invalid ID card number");
                                return;
                            }
                            break;
                        case "3":
                            if (input.equals("")) {
                                showDialog((Language.currentLanguage == Language.Languages.TH) ? "ไม่ได้กรอกเลขคอนโด" : "Did not fill in the condo number");
                                return;
                            } else if (!input.matches("^[0-9a-zA-Z\\/]*")) {
                                showDialog((Language.currentLanguage == Language.Languages.TH) ? "เลขคอนโดไม่ถูกต้อง" : "Invalid condo number");
                                return;
                            }
                            break;
                        case "4":
                            if (input.equals("")) {
                                showDialog((Language.currentLanguage == Language.Languages.TH) ? "ไม่ได้กรอกเลขบัตรประชาชน" : "Did not fill in the ID card number");
                                return;
                            } else if (!Validate.isIDCardCharacter(input)) {
                                showDialog((Language.currentLanguage == Language.Languages.TH) ? "เลขบัตรประชาชนไม่ถูกต้อง" : "Invalid ID card number");
                                return;
                            }
                            break;
                    }

                    DialogUtil.showLoading(this);
                    // Only a success listener is given. A resultStatus of "0" shows the server's
                    // description and closes loading.
                    WebService.loginProxyDirect(company_id, input, new WebService.OnResultListener(response -> {
                        Result result = (Result) response;
                        if (result.resultStatus.equals("0")) {
                            DialogUtil.closeLoading();
                            Toast.makeText(this, result.description, Toast.LENGTH_LONG).show();
                        } else if (result.resultStatus.equals("1")) {
                            // With status "1", the same response object is read as a ProxyDirect
                            // to get the proxy's account, meeting, contact and share fields.
                            ProxyDirect proxyDirect = (ProxyDirect) response;
                            // Only the statuses "D", empty and "N" continue to the multi-user
                            // login. Any other status shows the account_verified message from
                            // resources and stops.
                            if (proxyDirect.status.equals("D") || proxyDirect.status.equals("") || proxyDirect.status.equals("N")) {
                                WebService.loginMultiUser(
                                        meeting_id,
                                        proxyDirect.account_id,
                                        group_account_id,
                                        register_type_mobile_id,
                                        new WebService.OnResultListener(response1 -> {
                                            MultiUserLogin multiUserLogin = (MultiUserLogin) response1;
                                        if (multiUserLogin.resultStatus.equals("1")) {
                                            // Account, OTP and multi-user fields go to multi_user,
                                            // while the proxy's name, share count, type and
                                            // contact go to proxy_multi_user. Both editors are
                                            // applied before the network chain goes on.
                                            SharedPreferences.Editor editor = multiUserPreference.edit();
                                            SharedPreferences.Editor proxyEditor = proxyMultiUserPreference.edit();

                                            editor.putString("account_id", proxyDirect.account_id);
                                            editor.putString("meeting_id", proxyDirect.meeting_id);
                                            editor.putString("proxy_user_id", proxyDirect.proxy_user_id);
                                            editor.putString("register_timestamp", proxyDirect.register_timestamp);
                                            editor.putString("register_id", proxyDirect.register_id);
                                            editor.putString("accept_terms_listed", proxyDirect.accept_terms_listed);

                                            // The OTP type is turned into a channel name the same
                                            // way as in loginShareholderOrCoOwner.
                                            String otp_type = getOTPChoice(proxyDirect.otp_type);

                                            editor.putString("otp_choice", otp_type);
                                            editor.putString("m_phone", proxyDirect.mobile_number);
                                            editor.putString("e_mail", proxyDirect.email);

                                            editor.putString("status_multiuser", multiUserLogin.status_multiuser);
                                            editor.putString("proxy_title", multiUserLogin.proxy_title);
                                            editor.putString("proxy_fname", multiUserLogin.proxy_fname);
                                            editor.putString("proxy_lname", multiUserLogin.proxy_lname);
                                            editor.putString("mobile_number", multiUserLogin.mobile_number);
                                            editor.putString("email", multiUserLogin.email);

                                            proxyEditor.putString("q_ordinary_share", proxyDirect.q_ordinary_share);
                                            proxyEditor.putString("name", proxyDirect.name);
                                            proxyEditor.putString("proxy_type", proxyDirect.proxy_type_id);

                                            proxyEditor.putString("proxy_title", proxyDirect.proxy_title);
                                            proxyEditor.putString("proxy_fname", proxyDirect.proxy_fname);
                                            proxyEditor.putString("proxy_lname", proxyDirect.proxy_lname);
                                            proxyEditor.putString("mobile_number", proxyDirect.mobile_number);

                                            editor.apply();
                                            proxyEditor.apply();

                                            // Same insertDevice, insertLog and getDetailLive order
                                            // as the shareholder path, but getListOwner is not
                                            // called. The profile keys are therefore not written
                                            // on this path.
                                            WebService.insertDevice(this, proxyDirect.account_id, proxyDirect.meeting_id, new WebService.OnResultListener(response2 -> {
                                                WebService.insertLog(this,
                                                        company_id,
                                                        proxyDirect.meeting_id,
                                                        proxyDirect.account_id,
                                                        proxyDirect.proxy_user_id,
                                                        "",
                                                        group_account_id, new WebService.OnResultListener(response3 -> {
                                                    WebService.getDetailLive(
                                                            proxyDirect.meeting_id,
                                                            new WebService.OnResultListener(response4 -> {
                                                        // A response that is not a DetailLive skips the
                                                        // settings, but the flow still closes loading and
                                                        // opens the next screen.
                                                        if (response4 instanceof DetailLive) {
                                                            DetailLive detailLive = (DetailLive) response4;
                                                            editor.putString("signature", detailLive.signature);
                                                            editor.putString("register_after_kyc", detailLive.register_after_kyc);
                                                            editor.putString("enable_mobile", detailLive.enable_mobile);
                                                            editor.putString("enable_email", detailLive.enable_email);
                                                            editor.apply();
                                                        }
                                                        DialogUtil.closeLoading();

                                                        Intent intent;
                                                        // The verification screen is named with its full
                                                        // package because the imported classes.ProxyDirect
                                                        // has the same simple name.
                                                        if (proxyDirect.accept_terms_listed.equals("N"))
                                                            intent = new Intent(this, TermActivity.class);
                                                        else
                                                            intent = new Intent(this, com.quaberen.agmegm.MultiUser.ProxyVerify.ProxyDirect.class);

                                                        startActivity(intent);
                                                        finish();
                                                    }, e -> {
                                                        DialogUtil.closeLoading();
                                                        if (e instanceof SessionException) {
                                                            TakeOverDialog takeOverDialog = new TakeOverDialog(this, account_id, meeting_id);
                                                            takeOverDialog.show();
                                                        }
                                                    }));
                                                }));
                                            }));
                                        } else {
                                            DialogUtil.closeLoading();
                                            Toast.makeText(this, multiUserLogin.description, Toast.LENGTH_LONG).show();
                                        }
                                    }, e -> DialogUtil.closeLoading()));
                            } else {
                                String message = (Language.currentLanguage == Language.Languages.TH) ?
                                        getResources().getString(R.string.account_verified_message_th) :
                                        getResources().getString(R.string.account_verified_message_en);
                                DialogUtil.closeLoading();
                                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }));
                    break;
                case "co_owner":
                    // Co-owners are trimmed again and checked against the same condo pattern as
                    // meeting type 3. The loginCoOwner response then goes through
                    // loginShareholderOrCoOwner.
                    input = input.trim();
                    if (input.equals("")) {
                        showDialog((Language.currentLanguage == Language.Languages.TH) ? "ไม่ได้กรอกเลขที่คอนโด" : "Did not fill in the condo number");
                    } else {
                        if (!input.matches("^[0-9a-zA-Z\\/]*")) {
                            String inputText = (Language.currentLanguage == Language.Languages.TH) ? "กรอกเลขที่คอนโดไม่ถูกต้อง" : "Incorrect condo number";
                            showDialog(inputText);
                        } else {
                            DialogUtil.showLoading(this);
                            WebService.loginCoOwner(company_id, input, new WebService.OnResultListener(response -> loginShareholderOrCoOwner((ShareHolder) response)));
                        }
                    }
                    break;
            }

        } else if (v == btnLanguage) {
            // The dialog reports the chosen language back to setLanguage, which relabels the whole
            // screen.
            LanguageDialog dialog = new LanguageDialog(this, btnLanguage);
            dialog.setOnSelectListener((v1, language) -> setLanguage(language));
            dialog.show();
        }
    }

    /**
     * Sets the field label, participant tag, company title and button texts for TH or EN, then
     * rebuilds the description. A language other than these two only reruns setDescription.
     */
    @Override
    public void setLanguage(Language.Languages language) {
        if (language == Language.Languages.TH) {
            switch (meeting_type_id) {
                case "1":
                case "2":
                    if (loginType.equals("shareholder")) {
                        txtLabel.setText(txtLabelShareholderTH);
                    } else if (loginType.equals("proxy_direct")) {
                        txtLabel.setText(txtLabelProxyDirectTH);
                    }
                    break;
                case "3":
                    // In meeting type 3, co-owners and proxy-direct users both get the condo
                    // label, matching the condo checks onClick applies to both.
                    if (loginType.equals("co_owner")) {
                        txtLabel.setText(txtLabelCoOwnerTH);
                    } else if (loginType.equals("proxy_direct")) {
                        txtLabel.setText(txtLabelCoOwnerTH);
                    }
                    break;
                case "4":
                    if (loginType.equals("delegate")) {
                        txtLabel.setText(txtLabelShareholderTH);
                    }
                    break;
            }
            // Participant type and company title come from preferences read in initial(), so a
            // missing preference leaves these views blank.
            txtTagName.setText(ParticipantTypeTH);
            txtCompanyTitle.setText(companyTH);
            tvText.setText(tvTextTH);
            btnLanguage.setImageResource(R.drawable.ic_th_language);
            btnScan.setText(btnScanTH);
            btnBack.setText(btnBackTH);
            btnFinish.setText(btnFinishTH);
        } else if (language == Language.Languages.EN) {
            switch (meeting_type_id) {
                case "1":
                case "2":
                    if (loginType.equals("shareholder")) {
                        txtLabel.setText(txtLabelShareholderEN);
                    } else if (loginType.equals("proxy_direct")) {
                        txtLabel.setText(txtLabelProxyDirectEN);
                    }
                    break;
                case "3":
                    if (loginType.equals("co_owner")) {
                        txtLabel.setText(txtLabelCoOwnerEN);
                    } else if (loginType.equals("proxy_direct")) {
                        txtLabel.setText(txtLabelCoOwnerEN);
                    }
                    break;
                case "4":
                    if (loginType.equals("delegate")) {
                        txtLabel.setText(txtLabelShareholderEN);
                    }
                    break;
            }
            txtTagName.setText(ParticipantTypeEN);
            txtCompanyTitle.setText(companyEN);
            tvText.setText(tvTextEN);
            btnLanguage.setImageResource(R.drawable.ic_en_language);
            btnScan.setText(btnScanEN);
            btnBack.setText(btnBackEN);
            btnFinish.setText(btnFinishEN);
        }

        // Runs last so the description is rebuilt on each language change, not only at setup.
        setDescription();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Cleans the text after each edit and sets the Finish button state for the meeting type.
     * Writing back with setText runs this method again, so a branch settles only when the text
     * passes its character check or is empty. Meeting types with no case here leave both the text
     * and the button untouched.
     */
    @Override
    public void afterTextChanged(Editable s) {
        switch (meeting_type_id) {
            case "1":
            case "2":
                if (loginType.equals("shareholder") || loginType.equals("proxy_direct")) {
                    // Only shareholder and proxy-direct logins in types 1 and 2 are filtered. The
                    // button is then enabled only when the whole text is a valid ID card number.
                    if (!Validate.isIDCardCharacter(s.toString().trim())) {
                        String txt = s.toString().trim();
                        if (!txt.equals("")) {
                            // Rejected characters are removed wherever they are. Text that is
                            // only too long is cut by one character; setText runs this watcher
                            // again, so the cut repeats until the text passes the character
                            // check. Trailing spaces are lost as well, because the trimmed text is
                            // written back.
                            String kept = txt.replaceAll("[^a-zA-Z0-9ก-ฮ./]", "");
                            // For example, "12-3" contains a rejected character, so kept is "123"
                            // and that is written back. The non-empty check above keeps the
                            // substring end from going below zero.
                            edtInput.setText(kept.equals(txt) ? txt.substring(0, s.toString().trim().length() - 1) : kept);
                            String finalText = edtInput.getText().toString();
                            // The cursor is moved to the end because setText resets it, and typing
                            // continues from there.
                            edtInput.setSelection(finalText.length());
                        }
                    }
                    if (Validate.idcardValidate(edtInput.getText().toString().trim())) {
                        enableButton();
                    } else {
                        disableButton();
                    }
                }
                break;
            case "3":
                // Type 3 only cuts the last character, with no stripping. If the check rejects
                // "A#12" for its "#", the passes give "A#1", "A#" and then "A".
                if (!loginType.equals("observe")) {
                    if (!Validate.isAddressCharacter(s.toString().trim())) {
                        String txt = s.toString().trim();
                        if (!txt.equals("")) {
                            edtInput.setText(txt.substring(0, s.toString().trim().length() - 1));
                            String finalText = edtInput.getText().toString();
                            edtInput.setSelection(finalText.length());
                        }
                    }
                    // Unlike types 1, 2, 4 and 100, the button here follows the same character
                    // check used for filtering, not a separate validator.
                    if (Validate.isAddressCharacter(edtInput.getText().toString().trim())) {
                        enableButton();
                    } else {
                        disableButton();
                    }
                }
                break;
            case "4":
                // Type 4 filters the same way as types 1 and 2, but for any login type.
                if (!Validate.isIDCardCharacter(s.toString().trim())) {
                    String txt = s.toString().trim();
                    if (!txt.equals("")) {
                        String kept = txt.replaceAll("[^a-zA-Z0-9ก-ฮ./]", "");
                        edtInput.setText(kept.equals(txt) ? txt.substring(0, s.toString().trim().length() - 1) : kept);
                        String finalText = edtInput.getText().toString();
                        edtInput.setSelection(finalText.length());
                    }
                }
                if (Validate.idcardValidate(edtInput.getText().toString().trim())) {
                    enableButton();
                } else {
                    disableButton();
                }
                break;
            case "100":
                if (!Validate.isPhoneCharacter(s.toString().trim())) {
                    String txt = s.toString().trim();
                    if (!txt.equals("")) {
                        // Phone input keeps only digits, so "08-1" becomes "081". If no non-digit
                        // is found but the character check still fails, the last character is cut
                        // instead.
                        String kept = txt.replaceAll("\\D", "");
                        edtInput.setText(kept.equals(txt) ? txt.substring(0, s.toString().trim().length() - 1) : kept);
                        String finalText = edtInput.getText().toString();
                        edtInput.setSelection(finalText.length());
                    }
                }
                // The button is enabled only when the whole text is a valid mobile number.
                if (Validate.mobileNumberValidate(edtInput.getText().toString().trim())) {
                    enableButton();
                } else {
                    disableButton();
                }
                break;

        }
    }

    /**
     * Enabled style: next_button background with black text. The layout params are read and set
     * back unchanged, which requests a new layout pass.
     */
    private void enableButton() {
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) btnFinish.getLayoutParams();
        btnFinish.setBackgroundResource(R.drawable.next_button);
        btnFinish.setEnabled(true);
        btnFinish.setLayoutParams(params);
        btnFinish.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Disabled counterpart of enableButton, using bg_disable_button with white text.
     */
    private void disableButton() {
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) btnFinish.getLayoutParams();
        btnFinish.setBackgroundResource(R.drawable.bg_disable_button);
        btnFinish.setEnabled(false);
        btnFinish.setLayoutParams(params);
        btnFinish.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Loads session values from the AGM and multi_user preferences into fields and GlobalData,
     * wires the listeners and clears the input. It also copies several AGM values back into
     * multi_user. It runs on each onNewIntent, after the views are found.
     */
    private void initial() {
        SharedPreferences.Editor multiUserEditor = multiUserPreference.edit();
        group_account_id = multiUserPreference.getString("group_account_id", "");
        loginType = multiUserPreference.getString("login_type", "");
        // CompanyTerm takes the login type from here while isAddProxy is set.
        GlobalData.multiUserLoginType = loginType;
        meeting_id = sharedPreferences.getString("meeting_id", "");
        company_id = sharedPreferences.getString("company_id", "");
        // account_id and time_pending_verify default to "0" rather than empty when missing.
        account_id = sharedPreferences.getString("account_id", "0");
        companyTH = sharedPreferences.getString("company_title_th", "");
        companyEN = sharedPreferences.getString("company_title_en", "");
        proxy_user_id = sharedPreferences.getString("proxy_user_id", "");
        meeting_type_id = sharedPreferences.getString("meeting_type_id", "");
        symbol = sharedPreferences.getString("company_symbol", "");
        level = multiUserPreference.getString("level", "");
        ParticipantTypeTH = multiUserPreference.getString("ParticipantTypeTH", "");
        ParticipantTypeEN = multiUserPreference.getString("ParticipantTypeEN", "");
        // A condo_number kept from an earlier intent wins; the preference is read only while the
        // field is null or empty.
        condo_number = Strings.isNullOrEmpty(condo_number) ? sharedPreferences.getString("condo_number", "") : condo_number;

        GlobalData.color_theme = sharedPreferences.getString("color_theme", "");
        GlobalData.color_theme_sub = sharedPreferences.getString("color_theme_sub", "");
        time_pending_verify = sharedPreferences.getString("time_pending_verify", "0");
        register_type_mobile_id = multiUserPreference.getString("register_type_mobile_id", "");

        // All five controls share this activity as listener, and onClick tells them apart by
        // reference.
        btnArrowBack.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        btnLanguage.setOnClickListener(this);
        edtInput.addTextChangedListener(this);
        // Each intent starts with an empty field, so only an input_login extra handled later in
        // onNewIntent can fill it.
        edtInput.getText().clear();

        GlobalData.MeetingID = meeting_id;
        name_channel_android = GlobalData.name_channel_android + meeting_id;
        name_channel_agenda_call = GlobalData.name_channel_agenda_call + meeting_id;
        name_channel_video_call = GlobalData.name_channel_video_call + meeting_id;
        name_channel_clear_user_login = GlobalData.name_channel_clear_user_login + meeting_id;
        // These AGM values are copied into multi_user under the same keys. The login chains later
        // overwrite account_id with the account from the server.
        multiUserEditor.putString("account_id", account_id);
        multiUserEditor.putString("proxy_user_id", proxy_user_id);
        multiUserEditor.putString("meeting_type_id", meeting_type_id);
        multiUserEditor.putString("level", level);
        multiUserEditor.putString("time_pending_verify", time_pending_verify);
        multiUserEditor.putString("register_type_mobile_id", register_type_mobile_id);
        multiUserEditor.apply();

        // Crash reports are tagged with the meeting, meeting type, registration type, participant
        // type and level read above.
        Crashlytics.setMeetingID(meeting_id);
        Crashlytics.setMeetingType(meeting_type_id);
        Crashlytics.setRegisterType(register_type_mobile_id, ParticipantTypeEN, level);
    }
}
