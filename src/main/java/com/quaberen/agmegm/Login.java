/*
 * Hosts the login screen built from login_with_viewmodel, with a LoginViewModel for the form and a
 * TopbarViewModel for the top bar, which has a white back icon and no logout or header. onCreate
 * registers the lifecycle callback with CurrentActivity so other code can find the activity on
 * screen. It then wires the two view models and makes sure the launching intent carries a
 * back_intent extra. Both onCreate and onNewIntent reset GlobalData.lastMenuId to 0. The static
 * binding adapters handle selection state, cursor placement and logo loading for the layout.
 */
package com.quaberen.agmegm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.databinding.LoginWithViewmodelBinding;
import com.quaberen.agmegm.service.CurrentActivity;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Utility;
import com.quaberen.agmegm.viewModel.LoginViewModel;
import com.quaberen.agmegm.viewModel.TopbarViewModel;

public class Login extends ActivityAGM {
    private LoginWithViewmodelBinding binding;
    private LoginViewModel viewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is inflated, so CurrentActivity is tracking activities by
        // the time binding adapters run.
        CurrentActivity.getInstance().registerActivityLifecycleCallback(getApplication());
        binding = DataBindingUtil.setContentView(this, R.layout.login_with_viewmodel);
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        viewModel.setContext(this);
        viewModel.setActivity(this);
        // setup runs after the view model has both its context and activity.
        viewModel.setup();
        TopbarViewModel topbarViewModel = new ViewModelProvider(this).get(TopbarViewModel.class);
        topbarViewModel.setLanguageDialog(getLanguageDialog());
        topbarViewModel.setBackIconWhile();
        topbarViewModel.setLogoutVisibility(View.GONE);
        topbarViewModel.setHeadVisibility(View.GONE);
        topbarViewModel.setOnBackClickListener(viewModel.getOnBackClickListener());
        topbarViewModel.setLanguageSetupListener(true,viewModel.getLanguageSetup());
        binding.setViewModel(viewModel);
        binding.topbar.setTopbarViewModel(topbarViewModel);
        binding.setLifecycleOwner(this);
        // If no back_intent extra is supplied, one pointing at ParticipantType is stored in this
        // activity's own intent. Later reads through getIntent() then always find a value.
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
    }
    @Override
    protected void onNewIntent(Intent intent) {
        GlobalData.lastMenuId = 0;
        viewModel.refreshValue();
        super.onNewIntent(intent);
    }
    @BindingAdapter({"onSelected"})
    public static void setSelected(final View view, final boolean selected) {
        view.setSelected(selected);
    }

    /**
     * Moves the cursor to the end only when it sits at the start or exactly at the end of the
     * bound text. For example, with text "abc" (count 3), a cursor at 0 or 3 jumps to the end,
     * while a cursor at 1 is left where the user placed it. A null view or null text does nothing.
     */
    @BindingAdapter({"pos"})
    public static void setCursorSelection(EditText editText, String text) {
        if (editText != null && text != null) {
            int count = text.length();
            int pos = editText.getSelectionEnd();
            if (pos == 0 || pos == count) {
                editText.setSelection(editText.length());
            }
        }
    }
    /**
     * Same logo loading as in the other screens: the logo_head_width dimension is used as the fit
     * width.
     */
    @BindingAdapter({"imageURL"})
    public static void setImageURL(ImageView imageView, String imageURL) {
        int widthHead = imageView.getResources().getDimensionPixelSize(R.dimen.logo_head_width);
        Utility.loadImageFromURLWithFit(imageView, widthHead, imageURL);
    }
}
