/*
 * Shows the password reset screen, which is driven by ResetPwdViewModel and a topbar view model.
 * The layout's bindings call the static methods to act on views: show the company title in the
 * current language, show or close the loading dialog, open a takeover dialog on a session error,
 * and show the reset result. onCreate stores the "AGM" preferences in the static weakPreferences,
 * which setLanguage reads, so setLanguage relies on onCreate having run. The finish button is
 * enabled only while the username field has text.
 */
package com.quaberen.agmegm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.quaberen.agmegm.Dialog.MainDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.ResetPwd;
import com.quaberen.agmegm.databinding.ActivityResetPwdBinding;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;
import com.quaberen.agmegm.viewModel.ResetPwdViewModel;
import com.quaberen.agmegm.viewModel.TopbarViewModel;

import java.lang.ref.WeakReference;

public class ResetPwdActivity extends ActivityAGM {

    Activity activity;
    /**
     * Reassigned on every onCreate; setLanguage reads the company titles through it.
     */
    static WeakReference<SharedPreferences> weakPreferences;

    ActivityResetPwdBinding binding;
    ResetPwdViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        weakPreferences = new WeakReference<>(getSharedPreferences("AGM", Context.MODE_PRIVATE));

        binding = DataBindingUtil.setContentView(this, R.layout.activity_reset_pwd);
        viewModel = new ViewModelProvider(this).get(ResetPwdViewModel.class);
        // The view model gets the application context, and the activity is passed separately for
        // activity-bound work.
        viewModel.setContext(getApplicationContext());
        viewModel.setActivity(this);
        // setup runs after context and activity are set, which setup may rely on.
        viewModel.setup();

        TopbarViewModel topbarViewModel = new ViewModelProvider(this).get(TopbarViewModel.class);
        topbarViewModel.setLanguageDialog(getLanguageDialog());
        topbarViewModel.setBackIconWhile();
        topbarViewModel.setLogoutVisibility(View.GONE);
        topbarViewModel.setHeadVisibility(View.GONE);
        topbarViewModel.setOnBackClickListener(v -> onBackPressed());
        topbarViewModel.setLanguageSetupListener(true, viewModel.getLanguageSetup());

        binding.setModel(viewModel);
        binding.topbar.setTopbarViewModel(topbarViewModel);

        binding.setLifecycleOwner(this);

        binding.edtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any non-empty text enables the button, spaces included; a single " " has length
                // 1 and enables it.
                boolean reg = binding.edtUsername.getText().toString().length() > 0;
                binding.btnFinish.setSelected(reg);
                binding.btnFinish.setEnabled(reg);
                // Black text on the enabled button and white on the disabled one.
                binding.btnFinish.setTextColor(getColor(reg ? R.color.black : R.color.white));

            }
        });
    }

    public static void setImageURL(ImageView imageView, String url) {
        Utility.loadImageFromURLWithFit(imageView, imageView.getResources().getDimensionPixelSize(R.dimen.logo_head_width), url);
    }

    /**
     * Shows company_title_th for TH and company_title_en for any other language; a missing key
     * shows an empty title.
     */
    public static void setLanguage(View view, Language.Languages languages) {
        boolean isTH = Language.Languages.TH == languages;

        SharedPreferences sp = weakPreferences.get();
        String company_title_th = sp.getString("company_title_th", "");
        String company_title_en = sp.getString("company_title_en", "");
        ((TextView)view.findViewById(R.id.txtCompanyTitle)).setText(isTH ? company_title_th  : company_title_en);
    }

    public static void setLoading(View view, boolean isLoading) {
        if (isLoading) {
            DialogUtil.showLoading(view.getContext());
        } else {
            DialogUtil.closeLoading();
        }
    }

    /**
     * Only a SessionException opens TakeOverDialog, with account_id and meeting_id read from "AGM"
     * (empty strings if missing). Other exceptions show nothing here.
     */
    public static void setError(View view, Exception exception) {

        SharedPreferences sharedPreferences = view.getContext().getSharedPreferences("AGM", Context.MODE_PRIVATE);
        String account_id = sharedPreferences.getString("account_id", "");
        String meeting_id = sharedPreferences.getString("meeting_id", "");

        if (exception instanceof SessionException) {
            Activity activity = (Activity) view.getContext();
            new TakeOverDialog(activity, account_id, meeting_id).show();
        }

    }

    /**
     * The dialog's OK button finishes the activity. With a null resetPwd no dialog is shown, so
     * the screen stays open.
     */
    public static void setResult(View view, ResetPwd resetPwd){

        boolean isTH = Language.currentLanguage == Language.Languages.TH;

        Activity activity = (Activity)view.getContext();

        MainDialog dialog = new MainDialog(view.getContext(), false);
        dialog.setNegativeButton(isTH ? R.string.ok_th : R.string.ok_en, MainDialog.ButtonSetting.initialSetting(null, R.drawable.next_button, view.getContext().getColor(R.color.white)), view1 -> {
            activity.finish();
        });

        if (resetPwd != null) {
            dialog.setMessage(resetPwd.detail);
            // auth_status selects the confirm icon when true and the warning icon when false,
            // beside the server's detail message.
            dialog.setIconResource(resetPwd.auth_status ? R.drawable.ic_confirm_vote : R.drawable.ic_warning_register);
            dialog.show();
        }
    }

}
