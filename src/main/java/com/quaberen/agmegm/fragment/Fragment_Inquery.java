/*
 * Shows the question-and-answer web page in a WebView under a toolbar, using a URL built from the
 * session's meeting, account, proxy and company values. The WebViewClient lets the WebView itself
 * load only that exact URL; every other navigation returns true, so it is neither loaded nor
 * passed on. The toolbar's back arrow calls the static RemoveFragment, which relies on mcontext
 * having been stored by onAttach. A swipe refresh reloads whatever page is loaded at the time on
 * the UI thread.
 */
package com.quaberen.agmegm.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;

import java.util.ArrayList;

public class Fragment_Inquery extends Fragment {

    public static Context context;
    String[] temp_settings_en = {"Language (English)", "Logout"};
    String[] temp_settings_th = {"ภาษา (ไทย)", "ออกจากระบบ"};
    public static TextView txtContact;
    static Toolbar toolbar;
    /**
     * Public static language flag; the code below reads Login.Lang rather than this field.
     */
    public static String lang = "EN";
    public static Button save_lang;
    public static TextView txtContactPhoneEmail;
    public static ListView list_settings;
    public static WebView wv;
    /**
     * Host activity stored in onAttach; the static RemoveFragment needs it to reach the fragment
     * manager.
     */
    static FragmentActivity mcontext;
    /**
     * Static so both shouldOverrideUrlLoading overloads compare against the URL of the most recent
     * build.
     */
    public static String URLQandA;
    private ArrayList<String> list = new ArrayList<>();
    public static SwipeRefreshLayout swipeRefreshLayout;
    String agenda_id="";
    /**
     * Sent as the page's type parameter.
     */
    String type_android = "android";

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // The cast throws if the host is not a FragmentActivity.
        mcontext = (FragmentActivity) activity;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_inqueryfrom, container, false);
        try {

            // Set Menu
            toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            // Main.color must be a colour string that Color.parseColor accepts; otherwise it
            // throws, and the outer catch skips the rest of the setup.
            toolbar.setBackgroundColor(Color.parseColor(Main.color));
            ((AppCompatActivity) getActivity()).setSupportActionBar(this.toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The title is set only for "EN" and "TH"; with any other value it keeps its current
            // text.
            if (Login.Lang.equals("EN")) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.inquery_from_en));
            } else if (Login.Lang.equals("TH")) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.inquery_from));
            }
            toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the fragment in the settings container, then resets the menu state.
                    RemoveFragment();
                    Main.changeMenu = "0";
                }
            });

            wv = (WebView)view.findViewById(R.id.wv_inquiry);

            // The page runs with JavaScript, DOM storage and database storage turned on.
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setDomStorageEnabled(true);
            wv.getSettings().setDatabaseEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote WebView debugging is turned on only when the app is built as debuggable.
                WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }

            String str_temp_proxy = Login.Proxy_id;
            // A proxy id of "0" is sent as an empty proxy_user_id parameter.
            if (Login.Proxy_id.equals("0")) {
                str_temp_proxy = "";
            }
            // Seconds since the epoch, for example 1234567890123 ms / 1000 = 1234567890, added as
            // a second v parameter so each build produces a distinct URL.
            Long tsLong = System.currentTimeMillis()/1000;
            URLQandA = Main.SetIP + "IRPLUSAGM/QandA.html?v=154364654&meeting_id=" + Login.meeting + "&account_id=" + Login.account + "&proxy_user_id=" + str_temp_proxy + "&company_id=" + Main.companyID+ "&agenda_id=" + agenda_id+ "&type=" + type_android +"&v=" + tsLong.toString();

            wv.setWebChromeClient(new WebChromeClient());
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String reurl) {
                    // The comparison ignores case; returning true blocks any link or redirect to
                    // another address, so the page cannot navigate away.
                    if (reurl.equalsIgnoreCase(URLQandA)) {
                        return super.shouldOverrideUrlLoading(view, reurl);
                    } else {
                        return true;
                    }
                }

                @TargetApi(android.os.Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (request.getUrl().toString().equalsIgnoreCase(URLQandA)) {
                        return super.shouldOverrideUrlLoading(view, request);
                    } else {
                        return true;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                }

            });

            // The URL is also written to the log at error level under the LogError tag.
            wv.loadUrl(URLQandA);
            Log.e("LogError","URLQandA : "+URLQandA);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh first clears Login.bAgendaCreate.
                    Login.bAgendaCreate=false;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reloads the address that is loaded now, which the URL filter keeps
                            // at the Q&A page.
                            wv.loadUrl(wv.getUrl());
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "->Fragment_Inquery->" + e.getMessage());
        }


        return view;
    }
    /**
     * Static so the toolbar listener can call it; it removes whatever fragment is in
     * R.id.fragment_settings, not necessarily this one, and does nothing if that container is
     * empty.
     */
    public static void RemoveFragment() {
        try {
            FragmentManager fm = mcontext.getSupportFragmentManager();
            Fragment fragment = (fm.findFragmentById(R.id.fragment_settings));
            if (fragment != null) {
                fm.beginTransaction().remove(fragment).commit();
                // After removal, closeVideo is cleared and a click is simulated on Main's
                // close-and-minimise control.
                Main.closeVideo = false;
                Main.callCloseAndMin.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "Fragment Settings RemoveFragment");
        }
    }
}
