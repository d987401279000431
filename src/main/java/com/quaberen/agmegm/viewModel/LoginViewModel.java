/*
 * Drives the online login screen, whose form depends on the participant type saved as login_type
 * in the "AGM" store. setup picks a LoginForm subclass for that type, lets the form fill text
 * LiveData fields, registers the barcode scanner launcher, checks permissions and may auto login,
 * and watches textInput to enable the finish button. onFinishClick checks the filtered input and
 * passes it to the form's login; the form's success and failure callbacks close the loading dialog
 * and re-enable finishing. The language function swaps Thai and English labels and forwards the
 * language to the form, so it relies on setup having created the form.
 */
package com.quaberen.agmegm.viewModel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.MutableLiveData;

import com.quaberen.agmegm.Camera.CaptureActivity;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;
import com.quaberen.agmegm.viewModel.login.CoOwnerForm;
import com.quaberen.agmegm.viewModel.login.LoginForm;
import com.quaberen.agmegm.viewModel.login.ObserverForm;
import com.quaberen.agmegm.viewModel.login.ProxyForm;
import com.quaberen.agmegm.viewModel.login.ShareHolderForm;

import java.util.Objects;

public class LoginViewModel extends BaseViewModel{

    private SharedPreferences sharedPreferences;
    /**
     * Read once in setup; the language function picks the Thai or English title from them.
     */
    private String loginType, companyTH, companyEN, ParticipantTypeTH, ParticipantTypeEN, meeting_id, meeting_type_id;
    /**
     * Starts as Thai until the language function runs.
     */
    private boolean isTH = true;
    private Analytics analytics;
    private boolean autoLogin = false;
    /**
     * Set in setup from login_type. Only "proxy_direct", "observe", "co_owner", "shareholder" and
     * "delegate" create a form, and setup uses the form right after the switch.
     */
    private LoginForm loginForm;
    private TopbarViewModel.LanguageFunction languageFunction;
    private ActivityResultLauncher<Intent> scannerResultLauncher;
    public MutableLiveData<String> companyTitle = new MutableLiveData<>();
    public MutableLiveData<String> companyImageURL = new MutableLiveData<>();
    public MutableLiveData<String> typeTitle = new MutableLiveData<>();
    public MutableLiveData<String> description = new MutableLiveData<>();
    public MutableLiveData<String> requireTitle = new MutableLiveData<>();
    public MutableLiveData<String> requireItem = new MutableLiveData<>();
    public MutableLiveData<String> label = new MutableLiveData<>();
    /**
     * Starts as "" so the requireNonNull in onFinishClick passes before anything is typed.
     */
    public MutableLiveData<String> textInput = new MutableLiveData<>("");
    public MutableLiveData<String> textOr = new MutableLiveData<>();
    public MutableLiveData<String> btnScanText = new MutableLiveData<>();
    public MutableLiveData<String> textBack = new MutableLiveData<>();
    public MutableLiveData<String> textFinish = new MutableLiveData<>();
    public MutableLiveData<Integer> colorTextFinish = new MutableLiveData<>();
    public MutableLiveData<Boolean> enableFinish = new MutableLiveData<>();
    public MutableLiveData<Integer> requireVisible = new MutableLiveData<>();
    /**
     * Starts false; setup reads it to choose the initial finish text colour.
     */
    public MutableLiveData<Boolean> finishSelected = new MutableLiveData<>(false);
    public MutableLiveData<Integer> scanBarcodeVisible = new MutableLiveData<>();
    public MutableLiveData<String> condoNumber = new MutableLiveData<>();

    public void onBackClick(View view){
        this.activity.onBackPressed();
    }

    /**
     * view may be null when called from autoLogin. The view is disabled to block repeated taps,
     * and the form callbacks set enableFinish back to true.
     */
    public void onFinishClick(View view){
        if(view != null){
            view.setEnabled(false);
        }
        this.analytics.logLoginEvent(this.activity, Analytics.LoginEvent.TYPE_INPUT);
        // The filtered text, not the raw field, is what gets checked and sent to the form.
        String input = Utility.filter(Objects.requireNonNull(textInput.getValue()));
        // Empty input shows the empty warning, input the form rejects shows the invalid warning,
        // and only valid input shows the loading dialog and logs in.
        if(TextUtils.isEmpty(input)){
            this.loginForm.showEmptyWarning();
        }else{
            if(!this.loginForm.validate(input)) {
                this.loginForm.showInvalidWarning();
            }else{
                DialogUtil.showLoading(this.activity);
                this.loginForm.login(input);
            }
        }
    }

    /**
     * Delegates to the form, which reloads its own state.
     */
    public void refreshValue(){
        this.loginForm.initial();
    }

    /**
     * The result comes back through the launcher registered in setup, so setup must have run
     * first.
     */
    public void onScanClick(View view){
       this.scannerResultLauncher.launch(new Intent(this.activity, CaptureActivity.class));
    }

    public void setup() {
        this.sharedPreferences = this.context.getSharedPreferences("AGM", 0);
        this.loginType = this.sharedPreferences.getString("login_type", "");
        this.companyTH = this.sharedPreferences.getString("company_title_th", "");
        this.companyEN = this.sharedPreferences.getString("company_title_en", "");
        this.ParticipantTypeTH = this.sharedPreferences.getString("ParticipantTypeTH", "");
        this.ParticipantTypeEN = this.sharedPreferences.getString("ParticipantTypeEN", "");
        this.meeting_id = this.sharedPreferences.getString("meeting_id", "");
        this.meeting_type_id = this.sharedPreferences.getString("meeting_type_id", "");

        // "shareholder" and "delegate" share ShareHolderForm, the only form barcodeLogin works
        // with.
        switch(this.loginType){
            case "proxy_direct" :
                this.loginForm = new ProxyForm(this.activity);
                break;
            case "observe" :
                this.loginForm = new ObserverForm(this.activity);
                break;
            case "co_owner" :
                this.loginForm = new CoOwnerForm(this.activity);
                // Only co-owners get the saved condo number shown.
                this.condoNumber.setValue(this.sharedPreferences.getString("condo_number", ""));
                break;
            case "shareholder" :
            case "delegate" :
                this.loginForm = new ShareHolderForm(this.activity);
                break;
        }

        // The form writes its texts for these keys into the matching LiveData fields, so the
        // layout updates whenever the form changes them.
        this.loginForm.addTextSetter(LoginForm.TextKey.RequireItem,this.requireItem);
        this.loginForm.addTextSetter(LoginForm.TextKey.RequireTitle,this.requireTitle);
        this.loginForm.addTextSetter(LoginForm.TextKey.Description,this.description);
        this.loginForm.addTextSetter(LoginForm.TextKey.Label,this.label);

        // barcode scanning is only offered to shareholders and delegates
        switch (this.loginType){
            case "shareholder":
            case "delegate":
                this.scanBarcodeVisible.setValue(View.VISIBLE);
                break;
            default:
                this.scanBarcodeVisible.setValue(View.GONE);
                break;
        }

        if(loginType.equals("observe")){
            this.requireVisible.setValue(View.GONE);
        }else{
            this.requireVisible.setValue(View.VISIBLE);
        }

        analytics = new Analytics(this.activity);
        // Android requires registerForActivityResult to be called before the activity reaches
        // STARTED, so setup has to run early in the activity's lifecycle. A result without data is
        // ignored.
        this.scannerResultLauncher = this.activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getData() != null) {
                barcodeLogin(result.getData().getStringExtra("SCAN_RESULT"));
            }
        });

        SharedPreferences.Editor editor = sharedPreferences.edit();
        String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.POST_NOTIFICATIONS"};
        // The callback ignores isGranted; auto login depends only on the form's isAutoLogin.
        if(!Utility.permissionGranted(this.activity,permissions)){
            Utility.requestPermissions(this.activity, permissions, isGranted -> {
                if (this.loginForm.isAutoLogin()) {
                    editor.putBoolean("auto_login", true);
                    editor.apply();
                    autoLogin();
                }
            });
        }else if(this.loginForm.isAutoLogin()){
            editor.putBoolean("auto_login", true);
            editor.apply();
            autoLogin();
        }

        // Bound to the activity lifecycle, unlike observeForever. Trimming the last character
        // re-triggers this observer with the shorter text.
        this.textInput.observe(this.activity,s -> {
            // drop the last typed character when the form does not accept it
            if(!this.loginForm.isCharacterValidate(s) && !TextUtils.isEmpty(s)){
                s = s.substring(0,s.length() - 1);
                this.textInput.setValue(s);
            }
            // Valid input enables finishing with black text; anything else disables it with white
            // text.
            if(this.loginForm.validate(this.textInput.getValue())){
                finishSelected.setValue(true);
                this.enableFinish.setValue(true);
                this.colorTextFinish.setValue(this.context.getColor(R.color.black));
            }else{
                finishSelected.setValue(false);
                this.enableFinish.setValue(false);
                this.colorTextFinish.setValue(this.context.getColor(R.color.white));
            }
        });

        // Success and failure both close the loading dialog opened in onFinishClick or
        // barcodeLogin, and allow finishing again.
        this.loginForm.setOnFailLogin((e) -> {
            DialogUtil.closeLoading();
            this.enableFinish.setValue(true);
        });

        this.loginForm.setOnSuccessLogin(()-> {
            DialogUtil.closeLoading();
            this.enableFinish.setValue(true);
        });

        // Sets the colour before the user types, from finishSelected's current value.
        if(Boolean.TRUE.equals(this.finishSelected.getValue())){
            this.colorTextFinish.setValue(this.context.getColor(R.color.black));
        }else{
            this.colorTextFinish.setValue(this.context.getColor(R.color.white));
        }

        this.companyImageURL.setValue(CommonAction.getIconCompanyUrl(meeting_id));
    }

    /**
     * The form supplies the saved input and its type; a type equal to the text_type string
     * resource is submitted as typed text, anything else as a barcode.
     */
    private void autoLogin() {
        String input = this.loginForm.getInputHolder();
        if(this.loginForm.getTypeInput().equals(this.activity.getString(R.string.text_type))){
          this.textInput.setValue(input);
          // Passes null because there is no clicked view, which is why onFinishClick checks for
          // it.
          onFinishClick(null);
        }else{
            barcodeLogin(input);
        }
    }

    @Override
    public TopbarViewModel.LanguageFunction getLanguageSetup() {
        if(languageFunction == null){
            languageFunction = languages -> {
                // A null language is treated as Thai.
                if (languages == null) {
                    languages = Language.Languages.TH;
                }
                this.isTH = languages == Language.Languages.TH;

                this.textOr.setValue(this.context.getString(this.isTH ? R.string.or_th : R.string.or_en));
                this.textBack.setValue(this.context.getString(this.isTH ? R.string.back_th : R.string.back_en));
                this.textFinish.setValue(this.context.getString(this.isTH ? R.string.login_th : R.string.login_en));
                this.companyTitle.setValue(this.isTH ? this.companyTH : this.companyEN);
                this.typeTitle.setValue(this.isTH ? this.ParticipantTypeTH : this.ParticipantTypeEN);
                this.btnScanText.setValue(this.context.getString(this.isTH ? R.string.scan_th : R.string.scan_en));
                // Passes the resolved language on so the form can update the texts it set through
                // addTextSetter.
                this.loginForm.setLanguage(languages);
            };
        }
        return languageFunction;
    }

    /**
     * The cast succeeds only when loginForm is a ShareHolderForm, as setup builds for shareholder
     * and delegate.
     */
    private void barcodeLogin(String input){
        DialogUtil.showLoading(this.activity);
        ((ShareHolderForm) this.loginForm).loginBarcode(input);
    }

    @Override
    public View.OnClickListener getOnBackClickListener() {
        return view -> {
            this.activity.onBackPressed();
        };
    }
}
