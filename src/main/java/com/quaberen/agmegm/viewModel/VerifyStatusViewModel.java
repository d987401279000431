/*
 * Drives a verification-status screen. startUp loads meeting, account, login type, company and
 * proxy data from the "AGM" and "proxy_direct" SharedPreferences. refreshStatus asks
 * VerifyStatusRepo for the status, saves it, and maps the codes W, D and A to a Status. setStatus
 * sets colours, icon and button visibility, then setLanguage fills the text LiveData in Thai or
 * English. startUp must run before refreshStatus, onActionClick or a language change, since all of
 * them read the string fields it loads.
 */
package com.quaberen.agmegm.viewModel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quaberen.agmegm.PINCode;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.Repo.VerifyStatusRepo;
import com.quaberen.agmegm.classes.MutableLiveDataWithError;
import com.quaberen.agmegm.classes.SingleLiveEvent;
import com.quaberen.agmegm.classes.VerifyStatus;
import com.quaberen.agmegm.proxydirect.ProxyDirect;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;
import com.quaberen.agmegm.verifyIdentity.VerifyIdentity;

public class VerifyStatusViewModel extends BaseViewModel {

    /**
     * Created lazily in getLanguageSetup, so the top bar gets the same instance on each call.
     */
    private TopbarViewModel.LanguageFunction languageFunction;
    /**
     * Last status received. It stays null until the first successful response, and setLanguage
     * skips the status texts while it is null.
     */
    private Status currentStatus;
    private String statusDescription;
    private SharedPreferences sharedPreferences,proxySharePreference;
    private VerifyStatusRepo repo;
    private MutableLiveDataWithError<VerifyStatus, Exception> verifyStatus;
    /**
     * startUp fills these from SharedPreferences with getString defaults of the empty string, so
     * the equals checks on them do not meet null when a key is absent. shareUnit and the name
     * parts are set by setLanguage and setupLoginType.
     */
    private String shareUnit,kyc_device_limit,meeting_type_id,meeting_id,account_id,loginType,titlename,firstname,lastname,companyTH,companyEN,proxy_type;
    private SingleLiveEvent<Boolean> isLoading;

    public VerifyStatusViewModel() {
        super();
        isLoading = new SingleLiveEvent<>();
    }

    /**
     * No listener is given for back clicks on this screen.
     */
    @Override
    public View.OnClickListener getOnBackClickListener() {
        return null;
    }

    @Override
    public TopbarViewModel.LanguageFunction getLanguageSetup() {
        // A language change fetches the status again rather than only relabelling; setLanguage
        // then runs with the new language once the response arrives.
        if (languageFunction == null) {
            languageFunction = languages -> {
                refreshStatus();
            };
        }
        return languageFunction;
    }

    public void startUp(){
        sharedPreferences = context.getSharedPreferences("AGM", Context.MODE_PRIVATE);
        proxySharePreference = context.getSharedPreferences("proxy_direct",Context.MODE_PRIVATE);
        meeting_type_id = sharedPreferences.getString("meeting_type_id","");
        loginType = sharedPreferences.getString("login_type","");
        kyc_device_limit = sharedPreferences.getString("kyc_device_limit","");

        meeting_id = sharedPreferences.getString("meeting_id","");
        account_id = sharedPreferences.getString("account_id","");
        companyTH =  sharedPreferences.getString("company_title_th","");
        companyEN =  sharedPreferences.getString("company_title_en","");


        proxy_type = proxySharePreference.getString("proxy_type","");

        // Name fields and proxy row visibility depend on loginType, so this runs after loginType
        // is read.
        setupLoginType();
    }


    private void setLanguage(Language.Languages languages) {
        boolean isThai = languages == Language.Languages.TH;

        // Both branches set the same LiveData, using each language's string resources, so a label
        // added to one branch needs its counterpart in the other.
        if (isThai) {
            labelCompany.setValue(R.string.company_th);
            labelName.setValue(R.string.name_th);
            labelContract.setValue(R.string.more_information_th);
            textBtnAddProxy.setValue(R.string.add_proxy_th);
            txtTelContract.setValue(R.string.tel_verify_th);
            // Meeting type picks the unit text and the stock label. For an id other than 1 to 4,
            // neither changes, so shareUnit keeps its previous value.
            switch (meeting_type_id){
                case "1":
                    shareUnit = context.getString(R.string.share_unit_th);
                    labelStock.setValue(R.string.total_share_th);
                    break;
                case "2":
                    shareUnit = context.getString(R.string.unit_th);
                    labelStock.setValue(R.string.total_unit_th);
                    break;
                case "3":
                    shareUnit = context.getString(R.string.co_owner_ratio_unit_th);
                    labelStock.setValue(R.string.ownership_ratio_th);
                    break;
                case "4":
                    shareUnit = context.getString(R.string.vote_unit_th);
                    labelStock.setValue(R.string.total_vote_th);
                    break;
            }
            // Proxy labels are set only for proxy_direct logins; other logins keep R.string.empty.
            if(loginType.equals("proxy_direct")){
                labelProxyName.setValue(R.string.proxy_name_th);
                labelReceiveProxy.setValue(R.string.proxy_from_th);
            }

            company.setValue(companyTH);
        } else {
            labelCompany.setValue(R.string.company_en);
            labelName.setValue(R.string.name_en);
            labelContract.setValue(R.string.more_information_en);
            textBtnAddProxy.setValue(R.string.add_proxy_en);
            txtTelContract.setValue(R.string.tel_verify_en);

            switch (meeting_type_id){
                case "1":
                    shareUnit = context.getString(R.string.share_unit_en);
                    labelStock.setValue(R.string.total_share_en);
                    break;
                case "2":
                    shareUnit = context.getString(R.string.total_unit_en);
                    labelStock.setValue(R.string.total_unit2_en);
                    break;
                case "3":
                    shareUnit = context.getString(R.string.co_owner_ratio_unit_en);
                    labelStock.setValue(R.string.ownership_ratio_en);
                    break;
                case "4":
                    shareUnit = context.getString(R.string.vote_unit_en);
                    labelStock.setValue(R.string.total_vote_en);
                    break;
            }
            if(loginType.equals("proxy_direct")){
                labelProxyName.setValue(R.string.proxy_name_en);
                labelReceiveProxy.setValue(R.string.proxy_from_en);
            }
            company.setValue(companyEN);
        }

        // เอาความม ค่า q_share จาก SharePreferences
        // ส่วน meeting type id =1 หุ้นสามัญ, 4 เสียงข้างมาก, 3 ร้อยละของความมีส่วนเป็นเจ้าของ, 2 หน่วย
        if(loginType.equals("proxy_direct")){
            // Drops the decimal part except for meeting type 3, e.g. "1500.00" becomes "1500" and
            // is shown followed by a space and the unit. This branch does not pass the number
            // through Utility.getNumberFormat.
            String q_ordinary_share = proxySharePreference.getString("q_ordinary_share", "");
            if(!meeting_type_id.equals("3")){
                if(q_ordinary_share.lastIndexOf(".") != -1){
                    q_ordinary_share = q_ordinary_share.substring(0,q_ordinary_share.lastIndexOf("."));
                }
            }
            share.setValue(q_ordinary_share+" "+shareUnit);
        }else {
            // Same truncation for the account's own share, e.g. "1500.75" becomes "1500" before
            // Utility.getNumberFormat. A value with no "." passes through unchanged.
            String q_share = sharedPreferences.getString("q_share", "");

            if(!meeting_type_id.equals("3")){
                if(q_share.lastIndexOf(".") != -1){
                    q_share = q_share.substring(0,q_share.lastIndexOf("."));
                }
            }
            q_share = Utility.getNumberFormat(q_share);
            share.setValue(q_share+" "+shareUnit);
        }

        // Status-dependent texts. WAIT leaves textBtnAction as it was, since setStatus hides its
        // button.
        if (currentStatus != null) {
            switch (currentStatus) {
                case APPROVE:
                    title.setValue(isThai ? R.string.approve_th : R.string.approve_en);
                    description.setValue(context.getString(isThai ? R.string.approve_description_th :
                            R.string.approve_description_en));
                    textBtnAction.setValue(isThai ? R.string.create_pincode_th : R.string.create_pincode_en);
                    break;

                case WAIT:
                    title.setValue(isThai ? R.string.pending_th : R.string.pending_en);
                    // The pending time is built from Language.currentLanguage, not from the
                    // languages argument.
                    description.setValue(context.getString(isThai ? R.string.pending_description_th :
                            R.string.pending_description_en) + " " + getPendingTime(Language.currentLanguage));

                    break;

                case DISAPPROVE:
                    title.setValue(isThai ? R.string.disapprove_th : R.string.disapprove_en);
                    textBtnAction.setValue(isThai ? R.string.re_verify_th : R.string.re_verify_en);
                    // A disapproval appends the server's description after a space.
                    description.setValue(context.getString(isThai ? R.string.disapprove_description_th :
                            R.string.disapprove_description_en) + " " + statusDescription);
                    break;

            }
        }
    }

    private void setStatus(Status currentStatus, String statusDescription) {
        boolean isThai = Language.currentLanguage == Language.Languages.TH;

        this.currentStatus = currentStatus;
        this.statusDescription = statusDescription;

        // WAIT hides the action button; APPROVE and DISAPPROVE show it, each with its own tint and
        // text colour.
        if (currentStatus == Status.WAIT) {
            titleColor.setValue(context.getColor(R.color.pending_verify));
            iconStatus.setValue(context.getDrawable(R.drawable.ic_img_pending));
            btnActionVisibility.setValue(View.GONE);
        } else if (currentStatus == Status.APPROVE) {
            titleColor.setValue(context.getColor(R.color.approve_verify));
            iconStatus.setValue(context.getDrawable(R.drawable.ic_img_approve));
            btnActionBackgroundTint.setValue(context.getColor(R.color.background_color_ir));
            btnActionTextColor.setValue(context.getColor(R.color.black));
            btnActionVisibility.setValue(View.VISIBLE);
        } else if (currentStatus == Status.DISAPPROVE) {
            titleColor.setValue(context.getColor(R.color.bg_color_status_now));
            iconStatus.setValue(context.getDrawable(R.drawable.ic_img_disapprove));
            btnActionBackgroundTint.setValue(context.getColor(R.color.bg_color_status_now));
            btnActionTextColor.setValue(context.getColor(R.color.white));
            btnActionVisibility.setValue(View.VISIBLE);
        }

        // The add-proxy button is hidden when kyc_device_limit is "Y" or proxy_type is "2";
        // nothing in this class sets it visible.
        if(kyc_device_limit.equals("Y") || proxy_type.equals("2")){
            btnAddProxyVisibility.setValue(View.GONE);
        }

        // Text is rebuilt last, so it matches the status just stored.
        setLanguage(Language.currentLanguage);
    }

    private String getPendingTime(Language.Languages languages) {
        if (languages == Language.Languages.TH) {
            return getPendingTimeTH();
        } else {
            return getPendingTimeEN();
        }
    }

    /**
     * Stored hours up to 23 are shown as hours. Larger values are shown as whole days by integer
     * division, and anything under 2 days is shown as 1: "23" gives 23 hours, "30" gives 1 day,
     * "50" gives 2. Integer.parseInt throws NumberFormatException if the stored value is not an
     * integer string; "0" is used only when the key is missing.
     */
    private String getPendingTimeTH() {
        String time = sharedPreferences.getString("time_pending_verify", "0");
        int hoursCheck = Integer.parseInt(time);
        if (hoursCheck <= 23)
            return hoursCheck + " \u0e0a\u0e31\u0e48\u0e27\u0e42\u0e21\u0e07\u0e17\u0e33\u0e01\u0e32\u0e23";
        else {
            int num = hoursCheck / 24;
            return (num < 2 ? 1 : num) + " \u0e27\u0e31\u0e19\u0e17\u0e33\u0e01\u0e32\u0e23";
        }
    }

    /**
     * English form of the same rule, e.g. "72" gives "3 business day".
     */
    private String getPendingTimeEN() {
        String time = sharedPreferences.getString("time_pending_verify", "0");
        int hoursCheck = Integer.parseInt(time);
        if (hoursCheck <= 23)
            return hoursCheck + " business hours";
        else {
            int num = hoursCheck / 24;
            return (num < 2 ? 1 : num) + " business day";
        }
    }

    /**
     * Only shareholder, co_owner, delegate and proxy_direct logins navigate. APPROVE opens
     * PINCode; any other status reopens VerifyIdentity or ProxyDirect. The current activity is
     * then finished, so back does not return to it.
     */
    public void onActionClick(View view) {
        if (loginType.equals("shareholder") || loginType.equals("co_owner") || loginType.equals("delegate")) {
            Intent moveActivity;
            switch (currentStatus) {
                case APPROVE:
                    //If Approve go to set pincode page
                    moveActivity = new Intent(context, PINCode.class);
                    break;
                default:
                    //If Disapprove and pending go to upload pic again
                    moveActivity = new Intent(context, VerifyIdentity.class);
                    break;
            }
            context.startActivity(moveActivity);
            activity.finish();
        }else if(loginType.equals("proxy_direct")){
            Intent moveActivity;
            switch (currentStatus) {
                case APPROVE:
                    //If Approve go to set pincode page
                    moveActivity = new Intent(context, PINCode.class);
                    break;
                default:
                    moveActivity = new Intent(context, ProxyDirect.class);
                    break;
            }
            context.startActivity(moveActivity);
            activity.finish();
        }
    }

    /**
     * Shows the loading dialog while WebService.checkMultiUserLimit runs, and closes it on either
     * success or error.
     */
    public void onAddProxyClick(View view){

        DialogUtil.showLoading(context);
        WebService.checkMultiUserLimit(context,meeting_id,account_id, new WebService.OnResultListener(res -> {
            DialogUtil.closeLoading();
        },error -> {
            DialogUtil.closeLoading();
        }));

    }

    /**
     * Resource-id LiveData start at R.string.empty, so bound views have a valid id before
     * setLanguage runs.
     */
    public MutableLiveData<Integer> title = new MutableLiveData<>(R.string.empty);
    public MutableLiveData<Integer> titleColor = new MutableLiveData<>();
    public MutableLiveData<String> description = new MutableLiveData<>();

    public MutableLiveData<Integer> labelCompany = new MutableLiveData<>(R.string.empty);
    public MutableLiveData<String> company = new MutableLiveData<>();
    public MutableLiveData<Integer> labelName = new MutableLiveData<>(R.string.empty);
    public MutableLiveData<String> name = new MutableLiveData<>();

    public MutableLiveData<Integer> labelReceiveProxy = new MutableLiveData<>(R.string.empty);

    public MutableLiveData<Integer> labelProxyName = new MutableLiveData<>(R.string.empty);
    public MutableLiveData<String> sendProxyName = new MutableLiveData<>();


    public MutableLiveData<Integer> labelStock = new MutableLiveData<>(R.string.empty);
    public MutableLiveData<String> share = new MutableLiveData<>();

    public MutableLiveData<Integer> txtTelContract = new MutableLiveData<>(R.string.empty);
    public MutableLiveData<Integer> labelContract = new MutableLiveData<>(R.string.empty);

    public MutableLiveData<Drawable> iconStatus = new MutableLiveData<>();

    public MutableLiveData<Integer> textBtnAction = new MutableLiveData<>(R.string.empty);
    public MutableLiveData<Integer> btnActionVisibility = new MutableLiveData<>();
    public MutableLiveData<Integer> textBtnAddProxy = new MutableLiveData<>(R.string.empty);
    public MutableLiveData<Integer> btnAddProxyVisibility = new MutableLiveData<>();

    public MutableLiveData<Integer> btnActionBackgroundTint = new MutableLiveData<>();
    public MutableLiveData<Integer> btnActionTextColor = new MutableLiveData<>();
    public MutableLiveData<Integer> proxyNameVisibility = new MutableLiveData<>();

    public MutableLiveData<Integer> labelReceiveProxyNameVisibility = new MutableLiveData<>();

    /**
     * Matches the server codes W, A and D that refreshStatus maps.
     */
    public enum Status {
        WAIT, APPROVE, DISAPPROVE
    }

    /**
     * Each call gets a new LiveData from the repo and attaches observers to it. The editor is
     * created first, so each successful response saves its status code under "status" in the "AGM"
     * preferences.
     */
    public void refreshStatus() {
        if (repo == null)
            repo = new VerifyStatusRepo();

        isLoading.setValue(true);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        verifyStatus = repo.getStatus(meeting_id,account_id,loginType);
        // Errors only clear the loading flag; the screen keeps whatever status it showed before.
        verifyStatus.observeError(error -> {
            isLoading.setValue(false);
        });

        // Both login branches handle the response the same way. Other login types get no result
        // observer, so isLoading is cleared only if an error arrives.
        if (loginType.equals("shareholder") || loginType.equals("co_owner") || loginType.equals("delegate")){

            verifyStatus.observeForever(status -> {
                // Only result "1" updates state. A status code other than W, D or A is saved but
                // changes nothing on screen.
                if (status.result.equals("1")) {

                    editor.putString("status", status.status);
                    editor.apply();
                    switch (status.status) {
                        case "W":
                            setStatus(Status.WAIT, "");
                            break;
                        case "D":
                            setStatus(Status.DISAPPROVE, status.description);
                            break;
                        case "A":
                            setStatus(Status.APPROVE, "");
                            break;
                    }
                }

                isLoading.setValue(false);
            });
        }else if(loginType.equals("proxy_direct")){
            verifyStatus.observeForever(status -> {
                if (status.result.equals("1")) {
                    editor.putString("status", status.status);
                    editor.apply();
                    switch (status.status) {
                        case "W":
                            setStatus(Status.WAIT, "");
                            break;
                        case "D":
                            setStatus(Status.DISAPPROVE, status.description);
                            break;
                        case "A":
                            setStatus(Status.APPROVE, "");
                            break;
                    }
                }
                isLoading.setValue(false);
            });
        }

    }

    /**
     * Shareholder, co_owner and delegate logins hide the proxy rows and take the name from "AGM".
     * Every other login type shows the rows and reads the proxy's name parts from "proxy_direct".
     * The parts are joined with spaces, e.g. "Mr", "A", "B" gives "Mr A B"; a missing part leaves
     * an extra space.
     */
    private void setupLoginType(){
        if (loginType.equals("shareholder") || loginType.equals("co_owner") || loginType.equals("delegate")) {
            proxyNameVisibility.setValue(View.GONE);
            labelReceiveProxyNameVisibility.setValue(View.GONE);
            titlename = sharedPreferences.getString("n_title","");
            firstname = sharedPreferences.getString("n_first","");
            lastname = sharedPreferences.getString("n_last","");

        }else{
            proxyNameVisibility.setValue(View.VISIBLE);
            labelReceiveProxyNameVisibility.setValue(View.VISIBLE);
            String proxy_name = proxySharePreference.getString("name","");
            sendProxyName.setValue(proxy_name);

            titlename = proxySharePreference.getString("proxy_title","");
            firstname = proxySharePreference.getString("proxy_fname","");
            lastname = proxySharePreference.getString("proxy_lname","");

        }
        name.setValue(titlename+" "+firstname+" "+lastname);
    }

    /**
     * Exposed as LiveData, so callers can observe the loading flag but not set it.
     */
    public LiveData<Boolean> isLoading() {
        return isLoading;
    }
}
