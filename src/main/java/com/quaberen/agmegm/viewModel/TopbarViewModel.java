/*
 * Holds the state of a shared top bar as LiveData: the language, logout and back icons, the header
 * text and the visibilities. It routes the bar's clicks to listeners that the host supplies. The
 * language icon follows Language.getLanguage() through an observer that setLanguageSetupListener
 * registers with observeForever and that onCleared removes. setLanguageDialog has to run before
 * setLanguageSetupListener and before any icon setter, because each of them loads drawables
 * through the dialog's context.
 */
package com.quaberen.agmegm.viewModel;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.quaberen.agmegm.Dialog.LanguageDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.utility.Language;

public class TopbarViewModel extends ViewModel {

    /**
     * Function the host supplies to apply a language; it is run by the observer and by the
     * dialog's selection callback.
     */
    private LanguageFunction languageSetup;
    /**
     * Kept in a field so that onCleared can pass the very same instance to removeObserver; a new
     * lambda would not match it.
     */
    private Observer<Language.Languages> languagesObserver;
    private LanguageDialog languageDialog;
    private LiveData<Language.Languages> languagesLiveData;
    private View.OnClickListener onLogoutClick;
    private View.OnClickListener onBackClick;
    private AppCompatActivity activity;


    public MutableLiveData<Drawable> languageIcon = new MutableLiveData<>();
    public MutableLiveData<Drawable> logoutIcon = new MutableLiveData<>();
    public MutableLiveData<Drawable> backIcon = new MutableLiveData<>();
    public MutableLiveData<String> textHead = new MutableLiveData<>();
    public MutableLiveData<Integer> headVisibility = new MutableLiveData<>();
    public MutableLiveData<Integer> backVisibility = new MutableLiveData<>();
    public MutableLiveData<Integer> logoutVisible = new MutableLiveData<>();

    public void setOnLogoutClick(View.OnClickListener click) {
        onLogoutClick = click;
    }

    public void setLogoutVisibility(int visibility) {
        logoutVisible.setValue(visibility);
    }

    public void setHeadVisibility(int visibility) {
        headVisibility.setValue(visibility);
    }

    public void setActivity(AppCompatActivity appActivity) {
        activity = appActivity;
    }

    public void onLanguageClick() {
        languageDialog.show();
    }

    /**
     * A listener set through setOnLogoutClick replaces the default. Without one, the activity is
     * cast to ActivityAGM, which throws ClassCastException if setActivity was given any other
     * activity type.
     */
    public void onLogoutClick(View view) {
        if (onLogoutClick != null)
            onLogoutClick.onClick(view);
        else
            ((ActivityAGM) activity).logout();
    }

    public void setLanguageDialog(LanguageDialog dialog) {
        languageDialog = dialog;
        // The selection callback re-runs the setup function with Language.currentLanguage,
        // defaulting it to TH when null, rather than with its languages argument. Nothing runs
        // until a setup function has been registered.
        languageDialog.setOnSelectListener((v, languages) -> {

            if (languageSetup != null) {
                Language.currentLanguage = Language.currentLanguage == null ? Language.Languages.TH : Language.currentLanguage;
                languageSetup.onFunction(Language.currentLanguage);
            }

        });
    }

    /**
     * With safeMode true, the observer runs once right away, so the setup function gets the
     * current language immediately. With false, only the icon is set here.
     */
    public void setLanguageSetupListener(boolean safeMode, LanguageFunction languageSetup) {
        this.languageSetup = languageSetup;
        // Each delivered language swaps the icon between the Thai and English drawables, then
        // passes the language on to the setup function.
        languagesObserver = languages -> {
            boolean isThai = languages == Language.Languages.TH;
            languageIcon.setValue(languageDialog.getContext().getDrawable(isThai ? R.drawable.ic_th_language : R.drawable.ic_en_language));

            this.languageSetup.onFunction(languages);
        };

        // Defaults a null current language to TH, so the icon choice and the first observer call
        // have a value to work with.
        Language.currentLanguage = Language.currentLanguage == null ? Language.Languages.TH : Language.currentLanguage;
        if (safeMode)
            languagesObserver.onChanged(Language.currentLanguage);
        else {
            boolean isThai = Language.currentLanguage == Language.Languages.TH;
            languageIcon.setValue(languageDialog.getContext().getDrawable(isThai ? R.drawable.ic_th_language : R.drawable.ic_en_language));
        }

        languagesLiveData = Language.getLanguage();
        languagesLiveData.observeForever(languagesObserver);
    }

    public void setLogoutIconBlack() {
        logoutIcon.setValue(languageDialog.getContext().getDrawable(R.drawable.ic_logout_black));
    }

    public void setLogoutIconWhite() {
        logoutIcon.setValue(languageDialog.getContext().getDrawable(R.drawable.ic_icon_logout));
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // After clearing, the observer is detached so that the LiveData returned by
        // Language.getLanguage() stops calling into this ViewModel.
        languageIcon = null;
        logoutIcon = null;
        languageDialog = null;
        languageSetup = null;

        languagesLiveData.removeObserver(languagesObserver);
    }

    /**
     * Back clicks do nothing unless a listener was set through setOnBackClickListener.
     */
    public void onBackClick(View view) {
        if (onBackClick != null) onBackClick.onClick(view);
    }

    public void setBackIconBlack() {
        backIcon.setValue((languageDialog.getContext().getDrawable(R.drawable.ic_icon_back_black)));
    }

    public void setBackIconWhile() {
        backIcon.setValue((languageDialog.getContext().getDrawable(R.drawable.ic_back)));
    }

    public void setOnBackClickListener(View.OnClickListener click) {
        onBackClick = click;
    }

    public void setBackVisibility(int visibility) {
        backVisibility.setValue(visibility);
    }


    /**
     * Callback that receives the language to apply.
     */
    public interface LanguageFunction {
        void onFunction(Language.Languages languages);
    }
}
