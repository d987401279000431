/*
 * Shows the users linked to the signed-in group account for the current meeting and decides where
 * the user goes next. onCreate reads the AGM and multi_user preferences and binds the views.
 * setupValue then builds the adapter and a reusable list request. onNewIntent and onResume fire
 * that request. The response either sends the user to VerifyStatus or fills the list and
 * configures the action and add buttons. Row taps re-verify users whose status is "D", and the
 * adapter's cancel callback deletes a user and then repeats the same list request.
 */
package com.quaberen.agmegm.MultiUser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quaberen.agmegm.Dialog.LanguageDialog;
import com.quaberen.agmegm.Dialog.RemoveAccountDialog;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.PINCode;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.VerifyStatus;
import com.quaberen.agmegm.adapter.ProxyAdapter;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.Result;
import com.quaberen.agmegm.classes.UserMultiUser;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProxyListActivity extends ActivityAGM
{
    /**
     * Built once in setupValue and reused for every refresh: from onNewIntent, from onResume, and
     * after a successful delete.
     */
    private WebService getListservice;
    private SharedPreferences sharedPreferences;

    private ListView lstProxy;
    private ProxyAdapter adapter;

    /**
     * Filled once in setupValue; a missing preference becomes an empty string, not null.
     */
    private String meeting_type_id, meeting_id, account_id, group_account_id, kyc_device_limit;

    private ImageButton btnLogout, btnLanguage;
    private TextView txtListProxy, txtLabelContact, txtTel;
    private Button btnAddProxy, btnAction;

    private final String txtListProxyTH = "รายชื่อผู้มอบฉันทะ";
    private final String txtListProxyEN = "Proxy List";

    private SharedPreferences multiUserPreferences;
    private SharedPreferences.Editor multiUserEditor;

    /**
     * "N" means no PIN has been set. It is re-read in onNewIntent before each request, so
     * setButton and setButtonLanguage see the current value when the response arrives.
     */
    private String active_pincode = "";
    private List<UserMultiUser> userMultiUsers = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy_list);

        // AGM holds the meeting and account values; multi_user holds group_account_id, the id that
        // list entries are matched against.
        sharedPreferences = getSharedPreferences("AGM", Context.MODE_PRIVATE);
        multiUserPreferences = getSharedPreferences("multi_user", Context.MODE_PRIVATE);
        multiUserEditor = multiUserPreferences.edit();

        // The order matters. setupValue attaches the adapter to lstProxy, so initialComponent must
        // run first. onNewIntent calls getListservice, so setupValue must run before it.
        initialComponent();
        setupValue();

        onNewIntent(getIntent());

        // setLanguage also calls adapter.notifyDataSetChanged, so it must run after setupValue has
        // created the adapter.
        setLanguage(Language.currentLanguage);
        SharedPreferences prefs = getSharedPreferences("saveLogin", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Sets auto_login to true in the saveLogin preferences every time this screen is created.
        editor.putBoolean("auto_login", true);
        editor.apply();
    }
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The flag is only cleared here; it has no other effect on this screen.
        if(GlobalData.refreshFromService)
        {
            GlobalData.refreshFromService = false;
        }

        active_pincode = sharedPreferences.getString("pincode", "N");
        getListservice.callBackgroundService();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        getListservice.callBackgroundService();
    }
    private void setupValue()
    {
        meeting_id = sharedPreferences.getString("meeting_id", "");
        account_id = sharedPreferences.getString("account_id", "");
        group_account_id = multiUserPreferences.getString("group_account_id", "");
        kyc_device_limit = sharedPreferences.getString("kyc_device_limit", "");
        meeting_type_id = sharedPreferences.getString("meeting_type_id", "");


        adapter = new ProxyAdapter(this, meeting_type_id, meeting_id);
        lstProxy.setAdapter(adapter);
        // The list callback closes this loading dialog on both branches.
        DialogUtil.showLoading(this);
        getListservice = WebService.getListUserMultiUser(meeting_id, group_account_id,
            new WebService.OnResultListener(response ->
            {
                DialogUtil.closeLoading();
                // The response is either a Result or a UserMultiUser array. A Result whose status
                // is anything other than "0" is ignored, and the list and buttons keep their
                // previous state.
                if(response instanceof Result)
                {
                    Result result = (Result) response;
                    if(result.resultStatus.equals("0"))
                    {
                        Intent intent = new Intent(this, VerifyStatus.class);
                        startActivity(intent);
                        finish();
                    }
                }
                else
                {
                    List<UserMultiUser> list = Arrays.asList((UserMultiUser[]) response);
                    // True only if some entry has account_id equal to group_account_id and status
                    // "A" in any case. For example, with group G, the entries (X,"a") and (G,"D")
                    // give false.
                    boolean status = list.stream().anyMatch(user -> user.account_id.equals(group_account_id) && user.status.equalsIgnoreCase("A"));
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    // Only the first matching entry sets ProxyID and the saved status. If none
                    // matches, both keep whatever value they had before.
                    for(UserMultiUser user : list)
                    {
                        if(user.account_id.equals(group_account_id))
                        {
                            GlobalData.ProxyID = user.proxy_user_id;
                            editor.putString("status", user.status);
                            break;
                        }
                    }
                    editor.apply();

                    // Buttons are set before the adapter gets the new list. Both depend only on
                    // the freshly parsed data.
                    setButton(status);
                    adapter.setProxyItems(list);
                    adapter.notifyDataSetChanged();
                }
            })
        );

        // The callback fires when a row's cancel control is used and asks for confirmation first.
        // After a delete, only resultStatus "1" shows loading and reloads the list; any other
        // status leaves the screen unchanged.
        adapter.setOnCancelClickListener((accountID, name) ->
        {
            RemoveAccountDialog dialog = new RemoveAccountDialog(this);
            dialog.setOnAgreeClickListener(view ->
            {
                WebService.deleteGroup(meeting_id, accountID, new WebService.OnResultListener(response ->
                {
                    Result result = (Result) response;
                    if(result.resultStatus.equals("1"))
                    {
                        DialogUtil.showLoading(this);
                        getListservice.callBackgroundService();
                    }
                }));
            });
            dialog.show();
        });
    }

    /**
     * statusCanAccess controls the action button. When active_pincode is "N", the button uses the
     * light style and opens PINCode; otherwise it uses the primary style and opens Main. The add
     * button shows only when kyc_device_limit is exactly "N", so an empty value hides it.
     */
    private void setButton(boolean statusCanAccess)
    {
        if(statusCanAccess)
        {
            btnAction.setVisibility(View.VISIBLE);
            if(active_pincode.equals("N"))
            {

                btnAction.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.background_color_ir)));
                btnAction.setTextColor(getColor(R.color.black));
                btnAction.setOnClickListener(this::onPINCodeClick);
            }
            else
            {
                btnAction.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.agenda_primary)));
                btnAction.setTextColor(getColor(R.color.white));
                btnAction.setOnClickListener(this::onIntoMain);
            }
        }
        else
        {
            btnAction.setVisibility(View.GONE);
        }
        if(kyc_device_limit.equals("N"))
        {
            btnAddProxy.setVisibility(View.VISIBLE);
        }
        else
        {
            btnAddProxy.setVisibility(View.GONE);
        }
        // Button text also depends on active_pincode, so it is refreshed each time the buttons are
        // reconfigured.
        setButtonLanguage();
    }
    private void initialComponent()
    {
        //  Top bar
        ImageButton btnBack = findViewById(R.id.btnArrowBack);
        // The shared top bar's back arrow and title are hidden on this screen.
        btnBack.setVisibility(View.GONE);

        TextView textView = findViewById(R.id.txtHead);
        textView.setVisibility(View.GONE);

        txtListProxy = findViewById(R.id.txtListProxy);
        txtLabelContact = findViewById(R.id.txtLabelContact);
        txtTel = findViewById(R.id.txtTel);
        btnLanguage = findViewById(R.id.btnLanguage);

        // Only the icon is chosen here; setLanguage in onCreate sets the text.
        if(Language.currentLanguage == Language.Languages.TH)
        {
            btnLanguage.setImageResource(R.drawable.ic_th_language);
        }
        else
        {
            btnLanguage.setImageResource(R.drawable.ic_en_language);
        }

        btnLanguage.setOnClickListener(this::onLanguageClick);
        btnLogout = findViewById(R.id.btnLogout);
        btnLogout.setImageResource(R.drawable.ic_logout_black);
        btnLogout.setOnClickListener(this::onLogoutClick);

        lstProxy = findViewById(R.id.lstProxy);
        lstProxy.setOnItemClickListener(this::onItemClick);

        btnAddProxy = findViewById(R.id.btnAddProxy);
        btnAddProxy.setOnClickListener(this::onAddProxyClick);

        btnAction = findViewById(R.id.firstButton);
    }

    /**
     * Loading is closed on both success and error. The callback does nothing else with the
     * response.
     */
    private void onAddProxyClick(View view)
    {
        WebService.checkMultiUserLimit(this, meeting_id, account_id, new WebService.OnResultListener(response ->
        {
            DialogUtil.closeLoading();
        }, error ->
        {
            DialogUtil.closeLoading();
        }));
    }

    private void onIntoMain(View view)
    {
        Intent intent = new Intent(this, Main.class);
        startActivity(intent);
        // finish removes this screen, so Back from Main does not return here.
        finish();
    }

    private void onPINCodeClick(View view)
    {
        Intent intent = new Intent(this, PINCode.class);
        startActivity(intent);
        finish();
    }
    private void onLogoutClick(View view)
    {
        // Delegates to logout inherited from ActivityAGM, passing the meeting and account ids and
        // two empty strings.
        logout(meeting_id, account_id, "", "");
    }
    private void onLanguageClick(View view)
    {
        LanguageDialog dialog = new LanguageDialog(this, view);
        dialog.setOnSelectListener((button, language) ->
        {
            setLanguage(language);
        });
        dialog.show();
    }

    /**
     * EN selects English; any other value falls to Thai. setButtonLanguage picks its text from
     * Language.currentLanguage, not from lang.
     */
    private void setLanguage(Language.Languages lang)
    {
        if(lang == Language.Languages.EN)
        {
            txtListProxy.setText(txtListProxyEN);
            txtLabelContact.setText(R.string.more_information_en);
            btnAddProxy.setText(R.string.add_proxy_en);
            txtTel.setText(R.string.tel_verify_en);
        }
        else
        {
            txtListProxy.setText(txtListProxyTH);
            txtLabelContact.setText(R.string.more_information_th);
            btnAddProxy.setText(R.string.add_proxy_th);
            txtTel.setText(R.string.tel_verify_th);
        }
        setButtonLanguage();
        // Redraws the list rows after the language change.
        adapter.notifyDataSetChanged();
    }
    private void setButtonLanguage()
    {
        if(Language.currentLanguage == Language.Languages.EN)
        {
            if(active_pincode.equals("N"))
            {
                btnAction.setText(R.string.create_pincode_en);
            }
            else
            {
                btnAction.setText(R.string.into_main_en);
            }
            btnAddProxy.setText(R.string.add_proxy_en);
        }
        else
        {
            if(active_pincode.equals("N"))
            {
                btnAction.setText(R.string.create_pincode_th);
            }
            else
            {
                btnAction.setText(R.string.into_main_th);
            }
            btnAddProxy.setText(R.string.add_proxy_th);
        }
    }

    /**
     * Only rows whose status is "D" (any case) react. They are re-verified with the row's own
     * register_type.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        UserMultiUser user = (UserMultiUser) parent.getItemAtPosition(position);
        if(user.status.equalsIgnoreCase("D"))
        {
            CommonAction.reVerify(this, user, meeting_id, user.register_type);
        }
    }
}
