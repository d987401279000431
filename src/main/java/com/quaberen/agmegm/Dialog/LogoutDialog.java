/*
 * Shows a confirmation dialog for logging out and, when the user agrees, tears down the signed-in
 * session and hands off to the logout path that matches how the user signed in. Each constructor
 * inflates the shared dialog layout, picks a themed icon, then calls initial(), which reads stored
 * preferences, trims unused views and wires both buttons through setupButton(). The agree button
 * resets GlobalData flags, purges the "AGM" preferences except the keys from
 * Utility.getKeysBeforeLogin(), and clears the "proxy_direct" and "observe" stores. It then either
 * returns to Login or calls a CommonAction logout method. A forced mode drops the cancel button
 * and changes the button and title text.
 */
package com.quaberen.agmegm.Dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.quaberen.agmegm.Login;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.service.CurrentActivity;
import com.quaberen.agmegm.service.RedisConnectionJob;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class LogoutDialog extends Dialog {

    private final Activity activity;
    private final String meeting_id,account_id;
    private String meeting_observe_id;
    private final View dialogView;
    private final ImageView imgIcon;
    private final TextView txtTitle;
    /**
     * Cached from the "AGM" preferences in initial(), so it still holds the value from before
     * logout when the offline branch passes it on after the agree click has purged those
     * preferences.
     */
    private String register_id;

    private ViewGroup buttonGroup;
    private final Button btnAgree, btnCancel;
    private Analytics analytics;
    /**
     * Read once at construction, and the agree click branches on this cached value, so the
     * preference purge inside that click does not change which logout path is taken.
     */
    private String loginType;
    private TextView txtRemark;
    /**
     * When true, setupButton() removes the cancel button and show() uses the disqualification
     * title, leaving the agree button as the only button that closes the dialog.
     */
    private boolean forcedLogout = false;

    /**
     * This constructor and the forced one set meeting_observe_id. The observe branch of the logout
     * click passes that value on; the other constructor leaves it null.
     */
    public LogoutDialog(Activity activity, String meeting_id,String account_id, String meeting_observe_id) {
        super(activity, false, null);
        this.activity = activity;
        this.meeting_id = meeting_id;
        this.account_id = account_id;
        this.meeting_observe_id = meeting_observe_id;
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog, null, false);
        imgIcon = dialogView.findViewById(R.id.imgIcon);
        // Builds a drawable name from the theme color key and looks it up; -1 is treated as no
        // such drawable, so the plain ic_logout is used. The themed icon is only tried when the
        // current position is MAIN.
        int resId = Utility.getResId("ic"+ Utility.getKeyColorCode(GlobalData.color_theme)+"_logout", R.drawable.class);
        if(GlobalData.currentPosition == GlobalData.Position.MAIN){
            if(resId != -1){
                imgIcon.setImageResource(resId);
            }else {
                imgIcon.setImageResource(R.drawable.ic_logout);
            }
        }else {
            imgIcon.setImageResource(R.drawable.ic_logout);
        }
        txtTitle = dialogView.findViewById(R.id.txtTitle);
        btnAgree = dialogView.findViewById(R.id.firstButton);
        btnCancel = dialogView.findViewById(R.id.secondButton);
        txtRemark = dialogView.findViewById(R.id.txtRemark);
        initial();
        setContentView(dialogView);
        // Makes the window background transparent so only the inflated layout's own shape shows;
        // requireNonNull throws if getWindow() returns null here.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    /**
     * Same setup as the other constructors, with forcedLogout choosing the disqualification texts
     * and a single agree button.
     */
    public LogoutDialog(Activity activity, String meeting_id,String account_id, String meeting_observe_id, boolean forcedLogout) {
        super(activity, false, null);
        this.activity = activity;
        this.meeting_id = meeting_id;
        this.account_id = account_id;
        this.meeting_observe_id = meeting_observe_id;
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog, null, false);
        imgIcon = dialogView.findViewById(R.id.imgIcon);
        int resId = Utility.getResId("ic"+ Utility.getKeyColorCode(GlobalData.color_theme)+"_logout", R.drawable.class);
        if(GlobalData.currentPosition == GlobalData.Position.MAIN){
            if(resId != -1){
                imgIcon.setImageResource(resId);
            }else {
                imgIcon.setImageResource(R.drawable.ic_logout);
            }
        }else {
            imgIcon.setImageResource(R.drawable.ic_logout);
        }
        txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtRemark = dialogView.findViewById(R.id.txtRemark);
        btnAgree = dialogView.findViewById(R.id.firstButton);
        btnCancel = dialogView.findViewById(R.id.secondButton);
        // Must be assigned before initial(), because setupButton() reads forcedLogout to pick the
        // agree label and to decide whether to remove the cancel button.
        this.forcedLogout = forcedLogout;
        initial();
        setContentView(dialogView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    /**
     * Leaves meeting_observe_id null and forcedLogout false, so an "observe" login type passes
     * null on to CommonAction.logoutObserve.
     */
    public LogoutDialog(Activity activity, String meeting_id, String account_id) {
        super(activity, false, null);
        this.activity = activity;
        this.meeting_id = meeting_id;
        this.account_id = account_id;
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog, null, false);
        imgIcon = dialogView.findViewById(R.id.imgIcon);
        int resId = Utility.getResId("ic"+ Utility.getKeyColorCode(GlobalData.color_theme)+"_logout", R.drawable.class);
        if(GlobalData.currentPosition == GlobalData.Position.MAIN){
            if(resId != -1){
                imgIcon.setImageResource(resId);
            }else {
                imgIcon.setImageResource(R.drawable.ic_logout);
            }
        }else {
            imgIcon.setImageResource(R.drawable.ic_logout);
        }
        txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtRemark = dialogView.findViewById(R.id.txtRemark);
        btnAgree = dialogView.findViewById(R.id.firstButton);
        btnCancel = dialogView.findViewById(R.id.secondButton);
        initial();
        setContentView(dialogView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initial() {
        // 1 selects the Thai string resources below and 0 the English ones.
        int language = Language.currentLanguage == Language.Languages.TH ? 1 : 0;

        SharedPreferences pref = getContext().getSharedPreferences("AGM", 0);
        String meetingTypeId = pref.getString("meeting_type_id", "");
        String offlineDraft = pref.getString("offline_draft_register", "N");
        register_id = pref.getString("register_id", "");
        analytics = new Analytics(activity);
        removeView();
        setupButton();
        loginType = getContext().getSharedPreferences("AGM", 0).getString("login_type","");

        txtRemark.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        txtRemark.setLayoutParams(layoutParams);
        // The warning is hidden for meeting type "4", when no register id is stored, or when the
        // offline draft flag is "Y". Example: type "3", register id "R1" and draft "N" show the
        // condo warning, while the same values with type "2" show the general warning.
        if (meetingTypeId.equals("4") || Strings.isNullOrEmpty(register_id) || offlineDraft.equals("Y")) {
            txtRemark.setVisibility(View.GONE);
        } else {
            txtRemark.setTextColor(getContext().getColor(R.color.bg_color_status_now));
            if (meetingTypeId.equals("3"))
                txtRemark.setText(language == 1 ? R.string.warning_logout_condo_th : R.string.warning_logout_condo_en);
            else
                txtRemark.setText(language == 1 ? R.string.warning_logout_th : R.string.warning_logout_en);
        }
    }

    /**
     * Hides the subject line and detaches the question input, which this dialog does not use; the
     * cast assumes the layout root is a ViewGroup.
     */
    private void removeView() {
        dialogView.findViewById(R.id.txtSubject).setVisibility(View.GONE);
        View view = dialogView.findViewById(R.id.edtQuest);
        ((ViewGroup) dialogView).removeView(view);
    }

    private void setupButton() {
        if (Language.currentLanguage == Language.Languages.TH) {
            btnCancel.setText("ยกเลิก");
            if(forcedLogout){
                btnAgree.setText("ตกลง");
            }else {
                btnAgree.setText("ออกจากระบบ");
            }
        }else {
            btnCancel.setText("Cancel");
            if(forcedLogout){
                btnAgree.setText("Agree");
            }else {
                btnAgree.setText("Logout");
            }
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnAgree.getLayoutParams();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
        btnAgree.setTextColor(getContext().getColor(R.color.black));
        // The default look is black text on next_button. Inside MAIN it is overridden with white
        // text tinted by the theme color, and Color.parseColor throws IllegalArgumentException if
        // GlobalData.color_theme is not a parsable color string.
        btnAgree.setBackgroundResource(R.drawable.next_button);

        if(GlobalData.currentPosition == GlobalData.Position.MAIN) {
            btnAgree.setTextColor(getContext().getColor(R.color.white));
            btnAgree.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        }
        btnAgree.setLayoutParams(layoutParams);
        btnAgree.setOnClickListener(view -> {
            // Resets the in-memory session flags before any preference or navigation work.
            Main.firstMain = false;
            GlobalData.isLogin = false;
            GlobalData.isAddProxy = false;
            GlobalData.isStartProxy = false;
            GlobalData.multiUserLoginType = "";
            GlobalData.isFromProfile = false;
            // The live activity is finished and cleared only when it exists and is not already
            // finishing; a finishing one keeps its reference.
            if(GlobalData.liveActivity != null){
                if(!GlobalData.liveActivity.isFinishing()){
                    GlobalData.liveActivity.finish();
                    GlobalData.liveActivity = null;
                }
            }

            SharedPreferences pref = getContext().getSharedPreferences("AGM", 0);
            // These two values are read before the purge below, which may remove them, because
            // they choose the proxy branch afterwards.
            String proxyStatus = pref.getString("status_proxy_offline", "");
            String registerTypeId = pref.getString("register_type_mobile_id", "");
            SharedPreferences.Editor loginEditor = getContext().getSharedPreferences("saveLogin", Context.MODE_PRIVATE).edit();
            loginEditor.putBoolean("auto_login", false);
            loginEditor.apply();
            // clear all keys except those kept from before login
            SharedPreferences.Editor editor = pref.edit();
            Map<String, ?> keys = pref.getAll();
            List<String> keepKeys = Utility.getKeysBeforeLogin();
            // Removals are staged on the editor and only written by apply(), so the loop walks the
            // map from getAll() without it changing during iteration.
            for (String key : keys.keySet()) {
                if (!keepKeys.contains(key)) {
                    editor.remove(key);
                }
            }
            editor.apply();

            SharedPreferences.Editor editor2 = getContext().getSharedPreferences("proxy_direct", 0).edit();
            editor2.clear();
            editor2.apply();

            SharedPreferences.Editor editor3 = getContext().getSharedPreferences("observe", 0).edit();
            editor3.clear();
            editor3.apply();

            // The Redis job is only stopped when Main holds a connection.
            if (Main.jedis != null) {
                RedisConnectionJob.stopJob();
            }

            Utility.unSubscriberToTopicFirebase(meeting_id);
            CurrentActivity.getInstance().unregisterActivityLifecycleCallback(activity.getApplication());

            // On an offline proxy sign-in with register type "1", the global IDs are blanked
            // locally, Login is brought forward or started, and this activity finishes; no
            // CommonAction logout is called on this path.
            if (proxyStatus.equals("Y") && registerTypeId.equals("1")) {
                GlobalData.SessionID = "";
                GlobalData.AccountID = "";
                GlobalData.RegisterID = "";
                GlobalData.ProxyID = "";
                GlobalData.MeetingID = "";

                Intent intent = new Intent(activity, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
                activity.finish();
            } else if (loginType.equals("observe")) {
                CommonAction.logoutObserve(activity, meeting_id, meeting_observe_id);

            }else if(loginType.equals("offline")){
                CommonAction.logoutOffline(activity,meeting_id,register_id);
            }
            else {
                CommonAction.logout(activity, meeting_id, account_id);
            }

            // Closes the dialog after whichever branch ran, including after activity.finish() on
            // the proxy path.
            dismiss();

        });

        btnCancel.setBackgroundResource(R.drawable.button);
        btnCancel.setLayoutParams(layoutParams1);
        btnCancel.setTextColor(getContext().getColor(R.color.black));
        btnCancel.setOnClickListener(view -> dismiss());

        // In forced mode the cancel button is detached from its parent, so the dialog can only be
        // left through the agree action.
        if(forcedLogout){
            ViewGroup parent = (ViewGroup) btnCancel.getParent();
            parent.removeView(btnCancel);
        }

    }


    @Override
    public void show() {
        // The title is set here rather than in the constructor, so it follows the language at show
        // time, while the button labels keep the language from construction.
        if (Language.currentLanguage == Language.Languages.TH) {
            if(forcedLogout){
                txtTitle.setText("คุณถูกตัดสิทธิ์การประชุมออนไลน์");
            }else {
                txtTitle.setText("คุณต้องการออกจากระบบ?");
            }
        } else {
            if(forcedLogout) {
                txtTitle.setText("You have been disqualified for an online meeting.");
            }else {
                txtTitle.setText("You want to log out?");
            }
        }
        // Logs a logout event each time the dialog is shown, before it appears, whether or not the
        // user then confirms.
        analytics.logLogoutEvent(activity);
        super.show();
    }
}
