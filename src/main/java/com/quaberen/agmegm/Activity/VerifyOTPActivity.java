package com.quaberen.agmegm.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaberen.agmegm.Activity.VerifyProxy.ProxyDirect.StatusVerifyProxyDirectActivity;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyDirect.VerifyProxyDirect;
import com.quaberen.agmegm.Activity.VerifyProxy.StatusVerifyProxyActivity;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Verify;
import com.quaberen.agmegm.main.VerifyProxy;
import com.quaberen.agmegm.service.CallDialog;
import com.quaberen.agmegm.service.WebService;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a one-time password to the user's phone ("40073") and checks the code typed in
 * ("40072"). On success it moves on by the caller: "type" = "ForgotPIN" or a "msg" extra (observer
 * login) create a new PIN, and the identity data of a shareholder, a proxy or a direct proxy
 * ("type" = "Direct") is sent for review ("40054") before its status screen opens.
 */
public class VerifyOTPActivity extends AppCompatActivity {

    private final WebService webService = new WebService();
    private EditText edtOTP;
    private Button btnConfirm;
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp_screen);

        boolean th = Login.Lang.equals("TH");
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }
        String msg = getIntent().getStringExtra("msg");

        TextView txtLogout = findViewById(R.id.txtLogout);
        txtLogout.setText(th ? "ออกจากระบบ" : "Logout");
        txtLogout.setOnClickListener(v -> CallDialog.Logout(VerifyOTPActivity.this));

        TextView txtTitle = findViewById(R.id.txtTitleOTP);
        txtTitle.setText(th ? "ยืนยันรหัส OTP" : "Verify OTP");
        TextView txtDescription = findViewById(R.id.txtDescriptionOTP);
        String phone = getPhone(form());
        String masked = phone.length() > 6 ? phone.substring(0, 6) + "XXXX" : phone;
        if (msg != null && !msg.equals("")) {
            txtDescription.setText(msg);
        } else {
            txtDescription.setText((th ? "กรุณากรอกรหัส OTP ที่ส่งไปยังหมายเลข " : "Enter the OTP sent to ") + masked);
        }

        edtOTP = findViewById(R.id.edtOTP);
        btnConfirm = findViewById(R.id.btnConfirmOTP);
        btnConfirm.setText(th ? "ยืนยัน" : "Confirm");
        btnConfirm.setOnClickListener(v -> confirmOTP(edtOTP.getText().toString().trim()));

        TextView txtResend = findViewById(R.id.txtResendOTP);
        txtResend.setText(th ? "ส่งรหัส OTP อีกครั้ง" : "Resend OTP");
        txtResend.setOnClickListener(v -> sendOTP());

        sendOTP();
    }

    /**
     * Returns the form that the user filled before this step: none for a new PIN (forgot PIN,
     * observer), else the direct proxy's, the proxy's or the shareholder's.
     */
    private Map<String, String> form() {
        if (type.equals("ForgotPIN") || getIntent().getStringExtra("msg") != null) {
            return new HashMap<>();
        } else if (type.equals("Direct") || "3".equals(Login.User)) {
            return VerifyProxyDirect.dicVerifyProxyDirect;
        } else if ("2".equals(Login.User)) {
            return VerifyProxy.dicVerifyProxy;
        }
        return Verify.dicVerify;
    }

    /** Returns the phone typed on the form, else the phone of the user type that is logged in. */
    private static String getPhone(Map<String, String> form) {
        String phone = form.get("phone");
        if (phone != null && !phone.isEmpty()) {
            return phone;
        }
        switch (Login.User == null ? "" : Login.User) {
            case "2":
                phone = Login.Phone_Proxy;
                break;
            case "3":
                phone = Login.Phone_Direct;
                break;
            case "4":
                phone = Login.Phone_Observe;
                break;
            default:
                phone = Login.Phone_User;
                break;
        }
        return phone == null ? "" : phone;
    }

    /**
     * Asks the backend to send an OTP: "meeting|account|phone|email(base64)|mobile_number". A
     * reply "1|..|otp" with OTP sending skipped fills the code in.
     */
    private void sendOTP() {
        String email = Verify.dicVerify.containsKey("email") ? Verify.dicVerify.get("email") : "";
        String emailBase64 = Base64.encodeToString(email.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String param = Login.meeting + "|" + Login.account + "|" + getPhone(form()) + "|" + emailBase64 + "|mobile_number";
        webService.returnValue(this, "40073", param, value -> {
            String[] msg = value == null ? new String[0] : value.split("\\|");
            if (msg.length > 2 && msg[0].equals("1") && Login.Config_sent_otp.contains("Y")) {
                edtOTP.setText(msg[2]);
            }
        });
    }

    /**
     * Checks the code: "meeting|account|phone|otp|". A reply starting with "1" goes on to the next
     * step; anything else shows an error and clears the field.
     */
    private void confirmOTP(String otp) {
        if (otp.equals("")) {
            return;
        }
        btnConfirm.setEnabled(false);
        String param = Login.meeting + "|" + Login.account + "|" + getPhone(form()) + "|" + otp + "|";
        webService.returnValue(this, "40072", param, value -> {
            btnConfirm.setEnabled(true);
            if (value != null && value.split("\\|")[0].equals("1")) {
                Verify.OTPNumber = otp;
                nextStep();
            } else {
                edtOTP.setText("");
                Toast.makeText(this, Login.Lang.equals("TH") ? "รหัส OTP ไม่ถูกต้อง" : "Incorrect OTP",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Opens the screen that follows a confirmed OTP for this caller, and closes this one. */
    private void nextStep() {
        Intent intent = null;
        if (type.equals("ForgotPIN") || getIntent().getStringExtra("msg") != null) {
            intent = new Intent(this, PinCreateActivity.class);
            intent.putExtra("change", type.equals("ForgotPIN") ? "Y" : "N");
        } else if (type.equals("Direct") || "3".equals(Login.User)) {
            Map<String, String> form = new HashMap<>(VerifyProxyDirect.dicVerifyProxyDirect);
            form.putAll(VerifyProxyDirect.diclistImageProxyDirect);
            sendProxyData(form, new Intent(this, StatusVerifyProxyDirectActivity.class));
            return;
        } else if ("2".equals(Login.User)) {
            sendProxyData(VerifyProxy.dicVerifyProxy, new Intent(this, StatusVerifyProxyActivity.class));
            return;
        } else {
            sendVerifyData();
            return;
        }
        startActivity(intent);
        finish();
    }

    /**
     * Sends the shareholder's identity data with "40054" ("account|meeting|json"); field 1 of the
     * reply becomes Login.StatusVerify, and "W" (waiting for review) opens the review screen.
     */
    private void sendVerifyData() {
        String param = Login.account.trim() + "|" + Login.meeting.trim() + "|" + confirmOTPseccuss();
        webService.returnValue(this, "40054", param, value -> {
            String[] str = value == null ? new String[0] : value.split("\\|");
            if (str.length > 1) {
                Login.StatusVerify = str[1];
                if (str[1].equals("W")) {
                    startActivity(new Intent(this, IdentityReviewActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Sends a proxy's verification data (its form and pictures) with "40054" in the proxy form
     * ("account|proxy|meeting|json"); field 1 of the reply becomes Login.StatusVerify, and the
     * proxy's status screen opens.
     */
    private void sendProxyData(Map<String, String> form, Intent status) {
        String param = Login.account.trim() + "|" + Login.Proxy_id.trim() + "|" + Login.meeting.trim() + "|" + confirmOTPseccuss(form);
        webService.returnValue(this, "40054", param, value -> {
            String[] str = value == null ? new String[0] : value.split("\\|");
            if (str.length > 1) {
                Login.StatusVerify = str[1];
                startActivity(status);
                finish();
            }
        });
    }

    /**
     * Returns the identity data gathered in the verify steps (Verify.dicVerify) with the confirmed
     * OTP, as a JSON object text.
     */
    public static String confirmOTPseccuss() {
        return confirmOTPseccuss(Verify.dicVerify);
    }

    /** Returns the form's data with its phone and the confirmed OTP, as a JSON object text. */
    private static String confirmOTPseccuss(Map<String, String> form) {
        JSONObject obj = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : form.entrySet()) {
                obj.put(entry.getKey(), entry.getValue());
            }
            obj.put("phone", getPhone(form));
            obj.put("otp", Verify.OTPNumber == null ? "" : Verify.OTPNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
