package com.quaberen.agmegm.Global;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.utility.Validate;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers of the older screens (main/Login, main/Main, Activity/*): saved settings, session
 * reset on logout, keyboard, e-mail check and images from the server.
 */
public class FN {
    /** Guards against a second tap while a screen change is under way. */
    public static boolean bClick = false;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Saves a text setting. */
    public static void setPreferences(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /** A saved text setting, or "N" (the old screens' "no") when it was never saved. */
    public static String getPreferences(Context context, String key) {
        return getPreferences(context, key, "N");
    }

    /** A saved text setting, or defaultValue when it was never saved. */
    public static String getPreferences(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    /** Forgets a saved setting. */
    public static void removePreferences(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    /** Clears the signed-in session kept in main/Login (ids, PIN, verify state). */
    public static void ClearLogout() {
        Login.SessionID = "";
        Login.bSession = false;
        Login.PinCode = "";
        Login.StatusVerify = "N";
        Login.StatusDetailVerify = "";
        Login.account = "0";
        Login.meeting = "0";
        Login.Proxy_id = "0";
        Login.login_success = false;
    }

    /** Clears what the login form remembered, so the next start shows an empty, manual login. */
    public static void ClearLoginToLogout() {
        Login.code = "";
        Login.pass = "";
        Login.auto_login = false;
        Login.logout = true;
    }

    /** Hides the soft keyboard shown for the window of the view. */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Whether the text is an e-mail address. */
    public static boolean isEmailValid(String email) {
        return email != null && Validate.emailValidate(email.trim());
    }

    /** Downloads and decodes an image; null when it can't. Blocks: call it off the main thread. */
    public static Bitmap getBitmapFromURL(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            Log.e("FN", "getBitmapFromURL: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
