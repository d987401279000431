package com.quaberen.agmegm.main;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.Fragment_Agenda;
import com.quaberen.agmegm.fragment.Fragment_MultiMedia;
import com.quaberen.agmegm.fragment.Fragment_Type_Proxy;
import com.quaberen.agmegm.pedrovgs.DraggableView;
import com.quaberen.agmegm.service.CallDialog;
import com.quaberen.agmegm.service.LoadData;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public class Main extends AppCompatActivity implements MediaPlayer.OnErrorListener,View.OnTouchListener {

    public static String User;
    public static String company;
    public static Context context;
    public static DraggableView draggableView;
    public static FrameLayout frame_live;
    public static String meeting;
    public static VideoView view_live;
    public static int tempTab;
    public static boolean interrupt;
    public static String link_url;
    public static boolean check_video_multi_or_live;
    public static boolean CheckLive;
    public static boolean mp_error;
    public static Toolbar toolbar;
    public static TabLayout tabLayout;
    boolean bCreateLive = false;

    /**
     * Relabels the tabs and the toolbar title for Login.Lang "TH" or "EN"; any other value changes
     * nothing. Tab count depends on role and meeting type. Types "3" and "4" give user "4" two
     * tabs and others four. Otherwise user "1" has five tabs with proxy at index 3, users "2" and
     * "3" have four, and user "4" has two. A missing tab makes getTabAt return null; the exception
     * is caught, and the remaining labels and the title stay unchanged.
     */
    public static void ChangeTabLang() {
        /* --- IndexChangeTabLang start--- */
        try {
            String strTabName = "";
            if (Login.User.equals("1")) {
                // User "1" refreshes proxy data before the tabs are relabeled.
                Fragment_Type_Proxy.getData_Proxy();
            }
            if (Login.Lang.equals("TH")) {
                // User "4" has no agenda tab in any layout below, so the agenda list is left
                // alone.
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
                int tabIndex = tempTab;
                // This test reads Main.User, not Login.User. Index 5 matches no case below, so for
                // that user on tab 4 the toolbar title becomes the empty string.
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
                // As in the TH branch, a Main.User of "2" on tab 4 maps to index 5, which matches
                // no case and leaves the title empty.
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
                            strTabName = context.getApplicationContext().getResources().getString(R.string.inquiry);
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
     * Type "F" shows the frame, sets up the live video and minimizes it after two seconds. "CL"
     * and any other type start it maximized. Always returns "".
     */
    public String CheckLive(String type) {
        /* --- CheckLive Start --- */
        bCreateLive = true;
        try {
            Log.e("LogError","CheckLive : Link "+Login.path_live_android);
            if (Login.detailMeeting.getMeeting_status() != null) {
                // check ว่า link URL ของ live เป็น null ไหม
                if (type.equals("CL")) {
                    // Re-resolves the current link when it is empty or the player reported an
                    // error, then clears the error flag. Otherwise it takes the link from
                    // Login.path_live_android. A null link_url throws and lands in the outer
                    // catch.
                    if (link_url.equals("") || mp_error) {
                        CheckURLLive(link_url);
                        mp_error=false;
                    } else {
                        link_url = Login.path_live_android;
                    }
                }
                // เช็คสถานะ ของ Live
                if (!Login.detailMeeting.getMeeting_status().equals("N") && !Login.path_live_android.equals("")) {
                    bCreateLive=false;
                    CheckLive = true;
                    Fragment_MultiMedia.playMedia = true;
                    // only the "F" path minimizes the player after starting
                    boolean bHaveSize = false;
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
                    if (check_video_multi_or_live) {
                        check_video_multi_or_live = true;
                    } else {
                        frame_live.setVisibility(View.GONE);
                    }
                    frame_live.setVisibility(View.GONE);
                    AlertCheckLive();
                }
            } else {
                // When the meeting status is missing, fetches the meeting detail and calls
                // CheckLive again with the same type.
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
    public static String CheckLiveLast(String type) {
        /* --- CheckLive Start --- */
        try {
            Log.e("LogError","CheckLiveLast : Link "+Login.path_live_android);
            // Unlike CheckLive, this ignores the meeting status. It treats "0" as no link as well
            // as "", and shows no dialog when there is none.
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
    private static void AlertCheckLive(){
        try {
            /* --- AlertCheckLive --- */
            StringTokenizer st = new StringTokenizer(company, ":");
            String strComname = st.nextToken().replace(" ", " : ");

            // The parse pattern expects "yyyy-MM-dd HH:mm:ss". Any other shape throws
            // ParseException and no dialog is shown.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
            Calendar c = Calendar.getInstance();
            c.setTime(sdf.parse(Login.detailMeeting.getMeeting_datetime()));

            String dayOfTheWeek = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
            String month_name = c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
            // Uses the English name by default and the Thai name when the language is TH. It also
            // falls back to Thai when the English name is null.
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
            // gives hour 2, minute "07" and "PM".
            int hour = c.get(Calendar.HOUR);
            int hour_of_day = c.get(Calendar.HOUR_OF_DAY);
            String amPm = "AM";
            if (hour_of_day >= 12) {
                amPm = "PM";
            }
            int minute = c.get(Calendar.MINUTE);
            // Pads the minute to two digits, so minute 5 prints as "05".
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

            // sdf2 reformats the same value, so "2024-05-10 14:07:00" shows as "10/05/2024". The
            // TH text below uses TimeThai's 24-hour form instead, "14.07 น.".
            String strAlertEN="Warning ! Unable to watch live streaming\n Beginning time of meeting : "+sdf2.format(sdf.parse(Login.detailMeeting.getMeeting_datetime()))+" in "+hour+"."+strMinute+" "+amPm;
            if (Login.Lang.equals("TH")) {
                strAlertEN= "ขออภัยระบบไม่สามารถรับชมการถ่ายทอดสดได้ในขณะนี้\n" +
                        "การประชุมจะเริ่มวันที่ "+sdf2.format(sdf.parse(Login.detailMeeting.getMeeting_datetime()))+" เวลา "+TimeThai(Login.detailMeeting.getMeeting_datetime());
            }
            CallDialog.checkLive(context,strAlertEN);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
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

            strDateTH = "วัน" + arrWeek[6];

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strDateTH;
    }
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
            // Converts to the Thai solar year by adding 543, so 2024 becomes 2567.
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
            // Calendar.MONTH is zero-based, which lines up with arrDate index 0 for the first
            // month. "2024-03-09 08:00:00" gives day 9, arrDate[2] and 2567. A parse failure
            // returns "".
            strDateTH = day + " " + arrDate[month] + " " + year;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDateTH;
    }
    /**
     * Gives a 24-hour time with an unpadded hour, so "2024-05-10 09:05:00" becomes "9.05 น.".
     * Returns "" on parse failure.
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
            // getCurrentFocus returns null when no view has focus. The resulting exception is
            // caught and the keyboard is left as it is.
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void maximizeLiveAndVideo() {
        /* --- maximizeLiveAndVideo --- */
        try {
            frame_live.setVisibility(View.VISIBLE);
            // Rebinds the shared static views to this activity's layout. If frame_live is null,
            // the exception fires first and they are not rebound.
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
            // Minimizes only when the view exists and has not been dismissed to either side.
            if (draggableView != null && !draggableView.isClosedAtLeft() && !draggableView.isClosedAtRight()) {
                draggableView.minimize();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError","minimizeLiveAndVideo");
        }
    }

    public static void minimize_live() {
        /* --- minimize_live Start --- */
        Thread timerThread = new Thread() {
            public void run() {
                try {
                    // Waits two seconds on a background thread before minimizing. The minimize
                    // sits in finally, so it still runs after an interrupt.
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    Log.e("LogError","minimize_live");
                } finally {
                    // Checked when the timer fires because the static field can be reassigned
                    // during the wait.
                    if (draggableView != null) {
                        draggableView.minimize();
                    }
                }
            }
        };
        timerThread.start();
        /* --- minimize_live End --- */
    }

    public static void SetupLive() {
        try {
            // Live setup always uses the current link_url with type "L" and a start value of 0.
            SetDataVideo(link_url, "L", context,0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError","SetupLive");
        }
    }
    public static void CheckURLLive(String link_query) {
        try {
            // Only links containing "vimeo", in any letter case, are rewritten. The query is
            // dropped at the first "?" and "/config" is appended, so "abc?x=1" becomes
            // "abc/config". Other links pass through untouched, and a null link is caught below.
            if (link_query.toLowerCase().indexOf("vimeo") > -1) {
                String Config_url = link_query.split("\\?")[0] + "/config";
                String temp = makeServiceCall(Config_url);
                parseJson(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
