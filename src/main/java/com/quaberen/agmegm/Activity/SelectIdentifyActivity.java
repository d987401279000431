/*
 * Offers two paths: one button opens Verify, and the other first checks that Login.PersonalID
 * passes a local citizen-ID checksum, then asks CheckRPService whether the service is available
 * before opening StartNDIDActivity. A failed checksum shows a dialog without any network call, and
 * server refusals and request errors also end in dialogs. The logout link and the back key both go
 * through CallDialog.Logout.
 */
package com.quaberen.agmegm.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.quaberen.agmegm.Class.libWebservice;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Verify;
import com.quaberen.agmegm.service.CallDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectIdentifyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectidentifyactivity);

        //Logout button
        TextView logout = (TextView) findViewById(R.id.txtLogout) ;
        logout.setText(Login.Lang.equals("TH") ? "ออกจากระบบ" : "Logout");
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallDialog.Logout(SelectIdentifyActivity.this);
            }
        });

        // btnVerify leads to Verify; btnConfirm runs the checksum and service check.
        ImageButton btnVerify = (ImageButton) findViewById(R.id.button4);
        ImageButton btnConfirm = (ImageButton) findViewById(R.id.imageButton2);

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectIdentifyActivity.this, Verify.class);
                startActivity(intent);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject json_request = new JSONObject();
                // The ID is trimmed and validated locally before any request, so an ID that fails
                // the checksum never reaches the server.
                if(CheckCitizenID(Login.PersonalID.trim())) {
                    libWebservice services = new libWebservice(SelectIdentifyActivity.this);
                    // The request body is an empty JSON object, and lang=th is fixed in the query
                    // whatever Login.Lang holds.
                    services.RequestAPI("CheckRPService?lang=th", 0, json_request, new libWebservice.VolleyCallback() {
                        @Override
                        public void onSuccess(JSONObject result) throws JSONException {
                            // status is read with getString, so both a numeric 1 and the string
                            // "1" match, because JSONObject converts numbers to strings.
                            if (result.getString("status").equals("1")) {
                                JSONObject conjson = result.getJSONObject("data");
                                // The inner data.status boolean decides the outcome. When it is
                                // false, the server's own message is shown with an OK button that
                                // only dismisses the dialog.
                                if (conjson.getBoolean("status")) {
                                    Intent intent = new Intent(SelectIdentifyActivity.this, StartNDIDActivity.class);
                                    startActivity(intent);
                                } else {
                                    new AlertDialog.Builder(SelectIdentifyActivity.this)
                                            .setMessage(conjson.getString("message"))
                                            .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            })
                                            .show();
                                }
                            } else {
                                new AlertDialog.Builder(SelectIdentifyActivity.this)
                                        .setMessage(Login.Lang.equals("TH") ? "ไม่สามารถตรวจสอบบริการได้ กรุณาลองใหม่อีกครั้ง" : "Unable to check the service. Please try again.")
                                        .setPositiveButton("ตกลง", null)
                                        .show();
                            }
                        }

                        // A failed request shows a message and the user stays on this screen.
                        @Override
                        public void onError(String result) throws Exception {
                            new AlertDialog.Builder(SelectIdentifyActivity.this)
                                    .setMessage(Login.Lang.equals("TH") ? "ไม่สามารถตรวจสอบบริการได้ กรุณาลองใหม่อีกครั้ง" : "Unable to check the service. Please try again.")
                                    .setPositiveButton("ตกลง", null)
                                    .show();
                        }
                    });
                }else{
                    // This message and the OK label are always in Thai, whatever Login.Lang holds.
                    new AlertDialog.Builder(SelectIdentifyActivity.this)
                            .setMessage("เลขบัตรประจำตัวประชาชนของท่านไม่สามารถใช้ยืนยันตัวตนกับ Ndid ได้")
                            .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            }
        });
    }

    // Thai citizen ID checksum: weighted digit sum, check digit is the last character
    private boolean CheckCitizenID(String citizenid){
        // The ID is split into one-character strings, so every character except the last must be a
        // digit; otherwise Integer.parseInt throws NumberFormatException.
        String[] idcard = citizenid.split("");
        int sum = 0;
        int num = 0;
        // The loop stops before the last element, which is the check digit. Weights are the array
        // length minus the index, so a 13-character ID weights its first digit 13 and its twelfth
        // digit 2.
        for (int i = 0; i < idcard.length-1; i++) {
            sum = sum + ( Integer.parseInt(idcard[i]) * (idcard.length - i) );
        }
        // For example, for 1234567890121 the first twelve digits weighted 13 down to 2 sum to 352.
        // Then 352 % 11 = 0 and (11 - 0) % 10 = 1, which matches the last digit 1, so the ID
        // passes.
        num = (11 - (sum % 11)) % 10;
        return (num+"").equals(idcard[idcard.length-1]);
    }
    @Override
    public void onBackPressed() {
        // The back key does not close the screen; it opens the same logout prompt as the logout
        // link.
        CallDialog.Logout(this);
    }
}
