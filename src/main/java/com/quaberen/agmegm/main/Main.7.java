package com.quaberen.agmegm.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.service.CallDialog;
import com.quaberen.agmegm.service.Deprecation;
import com.quaberen.agmegm.service.WebService;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import org.json.JSONException;
import org.json.JSONObject;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

/**
 * Activity that listens on four Redis channels and shows registration and video-call dialogs. Much
 * of its state is static and shared through Login.
 */
public class Main extends AppCompatActivity implements MediaPlayer.OnErrorListener, View.OnTouchListener {
    /**
     * Shared by the static methods. CheckRegisterJoinMeeting and AlertDidCallVideoCall read it,
     * and the logout handler and AlertDidCallVideoCall cast it to Activity.
     */
    public static Context context;
    private static boolean ShowPopUPTimeRegister;
    private static boolean bChangeAgenda = false;
    public static boolean bCreateAlert = false;
    public static boolean bComfirmCall = false;
    /**
     * Read once when setupSubscriber starts its thread, so later changes do not alter the
     * subscription.
     */
    String ChannelLive = "", ChannelCall = "", ChannelAgendaCall = "", ChannelClearUserLogin = "";
    String URL_Live;
    /**
     * publishLatch gates the publisher; messageReceivedLatch drops by one for each received
     * message.
     */
    private CountDownLatch publishLatch;
    private CountDownLatch messageReceivedLatch;
    public static String companyID;
    public static String meeting;
    public static String account;
    public static String Lang;
    private ArrayList<String> messageContainer;


    /**
     * Shows the cancelable "registration not open" dialog. Title and body test Lang for "TH", but
     * the button tests for "EN". So a Lang that is neither gets English text with a Thai button.
     */
    public static void PopUPTimeRegister(final Context context) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.custom_alert_3line);
            dialog.setCancelable(true);
            dialog.setTitle("Join Meeting");
            String Text;
            if (Login.Lang.equals("TH")) {
                Text = "กรุณารอการลงทะเบียน " + Deprecation.fromHtml(dateToTextJoinMeeting(Login.strDateTimeValue, Login.Start_meeting_time));
            } else {
                Text = "Please wait for registration : " + Deprecation.fromHtml(dateToTextJoinMeeting(Login.strDateTimeValue, Login.Start_meeting_time));
            }

            ImageView stateimg = (ImageView) dialog.findViewById(R.id.imgStatusVerify);
            stateimg.setImageResource(R.drawable.about_me);
            String topic_register;
            if (Login.Lang.equals("TH")) {
                topic_register = "ระบบยังไม่เปิดให้ลงทะเบียน";
            } else {
                topic_register = "Register for this meeting has not opened .";
            }

            TextView txtTitleAlert = (TextView) dialog.findViewById(R.id.txtTitleAlert);
            txtTitleAlert.setText(topic_register);
            TextView textVerify = (TextView) dialog.findViewById(R.id.txtStatusVerify);
            textVerify.setText(Text);
            Button btnOK = (Button) dialog.findViewById(R.id.btnStatusOK);
            if (Login.Lang.equals("EN")) {
                btnOK.setText("OK");
            } else {
                btnOK.setText("ตกลง");
            }
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the OK button clears ShowPopUPTimeRegister. Closing by back or an
                    // outside touch leaves it set.
                    ShowPopUPTimeRegister = false;
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Not cancelable, so the button is the only way out. The message always shows English and Thai
     * together.
     */
    public static void PopUPRegister(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_popup_status);
        dialog.setCancelable(false);
        dialog.setTitle("Join Meeting");
        String Text;
        if (Login.Lang.equals("TH")) {
            Text = "";
        } else {
            Text = "";
        }

        ImageView stateimg = (ImageView) dialog.findViewById(R.id.imgStatusVerify);
        stateimg.setImageResource(R.drawable.icon_pending);
        TextView textVerify = (TextView) dialog.findViewById(R.id.txtStatusVerify);
        String Status_register = "Online registration is now opened.\nPlease register for online voting.\n";
        String Status_register_th = "เปิดให้ลงทะเบียนออนไลน์ \nโปรดลงทะเบียนสำหรับโหวตออนไลน์";
        textVerify.setText(Status_register + Status_register_th);
        Button btnOK = (Button) dialog.findViewById(R.id.btnStatusOK);
        if (Login.Lang.equals("EN")) {
            btnOK.setText("Register");
        } else {
            btnOK.setText("ลงทะเบียน");
        }
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Registration starts only when status_register is "N" or empty. Any other status
                // just closes the dialog.
                if (Login.status_register.equals("N") || Login.status_register.equals("")) {
                    RegisterJoinMeeting(context);
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends companyID|meeting|account|Type, trimming only the first two. For example, " 01 ",
     * "M5", "123" and "1" give "01|M5|123|1". It reads the static context, so that must be set
     * first. A missing key throws after the earlier fields are stored, and the three Login flags
     * below stay unchanged.
     */
    public static void CheckRegisterJoinMeeting(String Type) {
        try {
            WebService webService = new WebService();
            String result = "";
            String value = Login.companyID.trim() + "|" + Login.meeting.trim() + "|" + Login.account + "|" + Type;
            result = webService.getWebService(context, "40103", value);
            JSONObject objResult = new JSONObject(result);
            Login.status_register = objResult.getString("status_register");
            Login.Time_register_status = objResult.getString("time_register_status");
            Login.strDateTimeValue = objResult.getString("time_pre_register");
            Login.Start_meeting_time = objResult.getString("meeting_date_time");
            Login.register = objResult.getString("register_id");
            // status_proxy_offline is read only when Login.User is "1", so replies for other users
            // need not carry it.
            if (Login.User.equals("1")) {
                Login.Status_HasProxy = objResult.getString("status_proxy_offline");
            }
            // Reached only when every field above was read.
            Login.login_success = true;
            Login.bCreateMain = true;
            Login.bAgendaCreate = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the service for the live paths. For status "1" it picks live_th when Live_Lang is "TH";
     * otherwise it picks live_en, falling back to live_th when live_en is empty. Any error is
     * logged, and the current URL_Live is returned.
     */
    private String getPathUrlLive() {
        try {
            String result = "";
            WebService webService = new WebService();
            String status = "";
            String ValueProject = Login.companyID + "|" + Login.meeting;
            result = webService.getWebService(context, "42022", ValueProject);
            JSONObject objResult = new JSONObject(result);
            status = objResult.getString("status");
            String path_live = objResult.getString("path_live_android");
            // path_live_android is itself a JSON string and is parsed a second time.
            final JSONObject list_live = new JSONObject(path_live);
            // The value is discarded. The call only makes a missing "msg" key throw, which skips
            // the update and returns the current URL_Live.
            objResult.getString("msg");
            // Statuses other than "1" leave URL_Live as it was.
            switch (status) {
                case "1":
                    // On the UI thread this runnable runs at once, and the return below sees the
                    // new URL. From any other thread it is only queued, so the return gives
                    // whatever URL_Live held before.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (Login.Live_Lang.equals("TH")) {
                                    URL_Live = list_live.getString("live_th");
                                } else {
                                    URL_Live = list_live.getString("live_en");
                                    if (URL_Live.equals("")) {
                                        URL_Live = list_live.getString("live_th");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "getPathUrlLive : " + e.getMessage());
        }
        return URL_Live;
    }

    /**
     * Opens the connection at once, but publishes "0" to Channel only after publishLatch reaches
     * zero plus a one-second pause. Errors are only logged.
     */
    private void setupPublisher(final String Channel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Log.e("LogError", "Connecting");
                    Jedis pub = new Jedis(Login.IPRedis, Login.PortRedis);
                    pub.auth(Login.AuthRedis);
                    Log.e("LogError", "Waiting to publish");
                    // Blocks this thread, with no timeout, until publishLatch is counted down
                    // elsewhere.
                    publishLatch.await();
                    Log.e("LogError", "Ready to publish, waiting one sec");
                    Thread.sleep(1000);
                    Log.e("LogError", "publishing");
                    pub.publish(Channel, "0");
                    Log.e("LogError", "published, closing publishing connection");
                    pub.quit();
                    Log.e("LogError", "publishing connection closed");
                } catch (Exception e) {
                    Log.e("LogError", ">>> OH NOES Pub, " + e.getMessage());
                }


            }
        }, "publisherThread").start();
    }

    /**
     * Builds the listener and starts subscriberThread, which blocks in subscribe on the four
     * channel fields as they are at that moment. Callbacks arrive on that thread. Unsubscribing
     * through the returned listener is what makes subscribe return so quit runs. On a connection
     * or auth error the thread logs, pauses one second and ends, and no further messages arrive.
     */
    private JedisPubSub setupSubscriber() {
        final JedisPubSub listener = new JedisPubSub() {
            @Override
            public void onUnsubscribe(String s, int i) {
                FirebaseCrash.log("onUnsubscribe");
            }

            @Override
            public void onSubscribe(String s, int i) {
                FirebaseCrash.log("onSubscribe");
            }

            @Override
            public void onMessage(final String channel, final String message) {
                // This runs on subscriberThread, not the UI thread, so messageContainer is written
                // from there.
                messageContainer.add(message);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (ChannelLive.equals(channel)) {
                            // A "0" on the live channel is ignored; it is the same payload
                            // setupPublisher sends.
                            if (!message.equals("0")) {
                                CheckLiveInMeeting(true);
                            }
                        } else if (ChannelCall.equals(channel)) {
                            try {
                                // The message is a JSON string literal that holds JSON text, so
                                // Gson unwraps it first. For example, the quoted payload
                                // "{\"type\":\"1\"}" becomes {"type":"1"} for org.json. A payload
                                // that is already a bare object makes getAsString throw, and the
                                // catch below drops it.
                                JsonElement jsonElement = new JsonParser().parse(message);
                                JSONObject jobj = new JSONObject(jsonElement.getAsString());
                                jobj.getString("type");
                                String account_call = jobj.getString("account_id");
                                String meeting_id = jobj.getString("meeting_id");
                                String proxy_id = jobj.getString("proxy_id");
                                // A null Proxy_id is stored as "0" so the comparison below cannot
                                // throw. A user with no proxy then matches calls whose proxy_id is
                                // "0".
                                if (Login.Proxy_id == null) {
                                    Login.Proxy_id = "0";
                                }
                                // All three ids must match this user. Calls for anyone else are
                                // ignored and leave both flags untouched.
                                if (Login.meeting.equals(meeting_id) && Login.account.equals(account_call)
                                        && Login.Proxy_id.equals(proxy_id)) {
                                    Log.e("LogError", " : ChannelVideoCall->" + message);
                                    bCreateAlert = false;
                                    bComfirmCall = false;
                                    checkVideoCall(message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else if (ChannelAgendaCall.equals(channel)) {
                            bChangeAgenda = true;
                            Login.Open_Agenda_id_Call_Carrent = message;
                            getAgendaNameCallCurrent();

                        } else if (ChannelClearUserLogin.equals(channel)) {
                            try {
                                // The payload is "meeting|account", split on a literal pipe,
                                // escaped because split takes a regex. "M5|123" gives meeting M5
                                // and account 123. Extra parts are ignored, and fewer than two
                                // throw and are swallowed below.
                                String[] split = message.split("\\|");
                                String meeting_id = split[0];
                                String account_id = split[1];
                                if (Login.account.equals(account_id) && Login.meeting.equals(meeting_id)) {
                                    // The order is logout, then start Login with both extras, then
                                    // finish. The context must be an Activity, or the cast throws
                                    // after Login has already been started.
                                    CallDialog.setLogout(context);
                                    Intent main = new Intent(context, Login.class);
                                    main.putExtra("Logout", true);
                                    main.putExtra("ClearUser", true);
                                    context.startActivity(main);
                                    ((Activity) context).finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                Log.e("LogError", "Message received : REDIS->" + message);
                // This counts down once per message, right after the UI work is queued, so a
                // waiter may resume before that work has run.
                messageReceivedLatch.countDown();
            }

            @Override
            public void onPMessage(String pattern, String channel, String message) {

            }

            @Override
            public void onPSubscribe(String pattern, int subscribedChannels) {

            }

            @Override
            public void onPUnsubscribe(String pattern, int subscribedChannels) {

            }
        };


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("LogError", "Connecting");
                    Jedis sub = new Jedis(Login.IPRedis, Login.PortRedis);
                    sub.auth(Login.AuthRedis);
                    Log.e("LogError", "subscribing");
                    sub.subscribe(listener, ChannelLive, ChannelCall, ChannelAgendaCall, ChannelClearUserLogin);
                    Log.e("LogError", "subscribe returned, closing down");
                    sub.quit();
                } catch (Exception e) {
                    Log.e("LogError", ">>> OH NOES Sub - " + e.getMessage());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }, "subscriberThread").start();
        return listener;
    }


    /**
     * Posts to the UI thread and does nothing if the activity is finishing. BadTokenException,
     * thrown when the window is already gone, is caught and printed.
     */
    private void AlertWailingVideoCall(String status_open) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    try {
                        final Dialog dDialog = new Dialog(Main.this, R.style.CustomAlertDialog);

                        if (dDialog.isShowing()) {
                            dDialog.dismiss();
                        }
                        dDialog.setCancelable(true);

                        LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                        View Viewlayout = mInflater.inflate(R.layout.custom_alert_dialog,
                                null);
                        LinearLayout li_normal = (LinearLayout) Viewlayout.findViewById(R.id.li_normal);
                        li_normal.setVisibility(View.VISIBLE);
                        LinearLayout li_ok = (LinearLayout) Viewlayout.findViewById(R.id.li_ok);
                        li_ok.setVisibility(View.VISIBLE);
                        LinearLayout li_yas_no = (LinearLayout) Viewlayout.findViewById(R.id.li_yas_no);
                        li_yas_no.setVisibility(View.GONE);
                        ImageView imgAlert = (ImageView) Viewlayout.findViewById(R.id.imgAlert);

                        TextView txtTitleAlert = (TextView) Viewlayout.findViewById(R.id.txtTitleAlert);
                        TextView txtDetail = (TextView) Viewlayout.findViewById(R.id.txtDetail);
                        TextView txtRef = (TextView) Viewlayout.findViewById(R.id.txtRef);
                        TextView txtRemark = (TextView) Viewlayout.findViewById(R.id.txtRemark);
                        Button btn_confirm_date = (Button) Viewlayout.findViewById(R.id.btn_confirm_date);
                        Button btn_back_date = (Button) Viewlayout.findViewById(R.id.btn_back_date);
                        Button btn_ok = (Button) Viewlayout.findViewById(R.id.btn_ok);

                        LinearLayout li_remak = (LinearLayout) Viewlayout.findViewById(R.id.li_remak);
                        li_remak.setVisibility(View.VISIBLE);

                        TextView txtRemarkCall = (TextView) Viewlayout.findViewById(R.id.txtRemarkCall);
                        String Tc = "\u0e1c\u0e39\u0e49\u0e16\u0e37\u0e2d\u0e2b\u0e38\u0e49\u0e19\u0e15\u0e49\u0e2d\u0e07\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a\u0e2d\u0e19\u0e38\u0e0d\u0e32\u0e15\u0e08\u0e32\u0e01\u0e40\u0e08\u0e49\u0e32\u0e2b\u0e19\u0e49\u0e32\u0e17\u0e35\u0e48 \u0e41\u0e25\u0e30\u0e15\u0e49\u0e2d\u0e07\u0e21\u0e35\u0e04\u0e27\u0e32\u0e21\u0e1e\u0e23\u0e49\u0e2d\u0e21\u0e43\u0e19\u0e01\u0e32\u0e23\u0e40\u0e1b\u0e34\u0e14\u0e01\u0e25\u0e49\u0e2d\u0e07\u0e41\u0e25\u0e30\u0e44\u0e21\u0e42\u0e04\u0e23\u0e42\u0e1f\u0e19 \u0e2a\u0e4d\u0e32\u0e2b\u0e23\u0e31\u0e1a\u0e01\u0e32\u0e23\u0e0b\u0e31\u0e01\u0e16\u0e32\u0e21\u0e2b\u0e23\u0e37\u0e2d\u0e41\u0e2a\u0e14\u0e07\u0e04\u0e27\u0e32\u0e21\u0e40\u0e2b\u0e47\u0e19 \u0e0b\u0e36\u0e48\u0e07\u0e01\u0e32\u0e23 \u0e2a\u0e19\u0e17\u0e19\u0e32\u0e08\u0e30\u0e16\u0e39\u0e01\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e44\u0e27\u0e49\u0e17\u0e31\u0e49\u0e07\u0e2b\u0e21\u0e14 \u0e41\u0e25\u0e30\u0e2b\u0e32\u0e01\u0e1c\u0e39\u0e49\u0e16\u0e37\u0e2d\u0e2b\u0e38\u0e49\u0e19\u0e41\u0e2a\u0e14\u0e07\u0e1e\u0e24\u0e15\u0e34\u0e01\u0e23\u0e23\u0e21\u0e44\u0e21\u0e48\u0e40\u0e2b\u0e21\u0e32\u0e30\u0e2a\u0e21\u0e40\u0e08\u0e49\u0e32\u0e2b\u0e19\u0e49\u0e32\u0e17\u0e35\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e15\u0e31\u0e14\u0e01\u0e32\u0e23\u0e2a\u0e19\u0e17\u0e19\u0e32\u0e44\u0e14\u0e49\u0e17\u0e31\u0e19\u0e17\u0e35";
                        String Ec = "The shareholders shall get permission from officer(s) and shall be ready to turn on camera and microphone for inquiries made or opinions shared. All conservations would be recorded and once sharholders misbehave, officers are allowed to cut-off such conversation immediately.";
                        // Lang "TH" picks Tc; any other value picks Ec.
                        if (Login.Lang.equals("TH")) {
                            txtRemarkCall.setText(Tc);
                        } else {
                            txtRemarkCall.setText(Ec);
                        }
                        txtRemark.setVisibility(View.GONE);
                        txtRef.setVisibility(View.GONE);
                        imgAlert.setImageResource(R.drawable.call_mic);
                        String Tm = "กำลังรอการอนุญาตเข้าร่วมประชุมผ่านวิดีโอคอล";
                        String Em = "Waiting for the permission for joining with VDO call.";
                        String Tb = "ตกลง";
                        String Eb = "OK";
                        if (Login.Lang.equals("TH")) {
                            txtTitleAlert.setText(Tm);
                            txtDetail.setText("");
                            txtDetail.setVisibility(View.GONE);
                            btn_ok.setText(Tb);
                        } else {
                            btn_ok.setText(Eb);
                            txtTitleAlert.setText(Em);
                            txtDetail.setText("");
                            txtDetail.setVisibility(View.GONE);
                        }

                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                            dDialog.dismiss();
                            }
                        });
                        dDialog.setContentView(Viewlayout);
                        dDialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    /**
     * This does not post to the UI thread or catch BadTokenException. It must therefore run on the
     * UI thread while the static context is a live Activity, which the cast below also requires.
     * Not cancelable, so OK is the only way to close it.
     */
    public static void AlertDidCallVideoCall() {

        final Dialog dDialog = new Dialog(context, R.style.CustomAlertDialog);

        if (dDialog.isShowing()) {
            dDialog.dismiss();
        }
        dDialog.setCancelable(false);

        LayoutInflater mInflater = (LayoutInflater) ((Activity) context).getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View Viewlayout = mInflater.inflate(R.layout.custom_alert_dialog,
                null);
        LinearLayout li_normal = (LinearLayout) Viewlayout.findViewById(R.id.li_normal);
        li_normal.setVisibility(View.VISIBLE);
        LinearLayout li_ok = (LinearLayout) Viewlayout.findViewById(R.id.li_ok);
        li_ok.setVisibility(View.VISIBLE);
        LinearLayout li_yas_no = (LinearLayout) Viewlayout.findViewById(R.id.li_yas_no);
        li_yas_no.setVisibility(View.GONE);
        ImageView imgAlert = (ImageView) Viewlayout.findViewById(R.id.imgAlert);

        TextView txtTitleAlert = (TextView) Viewlayout.findViewById(R.id.txtTitleAlert);
        TextView txtDetail = (TextView) Viewlayout.findViewById(R.id.txtDetail);
        TextView txtRef = (TextView) Viewlayout.findViewById(R.id.txtRef);
        TextView txtRemark = (TextView) Viewlayout.findViewById(R.id.txtRemark);
        Button btn_confirm_date = (Button) Viewlayout.findViewById(R.id.btn_confirm_date);
        Button btn_back_date = (Button) Viewlayout.findViewById(R.id.btn_back_date);
        Button btn_ok = (Button) Viewlayout.findViewById(R.id.btn_ok);

        LinearLayout li_remak = (LinearLayout) Viewlayout.findViewById(R.id.li_remak);
        li_remak.setVisibility(View.GONE);

        txtRemark.setVisibility(View.GONE);
        txtRef.setVisibility(View.GONE);
        imgAlert.setImageResource(R.drawable.call_mic);
        String Tm = "คุณไม่ได้รับอนุญาตเข้าประชุมผ่านวิดีโอคอล";
        String Em = "You are not permitted to join a meeting through VDO call.";
        String Tb = "ตกลง";
        String Eb = "OK";
        if (Login.Lang.equals("TH")) {
            txtTitleAlert.setText(Tm);
            txtDetail.setText("");
            txtDetail.setVisibility(View.GONE);
            btn_ok.setText(Tb);
        } else {
            txtTitleAlert.setText(Em);
            txtDetail.setText("");
            txtDetail.setVisibility(View.GONE);
            btn_ok.setText(Eb);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dDialog.dismiss();
                Log.e("LogError", "AlertEndedVideoCall->Close");
            }
        });
        dDialog.setContentView(Viewlayout);

        dDialog.show();
        Log.e("LogError", "AlertEndedVideoCall->Show");


    }
}
