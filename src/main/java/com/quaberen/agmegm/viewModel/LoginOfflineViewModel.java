/*
 * Drives an offline login screen where the user signs in with either a username and password or a
 * phone number. setup loads meeting and theme settings from two preference stores through initial,
 * shows the company icon, asks for location and notification permissions, and, when the saved
 * auto_login flag is set, refills the fields from the saved credentials and submits them.
 * Observers on the three input fields keep passValidate current. onLoginClick sends the field
 * values to LoginRepo and reports the outcome through isLoading, login and error. setContext must
 * run before setup, because setup reads preferences through the stored context.
 */
package com.quaberen.agmegm.viewModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.Repo.LoginRepo;
import com.quaberen.agmegm.classes.ClassStore;
import com.quaberen.agmegm.classes.DetailLive;
import com.quaberen.agmegm.classes.LoginOffline;
import com.quaberen.agmegm.classes.SingleLiveEvent;
import com.quaberen.agmegm.classes.SingleLiveEventWithError;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;
import com.quaberen.agmegm.utility.Validate;

public class LoginOfflineViewModel extends BaseViewModel {

    /**
     * Filled by initial from the "AGM" store, with defaults of "" ("0" for time_pending_verify)
     * when a key is missing.
     */
    private String loginType, meeting_id, company_id, meeting_type_id, symbol, level, condo_number, time_pending_verify, register_type_mobile_id;
    /**
     * Only the first non-null context passed to setContext is kept.
     */
    private Context context;
    private SharedPreferences sharedPreferences, loginSharedPreferences;
    private boolean auto_login;
    private String ParticipantTypeEN;
    private Analytics analytics;
    private LoginRepo repo;
    /**
     * Set by the username and password observers; passValidate is true for that mode only when
     * both are true.
     */
    private boolean isUserPass = false, isPasswordPass = false;
    private TopbarViewModel.LanguageFunction languageFunction;
    public ObservableField<MethodLogin> methodChoose = new ObservableField<>();

    public SingleLiveEvent<Language.Languages> language = new SingleLiveEvent<>();
    public SingleLiveEvent<String> imageURL = new SingleLiveEvent<>();
    public SingleLiveEvent<String> username = new SingleLiveEvent<>();
    public SingleLiveEvent<String> password = new SingleLiveEvent<>();
    public SingleLiveEvent<String> phoneNumber = new SingleLiveEvent<>();
    /**
     * Written by the username, password and phone observers, so its value comes from whichever
     * field changed last.
     */
    public SingleLiveEvent<Boolean> passValidate = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> isLoading = new SingleLiveEvent<>();
    public SingleLiveEvent<Exception> error = new SingleLiveEvent<>();
    public SingleLiveEvent<ClassStore> login = new SingleLiveEvent<>();


    public void onBackClick(View view){
        this.activity.onBackPressed();
    }

    @Override
    public void setContext(Context context) {
        if(this.context == null){
            this.context = context;
        }
        // Rebuilt on every setContext call with the kept context; setup then replaces it with one
        // built from the activity.
        this.repo = new LoginRepo(this.context);
    }

    public void setup() {
        this.analytics = new Analytics(this.activity);
        this.repo = new LoginRepo(this.activity);
        // Mode 0 is MODE_PRIVATE; "AGM" holds meeting settings and "saveLogin" holds the saved
        // login and fallback theme colours.
        this.sharedPreferences = this.context.getSharedPreferences("AGM", 0);
        this.loginSharedPreferences = this.context.getSharedPreferences("saveLogin", 0);
        meeting_id = this.sharedPreferences.getString("meeting_id", "");
        this.imageURL.setValue(CommonAction.getIconCompanyUrl(meeting_id));

        // Must run before the permission check below, because it loads auto_login from
        // "saveLogin".
        initial();

        // Created before the permission request so the callback, which may run later, can still
        // write through it.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.POST_NOTIFICATIONS"};
        if(!Utility.permissionGranted(this.activity,permissions)){
            // The callback ignores isGranted, so auto login goes ahead whether or not the
            // permissions were granted.
            Utility.requestPermissions(this.activity, permissions, isGranted -> {
                if (this.auto_login) {
                    // The flag is read from "saveLogin" in initial but written here to "AGM".
                    editor.putBoolean("auto_login", true);
                    editor.apply();
                    autoLogin();
                }
            });
        }else if(this.auto_login){
            editor.putBoolean("auto_login", true);
            editor.apply();
            autoLogin();
        }
        
        this.passValidate.setValue(false);
        // observeForever is not tied to a lifecycle, so this observer stays attached for the life
        // of the LiveData; the value is read with length() and so must not be null.
        this.username.observeForever(s -> {
            if(s.length() > 0){
                this.isUserPass = true;
            }else{
                this.isUserPass = false;
            }
            this.passValidate.setValue(this.isUserPass && this.isPasswordPass ? true : false);
        });
        this.password.observeForever(s -> {
            if(s.length() > 0){
                this.isPasswordPass = true;
            }else{
                this.isPasswordPass = false;
            }
            this.passValidate.setValue(this.isUserPass && this.isPasswordPass ? true : false);
        });
        // Setting the trimmed value re-triggers this observer. Example: typing "08x" sets "08" if
        // Validate.isPhoneCharacter rejects "08x", and the check below then runs on "08".
        this.phoneNumber.observeForever(value -> {
            // drop the last typed character when it is not allowed in a phone number
            if(!Validate.isPhoneCharacter(value) && !TextUtils.isEmpty(value)){
                 value = value.substring(0,value.length() - 1);
                 this.phoneNumber.setValue(value);
            }
            // Reads the stored value instead of the local copy so that, after trimming, the
            // trimmed text is what gets validated.
            if(Validate.mobileNumberValidate(this.phoneNumber.getValue())){
                this.passValidate.setValue(true);
            }else{
                this.passValidate.setValue(false);
            }

        });
    }

    /**
     * Rebuilds the inputs from the "saveLogin" store: input_type picks the mode by matching the
     * userpassword_type string resource, and any other type is treated as a phone number.
     */
    private void autoLogin(){
        SharedPreferences prefs = this.context.getSharedPreferences("saveLogin", 0);
        String checkAuto = prefs.getString("input_type", "");
        String input = prefs.getString("input_login", "");
        if (checkAuto.equals(this.activity.getString(R.string.userpassword_type))) {
            // saved as "username,password"
            String[] val = input.split(",", 2);
            this.username.setValue(val[0]);
            this.password.setValue(val.length > 1 ? val[1] : "");
        }else{
            this.phoneNumber.setValue(input);
        }
        // Submits directly, without waiting for passValidate.
        onLoginClick();
    }

    public void refreshValue(){
        this.initial();
    }

    public void onLoginClick() {
        this.isLoading.setValue(true);
        this.analytics.logLoginEvent(this.activity, Analytics.LoginEvent.TYPE_INPUT);
        // All three fields are sent whatever the chosen method, and each call gets a fresh
        // observable from the repo.
        SingleLiveEventWithError<ClassStore, Exception> observable = this.repo.loginOffline(this.username.getValue(), this.password.getValue(), this.phoneNumber.getValue());
        // New observers are attached on each call, one pair per request.
        observable.observeForever(classStore -> {
            this.isLoading.setValue(false);
            LoginOffline loginOffline = classStore.get(LoginOffline.class);
            DetailLive detailLive = classStore.get(DetailLive.class);
            this.login.setValue(classStore);
        });
        observable.observeError(e -> {
            this.isLoading.setValue(false);
            this.error.setValue(e);
        });
    }

    /**
     * Reloads meeting settings from "AGM" into fields, GlobalData and Crashlytics, and writes most
     * of them back so that missing keys are stored with their defaults, e.g. a missing
     * time_pending_verify becomes "0".
     */
    public void initial(){
        SharedPreferences.Editor editor = sharedPreferences.edit();

        loginType = this.sharedPreferences.getString("login_type", "");
        meeting_id = this.sharedPreferences.getString("meeting_id", "");
        company_id = this.sharedPreferences.getString("company_id", "");
        meeting_type_id = this.sharedPreferences.getString("meeting_type_id", "");
        symbol = this.sharedPreferences.getString("company_symbol", "");
        level = this.sharedPreferences.getString("level", "");
        condo_number = this.sharedPreferences.getString("condo_number", "");
        GlobalData.color_theme = this.sharedPreferences.getString("color_theme", "");
        GlobalData.color_theme_sub = this.sharedPreferences.getString("color_theme_sub", "");
        // Empty "AGM" theme colours fall back to "saveLogin": if "AGM" has "" and "saveLogin" has
        // a colour, that colour is used.
        GlobalData.color_theme = GlobalData.color_theme.equals("") ? this.loginSharedPreferences.getString("color_theme", "") : GlobalData.color_theme;
        GlobalData.color_theme_sub = GlobalData.color_theme_sub.equals("") ? this.loginSharedPreferences.getString("color_theme_sub", "") : GlobalData.color_theme_sub;
        auto_login = this.loginSharedPreferences.getBoolean("auto_login", false);
        time_pending_verify = this.sharedPreferences.getString("time_pending_verify", "0");
        register_type_mobile_id = this.sharedPreferences.getString("register_type_mobile_id", "");

        GlobalData.MeetingID = meeting_id;

        editor.putString("meeting_id", meeting_id);
        editor.putString("company_id", company_id);
        editor.putString("meeting_type_id", meeting_type_id);
        editor.putString("company_symbol", symbol);
        editor.putString("level", level);
        editor.putString("time_pending_verify", time_pending_verify);
        editor.putString("register_type_mobile_id", register_type_mobile_id);
        editor.apply();

        Crashlytics.setMeetingID(meeting_id);
        Crashlytics.setMeetingType(meeting_type_id);
        Crashlytics.setRegisterType(register_type_mobile_id, ParticipantTypeEN, level);
        Crashlytics.setAutoLoginFlag(auto_login);

    }

    /**
     * oldMethod is ignored; only the new method is stored in the bindable field.
     */
    public void onMethodChange(MethodLogin oldMethod,MethodLogin newMethod){
        this.methodChoose.set(newMethod);
    }

    @Override
    public TopbarViewModel.LanguageFunction getLanguageSetup() {
        // Built once and reused; it forwards each language change to the language event.
        if(languageFunction == null){
            languageFunction = languages -> {
                this.language.setValue(languages);
            };
        }
        return languageFunction;
    }

    /**
     * The two ways this screen can log in.
     */
    public enum MethodLogin{
        USERNAME,
        PHONE
    }

    /**
     * Does the same as onBackClick, for callers that need a listener object.
     */
    @Override
    public View.OnClickListener getOnBackClickListener() {
        return view -> {
            this.activity.onBackPressed();
        };
    }

    /**
     * Same parameters as onMethodChange.
     */
    public interface OnMethodChangeListener{
        void onChange(MethodLogin oldMethod,MethodLogin newMethod);
    }

}
