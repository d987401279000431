/*
 * Backs the screen where the user chooses how to join the meeting. Setting the context loads the
 * company names, meeting ids and logo URL from the "AGM" preferences. The participant-type list is
 * fetched lazily from the repository, and the language function switches the titles between Thai
 * and English.
 */
package com.quaberen.agmegm.viewModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.Repo.ParticipantTypeRepo;
import com.quaberen.agmegm.classes.MutableLiveDataWithError;
import com.quaberen.agmegm.classes.ParticipantTypeItem;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.Language;

import java.util.List;

public class ParticipantTypeViewModel extends BaseViewModel {

    public MutableLiveData<String> companyTitle = new MutableLiveData<>();
    public MutableLiveData<Integer> pageTitle = new MutableLiveData<>();
    public MutableLiveData<String> logoURL = new MutableLiveData<>("");
    private String meeting_type_id, meeting_id;
    private SharedPreferences sharedPreferences;
    private String companyEN, companyTH;

    /**
     * Runs from setContext, so the ids used by getParticipantTypes are the ones stored when the
     * context was attached.
     */
    private void setupValue() {
        sharedPreferences = context.getSharedPreferences("AGM", Context.MODE_PRIVATE);
        companyEN = sharedPreferences.getString("company_title_en","");
        companyTH = sharedPreferences.getString("company_title_th","");
        meeting_id = sharedPreferences.getString("meeting_id", "");
        meeting_type_id = sharedPreferences.getString("meeting_type_id","");

        String logoURLValue = CommonAction.getIconCompanyUrl(meeting_id);
        logoURL.setValue(logoURLValue);
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        setupValue();
    }

    private MutableLiveDataWithError<List<ParticipantTypeItem>,Exception> participantTypes;
    /**
     * The request is made once; later calls return the same live data, even if the stored meeting
     * has changed since then.
     */
    public MutableLiveDataWithError<List<ParticipantTypeItem>,Exception> getParticipantTypes(){
        if(participantTypes == null){
            ParticipantTypeRepo repo = new ParticipantTypeRepo();
            participantTypes = repo.getParticipantType(meeting_type_id, meeting_id);
        }
        return participantTypes;
    }

    @Override
    public TopbarViewModel.LanguageFunction getLanguageSetup() {
        // The page title comes from string resources, while the company title uses the name stored
        // in preferences for the chosen language; a missing name gives an empty string.
        return languages -> {
            boolean isThai = languages == Language.Languages.TH;
            pageTitle.setValue(isThai ? R.string.join_a_meting_via_th : R.string.join_a_meting_via_en);
            if (isThai){
                companyTitle.setValue(companyTH);
            }else{
                companyTitle.setValue(companyEN);
            }
        };
    }

    @Override
    public View.OnClickListener getOnBackClickListener() {
        return view -> {
            activity.onBackPressed();
        };
    }
}
