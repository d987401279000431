/*
 * Sends app analytics events to Firebase Analytics. The nested classes only hold string constants:
 * event names, plus the parameter keys and values that go with them. Each log method builds a
 * fresh Bundle, fills in any parameters, and passes the event name and bundle to logEvent, which
 * is the single place that calls FirebaseAnalytics. An instance wraps the FirebaseAnalytics object
 * it looks up from the Context at construction, so callers create an Analytics before logging
 * anything.
 */
package com.quaberen.agmegm.utility;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {
    private Context context;
    private FirebaseAnalytics firebaseAnalytics;

    public Analytics(Context context) {
        this.context = context;
        // FirebaseAnalytics.getInstance returns the shared per-app instance, so several Analytics
        // objects all report to the same client.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public class RegisterEvent {
        public static final String NAME = "register";
    }

    /**
     * LOGIN_TYPE is the key under which logLoginEvent stores the caller's type string.
     */
    public class LoginEvent {
        public static final String NAME = "login";
        public static final String LOGIN_TYPE = "LOGIN_TYPE";
        public static final String TYPE_BARCODE = "TYPE_BARCODE";
        public static final String TYPE_INPUT = "TYPE_INPUT";
    }

    /**
     * These are the menu identifiers that logMenuEvent accepts and maps to event names; they are
     * not sent as event names themselves.
     */
    public class MainMenuEvent {
        public static final String PROXY_MENU = "PROXY";
        public static final String DOCUMENT_MENU = "DOCUMENT";
        public static final String PROFILE_MENU = "PROFILE";
        public static final String MEDIA_MENU = "MEDIA";
        public static final String AGENDA_MENU = "AGENDA";
    }

    public class LogoutEvent {
        public static final String NAME = "logout";
        public static final String FORM = "Logout";
    }

    public class ProxyCancelEvent {
        public static final String NAME = "proxy_cancel";
        public static final String SCREEN_NAME = "Proxy Cancel";
    }

    public class AttendanceReportEvent {
        public static final String NAME = "ad_report";
        public static final String SCREEN_NAME = "Attendance Report";
    }

    public class KYCEvent {
        public static final String NAME = "kyc_data";
        public static final String SCREEN_NAME = "KYC";
    }

    public class IndependentDirectorEvent {
        public static final String NAME = "proxy_data";
        public static final String SCREEN_NAME = "Independent Director";
    }

    /**
     * name is the event name, and canLive, liveStreamCase, language and linkLive are the parameter
     * keys that logLiveEvent writes; autoLive and selfCase are plain string values kept beside
     * them.
     */
    public class LiveEvent {
        public static final String name = "live";
        public static final String screenName = "Live Streaming";
        public static final String canLive = "can_live";
        public static final String liveStreamCase = "live_case";
        public static final String autoLive = "auto";
        public static final String selfCase = "self";
        public static final String language = "live_language";
        public static final String linkLive = "link_live";
    }

    /**
     * The keys are built with concat, so they are not compile-time constants; at class
     * initialisation they become "item_name_en" and "item_name_th".
     */
    public static class RegisterTypeEvent {
        public static final String NAME = "REGISTER_TYPE";
        public static final String type_en = "item_name".concat("_en");
        public static final String type_th = "item_name".concat("_th");
    }

    public class InquiryFormEvent {
        public static final String NAME = "menu_inquiry";
        public static final String Inquiry_form = "Inquiry form";
    }

    public class PINCodeEvent {
        public static final String NAME = "pincode";
        public static final String PINCODE_PAGE = "PINCode";
    }

    /**
     * Logs REGISTER_TYPE with two parameters, the English and the Thai type text, stored under the
     * two item_name keys.
     */
    public void logRegisterTypeEvent(String type_en, String type_th) {
        Bundle bundle = new Bundle();
        bundle.putString(RegisterTypeEvent.type_en, type_en);
        bundle.putString(RegisterTypeEvent.type_th, type_th);
        logEvent(RegisterTypeEvent.NAME, bundle);
    }

    /**
     * Every other log method funnels through here, so this is the one point where events reach
     * Firebase; an empty bundle gives an event with no parameters.
     */
    public void logEvent(String name, Bundle bundle) {
        firebaseAnalytics.logEvent(name, bundle);
    }

    /**
     * Only the type string goes into the event, stored under LOGIN_TYPE.
     */
    public void logLoginEvent(Activity activity, String type) {
        Bundle bundle = new Bundle();
        bundle.putString(LoginEvent.LOGIN_TYPE, type);
        logEvent(LoginEvent.NAME, bundle);
    }

    public void logPINCodeEvent(Activity activity) {
        Bundle bundle = new Bundle();
        logEvent(PINCodeEvent.NAME, bundle);
    }

    public void logRegisterEvent(Fragment fragment, String screenName) {
        Bundle bundle = new Bundle();
        logEvent(RegisterEvent.NAME, bundle);
    }

    /**
     * Maps a MainMenuEvent value to its event name, e.g. "DOCUMENT" becomes "menu_doc". A type
     * outside the five constants leaves name at its initial value. A null type throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public void logMenuEvent(Fragment fragment, String type) {
        String name = "";
        switch (type) {
            case MainMenuEvent.PROFILE_MENU:
                name = "menu_profile";
                break;
            case MainMenuEvent.AGENDA_MENU:
                name = "menu_agenda";
                break;
            case MainMenuEvent.DOCUMENT_MENU:
                name = "menu_doc";
                break;
            case MainMenuEvent.MEDIA_MENU:
                name = "menu_media";
                break;
            case MainMenuEvent.PROXY_MENU:
                name = "menu_proxy";
                break;
        }
        Bundle bundle = new Bundle();
        logEvent(name, bundle);
    }

    /**
     * This method and the similar ones below each log a fixed event name with an empty bundle, so
     * those events carry no parameters.
     */
    public void logProxyCancelEvent() {
        Bundle bundle = new Bundle();
        logEvent(ProxyCancelEvent.NAME, bundle);
    }

    public void logAttendanceReportEvent(Activity activity) {
        Bundle bundle = new Bundle();
        logEvent(AttendanceReportEvent.NAME, bundle);
    }

    public void logInquiryForm(Activity activity) {
        Bundle bundle = new Bundle();
        logEvent(InquiryFormEvent.NAME, bundle);
    }

    public void logLogoutEvent(Activity activity) {
        Bundle bundle = new Bundle();
        logEvent(LogoutEvent.NAME, bundle);
    }

    public void logKYCDataEvent(Activity activity) {
        Bundle bundle = new Bundle();
        logEvent(KYCEvent.NAME, bundle);
    }

    public void logIndependentDirectorEvent(Activity activity) {
        Bundle bundle = new Bundle();
        logEvent(IndependentDirectorEvent.NAME, bundle);
    }

    /**
     * The case, language and link go in as strings and canLive as a boolean, each under its
     * LiveEvent key.
     */
    public void logLiveEvent(String liveCase, String language, String linkLive, boolean canLive) {
        Bundle bundle = new Bundle();
        bundle.putString(LiveEvent.liveStreamCase, liveCase);
        bundle.putBoolean(LiveEvent.canLive, canLive);
        bundle.putString(LiveEvent.language, language);
        bundle.putString(LiveEvent.linkLive, linkLive);
        logEvent(LiveEvent.name, bundle);
    }
}
