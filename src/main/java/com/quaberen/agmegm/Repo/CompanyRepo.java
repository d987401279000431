/*
 * Loads meeting records (Company objects) from WebService, using a meeting type and a hidden flag
 * read once from the "AGM" SharedPreferences when the repo is built. getCompanies publishes the
 * whole list through one shared live-data holder. getCompany fetches meetings by type only, picks
 * the one whose meeting_id matches, and delivers that record, null, or the failure as a single
 * event on the main thread. Both holders are fields, so repeated calls return the same object
 * while each call starts a fresh request.
 */
package com.quaberen.agmegm.Repo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quaberen.agmegm.classes.Company;
import com.quaberen.agmegm.classes.MutableLiveDataWithError;
import com.quaberen.agmegm.classes.SingleLiveEventWithError;
import com.quaberen.agmegm.service.WebService;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class CompanyRepo {
    /**
     * Reused across getCompanies calls, so observers attached once see every later list or error.
     */
    final MutableLiveDataWithError<List<Company>, Exception> mutableLiveData = new MutableLiveDataWithError<>();
    final SingleLiveEventWithError<Company, Exception> companyLiveEvent = new SingleLiveEventWithError<>();
    private String meeting_type_id;
    private String meeting_hidden;

    public CompanyRepo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AGM", Context.MODE_PRIVATE);
        // Becomes an empty string when unset, which makes getCompany skip the request entirely.
        meeting_type_id = sharedPreferences.getString("meeting_type_id", "");
        meeting_hidden = sharedPreferences.getString("meeting_hidden", "");
    }

    public MutableLiveDataWithError<List<Company>, Exception> getCompanies() {

        WebService.getMeeting(meeting_type_id, meeting_hidden, new WebService.OnResultListener<Company[]>(
                (companies) -> mutableLiveData.setValue(Arrays.asList(companies)),
                mutableLiveData::setError
        ));
        return mutableLiveData;
    }

    public SingleLiveEventWithError<Company, Exception> getCompany(String meetingId) {
        if (!TextUtils.isEmpty(meeting_type_id)) {
            WebService.getMeeting(meeting_type_id).thenAccept(companys -> {
                // Records with an empty meeting_id are skipped, and when several match, the first
                // in array order wins.
                Optional<Company> company = Arrays.stream(companys).filter(x -> !TextUtils.isEmpty(x.meeting_id) && x.meeting_id.equals(meetingId)).findFirst();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (company.isPresent()) {
                        companyLiveEvent.setValue(company.get());
                    } else {
                        companyLiveEvent.setValue(null);
                    }
                });
            }).exceptionally(error -> {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The failure arrives wrapped, so the underlying exception is taken from
                    // getCause before reporting.
                    companyLiveEvent.setError((Exception) error.getCause());
                });
                return null;
            });
        } else {
            // No meeting type stored: report "no company" asynchronously so observers are attached first
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                companyLiveEvent.setValue(null);
            }, 50);
        }


        return companyLiveEvent;
    }
}
