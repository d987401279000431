/*
 * Shows a meeting's proxy terms page from the server in a WebView inside a ScrollView, and lets
 * the user continue to ProxyStep only after agreeing to those terms. The agreement checkbox starts
 * disabled and is enabled either when the user scrolls exactly to the bottom or, after the page
 * loads, when the content fits without scrolling. Checking the box enables Next, which opens
 * ProxyStep and closes this screen. A loading dialog stays up until both the company logo and the
 * terms page have loaded, or until the logo fails. Texts switch between Thai and English on every
 * resume.
 */
package com.quaberen.agmegm.Mainagm.proxy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quaberen.agmegm.Mainagm.proxy.step.ProxyStep;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.ImageCheckBox;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ProxyTerms extends ActivityAGM implements View.OnScrollChangeListener, View.OnClickListener, SetupLanguage, ImageCheckBox.OnCheckedChangeListener {
    private TextView txtHead,txtCompanyTitle;
    private ImageButton btnArrowBack,btnLogout;
    private Button btnBack,btnNext;
    private ImageCheckBox termCheck;
    private WebView wvTerms;

    private final String txtHeadTH = "ข้อกำหนดและเงื่อนไขการมอบฉันทะ";
    private final String txtHeadEN = "Proxy Terms and Conditions";

    private final String txtAgreementTH = "ข้าพเจ้ายอมรับว่า ได้อ่านและเข้าใจข้อตกลงทั้งหมดแล้ว";
    private final String txtAgreementEN = "I accept that I have read and understood of all terms and conditions.";

    private final String btnBackTH = "ย้อนกลับ";
    private final String btnBackEN = "Back";

    private final String btnNextTH = "ถัดไป";
    private final String btnNextEN = "Next";

    private ScrollView scrollView;
    private View background;
    private SharedPreferences sharedPreferences;
    private String meeting_id,companyNameTH,companyNameEN,account_id;

    /**
     * Set by the logo callback and the page-finished callback. Each callback closes the loading
     * dialog only once both flags are true, whichever finishes last.
     */
    private boolean loadImageComplete, loadItemsComplete;
    private ImageView imgLogo;

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshed on every start, so GlobalData points at whichever of these screens is
        // currently visible.
        GlobalData.afterMainActivity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        Crashlytics.setCurrentPage(this);

        // The caller passes its page name under this extra, and this screen passes its own local
        // class name the same way when opening ProxyStep. A missing extra is stored as an empty
        // previous page.
        String previousPage = getIntent().getStringExtra("previous_page");
        if (previousPage != null) {
            Crashlytics.setPreviousPage(previousPage);
        }else {
            Crashlytics.setPreviousPage("");
        }

        setContentView(R.layout.activity_proxy_terms);

        background = findViewById(R.id.background);
        background.setBackgroundColor(Color.parseColor(GlobalData.color_theme_sub));

        GlobalData.mContext = this;
        DialogUtil.showLoading(this);

        // Meeting, company and account values saved earlier under the "AGM" preferences; any
        // missing key reads as an empty string.
        sharedPreferences = getSharedPreferences("AGM", MODE_PRIVATE);
        meeting_id = sharedPreferences.getString("meeting_id","");
        companyNameTH = sharedPreferences.getString("company_title_th","");
        companyNameEN = sharedPreferences.getString("company_title_en","");
        account_id = sharedPreferences.getString("account_id","");

        wvTerms = findViewById(R.id.wvTerms);
        scrollView = findViewById(R.id.vertical_scroll);
        termCheck = findViewById(R.id.termCheck);
        btnNext = findViewById(R.id.btnNext);
        txtHead = findViewById(R.id.txtHead);
        btnArrowBack = findViewById(R.id.btnArrowBack);
        btnBack = findViewById(R.id.btnBack);
        btnLogout = findViewById(R.id.btnLogout);
        imgLogo = findViewById(R.id.imgLogo);
        txtCompanyTitle = findViewById(R.id.txtCompanyTitle);

        DialogUtil.showLoading(this);

        final String link = CommonAction.getIconCompanyUrl(meeting_id);
        // Picasso shows a plain white image if the logo cannot be loaded. A successful load only
        // sets its flag, because the page may still be loading.
        Picasso.get().load(link).error(R.color.white).into(imgLogo, new Callback() {
            @Override
            public void onSuccess() {
                loadImageComplete = true;
                if (loadImageComplete && loadItemsComplete) DialogUtil.closeLoading();
            }

            @Override
            public void onError(Exception e) {
                // A failed logo closes the loading dialog at once, without waiting for the terms
                // page.
                Crashlytics.setImageLink(link);
                FirebaseCrashlytics.getInstance().recordException(e);
                DialogUtil.closeLoading();
            }
        });

        wvTerms.loadUrl(CommonAction.getTermsProxyURL(meeting_id));

        initial();
        setTopBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Texts are set here rather than in onCreate, so a language chosen on another screen shows
        // when the user returns.
        setLanguage(Language.currentLanguage);
    }

    /**
     * initial view and check underStand status
     */
    private void initial() {
        scrollView.setOnScrollChangeListener(this);
        btnLogout.setOnClickListener(this);
        // The box cannot be checked until the terms count as read. onScrollChange or the
        // page-finished check enables it, and nothing disables it again.
        termCheck.setEnabled(false);
        termCheck.setOnCheckedChangeListener(this);

        btnNext.setOnClickListener(this);
        btnNext.setTextColor(getColor(R.color.white));
        // Next stays disabled until onCheckChange receives a checked state.
        btnNext.setEnabled(false);

        btnBack.setOnClickListener(this);

        wvTerms.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                loadItemsComplete = true;
                // Waits 600 ms on the main thread after the page finishes, so that the WebView's
                // height is measured once the loaded content has been laid out.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (loadImageComplete && loadItemsComplete) DialogUtil.closeLoading();

                    // content fits without scrolling, so the terms count as read
                    int webviewHeight = wvTerms.getHeight();
                    // Compares the ScrollView height with the WebView height plus vertical
                    // padding. Example: a view 1000 high with padding 20 and 20 and a page 900
                    // high gives 1000 < 940, which is false, so the box is enabled without
                    // scrolling.
                    boolean isScrollable = scrollView.getHeight() < webviewHeight + scrollView.getPaddingBottom() + scrollView.getPaddingTop();
                    if (!isScrollable) termCheck.setEnabled(true);
                }, 600L);
            }
        });

        wvTerms.getSettings().setJavaScriptEnabled(true);

        btnArrowBack.setOnClickListener(this);
    }

    /**
     * Setup TopBar
     */
    private void setTopBar() {
        //--- Remove Button Language
        ImageView btnLanguage = findViewById(R.id.btnLanguage);
        // Takes the language button out of the top bar, so this screen always follows
        // Language.currentLanguage.
        ViewGroup parent = (ViewGroup) btnLanguage.getParent();
        parent.removeView(btnLanguage);
        //--- Setup ImageButton Back
        btnArrowBack.setImageResource(R.drawable.ic_icon_back_black);
        //--- Setup TextView Head
        txtHead.setTextColor(getColor(R.color.black));
        //--- Setup Button Logout
        btnLogout.setImageResource(R.drawable.ic_logout_black);
    }

    @Override
    public void onClick(View view) {
        if (view == btnNext) {
            Intent intent = new Intent(getBaseContext(), ProxyStep.class);
            intent.putExtra("previous_page",getLocalClassName());
            startActivity(intent);
            // Finishing means Back from ProxyStep does not return to the terms.
            finish();
        } else if (view == btnBack || btnArrowBack == view) {
            finish();
        } else if (view == btnLogout) {
            // Calls the inherited logout with this meeting and account, passing empty strings for
            // the other two arguments.
            logout(meeting_id,account_id,"","");
        }
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Gap between the WebView's bottom and the lower edge of the visible area. Example: a
        // bottom of 2000, a view height of 800 and a scrollY of 1200 give 0, so the box is
        // enabled. Only an exact 0 counts.
        int contentHeight = wvTerms.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
        if (contentHeight == 0) termCheck.setEnabled(true);
    }

    @Override
    public void setLanguage(Language.Languages language) {
        // Any language other than TH falls through to English.
        if (language == Language.Languages.TH) {
            txtHead.setText(txtHeadTH);
            termCheck.setText(txtAgreementTH);
            btnNext.setText(btnNextTH);
            btnBack.setText(btnBackTH);
            txtCompanyTitle.setText(companyNameTH);
        } else {
            txtHead.setText(txtHeadEN);
            termCheck.setText(txtAgreementEN);
            btnNext.setText(btnNextEN);
            btnBack.setText(btnBackEN);
            txtCompanyTitle.setText(companyNameEN);
        }
    }

    @Override
    public void onCheckChange(ImageCheckBox imageCheckBox, boolean isCheck) {
        // Checked applies the primary background tinted with the theme color. Unchecked restores
        // the disabled background and clears the tint, so the theme color does not carry over.
        if (isCheck) {
            btnNext.setEnabled(true);
            btnNext.setBackgroundResource(R.drawable.bg_agenda_primary);
            btnNext.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        } else {
            btnNext.setEnabled(false);
            btnNext.setBackgroundResource(R.drawable.bg_disable_button);
            btnNext.setBackgroundTintList(null);
        }

        // Text color is set again after each background change, for both states.
        btnNext.setTextColor(getColor(R.color.white));
    }
}
