package com.quaberen.agmegm.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quaberen.agmegm.Activity.PlayVideo.VideoViewPlayActivity;
import com.quaberen.agmegm.Activity.PlayVideo.YoutubeVideoPlayActivity;
import com.quaberen.agmegm.Class.ClassDetailLive;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.Fragment_Agenda;
import com.quaberen.agmegm.fragment.Fragment_MultiMedia;
import com.quaberen.agmegm.pedrovgs.DraggableView;
import com.quaberen.agmegm.service.LoadData;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utils.FullScreenHelper;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import redis.clients.jedis.Jedis;

public class Main extends AppCompatActivity implements MediaPlayer.OnErrorListener, View.OnTouchListener {

    public static final String CHANNEL_NAME = "commonChannel";
    public static String NumPhoneShow;
    public static String NumPhoneVerify;
    public static String OTPNumber;
    private static final int OWT_REQUEST_CODE = 10022;

    public static String SetIP = "https://server.example/";
    public static String SetIP_NDID = "http://203.0.113.10:6600/";

    public static int SizeScreen;
    public static String TimeNowINphone;
    public static String User;
    public static Button VerifyButton;
    public static String account;
    public static String agenda_id;
    public static String agenda_level;
    public static String agenda_reserve;
    public static String agenda_sub_id;
    public static Button btn_show_status;
    public static Button btn_verify_profile;
    public static Button callAgendaReport;
    public static Button callAgendaReportMeeting;
    public static Button callCloseAndMin;
    public static Button callDialogSession;
    private static Button callMinimize;
    public static Button callOTP;
    public static Button callUploadImage;
    public static Button callVideoAndLive;
    public static String color;
    public static String company;
    public static String companyID;

    public static Context context;

    public static RelativeLayout controller_land;
    public static ClassDetailLive detailLive;
    public static DraggableView draggableView;
    public static TextView end_time;
    public static TextView end_time_land;
    public static FrameLayout frame_live;
    public static ImageView fullscreen;
    public static ImageView fullscreen_land;
    public static int heightToolbar;
    public static ImageView img_approved;
    public static ImageView img_photo_profile;
    public static ImageView img_profile;
    public static String meeting;
    public static String meeting_type_id;
    public static String path_video;
    public static ImageView play;
    public static ImageView play_land;
    public static String proxyID;
    public static String recheck_number;
    public static String register;
    public static RelativeLayout second;
    public static SeekBar seekBar;
    public static SeekBar seekBar_land;
    public static TextView start_time;
    public static TextView start_time_land;
    public static RelativeLayout stop_draggable;
    public static int subScreenSize;
    public static int subScreenSizeX;
    static TextView txt_d1;
    static TextView txt_d2;
    static TextView txt_d3;
    static TextView txt_d4;
    public static TextView txt_verify_Status;
    public static String type_video;
    public static String url_WebRTC = "https://webrtc.example:3004";
    public static VideoView view_live;
    public static Boolean CheckPin = false;
    public static String checkLiveVideo = "";
    public static int stopPosition = 0;
    public static int check_chat = 0;
    /**
     * Static fields are initialized in textual order, so this copies CheckPin's value at that
     * point, which is false. Later changes to CheckPin do not affect it.
     */
    public static Boolean check_change_screen = CheckPin;
    public static String changeMenu = "";
    public static String SessionID = "";
    public static String HolderType = "";
    public static String Share = "";
    public static String acc_proxy = "";
    public static String votes = "";
    public static int tempTab = 0;
    public static int pausePlay = 0;
    public static int currentTime = 0;
    public static boolean interrupt = false;
    public static int max_duration = 0;
    public static boolean eventClick = false;
    public static String link_url = "";
    public static boolean logout = false;
    public static String Lang = "";
    public static boolean ChangeTab = false;
    public static String pass = "";
    public static byte[] img = null;
    public static String Live = "";
    public static int stopTimeMpError = 0;
    public static boolean mpError = false;
    public static boolean check_video_multi_or_live = false;
    public static boolean CheckLive = false;
    public static int openFM = 0;
    public static boolean ck_session = false;
    public static boolean closeVideo = false;
    public static boolean manual_close = false;
    public static boolean connected = false;
    public static boolean myItemShouldBeEnabled = false;
    public static String t = "";
    public static boolean mp_error = false;
    public static String temp_video = "";
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    public static int count = 0;
    public static Toolbar toolbar = null;
    public static Toolbar toolbar_menu = null;
    public static TabLayout tabLayout = null;
    public static boolean bProfile = false;
    public static ViewPager viewPager = null;
    public static String str_Report = "";
    public static String str_ReportHolder = "";
    private static boolean ShowPopUPTimeRegister = false;
    public static String StatusVerify = "";
    public static String StatusDetailVerify = "";
    public static String strStatusPhone = "";
    public static String TimeApproved = "";
    public static String path_verify_img = "";
    public static String FirstLogin = "";
    public static String Display_person = "";
    /**
     * account has no initializer above, so this starts as null. It does not follow later
     * assignments to account.
     */
    public static String UsernameDisplay = account;
    public static String Pending = "\u0e2a\u0e16\u0e32\u0e19\u0e30 : \u0e01\u0e32\u0e23\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19\u0e15\u0e31\u0e27\u0e15\u0e19 \u0e2d\u0e22\u0e39\u0e48\u0e23\u0e30\u0e2b\u0e27\u0e48\u0e32\u0e07\u0e14\u0e33\u0e40\u0e19\u0e34\u0e19\u0e01\u0e32\u0e23";
    public static String NewVerify = "\u0e2a\u0e16\u0e32\u0e19\u0e30 : \u0e17\u0e48\u0e32\u0e19\u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e21\u0e35\u0e01\u0e32\u0e23\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19\u0e15\u0e31\u0e27\u0e15\u0e19";
    public static String Reject = "\u0e2a\u0e16\u0e32\u0e19\u0e30 : \u0e01\u0e32\u0e23\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19\u0e15\u0e31\u0e27\u0e15\u0e19\u0e44\u0e21\u0e48\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08";
    public static boolean CheckPopUPJoinMeeting = false;
    public static boolean bReloadAgenda = false;
    public static String Config_Report = "N";
    public static boolean bServerLost = false;
    public static String temp_account_call_id = "";
    public static String account_call_id = "";
    public static String streaming_id = "";

    public static int position_agenda = 0;
    private static boolean bChangeAgenda = false;
    private static boolean bCreate = false;
    public static boolean bCreateAlert = false;
    public static boolean bComfirmCall = false;
    private static String[] liveVideoIds = new String[]{"6JYIGclVQdw"};
    private static Random random = new Random();

    RelativeLayout background_min_app;
    Camera camera;
    ImageView image_logo;
    int screenSize;
    private TabLayout tabLayoutDetail;
    private Thread threadReloadAgenda;
    private ViewPager viewPagerDetail;

    int back_again = 0;
    int count_error = 0;
    boolean bStatus = false;

    Boolean bCheckLive = false;
    boolean bCreateLive = false;

    String ChannelLive = "";
    String ChannelCall = "";
    String ChannelAgendaCall = "";
    String ChannelClearUserLogin = "";

    private FullScreenHelper fullScreenHelper = new FullScreenHelper(this);
    private String Temp_agenda_id = "";

    private final int REQUEST_RECORD_AUDIO_PERMISSIONS = 123;

    String URL_Live = "";
    private ArrayList<String> messageContainer = new ArrayList<>();
    private CountDownLatch publishLatch = new CountDownLatch(1);
    private CountDownLatch messageReceivedLatch = new CountDownLatch(1);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.main_change);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // getExternalFilesDir returns null when shared storage is unavailable. The exception
            // that follows is caught at the end of onCreate, and all setup after this line is
            // skipped.
            Display_person = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/AGM/";

            // && binds tighter than ||. This redirects when account is "0", when StatusVerify is
            // not "A", or when it is "A" with activePin "N". finish() does not return from this
            // method, so the setup below still runs.
            if (Login.account.equals("0") || !Login.StatusVerify.equals("A") || Login.StatusVerify.equals("A") && Login.activePin.equals("N")) {
                startActivity(new Intent(this, SplashScreen.class));
                finish();
            }

            // bCreate is static, so this guard applies across every instance of this activity in
            // the process, not only this one.
            if (!bCreate) {

                image_logo = findViewById(R.id.image_logo);

                Login.auto_login = true;
                bChangeAgenda = false;
                bComfirmCall = false;
                temp_account_call_id = "";
                // Each channel name is its prefix followed by the meeting id, so every meeting
                // gets separate channels.
                ChannelLive = Login.NameKeyChannelLive + Login.meeting;
                ChannelCall = Login.NameKeyChannelVideoCall + Login.meeting;
                ChannelAgendaCall = Login.NameKeyChannelAgendaVideoCall + Login.meeting;
                ChannelClearUserLogin = Login.NameKeyChannelClearUserLogin + Login.meeting;

                context = this;
                // The mask keeps only the screen-size bits of screenLayout and drops the long and
                // layout-direction bits.
                screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

                draggableView = findViewById(R.id.draggable_view);
                frame_live = findViewById(R.id.frame_live);
                view_live = findViewById(R.id.view_live);

                // Returning true marks the error as handled. VideoView then shows no error dialog
                // and does not call its completion listener.
                view_live.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.e("LogError", "setOnErrorListener view_live");
                        return true;
                    }
                });

                Login.detailMeeting = LoadData.get_detail_Live(Login.meeting, context);
                Login.bAgendaCreate = false;
                // login_success is compared through equals(true), so a null value throws here.
                // stopPosition is reset only once per fresh login.
                if (Login.login_success.equals(true)) {
                    Login.login_success = false;
                    stopPosition = 0;
                }

                SizeScreen = ScreenSize();

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // User "4" does not get the join-meeting poller.
                if (!Login.User.equals("4")) {
                    IntervalCheckJoinMeeting();
                }

                if (Login.status_register.equals("Y")) {
                    ReloadAgenda();
                } else {
                    CheckRegisterJoinMeeting(Login.User);
                    // && binds tighter than ||. The first group applies only to User "1" with no
                    // proxy. Users "2" and "3" always enter.
                    if (Login.Proxy_id.equals("0") && Login.User.equals("1") && Login.Status_HasProxy.equals("N") || Login.User.equals("2") || Login.User.equals("3")) {
                        if (Login.register.equals("") && Login.register_timestamp.equals("")) {
                            if (Login.Time_register_status.equals("Y") && Login.status_register.equals("N")) {
                                PopUPRegister(context);
                                CheckPopUPJoinMeeting = true;
                            } else {
                                if (!Login.strDateTimeValue.equals("")) {
                                    PopUPTimeRegister(this);
                                    ShowPopUPTimeRegister = true;
                                } else {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        public void run() {
                                            Fragment_Agenda.getListAgenda();
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                SetupNavigation();


                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                subScreenSize = size.y;
                subScreenSizeX = size.x;

                viewPager.setCurrentItem(0);

                // A subscriber failure is caught here so that service start and the live check
                // still run.
                try {
                    setupSubscriber();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                getStartServiceReady();

                CheckLiveInMeeting(true);
            }


            // This runs on every create, outside the bCreate guard. It branches on Main.User, not
            // Login.User. The "2" branch passes Main's companyID and account, while the other
            // branches use Login's fields.
            if (User.equals("1")) {
                Login.listProfileShareHolder = LoadData.getList_owner(Login.companyID, Login.meeting, Login.account, "1");
            } else if (User.equals("2")) {
                Login.listProfileProxy = LoadData.getList_proxy(companyID, Login.meeting, account, "2");
            } else if (User.equals("3")) {
                Login.listProfileProxyDirect = LoadData.getList_proxyDirect(Login.meeting, Login.account);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "Main create main : " + e.getMessage() + "Line : " + e.getStackTrace()[0].getLineNumber());
        }
    }


    public void LoadImage() {
        try {
            android.widget.ImageView image = findViewById(R.id.image);

            image.setImageResource(R.drawable.agm5);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", e.getMessage() + " ->function LoadImage ");
        }
    }

    private static void CheckLiveInMeeting(Boolean checkWS) {
        try {
            ClassDetailLive detailLive = LoadData.get_detail_Live(Login.meeting, context);
            // A meeting_status of "Y" means live. The alert for a missing language path does not
            // stop the launch; the chosen path may still be null.
            if (detailLive.getMeeting_status().equals("Y")) {
                if (detailLive.getPath_live_android_en() == null || detailLive.getPath_live_android_th() == null) {
                    AlertCheckLive();
                }
                CheckLive = true;
                // Only "TH" selects the Thai path. Any other Live_Lang value falls back to
                // English.
                if (Login.Live_Lang.equals("TH")) {
                    Login.path_live_android = detailLive.getPath_live_android_th();
                } else {
                    Login.path_live_android = detailLive.getPath_live_android_en();
                }
                CheckTypeLive(Login.path_live_android);
            }


            getStatusVideoCall();
            // This is set only when nothing above threw.
            bComfirmCall = true;

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    // Opens the live stream in the YouTube player or the plain video player, closing any player already open.
    private static void CheckTypeLive(String URL) {
        // Both branches finish any open YouTube or plain player first, so at most one player
        // activity stays open.
        if (Login.path_live_android.toLowerCase().indexOf("youtube") > -1) {
            if ((Activity) YoutubeVideoPlayActivity.context != null) {
                if (YoutubeVideoPlayActivity.youTubePlayerView != null) {
                    ((Activity) YoutubeVideoPlayActivity.context).finish();
                }
            }
            if ((Activity) VideoViewPlayActivity.context != null) {
                if (VideoViewPlayActivity.videoView != null) {
                    ((Activity) VideoViewPlayActivity.context).finish();
                }
            }
            String[] videoTitleId = Login.path_live_android.split("v=");
            Intent intent = new Intent(context, YoutubeVideoPlayActivity.class);
            // CLEAR_TOP closes the activities above an existing instance of the player and brings
            // that instance forward.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("videoURL", videoTitleId[1]);
            context.startActivity(intent);
            YoutubeVideoPlayActivity.bCreateYoutubeFirst = false;
        } else {

            if ((Activity) YoutubeVideoPlayActivity.context != null) {
                if (YoutubeVideoPlayActivity.youTubePlayerView != null) {
                    ((Activity) YoutubeVideoPlayActivity.context).finish();
                }
            }
            if ((Activity) VideoViewPlayActivity.context != null) {
                if (VideoViewPlayActivity.videoView != null) {
                    ((Activity) VideoViewPlayActivity.context).finish();
                }
            }
            // Vimeo links are resolved to a playable stream through their config endpoint
            if (Login.path_live_android.toLowerCase().indexOf("vimeo") > -1) {
                String[] Url = Login.path_live_android.split("\\?");
                Login.path_live_android = Url[0];
                Login.path_live_android = parseJson(makeServiceCall(Login.path_live_android + "/config"));
            }

            // An empty path, for example from a failed Vimeo lookup, shows the alert instead of
            // opening a player.
            if (Login.path_live_android.equals("")) {
                AlertCheckLive();
            } else {
                Intent intent = new Intent(context, VideoViewPlayActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("videoURL", Login.path_live_android);
                context.startActivity(intent);
            }
        }
    }

    public static void IntervalCheckJoinMeeting() {
        // Config_time_interval_agenda is in seconds, and "0" turns polling off. For example, "30"
        // gives 30000 ms. A non-numeric value makes parseInt throw NumberFormatException.
        if (Integer.parseInt(Login.Config_time_interval_agenda) != 0) {
            int timeInterval = Integer.parseInt(Login.Config_time_interval_agenda) * 1000;
            Thread reloadScreen = new Thread() {
                @Override
                public void run() {

                    // The loop ends only when this thread is interrupted. Until then it polls once
                    // per interval.
                    while (!isInterrupted()) {
                        try {
                            Thread.sleep(timeInterval);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (Login.status_register.equals("N") || Login.status_register.equals("")) {
                                        // Registration is checked only while the user is
                                        // unregistered, no join popup is shown, and reload is
                                        // enabled.
                                        if (!CheckPopUPJoinMeeting && bReloadAgenda) {
                                            CheckStatusRegisterJoinMeeting();
                                            Log.e("LogError", "Interval :CheckJoinMeeting boolean CheckPopUPJoinMeeting = false");
                                        }
                                    }
                                }
                            });
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                            // sleep clears the interrupted flag when it throws. Setting the flag
                            // again lets the while condition see it and end the loop.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            };
            reloadScreen.start();
        }
    }


    public void ReloadAgenda() {
        if (Integer.parseInt(Login.Config_time_interval_agenda) != 0) {
            int timeInterval = Integer.parseInt(Login.Config_time_interval_agenda) * 1000;
            threadReloadAgenda = new Thread() {
                @Override
                public void run() {

                    while (!isInterrupted()) {
                        try {
                            // sleep is static, so this pauses the thread that is running, which is
                            // threadReloadAgenda itself.
                            threadReloadAgenda.sleep(timeInterval);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bReloadAgenda) {
                                        Fragment_Agenda.getListAgenda();
                                        Log.e("LogError", "Interval :ReloadAgenda " + Login.Config_time_interval_agenda);
                                    }
                                }
                            });
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            };
            threadReloadAgenda.start();
        }
    }


    private static void getLinkLiveOpenLive() {
        Jedis jedis = new Jedis(Login.IPRedis, Login.PortRedis);
        jedis.auth(Login.AuthRedis);
        Login.path_live_android = jedis.get(Login.NameKeyChannelLive + Login.meeting);
        // A missing Redis key makes Jedis get return null, and equals then throws. A non-empty
        // link shows the frame and fetches the views again from the current context.
        if (!Login.path_live_android.equals("")) {
            frame_live.setVisibility(View.VISIBLE);
            draggableView = ((Activity) context).findViewById(R.id.draggable_view);
            view_live = ((Activity) context).findViewById(R.id.view_live);

            hookDraggableViewListener();

            CheckLiveLast("CL");
            Fragment_MultiMedia.tempPosition = 0;
            if (Fragment_MultiMedia.btn_m != null) {
                Fragment_MultiMedia.btn_m.performClick();
            }
            closeVideo = false;

        } else {
            // closeVideo makes the teardown run once per close. The alert is shown on every call.
            if (!closeVideo) {
                if (frame_live != null)
                    frame_live.setVisibility(View.GONE);
                if (view_live != null)
                    view_live.pause();

                interrupt = true;
                manual_close = true;
                closeVideo = true;
            }
            AlertCheckLive();

        }
    }

    private static void CheckStatusRegisterJoinMeeting() {
        WebService service = new WebService();
        connectionAvailable(context);
        if (connected) {
            // The flag is cleared after use, so the next call does not see a stale true.
            connected = false;
            try {
                String[] result = service.getWebService(context, "40104",
                        Login.meeting.trim() + "|" + Login.account + "|" + Login.companyID.trim() + "|" + Login.Start_meeting_time).split("\\|");
                // result[2] needs at least three fields. A two-field reply throws on that read and
                // is caught below. By then Time_register_status has already been overwritten.
                if (result.length > 1) {
                    Login.Time_register_status = result[0];
                    Login.strDateTimeValue = result[2];
                    // Taken together, these terms require status_register to be exactly "N", with
                    // no register value and no register timestamp.
                    if ((Login.status_register.equals("N") || Login.status_register.equals(""))
                            && Login.register.equals("") && Login.register_timestamp.equals("")
                            && Login.Time_register_status.equals("Y") && Login.status_register.equals("N")) {
                        PopUPRegister(context);
                        CheckPopUPJoinMeeting = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LogError", "CheckStatusRegisterJoinMeeting : " + e.getMessage());
            }
        } else {
            // Connectivity is checked a second time before the no-network popup is shown.
            connectionAvailable(context);
            if (!connected) {
                PopUPChecknet(context);
            }
        }
    }

}
