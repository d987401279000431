/*
 * Sets up the verify_draft_register screen through data binding, with a DraftRegisterViewModel for
 * the content and a TopbarViewModel for the shared top bar. It also supplies an imageURL binding
 * adapter. The binding is created before GlobalData.mContext is pointed at this activity. The view
 * model receives the activity as both context and activity before startUp runs. The top bar is
 * given the view model's language setup listener, its logout icon is made black and its back
 * button is hidden.
 */
package com.quaberen.agmegm;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.databinding.VerifyDraftRegisterBinding;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Utility;
import com.quaberen.agmegm.viewModel.DraftRegisterViewModel;
import com.quaberen.agmegm.viewModel.TopbarViewModel;

public class DraftRegister extends ActivityAGM {
    private VerifyDraftRegisterBinding binding;
    public static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialBinding();
        GlobalData.mContext = this;
    }

    private void initialBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.verify_draft_register);
        DraftRegisterViewModel draftRegisterViewModel = new ViewModelProvider(this).get(DraftRegisterViewModel.class);
        draftRegisterViewModel.setContext(this);
        draftRegisterViewModel.setActivity(this);
        binding.setViewModel(draftRegisterViewModel);
        // startUp runs only after the view model has its context and activity and is attached to
        // the binding.
        draftRegisterViewModel.startUp();
        TopbarViewModel topbarViewModel = new ViewModelProvider(this).get(TopbarViewModel.class);
        topbarViewModel.setLanguageDialog(getLanguageDialog());
        topbarViewModel.setActivity(this);
        topbarViewModel.setLanguageSetupListener(false,draftRegisterViewModel.getLanguageSetup());
        topbarViewModel.setLogoutIconBlack();
        topbarViewModel.setBackVisibility(View.GONE);
        binding.topbar.setTopbarViewModel(topbarViewModel);
        // Without a lifecycle owner, LiveData used in the layout expressions would not refresh the
        // views.
        binding.setLifecycleOwner(this);
    }

    /**
     * Loads the image at imageURL into the view, using the logo_head_width dimension in pixels as
     * the fit width.
     */
    @BindingAdapter({"imageURL"})
    public static void setImageURL(ImageView imageView, String imageURL) {
        int widthHead = imageView.getResources().getDimensionPixelSize(R.dimen.logo_head_width);
        Utility.loadImageFromURLWithFit(imageView, widthHead, imageURL);
    }
}
