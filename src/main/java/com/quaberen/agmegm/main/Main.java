/*
 * Runs the meeting screen after login. It shows a tabbed pager whose pages depend on user type and
 * meeting type, a draggable video player for the live stream or media, and dialogs for
 * registration, secret-vote requests and video calls. onCreate sends the user to SplashScreen
 * unless the login state is complete. On first setup it builds the tabs through SetupNavigation,
 * SetupPager and SetupIcon, starts the polling threads, subscribes to four Redis channels and
 * checks for a running live stream. Most state sits in public static fields that static helpers,
 * fragments and other activities share, so context and the player views must be bound before those
 * helpers run.
 */
package com.quaberen.agmegm.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quaberen.agmegm.Activity.CallingActivity;
import com.quaberen.agmegm.Activity.InqueryFromActivity;
import com.quaberen.agmegm.Activity.PlayVideo.VideoViewPlayActivity;
import com.quaberen.agmegm.Mainagm.YoutubeVideoPlayActivity;
import com.quaberen.agmegm.Class.ClassDetailLive;
import com.quaberen.agmegm.Class.ClassUploadImage;
import com.quaberen.agmegm.Global.FN;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.Fragment_Agenda;
import com.quaberen.agmegm.fragment.Fragment_Document;
import com.quaberen.agmegm.fragment.Fragment_MultiMedia;
import com.quaberen.agmegm.fragment.Fragment_Profile;
import com.quaberen.agmegm.fragment.Fragment_Report;
import com.quaberen.agmegm.fragment.Fragment_Report_Meeting;
import com.quaberen.agmegm.fragment.Fragment_Settings;
import com.quaberen.agmegm.fragment.Fragment_Type_Proxy;
import com.quaberen.agmegm.fragment.OneFragment;
import com.quaberen.agmegm.fragment.TwoFragment;
import com.quaberen.agmegm.pedrovgs.DraggableListener;
import com.quaberen.agmegm.pedrovgs.DraggableView;
import com.quaberen.agmegm.service.CallDialog;
import com.quaberen.agmegm.service.Deprecation;
import com.quaberen.agmegm.service.LoadData;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.FullScreenHelper;
import com.quaberen.agmegm.utility.GlobalData;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.CountDownLatch;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

public class Main extends AppCompatActivity implements MediaPlayer.OnErrorListener, View.OnTouchListener {

    public static final String CHANNEL_NAME = "commonChannel";
    public static String NumPhoneShow;
    public static String NumPhoneVerify;
    public static String OTPNumber;
    /**
     * Request code that RequestVideoCall passes to requestPermissions; onRequestPermissionsResult
     * ignores results carrying any other code.
     */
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

    /**
     * Set to this activity in onCreate before any static helper runs. The static methods below
     * cast it to Activity or AppCompatActivity for views, dialogs, inflaters and runOnUiThread, so
     * they all depend on it pointing at this live activity.
     */
    public static Context context;

    public static RelativeLayout controller_land;
    public static ClassDetailLive detailLive;
    /**
     * Shared handle to the draggable player. The close listeners set it to null 100 ms after the
     * player is swiped away, so code that shows the player again looks it up with findViewById
     * first, as maximizeLiveAndVideo and callFrameLive do.
     */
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
    /**
     * The VideoView inside the draggable player. Like draggableView it is nulled after a close and
     * looked up again before reuse, and every position read for pausing, seeking and the seek bars
     * goes through it.
     */
    public static VideoView view_live;
    public static Boolean CheckPin = false;
    public static String checkLiveVideo = "";
    public static int stopPosition = 0;
    /**
     * Set from the selected tab in SetupNavigation, 2 for tab 0, 1 for tab 3 and 0 for the rest,
     * and reset to 0 when the screen turns to landscape.
     */
    public static int check_chat = 0;
    /**
     * Static initializers run top to bottom, so this copies CheckPin's value false at class load.
     * It is true while the player is in full screen, and onBackPressed, playController and
     * fullScreen_Xlarge read it to leave that mode.
     */
    public static Boolean check_change_screen = CheckPin;
    public static String changeMenu = "";
    public static String SessionID = "";
    public static String HolderType = "";
    public static String Share = "";
    public static String acc_proxy = "";
    public static String votes = "";
    /**
     * Index of the selected tab. The tab listener writes it, SetupNavigation reselects it when the
     * screen is built again, and ChangeTabLang uses it to pick the toolbar title.
     */
    public static int tempTab = 0;
    /**
     * Playback position in milliseconds saved when a play button pauses the video; the next press
     * seeks back to it before starting, so playback resumes where it was paused.
     */
    public static int pausePlay = 0;
    public static int currentTime = 0;
    /**
     * True while playback counts as paused, minimized or closed. ReloadSeek stops scheduling
     * itself once it sees true, and the play buttons use it to choose between pause and resume.
     */
    public static boolean interrupt = false;
    public static int max_duration = 0;
    /**
     * Records that the user paused with a play button; onMaximized then keeps interrupt set and
     * the play icon shown instead of switching to the pause icon.
     */
    public static boolean eventClick = false;
    /**
     * Address handed to the VideoView. PlayVideo writes it on each start, and parseJson overwrites
     * it with the file address found in a Vimeo config reply.
     */
    public static String link_url = "";
    public static boolean logout = false;
    public static String Lang = "";
    public static boolean ChangeTab = false;
    public static String pass = "";
    public static byte[] img = null;
    public static String Live = "";
    /**
     * stopTimeMpError holds the last non-zero position that ReloadSeek saw. mpError is set when
     * onError retries after an unknown error, and the prepared listener then seeks back to that
     * position once and clears the flag.
     */
    public static int stopTimeMpError = 0;
    public static boolean mpError = false;
    public static boolean check_video_multi_or_live = false;
    public static boolean CheckLive = false;
    /**
     * Chooses what a back press removes in RemoveFragment: 0 means no overlay, 1 the read-document
     * fragment and 3 the settings fragment; any other value is reset to 0 there.
     */
    public static int openFM = 0;
    public static boolean ck_session = false;
    /**
     * closeVideo marks the player as already closed, so the close paths run their hide, pause and
     * flag steps only once. manual_close stops MiniVideo, FullVideo and setCallRemoveFM from
     * bringing back a player that was closed.
     */
    public static boolean closeVideo = false;
    public static boolean manual_close = false;
    /**
     * connectionAvailable sets this to true but never back to false; callers read it and then
     * clear it themselves, so each check starts from false.
     */
    public static boolean connected = false;
    public static boolean myItemShouldBeEnabled = false;
    public static String t = "";
    public static boolean mp_error = false;
    public static String temp_video = "";
    /**
     * hh is the 12-hour hour field, so an afternoon hour of 14 formats as 02, and the pattern
     * carries no AM/PM marker.
     */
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
     * account has no initializer above, so at class load this copies null, and later writes to
     * account do not change it.
     */
    public static String UsernameDisplay = account;
    public static String Pending = "\u0e2a\u0e16\u0e32\u0e19\u0e30 : \u0e01\u0e32\u0e23\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19\u0e15\u0e31\u0e27\u0e15\u0e19 \u0e2d\u0e22\u0e39\u0e48\u0e23\u0e30\u0e2b\u0e27\u0e48\u0e32\u0e07\u0e14\u0e33\u0e40\u0e19\u0e34\u0e19\u0e01\u0e32\u0e23";
    public static String NewVerify = "\u0e2a\u0e16\u0e32\u0e19\u0e30 : \u0e17\u0e48\u0e32\u0e19\u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e21\u0e35\u0e01\u0e32\u0e23\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19\u0e15\u0e31\u0e27\u0e15\u0e19";
    public static String Reject = "\u0e2a\u0e16\u0e32\u0e19\u0e30 : \u0e01\u0e32\u0e23\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19\u0e15\u0e31\u0e27\u0e15\u0e19\u0e44\u0e21\u0e48\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08";
    public static boolean CheckPopUPJoinMeeting = false;
    public static boolean bReloadAgenda = false;
    public static String Config_Report = "N";
    /**
     * Set when the user presses OK on the no-network popup. The next RegisterJoinMeeting that
     * finds a connection clears it and reopens the live link from Redis.
     */
    public static boolean bServerLost = false;
    /**
     * Holds the account_call_id of the call already offered to the user, so a repeated approval
     * for the same call opens the confirm dialog only once; it is cleared when that call ends.
     */
    public static String temp_account_call_id = "";
    /**
     * account_call_id and streaming_id hold the caller and room of the latest matching call
     * message handled in checkVideoCall; AlertComfirmVideoCall sends them on when the user answers
     * or declines.
     */
    public static String account_call_id = "";
    public static String streaming_id = "";

    public static int position_agenda = 0;
    /**
     * When true, getAgendaNameCallCurrent only refreshes the current call-agenda fields and opens
     * no dialog. A message on the agenda-call channel sets it, and tapping the mic item clears it
     * before asking.
     */
    private static boolean bChangeAgenda = false;
    /**
     * Guards the one-time setup block in onCreate; while it is false that block runs.
     */
    private static boolean bCreate = false;
    /**
     * True when the call status came from polling in getStatusVideoCall rather than from a Redis
     * message; checkVideoCall then skips the not-permitted dialog for status D.
     */
    public static boolean bCreateAlert = false;
    /**
     * While false, onResume polls the video-call status. CheckLiveInMeeting sets it after polling,
     * and the call dialogs and call-channel messages clear it again.
     */
    public static boolean bComfirmCall = false;
    private static String[] liveVideoIds = new String[]{"6JYIGclVQdw"};
    private static Random random = new Random();

    RelativeLayout background_min_app;
    Camera camera;
    ImageView image_logo;
    int screenSize;
    private TabLayout tabLayoutDetail;
    /**
     * The agenda reload and join-meeting polling threads, both interrupted in onDestroy. The
     * static threadCheckJoinMeeting is filled by IntervalCheckJoinMeeting and copied into
     * threadJoinMeeting in onCreate.
     */
    private Thread threadReloadAgenda;
    private Thread threadJoinMeeting;
    private static Thread threadCheckJoinMeeting;
    /**
     * Listener of the Redis subscription opened by setupSubscriber. onDestroy unsubscribes it,
     * which lets the blocking subscribe call in its thread return.
     */
    private JedisPubSub subscriber;
    private ViewPager viewPagerDetail;

    /**
     * Counts back presses. RemoveFragment schedules a reset 2 seconds after each press, so two
     * presses within that window count as a double press.
     */
    int back_again = 0;
    /**
     * Counts unknown media errors in onError; the second one in a row closes the player and resets
     * the count.
     */
    int count_error = 0;
    boolean bStatus = false;

    Boolean bCheckLive = false;
    /**
     * Set while CheckLive runs and cleared once it puts the live stream on screen. CallLiveNow
     * does nothing while it is true and clears it at its end.
     */
    boolean bCreateLive = false;

    /**
     * Redis channel names, each a key prefix from Login followed by the meeting id so every
     * meeting has its own channels. onCreate fills them before setupSubscriber subscribes to all
     * four.
     */
    String ChannelLive = "";
    String ChannelCall = "";
    String ChannelAgendaCall = "";
    String ChannelClearUserLogin = "";

    private FullScreenHelper fullScreenHelper = new FullScreenHelper(this);
    /**
     * Agenda id of the last choice in AlertListAgendaCall; the call status is polled again only
     * when a different agenda is chosen.
     */
    private String Temp_agenda_id = "";

    private final int REQUEST_RECORD_AUDIO_PERMISSIONS = 123;

    /**
     * Live stream address written by getPathUrlLive's UI-thread runnable and returned from that
     * method.
     */
    String URL_Live = "";
    /**
     * Every Redis message received is appended here. messageReceivedLatch is counted down for each
     * message, and publishLatch holds setupPublisher until it is counted down.
     */
    private ArrayList<String> messageContainer = new ArrayList<>();
    private CountDownLatch publishLatch = new CountDownLatch(1);
    private CountDownLatch messageReceivedLatch = new CountDownLatch(1);


    /**
     * Builds the screen while bCreate is false. It binds the player, fills the channel names,
     * fetches the meeting detail, starts polling, handles registration, sets up tabs, subscribes
     * to Redis and checks the live stream. One outer try covers all of it, so an exception is
     * logged and the remaining steps are skipped, including the per-user list load at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A layout error is only logged here. The later findViewById calls then return null, and
        // the first use of one of them ends setup in the outer catch.
        try {
            setContentView(R.layout.main_change);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Folder for images under the app's external Pictures directory. getExternalFilesDir
            // can return null when that storage is unavailable, and the resulting exception ends
            // setup in the outer catch.
            Display_person = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/AGM/";

            // && binds tighter than ||. This redirects when account is "0", when StatusVerify is
            // not "A", or when it is "A" with activePin "N". The return after finish() skips the
            // setup below.
            if (Login.account.equals("0") || !Login.StatusVerify.equals("A") || Login.StatusVerify.equals("A") && Login.activePin.equals("N")) {
                startActivity(new Intent(this, SplashScreen.class));
                finish();
                return;
            }

            // The per-user list load after this block runs on every onCreate that passes the
            // redirect, not only the first.
            if (!bCreate) {

                image_logo = findViewById(R.id.image_logo);

                // The call flags start clean here, so onResume polls the call status and
                // getAgendaNameCallCurrent opens its dialogs; auto_login records that the user
                // reached this screen.
                Login.auto_login = true;
                bChangeAgenda = false;
                bComfirmCall = false;
                temp_account_call_id = "";
                ChannelLive = Login.NameKeyChannelLive + Login.meeting;
                ChannelCall = Login.NameKeyChannelVideoCall + Login.meeting;
                ChannelAgendaCall = Login.NameKeyChannelAgendaVideoCall + Login.meeting;
                ChannelClearUserLogin = Login.NameKeyChannelClearUserLogin + Login.meeting;

                // Must come before ScreenSize, the popups and the static live helpers, which all
                // read context.
                context = this;
                // Size bits of screenLayout kept in the instance field; the static ScreenSize
                // computes the same bits for static code.
                screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

                draggableView = findViewById(R.id.draggable_view);
                frame_live = findViewById(R.id.frame_live);
                view_live = findViewById(R.id.view_live);

                // Returning true marks every player error as handled, so the VideoView shows no
                // error dialog of its own.
                view_live.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.e("LogError", "setOnErrorListener view_live");
                        return true;
                    }
                });

                // The detail fetched through LoadData.get_detail_Live is read later by CheckLive,
                // AlertCheckLive, getValueVideo and dateToTextJoinMeeting.
                Login.detailMeeting = LoadData.get_detail_Live(Login.meeting, context);
                Login.bAgendaCreate = false;
                // login_success is compared with equals(true), so it is a Boolean object. After a
                // fresh login it is cleared and the saved video position starts again at 0.
                if (Login.login_success.equals(true)) {
                    Login.login_success = false;
                    stopPosition = 0;
                }

                // 1 for xlarge, 2 for large, 3 for other sizes; onConfigurationChanged uses it in
                // the landscape height test.
                SizeScreen = ScreenSize();

                // The screen starts locked to portrait. The full-screen button later requests
                // landscape, and onConfigurationChanged rearranges the layout for it.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // User type 4 gets no join-meeting polling thread. For the others the thread
                // handle is kept so onDestroy can interrupt it.
                if (!Login.User.equals("4")) {
                    IntervalCheckJoinMeeting();
                    threadJoinMeeting = threadCheckJoinMeeting;
                }

                // A registered user only needs the periodic agenda reload. Otherwise the
                // registration state is fetched again, and the popups below may open for eligible
                // users who have neither a register id nor a timestamp.
                if (Login.status_register.equals("Y")) {
                    ReloadAgenda();
                } else {
                    CheckRegisterJoinMeeting(Login.User);
                    // && binds tighter than || here as well. The first three tests go together for
                    // user type 1, and user types 2 and 3 pass on their own.
                    if (Login.Proxy_id.equals("0") && Login.User.equals("1") && Login.Status_HasProxy.equals("N") || Login.User.equals("2") || Login.User.equals("3")) {
                        if (Login.register.equals("") && Login.register_timestamp.equals("")) {
                            // The register popup comes first when registration is open but not
                            // done; CheckPopUPJoinMeeting then stops the polling thread from
                            // opening it again.
                            if (Login.Time_register_status.equals("Y") && Login.status_register.equals("N")) {
                                PopUPRegister(context);
                                CheckPopUPJoinMeeting = true;
                            } else {
                                // strDateTimeValue holds the pre-register opening time. When it is
                                // known the user is told when registration opens, otherwise
                                // getListAgenda runs on the UI thread.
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

                // Assigns viewPager, tabLayout and the player controls, so it must run before
                // viewPager is used just below.
                SetupNavigation();


                // Full display size in pixels, kept for the landscape height test in
                // onConfigurationChanged.
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                subScreenSize = size.y;
                subScreenSizeX = size.x;

                // This moves the pager to the first page even if SetupNavigation reselected
                // another tab.
                viewPager.setCurrentItem(0);

                // The subscription runs on its own thread. A failure here is logged and the screen
                // continues without Redis updates.
                try {
                    subscriber = setupSubscriber();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Fetches whether a secret vote was already requested, so the hand menu item opens
                // the right dialog.
                getStartServiceReady();

                // Opens the live player at once when the meeting is already live, then polls the
                // video-call status.
                CheckLiveInMeeting(true);
            }


            // User is the static field copied from Login.User in SetupNavigation. Types 1, 2 and 3
            // each load their own profile list into Login, and other types load none.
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


    /**
     * Puts a fixed drawable into the view with id image; a missing view throws and is only logged.
     */
    public void LoadImage() {
        try {
            android.widget.ImageView image = findViewById(R.id.image);

            image.setImageResource(R.drawable.agm5);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", e.getMessage() + " ->function LoadImage ");
        }
    }

    /**
     * Fetches the meeting detail and, when meeting_status is Y, chooses the Thai or English stream
     * by Login.Live_Lang and opens it through CheckTypeLive. When either language's path is null
     * it shows the not-live alert first, yet still goes on with the chosen path. Afterwards it
     * polls the call status and sets bComfirmCall so onResume does not poll again. An exception
     * anywhere in the method skips that polling.
     */
    private static void CheckLiveInMeeting(Boolean checkWS) {
        try {
            ClassDetailLive detailLive = LoadData.get_detail_Live(Login.meeting, context);
            if (detailLive.getMeeting_status().equals("Y")) {
                if (detailLive.getPath_live_android_en() == null || detailLive.getPath_live_android_th() == null) {
                    AlertCheckLive();
                }
                CheckLive = true;
                // Any Live_Lang other than TH selects the English path.
                if (Login.Live_Lang.equals("TH")) {
                    Login.path_live_android = detailLive.getPath_live_android_th();
                } else {
                    Login.path_live_android = detailLive.getPath_live_android_en();
                }
                // CheckTypeLive decides between the YouTube and VideoView players from the text of
                // Login.path_live_android.
                CheckTypeLive(Login.path_live_android);
            }


            getStatusVideoCall();
            bComfirmCall = true;

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    // Opens the live stream in the YouTube player or the plain video player, closing any player already open.
    private static void CheckTypeLive(String URL) {
        // A path containing youtube in any letter case goes to the YouTube player. Every other
        // path goes to the VideoView player, and a Vimeo page address is first resolved to a file
        // address.
        if (Login.path_live_android.toLowerCase().indexOf("youtube") > -1) {
            // Any player activity still open is finished first so only one stream plays.
            // FLAG_ACTIVITY_CLEAR_TOP below also clears activities above an existing instance of
            // the target.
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
            // Everything after the first v= becomes the video id. A path ending in watch?v=abc123
            // gives abc123, and any later parameters stay attached to it. A path without v= has no
            // element 1, so the lookup throws.
            String[] videoTitleId = Login.path_live_android.split("v=");
            Intent intent = new Intent(context, YoutubeVideoPlayActivity.class);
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
                // The query string is cut off before /config is appended, and parseJson's result
                // replaces the path. A failed fetch or parse gives an empty path, which leads to
                // the not-live alert below instead of starting the player.
                String[] Url = Login.path_live_android.split("\\?");
                Login.path_live_android = Url[0];
                Login.path_live_android = parseJson(makeServiceCall(Login.path_live_android + "/config"));
            }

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

    /**
     * Starts a thread that asks the server every Config_time_interval_agenda seconds whether
     * registration has opened. The value is parsed as an integer: 30 gives 30000 ms, 0 starts
     * nothing, and a non-numeric value throws to the caller. Each tick only posts work to the UI
     * thread. There the check runs only while the user is unregistered, no register popup has
     * opened and the agenda page is showing.
     */
    public static void IntervalCheckJoinMeeting() {
        if (Integer.parseInt(Login.Config_time_interval_agenda) != 0) {
            int timeInterval = Integer.parseInt(Login.Config_time_interval_agenda) * 1000;
            Thread reloadScreen = new Thread() {
                @Override
                public void run() {

                    // The loop ends once the thread is interrupted, as onDestroy does through
                    // threadJoinMeeting.
                    while (!isInterrupted()) {
                        try {
                            Thread.sleep(timeInterval);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (Login.status_register.equals("N") || Login.status_register.equals("")) {
                                        if (!CheckPopUPJoinMeeting && bReloadAgenda) {
                                            CheckStatusRegisterJoinMeeting();
                                            Log.e("LogError", "Interval :CheckJoinMeeting boolean CheckPopUPJoinMeeting = false");
                                        }
                                    }
                                }
                            });
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                            // Thread.sleep clears the interrupt flag when it throws, so setting it
                            // again is what makes isInterrupted true and ends the while loop.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            };
            reloadScreen.start();
            // Kept in a static field so onCreate can copy it into threadJoinMeeting for onDestroy.
            threadCheckJoinMeeting = reloadScreen;
        }
    }


    /**
     * Same pattern as IntervalCheckJoinMeeting, but each tick calls getListAgenda, and only while
     * bReloadAgenda is true: the first page is showing and the activity is not paused.
     */
    public void ReloadAgenda() {
        if (Integer.parseInt(Login.Config_time_interval_agenda) != 0) {
            int timeInterval = Integer.parseInt(Login.Config_time_interval_agenda) * 1000;
            threadReloadAgenda = new Thread() {
                @Override
                public void run() {

                    while (!isInterrupted()) {
                        try {
                            // sleep is a static Thread method, so this pauses the calling thread,
                            // which is this worker.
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


    /**
     * Reads the live path straight from the Redis key named like the live channel, authenticating
     * first. A non-empty path rebinds the player views, which a close may have nulled, hooks the
     * listeners again and starts the stream maximized through CheckLiveLast. An empty path closes
     * the player once and shows the not-live alert.
     */
    private static void getLinkLiveOpenLive() {
        Jedis jedis = new Jedis(Login.IPRedis, Login.PortRedis);
        try {
            jedis.auth(Login.AuthRedis);
            Login.path_live_android = jedis.get(Login.NameKeyChannelLive + Login.meeting);
        } finally {
            // The finally block disconnects even when auth or get throws; that exception then
            // leaves this method.
            jedis.disconnect();
        }
        if (!Login.path_live_android.equals("")) {
            frame_live.setVisibility(View.VISIBLE);
            draggableView = ((Activity) context).findViewById(R.id.draggable_view);
            view_live = ((Activity) context).findViewById(R.id.view_live);

            hookDraggableViewListener();

            CheckLiveLast("CL");
            // Resets the media page to its first item and clicks its button if that page has
            // created it.
            Fragment_MultiMedia.tempPosition = 0;
            if (Fragment_MultiMedia.btn_m != null) {
                Fragment_MultiMedia.btn_m.performClick();
            }
            closeVideo = false;

        } else {
            // The close steps run only if the player was not closed already, matching the close
            // listeners.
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

    /**
     * Polls service 40104 and may open the register popup. Opening it sets CheckPopUPJoinMeeting,
     * which stops later ticks of the polling thread from checking again. Without a connection the
     * no-network popup is shown instead.
     */
    private static void CheckStatusRegisterJoinMeeting() {
        WebService service = new WebService();
        connectionAvailable(context);
        if (connected) {
            // Cleared right after reading because connectionAvailable never clears it, so the next
            // poll must find a live connection again.
            connected = false;
            try {
                // Arguments are meeting|account|company|start time, with meeting and company
                // trimmed; the reply is split on pipes.
                String[] result = service.getWebService(context, "40104",
                        Login.meeting.trim() + "|" + Login.account + "|" + Login.companyID.trim() + "|" + Login.Start_meeting_time).split("\\|");
                // result[2] is read only when there are at least three fields. A two-field reply
                // leaves strDateTimeValue as it was.
                if (result.length > 1) {
                    Login.Time_register_status = result[0];
                    Login.strDateTimeValue = result.length > 2 ? result[2] : Login.strDateTimeValue;
                    // Taken together the tests need status_register N, no register id or
                    // timestamp, and an open registration window in the reply's first field.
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
            // connected is false here, and this call can only turn it true, so the popup shows
            // while no network is up.
            connectionAvailable(context);
            if (!connected) {
                PopUPChecknet(context);
            }
        }
    }

    /**
     * This registers the user for the meeting on a background thread while a non-cancelable dialog
     * is shown. Without a connection it shows the no-network popup.
     */
    public static void RegisterJoinMeeting(final Context context) {
        try {
            // Created before the connection test so both branches can refer to it; it is shown
            // only when the request goes ahead.
            ProgressDialog progressBarRegister = new ProgressDialog(context);
            connectionAvailable(context);
            if (connected) {
                // Cleared after reading, as in CheckStatusRegisterJoinMeeting, so the next call
                // tests the network again.
                connected = false;
                progressBarRegister.setMessage(context.getResources().getString(R.string.register_now) + "...");
                progressBarRegister.setCancelable(false);
                progressBarRegister.show();
                // The request runs off the UI thread; the agenda redraw is posted back with
                // runOnUiThread.
                Thread t = new Thread() {
                    public void run() {
                        super.run();
                        try {
                            WebService wsdl = new WebService();
                            String strResult = "";
                            // User type 1 always sends proxy type 1.
                            if (Login.User.equals("1")) {
                                Login.proxy_type_id = "1";
                            }
                            // User type 3 registers through service 42019 and all other types
                            // through 40063, both with company|meeting|account|proxy type.
                            if (Login.User.equals("3")) {
                                strResult = wsdl.getWebService(context, "42019", Login.companyID.trim() + "|" + Login.meeting.trim() + "|" + Login.account + "|" + Login.proxy_type_id);
                            } else {
                                strResult = wsdl.getWebService(context, "40063", Login.companyID.trim() + "|" + Login.meeting.trim() + "|" + Login.account + "|" + Login.proxy_type_id);
                            }
                            Log.e("LogError", "RegisterJoinMeeting :" + strResult);
                            progressBarRegister.dismiss();
                            // Field 0 is the register status and field 1 the register id, which is
                            // also copied to GlobalData.RegisterID. Field 2 is the timestamp and
                            // is read only when exactly three fields arrive. A reply without a
                            // second field throws, and the catch just closes the progress dialog.
                            String[] arrRegister = strResult.split("\\|");
                            Login.status_register = arrRegister[0];
                            Login.register = arrRegister[1];
                            GlobalData.RegisterID = Login.register;
                            if (arrRegister.length == 3) {
                                Login.register_timestamp = arrRegister[2];
                            }
                            // Fragment_Agenda.DrawListAgenda runs on the UI thread with the new
                            // register state.
                            Login.bAgendaCreate = false;

                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Fragment_Agenda.DrawListAgenda();
                                }
                            });
                        } catch (Exception e) {
                            progressBarRegister.dismiss();
                            e.printStackTrace();
                        }
                    }
                };
                t.start();
                // Runs right after the worker starts, not after it finishes. A no-network popup
                // acknowledged earlier with OK makes the live link reopen now that a connection is
                // back.
                if (bServerLost) {
                    bServerLost = false;
                    getLinkLiveOpenLive();
                }

            } else {
                if (progressBarRegister.isShowing()) {
                    progressBarRegister.dismiss();
                    progressBarRegister.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            connectionAvailable(context);
                            if (!connected) {
                                PopUPChecknet(context);
                            }
                        }

                    });
                }
                // Pressing OK on this popup sets bServerLost for the next attempt.
                PopUPChecknet(context);
                Log.e("LogError", ">>> Internet Lost Connect- ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the stored login values from the UserLogin preferences into the static fields. An
     * empty User falls back to 1, a missing Share to 0 and a missing Lang to EN.
     */
    private void getDataForUserInMeeting() {
        SharedPreferences prefs = getSharedPreferences("UserLogin", MODE_PRIVATE);
        User = prefs.getString("User", "");
        if (User.equals("")) {
            User = "1";
        }
        companyID = prefs.getString("CompanyID", "");
        meeting = prefs.getString("Meeting", "");
        account = prefs.getString("Account", "");
        register = prefs.getString("Register", "");
        company = prefs.getString("Company", "");
        color = prefs.getString("Color", "");
        HolderType = prefs.getString("HolderType", "");
        votes = prefs.getString("Share", "0");
        Lang = prefs.getString("Lang", "EN");
        Login.register_timestamp = prefs.getString("RegisterTimestamp", "");
        pass = prefs.getString("Password", "");
        Live = prefs.getString("Live", "");
    }

    /**
     * Binds the player controls and tab views to static fields and reloads the stored login
     * values. It then builds the pager and tabs, colours them, hooks the tab and player listeners
     * and the buttons other code triggers with performClick, and finally shrinks the player. One
     * try covers all of it, so an early failure leaves later views and listeners unset.
     */
    public void SetupNavigation() {
        try {
            seekBar = (SeekBar) findViewById(R.id.seekBar);
            start_time = (TextView) findViewById(R.id.time_start);
            end_time = (TextView) findViewById(R.id.end_time);
            play = (ImageView) findViewById(R.id.play);
            fullscreen = (ImageView) findViewById(R.id.fullscreen);
            seekBar_land = (SeekBar) findViewById(R.id.seekBar_land);
            start_time_land = (TextView) findViewById(R.id.time_start_land);
            end_time_land = (TextView) findViewById(R.id.end_time_land);
            play_land = (ImageView) findViewById(R.id.play_land);
            fullscreen_land = (ImageView) findViewById(R.id.fullscreen_land);
            controller_land = (RelativeLayout) findViewById(R.id.controller_land);
            stop_draggable = (RelativeLayout) findViewById(R.id.stop_draggable);
            txt_d1 = (TextView) findViewById(R.id.txt_d1);
            txt_d2 = (TextView) findViewById(R.id.txt_d2);
            txt_d3 = (TextView) findViewById(R.id.txt_d3);
            txt_d4 = (TextView) findViewById(R.id.txt_d4);
            // HolderType is tested before it is read from preferences below, so this uses whatever
            // the static field already held.
            if (HolderType.equals("2")) {
                PopUPCustodial();
            }
            SharedPreferences prefs = getSharedPreferences("UserLogin", MODE_PRIVATE);
            // User follows Login.User, not the stored preference, and the per-type branch below
            // depends on it.
            User = Login.User;
            companyID = prefs.getString("CompanyID", "");
            account = prefs.getString("Account", "");
            company = prefs.getString("Company", "");
            color = prefs.getString("Color", "");
            HolderType = prefs.getString("HolderType", "");
            votes = prefs.getString("Share", "0");
            Lang = prefs.getString("Lang", "EN");
            Login.register_timestamp = prefs.getString("RegisterTimestamp", "");
            pass = prefs.getString("Password", "");

            Live = prefs.getString("Live", "");
            Intent i = getIntent();
            // Image bytes passed by the starting intent; null when the extra is absent.
            img = i.getByteArrayExtra("byteImage");
            // Type 1 has no proxy account and proxy id 0. Type 2 takes its proxy id from the first
            // entry of its proxy list, and an empty list throws to the catch. Type 3 keeps the
            // proxy id already in Login.
            if (User.equals("1")) {
                meeting = prefs.getString("Meeting", "");
                acc_proxy = "";
                proxyID = "0";
                register = prefs.getString("Register", "");
            } else if (User.equals("2")) {
                meeting = prefs.getString("Meeting", "");
                Login.Proxy_id = LoadData.getList_proxy(companyID, meeting, account, "2").get(0).getUser_proxy_id();
                acc_proxy = account;
                register = prefs.getString("Register", "");
            } else if (User.equals("3")) {
                meeting = prefs.getString("Meeting", "");
                Login.Proxy_id = Login.Proxy_id;
                acc_proxy = account;
                register = prefs.getString("Register", "");
            }
            toolbar = (Toolbar) findViewById(R.id.toolbar2);
            viewPager = (ViewPager) findViewById(R.id.pager);
            tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            toolbar_menu = (Toolbar) findViewById(R.id.toolbar_menu);

            // The action bar title depends on the language and on whether the user is type 4,
            // which has no agenda page.
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                if (Login.Lang.equals("TH")) {
                    if (Login.User.equals("4")) {
                        getSupportActionBar().setTitle(this.getApplicationContext().getResources().getString(R.string.doc_th));
                    } else {
                        getSupportActionBar().setTitle(this.getApplicationContext().getResources().getString(R.string.full_agenda_th));
                    }
                } else {
                    if (Login.User.equals("4")) {
                        getSupportActionBar().setTitle(this.getApplicationContext().getResources().getString(R.string.document));
                    } else {
                        getSupportActionBar().setTitle(this.getApplicationContext().getResources().getString(R.string.agenda));
                    }
                }

                // A non-empty colour tints the toolbar and the tab indicator. Color.parseColor
                // throws IllegalArgumentException for text it cannot read, such as a value missing
                // its leading #.
                if (!color.equals("")) {
                    toolbar.setBackgroundColor(Color.parseColor(color));
                    tabLayout.setSelectedTabIndicatorColor(Color.parseColor(color));
                }
            }

            // setupWithViewPager makes one tab per page title, so SetupIcon must run after it, and
            // every getTabAt index used below must exist.
            SetupPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
            SetupIcon();
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // Every tab icon is greyed. Meeting types 3 and 4 have 2 tabs for user type 4 and 4
            // for the rest. Other meeting types have 5 tabs for type 1, 4 for types 2 and 3, and 2
            // for type 4. These counts must stay in step with SetupPager, because getTabAt past
            // the last tab returns null and the call on it throws.
            if (Login.Config_type_meeting.equals("3") || Login.Config_type_meeting.equals("4")) {
                if (Login.User.equals("4")) {
                    tabLayout.getTabAt(0).getIcon().setColorFilter(this.getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
                    tabLayout.getTabAt(1).getIcon().setColorFilter(this.getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
                } else {
                    tabLayout.getTabAt(0).getIcon().setColorFilter(this.getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
                    tabLayout.getTabAt(1).getIcon().setColorFilter(this.getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
                    tabLayout.getTabAt(2).getIcon().setColorFilter(this.getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
                    tabLayout.getTabAt(3).getIcon().setColorFilter(this.getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
                }
            } else {
                if (User.equals("1")) {
                    tabLayout.getTabAt(0).getIcon().setColorFilter(this.getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
                    tabLayout.getTabAt(1).getIcon().setColorFilter(this.getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
                    tabLayout.getTabAt(2).getIcon().setColorFilter(this.getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
                    tabLayout.getTabAt(3).getIcon().setColorFilter(this.getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
                    tabLayout.getTabAt(4).getIcon().setColorFilter(this.getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);

                } else if (Login.User.equals("2") || Login.User.equals("3")) {
                    tabLayout.getTabAt(0).getIcon().setColorFilter(this.getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
                    tabLayout.getTabAt(1).getIcon().setColorFilter(this.getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
                    tabLayout.getTabAt(2).getIcon().setColorFilter(this.getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
                    tabLayout.getTabAt(3).getIcon().setColorFilter(this.getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);

                } else if (Login.User.equals("4")) {
                    tabLayout.getTabAt(0).getIcon().setColorFilter(this.getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
                    tabLayout.getTabAt(1).getIcon().setColorFilter(this.getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
                }
            }
            // tempTab lives in a static field, so a rebuilt screen returns to the tab last chosen.
            tabLayout.getTabAt(tempTab).select();
            switch (tempTab) {
                case 0:
                    check_chat = 2;
                    break;
                case 3:
                    check_chat = 1;
                    break;
                default:
                    check_chat = 0;
                    break;
            }
            // Every icon was greyed above, so only the selected tab carries the meeting colour.
            // color is parsed here only when non-empty, as at the toolbar. A malformed value
            // throws, and the outer catch then skips the listener and button setup that follows.
            if (!color.equals("")) {
                tabLayout.getTabAt(tempTab).getIcon().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
                tabLayout.setTabTextColors(ContextCompat.getColor(this.getApplicationContext(), R.color.verygrey), Color.parseColor(color));
            }

            // Runs on each tab change. It maps the label to tempTab and a title, recolours the
            // icon, shrinks an open player and removes the settings overlay.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab label picks the tab index and the toolbar title; "Agenda" keeps its label
                    String temp = String.valueOf(tab.getText());
                    // tempTab follows the five-tab order Agenda 0, Doc 1, Media 2, Proxy 3,
                    // Profile 4, and each Thai label maps to the same index as its English
                    // counterpart. A label that matches no case keeps the old tempTab and becomes
                    // the title unchanged.
                    switch (temp) {
                        case "Agenda":
                            tempTab = 0;
                            break;
                        case "Proxy":
                            tempTab = 3;
                            temp = getApplicationContext().getResources().getString(R.string.proxy);
                            break;
                        case "Media":
                            tempTab = 2;
                            temp = getApplicationContext().getResources().getString(R.string.media);
                            break;
                        case "Profile":
                            tempTab = 4;
                            temp = getApplicationContext().getResources().getString(R.string.profile);
                            break;
                        case "Doc":
                            tempTab = 1;
                            temp = getApplicationContext().getResources().getString(R.string.document);
                            break;
                        case "เอกสาร":
                            tempTab = 1;
                            temp = getApplicationContext().getResources().getString(R.string.doc_th);
                            break;
                        case "มีเดีย":
                            tempTab = 2;
                            temp = getApplicationContext().getResources().getString(R.string.media_th);
                            break;
                        case "โปรไฟล์":
                            tempTab = 4;
                            temp = getApplicationContext().getResources().getString(R.string.profile_th);
                            break;
                        case "วาระ":
                            tempTab = 0;
                            temp = getApplicationContext().getResources().getString(R.string.full_agenda_th);
                            break;
                        case "มอบฉันทะ":
                            tempTab = 3;
                            temp = getApplicationContext().getResources().getString(R.string.proxy_th);
                            break;
                        default:
                            break;
                    }
                    setSupportActionBar(toolbar);
                    toolbar.setTitle(temp);
                    if (!color.equals("")) {
                        tab.getIcon().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
                    }
                    // Switching tabs shrinks an open player to its small view; a player closed to
                    // either side is left alone.
                    if (draggableView != null) {
                        if (!draggableView.isClosedAtLeft() && !draggableView.isClosedAtRight()) {
                            draggableView.minimize();
                        }
                    }
                    // The settings overlay is removed on every tab change; a failed removal is
                    // only logged.
                    try {
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_settings);
                        if (fragment != null) {
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // The tab being left goes back to grey, so only the selected tab carries the
                    // meeting colour.
                    tab.getIcon().setColorFilter(getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            // Needs draggableView bound, which happened in onCreate before this method runs.
            hookDraggableViewListener();
            // These buttons are entry points: static helpers and other classes reach instance
            // behaviour by calling performClick on them, as CallMaximize and CallMinimize do.
            callUploadImage = (Button) findViewById(R.id.callUploadImage);
            callUploadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Main.this, ClassUploadImage.class);
                    startActivity(intent);
                }
            });

            // Each click replaces the report container with a new fragment instance.
            callAgendaReportMeeting = (Button) findViewById(R.id.callAgendaReportMeeting);
            callAgendaReportMeeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment_Report_Meeting fragment = new Fragment_Report_Meeting();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_report_meeting, fragment);
                    fragmentTransaction.commit();
                }
            });


            callAgendaReport = (Button) findViewById(R.id.callAgendaReport);
            callAgendaReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment_Report Fragment_Order = new Fragment_Report();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_report, Fragment_Order);
                    fragmentTransaction.commit();
                }
            });

            callVideoAndLive = (Button) findViewById(R.id.callVideoAndLive);
            callVideoAndLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While ChangeTab is set, this click relabels the tabs for the new language
                    // instead of maximizing, then clears the flag. A CallMaximize made during that
                    // time therefore does not maximize.
                    if (ChangeTab) {
                        ChangeTabLang();
                        ChangeTab = false;
                    } else {
                        maximizeLiveAndVideo();
                    }
                }
            });

            callMinimize = (Button) findViewById(R.id.callMinimize);
            callMinimize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    minimizeLiveAndVideo();
                }
            });

            callDialogSession = (Button) findViewById(R.id.callDialogSession);
            callDialogSession.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // With closeVideo set the player is sent off to the right, otherwise it is shrunk.
            callCloseAndMin = (Button) findViewById(R.id.callCloseAndMin);
            callCloseAndMin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeVideo) {
                        CloseVideo();
                    } else {
                        MiniVideo();
                    }
                }
            });
            callDialogSession = (Button) findViewById(R.id.callDialogSession);
            callDialogSession.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Leaves the player in its small form at the end of setup, unless it was closed by
            // hand.
            MiniVideo();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "Catch Main : SetupNavigation" + e.getMessage());
        }
    }

    /**
     * closeToRight fires onClosedToRight, whose steps run only while closeVideo is false.
     */
    private void CloseVideo() {
        try {
            draggableView.closeToRight();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "Catch Main : CloseVideo" + e.getMessage());
        }
    }

    /**
     * MiniVideo and FullVideo both check manual_close, so a player closed by hand is not brought
     * back.
     */
    private void MiniVideo() {
        try {
            if (!manual_close) {
                draggableView.minimize();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "Catch MiniVideo : MiniVideo" + e.getMessage());
        }
    }

    private void FullVideo() {
        try {
            if (!manual_close) {
                draggableView.maximize();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "Catch MiniVideo : MiniVideo" + e.getMessage());
        }
    }

    /**
     * Relabels every tab for Login.Lang and resets the toolbar title for the selected tab. It
     * reloads the proxy data for user type 1 and redraws the agenda list for all but type 4, so
     * those pages follow the language. The label sets mirror SetupPager's page order. A Lang other
     * than TH or EN changes nothing.
     */
    public static void ChangeTabLang() {
        /* --- IndexChangeTabLang start--- */
        try {
            String strTabName = "";
            // Only user type 1 has the proxy page, and its data is reloaded before relabelling.
            if (Login.User.equals("1")) {
                Fragment_Type_Proxy.getData_Proxy();
            }
            if (Login.Lang.equals("TH")) {
                // Invalidating the agenda list redraws its rows in the new language; type 4 has no
                // agenda page.
                if (!Login.User.equals("4")) {
                    Fragment_Agenda.list_agenda.invalidateViews();
                }
                if (Login.Config_type_meeting.equals("3") || Login.Config_type_meeting.equals("4")) {
                    if (Login.User.equals("4")) {
                        tabLayout.getTabAt(0).setText(context.getApplicationContext().getResources().getString(R.string.doc_th));
                        tabLayout.getTabAt(1).setText(context.getApplicationContext().getResources().getString(R.string.media_th));
                    } else {
                        tabLayout.getTabAt(0).setText(context.getApplicationContext().getResources().getString(R.string.agenda_th));
                        tabLayout.getTabAt(1).setText(context.getApplicationContext().getResources().getString(R.string.doc_th));
                        tabLayout.getTabAt(2).setText(context.getApplicationContext().getResources().getString(R.string.media_th));
                        tabLayout.getTabAt(3).setText(context.getApplicationContext().getResources().getString(R.string.profile_th));
                    }
                } else {
                    if (Login.User.equals("1")) {
                        tabLayout.getTabAt(0).setText(context.getApplicationContext().getResources().getString(R.string.agenda_th));
                        tabLayout.getTabAt(1).setText(context.getApplicationContext().getResources().getString(R.string.doc_th));
                        tabLayout.getTabAt(2).setText(context.getApplicationContext().getResources().getString(R.string.media_th));
                        tabLayout.getTabAt(3).setText(context.getApplicationContext().getResources().getString(R.string.proxy_th));
                        tabLayout.getTabAt(4).setText(context.getApplicationContext().getResources().getString(R.string.profile_th));
                    } else if (Login.User.equals("2") || Login.User.equals("3")) {
                        tabLayout.getTabAt(0).setText(context.getApplicationContext().getResources().getString(R.string.agenda_th));
                        tabLayout.getTabAt(1).setText(context.getApplicationContext().getResources().getString(R.string.doc_th));
                        tabLayout.getTabAt(2).setText(context.getApplicationContext().getResources().getString(R.string.media_th));
                        tabLayout.getTabAt(3).setText(context.getApplicationContext().getResources().getString(R.string.profile_th));
                    } else if (Login.User.equals("4")) {
                        tabLayout.getTabAt(0).setText(context.getApplicationContext().getResources().getString(R.string.doc_th));
                        tabLayout.getTabAt(1).setText(context.getApplicationContext().getResources().getString(R.string.media_th));
                    }
                }
                // Index 3 is the proxy tab only for type 1 and the profile tab for the other
                // types. Index 4 exists only for type 1, and user type 2 on tempTab 4 is moved to
                // index 5 before the switch.
                int tabIndex = tempTab;
                if (User.equals("2") && tempTab == 4) {
                    tabIndex = 5;
                }
                // Change input text ของ toolbar ตาม tab
                switch (tabIndex) {
                    case 0:
                        if (Login.User.equals("4")) {
                            strTabName = context.getApplicationContext().getResources().getString(R.string.doc_th);
                        } else {
                            strTabName = context.getApplicationContext().getResources().getString(R.string.full_agenda_th);
                        }
                        break;
                    case 1:
                        if (Login.User.equals("4")) {
                            strTabName = context.getApplicationContext().getResources().getString(R.string.media_th);
                        } else {
                            strTabName = context.getApplicationContext().getResources().getString(R.string.doc_th);
                        }
                        break;
                    case 2:
                        strTabName = context.getApplicationContext().getResources().getString(R.string.media_th);
                        break;
                    case 3:
                        if (Login.User.equals("1")) {
                            strTabName = context.getApplicationContext().getResources().getString(R.string.proxy_th);
                        } else {
                            strTabName = context.getApplicationContext().getResources().getString(R.string.profile_th);
                        }
                        break;
                    case 4:
                        if (Login.User.equals("1")) {
                            strTabName = context.getApplicationContext().getResources().getString(R.string.profile_th);
                        }
                        break;
                }
                ((AppCompatActivity) context).setSupportActionBar(toolbar);
                toolbar.setTitle(strTabName);
            } else if (Login.Lang.equals("EN")) {
                // Same steps as the Thai branch, with the English labels.
                if (!Login.User.equals("4")) {
                    Fragment_Agenda.list_agenda.invalidateViews();
                }
                if (Login.Config_type_meeting.equals("3") || Login.Config_type_meeting.equals("4")) {
                    if (Login.User.equals("4")) {
                        tabLayout.getTabAt(0).setText(context.getApplicationContext().getResources().getString(R.string.document));
                        tabLayout.getTabAt(1).setText(context.getApplicationContext().getResources().getString(R.string.media));
                    } else {
                        tabLayout.getTabAt(0).setText(context.getApplicationContext().getResources().getString(R.string.agenda));
                        tabLayout.getTabAt(1).setText(context.getApplicationContext().getResources().getString(R.string.doc));
                        tabLayout.getTabAt(2).setText(context.getApplicationContext().getResources().getString(R.string.media));
                        tabLayout.getTabAt(3).setText(context.getApplicationContext().getResources().getString(R.string.profile));
                    }
                } else {
                    if (Login.User.equals("1")) {
                        tabLayout.getTabAt(0).setText(context.getApplicationContext().getResources().getString(R.string.agenda));
                        tabLayout.getTabAt(1).setText(context.getApplicationContext().getResources().getString(R.string.document));
                        tabLayout.getTabAt(2).setText(context.getApplicationContext().getResources().getString(R.string.media));
                        tabLayout.getTabAt(3).setText(context.getApplicationContext().getResources().getString(R.string.proxy));
                        tabLayout.getTabAt(4).setText(context.getApplicationContext().getResources().getString(R.string.profile));
                    } else if (Login.User.equals("2") || Login.User.equals("3")) {
                        tabLayout.getTabAt(0).setText(context.getApplicationContext().getResources().getString(R.string.agenda));
                        tabLayout.getTabAt(1).setText(context.getApplicationContext().getResources().getString(R.string.document));
                        tabLayout.getTabAt(2).setText(context.getApplicationContext().getResources().getString(R.string.media));
                        tabLayout.getTabAt(3).setText(context.getApplicationContext().getResources().getString(R.string.profile));
                    } else if (Login.User.equals("4")) {
                        tabLayout.getTabAt(0).setText(context.getApplicationContext().getResources().getString(R.string.document));
                        tabLayout.getTabAt(1).setText(context.getApplicationContext().getResources().getString(R.string.media));
                    }
                }
                int tabIndex = tempTab;
                if (User.equals("2") && tempTab == 4) {
                    tabIndex = 5;
                }
                // Change input text ของ toolbar ตามแท็ป
                switch (tabIndex) {
                    case 0:
                        if (Login.User.equals("4")) {
                            strTabName = context.getApplicationContext().getResources().getString(R.string.document);
                        } else {
                            strTabName = context.getApplicationContext().getResources().getString(R.string.agenda);
                        }
                        break;
                    case 1:
                        if (Login.User.equals("4")) {
                            strTabName = context.getApplicationContext().getResources().getString(R.string.media);
                        } else {
                            strTabName = context.getApplicationContext().getResources().getString(R.string.document);
                        }
                        break;
                    case 2:
                        strTabName = context.getApplicationContext().getResources().getString(R.string.media);
                        break;
                    case 3:
                        if (Login.User.equals("1")) {
                            strTabName = context.getApplicationContext().getResources().getString(R.string.proxy);
                        } else {
                            strTabName = context.getApplicationContext().getResources().getString(R.string.profile);
                        }
                        break;
                    case 4:
                        if (Login.User.equals("1")) {
                            strTabName = context.getApplicationContext().getResources().getString(R.string.profile);
                        }
                        break;
                }
                ((AppCompatActivity) context).setSupportActionBar(toolbar);
                toolbar.setTitle(strTabName);
            }
        }catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError","Main ChangeTabLang");
        }
        /* --- IndexChangeTabLang End--- */
    }

    /**
     * Shows the live stream in the draggable player according to type, and always returns an empty
     * string. The stream counts as live only when meeting_status is not N and a path exists;
     * otherwise the frame is hidden and the not-live alert shown. With no status loaded yet it
     * fetches the detail and runs again.
     */
    public String CheckLive(String type) {
        /* --- CheckLive Start --- */
        bCreateLive = true;
        try {
            Log.e("LogError","CheckLive : Link "+Login.path_live_android);
            if (Login.detailMeeting.getMeeting_status() != null) {
                // check ว่า link URL ของ live เป็น null ไหม
                if (type.equals("CL")) {
                    // For CL the address is resolved again when none is stored yet or after a
                    // player error; otherwise it is taken from the current live path.
                    if (link_url.equals("") || mp_error) {
                        CheckURLLive(link_url);
                        mp_error=false;
                    } else {
                        link_url = Login.path_live_android;
                    }
                }
                // เช็คสถานะ ของ Live
                if (!Login.detailMeeting.getMeeting_status().equals("N") && !Login.path_live_android.equals("")) {
                    // Clearing bCreateLive here lets CallLiveNow act again once the stream is on
                    // screen.
                    bCreateLive=false;
                    CheckLive = true;
                    Fragment_MultiMedia.playMedia = true;
                    // only the "F" path minimizes the player after starting
                    boolean bHaveSize = false;
                    switch (type) {
                        // F shows the frame, resolves the address and starts it through SetupLive.
                        // It is the only case that leaves bHaveSize false, so the player shrinks 2
                        // seconds later.
                        case "F":
                            frame_live.setVisibility(View.VISIBLE);
                            CheckURLLive(link_url);
                            SetupLive();
                            break;
                        // CL starts playback through SetDataVideo or resumes the VideoView, then
                        // maximizes the player.
                        case "CL":
                            if (Fragment_MultiMedia.playMedia) {
                                Fragment_MultiMedia.playMedia = false;
                                link_url = Login.path_live_android;
                                CheckURLLive(link_url);
                                SetDataVideo(link_url, "L", context,0);
                                draggableView.maximize();
                            } else {
                                view_live.start();
                                draggableView.maximize();
                            }
                            bHaveSize = true;
                            break;
                        // Any other type shows the frame, starts the live address and maximizes.
                        default:
                            frame_live.setVisibility(View.VISIBLE);
                            CheckURLLive(link_url);
                            SetDataVideo(link_url, "L", context,0);
                            draggableView.maximize();
                            bHaveSize = true;
                            break;
                    }
                    if (!bHaveSize) {
                        minimize_live();
                    }
                } else {
                    // The frame ends hidden whichever way this test goes.
                    if (check_video_multi_or_live) {
                        check_video_multi_or_live = true;
                    } else {
                        frame_live.setVisibility(View.GONE);
                    }
                    frame_live.setVisibility(View.GONE);
                    AlertCheckLive();
                }
            } else {
                // A null status means no detail was fetched yet; the retry runs this method again
                // with the same type.
                Login.detailMeeting = LoadData.get_detail_Live(Login.meeting, context);
                CheckLive(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError","Catch MiniVideo : CheckLive"+e.getMessage());
        }
        /* --- CheckLive End --- */
        return "";
    }

    /**
     * Static counterpart of CheckLive, used after the live path was refreshed elsewhere. It skips
     * the meeting status and treats an empty path or 0 as no live stream, hiding the frame without
     * an alert. Its switch does the same F, CL and default steps and returns an empty string.
     */
    public static String CheckLiveLast(String type) {
        /* --- CheckLive Start --- */
        try {
            Log.e("LogError","CheckLiveLast : Link "+Login.path_live_android);
            // 0 is the path value that stands for no live stream, the same test callFrameLive and
            // CallLiveNow use.
            if (!Login.path_live_android.equals("") && !Login.path_live_android.equals("0")) {
                // only the "F" path minimizes the player after starting
                boolean bHaveSize = false;
                CheckLive = true;
                Fragment_MultiMedia.playMedia = true;
                switch (type) {
                    case "F":
                        frame_live.setVisibility(View.VISIBLE);
                        CheckURLLive(link_url);
                        SetupLive();
                        break;
                    case "CL":
                        if (Fragment_MultiMedia.playMedia) {
                            Fragment_MultiMedia.playMedia = false;
                            link_url = Login.path_live_android;
                            CheckURLLive(link_url);
                            SetDataVideo(link_url, "L", context,0);
                            draggableView.maximize();
                        } else {
                            view_live.start();
                            draggableView.maximize();
                        }
                        bHaveSize = true;
                        break;
                    default:
                        frame_live.setVisibility(View.VISIBLE);
                        CheckURLLive(link_url);
                        SetDataVideo(link_url, "L", context,0);
                        draggableView.maximize();
                        bHaveSize = true;
                        break;
                }
                if (!bHaveSize) {
                    minimize_live();
                }
            } else {
                // The frame ends hidden whichever way this test goes, and no alert is shown here.
                if (check_video_multi_or_live) {
                    check_video_multi_or_live = true;
                } else {
                    frame_live.setVisibility(View.GONE);
                }
                frame_live.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError","Catch MiniVideo : CheckLive"+e.getMessage());
        }
        /* --- CheckLive End --- */
        return "";
    }

    /**
     * Builds the stream-unavailable message and passes it to CallDialog.checkLive. Only
     * ParseException is caught; any other failure, such as a null company, reaches the caller.
     */
    private static void AlertCheckLive(){
        try {
            /* --- AlertCheckLive --- */
            StringTokenizer st = new StringTokenizer(company, ":");
            // The company text is cut at its first colon and each space becomes space-colon-space,
            // so AB CD:EF gives AB : CD.
            String strComname = st.nextToken().replace(" ", " : ");

            // The meeting datetime must be in yyyy-MM-dd HH:mm:ss. It is parsed here for the
            // calendar and again below for the dd/MM/yyyy date in the message.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
            Calendar c = Calendar.getInstance();
            c.setTime(sdf.parse(Login.detailMeeting.getMeeting_datetime()));

            // Weekday and month names come out in the device locale.
            String dayOfTheWeek = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
            String month_name = c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
            // The name follows the language, and a missing English name falls back to the Thai
            // one.
            String strMeetingNameEN = Login.detailMeeting.getMeeting_name_en();
            if (Login.Lang.equals("TH")) {
                strMeetingNameEN = Login.detailMeeting.getMeeting_name_th();
            }
            if (strMeetingNameEN == null) {
                strMeetingNameEN = Login.detailMeeting.getMeeting_name_th();
            }
            String strMinute;
            int day = c.get(Calendar.DAY_OF_MONTH);
            int year = c.get(Calendar.YEAR);
            // HOUR is the 12-hour field while amPm comes from HOUR_OF_DAY. "2024-05-10 14:07:00"
            // gives hour 2, minute "07" and "PM"; HOUR 0 is shown as 12.
            int hour = c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR);
            int hour_of_day = c.get(Calendar.HOUR_OF_DAY);
            String amPm = "AM";
            if (hour_of_day >= 12) {
                amPm = "PM";
            }
            int minute = c.get(Calendar.MINUTE);
            // Minutes are padded to two digits, so 7 shows as 07.
            if (minute < 10) {
                strMinute= "0"+minute;
            } else {
                strMinute= String.valueOf(minute);
            }

            String strAlertTH="ท่านสามารถรับชมการถ่ายทอดสด <br/>";
            strAlertTH+=strComname+strMeetingNameEN+"<br/><br/>";

            strAlertTH+="ได้ตั้งแต่ "+dayOfTheWeek;
            strAlertTH+=" ที่ "+day+" "+month_name+" "+year;
            strAlertTH+=" <br/>เวลา "+hour+"."+strMinute+" เป็นต้นไป";

            // The English message uses the 12-hour hour with AM or PM; the Thai message below uses
            // TimeThai's 24-hour form instead.
            String strAlertEN="Warning ! Unable to watch live streaming\n Beginning time of meeting : "+sdf2.format(sdf.parse(Login.detailMeeting.getMeeting_datetime()))+" in "+hour+"."+strMinute+" "+amPm;
            if (Login.Lang.equals("TH")) {
                strAlertEN= "ขออภัยระบบไม่สามารถรับชมการถ่ายทอดสดได้ในขณะนี้\n" +
                        "การประชุมจะเริ่มวันที่ "+sdf2.format(sdf.parse(Login.detailMeeting.getMeeting_datetime()))+" เวลา "+TimeThai(Login.detailMeeting.getMeeting_datetime());
            }
            // Only this message reaches the dialog.
            CallDialog.checkLive(context,strAlertEN);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a Thai weekday word for a yyyy-MM-dd HH:mm:ss string, or an empty string when
     * parsing fails.
     */
    public static String WeekThai(String strDate) {
        String dateInString = strDate;

        String arrWeek[] = new String[]{"จันทร์", "อังคาร", "พุธ", "พฤหัสบดี", "ศุกร์", "เสาร์", "อาทิตย์"};
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        String strDateTH = "";
        try {
            date = dateFormat.parse(dateInString);

            Calendar c = Calendar.getInstance();
            c.setTime(date);

            // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. (day + 5) % 7 turns Monday 2 into
            // index 0, Saturday 7 into 5 and Sunday 1 into 6.
            strDateTH = "วัน" + arrWeek[(c.get(Calendar.DAY_OF_WEEK) + 5) % 7];

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strDateTH;
    }

    /**
     * Formats a yyyy-MM-dd HH:mm:ss string as day, a Thai month abbreviation and a Buddhist-era
     * year; an unparseable input gives an empty string.
     */
    public static String dateThai(String strDate) {
        String dateInString = strDate;

        String arrDate[] = new String[]{"ม.ค", "ก.พ", "มี.ค", "เม.ย", "พ.ค", "มิ.ย", "ก.ค", "ส.ค", "ก.ย", "ต.ค", "พ.ย", "ธ.ค"};
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        String strDateTH = "";
        try {
            date = dateFormat.parse(dateInString);

            Calendar c = Calendar.getInstance();
            c.setTime(date);

            //date/month/year
            int year = c.get(Calendar.YEAR);
            // The Thai Buddhist era counts 543 years ahead of the Gregorian year, so a year Y
            // prints as Y + 543.
            year += 543;
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            int hour = c.get(Calendar.HOUR_OF_DAY);
            String strMinute;

            int minute = c.get(Calendar.MINUTE);
            if (minute < 10) {
                strMinute = "0" + minute;
            } else {
                strMinute = String.valueOf(minute);
            }
            // MONTH is zero-based, so the first month picks the first abbreviation in the array.
            strDateTH = day + " " + arrDate[month] + " " + year;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDateTH;
    }

    /**
     * Gives 24-hour time with an unpadded hour, a padded minute and a Thai suffix, so 9:05 becomes
     * 9.05 followed by the suffix. An unparseable input gives an empty string.
     */
    public static String TimeThai(String strDate) {
        String dateInString = strDate;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        String strDateTH = "";
        try {
            date = dateFormat.parse(dateInString);
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            int hour = c.get(Calendar.HOUR_OF_DAY);
            String strMinute;
            int minute = c.get(Calendar.MINUTE);
            if (minute < 10) {
                strMinute = "0" + minute;
            } else {
                strMinute = String.valueOf(minute);
            }

            strDateTH = hour + "." + strMinute + " น.";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strDateTH;
    }

    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // getCurrentFocus is null when nothing has focus; the exception that follows is caught
            // and no keyboard is hidden.
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the frame and maximizes the player, looking the views up again first because the close
     * listeners null the static references.
     */
    public void maximizeLiveAndVideo() {
        /* --- maximizeLiveAndVideo --- */
        try {
            frame_live.setVisibility(View.VISIBLE);
            draggableView = findViewById(R.id.draggable_view);
            view_live = findViewById(R.id.view_live);
            draggableView.maximize();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError","maximizeLiveAndVideo");
        }
    }

    public void minimizeLiveAndVideo() {
        /* --- minimizeLiveAndVideo --- */
        try {
            // Only an open player is shrunk; one closed to either side stays closed.
            if (draggableView != null && !draggableView.isClosedAtLeft() && !draggableView.isClosedAtRight()) {
                draggableView.minimize();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError","minimizeLiveAndVideo");
        }
    }

    /**
     * Shrinks the player 2 seconds later from a background thread.
     */
    public static void minimize_live() {
        /* --- minimize_live Start --- */
        Thread timerThread = new Thread() {
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    Log.e("LogError","minimize_live");
                } finally {
                    // In finally, so the shrink still happens when the sleep is interrupted.
                    if (draggableView != null) {
                        draggableView.minimize();
                    }
                }
            }
        };
        timerThread.start();
        /* --- minimize_live End --- */
    }

    /**
     * Starts the current link_url in live mode.
     */
    public static void SetupLive() {
        try {
            SetDataVideo(link_url, "L", context,0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError","SetupLive");
        }
    }

    /**
     * Only Vimeo addresses change anything here. The query string is dropped, /config is fetched,
     * and parseJson stores the resolved file address in link_url; the return value is not needed
     * because of that side effect.
     */
    public static void CheckURLLive(String link_query) {
        try {
            if (link_query.toLowerCase().indexOf("vimeo") > -1) {
                String Config_url = link_query.split("\\?")[0] + "/config";
                String temp = makeServiceCall(Config_url);
                parseJson(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a media item (M) or the live stream (L) in the shared player. checkLiveVideo
     * remembers the last mode, and path_video and type_video record what is playing.
     */
    public static void SetDataVideo(String link, String check_m_l, final Context _this, final int current_time) {
        //check_m_l >>> M = มัลติคาสเซีย L = ไลฟ์
        try {

            // When the mode changes, every call plays. With the same mode, a media call replays,
            // while a live call starts only if nothing is playing.
            if (!check_m_l.equals(checkLiveVideo)) {

                // The last media address is kept in temp_video whenever the mode switches to
                // media.
                if (check_m_l.equals("M")) {
                    temp_video = link;
                }

                checkLiveVideo = check_m_l;

                if (check_m_l.equals("L")) {
                    PlayVideo(link, _this, current_time);
                    getValueVideo();
                    path_video = link;
                    type_video = check_m_l;
                } else if (check_m_l.equals("M")) {
                    // Media needs the frame visible and the player maximized before it starts;
                    // CallMaximize goes through the callVideoAndLive button.
                    check_video_multi_or_live = true;

                    if (frame_live.getVisibility() == View.GONE) {
                        frame_live.setVisibility(View.VISIBLE);
                    }

                    CallMaximize();

                    PlayVideo(link, _this, current_time);
                    path_video = link;
                    type_video = check_m_l;
                }

            } else {

                if (check_m_l.equals("M")) {
                    check_video_multi_or_live = true;

                    if (frame_live.getVisibility() == View.GONE) {
                        frame_live.setVisibility(View.VISIBLE);
                    }

                    CallMaximize();

                    PlayVideo(link, _this, current_time);
                    path_video = link;
                    type_video = check_m_l;
                } else {

                    // Same live mode again: a stream already playing is left running, so repeated
                    // live checks do not restart it.
                    Boolean v_c = view_live.isPlaying();
                    if (!v_c) {
                        PlayVideo(link, _this, current_time);
                        getValueVideo();
                        path_video = link;
                        type_video = check_m_l;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("LogError", "SetDateVideo : " + ex.getMessage());
        }
    }

    /**
     * Fills the info lines in live mode with the Thai meeting name, followed by the English name
     * in brackets when it is not empty, plus location, datetime and status.
     */
    public static void getValueVideo() {
        try {
            ClassDetailLive detailMeeting = Login.detailMeeting;
            String head = "";
            // An empty English name adds no bracket part; a null one throws and is only logged.
            if (!detailMeeting.getMeeting_name_en().equals("")) {
                head = " ( " + detailMeeting.getMeeting_name_en() + " ) ";
            }
            SetupDataVideo(detailMeeting.getMeeting_name_th() + head, detailMeeting.getMeeting_location(), detailMeeting.getMeeting_datetime(), detailMeeting.getMeeting_status(), "L");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("LogError", "getValueVideo");
        }

    }

    /**
     * Runs on the UI thread of _this. It records the address in link_url, loads it, and seeks only
     * for a positive start time.
     */
    public static void PlayVideo(final String path, final Context _this, final int time) {
        try {
            ((Activity) _this).runOnUiThread(new Runnable() {
                public void run() {
                    frame_live.setVisibility(View.VISIBLE);
                    link_url = path;
                    view_live.setVideoPath(link_url);
                    // The MediaController is attached and then replaced with null, so the player
                    // ends with no built-in controller and the custom controls handle playback.
                    view_live.setMediaController(new MediaController(_this));
                    view_live.requestFocus();
                    view_live.setMediaController(null);
                    if (time > 0) {
                        view_live.seekTo(time);
                    }
                    view_live.start();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("LogError", "PlayVideo");
        }
    }

    /**
     * Writes the info lines under the player, each label bold and black through the [V] template.
     */
    public static void SetupDataVideo(String title, String location, String date, final String status, String ch) {
        // ch M คือมัลติคาสเซีย ,, L คือไลฟ์
        try {
            String g = "<font color='#000000'><b>[V]</b></font>";
            // Media mode hides the fourth line. Live mode shows four lines, the last green when
            // status is Y and red otherwise.
            if (!ch.equals("L")) {
                String head = "";

//                Set head
                head = g.replace("[V]", title);

                txt_d4.setVisibility(View.GONE);
                txt_d1.setText(Deprecation.fromHtml(g.replace("[V]", "ชื่อเรื่อง : ") + head));
                txt_d2.setText(Deprecation.fromHtml(g.replace("[V]", "รายละเอียด : ") + location));
                txt_d3.setText(Deprecation.fromHtml(g.replace("[V]", "เวลา : ") + date));
            } else {
                txt_d3.setVisibility(View.VISIBLE);
                txt_d4.setVisibility(View.VISIBLE);
                txt_d1.setText(Deprecation.fromHtml(g.replace("[V]", "การประชุม : ") + title));
                txt_d2.setText(Deprecation.fromHtml(g.replace("[V]", "สถานที่ : ") + location));
                txt_d3.setText(Deprecation.fromHtml(g.replace("[V]", "เวลา : ") + date));
                if (status.equals("Y")) {
                    txt_d4.setText(Deprecation.fromHtml("<font color='#19c203'>[V]</font>".replace("[V]", "กำลังถ่ายทอดสด")));
                } else {
                    txt_d4.setText(Deprecation.fromHtml("<font color='#ff0000'>[V]</font>".replace("[V]", "ยังไม่มีการถ่ายทอดสด")));

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("LogError", "SetupDataVideo");
        }


    }

    /**
     * These trigger the hidden buttons so their instance listeners run from static code. Before
     * SetupNavigation binds the buttons, the calls throw and are only logged.
     */
    public static void CallMaximize() {
        try {
            callVideoAndLive.performClick();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("LogError", "CallMaximize");
        }
    }

    public static void CallMinimize() {
        try {
            callMinimize.performClick();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("LogError", "CallMinimize");
        }
    }

    /**
     * Installs the player listeners on the current draggableView; while it is null nothing is
     * installed, so callers bind the view first.
     */
    public static void hookDraggableViewListener() {
        if (draggableView != null) {
            draggableView.setDraggableListener(new DraggableListener() {
                @Override
                public void onMaximized() {
                    //Called when DraggableView is maximized

                    try {
                        // Maximizing counts as reopening: manual_close and interrupt are cleared
                        // and a stopped video is started.
                        manual_close = false;

                        if (view_live != null) {
                            interrupt = false;

                            if (!view_live.isPlaying()) {
                                view_live.start();
                            }

                            // After an unknown error the prepared listener seeks back once to the
                            // last position ReloadSeek saw. Every prepare also sets the controls
                            // for the new duration and shows the pause icon unless paused.
                            view_live.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    if (mpError) {
                                        mpError = false;
                                        view_live.seekTo(stopTimeMpError);
                                        view_live.start();
                                    }

                                    functionController(mp.getDuration());
                                    max_duration = mp.getDuration();

                                    if (!interrupt) {
                                        play.setImageResource(R.drawable.icon_pause);
                                        play_land.setImageResource(R.drawable.icon_pause);
                                    }

                                }
                            });

                            // When playback ends the same address is played again from 0, so a
                            // finished stream or video restarts.
                            view_live.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    view_live = null;
                                    view_live = ((Activity) context).findViewById(R.id.view_live);
                                    PlayVideo(link_url, (Activity) context, 0);
                                }
                            });

                            // A video already started is playing or paused mid-way: the controls
                            // are refreshed, and a pause the user made stays a pause.
                            if (view_live.getCurrentPosition() > 0) {

                                if (eventClick) {
                                    interrupt = true;
                                }

                                functionController(view_live.getDuration());
                                max_duration = view_live.getDuration();

                                if (!interrupt) {
                                    play.setImageResource(R.drawable.icon_pause);
                                    play_land.setImageResource(R.drawable.icon_pause);
                                } else {
                                    play.setImageResource(R.drawable.icon_play);
                                    play_land.setImageResource(R.drawable.icon_play);
                                }
                            }

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("LogError", "onMaximized");
                    }
                }

                // A minimized player counts as paused, which also stops the ReloadSeek chain.
                @Override
                public void onMinimized() {
                    //Called when DraggableView is minimized
                    interrupt = true;
                    count = 0;

                }

                // Both close directions run the same once-only steps, guarded by closeVideo. They
                // hide the frame, pause, and set the closed flags. 100 ms later they drop the
                // static view references, so the next show looks them up again.
                @Override
                public void onClosedToLeft() {
                    //Called when DraggableView is closed to the left
                    if (!closeVideo) {
                        if (frame_live != null) {
                            frame_live.setVisibility(View.GONE);
                        }

                        if (view_live != null) {
                            view_live.pause();
                        }

                        interrupt = true;
                        manual_close = true;
                        closeVideo = true;
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        view_live = null;
                                        draggableView = null;
                                    }
                                },
                                100);

                        Log.e("LogError", "onClosedToLeft : draggableView = null");
                    }
                }

                @Override
                public void onClosedToRight() {
                    //Called when DraggableView is closed to the right

                    if (!closeVideo) {
                        frame_live.setVisibility(View.GONE);

                        if (frame_live != null) {
                            frame_live.setVisibility(View.GONE);
                        }

                        if (view_live != null) {
                            view_live.pause();
                        }

                        interrupt = true;
                        manual_close = true;
                        closeVideo = true;
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        view_live = null;
                                        draggableView = null;
                                    }
                                },
                                100);

                        Log.e("LogError", "onClosedToRight : draggableView = null");
                    }
                }
            });
        }
    }

    /**
     * Sets up the controls for a duration in milliseconds and starts ReloadSeek. Live mode hides
     * the play button, end time and seek bars and shows the live label; otherwise these stay
     * visible. It also installs the seek, play and full-screen listeners.
     */
    public static void functionController(int duration) {
        try {
            int milliseconds = duration;
            // Shown as HH.MM.SS with hours taken modulo 24: 3725000 ms gives 1 hour, 2 minutes and
            // 5 seconds, so 01.02.05.
            int hours = (milliseconds / (1000 * 60 * 60)) % 24;
            int minutes = (milliseconds / (1000 * 60)) % 60;
            int seconds = (milliseconds / 1000) % 60;

            String h = (hours < 10) ? "0" + hours : String.valueOf(hours);
            String m = (minutes < 10) ? "0" + minutes : String.valueOf(minutes);
            String s = (seconds < 10) ? "0" + seconds : String.valueOf(seconds);
            String time = h + "." + m + "." + s;
            end_time.setText(time);

            // The landscape end-time view may not be bound yet, so it is looked up on first use.
            if (end_time_land == null) {
                end_time_land = ((Activity) context).findViewById(R.id.end_time_land);
            }

            end_time_land.setText(time);

            if (CheckLive) {
                String live = "<font color='#000000'><b>" + ((Activity) context).getResources().getString(R.string.live) + "</b></font>";
                play.setVisibility(View.INVISIBLE);
                play_land.setVisibility(View.INVISIBLE);
                start_time.setText(Deprecation.fromHtml(live));
                start_time_land.setText(Deprecation.fromHtml(live));
                end_time.setVisibility(View.GONE);
                end_time_land.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                seekBar_land.setVisibility(View.GONE);
            } else {
                play_land.setVisibility(View.VISIBLE);
                play.setVisibility(View.VISIBLE);
                end_time.setVisibility(View.VISIBLE);
                end_time_land.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                seekBar_land.setVisibility(View.VISIBLE);
            }

            // Both bars share the duration as their range, so a position in milliseconds maps
            // straight onto progress.
            seekBar.setMax(duration);
            seekBar_land.setMax(duration);
            ReloadSeek();

            // Only user drags seek; progress set by ReloadSeek arrives with fromUser false and is
            // ignored.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        currentTime = progress;
                        view_live.seekTo(progress);
                        view_live.start();
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            seekBar_land.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        currentTime = progress;
                        view_live.seekTo(progress);
                        view_live.start();
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // Toggles on interrupt. Pausing stores the position in pausePlay and marks a user
            // pause. Resuming seeks back there, starts playback and restarts ReloadSeek.
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!interrupt) {
                        pausePlay = view_live.getCurrentPosition();
                        view_live.pause();
                        interrupt = true;
                        eventClick = true;
                        play.setImageResource(R.drawable.icon_play);
                    } else {
                        view_live.seekTo(pausePlay);
                        view_live.start();
                        interrupt = false;
                        eventClick = false;
                        ReloadSeek();
                        play.setImageResource(R.drawable.icon_pause);
                    }
                }
            });

            // Requests landscape. On xlarge screens onConfigurationChanged leaves the layout
            // alone, so full screen is applied here directly.
            fullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    int size = ScreenSize();

                    if (size == 1) {
                        check_change_screen = true;
                        fullScreen_Xlarge();
                    }

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("LogError", "functionController");
        }

    }

    /**
     * Updates the seek bars and elapsed time once a second. Each run waits 1 s on its own thread,
     * then posts the update to the UI thread, and the update calls ReloadSeek again. The chain of
     * short threads continues until interrupt is true.
     */
    public static void ReloadSeek() {
        Thread thread = new Thread() {
            @Override
            public void run() {

                // wait needs the object's monitor, hence the synchronized block on the thread
                // object; here it serves as a 1-second pause.
                synchronized (this) {

                    try {
                        if (!interrupt) {

                            wait(1000);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A released or missing VideoView counts as position 0.
                                        currentTime = view_live.getCurrentPosition();
                                    } catch (Exception ex) {
                                        currentTime = 0;
                                    }

                                    // Zero is not stored, so the last real position survives for
                                    // recovery after an error.
                                    if (currentTime != 0) {
                                        stopTimeMpError = currentTime;
                                    }
                                    int milliseconds = currentTime;
                                    int hours = (milliseconds / (1000 * 60 * 60)) % 24;
                                    int minutes = (milliseconds / (1000 * 60)) % 60;
                                    int seconds = (milliseconds / 1000) % 60;

                                    String h = (hours < 10) ? "0" + hours : String.valueOf(hours);
                                    String m = (minutes < 10) ? "0" + minutes : String.valueOf(minutes);
                                    String s = (seconds < 10) ? "0" + seconds : String.valueOf(seconds);
                                    String time = h + "." + m + "." + s;

                                    seekBar.setProgress(currentTime);
                                    seekBar_land.setProgress(currentTime);

                                    // In live mode the start text keeps showing the live label.
                                    if (!CheckLive) {
                                        start_time.setText(time);
                                        start_time_land.setText(time);
                                    }

                                    // keeps polling the playback position once a second
                                    ReloadSeek();
                                }
                            });
                        } else {

                            // Once interrupt is set the chain ends here without scheduling another
                            // run.
                            Thread.currentThread().interrupt();
                        }
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        Thread.currentThread().interrupt();
                        Log.e("LogError", "ReloadSeek");
                    }

                }

            }
        };

        thread.start();
    }

    /**
     * Handles player errors and returns true only when it gives up on an unknown error; every
     * other path returns false.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        try {
            switch (what) {
                // This code and a dead media server only stop playback.
                case -38:
                    view_live.stopPlayback();
                    break;
                // The first unknown error retries through CheckLive with F and sets mpError so the
                // prepared listener seeks back. The second shows the error dialog, resets the
                // count and closes the player.
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    count_error++;
                    if (count_error == 2) {
                        CallDialog.oErrorMP(Main.this);
                        count_error = 0;
                        mp_error = true;
                        if (!closeVideo) {
                            if (frame_live != null) {
                                frame_live.setVisibility(View.GONE);
                            }
                            if (view_live != null) {
                                view_live.pause();
                            }
                            interrupt = true;
                            manual_close = true;
                            closeVideo = true;
                        }
                        return true;
                    } else {
                        CheckLive("F");
                        mpError = true;
                        view_live.stopPlayback();
                    }
                    break;
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    view_live.stopPlayback();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "onError in Main : MediaPlayer");
        }
        return false;
    }

    /**
     * Only logs; returning false lets the touch reach other handlers.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (frame_live.getVisibility() == View.VISIBLE) {
            Log.e("LogError", "onTouch in Main : View.VISIBLE");
        } else {
            Log.e("LogError", "onTouch in Main : View.VISIBLE");
        }

        return false;
    }

    /**
     * Sets the tab icons in page order. The branches and tab counts mirror SetupPager, so a change
     * to one must be matched in the other.
     */
    public void SetupIcon() {
        try {
            if ((!Login.Config_type_meeting.equals("3") && !Login.Config_type_meeting.equals("4"))) {
                if (Login.User.equals("1")) {
                    tabLayout.getTabAt(0).setIcon(R.drawable.icon_agenda_black);
                    tabLayout.getTabAt(1).setIcon(R.drawable.icon_document_black);
                    tabLayout.getTabAt(2).setIcon(R.drawable.icon_player);
                    tabLayout.getTabAt(3).setIcon(R.drawable.icon_proxy_black);
                    tabLayout.getTabAt(4).setIcon(R.drawable.icon_profile_gray);
                } else if (Login.User.equals("2") || Login.User.equals("3")) {
                    tabLayout.getTabAt(0).setIcon(R.drawable.icon_agenda_black);
                    tabLayout.getTabAt(1).setIcon(R.drawable.icon_document_black);
                    tabLayout.getTabAt(2).setIcon(R.drawable.icon_player);
                    tabLayout.getTabAt(3).setIcon(R.drawable.icon_profile_gray);
                } else if (Login.User.equals("4")) {
                    tabLayout.getTabAt(0).setIcon(R.drawable.icon_document_black);
                    tabLayout.getTabAt(1).setIcon(R.drawable.icon_player);
                }
            } else {
                if (Login.User.equals("4")) {
                    tabLayout.getTabAt(0).setIcon(R.drawable.icon_document_black);
                    tabLayout.getTabAt(1).setIcon(R.drawable.icon_player);
                } else {
                    tabLayout.getTabAt(0).setIcon(R.drawable.icon_agenda_black);
                    tabLayout.getTabAt(1).setIcon(R.drawable.icon_document_black);
                    tabLayout.getTabAt(2).setIcon(R.drawable.icon_player);
                    tabLayout.getTabAt(3).setIcon(R.drawable.icon_profile_gray);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "SetupIcon");
        }
    }

    /**
     * changeMenu 1 shows the document menu. Otherwise items are removed by config: hand unless
     * Config_Hand_UP is Y, logout unless the meeting type is 3 and the user is not type 4,
     * inquiry, mic and hand for type 4, and live when the meeting status is N.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (changeMenu.equals("1")) {
            getMenuInflater().inflate(R.menu.menu_doc, menu);
        } else {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.main, menu);
            MenuItem item_logout = menu.findItem(R.id.ic_logout);
            ColorStateList list = ColorStateList.valueOf(getResources().getColor(android.R.color.white));
            // setIconTintList exists from API 26 on, so older devices keep the default icon
            // colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                item_logout.setIconTintList(list);
            }

            if (!Login.Config_Hand_UP.equals("Y")) {
                menu.removeItem(R.id.ic_hand);
            }

            if (!Login.Config_type_meeting.equals("3")) {
                menu.removeItem(R.id.ic_logout);
            } else {
                if (Login.Config_type_meeting.equals("3") && Login.User.equals("4")) {
                    menu.removeItem(R.id.ic_logout);
                }
            }

            if (Login.User.equals("4")) {
                menu.removeItem(R.id.ic_inquiry);
                menu.removeItem(R.id.ic_mic);
                menu.removeItem(R.id.ic_hand);
            }

            // The meeting detail is fetched again here; if that fails the live item stays.
            try {
                if (LoadData.get_detail_Live(Login.meeting, context).getMeeting_status().equals("N")) {
                    menu.removeItem(R.id.ic_live);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return true;
    }

    /**
     * Requests camera, microphone and storage together if any of them is missing, and stops there;
     * onRequestPermissionsResult continues once all are granted. With the permissions in place,
     * status W or A shows the waiting dialog and any other status the request dialog.
     */
    private void RequestVideoCall() {
        String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE"};
        // Ask for all permissions as soon as one of them is missing
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, OWT_REQUEST_CODE);
                return;
            }
        }

        if (Login.Status_Request_Call.equals("W")) {
            AlertWailingVideoCall("");
        } else if (!Login.Status_Request_Call.equals("A")) {
            AlertRequestVideoCall();
        } else {
            AlertWailingVideoCall("");
        }
    }

    /**
     * Tells the user that video-call requests are not open yet. It runs on the UI thread and skips
     * a finishing activity.
     */
    private void AlertNotOpenVideoCall() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!Main.this.isFinishing()) {
                    try {
                        final Dialog dDialog = new Dialog(Main.this, R.style.CustomAlertDialog);
                        if (dDialog.isShowing()) {
                            dDialog.dismiss();
                        }
                        dDialog.setCancelable(true);
                        // ALERT
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dView = inflater.inflate(R.layout.custom_alert_dialog, null);

                        LinearLayout li_normal = (LinearLayout) dView.findViewById(R.id.li_normal);
                        li_normal.setVisibility(View.VISIBLE);
                        LinearLayout li_ok = (LinearLayout) dView.findViewById(R.id.li_ok);
                        li_ok.setVisibility(View.VISIBLE);
                        LinearLayout li_yesno = (LinearLayout) dView.findViewById(R.id.li_yas_no);
                        li_yesno.setVisibility(View.GONE);
                        ImageView img = (ImageView) dView.findViewById(R.id.imgAlert);
                        TextView title = (TextView) dView.findViewById(R.id.txtTitleAlert);
                        TextView detail = (TextView) dView.findViewById(R.id.txtDetail);
                        TextView ref = (TextView) dView.findViewById(R.id.txtRef);
                        TextView remark = (TextView) dView.findViewById(R.id.txtRemark);
                        Button btnConfirm = (Button) dView.findViewById(R.id.btn_confirm_date);
                        Button btnback = (Button) dView.findViewById(R.id.btn_back_date);
                        Button btnok = (Button) dView.findViewById(R.id.btn_ok);
                        LinearLayout li_remark = (LinearLayout) dView.findViewById(R.id.li_remak);
                        li_remark.setVisibility(View.GONE);

                        remark.setVisibility(View.GONE);
                        ref.setVisibility(View.GONE);

                        img.setImageResource(R.drawable.call_mic);
                        title.setText(Login.Lang.equals("TH") ? "ระบบยังไม่เปิดการขออนุญาตเข้าร่วมประชุมผ่านวิดีโอคอล" : "The system has not yet opened for permission to join the video conference.");
                        detail.setText("");
                        detail.setVisibility(View.GONE);

                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dDialog.dismiss();
                            }
                        });
                        dDialog.setContentView(dView);
                        dDialog.show();

                    } catch (WindowManager.BadTokenException e) {
                        // A BadTokenException from a window that is already gone is only logged.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Handles the toolbar menu items; every path ends with the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.ic_logout:
                    CallDialog.Logout(context);
                    break;
                case R.id.ic_mic:
                    // For a registered user, meeting type 3 lets the user pick the agenda from a
                    // list, and other types ask the server which agenda is open for calls.
                    // Unregistered users go through the same registration check and popups as
                    // onCreate.
                    if (Login.status_register.equals("Y")) {
                        bChangeAgenda = false;
                        if (Login.Config_type_meeting.equals("3")) {
                            AlertListAgendaCall();
                        } else {
                            getAgendaNameCallCurrent();
                        }

                    } else {
                        CheckRegisterJoinMeeting(Login.User);
                        if ((Login.Proxy_id.equals("0") && Login.User.equals("1")
                                && Login.Status_HasProxy.equals("N")
                                || Login.User.equals("2") || Login.User.equals("3"))
                                && Login.register.equals("") && Login.register_timestamp.equals("")) {

                            if (Login.Time_register_status.equals("Y") && Login.status_register.equals("N")) {
                                PopUPRegister(context);
                                CheckPopUPJoinMeeting = true;
                            } else {
                                if (!Login.strDateTimeValue.equals("")) {
                                    PopUPTimeRegister(Main.this);
                                    ShowPopUPTimeRegister = true;

                                } else {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Fragment_Agenda.getListAgenda();
                                        }
                                    });
                                }

                            }
                        }
                    }
                    break;
                case R.id.ic_settings:
                    // Opens the settings fragment in its container.
                    CallFragment(new Fragment_Settings(), "settings");
                    break;
                case R.id.ic_hand:
                    // status_push_hand Y means a secret vote was already requested, so only the
                    // confirmation is shown.
                    if (Login.status_push_hand.equals("Y")) {
                        AlertPushhandSuccessful();
                    } else {
                        AlertPushYourHandSub();
                    }

                    break;
                case R.id.ic_inquiry:
                    // The questions of the whole meeting, as InqueryFromActivity reopens them ("any").
                    startActivity(new Intent(Main.this, InqueryFromActivity.class).putExtra("type", "any"));
                    break;
                case R.id.ic_live:
                    // Asks for the stream language when the meeting is live, otherwise shows the
                    // not-live alert.
                    callFrameLiveLang();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "onOptionItemSelected->" + e.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }

    public void callFrameLiveLang() {
        if (LoadData.get_detail_Live(Login.meeting, context).getMeeting_status().equals("Y")) {
            AlertChangeLangLive();
        } else {
            AlertCheckLive();
        }
    }

    /**
     * Refreshes the live address through getPathUrlLive. An empty address or 0 closes the player
     * and alerts. Any other address rebinds the views, hooks the listeners and asks for the stream
     * language. A meeting that is not live closes the player and alerts.
     */
    public void callFrameLive() {
        if (Login.detailMeeting.getMeeting_status().equals("Y")) {
            if (view_live != null) {
                frame_live.setVisibility(View.VISIBLE);
                view_live.pause();
                Login.path_live_android = getPathUrlLive();
                link_url = Login.path_live_android;
                Log.e("LogError", "Set : draggableView = null");
                if (Login.path_live_android.equals("") || Login.path_live_android.equals("0")) {
                    if (!closeVideo) {
                        if (frame_live != null) {
                            frame_live.setVisibility(View.GONE);
                        }
                        if (view_live != null) {
                            view_live.pause();
                        }
                    }
                    AlertCheckLive();
                } else {
                    frame_live.setVisibility(View.VISIBLE);
                    draggableView = (DraggableView) findViewById(R.id.draggable_view);
                    view_live = (VideoView) findViewById(R.id.view_live);
                    hookDraggableViewListener();
                    AlertChangeLangLive();
                    closeVideo = false;
                }
            } else {
                Login.path_live_android = getPathUrlLive();
                link_url = Login.path_live_android;
                if (Login.path_live_android.equals("") || Login.path_live_android.equals("0")) {
                    if (!closeVideo) {
                        if (frame_live != null) {
                            frame_live.setVisibility(View.GONE);
                        }
                        if (view_live != null) {
                            view_live.pause();
                        }
                        interrupt = true;
                        manual_close = true;
                        closeVideo = true;
                    }
                    AlertCheckLive();
                } else {
                    frame_live.setVisibility(View.VISIBLE);
                    draggableView = (DraggableView) findViewById(R.id.draggable_view);
                    view_live = (VideoView) findViewById(R.id.view_live);
                    view_live.pause();
                    hookDraggableViewListener();
                    AlertChangeLangLive();
                    closeVideo = false;
                }
            }


        } else {
            if (!closeVideo) {
                if (frame_live != null) {
                    frame_live.setVisibility(View.GONE);
                }
                if (view_live != null) {
                    view_live.pause();
                }
                interrupt = true;
                manual_close = true;
                closeVideo = true;
            }

            AlertCheckLive();
        }
    }

    /**
     * Holds pages and titles in two lists filled in pairs, so a title and its fragment share an
     * index; the page count comes from the title list.
     */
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

    /**
     * Builds the pages for language, meeting type and user type, with Thai labels only for TH.
     * Meeting types 3 and 4 give document and media for user type 4, and agenda, document, media
     * and profile for the rest. Other meeting types add a proxy page for user type 1.
     */
    public void SetupPager(final ViewPager viewPager) {
        try {
            viewPager.clearAnimation();
            PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());

            if (Login.Lang.equals("TH")) {
                if (Login.Config_type_meeting.equals("3") || Login.Config_type_meeting.equals("4")) {
                    if (Login.User.equals("4")) {
                        adapter.addPager(new Fragment_Document(), getApplicationContext().getResources().getString(R.string.doc_th));
                        adapter.addPager(new Fragment_MultiMedia(), getApplicationContext().getResources().getString(R.string.media_th));
                    } else {
                        adapter.addPager(new Fragment_Agenda(), getApplicationContext().getResources().getString(R.string.agenda_th));
                        adapter.addPager(new Fragment_Document(), getApplicationContext().getResources().getString(R.string.doc_th));
                        adapter.addPager(new Fragment_MultiMedia(), getApplicationContext().getResources().getString(R.string.media_th));
                        adapter.addPager(new Fragment_Profile(), getApplicationContext().getResources().getString(R.string.profile_th));
                    }
                } else {
                    if (Login.User.equals("1")) {
                        adapter.addPager(new Fragment_Agenda(), getApplicationContext().getResources().getString(R.string.agenda_th));
                        adapter.addPager(new Fragment_Document(), getApplicationContext().getResources().getString(R.string.doc_th));
                        adapter.addPager(new Fragment_MultiMedia(), getApplicationContext().getResources().getString(R.string.media_th));
                        adapter.addPager(new Fragment_Type_Proxy(), getApplicationContext().getResources().getString(R.string.proxy_th));
                        adapter.addPager(new Fragment_Profile(), getApplicationContext().getResources().getString(R.string.profile_th));
                    } else if (Login.User.equals("2") || Login.User.equals("3")) {
                        adapter.addPager(new Fragment_Agenda(), getApplicationContext().getResources().getString(R.string.agenda_th));
                        adapter.addPager(new Fragment_Document(), getApplicationContext().getResources().getString(R.string.doc_th));
                        adapter.addPager(new Fragment_MultiMedia(), getApplicationContext().getResources().getString(R.string.media_th));
                        adapter.addPager(new Fragment_Profile(), getApplicationContext().getResources().getString(R.string.profile_th));
                    } else if (Login.User.equals("4")) {
                        adapter.addPager(new Fragment_Document(), getApplicationContext().getResources().getString(R.string.doc_th));
                        adapter.addPager(new Fragment_MultiMedia(), getApplicationContext().getResources().getString(R.string.media_th));
                    }
                }

            } else {
                if (Login.Config_type_meeting.equals("3") || Login.Config_type_meeting.equals("4")) {
                    if (Login.User.equals("4")) {
                        adapter.addPager(new Fragment_Document(), getApplicationContext().getResources().getString(R.string.doc));
                        adapter.addPager(new Fragment_MultiMedia(), getApplicationContext().getResources().getString(R.string.media));
                    } else {
                        adapter.addPager(new Fragment_Agenda(), getApplicationContext().getResources().getString(R.string.agenda));
                        adapter.addPager(new Fragment_Document(), getApplicationContext().getResources().getString(R.string.doc));
                        adapter.addPager(new Fragment_MultiMedia(), getApplicationContext().getResources().getString(R.string.media));
                        adapter.addPager(new Fragment_Profile(), getApplicationContext().getResources().getString(R.string.profile));
                    }

                } else {
                    if (Login.User.equals("1")) {
                        adapter.addPager(new Fragment_Agenda(), getApplicationContext().getResources().getString(R.string.agenda));
                        adapter.addPager(new Fragment_Document(), getApplicationContext().getResources().getString(R.string.doc));
                        adapter.addPager(new Fragment_MultiMedia(), getApplicationContext().getResources().getString(R.string.media));
                        adapter.addPager(new Fragment_Type_Proxy(), getApplicationContext().getResources().getString(R.string.proxy));
                        adapter.addPager(new Fragment_Profile(), getApplicationContext().getResources().getString(R.string.profile));
                    } else if (Login.User.equals("2") || Login.User.equals("3")) {
                        adapter.addPager(new Fragment_Agenda(), getApplicationContext().getResources().getString(R.string.agenda));
                        adapter.addPager(new Fragment_Document(), getApplicationContext().getResources().getString(R.string.doc));
                        adapter.addPager(new Fragment_MultiMedia(), getApplicationContext().getResources().getString(R.string.media));
                        adapter.addPager(new Fragment_Profile(), getApplicationContext().getResources().getString(R.string.profile));
                    } else if (Login.User.equals("4")) {
                        adapter.addPager(new Fragment_Document(), getApplicationContext().getResources().getString(R.string.doc));
                        adapter.addPager(new Fragment_MultiMedia(), getApplicationContext().getResources().getString(R.string.media));
                    }
                }
            }

            viewPager.setAdapter(adapter);
            // Each page change hides the keyboard and decides whether the polling threads do their
            // work.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    FN.hideKeyboardFrom(context, getWindow().getDecorView().findViewById(android.R.id.content));
                    // bReloadAgenda is true only on page 0, so the agenda reload and the
                    // registration polling act only there; for user type 4, page 0 is the document
                    // page.
                    if (viewPager.getCurrentItem() == 0) {
                        bReloadAgenda = true;
                    } else {
                        bReloadAgenda = false;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            viewPager.setCurrentItem(0, true);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "SetupPager");
        }

    }

    /**
     * settings and inquery choose the container; any other type commits an empty transaction.
     */
    public void CallFragment(Fragment fragment, String type) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (type.equals("settings")) {
                fragmentTransaction.replace(R.id.fragment_settings, fragment);
            } else if (type.equals("inquery")) {
                fragmentTransaction.replace(R.id.fragment_inquery, fragment);
            }
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "CallFragment");
        }
    }

    // 1 = xlarge, 2 = large, 3 = any other size
    @SuppressLint("WrongConstant")
    public static int ScreenSize() {
        int size = 3;
        try {
            // Reads the size bits of screenLayout through the static context.
            int screenSize = ((Activity) context).getResources().getConfiguration().screenLayout;
            screenSize &= Configuration.SCREENLAYOUT_SIZE_MASK;
            switch (screenSize) {
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    size = 1;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    size = 2;
                    break;
            }
            return size;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "ScreenSize");
        }
        return size;
    }

    /**
     * Rearranges the layout on rotation, but only while a player exists.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (draggableView != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                try {
                    if (ScreenSize() != 1) {
                        // Landscape on a non-xlarge screen goes full screen. It hides the
                        // toolbars, tabs and pager, shows the landscape controller and gives the
                        // player the full display height.
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);

                        check_change_screen = true;
                        check_chat = 0;
                        controller_land.setVisibility(View.VISIBLE);
                        playController();
                        toolbar.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        toolbar_menu.setVisibility(View.GONE);

                        Display display = getWindowManager().getDefaultDisplay();
                        Point outSize = new Point();
                        display.getSize(outSize);
                        if (((SizeScreen == 2 ? 1 : 0) & (subScreenSizeX > 600 ? 0 : 1)) != 0 && subScreenSize <= 976) {
                            draggableView.setTopViewHeight(outSize.y);
                        } else {
                            draggableView.setTopViewHeight(outSize.y);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("LogError", "onConfigurationChanged landscape");
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                try {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // Portrait clears full screen, shrinks the player 1 second later and, on
                    // non-xlarge screens, brings the bars back.
                    minimize_draggable();

                    if (ScreenSize() != 1) {
                        controller_land.setVisibility(View.GONE);
                        stop_draggable.setClickable(false);
                        toolbar.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                        toolbar_menu.setVisibility(View.VISIBLE);
                    }

                    // The player height is 450, 350 or 250 dp for xlarge, large and other screens.
                    final Resources resources = getResources();
                    int h;
                    switch (ScreenSize()) {
                        case 1:
                            h = 450;
                            break;
                        case 2:
                            h = 350;
                            break;
                        default:
                            h = 250;
                            break;
                    }
                    // applyDimension multiplies dp by the display density, so 250 dp at density
                    // 2.0 gives 500 px.
                    int heightDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h,
                            resources.getDisplayMetrics());
                    draggableView.setTopViewHeight(heightDip);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("LogError", "onConfigurationChanged portal");
                }
            }
        }
    }

    /**
     * Tapping the stop area toggles the landscape controller, and each time it is shown the
     * full-screen and play listeners are set again.
     */
    private static void playController() {
        try {
            stop_draggable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (controller_land.getVisibility() == View.VISIBLE) {
                        controller_land.setVisibility(View.GONE);
                    } else {
                        controller_land.setVisibility(View.VISIBLE);

                        fullscreen_land.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Goes back to portrait. On xlarge screens fullScreen_Xlarge then
                                // restores the layout, since check_change_screen is already false.
                                if (ScreenSize() != 1) {
                                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    check_change_screen = false;
                                } else {
                                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    check_change_screen = false;

                                    fullScreen_Xlarge();
                                }
                            }
                        });

                        //Play..................
                        play_land.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same pause and resume toggle as the portrait play button, shared
                                // through interrupt and pausePlay.
                                if (interrupt == false) {
                                    pausePlay = view_live.getCurrentPosition();
                                    view_live.pause();

                                    interrupt = true;
                                    eventClick = true;

                                    play_land.setImageResource(R.drawable.icon_play);
                                } else if (interrupt == true) {
                                    view_live.seekTo(pausePlay);
                                    view_live.start();

                                    interrupt = false;
                                    eventClick = false;
                                    ReloadSeek();

                                    play_land.setImageResource(R.drawable.icon_pause);
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("LogError", "playController");
        }
    }

    /**
     * Manual full-screen switch for xlarge screens, which onConfigurationChanged leaves alone.
     * True check_change_screen hides the bars, gives the player the display height and shows the
     * landscape controller. False restores the bars and the portrait height, then shrinks the
     * player after 1 second.
     */
    private static void fullScreen_Xlarge() {
        try {
            if (check_change_screen) {
                ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                toolbar.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                toolbar_menu.setVisibility(View.GONE);

                Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                Point outSize = new Point();
                display.getSize(outSize);
                draggableView.setTopViewHeight(outSize.y);

                controller_land.setVisibility(View.VISIBLE);
                playController();
            } else {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                toolbar.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                toolbar_menu.setVisibility(View.VISIBLE);

                final Resources resources = ((Activity) context).getResources();
                int h;
                switch (ScreenSize()) {
                    case 1:
                        h = 450;
                        break;
                    case 2:
                        h = 350;
                        break;
                    default:
                        h = 250;
                        break;
                }
                int heightDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h,
                        resources.getDisplayMetrics());
                draggableView.setTopViewHeight(heightDip);

                controller_land.setVisibility(View.GONE);
                stop_draggable.setClickable(false);
                minimize_draggable();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("LogError", "fullScreen_Xlarge");
        }
    }

    /**
     * Shrinks the player 1 second later from a background thread; the finally block runs it even
     * after an interrupted sleep.
     */
    private static void minimize_draggable() {
        Thread timer = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000); //Delay
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    Log.e("LogError", "minimize_draggable");
                } finally {
                    if (draggableView != null) {
                        draggableView.minimize();
                    }
                }
            }
        };
        timer.start();
    }

    /**
     * With ck_session set, System.exit ends the whole process at once. Otherwise an open player is
     * shrunk or taken out of full screen first, and RemoveFragment handles overlays and the
     * double-press exit.
     */
    @Override
    public void onBackPressed() {
        if (ck_session) {
            System.exit(0);
        } else {
            if (draggableView != null) {
                if (ScreenSize() != 1) {
                    // On non-xlarge screens an open player is shrunk in portrait, and full screen
                    // is left by requesting portrait.
                    if (draggableView.isMinimized() || draggableView.isMaximized()) {
                        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            draggableView.minimize();
                        }

                        if (check_change_screen) {
                            check_change_screen = false;
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                    RemoveFragment();
                } else {
                    if (draggableView.isMaximized() || draggableView.isMinimized()) {
                        // On xlarge screens a hidden toolbar means full screen, and back leaves it
                        // instead of shrinking the player.
                        if (toolbar.getVisibility() == View.GONE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            check_change_screen = false;
                            fullScreen_Xlarge();
                        } else {
                            draggableView.minimize();
                        }
                    }

                    RemoveFragment();
                }
            } else {
                // With no player, back goes straight to overlay removal and the double-press exit.
                RemoveFragment();
            }
        }
    }

    /**
     * Handles a back press by the value of openFM.
     */
    private void RemoveFragment() {
        try {
            // Each press schedules a reset to 0 two seconds later, at the end of this method.
            back_again++;
            switch (openFM) {
                // With no overlay, the first press shows the press-again toast, and a second press
                // within 2 seconds calls CallDialog.Logout.
                case 0:
                    if (back_again == 1) {
                        Toast.makeText(Main.this, getApplicationContext().getResources().getString(R.string.click_again_exit), Toast.LENGTH_SHORT).show();
                    }

                    if (back_again == 2) {
                        CallDialog.Logout(Main.this);
                    }
                    break;
                // Closing the document reader shows the player and tabs again; a null player
                // throws here and is only logged.
                case 1:
                    Fragment loadFM_Readdoc = getSupportFragmentManager().findFragmentById(R.id.fragment_read_document);
                    if (loadFM_Readdoc != null) {
                        draggableView.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);

                        setCallRemoveFM(loadFM_Readdoc);
                    }
                    break;
                case 3:
                    Fragment loadFM_Settings = getSupportFragmentManager().findFragmentById(R.id.fragment_settings);
                    if (loadFM_Settings != null) {
                        setCallRemoveFM(loadFM_Settings);
                    }
                    break;
                // Any other openFM value is reset to 0, and that press only counts toward the
                // double press.
                default:
                    openFM = 0;
            }
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    back_again = 0;
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on the first press of a window. It removes the fragment, resets the menu and
     * overlay state and clears closeVideo, then shrinks the player unless it was closed by hand.
     */
    private void setCallRemoveFM(Fragment findFM) {
        try {
            if (back_again == 1) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(findFM)
                        .commit();

                changeMenu = "0";
                openFM = 0;
                closeVideo = false;
                if (!manual_close) {
                    draggableView.minimize();
                }

                back_again = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The logout flag finishes the activity on pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (logout) {
            finish();
        }

        // The position is kept in stopPosition before the player pauses.
        if (view_live != null) {
            Log.d("PauseMain", "Pause");
            stopPosition = view_live.getCurrentPosition();
            view_live.pause();
        }

        // Clearing this makes the polling threads skip their work while the activity is paused.
        bReloadAgenda = false;
    }

    /**
     * Polls the call status unless a call was confirmed, reloads the agenda once after a pause,
     * restarts an open player and drops a settings overlay.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!bComfirmCall) {
            getStatusVideoCall();
        }

        // This also sets bReloadAgenda true, whichever page is showing.
        if (!bReloadAgenda) {
            bReloadAgenda = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Fragment_Agenda.getListAgenda();
                }
            });
        }

        if (draggableView != null) {
            // Resume.....
            if (!draggableView.isClosedAtRight() && !draggableView.isClosedAtLeft()) {
                if (view_live != null) {
                    Log.d("ResumeMain", "Resume");

                    // An open player is first hidden and paused with the closed flags set. 300 ms
                    // later the views are looked up again and playback restarts with seek updates,
                    // while closeVideo stays true.
                    if (!closeVideo) {
                        if (frame_live != null) {
                            frame_live.setVisibility(View.GONE);
                        }
                        if (view_live != null) {
                            view_live.pause();
                        }
                        interrupt = true;
                        manual_close = true;
                        closeVideo = true;
                    }

                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    draggableView = findViewById(R.id.draggable_view);
                                    view_live = findViewById(R.id.view_live);

                                    frame_live.setVisibility(View.VISIBLE);
                                    view_live.start();

                                    interrupt = false;
                                    eventClick = false;
                                    ReloadSeek();
                                }
                            },
                            300);
                }
            } else {
                Log.d("ResumeVideo", "Not Resume");
            }

            // Nested under the player check, so the settings overlay is dropped only while a
            // player exists.
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_settings) instanceof Fragment_Settings) {
                FragmentManager manager = getSupportFragmentManager();
                Fragment frag = manager.findFragmentById(R.id.fragment_settings);
                manager.beginTransaction().remove(frag).commit();
            }
        }
    }

    /**
     * Stops both polling threads and unsubscribes from Redis on a new thread, since unsubscribing
     * writes to the network. That lets the blocking subscribe in the subscriber thread return and
     * close its connection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (threadJoinMeeting != null) {
            threadJoinMeeting.interrupt();
        }
        if (threadReloadAgenda != null) {
            threadReloadAgenda.interrupt();
        }
        final JedisPubSub listener = subscriber;
        if (listener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.unsubscribe();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Builds a two-page pager of OneFragment and TwoFragment; only EN gets the English labels and
     * every other value the Thai ones.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        if (Login.Lang.equals("EN")) {
            adapter.addFragment(new OneFragment(), getApplicationContext().getResources().getString(R.string.videodetail));
            adapter.addFragment(new TwoFragment(), getApplicationContext().getResources().getString(R.string.inquiry));
        } else {
            adapter.addFragment(new OneFragment(), getApplicationContext().getResources().getString(R.string.videodetail_th));
            adapter.addFragment(new TwoFragment(), getApplicationContext().getResources().getString(R.string.inquiry_th));
        }

        viewPager.setAdapter(adapter);
    }

    /**
     * Pages and titles are added in pairs; here the page count comes from the fragment list.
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

    //Click View PopUPCustodial
    private void PopUPCustodial() {
        // Non-cancelable warning shown for holder type 2. Text and button label follow TH or EN,
        // and any other language keeps the layout's own text.
        final Dialog dialog = new Dialog(Main.this);
        dialog.setContentView(R.layout.popup_custodial);
        dialog.setCancelable(false);

        ImageView imgCus = dialog.findViewById(R.id.image);
        imgCus.setImageResource(R.drawable.img_warning);

        TextView txtCus = dialog.findViewById(R.id.txtDetailCus);
        if (Login.Lang.equals("TH")) {
            txtCus.setText("ระบบยังไม่สามารถรองรับการโหวตออนไลน์จากกลุ่มคัสโตเดียน");
        } else if (Login.Lang.equals("EN")) {
            txtCus.setText("System not support online vote custodian.");
        }

        Button btnCus = dialog.findViewById(R.id.btnOKCus);
        if (Login.Lang.equals("EN")) {
            btnCus.setText("OK");
        } else if (Login.Lang.equals("TH")) {
            btnCus.setText("ตกลง");
        }

        btnCus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sets connected to true when the mobile or Wi-Fi network reports CONNECTED. It never sets
     * false, so the return value stays true from an earlier success until a caller clears the
     * field.
     */
    @SuppressLint("MissingPermission")
    public static boolean connectionAvailable(final Context context) {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // && binds tighter than ||, so either network counts on its own when it exists and is
        // connected.
        if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED ||
                wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
        }
        return connected;
    }

    /**
     * No-network alert in the user's language.
     */
    public static void PopUPChecknet(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (Login.Lang.equals("EN")) {
            builder.setTitle("Warning");
        } else {
            builder.setTitle("แจ้งเตือน");
        }
        builder.setIcon(R.drawable.about_me);
        if (Login.Lang.equals("EN")) {
            builder.setMessage("Can not connect to the internet.");
        } else {
            builder.setMessage("ไม่สามารถเชื่อมต่ออินเน็ตได้");
        }

        // OK sets bServerLost so the next successful registration reopens the live link.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bServerLost = true;
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Plain GET that returns the body as text, with a newline after each line. Any exception,
     * including an error status that makes getInputStream throw, gives null.
     */
    public static String makeServiceCall(String reqUrl) {
        String response = null;
        try {
            URL url = new URL(reqUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("GET");

            // read the response
            InputStream in = new BufferedInputStream(conn.getInputStream());
            response = convertStreamToString(in);
        } catch (Exception e) {
            Log.e("videoview", "Exception: " + e.getMessage());
        }
        return response;
    }

    /**
     * Expects request.files.progressive to be an array of objects holding url and quality.
     */
    public static String parseJson(String serverResp) {
        try {
            // get JSONObject from JSON file
            JSONObject obj = new JSONObject(serverResp);
            // fetch JSONObject named request
            JSONObject request = obj.getJSONObject("request");
            // fetch JSONObject named files
            JSONObject files = request.getJSONObject("files");
            // get progressive array from response
            JSONArray progressive = files.getJSONArray("progressive");

            // the last entry's url wins
            String url = "";
            // An empty progressive array leaves url empty, so link_url becomes an empty string.
            for (int i = 0; i < progressive.length(); i++) {
                JSONObject objectInArray = progressive.getJSONObject(i);
                url = objectInArray.getString("url");

                // getString throws when an entry has no quality, which sends control to the outer
                // catch and returns an empty string.
                objectInArray.getString("quality");
            }

            try {
                link_url = url;
            } catch (Exception e) {
                Log.e("LogError", e.getMessage());
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // This returns the static link_url. If the JSON fails to parse, link_url keeps its
        // previous value and "" is returned instead.
        return link_url;
    }

    /**
     * Reads to the end of the stream and closes it in finally; after a read error the text read so
     * far is still returned.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    // Builds the HTML text telling from when the meeting can be joined
    public static String dateToTextJoinMeeting(String register, String params_start_meeting) throws ParseException {
        // Builds the join-time text for PopUPTimeRegister. English shows the start date and the
        // register time on a 12-hour clock: 14:05 gives 2.05 PM, and hour 0 shows as 12. Thai
        // shows the start date and TimeThai of the register time. A failed parse in the try leaves
        // that calendar at the current time, but the later parse of the start time throws
        // ParseException to the caller.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        Calendar cal = Calendar.getInstance();
        DateFormat newDF = new SimpleDateFormat("dd/MM/yyyy");

        Calendar calS = Calendar.getInstance();

        try {
            cal.setTime(input.parse(register));
            calS.setTime(input.parse(params_start_meeting));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String day = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        String month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());

        // The name follows the language, and a missing English name falls back to the Thai one.
        String meeting_name_en = Login.detailMeeting.getMeeting_name_en();
        String meeting_name = Login.Lang.equals("TH") ? Login.detailMeeting.getMeeting_name_th() : meeting_name_en;
        if (meeting_name == null) {
            meeting_name = Login.detailMeeting.getMeeting_name_th();
        }


        int year = cal.get(Calendar.YEAR);

        int hour = cal.get(Calendar.HOUR);
        int h24 = cal.get(Calendar.HOUR_OF_DAY);

        String hourS = String.valueOf(hour);
        String PmOrAm = "";
        // The AM or PM marker comes from HOUR_OF_DAY, while the shown hour is the 12-hour field.
        if (h24 < 12) {
            PmOrAm = "AM";
        } else {
            PmOrAm = "PM";
        }

        int minutes = cal.get(Calendar.MINUTE);
        String a = "";

        if (minutes < 10) {
            a = "0" + minutes;
        } else {
            a = String.valueOf(minutes);
        }

        //=======join meeting detail========//
        int hour_s = calS.get(Calendar.HOUR);
        int h24_s = calS.get(Calendar.HOUR_OF_DAY);
        String hourS_s = String.valueOf(hour_s);

        int minutes_s = calS.get(Calendar.MINUTE);
        String a_s = "";
        if (minutes_s < 10) {
            a_s = "0" + minutes_s;
        } else {
            a_s = String.valueOf(minutes_s);
        }

        if (hourS.equals("0")) {
            hourS = "12";
        }

        String detail = "<br/>" + " Since" + " at " + newDF.format(input.parse(params_start_meeting)) + "<br/>" + " in time " + hourS + "."
                + a + " " + PmOrAm;
        if (Login.Lang.equals("TH")) {
            int hour_meeting = calS.get(Calendar.HOUR_OF_DAY);
            String hour_meetingS = String.valueOf(hour_meeting);

            int minutes_meeting = calS.get(Calendar.MINUTE);
            String a_meeting = "";
            if (minutes < 10) {
                a_meeting = "0" + minutes_meeting;
            } else {
                a_meeting = String.valueOf(minutes_meeting);
            }

            String time_event = hour_meetingS + "." + a_meeting;

            detail = "<br/>" + " ได้ตั้งแต่ วันที่" + " " + newDF.format(input.parse(params_start_meeting)) + "<br/>" + " " + "เวลา" + " "
                    + TimeThai(register);
        }

        return detail;
    }

    /**
     * Popup saying registration has not opened, with the time text from dateToTextJoinMeeting. Any
     * failure, including a ParseException, is only logged and no popup appears.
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
            // OK clears ShowPopUPTimeRegister before closing.
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
     * Non-cancelable popup announcing open registration in both languages.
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
                // Registers only if the status is still N or empty when pressed, so a registration
                // finished meanwhile is not sent again.
                if (Login.status_register.equals("N") || Login.status_register.equals("")) {
                    RegisterJoinMeeting(context);
                }
            }
        });
        dialog.show();
    }

    /**
     * Fetches the registration state through service 40103 with company|meeting|account|Type and
     * copies the JSON fields into Login in order. A missing key throws JSONException, which is
     * caught here. Fields before that key are updated, while those after it, including the login
     * flags, keep their old values.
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
            // Only user type 1 reads status_proxy_offline.
            if (Login.User.equals("1")) {
                Login.Status_HasProxy = objResult.getString("status_proxy_offline");
            }
            Login.login_success = true;
            Login.bCreateMain = true;
            Login.bAgendaCreate = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks service 42022, with company|meeting, for the live paths.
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
            // path_live_android is itself JSON text holding live_th and live_en.
            String path_live = objResult.getString("path_live_android");
            final JSONObject list_live = new JSONObject(path_live);
            objResult.getString("msg");
            switch (status) {
                case "1":
                    // runOnUiThread runs at once when already on the UI thread, so UI-thread
                    // callers get the new value. From another thread the previous value may be
                    // returned before this runs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (Login.Live_Lang.equals("TH")) {
                                    URL_Live = list_live.getString("live_th");
                                } else {
                                    URL_Live = list_live.getString("live_en");
                                    // An empty English address falls back to the Thai one.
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
        // Other statuses and any failure return the previous URL_Live.
        return URL_Live;
    }

    /**
     * From its own thread, waits until publishLatch is counted down and then a further second. It
     * then publishes 0 on the given channel and closes the connection; errors are only logged.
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
     * Creates the Redis listener and a thread that subscribes it to the four meeting channels. The
     * listener is returned at once so onDestroy can unsubscribe it.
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

            // Runs on the subscriber thread. The message is stored, and the UI work is posted to
            // the UI thread and chosen by channel.
            @Override
            public void onMessage(final String channel, final String message) {
                messageContainer.add(message);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (ChannelLive.equals(channel)) {
                            // Any live-channel message except 0 reruns the live check, which may
                            // open the player.
                            if (!message.equals("0")) {
                                CheckLiveInMeeting(true);
                            }
                        } else if (ChannelCall.equals(channel)) {
                            try {
                                // The call message is a JSON string literal holding JSON text:
                                // Gson parses the outer literal, and getAsString hands the inner
                                // text to JSONObject. A message that is not a string literal
                                // throws and is only logged.
                                JsonElement jsonElement = new JsonParser().parse(message);
                                JSONObject jobj = new JSONObject(jsonElement.getAsString());
                                jobj.getString("type");
                                String account_call = jobj.getString("account_id");
                                String meeting_id = jobj.getString("meeting_id");
                                String proxy_id = jobj.getString("proxy_id");
                                if (Login.Proxy_id == null) {
                                    Login.Proxy_id = "0";
                                }
                                // Handled only when meeting, account and proxy id all match this
                                // user, with a null proxy id counted as 0.
                                if (Login.meeting.equals(meeting_id) && Login.account.equals(account_call)
                                        && Login.Proxy_id.equals(proxy_id)) {
                                    Log.e("LogError", " : ChannelVideoCall->" + message);
                                    // Clearing both flags lets checkVideoCall show a D dialog and
                                    // lets onResume poll again.
                                    bCreateAlert = false;
                                    bComfirmCall = false;
                                    checkVideoCall(message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else if (ChannelAgendaCall.equals(channel)) {
                            // The message is the agenda id now open for calls, and bChangeAgenda
                            // makes the follow-up refresh open no dialog.
                            bChangeAgenda = true;
                            Login.Open_Agenda_id_Call_Carrent = message;
                            getAgendaNameCallCurrent();

                        } else if (ChannelClearUserLogin.equals(channel)) {
                            try {
                                // The message is meeting|account. A matching user is logged out,
                                // sent to Login with the Logout and ClearUser extras, and this
                                // activity finishes.
                                String[] split = message.split("\\|");
                                String meeting_id = split[0];
                                String account_id = split[1];
                                if (Login.account.equals(account_id) && Login.meeting.equals(meeting_id)) {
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
                // Counted down for every message, though a latch of 1 only changes on the first.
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
                    // subscribe blocks here for as long as the subscription lives, until onDestroy
                    // unsubscribes.
                    sub.subscribe(listener, ChannelLive, ChannelCall, ChannelAgendaCall, ChannelClearUserLogin);
                    Log.e("LogError", "subscribe returned, closing down");
                    sub.quit();
                } catch (Exception e) {
                    // A connection failure is logged and the thread ends after 1 second without
                    // subscribing again.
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
     * Dialog telling the user the call request is waiting, with the remark text in the user's
     * language.
     */
    private void AlertWailingVideoCall(String status_open) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread and skips a finishing activity; a BadTokenException is
                // only logged.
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
     * Non-cancelable notice that the call was refused, built from the static context.
     * checkVideoCall shows it for status D unless the status came from polling.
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

    /**
     * Non-cancelable notice that the call ended. CallingActivity.bEndCall is cleared first, and OK
     * sets Status_Request_Call to E.
     */
    public static void AlertEndedVideoCall() {
        CallingActivity.bEndCall = false;
        final Dialog dDialog = new Dialog(context, R.style.CustomAlertDialog);
        if (dDialog.isShowing()) dDialog.dismiss();
        dDialog.setCancelable(false);

        LayoutInflater inflater = (LayoutInflater) ((Activity) context).getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.custom_alert_dialog, null);
        LinearLayout layout = convertView.findViewById(R.id.li_normal);
        layout.setVisibility(View.VISIBLE);
        LinearLayout layout_button = convertView.findViewById(R.id.li_ok);
        layout_button.setVisibility(View.VISIBLE);
        LinearLayout layout_2button = convertView.findViewById(R.id.li_yas_no);
        layout_2button.setVisibility(View.GONE);
        LinearLayout layout_remark = convertView.findViewById(R.id.li_remak);

        ImageView imgAlert = convertView.findViewById(R.id.imgAlert);
        TextView txtTitleAlert = convertView.findViewById(R.id.txtTitleAlert);
        TextView txtDetail = convertView.findViewById(R.id.txtDetail);
        TextView txtRef = convertView.findViewById(R.id.txtRef);
        TextView txtRemark = convertView.findViewById(R.id.txtRemark);

        Button btn_confirm = convertView.findViewById(R.id.btn_confirm_date);
        Button btn_back = convertView.findViewById(R.id.btn_back_date);
        Button btn_ok = convertView.findViewById(R.id.btn_ok);
        layout_remark.setVisibility(View.GONE);
        txtRemark.setVisibility(View.GONE);
        txtRef.setVisibility(View.GONE);

        imgAlert.setImageResource(R.drawable.call_mic);
        String Close_ = "OK";
        String mess = "End of conversation throug VDO call.";
        if (Login.Lang.equals("TH")) {
            Close_ = "ตกลง";
            mess = "จบการสนทนาผ่านวิดีโอคอล";
        }
        txtTitleAlert.setText(mess);


        txtDetail.setText("");
        txtDetail.setVisibility(View.GONE);

        btn_ok.setText(Close_);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dDialog.dismiss();
                Login.Status_Request_Call = "E";
                Log.e("LogError", "AlertEndedVideoCall->Close");
            }
        });
        dDialog.setContentView(convertView);
        dDialog.show();
        Log.e("LogError", "AlertEndedVideoCall->Show");
    }

    /**
     * Offers an approved call in a non-cancelable dialog. Player and inquiry activities still open
     * are finished first through posted runnables.
     */
    public static void AlertComfirmVideoCall(final String roomID) {

        if ((Activity) YoutubeVideoPlayActivity.context != null && YoutubeVideoPlayActivity.youTubePlayerView != null) {
            Handler handler5 = new Handler();
            handler5.postDelayed(new Runnable() {
                @Override
                public void run() {

                    ((Activity) YoutubeVideoPlayActivity.context).finish();

                }
            }, 0);
        }

        if ((Activity) VideoViewPlayActivity.context != null && VideoViewPlayActivity.videoView != null) {
            Handler handler5 = new Handler();
            handler5.postDelayed(new Runnable() {
                @Override
                public void run() {

                    ((Activity) VideoViewPlayActivity.context).finish();

                }
            }, 0);

        }

        if ((Activity) InqueryFromActivity.context != null) {
            Handler handler5 = new Handler();
            handler5.postDelayed(new Runnable() {
                @Override
                public void run() {

                    ((Activity) InqueryFromActivity.context).finish();

                }
            }, 0);

        }

        final Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);
        dialog.setCancelable(false);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.custom_alert_dialog, null);
        LinearLayout layout = convertView.findViewById(R.id.li_normal);
        ImageView imgAlert = convertView.findViewById(R.id.imgAlert);
        TextView txtTitleAlert = convertView.findViewById(R.id.txtTitleAlert);
        TextView txtDetail = convertView.findViewById(R.id.txtDetail);
        TextView txtRef = convertView.findViewById(R.id.txtRef);
        TextView txtRemark = convertView.findViewById(R.id.txtRemark);
        Button btn_confirm = convertView.findViewById(R.id.btn_confirm_date);
        Button btn_back = convertView.findViewById(R.id.btn_back_date);
        LinearLayout layout_remark = convertView.findViewById(R.id.li_remak);
        layout_remark.setVisibility(View.GONE);
        txtRemark.setVisibility(View.GONE);
        txtRef.setVisibility(View.GONE);

        imgAlert.setImageResource(R.drawable.call_mic);
        String mess = "Do you want to answering call of offial to confirm the joining with a meeting through VDO call?";
        if (Login.Lang.equals("TH"))
            mess = "คุณต้องการรับสายเจ้าหน้าที่ \nเพื่อยืนยันการเข้าร่วมการประชุมผ่านวิดีโอคอลหรือไม่";

        txtTitleAlert.setText(mess);

        txtDetail.setText("");
        txtDetail.setVisibility(View.GONE);


        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Confirming opens CallingActivity with the room and caller ids, then reports to
                // service 42040 with account_call_id|roomID.
                Intent intent = new Intent(context, CallingActivity.class);
                intent.putExtra("streaming_id", roomID);

                intent.putExtra("account_call_id", account_call_id);
                context.startActivity(intent);
                String fnCode = "42040";

                WebService sv = new WebService();
                String result = sv.getWebService(context, fnCode, account_call_id + "|" + roomID);

                Log.e("LogError", result);
                bComfirmCall=false;

            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining reports D to service 42037 with app|meeting|account_call_id|roomID|D.
                // Both buttons clear bComfirmCall so onResume polls again.
                bComfirmCall=false;
                dialog.dismiss();

                String fnCode = "42037";
                String msg = "app" + "|" + Login.meeting + "|" + account_call_id + "|" + roomID + "|" + "D";
                WebService sv = new WebService();
                String result = sv.getWebService(context, fnCode, msg);

                String[] array = result.split("\\|");
                if (array.length > 0) {
                    String app = array[0];
                    if (app.equals("1")) {

                    }
                }


            }
        });
        layout.setVisibility(View.VISIBLE);
        dialog.setContentView(convertView);
        dialog.show();

    }

    /**
     * Lets the user send a call request with a question. The remark depends on meeting type 4, 3
     * or other and on the language, and the title names the current call agenda when one is set.
     */
    private void AlertRequestVideoCall() {
        final Dialog dialog = new Dialog(this, R.style.CustomAlertDialog);
        if (dialog.isShowing()) dialog.dismiss();
        dialog.setCancelable(false);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.custom_alert_dialog, null);
        LinearLayout layout = convertView.findViewById(R.id.li_normal);
        ImageView imgAlert = convertView.findViewById(R.id.imgAlert);
        TextView txtTitleAlert = convertView.findViewById(R.id.txtTitleAlert);
        TextView txtDetail = convertView.findViewById(R.id.txtDetail);
        TextView txtRef = convertView.findViewById(R.id.txtRef);
        TextView txtRemark = convertView.findViewById(R.id.txtRemark);

        TextView txtRemarkCall = convertView.findViewById(R.id.txtRemarkCall);
        Button btn_confirm = convertView.findViewById(R.id.btn_confirm_date);
        Button btn_back = convertView.findViewById(R.id.btn_back_date);
        LinearLayout layout_remark = convertView.findViewById(R.id.li_remak);
        LinearLayout layout_edit = convertView.findViewById(R.id.layout_edit);
        EditText edittext_ark = convertView.findViewById(R.id.edittext_ark);


        String mess = "";

        if (Login.Config_type_meeting.equals("4")) {

            if (Login.Lang.equals("TH")) {
                mess = "* สมาชิกต้องได้รับอนุญาตจากเจ้าหน้าที่ และต้องมีความพร้อมในการเปิดกล้องและไมโครโฟน สําหรับการซักถามหรือแสดงความเห็น ซึ่งการ สนทนาจะถูกบันทึกไว้ทั้งหมด และหากสมาชิกแสดงพฤติกรรมไม่เหมาะสมเจ้าหน้าที่สามารถตัดการสนทนาได้ทันที";
            } else {
                mess = "* member shall get permission from officer(s) and shall be ready to turn on camera and microphone for inquiries made or opinions shared. All conservations would be recorded and once sharholders misbehave, officers are allowed to cut-off such conversation immediately.";

            }
        } else if (Login.Config_type_meeting.equals("3")) {

            if (Login.Lang.equals("TH")) {
                mess = "เจ้าของร่วมต้องได้รับอนุญาตจากเจ้าหน้าที่ และต้องมีความพร้อมในการเปิดกล้องและไมโครโฟน สําหรับการซักถามหรือแสดงความเห็น ซึ่งการ สนทนาจะถูกบันทึกไว้ทั้งหมด และหากเจ้าของร่วมแสดงพฤติกรรมไม่เหมาะสมเจ้าหน้าที่สามารถตัดการสนทนาได้ทันที";
            } else {
                mess = "The shareholders shall get permission from officer(s) and shall be ready to turn on camera and microphone for inquiries made or opinions shared. All conservations would be recorded and once sharholders misbehave, officers are allowed to cut-off such conversation immediately.";

            }
        } else {

            if (Login.Lang.equals("TH")) {
                mess = "ผู้ถือหุ้นต้องได้รับอนุญาตจากเจ้าหน้าที่ และต้องมีความพร้อมในการเปิดกล้องและไมโครโฟน สําหรับการซักถามหรือแสดงความเห็น ซึ่งการ สนทนาจะถูกบันทึกไว้ทั้งหมด และหากผู้ถือหุ้นแสดงพฤติกรรมไม่เหมาะสมเจ้าหน้าที่สามารถตัดการสนทนาได้ทันที";
            } else {
                mess = "The shareholders shall get permission from officer(s) and shall be ready to turn on camera and microphone for inquiries made or opinions shared. All conservations would be recorded and once sharholders misbehave, officers are allowed to cut-off such conversation immediately.";

            }
        }


        txtRemarkCall.setText(mess);

        if (Login.Lang.equals("TH")) {
            edittext_ark.setHint("โปรดระบุคำถาม");
        } else {
            edittext_ark.setHint("Please specify question(s).");
        }
        layout_edit.setVisibility(View.VISIBLE);

        layout_remark.setVisibility(View.GONE);
        txtRemark.setVisibility(View.GONE);
        txtRef.setVisibility(View.GONE);
        imgAlert.setImageResource(R.drawable.call_mic);


        String mess6 = "You woud ike to raise question(s) or express opinion(s).";
        if (Login.Lang.equals("TH")) {
            mess6 = "ท่านต้องการซักถามหรือแสดงความคิดเห็น ";
            if (!Login.Open_Agenda_Name_Call_Carrent.equals("")) {
                mess6 = "ท่านต้องการซักถามหรือแสดงความคิดเห็น  ในหัวข้อ " + Login.Open_Agenda_Name_Call_Carrent;
            }
        } else {
            if (!Login.Open_Agenda_Name_Call_Carrent.equals(""))
                mess6 = "You woud ike to raise question(s) or express opinion(s). in topic " + Login.Open_Agenda_Name_Call_Carrent;

        }
        txtTitleAlert.setText(mess6);


        txtDetail.setText("");
        txtDetail.setVisibility(View.GONE);

        String Yes = "Comfirm";
        String No = "Cancel";

        if (Login.Lang.equals("TH")) {
            Yes = "ยืนยัน";
            No = "ยกเลิก";
        }
        btn_confirm.setText(Yes);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText edittext_ark = dialog.findViewById(R.id.edittext_ark);
                edittext_ark.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean handled = false;

                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            // hide the keyboard on enter
                            handled = true;

                            Main.hideSoftKeyboard((Activity) Main.this);

                        }
                        return handled;
                    }
                });
                String ark = edittext_ark.getText().toString();
                // An empty question only marks the input area as selected and keeps the dialog
                // open.
                if (ark.equals("")) {
                    layout_edit.setSelected(true);
                } else {
                    dialog.dismiss();
                    AlertWailingVideoCall("");
                    layout_edit.setSelected(false);
                    Log.e("LogError", ark);
                    String fnCode = "42033";
                    WebService sv = new WebService();
                    // Pipes in the question become spaces because the fields are pipe-separated,
                    // so a|b is sent as a b. The reply's third field, when present, becomes
                    // Status_Request_Call; otherwise it is cleared.
                    String result = sv.getWebService(Main.context, fnCode, Login.meeting + "|" + Login.account + "|" + ark.replace("|", " ") + "|" + Login.Proxy_id + "|"+Login.Open_Agenda_id_Call_Carrent);

                    String[] array = result.split("\\|");
                    if (array.length > 2) {
                        Login.Status_Request_Call = array[2];
                    }else{
                        Login.Status_Request_Call = "";
                    }
                    Log.e("LogError", result);

                }

            }
        });
        btn_back.setText(No);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        layout.setVisibility(View.VISIBLE);
        dialog.setContentView(convertView);
        dialog.show();

    }

    /**
     * Asks service 42038, with meeting|account, which agenda is open for calls.
     */
    private void getAgendaNameCallCurrent() {
        try {
            WebService WS = new WebService();
            String sData = Login.meeting + "|" + Login.account;
            String detail = WS.getWebService(context, "42038", sData);
            String[] data_detail = detail.split("\\|");
            if (data_detail.length > 0) {
                // A reply starting with 1 gives id, name and optionally the request status. Any
                // other first field resets to id 0, an empty name and an empty status. A 1 reply
                // with fewer than three fields throws and is only logged.
                if (data_detail[0].equals("1")) {
                    Login.Open_Agenda_id_Call_Carrent = data_detail[1];
                    Login.Open_Agenda_Name_Call_Carrent = data_detail[2];

                    if (data_detail.length > 3) {
                        Login.Status_Request_Call = data_detail[3];
                    } else {
                        Login.Status_Request_Call ="";
                    }
                } else {

                    Login.Open_Agenda_id_Call_Carrent = "0";
                    Login.Open_Agenda_Name_Call_Carrent = "";
                    Login.Status_Request_Call = "";
                }
                // Unless bChangeAgenda is set, an open agenda leads to RequestVideoCall and no
                // open agenda to the not-open notice.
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
     * If the meeting is live and the English path is empty, the Thai stream plays directly.
     * Otherwise a dialog lets the user pick TH or EN, which sets Live_Lang and reruns the live
     * check.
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
     * Switches the player to the current live path unless CheckLive is still running.
     */
    private void CallLiveNow() {
        if (!bCreateLive) {
            if (view_live != null) {
                view_live.pause();
                link_url = Login.path_live_android;
                if (!Login.path_live_android.equals("")) {
                    // With a player present, path 0 marks the meeting not live and clears the
                    // player 500 ms later. An empty path marks it not live and drops the views,
                    // and any other path starts the stream maximized.
                    if (Login.path_live_android.equals("0")) {
                        closeVideo = false;
                        Login.detailMeeting.setMeeting_status("N");
                        if (!closeVideo) {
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
                // Without a player the path is fetched through getPathUrlLive first, then the same
                // three outcomes follow.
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
        // Cleared in every case, so the next call is not blocked.
        bCreateLive = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the result for OWT_REQUEST_CODE is handled here.
        if (requestCode != OWT_REQUEST_CODE) {
            return;
        }
        // An empty result array, which a cancelled request can give, does nothing.
        if (grantResults.length > 0) {
            int granted = 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted++;
                    // Continue only once every requested permission is granted
                    if (granted == grantResults.length) {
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
     * Asks the user to confirm a secret-vote request.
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
                dDialog.dismiss();
                WebService webService = new WebService();
                String value = Login.meeting + "|" + Login.account + "|" + Login.Proxy_id;
                String status = webService.getWebService(context, "42046", value);
                // Only a Y reply from service 42046 is stored in status_push_hand, which makes the
                // hand item show the success notice from then on.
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
     * Confirmation that the secret-vote request was sent. It runs on the UI thread and skips a
     * finishing activity.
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
     * Service 42045 with meeting|account|proxy id. A Y reply marks the request as already made;
     * other replies leave status_push_hand as it was.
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
     * Polls service 42047 with meeting|account|proxy id|current call agenda.
     */
    public static void getStatusVideoCall() {
        WebService webService = new WebService();
        String value = Login.meeting + "|" + Login.account + "|" + Login.Proxy_id + "|" + Login.Open_Agenda_id_Call_Carrent;
        String status = webService.getWebService(context, "42047", value);
        // Cleared first so checkVideoCall sees any returned status as a change and acts on it.
        // bCreateAlert marks the status as polled, which suppresses the D dialog.
        Login.Status_Request_Call = "";
        if (status != null && !status.equals("")) {
            bCreateAlert = true;
            checkVideoCall(status);
        }
    }

    /**
     * Opens an authenticated Redis connection when built and publishes to ChannelCall, read from
     * the activity when the object is created.
     */
    public class Publisher {

        Jedis jedis = null;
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
     * Handles a call-status message in the same JSON string-literal form as the call channel. It
     * acts only for this meeting, account and proxy, and records streaming_id and account_call_id.
     * Nothing else happens unless status_call differs from the stored one and type is app.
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
                // Stored W and a message with A and account_call_id 7 store A, open the confirm
                // dialog and remember 7. The same message again matches the stored A and is
                // ignored.
                if (!Login.Status_Request_Call.equals(status_call)) {
                    Login.Status_Request_Call = status_call;
                    if (type.equals("app")) {

                        // A offers the call after 10 ms, and temp_account_call_id keeps a call id
                        // already offered from opening a second dialog.
                        if (Login.Status_Request_Call.equals("A")) {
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
                            // E clears the offered id and, if CallingActivity is open, finishes it
                            // and shows the end notice; it does so only when the ending call is
                            // the one offered.
                            if (temp_account_call_id.equals(account_call_id)) {
                                temp_account_call_id = "";
                                if (CallingActivity.context != null) {
                                    ((Activity) CallingActivity.context).finish();
                                    CallingActivity.bEndCall = false;
                                    AlertEndedVideoCall();
                                }
                            }

                        } else if (Login.Status_Request_Call.equals("D")) {
                            // D shows the refusal only for statuses that arrived by message.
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

    /**
     * Results are handed to the agenda list adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment_Agenda.adapterAgenda.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lists the agendas for a call and continues through RequestVideoCall with the chosen one.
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
        // Each row is the Thai title, followed by the English one in brackets after a <br> when
        // present, turned into plain text through Deprecation.fromHtml.
        for (int i = 0; i < Fragment_Agenda.listAgendas.size(); i++) {
            String sActName = Fragment_Agenda.listAgendas.get(i).getAgenda_title_th();
            if (!Fragment_Agenda.listAgendas.get(i).getAgenda_title_en().equals("")) {
                sActName += "<br>(" + Fragment_Agenda.listAgendas.get(i).getAgenda_title_en() + ")";
            }
            listData.add(Deprecation.fromHtml(sActName).toString());
            // The ids go into a parallel list at the same index as their rows, so a clicked
            // position maps straight to its agenda id.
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
                // The call status is polled again only when the agenda differs from the last
                // choice.
                if (!Temp_agenda_id.equals(Login.Open_Agenda_id_Call_Carrent)) {
                    getStatusVideoCall();
                }
                Temp_agenda_id = Login.Open_Agenda_id_Call_Carrent;
                RequestVideoCall();
                alertDialog.dismiss();

            }
        });
    }
}
