/*
 * Tells the user the account was logged in from another device. Its single button performs a local
 * logout: it clears stored preferences and session globals, stops background work, and opens the
 * login or company-select screen. The static isTakeOver decides, from a TakeOver record and the
 * GlobalData session, whether the dialog applies. Each constructor reads preferences and builds
 * the view through initial, initialComponent, setupButton and setLanguage. show copies the
 * instance flag into GlobalData.isTakeOver, and the click handler later resets that global to
 * false.
 */
package com.quaberen.agmegm.Dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.quaberen.agmegm.CompanySelect;
import com.quaberen.agmegm.Login;
import com.quaberen.agmegm.LoginOfflineActivity;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.TakeOver;
import com.quaberen.agmegm.service.CurrentActivity;
import com.quaberen.agmegm.service.RedisConnectionJob;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TakeOverDialog extends Dialog implements SetupLanguage {
    private View dialogView;
    private TextView txtTitle, txtSubject;
    private Activity activity;
    private Button btnAgree;
    private String meeting_id, meeting_observe_id;
    /**
     * Filled by the constructors from the AGM preferences. onClick rereads login_type into a local
     * variable that shadows this field.
     */
    private String loginType;
    /**
     * When non-null, this replaces the built-in title text. Only the five-argument constructor
     * sets it.
     */
    private String message;
    private boolean isStartMeetingSelect = false;

    private final String txtTitleTH = "บัญชีนี้ account ได้รับการเข้าสู่ระบบจากอุปกรณ์อื่น";
    private final String txtTitleEN = "This Account account has been logon from another device";

    private final String txtSubjectTH = "กรุณารอการลงทะเบียนได้ตั้งแต่\nวันที่ date เวลา time น.";
    private final String txtSubjectEN = "Please wait for registration from\ndate at time H.";

    private final String btnAgreeTH = "ตกลง";
    private final String btnAgreeEN ="Agree";
    /**
     * True for the two shorter constructors and false for the message constructor, so only they
     * mark GlobalData.isTakeOver when shown.
     */
    private boolean isTakeOver = false;

    public TakeOverDialog(Activity activity, String meeting_id) {
        super(activity);
        super.setCancelable(false);
        this.activity = activity;
        this.meeting_id = meeting_id;
        // Reads the observer id from the observe preferences, defaulting to an empty string.
        meeting_observe_id = activity.getSharedPreferences("observe", Context.MODE_PRIVATE).getString("meeting_observer_id", "");
        loginType = getContext().getSharedPreferences("AGM", Context.MODE_PRIVATE).getString("login_type", "");
        isTakeOver = true;
        initial();
    }

    public TakeOverDialog(Activity activity, String meeting_observe_id, String meeting_id) {
        super(activity);
        super.setCancelable(false);
        this.activity = activity;
        this.meeting_id = meeting_id;
        // The observer id comes from the observe preferences, not from the meeting_observe_id
        // parameter, so this builds the same state as the two-argument constructor.
        this.meeting_observe_id = activity.getSharedPreferences("observe", Context.MODE_PRIVATE).getString("meeting_observer_id", "");
        loginType = getContext().getSharedPreferences("AGM", Context.MODE_PRIVATE).getString("login_type", "");
        isTakeOver = true;
        initial();
    }

    /**
     * Leaves isTakeOver false and meeting_observe_id null. isStartMeetingSelect decides whether
     * the button leads to CompanySelect or to a login screen.
     */
    public TakeOverDialog(Activity activity, String meeting_observe_id, String meeting_id, String message,boolean isStartMeetingSelect) {
        super(activity);
        super.setCancelable(false);
        this.activity = activity;
        this.message = message;
        this.meeting_id = meeting_id;
        this.isStartMeetingSelect = isStartMeetingSelect;
        loginType = getContext().getSharedPreferences("AGM", Context.MODE_PRIVATE).getString("login_type", "");
        initial();
    }

    /**
     * setupButton must run before setLanguage, because setLanguage writes the agree button's text.
     * The input and remark views are kept but squeezed to zero height rather than removed.
     */
    private void initialComponent() {
        dialogView = getLayoutInflater().inflate(R.layout.dialog, null, false);

        ImageView imgIcon = dialogView.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(R.drawable.ic_warning_register);

        txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtTitle.setTextColor(this.getContext().getColor(R.color.warning_color));

        txtSubject = dialogView.findViewById(R.id.txtSubject);
        txtSubject.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        txtSubject.setVisibility(View.GONE);

        EditText edtQuest = dialogView.findViewById(R.id.edtQuest);
        TextView remark = dialogView.findViewById(R.id.txtRemark);
        edtQuest.setBackground(null);
        edtQuest.setHeight(0);
        remark.setHeight(0);

        setupButton();
        setLanguage(Language.currentLanguage);
        setContentView(dialogView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initial() {
        initialComponent();
    }

    /**
     * Returns true only when the record matches the current session and its uuid differs from this
     * device's GlobalData.uuid. GlobalData.MeetingID, AccountID, RegisterID and takeOver.uuid must
     * be non-null, since equals is called on them.
     */
    public static boolean isTakeOver(Context context,TakeOver takeOver) {
        String globalMeetingID = GlobalData.MeetingID;
        String globalAccountID = GlobalData.AccountID;
        String globalRegisterID = GlobalData.RegisterID;
        String globalMeetingObserverID = GlobalData.meeting_observer_id;

        String globalMultiUsersAccountID = context.getSharedPreferences("multi_user", Context.MODE_PRIVATE).getString("account_id", "");

        // Without an observer id, the meeting must match, plus a non-empty matching account id,
        // register id or multi-user account id. For example, with MeetingID "M1" and AccountID
        // "A1", a record for M1/A1 carrying another uuid returns true, while a record carrying the
        // same uuid returns false.
        if (Strings.isNullOrEmpty(globalMeetingObserverID)) {
            // same meeting, and the account, register, both, or the multi-user account match
            if (globalMeetingID.equals(takeOver.meeting_id)
                    && (globalAccountID.equals(takeOver.account_id) && !globalAccountID.equals("")
                    || globalRegisterID.equals(takeOver.register_id) && !globalRegisterID.equals("")
                    || globalRegisterID.equals(takeOver.register_id) && !globalRegisterID.equals("") && globalAccountID.equals(takeOver.account_id) && !globalAccountID.equals("")
                    || !globalMultiUsersAccountID.equals("") && globalMultiUsersAccountID.equals(takeOver.account_id))) {
                return !takeOver.uuid.equals(GlobalData.uuid);
            }
        } else {
            // In observer mode, only the observer id and meeting id are compared; the account and
            // register ids are ignored.
            if (globalMeetingObserverID.equals(takeOver.meeting_observer_id) && globalMeetingID.equals(takeOver.meeting_id))
                return !takeOver.uuid.equals(GlobalData.uuid);
        }
        return false;
    }

    /**
     * Removes the first button, so the agree button alone fills the row through MATCH_PARENT width
     * and weight 1.
     */
    private void setupButton() {
        ViewGroup viewGroup = dialogView.findViewById(R.id.button);
        viewGroup.removeView((Button) dialogView.findViewById(R.id.firstButton));
        btnAgree = dialogView.findViewById(R.id.secondButton);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f
        );

        btnAgree.setBackgroundResource(R.drawable.bg_agenda_primary);
        // The offline login screen and an empty color_theme both get the default tint. Otherwise
        // color_theme must be a string that Color.parseColor accepts, such as "#1E88E5", or this
        // throws.
        if (activity instanceof LoginOfflineActivity) btnAgree.setBackgroundTintList(getContext().getColorStateList(R.color.background_color_ir));
        else if(Strings.isNullOrEmpty(GlobalData.color_theme)) btnAgree.setBackgroundTintList(getContext().getColorStateList(R.color.background_color_ir));
        else btnAgree.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));

        // Converts 4dp to pixels; at a density of 2.0 that gives 8px of side margin.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics());
        params.setMargins(margin, 0, margin, 0);
        btnAgree.setLayoutParams(params);
        btnAgree.setTextColor(getContext().getColor(R.color.white));

        btnAgree.setOnClickListener(this::onClick);
    }

    @Override
    public void setLanguage(Language.Languages language) {
        // Without a message, the lowercase "account" placeholder is stripped. This is
        // case-sensitive, so "This Account account has been logon..." becomes "This Account  has
        // been logon...". A language other than TH or EN leaves both texts unset.
        if (message == null) {
            if (language == Language.Languages.TH) {
                txtTitle.setText(txtTitleTH.replace("account", ""));
                btnAgree.setText(btnAgreeTH);
            } else if (language == Language.Languages.EN) {
                txtTitle.setText(txtTitleEN.replace("account", ""));
                btnAgree.setText(btnAgreeEN);
            }
        } else {
            if (language == Language.Languages.TH) {
                txtTitle.setText(message);
                btnAgree.setText(btnAgreeTH);
            } else if (language == Language.Languages.EN) {
                txtTitle.setText(message);
                btnAgree.setText(btnAgreeEN);
            }
        }

    }

    /**
     * Calling show first publishes the isTakeOver flag. The global is then forced back to false
     * further down, before the dialog is dismissed at the end.
     */
    private void onClick(View view) {
        show();
        Main.firstMain = false;
        GlobalData.isLogin = false;
        GlobalData.isAddProxy = false;
        GlobalData.multiUserLoginType = "";
        GlobalData.isFromProfile = false;
        //clear preference

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("AGM", Context.MODE_PRIVATE);
        String loginType = sharedPreferences.getString("login_type", "");
        // Turns off the stored auto_login flag in the saveLogin preferences.
        SharedPreferences.Editor editor1 = getContext().getSharedPreferences("saveLogin", Context.MODE_PRIVATE).edit();
        editor1.putBoolean("auto_login", false);
        editor1.apply();

        SharedPreferences.Editor editor = sharedPreferences.edit();
        Map<String, ?> prefs = sharedPreferences.getAll();
        // Every AGM key not listed by Utility.getKeysBeforeLogin is removed. Iterating over the
        // map from getAll while queuing removals on the editor leaves that map untouched.
        List<String> removeKey = Utility.getKeysBeforeLogin();

        for (String key : prefs.keySet()) {
            if (!removeKey.contains(key)) editor.remove(key);
        }
        editor.apply();

        // The proxy_direct and observe preference files are emptied completely.
        SharedPreferences proxyDirectPreferences = getContext().getSharedPreferences("proxy_direct", Context.MODE_PRIVATE);
        proxyDirectPreferences.edit().clear().apply();

        SharedPreferences observePreferences = getContext().getSharedPreferences("observe", Context.MODE_PRIVATE);
        observePreferences.edit().clear().apply();

        // The live activity is finished and its reference cleared only if it is not already
        // finishing.
        if (GlobalData.liveActivity != null) {
            if (!GlobalData.liveActivity.isFinishing()) {
                GlobalData.liveActivity.finish();
                GlobalData.liveActivity = null;
            }
        }

        // The Redis job is stopped only when Main.jedis is set.
        if (Main.jedis != null)
            RedisConnectionJob.stopJob();

        // Uses the meeting_id given to the constructor, which can differ from
        // GlobalData.MeetingID.
        Utility.unSubscriberToTopicFirebase(meeting_id);
        CurrentActivity.getInstance().unregisterActivityLifecycleCallback(activity.getApplication());
        GlobalData.isTakeOver = false;
        // The company-select path clears the session ids but keeps meeting_observer_id. The other
        // path also clears the observer id. Both use FLAG_ACTIVITY_CLEAR_TOP and finish the
        // current activity.
        if(isStartMeetingSelect){
            GlobalData.SessionID = "";
            GlobalData.AccountID = "";
            GlobalData.RegisterID = "";
            GlobalData.ProxyID = "";
            GlobalData.MeetingID = "";
            Intent intent = new Intent(this.activity, CompanySelect.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }else {

            GlobalData.SessionID = "";
            GlobalData.AccountID = "";
            GlobalData.RegisterID = "";
            GlobalData.ProxyID = "";
            GlobalData.MeetingID = "";
            GlobalData.meeting_observer_id = "";
            Intent intent = new Intent(this.activity, Login.class);
            // Picks the offline login screen only when login_type is exactly "offline".
            if (loginType.equals("offline")) {
                intent = new Intent(this.activity, LoginOfflineActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }

        dismiss();
    }

    /**
     * Copies this instance's flag into the global when shown, so the message constructor sets it
     * to false.
     */
    @Override
    public void show() {
        super.show();
        GlobalData.isTakeOver = isTakeOver;
    }

}
