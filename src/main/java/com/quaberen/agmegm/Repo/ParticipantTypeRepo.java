/*
 * Loads participant types for a user through a callback-based WebService call. It reports either
 * the list or the error on one MutableLiveDataWithError per repository, which every call returns.
 */
package com.quaberen.agmegm.Repo;

import com.quaberen.agmegm.classes.MutableLiveDataWithError;
import com.quaberen.agmegm.classes.ParticipantTypeItem;
import com.quaberen.agmegm.service.WebService;

import java.util.Arrays;
import java.util.List;

public class ParticipantTypeRepo {
    private MutableLiveDataWithError<List<ParticipantTypeItem>,Exception> mutableLiveData = new MutableLiveDataWithError<>();

    public MutableLiveDataWithError<List<ParticipantTypeItem>,Exception> getParticipantType(String userId, String accessToken){

        WebService.getParticipantType(userId,accessToken,new WebService.OnResultListener(
                (Object response) -> {
                    // The response is cast to a ParticipantTypeItem array, and Arrays.asList gives
                    // a fixed-size list backed by that array.
                    List<ParticipantTypeItem> listParticipantType = Arrays.asList((ParticipantTypeItem[])response);

                    mutableLiveData.setValue(listParticipantType);
                },
                (Exception error) -> {
                    mutableLiveData.setError(error);
                }));

        return mutableLiveData;
    }
}
