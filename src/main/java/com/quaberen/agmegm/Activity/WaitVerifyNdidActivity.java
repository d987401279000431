/*
 * Shows a shareholder's identity verification status while a request with an external identity
 * provider is pending, and moves the user on once it is decided. onCreate fills the profile,
 * meeting and share details from static Login state. It then parses the request passed in the
 * "data" extra into a Requestclose, fetches the node's name with GetInfoNode and draws the status
 * with checkStatus. Login.StatusVerify is shared by every path: the polling thread, onResume, the
 * in-app broadcast receiver and the cancel button each refresh it, then redraw the screen or
 * restart it through reloadVerify. Cancelling runs checkRequestClose, which asks the server
 * whether the request must be closed, closes it if needed and sends the user to
 * SelectIdentifyActivity.
 */
package com.quaberen.agmegm.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.quaberen.agmegm.Class.ClassUserOwner;
import com.quaberen.agmegm.Class.GetIdPAllList;
import com.quaberen.agmegm.Class.libWebservice;
import com.quaberen.agmegm.Global.FN;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.main.Verify;
import com.quaberen.agmegm.service.CallDialog;
import com.quaberen.agmegm.service.WebService;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitVerifyNdidActivity extends AppCompatActivity {

    private TextView textView15, textView;
    /**
     * These are static and each onCreate reassigns them, so after a second instance is created
     * they point at that instance's views.
     */
    public static TextView txt_nameShareholder, txt_organization, txt_meeting, txt_share, txt_remark, txt_contact_tel, txt_contact, txtTitleStatus, txtLogout;
    public static ImageView img_change_status;
    /**
     * Request details parsed from the "data" extra. It stays null when the activity starts without
     * extras, yet button3, checkRequestClose and the GetInfoNode callback all read it.
     */
    private Requestclose requestclose;
    /**
     * Static copy of the launch extras, kept so the static reloadVerify can hand the same "data"
     * extra to the restarted screen.
     */
    private static Bundle bundle;
    /**
     * The most recently created instance, used as the context by the static reloadVerify and by
     * the status-code service calls.
     */
    private static Context mContext;
    private GetIdPAllList nodename;
    /**
     * Node data returned by GetInfoNode; its node_name entry is itself a JSON string.
     */
    private JSONObject dataAS;
    private Button button, button3;
    /**
     * onCreate replaces this per meeting type. This default pattern has no decimals, so 1234567.5
     * formats as 1,234,568 under DecimalFormat's default HALF_EVEN rounding.
     */
    private DecimalFormat formatter = new DecimalFormat("#,###,###");
    /**
     * Static gate for the polling thread. onResume sets it and onPause clears it, so polling
     * pauses while the screen is in the background without the thread stopping.
     */
    public static boolean bIntervalCheckStatus;
    /**
     * Polling thread started by IntervalCheckStatus and interrupted in onDestroy.
     */
    private Thread mythread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waitverifyndidactivity);

        bIntervalCheckStatus = true;
        // Kept in the static field for reloadVerify. When it is null, the request is never parsed
        // and GetInfoNode is never called.
        bundle = getIntent().getExtras();
        textView = findViewById(R.id.textView16);
        textView15 = findViewById(R.id.textView15);
        txtTitleStatus = findViewById(R.id.txtTitleStatus);
        img_change_status = findViewById(R.id.img_change_status);

        txt_contact = findViewById(R.id.txt_contact);
        txt_organization = findViewById(R.id.txt_organization);
        txt_meeting = findViewById(R.id.txt_meeting);
        txt_nameShareholder = findViewById(R.id.txt_nameShareholder);
        txt_share = findViewById(R.id.txt_share);
        txt_remark = findViewById(R.id.txt_remark);
        txt_contact_tel = findViewById(R.id.txt_contact_tel);
        // The English contact number is the default and Login.Lang "TH" switches to the Thai
        // resource; most texts below make the same choice.
        String contact_tel_en = getApplicationContext().getResources().getString(R.string.contact_phone_online_en);
        String contact_tel = contact_tel_en;
        if (Login.Lang.equals("TH"))
            contact_tel = getApplicationContext().getResources().getString(R.string.contact_phone_online);

        txt_contact_tel.setText(contact_tel);

        TextView viewLogout = findViewById(R.id.txtLogout);
        String txtLogout_en = "Logout";
        String txtLogout_th = "ออกจากระบบ";
        String txtLogoutText = txtLogout_en;
        if (Login.Lang.equals("TH"))
            txtLogoutText = txtLogout_th;
        viewLogout.setText(txtLogoutText);

        // The logout link and the back key both open the same CallDialog logout dialog.
        viewLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallDialog.Logout(WaitVerifyNdidActivity.this);
            }
        });

        mContext = this;

        // Uses the English company name unless the language is TH; a null name falls back to the
        // Thai one. The meeting name below follows the same rule.
        String organization = Login.clscompany.getCompany_name_en();
        if (Login.Lang.equals("TH"))
            organization = Login.clscompany.getCompany_name_th();

        if (organization == null)
            organization = Login.clscompany.getCompany_name_th();

        txt_organization.setText(organization);

        // Takes the first profile entry, so Login.listProfileShareHolder must not be empty when
        // this screen opens.
        ClassUserOwner clsOwner = Login.listProfileShareHolder.get(0);
        String nameShareholder = clsOwner.getN_title() + " " + clsOwner.getN_first() + " " + clsOwner.getN_last();
        txt_nameShareholder.setText(nameShareholder);

        String textshareholderType = Login.detailMeeting.getMeeting_name_en();
        if (Login.Lang.equals("TH"))
            textshareholderType = Login.detailMeeting.getMeeting_name_th();

        if (textshareholderType == null)
            textshareholderType = Login.detailMeeting.getMeeting_name_th();

        txt_meeting.setText(textshareholderType);

        // An empty share number leaves txt_share untouched. Meeting type 3 shows an ownership
        // total with up to two decimals ("1234567.5" gives "1,234,567.5"). Type 4 shows a voice
        // count and every other type a share count, both rounded to whole numbers.
        if (!Login.share_num.equals("")) {
            if (Login.Config_type_meeting.equals("3")) {
                formatter = new DecimalFormat("#,###,###.##");
                String textShare = getString(R.string.total_ownership_en) + " " + formatter.format(Double.parseDouble(Login.share_num)) + " " + getString(R.string.ownership_en);
                if (Login.Lang.equals("TH"))
                    textShare = getString(R.string.total_ownership_th) + " " + formatter.format(Double.parseDouble(Login.share_num)) + " " + getString(R.string.ownership_th);

                txt_share.setText(textShare);
            } else if (Login.Config_type_meeting.equals("4")) {
                formatter = new DecimalFormat("#,###,###");
                String shareRight = "Total number of voices " + formatter.format(Double.parseDouble(Login.share_num)) + " Voices";
                if (Login.Lang.equals("TH"))
                    shareRight = getString(R.string.message_score_vote_th) + " " + formatter.format(Double.parseDouble(Login.share_num)) + " เสียง";

                txt_share.setText(shareRight);
            } else {
                formatter = new DecimalFormat("#,###,###");
                String shareRight = "Total shares " + formatter.format(Double.parseDouble(Login.share_num)) + " Shares";
                if (Login.Lang.equals("TH"))
                    shareRight = "จำนวนหุ้นทั้งหมด " + formatter.format(Double.parseDouble(Login.share_num)) + " หุ้น";

                txt_share.setText(shareRight);
            }
        }

        if (bundle != null) {
            // The extra is a JSON string whose keys match the Requestclose fields.
            requestclose = new Gson().fromJson(bundle.getString("data"), Requestclose.class);

            libWebservice webservice = new libWebservice(this);
            // Looks up the node named in the request. On status "1" the callback fills the
            // placeholders and only then draws the status; an error response leaves the screen as
            // laid out.
            webservice.RequestAPI("GetInfoNode/" + requestclose.node_id, 0, new JSONObject(), new libWebservice.VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) throws JSONException {
                    if (result.getString("status").equals("1")) {
                        bundle.getString("new");

                        dataAS = result.getJSONObject("data");

                        // node_name arrives as a JSON string, so it is parsed a second time to
                        // reach marketing_name_th.
                        JSONObject mJsonas = new JSONObject(dataAS.getString("node_name"));

                        // Fill the placeholders of the layout text with the node and request details
                        textView.setText(textView.getText().toString()
                                .replace("@as", mJsonas.getString("marketing_name_th"))
                                .replace("@trans_ref", requestclose.reference_id)
                                .replace("@ndid_req", requestclose.request_id)
                        );
                        checkStatus();
                    }

                }

                @Override
                public void onError(String result) throws Exception {

                }
            });
        }

        // Opens ReviewASDataAcitivity for the current request id; checkStatus makes this button
        // visible once the status is A.
        button3 = findViewById(R.id.button3);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(WaitVerifyNdidActivity.this, ReviewASDataAcitivity.class);
                newIntent.putExtra("request_id", requestclose.request_id);
                startActivity(newIntent);
            }
        });

        button = findViewById(R.id.button2);
        // When the status is D the button reads Verify Again and goes straight to closing the
        // request. Otherwise it asks for confirmation, queries the current status and closes the
        // request only if the status has not changed meanwhile. Once checkStatus sees A it
        // replaces this listener with the PinCode one.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Login.StatusVerify.equals("D")) {
                    checkRequestClose();
                } else {
                    new AlertDialog.Builder(WaitVerifyNdidActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("ยกเลิกยืนยันตัวตน")
                            .setMessage("ท่านต้องการที่จะยกเลิกการยืนยันตัวตนจาก NDID หรือไม่")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Service code 40111 takes the trimmed meeting id and the
                                    // account joined by '|'. The reply is '|'-separated, with the
                                    // status in the second part and an optional detail in the
                                    // third.
                                    new WebService().returnValue(mContext, "40111", Login.meeting.trim() + "|" + Login.account
                                            , new WebService.OnWebserviceListener() {
                                                @Override
                                                public void onReturnValue(String result) {
                                                    String[] token = result.split("\\|");

                                                    // Example: if the stored status is W and the reply
                                                    // carries A, the status is updated, button3 is shown
                                                    // and a dialog leads to reloadVerify. A reply still
                                                    // carrying W leaves this true, so the close goes
                                                    // ahead. A change to any status other than A or D
                                                    // only updates Login and skips the close.
                                                    boolean bCheckClose = true;

                                                    if (Login.StatusVerify.equals(token[1]) !=true) {
                                                        Login.StatusVerify = token[1];
                                                        if (token.length > 2)
                                                            Login.StatusDetailVerify = token[2];

                                                        if(Login.StatusVerify.equals("A"))
                                                        {
                                                            button3.setVisibility(View.VISIBLE);
                                                            new AlertDialog.Builder(WaitVerifyNdidActivity.this)
                                                                    .setMessage("การยืนยันตัวตนของท่านสำเร็จแล้ว ไม่ได้อยู่ระหว่างกระบวนการตรวจสอบ ไม่สามารถยกเลิกได้")
                                                                    .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            reloadVerify();
                                                                        }
                                                                    })
                                                                    .show();
                                                        }
                                                        else if(Login.StatusVerify.equals("D"))
                                                        {
                                                            new AlertDialog.Builder(WaitVerifyNdidActivity.this)
                                                                    .setMessage("การยืนยันตัวตนของท่านได้ถูกปฏิเสธแล้ว กรุณาเริ่มกระบวนการใหม่อีกครั้ง")
                                                                    .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            reloadVerify();
                                                                        }
                                                                    })
                                                                    .show();
                                                        }
                                                        bCheckClose = false;
                                                    }

                                                    if(bCheckClose)
                                                        checkRequestClose();
                                                }
                                            });
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
            }
        });

        // Polling starts only for user type "1" and only while the status is not A;
        // CheckStatusVerify checks the user type again on each tick.
        if (!Login.StatusVerify.equals("A") && Login.User.equals("1")) {
            IntervalCheckStatus();
        }

        FN.setPreferences(this, "ndid", "true");

        // Listens for the app's own "INTENT_FILTER" broadcasts; RECEIVER_NOT_EXPORTED keeps other
        // apps from delivering them. onDestroy unregisters it.
        ContextCompat.registerReceiver(this, this.myReceiver, new IntentFilter("INTENT_FILTER"), ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    /**
     * Asks CheckRequestClose about the request with this reference_id. Status 1 with code 200
     * leads to a RequestClose call first, while status 0 with code 200 skips it. In both cases the
     * stored status is cleared and SelectIdentifyActivity replaces this screen, after an info
     * dialog unless the status was D. Any other reply does nothing.
     */
    private void checkRequestClose() {
        libWebservice webservice = new libWebservice(this);

        // requestclose must already be parsed by onCreate. With an empty reference id there is
        // nothing to look up, so the screen stays as it is.
        if (requestclose.reference_id.equals("")) {
            return;
        }

        webservice.RequestAPI("CheckRequestClose/" + requestclose.reference_id, 0, new JSONObject(), new libWebservice.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                if (result.getInt("status") == 1 && result.getString("code").equals("200")) {
                    libWebservice webservice2 = new libWebservice(WaitVerifyNdidActivity.this);
                    // The request is sent back as its own JSON. Gson leaves out null fields by
                    // default, so a null callback_url would be missing from the body; it is put
                    // back as an empty string.
                    JSONObject jsonParam = new JSONObject(new Gson().toJson(requestclose));
                    if (jsonParam.isNull("callback_url"))
                        jsonParam.put("callback_url", "");

                    webservice2.RequestAPI("RequestClose", 1, jsonParam, new libWebservice.VolleyCallback() {
                        @Override
                        public void onSuccess(JSONObject result) throws JSONException {
                            if (result.getInt("status") == 1 && result.getString("code").equals("200")) {
                                    // A D status has already been shown to the user, so the info
                                    // dialog is skipped and the screen changes at once.
                                    if (!Login.StatusVerify.equals("D")) {
                                        new AlertDialog.Builder(WaitVerifyNdidActivity.this)
                                                .setMessage("ท่านได้ยกเลิกรายการคำขอหรือเปลี่ยนผู้ให้บริการยืนยันตัวตน กรุณาเลือก IdP รายอื่น")
                                                .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Both status fields are cleared before moving on so
                                                        // the next screen starts without the old result.
                                                        Login.StatusVerify = "";
                                                        Login.StatusDetailVerify = "";
                                                        Intent newIntent = new Intent(WaitVerifyNdidActivity.this, SelectIdentifyActivity.class);
                                                        startActivity(newIntent);
                                                        finish();
                                                    }
                                                })
                                                .show();
                                    } else {
                                        Login.StatusVerify = "";
                                        Login.StatusDetailVerify = "";
                                        Intent newIntent = new Intent(WaitVerifyNdidActivity.this, SelectIdentifyActivity.class);
                                        startActivity(newIntent);
                                        finish();
                                    }
                            }
                        }

                        @Override
                        public void onError(String result) throws Exception {
                            Toast.makeText(WaitVerifyNdidActivity.this, "RequestClose error", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (result.getInt("status") == 0 && result.getString("code").equals("200")) {
                    if (!Login.StatusVerify.equals("D")) {
                        new AlertDialog.Builder(WaitVerifyNdidActivity.this)
                                .setMessage("ท่านได้ยกเลิกรายการคำขอหรือเปลี่ยนผู้ให้บริการยืนยันตัวตน กรุณาเลือก IdP รายอื่น")
                                .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Login.StatusVerify = "";
                                        Login.StatusDetailVerify = "";
                                        Intent newIntent = new Intent(WaitVerifyNdidActivity.this, SelectIdentifyActivity.class);
                                        startActivity(newIntent);
                                        finish();
                                    }
                                })
                                .show();
                    } else {
                        Login.StatusVerify = "";
                        Login.StatusDetailVerify = "";
                        Intent newIntent = new Intent(WaitVerifyNdidActivity.this, SelectIdentifyActivity.class);
                        startActivity(newIntent);
                        finish();
                    }
                }
            }

            @Override
            public void onError(String result) throws Exception {
                Toast.makeText(WaitVerifyNdidActivity.this, "CheckRequestClose error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes the new status from the broadcast's "status" extra and redraws. StatusDetailVerify is
     * left as it was, so a D broadcast builds its remark from the previously stored detail.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            Login.StatusVerify = bundle.getString("status");
            checkStatus();
        }
    };

    /**
     * Redraws the screen for the current Login.StatusVerify: A shows approved, D disapproved and W
     * pending, and any other value opens Login. Each call first resets the PIN state and the
     * Verify dictionary. Login.checkNoti is set for A and D and cleared for W, and this flag stops
     * or resumes the polling thread's checks.
     */
    public void checkStatus() {

        // Because the PIN fields are cleared here, the A branch's button leads to
        // PinCreateActivity unless activePin is set to Y before the click.
        Login.PinCode = "";
        Login.activePin = "N";
        Login.accept_terms_listed = "N";

        Verify.dicVerify = new HashMap<String, String>();

        if (Login.StatusVerify.equals("A")) {
            button3.setVisibility(View.VISIBLE);
            String txtLand8 = Login.Lang.equals("TH") ? "อนุมัติเรียบร้อย" : "Approved";
            Login.checkNoti = true;

            txtTitleStatus.setText(txtLand8);
            txtTitleStatus.setTextColor(getColor(R.color.green));

            String txtdLand9 = "Identify verification. Your has been verified";

            if (Login.Lang.equals("TH"))
                txtdLand9 = "การยืนยันตัวตนของคุณ ผ่านการตรวจสอบเรียบร้อย";

            txt_remark.setText(txtdLand9);

            img_change_status.setImageDrawable(getDrawable(R.drawable.icon_approved));

            String pincode = "Set PinCode";
            if (Login.Lang.equals("TH"))
                pincode = "สร้าง PinCode";

            textView15.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.INVISIBLE);

            button.setText(pincode);

            // The listener reads activePin and PinCode at click time, not when it is set.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Login.activePin.equals("Y")) {
                        Intent newIntent = new Intent(WaitVerifyNdidActivity.this, PinCreateActivity.class);
                        startActivity(newIntent);
                    } else {
                        Intent newIntent = new Intent(WaitVerifyNdidActivity.this, PinConfirmActivity.class);
                        newIntent.putExtra("pinFirst", Login.PinCode);
                        newIntent.putExtra("page", "LoginPin");
                        startActivity(newIntent);
                    }
                }
            });

            button.setVisibility(View.VISIBLE);
            button.setBackgroundTintList(getResources().getColorStateList(R.color.ok));
        } else if (Login.StatusVerify.equals("D")) {
            String txtLand3 = Login.Lang.equals("TH") ? "การยืนยันตัวตนไม่สำเร็จ" : "Disapproved";
            txtTitleStatus.setText(txtLand3);
            Login.checkNoti = true;
            // The detail carries an error code after a '#'; NDIDerrorcode loads the matching
            // message into txt_remark asynchronously.
            String strCode = Login.StatusDetailVerify;

            NDIDerrorcode(strCode);

            textView15.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.INVISIBLE);

            txtTitleStatus.setTextColor(getColor(R.color.navRed));
            img_change_status.setImageDrawable(getDrawable(R.drawable.icon_disapproved));

            button.setVisibility(View.VISIBLE);
            String txtLand7 = Login.Lang.equals("TH") ? "ยืนยันตัวตนอีกครั้ง" : "Verify Again";
            button.setText(txtLand7);
        } else if (Login.StatusVerify.equals("W")) {

            // Remembers the pending status per account and user type, under a key such as
            // StatusVerify123_1 for account 123 and user 1.
            FN.setPreferences(mContext, "StatusVerify" + Login.account + "_" + Login.User, Login.StatusVerify);

            img_change_status.setImageDrawable(getDrawable(R.drawable.icon_pending));

            String txtLand1 = Login.Lang.equals("TH") ? "รอการตรวจสอบ..." : "Pending...";
            txtTitleStatus.setText(txtLand1);

            txt_remark.setText("");

            Login.checkNoti = false;

            txtTitleStatus.setTextColor(getResources().getColor(R.color.yellow_pending));

        } else {
            // Any other value, including an empty status, opens the Login screen without finishing
            // this one.
            Intent newIntent = new Intent(WaitVerifyNdidActivity.this, Login.class);
            startActivity(newIntent);
        }

    }

    /**
     * Restarts this screen with the same "data" extra so onCreate reloads everything for the new
     * status. It launches from Main.context when that is set, otherwise from the latest instance,
     * and finishes that activity. The work is posted to that activity's UI thread so the polling
     * thread can call this. The static bundle must be non-null.
     */
    public static void reloadVerify() {
        if (Main.context == null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    Intent myIntent = new Intent(mContext, WaitVerifyNdidActivity.class);
                    myIntent.putExtra("data", bundle.getString("data"));
                    mContext.startActivity(myIntent);
                    ((Activity) mContext).finish();
                }
            });
        } else {
            ((Activity) Main.context).runOnUiThread(new Runnable() {
                public void run() {
                    Intent myIntent = new Intent(Main.context, WaitVerifyNdidActivity.class);
                    myIntent.putExtra("data", bundle.getString("data"));
                    Main.context.startActivity(myIntent);
                    ((Activity) Main.context).finish();
                }
            });
        }
    }

    /**
     * Returns true only for text Integer.parseInt accepts: "42" and "-7" pass, while null, "",
     * "4.2" and "3000000000" (beyond int range) return false.
     */
    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
        return true;
    }

    /**
     * Turns the status detail into an error code and shows the server's message for it in
     * txt_remark. The detail must be non-null for the split.
     */
    private void NDIDerrorcode(final String data) {
        int nErrcode = 0;
        // The error code follows the '#' in the status detail
        String[] token = data.split("#");
        // Example: "X#30100" gives code 30100. A detail without '#', or with a non-numeric part
        // after it, gives 0, which is still sent to GetErrorCode.
        if (token.length > 1 && isInteger(token[1]))
            nErrcode = Integer.parseInt(token[1]);

        libWebservice webservice = new libWebservice(this);
        webservice.RequestAPI("GetErrorCode/" + nErrcode, 0, new JSONObject(), new libWebservice.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                if (result.getInt("status") == 1 && result.getString("code").equals("200")) {
                    String strnote = "Note";
                    if (Login.Lang.equals("TH"))
                        strnote = "หมายเหตุ";

                    try {
                        // data is itself a JSON string. If it cannot be parsed or lacks the
                        // message key, the raw detail is shown instead.
                        JSONObject mJsonas = new JSONObject(result.getString("data"));
                        if (Login.Lang.equals("TH"))
                            txt_remark.setText(strnote + " : " + mJsonas.getString("message_TH"));
                        else
                            txt_remark.setText(strnote + " : " + mJsonas.getString("message_EN"));
                    } catch (Exception ex) {
                        txt_remark.setText(strnote + " : " + data);
                    }
                }
            }

            @Override
            public void onError(String result) throws Exception {
                Toast.makeText(WaitVerifyNdidActivity.this, "RequestClose error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The config value is in seconds, so "5" gives a 5000 ms wait. A value that is not numeric
     * throws. Each tick runs on this polling thread and checks only while nothing is final, the
     * status is not A and the screen is resumed.
     */
    public void IntervalCheckStatus() {
        int timeInterval = Integer.parseInt(Login.Config_time_interval_agenda) * 1000;
        mythread = new Thread() {
            @Override
            public void run() {
                // An interrupt during sleep is caught and set again on the thread, so the loop
                // condition ends the thread. An interrupt that arrives during a check is seen by
                // the next sleep, which throws at once.
                while (!isInterrupted()) {
                    try {
                        Thread.sleep(timeInterval);
                        // The check runs on this background thread, and any UI work it needs is
                        // posted back through reloadVerify or runOnUiThread.
                        if (!Login.checkNoti)
                            if (!Login.StatusVerify.equals("A"))
                                if(bIntervalCheckStatus)
                                {
                                    CheckStatusVerify();
                                    Log.e("LogError", "Interval :CheckStatusVerify " + Login.Config_time_interval_agenda);
                                }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };
        mythread.start();
    }

    /**
     * Fetches the current status with service code 40111 and restarts the screen through
     * reloadVerify when it differs from the stored one. It is called from the polling thread and
     * from onResume. When no connection is found it checks once more before showing the network
     * popup on the UI thread.
     */
    private void CheckStatusVerify() {
        try
        {
            if (Login.User.equals("1") && bIntervalCheckStatus) {
                WebService web = new WebService();

                Main.connectionAvailable(this);
                if (Main.connected) {
                    // The flag is cleared right after it is read, so a true value allows only one
                    // request.
                    Main.connected = false;

                    try
                    {
                        String sval = web.getWebService(mContext, "40111", Login.meeting.trim() + "|" + Login.account);
                        String[] token = sval.split("\\|");
                        // Only a change restarts the screen, and token[1] needs at least two parts
                        // in the reply. For a three-part reply with D in the second part,
                        // StatusVerify becomes D, the third part becomes the detail and the
                        // restarted screen shows the disapproved state.
                        if (!Login.StatusVerify.equals(token[1])) {
                            Login.StatusVerify = token[1];
                            if (token.length > 2)
                                Login.StatusDetailVerify = token[2];

                            reloadVerify();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Main.connectionAvailable(this);
                    if (!Main.connected)
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Main.PopUPChecknet(WaitVerifyNdidActivity.this);
                            }
                        });
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Log.e("LogError", "CheckStatusVerify " + ex.getMessage());
        }
    }

    /**
     * Request data that arrives as JSON in the "data" extra and is serialized again for
     * RequestClose. request_id goes to the review screen, reference_id to CheckRequestClose and
     * node_id to GetInfoNode.
     */
    public class Requestclose {

        public String account_id = "";
        public String reference_id = "";
        public String request_id = "";
        public String callback_url = "";
        public String initial_salt = "";
        public String node_id = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mythread != null)
            mythread.interrupt();
        this.unregisterReceiver(this.myReceiver);
    }

    @Override
    public void onBackPressed() {
        CallDialog.Logout(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(bIntervalCheckStatus != true)
            bIntervalCheckStatus = true;

        CheckStatusVerify();

        checkStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();

        bIntervalCheckStatus = false;
    }
}
