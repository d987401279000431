/*
 * Shows a question-and-answer web page in a WebView, with JavaScript, DOM storage and database
 * storage on, addressed by meeting, account, proxy and company values read from static fields of
 * Login and Main.
 */
package com.quaberen.agmegm.fragment;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;

public class TwoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_inquiry, container, false);
        Main.hideSoftKeyboard(getActivity());

        WebView wv_inquiry = view.findViewById(R.id.wv_inquiry);
        wv_inquiry.getSettings().setJavaScriptEnabled(true);
        wv_inquiry.getSettings().setDomStorageEnabled(true);
        wv_inquiry.getSettings().setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of WebView content follows the app's debuggable flag, so it is
            // switched off in builds without that flag.
            WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        String SetProxy = Login.Proxy_id;
        // A proxy id of "0" is sent as an empty proxy_user_id value.
        if (SetProxy.equals("0")) {
            SetProxy = "";
        }
        String urlQ = Main.SetIP  + "IRPLUSAGM/QandA.html?v=154364654&meeting_id=" + Login.meeting+"&account_id="+ Login.account+"&proxy_user_id="+SetProxy+"&company_id=" + Main.companyID;
        wv_inquiry.loadUrl(urlQ);

        // Logs the full request URL at error level under the LogError tag.
        Log.e("LogError", "URLQandA : " + urlQ);
        return  view;
    }
}
