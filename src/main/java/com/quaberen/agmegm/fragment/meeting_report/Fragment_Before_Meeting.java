/*
 * Shows the pre-meeting variant of the participant report in a zoomable WebView, with a progress
 * dialog up until loading ends. The request matches the all-meeting screen apart from one extra
 * parameter. Setup errors are printed rather than thrown, and onDestroyView closes any dialog
 * still showing.
 */
package com.quaberen.agmegm.fragment.meeting_report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;

import java.util.Calendar;

public class Fragment_Before_Meeting extends Fragment {
    WebView wv_before_meeting;
    ProgressDialog progressDialog2;
    View view;
    Context context;

    public Fragment_Before_Meeting() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // A failure at any step leaves the rest of the setup undone and returns view, which is
        // null if inflation failed on first creation.
        try {

            view = inflater.inflate(R.layout.fragment_meeting_report, container, false);
            wv_before_meeting = (WebView) view.findViewById(R.id.wv_before_meeting);
            context = getContext();
            // ProgressDialog.show creates and displays the dialog. It stays up until
            // onPageFinished dismisses it or the view is destroyed.
            progressDialog2 = ProgressDialog.show(context, "Please wait ...", "Loading data ...", true);
            progressDialog2.show();

            wv_before_meeting.getSettings().setJavaScriptEnabled(true);
            wv_before_meeting.getSettings().setLoadWithOverviewMode(true);
            wv_before_meeting.getSettings().setUseWideViewPort(true);
            wv_before_meeting.getSettings().setBuiltInZoomControls(true);
            wv_before_meeting.getSettings().setDisplayZoomControls(true);
            // Debugging is only ever switched on here, for debuggable builds; in a non-debuggable
            // build the process-wide setting is left as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            wv_before_meeting.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
            // This client dismisses the dialog when loading ends; as a plain WebViewClient it lets
            // links open inside this WebView.
            wv_before_meeting.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // about:blank finishes are skipped, so only the real report page closes the
                    // dialog.
                    if (!url.equals("about:blank")) {
                        progressDialog2.dismiss();
                    }

                }
            });

            // The current time is read once here for the q value.
            final Calendar calendar = Calendar.getInstance();

            // Unlike Fragment_All_Meeting, this adds param=1. q carries the current date and time,
            // so each URL differs.
            String strMeetingParticipant =
                    Main.SetIP + "MeetingDetail/MeetingParticipant.aspx?q=" +
                            calendar.getTime() +
                            "&param=1" +
                            "&meeting_id=" + Login.meeting +
                            "&shareholderonline=" + Main.Config_Report +
                            "&form_app=Y";


            wv_before_meeting.loadUrl(strMeetingParticipant);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Checking isShowing avoids a second dismiss after onPageFinished, and the null check
        // covers a failure before the dialog was made.
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
        super.onDestroyView();
    }
}
