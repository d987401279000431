package com.quaberen.agmegm.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quaberen.agmegm.Activity.CallingActivity;
import com.quaberen.agmegm.Class.ClassDetailLive;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.Fragment_Agenda;
import com.quaberen.agmegm.fragment.Fragment_MultiMedia;
import com.quaberen.agmegm.pedrovgs.DraggableView;
import com.quaberen.agmegm.service.Deprecation;
import com.quaberen.agmegm.service.LoadData;
import com.quaberen.agmegm.service.WebService;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import redis.clients.jedis.Jedis;

/**
 * Main activity for a meeting: it hosts the floating live-stream player, video-call requests and
 * the secret-vote request. Many fields are static so other classes can read and reset them without
 * holding this instance.
 */
public class Main extends AppCompatActivity  implements MediaPlayer.OnErrorListener, View.OnTouchListener {

    public static Context context;
    public static VideoView view_live;
    public static FrameLayout frame_live;
    public static DraggableView draggableView;
    public static boolean closeVideo;
    public static boolean manual_close;
    public static boolean interrupt;
    public static String link_url;
    public static boolean CheckLive;
    public static String Lang;
    public static String color;
    public static String meeting;
    public static String account;
    /**
     * When true, the next CallLiveNow run does nothing. That run then resets the flag, so it only
     * ever skips one call.
     */
    boolean bCreateLive=false;

    public static String temp_account_call_id,account_call_id;
    private static boolean bChangeAgenda;
    public static String streaming_id;
    public static boolean bCreateAlert;

    /**
     * Agenda id from the last pick in AlertListAgendaCall. It starts empty, so the first pick
     * always refreshes the call status.
     */
    private String Temp_agenda_id = "";
    /**
     * Asks service 42038 which agenda is open for video calls and stores the result in Login. The
     * reply is pipe-separated: "1|id|name[|status]" when an agenda is open. When the first field
     * is "1", the reply must hold at least three fields. Any other first field means no agenda is
     * open.
     */
    private void getAgendaNameCallCurrent() {
        try {
            WebService WS = new WebService();
            String sData = Login.meeting + "|" + Login.account;
            String detail = WS.getWebService(context, "42038", sData);
            String[] data_detail = detail.split("\\|");
            if (data_detail.length > 0) {
                if (data_detail[0].equals("1")) {
                    Login.Open_Agenda_id_Call_Carrent = data_detail[1];
                    Login.Open_Agenda_Name_Call_Carrent = data_detail[2];

                    // The fourth field, the caller's request status, is optional. Without it the
                    // status is cleared.
                    if (data_detail.length > 3) {
                        Login.Status_Request_Call = data_detail[3];
                    } else {
                        Login.Status_Request_Call ="";
                    }
                } else {

                    // "0" and "" together mean no agenda is open. The check below treats either
                    // one as closed.
                    Login.Open_Agenda_id_Call_Carrent = "0";
                    Login.Open_Agenda_Name_Call_Carrent = "";
                    Login.Status_Request_Call = "";
                }
                // While bChangeAgenda is set, this only refreshes the Login fields and shows no
                // dialog.
                if (!bChangeAgenda) {
                    if (!Login.Open_Agenda_Name_Call_Carrent.equals("") && !Login.Open_Agenda_id_Call_Carrent.equals("0")) {
                        RequestVideoCall();
                    } else {
                        AlertNotOpenVideoCall();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only acts while the meeting status is "Y". With no English stream path, the Thai path is
     * used directly. Otherwise the user picks a language, which is stored in Login.Live_Lang
     * before the live check runs again.
     */
    private void AlertChangeLangLive() {
        ClassDetailLive detailLive = LoadData.get_detail_Live(Login.meeting, context);
        if (detailLive.getMeeting_status().equals("Y")) {
            CheckLive = true;
            if (detailLive.getPath_live_android_en().equals("")) {
                Login.path_live_android = detailLive.getPath_live_android_th();
                CheckTypeLive(Login.path_live_android);
            } else {
                final Dialog dDialog = new Dialog(this, R.style.CustomAlertDialog);
                if (dDialog.isShowing()) {
                    dDialog.dismiss();
                }
                dDialog.setCancelable(true);
                LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View myView = factory.inflate(R.layout.custom_lang_live_dialog, null);

                LinearLayout li_live_thai = (LinearLayout) myView.findViewById(R.id.li_live_thai);
                LinearLayout li_live_eng = (LinearLayout) myView.findViewById(R.id.li_live_eng);

                li_live_thai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Login.Live_Lang = "TH";
                        CheckLiveInMeeting(false);
                        dDialog.dismiss();
                    }
                });

                li_live_eng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Login.Live_Lang = "EN";
                        CheckLiveInMeeting(false);
                        dDialog.dismiss();
                    }
                });

                dDialog.setContentView(myView);
                dDialog.show();
            }
        }
    }

    /**
     * Shows or tears down the live player from Login.path_live_android. An empty path or "0" means
     * no live stream. Tearing down nulls view_live and draggableView, so the next call takes the
     * else branch and looks the views up again.
     */
    private void CallLiveNow() {
        if (!bCreateLive) {
            if (view_live != null) {
                view_live.pause();
                link_url = Login.path_live_android;
                if (!Login.path_live_android.equals("")) {
                    if (Login.path_live_android.equals("0")) {
                        closeVideo = false;
                        Login.detailMeeting.setMeeting_status("N");
                        if (!closeVideo) {
                            // The teardown is posted 500 ms later on the calling thread's looper.
                            // A thread without a Looper makes new Handler() throw.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (frame_live != null) {
                                        frame_live.setVisibility(View.GONE);
                                    }
                                    interrupt = true;
                                    manual_close = true;
                                    closeVideo = true;
                                    view_live = null;
                                    draggableView = null;
                                }
                            }, 500);
                        }
                    } else {
                        frame_live.setVisibility(View.VISIBLE);
                        // draggableView may have been nulled by an earlier teardown. It must be
                        // looked up again before maximize() below.
                        draggableView = findViewById(R.id.draggable_view);
                        view_live = findViewById(R.id.view_live);
                        hookDraggableViewListener();
                        CheckLiveLast("CL");
                        Fragment_MultiMedia.tempPosition = 0;
                        if (Fragment_MultiMedia.btn_m != null) {
                            Fragment_MultiMedia.btn_m.performClick();
                        }
                        closeVideo = false;
                        draggableView.maximize();
                        Login.detailMeeting.setMeeting_status("Y");
                    }
                } else {
                    Login.detailMeeting.setMeeting_status("N");
                    if (!closeVideo) {
                        if (frame_live != null) {
                            frame_live.setVisibility(View.GONE);
                        }
                        view_live = null;
                        draggableView = null;
                    }
                }
            } else {
                // No player is bound, so the stream path is fetched again before deciding whether
                // to show it.
                Login.path_live_android = getPathUrlLive();
                link_url = Login.path_live_android;
                if (!Login.path_live_android.equals("")) {
                    if (Login.path_live_android.equals("0")) {
                        if (!closeVideo) {
                            if (frame_live != null) {
                                frame_live.setVisibility(View.GONE);
                            }
                            interrupt = true;
                            manual_close = true;
                            closeVideo = true;
                            view_live = null;
                            draggableView = null;
                        }
                        Login.detailMeeting.setMeeting_status("N");
                    } else {
                        Login.detailMeeting.setMeeting_status("Y");
                        frame_live.setVisibility(View.VISIBLE);
                        draggableView = findViewById(R.id.draggable_view);
                        view_live = findViewById(R.id.view_live);
                        view_live.pause();
                        hookDraggableViewListener();
                        CheckLiveLast("CL");
                        Fragment_MultiMedia.tempPosition = 0;
                        if (Fragment_MultiMedia.btn_m != null) {
                            Fragment_MultiMedia.btn_m.performClick();
                        }
                        closeVideo = false;
                        draggableView.maximize();
                        view_live.start();
                    }
                } else {
                    if (!closeVideo) {
                        if (frame_live != null) {
                            frame_live.setVisibility(View.GONE);
                        }
                        interrupt = true;
                        manual_close = true;
                        closeVideo = true;
                        view_live = null;
                        draggableView = null;
                    }
                }
            }
        }
        bCreateLive = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the result for request code 10022 is handled here.
        if (requestCode != 10022) {
            return;
        }
        if (grantResults.length > 0) {
            int granted = 0;
            for (int i = 0; i < grantResults.length; i++) {
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (grantResults[i] == 0) {
                    granted++;
                    // Continue only once every requested permission is granted
                    if (granted == grantResults.length) {
                        // Statuses "W" and "A" both show the waiting dialog. Any other status
                        // starts a new request.
                        if (Login.Status_Request_Call.equals("W")) {
                            AlertWailingVideoCall("");
                        } else if (!Login.Status_Request_Call.equals("A")) {
                            AlertRequestVideoCall();
                        } else {
                            AlertWailingVideoCall("");
                        }
                    }
                }
            }
        }
    }

    /**
     * Confirmation dialog for a secret-vote request. It cannot be cancelled, so the user has to
     * press confirm or cancel.
     */
    private void AlertPushYourHandSub() {
        final Dialog dDialog = new Dialog(context, R.style.CustomAlertDialog);
        if (dDialog.isShowing()) {
            dDialog.dismiss();
        }
        dDialog.setCancelable(false);
        LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView = factory.inflate(R.layout.custom_alert_dialog, null);
        final LinearLayout li_normal = (LinearLayout) myView.findViewById(R.id.li_normal);
        final ImageView imgAlert = (ImageView) myView.findViewById(R.id.imgAlert);
        final TextView txtTitleAlert = (TextView) myView.findViewById(R.id.txtTitleAlert);
        final TextView txtDetail = (TextView) myView.findViewById(R.id.txtDetail);
        final TextView txtRef = (TextView) myView.findViewById(R.id.txtRef);
        final TextView txtRemark = (TextView) myView.findViewById(R.id.txtRemark);
        Button btn_confirm = (Button) myView.findViewById(R.id.btn_confirm_date);
        Button btn_back = (Button) myView.findViewById(R.id.btn_back_date);
        ((LinearLayout) myView.findViewById(R.id.li_remak)).setVisibility(View.GONE);
        txtRemark.setVisibility(View.GONE);
        txtRef.setVisibility(View.GONE);
        imgAlert.setImageResource(R.drawable.ic_raising_hand);
        imgAlert.setImageTintList(AppCompatResources.getColorStateList(context, R.color.black));

        String title;
        String title_button_yes;
        String title_button_no;
        if (Login.Lang.equals("TH")) {
            title = "ขอให้ท่านผู้ถือหุ้นที่ประสงค์จะลงมติด้วยวิธีการลงคะแนนลับ กรุณากดปุ่มยืนยัน";
            title_button_yes = "ยืนยัน";
            title_button_no = "ยกเลิก";
        } else {
            title = "Shareholder who would like to request a secret vote, please press confirm button.";
            title_button_yes = "Comfirm";
            title_button_no = "Cancel";
        }
        txtTitleAlert.setText(title);
        txtDetail.setText("");
        txtDetail.setVisibility(View.GONE);

        btn_confirm.setText(title_button_yes);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends meeting|account|proxy to service 42046. Only a "Y" reply is stored. Any
                // other reply leaves the earlier status unchanged.
                dDialog.dismiss();
                WebService webService = new WebService();
                String value = Login.meeting + "|" + Login.account + "|" + Login.Proxy_id;
                String status = webService.getWebService(context, "42046", value);
                if (status.equals("Y")) {
                    Login.status_push_hand = status;
                }
            }
        });
        btn_back.setText(title_button_no);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dDialog.dismiss();
            }
        });
        li_normal.setVisibility(View.VISIBLE);
        dDialog.setContentView(myView);
        dDialog.show();
    }

    /**
     * Wrapped in runOnUiThread so it can be called from any thread. The finishing check and the
     * BadTokenException catch cover showing a dialog while the activity window is going away.
     */
    private void AlertPushhandSuccessful() {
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
                        LayoutInflater factory = (LayoutInflater) Main.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View myView = factory.inflate(R.layout.custom_alert_dialog, null);
                        ((LinearLayout) myView.findViewById(R.id.li_normal)).setVisibility(View.VISIBLE);
                        ((LinearLayout) myView.findViewById(R.id.li_ok)).setVisibility(View.VISIBLE);
                        ((LinearLayout) myView.findViewById(R.id.li_yas_no)).setVisibility(View.GONE);
                        final ImageView imgAlert = (ImageView) myView.findViewById(R.id.imgAlert);
                        final TextView txtTitleAlert = (TextView) myView.findViewById(R.id.txtTitleAlert);
                        final TextView txtDetail = (TextView) myView.findViewById(R.id.txtDetail);
                        final TextView txtRef = (TextView) myView.findViewById(R.id.txtRef);
                        final TextView txtRemark = (TextView) myView.findViewById(R.id.txtRemark);
                        Button btn_confirm = (Button) myView.findViewById(R.id.btn_confirm_date);
                        Button btn_back = (Button) myView.findViewById(R.id.btn_back_date);
                        Button btn_ok = (Button) myView.findViewById(R.id.btn_ok);
                        ((LinearLayout) myView.findViewById(R.id.li_remak)).setVisibility(View.GONE);
                        txtRemark.setVisibility(View.GONE);
                        txtRef.setVisibility(View.GONE);
                        imgAlert.setImageResource(R.drawable.ic_raising_hand);
                        imgAlert.setImageTintList(AppCompatResources.getColorStateList(context, R.color.black));
                        txtTitleAlert.setText(Login.Lang.equals("TH")
                                ? "ท่านได้ขอลงคะแนนลับเรียบร้อยแล้ว"
                                : "Your request for secret vote was submitted.");
                        txtDetail.setText("");
                        txtDetail.setVisibility(View.GONE);
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dDialog.dismiss();
                            }
                        });
                        dDialog.setContentView(myView);
                        dDialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same request shape as the secret-vote confirm, sent to service 42045. Only a "Y" reply is
     * stored.
     */
    private void getStartServiceReady() {
        WebService webService = new WebService();
        String value = Login.meeting + "|" + Login.account + "|" + Login.Proxy_id;
        String status = webService.getWebService(context, "42045", value);
        if (status.equals("Y")) {
            Login.status_push_hand = status;
        }
    }

    /**
     * Polls service 42047 for the call status of the current agenda. The status is cleared first
     * so that checkVideoCall treats any returned status_call as a change. bCreateAlert is set so
     * that a "D" status from this poll shows no alert.
     */
    public static void getStatusVideoCall() {
        WebService webService = new WebService();
        String value = Login.meeting + "|" + Login.account + "|" + Login.Proxy_id + "|" + Login.Open_Agenda_id_Call_Carrent;
        String status = webService.getWebService(context, "42047", value);
        Login.Status_Request_Call = "";
        if (status != null && !status.equals("")) {
            bCreateAlert = true;
            checkVideoCall(status);
        }
    }

    String ChannelCall="";
    /**
     * Publishes messages to Redis. It connects and authenticates with the host, port and password
     * in Login when it is constructed. Failures propagate as exceptions.
     */
    public class Publisher {

        Jedis jedis = null;
        /**
         * This copies ChannelCall's value when the Publisher is created. Reassigning ChannelCall
         * later does not change it.
         */
        private String channel = ChannelCall;

        public Publisher(String channelName) throws Exception {
            jedis = new Jedis(Login.IPRedis, Login.PortRedis);
            jedis.auth(Login.AuthRedis);
        }
        public void publish(String message) throws Exception {
            jedis.publish(channel, message);
        }
    }

    /**
     * Handles one video-call status message. The payload is a JSON string whose text is itself a
     * JSON object, so it is parsed twice. Example: "\"{\\\"type\\\":\\\"app\\\",...}\"". Messages
     * for a different meeting, account or proxy are ignored. So is a status_call equal to the one
     * already stored, so repeats trigger nothing.
     */
    public static void checkVideoCall(String status) {
        try {
            JsonParser parser = new JsonParser();
            JsonElement el = parser.parse(status);
            JSONObject json = new JSONObject(el.getAsString());
            String type = json.getString("type");
            String account_id = json.getString("account_id");
            String meeting_id = json.getString("meeting_id");
            String proxy_id = json.getString("proxy_id");
            // A missing proxy id counts as "0", so the comparison below cannot hit a null.
            if (Login.Proxy_id == null) {
                Login.Proxy_id = "0";
            }
            if (Login.meeting.equals(meeting_id) && (Login.account.equals(account_id))
                    && (Login.Proxy_id.equals(proxy_id))
            ) {
                Log.e("LogError", " : ChannelVideoCall->" + status);
                String status_call = json.getString("status_call");
                streaming_id = json.getString("streaming_id");
                account_call_id = json.getString("account_call_id");
                if (!Login.Status_Request_Call.equals(status_call)) {
                    Login.Status_Request_Call = status_call;
                    if (type.equals("app")) {

                        if (Login.Status_Request_Call.equals("A")) {
                            // Runs 10 ms later on the calling thread's looper.
                            // temp_account_call_id must be non-null by then. The confirm dialog
                            // appears only once for each account_call_id.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!temp_account_call_id.equals(account_call_id)) {
                                        temp_account_call_id = account_call_id;
                                        AlertComfirmVideoCall(streaming_id);
                                    }
                                }
                            }, 10);
                        } else if (Login.Status_Request_Call.equals("E")) {
                            // An end status only closes the call if it matches the call being
                            // tracked. Clearing the id lets a later "A" with the same id prompt
                            // again.
                            if (temp_account_call_id.equals(account_call_id)) {
                                temp_account_call_id = "";
                                if (CallingActivity.context != null) {
                                    ((Activity) CallingActivity.context).finish();
                                    CallingActivity.bEndCall = false;
                                    AlertEndedVideoCall();
                                }
                            }

                        } else if (Login.Status_Request_Call.equals("D")) {
                            // Suppressed when the message came from getStatusVideoCall, which sets
                            // bCreateAlert.
                            if (!bCreateAlert) {
                                AlertDidCallVideoCall();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the agenda adapter, so Fragment_Agenda.adapterAgenda must
        // be non-null whenever a result arrives.
        Fragment_Agenda.adapterAgenda.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets the user pick the agenda to ask about by video call. The Thai title is shown, with the
     * English title in parentheses on a new line when it is not empty. fromHtml strips the markup
     * for display.
     */
    private void AlertListAgendaCall() {
        String title = "<b>Please select the agenda you want to ask via video call.</b>";
        String sClose = "Close";
        if (Login.Lang.equals("TH")) {
            title = "<b>โปรดเลือกวาระที่ท่านต้องการถามผ่านการสนทนาทางวิดีโอ</b>";
            sClose = "ปิด";
        }

        LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.layout_selectable_list_item, null, false);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Main.context,
                R.style.CustomAlertDialog);
        dialogBuilder.setTitle(Deprecation.fromHtml(title).toString());
        ListView listView = dialogView.findViewById(R.id.simpleListView);
        Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
        btn_ok.setText(sClose);

        List<String> listData = new ArrayList<>();
        final ArrayList<String> arr_agenda_id = new ArrayList<>();
        for (int i = 0; i < Fragment_Agenda.listAgendas.size(); i++) {
            String sActName = Fragment_Agenda.listAgendas.get(i).getAgenda_title_th();
            if (!Fragment_Agenda.listAgendas.get(i).getAgenda_title_en().equals("")) {
                sActName += "<br>(" + Fragment_Agenda.listAgendas.get(i).getAgenda_title_en() + ")";
            }
            listData.add(Deprecation.fromHtml(sActName).toString());
            // arr_agenda_id runs parallel to listData, so a clicked row index maps straight to its
            // agenda id.
            arr_agenda_id.add(i, Fragment_Agenda.listAgendas.get(i).getAgenda_id());
        }
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.activity_list_view, R.id.textView, listData);

        listView.setAdapter(arrayAdapter);

        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Login.Open_Agenda_Name_Call_Carrent = arrayAdapter.getItem(i).toString();
                Login.Open_Agenda_id_Call_Carrent = arr_agenda_id.get(i);
                // The status is refreshed only when the agenda differs from the last pick. The
                // request is sent either way.
                if (!Temp_agenda_id.equals(Login.Open_Agenda_id_Call_Carrent)) {
                    getStatusVideoCall();
                }
                Temp_agenda_id = Login.Open_Agenda_id_Call_Carrent;
                RequestVideoCall();
                alertDialog.dismiss();

            }
        });
    }

    /**
     * Fragments and titles are kept in two parallel lists. addFragment is the only writer, so both
     * lists always have the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private class PagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> l_fragment = new ArrayList<>();
        private final List<String> l_title = new ArrayList<>();

        private PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return l_fragment.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the title list. addPager keeps it the same length as the
            // fragment list.
            return l_title.size();
        }

        private void addPager(Fragment fragment, String title) {
            l_fragment.add(fragment);
            l_title.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return l_title.get(position);
        }
    }

}
