/*
 * Shows a proxy account's identity-verification status (approved, disapproved or pending) together
 * with the company, meeting, shareholder and share total, and offers the next step for each
 * status. The status lives in the static Login.StatusVerify. The static checkStatus reads it and
 * fills the static view fields that onCreate assigns. While the status is not "A", a background
 * thread polls web service 43000 every Config_time_interval_agenda seconds. When the returned
 * status differs from the stored one, the thread writes the new status to Login and calls
 * reloadVerifyProxy, which starts a fresh copy of this screen so its onCreate renders the new
 * state. The polling thread is interrupted only in onDestroy. The contact rows place a phone call
 * or open an email chooser, and both Back and Logout open the logout dialog.
 */
package com.quaberen.agmegm.Activity.VerifyProxy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaberen.agmegm.Activity.PinConfirmActivity;
import com.quaberen.agmegm.Activity.PinCreateActivity;
import com.quaberen.agmegm.Class.ClassUserProxy;
import com.quaberen.agmegm.Global.FN;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.main.Verify;
import com.quaberen.agmegm.main.VerifyProxy;
import com.quaberen.agmegm.service.CallDialog;
import com.quaberen.agmegm.service.LoadData;
import com.quaberen.agmegm.service.WebService;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * The views are static so that the static checkStatus and reloadVerifyProxy can reach them. Each
 * onCreate reassigns them to the newest instance's views.
 */
public class StatusVerifyProxyActivity extends AppCompatActivity {


    LinearLayout call_contact,email_contact;
    public static Button btnGet;
    public static TextView txt_remark;
    public static TextView txtLogout;
    public static TextView txtTitleStatus;
    public static TextView txt_contact;
    public static TextView txt_contact_tel;
    public static TextView txt_meeting;
    public static TextView txt_nameShareholder;
    public static TextView txt_share;
    public static TextView txt_organization;

    public static ImageView img_change_status;
    TextView txtMsg;
    String strMsg;
    /**
     * This is the most recently created instance. The static methods use it for resources and
     * Intents, and reloadVerifyProxy falls back to it when Main.context is null.
     */
    private static Context mContext;
    private DecimalFormat formatter = new DecimalFormat("#,###,###");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_verify_proxy);
        bIntervalCheckStatus=true;
        // This must be set before checkStatus runs, because checkStatus reads colours and
        // drawables and starts activities through mContext.
        mContext = StatusVerifyProxyActivity.this;

        txt_remark = findViewById(R.id.txt_remark);
        txtTitleStatus = findViewById(R.id.txtTitleStatus);
        img_change_status = findViewById(R.id.img_change_status);
        txt_contact = findViewById(R.id.txt_contact);

        txt_organization = findViewById(R.id.txt_organization);
        txt_meeting = findViewById(R.id.txt_meeting);
        txt_nameShareholder = findViewById(R.id.txt_nameShareholder);
        txt_share = findViewById(R.id.txt_share);
        txt_contact_tel = findViewById(R.id.txt_contact_tel);
        // The company name and contact phone default to English and switch to Thai when Login.Lang
        // is "TH". Both views are left as they are when no company has been loaded.
        if (Login.clscompany != null) {
            String company_name = Login.clscompany.getCompany_name_en();
            String contact_tel = getApplicationContext().getResources().getString(R.string.contact_phone_online_en);
            if ( Login.Lang.equals("TH") ){
                company_name = Login.clscompany.getCompany_name_th();
                contact_tel = getApplicationContext().getResources().getString(R.string.contact_phone_online);
            }
            txt_organization.setText(company_name);
            txt_contact_tel.setText(contact_tel);
        }
        if ( Login.listLoginProxy.size() > 0 ) {
            String nameShareholder = Login.listLoginProxy.get(0).getAccount();
            txt_nameShareholder.setText(nameShareholder);
        }

        String meetingName = Login.detailMeeting.getMeeting_name_en();
        if ( Login.Lang.equals("TH") )
            meetingName = Login.detailMeeting.getMeeting_name_th();
        // If the meeting name for the chosen language is null, the Thai name is used instead.
        if ( meetingName == null )
            meetingName = Login.detailMeeting.getMeeting_name_th();

        txt_meeting.setText(meetingName);
        // The share line is built only when share_num is non-empty. The value is parsed as a
        // double, so a non-numeric value throws here.
        if (!Login.share_num.equals("")) {
            String shareNumber = null;
            // Meeting type "3" shows ownership with up to two decimals, so "1234.5" becomes
            // "1,234.5". Type "4" shows a count of voices, and any other type shows shares, so
            // "1500000" becomes "1,500,000".
            if (Login.Config_type_meeting.equals("3")) {
                formatter = new DecimalFormat("#,###,###.##");
                shareNumber = getString(R.string.total_ownership_en) + " " + formatter.format(Double.parseDouble(Login.share_num)) + " " + getString(R.string.ownership_en);
                if ( Login.Lang.equals("TH") )
                    shareNumber = getString(R.string.total_ownership_th) + " " + formatter.format(Double.parseDouble(Login.share_num)) + " " + getString(R.string.ownership_th);
            } else {
                if (Login.Config_type_meeting.equals("4")) {
                    formatter = new DecimalFormat("#,###,###");
                    shareNumber = "Total number of voices " + formatter.format(Double.parseDouble(Login.share_num)) + " Voices";
                    if (Login.Lang.equals("TH"))
                        shareNumber = getString(R.string.message_score_vote_th) + " " + formatter.format(Double.parseDouble(Login.share_num)) + " เสียง";

                } else {
                    formatter = new DecimalFormat("#,###,###");
                    shareNumber = "Total shares " + formatter.format(Double.parseDouble(Login.share_num)) + " Shares";
                    if (Login.Lang.equals("TH"))
                        shareNumber = "จำนวนหุ้นทั้งหมด " + formatter.format(Double.parseDouble(Login.share_num)) + " หุ้น";

                }
            }

            txt_share.setText(shareNumber);
        }

        btnGet = findViewById(R.id.btnGet);
        // The button starts hidden. checkStatus shows it with a status-specific action for "A" and
        // "D" and keeps it hidden for "W".
        btnGet.setVisibility(View.GONE);
        checkStatus();


        String contact1=mContext.getResources().getString(R.string.contact1_en);
        if ( Login.Lang.equals("TH") )
            contact1=getResources().getString(R.string.contact1);

        txt_contact.setText(contact1);

        txtLogout = findViewById(R.id.txtLogout);

        String txtLogout_txt = "Logout";
        if ( Login.Lang.equals("TH") )
            txtLogout_txt = "ออกจากระบบ";
        txtLogout.setText(txtLogout_txt);
        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallDialog.Logout(mContext);
            }
        });

        call_contact = findViewById(R.id.call_contact);
        call_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CALL_PHONE has not been granted, the first tap only asks for the permission
                // and returns false. The call is placed on a later tap, once the permission is
                // granted.
                boolean pass = checkpermiss_phone();
                if ( pass ){
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // The dialled number always comes from contact_phone_online, whatever
                    // Login.Lang is set to.
                    String number = getApplicationContext().getResources().getString(R.string.contact_phone_online).trim();
                    intent.setData(Uri.parse("tel:" + number));
                    // The permission is checked again right before startActivity, and the handler
                    // returns silently if it is missing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                }
            }
        });

        email_contact = findViewById(R.id.email_contact);
        email_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/email");
                String email = getApplicationContext().getResources().getString(R.string.contact_email_online).trim();
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                startActivity(Intent.createChooser(intent, "Send email with"));
            }
        });

        // ตั้งเวลาตรวจสอบสถานะอนุมัติ จาก Config_time_interval_agenda
        if ( !Login.StatusVerify.equals("A") )
            IntervalCheckStatus();

        // The message is also kept in strMsg so that onResume can show it again after checkStatus
        // overwrites txt_remark.
        if (getIntent().getExtras() != null) {
            strMsg = getIntent().getExtras().get("msg").toString();
            txt_remark.setText(strMsg);
            txt_remark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only on API 23 or later with CALL_PHONE already granted. In the not-granted
     * case it fires a permission request with request code 0.
     */
    private boolean checkpermiss_phone() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                return false;
            }
        }
        return false;
    }

    /*
    ตั้งเวลาตรวจสอบสถานะ เป็นระยะๆ
     */

    public void IntervalCheckStatus(){
        // The setting is in seconds, so "30" gives 30000 ms. A non-numeric value throws
        // NumberFormatException out of this method, which onCreate calls.
        int timeInterval = Integer.parseInt(Login.Config_time_interval_agenda)*1000;
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The loop keeps waking every interval until the thread is interrupted, even after
                // the status reaches "A"; from then on it just skips each check.
                while (!isInterrupted()) {
                    try {
                        Thread.sleep(timeInterval);  //1000ms = 1 sec
                        // Evaluated on the polling thread at each tick. A tick is skipped while
                        // Login.checkNoti is true, and all ticks are skipped once the
                        // status is "A".
                        if ( !Login.checkNoti  && !Login.StatusVerify.equals("A") ){
                            // This runs on the polling thread, so the web call stays off the main
                            // thread. The UI work is posted back to the main thread through
                            // runOnUiThread.
                            CheckStatusVerifyProxy();
                            Log.e("LogError", "Interval :CheckStatusVerifyProxy "+ Login.Config_time_interval_agenda );
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restoring the interrupt flag makes isInterrupted() true, so the loop
                        // ends instead of sleeping again.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };
        thread.start();
        // Kept so that onDestroy can interrupt the thread.
        statusThread = thread;
    }

    /*
    check verify status จาก web service ถ้าเปลี่ยนไป ให้ reload หน้าจอ
     */

    private void CheckStatusVerifyProxy(){
        try {
            WebService cls = new WebService();
            Main.connectionAvailable(this);
            // Main.connected is read right after the connectivity check and reset to false once
            // used, so each tick needs a fresh check to proceed.
            if (Main.connected) {
                Main.connected = false;

                try {
                    // The request fields are the trimmed meeting, the proxy id and the account,
                    // joined by "|".
                    String response = cls.getWebService(mContext, "43000", Login.meeting.trim() + "|" + Login.Proxy_id + "|" + Login.account);
                    String[] arrRetult = response.split("\\|");
                    // Field 0 is the status and field 1 is an optional detail. For example,
                    // "D|Photo unclear" sets StatusVerify to "D" and StatusDetailVerify to "Photo
                    // unclear", then reloads the screen. When the status is unchanged, nothing is
                    // written and no reload happens.
                    if ( !Login.StatusVerify.equals(arrRetult[0]) ){
                        Login.StatusVerify = arrRetult[0];
                        if ( arrRetult.length>1 ) {
                            Login.StatusDetailVerify = arrRetult[1];
                        }
                        reloadVerifyProxy();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                // Connectivity is checked a second time, and the no-network popup is posted to the
                // main thread only if that check also fails.
                Main.connectionAvailable(this);
                if (!Main.connected) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main.PopUPChecknet(StatusVerifyProxyActivity.this);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "CheckStatusVerifyProxy "+e.getMessage());
        }
    }


    private boolean bIntervalCheckStatus=false;
    private Thread statusThread;
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume renders the status again, which also resets the PIN state and terms flag
        // inside checkStatus. The saved message is then put back on top of the remark that
        // checkStatus wrote.
        checkStatus();
        if ( strMsg != null ) {
            txt_remark.setText(strMsg);
            txt_remark.setVisibility(View.VISIBLE);
        }
        if ( !bIntervalCheckStatus )
        bIntervalCheckStatus=true;
    }

    // Reload VerifyProxy
    public static void reloadVerifyProxy(){
        // When Main.context is set, that activity is the one finished and used to start the new
        // screen; otherwise mContext is used. finish() is called both before and after
        // startActivity, and both calls mark the same activity as finishing. The new instance
        // renders the updated status and starts its own poller if the status is not "A".
        if (Main.context != null) {
            ((Activity) Main.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) Main.context).finish();
                    Intent in = new Intent(Main.context, StatusVerifyProxyActivity.class);
                    Main.context.startActivity(in);
                    ((Activity) Main.context).finish();
                }
            });
        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) mContext).finish();

                    Intent in = new Intent(mContext, StatusVerifyProxyActivity.class);
                    mContext.startActivity(in);
                    ((Activity) mContext).finish();
                }
            });
        }
    }

    // Check Status ว่า อนุมัติหรือยัง
    public static void checkStatus(){

        // On every call this clears PinCode, activePin, accept_terms_listed and Verify.dicVerify
        // before rendering. It needs the static views and mContext that onCreate assigns.
        Login.PinCode = "";
        Login.activePin = "N";
        Login.accept_terms_listed= "N";
        Verify.dicVerify = new HashMap<>();
        // "A" means approved, "D" means disapproved and "W" means pending. Any other value sends
        // the user back to Login.
        if (Login.StatusVerify.equals("A")) {
            String TitleStatus = "Approved";
            if ( Login.Lang.equals("TH") )
                TitleStatus = "อนุมัติเรียบร้อย";
            txtTitleStatus.setText(TitleStatus);
            txtTitleStatus.setTextColor(mContext.getColor(R.color.green));

            String note = "Identify verification. Your has been verified";
            if ( Login.Lang.equals("TH") ){
                note = "การยืนยันตัวตนของคุณ ผ่านการตรวจสอบเรียบร้อย";
            }
            txt_remark.setText(note);
            img_change_status.setImageDrawable(mContext.getDrawable(R.drawable.icon_approved));
            String txt_btnGet = "Set PinCode";
            if ( Login.Lang.equals("TH") )
                txt_btnGet = "สร้าง PinCode";
            btnGet.setText(txt_btnGet);
            btnGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClassUserProxy cls = new ClassUserProxy();


                    // For user type "2", the first entry of Login.listProfileProxy is used. If the
                    // list is null or empty, it is loaded first through LoadData.getList_proxy.
                    // That entry's proxy id becomes Login.Proxy_id, and the device is registered
                    // only when the id is neither "" nor "0".
                    if ( Login.User.equals("2") ){
                        if ( Login.listProfileProxy != null ) {
                            if (Login.listProfileProxy.size() != 0) {
                                cls = Login.listProfileProxy.get(0);
                            } else {
                                Login.listProfileProxy = LoadData.getList_proxy(Login.companyID, Login.meeting, Login.account ,"2");
                                cls = Login.listProfileProxy.get(0);
                            }
                        } else {
                            Login.listProfileProxy = LoadData.getList_proxy(Login.companyID, Login.meeting, Login.account ,"2");
                            cls = Login.listProfileProxy.get(0);
                        }

                        Login.Proxy_id = cls.getUser_proxy_id();
                        if ( !Login.Proxy_id.equals("") && !Login.Proxy_id.equals("0") ){
                            LoadData.InsertRegisterDevice(Login.account, Login.meeting, Login.tokenID ,"Android");
                        }
                    }


                    // checkStatus set activePin to "N" when it ran, so PinConfirmActivity opens
                    // only if something has set activePin to "Y" since then. Otherwise a new PIN
                    // is created.
                    if (!Login.activePin.equals("Y")) {
                        Intent intent = new Intent(mContext, PinCreateActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, PinConfirmActivity.class);
                        intent.putExtra("pinFirst", Login.PinCode);
                        intent.putExtra("page", "LoginPin");
                        mContext.startActivity(intent);
                    }
                }
            });
            btnGet.setVisibility(View.VISIBLE);
        } else if (Login.StatusVerify.equals("D")) {
            String TitleStatus = "Disapproved";
            if ( Login.Lang.equals("TH") )
                TitleStatus = "การยืนยันตัวตนไม่สำเร็จ";
            txtTitleStatus.setText(TitleStatus);
            String note = "Note";
            if ( Login.Lang.equals("TH") )
                note = "หมายเหตุ";
            // The note shows the detail text that was stored by the last poll that changed the
            // status.
            txt_remark.setText(note +" : "+Login.StatusDetailVerify);
            txtTitleStatus.setTextColor(mContext.getColor(R.color.navRed));
            img_change_status.setImageDrawable(mContext.getDrawable(R.drawable.icon_disapproved));
            btnGet.setVisibility(View.VISIBLE);
            String txt_verifyAgain = "Verify Again";
            if ( Login.Lang.equals("TH") )
                txt_verifyAgain = "ยืนยันตัวตนอีกครั้ง";
            btnGet.setText(txt_verifyAgain);
            btnGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentConfig = new Intent(mContext, VerifyProxy.class);
                    mContext.startActivity(intentConfig);
                }
            });

        } else if( Login.StatusVerify.equals("W")){
            // The pending status is saved under a key built from the account and user type. For
            // example, account "A01" with User "2" gives the key "StatusVerifyA01_2".
            FN.setPreferences(mContext, "StatusVerify"+Login.account +"_"+Login.User,Login.StatusVerify);
            img_change_status.setImageDrawable(mContext.getDrawable(R.drawable.icon_pending));
            String txtVerifypending = "Your information is being reviewed ";
            // For the English text, an empty value or "0" hides the remark. Values over 23 hours
            // are shown in whole days (hours/24), so "48" gives "2 Business days" and "36" gives
            // "1 Business day". Values up to 23 are shown as hours, so "12" gives "within 12
            // hours".
            if ( !Login.Config_time_pending_verify.equals(""))
            if ( !Login.Config_time_pending_verify.equals("0") ) {

                if ( Integer.parseInt(Login.Config_time_pending_verify) > 23 ){
                    int day = Integer.parseInt(Login.Config_time_pending_verify)/24;
                    if ( day != 0 ) {
                        if ( day == 1 ) {
                            txtVerifypending = "Your information is being reviewed within " + day + " Business day";
                        } else {
                            txtVerifypending = "Your information is being reviewed within " + day + " Business days";
                        }
                    }
                } else {
                    txtVerifypending = "Your information is being reviewed within " + Login.Config_time_pending_verify+ " hours";
                }
            } else
                txt_remark.setVisibility(View.GONE);
            else
                txt_remark.setVisibility(View.GONE);

            String txtPending = "Pending...";
            // The Thai text replaces the English one and checks only for an empty value. With "0",
            // the text is still set, but the remark stays hidden from the branch above.
            if ( Login.Lang.equals("TH") ) {
                txtVerifypending = "ข้อมูลของคุณอยู่ระหว่างการตรวจสอบ ";
                if ( !Login.Config_time_pending_verify.equals("")) {
                    // This uses the same 24-hour split as the English text, and a non-numeric
                    // value throws NumberFormatException here.
                    if (Integer.parseInt(Login.Config_time_pending_verify) > 23)
                        txtVerifypending = "ข้อมูลของคุณอยู่ระหว่างการตรวจสอบ ภายใน " + Integer.parseInt(Login.Config_time_pending_verify)/24 + " วันทำการ";
                    else {
                        txtVerifypending = "ข้อมูลของคุณอยู่ระหว่างการตรวจสอบ ภายใน " + Login.Config_time_pending_verify + " ชม.";
                    }
                }
                txtPending = "รอการตรวจสอบ...";
            }

            txtTitleStatus.setText(txtPending);
            txt_remark.setText(txtVerifypending);
            txtTitleStatus.setTextColor(mContext.getResources().getColor(R.color.yellow_pending));
            // No action is offered while the status is pending, so the button is blanked and
            // hidden.
            btnGet.setText("");
            btnGet.setVisibility(View.GONE);

        }else{
            // An unrecognised status opens Login and finishes this screen.
            Intent in = new Intent(mContext, Login.class);
            mContext.startActivity(in);
            ((Activity) mContext).finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Back does not close this screen. It opens the same logout dialog as the Logout link.
        CallDialog.Logout(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing does not stop polling; the thread keeps checking in the background until
        // onDestroy.
        bIntervalCheckStatus=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interrupt wakes the sleeping thread, and its catch restores the flag, so the polling
        // loop exits.
        if ( statusThread != null )
            statusThread.interrupt();
    }
}
