/*
 * Base activity that the app's screens extend. It records the current and previous page with the
 * Crashlytics helper, keeps a table of click handlers keyed by ButtonAGM.Type that subclasses fill
 * and fire, and holds one general message dialog at a time. Outgoing navigation passes through the
 * overridden startActivity, which stamps each intent with this page's name. Back navigation
 * prefers a "back_intent" extra. A network receiver is built in onCreate, registered in onResume
 * and unregistered in onPause, and it reloads the screen when connectivity returns.
 */
package com.quaberen.agmegm.classes;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quaberen.agmegm.Dialog.GeneralDialog;
import com.quaberen.agmegm.Dialog.LanguageDialog;
import com.quaberen.agmegm.Dialog.LogoutDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.NetworkChangeReceiver;
import com.quaberen.agmegm.utility.Utility;
import com.quaberen.agmegm.verifyIdentity.VerifyIdentity;

import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;

public class ActivityAGM extends AppCompatActivity implements NetworkChangeReceiver.NetworkChangeListener {

    /**
     * Maps a ButtonAGM.Type to either a View.OnClickListener or a ButtonEvent.OnClickListener. A
     * later put for the same type replaces the earlier handler, whatever its interface.
     */
    protected Dictionary buttonEvent = new Hashtable();
    protected View.OnClickListener listener;
    /**
     * Keeps the last dialog made by showDialog so the next call and onDestroy can dismiss it.
     */
    private GeneralDialog generalDialog;
    private LanguageDialog languageDialog;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Registered views mapped to the page name that is reported when a paste happens; null until
     * the first registration.
     */
    private HashMap<View, String> copyPasteContextMenuViews;

    public ActivityAGM() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        Crashlytics.setCurrentPage(this);
        // startActivity puts this page name here. When the activity is launched another way, the
        // extra is absent and an empty name is recorded.
        String previousPage = this.getIntent().getStringExtra("previous_page");
        if (previousPage != null) {
            Crashlytics.setPreviousPage(previousPage);
        } else {
            Crashlytics.setPreviousPage("");
        }

        // This activity is both the context and the listener, so onNetworkAvailable and
        // onNetworkLost below receive the callbacks.
        this.networkChangeReceiver = new NetworkChangeReceiver(this, this);
    }

    public void setButtonOnClickListener(ButtonAGM.Type type, View.OnClickListener listener) {
        this.buttonEvent.put(type, listener);
    }

    /**
     * A dialog that is showing already is dismissed, then a new one with this title and message
     * is shown.
     */
    public void showDialog(String title, String message) {
        if (this.generalDialog != null) {
            AlertDialog alertDialog = this.generalDialog.getDialog();
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
        this.generalDialog = new GeneralDialog(this, message, title);
        this.generalDialog.show();

    }

    /**
     * Same rule as the two-argument form: the new dialog takes the place of one that is showing.
     */
    public void showDialog(String message) {
        if (this.generalDialog != null) {
            AlertDialog alertDialog = this.generalDialog.getDialog();
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
        this.generalDialog = new GeneralDialog(this, message);
        this.generalDialog.show();

    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the handler only if it is a View.OnClickListener. With no handler, or with a
     * ButtonEvent.OnClickListener, nothing happens.
     */
    public void clickButton(ButtonAGM.Type type, View v) {
        Object event = this.buttonEvent.get(type);
        if (event instanceof View.OnClickListener) {
            View.OnClickListener listener = (View.OnClickListener)event;
            listener.onClick(v);
        }

    }

    /**
     * Returns the handler's boolean, or false when the type has no handler or holds a
     * View.OnClickListener.
     */
    public boolean clickButtonWithResult(ButtonAGM.Type type, View v) {
        Object event = this.buttonEvent.get(type);
        if (event instanceof ButtonEvent.OnClickListener) {
            ButtonEvent.OnClickListener listener = (ButtonEvent.OnClickListener)event;
            return listener.onClick(v);
        }

        return false;
    }

    public void setButtonOnClickListener(ButtonAGM.Type type, ButtonEvent.OnClickListener listener) {
        this.buttonEvent.put(type, listener);
    }

    public void replaceFragment(Fragment fragment, int layout_id) {
        // commitAllowingStateLoss lets the swap run even after the state was saved, where commit
        // would throw; the change may then be lost on restore.
        this.getSupportFragmentManager().beginTransaction().replace(layout_id, fragment).commitAllowingStateLoss();
    }

    public void onBackPressed() {
        // back_flag true forces the normal back behaviour even when a back_intent extra is
        // present.
        boolean backFlag = this.getIntent().getBooleanExtra("back_flag", false);
        Bundle extras = this.getIntent().getExtras();
        Intent intent = null;
        if (extras != null) {
            intent = (Intent)extras.get("back_intent");
        }

        if (intent != null && !backFlag) {
            // CLEAR_TOP removes activities above an existing instance of the target instead of
            // stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            this.finish();
        } else {
            SharedPreferences pref = this.getSharedPreferences("AGM", Context.MODE_PRIVATE);
            pref.getString("meeting_id", "");
            pref.getString("account_id", "");
            pref.getString("login_type", "");
            super.onBackPressed();
        }

    }

    /**
     * Reads the ids from the "AGM" and "observe" preferences, each defaulting to an empty string.
     */
    public void logout() {
        SharedPreferences pref = this.getSharedPreferences("AGM", Context.MODE_PRIVATE);
        SharedPreferences p = this.getSharedPreferences("observe", Context.MODE_PRIVATE);
        String meeting_id = pref.getString("meeting_id", "");
        String account_id = pref.getString("account_id", "");
        String type = pref.getString("login_type", "");
        this.logout(meeting_id, account_id, p.getString("meeting_observer_id", ""), type);
    }

    public void logout(String meeting_id, String account_id, String meeting_observer_id, String login_type) {
        if (NetworkChangeReceiver.checkNetwork()) {
            // A logged-in user confirms through LogoutDialog; otherwise CommonAction.logout runs
            // at once.
            if (GlobalData.isLogin) {
                // Observers log out with their observer id as well
                LogoutDialog logoutDialog = !login_type.equals("observe") ? new LogoutDialog(this, meeting_id, account_id) : new LogoutDialog(this, meeting_id, account_id, meeting_observer_id);
                logoutDialog.show();
            } else {
                CommonAction.logout(this, meeting_id, account_id);
                Log.d("Logout", "ActivityAGM logout");
            }
        }

    }

    /**
     * Each call to startActivity(Intent) from this class or a subclass sets previous_page to this
     * activity's local class name. If the intent carries a back_intent extra, this activity also
     * finishes after launching.
     */
    public void startActivity(Intent intent) {
        Bundle extras = intent.getExtras();
        Intent backIntent = null;
        if (extras != null) {
            backIntent = (Intent)extras.get("back_intent");
        }

        intent.putExtra("previous_page", this.getLocalClassName());
        super.startActivity(intent);
        if (backIntent != null) {
            this.finish();
        }

    }

    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity.
        if (this.generalDialog != null) {
            this.generalDialog.getDialog().dismiss();
            this.generalDialog = null;
        }

        super.onDestroy();
    }

    /**
     * A view registered twice keeps the newer page name. Only views in this map get the copy and
     * paste menu.
     */
    public void registerCopyPasteContextMenu(View view, String page) {
        if (this.copyPasteContextMenuViews == null) {
            this.copyPasteContextMenuViews = new HashMap();
        }

        this.copyPasteContextMenuViews.put(view, page);
        this.registerForContextMenu(view);
    }

    /**
     * The null check covers calls made before any view was registered.
     */
    public void unregisterForContextMenu(View view) {
        if (this.copyPasteContextMenuViews != null) {
            this.copyPasteContextMenuViews.remove(view);
        }
        super.unregisterForContextMenu(view);
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (this.copyPasteContextMenuViews != null && this.copyPasteContextMenuViews.containsKey(v)) {
            // Registered views must be EditText, since this cast runs before any type check.
            EditText ed = (EditText)v;
            String account_id = this.getSharedPreferences("AGM", Context.MODE_PRIVATE).getString("account_id", "");
            MenuInflater inflater = this.getMenuInflater();
            ClipboardManager clipboard = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
            // Thai menu when the language is TH, English for any other value.
            if (Language.currentLanguage == Language.Languages.TH) {
                inflater.inflate(R.menu.copy_past_menu_th, menu);
            } else {
                inflater.inflate(R.menu.copy_past_menu_en, menu);
            }

            MenuItem copyItem = menu.findItem(R.id.copy);
            MenuItem pasteItem = menu.findItem(R.id.paste);
            copyItem.setOnMenuItemClickListener((item) -> {
                ClipData clip = ClipData.newPlainText("", ed.getText().toString());
                clipboard.setPrimaryClip(clip);
                return true;
            });
            pasteItem.setOnMenuItemClickListener((item) -> {
                ClipData clip = clipboard.getPrimaryClip();
                // Only the first clip item is used, and it replaces the whole field rather than
                // being inserted at the cursor.
                ClipData.Item item1 = clip.getItemAt(0);
                String text = item1.getText().toString();
                ed.setText(text);
                Crashlytics.setContextMenu(this, true, "paste", account_id, this.copyPasteContextMenuViews.get(v));
                return true;
            });
            // Paste is enabled only when the clipboard holds plain text; copy stays enabled even
            // for an empty field.
            if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType("text/plain") && v instanceof EditText) {
                pasteItem.setEnabled(true);
            } else {
                pasteItem.setEnabled(false);
            }
        }

    }

    public LanguageDialog getLanguageDialog() {
        if (this.languageDialog == null) {
            this.languageDialog = new LanguageDialog(this);
        }

        return this.languageDialog;
    }

    protected void onResume() {
        super.onResume();
        // Registered only while in the foreground; onPause undoes it, so the two calls must stay
        // paired.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(this.networkChangeReceiver, intentFilter);
    }

    protected void onPause() {
        super.onPause();
        this.unregisterReceiver(this.networkChangeReceiver);
    }

    public void onNetworkAvailable(Context context) {
        if (!Utility.isNetworkLost(context)) {
            // Ordinary screens reload by finishing and relaunching their own intent. The two
            // VerifyIdentity and two ProxyDirect screens keep their state and only close the
            // loading indicator.
            if (!(context instanceof VerifyIdentity) && !(context instanceof com.quaberen.agmegm.proxydirect.ProxyDirect) && !(context instanceof com.quaberen.agmegm.MultiUser.Verify.VerifyIdentity) && !(context instanceof com.quaberen.agmegm.MultiUser.ProxyVerify.ProxyDirect)) {
                Intent intent = this.getIntent();
                this.finish();
                // The relaunch goes through the overridden startActivity, so previous_page becomes
                // this screen's own name.
                this.startActivity(intent);
            } else {
                DialogUtil.closeLoading();
            }
        }

    }

    public void onNetworkLost(Context context) {
        NetworkChangeReceiver.checkNetwork();
    }
}
