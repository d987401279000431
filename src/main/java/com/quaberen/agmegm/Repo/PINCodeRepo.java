/*
 * Wraps the WebService PIN-code requests (create, check, verify format and recover, for observers,
 * shareholders and proxies) in CompletableFuture chains. Each chain ends by giving a
 * SingleLiveEventWithError either a value or an error. Most completion handlers first move to the
 * main thread through the activity's runOnUiThread or a main-Looper Handler. Several methods keep
 * one lazily created event field and return it on every call, so observers of an earlier call also
 * see later results; the offline and format-verification methods create a fresh event per call.
 * Successful PIN creation turns on auto_login in the "saveLogin" preferences, and the shareholder
 * and proxy paths also copy registration details into the "AGM" preferences.
 */
package com.quaberen.agmegm.Repo;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.quaberen.agmegm.classes.DataResult;
import com.quaberen.agmegm.classes.Register;
import com.quaberen.agmegm.classes.Result;
import com.quaberen.agmegm.classes.SingleLiveEventWithError;
import com.quaberen.agmegm.classes.UserProxy;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.DialogUtil;

import java.util.concurrent.CompletableFuture;

public class PINCodeRepo {

    private AppCompatActivity activity;
    /**
     * Created on first use by createPINCodeObserve and reused afterwards, like the other lazily
     * built event fields below.
     */
    private SingleLiveEventWithError<Result, Exception> createPINCodeLiveData;
    private SingleLiveEventWithError<DataResult, Exception> forgotPIN;
    private SingleLiveEventWithError<DataResult, Exception> forgotPINNonObserve;

    private SingleLiveEventWithError<Register, Exception> createPINCodeShareholder;
    private SingleLiveEventWithError<Register, Exception> createPINCodeProxyLiveData;
    protected SharedPreferences sharedPreferences;
    /**
     * Editor for the "AGM" preferences, shared by the shareholder path and savePINCode; apply()
     * updates memory at once and writes to disk in the background.
     */
    private SharedPreferences.Editor editor;
    private SingleLiveEventWithError<Result, Exception> checkPincodeLiveData;
    private Analytics analytics;

    public PINCodeRepo(AppCompatActivity activity){
        this.activity = activity;
        // Mode 0 is Context.MODE_PRIVATE; this "AGM" file receives the PIN and the registration
        // values written below.
        sharedPreferences = activity.getSharedPreferences("AGM",0);
        editor = sharedPreferences.edit();
        analytics = new Analytics(this.activity);
    }

    public SingleLiveEventWithError<Result, Exception> createPINCodeObserve(String userId, String accessToken, String pinCode){

        if(createPINCodeLiveData == null)
            createPINCodeLiveData = new SingleLiveEventWithError<>();

        // The chain creates the PIN, then logs the observer, and passes the creation Result
        // through unchanged, so the logging response is discarded; a failure in either request
        // goes to the error branch.
        WebService.createPINCodeObserver(userId,accessToken,pinCode)
                .thenCompose(result -> WebService.keepObserverLog(userId).thenApply(response -> result))
                .whenComplete((t, throwable) -> {
            activity.runOnUiThread(()->{
                // Auto login is enabled only when the chain succeeded and the PIN was created.
                if (throwable == null) {
                    if (t.resultStatus.equals("1"))
                        setAutoLogin(true);
                    activity.runOnUiThread(()-> createPINCodeLiveData.setValue(t));
                } else {
                    // Failures from dependent stages arrive wrapped in a CompletionException, so
                    // getCause() gives the request's own exception.
                    createPINCodeLiveData.setError((Exception) throwable.getCause());
                }
            });
                });
        return createPINCodeLiveData;
    }

    public SingleLiveEventWithError<DataResult, Exception> forgotPINObserve(String userName, String identifier) {

        if(forgotPIN == null)
            forgotPIN = new SingleLiveEventWithError<>();

        // On success the value is posted to the UI thread; exceptionally unwraps the cause,
        // reports it, and returns null so the chain still completes normally.
        WebService.forgotPINObserve(userName,identifier).thenAccept(result -> {
            activity.runOnUiThread(()-> forgotPIN.setValue(result));
        }).exceptionally(throwable -> {
            forgotPIN.setError((Exception) throwable.getCause());
            return null;
        });

        return forgotPIN;
    }

    public SingleLiveEventWithError<Register, Exception> createPINCodeShareHolder(String userId, String accessToken
    , String pinCode, String meetingId, String meetingDate, String shareholderNo) {

        if (createPINCodeShareholder == null)
            createPINCodeShareholder = new SingleLiveEventWithError<>();

        // The steps run in order: create the PIN, check its status, then look up the meeting
        // registration with shareholderNo; only the Register from the last request reaches
        // observers.
        WebService.createPINCodeShareholder(userId, accessToken, pinCode, meetingId, meetingDate)
                .thenApply(string -> {
                    // The reply is pipe-delimited with the status first. "1|..." enables auto
                    // login and continues, while a reply such as "0|msg" throws, so the chain
                    // fails with the whole reply as the message and the registration check never
                    // runs.
                    String[] arrString = string.split("\\|");
                    if (arrString[0].equals("1")) {
                        setAutoLogin(true);
                        return string;
                    } else {
                        throw new RuntimeException(string);
                    }
                })
                .thenCompose(json ->
                        WebService.checkRegisterJoinMeeting(meetingId, meetingDate, userId, shareholderNo)
                )
                .whenComplete((register, throwable) -> {
                    if(throwable == null){
                        // The five registration fields are stored in "AGM" before the UI is
                        // notified, so code reacting to the event already reads them from
                        // preferences.
                        editor.putString("meeting_date_time", register.meeting_date_time);
                        editor.putString("time_register_status", register.time_register_status);
                        editor.putString("time_pre_register", register.time_pre_register);
                        editor.putString("register_id", register.register_id);
                        editor.putString("status_register", register.status_register);
                        editor.apply();

                        activity.runOnUiThread(()->{
                            createPINCodeShareholder.setValue(register);
                        });
                    }
                    else {
                        activity.runOnUiThread(()->{
                            createPINCodeShareholder.setError((Exception) throwable.getCause());
                        });
                    }
                });

        return createPINCodeShareholder;
    }

    public SingleLiveEventWithError<Register, Exception> createPINCodeProxy(String userId, String accessToken
            , String pinCode, String proxyCode, String meetingDate, String shareholderNo) {

        if (createPINCodeProxyLiveData == null)
            createPINCodeProxyLiveData = new SingleLiveEventWithError<>();

        // This local editor shadows the field; it writes proxy_user_id and this call's
        // registration fields.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Kept in a variable so its proxy_user can be read again once the PIN has been created.
        final CompletableFuture<UserProxy> listProxyDirect = WebService.getListProxyDirect(userId, accessToken);

        listProxyDirect

                .thenCompose(userProxy ->
                        WebService.createPINCodeProxyDirect(accessToken, pinCode, proxyCode, meetingDate, userId
                        ,userProxy.proxy_user)
                )

                .thenApply(string -> {
                    String[] arrString = string.split("\\|");
                    if (arrString[0].equals("1")) {
                        // join() returns without waiting here, because this stage only runs after
                        // createPINCodeProxyDirect, which itself started from the completed
                        // listProxyDirect.
                        editor.putString("proxy_user_id",listProxyDirect.join().proxy_user);
                        editor.apply();
                        setAutoLogin(true);
                        return string;
                    } else {
                        throw new RuntimeException(string);
                    }
                })
                .thenCompose(json ->
                        WebService.checkRegisterJoinMeeting(meetingDate, userId, accessToken, shareholderNo)
                )
                .whenComplete((register, throwable) -> activity.runOnUiThread(()->{
                    // The loading dialog is closed on both success and failure, before the event
                    // fires.
                    DialogUtil.closeLoading();
                    if(throwable == null){
                        editor.putString("meeting_date_time", register.meeting_date_time);
                        editor.putString("time_register_status", register.time_register_status);
                        editor.putString("time_pre_register", register.time_pre_register);
                        editor.putString("register_id", register.register_id);
                        editor.putString("status_register", register.status_register);
                        editor.apply();

                        createPINCodeProxyLiveData.setValue(register);
                    }
                    else {
                        createPINCodeProxyLiveData.setError((Exception) throwable.getCause());
                    }
                }));

        return createPINCodeProxyLiveData;
    }

    public SingleLiveEventWithError<DataResult, Exception> forgotPINCodeNonObserve(String pinCode
            , String userId, String accessToken, String meetingId, String meetingDate
            ,String buddhistYear) {

        if (forgotPINNonObserve == null)
            forgotPINNonObserve = new SingleLiveEventWithError<>();

        // Uses the one shared forgotPINNonObserve event; both outcomes are posted to the UI thread
        // before they reach observers.
        WebService.forgotPIN(meetingId, pinCode, userId, accessToken, meetingDate, buddhistYear)
                .whenComplete((s, throwable) -> {
                    if(throwable == null){
                        activity.runOnUiThread(()->{
                            forgotPINNonObserve.setValue(s);
                        });
                    }
                    else {
                        activity.runOnUiThread(()->{
                            forgotPINNonObserve.setError((Exception) throwable.getCause());
                        });
                    }
                });

        return forgotPINNonObserve;
    }

    public SingleLiveEventWithError<DataResult, Exception> forgotPINCodeOffline(String userId, String accessToken, String meetingId) {
        // A new event per call keeps the results of separate offline requests apart.
        SingleLiveEventWithError<DataResult, Exception> data = new SingleLiveEventWithError<>();

        WebService.forgotOTPOffline(userId, accessToken, meetingId)
                .whenComplete((s, throwable) -> new Handler(Looper.getMainLooper()).post(() -> {
                    if (throwable == null) {
                        data.setValue(s);
                    } else {
                        data.setError((Exception) throwable.getCause());
                    }
                }));

        return data;
    }

    public SingleLiveEventWithError<Result, Exception> createPINCodeOffline(String userId, String accessToken, String pinCode, String meetingId) {
        SingleLiveEventWithError<Result, Exception> data = new SingleLiveEventWithError<>();

        WebService.createPINCodeOffline(userId, accessToken, pinCode, meetingId)
                .whenComplete((s, throwable) -> new Handler(Looper.getMainLooper()).post(() -> {
                    if (throwable == null) {
                        data.setValue(s);
                    } else {
                        data.setError((Exception) throwable.getCause());
                    }
                }));

        return data;
    }

    protected void savePINCode(String pinCode){
        // Logs the analytics event first, then stores the PIN under "pincode" in the "AGM"
        // preferences.
        analytics.logPINCodeEvent(this.activity);
        editor.putString("pincode",pinCode);
        editor.apply();
    }

    protected void setAutoLogin(boolean isEnabled){
        // Auto login is kept in its own "saveLogin" preferences file, apart from "AGM".
        SharedPreferences login = activity.getSharedPreferences("saveLogin", 0);
        SharedPreferences.Editor autoLogin = login.edit();
        autoLogin.putBoolean("auto_login", isEnabled);
        autoLogin.apply();
    }

    public SingleLiveEventWithError<Result, Exception> checkPinCode(String userId, String accessToken, String pinCode
    , String meetingId, String meetingDate, String buddhistYear){

        if(checkPincodeLiveData == null){
            checkPincodeLiveData = new SingleLiveEventWithError<>();
        }

        WebService.checkPincode(userId,accessToken,pinCode, meetingId, meetingDate, buddhistYear)
                .thenAccept(response -> new Handler(Looper.getMainLooper()).post(() -> {
            // Expects "status|description": "1|OK" gives resultStatus "1" and description "OK".
            // "1|" splits to a single element because split drops trailing empty strings, so it is
            // reported like a reply with no pipe, as a RuntimeException carrying the reply.
            String[] arrayOfString = response.split("\\|");
            if(arrayOfString.length > 1){
                String result_status = arrayOfString[0];
                String description = arrayOfString[1];

                Result result = new Result();
                result.resultStatus = result_status;
                result .description = description;
                checkPincodeLiveData.setValue(result);
            }
            else{
                checkPincodeLiveData.setError(new RuntimeException("checkPinCode : "+response));
            }
        }))
                .exceptionally(throwable -> {

                    // A SessionException is forwarded unchanged, so observers can test for that
                    // type.
                    if (throwable.getCause() instanceof SessionException) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            checkPincodeLiveData.setError((Exception) throwable.getCause());
                        });
                    }
                    else {
                        // Other failures use the cause when there is one, else the throwable
                        // itself; a cause that is not an Exception, such as an Error, is wrapped
                        // in a RuntimeException to fit setError's Exception type.
                        Throwable cause = throwable.getCause() != null ? throwable.getCause() : throwable;
                        new Handler(Looper.getMainLooper()).post(() -> {
                            checkPincodeLiveData.setError(cause instanceof Exception ? (Exception) cause : new RuntimeException(cause));
                        });
                    }

                    return null;
                });


        return checkPincodeLiveData;
    }

    private SingleLiveEventWithError<DataResult, Exception> verifyFormatLiveData;
    public SingleLiveEventWithError<DataResult, Exception> verifyPinCodeFormat(String pinCode) {
        // Each call gets its own event; the field only keeps a reference to the most recent one.
        SingleLiveEventWithError<DataResult, Exception> liveData = new SingleLiveEventWithError<>();
        verifyFormatLiveData = liveData;

        WebService.verifyPinCodeFormat(pinCode).whenComplete((dataResult, throwable) -> new Handler(Looper.getMainLooper()).post(() -> {
            if (throwable == null)
                liveData.setValue(dataResult);
            else
                liveData.setError((Exception) throwable.getCause());
        }));

        return liveData;
    }

    public SingleLiveEventWithError<DataResult, Exception> verifyNumberPinCodeFormat(String userId, String token, String pinCode, String meetingId) {
        SingleLiveEventWithError<DataResult, Exception> liveData = new SingleLiveEventWithError<>();
        verifyFormatLiveData = liveData;

        // runOnUiThread starts the request at once when already on the UI thread and otherwise
        // posts it there; the outcome is then posted back through a main-Looper Handler.
        activity.runOnUiThread(() -> {
            WebService.verifyNumberPinCodeFormat(userId, token, pinCode, meetingId).whenComplete((dataResult, throwable) -> new Handler(Looper.getMainLooper()).post(() -> {
                if (throwable == null)
                    liveData.setValue(dataResult);
                else
                    liveData.setError((Exception) throwable.getCause());
            }));
        });

        return liveData;
    }
}
