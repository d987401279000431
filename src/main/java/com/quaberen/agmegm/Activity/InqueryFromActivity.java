/*
 * Shows a question-and-answer web page for one agenda item in a WebView, with a toolbar and
 * pull-to-refresh. onCreate reads agenda_id and type from the launching Intent. It builds URLQandA
 * from session values held in Login and Main and loads it, but a missing type sends the user to
 * Main instead. The WebViewClient lets only URLQandA itself load. swipeRefreshLayoutLoading
 * relaunches the screen after a delay with type "any", using the static context set by the latest
 * onCreate.
 */
package com.quaberen.agmegm.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;

public class InqueryFromActivity extends AppCompatActivity {
    /**
     * Static so swipeRefreshLayoutLoading and the refresh listener can reach them; each onCreate
     * overwrites them with the newest instance's views and context.
     */
    public static WebView wv;
    public static String URLQandA;
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static Context context;
    String agenda_id = "";
    /**
     * Replaced in onCreate by the Intent's "type" extra, which is null when that extra is absent.
     */
    String type_android="android";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is printed and swallowed, and the activity stays open with
        // whatever was configured before it.
        try {
        setContentView(R.layout.activity_inqueryfrom);
        context = this;

        Bundle extras = getIntent().getExtras();
        agenda_id = extras.getString("agenda_id", "");
        type_android = extras.getString("type");

            Log.e("LogError","1."+agenda_id+"|"+type_android);
        // Without a type extra no page is loaded: Main is started and this activity finishes.
        if(type_android ==null)
        {
            Intent i = new Intent(context, Main.class);
            ((Activity) context).startActivity(i);
            ((Activity) context).finish();
            Log.e("LogError","2."+agenda_id+"|"+type_android);

        } else {
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);

            Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(tb);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);

                // Thai users get one of two titles depending on whether Config_type_meeting is
                // "4"; every other language gets the English title.
                if (Login.Lang.equals("TH")) {
                    if (Login.Config_type_meeting.equals("4")) {
                        getSupportActionBar().setTitle("คำถามจากสมาชิก");
                    } else {
                        getSupportActionBar().setTitle("คำถามจากทางบ้าน");
                    }
                } else {
                    getSupportActionBar().setTitle("Inquire");
                }
            }

            tb.setBackgroundColor(Color.parseColor(Main.color));
            tb.setNavigationIcon(R.drawable.icon_arrow_back_white);
            tb.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears Main.changeMenu to "0" before closing this screen.
                    Main.changeMenu = "0";
                    finish();
                }
            });

            wv = (WebView) findViewById(R.id.wv_inquiry);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setDomStorageEnabled(true);
            wv.getSettings().setDatabaseEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote WebView debugging is on only when the app is built debuggable; the method
                // exists from KitKat, hence the version check.
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
            String proxy_user_id_id = "";
            // A Proxy_id of "0" is sent as an empty proxy_user_id parameter; any other value is
            // passed through unchanged.
            if (!Login.Proxy_id.equals("0")) {
                proxy_user_id_id = Login.Proxy_id;
            } else {
                proxy_user_id_id = "";
            }


            // Whole seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000, appended as
            // a second v parameter so loads in different seconds produce different URLs.
            long unixTime = System.currentTimeMillis() / 1000L;
            URLQandA = Main.SetIP + "IRPLUSAGM/QandA.html?v=154364654&meeting_id=" + Login.meeting + "&account_id=" + Login.account + "&proxy_user_id=" + proxy_user_id_id + "&company_id=" + Main.companyID + "&agenda_id=" + agenda_id + "&type="+ type_android +"&v=" + unixTime;
            wv.setWebChromeClient(new WebChromeClient());
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true cancels the navigation, so only a URL equal to URLQandA,
                    // ignoring case, is loaded and any other link does nothing; this overload
                    // serves older platform versions.
                    if (url.equalsIgnoreCase(URLQandA)) {
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        return true;
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
                    // Same rule for the request-based callback, but this comparison is
                    // case-sensitive.
                    if (request.getUrl().toString().equals(URLQandA)) {
                        return super.shouldOverrideUrlLoading(view, request);
                    } else {
                        return true;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });
            wv.loadUrl(URLQandA);
            Log.e("LogError", "URLQandA : " + URLQandA);

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Clears Login.bAgendaCreate, then reloads whatever page is showing; the
                    // spinner stops as soon as the reload starts, not when the page finishes.
                    Login.bAgendaCreate = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // re-request for the new data to be shown
                            wv.loadUrl(wv.getUrl());
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            });
        }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * After 3000 ms opens a fresh InqueryFromActivity for agenda_id with type "any". If a previous
     * instance's context is set, that instance is finished and replaced; otherwise Main.context
     * launches it and stays open. The Handler binds to the calling thread's Looper, so the caller
     * needs a thread that has one.
     */
    public static void swipeRefreshLayoutLoading(final String agenda_id) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (context != null) {
                    Intent i = new Intent(context, InqueryFromActivity.class);
                    i.putExtra("agenda_id",agenda_id);
                    i.putExtra("type","any");
                    ((Activity) context).startActivity(i);
                    ((Activity) context).finish();
                    Log.e("LogError","3."+agenda_id+"any|");

                } else if (Main.context != null) {
                    Intent i = new Intent(Main.context, InqueryFromActivity.class);
                    i.putExtra("agenda_id",agenda_id);
                    i.putExtra("type","any");
                    ((Activity) Main.context).startActivity(i);
                    Log.e("LogError","4."+agenda_id+"|any");

                }

            }
        }, 3000);
    }
}
