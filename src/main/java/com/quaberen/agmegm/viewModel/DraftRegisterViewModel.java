/*
 * Shows a draft meeting registration for confirmation, using values stored in the "AGM"
 * preferences, and lets the user confirm it. setContext and setActivity must be called before
 * startUp. startUp loads the stored values, sets the fixed view state, applies the language and
 * creates the repository. onActionClick relies on all of that. Confirming runs two repository
 * calls in order. The first returns the register id, which is saved and passed to the second. When
 * both report "1", the activity opens CompanyTerm and finishes.
 */
package com.quaberen.agmegm.viewModel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.quaberen.agmegm.CompanyTerm;
import com.quaberen.agmegm.Dialog.OpenRegisterDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.Repo.DraftRegisterRepo;
import com.quaberen.agmegm.classes.SingleLiveEvent;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

public class DraftRegisterViewModel extends BaseViewModel {
    /**
     * Label fields hold string resource ids, not text, and start at R.string.empty until
     * setLanguage replaces them.
     */
    public MutableLiveData<Integer> title = new MutableLiveData<>(R.string.empty),
            titleColor = new MutableLiveData<>();
    public MutableLiveData<String> description = new MutableLiveData<>();
    public MutableLiveData<Integer> labelCompany = new MutableLiveData<>(R.string.empty);
    public MutableLiveData<String> company = new MutableLiveData<>();
    public MutableLiveData<Integer> labelName = new MutableLiveData<>(R.string.empty);
    public MutableLiveData<String> name = new MutableLiveData<>();
    public MutableLiveData<Integer> labelReceiveProxy = new MutableLiveData<>(R.string.empty),
            labelProxyName = new MutableLiveData<>(R.string.empty);
    public MutableLiveData<String> proxyName = new MutableLiveData<>();
    public MutableLiveData<Integer> labelStock = new MutableLiveData<>(R.string.empty);
    public MutableLiveData<String> share = new MutableLiveData<>();
    public MutableLiveData<Integer> txtTelContract = new MutableLiveData<>(R.string.empty),
            labelContract = new MutableLiveData<>(R.string.empty);
    public MutableLiveData<String> imageURL = new MutableLiveData<>();
    /**
     * Visibility fields hold View.VISIBLE or View.GONE, while the tint and text colour fields hold
     * colours already resolved through the context.
     */
    public MutableLiveData<Integer> textBtnAction = new MutableLiveData<>(R.string.empty),
            btnActionVisibility = new MutableLiveData<>(),
            textBtnAddProxy = new MutableLiveData<>(R.string.empty),
            btnAddProxyVisibility = new MutableLiveData<>(),
            btnActionBackgroundTint = new MutableLiveData<>(),
            btnActionTextColor = new MutableLiveData<>(),
            proxyNameVisibility = new MutableLiveData<>(),
            labelReceiveProxyNameVisibility = new MutableLiveData<>();

    private SingleLiveEvent<Boolean> isLoading = new SingleLiveEvent<>();
    private TopbarViewModel.LanguageFunction languageFunction;
    private DraftRegisterRepo draftRegisterRepo;
    private SharedPreferences sharedPreferences;

    /**
     * All of these are read from the "AGM" preferences in startUp and default to "" when missing.
     * shareUnit is the exception: setLanguage derives it.
     */
    private String meeting_id, register_id, account_id, company_id, meeting_type_id, shareUnit, proxyType, proxyTitle, proxyFName, proxyLName, companyTH, companyEN, fullName, draft;

    public void startUp() {
        // The preferences must be loaded before setLanguage runs, because it reads q_share from
        // them on every call.
        sharedPreferences = context.getSharedPreferences("AGM", Context.MODE_PRIVATE);
        meeting_id = sharedPreferences.getString("meeting_id", "");
        register_id = sharedPreferences.getString("register_id", "");
        meeting_type_id = sharedPreferences.getString("meeting_type_id", "");
        account_id = sharedPreferences.getString("account_id", "");
        company_id = sharedPreferences.getString("company_id", "");
        companyTH = sharedPreferences.getString("company_title_th", "");
        companyEN = sharedPreferences.getString("company_title_en", "");
        fullName = sharedPreferences.getString("name", "");
        proxyTitle = sharedPreferences.getString("proxy_title", "");
        proxyFName = sharedPreferences.getString("proxy_fname", "");
        proxyLName = sharedPreferences.getString("proxy_lname", "");
        proxyType = sharedPreferences.getString("proxy_type", "");

        imageURL.setValue(CommonAction.getIconCompanyUrl(meeting_id));
        btnAddProxyVisibility.setValue(View.GONE);
        btnActionBackgroundTint.setValue(context.getColor(R.color.agenda_primary));
        btnActionTextColor.setValue(context.getColor(R.color.white));

        btnActionVisibility.setValue(View.VISIBLE);

        // The proxy name is shown only when proxy_type is non-empty. For example, title "Mr",
        // first name "A" and last name "B" give "Mr A B".
        if (!proxyType.equals("")) {
            proxyNameVisibility.setValue(View.VISIBLE);
            proxyName.setValue(proxyTitle + " " + proxyFName + " " + proxyLName);
        } else {
            proxyNameVisibility.setValue(View.GONE);
        }

        // An empty stored name leaves name unset, rather than setting it to "".
        if (!fullName.equals(""))
            name.setValue(fullName);

        setLanguage(Language.currentLanguage);

        // The repository is created with the activity, not the stored context.
        draftRegisterRepo = new DraftRegisterRepo(activity);
    }

    @Override
    public TopbarViewModel.LanguageFunction getLanguageSetup() {
        // The lambda ignores its argument and rereads Language.currentLanguage through
        // refreshStatus.
        if (languageFunction == null) {
            languageFunction = language -> refreshStatus();
        }
        return languageFunction;
    }

    public void refreshStatus() {
        setLanguage(Language.currentLanguage);
    }

    @Override
    public View.OnClickListener getOnBackClickListener() {
        return null;
    }

    /**
     * Builds the confirmation dialog's text in the current language. The first button runs the
     * confirm chain and the second only dismisses the dialog, which stays open while the chain
     * runs.
     */
    public void onActionClick(View v) {
        boolean isTh = Language.currentLanguage == Language.Languages.TH;

        OpenRegisterDialog openRegisterDialog = new OpenRegisterDialog(v.getContext());
        final TextView txtSubject = openRegisterDialog.findViewById(R.id.txtSubject);
        final TextView txtSubject1 = openRegisterDialog.findViewById(R.id.txtSubject1);
        txtSubject1.setVisibility(View.GONE);

        final Button firstButton = openRegisterDialog.findViewById(R.id.firstButton);
        firstButton.setVisibility(View.VISIBLE);
        firstButton.setTextColor(v.getContext().getColor(R.color.white));
        firstButton.setBackgroundResource(R.drawable.bg_agenda_primary);
        final Button secondButton = openRegisterDialog.findViewById(R.id.secondButton);
        secondButton.setVisibility(View.VISIBLE);
        secondButton.setTextColor(v.getContext().getColor(R.color.black));
        // A resource id of 0 clears the background here, and further down it clears the icon
        // image.
        secondButton.setBackgroundResource(0);
        final ImageView imgIcon = openRegisterDialog.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(0);

        if (isTh) {
            txtSubject.setText(R.string.confirm_meeting_th);
            firstButton.setText(R.string.confirm_th);
            secondButton.setText(R.string.close_th);
        } else {
            txtSubject.setText(R.string.confirm_meeting_en);
            firstButton.setText(R.string.confirm_en);
            secondButton.setText(R.string.close_en);
        }

        firstButton.setOnClickListener(view -> {
            // Results are observed with the activity as lifecycle owner. Each tap on the first
            // button starts a new request and adds a new observer.
            draftRegisterRepo.confirmRegisterDraftRegister(register_id, meeting_id).observe(activity, resultStatus -> {
                if (resultStatus.resultStatus.equals("1")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // On success the returned description is treated as the register id and
                    // written to preferences, GlobalData and the field. The field must be updated
                    // before the next call, which receives it.
                    editor.putString("register_id", resultStatus.description);
                    editor.apply();

                    GlobalData.RegisterID = resultStatus.description;
                    register_id = resultStatus.description;

                    // The device and offline-log call uses the register id just returned. Only its
                    // success leaves this screen, and a failure at either step shows the same
                    // toast.
                    draftRegisterRepo.insertDeviceAndLogOffline(activity, register_id, meeting_id, company_id, "").observe(activity, resultStatus1 -> {
                        if (resultStatus1.resultStatus.equals("1")) {
                            Intent intent = new Intent(activity, CompanyTerm.class);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            Toast.makeText(activity, "An error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(activity, "An error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        });

        secondButton.setOnClickListener(view -> openRegisterDialog.dismiss());

        openRegisterDialog.show();
    }

    public void onAddProxyClick(View v) {

    }

    /**
     * Sets label resource ids for Thai or English and picks the share unit and stock label from
     * meeting_type_id ("1" shares, "2" units, "3" co-owner ratio, "4" votes). An unknown type
     * leaves labelStock and shareUnit as they were.
     */
    private void setLanguage(Language.Languages language) {
        boolean isTh = language == Language.Languages.TH;
        if (isTh) {
            title.setValue(R.string.label_confirm_meeting_th);
            textBtnAction.setValue(R.string.register_meeting_th);
            labelCompany.setValue(R.string.company_th);
            labelName.setValue(R.string.name_th);
            txtTelContract.setValue(R.string.tel_verify_th);
            switch (meeting_type_id) {
                case "3":
                    shareUnit = context.getString(R.string.co_owner_ratio_unit_th);
                    labelStock.setValue(R.string.ownership_ratio_th);
                    break;
                case "1":
                    shareUnit = context.getString(R.string.share_unit_th);
                    labelStock.setValue(R.string.total_share_th);
                    break;
                case "2":
                    shareUnit = context.getString(R.string.unit_th);
                    labelStock.setValue(R.string.total_unit_th);
                    break;
                case "4":
                    shareUnit = context.getString(R.string.vote_unit_th);
                    labelStock.setValue(R.string.total_vote_th);
                    break;
            }
            // The proxy label is set only when a proxy type exists; otherwise it keeps its
            // previous value.
            if (!proxyType.equals(""))
                labelReceiveProxy.setValue(R.string.proxy_from_th);

            company.setValue(companyTH);

        } else {
            title.setValue(R.string.label_confirm_meeting_en);
            textBtnAction.setValue(R.string.register_meeting_en);
            labelCompany.setValue(R.string.company_en);
            labelName.setValue(R.string.name_en);
            txtTelContract.setValue(R.string.tel_verify_en);
            switch (meeting_type_id) {
                case "3":
                    shareUnit = context.getString(R.string.co_owner_ratio_unit_en);
                    labelStock.setValue(R.string.ownership_ratio_en);
                    break;
                case "1":
                    shareUnit = context.getString(R.string.share_unit_en);
                    labelStock.setValue(R.string.total_share_en);
                    break;
                case "2":
                    shareUnit = context.getString(R.string.total_unit_en);
                    labelStock.setValue(R.string.total_unit2_en);
                    break;
                case "4":
                    shareUnit = context.getString(R.string.vote_unit_en);
                    labelStock.setValue(R.string.total_vote_en);
                    break;
            }
            if (!proxyType.equals(""))
                labelReceiveProxy.setValue(R.string.proxy_from_en);

            company.setValue(companyEN);
        }

        // q_share is reread from preferences on each language change rather than cached in
        // startUp.
        String q_share = sharedPreferences.getString("q_share", "");
        String endQshare;

        // Except for type "3", everything from the last dot is dropped: "1500.00" becomes "1500",
        // while a type "3" ratio such as "0.25" keeps its decimals. A value with no dot is kept as
        // is.
        if (meeting_type_id.equals("3") || q_share.lastIndexOf(".") == -1)
            endQshare = q_share;
        else
            endQshare = q_share.substring(0, q_share.lastIndexOf("."));


        // The trimmed number is formatted by Utility.getNumberFormat, then a space and the unit
        // text are added.
        share.setValue(Utility.getNumberFormat(endQshare) + " " + shareUnit);
    }
}
