/*
 * Shows the terms-of-service screen that users pass through after login. A Next button stays
 * disabled until the accept switch is on, and its click picks the next screen from `Login.User`.
 * The terms are loaded as a meeting-specific HTML page in a WebView; a scrollable built-in text is
 * shown instead if the main page returns an HTTP error. All language, user type, meeting and proxy
 * data is read from static fields on `Login`, so those must be filled before this activity starts.
 * `onCreate` binds every view before calling `callWebViewTerm` last, because the WebView client's
 * callbacks touch `sv_tos`, `webview_term` and `progressDialog`.
 */
package com.quaberen.agmegm.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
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
import androidx.core.graphics.drawable.DrawableCompat;

import com.quaberen.agmegm.Activity.VerifyProxy.ProxyDirect.VerifyProxyDirect;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.main.Verify;
import com.quaberen.agmegm.main.VerifyProxy;
import com.quaberen.agmegm.service.CallDialog;
import com.quaberen.agmegm.service.WebService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.StringTokenizer;

public class TermsOfServiceActivity extends AppCompatActivity {
    /**
     * Set in onCreate from the "Color" entry of the "UserLogin" preferences, or "" when that entry
     * is absent.
     */
    String color = "";
    WebView webview_term;
    TextView tv_terms;
    Context context;
    WebService webService = new WebService();
    Button btnAccept;
    TextView txtTitleTerm, txtLogout, txtContent,toolbar_title_term;
    private Switch switchAccept;
    ProgressDialog progressDialog;
    /**
     * Both hold the same green-corner button background; tints are applied through the wrapped
     * handle and the unwrapped one is assigned back to the button so it redraws with the new tint.
     */
    Drawable unwrappedDrawable, wrappedDrawable;
    /**
     * Holds the raw pipe-separated reply of the last proxy-accept web service call.
     */
    String strRet;
    ScrollView sv_tos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_service);

        SharedPreferences settings = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        context = this;
        // An unverified user who arrived by auto-login is sent back to Login with a "Logout" extra
        // and this screen closes, so none of the views below are bound in that case.
        if (Login.StatusVerify.equals("N") && Login.auto_login == true) {
            Intent intent = new Intent(context, Login.class);
            intent.putExtra("Logout", true);
            context.startActivity(intent);
            ((Activity) context).finish();
        } else {
            sv_tos=(ScrollView)findViewById(R.id.sv_tos);
            toolbar_title_term=(TextView)findViewById(R.id.toolbar_title_term);
            txtLogout = (TextView) findViewById(R.id.txtLogout);
            String logout_txt="Logout";
            // Each label below uses Thai text only when `Login.Lang` is exactly "TH"; every other
            // value keeps the English text.
            if (Login.Lang.equals("TH")){
                logout_txt="ออกจากระบบ";
            }
            txtLogout.setText(logout_txt);
            txtLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallDialog.Logout(context);
                }
            });
            unwrappedDrawable = AppCompatResources.getDrawable(this, R.drawable.btm_corner_green);
            wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
            btnAccept = (Button) findViewById(R.id.btAccept);
            switchAccept = (Switch) findViewById(R.id.switchAccept);
            txtContent = (TextView) findViewById(R.id.txtContent);
            // Tapping the label toggles the accept switch
            txtContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchAccept.setChecked(!switchAccept.isChecked());
                }
            });
            String accept_txt="I accept the terms and condition";
            if (Login.Lang.equals("TH")){
                accept_txt="ฉันได้อ่านและยอมรับข้อตกลง ";
            }
            txtContent.setText(accept_txt);

            tv_terms = (TextView) findViewById(R.id.tv_terms);
            String term_txt="IR PLUS AGM is an application to help facilitate the shareholders. Able to watch the live broadcast of the shareholders' meeting at any place And also helps to access the meeting documents and presentation information of various multimedia formats of the company To view the voting results of the shareholders who have chosen to vote in each agenda To provide convenience for shareholders to be able to vote online via the application Only accounts that have been verified.";
            if(Login.Lang.equals("TH")){
                // Thai counterpart of the built-in terms text, shown in `tv_terms` when the
                // WebView falls back.
                term_txt="IR PLUS AGM \u0e40\u0e1b\u0e47\u0e19\u0e41\u0e2d\u0e1e\u0e1e\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e48\u0e19\u0e2a\u0e33\u0e2b\u0e23\u0e31\u0e1a\u0e0a\u0e48\u0e27\u0e22\u0e2d\u0e33\u0e19\u0e27\u0e22\u0e04\u0e27\u0e32\u0e21\u0e2a\u0e30\u0e14\u0e27\u0e01\u0e43\u0e2b\u0e49\u0e41\u0e01\u0e48\u0e1c\u0e39\u0e49\u0e16\u0e37\u0e2d\u0e2b\u0e38\u0e49\u0e19 \u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e23\u0e31\u0e1a\u0e0a\u0e21\u0e01\u0e32\u0e23\u0e16\u0e48\u0e32\u0e22\u0e17\u0e2d\u0e14\u0e2a\u0e14\u0e01\u0e32\u0e23\u0e1b\u0e23\u0e30\u0e0a\u0e38\u0e21\u0e1c\u0e39\u0e49\u0e16\u0e37\u0e2d\u0e2b\u0e38\u0e49\u0e19\u0e44\u0e14\u0e49\u0e17\u0e38\u0e01\u0e2a\u0e16\u0e32\u0e19\u0e17\u0e35\u0e48 \u0e41\u0e25\u0e30\u0e22\u0e31\u0e07\u0e0a\u0e48\u0e27\u0e22\u0e43\u0e19\u0e01\u0e32\u0e23\u0e40\u0e02\u0e49\u0e32\u0e16\u0e36\u0e07\u0e40\u0e2d\u0e01\u0e2a\u0e32\u0e23\u0e01\u0e32\u0e23\u0e1b\u0e23\u0e30\u0e0a\u0e38\u0e21\u0e41\u0e25\u0e30\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e19\u0e33\u0e40\u0e2a\u0e19\u0e2d\u0e23\u0e39\u0e1b\u0e41\u0e1a\u0e1a\u0e21\u0e31\u0e25\u0e15\u0e34\u0e21\u0e35\u0e40\u0e14\u0e35\u0e22\u0e15\u0e48\u0e32\u0e07\u0e46\u0e02\u0e2d\u0e07\u0e1a\u0e23\u0e34\u0e29\u0e31\u0e17 \u0e01\u0e32\u0e23\u0e14\u0e39\u0e1c\u0e25\u0e42\u0e2b\u0e27\u0e15\u0e02\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e1c\u0e39\u0e49\u0e16\u0e37\u0e2d\u0e2b\u0e38\u0e49\u0e19\u0e17\u0e35\u0e48\u0e44\u0e14\u0e49\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e17\u0e33\u0e01\u0e32\u0e23\u0e42\u0e2b\u0e27\u0e15\u0e43\u0e19\u0e41\u0e15\u0e48\u0e25\u0e48\u0e30\u0e27\u0e32\u0e23\u0e30\u0e01\u0e32\u0e23\u0e1b\u0e23\u0e30\u0e0a\u0e38\u0e21 \u0e44\u0e1b\u0e08\u0e19\u0e16\u0e36\u0e07\u0e01\u0e32\u0e23\u0e2d\u0e33\u0e19\u0e27\u0e22\u0e04\u0e27\u0e32\u0e21\u0e2a\u0e30\u0e14\u0e27\u0e01\u0e43\u0e2b\u0e49\u0e41\u0e01\u0e48\u0e1c\u0e39\u0e49\u0e16\u0e37\u0e2d\u0e2b\u0e38\u0e49\u0e19\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e42\u0e2b\u0e27\u0e15\u0e2d\u0e2d\u0e19\u0e44\u0e25\u0e19\u0e4c\u0e1c\u0e48\u0e32\u0e19\u0e41\u0e2d\u0e1e\u0e1e\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e48\u0e19\u0e44\u0e14\u0e49 \u0e40\u0e09\u0e1e\u0e32\u0e30\u0e1a\u0e31\u0e0d\u0e0a\u0e35\u0e17\u0e35\u0e48\u0e1c\u0e48\u0e32\u0e19\u0e01\u0e32\u0e23\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19\u0e15\u0e31\u0e27\u0e15\u0e19";
            }
            // Start disabled and grey so the user must flip the switch before Next works; the
            // switch listener below is the only thing that re-enables it.
            btnAccept.setEnabled(false);
            DrawableCompat.setTint(wrappedDrawable, getColor(R.color.grey));
            btnAccept.setBackground(unwrappedDrawable);
            String btn_txt="Next";
            if (Login.Lang.equals("TH")){
                btn_txt="ถัดไป";
            }
            btnAccept.setText(btn_txt);
            tv_terms.setText(term_txt);
            color = settings.getString("Color", "");
            txtTitleTerm = (TextView) findViewById(R.id.txtTitleTerm);
            String term_cond_txt="Terms and Conditions";
            if (Login.Lang.equals("TH")){
                term_cond_txt="ข้อตกลงการใช้งานและบริการ";
            }
            txtTitleTerm.setText(term_cond_txt);
            switchAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking enables the button with a green tint, unchecking disables it with
                    // grey, so the button state always mirrors the switch.
                    if (isChecked) {
                        btnAccept.setEnabled(true);
                        DrawableCompat.setTint(wrappedDrawable, getColor(R.color.green_button));
                        btnAccept.setBackground(unwrappedDrawable);
                    } else {
                        btnAccept.setEnabled(false);
                        DrawableCompat.setTint(wrappedDrawable, getColor(R.color.grey));
                        btnAccept.setBackground(unwrappedDrawable);
                    }
                }
            });
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // For user type "1" the meeting's `getNdid()` flag chooses the identity path:
                    // "Y" goes to identity selection and closes this screen, "N" opens Verify
                    // while leaving this screen on the back stack. Other `getNdid()` values and
                    // `User` values other than "1", "2" and "3" leave the click with no effect.
                    if (Login.User.equals("1") &&  Login.detailMeeting.getNdid().equals("Y")) {
                        Intent intent = new Intent(TermsOfServiceActivity.this, SelectIdentifyActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (Login.User.equals("1") &&  Login.detailMeeting.getNdid().equals("N")) {
                        Intent intent = new Intent(TermsOfServiceActivity.this, Verify.class);
                        startActivity(intent);
                    } else if (Login.User.equals("2")) {
                        UpdateAcceptAppProxy();
                   } else if (Login.User.equals("3")) {
                        UpdateAcceptAppProxyDirect();
                    }
                }
            });
            webview_term = (WebView) findViewById(R.id.webview_term);
            callWebViewTerm();
        }
    }

    /**
     * Proxy-direct users make no server call here and simply move on to `VerifyProxyDirect`,
     * closing this screen.
     */
    private void UpdateAcceptAppProxyDirect() {
        try {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(TermsOfServiceActivity.this, VerifyProxyDirect.class);
                    startActivity(intent);
                    finish();


                }
            });

        } catch (Exception err) {
            err.printStackTrace();
            Log.e("LogError", "funcOPT_Proxy : " + err.getMessage());
        }
    }
    /**
     * Records the proxy's acceptance on the server, then opens `VerifyProxy`. It runs on the
     * calling thread, which for the button click is the UI thread.
     */
    private void UpdateAcceptAppProxy() {
        try {

            // Request code "40115" with five pipe-joined fields: proxy phone, meeting id, account,
            // proxy user id and a literal "Y", for example "p|m|a|u|Y".
            strRet = webService.getWebService(TermsOfServiceActivity.this, "40115", Login.Phone_Proxy + "|" + Login.clsLoginProxy.meeting_id + "|" + Login.account + "|" + Login.clsLoginProxy.proxy_user_id + "|" + "Y");
            // The reply must have at least two pipe-separated tokens; if not, `nextToken` throws,
            // the catch below logs it and no navigation happens. The token values themselves are
            // discarded.
            StringTokenizer tk = new StringTokenizer(strRet, "|");
            tk.nextToken();
            tk.nextToken();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The acceptance flag is set locally only after the reply parsed, so a failed
                    // call leaves it unchanged.
                    Login.clsLoginProxy.accept_terms_app = "Y";
                    Intent intent = new Intent(TermsOfServiceActivity.this, VerifyProxy.class);
                    startActivity(intent);
                    finish();

                }
            });
        } catch (Exception err) {
            err.printStackTrace();
            Log.e("LogError", "funcOPT_Proxy : " + err.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        CallDialog.Logout(this);
    }

    /**
     * Reads the raw `terms_app` resource line by line. The lines are joined without separators, so
     * line breaks in the file are lost. It returns null if an IOException occurs.
     */
    private String getTermsString() {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream is = getApplicationContext().getResources().openRawResource(R.raw.terms_app);
            InputStreamReader reader = new InputStreamReader(is);
            BufferedReader in = new BufferedReader(reader);
            String line = null;

            while ((line = in.readLine()) != null)
                sb.append(line);
            in.close();
            return sb.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void callWebViewTerm() {
         // Modal indeterminate dialog covers the screen until the page finishes loading.
         progressDialog = ProgressDialog.show(TermsOfServiceActivity.this, "Please wait ...", "Loading data ...", true);
        progressDialog.show();
        webview_term.getSettings().setJavaScriptEnabled(true);
        // Remote debugging of the WebView is turned on only for debuggable builds on KitKat or
        // newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);

        }
        webview_term.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The dialog is dismissed when a real page finishes; a finish event for
                // "about:blank" leaves it up.
                if (!url.equals("about:blank")) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Errors for images, scripts and other subresources are ignored; only a failed
                // main document switches to the built-in text.
                if (!request.isForMainFrame()) {
                    return;
                }
                // Fall back to the built-in terms text when the page can't be loaded
                sv_tos.setVisibility(View.VISIBLE);
                webview_term.setVisibility(View.GONE);
                Log.e("LogError", "LogObserveLogin : " + view.getContext() + " HTTP error " + errorResponse.getStatusCode());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load clicked links itself instead of handing
                // them to another app.
                return false;
            }
        });
        Calendar now = Calendar.getInstance();
        // Timestamp query parameter avoids a cached copy of the page
        String webviewUrl = Main.SetIP + "Document_For_App/Doc/" + Login.meeting + "/term_app_" + Login.Lang + ".html?v="+now.getTime();
        webview_term.loadUrl(webviewUrl);
    }

}
