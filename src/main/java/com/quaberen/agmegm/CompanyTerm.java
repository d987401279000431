/*
 * Shows a meeting's terms of use and makes the user reach the end of the text and tick an
 * agreement box before Finish submits acceptance and moves on. onCreate reads account, meeting,
 * registration and observer values from the "AGM" and "observe" shared preferences. It then calls
 * initial() to wire listeners and setLanguage() to fill Thai or English text and, for
 * non-observers, to load the terms page into a WebView. The agreement box stays disabled until the
 * scroll listener sees the bottom or firstTermsCheck finds the content fits without scrolling, and
 * ticking it enables Finish through onCheckChange. checkTermsRead then picks one of three server
 * calls by login type and opens the next screen.
 */
package com.quaberen.agmegm;

import android.content.Intent;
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
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.ImageCheckBox;
import com.quaberen.agmegm.proxydirect.ProxyDirect;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.verifyIdentity.VerifyIdentity;
import com.squareup.picasso.Picasso;

import java.util.Objects;

/**
 * Acts as its own scroll, click and checkbox listener, so the handlers below compare the source
 * view with the fields to tell which control fired.
 */
public class CompanyTerm extends ActivityAGM implements View.OnScrollChangeListener, View.OnClickListener, ImageCheckBox.OnCheckedChangeListener {

    /**
     * Session values read in onCreate; loginType decides which terms view is shown, which server
     * call Finish makes and where the user goes next.
     */
    private String account_id, meeting_id, register_id, loginType, companyNameEN, companyNameTH, meeting_observer_id, observer_detail_th, observer_detail_en;
    /**
     * Paired Thai and English labels; setLanguage picks one of each pair for the current language.
     */
    private final String txtHeadTH = "ข้อตกลงการใช้งานการประชุม", txtHeadEN = "Meeting Term of Use";
    private final String btnBackTH = "ย้อนกลับ", btnBackEN = "Back";
    private final String txtAgreementTH = "ข้าพเจ้ายอมรับว่า ได้อ่านและเข้าใจข้อตกลงทั้งหมดแล้ว", txtAgreementEN = "I accept that I have read and understood of all terms and conditions.";
    private final String btnFinishTH = "เสร็จสิ้น", btnFinishEN = "Finish";
    private WebView wvTerms;
    private TextView txtHead, txtCompany, txtTerms;
    private ScrollView scrollView;
    private ImageView imgIcon;
    private ImageButton btnLanguage, btnArrowBack, btnLogout;
    private Button btnFinish;
    private ImageCheckBox termCheck;
    private SharedPreferences sharedPreferences, observeSharedPreferences;
    /**
     * Offline draft flag compared with "Y" in checkTermsRead to choose PIN creation over phone
     * OTP. onCreate replaces the initial "N" with the stored value, which defaults to an empty
     * string, so a missing key takes the OTP path.
     */
    private String draft = "N";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_term);
        // Stores this activity in the static GlobalData.mContext for code that reads it elsewhere.
        GlobalData.mContext = this;
        sharedPreferences = getSharedPreferences("AGM", MODE_PRIVATE);
        observeSharedPreferences = getSharedPreferences("observe", MODE_PRIVATE);

        meeting_id = sharedPreferences.getString("meeting_id", "");

        account_id = sharedPreferences.getString("account_id", "");
        register_id = sharedPreferences.getString("register_id", "");
        companyNameTH = sharedPreferences.getString("company_title_th", "");
        companyNameEN = sharedPreferences.getString("company_title_en", "");
        draft = sharedPreferences.getString("offline_draft_register", "");
        // While a proxy is being added, the login type comes from GlobalData.multiUserLoginType
        // instead of the stored value.
        loginType = GlobalData.isAddProxy ? GlobalData.multiUserLoginType :  sharedPreferences.getString("login_type", "");

        // observer
        observer_detail_th = observeSharedPreferences.getString("observer_detail_th", "");
        // Observer terms text for txtTerms, used only when loginType is "observe".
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

        // The company icon is fetched by URL for this meeting and scaled to fit inside imgIcon.
        String imageFileName = CommonAction.getIconCompanyUrl(meeting_id);
        Picasso.get().load(imageFileName).fit().centerInside().into(imgIcon);
        setTopBar();
        // initial must run before setLanguage, because setLanguage starts the WebView load and
        // only the WebViewClient installed in initial closes the loading dialog and runs the fit
        // check when the page finishes.
        initial();
        setLanguage(Language.currentLanguage);
    }

    private void initial() {
        // The agreement box starts disabled and only onScrollChange or firstTermsCheck enable it,
        // so the user cannot agree before the whole text has been reachable.
        termCheck.setEnabled(false);
        termCheck.setOnCheckedChangeListener(this);
        btnFinish.setOnClickListener(this);
        btnArrowBack.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        scrollView.setOnScrollChangeListener(this);
        wvTerms.getSettings().setJavaScriptEnabled(true);
        btnLanguage.setOnClickListener(this);
        wvTerms.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The 600 ms delay gives the WebView time to lay out the finished page before its
                // height is measured, and the same call closes the loading dialog that setLanguage
                // opened.
                firstTermsCheck(600);
            }
        });
        scrollView.setOnScrollChangeListener(this);
        wvTerms.getSettings().setJavaScriptEnabled(true);


        // Observers read plain text in txtTerms and every other login type reads the HTML terms in
        // wvTerms; firstTermsCheck measures whichever one is left visible.
        if (loginType.equals("observe")) {
            wvTerms.setVisibility(View.GONE);
            txtTerms.setVisibility(View.VISIBLE);
        } else {
            wvTerms.setVisibility(View.VISIBLE);
            txtTerms.setVisibility(View.GONE);
        }
    }
    /**
     * After timer milliseconds on the main thread, closes the loading dialog and enables the
     * agreement box if the terms fit without scrolling, since no scroll event would then reach
     * onScrollChange. Example: a 1200 px ScrollView with 16 px top and bottom padding and 900 px
     * of terms gives 1200 < 932, false, so the box is enabled; with 1500 px of terms 1200 < 1532
     * holds and the user must scroll.
     */
    private void firstTermsCheck(int timer) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            DialogUtil.closeLoading();
            int finalHTMLHeight = loginType.equals("observe") ? txtTerms.getHeight() : wvTerms.getHeight();
            // ScrollView ไม่ต้องเลื่อน ถ้า Height ของ ScrollView ไม่น้อยกว่า wvTerms height + paddingBottom + paddingTop
            if (!(scrollView.getHeight() < (finalHTMLHeight + scrollView.getPaddingBottom() + scrollView.getPaddingTop()))) {
                termCheck.setEnabled(true);
            }
        }, timer);

    }

    /**
     * Hides the heading and back arrow while keeping their space in the layout.
     */
    private void setTopBar() {
        TextView txtHead = findViewById(R.id.txtHead);
        txtHead.setVisibility(View.INVISIBLE);
        ImageView btnArrowBack = findViewById(R.id.btnArrowBack);
        btnArrowBack.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows a loading dialog, sends the acceptance by one of three routes chosen by loginType, and
     * opens the next screen when the call succeeds.
     */
    private void checkTermsRead() {
        DialogUtil.showLoading(CompanyTerm.this);

        if (loginType.equals("observe")) {
            // Observers go straight to Main. A SessionException opens a TakeOverDialog, and any
            // other error only closes the loading dialog.
            WebService.acceptTermsObserver(meeting_id, meeting_observer_id, new WebService.OnResultListener(result -> {
                DialogUtil.closeLoading();
                Intent intent = new Intent(CompanyTerm.this, Main.class);
                startActivity(intent);
                finish();
            }, error -> {
                DialogUtil.closeLoading();
                if (error instanceof SessionException) {
                    new TakeOverDialog(CompanyTerm.this, account_id, meeting_id).show();
                }
            }));
        } else if (loginType.equals("offline")) {

            // For offline users the future's callbacks can run off the main thread, so both
            // success and failure move to the UI thread before touching views or starting
            // activities.
            WebService.insertAgreeOffline(register_id, meeting_id).thenAccept((e) -> runOnUiThread(() -> {
                DialogUtil.closeLoading();
                Intent intent;
                // A draft registration is reset to "N" before PIN creation, so a later pass
                // through here takes the OTP path. Otherwise PhoneOTP opens in "create" mode with
                // back_flag false.
                if (draft.equals("Y")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("offline_draft_register", "N");
                    editor.apply();
                    intent = new Intent(CompanyTerm.this, PINCode.class);
                    intent.putExtra("pin_code_mode", PINCode.PINMode.CREATE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                } else {
                    intent = new Intent(getBaseContext(), PhoneOTP.class);
                    intent.putExtra("otp_mode", "create");
                    intent.putExtra("back_flag", false);
                }
                startActivity(intent);
                finish();
            })).exceptionally(e -> {
                runOnUiThread(() -> {
                    DialogUtil.closeLoading();
                    // exceptionally receives the failure wrapped, so the SessionException is
                    // looked for in getCause().
                    if (e.getCause() instanceof SessionException)
                        new TakeOverDialog(CompanyTerm.this, account_id, meeting_id).show();
                });

                // Returning null completes the recovered stage with no value, and nothing reads
                // it.
                return null;
            });

        } else {
            // All other login types send account_id|meeting_id with the code "40090" in the
            // background. The reply is split on "|", but only its arrival decides navigation.
            String strPara = account_id + "|" + meeting_id;
            WebService service = new WebService(CompanyTerm.this, "40090", strPara);
            service.setOnWebserviceListener(strResult -> {
                DialogUtil.closeLoading();
                String[] value = strResult.split("\\|");
                Intent intent = null;
                // Shareholders, co-owners and delegates go to identity verification, and
                // proxy_direct goes to ProxyDirect. For any other type intent stays null and
                // requireNonNull throws NullPointerException.
                if (loginType.equals("shareholder") || loginType.equals("co_owner") || loginType.equals("delegate")) {
                    intent = new Intent(getBaseContext(), VerifyIdentity.class);
                } else if (loginType.equals("proxy_direct")) {
                    intent = new Intent(CompanyTerm.this, ProxyDirect.class);
                }
                startActivity(Objects.requireNonNull(intent));
                finish();
            });
            service.callBackgroundService();
        }
    }

    /**
     * Sets the labels and company name in Thai or English. For observers it also sets the terms
     * text and reruns the fit check after 100 ms; for other types it reloads the terms page under
     * a loading dialog. It runs from onCreate and again on each language choice, so the page
     * reloads every time.
     */
    private void setLanguage(Language.Languages language) {
        if (language == Language.Languages.TH) {
            txtHead.setText(txtHeadTH);
            btnFinish.setText(btnFinishTH);
            txtCompany.setText(companyNameTH);
            termCheck.setText(txtAgreementTH);
            btnLanguage.setImageResource(R.drawable.ic_th_language);

            if (loginType.equals("observe")) {
                txtTerms.setText(observer_detail_th);
                firstTermsCheck(100);
            }

        } else if (language == Language.Languages.EN) {
            txtHead.setText(txtHeadEN);
            btnFinish.setText(btnFinishEN);
            txtCompany.setText(companyNameEN);
            termCheck.setText(txtAgreementEN);
            btnLanguage.setImageResource(R.drawable.ic_en_language);
            if (loginType.equals("observe")) {
                firstTermsCheck(100);
                txtTerms.setText(observer_detail_en);
            }
        }
        // The dialog shown here is closed by firstTermsCheck, which the WebViewClient's
        // onPageFinished starts.
        if (!loginType.equals("observe")) {
            DialogUtil.showLoading(this); // ต้อง close ไปตอนที่ load เสร็จแล้ว
            String fileName = CommonAction.getTermsListURL(meeting_id);
            wvTerms.loadUrl(fileName);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == btnFinish) {
            checkTermsRead();
        } else if (v == btnArrowBack) {
            finish();
        } else if (v == btnLogout) {
            // Passes the meeting, account and observer ids with the login type to the inherited
            // logout.
            logout(meeting_id, account_id, meeting_observer_id , loginType);
        } else if (btnLanguage == v) {
            LanguageDialog languageDialog = new LanguageDialog(CompanyTerm.this, btnLanguage);
            // The picked language is applied by running setLanguage again, which also reloads the
            // terms.
            languageDialog.setOnSelectListener((parent, lang) -> {
                setLanguage(lang);
            });
            languageDialog.show();
        }
    }


    @Override
    public void onScrollChange(View view, int i, int i1, int i2, int i3) {
        // Enables the agreement box only when the ScrollView sits exactly at its end, so content
        // bottom minus (viewport height plus scroll offset) is 0. Example: bottom 2000, height
        // 1200 and scrollY 800 give 0 and enable it, while scrollY 790 gives 10 and does not.
        // Nothing here disables it again.
        View contentView = scrollView.getChildAt(0);
        if (contentView.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()) == 0) {
            termCheck.setEnabled(true);
        }
    }

    @Override
    public void onCheckChange(ImageCheckBox imageCheckBox, boolean isChecked) {
        if (isChecked) {
            btnFinish.setEnabled(true);
            btnFinish.setBackgroundResource(R.drawable.next_button);
            btnFinish.setTextColor(getColor(R.color.black));
        } else {
            btnFinish.setEnabled(false);
            btnFinish.setBackgroundResource(R.drawable.bg_disable_button);
            btnFinish.setTextColor(getColor(R.color.white));
        }
    }

}
