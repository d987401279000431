/*
 * Asks the user to confirm logout or, when forcedLogout is true, tells them the meeting has ended
 * and offers only an agree button. The constructor binds the views and hides cancel in the forced
 * case, and initial() creates the analytics helper, strips unused views and labels and styles the
 * buttons. show() fills the warning-coloured title from the EndMeeting details in the forced case
 * and logs a logout event before displaying. The agree click tears down the session in order:
 * global flags, live activity, auto-login flag, stored preferences, Redis job, topic subscription
 * and IDs. It then brings MeetingTypeSelect forward and finishes the current activity.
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

import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.MeetingTypeSelect;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.EndMeeting;
import com.quaberen.agmegm.service.CurrentActivity;
import com.quaberen.agmegm.service.RedisConnectionJob;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class EndMeetingDialog extends Dialog {
    private final Activity activity;
    private final Context context;
    private final View dialogView;
    private final ImageView imgIcon;
    private final TextView txtTitle;
    private final Button btnAgree;
    private final Button btnCancel;
    private Analytics analytics;
    private String loginType;
    private String meeting_id;
    private String meeting_observe_id;
    /**
     * Replaced by the constructor argument; with forcedLogout true it must be non-null, because
     * show() reads its detail_th or detail_en.
     */
    private EndMeeting endMeeting = new EndMeeting();
    private TextView txtRemark;
    private ViewGroup buttonGroup;
    private boolean forcedLogout = false;

    public EndMeetingDialog(Activity activity, String meeting_id, EndMeeting endMeeting, boolean forcedLogout) {
        super(activity, false, null);
        this.activity = activity;
        this.meeting_id = meeting_id;
        this.endMeeting = endMeeting;
        this.forcedLogout = forcedLogout;
        // Used only by show() to resolve the title colour.
        this.context = activity.getBaseContext();
        LayoutInflater inflater = LayoutInflater.from(activity);
        dialogView = inflater.inflate(R.layout.dialog, null, false);

        imgIcon = dialogView.findViewById(R.id.imgIcon);
        txtTitle = dialogView.findViewById(R.id.txtTitle);
        // Agree is bound to firstButton and cancel to secondButton, the reverse of their order in
        // EndConversationDialog.
        btnAgree = dialogView.findViewById(R.id.firstButton);
        btnCancel = dialogView.findViewById(R.id.secondButton);
        imgIcon.setImageResource(R.drawable.ic_warning_register);

        // With forcedLogout the cancel button is hidden, so agreeing and logging out is the only
        // way out of the dialog.
        if (forcedLogout) {
            btnCancel.setVisibility(View.GONE);
        }

        // forcedLogout is already assigned at this point, which setupButton() depends on to choose
        // the button labels.
        initial();
        setContentView(dialogView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initial() {
        analytics = new Analytics(activity);

        // remove view layout not use.
        removeView();
        setupButton();
    }

    /**
     * Casting dialogView to ViewGroup requires the dialog layout's root to be a ViewGroup;
     * txtSubject is only hidden, while the question field and remark are taken out of the root.
     */
    private void removeView() {
        // txtSubject
        dialogView.findViewById(R.id.txtSubject).setVisibility(View.GONE);
        dialogView.findViewById(R.id.txtSubject).setVisibility(View.GONE);

        // edtQuest
        View edtQuest = dialogView.findViewById(R.id.edtQuest);
        ((ViewGroup) dialogView).removeView(edtQuest);

        // txtRemark
        View txtRemark = dialogView.findViewById(R.id.txtRemark);
        ((ViewGroup) dialogView).removeView(txtRemark);
    }

    private void setupButton() {
        // Four label combinations: in English a forced logout shows "Agree" and a voluntary one
        // shows "Logout"; Thai follows the same split.
        if (Language.currentLanguage == Language.Languages.TH) {
            btnCancel.setText("ยกเลิก");
            if (forcedLogout) {
                btnAgree.setText("ตกลง");
            } else {
                btnAgree.setText("ออกจากระบบ");
            }
        } else {
            btnCancel.setText("Cancel");
            if (forcedLogout) {
                btnAgree.setText("Agree");
            } else {
                btnAgree.setText("Logout");
            }
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnAgree.getLayoutParams();
        LinearLayout.LayoutParams btnLayoutParams = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();

        // Black text on next_button is the default; on the MAIN screen it is overridden with white
        // text on a tint of the theme colour.
        btnAgree.setTextColor(getContext().getColor(R.color.black));
        btnAgree.setBackgroundResource(R.drawable.next_button);

        if (GlobalData.currentPosition == GlobalData.Position.MAIN) {
            btnAgree.setTextColor(getContext().getColor(R.color.white));
            btnAgree.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        }

        // The params read above are set back unchanged.
        btnAgree.setLayoutParams(layoutParams);
        btnCancel.setOnClickListener(view -> dismiss());
        btnAgree.setOnClickListener(view -> {
            Main.firstMain = false;

            GlobalData.isLogin = false;
            GlobalData.isAddProxy = false;
            GlobalData.isStartProxy = false;
            GlobalData.multiUserLoginType = "";
            GlobalData.isFromProfile = false;

            // The stored live activity is finished only if it is still running, and the reference
            // is cleared either way only inside this check.
            if (GlobalData.liveActivity != null && !GlobalData.liveActivity.isFinishing()) {
                GlobalData.liveActivity.finish();
                GlobalData.liveActivity = null;
            }

            SharedPreferences AGM = getContext().getSharedPreferences("AGM", Context.MODE_PRIVATE);
            String status_proxy_offline = AGM.getString("status_proxy_offline", "");
            String register_type_mobile_id = AGM.getString("register_type_mobile_id", "");

            // reset auto login
            SharedPreferences saveLogin = getContext().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
            SharedPreferences.Editor saveLoginEdit = saveLogin.edit();
            saveLoginEdit.putBoolean("auto_login", false);
            saveLoginEdit.apply();

            // reset data agm.
            SharedPreferences.Editor editor = AGM.edit();

            // Get all keys and values
            Map<String, ?> allEntries = AGM.getAll();
            // Any AGM key listed by getKeysBeforeLogin survives the logout; every other AGM key is
            // removed.
            List<String> keysDontRemove = Utility.getKeysBeforeLogin();

            for (String key : allEntries.keySet()) {
                if (!keysDontRemove.contains(key)) {
                    editor.remove(key);
                }
            }

            editor.apply();

            // Unlike AGM, the "proxy_direct" and "observe" preference files are cleared
            // completely.
            SharedPreferences proxy_direct = getContext().getSharedPreferences("proxy_direct", Context.MODE_PRIVATE);
            SharedPreferences.Editor directProxy = proxy_direct.edit();
            directProxy.clear();
            directProxy.apply();

            SharedPreferences observe = getContext().getSharedPreferences("observe", Context.MODE_PRIVATE);
            SharedPreferences.Editor observeProxy = observe.edit();
            observeProxy.clear();
            observeProxy.apply();

            // The Redis job is stopped only when Main holds a connection object.
            if (Main.jedis != null) {
                RedisConnectionJob.stopJob();
            }

            // Unsubscribes using the meeting_id passed to this dialog, not GlobalData.MeetingID,
            // which is blanked a few steps later.
            Utility.unSubscriberToTopicFirebase(meeting_id);
            CurrentActivity.getInstance().unregisterActivityLifecycleCallback(activity.getApplication());

            GlobalData.SessionID = "";
            GlobalData.AccountID = "";
            GlobalData.RegisterID = "";
            GlobalData.ProxyID = "";
            GlobalData.MeetingID = "";

            Intent intent = new Intent(activity, MeetingTypeSelect.class);
            // REORDER_TO_FRONT brings an existing MeetingTypeSelect in the task to the front
            // instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            activity.finish();
            dismiss();
        });
    }

    @Override
    public void show() {
        // Without forcedLogout the title text is not set here, so it keeps whatever text the
        // layout gives it.
        txtTitle.setTextColor(context.getColor(R.color.warning_color));

        if (Language.currentLanguage == Language.Languages.TH) {
            if (forcedLogout) {
                txtTitle.setText(endMeeting.detail_th);
            }
        } else {
            if (forcedLogout) {
                txtTitle.setText(endMeeting.detail_en);
            }
        }

        // The logout event is logged when the dialog appears, before the user chooses, so a later
        // cancel still counts as a logged event.
        analytics.logLogoutEvent(activity);
        super.show();
    }
}
