/*
 * Backs the password reset screen. setup creates the login repository and publishes the company
 * logo URL for the stored meeting. onLoginClick sends the entered username to the repository and
 * relays the reply or the error through single-event live data, with isLoading marking the
 * request. setup must be called before onLoginClick, because repo is only created there.
 */
package com.quaberen.agmegm.viewModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.quaberen.agmegm.Repo.LoginRepo;
import com.quaberen.agmegm.classes.ResetPwd;
import com.quaberen.agmegm.classes.SingleLiveEvent;
import com.quaberen.agmegm.classes.SingleLiveEventWithError;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.Language;

public class ResetPwdViewModel extends BaseViewModel {
    public SingleLiveEvent<Language.Languages> language = new SingleLiveEvent<>();
    public SingleLiveEvent<String> imageURL = new SingleLiveEvent<>();
    public SingleLiveEvent<String> username = new SingleLiveEvent<>();
    public SingleLiveEvent<ResetPwd> resetPwdLiveData = new SingleLiveEvent<>();
    public SingleLiveEvent<Exception> error = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> isLoading = new SingleLiveEvent<>();

    private String meeting_id;
    private SharedPreferences sharedPreferences;
    private LoginRepo repo;
    private TopbarViewModel.LanguageFunction languageFunction;

    @Override
    public TopbarViewModel.LanguageFunction getLanguageSetup() {
        if(languageFunction == null) {
            // Cached on first use, so later calls reuse the same function, which simply
            // republishes the chosen language.
            languageFunction = languages -> {
                language.setValue(languages);
            };
        }
        return languageFunction;
    }

    @Override
    public View.OnClickListener getOnBackClickListener() {
        // Returns no top-bar back listener; the screen's own back button uses onBackClick instead.
        return null;
    }

    public void onBackClick(View view){
        activity.onBackPressed();
    }
    public void setup(){
        repo = new LoginRepo(context);
        sharedPreferences = context.getSharedPreferences("AGM", Context.MODE_PRIVATE);
        meeting_id = sharedPreferences.getString("meeting_id", "");

        String logoImageUrl = CommonAction.getIconCompanyUrl(meeting_id);
        imageURL.setValue(logoImageUrl);
    }

    /**
     * isLoading becomes true at once and false on either a reply or an error. Each call makes a
     * new request and attaches a permanent observer to it that is never removed.
     */
    public void onLoginClick() {
        isLoading.setValue(true);
        SingleLiveEventWithError<ResetPwd, Exception> resetPwdLiveData1 = repo.resetPwd(username.getValue());
        resetPwdLiveData1.observeForever(response -> {
            resetPwdLiveData.setValue(response);
            isLoading.setValue(false);
        });
        resetPwdLiveData1.observeError(e-> {
            error.setValue(e);
            isLoading.setValue(false);
        });
    }
}
