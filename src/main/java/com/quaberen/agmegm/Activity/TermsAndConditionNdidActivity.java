/*
 * Shows the NDID consent text in Thai or English and ties the Next button's look and enabled state
 * to a checkbox. The button's colour is set to grey when the screen opens. It is enabled and
 * coloured only from the checkbox listener. Pressing it opens SelectIDPActivity and closes this
 * screen. Logout is handed to CallDialog.Logout, and the back arrow just finishes the activity.
 */
package com.quaberen.agmegm.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.service.CallDialog;

/**
 * Shows the terms of identity verification through NDID. The Next button is enabled once the
 * terms are accepted and opens the identity provider list (SelectIDPActivity).
 */
public class TermsAndConditionNdidActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition_ndid);

        // Login.Lang must be non-null here; any value other than "TH" falls through to English.
        boolean th = Login.Lang.equals("TH");
        Toolbar toolbar = findViewById(R.id.toolbarTermsNdid);
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
        toolbar.setNavigationOnClickListener(v -> finish());

        TextView txtLogout = findViewById(R.id.txtLogout);
        txtLogout.setText(th ? "ออกจากระบบ" : "Logout");
        // The logout flow itself runs in CallDialog.Logout; this screen only passes itself as the
        // context.
        txtLogout.setOnClickListener(v -> CallDialog.Logout(TermsAndConditionNdidActivity.this));

        TextView txtTitle = findViewById(R.id.txtTitleTermsNdid);
        txtTitle.setText(th ? "ข้อตกลงและเงื่อนไขการยืนยันตัวตนผ่าน NDID" : "NDID Terms and Conditions");
        TextView txtTerms = findViewById(R.id.txtTermsNdid);
        txtTerms.setText(th
                ? "ท่านยินยอมให้ผู้ให้บริการยืนยันตัวตน (IdP) ที่ท่านเลือก ส่งผลการยืนยันตัวตนของท่านผ่านระบบ NDID เพื่อใช้ในการเข้าร่วมประชุมผู้ถือหุ้นผ่านแอปพลิเคชันนี้ ท่านจะต้องยืนยันคำขอในแอปพลิเคชันของผู้ให้บริการที่เลือกภายในเวลาที่กำหนด"
                : "You allow the identity provider (IdP) you choose to send the result of your identity verification through NDID, to take part in the shareholders' meeting in this application. You must confirm the request in the chosen provider's application within the given time.");

        Button btnAccept = findViewById(R.id.btnAcceptNdid);
        btnAccept.setText(th ? "ถัดไป" : "Next");
        // Only the grey colour is set here; setEnabled is called only from the checkbox listener
        // below, so the button's starting enabled state is whatever the layout gives it.
        btnAccept.setBackgroundColor(getResources().getColor(R.color.grey));
        CheckBox chkAccept = findViewById(R.id.chkAcceptNdid);
        chkAccept.setText(th ? "ฉันได้อ่านและยอมรับข้อตกลง" : "I accept the terms and conditions");
        // Enabled state and colour change together on every toggle, so unticking the box turns the
        // button grey and disables it again.
        chkAccept.setOnCheckedChangeListener((buttonView, isChecked) -> {
            btnAccept.setEnabled(isChecked);
            btnAccept.setBackgroundColor(getResources().getColor(isChecked ? R.color.green_button : R.color.grey));
        });
        btnAccept.setOnClickListener(v -> {
            startActivity(new Intent(TermsAndConditionNdidActivity.this, SelectIDPActivity.class));
            // Finishing after starting the next screen drops this one from the back stack, so
            // going back from the provider list skips the terms.
            finish();
        });
    }
}
