/*
 * Shows the terms text in a WebView inside a ScrollView and records the user's acceptance. initial
 * first stores accept_terms as false. It then keeps the agreement checkbox disabled until the
 * content has been seen to the end, either because it fits without scrolling (checked 600 ms after
 * page load) or because onScrollChange finds the bottom reached. Checking the box enables Next
 * through onCheckChange. Next sends the terms version to the server, stores accept_terms as true
 * and continues with PageManager.nextFromSplash. The language button relabels the screen through
 * setLanguage and reloads the page.
 */
package com.quaberen.agmegm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaberen.agmegm.Dialog.LanguageDialog;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.ImageCheckBox;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.PageManager;
import com.quaberen.agmegm.utility.SetupLanguage;

public class Terms extends ActivityAGM implements View.OnScrollChangeListener, View.OnClickListener , SetupLanguage, ImageCheckBox.OnCheckedChangeListener {
    /**
     * Intent extra keys that SplashActivity fills with the server's terms URLs and version.
     */
    public static final String TERMS_URL_EN = "TERMS_URL_EN";
    public static final String TERMS_URL_TH = "TERMS_URL_TH";
    public static final String TERMS_VERSION = "TERMS_VERSION";

    private final String txtHeadTH = "ข้อตกลงการใช้งานและบริการ";
    private final String txtHeadEN = "Terms and Conditions";
    private final String txtAgreementTH = "ข้าพเจ้ายอมรับว่า ได้อ่านและเข้าใจข้อตกลงทั้งหมดแล้ว";
    private final String txtAgreementEN = "I accept that I have read and understood of all terms and conditions.";
    private final String btnBackTH = "ย้อนกลับ";
    private final String btnBackEN = "Back";
    private final String btnNextTH = "ถัดไป";
    private final String btnNextEN = "Next";

    private TextView txtNameTag;
    private WebView wvTerms;
    private ScrollView scrollView;
    private ImageCheckBox termCheck;
    private Button btnNext;

    private String termLinkTH = "";
    private String termLinkEN = "";
    private String termsVersion = "";
    private String loginType;
    private String meeting_id;
    private ImageButton btnLanguage;
    private ImageButton btnLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        GlobalData.mContext = Terms.this;
        // getStringExtra returns null for a missing extra, so these fields can become null despite
        // their empty defaults.
        termLinkTH = getIntent().getStringExtra(TERMS_URL_TH);
        termLinkEN = getIntent().getStringExtra(TERMS_URL_EN);
        termsVersion = getIntent().getStringExtra(TERMS_VERSION);


        SharedPreferences sharedPreferences = getSharedPreferences("AGM", MODE_PRIVATE);
        loginType = sharedPreferences.getString("login_type", "");
        meeting_id = sharedPreferences.getString("meeting_id", "");

        txtNameTag = findViewById(R.id.txtNameTag);
        btnLanguage = findViewById(R.id.btnLanguage);
        btnLogout = findViewById(R.id.btnLogout);
        wvTerms = findViewById(R.id.wvTerms);
        scrollView = findViewById(R.id.vertical_scroll);
        termCheck = findViewById(R.id.termCheck);
        btnNext = findViewById(R.id.btnNext);

        initial();
        setTopBar();
    }

    private void initial() {
        // Clears any earlier acceptance first. Leaving this screen without pressing Next therefore
        // leaves the terms unaccepted, and SplashActivity.nextActivity routes here again.
        SharedPreferences.Editor editor = getSharedPreferences("saveLogin", MODE_PRIVATE).edit();
        editor.putBoolean("accept_terms", false);
        editor.apply();

        btnLanguage.setOnClickListener(this);
        btnLogout.setOnClickListener(this);

        // The checkbox stays locked until the terms have been read to the end, and Next stays
        // disabled until the box is checked.
        termCheck.setEnabled(false);
        termCheck.setOnCheckedChangeListener(this);
        termCheck.setOnClickListener(this);


        btnNext.setOnClickListener(this);
        btnNext.setTextColor(getColor(R.color.white));
        btnNext.setEnabled(false);

        wvTerms.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Called when the WebView finishes loading the URL
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    DialogUtil.closeLoading();
                    // Example: a 1000 px ScrollView with 40 px top and bottom padding and a 900 px
                    // WebView gives 1000 < 980, which is false. Nothing can scroll, so the
                    // checkbox is enabled here, since no scroll event would ever reach the bottom.
                    int webViewContentHeight = wvTerms.getHeight();
                    int scrollViewHeight = scrollView.getHeight();
                    boolean canScroll = scrollViewHeight < webViewContentHeight + scrollView.getPaddingBottom() + scrollView.getPaddingTop();
                    if (!canScroll) {
                        termCheck.setEnabled(true);
                    }
                },600);
            }
        });
        scrollView.setOnScrollChangeListener(this);
        wvTerms.getSettings().setJavaScriptEnabled(true);
        // Loading stays visible until onPageFinished closes it after its delay.
        DialogUtil.showLoading(this);
        wvTerms.loadUrl(CommonAction.getTermURL(termLinkTH, termLinkEN));
    }

    /**
     * Hides the header title, the back arrow and the logout button of the shared top bar.
     */
    private void setTopBar() {
        ((TextView) findViewById(R.id.txtHead)).setVisibility(View.INVISIBLE);
        ((ImageView) findViewById(R.id.btnArrowBack)).setVisibility(View.INVISIBLE);
        btnLogout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLanguage(Language.currentLanguage);
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int webViewBottom = wvTerms.getBottom();
        int scrollViewBottom = scrollView.getHeight() + scrollView.getScrollY();
        // Distance from the WebView's bottom edge to the visible bottom, which must be exactly 0.
        // Example: bottom 3000, height 1000 and scrollY 2000 give 0 and enable the checkbox.
        // Nothing here disables it again.
        int scrollY1 = webViewBottom - scrollViewBottom;
        if (scrollY1 == 0) {
            termCheck.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnNext) {
            // Acceptance is stored locally only in the success callback, after the server has been
            // sent termsVersion.
            WebService.acceptTermsVersion(termsVersion, new WebService.OnResultListener<Object>(res -> {
                SharedPreferences.Editor editor = getSharedPreferences("saveLogin", MODE_PRIVATE).edit();
                editor.putBoolean("accept_terms", true);
                editor.apply();
                new PageManager(this).nextFromSplash();
            }));
        } else if (view == this.btnLanguage) {
            LanguageDialog dialog = new LanguageDialog(this, btnLanguage);
            dialog.setOnSelectListener((chooseBtn,languages) -> {
                // Relabels first, then reloads the page under a new loading dialog. The checkbox
                // keeps whatever enabled state it already had.
                setLanguage(languages);
                DialogUtil.showLoading(this);
                wvTerms.loadUrl(CommonAction.getTermURL(termLinkTH, termLinkEN));
            });
            dialog.show();
        }
    }

    @Override
    public void setLanguage(Language.Languages languages) {
        if (languages == Language.Languages.TH) {
            txtNameTag.setText(txtHeadTH);
            termCheck.setText(txtAgreementTH);
            btnLanguage.setImageResource(R.drawable.ic_th_language);
            btnNext.setText(btnNextTH);
           } else if (languages == Language.Languages.EN) {
            txtNameTag.setText(txtHeadEN);
            termCheck.setText(txtAgreementEN);
            btnLanguage.setImageResource(R.drawable.ic_en_language);
            btnNext.setText(btnNextEN);
        }
    }

    @Override
    public void onCheckChange(ImageCheckBox imageCheckBox, boolean isChecked) {
        // Enabled state and styling change together, so Next looks active only while it can be
        // pressed.
        if (isChecked) {
            btnNext.setEnabled(true);
            btnNext.setBackgroundResource(R.drawable.next_button);
            btnNext.setTextColor(getColor(R.color.black));
        } else {
            btnNext.setEnabled(false);
            btnNext.setBackgroundResource(R.drawable.bg_disable_button);
            btnNext.setTextColor(getColor(R.color.white));

        }
    }
}
