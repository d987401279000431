/*
 * Shows the vote summary for one agenda in a WebView placed inside a pull-to-refresh layout.
 * onCreate collects the agenda identifiers from intent extras and the meeting ids from the "AGM"
 * preferences, then setReport shows a loading dialog and calls
 * WebService.getStatusShareholderOnline. reportURL is built and loaded only when that call
 * succeeds. A SessionException opens TakeOverDialog, and any other error only closes the dialog.
 * reportURL stays empty until the first success, and the refresh listener uses that to choose
 * between repeating the status check and reloading the page.
 */
package com.quaberen.agmegm.Mainagm;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.util.GregorianCalendar;

public class ReportAgendaActivity extends AppCompatActivity implements SetupLanguage, View.OnClickListener {
    /**
     * Extra keys; onCreate reads the same literal strings.
     */
    public static final String AGENDA_ID = "agenda_id";
    public static final String LEVEL = "level";
    public static final String AGENDA_SUB_ID = "agenda_sub_id";
    public static final String RECHECK_NUMBER = "recheck_number";
    public static final String AGENDA_RESERVE = "agenda_reserve";
    public static final String PARAM = "param";

    private View background;
    private WebView wv;
    private SwipeRefreshLayout refreshView;
    private SharedPreferences sharedPreferences;
    private String agenda_id, meeting_id, meeting_type_id, agenda_reserve;
    /**
     * The "" start value of param is replaced in onCreate by the "param" extra, which is null when
     * that extra is absent.
     */
    private String agenda_sub_id, recheck_number, level, param = "";
    private TextView txtHead;
    private ImageButton btnArrowBack;
    private final String txtHeadTH = "สรุปผลโหวตตามวาระ";
    private final String txtHeadEN = "Summarize vote result";
    /**
     * Empty until the first successful status check; the refresh listener tests isEmpty on it.
     */
    private String reportURL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        Crashlytics.setCurrentPage(this);
        String previousPage = getIntent().getStringExtra("previous_page");
        if (previousPage != null) {
            Crashlytics.setPreviousPage(previousPage);
        } else {
            Crashlytics.setPreviousPage("");
        }
        setContentView(R.layout.activity_report_agenda);
        background = findViewById(R.id.background);
        refreshView = findViewById(R.id.refreshView);
        background.setBackgroundColor(Color.parseColor(GlobalData.color_theme_sub));
        GlobalData.mContext = this;
        // Each of these extras can be null, and concatenation then writes "null" into reportURL,
        // e.g. a missing level extra gives "&level=null".
        agenda_id = getIntent().getStringExtra("agenda_id");
        level = getIntent().getStringExtra("level");
        agenda_sub_id = getIntent().getStringExtra("agenda_sub_id");
        recheck_number = getIntent().getStringExtra("recheck_number");
        agenda_reserve = getIntent().getStringExtra("agenda_reserve");
        sharedPreferences = getSharedPreferences("AGM", MODE_PRIVATE);
        meeting_id = sharedPreferences.getString("meeting_id", "");
        meeting_type_id = sharedPreferences.getString("meeting_type_id", "");
        param = getIntent().getStringExtra("param");
        btnArrowBack = findViewById(R.id.btnArrowBack);
        txtHead = findViewById(R.id.txtHead);
        // The WebView is built in code with the application context and added as the refresh
        // layout's child, so a pull gesture on the page reaches the listener below.
        wv = new WebView(getApplicationContext());
        refreshView.addView(wv);
        // A pull reloads reportURL, or repeats the status check while reportURL is still unset.
        refreshView.setOnRefreshListener(() -> {
            if (reportURL.isEmpty()) {
                // The spinner is stopped at once because setReport shows its own loading dialog,
                // and no page load may follow that would stop it through onPageFinished.
                refreshView.setRefreshing(false);
                setReport();
            } else {
                wv.loadUrl(reportURL);
            }
        });
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setDatabaseEnabled(true);
        // Overview mode with a wide viewport fits the page width to the screen, and the zoom
        // controls are both enabled and shown.
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDisplayZoomControls(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Stops the spinner after every load, including one started by a pull.
                refreshView.setRefreshing(false);
            }
        });
        setupTopBar();
        setReport();
        setLanguage(Language.currentLanguage);
    }

    /**
     * The loading dialog is closed in both callbacks. On success the URL takes the extras and ids
     * plus the fixed values alert=true and form_app=Y, e.g. agenda_id "5", level "1" and
     * meeting_id "12" give "...?agenda_id=5&level=1&meeting_id=12&alert=true&...&form_app=Y".
     */
    private void setReport() {
        DialogUtil.showLoading(this);
        WebService.getStatusShareholderOnline(meeting_id, new WebService.OnResultListener(msg -> {
            GregorianCalendar calendar = new GregorianCalendar();
            DialogUtil.closeLoading();
            reportURL = WebService.MainURL + "/MeetingDetail/MeetingAgendaVote.aspx?" +
                    "agenda_id=" +
                    agenda_id + "&level=" +
                    level + "&meeting_id=" +
                    meeting_id + "&alert=true&agenda_sub_id=" +
                    agenda_sub_id + "&recheck_number=" +
                    recheck_number + "&agenda_reserve=" +
                    agenda_reserve + "&meeting_type_id=" +
                    meeting_type_id + "&form_app=Y";
            // Nested scrolling is turned on only once a report URL exists.
            refreshView.setNestedScrollingEnabled(true);
            wv.loadUrl(reportURL);
        }, error -> {
            DialogUtil.closeLoading();
            // The account id is read only on failure, because only the takeover dialog needs it.
            String account_id = sharedPreferences.getString("account_id", "");
            // An expired session means another device took over this account
            if (error instanceof SessionException) {
                TakeOverDialog dialog = new TakeOverDialog(this, account_id, meeting_id);
                dialog.show();
            }
        }));
    }

    /**
     * Same trimming as the question screen's top bar, but with no drawable padding on the header.
     */
    private void setupTopBar() {
        View btnLanguage = findViewById(R.id.btnLanguage);
        View btnLogout = findViewById(R.id.btnLogout);
        ViewGroup viewGroup = (ViewGroup) btnLogout.getParent();
        viewGroup.removeView(btnLogout);
        viewGroup.removeView(btnLanguage);
        btnArrowBack.setImageResource(R.drawable.ic_icon_back_black);
        txtHead.setTextColor(getColor(R.color.black));
        btnArrowBack.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setLanguage(Language.Languages language) {
        if (language == Language.Languages.TH) {
            txtHead.setText(txtHeadTH);
        } else {
            txtHead.setText(txtHeadEN);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start, so the shared reference points at this screen while it is visible.
        GlobalData.afterMainActivity = this;
    }

    @Override
    public void onClick(View v) {
        if (v == btnArrowBack) {
            finish();
        }
    }

}
