/*
 * Builds a fixed help screen in onCreate. The toolbar title and the body text are picked once, in
 * one branch, from the language flag in Login.Lang. Nothing is loaded from the network and no
 * state is kept after the views are set, so both language versions of the wording are edited here
 * in code.
 */
package com.quaberen.agmegm.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;

/**
 * Explains the login types of the Login screen (shareholder, proxy from a shareholder, direct
 * proxy, observer) and what each one enters. Opened from the info icon; the back arrow closes it.
 */
public class InfoTypeLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_type_login);

        // Login.Lang must be non-null before this screen opens, because equals is called on it;
        // any value other than "TH" gives the English text.
        boolean th = Login.Lang.equals("TH");
        Toolbar toolbar = findViewById(R.id.toolbarInfoLogin);
        toolbar.setTitle(th ? "ประเภทการเข้าสู่ระบบ" : "Login types");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
        // The back arrow only finishes this activity and returns to whatever screen opened it; no
        // result is set.
        toolbar.setNavigationOnClickListener(v -> finish());

        TextView txtInfo = findViewById(R.id.txtInfoTypeLogin);
        if (th) {
            // Each login type is a heading line, a description line, then a blank line before the
            // next type; the last entry has no trailing blank line, so a new entry must add one.
            txtInfo.setText("ผู้ถือหุ้นที่มาด้วยตนเอง\nเข้าสู่ระบบด้วยเลขบัตรประชาชนของผู้ถือหุ้น\n\n"
                    + "ผู้รับมอบฉันทะที่มาจากผู้ถือหุ้น\nเข้าสู่ระบบด้วยหมายเลขโทรศัพท์ที่ผู้ถือหุ้นระบุไว้ในการมอบฉันทะ\n\n"
                    + "ผู้รับมอบฉันทะที่มาโดยตรงด้วยตนเอง\nเข้าสู่ระบบด้วยหมายเลขโทรศัพท์ของผู้รับมอบฉันทะ\n\n"
                    + "ผู้สังเกตการณ์\nเข้าสู่ระบบด้วยหมายเลขโทรศัพท์ที่ลงทะเบียนไว้ และยืนยันด้วยรหัส OTP");
        } else {
            txtInfo.setText("Share Holder\nLog in with the shareholder's ID card number.\n\n"
                    + "Proxy - From Holder\nLog in with the phone number the shareholder gave in the proxy.\n\n"
                    + "Proxy - Direct\nLog in with the proxy's own phone number.\n\n"
                    + "Observe\nLog in with the registered phone number and confirm with an OTP.");
        }
    }
}
