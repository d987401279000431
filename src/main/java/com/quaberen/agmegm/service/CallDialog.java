/*
 * Builds and shows the app's alert dialogs and runs the two ways a session ends. Logout(Context)
 * asks for confirmation and then calls setLogout. setLogout tells the server through Logout(),
 * clears static screen and login state held by Main, Login, the fragments and FN, rewrites the
 * UserLogin preferences and closes any open video player, after which the caller opens Login.
 * dialogSession does similar local clearing, without the server call, when the account is in use
 * elsewhere. dialogChangeLanguage switches Login.Lang between "TH" and "EN" and refreshes the
 * settings list and tabs, and the remaining methods show fixed notices.
 */
package com.quaberen.agmegm.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaberen.agmegm.Activity.IdentityReviewActivity;
import com.quaberen.agmegm.Activity.PlayVideo.VideoViewPlayActivity;
import com.quaberen.agmegm.Mainagm.YoutubeVideoPlayActivity;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyDirect.StatusVerifyProxyDirectActivity;
import com.quaberen.agmegm.Global.FN;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.AdapterSettings;
import com.quaberen.agmegm.fragment.Fragment_Agenda;
import com.quaberen.agmegm.fragment.Fragment_Chat;
import com.quaberen.agmegm.fragment.Fragment_Document;
import com.quaberen.agmegm.fragment.Fragment_MultiMedia;
import com.quaberen.agmegm.fragment.Fragment_Profile;
import com.quaberen.agmegm.fragment.Fragment_Settings;
import com.quaberen.agmegm.fragment.Fragment_Type_Proxy;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;

public class CallDialog extends AppCompatActivity {

    /**
     * Shows a logout confirmation. The context must be an Activity, because it is cast to one to
     * post work to the UI thread and later to finish it; if the cast fails, the catch below
     * handles it and no dialog appears.
     */
    public static void Logout(final Context context) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            // English texts are the default. When Login.Lang is "TH" all four are replaced with
            // Thai texts, and any other value keeps English.
            String Confirm = "confirm!";
            String Confirm_data = "Do you want to logout?";
            String OK = "OK";
            String Cancel = "Cancel";
            if (Login.Lang.equals("TH")){
                Confirm = "ต้องการออกจากระบบใช่หรือไม่";
                Confirm_data = "* หากออกจากระบบ การโหวตลงคะแนนในวาระนี้ จะถูกยกเลิกทันที";
                OK = "ยืนยัน";
                Cancel = "ยกเลิก";
            }

            //Setting message manually and performing action on button click
            builder.setTitle(Confirm);
            // The message is wrapped in a red font tag and parsed by Deprecation.fromHtml, so any
            // markup inside Confirm_data is interpreted rather than shown as text.
            builder.setMessage(Deprecation.fromHtml("<font color='#ff0000'>" + Confirm_data + "</font>"));
            builder.setPositiveButton(OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This non-cancelable progress dialog stays up until the logout steps below
                    // finish and dismiss it.
                    final ProgressDialog dialog_ = new ProgressDialog(context);
                    dialog_.setMessage("Logout...");
                    dialog_.setCancelable(false);
                    dialog_.show();

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                Main.bReloadAgenda = false;

                                setLogout(context);

                                FN.bClick = false;
                                // Login receives the "Logout" extra as true, alongside the
                                // "Logout" preference written in setLogout. The current Activity
                                // is finished afterwards so it leaves the back stack.
                                Intent intent = new Intent(context, Login.class);
                                intent.putExtra("Logout", true);
                                context.startActivity(intent);
                                dialog_.dismiss();
                                ((Activity) context).finish();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                }
            });
            // Cancel only closes the dialog and changes no state.
            builder.setNegativeButton(Cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Creating and showing the dialog is posted to the Activity's UI thread.
                    // runOnUiThread runs the block at once when the caller is already on that
                    // thread.
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the session both on the server and locally. The context must be an Activity for the
     * Auto_Login_PIN write below.
     */
    public static void setLogout(Context context) {
        // Drops the static fragment views so none of this session's screens stay referenced after
        // logout.
        Fragment_Agenda.view = null;
        Fragment_Document.view = null;
        Fragment_MultiMedia.view = null;
        Fragment_Profile.view = null;
        Fragment_Type_Proxy.view = null;

        Login.checkNoti = false;

        Main.view_live = null;
        Main.draggableView = null;
        Main.frame_live = null;

        // The server logout builds its request from Login.User, Login.meeting and Login.account as
        // they stand here, before the FN clearing calls below. Its result is ignored.
        Logout();

        IdentityReviewActivity.bIntervalCheckStatus = false;
        StatusVerifyProxyDirectActivity.bIntervalCheckStatus = false;

        FN.ClearLogout();
        FN.ClearLoginToLogout();

        FN.removePreferences(context, "ndid");

        // Writes AutoLogin as false and Logout as true to the UserLogin file. apply() updates
        // memory at once and writes to disk in the background.
        SharedPreferences sharePref = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePref.edit();
        editor.putBoolean("AutoLogin", false);
        editor.putBoolean("Logout", true);
        editor.apply();

        // The stored PIN for automatic login is reset to an empty string.
        FN.setPreferences((Activity) context, "Auto_Login_PIN", "");

        // A video player screen is finished only when both its static context and its player view
        // are non-null. The YouTube player below uses the same check.
        if((Activity) VideoViewPlayActivity.context != null){
            if(VideoViewPlayActivity.videoView != null){
                ((Activity) VideoViewPlayActivity.context).finish();
            }
        }

        if((Activity) YoutubeVideoPlayActivity.context != null){
            if(YoutubeVideoPlayActivity.youTubePlayerView != null){
                ((Activity) YoutubeVideoPlayActivity.context).finish();
            }
        }

    }

    /**
     * Sends the end-of-session command to the web service and returns the first "|"-separated
     * field of the reply; for example, a reply of "1|..." gives "1". It returns "0" when the user
     * type matches no branch or when anything throws, including an empty reply, where nextToken
     * finds no token.
     */
    public static String Logout() {//End session
        String _result = "0";
        try {
            WebService ws = new WebService();
            // User type "1" is sent only when Status_HasProxy is "N", while types "2" and "3" are
            // always sent. All three branches build the same request.
            if (Login.User.equals("1") && Login.Status_HasProxy.equals("N")) {
                // Example: meeting " M7 " and account "A1" give "OUT|M7|A1". The meeting id is
                // trimmed but the account is not.
                String Param_Mobile = "OUT" + "|" + Login.meeting.trim() + "|" + Login.account;
                String Cmd_Mobile = "42006";
                // The request uses Main.context, not a context passed in by the caller.
                String mobile_data = ws.getWebService(Main.context, Cmd_Mobile, Param_Mobile);
                _result = new StringTokenizer(mobile_data, "|").nextToken();
            } else if (Login.User.equals("2")) {
                String Param_Mobile = "OUT" + "|" + Login.meeting.trim() + "|" + Login.account;
                String Cmd_Mobile = "42006";
                String mobile_data = ws.getWebService(Main.context, Cmd_Mobile, Param_Mobile);
                _result = new StringTokenizer(mobile_data, "|").nextToken();
            } else if (Login.User.equals("3")) {
                String Param_Mobile = "OUT" + "|" + Login.meeting.trim() + "|" + Login.account;
                String Cmd_Mobile = "42006";
                String mobile_data = ws.getWebService(Main.context, Cmd_Mobile, Param_Mobile);
                _result = new StringTokenizer(mobile_data, "|").nextToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _result;
    }

    /**
     * Warns that the account was logged in on another device and, on OK, clears local session
     * state on a background thread and opens Login. Unlike setLogout, it sends no logout to the
     * server, also clears Fragment_Chat.view, and leaves Auto_Login_PIN and the video screens
     * untouched.
     */
    public static void dialogSession(final Context context) {
        try {

            // This flag is set as soon as the warning is built, before the user answers.
            Main.ck_session = true;

            // The id shown depends on the user type: "1" and "3" use Login.account, "2" uses
            // Login.Proxy_id, and any other type shows an empty id.
            String account_id = "";
            if (Login.User.equals("1")) {
                account_id = Login.account;
            } else if (Login.User.equals("2")) {
                account_id = Login.Proxy_id;
            } else if (Login.User.equals("3")) {
                account_id = Login.account;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The dialog cannot be cancelled and has only an OK button, so the user can leave it
            // only by accepting the logout.
            builder.setCancelable(false);
            String title = "Warning !";
            String message = "This Account '" + account_id + "' has been logon from another device";

            if(Login.Lang.equals("TH")){
                message = "บัญชีนี้ '" + account_id + "' ได้รับการเข้าสู่ระบบจากอุปกรณ์อื่น";
                title = "แจ้งเตือน";
            }

            builder.setTitle(title);
            builder.setMessage(message);
            builder.setIcon(R.drawable.about_me);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final ProgressDialog dialog_ = new ProgressDialog(context);
                    dialog_.setMessage("Expired session..");
                    dialog_.setCancelable(false);
                    dialog_.show();

                    // Clearing and starting Login run on a new thread. For that reason the
                    // progress dialog, created on the UI thread, is dismissed through
                    // runOnUiThread at the end.
                    new Thread() {
                        public void run() {
                            super.run();
                            try {

                                Login.bSession = false;

                                Fragment_Agenda.view = null;
                                Fragment_Document.view = null;
                                Fragment_MultiMedia.view = null;
                                Fragment_Profile.view = null;
                                Fragment_Type_Proxy.view = null;
                                Fragment_Chat.view = null;

                                FN.ClearLogout();
                                FN.ClearLoginToLogout();

                                FN.removePreferences(context, "ndid");

                                // Writes the same UserLogin values as setLogout.
                                SharedPreferences sharePref = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharePref.edit();
                                editor.putBoolean("AutoLogin", false);
                                editor.putBoolean("Logout", true);
                                editor.apply();

                                // The current Activity is not finished here, unlike in the
                                // confirmed logout path.
                                Intent intent = new Intent(context, Login.class);
                                intent.putExtra("Logout", true);
                                context.startActivity(intent);
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog_.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            });

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the user pick Thai or English from a custom layout. Nothing changes unless OK is
     * pressed and the settings list already exists.
     */
    public static void dialogChangeLanguage(final Context context) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View dialogView = inflater.inflate(R.layout.custom_change_language, null);

            builder.setView(dialogView);

            final RadioButton th = (RadioButton)dialogView.findViewById(R.id.th);
            final RadioButton en = (RadioButton)dialogView.findViewById(R.id.en);
            TextView change_ = (TextView)dialogView.findViewById(R.id.change);

            // The radio button matching Login.Lang is preselected along with its caption. Any
            // value other than "TH" or "EN" leaves both buttons unchecked and the caption unset.
            if (Login.Lang.equals("TH")){
                th.setChecked(true);
                String change = context.getApplicationContext().getResources().getString(R.string.change_ln_th);
                change_.setText(change);
            }else
                if (Login.Lang.equals("EN")){
                    en.setChecked(true);
                    String change = context.getApplicationContext().getResources().getString(R.string.change_ln);
                    change_.setText(change);
            }

            //add ok and cancel buttons
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //read the selected language
                    RadioGroup gender = (RadioGroup)dialogView.findViewById(R.id.radiogroup);
                    // The choice is read from the checked radio button's displayed text, so the
                    // comparisons below work only while the layout labels match those strings
                    // exactly.
                    int selectedId = gender.getCheckedRadioButtonId();
                    RadioButton radioButton = (RadioButton)dialogView.findViewById(selectedId);
                   String select = String.valueOf(radioButton.getText());

                    String cancel_vote = "Language (English)";
                    String logout = "Logout";

                    String[] login = { cancel_vote, logout };

                    String change_lang = "";
                    ArrayList<String> arrList = new ArrayList<>();
                    // The Thai label gives the Thai settings rows and "TH", and "English" gives
                    // the English rows and "EN". Any other label leaves both the list and
                    // change_lang empty.
                    if(select.equals("ภาษาไทย")){
                        cancel_vote = "ภาษา (ไทย)";
                        logout = "ออกจากระบบ";

                        String[] login_ = { cancel_vote, logout };

                        Collections.addAll(arrList, login_);
                        change_lang = "TH";

                    }else if(select.equals("English")){
                        Collections.addAll(arrList, login);
                        change_lang = "EN";
                    }

                    // All updates are skipped when the settings fragment has no list yet; in that
                    // case the language is neither changed nor saved.
                    if (Fragment_Settings.list_settings != null){

                        Fragment_Settings.list_settings.setAdapter(new AdapterSettings(context, arrList));

                        Fragment_Settings.callBackChangeLang(change_lang);

                        // Login.Lang is set after the settings callback and is then saved under
                        // "Lang" in UserLogin.
                        Login.Lang = change_lang;

                        SharedPreferences sharePref = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("Lang", Login.Lang);
                        editor.apply();

                        Main.ChangeTab = true;

                        Main.changeMenu = "0";

                        // Main.callCloseAndMin is clicked only when closeVideo is not already
                        // true.
                        if(Main.closeVideo != true) {
                            Main.closeVideo = false;
                            Main.callCloseAndMin.performClick();
                        }

                        // The tabs and the proxy, document and media lists are then reloaded for
                        // the new language.
                        Main.ChangeTabLang();

                        Fragment_Type_Proxy.getData_Proxy();
                        Fragment_Document.getDocumentListLang();
                        Fragment_MultiMedia.getMedeiLang();
                    }
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "dialogChangeLanguage");
        }
    }

    /**
     * Shows a fixed Thai alert whose OK only closes it. Unlike the logout dialogs it is shown
     * directly, so it must be called on the UI thread.
     */
    public static void cannotVote(final Context context) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("แจ้งเตือน");
            builder.setIcon(R.drawable.about_me);
            builder.setMessage("ไม่สามารถโหวตบัตรเสียได้");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.create().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a fixed Thai notice with an OK that only closes it. Like cannotVote, it is shown on
     * the calling thread.
     */
    public static void CheckStatusW(final Context context) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("แจ้งเตือน");
            builder.setIcon(R.drawable.about_me);
            builder.setMessage("คุณได้ยืนยันตัวตนแล้ว กรุณารอการดำเนินการ");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The waiting text is parsed as HTML, so callers may pass markup such as line breaks. The
     * title is Thai only when Login.Lang is "TH" and English otherwise.
     */
    public static void checkLive(final Context context, String waiting) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if(Login.Lang.equals("TH")){
                builder.setTitle("แจ้งเตือน");
            }else{
                builder.setTitle("Alert");
            }

            builder.setIcon(R.drawable.about_me);
            builder.setMessage(Deprecation.fromHtml(waiting));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.create().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void oErrorMP(final Context context) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("แจ้งเตือน");
            builder.setIcon(R.drawable.about_me);

            // The dialog shows a bold Thai heading, a line break and this contact-help string
            // resource, all parsed as HTML.
            String contactHelp = context.getApplicationContext().getResources().getString(R.string.contact_help_online);

            builder.setMessage(Deprecation.fromHtml("<b>ไม่สามารถเล่นวิดีโอนี้ได้</b> <br>" + contactHelp));

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.create().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
