/*
 * Shows the current meeting's attendance report as a web page inside a pull-to-refresh WebView. On
 * creation it reads meeting_id from the "AGM" preferences, builds the WebView in code and calls
 * setReport. setReport fetches a shareholder-online status string from the web service and then
 * taps the "all attendees" button in code. The two toggle buttons restyle themselves, build
 * reportURL from that string, and load it. onDestroy tears down the WebView and nulls it, and the
 * service callback checks for that before loading anything.
 */
package com.quaberen.agmegm.Mainagm;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MeetingReport extends AppCompatActivity implements SetupLanguage, View.OnClickListener {
    //========== CONSTANTS ==========
    public static final String PARAM = "param";
    //========== UI ==========
    private View background;
    private SwipeRefreshLayout refreshView;
    private WebView wv;
    private Analytics analytics;
    //========== THEME COMPONENTS ==========
    private ImageButton btnArrowBack;
    private TextView txtHead;
    private Button btn_before_meeting, btn_all_meeting;

    //========== VARIABLES ==========
    private SharedPreferences sharedPreferences, observeSharedPreferences;
    /**
     * reportURL stays empty until a button click has built a URL, and the refresh listener relies
     * on that. config_report holds the service result text and is placed unchanged in the
     * shareholderonline query value.
     */
    private String meeting_id, reportURL = "", config_report;
    /**
     * The calendar is created once in onCreate, so getTime() gives the same instant in every URL
     * this screen builds, including on refresh.
     */
    private Calendar calendar;

    //========== LANGUAGE TEXT ==========
    private final String txtHeadTH = "รายงานผู้เข้าร่วมประชุม";
    private final String txtHeadEN = "Attendance report";
    private final String strAttendeesEN = "Attendees (Start the meeting)";
    private final String strAttendeesAllEN = "Attendees (All)";
    private final String strAttendeesTH = "ผู้เข้าร่วมประชุม\n(เริ่มประชุม)";
    private final String strAttendeesAllTH = "ผู้เข้าร่วมประชุม\n(ทั้งหมด)";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(MeetingReport.this);
        setContentView(R.layout.activity_meeting_report);

        analytics = new Analytics(this);

        Crashlytics.setCurrentPage(this);
        // The previous-page extra is optional, and a missing value is recorded as an empty string.
        String previousPage = getIntent().getStringExtra("previous_page");
        if (previousPage != null)
            Crashlytics.setPreviousPage(previousPage);
        else
            Crashlytics.setPreviousPage("");

        background = findViewById(R.id.background);
        background.setBackgroundColor(Color.parseColor(GlobalData.color_theme_sub));

        GlobalData.mContext = this;
        sharedPreferences = getSharedPreferences("AGM", MODE_PRIVATE);
        observeSharedPreferences = getSharedPreferences("observe", MODE_PRIVATE);

        // When no meeting is stored, meeting_id is an empty string and is still sent to the
        // service and placed in the URL.
        meeting_id = sharedPreferences.getString("meeting_id", "");
        refreshView = findViewById(R.id.refreshView);

        btnArrowBack = findViewById(R.id.btnArrowBack);
        txtHead = findViewById(R.id.txtHead);

        btn_before_meeting = findViewById(R.id.btn_before_meeting);
        btn_all_meeting = findViewById(R.id.btn_all_meeting);
        btn_all_meeting.setOnClickListener(this);
        btn_before_meeting.setOnClickListener(this);
        calendar = new GregorianCalendar();

        // The WebView is built with the application context and added as the refresh layout's
        // child, so the layout's swipe gesture drives reloads of it.
        wv = new WebView(getApplicationContext());
        refreshView.addView(wv);
        refreshView.setNestedScrollingEnabled(true);
        // The spinner shown here is cleared in onPageFinished. While reportURL is still unset, a
        // pull repeats the config request instead.
        refreshView.setOnRefreshListener(() -> {
            if (reportURL.isEmpty()) {
                refreshView.setRefreshing(false);
                setReport();
            } else
                wv.loadUrl(reportURL);
        });
        // JavaScript, DOM storage and database support are on for the report page, and overview
        // mode plus wide viewport scale the page to the screen width with zoom controls.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setDatabaseEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDisplayZoomControls(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Any finished load clears the spinner, including the about:blank load issued in
                // onDestroy.
                refreshView.setRefreshing(false);
            }

            // The three error callbacks only defer to the default WebViewClient behaviour, so the
            // spinner is cleared only through onPageFinished.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        // The top bar is set up before setReport, and setLanguage runs last so the button and
        // header texts match Language.currentLanguage.
        setupTopBar();
        setReport();

        setLanguage(Language.currentLanguage);
    }

    /**
     * Shows the loading dialog and requests the status for meeting_id. On success it stores the
     * result as text and, if the WebView still exists, calls onClick(btn_all_meeting) so "all
     * attendees" is the default view. On failure it closes the dialog, and a SessionException also
     * opens TakeOverDialog with the stored account_id. Other errors leave the screen empty, and a
     * later pull calls this method again.
     */
    private void setReport() {
        DialogUtil.showLoading(this);

        WebService.getStatusShareholderOnline(meeting_id, new WebService.OnResultListener((result) -> {
            config_report = result.toString();
            DialogUtil.closeLoading();
            if (wv != null)
                onClick(btn_all_meeting);
        }, (e) -> {
            DialogUtil.closeLoading();
            String accountId = sharedPreferences.getString("account_id","");
            if (e instanceof SessionException)
                new TakeOverDialog(this, accountId, meeting_id).show();
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Components
    private void setupTopBar() {
        // Remove cannot show components.
        View btnLanguage = findViewById(R.id.btnLanguage);
        View btnLogout = findViewById(R.id.btnLogout);
        ViewGroup p = (ViewGroup) btnLogout.getParent();
        p.removeView(btnLogout);
        p.removeView(btnLanguage);
        btnArrowBack.setImageResource(R.drawable.ic_icon_back_black);
        txtHead.setTextColor(getColor(R.color.black));
        btnArrowBack.setOnClickListener(this);
    }

    @Override
    public void setLanguage(Language.Languages language) {
        if (language == Language.Languages.TH) {
            txtHead.setText(txtHeadTH);
            btn_all_meeting.setText(strAttendeesAllTH);
            btn_before_meeting.setText(strAttendeesTH);
        } else {
            txtHead.setText(txtHeadEN);
            btn_all_meeting.setText(strAttendeesAllEN);
            btn_before_meeting.setText(strAttendeesEN);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GlobalData.afterMainActivity = this;
    }

    @Override
    public void onClick(View v) {
        if (v == btnArrowBack) {
            finish();
        } else if (v == btn_all_meeting) {
            v.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
            btn_all_meeting.setTextColor(getColor(R.color.white));
            btn_before_meeting.setBackgroundTintList(null);
            btn_before_meeting.setTextColor(getColor(R.color.black));
            reportURL = WebService.MainURL + "/MeetingDetail/MeetingParticipant.aspx?q=" + calendar.getTime() + "&meeting_id=" + meeting_id + "&shareholderonline=" + config_report + "&form_app=Y";
            // The spinner is turned on by hand because loadUrl does not trigger the refresh
            // layout; onPageFinished turns it off.
            refreshView.setRefreshing(true);
            wv.loadUrl(reportURL);
        } else if (v == btn_before_meeting) {
            btn_before_meeting.setTextColor(getColor(R.color.white));
            btn_all_meeting.setBackgroundTintList(null);
            btn_all_meeting.setTextColor(getColor(R.color.black));
            v.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));

            reportURL = WebService.MainURL + "/MeetingDetail/MeetingParticipant.aspx?q=" + calendar.getTime() + "&param=1&meeting_id=" + meeting_id + "&shareholderonline=" + config_report + "&form_app=Y";
            refreshView.setRefreshing(true);
            wv.loadUrl(reportURL);
            // The analytics event is logged only for the before-meeting view, not for the
            // all-attendees view.
            analytics.logAttendanceReportEvent(this);
        }
    }

    @Override
    protected void onDestroy() {
        // wv is null only after an earlier teardown. The view is detached from the layout first,
        // then cleared, blanked, paused and destroyed. Nulling it stops a late setReport callback
        // from loading into a destroyed view.
        if (wv != null) {
            refreshView.removeAllViews();
            wv.clearHistory();

            // NOTE: clears RAM cache, if you pass true, it will also clear the disk cache.
            // Probably not a great idea to pass true if you have other WebViews still alive.
            wv.clearCache(true);
            // Loading a blank page is optional, but will ensure that the WebView isn't doing anything when you destroy it.
            wv.loadUrl("about:blank");
            wv.onPause();
            wv.removeAllViews();
            wv.destroyDrawingCache();
            wv.destroy();
            wv = null;
        }

        super.onDestroy();
    }
}
