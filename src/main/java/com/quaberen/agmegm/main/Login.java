/*
 * Runs the sign-in screen for meeting participants. The company and the role come from two
 * spinners, and the role list has up to four rows: owner or shareholder, proxy from holder, direct
 * proxy and observer. A btn_next tap takes a snapshot of the spinners, then either opens the QR
 * scanner or calls the login method for the visible input. Each login method sends a request
 * through WebService, parses the pipe-delimited or JSON reply, stores the session with
 * SaveUserLogin and opens a PIN, OTP, verification, NDID or terms screen. Session state is kept in
 * public static fields; getDataForUserInMeeting reloads them from the UserLogin preferences and
 * copies them into GlobalData. On creation the stored preferences restore the last company, role
 * and inputs, and a surviving AutoLogin flag replays the login through Auto_Login without user
 * input.
 */
package com.quaberen.agmegm.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.quaberen.agmegm.Activity.IdentityReviewActivity;
import com.quaberen.agmegm.Activity.InfoTypeLoginActivity;
import com.quaberen.agmegm.Activity.PinConfirmActivity;
import com.quaberen.agmegm.Activity.PinCreateActivity;
import com.quaberen.agmegm.Activity.TermsOfServiceActivity;
import com.quaberen.agmegm.Activity.VerifyOTPActivity;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyDirect.StatusVerifyProxyDirectActivity;
import com.quaberen.agmegm.Activity.VerifyProxy.StatusVerifyProxyActivity;
import com.quaberen.agmegm.Activity.WaitVerifyNdidActivity;
import com.quaberen.agmegm.Class.ClassCompany;
import com.quaberen.agmegm.Class.ClassDetailLive;
import com.quaberen.agmegm.Class.ClassLoginProxy;
import com.quaberen.agmegm.Class.ClassLoginProxyDirect;
import com.quaberen.agmegm.Class.ClassObserve;
import com.quaberen.agmegm.Class.ClassUserOwner;
import com.quaberen.agmegm.Class.ClassUserProxy;
import com.quaberen.agmegm.Global.FN;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.AdapterCompany;
import com.quaberen.agmegm.adapter.AdapterProxy;
import com.quaberen.agmegm.fragment.Fragment_Type_Proxy;
import com.quaberen.agmegm.service.CaptureActivity;
import com.quaberen.agmegm.service.LoadData;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.GlobalData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

/**
 * The class also implements AdapterView.OnItemSelectedListener through onItemSelected at the end
 * of the class. Both spinners in this class get their own anonymous listeners instead, so that
 * handler runs only for a view that registers this activity as its listener.
 */
public class Login extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Copied from the Logout preference in onCreate and cleared on every btn_next tap. While it is
     * true, onItemSelected skips SetImage("C"), so the default-logo reset is not triggered
     * straight after a logout.
     */
    private boolean bCkeckLogin = false;
    ImageView img_info_login, scan_qr_code;
    public static ProgressDialog progressDialog;
    TextView txtConfig, loginWithCardID;
    /**
     * These static view references are reassigned by each onCreate. Static helpers such as
     * resultCode and DialogLoginFail reach the most recently created Login through them and
     * through context.
     */
    public static EditText user_acc, user_pass, user_card_id ,user_proxy_phone ,user_room_number;
    public static LinearLayout user_layout_address;
    public static TextView user_condo_number;
    public static Spinner spinner_company, spinner_proxy;
    /**
     * Set back to false when the OK button of the DialogLoginFail dialog is pressed.
     */
    public static Boolean login_success = false;
    public static Button click_login;
    Button close, btn_next, btn_login_card_id;
    /**
     * tempType keeps the role index restored from preferences at start-up and is never updated
     * afterwards. The role branches clear user_acc and user_pass whenever this value is not "1".
     */
    String TAG_LOGIN = "Login", tempType = "";
    /**
     * Raw logo bytes. When they are non-null, SetImage decodes them with BitmapFactory and shows
     * them instead of fetching the meeting logo from urlImgListed.
     */
    public static byte[] img;
    /**
     * companyPosition, typeUserPosition and getType are snapshots of the spinners taken by
     * setDefualutLoginIndex or Auto_Login, and they are what CheckAccount and SaveUserLogin
     * receive. Ndid starts at "N" and is replaced by the seventh pipe field of a shareholder reply
     * in dataLogin when that field exists.
     */
    public static String companyPosition = "", typeUserPosition = "", path_live_android ="", getType="", timeIntervalOnline = "", Ndid="N";
    /**
     * Filled by SetupCompany. The selected-item id of spinner_company is used as an index into
     * this list throughout the class, so the list order must match the adapter order.
     */
    public static ArrayList<ClassCompany> list_company;
    /**
     * Role labels shown in spinner_proxy. SetupProxy clears and refills the list, and CheckAccount
     * later maps the selected label text back to a User code, so the wording here and there must
     * match exactly.
     */
    ArrayList<String> list_proxy = new ArrayList<String>();
    public static int SizeScreen;

    public static ArrayList<ClassUserOwner> listProfileShareHolder;
    public static ArrayList<ClassUserProxy> listProfileProxy;
    public static ArrayList<ClassUserProxy> listProfileProxyDirect;
    public static String TAG_ERROR = "LogRecheck";
    /**
     * Saved company spinner position, restored from the CompanyPosition preference. SetupCompany
     * resets it to "0" when it is empty or past the end of the list.
     */
    String tempCompanyPosition = "";
    /**
     * Role index that drives the form. It is restored from TypeUserPosition at start and replaced
     * on each spinner_proxy selection. "0" is always the owner/shareholder row; other values are
     * read together with Config_type_meeting.
     */
    String tempTypeUserPosition = "";
    String select_user = "";

    int subScreenSize = 0;
    /**
     * Points to the most recent Login instance. Static methods cast it to Activity for dialogs,
     * preferences and the device id, so they require this activity to have been created first.
     */
    public static Context context;
    public static WebService webService = new WebService();
    public static String User, companyID, register, companyName, color, holder_type, share_num, votes, register_timestamp, path_video, type_video, tokenID;
    /**
     * account and meeting start at "0". Login replies, SaveUserLogin and getDataForUserInMeeting
     * overwrite them with the signed-in account id and meeting id.
     */
    public static String account = "0";
    public static String meeting = "0";
    public static ClassCompany clscompany;
    public static ClassDetailLive detailMeeting;
    public static boolean bCreateMain= false;
    public boolean check_notice = false;
    public static boolean auto_login = false;
    /**
     * Built once at class initialisation from Main.SetIP. SetImage appends the meeting id and
     * ".png", so meeting 12 is looked up as the logo path ending in Meeting/Logo/12.png.
     */
    public static String urlImgListed = Main.SetIP+"Meeting/Logo/";
    /**
     * code holds the last scanned content handed to resultCode. pass is rebuilt from the company
     * symbol plus that code before CheckAccount runs.
     */
    public static String code="", pass="";
    public static boolean camera  = false;
    public static boolean logout = false;
    boolean first_load = false;
    /**
     * Lets setTextBoxLogin skip rewriting the link text the first time it hides the card-id field,
     * so the layout's initial wording stays in place on first show.
     */
    private Boolean statusOpenFirst = false;
    String msg = "";
    /**
     * activePin, PinCode and StatusVerify come from login replies or preferences and decide
     * routing. A non-empty PIN with status "A" opens PIN confirmation; status "N" leads to the
     * terms or verification screens.
     */
    public static String activePin = "N";
    public static String SessionID = "";
    public static Boolean bSession = false;
    public static String PinCode = "";
    public static String StatusVerify = "N";
    public static String StatusDetailVerify = "";
    public static String strStatusPhone = "";
    public static String TimeApproved = "";
    public static String Time_register_status = "";
    public static String strDateTimeValue = "";
    public static String Start_meeting_time = "";
    private String CheckThailand = "";
    public static String strfirstLogin = "";
    public static String verify_shl_level = "";
    public static String status_blocked = "";
    public static String status_register = "";
    public static String accept_terms_listed = "";

    /**
     * Meeting configuration. SetImage fills Config_time_pending_verify, Config_type_meeting and
     * Config_condo_Number from the company reply. Config_type_meeting "3" switches the form to
     * room-number input, and "4" reduces the role spinner to a single row.
     */
    public static String Config_sent_otp = "";
    public static String Config_skip_check_location = "";
    public static String Config_time_count_otp = "";
    public static String Config_digits_length_otp = "";
    public static String Config_time_interval_agenda = "";
    public static String Config_time_pending_verify = "";
    public static String Config_type_meeting = "";
    /**
     * Condo number shown next to the room field for meeting type "3". It comes from the fourth
     * pipe field of the SetImage reply and is reset to empty on every reply with at least two
     * fields.
     */
    public static String Config_condo_Number = "";

    public static boolean checkNoti = false;
    public static String PersonalID = "";
    public static String AddressNo = "";
    public static String checkLiveVideo = "";
    public static int stopPosition = 0;
    public static int  check_chat = 0;
    public static Boolean check_change_screen = false;
    public static String Lang = "";
    public static Boolean check_logout = false;
    public static boolean bAgendaCreate = false;

    public static String os_version = "";
    public static String os_type = "";
    public static String app_version = "";
    public static String device_name = "";
    public static String language = "";

    TextView copyright;
    public static RelativeLayout notice;

    //*************************** Only Proxy *****************************************//
    public static String Phone_Proxy = "";
    /**
     * Proxy user id from the latest login. LoginProxyDirect resets it to "0" before sending its
     * request and turns an empty id from the reply into "0".
     */
    public static String Proxy_id = "0";
    public static ClassLoginProxy clsLoginProxy = new ClassLoginProxy();
    public static String accept_terms_proxy = "N";
    public static String Status_HasProxy = "N";
    public static ArrayList<ClassUserProxy> listLoginProxy = new ArrayList<>();

    //*************************** Only PIN *****************************************//
    public static String Config_skip_pin_vote = "";
    /**
     * Copied from the first proxy record in LoginProxyMobile or from the direct-proxy reply in
     * LoginProxyDirect.
     */
    public static String proxy_type_id = "1";

    //*************************** Only Observe *****************************************//
    public static String Phone_Observe = "";

    public static String Meeting_observer_id = "";
    public static ClassObserve clsObserve = new ClassObserve();
    public static ClassLoginProxyDirect classLoginProxyDirect = new ClassLoginProxyDirect();
    public static String name_shareholder = "";
    public static String name_proxydirect = "";
    public static String Phone_User = "";
    public static String Phone_Direct = "";
    public static String User_Login_Proxy = "";

    //*************************** Proxy Direct *****************************************//
    public static String User_Login_Proxy_Direct = "";

    //*************************** Call Request *****************************************//

    public static String IPRedis = "";
    /**
     * Host, port and password used by setupSubscriber. The channel it subscribes to is
     * NameKeyChannelLive followed by the current meeting id.
     */
    public  static int PortRedis = 0;
    public static String AuthRedis = "";

    public static String NameKeyChannelLive = "";
    public static String NameKeyChannelVideoCall = "";
    public static String NameKeyChannelAgendaVideoCall = "";
    public static String NameKeyChannelUpdateDataMeeting = "";
    public static String NameKeyChannelUpdateDetail = "";
    public static String NameKeyChannelClearUserLogin = "";
    public static String Open_Agenda_id_Call_Carrent = "0";
    public static String Open_Agenda_Name_Call_Carrent = "";
    public static  String Status_Request_Call = "";

    public static String Live_Lang = "";
    public static boolean bClickButton = false;

    public static String status_push_hand = "N";
    public static String Config_Hand_UP = "N";
    public static boolean bClickLoginBTN = true;
    /**
     * Progress dialog shared by the personal-id, proxy, direct-proxy and observer login paths.
     * Each entry method shows it before starting the request. It is dismissed either by the login
     * method or right after it returns.
     */
    ProgressDialog progressBarLoginPersonalID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        try {
            Main.bReloadAgenda = false;

            // getHaeder runs first so that the device name, app version and language are ready
            // before any login reaches getDataForUserInMeeting, which copies them into GlobalData.
            getHaeder();
            setLang();

            // context must be set before anything below calls a static helper such as
            // DialogLoginFail or SaveUserLogin, because they all cast it to this activity.
            context = this;
            Fragment_Type_Proxy.strTypeProxy = "";

            //Get version
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            txtConfig = findViewById(R.id.txtConfig);
            txtConfig.setText("Version : "+version);
            Log.e("LogError", "Connect to : " + Main.SetIP +"    V."+version);

            // Created once here. The offline branches of the click handlers assign a fresh dialog
            // to this field.
            progressBarLoginPersonalID = new ProgressDialog(this);

            //login
            img_info_login = findViewById(R.id.img_info_login);
            img_info_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Login.this, InfoTypeLoginActivity.class);
                    startActivity(intent);
                }
            });

            user_card_id = findViewById(R.id.user_card_id);
            // The card-id input is capped at 13 characters and forced to upper case before the
            // watcher below sees the text.
            InputFilter[] inputFilters = new InputFilter[2];
            inputFilters[0] = new InputFilter.LengthFilter(13);
            inputFilters[1] = new InputFilter.AllCaps();
            user_card_id.setFilters(inputFilters);

            user_card_id.addTextChangedListener(new TextWatcher() {
                // Accepts an optional upper-case letter followed by up to 13 digits, then an
                // optional digit, then up to 13 letters or digits, and matches() requires the
                // whole text to fit. All-digit text can therefore be at most 14 characters long,
                // and the empty string always matches.
                private final Pattern sPattern = Pattern.compile("^([A-Z][0-9]{0,13})?(\\d)?([a-zA-Z0-9]{0,13})");
                private CharSequence mText;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // drop the last typed character when the text no longer matches
                    if (!isValid(s)) {
                        // setText re-enters afterTextChanged, so trimming repeats one character at
                        // a time until the text matches. The loop always ends because the empty
                        // string matches. Example: typing "A12-" fails the pattern and leaves
                        // "A12".
                        mText = s.toString().substring(0,s.length() -1);
                        user_card_id.setText(mText);
                        // Puts the caret back at the end after the programmatic replacement;
                        // without this it would jump to the start.
                        user_card_id.setSelection(mText.length());
                    }
                }
                private boolean isValid(CharSequence s) {
                    return sPattern.matcher(s).matches();
                }
            });

            // Hidden at first. setTextBoxLogin, setTempSelectedProxy and the role handlers decide
            // when it appears.
            user_card_id.setVisibility(View.GONE);

            user_layout_address = findViewById(R.id.user_layout_address);
            user_condo_number = findViewById(R.id.user_condo_number);

            user_room_number = findViewById(R.id.user_room_number);
            // Uses the same pattern as the card-id field but has no length or upper-case filter.
            // Lower-case letters therefore pass through the last group, and an all-digit room
            // number longer than 14 characters is cut back to 14. Example: "12/3" loses the slash
            // and becomes "12".
            user_room_number.addTextChangedListener(new TextWatcher() {
                private final Pattern sPattern = Pattern.compile("^([A-Z][0-9]{0,13})?(\\d)?([a-zA-Z0-9]{0,13})");
                private CharSequence mText;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isValid(s)) {
                        mText = s.toString().substring(0,s.length() -1);
                        user_room_number.setText(mText);
                        user_room_number.setSelection(mText.length());
                    }
                }
                private boolean isValid(CharSequence s) {
                    return sPattern.matcher(s).matches();
                }
            });


            try {
                if(getIntent().getExtras() != null) {
                    // LoginProxyDirect relaunches this activity with a boolean Logout extra, and
                    // toString() on that Boolean yields "true". In that case the stored AutoLogin
                    // is switched off and Logout is recorded before the preferences are read
                    // further down, so Auto_Login does not run again.
                    if(getIntent().getExtras().get("Logout").toString().equals("true")) {
                        SharedPreferences settings = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("AutoLogin", false);
                        editor.putBoolean("Logout", true);
                        editor.apply();
                        register = "";
                        meeting = "";

                    }

                    // Another screen relaunches Login with ClearUser after the user loses meeting
                    // access. The message is chosen by Lang, which setLang has already filled.
                    Boolean cleanUser = getIntent().getBooleanExtra("ClearUser", false);
                    if(cleanUser) {
                        String message = Lang.equals("TH")?"คุณถูกตัดสิทธิ์การประชุมออนไลน์":"You have been disqualified to an online meeting.";
                        DialogLoginFail(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            int orientation = getResources().getConfiguration().screenLayout;
            // Locks the screen to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            Display display = getWindowManager().getDefaultDisplay();
            Point pointSize = new Point();
            display.getSize(pointSize);
            subScreenSize = pointSize.y;


            click_login = (Button) findViewById(R.id.click_login);
            // Target of resultCode's performClick after a QR scan. The company comes from the
            // current spinner position and the scanned code is used as the account. The password
            // is the company symbol with " : " removed, followed by the code: symbol "ABC : " and
            // code "123" give "ABC123". getType, companyPosition and typeUserPosition must already
            // have been set by setDefualutLoginIndex when btn_next started the scan.
            click_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        bClickLoginBTN = false;
                        clscompany = list_company.get(Integer.parseInt(String.valueOf(spinner_company.getSelectedItemId())));
                        if(clscompany.getColor_theme()!= null) {
                            color = clscompany.getColor_theme();
                        }
                        Config_Hand_UP = clscompany.getConfig_push_your_hand_up();
                        pass = clscompany.getCompany_symbol().replace(" : ","")+ Login.code;
                        CheckAccount(getType, clscompany, code, pass, companyPosition, typeUserPosition);

                    } catch (Exception e){
                        e.printStackTrace();
                    }


                }
            });

            // Proxy
            user_proxy_phone = findViewById(R.id.user_proxy_phone);

            //Advance
            scan_qr_code = findViewById(R.id.scan_qr_code);
            close = findViewById(R.id.close);

            notice = (RelativeLayout) findViewById(R.id.notice);
            copyright = (TextView) findViewById(R.id.copyright);
            btn_next = findViewById(R.id.btn_next);

            if (subScreenSize <= 1920) {
                copyright.setTextSize(12);
            }

            loginWithCardID = findViewById(R.id.loginWithCardID);
            // Toggles between QR scanning and typed input. setBoxCondo handles meeting type "3"
            // with the room-number form, and setTextBoxLogin handles the card-id field for other
            // types. SetAction then registers the btn_next listener again.
            loginWithCardID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Config_type_meeting.equals("3")) {
                        setBoxCondo();
                    } else {
                        setTextBoxLogin();
                    }
                    SetAction();
                }
            });

            //Get User Data (First Time)
            SharedPreferences settings = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
            String strAccount = settings.getString("Account", "");
            pass = settings.getString("Password", "");
            StatusVerify = settings.getString("StatusVerify", "N");
            PinCode = settings.getString("PinCode", "");
            PersonalID = settings.getString("PersonalID", "");
            AddressNo = settings.getString("AddressNo", "");
            Phone_Proxy = settings.getString("Phone_Proxy", "");
            Phone_Observe =  settings.getString("Phone_Observe", "");
            account = settings.getString("Account", "");
            tempCompanyPosition = settings.getString("CompanyPosition", "0");
            tempTypeUserPosition = settings.getString("TypeUserPosition", "0");
            tempType = tempTypeUserPosition;
            check_notice = settings.getBoolean("CheckNotice",false);
            select_user = settings.getString("User", "1");
            camera = settings.getBoolean("CAMERA", false);
            companyID = settings.getString("CompanyID", "0");
            // AutoLogin is written true by SaveUserLogin and false when onCreate receives the
            // Logout extra.
            auto_login = settings.getBoolean("AutoLogin", false);
            bCkeckLogin = settings.getBoolean("Logout", false);

            user_acc = findViewById(R.id.user_acc);
            user_acc.setText(strAccount);

            user_pass = findViewById(R.id.user_pass);
            user_pass.setText(pass);


            // A saved owner role ("0"), or no saved role, starts in QR mode: the account and
            // password fields are hidden and the button is labelled for barcode login.
            if(tempTypeUserPosition.equals("0") || tempTypeUserPosition.equals("")) {
                user_acc.setVisibility(View.GONE);
                user_pass.setVisibility(View.GONE);
                String message = getApplicationContext().getResources().getString(R.string.login_barcode);
                btn_next.setText(message);
            }

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            // The empty tag keeps SetImage out of its default-logo reset branch. The company
            // request for the stored companyID fills the meeting settings before the form is built
            // below.
            SetImage("");

            // Order matters. SetupProxy builds the role list for the current meeting type,
            // setTextBoxLogin and SetAction set up the inputs and the button, SetupCompany binds
            // the company spinner, and setTempSelectedProxy refills the inputs remembered for the
            // saved role.
            SetupProxy();
            setTextBoxLogin();
            SetAction();
            SetupCompany();
            setTempSelectedProxy();

            // Permissions are requested only when fine location, coarse location and camera are
            // all missing. If any one of them is granted, the request is skipped and the code goes
            // straight to the auto-login checks.
            if (Login.this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && Login.this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && Login.this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Login.this.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            } else {
                clscompany = list_company.get(Integer.parseInt(String.valueOf(spinner_company.getSelectedItemId())));
                // The value stored under company_id on the last btn_next tap is compared with the
                // spinner's company. A different company cancels auto login, so a stored session
                // is never replayed against another company.
                String CompanyID = FN.getPreferences(context, "company_id", "");
                if(!CompanyID.equals(clscompany.getCompany_id())) {
                    auto_login = false;
                }

                Config_skip_check_location = "Y";
                if(Config_skip_check_location.equals("N")) {
                    if(getThaillandOnly().toLowerCase().equals("thailand") || getThaillandOnly().equals("ประเทศไทย")) {
                        if (auto_login) {
                            companyID = clscompany.getCompany_id();
                            if(clscompany.getColor_theme()!= null) {
                                color = clscompany.getColor_theme();
                            }
                            Config_Hand_UP = clscompany.getConfig_push_your_hand_up();
                            SetImage("");
                            Auto_Login();
                        }
                    } else {
                        AlertCheckThailand();
                    }

                    if(Locale.getDefault().getDisplayLanguage().equals("ไทย")) {
                        if(!getThaillandOnly().equals("ประเทศไทย")) {
                            AlertCheckThailand();
                        }
                    } else {
                        if(!getThaillandOnly().toLowerCase().equals("thailand")) {
                            AlertCheckThailand();
                        }
                    }
                }
                else {
                    // Replays the stored login without user input when the saved AutoLogin flag
                    // survives the checks above.
                    if (auto_login) {
                        Auto_Login();
                    }
                }
            }
        } catch ( Exception e){
            e.printStackTrace();
            Log.e(TAG_ERROR, TAG_LOGIN + " function create main ");
        }
    }

    /**
     * Refills the input that belongs to the role index in tempTypeUserPosition from static fields:
     * the personal id for "0", the proxy phone for "1", the direct-proxy id for "2" and the
     * observer phone for "3". The spinner_proxy listener calls it before storing the new index, so
     * on a role change it uses the index of the role being left.
     */
    private void setTempSelectedProxy() {
        if (!tempTypeUserPosition.equals("")) {
            if (tempTypeUserPosition.equals("0")) {
                //personal id
                if(!PersonalID.equals("")) {
                    user_card_id.setText(PersonalID);
                    user_card_id.setVisibility(View.VISIBLE);
                    loginWithCardID.setVisibility(View.VISIBLE);
                }
            } else {
                //proxy, proxy direct, observe
                if (tempTypeUserPosition.equals("1")) {
                    if(!User_Login_Proxy.equals("")) {
                        user_proxy_phone.setText(User_Login_Proxy);
                    }
                } else if (tempTypeUserPosition.equals("2")) {
                    if(!User_Login_Proxy_Direct.equals("")) {
                        user_card_id.setText(User_Login_Proxy_Direct);
                    }
                } else if (tempTypeUserPosition.equals("3")) {
                    if(!Phone_Observe.equals("")) {
                        user_proxy_phone.setText(Phone_Observe);
                    }
                }
            }
        }
    }

    /**
     * Chooses the interface language. The saved Lang preference is used when present; otherwise TH
     * or EN is picked from the device's display language. The result is mirrored into Live_Lang,
     * the flag icon and the label.
     */
    private void setLang() {
        LinearLayout li_changeLang = findViewById(R.id.li_changeLang);
        ImageView icon_lang = findViewById(R.id.icon_lang);
        TextView txt_lang = findViewById(R.id.txt_lang);

        try {
            SharedPreferences settings = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
            Lang = settings.getString("Lang", "");
        } catch (Exception e) {
            Lang = "";
            e.printStackTrace();
        }

        if(Lang.equals("")) {
            Lang = Locale.getDefault().getDisplayLanguage().equals("ไทย") ? "TH" : "EN";
        }

        Live_Lang = Lang;
        if(Lang.equals("TH")) {
            icon_lang.setImageDrawable(this.getDrawable(R.drawable.icon_thailand_new));
        } else {
            icon_lang.setImageDrawable(this.getDrawable(R.drawable.icon_usa));
        }

        txt_lang.setText(Lang);

        // Tapping the switcher flips between TH and EN and rebinds the company spinner through
        // SetupCompany. The role labels follow when the company listener reaches SetupProxy. The
        // new value is written to preferences by the next SaveUserLogin.
        li_changeLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Lang.equals("TH")) {
                    Lang = "EN";
                    Live_Lang = Lang;
                    icon_lang.setImageDrawable(Login.this.getDrawable(R.drawable.icon_usa));
                    txt_lang.setText(Lang);

                } else {
                    Lang = "TH";
                    Live_Lang = Lang;
                    icon_lang.setImageDrawable(Login.this.getDrawable(R.drawable.icon_thailand_new));
                    txt_lang.setText(Lang);
                }

                SetupCompany();
            }
        });

    }

    /**
     * Restarts the screen from static code: it starts a fresh Login through the stored context and
     * finishes the instance that context points to.
     */
    public static void reloadLogin() {
        Intent intent = new Intent(context, Login.class);
        ((Activity)context).startActivity(intent);
        ((Activity)context).finish();
    }

    /**
     * Pressing OK calls finishAffinity, which closes every activity in this task.
     */
    private void AlertCheckThailand() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("แจ้งเตือน");
        builder.setIcon(R.drawable.about_me);
        String message = getApplicationContext().getResources().getString(R.string.check_thailand);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                finishAffinity();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns the country name of the first provider whose last known location the Geocoder can
     * resolve, or an empty string when none can be resolved. Without location permission it
     * requests fine location with code 0 and returns "thailand" at once.
     */
    private String getThaillandOnly() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String country = "thailand";
            if (Login.this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && Login.this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Login.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                return country;
            }
        }

        LocationManager lm = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getAllProviders();
        for (String provider : providers) {
            Location lastLocation = lm.getLastKnownLocation(provider);
            if (lastLocation == null) {
                continue;
            }

            // Providers are tried in the order getAllProviders lists them. A provider with no
            // cached fix is skipped, and a geocoder IOException moves on to the next provider.
            Geocoder gc = new Geocoder(getApplicationContext());
            try {
                List<Address> list = gc.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
                if (list != null && list.size() > 0) {
                    Address address = list.get(0);

                    return address.getCountryName();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        // no location could be resolved
        return "";
    }

    /**
     * Walks the providers the same way as getThaillandOnly but returns the first address line of
     * the first resolved location. The login methods send this line with the login log. It is
     * empty when permission is missing or nothing resolves.
     */
    private String getAddress(){
        String loc = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Login.this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && Login.this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Login.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                return "";
            }
        }

        LocationManager lm = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getAllProviders();
        for (String provider : providers) {
            Location lastLocation = lm.getLastKnownLocation(provider);
            if (lastLocation == null) {
                continue;
            }

            Geocoder gc = new Geocoder(getApplicationContext());
            try {
                List<Address> list = gc.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
                if (list != null && list.size() > 0) {
                    Address address = list.get(0);
                    loc = address.getAddressLine(0);
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return loc;
    }

    private void loadPDF() {
        try {
            copyright.setVisibility(View.GONE);
            SharedPreferences settings = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("CheckNotice", true);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG_ERROR, TAG_LOGIN + " function loadPDF ");
        }
    }

    /**
     * Asks the service for the selected company's meeting settings, then shows the meeting logo.
     * The reply is pipe-delimited: meeting id, pending-verify time, meeting type and, for type
     * "3", the condo number. Example: "12|30|3|A" sets meeting "12", Config_time_pending_verify
     * "30", Config_type_meeting "3" and Config_condo_Number "A". Passing "C" also resets the image
     * to the default drawable, at most once per instance.
     */
    private void SetImage(String from) {
        try {
            ImageView img = (ImageView) findViewById(R.id.image);
            // this.companyID reads the static field. An empty id sends no request and leaves the
            // current logo.
            if (!this.companyID.equals("")) {


                // The reply string is returned before the UI work is queued, so this call blocks
                // whichever thread runs SetImage.
                String strRet = webService.getWebService(context, "40005", companyID);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A reply with fewer than two fields leaves meeting and the Config values
                        // from the previous company unchanged.
                        if (strRet.split("\\|").length > 1) {

                            meeting = strRet.split("\\|")[0];
                            Config_time_pending_verify = strRet.split("\\|")[1];
                            if (!Config_time_pending_verify.equals("")) {
                                // A non-numeric pending time becomes "0". Example: "abc" becomes
                                // "0", and so does " 30", because parseInt does not trim spaces.
                                int iPending = 0;
                                try {
                                    iPending = Integer.parseInt(Config_time_pending_verify);
                                } catch (Exception e) {
                                }
                                Config_time_pending_verify = String.valueOf(iPending);
                            }

                            Config_condo_Number = "";
                            if(strRet.split("\\|").length>2) {
                                Config_type_meeting = strRet.split("\\|")[2];
                            }

                            try {
                                if(Config_type_meeting.equals("3")) {
                                    // A type-3 reply without a fourth field throws inside this
                                    // try, and the catch leaves Config_condo_Number empty as set
                                    // above.
                                    if(strRet.length()>2) {
                                        Config_condo_Number = strRet.split("\\|")[3];
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Log.e(TAG_ERROR, "getBitmapFromURL : " + urlImgListed + meeting + ".png");
                        }

                        // Logo precedence: the bytes in Login.img first, then the bitmap returned
                        // for urlImgListed plus meeting id, then the bundled agm5 drawable. The
                        // drawable is used when there is no meeting id or no bitmap comes back.
                        if (Login.img != null) {
                            img.setImageBitmap(BitmapFactory.decodeByteArray(Login.img, 0, Login.img.length));
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            img.setLayoutParams(lp);

                        } else if(!meeting.equals("0") && !meeting.equals("")) {

                            Bitmap bitmap = FN.getBitmapFromURL(urlImgListed+meeting+".png");
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            img.setLayoutParams(lp);
                            if(bitmap!=null) {
                                img.setImageBitmap(bitmap);
                            } else {
                                img.setImageResource(R.drawable.agm5);
                            }
                            img.invalidate();
                            Log.e(TAG_ERROR, "getBitmapFromURL : " + urlImgListed + meeting + ".png");
                        } else {
                            img.setImageResource(R.drawable.agm5);
                        }
                        // SetupProxy runs again here because the role options depend on the
                        // Config_type_meeting value just parsed.
                        SetupProxy();
                    }
                });
            }
            // first_load limits the "C" reset to a single time per activity instance.
            if (!first_load && from.equals("C")) {
                img.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                img.setImageResource(R.drawable.agm5);
                first_load = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG_ERROR, TAG_LOGIN + " function SetImage : " + meeting + "|" + e.getMessage());
        }
    }

    /**
     * Rebuilds the role spinner for the current meeting type and language and attaches the
     * listener that reshapes the form for each role. Meeting type "3" gets three rows, "4" one row
     * and any other type four rows. Every call resets the selection to the first row.
     */
    private void SetupProxy() {
        try {
            list_proxy.clear();
            spinner_proxy = findViewById(R.id.spinner_proxy);

            String[] options;
            if(Config_type_meeting.equals("3")) {
                options = Lang.equals("TH") ? new String[]{"เจ้าของห้องที่มาด้วยตนเอง", "ผู้รับมอบฉันทะที่มาโดยตรงด้วยตนเอง", "ผู้สังเกตการณ์"} : new String[]{"Co-Owner", "Proxy - Direct", "Observe"};
            } else if (Config_type_meeting.equals("4")) {
                options = Lang.equals("TH") ? new String[]{"ผู้แทนองค์กรที่มีสิทธิลงคะแนน"} : new String[]{"Delegate"};
            } else {
                options = Lang.equals("TH") ? new String[]{"ผู้ถือหุ้นที่มาด้วยตนเอง", "ผู้รับมอบฉันทะที่มาจากผู้ถือหุ้น", "ผู้รับมอบฉันทะที่มาโดยตรงด้วยตนเอง", "ผู้สังเกตการณ์"} : new String[]{"Share Holder", "Proxy - From Holder", "Proxy - Direct", "Observe"};
            }
            Collections.addAll(list_proxy, options);
            if (list_proxy.size() > 0) {
                spinner_proxy.setAdapter(new AdapterProxy(this, list_proxy));
                spinner_proxy.setSelection(0);

                spinner_proxy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, final View view, final int i, long l) {
                        try {
                            setTempSelectedProxy();
                            tempTypeUserPosition = String.valueOf(i);
                            // Registers the btn_next listener again. The listener reads User and
                            // field visibility only when it is clicked, so it sees the changes
                            // made below.
                            SetAction();

                            String message = getApplicationContext().getResources().getString(R.string.login);
                            // Owner/shareholder row: only the personal-id field and the
                            // mode-switch link remain visible. For type "3", setFirstBoxCondo
                            // replaces the id field with the address form.
                            if (tempTypeUserPosition.equals("0")) {
                                User = "1";
                                btn_next.setText(message);
                                scan_qr_code.setVisibility(View.VISIBLE);
                                user_acc.setVisibility(View.GONE);
                                user_pass.setVisibility(View.GONE);
                                user_proxy_phone.setVisibility(View.GONE);
                                user_card_id.setHint("Personal ID/Passport No.");
                                btn_next.setText(getApplicationContext().getResources().getString(R.string.login));
                                scan_qr_code.setVisibility(View.GONE);
                                user_acc.setVisibility(View.GONE);
                                user_pass.setVisibility(View.GONE);
                                user_proxy_phone.setVisibility(View.GONE);
                                user_card_id.setVisibility(View.VISIBLE);
                                user_card_id.setHint("Personal ID/Passport No.");
                                loginWithCardID.setVisibility(View.VISIBLE);

                                if(Config_type_meeting.equals("3")) {
                                    setFirstBoxCondo();
                                }

                            } else if (tempTypeUserPosition.equals("1") && !Config_type_meeting.equals("3")) {
                                //Proxy
                                User = "2";
                                btn_next.setText(message);
                                scan_qr_code.setVisibility(View.GONE);
                                user_acc.setVisibility(View.GONE);
                                user_pass.setVisibility(View.GONE);
                                user_proxy_phone.setVisibility(View.VISIBLE);
                                // Typed account and password are kept only when the role restored
                                // at start-up was "1"; any other start-up role clears them on each
                                // switch.
                                if(!tempType.equals("1")) {
                                    user_acc.getText().clear();
                                    user_pass.getText().clear();
                                }
                                user_card_id.setVisibility(View.GONE);
                                user_proxy_phone.setHint("Mobile Number/Account ID");

                                loginWithCardID.setVisibility(View.GONE);

                                if(Config_type_meeting.equals("3")) {
                                    user_card_id.setVisibility(View.GONE);
                                    user_layout_address.setVisibility(View.VISIBLE);
                                    user_condo_number.setText(Config_condo_Number);
                                    user_proxy_phone.setVisibility(View.GONE);
                                }

                            } else if ((tempTypeUserPosition.equals("1") && Config_type_meeting.equals("3")) || (tempTypeUserPosition.equals("2") && !Config_type_meeting.equals("3"))) {
                                // 3 Proxy Direct
                                User = "3";
                                btn_next.setText(message);
                                scan_qr_code.setVisibility(View.GONE);
                                user_acc.setVisibility(View.GONE);
                                user_pass.setVisibility(View.GONE);
                                user_proxy_phone.setVisibility(View.GONE);
                                if(!tempType.equals("1")) {
                                    user_acc.getText().clear();
                                    user_pass.getText().clear();
                                }
                                user_card_id.setVisibility(View.VISIBLE);
                                user_card_id.setHint("Personal ID/Passport No./Account ID");
                                loginWithCardID.setVisibility(View.GONE);

                                if(Config_type_meeting.equals("3")) {
                                    user_card_id.setVisibility(View.GONE);
                                    user_layout_address.setVisibility(View.VISIBLE);
                                    user_condo_number.setText(Config_condo_Number);
                                }

                            }  else if ((tempTypeUserPosition.equals("2") && Config_type_meeting.equals("3")) || (tempTypeUserPosition.equals("3") && !Config_type_meeting.equals("3"))) {
                                // 4 Observe
                                User = "4";
                                // Observer row: a phone input with a mobile-number hint. The
                                // card-id field and the address form are hidden.
                                btn_next.setText(message);
                                scan_qr_code.setVisibility(View.GONE);
                                user_acc.setVisibility(View.GONE);
                                user_pass.setVisibility(View.GONE);
                                user_proxy_phone.setVisibility(View.VISIBLE);
                                user_proxy_phone.setHint("Mobile Number");
                                if(!tempType.equals("1")) {
                                    user_acc.getText().clear();
                                    user_pass.getText().clear();
                                }
                                user_card_id.setVisibility(View.GONE);

                                loginWithCardID.setVisibility(View.GONE);

                                user_layout_address.setVisibility(View.GONE);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG_ERROR, TAG_LOGIN + " sub function spinner_proxy ");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG_ERROR, TAG_LOGIN + " function SetupProxy " + e.getMessage());
        }
    }

    /**
     * Binds the company list to spinner_company, restores the saved position and installs the
     * listener that reloads the logo, the form and the role list for each selected company.
     */
    private void SetupCompany() {
        try {
            spinner_company = findViewById(R.id.spinner_company);

            // The list bound to the spinner is SplashScreen.arrCompany, assigned right after the
            // LoadData call.
            list_company = LoadData.getListCompany();
            list_company = SplashScreen.arrCompany;

            if (tempCompanyPosition.equals("")) {
                tempCompanyPosition = "0";
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    spinner_company.setAdapter(new AdapterCompany(Login.this, list_company));
                    // A saved index past the end falls back to 0. Example: a saved "5" with three
                    // companies selects the first one.
                    if(list_company.size() <= Integer.parseInt(tempCompanyPosition)) {
                        tempCompanyPosition = "0";
                    }

                    spinner_company.setSelection(Integer.parseInt(tempCompanyPosition));


                    spinner_company.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                            try {
                                ((Activity)context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // For each selection, the company's colour, hand-up
                                        // setting and id become the session defaults. SetImage
                                        // then fetches its meeting settings, and the form and role
                                        // list are rebuilt for the new meeting type.
                                        clscompany = list_company.get(Integer.parseInt(String.valueOf(spinner_company.getSelectedItemId())));
                                        if(clscompany.getColor_theme() != null){
                                            color = clscompany.getColor_theme();
                                        }

                                        Config_Hand_UP = clscompany.getConfig_push_your_hand_up();
                                        // companyID must be set before SetImage, which sends it as
                                        // the request payload.
                                        companyID = clscompany.getCompany_id();

                                        SetImage("");

                                        if(Config_type_meeting.equals("3")) {
                                            setFirstBoxCondo();
                                        } else {
                                            setTextBoxLogin();
                                        }
                                        SetupProxy();
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG_ERROR, TAG_LOGIN + " sub function spinner_company ");
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                }
            });
        } catch (EmptyStackException e) {
            e.printStackTrace();
            Log.e(TAG_ERROR, TAG_LOGIN + " function SetupCompany ");
        }
    }

    /**
     * Static entry point for a scanned code: it stores the code in Login.code and fires
     * click_login, whose handler runs the account login with it. It depends on the click_login of
     * the most recently created Login.
     */
    public static void resultCode(String _code) {
        Log.d("code", code);
        Login.code = _code;
        click_login.performClick();
    }

    /**
     * Replays a stored login from the restored spinner positions and inputs. It shapes the form
     * for the saved role the way the spinner listener does, then calls CheckAccount when the
     * verification status is not "N". The account comes from user_acc, which onCreate filled from
     * the Account preference.
     */
    private void Auto_Login() {
        try {

            getType = spinner_proxy.getSelectedItem().toString();
            typeUserPosition = String.valueOf(spinner_proxy.getSelectedItemId());
            // A selected id past the end of the list falls back to the first company. Example: a
            // stale position 4 with two companies uses index 0.
            int position = Integer.parseInt(String.valueOf(spinner_company.getSelectedItemId()));
            if(position >= list_company.size()) {
                position = 0;
            }
            clscompany = list_company.get(position);
            if(clscompany.getColor_theme() != null){
                color = clscompany.getColor_theme();
            }

            Config_Hand_UP = clscompany.getConfig_push_your_hand_up();
            companyID = clscompany.getCompany_id();
            companyPosition = String.valueOf(spinner_company.getSelectedItemId());
            account =  user_acc.getText().toString();

            if (tempTypeUserPosition.equals("0")) {
                User = "1";
                // With a saved personal id the login goes through LoginPersonalID, so the account
                // and password fields are cleared. Without one, the password is rebuilt from the
                // company symbol and the account, as click_login does for scanned codes.
                if(!PersonalID.equals("")) {
                    user_acc.getText().clear();
                    user_pass.getText().clear();
                } else {
                    pass = clscompany.getCompany_symbol().replace(" : ","") + account;
                }
                btn_next.setText(getApplicationContext().getResources().getString(R.string.login));
                scan_qr_code.setVisibility(View.VISIBLE);
                user_acc.setVisibility(View.GONE);
                user_pass.setVisibility(View.GONE);
                user_proxy_phone.setVisibility(View.GONE);
                loginWithCardID.setVisibility(View.VISIBLE);
                setTextBoxLogin();
                user_card_id.setHint("Personal ID/Passport No.");

                // For meeting type "3" the saved address number refills the room field and the
                // address form is shown.
                if(Config_type_meeting.equals("3")) {
                    if(!AddressNo.equals("")) {
                        user_room_number.setText(AddressNo);
                        pass = clscompany.getCompany_symbol().replace(" : ","") + account;
                    }
                    setFirstBoxCondo();
                }

            } else if (tempTypeUserPosition.equals("1") && !Config_type_meeting.equals("3")) {
                //Proxy
                User = "2";
                btn_next.setText(getApplicationContext().getResources().getString(R.string.login));
                scan_qr_code.setVisibility(View.GONE);
                user_acc.setVisibility(View.GONE);
                user_pass.setVisibility(View.GONE);
                user_proxy_phone.setVisibility(View.VISIBLE);
                if(!tempType.equals("1")) {
                    user_acc.getText().clear();
                    user_pass.getText().clear();
                }
                user_card_id.setVisibility(View.GONE);
                user_proxy_phone.setHint("Mobile Number/Account ID");
                loginWithCardID.setVisibility(View.GONE);

                if(Config_type_meeting.equals("3")) {
                    user_card_id.setVisibility(View.GONE);
                    user_layout_address.setVisibility(View.VISIBLE);
                    user_condo_number.setText(Config_condo_Number);
                    user_proxy_phone.setVisibility(View.GONE);
                }

            } else if ((tempTypeUserPosition.equals("1") && Config_type_meeting.equals("3")) || (tempTypeUserPosition.equals("2") && !Config_type_meeting.equals("3"))) {
                // 3 Proxy Direct
                User = "3";
                btn_next.setText(getApplicationContext().getResources().getString(R.string.login));
                scan_qr_code.setVisibility(View.GONE);
                user_acc.setVisibility(View.GONE);
                user_pass.setVisibility(View.GONE);
                user_proxy_phone.setVisibility(View.GONE);
                if(!tempType.equals("1")) {
                    user_acc.getText().clear();
                    user_pass.getText().clear();
                }
                user_card_id.setVisibility(View.VISIBLE);
                user_card_id.setHint("Personal ID/Passport No./Account ID");
                loginWithCardID.setVisibility(View.GONE);

                if(Config_type_meeting.equals("3")) {
                    user_card_id.setVisibility(View.GONE);
                    user_layout_address.setVisibility(View.VISIBLE);
                    user_condo_number.setText(Config_condo_Number);
                }

            } else if ((tempTypeUserPosition.equals("2") && Config_type_meeting.equals("3")) || (tempTypeUserPosition.equals("3") && !Config_type_meeting.equals("3"))) {
                // 4 Observe
                User = "4";
                btn_next.setText(getApplicationContext().getResources().getString(R.string.login));
                scan_qr_code.setVisibility(View.GONE);
                user_acc.setVisibility(View.GONE);
                user_pass.setVisibility(View.GONE);
                user_proxy_phone.setVisibility(View.VISIBLE);
                user_proxy_phone.setHint("Mobile Number");
                if(!tempType.equals("1")) {
                    user_acc.getText().clear();
                    user_pass.getText().clear();
                }
                user_card_id.setVisibility(View.GONE);
                loginWithCardID.setVisibility(View.GONE);
                user_layout_address.setVisibility(View.GONE);
            }

            // A stored "N" falls back to FN.getPreferences with a per-account key built from
            // StatusVerify, the account, an underscore and User. Example: account 1001 as User 1
            // gives the key "StatusVerify1001_1".
            if(StatusVerify.equals("N")) {
                StatusVerify = FN.getPreferences(context, "StatusVerify" + account + "_" + User);
            }

            // Only a status other than "N" replays the login; otherwise the screen waits for
            // manual input.
            if(!StatusVerify.equals("N")) {
                CheckAccount(getType, clscompany, account, pass, companyPosition, typeUserPosition);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches meeting type "3" between the room-number form and QR scanning. The button label and
     * the underlined link text change each time to offer the other mode.
     */
    private void setBoxCondo() {
        user_card_id.setVisibility(View.GONE);
        if(user_layout_address.getVisibility() == View.VISIBLE) {
            user_layout_address.setVisibility(View.GONE);
            scan_qr_code.setVisibility(View.VISIBLE);
            btn_next.setText(getResources().getString(R.string.login_barcode));
            SpannableString spanKrainDescription = new SpannableString(getApplicationContext().getResources().getString(R.string.login_with_address_no));
            spanKrainDescription.setSpan(new UnderlineSpan(), 0, spanKrainDescription.length(),0);
            loginWithCardID.setText(spanKrainDescription);
        } else {
            user_layout_address.setVisibility(View.VISIBLE);
            user_condo_number.setText(Config_condo_Number);
            scan_qr_code.setVisibility(View.GONE);
            btn_next.setText(getResources().getString(R.string.login));
            SpannableString spanKrainDescription = new SpannableString(getApplicationContext().getResources().getString(R.string.login_barcode));
            spanKrainDescription.setSpan(new UnderlineSpan(), 0, spanKrainDescription.length(),0);
            loginWithCardID.setText(spanKrainDescription);
        }
    }

    /**
     * Forces the room-number form for type "3" meetings. A company selection and the owner row
     * call it, so the address input is the default there.
     */
    private void setFirstBoxCondo() {
        user_card_id.setVisibility(View.GONE);
        user_layout_address.setVisibility(View.VISIBLE);
        user_condo_number.setText(Config_condo_Number);
        scan_qr_code.setVisibility(View.GONE);
        btn_next.setText(getResources().getString(R.string.login));
        SpannableString spanKrainDescription = new SpannableString(getApplicationContext().getResources().getString(R.string.login_barcode));
        spanKrainDescription.setSpan(new UnderlineSpan(), 0, spanKrainDescription.length(),0);
        loginWithCardID.setText(spanKrainDescription);
    }

    /**
     * For meeting type "3" it always shows the address form. For other types it toggles between
     * typed card id and QR scanning, setting the button text and an underlined link that names the
     * other mode.
     */
    private void setTextBoxLogin() {
        if(Config_type_meeting.equals("3")) {
            user_card_id.setVisibility(View.GONE);
            user_layout_address.setVisibility(View.VISIBLE);
            user_condo_number.setText(Config_condo_Number);
        } else {
            user_layout_address.setVisibility(View.GONE);
            if(user_card_id.getVisibility() == View.VISIBLE) {
                user_card_id.setVisibility(View.GONE);
                scan_qr_code.setVisibility(View.VISIBLE);
                btn_next.setText(getResources().getString(R.string.login_barcode));
                SpannableString spanKrainDescription = new SpannableString(getApplicationContext().getResources().getString(R.string.login_with_card_id));
                spanKrainDescription.setSpan(new UnderlineSpan(), 0, spanKrainDescription.length(),0);

                if(statusOpenFirst) {
                    loginWithCardID.setText(spanKrainDescription);
                } else {
                    statusOpenFirst = true;
                }
            } else {
                user_card_id.setVisibility(View.VISIBLE);
                scan_qr_code.setVisibility(View.GONE);
                btn_next.setText(getResources().getString(R.string.login));
                SpannableString spanKrainDescription = new SpannableString(getApplicationContext().getResources().getString(R.string.login_barcode));
                spanKrainDescription.setSpan(new UnderlineSpan(), 0, spanKrainDescription.length(),0);
                loginWithCardID.setText(spanKrainDescription);
            }
        }
    }

    /**
     * Starts a direct-proxy login once a card id or a room number has been typed. Main.connected
     * is read after Main.connectionAvailable and set back to false before the request. The login
     * is posted one second later, and LoginProxyDirect dismisses the progress dialog when it
     * handles the reply. The Thai toast asks the user to fill in every field.
     */
    private void setOnClickProxyDirect() {
        if(user_card_id.getText().toString().trim().length() != 0 || !user_room_number.getText().toString().equals("")) {
            Main.connectionAvailable(this);
            if (Main.connected) {

                Main.connected = false;

                progressBarLoginPersonalID.setMessage(getApplicationContext().getResources().getString(R.string.login) + "...");
                progressBarLoginPersonalID.setCancelable(false);
                progressBarLoginPersonalID.show();
                Login.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Handler is created inside a runOnUiThread block, so LoginProxyDirect
                        // and its blocking service call run on the main thread after the
                        // one-second delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The field checked here depends on the meeting type: the room
                                // number for "3" and the card id otherwise.
                                if(Config_type_meeting.equals("3")) {
                                    if(!user_room_number.getText().toString().equals("")) {
                                        LoginProxyDirect();
                                    } else {
                                        Toast.makeText(Login.this, "กรุณากรอกข้อมูลให้ครบถ้วน", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if(!user_card_id.getText().toString().equals("")) {
                                        //Proxy Direct
                                        LoginProxyDirect();
                                    } else {
                                        Toast.makeText(Login.this, "กรุณากรอกข้อมูลให้ครบถ้วน", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        }, 1000);

                    }
                });
            } else {
                progressBarLoginPersonalID = new ProgressDialog(this);
                if (progressBarLoginPersonalID.isShowing()) {
                    progressBarLoginPersonalID.dismiss();
                    progressBarLoginPersonalID.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Main.connectionAvailable(Login.this);
                            if (!Main.connected) {
                                Main.PopUPChecknet(Login.this);
                            }
                        }
                    });
                }
                Main.PopUPChecknet(this);
            }
        } else {
            Toast.makeText(this, "กรุณากรอกข้อมูลให้ครบถ้วน", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same entry checks as setOnClickProxyDirect, but LoginPersonalID runs on a new
     * background thread, which keeps its service call off the main thread. LoginPersonalID
     * dismisses the dialog for replies "0" and "1" and in its catch.
     */
    private void setOnClickPersonalID() {

        if(user_card_id.getText().toString().trim().length() != 0 || !user_room_number.getText().toString().equals("")) {
            Main.connectionAvailable(this);
            if (Main.connected) {

                Main.connected = false;

                progressBarLoginPersonalID.setMessage(getApplicationContext().getResources().getString(R.string.login) + "...");
                progressBarLoginPersonalID.setCancelable(false);
                progressBarLoginPersonalID.show();

                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {


                            if(Config_type_meeting.equals("3")) {
                                if(!user_room_number.getText().toString().equals("")) {
                                    LoginPersonalID();
                                } else {
                                    Toast.makeText(Login.this, "กรุณากรอกข้อมูลให้ครบถ้วน", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if(!user_card_id.getText().toString().equals("")) {
                                    LoginPersonalID();
                                } else {
                                    Toast.makeText(Login.this, "กรุณากรอกข้อมูลให้ครบถ้วน", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                thread.start();
            } else {
                progressBarLoginPersonalID = new ProgressDialog(this);
                if (progressBarLoginPersonalID.isShowing()) {
                    progressBarLoginPersonalID.dismiss();
                    progressBarLoginPersonalID.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Main.connectionAvailable(Login.this);
                            if (!Main.connected) {
                                Main.PopUPChecknet(Login.this);
                            }
                        }
                    });
                }
                Main.PopUPChecknet(this);
            }
        } else {
            Toast.makeText(this, "กรุณากรอกข้อมูลให้ครบถ้วน", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Observer login needs a phone of exactly ten characters after trimming; nine or eleven
     * characters show the toast instead. The request runs on a background thread, and the dialog
     * is dismissed once LoginObserveMobile returns.
     */
    private void setOnClickObserve() {
        //Observe
        if (user_proxy_phone.getText().toString().trim().length() == 10) {
            Main.connectionAvailable(this);
            if (Main.connected) {
                Main.connected = false;

                progressBarLoginPersonalID.setMessage(getApplicationContext().getResources().getString(R.string.login) + "...");
                progressBarLoginPersonalID.setCancelable(false);
                progressBarLoginPersonalID.show();

                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            if(!user_proxy_phone.getText().toString().equals("")) {
                                // Phone_Observe must be set before LoginObserveMobile runs,
                                // because that method sends it together with the company id.
                                Phone_Observe = user_proxy_phone.getText().toString();
                                LoginObserveMobile();
                                progressBarLoginPersonalID.dismiss();

                            } else {
                                Toast.makeText(Login.this, "กรุณากรอกข้อมูลให้ครบถ้วน", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                thread.start();

            } else {
                progressBarLoginPersonalID = new ProgressDialog(this);
                if (progressBarLoginPersonalID.isShowing()) {
                    progressBarLoginPersonalID.dismiss();
                    progressBarLoginPersonalID.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Main.connectionAvailable(Login.this);
                            if (!Main.connected) {
                                Main.PopUPChecknet(Login.this);
                            }
                        }
                    });
                }
                Main.PopUPChecknet(this);
            }

        } else {
            Toast.makeText(this, "กรุณากรอกข้อมูลให้ครบถ้วน", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Observer login sends "phone|companyId" and expects JSON with result, value and data fields.
     * Result "1", or an empty result treated as "1", parses data into clsObserve on the UI thread.
     * Result "0" shows value in the failure dialog. Any other result does nothing.
     */
    private void LoginObserveMobile() {
        try {

            //get Observe data
            PinCode = "";
            webService = new WebService();
            String registerid = webService.getWebService(context, "40137", Phone_Observe + "|" + clscompany.getCompany_id());
            try {
                JSONObject obj = new JSONObject(registerid);
                String result = obj.getString("result");
                final String value = obj.getString("value");
                final String data = obj.getString("data");
                if(result.equals("")) {
                    result = "1";
                }
                switch (result) {
                    case "1":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The session values come from the parsed observer record.
                                // SaveUserLogin stores them as user "4" with status "A", and
                                // getDataForUserInMeeting then reloads the statics from those
                                // preferences and fills GlobalData.
                                clsObserve = new Gson().fromJson(data, ClassObserve.class);

                                Meeting_observer_id = clsObserve.meeting_observer_id;
                                PinCode = clsObserve.pincode;

                                if(clsObserve.path_live_android != null) {
                                    if(Live_Lang.equals("TH")) {
                                        path_live_android = clsObserve.path_live_android.live_th;
                                    } else {
                                        path_live_android = clsObserve.path_live_android.live_en;
                                    }
                                }

                                color = clsObserve.color_theme;
                                meeting = clsObserve.meeting_id;

                                SaveUserLogin("", getType, "4", account,  clscompany.getCompany_id(), clscompany.getCompany_symbol()+" "+clscompany.getCompany_name_en(), meeting, register, pass, color, holder_type, share_num, companyPosition, typeUserPosition, register_timestamp, path_live_android, PinCode, "", Phone_Proxy, Phone_Observe, "A");

                                // Reading the preferences right after SaveUserLogin works because
                                // SharedPreferences.apply updates the in-memory values at once,
                                // even though the disk write happens later.
                                getDataForUserInMeeting();

                                account = "";

                                SessionID = "";
                                getValueVideo();
                                // An empty PIN sends the observer to OTP verification with the
                                // reply's value as its message. Otherwise the PIN confirmation
                                // screen checks the stored PIN. Both routes finish this activity.
                                if (PinCode.equals("")) {
                                    //login otp
                                    Intent intent = new Intent(Login.this, VerifyOTPActivity.class);
                                    intent.putExtra("msg", value);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    //login pin
                                    Intent intent = new Intent(Login.this, PinConfirmActivity.class);
                                    intent.putExtra("pinFirst", PinCode);
                                    intent.putExtra("page", "LoginPin");
                                    startActivity(intent);
                                    finish();

                                }


                            }
                        });
                        break;
                    case "0":
                        DialogLoginFail(value);

                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "funcOPT_Proxy : " + e.getMessage());
        }
    }

    private void setOnClickProxy() {

        // Proxy login accepts a phone or account id of at most ten trimmed characters, or any
        // non-empty room number. Example: a twelve-character id with an empty room field shows the
        // toast.
        if(user_proxy_phone.getText().toString().trim().length() <= 10 || !user_room_number.getText().toString().equals("")) {
            Main.connectionAvailable(this);
            if (Main.connected) {
                Main.connected = false;

                progressBarLoginPersonalID.setMessage(getApplicationContext().getResources().getString(R.string.login) + "...");
                progressBarLoginPersonalID.setCancelable(false);
                progressBarLoginPersonalID.show();

                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {

                            // Meeting type "3" takes the room number as the proxy id; other types
                            // take the phone field. The chosen value is copied to Phone_Proxy
                            // before LoginProxyMobile runs.
                            if(Config_type_meeting.equals("3")) {
                                if(!user_room_number.getText().toString().equals("")) {
                                    Phone_Proxy = user_room_number.getText().toString();
                                    //Proxy
                                    LoginProxyMobile();

                                    progressBarLoginPersonalID.dismiss();

                                } else {
                                    Toast.makeText(Login.this, "กรุณากรอกข้อมูลให้ครบถ้วน", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if(!user_proxy_phone.getText().toString().equals("")) {
                                    Phone_Proxy = user_proxy_phone.getText().toString();
                                    //Proxy
                                    LoginProxyMobile();

                                    progressBarLoginPersonalID.dismiss();

                                } else {
                                    Toast.makeText(Login.this, "กรุณากรอกข้อมูลให้ครบถ้วน", Toast.LENGTH_SHORT).show();
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                thread.start();

            } else {
                progressBarLoginPersonalID = new ProgressDialog(this);
                if (progressBarLoginPersonalID.isShowing()) {
                    progressBarLoginPersonalID.dismiss();
                    progressBarLoginPersonalID.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Main.connectionAvailable(Login.this);
                            if (!Main.connected) {
                                Main.PopUPChecknet(Login.this);
                            }
                        }
                    });
                }
                Main.PopUPChecknet(this);
            }
        } else {
            Toast.makeText(this, "กรุณากรอกข้อมูลให้ครบถ้วน", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Installs the btn_next handler. It resets the credentials, session id and auto login, records
     * the company id, then acts on whichever input is visible. The checks run in order: a visible
     * QR icon wins; then a non-empty card id (direct proxy for User 3, personal id otherwise);
     * then a non-empty phone (observer for User 4, proxy otherwise); then a non-empty room number,
     * dispatched by User 1, 2 or 3. If nothing matches, for example a visible but empty field, the
     * tap does nothing.
     */
    private void SetAction() {
        try {
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    try {
                        bCkeckLogin = false;
                        account = "";
                        pass = "";
                        SessionID = "";
                        auto_login = false;

                        // The company id is passed to FN.setPreferences under company_id. onCreate
                        // compares that stored value with the selected company to decide whether
                        // auto login may run.
                        FN.setPreferences(context, "company_id",clscompany.getCompany_id());

                        if(scan_qr_code.getVisibility() == View.VISIBLE) {
                            // Every branch calls setDefualutLoginIndex first, so the spinner
                            // snapshot is in place before the login, or the later scan result,
                            // uses it.
                            setDefualutLoginIndex();
                            scanBarcode();
                            // Clearing PersonalID after starting the scanner makes the later
                            // resultCode login take the account path in CheckAccount rather than
                            // LoginPersonalID.
                            PersonalID = "";
                            Phone_Proxy = "";
                            user_card_id.setText("");
                            user_proxy_phone.setText("");

                        } else if (user_card_id.getVisibility() == View.VISIBLE && !user_card_id.getText().toString().equals("")) {
                            if(User.equals("3")) {
                                setDefualutLoginIndex();
                                setOnClickProxyDirect();
                            } else {
                                setDefualutLoginIndex();
                                setOnClickPersonalID();
                            }
                            user_proxy_phone.setText("");
                            Phone_Proxy = "";

                        } else if(user_proxy_phone.getVisibility() == View.VISIBLE && !user_proxy_phone.getText().toString().equals("")) {
                            if(User.equals("4")) {
                                setDefualutLoginIndex();
                                setOnClickObserve();
                            } else {
                                setDefualutLoginIndex();
                                setOnClickProxy();
                            }

                            PersonalID = "";
                            user_card_id.setText("");

                        } else if (user_layout_address.getVisibility() == View.VISIBLE && !user_room_number.getText().toString().equals("")) {
                            //condo login
                            setDefualutLoginIndex();
                            if(User.equals("1")) {
                                setOnClickPersonalID();
                            } else if(User.equals("2")) {
                                setOnClickProxy();
                            } else if(User.equals("3")) {
                                setOnClickProxyDirect();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG_ERROR, TAG_LOGIN + " sub function btn_next ");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "Login SetAction");
        }
    }

    /**
     * Copies the current spinner state into the statics the login methods use: the role label into
     * getType, the role and company positions, the selected company, its colour and its hand-up
     * setting. CheckNotice is also reloaded from preferences.
     */
    private void setDefualutLoginIndex() {
        SharedPreferences settings = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        check_notice = settings.getBoolean("CheckNotice",false);

        getType = spinner_proxy.getSelectedItem().toString();

        typeUserPosition = String.valueOf(spinner_proxy.getSelectedItemId());
        clscompany = list_company.get(Integer.parseInt(String.valueOf(spinner_company.getSelectedItemId())));
        companyPosition = String.valueOf(spinner_company.getSelectedItemId());

        if(clscompany.getColor_theme()!= null) {
            color = clscompany.getColor_theme();
        }
        Config_Hand_UP = clscompany.getConfig_push_your_hand_up();
    }

    /**
     * Proxy-from-holder login. The id is sent as "id|companyId", and the reply is split on "|"
     * into a status token and a JSON token. Status "0" clears the remembered id and shows the
     * message. Status "1" fills the session from the JSON and the first proxy record, saves the
     * login as user "2" and routes by terms, status and PIN. Any other status does nothing.
     */
    private void LoginProxyMobile() {
        try {
            webService = new WebService();


            // During auto login a remembered id is put back into the phone field before the field
            // is read below; when none is remembered, the current field text is used.
            if(auto_login) {
                String Proxy = FN.getPreferences(context,"User_Login_Proxy", "");
                if (Proxy.equals("")) {
                    User_Login_Proxy = user_proxy_phone.getText().toString();
                } else {
                    user_proxy_phone.setText(Proxy);
                }

            }

            if(Config_type_meeting.equals("3")) {
                User_Login_Proxy = user_room_number.getText().toString();
            } else {
                User_Login_Proxy = user_proxy_phone.getText().toString();
            }

            // The id is passed to FN.setPreferences under User_Login_Proxy before the request, and
            // an empty string is passed again on a "0" reply.
            FN.setPreferences(context,"User_Login_Proxy", User_Login_Proxy);

            String strRet = webService.getWebService(this, "40012", User_Login_Proxy + "|" + clscompany.getCompany_id());
            // An empty reply has no first token. The exception goes to the outer catch, and
            // setOnClickProxy still dismisses the dialog afterwards.
            StringTokenizer categories = new StringTokenizer(strRet, "|");
            String strReturn = categories.nextToken();

            switch (strReturn) {
                case "0": {
                    User_Login_Proxy = "";
                    FN.setPreferences(context,"User_Login_Proxy", "");
                    String message_dialog = categories.nextToken();
                    DialogLoginFail(message_dialog);
                    break;
                }
                case "1": {
                    String message_dialog = categories.nextToken();
                    try {
                        Gson gson = new Gson();
                        SessionID = "";
                        // The JSON token ends at the first "|" because StringTokenizer splits on
                        // every delimiter, so the JSON payload itself must contain no pipe.
                        clsLoginProxy = gson.fromJson(message_dialog, ClassLoginProxy.class);
                        account = clsLoginProxy.account_id;
                        Proxy_id = clsLoginProxy.proxy_user_id;
                        holder_type = clsLoginProxy.holder_type;
                        meeting = clsLoginProxy.meeting_id;
                        register = clsLoginProxy.register_id;
                        color = clsLoginProxy.color_theme;
                        register_timestamp = clsLoginProxy.register_timestamp;
                        Phone_Proxy = clsLoginProxy.m_phone;
                        if(clsLoginProxy.path_live_android != null) {
                            if(Live_Lang.equals("TH")) {
                                path_live_android = clsLoginProxy.path_live_android.live_th;
                            } else {
                                path_live_android = clsLoginProxy.path_live_android.live_en;
                            }
                        }
                        companyID = clscompany.getCompany_id();
                        StatusVerify = clsLoginProxy.status;
                        StatusDetailVerify = clsLoginProxy.status_detail;

                        // The first proxy record supplies the PIN, the PIN activity flag, terms
                        // acceptance, the share count and the proxy type. An empty list makes
                        // get(0) throw; the catch logs it, and its break skips the routing block.
                        listLoginProxy = LoadData.getList_proxy(clscompany.getCompany_id(), meeting, account, "2");
                        PinCode = listLoginProxy.get(0).getPincode();
                        activePin = listLoginProxy.get(0).getActive_pincode();

                        // check active pin
                        accept_terms_listed = listLoginProxy.get(0).getAccept_terms_listed();

                        share_num = listLoginProxy.get(0).getShare();

                        proxy_type_id = listLoginProxy.get(0).getProxy_type_id();

                        if (!Proxy_id.equals("") && !Proxy_id.equals("0")) {
                            LoadData.InsertRegisterDevice(account, meeting, tokenID, "Android");
                        }

                        User = "2";

                        SaveUserLogin("", getType, "2", account, clscompany.getCompany_id(), clscompany.getCompany_symbol()+" "+clscompany.getCompany_name_en(), meeting, register, pass, color, holder_type, share_num, companyPosition, typeUserPosition, register_timestamp, path_live_android, PinCode, "", Phone_Proxy, "", StatusVerify);

                        getDataForUserInMeeting();

                        getValueVideo();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("LogError", "LoginProxyMobile : Convert ClassLoginProxy : " + e.getMessage());
                        break;
                    }

                    try {
                        // Routing and the login log both need fine-location permission. Without it
                        // the user sees a toast and, two seconds later, a fresh request for fine
                        // location with code 0.
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                            LoadData.InsertLog(clscompany.getCompany_id(), meeting, account, Proxy_id, "", getNameInPhone(), getApp_unique_id(), getFCM(), getAddress(), "android", getAndroidVersion(), getLastLocation("lati"), getLastLocation("long"));

                            // Routing order: terms not accepted opens the terms screen; status "N"
                            // opens VerifyProxy; an active PIN with status "A" opens PIN
                            // confirmation, plus PIN creation when the PIN is empty; any other
                            // status opens StatusVerifyProxyActivity. Only the terms route
                            // finishes this activity.
                            if (clsLoginProxy.accept_terms_app.equals("Y")) {
                                if(!StatusVerify.equals("N")) {
                                    if (activePin.equals("Y") && StatusVerify.equals("A")) {

                                        Intent intent = new Intent(this, PinConfirmActivity.class);
                                        intent.putExtra("pinFirst", PinCode);
                                        intent.putExtra("page", "LoginPin");
                                        startActivity(intent);

                                        if(PinCode.equals("")) {
                                            Intent myIntent = new Intent(this, PinCreateActivity.class);
                                            startActivity(myIntent);
                                        }
                                    } else {
                                        Intent myIntent = new Intent(this, StatusVerifyProxyActivity.class);
                                        startActivity(myIntent);
                                    }
                                } else {
                                    Intent myIntent = new Intent(this, VerifyProxy.class);
                                    startActivity(myIntent);
                                }
                            } else {
                                Intent myIntent = new Intent(this, TermsOfServiceActivity.class);
                                startActivity(myIntent);
                                finish();
                            }

                        } else {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Login.this, "Please open Permission Location", Toast.LENGTH_SHORT).show();

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                if (Login.this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && Login.this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                                    Login.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                                                }
                                            }
                                        }
                                    }, 2000);


                                }
                            });

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Direct-proxy login. The id is sent as "companyId|id", and the pipe-split reply is handled on
     * the UI thread. Status "0" shows the message. Status "1" parses the JSON into
     * classLoginProxyDirect, registers the device, logs the login, saves the session as user "3"
     * and routes by status and PIN. A reply with a single field only dismisses the progress
     * dialog.
     */
    private void LoginProxyDirect() {
        try {
            webService = new WebService();

            // In auto login the id starts as the stored Account preference. A non-empty room
            // number replaces it and is passed to FN.setPreferences, and the visible field is then
            // refilled with the chosen id.
            if(auto_login) {
                User_Login_Proxy_Direct = getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("Account", "");
                if(!user_room_number.getText().toString().equals("")) {
                    User_Login_Proxy_Direct = user_room_number.getText().toString();
                    FN.setPreferences(context, "User_Login_Proxy_Direct", User_Login_Proxy_Direct);
                }

                if(Config_type_meeting.equals("3")) {
                    if(user_room_number.getVisibility() == View.VISIBLE) {
                        user_room_number.setText(User_Login_Proxy_Direct);
                    }
                } else {
                    if(user_card_id.getVisibility() == View.VISIBLE) {
                        user_card_id.setText(User_Login_Proxy_Direct);
                    }
                }

            } else {
                if(Config_type_meeting.equals("3")) {
                    User_Login_Proxy_Direct = user_room_number.getText().toString();
                } else {
                    User_Login_Proxy_Direct = user_card_id.getText().toString();
                }
            }

            // Reset before the request so that a failed or skipped request leaves no proxy id from
            // an earlier login.
            Proxy_id = "0";

            if (!User_Login_Proxy_Direct.equals("")) {

                String strRet = webService.getWebService(this, "42007", clscompany.getCompany_id() + "|" + User_Login_Proxy_Direct);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StringTokenizer categories = new StringTokenizer(strRet, "|");
                        categories.nextToken();

                        String[] strSpilt = strRet.split("\\|");
                        if (strSpilt.length > 1) {
                            String domain = "";
                            switch (strSpilt[0]) {
                                case "0": {
                                    domain = strSpilt[1];
                                    DialogLoginFail(domain);
                                    progressBarLoginPersonalID.dismiss();
                                    break;
                                }
                                case "1": {
                                    domain = strSpilt[1];
                                    progressBarLoginPersonalID.dismiss();

                                    Gson gson = new Gson();
                                    SessionID = "";
                                    classLoginProxyDirect = gson.fromJson(domain, ClassLoginProxyDirect.class);
                                    Phone_Direct = classLoginProxyDirect.mobile_number;
                                    account = classLoginProxyDirect.account_id;
                                    Proxy_id = classLoginProxyDirect.proxy_user_id;
                                    // An empty proxy_user_id becomes "0", the value used in this
                                    // class for no proxy.
                                    if (Proxy_id.equals("")) {
                                        Proxy_id = "0";
                                    }
                                    holder_type = classLoginProxyDirect.holder_type;
                                    meeting = classLoginProxyDirect.meeting_id;
                                    register = classLoginProxyDirect.register_id;
                                    color = classLoginProxyDirect.color_theme;
                                    register_timestamp = classLoginProxyDirect.register_timestamp;

                                    if(classLoginProxyDirect.path_live_android != null) {
                                        if(Live_Lang.equals("TH")) {
                                            path_live_android = classLoginProxyDirect.path_live_android.live_th;
                                        } else {
                                            path_live_android = classLoginProxyDirect.path_live_android.live_en;
                                        }
                                    }
                                    companyID = clscompany.getCompany_id();
                                    // Thousands separators are removed. Example: "1,250,000"
                                    // becomes "1250000".
                                    share_num = classLoginProxyDirect.q_ordinary_share.replace(",", "");
                                    name_shareholder = classLoginProxyDirect.name;

                                    // The display name is the title, the first name, two spaces
                                    // and the last name, with no separator between title and first
                                    // name.
                                    name_proxydirect = classLoginProxyDirect.proxy_title + classLoginProxyDirect.proxy_fname +"  "+ classLoginProxyDirect.proxy_lname;

                                    StatusVerify = classLoginProxyDirect.status;

                                    // An empty status counts as "N". During auto login an "N"
                                    // relaunches Login with the Logout extra, which switches
                                    // AutoLogin off in onCreate, and returns before anything is
                                    // registered or saved.
                                    if(StatusVerify.equals("")) {
                                        StatusVerify = "N";
                                    }

                                    if(StatusVerify.equals("N") && auto_login){
                                        Intent intent = new Intent(context, Login.class);
                                        intent.putExtra("Logout", true);
                                        context.startActivity(intent);
                                        ((Activity)context).finish();
                                        return;
                                    }

                                    StatusDetailVerify = classLoginProxyDirect.status_detail;
                                    PinCode = classLoginProxyDirect.pincode;
                                    accept_terms_listed = classLoginProxyDirect.accept_terms_listed;
                                    proxy_type_id = classLoginProxyDirect.proxy_type_id;

                                    // In this path, device registration and the login log run
                                    // without a location-permission check.
                                    LoadData.InsertRegisterDevice(account, meeting, tokenID, "Android");
                                    LoadData.InsertLog(clscompany.getCompany_id(), meeting, account, Proxy_id, "", getNameInPhone(), getApp_unique_id(), getFCM(), getAddress(), "android", getAndroidVersion(), getLastLocation("lati"), getLastLocation("long"));

                                    // For meeting type "3" the saved record keeps AddressNo, so
                                    // Auto_Login can refill the room field next time.
                                    if(Config_type_meeting.equals("3")) {
                                        SaveUserLogin(AddressNo, "3", "3", account, companyID, clscompany.getCompany_symbol()+" "+clscompany.getCompany_name_en(), meeting, register, pass, color, holder_type, share_num, companyPosition, typeUserPosition, register_timestamp, path_live_android, PinCode, PersonalID, "", "", StatusVerify);
                                    } else {
                                        SaveUserLogin("", "3", "3", account, companyID, clscompany.getCompany_symbol()+" "+clscompany.getCompany_name_en(), meeting, register, pass, color, holder_type, share_num, companyPosition, typeUserPosition, register_timestamp, path_live_android, PinCode, PersonalID, "", "", StatusVerify);
                                    }

                                    getValueVideo();


                                    // A status other than "N" remembers the id for auto login and
                                    // sets auto_login. A non-empty PIN with status "A" then opens
                                    // PIN confirmation; any other status opens
                                    // StatusVerifyProxyDirectActivity. Status "N" opens the terms
                                    // screen and finishes this activity.
                                    if(!StatusVerify.equals("N")) {
                                        FN.setPreferences(context,"User_Login_Proxy_Direct", User_Login_Proxy_Direct);
                                        auto_login = true;

                                        if (!PinCode.equals("") && StatusVerify.equals("A")) {

                                            Intent intent = new Intent(Login.this, PinConfirmActivity.class);
                                            intent.putExtra("pinFirst", PinCode);
                                            intent.putExtra("page", "LoginPin");
                                            startActivity(intent);

                                            if(PinCode.equals("")) {
                                                Intent myIntent = new Intent(Login.this, PinCreateActivity.class);
                                                startActivity(myIntent);
                                            }

                                        } else {
                                            Intent intent = new Intent(Login.this, StatusVerifyProxyDirectActivity.class);
                                            startActivity(intent);
                                        }
                                    } else {
                                        Intent intent = new Intent(Login.this, TermsOfServiceActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                    break;

                                }
                            }
                        } else {
                            progressBarLoginPersonalID.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "LoginProxyDirect : " + e.getMessage());
        }
    }

    /**
     * Owner/shareholder login by personal id, plus the room number for meeting type "3". The reply
     * has the form account###status|payload, for example "1001###1|{...}|A|...". Status "0" shows
     * the text after the first pipe. Status "1" takes the account from the part before ### and
     * passes the rest to dataLogin. The dialog is dismissed for both statuses and on any
     * exception, including a reply without ###.
     */
    private void LoginPersonalID() {
        try {
            webService = new WebService();

            String strRet = "";
            PersonalID = user_card_id.getText().toString();
            AddressNo = user_room_number.getText().toString();

            // For meeting type "3" with no room number, no request is sent. The empty reply then
            // throws on nextToken and ends in the catch, which dismisses the dialog.
            if(Config_type_meeting.equals("3")) {
                if (!AddressNo.equals("")) {
                    strRet = webService.getWebService(this, "40102", clscompany.getCompany_id() + "|" + PersonalID.trim() + "|" + AddressNo.trim());
                }
            } else {
                strRet = webService.getWebService(this, "40102", clscompany.getCompany_id() + "|" + PersonalID.trim());
            }

            StringTokenizer categories = new StringTokenizer(strRet, "###");
            String strReturn = categories.nextToken();

            String[] response = strRet.split("###");
            String[] strSplit = response[1].split("\\|");
            if (strSplit.length > 1) {
                String domain = "";
                switch (strSplit[0]) {
                    case "0": {
                        domain = strSplit[1];
                        DialogLoginFail(domain);
                        progressBarLoginPersonalID.dismiss();
                        break;
                    }
                    case "1": {
                        domain = response[1];
                        account = response[0];

                        dataLogin(response[1]);

                        progressBarLoginPersonalID.dismiss();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressBarLoginPersonalID.dismiss();
        }
    }

    private void scanBarcode() {
        try {
            Intent intent = new Intent(Login.this, CaptureActivity.class);
            startActivityForResult(intent, IntentIntegrator.REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the selected role label, in English or Thai, to a User code and starts the matching
     * login. A label outside the eight strings, such as the single delegate row, leaves User
     * unchanged. For User "1" a known PersonalID goes through LoginPersonalID; otherwise a
     * non-empty account is sent as "account|companyId|password" and the reply goes to dataLogin.
     * An empty account sends nothing.
     */
    public void CheckAccount(String type, ClassCompany clscom, String account, String pass, String Position, String typeUserPosition) {
        try {
            // The Firebase token read here is sent with device registration by the login methods.
            tokenID = FirebaseInstanceId.getInstance().getToken();
            Log.d("TokenID : ", tokenID != null ? "received" : "null");

            SessionID = "";

            if (type.equals("Share Holder") || type.equals("Co-Owner") || type.equals("ผู้ถือหุ้นที่มาด้วยตนเอง") || type.equals("เจ้าของห้องที่มาด้วยตนเอง")) {
                //Shareholder
                User = "1";
            } else if (type.equals("Proxy - From Holder") || type.equals("ผู้รับมอบฉันทะที่มาจากผู้ถือหุ้น")) {
                //proxy - from holder
                User = "2";
            } else if (type.equals("Proxy - Direct") || type.equals("ผู้รับมอบฉันทะที่มาโดยตรงด้วยตนเอง")) {
                //proxy direct
                User = "3";
            }  else if (type.equals("Observe") || type.equals("ผู้สังเกตการณ์")) {
                //Observer
                User = "4";
            }

            switch (User) {
                case "1":
                    if(!PersonalID.equals("")) {
                        LoginPersonalID();
                    } else {

                        //account login
                        webService = new WebService();
                        if (!account.equals("")) {
                            String strRet = webService.getWebService(this, "40064", account.trim() + "|" + clscompany.getCompany_id() + "|" + pass.trim());
                            // The parameter shadows the static field, so this.account is what
                            // stores the trimmed account for dataLogin and SaveUserLogin.
                            this.account = account.trim();
                            dataLogin(strRet);
                        }
                    }

                    break;
                case "2":
                    LoginProxyMobile();
                    break;


                case "3":

                    LoginProxyDirect();
                    break;
                case "4":
                    LoginObserveMobile();

                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG_ERROR, TAG_LOGIN + " function CheckAccount ");
        }
    }

    /**
     * Handles an owner/shareholder reply split on "|". Field 0 is the status and field 1 the JSON
     * record. Fields 2 to 5 are the verify status, its detail, the phone status and the approval
     * time. Field 6 is the NDID flag, and field 7 is the value sent with the NDID_0001 request.
     * Status "0" shows field 1 in the failure dialog; status "1" saves the session as user "1" and
     * routes to the next screen.
     */
    private void dataLogin(final String strRet) {
        StringTokenizer categories = new StringTokenizer(strRet, "|");
        String strReturn = categories.nextToken();
        switch (strReturn) {
            case "0": {
                String message_dialog = categories.nextToken();
                DialogLoginFail(message_dialog);
                break;
            }
            case "1": {
                //Shareholder
                String message_dialog = "";
                if (strRet != "" && strRet != null) {
                    message_dialog = categories.nextToken();
                    String color_theme = "";
                    String reg_timestamp = "";
                    String live = "";
                    String meetingId = "";
                    String registerId = "";
                    String holderType = "";
                    String shareNum = "";

                    try {
                        User = "1";
                        // A missing JSON key throws JSONException, which is caught. That key and
                        // the keys read after it stay empty in what SaveUserLogin receives.
                        JSONObject jObject = new JSONObject(message_dialog);
                        meetingId = jObject.getString("meeting_id");
                        registerId = jObject.getString("register_id");
                        color_theme = jObject.getString("color_theme");
                        holderType = jObject.getString("holder_type");
                        shareNum = jObject.getString("q_ordinary_share");
                        reg_timestamp = jObject.getString("register_timestamp");
                        live = jObject.getString("path_live_android");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A status-1 reply with fewer than six fields throws here. The exception
                    // leaves dataLogin and lands in the caller's catch, so no session is saved.
                    final String[] combine_result = strRet.split("\\|");
                    StatusVerify = combine_result[2];
                    StatusDetailVerify = combine_result[3];
                    strStatusPhone = combine_result[4];
                    TimeApproved = combine_result[5];
                    if(combine_result.length > 6) {
                        Ndid = combine_result[6];
                    }

                    // The owner profile list for this meeting supplies the phone, PIN, PIN
                    // activity flag, registration status, terms acceptance, share count, proxy id
                    // and has-proxy flag, all taken from its first element.
                    listProfileShareHolder = LoadData.getList_owner(clscompany.getCompany_id(), meetingId, account, "1");
                    Phone_User = listProfileShareHolder.get(0).m_phone;

                    PinCode = listProfileShareHolder.get(0).getPincode();
                    activePin = listProfileShareHolder.get(0).getActive_pincode();
                    status_register = listProfileShareHolder.get(0).getStatus_register();
                    // check active pin
                    accept_terms_listed = listProfileShareHolder.get(0).getAccept_terms_listed();
                    accept_terms_proxy = listProfileShareHolder.get(0).getAccept_terms_listed();

                    share_num = listProfileShareHolder.get(0).getQ_share();

                    Proxy_id = listProfileShareHolder.get(0).getProxy_id();

                    Status_HasProxy = listProfileShareHolder.get(0).getHas_proxy();

                    LoadData.InsertRegisterDevice(account, meetingId, tokenID, "Android");

                    check_logout = getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getBoolean("Logout",false);

                    PersonalID = user_card_id.getText().toString();

                    // For meeting type "3" the saved account is the address number. When no room
                    // number was typed, it falls back to the account from the reply.
                    if(Config_type_meeting.equals("3")) {
                        if(AddressNo.equals("")) {
                            AddressNo = this.account;
                        }
                        SaveUserLogin(AddressNo, "1", "1", AddressNo, companyID, clscompany.getCompany_symbol()+" "+clscompany.getCompany_name_en(), meetingId, registerId, pass, color_theme, holderType, shareNum, companyPosition, typeUserPosition, reg_timestamp, live, PinCode, PersonalID, "", "", StatusVerify);
                    } else {
                        SaveUserLogin("", "1", "1", this.account, companyID, clscompany.getCompany_symbol()+" "+clscompany.getCompany_name_en(), meetingId, registerId, pass, color_theme, holderType, shareNum, companyPosition, typeUserPosition, reg_timestamp, live, PinCode, PersonalID, "", "", StatusVerify);
                    }

                    getDataForUserInMeeting();

                    // getValueVideo must run before the routing below, which reads
                    // detailMeeting.getNdid().
                    getValueVideo();

                    bAgendaCreate = true;

                    final String finalMeeting = meetingId;

                    try {
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                            LoadData.InsertLog(clscompany.getCompany_id(), meetingId, this.account, Proxy_id, "", getNameInPhone(), getApp_unique_id(), getFCM(), getAddress(), "android", getAndroidVersion(), getLastLocation("lati"), getLastLocation("long"));

                            // Routing order: a set PIN with status "A" goes to PIN confirmation;
                            // status "N" goes to terms; a meeting whose NDID setting is not "Y"
                            // goes to identity review; at least eight fields with field 6 other
                            // than "N" go to the NDID request; a non-empty field 7 goes to
                            // identity review; anything else goes to terms. Every route that opens
                            // a screen finishes this activity.
                            if(!PinCode.equals("") && StatusVerify.equals("A")) {

                                Intent intent = new Intent(this, PinConfirmActivity.class);
                                intent.putExtra("pinFirst", listProfileShareHolder.get(0).getPincode());
                                intent.putExtra("page", "LoginPin");
                                startActivity(intent);
                                finish();

                            } else if (StatusVerify.equals("N")) {
                                Intent myIntent = new Intent(this, TermsOfServiceActivity.class);
                                startActivity(myIntent);
                                finish();
                            } else if(!detailMeeting.getNdid().equals("Y")) {
                                Intent myIntent = new Intent(this, IdentityReviewActivity.class);
                                startActivity(myIntent);
                                finish();
                            } else if(combine_result.length >= 8 && !combine_result[6].equals("N")) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The NDID request payload is field 7, the meeting id and
                                        // the account. A seven-field pipe reply is packed into
                                        // JSON for WaitVerifyNdidActivity; any other field count
                                        // leaves the user on this screen.
                                        new WebService().returnValue(Login.this, "NDID_0001", combine_result[7] +"|"+finalMeeting+"|"+account, new WebService.OnWebserviceListener() {
                                            @Override
                                            public void onReturnValue(String result) {
                                                String[] splitData = result.split("\\|");
                                                if(splitData.length == 7) {
                                                    JSONObject obj = new JSONObject();
                                                    try {
                                                        obj.put("verify_id", splitData[0]);
                                                        obj.put("account_id", splitData[1]);
                                                        obj.put("meeting_id", splitData[2]);
                                                        obj.put("request_id", splitData[3]);
                                                        obj.put("reference_id", splitData[4]);
                                                        obj.put("initial_salt", splitData[5]);
                                                        obj.put("node_id", splitData[6]);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    Intent myIntent = new Intent(Login.this, WaitVerifyNdidActivity.class);
                                                    myIntent.putExtra("data", obj.toString());
                                                    startActivity(myIntent);
                                                    finish();
                                                }
                                            }
                                        });
                                    }
                                });

                            } else if(combine_result.length >= 8 && !combine_result[7].equals("")) {
                                Intent myIntent = new Intent(this, IdentityReviewActivity.class);
                                startActivity(myIntent);
                                finish();
                            } else {
                                Intent myIntent = new Intent(this, TermsOfServiceActivity.class);
                                startActivity(myIntent);
                                finish();
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Login.this, "Please open Permission Location", Toast.LENGTH_SHORT).show();

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                if (Login.this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && Login.this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                                    Login.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                                                }
                                            }
                                        }
                                    }, 2000);


                                }
                            });

                        }

                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                break;
            }
        }
    }

    private void openGpsEnableSetting() {
        Intent inte = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(inte, 0);
    }

    private void turnGPSOn() {
        String attachment = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (!attachment.contains("gps")) {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
            intent.setData(Uri.parse("3"));
            sendBroadcast(intent);
        }
    }

    /**
     * Loads the live-meeting details for the current meeting into the static detailMeeting.
     * dataLogin reads its NDID setting from that field.
     */
    public static void getValueVideo() {
        try {
            detailMeeting = LoadData.get_detail_Live(meeting, context);
            String meeting_name_en = "";
            if(!detailMeeting.getMeeting_name_en().equals("")) {
                meeting_name_en = " ( " + detailMeeting.getMeeting_name_en() + " ) ";
            }
            String meeting_img = detailMeeting.getMeeting_name_th() + meeting_name_en;
            String meeting_location = detailMeeting.getMeeting_location();
            String meeting_date = detailMeeting.getMeeting_datetime();
            String meeting_issue_id = detailMeeting.getMeeting_status();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "getValueVideo");
        }
    }

    /**
     * Writes the whole session to the UserLogin preferences in one apply(): identity, company and
     * meeting ids, password, theme, share data, spinner positions, live path, PIN, phones and
     * verify status. It also sets AutoLogin true, Logout false and CheckNotice true, and stores
     * the current Lang. onCreate and getDataForUserInMeeting read these keys back, and context
     * must be an Activity for the cast.
     */
    public static void SaveUserLogin(String address, String type, String user, String account, String company_id, String nameCompany, String NewMeeting, String register, String pass, String color, String holder_type, String NewShare, String companyPosition, String typeUserPosition, String reg_timestamp, String live, String pin_Code, String PersonalID, String phone_proxy, String phone_Observe, String StatusVerify) {
        try {
            SharedPreferences settings = ((Activity) Login.context).getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("Type", type);
            editor.putString("User", user);
            editor.putString("Account", account);
            editor.putString("PersonalID", PersonalID);
            editor.putString("AddressNo", address);
            editor.putString("CompanyID", company_id);
            editor.putString("Company", nameCompany);
            editor.putString("CompanyPosition", companyPosition);
            editor.putString("Meeting", NewMeeting);
            editor.putString("Register", register);
            editor.putString("Password", pass);

            editor.putString("Color", color);
            editor.putString("HolderType", holder_type);
            editor.putString("Share", NewShare);
            editor.putString("TypeUserPosition", typeUserPosition);
            editor.putBoolean("CheckNotice", true);


            editor.putString("RegisterTimestamp", reg_timestamp);
            editor.putString("Live", live);
            editor.putBoolean("AutoLogin", true);
            editor.putBoolean("Logout", false);

            editor.putString("PinCode", pin_Code);
            editor.putString("Lang", Lang);

            editor.putString("Phone_Proxy", phone_proxy);
            editor.putString("Phone_Observe", phone_Observe);
            editor.putString("StatusVerify", StatusVerify);

            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG_ERROR, "Login Activity -> function SaveUserLogin " + e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows the blocked-account notice in Thai on the given context. OK ends the whole process
     * with System.exit(0) instead of finishing a single screen.
     */
    public static void alertBlocked(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("แจ้งเตือน");
        builder.setMessage("บัญชีของคุณไม่สามารถเข้าใช้แอปพลิเคชั่น IR PLUS AGMEGM ได้ใน ขณะนี้");
        builder.setIcon(R.drawable.about_me);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                System.exit(0);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Failure dialog that can be called from background threads. The builder is prepared on the
     * calling thread, and only create().show() is posted to the UI thread of the stored context.
     * The title follows Lang.
     */
    public static void DialogLoginFail(String error) {
        try {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            if(Lang.equals("TH")) {
                dialog.setTitle("แจ้งเตือน");
            } else {
                dialog.setTitle("Alert");
            }


            dialog.setMessage(error);
            dialog.setIcon(R.drawable.about_me);
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // OK also hides the notice layout if it is showing, which lets back-press
                    // handling work again.
                    if (notice.getVisibility() == View.VISIBLE) {
                        notice.setVisibility(View.GONE);
                    }
                    login_success = false;
                }
            });
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    dialog.create().show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "DialogLoginFail");
        }
    }

    /**
     * When Main reports a connection, sends the meeting and account plus a fixed suffix under
     * service code 10011 and discards the reply. Otherwise it checks the connection again and
     * shows Main's network popup.
     */
    public void RemoveRegisterAccounty(String meeting, String account) {

        Main.connectionAvailable(this);
        if (Main.connected) {


            Main.connected = false;
            WebService webService = new WebService();
            try {
                String registeridupdate = webService.getWebService(this, "10011", meeting+"|"+account+"|BY IR PLUS AGM");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Main.connectionAvailable(this);
            if (!Main.connected) {
                Main.PopUPChecknet(this);
            }
        }


    }


    @Override
    public void onBackPressed() {
        // While the notice layout is visible, back does nothing. Otherwise a confirmation dialog
        // offers to close all activities and end the process.
        if(notice.getVisibility() != View.VISIBLE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("ออกจากแอปพลิเคชั่น");
            builder.setMessage("ต้องการออกจากแอปพลิเคชั่นหรือไม่");
            builder.setIcon(R.drawable.logout);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finishAffinity();
                    System.exit(0);
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Requests fine location with code 0 only when neither location permission is held.
     */
    private void getPermissionLocation() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    /**
     * Returns the network provider's last known latitude for "lati" or longitude for "long". Any
     * other argument, missing permission or an absent fix gives 0.0. The login methods send the
     * value with the login log.
     */
    public Double getLastLocation(String param){
        getPermissionLocation();
        double myLatitude = 0.0;
        try{
            LocationManager lm = (LocationManager)((Activity) context).getSystemService(Context.LOCATION_SERVICE);
            String locationProvider = LocationManager.NETWORK_PROVIDER;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (((Activity) context).checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ((Activity) context).checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ((Activity) context).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                    return myLatitude;
                }
            }
            Location lastKnownLocation = lm.getLastKnownLocation(locationProvider);
            lastKnownLocation.getLatitude();
            lastKnownLocation.getLatitude();
            if(lastKnownLocation == null){
                return myLatitude;
            }else{
                try {
                    if(param.equals("lati")){
                        return lastKnownLocation.getLatitude();
                    }else if(param.equals("long")){
                        return lastKnownLocation.getLongitude();
                    }
                }catch(NullPointerException e){
                    e.printStackTrace();
                }
            }
            return myLatitude;
        }catch(Exception e){
            e.printStackTrace();
            return myLatitude;
        }
    }
    /**
     * Reads the Firebase token again on every call and caches it in the static tokenID.
     */
    public static String getFCM(){
        tokenID = FirebaseInstanceId.getInstance().getToken();
        return tokenID;
    }
    /**
     * The platform's ANDROID_ID, read through the stored context. It is used as the uuid in
     * GlobalData and in the login logs.
     */
    public static String getApp_unique_id(){
        return Settings.Secure.getString(((Activity) context).getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Example: SDK 30 on release 11 gives "Android SDK : 30 (11)".
     */
    public static String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        return "Android SDK : " + sdkVersion + " (" + release +")";
    }
    /**
     * Avoids repeating the maker. A model that already starts with the manufacturer string is
     * returned alone, capitalised; otherwise the capitalised manufacturer and the unchanged model
     * are joined, so "acme" and "X1" give "Acme X1". The startsWith check is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
    //ชื่อเครื่อง
    public static String getNameInPhone(){
        // Without READ_PHONE_STATE the readable maker-and-model name is returned; with it, the
        // Build.DEVICE code name is returned instead.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)!=PackageManager.PERMISSION_GRANTED){
            return getDeviceName();

        }else {
            return Build.DEVICE;
        }
    }

    // upper-cases the first letter of each word
    private static String capitalize(String s) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // Non-letters do not use up the pending capital, so "1st place" becomes "1St Place".
            // Any whitespace character turns capitalisation back on for the next letter.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase.append(c);
            }
        }
        return phrase.toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and the requests in this class use code 0. For code 1
        // the toast reports the outcome and CAMERA is stored as true either way; onCreate restores
        // that value into camera.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission CAMERA allow", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission CAMERA denied", Toast.LENGTH_SHORT).show();
                }
                SharedPreferences settings = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("CAMERA", true);
                editor.apply();

                break;
            }
        }
    }

    /**
     * Reloads the session statics from the UserLogin preferences that SaveUserLogin has just
     * written, then copies the ids, session, proxy id, app version, language and device id into
     * GlobalData. A missing User defaults to "1" and a missing Lang to "EN".
     */
    private void getDataForUserInMeeting() {
        SharedPreferences settings = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);


        User = settings.getString("User", "");
        if(User.equals("")) {
            User = "1";
        }
        companyID = settings.getString("CompanyID", "");
        meeting = settings.getString("Meeting", "");
        account = settings.getString("Account", "");
        register = settings.getString("Register", "");
        companyName = settings.getString("Company", "");
        color = settings.getString("Color", "");
        register_timestamp = settings.getString("RegisterTimestamp", "");
        votes = settings.getString("Share", "0");
        Lang = settings.getString("Lang", "EN");
        path_live_android = settings.getString("Live", "");
        PinCode = settings.getString("PinCode", "");

        Phone_Proxy = settings.getString("Phone_Proxy", "");

        // The requests' headers (service/HttpTransportSE_AGM) name the logged-in user.
        GlobalData.AccountID = account;
        GlobalData.MeetingID = meeting;
        GlobalData.RegisterID = register;
        GlobalData.SessionID = SessionID;
        GlobalData.ProxyID = Proxy_id;
        GlobalData.AppVersion = app_version;
        // GlobalData.Lang is taken from language, which getHaeder set, and not from the Lang
        // reloaded above.
        GlobalData.Lang = language;
        GlobalData.uuid = getApp_unique_id();
    }

    /**
     * Collects the device name, app version, OS type and version, and a language code. The
     * language is read from preferences with "EN" as the default and falls back to the device
     * display language only when the stored value is empty.
     */
    private void getHaeder () {
        device_name = getPhoneName();
        try {
            app_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        os_type = "Android";
        os_version = getAndroidVersion();
        try {
            SharedPreferences settings = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
            language = settings.getString("Lang", "EN");
        } catch (Exception e) {
            language = "";
            e.printStackTrace();
        }

        if(language.equals("")) {
            if(Locale.getDefault().getDisplayLanguage().equals("ไทย")) {
                language = "TH";
            } else {
                language = "EN";
            }
        }

    }

    /**
     * Creates a Redis pub/sub listener that logs each message and subscribes it, on a separate
     * named thread, to NameKeyChannelLive followed by the meeting id. Jedis.subscribe blocks that
     * thread until the subscription ends, and the connection is then closed with quit. The
     * returned JedisPubSub is the handle for unsubscribing. IPRedis, PortRedis and AuthRedis must
     * be set before the call.
     */
    private JedisPubSub setupSubscriber(){
        final JedisPubSub jedisPubSub = new JedisPubSub() {
            @Override
            public void onMessage(String channel, String message) {
                Log.e("LogError", "Message received | " + message);
            }

            @Override
            public void onPMessage(String pattern, String channel,
                                   String message) {

            }

            @Override
            public void onSubscribe(String channel, int subscribedChannels) {
                FirebaseCrash.log("onSubscribe");
            }

            @Override
            public void onUnsubscribe(String channel, int subscribedChannels) {
                FirebaseCrash.log("onUnsubscribe");
            }

            @Override
            public void onPUnsubscribe(String pattern, int subscribedChannels) {
            }

            @Override
            public void onPSubscribe(String pattern, int subscribedChannels) {
            }
        };

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("LogError", "Connecting");
                    Jedis jedisConn = new Jedis(IPRedis, PortRedis);

                    jedisConn.auth(AuthRedis);
                    Log.e("LogError", "subscribing");
                    jedisConn.subscribe(jedisPubSub, NameKeyChannelLive + meeting);
                    Log.e("LogError", "subscribe returned, closing down");
                    jedisConn.quit();
                } catch (Exception ex) {
                    Log.e("LogError", ">>> OH NOES Sub - " + ex.getMessage());
                }
            }
        }, "subscriberThread");

        thread.start();

        return jedisPubSub;
    }

    /**
     * Returns the Bluetooth adapter name only when an adapter exists and is switched off. With no
     * adapter, or with an enabled one, the result is empty.
     */
    public String getPhoneName() {
        BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
        if (myDevice == null) {
            String deviceName = "";
            return deviceName;
        } else {
            if (!myDevice.isEnabled()) {
                String deviceName = myDevice.getName();
                return deviceName;
            }
        }

        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /** The scanner hands back the code it read, which logs in as resultCode does. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for request codes other than the scanner's, so other
        // activity results are ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            resultCode(result.getContents());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            int position = i;
            if(i >= list_company.size()) {
                position = 0;
            }

            clscompany = list_company.get(position);
            if(clscompany.getColor_theme()!= null) {
                color = clscompany.getColor_theme();
            }

            Config_Hand_UP = clscompany.getConfig_push_your_hand_up();
            if(!bCkeckLogin) {
                SetImage("C");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
