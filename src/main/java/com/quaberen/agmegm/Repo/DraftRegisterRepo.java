/*
 * Wraps two WebService calls, one for confirming a draft registration and one for offline device
 * insertion, and turns each asynchronous result into a single live event set on the activity's UI
 * thread. Each event holder is created lazily on the first call and then reused, so later calls
 * report through the same object.
 */
package com.quaberen.agmegm.Repo;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.quaberen.agmegm.classes.Result;
import com.quaberen.agmegm.classes.SingleLiveEventWithError;
import com.quaberen.agmegm.service.WebService;

public class DraftRegisterRepo {
    private SingleLiveEventWithError<Result, Exception> confirmRegisterDraftRegister;
    /**
     * Its UI thread receives all results; insertDeviceAndLogOffline posts through this field, not
     * through its own activity parameter.
     */
    private AppCompatActivity activity;

    public DraftRegisterRepo(AppCompatActivity activity) {
        this.activity = activity;
    }
    public SingleLiveEventWithError<Result, Exception> confirmRegisterDraftRegister(String registerNum, String meetingId){
        if(confirmRegisterDraftRegister == null)
            confirmRegisterDraftRegister = new SingleLiveEventWithError<>();
        WebService.confirmRegisterDraftRegister(registerNum, meetingId).whenComplete((result,throwable)->{
            activity.runOnUiThread(()->{
                if(throwable == null) {
                    activity.runOnUiThread(() -> {
                        confirmRegisterDraftRegister.setValue(result);
                    });
                }else {
                    // The completion exception wraps the real failure, so its cause is cast and
                    // reported.
                    confirmRegisterDraftRegister.setError((Exception) throwable.getCause());
                }
            });
        });
        return confirmRegisterDraftRegister;
    }
    private SingleLiveEventWithError<Result, Exception> insertDeviceOffline;
    public SingleLiveEventWithError<Result, Exception> insertDeviceAndLogOffline(Activity activity ,String registerNum , String deviceId , String  meetingId, String editorId){
        if(insertDeviceOffline == null)
            insertDeviceOffline = new SingleLiveEventWithError<>();
        WebService.insertDeviceOffline(activity, registerNum, deviceId)
                .thenCompose(result->{
                    return WebService.insertLogOffline(activity, deviceId, meetingId, registerNum, "");
                }).whenComplete((result,throwable)->{
                    this.activity.runOnUiThread(()->{
                        if(throwable == null) {
                            this.activity.runOnUiThread(() -> {
                                // This is the log insert's result, not the device insert's.
                                insertDeviceOffline.setValue(result);
                            });
                        }else {
                            insertDeviceOffline.setError((Exception) throwable.getCause());
                        }
                    });
        });
        return insertDeviceOffline;
    }
}
