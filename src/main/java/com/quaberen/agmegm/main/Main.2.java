package com.quaberen.agmegm.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quaberen.agmegm.Class.ClassUploadImage;
import com.quaberen.agmegm.Class.ClassUserProxy;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.Fragment_Agenda;
import com.quaberen.agmegm.fragment.Fragment_Report;
import com.quaberen.agmegm.fragment.Fragment_Report_Meeting;
import com.quaberen.agmegm.pedrovgs.DraggableView;
import com.quaberen.agmegm.service.LoadData;
import com.quaberen.agmegm.service.WebService;

/**
 * This is the meeting screen. Its state is kept in public static fields, so values set here and in
 * Login outlive the activity and are shared with other classes.
 */
public class Main extends AppCompatActivity implements MediaPlayer.OnErrorListener, View.OnTouchListener {
    public static String User;
    public static String companyID, meeting, account, register, company;
    public static String color, HolderType, votes, Lang;
    public static byte[] img;
    public static String pass, Live;
    public static String acc_proxy, proxyID;
    public static TextView start_time, end_time;
    public static TextView start_time_land, end_time_land;
    public static RelativeLayout controller_land, stop_draggable;
    public static ImageView play, fullscreen;
    public static ImageView fullscreen_land, play_land;
    public static DraggableView draggableView;
    public static SeekBar seekBar, seekBar_land;
    static TextView txt_d1, txt_d2, txt_d3, txt_d4;

    public static int check_chat;
    public static int tempTab;
    public static boolean ChangeTab;
    public static boolean bServerLost;
    public static boolean manual_close;

    public static boolean closeVideo;
    public static boolean connected;
    public static Button callDialogSession;
    private static Button callMinimize;
    public static Button callVideoAndLive, callCloseAndMin, callAgendaReport, callAgendaReportMeeting, callUploadImage;
    public static Toolbar toolbar;
    public static Toolbar toolbar_menu;
    public static TabLayout tabLayout;
    public static ViewPager viewPager;

    /**
     * This registers the user for the meeting on a background thread while a non-cancelable dialog
     * is shown. Without a connection it only logs.
     */
    public static void RegisterJoinMeeting(final Context context) {
        try {
            ProgressDialog progressBarRegister = new ProgressDialog(context);
            connectionAvailable(context);
            // connected is read right after connectionAvailable and then cleared at once, so each
            // later registration needs a fresh check to set it true again.
            if (connected) {
                connected = false;
                progressBarRegister.setMessage(context.getResources().getString(R.string.register_now) + "...");
                progressBarRegister.setCancelable(false);
                progressBarRegister.show();
                Thread t = new Thread() {
                    public void run() {
                        super.run();
                        try {
                            WebService wsdl = new WebService();
                            String strResult = "";
                            // User "1" always registers with proxy type "1", overriding any
                            // earlier value.
                            if (Login.User.equals("1")) {
                                Login.proxy_type_id = "1";
                            }
                            // User "3" goes to service "42019" and every other user to "40063".
                            // Both send companyID|meeting|account|proxy_type_id, with only company
                            // and meeting trimmed, e.g. "C01|M02|12345|1".
                            if (Login.User.equals("3")) {
                                strResult = wsdl.getWebService(context, "42019", Login.companyID.trim() + "|" + Login.meeting.trim() + "|" + Login.account + "|" + Login.proxy_type_id);
                            } else {
                                strResult = wsdl.getWebService(context, "40063", Login.companyID.trim() + "|" + Login.meeting.trim() + "|" + Login.account + "|" + Login.proxy_type_id);
                            }
                            Log.e("LogError", "RegisterJoinMeeting :" + strResult);
                            progressBarRegister.dismiss();
                            // The reply is split on "|" as status|register[|timestamp]. A reply
                            // with fewer than two fields, including an empty one, makes
                            // arrRegister[1] throw, and the catch below dismisses the dialog.
                            // Trailing empty fields are dropped by split, so "OK|12|" gives length
                            // 2 and leaves the old timestamp in place.
                            String[] arrRegister = strResult.split("\\|");
                            Login.status_register = arrRegister[0];
                            Login.register = arrRegister[1];
                            if (arrRegister.length == 3) {
                                Login.register_timestamp = arrRegister[2];
                            }
                            // The agenda is redrawn on the UI thread because this code runs on the
                            // worker thread, and view changes must happen on the main thread.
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
                // This runs straight after the thread starts, without waiting for the registration
                // result. bServerLost is cleared first, so the live link is reopened only once per
                // lost-server event.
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
                Log.e("LogError", ">>> Internet Lost Connect- ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This loads the saved login from the "UserLogin" prefs. An empty user type falls back to "1",
     * votes to "0" and language to "EN". Other missing keys become empty strings.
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
            // This checks the HolderType already held, before it is reread from prefs below.
            if (HolderType.equals("2")) {
                PopUPCustodial();
            }
            SharedPreferences prefs = getSharedPreferences("UserLogin", MODE_PRIVATE);
            // The user type comes from Login, not from prefs, so a saved "User" value is ignored
            // here.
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
            // img is null when the intent carries no "byteImage" extra.
            img = i.getByteArrayExtra("byteImage");
            // All user types reread meeting and register from prefs. Only user "1" gets an empty
            // acc_proxy and proxyID "0". Any other value leaves meeting, register and the proxy
            // fields as they were.
            if (User.equals("1")) {
                meeting = prefs.getString("Meeting", "");
                acc_proxy = "";
                proxyID = "0";
                register = prefs.getString("Register", "");
            } else if (User.equals("2")) {
                meeting = prefs.getString("Meeting", "");
                // User "2" takes the first proxy of the list. An empty list throws here and the
                // rest of the setup is skipped by the outer catch.
                Login.Proxy_id = ((ClassUserProxy) LoadData.getList_proxy(companyID, meeting, account, "2").get(0)).getUser_proxy_id();
                acc_proxy = account;
                register = prefs.getString("Register", "");
            } else if (User.equals("3")) {
                meeting = prefs.getString("Meeting", "");
                // User "3" keeps the proxy id already held in Login.
                Login.Proxy_id = Login.Proxy_id;
                acc_proxy = account;
                register = prefs.getString("Register", "");
            }
            toolbar = (Toolbar) findViewById(R.id.toolbar2);
            viewPager = (ViewPager) findViewById(R.id.pager);
            tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            toolbar_menu = (Toolbar) findViewById(R.id.toolbar_menu);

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

                // An empty colour keeps the default toolbar and indicator colours.
                // Color.parseColor accepts forms like "#1A73E8" and throws on anything else.
                if (!color.equals("")) {
                    toolbar.setBackgroundColor(Color.parseColor(color));
                    tabLayout.setSelectedTabIndicatorColor(Color.parseColor(color));
                }
            }

            SetupPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
            SetupIcon();
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // Meeting types "3" and "4" grey two tabs for user "4" and four for the rest.
            // Otherwise user "1" has five, "2"/"3" four and "4" two. These counts must match the
            // tabs SetupPager adds, since getTabAt past the last tab returns null and the icon
            // call then throws.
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
            // tempTab restores the last chosen tab. check_chat becomes 2 on tab 0, 1 on tab 3 and
            // 0 on every other tab.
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
            // color is parsed here without the empty check used at the toolbar. An empty or
            // malformed value throws, and the outer catch then skips the listener and button setup
            // that follows.
            tabLayout.getTabAt(tempTab).getIcon().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
            // Tab text is grey when unselected and the meeting colour when selected, matching the
            // icon tint.
            tabLayout.setTabTextColors(ContextCompat.getColor(this.getApplicationContext(), R.color.verygrey), Color.parseColor(color));

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab label picks the tab index and the toolbar title; "Agenda" keeps its label
                    String temp = String.valueOf(tab.getText());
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
                    // The toolbar is set as the action bar again before its title is changed.
                    setSupportActionBar(toolbar);
                    toolbar.setTitle(temp);
                    tab.getIcon().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
                    // The video is shrunk only while it is open, meaning not closed to either
                    // side, so a dismissed player stays dismissed on tab change.
                    if (draggableView != null) {
                        if (!draggableView.isClosedAtLeft() && !draggableView.isClosedAtRight()) {
                            draggableView.minimize();
                        }
                    }
                    try {
                        // Any settings fragment is removed so it does not stay on top of the newly
                        // selected tab. A failed commit is only logged.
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
                    // The tab being left goes back to grey, so at most one icon shows the meeting
                    // colour.
                    tab.getIcon().setColorFilter(getApplicationContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            hookDraggableViewListener();
            callUploadImage = (Button) findViewById(R.id.callUploadImage);
            callUploadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Main.this, ClassUploadImage.class);
                    startActivity(intent);
                }
            });

            callAgendaReportMeeting = (Button) findViewById(R.id.callAgendaReportMeeting);
            callAgendaReportMeeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment_Report_Meeting fragment = new Fragment_Report_Meeting();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // replace swaps out whatever is in the container, so repeated clicks do not
                    // stack report fragments.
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
                    // ChangeTab is a one-shot flag. The first click after it is set switches the
                    // tab language instead of maximizing the video, and later clicks maximize.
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

            callCloseAndMin = (Button) findViewById(R.id.callCloseAndMin);
            callCloseAndMin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // closeVideo picks between closing the player to the right and only minimizing
                    // it.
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
            // Setup ends with the video minimized, unless the user closed it by hand.
            MiniVideo();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "Catch Main : SetupNavigation" + e.getMessage());
        }
    }

    /**
     * This closes the player to the right. Failures, including a null draggableView, are only
     * logged.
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
     * Nothing happens once manual_close is set, so a player the user closed is not brought back. A
     * null draggableView throws, and the exception is only logged.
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

    /**
     * This behaves like MiniVideo but maximizes, with the same manual_close guard.
     */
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

}
