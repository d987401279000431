/*
 * Shows a proxy's identity-verification status and keeps it current. onCreate fills the company,
 * meeting, holder and share details from static Login fields, then checkStatus maps
 * Login.StatusVerify ("A", "D", "W" or any other value) to a title, remark, icon and action
 * button. Unless the status is already "A", a background thread polls the web service at a
 * configured interval, and a changed status is written back to Login before reloadVerifyProxy
 * swaps the screen for StatusVerifyProxyActivity on the UI thread. The views and mContext are
 * static so the static methods can reach them, so onCreate must assign them before either method
 * runs.
 */
package com.quaberen.agmegm.Activity.VerifyProxy.ProxyDirect;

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
import com.quaberen.agmegm.Activity.VerifyProxy.StatusVerifyProxyActivity;
import com.quaberen.agmegm.Global.FN;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.main.Verify;
import com.quaberen.agmegm.main.VerifyProxy;
import com.quaberen.agmegm.service.CallDialog;
import com.quaberen.agmegm.service.WebService;

import java.text.DecimalFormat;
import java.util.HashMap;

public class ProxyDirectVerifyActivity extends AppCompatActivity {

    /**
     * Static so the static checkStatus can update them; each onCreate rebinds them to the newest
     * instance's views.
     */
    public static TextView txtTitleStatus,txt_remark,txtLogout,txt_contact,txt_organization,txt_meeting,
                            txt_share,txt_nameShareholder,txt_contact_tel;
    public static Button btnGet;
    /**
     * Holds the current activity for the static methods; reloadVerifyProxy falls back to it when
     * Main.context is null.
     */
    private static Context mContext;
    LinearLayout call_contact,email_contact;
    public static ImageView img_change_status;
    TextView txtMsg;
    String strMsg;
    /**
     * Reassigned in onCreate according to Login.Config_type_meeting, so its initial pattern only
     * matters if no share line is built.
     */
    private DecimalFormat formatter = new DecimalFormat("#,###,###");
    private boolean bIntervalCheckStatus = false;
    /**
     * Started by IntervalCheckStatus and interrupted in onDestroy; it stays null when the status
     * was already "A" at creation.
     */
    private Thread pollThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_verify_proxy);
        bIntervalCheckStatus =  true;

        mContext = ProxyDirectVerifyActivity.this;
        txt_remark = (TextView)findViewById(R.id.txt_remark);
        txtTitleStatus = (TextView)findViewById(R.id.txtTitleStatus);
        img_change_status = (ImageView)findViewById(R.id.img_change_status);
        txt_contact = (TextView)findViewById(R.id.txt_contact);

        txt_organization = (TextView)findViewById(R.id.txt_organization);
        txt_meeting = (TextView)findViewById(R.id.txt_meeting);
        txt_nameShareholder = (TextView)findViewById(R.id.txt_nameShareholder);
        txt_share = (TextView)findViewById(R.id.txt_share);
        txt_contact_tel = (TextView)findViewById(R.id.txt_contact_tel);
        // Company name and hotline are set only when company data is loaded; otherwise the
        // layout's own text stays.
        if(Login.clscompany != null) {
            String strplace_meeting_name = Login.clscompany.getCompany_name_en();
            String contact_phone_online = getApplicationContext().getResources().getString(R.string.contact_phone_online_en);
            if (Login.Lang.equals("TH")) {
                strplace_meeting_name = Login.clscompany.getCompany_name_th();
                contact_phone_online = getApplicationContext().getResources().getString(R.string.contact_phone_online);
            }
            txt_organization.setText(strplace_meeting_name);
            txt_contact_tel.setText(contact_phone_online);
        }

        // Expects Login.listLoginProxy to hold at least one entry; the first one's account is
        // shown as the holder.
        String name = Login.listLoginProxy.get(0).getAccount();
        txt_nameShareholder.setText(name);

        String meetingName = Login.detailMeeting.getMeeting_name_en();
        if (Login.Lang.equals("TH"))
            meetingName = Login.detailMeeting.getMeeting_name_th();
        // Falls back to the Thai meeting name when the chosen name is null.
        if (meetingName == null)
            meetingName = Login.detailMeeting.getMeeting_name_th();
            txt_meeting.setText(meetingName);


        // The share line is built only when share_num is non-empty, and share_num must parse as a
        // double.
        if(!Login.share_num.equals("")) {
            String totalownership;
            // Type "3" keeps up to two decimals, e.g. "1234567.5" becomes "1,234,567.5"; types "4"
            // (voices) and others (shares) group whole numbers, e.g. "1500000" becomes
            // "1,500,000".
            if (Login.Config_type_meeting.equals("3")) {
                formatter = new DecimalFormat("#,###,###.##");
                totalownership = getString(R.string.total_ownership_en) + " " + formatter.format(Double.parseDouble(Login.share_num)) + " " + getString(R.string.ownership_en);
                if (Login.Lang.equals("TH"))
                    totalownership = getString(R.string.total_ownership_th) + " " + formatter.format(Double.parseDouble(Login.share_num)) + " " + getString(R.string.ownership_th);

            } else {
                if (Login.Config_type_meeting.equals("4")) {
                    formatter = new DecimalFormat("#,###,###");
                    totalownership = "Total number of voices " + formatter.format(Double.parseDouble(Login.share_num)) + " Voices";
                    if (Login.Lang.equals("TH"))
                        totalownership = getString(R.string.message_score_vote_th) + " " + formatter.format(Double.parseDouble(Login.share_num)) + " เสียง";
                } else {
                    formatter = new DecimalFormat("#,###,###");
                    totalownership = "Total shares " + formatter.format(Double.parseDouble(Login.share_num)) + " Shares";
                    if (Login.Lang.equals("TH"))
                        totalownership = "จำนวนหุ้นทั้งหมด " + formatter.format(Double.parseDouble(Login.share_num)) + " หุ้น";
                }
            }
            txt_share.setText(totalownership);
        }


        // btnGet must be bound before checkStatus runs, because checkStatus sets its text,
        // listener and visibility.
        btnGet = (Button)findViewById(R.id.btnGet);
        btnGet.setVisibility(View.GONE);

        checkStatus();

        String contact = getResources().getString(R.string.contact1_en);
        if(Login.Lang.equals("TH"))
            contact = getResources().getString(R.string.contact1);

        txt_contact.setText(contact);

        txtLogout = (TextView)findViewById(R.id.txtLogout);
        String Logout = "Logout";
        if (Login.Lang.equals("TH"))Logout = "ออกจากระบบ";
        txtLogout.setText(Logout);
        txtLogout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CallDialog.Logout(mContext);
            }
        });


       call_contact =  (LinearLayout)findViewById(R.id.call_contact);
        call_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Dialing goes ahead only when checkpermiss_phone reports the CALL_PHONE permission as
            // granted. The number comes from R.string.contact_phone_online in both languages.
            if(checkpermiss_phone()) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + getApplicationContext().getResources().getString(R.string.contact_phone_online).trim()));
                // Repeats the runtime permission check right before ACTION_CALL, which needs
                // CALL_PHONE at the moment startActivity runs.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                startActivity(intent);
            }
            }
        });

        email_contact = (LinearLayout)findViewById(R.id.email_contact);
         email_contact.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Sends a share intent with the contact address in EXTRA_EMAIL and lets the user
                 // pick the app through a chooser.
                 Intent Email = new Intent(android.content.Intent.ACTION_SEND);
                 Email.setType("text/email");
                 Email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { getApplicationContext().getResources().getString(R.string.contact_email_online).trim() });
                 startActivity(Intent.createChooser(Email, "Send email with"));
             }
         });

        // Polling starts only when the status is not yet approved; an approved holder needs no
        // further checks.
        if(!Login.StatusVerify.equals("A")) {
            IntervalCheckStatus();
        }

        // Runs after checkStatus, so a passed-in "msg" replaces the remark checkStatus set. When
        // extras are present, a "msg" entry is expected.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            strMsg = bundle.get("msg").toString();
            txt_remark.setText(strMsg);
            txt_remark.setVisibility(View.VISIBLE);
        }
    }


    /**
     * On API 23 and up, returns true if CALL_PHONE is granted; otherwise it asks for it with
     * request code 0 and returns false, so the first tap only prompts. Below API 23 it returns
     * false, and the call listener then does not dial.
     */
    private boolean checkpermiss_phone() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED)
                return true;
            else{
                String[] perms = {Manifest.permission.CALL_PHONE};
                requestPermissions(perms,0);
                return false;
            }
        } else {
            return false;
        }
    }

    public void IntervalCheckStatus(){

        // The config value is in seconds, e.g. "5" gives 5000 ms. A non-numeric value throws here,
        // before the thread is created.
        final int timeInterval =  Integer.parseInt(Login.Config_time_interval_agenda) * 1000;

        pollThread = new Thread() {
            @Override
            public void run() {
                // isInterrupted is checked on this same thread. The catch below re-sets the flag
                // that sleep clears, so an interrupt from onDestroy ends the loop.
                while (!isInterrupted()) {
                    try {
                        Thread.sleep(timeInterval);
                        // Ticks are skipped while Login.checkNoti is set or once the
                        // status is "A". The check runs on this polling thread; a restart of
                        // the activity is posted to the UI thread.
                        if (!Login.checkNoti) {
                            if (!Login.StatusVerify.equals("A")) {
                                CheckStatusVerifyProxy();
                                Log.e("LogError", "Interval :CheckStatusVerifyProxy "+Login.Config_time_interval_agenda);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };
        pollThread.start();
    }

    /**
     * Runs on the polling thread, so the network call does not block the UI. Any failure is logged
     * and swallowed, and the next tick simply tries again.
     */
    private void CheckStatusVerifyProxy() {
        try {
            WebService ws = new WebService();
            Main.connectionAvailable(this);
            if (Main.connected) {
                // Main.connected is cleared right after it is read, so each tick relies on a fresh
                // Main.connectionAvailable result.
                Main.connected = false;
                try {
                    // Request "43000" carries meeting, proxy id and account joined by '|'. The
                    // reply is read as status and then optional detail, also separated by '|'.
                    String msg = ws.getWebService(mContext, "43000", Login.meeting.trim() + "|" + Login.Proxy_id + "|" + Login.account);
                    // The pipe is escaped because split takes a regex, in which a bare '|' would
                    // split between every character.
                    String[] messageFields = msg.split("\\|");
                    // Only a status change acts. For example, a reply of "D|Document unclear"
                    // while the status is "W" sets StatusVerify to "D" and StatusDetailVerify to
                    // "Document unclear", then reloads the screen.
                    if (!Login.StatusVerify.equals(messageFields[0])) {
                        Login.StatusVerify = messageFields[0];
                        if(messageFields.length > 1)
                            Login.StatusDetailVerify = messageFields[1];
                        reloadVerifyProxy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // Checks the connection once more before showing the network popup, which must be
                // posted to the UI thread because this runs on the polling thread.
                Main.connectionAvailable(this);
                if (!Main.connected)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main.PopUPChecknet(ProxyDirectVerifyActivity.this);
                        }
                    });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "CheckStatusVerifyProxy "+e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-renders from the static Login state, so changes made while another screen was in
        // front show up on return.
        checkStatus();
        if(!bIntervalCheckStatus)
            bIntervalCheckStatus =  true;
    }

    /**
     * Static so the polling thread can call it. It targets Main.context if set, else mContext, and
     * posts the work to that activity's UI thread: the activity is finished and
     * StatusVerifyProxyActivity is started in its place.
     */
    public static void reloadVerifyProxy(){

        if(Main.context != null) {
            ((Activity) Main.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) Main.context).finish();
                    Intent intent = new Intent(Main.context, StatusVerifyProxyActivity.class);
                    Main.context.startActivity(intent);
                    ((Activity) Main.context).finish();
                }
            });
        }else{
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) mContext).finish();
                    Intent intent = new Intent(mContext, StatusVerifyProxyActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                }
            });
        }
    }



    /**
     * Needs onCreate to have bound the static views and mContext. Every call resets the PIN state,
     * the terms flag and Verify.dicVerify before drawing the current status.
     */
    public static void checkStatus(){

        Login.PinCode = "";
        Login.activePin = "N";
        Login.accept_terms_listed = "N";

        Verify.dicVerify = new HashMap<>();
        String title,Note;
        // Approved: shows the green title and icon and offers PIN setup. Because activePin was
        // just set to "N", a click opens PinCreateActivity unless something sets it to "Y" first.
        if(Login.StatusVerify.equals("A")){
            title = "Approved";
            if (Login.Lang.equals("TH")) title = "อนุมัติเรียบร้อย";
            txtTitleStatus.setText(title);
            txtTitleStatus.setTextColor(mContext.getColor(R.color.green));
            Note = "Identify verification. Your has been verified";
            if (Login.Lang.equals("TH")) Note = "การยืนยันตัวตนของคุณ ผ่านการตรวจสอบเรียบร้อย";
            txt_remark.setText(Note);
            img_change_status.setImageDrawable(mContext.getDrawable(R.drawable.icon_approved));

            title = "Set PinCode";
            if (Login.Lang.equals("TH")) title = "สร้าง PinCode";
            btnGet.setText(title);
            btnGet.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!Login.activePin.equals("Y")) {
                        Intent intent = new Intent(mContext, PinCreateActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, PinConfirmActivity.class);
                        intent.putExtra("pinFirst",Login.PinCode);
                        intent.putExtra("page","LoginPin");
                        mContext.startActivity(intent);
                    }
                }
            });
            btnGet.setVisibility(View.VISIBLE);
        }else {
            // Disapproved: shows the server's detail text after the "Note" label, and the button
            // restarts verification through VerifyProxy.
            if (Login.StatusVerify.equals("D")) {
                //DisApproved
                title = "Disapproved";
                if (Login.Lang.equals("TH")) title = "การยืนยันตัวตนไม่สำเร็จ";
                txtTitleStatus.setText(title);
                Note = "Note";
                if (Login.Lang.equals("TH")) Note = "หมายเหตุ";

                txt_remark.setText(Note + " : " + Login.StatusDetailVerify);
                txtTitleStatus.setTextColor(mContext.getColor(R.color.navRed));
                img_change_status.setImageDrawable(mContext.getDrawable(R.drawable.icon_disapproved));
                btnGet.setVisibility(View.VISIBLE);

                title = "Verify Again";
                if (Login.Lang.equals("TH")) title = "ยืนยันตัวตนอีกครั้ง";
                btnGet.setText(title);

                btnGet.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, VerifyProxy.class);
                        mContext.startActivity(intent);
                    }
                });

            }else {
                    // Pending: the status is stored in preferences under a key of "StatusVerify",
                    // the account, "_" and the user.
                    if (Login.StatusVerify.equals("W")) {
                        //Pending
                        FN.setPreferences(mContext, "StatusVerify" + Login.account+"_"+Login.User, Login.StatusVerify);
                        btnGet.setText("");
                        //Your information is being reviewed within 3 Business day
                        String note = "Your information is being reviewed ";
                        // Config_time_pending_verify is in hours. "72" gives "within 3 Business
                        // days", "24" gives "within 1 Business day" and "12" gives "within 12
                        // hours"; an empty value or "0" adds no time.
                        if (!Login.Config_time_pending_verify.equals("") && !Login.Config_time_pending_verify.equals("0")) {
                            if (Integer.parseInt(Login.Config_time_pending_verify) > 23) {
                                int day = (Integer.parseInt(Login.Config_time_pending_verify) / 24);
                                if (day != 0) {
                                    if (day == 1)
                                        note = note + "within " + day + " Business day";
                                    else
                                        note = note + "within " + day + " Business days";
                                }
                            } else
                                note = note + "within " + Login.Config_time_pending_verify + " hours";
                        }

                        img_change_status.setImageDrawable(mContext.getDrawable(R.drawable.icon_pending));
                        title = "Pending...";
                        // The Thai text is rebuilt from scratch rather than translated from the
                        // English note, and it uses the same hours-to-days split.
                        if (Login.Lang.equals("TH")){
                            title = "รอการตรวจสอบ...";
                            note = "ข้อมูลของคุณอยู่ระหว่างการตรวจสอบ ";
                            if (!Login.Config_time_pending_verify.equals("") && !Login.Config_time_pending_verify.equals("0")){
                                if (Integer.parseInt(Login.Config_time_pending_verify) > 23)
                                    note = "ข้อมูลของคุณอยู่ระหว่างการตรวจสอบ ภายใน "+(Integer.parseInt(Login.Config_time_pending_verify) / 24)+" วันทำการ";
                                else
                                    note = "ข้อมูลของคุณอยู่ระหว่างการตรวจสอบ ภายใน "+Login.Config_time_pending_verify+" ชม.";
                            }
                        }
                        txtTitleStatus.setText(title);
                        txt_remark.setText(note);
                        txtTitleStatus.setTextColor(mContext.getResources().getColor(R.color.yellow_pending));
                        btnGet.setVisibility(View.GONE);
                    } else {
                        Intent intent = new Intent(mContext, Login.class);
                        mContext.startActivity(intent);
                    }
                }
            }
    }

    @Override
    public void onBackPressed() {
        // Back opens the logout dialog instead of leaving the screen.
        CallDialog.Logout(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bIntervalCheckStatus = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poll so it no longer calls the web service after the activity is gone.
        if (pollThread != null)
            pollThread.interrupt();
    }
}
