/*
 * Shows a direct proxy's identity-verification status and polls the web service until the status
 * becomes A. onCreate fills the header from static Login state, then checkStatus draws the A
 * (approved), D (disapproved) or W (pending) screen from Login.StatusVerify. Views and mContext
 * are static so the static checkStatus and reloadVerifyProxyDirect can reach them; they must be
 * assigned in onCreate before checkStatus runs. A background thread calls
 * CheckStatusVerifyProxyDirect every Login.Config_time_interval_agenda seconds while
 * bIntervalCheckStatus is true. onPause clears that flag, onResume sets it again, and onDestroy
 * interrupts the thread.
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

import com.google.gson.Gson;
import com.quaberen.agmegm.Activity.PinConfirmActivity;
import com.quaberen.agmegm.Activity.PinCreateActivity;
import com.quaberen.agmegm.Class.ClassDetailVerify;
import com.quaberen.agmegm.Class.ClassUserProxy;
import com.quaberen.agmegm.Class.ClassVerifyAccount;
import com.quaberen.agmegm.Global.FN;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.main.Verify;
import com.quaberen.agmegm.service.CallDialog;
import com.quaberen.agmegm.service.LoadData;
import com.quaberen.agmegm.service.WebService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each onCreate reassigns the static view fields, so they always point at the views of the most
 * recently created instance.
 */
public class StatusVerifyProxyDirectActivity extends AppCompatActivity {
    /**
     * Latest created instance, used by the static methods for resources, starting activities and
     * finish().
     */
    private static Context mContext;

    public static TextView txt_remark, txt_contact_tel;
    private static ClassUserProxy proxy;
    public static TextView txtLogout, txtTitleStatus;
    public static ImageView img_change_status;

    public static Button btnGet;

    public static TextView txt_contact;
    public static TextView txt_organization;
    public static TextView txt_meeting;
    public static TextView txt_nameShareholder;
    public static TextView txt_share;
    LinearLayout call_contact, email_contact;
    TextView txtMsg;
    String strMsg;

    /**
     * Gate read by the polling thread before each request: set in onCreate and onResume, cleared
     * in onPause.
     */
    public static boolean bIntervalCheckStatus;

    /**
     * Polling thread started by IntervalCheckStatus; kept so onDestroy can interrupt it.
     */
    private Thread threadCheckStatus;

    //  Set Digit Number Format
    private DecimalFormat formatter = new DecimalFormat("#,###,###");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_verify_proxy);

        // Must be true before the IntervalCheckStatus check further down, which starts the thread
        // only when this flag is set.
        bIntervalCheckStatus = true;
        mContext = this;

        txt_remark = (TextView) findViewById(R.id.txt_remark);
        txtTitleStatus = (TextView) findViewById(R.id.txtTitleStatus);
        img_change_status = (ImageView) findViewById(R.id.img_change_status);
        txt_contact = (TextView) findViewById(R.id.txt_contact);
        txt_organization = (TextView) findViewById(R.id.txt_organization);
        txt_meeting = (TextView) findViewById(R.id.txt_meeting);
        txt_nameShareholder = (TextView) findViewById(R.id.txt_nameShareholder);
        txt_share = (TextView) findViewById(R.id.txt_share);

        txt_contact_tel = (TextView) findViewById(R.id.txt_contact_tel);
        // With no company loaded, organization and phone keep their layout text. Any Lang other
        // than "TH" gets the English strings.
        if (Login.clscompany != null) {
            String company_name_org = Login.clscompany.getCompany_name_en();
            String contact_phone_online = getApplicationContext().getResources().getString(R.string.contact_phone_online_en);
            if (Login.Lang.equals("TH")) {
                company_name_org = Login.clscompany.getCompany_name_th();
                contact_phone_online = getApplicationContext().getResources().getString(R.string.contact_phone_online);
            }
            txt_organization.setText(company_name_org);
            txt_contact_tel.setText(contact_phone_online);
        }

        // Builds the name once from the verify dictionary, with two spaces between parts, and
        // caches it in Login.name_proxydirect.
        if (Login.name_proxydirect.equals(""))
            Login.name_proxydirect = VerifyProxyDirect.dicVerifyProxyDirect.get("fornt_name") + "  " + VerifyProxyDirect.dicVerifyProxyDirect.get("first_name") + "  " + VerifyProxyDirect.dicVerifyProxyDirect.get("last_name");
        txt_nameShareholder.setText(Login.name_proxydirect);

        //  Set Share/Vote
        if (!Login.share_num.equals("")) {
            String strShare = "";
            // share_num must parse as a double. Type 3 keeps up to two decimals, so "1234567.5"
            // shows as 1,234,567.5. The other patterns drop decimals, and DecimalFormat's
            // half-even rounding turns the same value into 1,234,568.
            if (Login.Config_type_meeting.equals("3")) {
                formatter = new DecimalFormat("#,###,###.##");
                strShare = getString(R.string.total_ownership_en) + " " + formatter.format(Double.parseDouble(Login.share_num)) + " " + getString(R.string.ownership_en);
                if (Login.Lang.equals("TH"))
                    strShare = getString(R.string.total_ownership_th) + " " + formatter.format(Double.parseDouble(Login.share_num)) + " " + getString(R.string.ownership_th);

            } else if (Login.Config_type_meeting.equals("4")) {
                formatter = new DecimalFormat("#,###,###");
                strShare = "Total number of voices " + formatter.format(Double.parseDouble(Login.share_num)) + " Voices";
                if (Login.Lang.equals("TH"))
                    strShare = getString(R.string.message_score_vote_th) + " " + formatter.format(Double.parseDouble(Login.share_num)) + " เสียง";
            } else {
                formatter = new DecimalFormat("#,###,###");
                strShare = "Total shares " + formatter.format(Double.parseDouble(Login.share_num)) + " Shares";
                if (Login.Lang.equals("TH"))
                    strShare = "จำนวนหุ้นทั้งหมด " + formatter.format(Double.parseDouble(Login.share_num)) + " หุ้น";
            }

            txt_share.setText(strShare);
        }
        btnGet = (Button) findViewById(R.id.btnGet);
        // Hidden until checkStatus shows it for status A or D.
        btnGet.setVisibility(View.GONE);

        // Draws whatever status Login already holds, before any request is made.
        checkStatus();

        String strFooter = getResources().getString(R.string.contact1_en);
        if (Login.Lang.equals("TH"))
            strFooter = getResources().getString(R.string.contact1);
        txt_contact.setText(strFooter);


        txtLogout = (TextView) findViewById(R.id.txtLogout);
        String strLogout = "Logout";
        if (Login.Lang.equals("TH"))
            strLogout = "ออกจากระบบ";
        txtLogout.setText(strLogout);
        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallDialog.Logout(mContext);
            }
        });

        call_contact = findViewById(R.id.call_contact);
        call_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first tap without permission, checkpermiss_phone only triggers the system
                // prompt. The call is placed on a later tap, after permission is granted.
                if (checkpermiss_phone()) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + getApplicationContext().getResources().getString(R.string.contact_phone_online).trim()));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                    startActivity(intent);
                }
            }
        });

        email_contact = findViewById(R.id.email_contact);
        email_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SEND wrapped in a chooser, so the user picks the mail app and the address
                // is prefilled.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/email");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getApplicationContext().getResources().getString(R.string.contact_email_online).trim()});
                startActivity(Intent.createChooser(intent, "Send email with"));
            }
        });


        // The polling thread is started only when the screen opens in a status other than
        // approved.
        if (!Login.StatusVerify.equals("A")) {
            if (bIntervalCheckStatus)
                IntervalCheckStatus();
        }

        // The "msg" extra is shown in the remark first. The checkStatus call below then replaces
        // the remark with the pending text.
        if (Login.StatusVerify.equals("W")) {
            if (this.getIntent().getExtras() != null) {
                strMsg = this.getIntent().getExtras().get("msg").toString();

                txt_remark.setText(strMsg);
                txt_remark.setVisibility(View.VISIBLE);

                if (Login.name_proxydirect.trim().equals("")) {
                    Login.name_proxydirect = VerifyProxyDirect.dicVerifyProxyDirect.get("fornt_name") + VerifyProxyDirect.dicVerifyProxyDirect.get("first_name") + "  " + VerifyProxyDirect.dicVerifyProxyDirect.get("last_name");
                }
                txt_nameShareholder.setText(Login.name_proxydirect);
            }
        }

        // Fetches the current status and draws it again. If the fetch succeeds, it also posts
        // another checkStatus to run after onCreate returns.
        CheckStatusVerifyProxyDirect();
        checkStatus();

    }

    /**
     * Returns true only on API 23 or later with CALL_PHONE granted. Otherwise it requests the
     * permission (request code 0) and returns false. Below API 23 it returns false without asking.
     */
    private boolean checkpermiss_phone() {
        boolean bHadPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                bHadPermission = true;
            } else {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
            }
        }

        return bHadPermission;
    }

    public void IntervalCheckStatus() {
        // The config value is in seconds: "30" gives 30000 ms. A non-numeric value throws here,
        // before any thread is started.
        final int milliseconds = Integer.parseInt(Login.Config_time_interval_agenda) * 1000;
        Thread background = new Thread() {
            public void run() {
                // Loops until the thread is interrupted, so onDestroy's interrupt ends polling.
                while (!isInterrupted()) {
                    try {
                        Thread.sleep(milliseconds);
                        // The request runs on this background thread; the status check posts
                        // its view updates to the UI thread.
                        // A poll is skipped while Login.checkNoti is set, once the status
                        // is A, or while the screen is paused.
                        if (!Login.checkNoti) {
                            if (!Login.StatusVerify.equals("A")) {
                                if (bIntervalCheckStatus) {
                                    CheckStatusVerifyProxyDirect();
                                    Log.e("LogError", "Interval :CheckStatusVerifyProxyDirect " + Login.Config_time_interval_agenda);
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // sleep clears the interrupt flag when it throws. Setting the flag again
                        // makes the while condition stop the loop instead of polling forever.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };
        background.start();
        // Only the latest thread is kept; onDestroy interrupts this one.
        threadCheckStatus = background;
    }

    /**
     * Runs from onCreate and from the polling thread. It sends meeting|account and splits the
     * reply on "|". For example, "D|Missing ID" sets StatusVerify to D and StatusDetailVerify to
     * "Missing ID". A reply without "|" leaves the previous detail in place.
     */
    private void CheckStatusVerifyProxyDirect() {
        try {
            WebService ws = new WebService();
            String strReturn = "";
            Main.connectionAvailable(this);
            if (Main.connected) {
                // The flag is cleared before the request, so every call must pass
                // connectionAvailable again.
                Main.connected = false;
                try {
                    strReturn = ws.getWebService(mContext, "42011", Login.meeting.trim() + "|" + Login.account);

                    String[] arrStatus = strReturn.split("\\|");
                    Login.StatusVerify = arrStatus[0];
                    if (arrStatus.length > 1)
                        Login.StatusDetailVerify = arrStatus[1];

                    // With a live screen the UI is redrawn in place. Otherwise
                    // reloadVerifyProxyDirect restarts the screen through Main.context.
                    if (mContext != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkStatus();
                            }
                        });
                    } else {
                        reloadVerifyProxyDirect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Checks the connection a second time and shows the network popup only if it is
                // still down.
                Main.connectionAvailable(this);
                if (!Main.connected)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Main.PopUPChecknet(StatusVerifyProxyDirectActivity.this);
                        }
                    });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "CheckStatusVerifyProxy " + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes polling by reopening the gate; the thread itself was never stopped.
        if (!bIntervalCheckStatus) {
            bIntervalCheckStatus = true;
        }
    }

    /**
     * Posts to the UI thread because callers may be on the polling thread. It finishes the host
     * activity and starts a fresh instance of this screen, using Main.context when set and
     * mContext otherwise.
     */
    public static void reloadVerifyProxyDirect() {
        if (Main.context != null) {
            ((Activity) Main.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) Main.context).finish();
                    Intent intPopout = new Intent(Main.context, StatusVerifyProxyDirectActivity.class);
                    Main.context.startActivity(intPopout);
                    ((Activity) Main.context).finish();
                }
            });
        } else {
            if (mContext != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) mContext).finish();
                        Intent intPopout = new Intent(mContext, StatusVerifyProxyDirectActivity.class);
                        mContext.startActivity(intPopout);
                        ((Activity) mContext).finish();
                    }
                });
            }
        }
    }

    public static void checkStatus() {
        // PIN, terms and Verify.dicVerify are reset on every draw, so each approved-button tap
        // starts from activePin "N" unless a call it makes changes that.
        Login.PinCode = "";
        Login.activePin = "N";
        Login.accept_terms_listed = "N";
        Verify.dicVerify = new HashMap<>();


        int numHours = 0;
        String strDetail = "";
        // Each status code gets its own title, icon, remark and button; an unknown code falls
        // through to the Login screen.
        if (Login.StatusVerify.equals("A")) {
            //  Approved
            String strStatus = "Approved";
            if (Login.Lang.equals("TH"))
                strStatus = "อนุมัติเรียบร้อย";
            txtTitleStatus.setText(strStatus);
            txtTitleStatus.setTextColor(mContext.getColor(R.color.green));

            strDetail = "Identify verification. Your has been verified";
            if (Login.Lang.equals("TH"))
                strDetail = "การยืนยันตัวตนของคุณ ผ่านการตรวจสอบเรียบร้อย";
            txt_remark.setText(strDetail);

            img_change_status.setImageDrawable(mContext.getDrawable(R.drawable.icon_approved));

            strStatus = "Set PinCode";
            if (Login.Lang.equals("TH"))
                strStatus = "สร้าง PinCode";
            btnGet.setText(strStatus);
            btnGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // User type "3" takes the first proxy profile, fetching the list when it is
                    // null or empty. Proxy_id values "" and "0" skip device registration.
                    if (Login.User.equals("3")) {
                        if (Login.listProfileProxyDirect != null) {
                            if (Login.listProfileProxyDirect.size() != 0)
                                proxy = Login.listProfileProxyDirect.get(0);
                            else {
                                Login.listProfileProxyDirect = LoadData.getList_proxyDirect(Login.meeting, Login.account);
                                proxy = Login.listProfileProxyDirect.get(0);
                            }
                        } else {
                            Login.listProfileProxyDirect = LoadData.getList_proxyDirect(Login.meeting, Login.account);
                            proxy = Login.listProfileProxyDirect.get(0);
                        }

                        Login.Proxy_id = proxy.getUser_proxy_id();
                        if (!Login.Proxy_id.equals("") && !Login.Proxy_id.equals("0")) {
                            LoadData.InsertRegisterDevice(Login.account, Login.meeting, Login.tokenID, "Android");
                        }
                    }
                    // "Y" opens PIN confirmation with the stored PIN as pinFirst and page
                    // "LoginPin"; any other value opens PIN creation.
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
            //  DisApproved
            String strVerify = "Disapproved";
            if (Login.Lang.equals("TH"))
                strVerify = "การยืนยันตัวตนไม่สำเร็จ";
            txtTitleStatus.setText(strVerify);

            strDetail = "Note";
            if (Login.Lang.equals("TH"))
                strDetail = "หมายเหตุ";
            // The remark shows the detail taken from the second part of the last status reply.
            txt_remark.setText(strDetail + " : " + Login.StatusDetailVerify);

            txtTitleStatus.setTextColor(mContext.getColor(R.color.navRed));
            img_change_status.setImageDrawable(mContext.getDrawable(R.drawable.icon_disapproved));
            btnGet.setVisibility(View.VISIBLE);

            String strStatus = "Verify Again";
            if (Login.Lang.equals("TH"))
                strStatus = "ยืนยันตัวตนอีกครั้ง";
            btnGet.setText(strStatus);
            btnGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebService ws = new WebService();
                    ClassDetailVerify clsDetailVerify = new ClassDetailVerify();
                    // Fetches the previously submitted details so the verify form can be
                    // prefilled.
                    String strWS = ws.getWebService(mContext, "42016", Login.meeting + "|" + Login.account);

                    Gson gSon = new Gson();

                    try {
                        String _forntName = "Name Title";
                        String _firstName = "First Name";
                        String _lastName = "Last Name";
                        String _phone = "Mobile Number";
                        String _email = "Email";
                        if (Login.Lang.equals("TH")) {
                            _forntName = "คำนำหน้า";
                            _firstName = "ชื่อ";
                            _lastName = "นามสกุล";
                            _phone = "เบอร์โทรศัพท์";
                            _email = "อีเมล";
                        }

                        // Validates the response; throws JSONException if it is not a JSON object
                        JSONObject jObj = new JSONObject(strWS);

                        // Five rows are added in a fixed order, keyed fornt_name, first_name,
                        // last_name, phone and email. The labels follow Lang and the values come
                        // from the reply.
                        clsDetailVerify = gSon.fromJson(strWS, ClassDetailVerify.class);
                        VerifyProxyDirect.listDataVerifyProxyDirect = new ArrayList<>();
                        VerifyProxyDirect.listDataVerifyProxyDirect.add(new ClassVerifyAccount("fornt_name", _forntName, clsDetailVerify.title_name));
                        VerifyProxyDirect.listDataVerifyProxyDirect.add(new ClassVerifyAccount("first_name", _firstName, clsDetailVerify.first_name));
                        VerifyProxyDirect.listDataVerifyProxyDirect.add(new ClassVerifyAccount("last_name", _lastName, clsDetailVerify.last_name));
                        VerifyProxyDirect.listDataVerifyProxyDirect.add(new ClassVerifyAccount("phone", _phone, clsDetailVerify.phone));
                        VerifyProxyDirect.listDataVerifyProxyDirect.add(new ClassVerifyAccount("email", _email, clsDetailVerify.email));

                        // startActivity is asynchronous, so the two flags set after it are already
                        // in place when VerifyProxyDirect's onCreate runs.
                        Intent popout = new Intent(mContext, VerifyProxyDirect.class);
                        popout.putExtra("verify_again", true);
                        mContext.startActivity(popout);
                        ((Activity) mContext).finish();

                        VerifyProxyDirect.bCreateFirstVerifyProxyDirect = false;
                        VerifyProxyDirect.bCreateDirectFirstGrid = true;
                    } catch (JSONException e) {
                        // If the reply is not JSON, the exception is thrown before the list is
                        // replaced, so the screen and the list stay unchanged.
                        e.printStackTrace();
                    }
                }
            });
        } else if (Login.StatusVerify.equals("W")) {
            //  PENDING
            FN.setPreferences(mContext, "StatusVerify" + Login.account + "_" + Login.User, Login.StatusVerify);

            img_change_status.setImageDrawable(mContext.getDrawable(R.drawable.icon_pending));

            // Hours above 23 become whole business days: "48" gives 2 days, "30" gives 1 day, and
            // "12" gives 12 hours. Empty, "0" or unparseable values keep the base sentence.
            strDetail = "Your information is being reviewed ";
            if (!Login.Config_time_pending_verify.equals("")) {
                try {
                    numHours = Integer.parseInt(Login.Config_time_pending_verify);
                } catch (Exception e) {
                }
                if (numHours > 0) {
                    if (numHours > 23) {
                        numHours = Integer.parseInt(Login.Config_time_pending_verify) / 24;

                        if (numHours != 0) {
                            if (numHours == 1)
                                strDetail = "Your information is being reviewed within " + numHours + " Business day";
                            else
                                strDetail = "Your information is being reviewed within " + numHours + " Business days";
                        }
                    } else strDetail = "Your information is being reviewed within " + Login.Config_time_pending_verify + " hours";
                }
            }

            // Thai text replaces the English one and uses the same hours/days split. Only empty
            // and "0" are excluded before parsing.
            if (Login.Lang.equals("TH")) {
                strDetail = "ข้อมูลของคุณอยู่ระหว่างการตรวจสอบ ";
                if (!Login.Config_time_pending_verify.equals("") && !Login.Config_time_pending_verify.equals("0")) {
                    if (Integer.parseInt(Login.Config_time_pending_verify) > 23)
                        strDetail = "ข้อมูลของคุณอยู่ระหว่างการตรวจสอบ ภายใน " + (Integer.parseInt(Login.Config_time_pending_verify) / 24) + " วันทำการ";
                    else strDetail = "ข้อมูลของคุณอยู่ระหว่างการตรวจสอบ ภายใน " + Login.Config_time_pending_verify + " ชม.";
                }

            }

            String strStatus = "Pending...";
            if (Login.Lang.equals("TH"))
                strStatus = "รอการตรวจสอบ...";
            txtTitleStatus.setText(strStatus);
            txt_remark.setText(strDetail);
            txtTitleStatus.setTextColor(mContext.getResources().getColor(R.color.yellow_pending));

            // No action is possible while pending, so the button is hidden.
            btnGet.setText("");
            btnGet.setVisibility(View.GONE);
        } else {
            // Starts Login without finishing this screen.
            Intent intPopout = new Intent(mContext, Login.class);
            mContext.startActivity(intPopout);
        }
    }


    @Override
    public void onBackPressed() {
        // Back shows the logout dialog instead of leaving the screen.
        CallDialog.Logout(StatusVerifyProxyDirectActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the screen is not visible; the thread keeps sleeping and skips
        // requests.
        bIntervalCheckStatus = false;
    }

    @Override
    protected void onDestroy() {
        // Ends the polling loop before the activity is torn down.
        if (threadCheckStatus != null)
            threadCheckStatus.interrupt();
        super.onDestroy();
    }
}
