/*
 * Shows the signed-in holder's identity-review status and keeps it current until it is approved.
 * onCreate fills the static header views from fields on Login, then calls checkStatus, which draws
 * the screen for Login.StatusVerify: "A" (approved, PIN setup), "D" (disapproved, verify again) or
 * "W" (pending); any other value opens Login. CheckStatusVerify fetches a fresh status over
 * WebService and repaints through checkStatus, or restarts this screen through reloadVerify when
 * mContext is null. For holders whose Login.User is "1" and whose status is not yet "A", a
 * background thread calls CheckStatusVerify on a fixed interval. onPause and onResume toggle
 * bIntervalCheckStatus to skip or resume those calls, and onDestroy interrupts the thread.
 */
package com.quaberen.agmegm.Activity;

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
import com.quaberen.agmegm.Class.ClassDetailVerify;
import com.quaberen.agmegm.Class.ClassUserOwner;
import com.quaberen.agmegm.Class.ClassVerifyAccount;
import com.quaberen.agmegm.Global.FN;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.main.Verify;
import com.quaberen.agmegm.service.CallDialog;
import com.quaberen.agmegm.service.WebService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityReviewActivity extends AppCompatActivity {

    /**
     * Static so that the static methods checkStatus and CheckStatusVerify can repaint the latest
     * instance's views; each onCreate rebinds them.
     */
    public static TextView txtTitleStatus,txt_remark ,txt_contact, txt_organization,txt_meeting, txt_nameShareholder, txt_share, txt_contact_tel, txtLogout;

    public static ImageView img_change_status;
    public static Button btnGet;
    LinearLayout call_contact;
    LinearLayout email_contact;
    private Thread pollThread;
    /**
     * Latest instance, set in onCreate and used by the static methods to read resources, start
     * activities and post to the UI thread.
     */
    private static Context mContext;
    /**
     * Reassigned in onCreate for each meeting type, so the pattern in use depends on
     * Login.Config_type_meeting.
     */
    private DecimalFormat formatter = new DecimalFormat("#,###,###");
    /**
     * Filled by the "Verify Again" handler from the service 40097 response.
     */
    public static ClassDetailVerify clsDetail;
    /**
     * Read by the polling thread on every tick: false skips that tick's check without stopping the
     * thread.
     */
    public static boolean bIntervalCheckStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_review);

        // Set before checkStatus and the poller start so the first tick is not skipped.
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

        // The company name and phone text default to English; the Thai strings are used only when
        // Login.Lang is "TH".
        if (Login.clscompany != null) {

            String company_name = Login.clscompany.getCompany_name_en();
            String txtPhone = getApplicationContext().getResources().getString(R.string.contact_phone_online_en);

            if (Login.Lang.equals("TH")) {
                company_name = Login.clscompany.getCompany_name_th();
                txtPhone = getApplicationContext().getResources().getString(R.string.contact_phone_online);
            }

            txt_organization.setText(company_name);
            txt_contact_tel.setText(txtPhone);
        }

        if (Login.listProfileShareHolder != null) {
            // Only the first shareholder profile is shown, so the list must hold at least one
            // entry when it is non-null.
            ClassUserOwner listingOwner = Login.listProfileShareHolder.get(0);
            String CombineName = listingOwner.getN_title() + " " + listingOwner.getN_first() + " " + listingOwner.getN_last();
            txt_nameShareholder.setText(CombineName);
        }

        if (Login.detailMeeting != null) {

            String meetingName = Login.detailMeeting.getMeeting_name_en();

            if (Login.Lang.equals("TH")) {
                meetingName = Login.detailMeeting.getMeeting_name_th();
            }
            // Falls back to the Thai name when the chosen name is null, for example when the
            // English meeting name is missing.
            if (meetingName == null) {
                meetingName = Login.detailMeeting.getMeeting_name_th();
            }
            txt_meeting.setText(meetingName);
        }

        // share_num is parsed as a double, so "1234567" prints as "1,234,567"; an empty value
        // leaves txt_share as laid out.
        if (Login.share_num != null && !Login.share_num.equals("")) {

            String shareText = "";

            // Meeting type "3" keeps up to two decimals, so "1234567.5" prints as "1,234,567.5";
            // type "4" counts voices and all other types count shares, both with no decimals.
            if (Login.Config_type_meeting.equals("3")) {

                formatter = new DecimalFormat("#,###,###.##");
                shareText = getString(R.string.total_ownership_en) + " " + formatter.format(Double.parseDouble(Login.share_num)) + " " + getString(R.string.ownership_en);

                if (Login.Lang.equals("TH")) {

                    shareText = getString(R.string.total_ownership_th) + " " + formatter.format(Double.parseDouble(Login.share_num)) + " " + getString(R.string.ownership_th);
                }
            } else if (Login.Config_type_meeting.equals("4")) {

                formatter = new DecimalFormat("#,###,###");
                shareText = "Total number of voices " + formatter.format(Double.parseDouble(Login.share_num)) + " Voices";

                if (Login.Lang.equals("TH")) {

                    shareText = getString(R.string.message_score_vote_th) + " " + formatter.format(Double.parseDouble(Login.share_num)) + " เสียง";
                }

            } else {

                formatter = new DecimalFormat("#,###,###");
                shareText = "Total shares " + formatter.format(Double.parseDouble(Login.share_num)) + " Shares";

                if (Login.Lang.equals("TH")) {
                    shareText = "จำนวนหุ้นทั้งหมด " + formatter.format(Double.parseDouble(Login.share_num)) + " หุ้น";
                }
            }

            txt_share.setText(shareText);
        }

        // The button starts hidden and checkStatus shows it only for the "A" and "D" states.
        btnGet = (Button) findViewById(R.id.btnGet);
        btnGet.setVisibility(View.GONE);
        checkStatus();

        String contact1 = mContext.getResources().getString(R.string.contact1_en);

        if (Login.Lang.equals("TH")) {
            contact1 = getResources().getString(R.string.contact1);
        }
        txt_contact.setText(contact1);

        txtLogout = (TextView) findViewById(R.id.txtLogout);
        String textLogout = "Logout";

        if (Login.Lang.equals("TH")) {

            textLogout = "ออกจากระบบ";
        }

        txtLogout.setText(textLogout);
        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallDialog.Logout(mContext);
            }
        });

        call_contact = (LinearLayout) findViewById(R.id.call_contact);
        call_contact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // checkpermiss_phone requests CALL_PHONE when it is missing and returns false, so
                // the first tap asks and a later tap places the call.
                if (checkpermiss_phone()) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent
                            .setData(Uri
                                    .parse("tel:"
                                            + getApplicationContext()
                                            .getResources()
                                            .getString(R.string.contact_phone_online)
                                            .trim()));
                    // The call is placed only while CALL_PHONE is granted; ACTION_CALL dials
                    // without user confirmation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                    startActivity(callIntent);
                }
            }
        });


        email_contact = (LinearLayout) findViewById(R.id.email_contact);
        email_contact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent email = new Intent(Intent.ACTION_SEND);
                // The chooser lets the user pick an app; the address comes from the
                // contact_email_online resource.
                email.setType("text/email");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{getApplicationContext().getResources().getString(R.string.contact_email_online).trim()});
                startActivity(Intent.createChooser(email, "Send email with"));
            }
        });

        // Polling starts only for User "1" with a status other than "A", the same conditions
        // CheckStatusVerify and the poll loop check.
        if (!Login.StatusVerify.equals("A") && Login.User.equals("1")) {
            IntervalCheckStatus();
        }
    }

    /**
     * Returns true only on Android M or later with CALL_PHONE already granted; below M it returns
     * false. The request code 0 is passed with no result handler in this class.
     */
    private boolean checkpermiss_phone() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                return false;

            } else {
                return true;
            }
        } else {

            return false;
        }
    }


    /**
     * Config_time_interval_agenda is read in seconds, so "5" gives a 5000 ms sleep before each
     * check.
     */
    public void IntervalCheckStatus() {

        int timeInterval = Integer.parseInt(Login.Config_time_interval_agenda) * 1000;

        // CheckStatusVerify runs on this thread, so the web call stays off the UI thread and the
        // repaint is posted back with runOnUiThread.
        pollThread = new Thread() {
            @Override
            public void run() {
                // Each tick sleeps, then runs the check on this polling thread. The check is
                // skipped while paused, while checkNoti is set, or once the status is "A".
                while (!isInterrupted()) {
                    try {
                        Thread.sleep(timeInterval);
                        // Login.StatusVerify is re-read each tick, so once a check returns "A"
                        // later ticks do nothing but sleep.
                        if (!Login.checkNoti && !Login.StatusVerify.equals("A")) {
                            if (bIntervalCheckStatus) {
                                CheckStatusVerify();
                                Log.e("LogError", "Interval :CheckStatusVerify " + Login.Config_time_interval_agenda);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Sleep clears the interrupt flag when it throws, so it is set again here
                        // to make the while condition end the loop after onDestroy.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };
        pollThread.start();
    }

    /**
     * Asks service 40111 for the status of Login.meeting and Login.account and stores it in
     * Login.StatusVerify and Login.StatusDetailVerify. Errors are logged and the previous status
     * is kept.
     */
    public static void CheckStatusVerify() {

        try {
            if(Login.User.equals("1")) {

                WebService getStatus = new WebService();
                // connectionAvailable is called first because the Main.connected flag it refreshes
                // is read on the next line.
                Main.connectionAvailable(mContext);

                if (Main.connected) {

                    // The flag is cleared before the request so a later call cannot act on an old
                    // true value without checking again.
                    Main.connected = false;

                    try {
                        String getJson = getStatus.getWebService(mContext, "40111", Login.meeting.trim() + "|" + Login.account);
                        // The reply is pipe-separated: for "x|W|Waiting for documents" the status
                        // becomes "W" and the detail "Waiting for documents"; a reply with no pipe
                        // throws and is caught below.
                        String[] splitResultStatus = getJson.split("\\|");

                        Login.StatusVerify = splitResultStatus[1];

                        // The detail is optional, so a two-part reply keeps the previous
                        // StatusDetailVerify.
                        if (splitResultStatus.length > 2) {
                            Login.StatusDetailVerify = splitResultStatus[2];
                        }

                        // Views are touched only on the UI thread, because this method runs on the
                        // polling thread as well as in onResume.
                        if (mContext != null) {

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public void run() {
                                    checkStatus();
                                }
                            });

                        } else {  //mContext is null: reload through Main.context

                            // Without an instance this screen is restarted through reloadVerify,
                            // which uses Main.context when it is set.
                            reloadVerify();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else {

                    // Connectivity is checked again before the no-network popup is shown, so a
                    // connection that came back meanwhile shows no popup.
                    Main.connectionAvailable(mContext);
                    if (!Main.connected) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                Main.PopUPChecknet(mContext);
                            }
                        });
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("LogError", "CheckStatusVerify " + ex.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the status on resume and repaints with checkStatus.
        CheckStatusVerify();
        checkStatus();

        // Undoes onPause so the polling thread checks again on its next tick.
        if (!bIntervalCheckStatus) {
            bIntervalCheckStatus = true;
        }
    }

    /**
     * Finishes the current host activity and starts a new IdentityReviewActivity, whose onCreate
     * rebuilds everything from Login. Main.context is preferred, with mContext used only when it
     * is null.
     */
    public static void reloadVerify() {

        if (Main.context != null) {

            ((Activity) Main.context).runOnUiThread(new Runnable() {
                public void run() {

                    ((Activity) Main.context).finish();
                    // Runs inside runOnUiThread because finishing and starting activities must
                    // happen on the UI thread.
                    Intent intent = new Intent(Main.context, IdentityReviewActivity.class);
                    Main.context.startActivity(intent);
                    ((Activity) Main.context).finish();
                }
            });

        } else {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {

                    ((Activity) mContext).finish();
                    Intent intent = new Intent(mContext, IdentityReviewActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                }
            });
        }
    }

    /**
     * Redraws the status area from Login.StatusVerify and Login.Lang. It uses the static views and
     * mContext, so onCreate must have run first, and it must be called on the UI thread.
     */
    public static void checkStatus() {

        // Clears the PIN state and the accepted-terms flag on each call, so the "Set PinCode"
        // button below opens PinCreateActivity unless activePin is changed before the tap.
        Login.PinCode = "";
        Login.activePin = "N";
        Login.accept_terms_listed = "N";

        //Reset verify data
        Verify.dicVerify = new HashMap<String, String>();

        // Approved: green title and approved icon, and the button leads to PIN setup.
        if (Login.StatusVerify.equals("A")) {

            String status_approved = "Approved";

            if (Login.Lang.equals("TH")) {

                status_approved = "อนุมัติเรียบร้อย";
            }
            txtTitleStatus.setText(status_approved);
            txtTitleStatus.setTextColor(mContext.getColor(R.color.green));

            String status_message = "Identify verification. Your has been verified";

            if (Login.Lang.equals("TH")) {

                status_message = "การยืนยันตัวตนของคุณ ผ่านการตรวจสอบเรียบร้อย";
            }

            txt_remark.setText(status_message);
            img_change_status.setImageDrawable(mContext.getDrawable(R.drawable.icon_approved));

            String setPinCode = "Set PinCode";

            if (Login.Lang.equals("TH")) {

                setPinCode = "สร้าง PinCode";
            }
            btnGet.setText(setPinCode);
            // The listener is replaced on each call, so it matches the state drawn last.
            btnGet.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (!Login.activePin.equals("Y")) {

                        Intent setCodePin = new Intent(mContext, PinCreateActivity.class);
                        mContext.startActivity(setCodePin);

                    } else {

                        //Activated pin
                        Intent setConfirmCodePin = new Intent(mContext, PinConfirmActivity.class);
                        // pinFirst and page "LoginPin" tell PinConfirmActivity which flow it is
                        // confirming.
                        setConfirmCodePin.putExtra("pinFirst", Login.PinCode);
                        setConfirmCodePin.putExtra("page", "LoginPin");
                        mContext.startActivity(setConfirmCodePin);
                    }
                }
            });
            btnGet.setVisibility(View.VISIBLE);
        } else if (Login.StatusVerify.equals("D")) {

            String disapproved = "Disapproved";

            if (Login.Lang.equals("TH")) {
                disapproved = "การยืนยันตัวตนไม่สำเร็จ";
            }

            txtTitleStatus.setText(disapproved);

            String txtNote = "Note";

            if (Login.Lang.equals("TH")) {
                txtNote = "หมายเหตุ";
            }

            txt_remark.setText(txtNote + " : " + Login.StatusDetailVerify);
            txtTitleStatus.setTextColor(mContext.getColor(R.color.navRed));
            img_change_status.setImageDrawable(mContext.getDrawable(R.drawable.icon_disapproved));
            btnGet.setVisibility(View.VISIBLE);
            String verify_again = "Verify Again";

            if (Login.Lang.equals("TH")) {

                verify_again = "ยืนยันตัวตนอีกครั้ง";
            }
            btnGet.setText(verify_again);

            btnGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Calls service 40097 on the thread that handles the click and builds the view
                    // updates from its reply in a Runnable posted to the UI thread.
                    WebService service = new WebService();
                    clsDetail = new ClassDetailVerify();
                    String strRet = service.getWebService(mContext, "40097", Login.meeting + "|" + Login.account);
                    Gson gson = new Gson();

                    ((Activity) mContext).runOnUiThread(new Runnable() {

                        public void run() {

                            try {
                                // Validates the response before mapping it
                                new JSONObject(strRet);
                                // Gson maps the reply onto ClassDetailVerify, and id_card, phone
                                // and email are then placed in Verify.listDataVerify in that
                                // order.
                                clsDetail = gson.fromJson(strRet, ClassDetailVerify.class);

                                // A new list, so fields from an earlier attempt are not shown
                                // twice.
                                Verify.listDataVerify = new ArrayList<>();

                                String title1 = "ID Card  13 Digits / Passport No.";
                                String title2 = "Phone Number";
                                String title3 = "Email";

                                if (Login.Lang.equals("TH")) {

                                    title1 = "เลขบัตรประชาชน 13 หลัก / เลขพาสปอร์ต";
                                    title2 = "เบอร์โทรศัพท์";
                                    title3 = "อีเมล";
                                }

                                Verify.listDataVerify.add(new ClassVerifyAccount("id_card", title1, clsDetail.id_card));
                                Verify.listDataVerify.add(new ClassVerifyAccount("phone", title2, clsDetail.phone));
                                Verify.listDataVerify.add(new ClassVerifyAccount("email", title3, clsDetail.email));

                                // verify_again tells Verify it is reopened after a disapproval;
                                // this screen finishes so back does not return to it.
                                Intent intentVerify = new Intent(mContext, Verify.class);
                                intentVerify.putExtra("verify_again", true);
                                mContext.startActivity(intentVerify);
                                ((Activity) mContext).finish();
                                // Set after startActivity because the new activity is only created
                                // once this Runnable returns.
                                Verify.bCreateFirstVerify = false;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });


        } else if (Login.StatusVerify.equals("W")) {

            // The pending status is saved per account and user under
            // "StatusVerify<account>_<user>".
            FN.setPreferences(mContext, "StatusVerify" + Login.account + "_" + Login.User, Login.StatusVerify);
            img_change_status.setImageDrawable(mContext.getDrawable(R.drawable.icon_pending));

            String waiting_verify = "Your information is being reviewed ";

            // Config_time_pending_verify counts hours; "" and "0" keep the plain message with no
            // time limit.
            if (!Login.Config_time_pending_verify.equals("") && !Login.Config_time_pending_verify.equals("0")) {

                int timeWaiting = Integer.parseInt(Login.Config_time_pending_verify);

                // From 24 hours up the text uses whole business days: 48 gives "within 2 Business
                // days", 24 to 47 give "within 1 Business day"; 12 gives "within 12 hours".
                if (timeWaiting > 23) {

                    int hoursToDays = Integer.parseInt(Login.Config_time_pending_verify) / 24;

                    if (hoursToDays == 1) {

                        waiting_verify = "Your information is being reviewed within " + hoursToDays + " Business day";
                    } else if (hoursToDays != 0) {

                        waiting_verify = "Your information is being reviewed within " + hoursToDays + " Business days";
                    }


                } else {

                    waiting_verify = "Your information is being reviewed within " + Login.Config_time_pending_verify + " hours";
                }

            }

            String statusPending = "Pending...";

            // The Thai branch rebuilds the wait text with the same hours-to-days rule, but with no
            // singular form for one day.
            if (Login.Lang.equals("TH")) {

                statusPending = "รอการตรวจสอบ...";

                waiting_verify = "ข้อมูลของคุณอยู่ระหว่างการตรวจสอบ ";

                if (!Login.Config_time_pending_verify.equals("") && !Login.Config_time_pending_verify.equals("0")) {

                    int timeWaiting = Integer.parseInt(Login.Config_time_pending_verify);

                    if (timeWaiting > 23) {

                        int hoursToDays = Integer.parseInt(Login.Config_time_pending_verify) / 24;
                        waiting_verify = "ข้อมูลของคุณอยู่ระหว่างการตรวจสอบ ภายใน " + hoursToDays + " วันทำการ";

                    } else {

                        waiting_verify = "ข้อมูลของคุณอยู่ระหว่างการตรวจสอบ ภายใน " + Login.Config_time_pending_verify + " ชม.";
                    }
                }
            }

            txtTitleStatus.setText(statusPending);
            txt_remark.setText(waiting_verify);
            txtTitleStatus.setTextColor(mContext.getResources().getColor(R.color.yellow_pending));
            // The pending state needs no action, so the button is cleared and hidden.
            btnGet.setText("");
            btnGet.setVisibility(View.GONE);
        } else {

            // Any status other than A, D or W opens Login; this screen stays open.
            Intent intentToLogin = new Intent(mContext, Login.class);
            mContext.startActivity(intentToLogin);
        }

    }

    /**
     * Back does not leave this screen; it goes through the logout dialog.
     */
    @Override
    public void onBackPressed() {

        CallDialog.Logout(IdentityReviewActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The polling thread keeps running while paused but skips its checks until onResume sets
        // the flag again.
        bIntervalCheckStatus = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Interrupting wakes the thread from its sleep, and the catch in its loop resets the flag
        // so the loop ends.
        if (pollThread != null) {
            pollThread.interrupt();
        }
    }

}
