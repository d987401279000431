/*
 * Runs the login screen where the user signs in with either a username and password or a phone
 * number, chosen with a radio group. onCreate keeps a weak reference to the "AGM" preferences for
 * the static language adapter, wires the LoginOfflineViewModel and top bar, and installs the radio
 * group listener. If "saveLogin" has auto_login set, it then restores the saved input method. The
 * static binding adapters turn view model state into UI: translated labels, error dialogs or
 * toasts, the loading dialog, enabling of the next button and cursor placement. setLoginResult
 * picks the next screen from the login response, starts the Redis job and closes this activity.
 */
package com.quaberen.agmegm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.ViewModelProvider;

import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.ClassStore;
import com.quaberen.agmegm.classes.DetailLive;
import com.quaberen.agmegm.classes.LoginOffline;
import com.quaberen.agmegm.classes.ResultException;
import com.quaberen.agmegm.databinding.ActivityLoginOfflineBinding;
import com.quaberen.agmegm.service.CurrentActivity;
import com.quaberen.agmegm.service.RedisConnectionJob;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;
import com.quaberen.agmegm.viewModel.LoginOfflineViewModel;
import com.quaberen.agmegm.viewModel.TopbarViewModel;
import com.quaberen.agmegm.viewModel.login.LoginForm;

import java.lang.ref.WeakReference;

public class LoginOfflineActivity extends ActivityAGM {
    ActivityLoginOfflineBinding binding;
    /**
     * Static so that setLanguage, which is a static adapter with no activity at hand, can reach
     * the "AGM" preferences. It is only assigned in onCreate, so setLanguage depends on onCreate
     * having run first.
     */
    private static WeakReference<SharedPreferences> weakPreferences;
    protected WebService.OnErrorListener onFail;
    LoginOfflineViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentActivity.getInstance().registerActivityLifecycleCallback(getApplication());
        // Assigned before the layout is bound, so that setLanguage finds it on the first binding
        // pass.
        weakPreferences = new WeakReference<>(getSharedPreferences("AGM", MODE_PRIVATE));
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_offline);
        viewModel = new ViewModelProvider(this).get(LoginOfflineViewModel.class);
        viewModel.setContext(this);
        viewModel.setActivity(this);
        viewModel.setup();
        TopbarViewModel topbarViewModel = new ViewModelProvider(this).get(TopbarViewModel.class);
        topbarViewModel.setLanguageDialog(getLanguageDialog());
        topbarViewModel.setBackIconWhile();
        topbarViewModel.setLogoutVisibility(View.GONE);
        topbarViewModel.setHeadVisibility(View.GONE);
        topbarViewModel.setOnBackClickListener(viewModel.getOnBackClickListener());
        topbarViewModel.setLanguageSetupListener(true,viewModel.getLanguageSetup());
        binding.setModel(viewModel);
        binding.topbar.setTopbarViewModel(topbarViewModel);
        binding.setLifecycleOwner(this);
        // Installed with no callback before the check() calls below. Those calls then toggle field
        // visibility and clear inputs through the same listener. The data binding adapter
        // setListener later replaces it.
        initialOnCheckChange(binding.groupMethod, null);
        // The saved login method comes from the "saveLogin" file, not the "AGM" file that the rest
        // of the screen reads.
        SharedPreferences sharedPreferences = getSharedPreferences("saveLogin", MODE_PRIVATE);
        if (sharedPreferences.getBoolean("auto_login", false)) {
            RadioGroup methodLogin = findViewById(R.id.groupMethod);
            String inputType = sharedPreferences.getString("input_type", "");
            View userPasswordField = findViewById(R.id.userPasswordField);
            View phoneField = findViewById(R.id.phoneField);
            // Only an exact match with the tel_type string selects phone. Any other stored value,
            // including the empty default, selects username.
            if (inputType.equals(getString(R.string.tel_type))) {
                methodLogin.check(R.id.phoneChoice);
                // Visibility is also set directly because RadioGroup.check() fires no change event
                // when that button is already checked.
                userPasswordField.setVisibility(View.GONE);
                phoneField.setVisibility(View.VISIBLE);
            } else {
                methodLogin.check(R.id.userChoice);
                userPasswordField.setVisibility(View.VISIBLE);
                phoneField.setVisibility(View.GONE);
            }
        } else {
            binding.groupMethod.check(R.id.userChoice);
        }

        // Same back_intent default as the other login screen: if the extra is missing, an intent
        // for ParticipantType is stored in this activity's intent.
        Bundle bundle = getIntent().getExtras();
        Intent backIntent = null;
        if (bundle != null) {
            backIntent = (Intent) bundle.get("back_intent");
        }
        if (backIntent == null) {
            backIntent = new Intent(this, ParticipantType.class);
            getIntent().putExtra("back_intent", backIntent);
        }

        GlobalData.lastMenuId = 0;

        binding.txtForgotPwd.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), ResetPwdActivity.class);
            startActivity(intent);
        });

    }

    @BindingAdapter({"imageURL"})
    public static void setImageURL(ImageView imageView, String imageURL) {
        int widthHead = imageView.getResources().getDimensionPixelSize(R.dimen.logo_head_width);
        Utility.loadImageFromURLWithFit(imageView, widthHead, imageURL);
    }

    /**
     * Language.Languages.TH shows the Thai participant type and company title. Any other value,
     * including null, shows the English ones. Keys missing from the preferences show as empty
     * text. The bound view must contain txtTagName and txtCompanyTitle.
     */
    @BindingAdapter({"language"})
    public static void setLanguage(View view, Language.Languages language) {
        int index;
        if (Language.Languages.TH == language) {
            index = 1;
        } else {
            index = 0;
        }

        SharedPreferences sharedPreferences = weakPreferences.get();

        String ParticipantTypeTH = sharedPreferences.getString("ParticipantTypeTH", "");
        String ParticipantTypeEN = sharedPreferences.getString("ParticipantTypeEN", "");
        String CompanyTitleTH = sharedPreferences.getString("company_title_th", "");
        String CompanyTitleEN = sharedPreferences.getString("company_title_en", "");
        TextView textView = view.findViewById(R.id.txtTagName);
        TextView textView1 = view.findViewById(R.id.txtCompanyTitle);
        textView.setText(index == 0 ? ParticipantTypeEN : ParticipantTypeTH);
        textView1.setText(index == 0 ? CompanyTitleEN : CompanyTitleTH);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        GlobalData.lastMenuId = 0;
        viewModel.refreshValue();
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the method back for two-way binding. phoneChoice maps to PHONE, and anything else maps
     * to USERNAME, including no selection (-1).
     */
    @InverseBindingAdapter(attribute = "checked")
    public static LoginOfflineViewModel.MethodLogin getMethod(RadioGroup group) {
        if (group.getCheckedRadioButtonId() == R.id.phoneChoice) {
            return LoginOfflineViewModel.MethodLogin.PHONE;
        } else {
            return LoginOfflineViewModel.MethodLogin.USERNAME;
        }
    }

    /**
     * Data binding calls this to hook its change notifier into the radio group. It replaces the
     * listener set in onCreate. When the notifier is null, the listener is still reinstalled
     * without a callback, so the field toggling keeps working.
     */
    @BindingAdapter(value = "checkedAttrChanged")
    public static void setListener(RadioGroup group, LoginOfflineViewModel.MethodLogin value,
                                   InverseBindingListener listener) {
        LoginOfflineViewModel.OnMethodChangeListener onMethodChangeListener =
                null;
        if (listener != null) {
            onMethodChangeListener = (oldMethod, newMethod) -> listener.onChange();
        }
        initialOnCheckChange(group, onMethodChangeListener);
    }

    /**
     * The listener shows the fields for the chosen method and empties the inputs of the method
     * being hidden. The old method is not tracked; it is inferred as the opposite of the new one.
     * For an id matching neither button, the defaults report a change from PHONE to USERNAME and
     * no views are touched.
     */
    private static void initialOnCheckChange(RadioGroup radioGroup,
                                             LoginOfflineViewModel.OnMethodChangeListener onMethodChangeListener) {
        // The root view is captured once, when the listener is installed, and every later change
        // looks up its fields from it.
        View view = radioGroup.getRootView();
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            View userPasswordField = view.findViewById(R.id.userPasswordField);
            View phoneField = view.findViewById(R.id.phoneField);
            LoginOfflineViewModel.MethodLogin newMethodLogin = LoginOfflineViewModel.MethodLogin.USERNAME;
            LoginOfflineViewModel.MethodLogin oldMethodLogin = LoginOfflineViewModel.MethodLogin.PHONE;
            if (checkedId == R.id.phoneChoice) {
                newMethodLogin = LoginOfflineViewModel.MethodLogin.PHONE;
                oldMethodLogin = LoginOfflineViewModel.MethodLogin.USERNAME;
                userPasswordField.setVisibility(View.GONE);
                phoneField.setVisibility(View.VISIBLE);
                EditText username = userPasswordField.findViewById(R.id.edtUsername);
                EditText password = userPasswordField.findViewById(R.id.edtPassword);
                username.setText("");
                password.setText("");
            } else if (checkedId == R.id.userChoice) {
                newMethodLogin = LoginOfflineViewModel.MethodLogin.USERNAME;
                oldMethodLogin = LoginOfflineViewModel.MethodLogin.PHONE;
                userPasswordField.setVisibility(View.VISIBLE);
                phoneField.setVisibility(View.GONE);
                EditText tel = phoneField.findViewById(R.id.edtTel);
                tel.setText("");
            }
            // Called after the views have been updated, so the view model reads the new state.
            if (onMethodChangeListener != null) {
                onMethodChangeListener.onChange(oldMethodLogin, newMethodLogin);
            }
        });
    }

    /**
     * A SessionException opens TakeOverDialog with the account and meeting ids stored in "AGM". A
     * ResultException shows its message in a long toast. Any other exception, and null, is
     * ignored. The view's context must be an Activity, because it is cast directly.
     */
    @BindingAdapter({"error"})
    public static void setError(View view, Exception exception) {
        SharedPreferences sharedPreferences = view.getContext().getSharedPreferences("AGM", Context.MODE_PRIVATE);
        String accountId = sharedPreferences.getString("account_id", "");
        String meetingId = sharedPreferences.getString("meeting_id", "");

        Activity activity = (Activity) view.getContext();

        if (exception instanceof SessionException) {
            new TakeOverDialog(activity, accountId, meetingId).show();
        } else if (exception instanceof ResultException) {
            Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * true shows the shared loading dialog for the view's context and false closes it. Every show
     * therefore needs a matching false.
     */
    @BindingAdapter(value = "setAttribute")
    public static void setLoading(View view, boolean loading) {

        if (loading) {

            DialogUtil.showLoading(view.getContext());

        } else {

            DialogUtil.closeLoading();

        }

    }

    /**
     * Decides where to go after a login response. A null store is skipped, which covers the
     * binding's initial value. It uses the activity that CurrentActivity tracks, not the view's
     * context. Both auto_login and the "N" flag, which defaults to "N", are read from "AGM". Any
     * status other than "Y" only shows status_detail in a toast and stays on this screen.
     */
    @BindingAdapter(value = "success")
    public static void setLoginResult(View view, ClassStore classStore) {

        if (classStore == null) {
            return;
        }

        Activity activity = CurrentActivity.getInstance().getActivity();
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                "AGM", MODE_PRIVATE
        );
        boolean autoLogin = sharedPreferences.getBoolean(
                "auto_login", false
        );
        String n_flag = sharedPreferences .getString(
                "N","N"
        );
        LoginOffline loginApiResult = classStore.get(LoginOffline.class);
        DetailLive liveData = classStore.get(DetailLive.class);

        Intent intent;
        if (loginApiResult.status.equals("Y")) {

            // A draft account goes to PhoneOTP in create mode with back_flag false, before the
            // terms or PIN checks run.
            if (loginApiResult.draft.equals("Y")) {

                intent = new Intent(activity, PhoneOTP.class);
                intent.putExtra("otp_mode", "create");
                intent.putExtra("back_flag",false);

            } else if (loginApiResult.accept_terms_listed.equals("N") ) {
                // When the terms are not yet accepted, CompanyTerm opens with no extras.
                intent = new Intent(activity, CompanyTerm.class);
            }
            else{
                // With an active PIN code, auto-login goes straight to the PIN screen through
                // LoginApprove. Otherwise two-factor OTP is used only when the contact for
                // otp_type is non-empty and the "N" flag is "Y". For example, otp_type "email"
                // with an empty email, or any case where "N" is not "Y", falls back to
                // LoginApprove.
                if(loginApiResult.active_pincode.equals("Y")) {
                    if (autoLogin) {
                        intent = LoginApprove(activity, loginApiResult);
                    } else { // 2FA next step

                            if(( loginApiResult.otp_type.equals("mobile_number") &&
                                    loginApiResult.mobile_number.equals("") == false ) ||
                                    ( loginApiResult.otp_type.equals("email") &&
                                    loginApiResult.email.equals("") == false ) ){
                                if( n_flag.equals("Y")) {
                                    intent = new Intent(activity, PhoneOTP2FA.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    intent.putExtra("otp_mode", "create");
                                }
                                else {
                                    intent = LoginApprove(activity, loginApiResult);
                                }
                            }
                        else{
                            intent = LoginApprove(activity, loginApiResult);
                        }

                    }
                }
                else {
                    // When no PIN code is active, the user is sent to PhoneOTP to create one, as
                    // with a draft account.
                    intent = new Intent(activity, PhoneOTP.class);
                    intent.putExtra("otp_mode", "create");
                    intent.putExtra("back_flag",false);
                }
            }

            // Every successful branch reaches this point. The login flag is set, and a Redis
            // subscriber and connection job are started for the stored meeting before navigating.
            GlobalData.isLogin = true;

            String account_id = sharedPreferences.getString("account_id","");
            String meeting_id = sharedPreferences.getString("meeting_id","");

            Main.jedisPubSub = new LoginForm.LoginSubscriber( account_id, meeting_id );
            RedisConnectionJob.startJob( activity, meeting_id );

            activity.startActivity(intent);
            // Finishing removes the login screen, so going back does not return to it.
            activity.finish();
        }
        else {
            Toast.makeText( activity, loginApiResult.status_detail, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Marks auto_login as true in "saveLogin" and returns an intent for PINCode.
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing PINCode instance forward instead of
     * creating another, and that instance then receives the intent in onNewIntent.
     */
    public static @org.jetbrains.annotations.Contract("_, _ -> new")
    Intent LoginApprove(Activity activity, LoginOffline loginApiResult) {

        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                "saveLogin", MODE_PRIVATE );
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean( "auto_login", true );
        editor.apply();
        Intent intent = new Intent(activity, PINCode.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * Only btnFinish changes. When the input is valid it is selected, enabled and has black text;
     * when it is not, it is unselected, disabled and has white text.
     */
    @BindingAdapter(value = "passed")
    public static void setPassValidate(View view, boolean isValid) {
        Context context = view.getContext();
        Button btnBack = view.findViewById(R.id.btnBack);
        Button btnNext = view.findViewById(R.id.btnFinish);
        if (isValid) {
            btnNext.setSelected(true);
            btnNext.setEnabled(true);
            btnNext.setTextColor(context.getColor(R.color.black));
        } else {
            btnNext.setSelected(false);
            btnNext.setEnabled(false);
            btnNext.setTextColor(context.getColor(R.color.white));
        }
    }

    public void setOnFailLogin(WebService.OnErrorListener onFail) {
        this.onFail = onFail;
    }

    /**
     * Puts the cursor at the end of the bound text. Null text leaves the cursor where it is.
     */
    @BindingAdapter({"cursorPos"})
    public static void setCursorPosition(EditText edt, String text) {
        if (text != null) {
            edt.setSelection(text.length());
        }
    }
}
