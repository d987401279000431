/*
 * Shows the identity verification screen for the proxy path: a toolbar colored from the login
 * settings, a Thai or English title, a logout link and a single Fragment_Verify_Proxy placed in
 * the fragment container. Pressing back opens the logout dialog instead of closing the screen.
 */
package com.quaberen.agmegm.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.verify_proxy.Fragment_Verify_Proxy;
import com.quaberen.agmegm.service.CallDialog;

import java.util.HashMap;
import java.util.Map;

public class VerifyProxy extends AppCompatActivity {

    Context context;
    TextView txtLogout;
    TextView toolbar_title;

    public static Map<String, String> dicVerifyProxy = new HashMap<>();
    public static String StayWhat = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_by_proxy);

        context = this;

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar_verify);
        // Throws IllegalArgumentException unless Login.color is a string Color.parseColor accepts.
        tb.setBackgroundColor(Color.parseColor(Login.color));
        toolbar_title = findViewById(R.id.toolbar_title);

        String messageRes = "";
        if (Login.Lang.equals("TH")) {
            messageRes = "ยืนยันตัวตน";
        } else {
            messageRes = "Identity Verification";
        }
        toolbar_title.setText(messageRes);

        txtLogout = findViewById(R.id.txtLogout);
        // Any language other than "TH" gets the English label.
        messageRes = Login.Lang.equals("TH")
                ? "ออกจากระบบ"
                : "Logout";
        txtLogout.setText(messageRes);
        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallDialog.Logout(context);
            }
        });

        Fragment_Verify_Proxy fragment_verify_proxy = new Fragment_Verify_Proxy();
        FragmentManager fmanager = getSupportFragmentManager();
        FragmentTransaction transaction = fmanager.beginTransaction();
        // The tag lets the proxy fragment be looked up by that name.
        transaction.replace(R.id.fragment_container, fragment_verify_proxy, "Fragment_CardID_By_Proxy");
        transaction.detach(fragment_verify_proxy).attach(fragment_verify_proxy).commit();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the user leaves through the logout dialog.
        CallDialog.Logout(context);
    }
}
