/*
 * Shows the proxy terms and conditions and lets the user continue only after accepting them.
 * onCreate builds Thai or English labels from Login.Lang, keeps the Next button disabled and grey
 * until the switch is on, and loads the terms page into a web view. If the page itself returns an
 * HTTP error, a scroll view is shown instead. Pressing Next opens VerifyProxyBoard when the "type"
 * extra is "Board" and VerifyProxyAnathor for any other value, then closes this screen. Other
 * helpers log the acceptance, record agreement, or go to Main through the shared static state in
 * Login and Main.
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

import com.quaberen.agmegm.Activity.VerifyProxy.ProxyAnathor.VerifyProxyAnathor;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyBoard.VerifyProxyBoard;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.WebService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.StringTokenizer;

public class TermListedProxyActivity extends AppCompatActivity {
    /**
     * Created by ToMain each time it runs; in the connected case it stays showing while the worker
     * thread opens Main.
     */
    private ProgressDialog progressBar;

    Button btnAccept;
    /**
     * The button background drawable; the switch listener tints its wrapped form green or grey.
     */
    Drawable unwrappedDrawable;
    Drawable wrappedDrawable;
    /**
     * Filled in onCreate from the "UserLogin" preferences key "Color", or "" when that key is
     * absent.
     */
    String color = "";
    private Switch switchAccept;
    TextView tv_terms_listed;
    private TextView txtContent;
    TextView toolbar_title_meeting;
    TextView toolbar_title;

    WebView webview_term;
    ProgressDialog progressDialog;
    ScrollView sv_tos;

    /**
     * Set from the "type" intent extra when Next is pressed; only the exact value "Board" leads to
     * the board verification screen.
     */
    String TypeProxy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_term_proxy);
        unwrappedDrawable = AppCompatResources.getDrawable(this, R.drawable.oval_button);
        wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);

        btnAccept = (Button)findViewById(R.id.btAccept);
        switchAccept = (Switch) findViewById(R.id.switchAccept);
        txtContent = findViewById(R.id.txtContent);

        // Tapping the label flips the switch, so the checked-change listener below updates the
        // button exactly as a direct toggle would.
        txtContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchAccept.setChecked(!switchAccept.isChecked());
            }
        });



        // Any language code other than "TH" falls back to English here and in the other label
        // choices.
        String txtNext = Login.Lang.equals("TH") ? "ถัดไป" : "Next";
        btnAccept.setText(txtNext);

        String txtAccept = Login.Lang.equals("TH") ? "ฉันได้อ่านและยอมรับข้อตกลง " : "I accept the terms and condition";
        txtContent.setText(txtAccept);

        toolbar_title_meeting = findViewById(R.id.toolbar_title_meeting);
        tv_terms_listed = findViewById(R.id.tv_terms_listed);
        toolbar_title = findViewById(R.id.toolbar_title);

        String txtAgreement = Login.Lang.equals("TH") ? "ข้อตกลงและเงื่อนไขการมอบฉันทะ" : "Terms and conditions with proxy.";
        toolbar_title.setText(txtAgreement);

        // The accept button stays disabled until the switch is checked
        btnAccept.setEnabled(false);
        // The grey tint matches the disabled state; the switch listener reapplies green or grey
        // each time it changes.
        DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.grey));
        btnAccept.setBackground(unwrappedDrawable);

        SharedPreferences sharedPreferences = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        color = sharedPreferences.getString("Color", "");

        toolbar_title_meeting = findViewById(R.id.toolbar_title_meeting);
        String en = Login.clscompany.getCompany_name_en();
        // The meeting title shows the company's Thai name for "TH" and its English name otherwise.
        String sub_company = Login.Lang.equals("TH") ? Login.clscompany.getCompany_name_th() : en;
        toolbar_title_meeting.setText(sub_company);

        switchAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both branches pass the switch state straight to setEnabled, so the button is
                // enabled exactly while the switch is checked.
                if (b) {
                    btnAccept.setEnabled(b);
                    DrawableCompat.setTint(wrappedDrawable, getColor(R.color.green_button));
                    btnAccept.setBackground(unwrappedDrawable);
                }
                else {
                    btnAccept.setEnabled(b);
                    DrawableCompat.setTint(wrappedDrawable, getColor(R.color.grey));
                    btnAccept.setBackground(unwrappedDrawable);
                }
            }
        });

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no extras the tap does nothing and the screen stays open; with extras,
                // "type" is read and converted with toString.
                if (getIntent().getExtras()!=null) {
                    TypeProxy = getIntent().getExtras().get("type").toString();
                    if (!TypeProxy.equals("Board")){
                        Intent intent = new Intent(TermListedProxyActivity.this, VerifyProxyAnathor.class);
                        startActivity(intent);
                        TermListedProxyActivity.this.finish();
                    }else {
                        Intent intent = new Intent(TermListedProxyActivity.this, VerifyProxyBoard.class);
                        startActivity(intent);
                        TermListedProxyActivity.this.finish();
                    }
                }
            }
        });
//--------------------------------------------------------------------------------------------------------
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setTitle("");
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
        // Login.color must hold a colour such as "#RRGGBB" before this screen opens.
        toolbar.setBackgroundColor(Color.parseColor(Login.color));
        this.sv_tos = (ScrollView)findViewById(R.id.sv_tos);
        this.webview_term = (WebView)findViewById(R.id.webview_term);
        // Runs last, after sv_tos and webview_term are bound, because the client callbacks switch
        // their visibility.
        callWebViewTerm();
        //--------------------------------------------------------------------------------------------------------


    }

    /**
     * Sends account|proxy|meeting to service "40131" and expects a "|"-separated reply. When the
     * first field is "1", it sets Login.accept_terms_proxy to "Y" on the UI thread. A reply with
     * fewer than two fields makes nextToken throw; that exception is caught and logged with the
     * others.
     */
    private void InsertLogAcceptListedTerms() {
        String Result = "";
        try {
            WebService wb = new WebService();
            Result = wb.getWebService(Main.context, "40131", Login.account + "|" + Login.Proxy_id+"|"+Login.meeting);
            StringTokenizer st = new StringTokenizer(Result,"|");
            String ID = st.nextToken();
            // The second field is read only to require it to be present; its value is discarded.
            st.nextToken();
            if (ID.equals("1")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Login.accept_terms_proxy = "Y";
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "Cancel_Proxy : " + e.getMessage());
        }

    }

    /**
     * Main.connectionAvailable updates the static Main.connected flag, and the next line reads it.
     * The flag is reset to false before the worker thread starts Main, sets the Login flags and
     * finishes this activity. When the device is not connected, nothing is opened.
     */
    private void ToMain() {
        Main.connectionAvailable(this);
        if (Main.connected) {
            Main.connected = false;
            progressBar = new ProgressDialog(this);
            progressBar.setMessage("Welcome to IR PLUS AGM Loading...");
            progressBar.setCancelable(false);
            progressBar.show();
            Thread th = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Intent intent = new Intent(TermListedProxyActivity.this, Main.class);
                        startActivity(intent);
                        // These flags are set after startActivity returns. Main, which runs later
                        // on the UI thread, can therefore read login_success as true and
                        // bCreateMain and bAgendaCreate as false.
                        Login.login_success = true;
                        Login.bCreateMain = false;
                        Login.bAgendaCreate = false;
                        TermListedProxyActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            th.start();
        } else {
            progressBar = new ProgressDialog(this);
            if (progressBar.isShowing()) {
                progressBar.dismiss();
                progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        Main.connectionAvailable(TermListedProxyActivity.this);
                        if (!Main.connected) {
                            Main.PopUPChecknet(TermListedProxyActivity.this);
                        }
                    }
                });
            }
        }
    }

    public void onBackPressed() {
        finish();
    }

    /**
     * Sends account|meeting to service "40090"; a reply whose first "|"-separated field is "1",
     * such as "1|ok", moves on through ToMain, and any other reply leaves the screen unchanged.
     */
    private void InsertAgree() {

        String result = "";
        WebService wb = new WebService();
        result = wb.getWebService(TermListedProxyActivity.this, "40090", Login.account + "|" + Login.meeting);
        String[] split_result = result.split("\\|");
        if (split_result[0].equals("1")) {
            ToMain();
        }
    }

    /**
     * Reads the raw terms_app resource line by line and appends each line without a separator. For
     * example, "a" and "b" on two lines become "ab". Returns null if reading fails.
     */
    private String getTermsString() {
        StringBuilder stringbuilder = new StringBuilder();
        try {
            InputStream inputStream = getApplicationContext().getResources().openRawResource(R.raw.terms_app);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringbuilder.append(line);
            }
            bufferedReader.close();
            return stringbuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    //-----------------------------------------------------------------------
    private void callWebViewTerm() {
        // ProgressDialog.show creates and displays an indeterminate dialog; onPageFinished
        // dismisses it once a real page has loaded.
        this.progressDialog = ProgressDialog.show(this, "Please wait ...", "Loading data ...", true);
        this.progressDialog.show();
        this.webview_term.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Applies to every web view in the process, on debuggable builds at API 19 and later.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        this.webview_term.setWebViewClient(new WebViewClient() {

            // Returning false keeps every link inside this web view instead of handing it to
            // another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                return false;
            }

            // On an HTTP error for the page itself the scrollable fallback replaces the web view
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Errors for images, scripts and other subresources are ignored, so only a failed
                // terms page triggers the fallback.
                if (!request.isForMainFrame()) {
                    return;
                }
                sv_tos.setVisibility(View.VISIBLE);
                webview_term.setVisibility(View.GONE);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // about:blank loads do not dismiss the loading dialog; only the real terms page
                // does.
                if (!url.equals("about:blank")) {
                    progressDialog.dismiss();
                }

            }
        });

        Calendar cal = Calendar.getInstance();
        // The page path is built from the meeting and the language, for example Main.SetIP +
        // "Document_For_App/Doc/M1/term_proxy_EN.html" for meeting "M1" and language "EN". The v
        // parameter carries the current time, so each load requests a new URL rather than reusing
        // a cached copy.
        String url = Main.SetIP + "Document_For_App/Doc/" + Login.meeting + "/term_proxy_" + Login.Lang + ".html?v=" + cal.getTime();
        this.webview_term.loadUrl(url);
    }
    //-----------------------------------------------------------------------
}
