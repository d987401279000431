/*
 * Runs the main meeting screen: a bottom navigation bar paged through a ViewPager2 over five
 * fragments, top-bar buttons for logout, hand-up, live stream, call center and questions, plus
 * registration, live-stream and video-call handling. onCreate copies the "AGM" and "observe"
 * preferences into fields and fetches the company theme, whose callback builds the menu through
 * setupNavigate, checkGroupLogin, setupMenu, setupPager and initialMenu. refreshRegisterStatus
 * stores the server's registration state, rereads it with initialValue and calls
 * checkLiveButtonMain, which waits 3 seconds, may start a player activity and then calls
 * checkRegister. The static fields isCalling, isCheckLive, statusVideo, firstMain and
 * receiveCallCenterPermission carry state between instances, the static call methods and the Redis
 * Subscriber. The permission and signature launchers have to be registered during onCreate, before
 * the activity starts.
 */
package com.quaberen.agmegm.Mainagm;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quaberen.agmegm.Dialog.AgendaListDialog;
import com.quaberen.agmegm.Dialog.CallPermissionDeniedDialog;
import com.quaberen.agmegm.Dialog.CloseVideoCallDialog;
import com.quaberen.agmegm.Dialog.Dialog;
import com.quaberen.agmegm.Dialog.EndConversationDialog;
import com.quaberen.agmegm.Dialog.LiveDialog;
import com.quaberen.agmegm.Dialog.LogoutDialog;
import com.quaberen.agmegm.Dialog.MeetingSecretDialog;
import com.quaberen.agmegm.Dialog.NonAllowCallDialog;
import com.quaberen.agmegm.Dialog.NoneLiveDialog;
import com.quaberen.agmegm.Dialog.OpenRegisterDialog;
import com.quaberen.agmegm.Dialog.QuestionDialog;
import com.quaberen.agmegm.Dialog.ReadySecretDialog;
import com.quaberen.agmegm.Dialog.ReceiveCallDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Dialog.WaitApproveCallCanterDialog;
import com.quaberen.agmegm.Dialog.WaitVideoMeetingDialog;
import com.quaberen.agmegm.Dialog.WarningRegisterDialog;
import com.quaberen.agmegm.Mainagm.agenda.AgendaFragment;
import com.quaberen.agmegm.Mainagm.document.DocumentFragment;
import com.quaberen.agmegm.Mainagm.media.MediaFragment;
import com.quaberen.agmegm.Mainagm.profile.ProfileFragment;
import com.quaberen.agmegm.Mainagm.proxy.ProxyFragment;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.Repo.CompanyRepo;
import com.quaberen.agmegm.Signature;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.AgendaObserve;
import com.quaberen.agmegm.classes.Company;
import com.quaberen.agmegm.classes.DetailLive;
import com.quaberen.agmegm.classes.GroupCheck;
import com.quaberen.agmegm.classes.ListAgenda;
import com.quaberen.agmegm.classes.Register;
import com.quaberen.agmegm.classes.Result;
import com.quaberen.agmegm.classes.SingleLiveEventWithError;
import com.quaberen.agmegm.classes.StatusVideoCall;
import com.quaberen.agmegm.classes.TakeOverSubscriber;
import com.quaberen.agmegm.service.CurrentActivity;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.BroadcastAction;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Language.Languages;
import com.quaberen.agmegm.utility.Utility;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import org.json.JSONException;
import org.json.JSONObject;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

/**
 * Acts as the click listener for all five top-bar buttons; onClick tells them apart by comparing
 * the clicked view with each button field.
 */
public class Main extends ActivityAGM implements View.OnClickListener {
    private ImageButton btnMeetingSecret;
    /**
     * Camera and microphone are both required before a call-center video call can be received or
     * requested. The same array is checked with Utility.permissionGranted and passed to all three
     * permission launchers.
     */
    public static final String[] callCenterPermission = { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private ImageButton btnLogout, btnLive, btnCallCenter, btnQuestion;
    private ActivityResultLauncher<Intent> resultLauncher;

    public BottomNavigationView bottomNavigationView;
    /**
     * Holds the id of the most recently selected navigation item, written by
     * onNavigationItemSelected. It is static, so it outlives a single Main instance. initialMenu
     * uses it when GlobalData.lastMenuId is not positive, and logRegisterEvent logs nothing while
     * it still holds 0.
     */
    public static int selectMenuId = 0;
    public Fragment agendaFragment, documentFragment, mediaFragment, proxyFragment, profileFragment;
    private TextView txtHead;

    private FragmentManager fragmentManager;
    /**
     * These values are copied from the "AGM" preferences in onCreate and again by initialValue
     * after each registration refresh. Later checks such as checkRegister and setupMenu read the
     * fields, not the preferences.
     */
    private String status_register, account_id, meeting_id,
            time_pre_register, time_register_status, register_id, company_id, proxy_user_id, loginType, signature, active_mic, active_qa, meeting_observer_id;
    private String proxy_type_id, register_type_mobile_id, register_after_kyc, meeting_type_id;
    /**
     * Set in onStart and cleared in onStop, except when GlobalData.refreshFromService was set
     * before that stop.
     */
    public static Context mContext;

    private ActivityResultLauncher<String[]> callCenterPermissionResult, listAgendaPermission;
    /**
     * This field is static so that the static checkVideoCall can request permissions. It stays
     * null until some Main has run setRequestCallCenterPermission.
     */
    public static ActivityResultLauncher<String[]> receiveCallCenterPermission;
    /**
     * Array read by callCenterDialog: index 1 holds the agenda id, index 2 the agenda title and
     * index 3 the call status. It is stored on the instance so the permission callbacks can use it
     * after the user answers the prompt.
     */
    private String[] checkAgendaCallCenterResult;

    private SharedPreferences sharedPreferences, proxySharedPreference, observeSharedPreferences;
    /**
     * Holds the incoming call that is waiting for a permission answer. The Subscriber and
     * checkVideoCall set it, while the end of checkVideoCall's UI runnable and a successful
     * receiveCall clear it.
     */
    public static StatusVideoCall statusVideo;
    /**
     * isCalling is taken through claimCalling and released on every path that ends a call offer.
     * isCheckLive lets checkLiveButtonMain run only once until something resets it. firstMain
     * controls the agenda-attach refresh in selectedAgenda.
     */
    public static boolean firstMain = false, isCalling = false, isCheckLive = false;
    public Analytics analytics;
    private View parentView;

    public static WeakReference<Activity> currentAfterMainActivityReference2;

    private ViewPager2 viewPager;

    /**
     * Each channel name is a global prefix with meeting_id appended. Subscriber.onMessage compares
     * incoming channels against these names, so it reacts only to channels for this meeting.
     */
    private String name_channel_android, name_channel_agenda_call, name_channel_video_call, name_channel_clear_user_login;
    /**
     * Kept static and shared across activities. setupSubscriber casts it to TakeOverSubscriber and
     * swaps in this activity's callback.
     */
    public static JedisPubSub jedisPubSub;
    public static Jedis jedis;


    public Main() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. Preferences must be read before the channel names and requests
        // use meeting_id, and every launcher must be registered before onCreate returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_agm);
        analytics = new Analytics(this);
        parentView = findViewById(R.id.mainBackground);
        isCalling = false;
        GlobalData.mContext = this;
        sharedPreferences = getSharedPreferences("AGM", 0);
        // This reads the same "AGM" file as sharedPreferences, so proxy_type is simply another key
        // in that store.
        proxySharedPreference = getSharedPreferences("AGM", 0);
        observeSharedPreferences = getSharedPreferences("observe", 0);
        active_mic = observeSharedPreferences.getString("active_mic", "");
        active_qa = observeSharedPreferences.getString("active_qa", "");
        status_register = sharedPreferences.getString("status_register", "");
        proxy_user_id = sharedPreferences.getString("proxy_user_id", "");
        register_id = sharedPreferences.getString("register_id", "");
        company_id = sharedPreferences.getString("company_id", "");
        meeting_id = sharedPreferences.getString("meeting_id", "");
        // account_id and meeting_observer_id default to "0" when absent, while most other keys
        // default to an empty string.
        account_id = sharedPreferences.getString("account_id", "0");
        loginType = sharedPreferences.getString("login_type", "");
        time_pre_register = sharedPreferences.getString("time_pre_register", "");
        time_register_status = sharedPreferences.getString("time_register_status", "");
        signature = sharedPreferences.getString("signature", "");
        register_type_mobile_id = sharedPreferences.getString("register_type_mobile_id", "");
        register_after_kyc = sharedPreferences.getString("register_after_kyc", "");

        // proxy_type defaults to "1". It goes into the registration payload when
        // register_type_mobile_id is "2".
        proxy_type_id = proxySharedPreference.getString("proxy_type", "1");

        meeting_type_id = sharedPreferences.getString("meeting_type_id", "");

        meeting_observer_id = observeSharedPreferences.getString("meeting_observer_id", "0");


        // Built right after meeting_id is read, because each name depends on it.
        name_channel_android = GlobalData.name_channel_android + meeting_id;
        name_channel_agenda_call = GlobalData.name_channel_agenda_call + meeting_id;
        name_channel_video_call = GlobalData.name_channel_video_call + meeting_id;
        name_channel_clear_user_login = GlobalData.name_channel_clear_user_login+meeting_id;

        GlobalData.currentPosition = GlobalData.Position.MAIN;
        txtHead = findViewById(R.id.txtHead);

        fragmentManager = getSupportFragmentManager();

        // New fragment instances are created for every onCreate. setupPager maps them to their
        // menu ids, and the other methods cast agendaFragment and profileFragment back to their
        // concrete types.
        agendaFragment = new AgendaFragment();
        documentFragment  = new DocumentFragment();
        proxyFragment = new ProxyFragment();
        mediaFragment = new MediaFragment();
        profileFragment  = new ProfileFragment();

        btnMeetingSecret = findViewById(R.id.btnMeetingSecret);
        btnMeetingSecret.setOnClickListener(this);

        btnLogout = findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(this);

        btnLive = findViewById(R.id.btnLive);
        btnLive.setOnClickListener(this);

        btnCallCenter = findViewById(R.id.btnCallCenter);
        btnCallCenter.setOnClickListener(this);

        btnQuestion = findViewById(R.id.btnQuestion);
        btnQuestion.setOnClickListener(this);
        bottomNavigationView = findViewById(R.id.nav);
        viewPager = findViewById(R.id.viewPagerTabSelect);

        CompanyRepo companyRepo = new CompanyRepo(this);
        SingleLiveEventWithError<Company, Exception> liveData = companyRepo.getCompany(meeting_id);
        // The navigation bar is built inside the company callback, so the menu tint uses the
        // fetched theme when one arrives. The theme is overwritten only when both colour strings
        // are non-empty; otherwise the existing GlobalData colours stay.
        liveData.observeForever(company -> {
            if (company != null && !TextUtils.isEmpty(company.color_theme) && !TextUtils.isEmpty(company.color_theme_sub)) {
                GlobalData.color_theme = company.color_theme;
                GlobalData.color_theme_sub = company.color_theme_sub;
            }
            setupNavigate();
            setColor();
        });
        // On error the navigation bar and background are still set up, using whatever theme
        // colours GlobalData already holds.
        liveData.observeError(e -> {
            setupNavigate();
            setColor();
        });
        // Reads the same keys once more, so that every field is loaded through one routine before
        // registration is checked.
        initialValue();
        // Clearing isCheckLive lets the checkLiveButtonMain call made by refreshRegisterStatus
        // run. Setting firstMain to true stops the agenda attach listener from starting a second
        // refresh.
        isCheckLive = false;
        firstMain = true;
        refreshRegisterStatus();
        setupTopBar();
        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why both launcher setups happen here and not in click handlers.
        setRequestCallCenterPermission();
        setSignatureLauncher();
        setupSubscriber();
    }

    /**
     * Maps a menu id to its fragment and a label for analytics. An id matching no case, such as
     * the initial 0, logs nothing.
     */
    private void logRegisterEvent(int menuItemId){
        switch (menuItemId){
            case R.id.agenda:
                analytics.logRegisterEvent(agendaFragment, "AGENDA");
                break;
            case R.id.document:
                analytics.logRegisterEvent(documentFragment, "DOCUMENT");
                break;
            case R.id.media:
                analytics.logRegisterEvent(mediaFragment, "MEDIA");
                break;
            case R.id.proxy:
                analytics.logRegisterEvent(proxyFragment, "PROXY");
                break;
            case R.id.profile:
                analytics.logRegisterEvent(profileFragment, "PROFILE");
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    /**
     * The map connects each menu id to its page. The page-change callback turns a pager position
     * back into a menu item, so swiping and tapping keep the same tab selected.
     */
    public void setupPager() {
        Menu menu = bottomNavigationView.getMenu();
        Map<Integer, Fragment> menuItemIdAndFragmentMap = new HashMap<>();

        menuItemIdAndFragmentMap.put(R.id.agenda, agendaFragment);
        menuItemIdAndFragmentMap.put(R.id.document, documentFragment);
        menuItemIdAndFragmentMap.put(R.id.media, mediaFragment);
        menuItemIdAndFragmentMap.put(R.id.proxy, proxyFragment);
        menuItemIdAndFragmentMap.put(R.id.profile, profileFragment);

        // Item selections are routed to onNavigationItemSelected, and page changes go through the
        // callback below.
        CommonAction.setupMainPager(this, viewPager, menuItemIdAndFragmentMap, bottomNavigationView, this::onNavigationItemSelected
                , new ViewPager2.OnPageChangeCallback(){
            @Override
            public void onPageSelected(int position) {
                Menu menu = bottomNavigationView.getMenu();
                // Counting starts at -1, so the first visible item gets position 0. Hidden items
                // are skipped. Example: with agenda, document, media, a hidden proxy and profile,
                // position 3 is reached at profile.
                int visibleMenuItemCount = -1;
                MenuItem menuItem = null;
                for (int i = 0; i < menu.size(); i++) {
                    menuItem = menu.getItem(i);
                    if (!menuItem.isVisible()) {
                        continue;
                    }
                    visibleMenuItemCount++;
                    if (visibleMenuItemCount == position) {
                        break;
                    }
                }
                // Throws if the menu has no items, because menuItem is then still null.
                bottomNavigationView.setSelectedItemId(Objects.requireNonNull(menuItem).getItemId());
            }
        });
    }

    /**
     * Color.parseColor throws IllegalArgumentException unless the string is a colour it
     * understands, such as "#RRGGBB", so color_theme_sub must hold one.
     */
    public void setColor() {
        parentView.setBackgroundColor(Color.parseColor(GlobalData.color_theme_sub));
    }

    /**
     * Called again after refreshRegisterStatus writes new values. That keeps later reads of
     * status_register and the time fields in step with the preferences.
     */
    private void initialValue() {
        active_mic = observeSharedPreferences.getString("active_mic", "");
        active_qa = observeSharedPreferences.getString("active_qa", "");
        meeting_observer_id = this.observeSharedPreferences.getString("meeting_observer_id", "0");
        status_register = sharedPreferences.getString("status_register", "");
        proxy_user_id = sharedPreferences.getString("proxy_user_id", "");
        register_id = sharedPreferences.getString("register_id", "");
        company_id = sharedPreferences.getString("company_id", "");
        meeting_id = sharedPreferences.getString("meeting_id", "");
        account_id = this.sharedPreferences.getString("account_id", "0");
        loginType = sharedPreferences.getString("login_type", "");
        time_pre_register = sharedPreferences.getString("time_pre_register", "");
        time_register_status = sharedPreferences.getString("time_register_status", "");
        signature = sharedPreferences.getString("signature", "");
        register_type_mobile_id = sharedPreferences.getString("register_type_mobile_id", "");
        register_after_kyc = sharedPreferences.getString("register_after_kyc", "");
        proxy_type_id = this.proxySharedPreference.getString("proxy_type", "1");
        meeting_type_id = this.sharedPreferences.getString("meeting_type_id", "");
    }

    /**
     * For register_type_mobile_id other than "3", the server decides the state: offline logins use
     * checkOfflineRegister and all others use checkRegisterJoinMeeting. For "3" no request is
     * sent; the agenda is refreshed and the live check runs with an empty status.
     */
    public void refreshRegisterStatus() {
        if (!register_type_mobile_id.equals("3")) {

            DialogUtil.showLoading(this);

            CompletableFuture<Register> future;

            // loginType "offline" identifies the user by register_id, while other logins send
            // account_id and register_type_mobile_id.
            if (loginType.equals("offline")) {
                future = WebService.checkOfflineRegister(company_id, meeting_id, register_id);
            } else {
                future = WebService.checkRegisterJoinMeeting(company_id, meeting_id, account_id, register_type_mobile_id);
            }


            // whenComplete may run on a background thread, so all dialog and view work is moved
            // onto the UI thread.
            future.whenComplete((register,e)->{
                this.runOnUiThread(() -> {
                    if (e==null) {
                        if (register.resultStatus.equals("2")) {
                            DialogUtil.closeLoading();
                            TakeOverDialog dialog = new TakeOverDialog(this, account_id, meeting_id, register.description,true);
                            dialog.show();
                        }else{
                            // When resultStatus is not "2", the registration fields are saved and
                            // initialValue reloads them. This must happen before
                            // checkLiveButtonMain and checkRegister, which read the fields.
                            GlobalData.RegisterID = register.register_id;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("meeting_date_time", register.meeting_date_time);
                            editor.putString("time_register_status", register.time_register_status);
                            editor.putString("time_pre_register", register.time_pre_register);
                            editor.putString("register_id", register.register_id);
                            editor.putString("status_register", register.status_register);
                            editor.putString("status_proxy_offline", register.status_proxy_offline);
                            editor.apply();
                            initialValue();

                            DialogUtil.closeLoading();
                            this.checkLiveButtonMain(register.status_register);
                            // onRefreshListener stays null until the agenda fragment sets it, so
                            // the refresh is skipped when the fragment has not done so yet.
                            if (((AgendaFragment)this.agendaFragment).onRefreshListener != null){
                                ((AgendaFragment)this.agendaFragment).onRefreshListener.onRefresh();
                            }

                        }
                    } else {
                        DialogUtil.closeLoading();
                        // The session error is looked for as the cause of the reported exception.
                        // Any other failure only closes the loading dialog.
                        if (e.getCause() instanceof SessionException) {
                            new TakeOverDialog(this, account_id, meeting_id).show();
                        }
                    }
                });
            });

        }
        else {
            // Same agenda refresh as the server path, but with no stored registration state to
            // update first.
            if (((AgendaFragment)this.agendaFragment).onRefreshListener != null){
                ((AgendaFragment)this.agendaFragment).onRefreshListener.onRefresh();
            }
            this.checkLiveButtonMain("");
        }
    }

    /**
     * Gated by isCheckLive, so only the first call runs until something clears the flag: the
     * Subscriber's live-channel message, a successful registration, or a received call status. A
     * failed request leaves the flag set.
     */
    public void checkLiveButtonMain(String status_register) {
        if (!isCheckLive) {
            isCheckLive = true;
            // Handler() binds to the looper of the calling thread, so this method must be called
            // on a looper thread. The request starts 3000 ms later.
            new Handler().postDelayed(() -> {

                WebService.getDetailLive(meeting_id, new WebService.OnResultListener(result -> {
                    DetailLive detailLive = (DetailLive) result;
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The director messages are saved so that checkRegister can show them in
                    // WarningRegisterDialog.
                    editor.putString("message_director_show_th", detailLive.message_director_show_th);
                    editor.putString("message_director_show_en", detailLive.message_director_show_en);
                    editor.apply();

                    // support_online_meeting "N" shows the server's detail text in a
                    // TakeOverDialog, and no player is started.
                    if (detailLive.support_online_meeting.equals("N")) {
                        TakeOverDialog dialog = new TakeOverDialog(Main.this, account_id, meeting_id, detailLive.support_online_meeting_detail,true);
                        dialog.show();
                    } else {
                        String live_th = detailLive.path_live_android.live_th;
                        String live_en = detailLive.path_live_android.live_en;
                        // && binds tighter than ||, so this reads as (meeting live,
                        // status_register "Y" and type not "3") or (type "3" and meeting live).
                        // Type "3" ignores the registration status, which is why
                        // refreshRegisterStatus can pass "" for it.
                        if (detailLive.meeting_status.equals("Y") && status_register.equals("Y") && !register_type_mobile_id.equals("3") || register_type_mobile_id.equals("3") && detailLive.meeting_status.equals("Y")) {
                            // A URL counts as missing when it is "" or "-". The block runs if
                            // either language has a real URL.
                            if (!live_th.equals("") && !live_th.equals("-") || !live_en.equals("") && !live_en.equals("-")) {
                                String url;
                                // The current language's URL is preferred, with the other one as
                                // fallback. Example: language EN, live_en "-" and live_th set give
                                // url = live_th.
                                if (Language.currentLanguage== Language.Languages.EN) {
                                    url = !live_en.equals("") && !live_en.equals("-") ? live_en : live_th;
                                }
                                else{
                                    url = !live_th.equals("") && !live_th.equals("-") ? live_th : live_en;
                                }
                                // The label follows whichever URL was chosen; if both URLs are
                                // equal it becomes "EN".
                                String langugage = url.equals(live_en) ? "EN" : "TH";

                                String api = Utility.findVideoProvider(url);

                                boolean isThai = Language.currentLanguage== Language.Languages.TH;
                                // An unrecognised provider only shows a toast. Returning here also
                                // skips the checkRegister call below.
                                if(TextUtils.isEmpty(api)){
                                    Toast.makeText(this,isThai? R.string.media_not_support_th: R.string.media_not_support_en,Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                Intent intent;

                                // "streamyard" opens EmbedLive, "youtube" opens
                                // YoutubeVideoPlayActivity, and any other provider opens
                                // LiveActivity. In each case an existing player of that type that
                                // is in picture-in-picture mode is finished first.
                                switch (api){
                                    case "streamyard":
                                        intent = new Intent(this, EmbedLive.class);

                                        if(EmbedLive.context != null) {
                                            AppCompatActivity appCompatActivity = (AppCompatActivity) EmbedLive.context;

                                            if (appCompatActivity.isInPictureInPictureMode())
                                                appCompatActivity.finish();
                                        }
                                        break;
                                    case "youtube":
                                        intent = new Intent(this, YoutubeVideoPlayActivity.class);

                                        if(YoutubeVideoPlayActivity.context != null) {
                                            AppCompatActivity appCompatActivity = (AppCompatActivity) YoutubeVideoPlayActivity.context;

                                            if (appCompatActivity.isInPictureInPictureMode())
                                                appCompatActivity.finish();
                                        }
                                        break;
                                    case "mp4":
                                    case "m3u8":
                                    default:
                                        intent = new Intent(this, LiveActivity.class);

                                        if(LiveActivity.context != null) {
                                            AppCompatActivity appCompatActivity = (AppCompatActivity) LiveActivity.context;

                                            if (appCompatActivity.isInPictureInPictureMode())
                                                appCompatActivity.finish();
                                        }
                                        break;
                                }

                                // "auto" marks a launch started by this live check, while the Live
                                // button sends "self".
                                intent.putExtra("live_case", "auto");
                                intent.putExtra("video_url", url);
                                intent.putExtra("live_language", langugage);
                                // REORDER_TO_FRONT brings an existing instance of the player in
                                // this task to the front instead of stacking a new one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                            } else {
                                // The meeting is live but neither URL is usable, so the meeting
                                // date and time are shown instead.
                                NoneLiveDialog noneLiveDialog = new NoneLiveDialog(Main.this, detailLive.meeting_datetime);
                                noneLiveDialog.show();
                            }
                        }
                        else if (detailLive.meeting_status.equalsIgnoreCase("N")){
                            BroadcastAction.sendAction(getBaseContext(),"finish_live");
                        }
                    }
                    // Runs after both the unsupported-meeting and the live branches, so the
                    // registration dialogs can appear on top of either.
                    checkRegister();
                }, e -> {
                    // Only a session error gets a dialog, and isCheckLive stays true after any
                    // failure.
                    if (e instanceof SessionException) {
                        new TakeOverDialog(this, account_id, meeting_id).show();
                    }
                }));
            }, 3000);
        }
    }

    /**
     * Shows UI for a video-call status on whichever activity is current. "A" offers the call, "D"
     * says the call is not allowed, "E" ends it, and any other status or a null call releases
     * isCalling. Callers are expected to have claimed isCalling first, as onResume and the
     * Subscriber do.
     */
    public static void checkVideoCall(StatusVideoCall videoCall) {

        Activity currentActivity = CurrentActivity.getInstance().getActivity();

        currentActivity.runOnUiThread(() -> {
            SharedPreferences sharedPreferences = currentActivity.getSharedPreferences("AGM", 0);

            if (videoCall != null) {
                // status_call selects the dialog. Each path either leaves isCalling set while a
                // dialog is open or releases it right away.
                switch (videoCall.status_call){
                    case "A":
                        boolean callingState = CommonAction.getCallingState(currentActivity);
                        String streamingId = CommonAction.getStreamingID(currentActivity);
                        // Skipped when the current activity is already CallingActivity, so the
                        // stream check below only applies outside the call screen.
                        if (callingState && !(currentActivity instanceof CallingActivity)) {
                            // the same stream is already in a call, so it is not offered again
                            if (streamingId.equals(videoCall.streaming_id)) {
                                isCalling = false;
                                break;
                            }
                        }

                        // The incoming-call dialog appears after 3000 ms on the main looper.
                        // isCalling stays claimed until the user answers it.
                        Handler handlerStatusCall = new Handler(Looper.getMainLooper());
                        handlerStatusCall.postDelayed(() -> {

                            ReceiveCallDialog dialog = new ReceiveCallDialog(currentActivity);
                            dialog.setOnReceiveClickListener(receive -> {
                                DialogUtil.showLoading(currentActivity);

                                // Accepting asks the server for the status again, so a call that
                                // changed in the meantime is not joined on stale data.
                                WebService.getStatusVideoCall(videoCall.meeting_id, videoCall.account_id,
                                                videoCall.proxy_id, videoCall.agenda_id, videoCall.meeting_observer_id)
                                        .whenComplete((status,e) ->{
                                            currentActivity.runOnUiThread(()->{
                                                DialogUtil.closeLoading();
                                                // Both gates are cleared here: isCalling so the next
                                                // call can be claimed, and isCheckLive so the next
                                                // live check runs.
                                                isCalling = false;
                                                isCheckLive = false;
                                                if (e==null){
                                                    // Only a status that is still "A" proceeds to
                                                    // receiving the call, either directly or after the
                                                    // permission prompt.
                                                    if (status != null && status.status_call.equals("A")) {
                                                        if (Utility.permissionGranted(currentActivity,callCenterPermission)) {
                                                            receiveCall(videoCall);
                                                        } else {
                                                            // The launcher stays null until a Main has
                                                            // registered it. Without it, an accepted call with
                                                            // missing permissions goes no further. Its result
                                                            // receives the call held in statusVideo.
                                                            if (receiveCallCenterPermission != null) {
                                                                statusVideo = videoCall;
                                                                receiveCallCenterPermission.launch(callCenterPermission);
                                                            }
                                                        }
                                                    } else {
                                                        // A changed or null status goes back through
                                                        // checkVideoCall, which shows the "D" or "E" dialog
                                                        // or just releases isCalling.
                                                        Main.checkVideoCall(status);
                                                    }
                                                }
                                                else{
                                                    if (e.getCause()instanceof SessionException){
                                                        new TakeOverDialog(currentActivity, videoCall.account_id, videoCall.meeting_id).show();
                                                    }
                                                }
                                            });
                                        });
                            });

                            // Declining cancels the call on the server and removes the pending
                            // agenda id, so onResume stops asking for its status.
                            dialog.setOnCancelClickListener(cancel -> {
                                isCalling = false;
                                DialogUtil.showLoading(currentActivity);

                                WebService.cancelCall(videoCall.meeting_id, videoCall.account_call_id, videoCall.streaming_id,new WebService.OnResultListener(result -> {
                                    isCalling = false;
                                    // Removing the key means the next onResume will not find a
                                    // pending question to check.
                                    sharedPreferences.edit().remove("open_agenda_id_call_current").apply();
                                    DialogUtil.closeLoading();
                                }, e -> {
                                    DialogUtil.closeLoading();
                                    if (e instanceof SessionException) {
                                        new TakeOverDialog(currentActivity, videoCall.account_id, videoCall.meeting_id).show();
                                    }
                                }));
                            });

                            dialog.show();

                        }, 3000);
                        break;

                    // Confirming the dialog releases isCalling and removes the pending agenda id,
                    // the same cleanup used after a cancel.
                    case "D":
                        NonAllowCallDialog nonAllowCallDialog = new NonAllowCallDialog(currentActivity);
                        nonAllowCallDialog.setOnAgreeClickListener(v -> {
                            isCalling = false;
                            sharedPreferences.edit().remove("open_agenda_id_call_current").apply();
                        });

                        nonAllowCallDialog.show();
                        break;

                    // Confirming also calls CallingActivity.closeCall, besides the usual cleanup.
                    case "E":
                        EndConversationDialog conversationDialog = new EndConversationDialog(currentActivity);
                        conversationDialog.setOnAgreeClickListener(v -> {
                            isCalling = false;
                            sharedPreferences.edit().remove("open_agenda_id_call_current").apply();
                            CallingActivity.closeCall();
                        });
                        conversationDialog.show();
                        break;

                    // Unknown statuses show nothing and only free the calling claim.
                    default:
                        isCalling = false;
                        break;
                }
            }
            else
                isCalling = false;
            // Runs as soon as the switch has been handled, before the delayed "A" dialog shows.
            // That is why the accept path sets statusVideo again before launching the permission
            // prompt.
            statusVideo = null;
        });
    }

    /**
     * Closes the loading dialog and shows the end dialog. Confirming it clears the pending agenda
     * id and records the given stream as no longer calling through CommonAction.setCallState.
     */
    private static void showEndConversation(Activity activity, SharedPreferences sharedPreferences, String streaming_id, Result result) {
        activity.runOnUiThread(() -> {
            DialogUtil.closeLoading();
            isCalling = false;
            EndConversationDialog endConversation = new EndConversationDialog(activity);
            endConversation.setOnAgreeClickListener(v -> {
                isCalling = false;
                sharedPreferences.edit().remove("open_agenda_id_call_current").apply();
                CommonAction.setCallState(activity, streaming_id, false);
            });
            endConversation.show();});
    }

    /**
     * The Void return type with null lets this be used as a CompletableFuture exceptionally
     * function. The session check looks at the exception's cause, and the account and meeting ids
     * come from the given preferences.
     */
    private static Void showSessionErrorDialog(Activity activity, SharedPreferences sharedPreferences, Throwable e) {
        activity.runOnUiThread(() -> {
            isCalling = false;
            DialogUtil.closeLoading();
            if (e.getCause() instanceof SessionException) {
                String accountId = sharedPreferences.getString("account_id", "");
                String meetingId = sharedPreferences.getString("meeting_id", "");
                new TakeOverDialog(activity, accountId, meetingId).show();
            }
        });
        return null;
    }

    /**
     * A synchronized test-and-set on the class lock. Only the first caller gets true; later
     * callers get false until some path sets isCalling back to false. Example: a Redis message and
     * onResume both report a call, and only one of them shows a dialog.
     */
    public static synchronized boolean claimCalling() {
        if (isCalling)
            return false;
        isCalling = true;
        return true;
    }

    private void setupSubscriber() {
        // The shared subscriber is reused and only its callback is switched to this activity.
        // Without one, the live check runs now and the pending-call check waits for onResume.
        if(jedisPubSub != null){
            ((TakeOverSubscriber) jedisPubSub).setOnMessageCallback(new Subscriber());
        } else {
            checkLiveButtonMain(status_register);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mContext = this;
        GlobalData.afterMainActivity = this;


        // Type "3" skips the check, matching refreshRegisterStatus.
        if (!register_type_mobile_id.equals("3")) {
            DialogUtil.showLoading(this);


            CompletableFuture<Register> future;

            if (loginType.equals("offline")) {
                future = WebService.checkOfflineRegister(company_id, meeting_id, register_id);
            } else {
                future = WebService.checkRegisterJoinMeeting(company_id, meeting_id, account_id, register_type_mobile_id);
            }


            // Only a successful result is handled; a failed request gets no branch here.
            future.whenComplete((register,e)->{
                this.runOnUiThread(() -> {
                    if (e==null) {
                        DialogUtil.closeLoading();
                        if (register.resultStatus.equals("2")) {
                            TakeOverDialog dialog = new TakeOverDialog(this, account_id, meeting_id, register.description,true);
                            dialog.show();
                        }
                    }
                });
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(!GlobalData.refreshFromService)
            mContext = null;
        GlobalData.refreshFromService = false;
    }

    public void refreshMain() {
        this.refreshRegisterStatus();
    }

    /**
     * On RESULT_OK from Signature, the Base64 image saved under "image_signature" is sent with
     * service code "47006". The response is handled the same way as in checkSignatureRegister.
     */
    private void setSignatureLauncher() {

        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Any other result code, such as a cancel, does nothing.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        String btype64 = sharedPreferences.getString("image_signature", "");
                        DialogUtil.showLoading(this);

                        String api = "";
                        String data = "";
                        // Payload example: company "10", meeting "5", account "7" and type not "2"
                        // give "10|5|7|1|<image>". Type "2" puts proxy_type_id in place of 1. If
                        // signature is not "Y", api and data remain "".
                        if (signature.equals("Y") && !register_type_mobile_id.equals("2")) {
                            api = "47006";
                            data = company_id + "|" + meeting_id + "|" + account_id + "|1|" + btype64;
                        } else if (signature.equals("Y") && register_type_mobile_id.equals("2")) {

                            api = "47006";
                            data = company_id + "|" + meeting_id + "|" + account_id + "|" + proxy_type_id + "|" + btype64;

                        }

                        WebService.getService(true, api, data, new WebService.OnResultListener(resultString -> {
                            // The response is split on "|". A first field of "0" shows the second
                            // field as a message; any other first field counts as registered and
                            // refreshes the screen.
                            String[] result1 = resultString.toString().split("\\|");
                            if (result1[0].equals("0")) {
                                DialogUtil.closeLoading();
                                OpenRegisterDialog dialog = new OpenRegisterDialog(this);
                                // The OpenRegisterDialog is reused as a message box: the title is
                                // hidden, the second subject is shown, and the icon is cleared.
                                TextView txtTitle = dialog.findViewById(R.id.txtSubject);
                                txtTitle.setVisibility(View.GONE);
                                TextView txtSubject = dialog.findViewById(R.id.txtSubject1);
                                txtSubject.setVisibility(View.VISIBLE);
                                Button btnConfirm = dialog.findViewById(R.id.secondButton);
                                ImageView imageView = dialog.findViewById(R.id.imgIcon);
                                imageView.setImageResource(0);
                                txtSubject.setText(result1[1]);
                                if (Language.currentLanguage== Language.Languages.TH)
                                    btnConfirm.setText(R.string.confirm_th);
                                else
                                    btnConfirm.setText(R.string.confirm_en);
                                // Confirming clears the live gate, logs the current tab and
                                // selects the last item of the bottom menu.
                                dialog.setOnButtonClickListener((dialog1, which) -> {
                                    dialog.dismiss();
                                    this.isCheckLive = false;
                                    logRegisterEvent(selectMenuId);
                                    Menu menu = bottomNavigationView.getMenu();
                                    // menu.size()-1 throws if the menu is empty.
                                    bottomNavigationView.setSelectedItemId(menu.getItem(menu.size()-1).getItemId());
                                });
                                dialog.show();
                            } else {

                                // Clearing isCheckLive lets refreshMain's live check run again now
                                // that registration has changed.
                                DialogUtil.closeLoading();
                                this.isCheckLive = false;
                                logRegisterEvent(selectMenuId);
                                refreshMain();
                            }
                        }, e -> {
                            e.printStackTrace();
                            DialogUtil.closeLoading();
                            if (e instanceof SessionException) {
                                new TakeOverDialog(this, account_id, meeting_id).show();
                            }
                        }));
                    }

                }
        );

    }

    /**
     * Observers: the question and call-center buttons are hidden when active_mic is "N", only the
     * question button is hidden when active_mic and active_qa are both "Y", and the hand-up button
     * is always hidden. Other users never see the question button.
     */
    private void setupTopBar() {
        // loginType and active_mic are read in onCreate, so this has to run after the preferences
        // are loaded.
        if (this.loginType.equals("observe")) {
            if (this.active_mic.equals("N")) {
                btnQuestion.setVisibility(View.GONE);
                btnCallCenter.setVisibility(View.GONE);

            } else if(this.active_mic.equals("Y") && this.active_qa.equals("Y")){
                btnQuestion.setVisibility(View.GONE);
            }

            btnMeetingSecret.setVisibility(View.GONE);
        } else{
            btnQuestion.setVisibility(View.GONE);

            if(!GlobalData.config_push_your_hand_up.equals("Y")){
                btnMeetingSecret.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The tint and text colours change with the checked state, and the menu items are then
     * configured from the server's group check.
     */
    private void setupNavigate(){

        // ColorStateList uses the first matching state set. The empty set matches every state, so
        // it must come last as the fallback; checked items get the theme colour.
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
        int[] colors = new int[]{Color.parseColor(GlobalData.color_theme), getColor(R.color.nav_def_color)};

        ColorStateList colorStateList = new ColorStateList(states, colors);
        bottomNavigationView.setItemIconTintList(colorStateList);
        bottomNavigationView.setItemTextColor(colorStateList);

        DialogUtil.showLoading(this);

        // The group result tells setupMenu whether to hide the proxy tab, so the menu is built
        // only after it arrives.
        CompletableFuture<GroupCheck> groupCheckCompletableFuture = WebService.checkGroupLogin(meeting_id, account_id, register_type_mobile_id);
        groupCheckCompletableFuture.thenAccept(user -> {
            this.runOnUiThread(() -> {
                DialogUtil.closeLoading();
                setupMenu(user);
            });
        }).exceptionally(e -> {
            this.runOnUiThread(() -> {
                DialogUtil.closeLoading();
                if (e.getCause() instanceof SessionException) {
                    new TakeOverDialog(this, account_id, meeting_id).show();
                }
            });

            return null;
        });
    }

    /**
     * Item visibility is decided first and the pager is built afterwards, because the page
     * callback counts only visible items.
     */
    public void setupMenu(GroupCheck user) {
        Menu menu = bottomNavigationView.getMenu();
        // Case "1" has no break: it shows the proxy item and then falls through to the "2"/"3"
        // rules. For example, type "1" with loginType "co_owner" makes proxy visible and then
        // hides it again.
        switch (this.meeting_type_id) {
            case "1":
                MenuItem menuItem = menu.findItem(R.id.proxy);
                menuItem.setVisible(true);
            // Observers lose profile and proxy, and agenda too when active_qa is "N". Direct
            // proxies, co-owners and group logins lose only proxy.
            case "2":
            case "3":
                if (loginType.equals("observe")) {
                    if (active_qa.equals("N")) {
                        menu.findItem(R.id.agenda).setVisible(false);
                    }
                    menu.findItem(R.id.profile).setVisible(false);
                    menu.findItem(R.id.proxy).setVisible(false);
                } else if (loginType.equals("proxy_direct") || loginType.equals("co_owner") || (user != null && user.isGroup)) {
                    menu.findItem(R.id.proxy).setVisible(false);
                }
                break;
            // Any other meeting type always hides proxy, and observers follow the same profile and
            // agenda rules as above.
            default:
                menu.findItem(R.id.proxy).setVisible(false);
                if (loginType.equals("observe")) {
                    menu.findItem(R.id.profile).setVisible(false);

                    if (active_qa.equals("N")) {
                        menu.findItem(R.id.agenda).setVisible(false);
                    }
                }
        }

        // register_type_mobile_id "7" hides proxy whatever the meeting type.
        if(register_type_mobile_id.equals("7")){
            menu.findItem(R.id.proxy).setVisible(false);
        }

        // The pager must exist before initialMenu selects an item.
        setupPager();
        initialMenu();
    }

    /**
     * A tab is chosen with this priority: the tab remembered on back press, then selectMenuId,
     * then the first visible item. A remembered tab that is hidden or missing falls through to the
     * first visible one.
     */
    public void initialMenu() {
        Menu menu = bottomNavigationView.getMenu();
        MenuItem menuItem = null;
        // findItem returns null for an id that is not in the menu, including selectMenuId's
        // initial 0.
        if (GlobalData.lastMenuId > 0){
            menuItem = menu.findItem(GlobalData.lastMenuId);
        }
        else{
            menuItem = menu.findItem(this.selectMenuId);
        }

        if (menuItem != null && menuItem.isVisible())
            bottomNavigationView.setSelectedItemId(menuItem.getItemId());
        else{
            for (int i=0;i<menu.size();i++){
                MenuItem item = menu.getItem(i);
                if (item.isVisible()){
                    bottomNavigationView.setSelectedItemId(item.getItemId());
                    break;
                }
            }
        }
    }

    /**
     * Retitles each known item by its id for TH or EN; any other language leaves the titles alone.
     * The header is updated here only when the profile tab is selected; the other tabs set the
     * header from their own select methods.
     */
    public void setLanguage(Languages lang) {
        int selectedItem = bottomNavigationView.getSelectedItemId();
        if (lang == Languages.TH) {
            if (selectedItem == R.id.profile) {
                txtHead.setText("โปรไฟล์");
            }
            // The same per-id switch is used for the Thai titles of all five items.
            int sizeMenu = bottomNavigationView.getMenu().size();

            for (int i = 0; i < sizeMenu; i++) {
                MenuItem menuItem = bottomNavigationView.getMenu().getItem(i);
                switch (menuItem.getItemId()) {

                    case R.id.agenda:
                        menuItem.setTitle("วาระ");

                        break;
                    case R.id.document:
                        menuItem.setTitle("เอกสาร");
                        break;
                    case R.id.media:
                        menuItem.setTitle("มีเดีย");
                        break;
                    case R.id.proxy:
                        menuItem.setTitle("มอบฉันทะ");
                        break;
                    case R.id.profile:
                        menuItem.setTitle("โปรไฟล์");
                        break;
                    default:
                        break;
                }
            }
        } else if (lang == Languages.EN) {

            if (selectedItem == R.id.profile) {
                txtHead.setText("Profile");
            }

            int sizeMenu = bottomNavigationView.getMenu().size();
            for (int i = 0; i < sizeMenu; i++) {
                MenuItem menuItem = bottomNavigationView.getMenu().getItem(i);
                switch (menuItem.getItemId()) {
                    case R.id.agenda:
                        menuItem.setTitle("Agenda");
                        break;
                    case R.id.document:
                        menuItem.setTitle("Document");
                        break;
                    case R.id.media:
                        menuItem.setTitle("Media");
                        break;
                    case R.id.proxy:
                        menuItem.setTitle("Proxy");
                        break;
                    case R.id.profile:
                        menuItem.setTitle("Profile");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The Thai header for the agenda tab is a separate string from its Thai menu title
     * txtAgendaTH.
     */
    private final String txtHeadAgendaTH = "วาระการประชุม";
    private final String txtMediaTH = "มีเดีย";
    private final String txtMediaEN = "Media";
    /**
     * Each select method sets the header for the current language and returns true, which lets the
     * navigation view accept the selection.
     */
    private boolean selectMedia() {
        if (Language.currentLanguage== Languages.TH) {
            txtHead.setText("มีเดีย");
        } else if (Language.currentLanguage== Languages.EN) {
            txtHead.setText("Media");
        }
        return true;
    }

    private final String txtDocumentTH= "เอกสาร";
    private final String txtDocumentEN = "Document";
    private boolean selectedDocument() {
        if (Language.currentLanguage== Languages.TH) {
            txtHead.setText(txtDocumentTH);
        } else if (Language.currentLanguage== Languages.EN) {
            txtHead.setText(txtDocumentEN);
        }
        return true;
    }

    private final String txtAgendaTH = "วาระ";
    private final String txtAgendaEN = "Agenda";
    /**
     * Each call adds a listener that refreshes registration once the agenda fragment is attached,
     * but only while firstMain is false. The flag is set before the refresh, so later attaches do
     * not repeat it.
     */
    private boolean selectedAgenda() {

        // onCreate already sets firstMain to true, so this refresh runs only after the flag has
        // been cleared again.
        fragmentManager.addFragmentOnAttachListener((fragmentManager, fragment) -> {
            if (fragment == agendaFragment) {

                if (!firstMain) {

                    firstMain = true;
                    refreshRegisterStatus();
                }
            }
        });
        if (Language.currentLanguage== Languages.TH) {
            txtHead.setText(txtHeadAgendaTH);
        } else if (Language.currentLanguage== Languages.EN) {
            txtHead.setText(txtAgendaEN);
        }

        return true;
    }

    private final String txtProxyTH = "มอบฉันทะ";
    private final String txtProxyEN = "Proxy";
    private boolean selectedProxy() {
        if (Language.currentLanguage== Languages.TH) {
            txtHead.setText(txtProxyTH);
        } else if (Language.currentLanguage== Languages.EN) {
            txtHead.setText(txtProxyEN);
        }
        return true;
    }


    private final String txtProfileTH = "โปรไฟล์";
    private final String txtProfileEN = "Profile";
    private boolean selectedProfile() {
        if (Language.currentLanguage== Languages.TH) {
            txtHead.setText(txtProfileTH);
        } else if (Language.currentLanguage== Languages.EN) {
            txtHead.setText(txtProfileEN);
        }
        return true;
    }


    /**
     * Records the selection before dispatching, so back handling and logRegisterEvent see the new
     * tab. Unknown ids are accepted as well.
     */
    private boolean onNavigationItemSelected(MenuItem item) {
        this.selectMenuId = item.getItemId();

        switch (item.getItemId()) {

            case R.id.agenda:
                return selectedAgenda();
            case R.id.document:
                return selectedDocument();

            case R.id.media:
                return selectMedia();
            case R.id.proxy:
                return selectedProxy();
            case R.id.profile:
                return selectedProfile();
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        int menuId = bottomNavigationView.getSelectedItemId();
        MenuItem menuItem = null;
        for (int i = 0; i < bottomNavigationView.getMenu().size(); i++) {
            if (bottomNavigationView.getMenu().getItem(i).getItemId() == menuId) {
                menuItem = bottomNavigationView.getMenu().getItem(i);
                break;
            }
        }
        onNavigationItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalData.mContext = this;
        GlobalData.isBackFromMain = false;
        this.setLanguage(Language.currentLanguage);
        // This key is written when a call-center question is sent and removed when a call is
        // declined, refused or ended.
        String open_agenda_id_call_current = this.sharedPreferences.getString("open_agenda_id_call_current", "");

        this.checkLiveButtonMain(this.status_register);

        // Nothing is requested while a call is already claimed or when no question is pending.
        if(!isCalling && !TextUtils.isEmpty(open_agenda_id_call_current)) {
            DialogUtil.showLoading(this);
            WebService.getStatusVideoCall(meeting_id, account_id, proxy_user_id, open_agenda_id_call_current,
                    meeting_observer_id,new WebService.OnResultListener(result -> {
                        StatusVideoCall videoCall = (StatusVideoCall)result;

                        DialogUtil.closeLoading();
                        Activity currentActivity = CurrentActivity.getInstance().getActivity();
                        if (currentActivity == null || currentActivity instanceof CallingActivity)
                            return;

                        // The response is dropped when the current activity is missing or is the
                        // call screen, or when another path already claimed the call.
                        if (!claimCalling())
                            return;
                        checkVideoCall(videoCall);
                    }, e -> {
                        DialogUtil.closeLoading();
                        if (e instanceof SessionException) {
                            new TakeOverDialog(this, account_id, meeting_id).show();
                        }
                    }));
        }
    }

    /**
     * Unregistered users see one of two dialogs. If pre-registration is set but registration is
     * not open, a warning with the time and director messages appears. If registration is open, a
     * register prompt appears. Registered users see neither.
     */
    public void checkRegister() {
        // Example: time_pre_register set, time_register_status "N" and status_register "N" show
        // the warning; time_register_status "Y" with status_register "N" goes to the next branch.
        if (!this.time_pre_register.equals("") && !this.time_register_status.equals("Y") && status_register.equals("N")) {
            closeAllDialogs();

            String message_director_show_th = this.sharedPreferences.getString("message_director_show_th", "");
            String message_director_show_en = this.sharedPreferences.getString("message_director_show_en", "");
            WarningRegisterDialog dialog = new WarningRegisterDialog(this, this.time_pre_register, message_director_show_th, message_director_show_en);

            dialog.setOnDismissListener(dialog1 -> {
            });
            dialog.show();

            GlobalData.activeDialog.add(dialog);
        } else if (this.time_register_status.equals("Y") && status_register.equals("N")) {
            closeAllDialogs();

            OpenRegisterDialog dialog = new OpenRegisterDialog(this);
            dialog.setOnButtonClickListener((dialog1, which) -> {
                checkSignatureRegister(dialog1);
            });
            dialog.show();
        }
    }

    /**
     * Dismisses every tracked dialog that is still showing and then empties the list, so each
     * dialog is handled once.
     */
    public static void closeAllDialogs(){
        for (Dialog dialog : GlobalData.activeDialog){
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
        GlobalData.activeDialog.clear();
    }

    @Override
    public void onClick(View v) {
        if (v == this.btnLogout) {
            logout(meeting_id, account_id, meeting_observer_id ,loginType);
        } else if (v == this.btnMeetingSecret) {

            // A "Y" result shows ReadySecretDialog. Any other value offers MeetingSecretDialog,
            // whose confirm sends handUp.
            WebService.getHandUp(meeting_id, account_id, proxy_user_id, new WebService.OnResultListener(result -> {
                if (result.toString().equals("Y")) {
                    ReadySecretDialog readySecretDialog = new ReadySecretDialog(this);
                    readySecretDialog.show();
                } else {
                    MeetingSecretDialog meetingSecretDialog = new MeetingSecretDialog(this);
                    meetingSecretDialog.setOnConfirmClickListener(v1 -> {
                        DialogUtil.showLoading(this);
                        WebService.handUp(meeting_id, account_id, proxy_user_id, new WebService.OnResultListener(result1 -> {
                            DialogUtil.closeLoading();
                        }, e -> {
                            DialogUtil.closeLoading();
                            if (e instanceof SessionException) {
                                new TakeOverDialog(this, account_id, meeting_id).show();
                            }
                        }));
                    });
                    meetingSecretDialog.show();
                }
            }, e -> {
                if (e instanceof SessionException) {
                    new TakeOverDialog(this, account_id, meeting_id).show();
                }
            }));

        } else if (v == this.btnLive) {

            // Unlike the automatic check, this ignores registration status and treats only "" as a
            // missing URL, so a "-" URL is offered too.
            WebService.getDetailLive(this.meeting_id, new WebService.OnResultListener(result -> {
                if (result instanceof DetailLive) {
                    DetailLive detailLive = (DetailLive)result;

                    String live_th = detailLive.path_live_android.live_th;
                    String live_en = detailLive.path_live_android.live_en;
                    // The meeting must be live and at least one URL non-empty; otherwise
                    // NoneLiveDialog shows the meeting time.
                    if (detailLive.meeting_status.equals("Y") && (!live_th.equals("") || !live_en.equals(""))) {
                        // With both URLs present the user chooses. Each choice resolves its own
                        // provider and sends a fixed language label.
                        if (!live_th.equals("") && !live_en.equals("")) {
                            LiveDialog liveDialog = new LiveDialog(this);
                            liveDialog.setOnLiveTHClickListen(v1 -> {
                                String api = Utility.findVideoProvider(live_th);

                                boolean isThai = Language.currentLanguage == Languages.TH;
                                if (TextUtils.isEmpty(api)) {
                                    Toast.makeText(this, isThai ? R.string.media_not_support_th : R.string.media_not_support_en, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                Intent intent;

                                switch (api){
                                    case "streamyard":
                                        intent = new Intent(this, EmbedLive.class);

                                        if(EmbedLive.context != null) {
                                            AppCompatActivity appCompatActivity = (AppCompatActivity) EmbedLive.context;

                                            if (appCompatActivity.isInPictureInPictureMode())
                                                appCompatActivity.finish();
                                        }
                                        break;
                                    case "youtube":
                                        intent = new Intent(this, YoutubeVideoPlayActivity.class);

                                        if(YoutubeVideoPlayActivity.context != null) {
                                            AppCompatActivity appCompatActivity = (AppCompatActivity) YoutubeVideoPlayActivity.context;

                                            if (appCompatActivity.isInPictureInPictureMode())
                                                appCompatActivity.finish();
                                        }
                                        break;
                                    case "mp4":
                                    case "m3u8":
                                    default:
                                        intent = new Intent(this, LiveActivity.class);

                                        if(LiveActivity.context != null) {
                                            AppCompatActivity appCompatActivity = (AppCompatActivity) LiveActivity.context;

                                            if (appCompatActivity.isInPictureInPictureMode())
                                                appCompatActivity.finish();
                                        }
                                        break;
                                }

                                intent.putExtra("live_case", "self");
                                intent.putExtra("video_url", live_th);
                                intent.putExtra("live_language", "TH");
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);

                            });

                            liveDialog.setOnLiveENClickListen(v1 -> {
                                String api = Utility.findVideoProvider(live_en);
                                boolean isThai = Language.currentLanguage == Languages.TH;
                                if (TextUtils.isEmpty(api)) {
                                    Toast.makeText(this, isThai ? R.string.media_not_support_th : R.string.media_not_support_en, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                Intent intent;

                                switch (api){
                                        case "streamyard":
                                            intent = new Intent(this, EmbedLive.class);

                                            if(EmbedLive.context != null) {
                                                AppCompatActivity appCompatActivity = (AppCompatActivity) EmbedLive.context;

                                                if (appCompatActivity.isInPictureInPictureMode())
                                                    appCompatActivity.finish();
                                            }
                                            break;
                                        case "youtube":
                                            intent = new Intent(this, YoutubeVideoPlayActivity.class);

                                            if(YoutubeVideoPlayActivity.context != null) {
                                                AppCompatActivity appCompatActivity = (AppCompatActivity) YoutubeVideoPlayActivity.context;

                                                if (appCompatActivity.isInPictureInPictureMode())
                                                    appCompatActivity.finish();
                                            }
                                            break;
                                        case "mp4":
                                            case "m3u8":
                                        default:
                                            intent = new Intent(this, LiveActivity.class);

                                            if(LiveActivity.context != null) {
                                                AppCompatActivity appCompatActivity = (AppCompatActivity) LiveActivity.context;

                                                if (appCompatActivity.isInPictureInPictureMode())
                                                    appCompatActivity.finish();
                                            }
                                            break;
                                }

                                intent.putExtra("live_case", "self");
                                intent.putExtra("video_url", live_en);
                                intent.putExtra("live_language", "EN");
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);

                            });
                            liveDialog.show();

                        } else {
                            // With one URL present, the current language is preferred and the
                            // other URL is the fallback. Example: language TH with live_th ""
                            // picks live_en.
                            String url;
                            if (Language.currentLanguage== Languages.EN) {
                                url = !live_en.equals("") ? live_en : live_th;
                            }
                            else{
                                url = !live_th.equals("") ? live_th : live_en;
                            }
                            // The label is "TH" whenever the chosen URL equals live_th.
                            String langugage = url.equals(live_th) ? "TH" : "EN";

                            String api = Utility.findVideoProvider(url);

                            boolean isThai = Language.currentLanguage== Languages.TH;
                            if (TextUtils.isEmpty(api)) {
                                Toast.makeText(this, isThai ? R.string.media_not_support_th : R.string.media_not_support_en, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            Intent intent;

                            switch (api){
                                case "streamyard":
                                    intent = new Intent(this, EmbedLive.class);

                                    if(EmbedLive.context != null) {
                                        AppCompatActivity appCompatActivity = (AppCompatActivity) EmbedLive.context;

                                        if (appCompatActivity.isInPictureInPictureMode())
                                            appCompatActivity.finish();
                                    }
                                    break;
                                case "youtube":
                                    intent = new Intent(this, YoutubeVideoPlayActivity.class);

                                    if(YoutubeVideoPlayActivity.context != null) {
                                        AppCompatActivity appCompatActivity = (AppCompatActivity) YoutubeVideoPlayActivity.context;

                                        if (appCompatActivity.isInPictureInPictureMode())
                                            appCompatActivity.finish();
                                    }
                                    break;
                                case "mp4":
                                    case "m3u8":
                                default:
                                    intent = new Intent(this, LiveActivity.class);

                                    if(LiveActivity.context != null) {
                                        AppCompatActivity appCompatActivity = (AppCompatActivity) LiveActivity.context;

                                        if (appCompatActivity.isInPictureInPictureMode())
                                            appCompatActivity.finish();
                                    }
                                    break;
                            }

                            intent.putExtra("live_case", "self");
                            intent.putExtra("video_url", url);
                            intent.putExtra("live_language", langugage);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        }
                    } else {
                        NoneLiveDialog noneLiveDialog = new NoneLiveDialog(this, detailLive.meeting_datetime);
                        noneLiveDialog.show();
                    }

                }
            }, e -> {
                if (e instanceof SessionException) {
                    new TakeOverDialog(this, account_id, meeting_id).show();
                }
            }));

        } else if (v == this.btnCallCenter) {
            // Unregistered non-observers are sent to checkRegister, and meeting type "3" picks an
            // agenda from a list. Any other case asks the server for the current agenda.
            if (status_register.equals("N") && !loginType.equals("observe")) {
                checkRegister();
            } else if (meeting_type_id.equals("3")) {
                if (Utility.permissionGranted(this,callCenterPermission)){
                    btnCallCenter.setEnabled(false);
                    showListAgendaDialog(() -> btnCallCenter.setEnabled(true));
                } else {
                    listAgendaPermission.launch(callCenterPermission);
                }
            }
            else {
                // getCurrentAgenda runs the re-enable callback on every outcome, including a
                // failed request.
                btnCallCenter.setEnabled(false);
                getCurrentAgenda(() -> btnCallCenter.setEnabled(true));
            }
        } else if (v == this.btnQuestion) {

            // The result is split on "|". A first field of "1" with an agenda id that is not "0"
            // or empty opens QuestionActivity for that agenda, and "1" with no agenda shows
            // CloseVideoCallDialog. Any other first field does nothing.
            WebService.checkAgendaCurrent(meeting_id, account_id, "",meeting_observer_id, new WebService.OnResultListener(result -> {
                String[] results = result.toString().split("\\|");
                if (results[0].equals("1")) {
                    if (!results[1].equals("0") && !results[1].equals("")) {

                        Intent intent = new Intent(this, QuestionActivity.class);
                        intent.putExtra("agenda_id", results[1]);
                        startActivity(intent);
                    } else {
                        CloseVideoCallDialog closeCallCenterDialog = new CloseVideoCallDialog(this);
                        closeCallCenterDialog.show();
                    }
                }
            }, e -> {
                if (e instanceof SessionException) {
                    new TakeOverDialog(this, account_id, meeting_id).show();
                }
            }));
        }
    }

    /**
     * Shows the agenda picker. Picking an agenda asks for that agenda's call status and then goes
     * through callCenterDialog. The callback is run right after the dialog is shown, or on an
     * error.
     */
    private void showListAgendaDialog(Runnable callback) {
        // The array built here has the same layout as checkAgendaCallCenterResult, with an empty
        // first field.
        AgendaListDialog.OnChooseClickListener onChooseClickListener = (dialog, agenda_id, agenda_title) -> {
            DialogUtil.showLoading(this);
            WebService.getStatusVideoCall(meeting_id, account_id, proxy_user_id, agenda_id, meeting_observer_id, new WebService.OnResultListener(result -> {
                DialogUtil.closeLoading();

                StatusVideoCall videoCall = (StatusVideoCall)result;
                if (videoCall == null){
                    // A null status is replaced by "NonAOrW". It is neither "A" nor "W", so
                    // callCenterDialog opens the question dialog.
                    checkAgendaCallCenterResult = new String[] { "", agenda_id, agenda_title,"NonAOrW"};
                } else {
                    checkAgendaCallCenterResult = new String[] { "", agenda_id, agenda_title, videoCall.status_call};
                }

                callCenterDialog(checkAgendaCallCenterResult);
            }, e -> {
                DialogUtil.closeLoading();
                if (e instanceof SessionException) {
                    new TakeOverDialog(this, account_id, meeting_id).show();
                }
            }));
        };
        // Observers load agendas first. The callback that re-enables the button runs on success
        // and on error.
        if (loginType.equals("observe")) {

            ((AgendaFragment) agendaFragment).setAgendaObserve(this, meeting_id, new WebService.OnResultListener(observe -> {

                // Observers read the agendas that setAgendaObserve has just loaded into the
                // fragment, sorted by the fragment's sortAgenda.
                AgendaObserve[] agendaObserves = ((AgendaFragment) agendaFragment).agendaObserves;
                AgendaObserve[] sortAgenda = (AgendaObserve[]) ((AgendaFragment) agendaFragment).sortAgenda(agendaObserves);
                AgendaListDialog agendaListDialog = new AgendaListDialog(this, sortAgenda);
                agendaListDialog.setOnChooseClickListener(onChooseClickListener);
                agendaListDialog.show();
                if (callback != null) {
                    callback.run();
                }
            }, e -> {
                if (callback != null) {
                    callback.run();
                }
            }));
        } else {
            // Non-observers use listAgenda already loaded by the fragment; no request is made
            // here.
            ListAgenda listAgenda = ((AgendaFragment) agendaFragment).listAgenda;
            ListAgenda.AgendaAndVote[] sortAgenda = (ListAgenda.AgendaAndVote[]) ((AgendaFragment) agendaFragment).sortAgenda(listAgenda);
            AgendaListDialog agendaListDialog = new AgendaListDialog(this, sortAgenda);
            agendaListDialog.setOnChooseClickListener(onChooseClickListener);
            agendaListDialog.show();
            if (callback != null) {
                callback.run();
            }
        }
    }



    /**
     * Either registers at once with service "47006" or hands over to signature capture. The
     * open-register dialog passed in is dismissed on every path.
     */
    public void checkSignatureRegister(DialogInterface dialog1) {
        String api;
        String data;
        // Registration goes straight to the server when no signature is needed, or when signature
        // is "Y" but register_after_kyc is "Y". In both cases the signature field is empty. Every
        // other combination goes to signature capture.
        if (this.signature.equals("N") || signature.equals("Y") && register_after_kyc.equals("Y")) {
            api = "";
            data = "";
            // Payload example: company "10", meeting "5" and account "7" give "10|5|7|1|". Type
            // "2" sends proxy_type_id in place of 1. The trailing field is empty because no image
            // goes with it.
            if (!register_type_mobile_id.equals("2")) {
                api = "47006";
                data = this.company_id + "|" + this.meeting_id + "|" + this.account_id + "|1|";
            } else if (register_type_mobile_id.equals("2")) {
                api = "47006";
                data = this.company_id + "|" + this.meeting_id + "|" + this.account_id + "|" + this.proxy_type_id + "|";
            }

            // The response is handled as in the signature launcher: "0" shows the server message,
            // anything else refreshes the screen.
            DialogUtil.showLoading(this);
            WebService.getService(true, api, data, new WebService.OnResultListener(resultString -> {
                String[] result1 = resultString.toString().split("\\|");
                if (result1[0].equals("0")) {
                    DialogUtil.closeLoading();
                    OpenRegisterDialog dialog = new OpenRegisterDialog(this);
                    TextView txtTitle = dialog.findViewById(R.id.txtSubject);
                    txtTitle.setVisibility(View.GONE);
                    TextView txtSubject = dialog.findViewById(R.id.txtSubject1);
                    txtSubject.setVisibility(View.VISIBLE);
                    Button btnConfirm = dialog.findViewById(R.id.secondButton);
                    ImageView imageView = dialog.findViewById(R.id.imgIcon);
                    imageView.setImageResource(0);
                    txtSubject.setText(result1[1]);
                    if (Language.currentLanguage== Languages.TH) {
                        btnConfirm.setText("ยืนยัน");
                    }else {
                        btnConfirm.setText("Confirm");
                    }

                    dialog.setOnButtonClickListener((dialog2, which) -> {
                        dialog.dismiss();
                        this.isCheckLive = false;
                        logRegisterEvent(selectMenuId);
                        Menu menu = bottomNavigationView.getMenu();
                        bottomNavigationView.setSelectedItemId(menu.getItem(menu.size()-1).getItemId());
                    });
                    // The original prompt is closed before the message dialog appears.
                    dialog1.dismiss();
                    dialog.show();
                } else {
                    DialogUtil.closeLoading();
                    this.isCheckLive = false;
                    dialog1.dismiss();
                    logRegisterEvent(selectMenuId);
                    refreshMain();
                }
            }, e -> {
                DialogUtil.closeLoading();
                dialog1.dismiss();
                if (e instanceof SessionException) {
                    new TakeOverDialog(this, account_id, meeting_id).show();
                }
            }));
        } else {
            // openSignature launches only for signature "Y" with register_after_kyc "N"; any other
            // combination that reaches here stops after the dismiss.
            dialog1.dismiss();
            this.openSignature();
        }
    }

    /**
     * The Signature result goes to resultLauncher, which sends the saved image.
     */
    public void openSignature() {
        if (signature.equals("Y") && register_after_kyc.equals("N")) {
            Intent intent = new Intent(this, Signature.class);

            resultLauncher.launch(intent);
        }
    }

    /**
     * Asks the server for the current agenda, fills in its title and passes the array to
     * setCurrentAgenda. The callback runs on every outcome.
     */
    private void getCurrentAgenda(Runnable callback) {
        WebService.checkAgendaCurrent(meeting_id, account_id, "", meeting_observer_id, new WebService.OnResultListener(result -> {
            // Field 1 of the split result is the agenda id, and field 2 is replaced with the title
            // below, so the response needs at least three fields.
            String[] results = result.toString().split("\\|");

            if (!loginType.equals("observe")) {
                String agenda_title = "";
                for (Object item : ((AgendaFragment) agendaFragment).arrayListAgenda) {
                    ListAgenda.AgendaAndVote aAv = (ListAgenda.AgendaAndVote) item;
                    if (aAv.agenda_id.equals(results[1])) {
                        // Title rule: the Thai title alone when the English one is empty,
                        // otherwise Thai, a newline, then English. If no agenda matches, the title
                        // stays "".
                        agenda_title = aAv.agenda_title_en.equals("") ? aAv.agenda_title_th : aAv.agenda_title_th + "\n" + aAv.agenda_title_en;
                        break;
                    }
                }
                // Overwriting the field keeps the array layout that callCenterDialog reads.
                results[2] = agenda_title;
                setCurrentAgenda(results);
                // The button is re-enabled after 200 ms on the main looper, while the dialog
                // opened by setCurrentAgenda is already up.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (callback != null) {
                        callback.run();
                    }
                }, 200);
            } else {
                ((AgendaFragment) agendaFragment).setAgendaObserve(this, meeting_id, new WebService.OnResultListener(observe -> {
                    // Observers look the title up in the freshly loaded agendas, using the same
                    // title rule.
                    AgendaObserve[] agendaObserves = (AgendaObserve[]) observe;
                    String agenda_title = "";
                    for (AgendaObserve aAv : agendaObserves) {
                        if (aAv.agenda_id.equals(results[1])) {
                            agenda_title = aAv.agenda_title_en.equals("") ? aAv.agenda_title_th : aAv.agenda_title_th + "\n" + aAv.agenda_title_en;
                            break;
                        }
                    }
                    results[2] = agenda_title;
                    setCurrentAgenda(results);
                    if (callback != null) {
                        callback.run();
                    }
                },e -> {
                    if (callback != null) {
                        callback.run();
                    }
                }));
            }
        }, e -> {
            DialogUtil.closeLoading();
            if (callback != null) {
                callback.run();
            }
            if (e instanceof SessionException) {
                new TakeOverDialog(this, account_id, meeting_id).show();
            }
        }));
    }

    /**
     * Stores the array first, so the permission callback can open the call-center dialog after the
     * user answers.
     */
    private void setCurrentAgenda(String[] obj) {
        this.checkAgendaCallCenterResult = obj;
        // An agenda id of "" or "0" means there is no current agenda, so CloseVideoCallDialog is
        // shown.
        if (!obj[1].equals("") && !obj[1].equals("0")) {
            if (Utility.permissionGranted(this,callCenterPermission)) {
                callCenterDialog(obj);
            } else {
                callCenterPermissionResult.launch(callCenterPermission);
            }
        } else {
            CloseVideoCallDialog closeDialog = new CloseVideoCallDialog(this);
            closeDialog.show();
        }
    }

    /**
     * A status of "A" or "W" shows the waiting dialog. Anything else, including "NonAOrW", opens
     * the question dialog for the agenda.
     */
    private void callCenterDialog(String[] obj) {
        if (obj[3].equals("A") || obj[3].equals("W")) {
            if (obj[3].equals("A") || obj[3].equals("W")) {
                WaitApproveCallCanterDialog approveCallCanterDialog = new WaitApproveCallCanterDialog(this, meeting_type_id);
                approveCallCanterDialog.show();
            }
        } else {
            // obj[1] and obj[2] give the agenda id and title for the question dialog.
            QuestionDialog questionDialog = new QuestionDialog(this, obj[1], obj[2], meeting_type_id);
            questionDialog.setOnConfirmClickListener((dialog1, question, agenda_id) -> {
                DialogUtil.showLoading(this);
                // Only observers send their observer id; everyone else sends "0".
                String meeting_observer_id = this.loginType.equals("observe") ? this.meeting_observer_id : "0";

                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Saved before the request is sent, so onResume can later ask for the call status
                // for this agenda.
                editor.putString("open_agenda_id_call_current", agenda_id);
                editor.apply();

                WebService.sendQuestion(meeting_id, account_id, question, this.proxy_user_id, agenda_id, meeting_observer_id)
                        .whenComplete((result,e)->{
                    this.runOnUiThread(()-> {
                        DialogUtil.closeLoading();
                        if (e==null) {
                            WaitVideoMeetingDialog meetingDialog = new WaitVideoMeetingDialog(this, meeting_type_id);
                            meetingDialog.show();
                        }else{
                            if (e.getCause()instanceof SessionException){
                                new TakeOverDialog(this, account_id, meeting_id).show();
                            }
                        }
                    });
                });
            });
            questionDialog.show();
        }
    }

    private void setRequestCallCenterPermission() {
        // All three launchers check the result map the same way. They stop at the first denied
        // permission and show one denial dialog. An empty map counts as granted.
        callCenterPermissionResult = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions()
                , result -> {
                    boolean isGranted = true;
                    // Example: {CAMERA: true, RECORD_AUDIO: false} shows the denial dialog and
                    // skips callCenterDialog.
                    for (String key : result.keySet()) {
                        isGranted = Boolean.TRUE.equals(result.get(key));
                        if (!isGranted) {
                            CallPermissionDeniedDialog deniedDialog = new CallPermissionDeniedDialog(this);
                            deniedDialog.show();
                            break;
                        }
                    }
                    // callCenterDialog reads checkAgendaCallCenterResult, which setCurrentAgenda
                    // stored before asking.
                    if (isGranted) {
                        callCenterDialog(checkAgendaCallCenterResult);
                    }
                });

        // The result is handed to receiveCall(statusVideo), which holds the accepted call that
        // asked for the permissions.
        receiveCallCenterPermission = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions()
                , result -> {
                    boolean isGranted = true;
                    for (String key : result.keySet()) {
                        isGranted = Boolean.TRUE.equals(result.get(key));
                        if (!isGranted) {
                            CallPermissionDeniedDialog deniedDialog = new CallPermissionDeniedDialog(this);
                            deniedDialog.show();
                            break;
                        }
                    }
                    if (isGranted) {
                        receiveCall(statusVideo);
                    }
                });

        // Grants for the agenda list reopen it with the button disabled, just as a tap with
        // permissions already granted would.
        listAgendaPermission = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions()
                , result -> {
                    boolean isGranted = true;
                    for (String key : result.keySet()) {
                        isGranted = Boolean.TRUE.equals(result.get(key));
                        if (!isGranted) {
                            CallPermissionDeniedDialog deniedDialog = new CallPermissionDeniedDialog(this);
                            deniedDialog.show();
                            break;
                        }
                    }
                    if (isGranted) {
                        btnCallCenter.setEnabled(false);
                        showListAgendaDialog(() -> btnCallCenter.setEnabled(true));
                    }
                });
    }

    /**
     * Accepts the call on the server, then opens CallingActivity from the current activity with
     * the stream and caller ids. A null call does nothing.
     */
    public static void receiveCall(StatusVideoCall videoCall) {
        if (videoCall != null) {
            Activity currentActivity = CurrentActivity.getInstance().getActivity();
            DialogUtil.showLoading(currentActivity);

            // statusVideo is cleared only on success. After a failure it keeps the last call.
            WebService.receiveCall(videoCall.account_call_id, videoCall.streaming_id, new WebService.OnResultListener(result -> {
                statusVideo = null;
                DialogUtil.closeLoading();
                Intent intent = new Intent(currentActivity, CallingActivity.class);
                intent.putExtra("streaming_id", videoCall.streaming_id);
                intent.putExtra("account_call_id", videoCall.account_call_id);
                currentActivity.startActivity(intent);
            }, e -> {
                DialogUtil.closeLoading();
                if (e instanceof SessionException) {
                    new TakeOverDialog(currentActivity, videoCall.account_id, videoCall.meeting_id).show();
                }
            }));
        }
    }

    @Override
    public void onBackPressed() {
        // Remembers the tab and marks the return, so initialMenu can reselect the same tab on the
        // next creation.
        if(selectMenuId == R.id.profile && !((ProfileFragment)profileFragment).onBackPress())
            return;
        GlobalData.isBackFromMain = true;
        GlobalData.lastMenuId = selectMenuId;
        super.onBackPressed();
    }

    /**
     * An inner class, so it reads this activity's fields such as meeting_id and the channel names.
     * onMessage runs on the Redis subscriber thread, so any UI work has to be posted.
     */
    public class Subscriber extends TakeOverSubscriber{

        @Override
        public void onMessage(String channel, String message) {
            // The base TakeOverSubscriber gets the message before any channel handling here.
            super.onMessage(channel, message);
            Log.e("LogError", channel+"|"+ message);
            // The live-channel message resets the gate first, so the live check runs again. The
            // check posts its delay on a Handler, so it runs on the UI thread, not this Redis one.
            if (channel.equals(name_channel_android)){
                isCheckLive = false;
                runOnUiThread(() -> checkLiveButtonMain(status_register));
            }
            else if (channel.equals(name_channel_agenda_call)){
                // agenda call messages are ignored here
            }
            else if (channel.equals(name_channel_video_call)){
                // The payload is a JSON string whose value is JSON object text. parseString gives
                // a string primitive, getAsString unwraps it, and Gson maps the object to
                // StatusVideoCall.
                Gson gson = new Gson();
                try {
                    // A message that is not a JSON string literal makes getAsString or parseString
                    // throw an unchecked exception, which this catch does not handle.
                    JsonElement element = JsonParser.parseString(message);

                    JSONObject jsonObject = new JSONObject(element.getAsString());
                    StatusVideoCall receiveModel = gson.fromJson(jsonObject.toString(), StatusVideoCall.class);
                    // The call is claimed before the recipient check and released when the message
                    // is for another user, so a mismatch leaves isCalling false again.
                    if(claimCalling()) {
                        // Meeting ids must match. Observers then match on observer id, offline
                        // users on account id, and other users on both account id and proxy id.
                        if (receiveModel.meeting_id.equals(meeting_id) &&
                                (loginType.equals("observe") && receiveModel.meeting_observer_id.equals(meeting_observer_id)
                                || loginType.equals("offline") && receiveModel.account_id.equals(account_id)
                                || !loginType.equals("observe") && receiveModel.account_id.equals(account_id) && receiveModel.proxy_id.equals(proxy_user_id))) {
                            statusVideo = receiveModel;
                            checkVideoCall(receiveModel);
                        }else
                            isCalling = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (channel.equals(name_channel_clear_user_login)){
                // The message fields are separated by "|": meeting id, account id, proxy user id,
                // observer id.
                String[] msgLogout = message.split("\\|");
                // Observers compare fields 0 and 3; other logins compare fields 0, 1 and 2.
                if(loginType.equals("observe")){
                    if(meeting_id.equals(msgLogout[0])&&meeting_observer_id.equals(msgLogout[3])){
                        Activity activity = CurrentActivity.getInstance().getActivity();
                        activity.runOnUiThread(()->{
                            LogoutDialog logoutDialog = new LogoutDialog(activity,meeting_id,account_id, meeting_observer_id, true);
                            logoutDialog.show();
                        });
                    }
                }
                else{
                    // The logout dialog opens on whichever activity is current, through that
                    // activity's UI thread.
                    if(meeting_id.equals(msgLogout[0])&&account_id.equals(msgLogout[1])&&proxy_user_id.equals(msgLogout[2])){
                        Activity activity = CurrentActivity.getInstance().getActivity();
                        activity.runOnUiThread(()->{
                            LogoutDialog logoutDialog = new LogoutDialog(activity,meeting_id,account_id, meeting_observer_id, true);
                            logoutDialog.show();
                        });
                    }
                }
            }
            else if(channel.equals("TAKEOVER")){
                // Messages on the literal "TAKEOVER" channel go to takeOver with the current
                // activity and this session's account and meeting ids.
                takeOver(CurrentActivity.getInstance().getActivity(),
                        message,
                        account_id,meeting_id);
            }
        }
    }

}
