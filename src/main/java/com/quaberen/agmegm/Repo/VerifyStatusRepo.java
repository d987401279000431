/*
 * Fetches a verification status through one of two WebService checks, chosen by type. It publishes
 * the VerifyStatus or the error on a single lazily created MutableLiveDataWithError that each call
 * returns, so repeated calls update the same observers.
 */
package com.quaberen.agmegm.Repo;

import com.quaberen.agmegm.classes.MutableLiveDataWithError;
import com.quaberen.agmegm.classes.VerifyStatus;
import com.quaberen.agmegm.service.WebService;

public class VerifyStatusRepo {

    MutableLiveDataWithError<VerifyStatus,Exception> status;

    public MutableLiveDataWithError<VerifyStatus,Exception> getStatus(String userId, String accessToken, String type){
        if(status == null){
            status = new MutableLiveDataWithError<>();
        }

        // Only the exact string "proxy_direct" selects the proxy-direct check; any other value,
        // such as "shareholder", uses the shareholder check, and a null type throws a
        // NullPointerException here.
        if (type.equals("proxy_direct")) {
            WebService.checkProxyDirectVerifyStatus(userId, accessToken, new WebService.OnResultListener(
                    (Object response) -> {
                        status.setValue((VerifyStatus) response);
                    }, (Exception error) -> {
                status.setError(error);
            }));
        }
        else {
            WebService.checkShareHolderVerifyStatus(userId, accessToken, new WebService.OnResultListener(
                    (Object response) -> {
                        status.setValue((VerifyStatus) response);
                    }, (Exception error) -> {
                status.setError(error);
            }));
        }

        return status;
    }
}
