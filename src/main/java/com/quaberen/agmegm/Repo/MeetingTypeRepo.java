/*
 * Fetches the meeting types through WebService and publishes them as a list on one
 * MutableLiveData. Every call reuses and returns that same MutableLiveData.
 */
package com.quaberen.agmegm.Repo;

import androidx.lifecycle.MutableLiveData;

import com.quaberen.agmegm.classes.MeetingType;
import com.quaberen.agmegm.service.WebService;

import java.util.Arrays;
import java.util.List;

public class MeetingTypeRepo {
    final MutableLiveData<List<MeetingType>> mutableLiveData = new MutableLiveData<>();

    public MutableLiveData<List<MeetingType>> getMeetingTypes(){
        WebService.getMeetingType(new WebService.OnResultListener(
                (Object response) -> {

                    // The response arrives as a MeetingType array, and Arrays.asList wraps it in a
                    // fixed-size list backed by that array.
                    List<MeetingType> listType = Arrays.asList((MeetingType[])response);
                    mutableLiveData.setValue(listType);
                }));

        return mutableLiveData;
    }
}
