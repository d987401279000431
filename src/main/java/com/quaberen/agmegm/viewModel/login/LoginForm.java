/*
 * Holds the state and contract shared by the login forms. The constructor opens five
 * SharedPreferences files and loads meeting, company, theme and auto-login values, then writes
 * most of them back so they exist as stored entries. Subclasses supply validation, a login() that
 * starts a repository call, and warnings. They also build a Wording of Thai/English strings that
 * setLanguage pushes into view-registered LiveData through setText. The view must call
 * addTextSetter for each key before setLanguage. LoginSubscriber is the Redis/Firebase subscriber
 * that subclasses install after a successful login.
 */
package com.quaberen.agmegm.viewModel.login;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.quaberen.agmegm.classes.Company;
import com.quaberen.agmegm.classes.SingleLiveEventWithError;
import com.quaberen.agmegm.classes.TakeOverSubscriber;
import com.quaberen.agmegm.service.CurrentActivity;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class LoginForm {
    protected AppCompatActivity activity;
    /**
     * Loaded from "AGM" in initial(), with "" when absent. Subclasses read meeting_id when they
     * build dialogs and subscribers.
     */
    protected String loginType,meeting_id,meeting_type_id,level, symbol,condo_number;
    protected String company_id;
    /**
     * Captured once in initial() from "saveLogin". It is not refreshed when a subclass later
     * writes the flag.
     */
    protected boolean auto_login;
    protected Wording wording;
    protected String time_pending_verify;
    protected String register_type_mobile_id;
    /**
     * Set through setOnSuccessLogin and setOnFailLogin. Either may be null, and subclasses check
     * for that before calling.
     */
    protected Runnable onSuccess;
    protected WebService.OnErrorListener onFail;
    protected SharedPreferences sharedPreferences;
    final SingleLiveEventWithError<Company, Exception> companyLiveEvent = new SingleLiveEventWithError<>();
    protected String ParticipantTypeEN;
    /**
     * One LiveData per text slot, supplied by the view. A key with nothing registered makes
     * setText throw.
     */
    private final Map<TextKey, MutableLiveData> textSetters = new HashMap<>();
    protected SharedPreferences proxySharePreference;
    protected SharedPreferences observeSharedPreferences;
    protected SharedPreferences loginSharedPreferences;
    protected SharedPreferences multiUserPreferences;
    /**
     * The five preference files are opened before initial() runs, because initial() reads from
     * them.
     */
    public LoginForm(AppCompatActivity activity) {
        this.activity = activity;
        sharedPreferences = activity.getSharedPreferences("AGM",0);
        proxySharePreference = activity.getSharedPreferences("proxy_direct",0);
        observeSharedPreferences = activity.getSharedPreferences("observe", 0);
        loginSharedPreferences = activity.getSharedPreferences("saveLogin", 0);
        multiUserPreferences = activity.getSharedPreferences("multi_user", 0);
        initial();
    }



    /**
     * Public, so it can be called again to reload the stored values.
     */
    public void initial() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        proxySharePreference.edit();
        // login_type and condo_number are loaded but are not in the write-back below.
        loginType = sharedPreferences.getString("login_type", "");
        meeting_id = sharedPreferences.getString("meeting_id", "");
        company_id = sharedPreferences.getString("company_id", "");
        meeting_type_id = sharedPreferences.getString("meeting_type_id", "");
        symbol = sharedPreferences.getString("company_symbol", "");
        level = sharedPreferences.getString("level", "");
        condo_number = sharedPreferences.getString("condo_number", "");
        GlobalData.color_theme = sharedPreferences.getString("color_theme", "");
        GlobalData.color_theme_sub = sharedPreferences.getString("color_theme_sub", "");
        // An empty theme in "AGM" falls back to the copy in "saveLogin". If both are empty, the
        // global stays "".
        GlobalData.color_theme = GlobalData.color_theme.equals("") ? loginSharedPreferences.getString("color_theme", "") : GlobalData.color_theme;
        GlobalData.color_theme_sub = GlobalData.color_theme_sub.equals("") ? loginSharedPreferences.getString("color_theme_sub", "") : GlobalData.color_theme_sub;
        auto_login = loginSharedPreferences.getBoolean("auto_login", false);
        // Defaults to the string "0" rather than "", and that default is then written back.
        time_pending_verify = sharedPreferences.getString("time_pending_verify","0");
        register_type_mobile_id = sharedPreferences.getString("register_type_mobile_id","");
        GlobalData.MeetingID = meeting_id;
        // Writes the loaded or defaulted values back, so an absent key becomes a stored "" (or
        // "0"). The apply() call saves asynchronously.
        editor.putString("meeting_id", meeting_id);
        editor.putString("company_id", company_id);
        editor.putString("meeting_type_id", meeting_type_id);
        editor.putString("company_symbol", symbol);
        editor.putString("level", level);
        editor.putString("time_pending_verify",time_pending_verify);
        editor.putString("register_type_mobile_id",register_type_mobile_id);
        editor.apply();
        Crashlytics.setMeetingID(meeting_id);
        Crashlytics.setMeetingType(meeting_type_id);
        // ParticipantTypeEN has no assignment before this runs, so subclasses cannot have set it
        // yet.
        Crashlytics.setRegisterType(register_type_mobile_id,ParticipantTypeEN,level);
        Crashlytics.setAutoLoginFlag(auto_login);
    }



    /**
     * A second registration for the same key replaces the first.
     */
    public void addTextSetter(TextKey key,MutableLiveData data){
        textSetters.put(key,data);
    }

    /**
     * Throws a NullPointerException if the key was never registered. MutableLiveData.setValue must
     * be called on the main thread.
     */
    protected void setText(TextKey key, String text){
        Objects.requireNonNull(textSetters.get(key)).setValue(text);
    }

    public boolean isAutoLogin() {
        return auto_login;
    }

    /**
     * Subclasses put their rules behind these hooks, and login() reports its outcome through
     * onSuccess and onFail.
     */
    public abstract void setLanguage(Language.Languages language);

    public abstract boolean validate(String input);

    public abstract boolean isCharacterValidate(String input);

    public abstract void login(String input);

    public abstract void showEmptyWarning();

    public abstract void showInvalidWarning();



    /**
     * Subclass constructors call this. It must happen before any method that reads wording.
     */
    protected void setWording(Wording wording){
        this.wording = wording;
    }
    public enum TextKey{
        Description,RequireTitle,RequireItem,Label
    }
    /**
     * An inner class, so it can only be created through a LoginForm instance, as the subclass
     * constructors do. Any text that was never set is returned as null.
     */
    public class Wording {
        private final Context context;
        private String labelTH, labelEN, requireTitleTH, requireTitleEN, descriptionTH, descriptionEN;
        private String requireItemTH, requireItemEN, emptyWarningTH, emptyWarningEN,invalidWarningTH,invalidWarningEN;

        public Wording(Context context){
            this.context =context;
        }

        /**
         * The int overloads resolve resources with the given context at call time. The String
         * overloads store their values as passed.
         */
        public void setLabel(int labelTH, int labelEN) {
            this.labelTH = context.getString(labelTH);
            this.labelEN = context.getString(labelEN);
        }

        public String getLabel(boolean isTH) {
            return isTH ? this.labelTH : this.labelEN;
        }

        /**
         * Delegates to the boolean overload, so both overloads give the same result for TH.
         */
        public String getLabel(Language.Languages language) {
            return getLabel(language == Language.Languages.TH);
        }

        public void setRequireTitle(String requireTitleTH, String requireTitleEN) {
            this.requireTitleTH = requireTitleTH;
            this.requireTitleEN = requireTitleEN;
        }

        public String getRequireTitle(boolean isTH) {
            return isTH ? this.requireTitleTH : this.requireTitleEN;
        }

        public String getRequireTitle(Language.Languages language) {
            return language == Language.Languages.TH ? this.requireTitleTH : this.requireTitleEN;
        }

        public void setDescription(String descriptionTH, String descriptionEN) {
            this.descriptionTH = descriptionTH;
            this.descriptionEN = descriptionEN;
        }

        public String getDescription(Language.Languages language) {
            return language == Language.Languages.TH ? this.descriptionTH : this.descriptionEN;
        }

        public String getDescription(boolean isTH) {
            return isTH ? this.descriptionTH : this.descriptionEN;
        }

        public void setRequireItem(String requireItemTH, String requireItemEN) {
            this.requireItemTH = requireItemTH;
            this.requireItemEN = requireItemEN;
        }

        public String getRequireItem(boolean isTH) {
            return isTH ? this.requireItemTH : this.requireItemEN;
        }

        /**
         * These warnings only have enum-based getters, so callers map their boolean flag to a
         * Languages value first.
         */
        public void setEmptyWarning(int emptyWarningTH,int emptyWarningEN){
            this.emptyWarningTH = context.getString(emptyWarningTH);
            this.emptyWarningEN = context.getString(emptyWarningEN);
        }

        public void setInvalidWarning(int invalidWarningTH, int invalidWarningEN) {
            this.invalidWarningTH = context.getString(invalidWarningTH);
            this.invalidWarningEN = context.getString(invalidWarningEN);
        }

        public String getEmptyWarning(Language.Languages languages){
            return languages == Language.Languages.TH ? emptyWarningTH : emptyWarningEN;
        }

        public String getInvalidWarning(Language.Languages languages){
            return languages == Language.Languages.TH ? invalidWarningTH : invalidWarningEN;
        }
    }

    /**
     * Both getters read "saveLogin" and return "" when nothing is stored.
     */
    public String getInputHolder() {
        return loginSharedPreferences.getString("input_login", "");
    }

    public String getTypeInput() {
        return loginSharedPreferences.getString("input_type", "");
    }

    public void setOnSuccessLogin(Runnable onSuccess) {
        this.onSuccess = onSuccess;
    }

    public void setOnFailLogin(WebService.OnErrorListener onError) {
        onFail = onError;
    }


    /**
     * Stores the account and meeting so that takeover and registration messages can be handled for
     * this login.
     */
    public static class LoginSubscriber extends TakeOverSubscriber {
        private String account_id;
        private String meeting_id;

        public LoginSubscriber(String account_id,String meeting_id) {
            this.account_id = account_id;
            this.meeting_id = meeting_id;
            // Subscribes to the Firebase topic named by meeting_id as soon as the subscriber is
            // built.
            Utility.subscriberToTopicFirebase(meeting_id);
        }

        @Override
        public void onMessage(String channel, String message) {
            // The base handling always runs first. After that, a registered onMessageCallback
            // receives every message and the built-in routing is skipped.
            super.onMessage(channel,message);
            if (onMessageCallback != null) {
                onMessageCallback.onMessage(channel, message);
            }else if(channel.equals("TAKEOVER")){
                takeOver(CurrentActivity.getInstance().getActivity(),message, account_id, meeting_id);
            }else if(channel.equals(GlobalData.name_channel_web+meeting_id)){
                statusRegisterNoti(CurrentActivity.getInstance().getActivity(),message,account_id, meeting_id);
            }
        }
    }

}
