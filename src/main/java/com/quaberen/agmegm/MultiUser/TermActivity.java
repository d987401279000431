/*
 * Shows a meeting's terms of use in a WebView inside a ScrollView and holds the user at an
 * agreement checkbox. The checkbox becomes enabled only when the content fits without scrolling,
 * measured 800 ms after the page finishes, or when the ScrollView reaches its exact bottom.
 * Ticking the checkbox enables Finish, which sends a request built from the account and meeting
 * ids. When that request returns, the screen opens ProxyDirect or VerifyIdentity depending on the
 * saved login_type. setLanguage both sets the texts and starts the page load, so it runs after the
 * listeners are installed.
 */
package com.quaberen.agmegm.MultiUser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quaberen.agmegm.Dialog.LanguageDialog;
import com.quaberen.agmegm.MultiUser.ProxyVerify.ProxyDirect;
import com.quaberen.agmegm.MultiUser.Verify.VerifyIdentity;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.ImageCheckBox;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class TermActivity extends ActivityAGM implements View.OnScrollChangeListener, View.OnClickListener, ImageCheckBox.OnCheckedChangeListener
{
    private WebView wvTerms;
    private ScrollView scrollView;

    private ImageView imgIcon;
    private TextView txtHead,txtCompany,txtTerms;
    private ImageButton btnLanguage, btnArrowBack, btnLogout;
    private Button btnFinish;
    private ImageCheckBox termCheck;

    /**
     * AGM supplies the meeting and company names, multi_user supplies the account and login type,
     * and observe supplies the observer fields.
     */
    private SharedPreferences sharedPreferences,observeSharedPreferences, multiUserPreferences;
    private String meeting_id,account_id,meeting_observer_id;
    private String observer_detail_th, observer_detail_en;
    private String companyNameTH,companyNameEN,loginType;

    private final String txtHeadTH = "ข้อตกลงการใช้งานการประชุม";
    private final String txtHeadEN = "Meeting Term of Use";
    private final String btnBackTH = "ย้อนกลับ";
    private final String btnBackEN = "Back";
    private final String txtAgreementTH = "ข้าพเจ้ายอมรับว่า ได้อ่านและเข้าใจข้อตกลงทั้งหมดแล้ว";
    private final String txtAgreementEN = "I accept that I have read and understood of all terms and conditions.";
    private final String btnFinishTH = "เสร็จสิ้น";
    private final String btnFinishEN = "Finish";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_term);
        // Publishes this activity as the global context.
        GlobalData.mContext = this;

        sharedPreferences = getSharedPreferences("AGM", Context.MODE_PRIVATE);
        observeSharedPreferences = getSharedPreferences("observe", Context.MODE_PRIVATE);
        multiUserPreferences = getSharedPreferences("multi_user", Context.MODE_PRIVATE);

        meeting_id = sharedPreferences.getString("meeting_id","");
        // The account id comes from multi_user, not AGM, and is the one sent with Finish.
        account_id = multiUserPreferences.getString("account_id","");
        companyNameTH = sharedPreferences.getString("company_title_th","");
        companyNameEN = sharedPreferences.getString("company_title_en","");
        loginType = multiUserPreferences.getString("login_type","");
        observer_detail_th = observeSharedPreferences.getString("observer_detail_th", "");
        observer_detail_en = observeSharedPreferences.getString("observer_detail_en", "");
        meeting_observer_id = observeSharedPreferences.getString("meeting_observer_id", "");

        wvTerms = findViewById(R.id.wvTerms);
        txtHead = findViewById(R.id.txtHead);
        txtCompany = findViewById(R.id.txtCompany);
        scrollView = findViewById(R.id.vertical_scroll);
        imgIcon = findViewById(R.id.imgIcon);
        btnLanguage = findViewById(R.id.btnLanguage);
        txtTerms = findViewById(R.id.txtTerms);
        btnFinish = findViewById(R.id.btnFinish);
        btnArrowBack = findViewById(R.id.btnArrowBack);
        btnLogout = findViewById(R.id.btnLogout);
        termCheck = findViewById(R.id.termCheck);

        String link = CommonAction.getIconCompanyUrl(this.meeting_id);
        // On failure the image shows white, and the link and exception are recorded to
        // Crashlytics.
        Picasso.get().load(link).error(R.color.white).into(imgIcon, new Callback()
        {
            @Override
            public void onSuccess() { }
            @Override
            public void onError(Exception e)
            {
                Crashlytics.setImageLink(link);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });

        // initial installs the WebViewClient that closes loading. setLanguage, which starts the
        // load, must come after it.
        setTopBar();
        initial();
        setLanguage(Language.currentLanguage);
    }
    private void initial()
    {
        // Disabled until the terms are fully visible; see firstTermsCheck and onScrollChange.
        termCheck.setEnabled(false);
        termCheck.setOnCheckedChangeListener(this);
        btnFinish.setOnClickListener(this);
        btnArrowBack.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        scrollView.setOnScrollChangeListener(this);

        WebSettings webSettings = wvTerms.getSettings();
        webSettings.setJavaScriptEnabled(true);
        btnLanguage.setOnClickListener(this);

        wvTerms.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Measures the content 800 ms after the page reports finished, rather than
                // immediately.
                firstTermsCheck(800);
            }
        });

        scrollView.setOnScrollChangeListener(this);
        wvTerms.getSettings().setJavaScriptEnabled(true);
        wvTerms.setVisibility(View.VISIBLE);
        txtTerms.setVisibility(View.GONE);
    }
    private void firstTermsCheck(int delay)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() ->
        {
            DialogUtil.closeLoading();
            int height = wvTerms.getHeight();
            // True when the content is taller than the viewport. Example: a ScrollView of 1000
            // with padding 40+40 and content of 900 gives 1000 < 980, which is false, so the
            // checkbox is enabled at once. Content of 1200 gives true, and the user must scroll.
            boolean scrollIndicator = scrollView.getHeight() < height + scrollView.getPaddingBottom() + scrollView.getPaddingTop();

            if(!scrollIndicator)
            {
                termCheck.setEnabled(true);
            }
        }, delay);
    }
    private void setTopBar()
    {
        TextView txtHead = findViewById(R.id.txtHead);
        // Title and back arrow are invisible but keep their space, and the language button is
        // removed. The logout button shows a close icon, and onClick simply finishes on it.
        txtHead.setVisibility(View.INVISIBLE);

        ImageView btnArrow = findViewById(R.id.btnArrowBack);
        btnArrow.setVisibility(View.INVISIBLE);
        btnLanguage.setVisibility(View.GONE);
        btnLogout.setImageResource(R.drawable.ic_close_white);
    }
    private void checkTermsRead()
    {
        DialogUtil.showLoading(this);

        // Sends ids joined by a pipe, for example "A1|M9".
        String inputData = account_id + "|" + meeting_id;
        WebService service = new WebService(TermActivity.this, "40090", inputData);
        service.setOnWebserviceListener(result ->
        {
            DialogUtil.closeLoading();
            String output[] = result.split("\\|");
            // The next screen depends only on login_type, not on the response. "proxy_direct"
            // opens ProxyDirect; any other value, including empty, opens VerifyIdentity.
            Intent intent = loginType.equals("proxy_direct") ? new Intent(this, ProxyDirect.class) : new Intent(this, VerifyIdentity.class) ;
            startActivity(intent);
            finish();
        });
        service.callBackgroundService();
    }
    private void setLanguage(Language.Languages lang)
    {
        // A value other than TH or EN leaves every text unchanged.
        if (lang == Language.Languages.TH) {
            txtHead.setText(txtHeadTH);
            btnFinish.setText(btnFinishTH);
            txtCompany.setText(companyNameTH);
            termCheck.setText(txtAgreementTH);
            btnLanguage.setImageResource(R.drawable.ic_th_language);
        }
        else if(lang == Language.Languages.EN)
        {
            txtHead.setText(txtHeadEN);
            btnFinish.setText(btnFinishEN);
            txtCompany.setText(companyNameEN);
            termCheck.setText(txtAgreementEN);
            btnLanguage.setImageResource(R.drawable.ic_en_language);
        }
        // Every language change reloads the terms and shows loading again. For "observe" nothing
        // is loaded, so firstTermsCheck never runs.
        if(!loginType.equals("observe"))
        {
            DialogUtil.showLoading(this);
            wvTerms.loadUrl(CommonAction.getTermsListURL(meeting_id));
        }
    }

    @Override
    public void onClick(View view)
    {
        // The back arrow and the close button both just finish the screen without any request.
        if(view == btnFinish)
        {
            checkTermsRead();
        }
        else if(view == btnArrowBack)
        {
            finish();
        }
        else if(view == btnLogout)
        {
            finish();
        }
        else if(btnLanguage == view)
        {
            LanguageDialog dialog = new LanguageDialog(this, btnLanguage);
            dialog.setOnSelectListener((btn, language) ->
            {
                setLanguage(language);
            });
            dialog.show();
        }
    }
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
    {
        // Zero only at the exact bottom. Example: child bottom 2400, height 1000 and scrollY 1400
        // give 0. Once enabled, the checkbox is never disabled here.
        if(scrollView.getChildAt(0).getBottom() - (scrollView.getHeight() + scrollView.getScrollY()) == 0)
        {
            termCheck.setEnabled(true);
        }
    }
    @Override
    public void onCheckChange(ImageCheckBox box, boolean isChecked)
    {
        // Finish stays enabled only while the box is checked; unchecking reverts it to the
        // disabled style.
        if(isChecked)
        {
            btnFinish.setEnabled(true);
            btnFinish.setBackgroundResource(R.drawable.next_button);
            btnFinish.setTextColor(getColor(R.color.black));
        }
        else
        {
            btnFinish.setEnabled(false);
            btnFinish.setBackgroundResource(R.drawable.bg_disable_button);
            btnFinish.setTextColor(getColor(R.color.white));
        }
    }
}
