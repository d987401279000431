/*
 * Shows a meeting's question form in a WebView. onCreate reads the meeting, account, proxy and
 * company ids from the "AGM" preferences, the observer id from the "observe" preferences and the
 * agenda id from the intent, then setQuestion builds the form URL from them and loads it. The top
 * bar is cut down to a back arrow and a header whose text follows Language.currentLanguage.
 * refreshWebView reloads the page on the UI thread, so it can be called from any thread.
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

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.Convert;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class QuestionActivity extends AppCompatActivity implements SetupLanguage, View.OnClickListener {

    /**
     * Same key as the extra that onCreate reads the agenda id from.
     */
    public static final String AGENDA_ID = "agenda_id";
    private View background;
    private WebView wv;
    private SharedPreferences sharedPreferences, observeSharedPreferences;
    private String meeting_id, account_id, meeting_observer_id, proxy_user_id, company_id;
    private TextView txtHead;
    private ImageButton btnArrowBack;
    private final String txtHeadTH = "คำถามจากทางบ้าน";
    private final String txtHeadEN = "Inquiry";
    /**
     * Replaced with "" when the extra is missing, because concatenating null would put the text
     * "null" into the URL.
     */
    private String agenda_id = "";
    private Analytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        analytics = new Analytics(this);
        Crashlytics.setCurrentPage(this);
        // The caller's page name from the "previous_page" extra is passed on, or an empty string
        // when the extra is absent.
        String previousPage = getIntent().getStringExtra("previous_page");
        if (previousPage != null) {
            Crashlytics.setPreviousPage(previousPage);
        } else {
            Crashlytics.setPreviousPage("");
        }
        setContentView(R.layout.activity_question);
        background = findViewById(R.id.background);
        background.setBackgroundColor(Color.parseColor(GlobalData.color_theme_sub));
        GlobalData.mContext = this;
        sharedPreferences = getSharedPreferences("AGM", MODE_PRIVATE);
        observeSharedPreferences = getSharedPreferences("observe", MODE_PRIVATE);
        meeting_id = sharedPreferences.getString("meeting_id", "");
        account_id = sharedPreferences.getString("account_id", "");
        // Unlike the other ids, which default to an empty string, a missing observer id defaults
        // to "0" and reaches the URL as meeting_observer_id=0.
        meeting_observer_id = observeSharedPreferences.getString("meeting_observer_id", "0");
        proxy_user_id = sharedPreferences.getString("proxy_user_id", "");
        company_id = sharedPreferences.getString("company_id", "");
        agenda_id = getIntent().getStringExtra("agenda_id");
        if (agenda_id == null) {
            agenda_id = "";
        }
        btnArrowBack = findViewById(R.id.btnArrowBack);
        txtHead = findViewById(R.id.txtHead);
        wv = findViewById(R.id.wvQuestion);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        // These settings are applied before setQuestion runs below, so the first load already uses
        // them.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setDatabaseEnabled(true);
        // setupTopBar and setLanguage use the views found above, so they must follow those
        // findViewById calls.
        setupTopBar();
        setQuestion();
        setLanguage(Language.currentLanguage);
        analytics.logInquiryForm(this);
    }

    /**
     * Appends each id read in onCreate as a query parameter, e.g. meeting_id "12" with no agenda
     * extra gives "...meeting_id=12&...&agenda_id=&type=android&v=<millis>".
     */
    private void setQuestion() {
        Calendar calendar = new GregorianCalendar();
        // "v" carries the current time so the page is not served from cache
        String QUESTION_URL = WebService.MainURL + "/IRPLUSAGM/QandA.html?" +
                "meeting_id=" + meeting_id +
                "&account_id=" + account_id +
                "&meeting_observer_id=" + meeting_observer_id +
                "&proxy_user_id=" + proxy_user_id +
                "&company_id=" + company_id +
                "&agenda_id=" + agenda_id +
                "&type=android&v=" + calendar.getTime().getTime();
        wv.loadUrl(QUESTION_URL);
    }

    /**
     * WebView calls must happen on the UI thread, so the reload is posted there; the null check
     * covers calls made before onCreate has set wv.
     */
    public void refreshWebView() {
        runOnUiThread(() -> {
            if (wv != null)  wv.reload();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Removes the logout and language buttons from their parent, shows a black back arrow and pads
     * the header's drawable by 7dp converted to pixels.
     */
    private void setupTopBar(){
        View btnLanguage = findViewById(R.id.btnLanguage);
        View btnLogout = findViewById(R.id.btnLogout);
        ViewGroup viewGroup = (ViewGroup) btnLogout.getParent();
        viewGroup.removeView(btnLogout);
        viewGroup.removeView(btnLanguage);
        btnArrowBack.setImageResource(R.drawable.ic_icon_back_black);
        txtHead.setTextColor(getColor(R.color.black));
        txtHead.setCompoundDrawablePadding(Convert.dipToPx(this,7));
        btnArrowBack.setOnClickListener(this);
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
        // Runs on every start, so the shared reference points at this activity whenever it becomes
        // visible.
        GlobalData.afterMainActivity = this;
    }

    @Override
    public void onClick(View v) {
        if (v == btnArrowBack) {
            finish();
        }
    }

}
