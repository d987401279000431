/*
 * Supplies the list of meeting types from MeetingTypeRepo and a screen title that follows the
 * chosen language.
 */
package com.quaberen.agmegm.viewModel;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.Repo.MeetingTypeRepo;
import com.quaberen.agmegm.classes.MeetingType;
import com.quaberen.agmegm.utility.Language;

import java.util.List;

public class MeetingTypeViewModel extends BaseViewModel {

    private TopbarViewModel.LanguageFunction languageSetup;
    private MutableLiveData<List<MeetingType>> mutableLiveData;
    private Context context;
    private MeetingTypeRepo repo;
    public MutableLiveData<String> title = new MutableLiveData<>();


    public MeetingTypeViewModel() {
        this.repo = new MeetingTypeRepo();
    }

    public LiveData<List<MeetingType>> getMeetingTypes() {
        // The repo is asked only on the first call; later calls return the same LiveData.
        if (mutableLiveData == null) {
            mutableLiveData = repo.getMeetingTypes();
        }
        return mutableLiveData;
    }

    @Override
    public void setContext(Context context) {
        // Only the first context is kept; the language function uses it to load the title strings.
        if(this.context == null) {
            this.context = context;
        }
    }

    @Override
    public TopbarViewModel.LanguageFunction getLanguageSetup() {
        if(this.languageSetup == null) {
            this.languageSetup = languages -> {
                // Only EN gives the English title; any other value, including null, gives the Thai
                // title.
                if (languages == Language.Languages.EN) {
                    this.title.setValue(this.context.getString(R.string.meeting_type_title_en));
                }else{
                    this.title.setValue(this.context.getString(R.string.meeting_type_title_th));
                }
            };
        }
        return this.languageSetup;
    }

    @Override
    public View.OnClickListener getOnBackClickListener() {
        // Returns null, so this screen supplies no back click listener.
        return null;
    }
}
