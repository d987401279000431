/*
 * Holds process-wide login, session, meeting and channel values as public static fields that any
 * code can read and overwrite, along with constant tags for login choices and participant kinds.
 * Most fields start empty or false and change only when outside code assigns them. OSVersion,
 * DeviceName, documentLink and companyIconLink are fixed when the class is first initialized.
 * participantMap turns a participant tag into a numeric code string.
 */
package com.quaberen.agmegm.utility;

import android.app.Activity;
import android.content.Context;

import com.quaberen.agmegm.Dialog.Dialog;
import com.quaberen.agmegm.service.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalData {
    public static Context mContext;
    public static Activity liveActivity, afterMainActivity; //ตัวแปรสำหรับจำ Activity มีครั้งเดียว
    public static boolean isLogin = false;
    public static String skip_sent_otp_sms = "", time_count_otp = "", config_push_your_hand_up = "";
    public static String SessionID = "", MeetingID = "", AccountID = "", ProxyID = "", RegisterID = "";
    /**
     * GroupProxyID starts as "0" while the other IDs start as empty strings, so code checking for
     * an unset group proxy must compare against "0", not "".
     */
    public static String GroupAccountID = "", GroupProxyID = "0", GroupSessionID = "";
    public static boolean useGroup = false;
    public static String meeting_observer_id = "";
    /**
     * Computed once through CommonAction when the class is first loaded, as is DeviceName below;
     * later device changes are not reflected.
     */
    public static final String OSVersion = CommonAction.getAndroidVersion();
    public static String AppVersion = "";
    public static final String DeviceName = CommonAction.getPhoneName();
    public static String Lang = "" ;
    public static String uuid = "" ;
    public static String fcmToken = "" ;

    public static UseMode LoginMode = UseMode.Normal;
    public static boolean isStartProxy = false;
    public static boolean isBackFromMain = false;
    public static int lastMenuId = 0;
    public static boolean refreshFromService = false;

    public static String redis_ip = "" ;
    public static String redis_port = "" ;
    public static String redis_authen = "" ;
    public static String name_channel_android = "" ;
    public static String name_channel_video_call = "" ;
    public static String name_channel_agenda_call = "" ;
    public static String name_channel_clear_user_login = "" ;
    public static String name_channel_web = "" ;
    public static String skip_pin_vote = "";

    public static Position currentPosition = Position.KYC;

    public static String color_theme_sub = "#8DC68D";
    public static String color_theme = "#008000";
    public static String name_channel_Web_rtc = "";
    public static String login_type = "";

    /**
     * Concatenated once at class initialization, like companyIconLink below, so reassigning
     * WebService.MainURL afterwards leaves both links pointing at the old base.
     */
    public static String documentLink = WebService.MainURL + "/Document_For_App/Doc/";

    public static String companyIconLink = WebService.MainURL + "/Meeting/logo/";

    public static boolean isAddProxy = false;

    public static String multiUserLoginType = "";

    public static boolean isTakeOver = false;
    public static boolean isFromProfile = false;

    /**
     * Starts empty and is one list shared by every caller through the static field.
     */
    public static List<Dialog> activeDialog = new ArrayList<>();

    public enum Position {
        KYC,
        MAIN
    }

    public static enum UseMode {
        Offline,
        Normal
    }

    public static final String
            LOGIN_TYPE = "login_type",
            OTP_EMAIL = "email",
            STEP_CHOICE = "step_choice",
            PDF_CHOICE = "pdf_choice",
            OTP_MOBILE = "mobile_number";


    public static final String
            Participant_Shareholder = "shareholder",
            Participant_ProxyDirect = "proxy_direct",
            Participant_Delegate = "delegate",
            Participant_CoOwner = "co_owner",
            Participant_Observe = "observe",
            Participant_Offline = "offline",
            Take_Over = "TAKEOVER";

    /**
     * Double-brace initialization creates an anonymous HashMap subclass; the reference is final
     * but entries can still be changed. Participant_Offline and Take_Over have no entry, so
     * get("offline") returns null, while get("observe") returns "3", since codes do not follow
     * declaration order.
     */
    public static final Map<String, String> participantMap = new HashMap<String, String>() {{
        put(Participant_Shareholder, "1");
        put(Participant_ProxyDirect, "2");
        put(Participant_Observe, "3");
        put(Participant_CoOwner, "4");
        put(Participant_Delegate, "5");
    }};

    public static String
            ParticipantTypeTH = "",
            ParticipantTypeEN = "";


}
