package com.quaberen.agmegm.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quaberen.agmegm.Activity.InqueryFromActivity;
import com.quaberen.agmegm.Global.FN;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.Fragment_Agenda;
import com.quaberen.agmegm.fragment.Fragment_Document;
import com.quaberen.agmegm.fragment.Fragment_MultiMedia;
import com.quaberen.agmegm.fragment.Fragment_Profile;
import com.quaberen.agmegm.fragment.Fragment_Settings;
import com.quaberen.agmegm.fragment.Fragment_Type_Proxy;
import com.quaberen.agmegm.pedrovgs.DraggableView;
import com.quaberen.agmegm.service.CallDialog;
import com.quaberen.agmegm.service.LoadData;
import java.util.ArrayList;
import java.util.List;

public class Main extends AppCompatActivity implements MediaPlayer.OnErrorListener, View.OnTouchListener {
    public static Context context;

    public static TabLayout tabLayout;
    public static VideoView view_live;
    public static FrameLayout frame_live;
    public static DraggableView draggableView;
    public static boolean CheckLive;
    public static boolean closeVideo;
    int count_error = 0;
    public static boolean manual_close;
    public static boolean mpError;
    public static boolean mp_error;
    public static boolean bReloadAgenda;
    private static boolean bChangeAgenda;


    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        try {
            // 1 and 100 are MediaPlayer.MEDIA_ERROR_UNKNOWN and MEDIA_ERROR_SERVER_DIED; other
            // codes fall through and return false.
            switch (what) {
                case -38:
                    view_live.stopPlayback();
                    break;
                case 1:
                    // count_error is an instance field, so it starts again at 0 in each new Main,
                    // while the static flags below keep their values.
                    count_error++;
                    // The first unknown error stops playback and marks mpError. The second shows
                    // the error dialog and sets the counter back to 0, so errors 3 and 4 repeat
                    // the same cycle.
                    if (count_error == 2) {
                        CallDialog.oErrorMP(Main.this);
                        count_error = 0;
                        mp_error = true;
                        // closeVideo guards the close, so the frame is hidden and the player
                        // paused only once. interrupt, manual_close and closeVideo are always set
                        // together here and in callFrameLive.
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
                case 100:
                    view_live.stopPlayback();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "onError in Main : MediaPlayer");
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (frame_live.getVisibility() == View.VISIBLE) {
            Log.e("LogError", "onTouch in Main : View.VISIBLE");
        } else {
            Log.e("LogError", "onTouch in Main : View.VISIBLE");
        }

        return false;
    }


    public static boolean interrupt;

    /**
     * Icons are set by tab index, so each branch must list tabs in the same order and number as
     * SetupPager builds them for the same meeting type and user. If a tab is missing, getTabAt
     * returns null and the exception is only logged.
     */
    public void SetupIcon() {
        try {
            if ((!Login.Config_type_meeting.equals("3") && !Login.Config_type_meeting.equals("4"))) {
                // Only user "1" outside meeting types "3" and "4" has five tabs, with the proxy
                // tab at index 3 and the profile tab moved to 4.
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
                // For meeting types "3" and "4", every user except "4" gets the four-tab layout.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // changeMenu "1" shows the document menu and skips every item rule below.
        if (changeMenu.equals("1")) {
            getMenuInflater().inflate(R.menu.menu_doc, menu);
        } else {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.main, menu);
            MenuItem item_logout = menu.findItem(R.id.ic_logout);
            ColorStateList list = ColorStateList.valueOf(getResources().getColor(android.R.color.white));
            // MenuItem.setIconTintList exists only from API 26, so older devices keep the icon's
            // own color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                item_logout.setIconTintList(list);
            }

            if (!Login.Config_Hand_UP.equals("Y")) {
                menu.removeItem(R.id.ic_hand);
            }

            // The logout item stays only for meeting type "3", and even then not for user "4".
            if (!Login.Config_type_meeting.equals("3")) {
                menu.removeItem(R.id.ic_logout);
            } else {
                if (Login.Config_type_meeting.equals("3") && Login.User.equals("4")) {
                    menu.removeItem(R.id.ic_logout);
                }
            }

            // User "4" never gets inquiry, mic or hand items, whatever the hand-up setting.
            if (Login.User.equals("4")) {
                menu.removeItem(R.id.ic_inquiry);
                menu.removeItem(R.id.ic_mic);
                menu.removeItem(R.id.ic_hand);
            }

            // If the live details cannot be loaded, the exception is swallowed and the live item
            // stays in the menu.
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

    private void RequestVideoCall() {
        // The same request code must be matched in the permission result handler to continue the
        // call request.
        String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE"};
        // Ask for all permissions as soon as one of them is missing
        for (int i = 0; i < permissions.length; i++) {
            // Returns after asking; the call flow does not go on in this pass even if the user
            // grants everything.
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 10022);
                return;
            }
        }

        // "W" and "A" both show the waiting dialog; any other status, including empty, offers a
        // new request.
        if (Login.Status_Request_Call.equals("W")) {
            AlertWailingVideoCall("");
        } else if (!Login.Status_Request_Call.equals("A")) {
            AlertRequestVideoCall();
        } else {
            AlertWailingVideoCall("");
        }
    }

    private void AlertNotOpenVideoCall() {
        // Can be called from a background thread, so the dialog is built on the UI thread. It is
        // skipped while the activity is finishing.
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
                        // The text follows Login.Lang: Thai for "TH", English for anything else.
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
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.ic_logout:
                    CallDialog.Logout(context);
                    break;
                case R.id.ic_mic:
                    // Registered users go straight to the speaking request. Meeting type "3" first
                    // lists agendas, others use the current agenda.
                    if (Login.status_register.equals("Y")) {
                        bChangeAgenda = false;
                        if (Login.Config_type_meeting.equals("3")) {
                            AlertListAgendaCall();
                        } else {
                            getAgendaNameCallCurrent();
                        }

                    } else {
                        CheckRegisterJoinMeeting(Login.User);
                        // && binds tighter than ||: the group is (proxy id "0" and user "1" and no
                        // proxy) or user "2" or user "3", and in every case register and
                        // register_timestamp must both be empty.
                        if ((Login.Proxy_id.equals("0") && Login.User.equals("1")
                                && Login.Status_HasProxy.equals("N")
                                || Login.User.equals("2") || Login.User.equals("3"))
                                && Login.register.equals("") && Login.register_timestamp.equals("")) {

                            // Registration popup while registration time is open; otherwise the
                            // time popup if a time value exists, else only the agenda list is
                            // reloaded.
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
                    CallFragment(new Fragment_Settings(), "settings");
                    break;
                case R.id.ic_hand:
                    if (Login.status_push_hand.equals("Y")) {
                        AlertPushhandSuccessful();
                    } else {
                        AlertPushYourHandSub();
                    }

                    break;
                case R.id.ic_inquiry:
                    startActivity(new Intent(Main.this, InqueryFromActivity.class));
                    break;
                case R.id.ic_live:
                    callFrameLiveLang();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "onOptionItemSelected->" + e.getMessage());
        }
        // Always passes the item on to the superclass, even after it has been handled here.
        return super.onOptionsItemSelected(item);
    }

    public static String Lang;
    public static String link_url;
    public static String User;
    private static boolean ShowPopUPTimeRegister;

    public static boolean CheckPopUPJoinMeeting;


    public void callFrameLiveLang() {
        // Reads meeting status fresh through LoadData, while callFrameLive uses the cached
        // Login.detailMeeting.
        if (LoadData.get_detail_Live(Login.meeting, context).getMeeting_status().equals("Y")) {
            AlertChangeLangLive();
        } else {
            AlertCheckLive();
        }
    }

    /**
     * Shows or hides the floating live player. A path of "" or "0" means no stream is available,
     * so the player is hidden and the user is told the live is not open.
     */
    public void callFrameLive() {
        if (Login.detailMeeting.getMeeting_status().equals("Y")) {
            // frame_live is used here without a null check, so it must be bound whenever view_live
            // is.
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
                // When view_live has not been bound yet, it and draggableView are looked up from
                // the layout before use.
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
            // Meeting not live: close the player once, with the same flags as onError, then tell
            // the user.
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
     * Keeps fragments and titles in two lists that addPager fills in step, so position n in one
     * always matches position n in the other; getCount uses the title list.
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
     * Builds the tabs for the current language, meeting type and user. The tab order must match
     * SetupIcon. Only the string resources differ between the "TH" and other branches.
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
                    // A user value other than "1" to "4" adds no pages, leaving an empty pager.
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
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Any open keyboard is closed on each page change.
                    FN.hideKeyboardFrom(context, getWindow().getDecorView().findViewById(android.R.id.content));
                    // Page 0 is the agenda except for user "4", where it is the document tab, so
                    // bReloadAgenda is also true there.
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

    public static String changeMenu;

    /**
     * type picks the container: "settings" or "inquery". Any other type commits an empty
     * transaction and the fragment is not shown.
     */
    public void CallFragment(Fragment fragment, String type) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (type.equals("settings")) {
                fragmentTransaction.replace(R.id.fragment_settings, fragment);
            } else if (type.equals("inquery")) {
                fragmentTransaction.replace(R.id.fragment_inquery, fragment);
            }
            // commit() throws if called after the activity state is saved; that case is only
            // logged here.
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "CallFragment");
        }
    }


}
