/*
 * Attaches context to Firebase Crashlytics reports: static helpers set custom keys for meeting,
 * registration, login and page state, add log lines, and record caught exceptions. Each call
 * fetches the shared FirebaseCrashlytics instance, so keys set anywhere in the app accumulate on
 * the same report, and a later call with the same key overwrites the earlier value.
 */
package com.quaberen.agmegm.utility;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quaberen.agmegm.R;

public class Crashlytics {
    public static final String PREVIOUS_PAGE = "previous_page";

    public static void setMeetingType(String meetingType) {
        FirebaseCrashlytics.getInstance().setCustomKey("meeting_type_id", meetingType);
    }

    /**
     * The meeting type id and name are stored under register_type_id and register_type_name, and
     * the level under its own key.
     */
    public static void setRegisterType(String meetingTypeId, String meetingTypeName, String registerLevel) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("register_type_id", meetingTypeId);
        crashlytics.setCustomKey("register_type_name", meetingTypeName);
        crashlytics.setCustomKey("level", registerLevel);
    }

    public static void setMeetingID(String id) {
        FirebaseCrashlytics.getInstance().setCustomKey("meeting_id", id);
    }

    public static void setAutoLoginFlag(boolean isAuto) {
        FirebaseCrashlytics.getInstance().setCustomKey("auto_login", isAuto);
    }

    public static void setLog(String log) {
        FirebaseCrashlytics.getInstance().log(log);
    }

    public static void setImageLink(String link) {
        FirebaseCrashlytics.getInstance().setCustomKey("imageUrl", link);
    }

    /**
     * getLocalClassName gives the activity's class name relative to the app package.
     */
    public static void setCurrentPage(Activity activity) {
        FirebaseCrashlytics.getInstance().setCustomKey("currentPage", activity.getLocalClassName());
    }

    public static void setPreviousPage(String PreviousPage) {
        FirebaseCrashlytics.getInstance().setCustomKey("previous page", PreviousPage);
    }

    public static void recordException(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    /**
     * The key names come from string resources. When isContextClick is false, id, name and field
     * are overwritten with empty strings rather than skipped, so values from an earlier context
     * click do not linger on the report.
     */
    public static void setContextMenu(@NonNull Context context, boolean isContextClick, String name, String id, String field) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey(context.getString(R.string.context_menu_account_id), isContextClick ? id : "");
        crashlytics.setCustomKey(context.getString(R.string.is_context_click), isContextClick);
        crashlytics.setCustomKey(context.getString(R.string.context_menu_name), isContextClick ? name : "");
        crashlytics.setCustomKey(context.getString(R.string.field_name), isContextClick ? field : "");
    }

    /**
     * Sets several keys in one call from a prebuilt CustomKeysAndValues.
     */
    public static void setCustomKeys(CustomKeysAndValues customKeysAndValues) {
        FirebaseCrashlytics.getInstance().setCustomKeys(customKeysAndValues);
    }
}
