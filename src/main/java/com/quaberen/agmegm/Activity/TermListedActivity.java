/*
 * Shows the meeting terms the user must accept, then records that acceptance with a web service
 * and opens Main. The terms page is loaded in a WebView from a URL built from Main.SetIP, the
 * meeting and the language; an HTTP error on the page itself swaps in the built-in text held in
 * the scroll view. The Next button stays disabled until the switch is checked, and its click picks
 * one of three service calls from Login.User. Language, account, meeting, proxy id and toolbar
 * colour are read from static fields on Login, and connectivity from static state on Main.
 */
package com.quaberen.agmegm.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.CallDialog;
import com.quaberen.agmegm.service.WebService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.StringTokenizer;

public class TermListedActivity extends AppCompatActivity {
    private ProgressDialog progressBar;
    Button btnAccept;
    private Switch switchAccept;
    TextView tv_terms_listed, toolbar_title, toolbar_title_meeting;
    WebView webview_term;

    ProgressDialog progressDialog;

    private TextView txtLogout, txtContent;

    Context context;

    /**
     * The button background. The tint goes through wrappedDrawable, which DrawableCompat.wrap
     * builds around unwrappedDrawable, and the same pair is reused on every switch change.
     */
    Drawable unwrappedDrawable;
    Drawable wrappedDrawable;

    ScrollView sv_tos;

    /**
     * Holds the "Color" value from the UserLogin preferences, or an empty string when none was
     * saved.
     */
    String color = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_listed);
        context = this;

        unwrappedDrawable = AppCompatResources.getDrawable(this, R.drawable.oval_button);
        wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);

        btnAccept = findViewById(R.id.btAccept);
        switchAccept = findViewById(R.id.switchAccept);

        txtLogout = findViewById(R.id.txtLogout);
        // A Login.Lang of "TH" selects the Thai text and any other value selects English; every
        // label below follows the same rule.
        String logout = (Login.Lang.equals("TH")) ? "ออกจากระบบ" : "Logout";
        txtLogout.setText(logout);
        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallDialog.Logout(context);
            }
        });

        // Tapping the label flips the switch, which fires the switch's listener, so the button's
        // enabled state follows the same as for a direct toggle.
        txtContent = findViewById(R.id.txtContent);
        txtContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean flag = switchAccept.isChecked();
                switchAccept.setChecked(!flag);
            }
        });

        String text_button = (Login.Lang.equals("TH")) ? "ถัดไป" : "Next";
        btnAccept.setText(text_button);

        String content = (Login.Lang.equals("TH")) ? "ฉันได้อ่านและยอมรับข้อตกลง " : "I accept the terms and condition";
        txtContent.setText(content);

        toolbar_title_meeting = findViewById(R.id.toolbar_title_meeting);
        String company_name_en = Login.clscompany.getCompany_name_en();
        // Only for "TH" is the Thai company name used; every other language shows the English
        // name.
        String company_name = (Login.Lang.equals("TH")) ? Login.clscompany.getCompany_name_th() : company_name_en;
        toolbar_title_meeting.setText(company_name);

        tv_terms_listed = findViewById(R.id.tv_terms_listed);
        toolbar_title = findViewById(R.id.toolbar_title);

        String text = "";
        String title = "";
        if (Login.Lang.equals("TH")) {
            text = "การจัดประชุมผู้ถือหุ้นเป็นไปเพื่อให้ผู้ถือหุ้นซึ่งมีฐานะเป็นเจ้าของบริษัท ได้มีส่วนร่วมในการตัดสินใจเรื่องสำคัญต่าง ๆ นอกเหนือจากที่ได้มอบอำนาจให้คณะกรรมการบริษัทบริหารงาน เช่น การอนุมัติงบการเงินประจำปี การพิจารณาจ่ายปันผล การแต่งตั้งกรรมการ เป็นต้น บริษัทจะต้องเสนอผู้ถือหุ้นเพื่อพิจารณาวาระดังกล่าวในการประชุมสามัญประจำปี นอกจากนี้ กรณีที่บริษัททำรายการที่มีนัยสำคัญที่อาจกระทบต่อฐานะการเงินและผลดำเนินงานของบริษัท หรือเป็นการตัดสินใจทางธุรกิจที่สำคัญ ผู้ถือหุ้นจะต้องมีส่วนร่วมตัดสินใจเรื่องดังกล่าวด้วย กรณีผู้ถือหุ้นไม่โหวตลงคะแนน ถือว่าคะแนนเสียงของผู้ถือหุ้นจะเป็นการเห็นด้วย ทั้งหมด";
            title = "ข้อตกลงการใช้งานในการประชุม";
        } else {
            text = "The meeting of shareholders is for the shareholders who are the owners of the company. Participated in making important decisions, in addition to authorizing the Board of Directors to manage such matters as approving annual financial statements Consideration of dividend payment The company must propose the shareholders to consider the said agenda at the annual general meeting. In addition, in the event that the company makes a significant transaction that may affect the company is financial status and operating results Or is an important business decision The shareholders must participate in making decisions on the said issue as well. In case the shareholders do not vote Considered that the votes of the shareholders would be all agree.";
            title = "Meeting terms of use";
        }
        tv_terms_listed.setText(text);
        toolbar_title.setText(title);

        // The button starts disabled and grey. From here on, the switch listener keeps the enabled
        // state and the tint in step with the checked state.
        btnAccept.setEnabled(false);
        DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.grey));
        btnAccept.setBackground(unwrappedDrawable);

        SharedPreferences share = getSharedPreferences("UserLogin", MODE_PRIVATE);
        color = share.getString("Color", "");

        switchAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    btnAccept.setEnabled(true);
                    DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.green_button));
                    btnAccept.setBackground(unwrappedDrawable);
                } else {
                    btnAccept.setEnabled(false);
                    DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.grey));
                    btnAccept.setBackground(unwrappedDrawable);
                }
            }
        });
        // Login.User chooses the call that records acceptance: "1" uses the meeting-level call,
        // "2" and "3" the two proxy calls. Any other value does nothing, so the user stays on this
        // screen.
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Login.User.equals("1")) {
                    InsertAgree();
                } else if (Login.User.equals("2")) {
                    InsertLogAcceptListedTermsProxy();
                } else if (Login.User.equals("3")) {
                    InsertLogAcceptListedTermsProxyDirect();
                }
            }
        });

        // The toolbar shows no home or up icon and no action bar title, because toolbar_title
        // carries the heading. Color.parseColor throws IllegalArgumentException if Login.color is
        // not a colour string it can parse.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setTitle("");
        }
        toolbar.setBackgroundColor(Color.parseColor(Login.color));

        // sv_tos holds the built-in terms text that replaces the WebView when the page load fails.
        sv_tos = (ScrollView) findViewById(R.id.sv_tos);
        webview_term = (WebView) findViewById(R.id.webview_term);
        callWebViewTerm();
    }

    /**
     * Opens Main only when Main.connectionAvailable has set Main.connected. Otherwise it shows the
     * connection popup instead.
     */
    private void ToMain() {
        Main.connectionAvailable(this);
        if (Main.connected) {
            // The flag is cleared here, so a later call has to see connectionAvailable set it
            // again.
            Main.connected = false;
            progressBar = new ProgressDialog(this);
            progressBar.setMessage("Welcome to IR PLUS AGM Loading...");
            progressBar.setCancelable(false);
            progressBar.show();

            Thread t = new Thread() {
                public void run() {
                    super.run();
                    try {
                        // These Login flags are set before startActivity, so they already hold
                        // when Main is created.
                        Login.login_success = true;
                        Login.bCreateMain = false;
                        Login.bAgendaCreate = false;
                        Intent in = new Intent(TermListedActivity.this, Main.class);
                        startActivity(in);
                        // The dialog is dismissed and this activity finished after Main is
                        // started, so the loading message stays up during the handoff.
                        progressBar.dismiss();
                        TermListedActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            t.start();
        } else {
            progressBar = new ProgressDialog(this);
            if (progressBar.isShowing()) {
                progressBar.dismiss();
                progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Main.connectionAvailable(TermListedActivity.this);
                        if (!Main.connected) {
                            Main.PopUPChecknet(TermListedActivity.this);
                        }
                    }
                });
            } else {
                Main.PopUPChecknet(TermListedActivity.this);
            }
        }
    }

    /**
     * Back opens the logout dialog instead of leaving the terms screen.
     */
    @Override
    public void onBackPressed() {
        CallDialog.Logout(this);
    }

    /**
     * Sends account and meeting joined by "|" and treats the text before the first "|" as the
     * status. For example, "1|ok" gives "1" and moves on to Main. A result with no "|" is taken
     * whole as the status, and any status other than "1" leaves the user on this screen.
     */
    private void InsertAgree() {
        WebService service = new WebService();
        String result = service.getWebService(this, "40090", Login.account + "|" + Login.meeting);
        String status = result.split("\\|")[0];

        if (status.equals("1")) {
            ToMain();
        }
    }

    /**
     * Sends account, proxy id and meeting joined by "|". A status of "1" runs ToMain on the UI
     * thread. Any exception, such as a null result, is logged and the screen stays as it is.
     */
    private void InsertLogAcceptListedTermsProxyDirect() {
        try {
            WebService service = new WebService();
            String result = service.getWebService(Main.context, "42013", Login.account + "|" + Login.Proxy_id + "|" + Login.meeting);

            String status = result.split("\\|")[0];

            switch (status) {
                case "1":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToMain();
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "InsertLogAcceptListedTermsProxyDirect : " + e.getMessage());
        }
    }

    /**
     * Same request shape as the direct proxy call, but the result is parsed with StringTokenizer,
     * which skips empty tokens. So "|1|x" gives status "1" here, where split would give "".
     */
    private void InsertLogAcceptListedTermsProxy() {
        try {
            WebService service = new WebService();
            String result = service.getWebService(Main.context, "40120", Login.account + "|" + Login.Proxy_id + "|" + Login.meeting);

            StringTokenizer token = new StringTokenizer(result, "|");
            String status = token.nextToken();
            // Two tokens are required: a result such as "1" with no second part makes nextToken
            // throw NoSuchElementException, which the catch below logs, so ToMain is not reached.
            String message = token.nextToken();

            switch (status) {
                case "1":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToMain();
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "InsertLogAcceptListedTerms : " + e.getMessage());
        }
    }

    /**
     * Reads the raw terms_app resource and returns its text, or null if reading fails with an
     * IOException.
     */
    private String getTermsString() {
        StringBuilder buf = new StringBuilder();
        String str = null;
        try {
            InputStream is = getApplicationContext().getResources().openRawResource(R.raw.terms_app);
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(inputStreamReader);
            // readLine drops the line ends, so lines are joined with nothing between them; "a\nb"
            // becomes "ab".
            while ((str = br.readLine()) != null) {
                buf.append(str);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return buf.toString();
    }

    private void callWebViewTerm() {
        // ProgressDialog.show already displays an indeterminate dialog, and it stays up until
        // onPageFinished dismisses it.
        progressDialog = ProgressDialog.show(this, "Please wait ...", "Loading data ...", true);
        progressDialog.show();

        webview_term.getSettings().setJavaScriptEnabled(true);
        // Remote debugging of page contents is switched on only on KitKat or later and only for
        // debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webview_term.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finish for about:blank is ignored, so the dialog waits for the real terms
                // page.
                if (!url.equals("about:blank")) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // On an HTTP error for the page itself the built-in terms text in the scroll view
                // is shown instead of the web page.
                if (!request.isForMainFrame()) {
                    return;
                }
                sv_tos.setVisibility(View.VISIBLE);
                webview_term.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load links itself rather than hand them to
                // another app.
                return false;
            }
        });

        Calendar cal = Calendar.getInstance();

        // For meeting "12" and Lang "EN" the path ends in "Doc/12/term_listed_EN.html". The "v"
        // query holds the current time's Date text, so each visit requests a different URL and
        // does not reuse a cached copy.
        String ip = Main.SetIP + "Document_For_App/Doc/" + Login.meeting + "/term_listed_" + Login.Lang + ".html?v=" + cal.getTime();

        webview_term.loadUrl(ip);
    }

}
