/*
 * Static helpers shared across screens, grouped by concern: logout flows, the OTP resend
 * countdown, cache-busting document URLs, device and location details, saving vote files with a
 * rebuilt folder index, syncing a ViewPager2 with a BottomNavigationView, SharedPreferences
 * bookkeeping for participant type, re-verification and calls, and picture-in-picture checks. Much
 * of it reads or clears static fields on GlobalData. It also uses the SharedPreferences files
 * "AGM", "multi_user" and "proxy_multi_user". The OTP countdown depends on the configuration
 * values in GlobalData, and it fetches them through WebService.setupConfig first when
 * checkConfigValue reports any of them missing.
 */
package com.quaberen.agmegm.utility;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.common.util.Strings;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.quaberen.agmegm.Dialog.FilePickerDialog;
import com.quaberen.agmegm.Login;
import com.quaberen.agmegm.LoginOfflineActivity;
import com.quaberen.agmegm.MultiUser.ProxyVerify.ProxyDirect;
import com.quaberen.agmegm.MultiUser.Verify.VerifyIdentity;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.TabSelectAdapter;
import com.quaberen.agmegm.classes.FieldException;
import com.quaberen.agmegm.classes.MainFragment;
import com.quaberen.agmegm.classes.ParticipantTypeItem;
import com.quaberen.agmegm.classes.UserMultiUser;
import com.quaberen.agmegm.service.WebService;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import org.json.JSONArray;

/**
 * Contains common actions;
 * */
public class CommonAction {
    /**
     * Opens the loading dialog and sends service "42006". On the response it clears the session
     * fields in GlobalData, closes the dialog, brings Login to the front and finishes the calling
     * activity. The callback ignores the response body, so every delivered response leads to the
     * same cleanup.
     */
    public static void logout(Activity activity, String currentAccountID, String currentSessionID){
        DialogUtil.showLoading(activity);

        // The payload is pipe-separated: account "A1" with session "S9" gives "OUT|A1|S9".
        WebService webService42006 = new WebService("42006", "OUT|" + currentAccountID + "|" + currentSessionID);

        webService42006.setOnWebserviceListener(json_response -> {
            //CALLBACK
            GlobalData.SessionID = "";
            GlobalData.AccountID = "";
            GlobalData.ProxyID = "";
            GlobalData.MeetingID = "";
            GlobalData.RegisterID = "";

            DialogUtil.closeLoading();

            Intent intent = new Intent(activity, Login.class);
            // REORDER_TO_FRONT brings an existing Login instance forward instead of stacking a new
            // one on top, and finish() then drops the current screen from the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            activity.finish();
        });

        // The listener is attached above, before the request is started here.
        webService42006.callBackgroundService();
    }

    /**
     * Observer variant using service "50009" with an "account|session" payload and no "OUT"
     * prefix. It clears meeting_observer_id instead of RegisterID and closes a loading dialog it
     * did not open itself.
     */
    public static void logoutObserve(Activity activity, String currentAccountID, String currentSessionID) {
        WebService webService50009 = new WebService("50009", currentAccountID + "|" + currentSessionID);

        webService50009.setOnWebserviceListener(json_response -> {
            GlobalData.SessionID = "";
            GlobalData.AccountID = "";
            GlobalData.ProxyID = "";
            GlobalData.MeetingID = "";
            GlobalData.meeting_observer_id = "";

            DialogUtil.closeLoading();

            Intent intent = new Intent(activity, Login.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            activity.finish();
        });

        webService50009.callBackgroundService();
    }

    /**
     * Offline variant using service "50037". It clears the same GlobalData fields as logout but
     * routes to LoginOfflineActivity instead of Login.
     */
    public static void logoutOffline(Activity activity, String currentAccountID, String currentSessionID){
        WebService webService50037 = new WebService("50037","OUT|" + currentAccountID + "|" + currentSessionID);

        webService50037.setOnWebserviceListener(json_response -> {
            GlobalData.SessionID = "";
            GlobalData.AccountID = "";
            GlobalData.ProxyID = "";
            GlobalData.MeetingID = "";
            GlobalData.RegisterID = "";

            DialogUtil.closeLoading();

            Intent intent = new Intent(activity, LoginOfflineActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            activity.finish();
        });

        webService50037.callBackgroundService();
    }

    /*
        * ใช้ในการนับถอยหลังในการ OTP ใหม่
    * */
    public static void countdownOTP(ViewGroup resend_panel,View.OnClickListener onClickListener){

        // Rebuilds the panel from scratch so repeated calls do not pile up views. The layout is
        // inflated with attachToRoot false so that it can be trimmed before it is added.
        LayoutInflater mInflater = LayoutInflater.from(resend_panel.getContext());
        resend_panel.removeAllViews();
        ViewGroup view = (ViewGroup)mInflater.inflate(R.layout.resend_panel, resend_panel,false);

        TextView txtCountDown = view.findViewById(R.id.txtCountDown);
        Button btnResend = view.findViewById(R.id.btnResend);

        // The resend button is removed from the inflated copy, so only the countdown text shows
        // until the timer finishes and onFinish swaps in a layout with the button.
        view.removeView(btnResend);
        resend_panel.addView(view);

        try {
            // The countdown length comes from GlobalData.time_count_otp. When any configuration
            // value is missing, the configuration is fetched first and the timer starts in that
            // success callback; otherwise the timer starts right away.
            if (!CommonAction.checkConfigValue()) {
                WebService.setupConfig(new WebService.OnResultListener(unused -> setupCountDownTimer(resend_panel, txtCountDown, onClickListener)));
            } else {
                setupCountDownTimer(resend_panel, txtCountDown, onClickListener);
            }
        }
        catch(NumberFormatException e){
            String defaultMsg = "";
            if (GlobalData.time_count_otp == null) {
                defaultMsg = ", Number from string is null";
            }
            else if (GlobalData.time_count_otp.isEmpty()) {
                defaultMsg = ", Number from string is empty";
            }
            NumberFormatException ex = new NumberFormatException(e.getMessage() + defaultMsg);
            ex.setStackTrace(e.getStackTrace());
        }

    }

    /*
    * ตั้งค่า CountDown สำหรับรอเมื่อ OTP อันเดิมหมดอายุ
    *
    * @param countdownGroupView : View group ที่จะใส่ TextView ในช่วงการนับ Countdown, ปุ่มร้องขอ OTP ใหม่
    * @param txtCountDown : ใช้อัพเดตการนับเวลาถัยหลัง
    * @param onResetClickListener : ใช้ในการกำหนด Event เมื่อกดปุ่ม "ขอ OTP ใหม่"
    * */
    private static void setupCountDownTimer(ViewGroup countdownGroupView, TextView txtCountDown, View.OnClickListener onResetClickListener){
        // The setting holds whole minutes as a decimal string, read once when the timer is
        // created.
        String time_count_otp = GlobalData.time_count_otp;

        LayoutInflater mInflater = LayoutInflater.from(countdownGroupView.getContext());

        // The value is multiplied as a long, so "3" gives 3 × 60000 = 180000 ms with one tick per
        // second; a non-numeric string throws NumberFormatException here.
        new CountDownTimer(Integer.parseInt(time_count_otp) * 60000L,1000){
            @Override
            public void onTick(long millisUntilFinished) {
                NumberFormat f = new DecimalFormat("00");
                GregorianCalendar gc = new GregorianCalendar();
                gc.setTimeInMillis(millisUntilFinished);

                // The minutes and seconds come from the remaining milliseconds: 125000 ms gives
                // min 2 and second 5, shown as "02 : 05" through the "00" pattern. The text
                // changes only when the language is TH or EN.
                long min = (millisUntilFinished / (60 * 1000)) % 60;
                long second = (millisUntilFinished / 1000) % 60;
                if(Language.currentLanguage == Language.Languages.TH) {
                    txtCountDown.setText("สามารถขอรหัสใหม่ได้ในอีก " + f.format(min) + " : " + f.format(second));
                }else if(Language.currentLanguage == Language.Languages.EN){
                    txtCountDown.setText("A new code can be requested at " + f.format(min) + " : " + f.format(second));
                }
            }

            @Override
            public void onFinish() {

                // A fresh layout is inflated and its countdown text removed, so the group ends up
                // holding only the resend button, wired to the caller's listener and labelled in
                // the current language.
                ViewGroup resend_panel = (ViewGroup) mInflater.inflate(R.layout.resend_panel, countdownGroupView,false);
                countdownGroupView.removeAllViews();

                resend_panel.removeView(resend_panel.findViewById(R.id.txtCountDown));

                Button btnResend = (Button) resend_panel.findViewById(R.id.btnResend);
                btnResend.setOnClickListener(onResetClickListener);
                countdownGroupView.addView(resend_panel);

                if(Language.currentLanguage == Language.Languages.TH) {
                    btnResend.setText("ขอรหัสใหม่");
                }else if(Language.currentLanguage == Language.Languages.EN){
                    btnResend.setText("Request new code");
                }
            }
        }.start();
    }

    /*
    * รายละเอียดแสดง
    * */
    public static String getTermsProxyURL(String meeting_id){
        Calendar c = new GregorianCalendar();

        // Any language other than EN falls back to the Thai page. The "v" query is the current
        // epoch milliseconds, so each call yields a new URL and sidesteps cached copies; meeting
        // "M1" gives documentLink + "M1/term_proxy_TH.html?v=<millis>".
        if(Language.currentLanguage == Language.Languages.EN)
            return GlobalData.documentLink + meeting_id + "/term_proxy_EN.html?v=" + c.getTime().getTime();
        else
            return GlobalData.documentLink + meeting_id + "/term_proxy_TH.html?v=" + c.getTime().getTime();
    }

    /**
     * The caller passes both page names, and the one matching the current language is appended to
     * WebService.MainURL with the same millisecond cache-busting query.
     */
    public static String getTermURL(String termTH, String termEN){
        Calendar c = new GregorianCalendar();

        if(Language.currentLanguage == Language.Languages.EN)
            return WebService.MainURL + termEN + "?v=" + c.getTime().getTime();
        else
            return WebService.MainURL + termTH + "?v=" + c.getTime().getTime();
    }

    /**
     * Same pattern as getTermsProxyURL, with the term_listed pages.
     */
    public static String getTermsListURL(String meeting_id){
        Calendar c = new GregorianCalendar();

        if(Language.currentLanguage == Language.Languages.EN)
            return GlobalData.documentLink + meeting_id + "/term_listed_EN.html?v=" + c.getTime().getTime();
        else
            return GlobalData.documentLink + meeting_id + "/term_listed_TH.html?v=" + c.getTime().getTime();
    }

    public static String getIconCompanyUrl(String company_logo){
        Calendar cal = Calendar.getInstance();
        // A bare timestamp follows the "?", e.g. logo "abc" gives companyIconLink +
        // "abc.png?<millis>".
        String companyIconUrl = GlobalData.companyIconLink + company_logo + ".png?" + cal.getTime().getTime();
        return companyIconUrl;
    }

    public static String getApp_unique_id(Activity activity){
        // Returns the ANDROID_ID from Settings.Secure, or "0" when no activity is given.
        return activity!=null?Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID):"0";
    }

    public static String getFCM(){
        return GlobalData.fcmToken;
    }

    /**
     * Returns "" for a null context. Without READ_PHONE_STATE it returns the readable manufacturer
     * and model name; with it granted, it returns the Build.DEVICE codename.
     */
    public static String getNameInPhone(android.content.Context context) {
        if (context == null) {
            return "";
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return getDeviceName();
        }
        return Build.DEVICE;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the brand when the model already starts with it; the check is
        // case-sensitive. Manufacturer "Google" with model "Pixel 7" gives "Google Pixel 7".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter of each whitespace-separated word and keeps every other
     * character. A leading non-letter leaves the flag set until a letter appears, so "lg 5x"
     * becomes "Lg 5X". Null or empty input is returned unchanged.
     */
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Runs the blocking geocoder lookup on a new thread and posts the result to the listener's
     * success callback on the UI thread.
     */
    public static void getAddress(Activity activity, WebService.OnResultListener onResultListener) {
        new Thread(() -> {
            String address = CommonAction.getAddress(activity);
            activity.runOnUiThread(() -> onResultListener.success.onResult(address));
        }).start();
    }

    /**
     * Returns "" for a null activity. The result is the first address line for the first provider
     * whose last known fix geocodes to at least one address.
     */
    public static String getAddress(Activity activity) {
        if (activity == null) {
            return "";
        }
        String kq = "";
        // When neither location permission is granted, it asks for fine location with request code
        // 0 and returns "" at once; the user's answer arrives later through the activity, so this
        // call yields no address.
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && activity.checkSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            return kq;
        }
        LocationManager lm = (LocationManager) activity.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        final Geocoder geocoder = new Geocoder(activity.getApplicationContext());
        final List<String> providers = lm.getAllProviders();
        for (final String provider : providers) {
            final Location location = lm.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            try {
                // An IOException from the geocoder is logged and the loop moves on to the next
                // provider; if no provider yields an address, "" is returned.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    kq = addresses.get(0).getAddressLine(0);
                    break;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return kq;
    }

    /**
     * Copies the picked file into agenda_folder, then rebuilds index_file.json from the folder
     * contents. The returned future completes with the saved file's Uri, or null if the copy
     * produced no file.
     */
    public static CompletableFuture<Uri> saveVoteFile(Context context, Uri file_path_uri, File agenda_folder, FilePickerDialog.FileType fileType, boolean isVoteDocument) {
        CompletableFuture<File> streamFuture;
        // The display name is cut to its last path part before splitting, so "a/b/report.pdf"
        // gives "report" and "pdf" via Guava's Files helpers.
        String actualFileName = lastNameComponent(Utility.getFileName(context, file_path_uri));
        String actualFileType = com.google.common.io.Files.getFileExtension(actualFileName);
        String actualName= com.google.common.io.Files.getNameWithoutExtension(actualFileName);

        // Naming depends on the branch: a vote document is stored base64-encoded as
        // name.base64.ext, any other document is copied raw as name.ext, and a non-document file
        // gets its name from getVoteImageFilename and is also base64-encoded.
        if(fileType == FilePickerDialog.FileType.DOCUMENT){
            if(isVoteDocument) {
                String file_name = agenda_folder + "/" + actualName + ".base64." + actualFileType;
                streamFuture = Utility.streamToFileBase64(context, file_path_uri, new File(file_name));
            }else{
                String file_name = agenda_folder + "/" + actualName + "." + actualFileType;
                streamFuture = Utility.streamFile(context, file_path_uri, new File(file_name))
                        .thenApply(unused -> new File(file_name));
            }
        }else{
            String file_name = agenda_folder + "/" + getVoteImageFilename(agenda_folder, file_path_uri);
            streamFuture = Utility.streamToFileBase64(context, file_path_uri, new File(file_name));
        }
        return streamFuture.thenApply((File outputFile) -> {
            if (outputFile != null) {
                final String VOTE_DOCUMENT_NAME = "เอกสารลงคะแนน";
                ArrayList<Integer> voteDoc_list = new ArrayList<>();
                ArrayList<String> document_list = new ArrayList<>();
                // listFiles returns null when the folder is missing or cannot be read;
                // requireNonNull then throws, which completes the returned future exceptionally.
                for (File file : Objects.requireNonNull(agenda_folder.listFiles())) {
                    String file_name = file.getName();

                    // A vote entry's number is parsed out of its name: prefix +
                    // "3.jpg.base64.image" loses the prefix, is cut at ".base64" to "3.jpg", then
                    // at the last "." to "3".
                    if(file_name.lastIndexOf(VOTE_DOCUMENT_NAME)!=-1){
                        file_name = file_name
                                .replace(VOTE_DOCUMENT_NAME, "");
                        file_name = file_name.substring(0, file_name.lastIndexOf(".base64"));
                        voteDoc_list.add(Integer.parseInt(file_name.substring(0,file_name.lastIndexOf("."))));
                    }
                    else if(!file_name.equals("index_file.json"))
                        document_list.add(file_name);
                }
                // The sort is numeric, so 10 comes after 2. In the index, vote entries come first,
                // rebuilt as prefix + n + ".jpg.base64.image", followed by other files in
                // listFiles order; the index file itself is skipped.
                Collections.sort(voteDoc_list);

                JSONArray list = new JSONArray();
                for (Integer f : voteDoc_list) {
                    list.put(VOTE_DOCUMENT_NAME + f + ".jpg.base64.image");
                }
                for (String f : document_list) {
                    list.put(f);
                }

                // Written after the folder scan, so the index includes the file saved in this
                // call.
                Utility.writeStringToFile(list.toString(), new File(agenda_folder + "/index_file.json"));

                return Uri.fromFile(outputFile);
            }
            return null;
        });

    }

    /**
     * Picks the stored name for a non-document file, based on the folder it came from.
     */
    private static String getVoteImageFilename(File agenda_folder, Uri fileUri){
        String filePath = fileUri.getPath();
        int filePathLength = filePath.lastIndexOf("/");
        String fileFolderName = filePath.substring(0,filePathLength);
        String last_folder_name = fileFolderName.substring(fileFolderName.lastIndexOf("/"));
        // For a URI path like "/x/gallery/p.jpg" the parent folder is "/gallery", and the original
        // last segment is kept with ".base64.image" appended.
        if(last_folder_name.equals("/gallery")){
            return lastNameComponent(fileUri.getLastPathSegment())+".base64.image";
        }
        else {
            final String VOTE_DOCUMENT_NAME = "เอกสารลงคะแนน";
            int result = 0;

            // Only files whose name before the last "." contains the vote-document prefix are
            // counted; their numbers are parsed the same way as in saveVoteFile.
            File[] list_file = agenda_folder.listFiles((dir, name) -> name.substring(0, name.lastIndexOf(".")).contains(VOTE_DOCUMENT_NAME));
            //Use for sort filename lower to higher or else.
            ArrayList<Integer> sort_names = new ArrayList<>();
            for (File f : list_file) {
                String f_name = f.getName().replace(VOTE_DOCUMENT_NAME, "");
                f_name = f_name.substring(0, f_name.lastIndexOf(".base64"));
                int f_number = Integer.parseInt(f_name.substring(0, f_name.lastIndexOf(".")));
                sort_names.add(f_number);
            }
            Collections.sort(sort_names);
            // Find the first gap in the numbering sequence starting at 1
            for (int number : sort_names) {
                if (result + 1 != number) {
                    break;
                }
                result = number;
            }
            return VOTE_DOCUMENT_NAME + ++result + ".jpg.base64.image";
        }
    }

    private static String lastNameComponent(String name) {
        // Keeps only the final path part, e.g. "dir/x.pdf" gives "x.pdf"; null passes through as
        // null.
        return name == null ? null : new File(name).getName();
    }

    public static String getPhoneName() {
        return CommonAction.getDeviceName();
    }

    public static String getAppVersion(Context context){
        String app_ver = "";
        try {
            // versionName of this app's own package; "" is returned when the lookup throws
            // NameNotFoundException.
            app_ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app_ver;
    }

    public static String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        // For example "Android SDK : 34 (14)".
        return "Android SDK : " + sdkVersion + " (" + release + ")";
    }

    /**
     * Returns the latitude for "lati" or the longitude for "long" from the network provider's last
     * known fix. It returns 0.0 for a null activity, missing permission, no fix, any other params
     * value, or a caught exception.
     */
    public static Double getLastLocation(Activity activity, String params) {
        Double latitude = 0.0;
        Double longtitude = 0.0;

        if (activity == null) {
            return longtitude;
        }
        // Asks for permission up front, but the dialog answer arrives asynchronously, so the check
        // below usually still fails on the first call and returns 0.0.
        getPermissionLocation(activity);
        try {
            LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && activity.checkSelfPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                return longtitude;
            }

            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                return longtitude;
            }
            try {
                if (params.equals("lati"))
                    latitude = location.getLatitude();
                else if (params.equals("long"))
                    longtitude = location.getLongitude();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A null params makes params.equals throw inside the inner try, where it is logged; these
        // null-tolerant comparisons then fall through to 0.0.
        if ("lati".equals(params))
            return latitude;
        else if ("long".equals(params))
            return longtitude;

        return longtitude;
    }

    public static boolean checkConfigValue(){

        // True only when all ten configuration strings are non-null and non-empty. countdownOTP
        // relies on this before parsing time_count_otp.
        return GlobalData.redis_ip!=null && !GlobalData.redis_ip.isEmpty() &&
                GlobalData.redis_port!=null && !GlobalData.redis_port.isEmpty() &&
                GlobalData.redis_authen!=null && !GlobalData.redis_authen.isEmpty() &&
                GlobalData.name_channel_android!=null && !GlobalData.name_channel_android.isEmpty() &&
                GlobalData.name_channel_video_call!=null && !GlobalData.name_channel_video_call.isEmpty() &&
                GlobalData.name_channel_agenda_call!=null && !GlobalData.name_channel_agenda_call.isEmpty() &&
                GlobalData.name_channel_clear_user_login!=null && !GlobalData.name_channel_clear_user_login.isEmpty() &&
                GlobalData.skip_pin_vote != null && !GlobalData.skip_pin_vote.isEmpty() &&
                GlobalData.skip_sent_otp_sms != null && !GlobalData.skip_sent_otp_sms.isEmpty() &&
                GlobalData.time_count_otp != null && !GlobalData.time_count_otp.isEmpty();
    }

    /**
     * Requests fine location (request code 0) only when neither fine nor coarse location is
     * granted. The grant result goes to the activity's permission callback, not back to this
     * method.
     */
    private static void getPermissionLocation(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && activity.checkSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    public static String getDocumentLink(String meetingId, String link, String fileType){
        // Meeting "M1", link "agenda" and type "pdf" give documentLink + "M1/agenda.pdf", with no
        // cache-busting query.
        return GlobalData.documentLink + meetingId + "/" + link + "." + fileType;
    }

    /**
     * Makes the pager hold one page per visible menu item, ordered by
     * MainFragment.getOrdinalNumber, and links page and tab selection both ways. It can be called
     * again after menu visibility changes to add or remove pages in place. Every fragment in the
     * map is cast to MainFragment.
     */
    public static void setupMainPager( AppCompatActivity activity, ViewPager2 viewPager,
                                       Map<Integer, Fragment> fragmentByMenuId,
                                       BottomNavigationView bottomNavigationView,
                                       NavigationBarView.OnItemSelectedListener onItemSelectedListener,
                                       ViewPager2.OnPageChangeCallback onPageChangeCallback
    ){
        if(viewPager == null || bottomNavigationView == null) {
            Log.e("setupMainPager", "ViewPager2 or BottomNavigationView is null");
            return;
        }
        Menu menu = bottomNavigationView.getMenu();

        List<Fragment> fragmentList;
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();


        // Creates a TabSelectAdapter on the first call and reuses its fragment list afterwards;
        // any other adapter type stops setup after logging.
        if (adapter == null) {
            fragmentList = new ArrayList<>();
            adapter = new TabSelectAdapter(activity, fragmentList);
            viewPager.setAdapter(adapter);
        }
        else if (adapter instanceof TabSelectAdapter) {
            fragmentList = ((TabSelectAdapter)adapter).getFragments();
        } else {
            Log.e("setupMainPager", "Unexpected adapter type: " + adapter.getClass().getSimpleName());
            return;
        }

        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            Fragment fragment = fragmentByMenuId.get(menuItem.getItemId());
            if (menuItem.isVisible()) {
                // A newly visible fragment goes before the first page with a higher ordinal,
                // keeping the list sorted: ordinals [1,3] plus 2 inserts at index 1. The notify
                // calls keep the adapter's positions in step with the list.
                if (!fragmentList.contains(fragment)) {
                    int ord = ((MainFragment)fragment).getOrdinalNumber();
                    boolean inserted = false;
                    for (int j = 0; j < fragmentList.size(); j++) {
                        if (((MainFragment)fragmentList.get(j)).getOrdinalNumber() > ord) {
                            fragmentList.add(j, fragment);
                            adapter.notifyItemInserted(j);
                            inserted = true;
                            break;
                        }
                    }
                    if (!inserted) {
                        fragmentList.add(fragment);
                        adapter.notifyItemInserted(fragmentList.size()-1);
                    }
                }
            } else {
                // Hidden items have their page removed and the adapter told the old index.
                if (fragmentList.contains(fragment)) {
                    int fragmentIndex = fragmentList.indexOf(fragment);
                    fragmentList.remove(fragmentIndex);
                    adapter.notifyItemRemoved(fragmentIndex);
                }
            }
        }

        // The previous callback is kept in a view tag, so calling setup again replaces it instead
        // of registering duplicates.
        ViewPager2.OnPageChangeCallback previousCallback = (ViewPager2.OnPageChangeCallback) viewPager.getTag(R.id.main_pager_callback);
        if (previousCallback != null) {
            viewPager.unregisterOnPageChangeCallback(previousCallback);
        }
        ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // When the caller supplies a page callback, page changes are handled entirely
                // there. Otherwise the position maps to the position-th visible item: with items
                // [A, hidden B, C], page 1 selects C.
                if (onPageChangeCallback != null) {
                    onPageChangeCallback.onPageSelected(position);
                } else {
                    Menu menu = bottomNavigationView.getMenu();
                    for (int i = 0, visible = 0; i < menu.size(); i++) {
                        MenuItem menuItem = menu.getItem(i);
                        if (!menuItem.isVisible()) {
                            continue;
                        }
                        if (visible++ == position) {
                            bottomNavigationView.setSelectedItemId(menuItem.getItemId());
                            break;
                        }
                    }
                }
            }
        };
        viewPager.setTag(R.id.main_pager_callback, pageCallback);
        viewPager.registerOnPageChangeCallback(pageCallback);
        bottomNavigationView.setOnItemSelectedListener(item -> {
            // Each tapped item gets a green icon tint before any other check.
            ColorStateList colorState = ColorStateList.valueOf(Color.parseColor("#008000"));
            item.setIconTintList(colorState);

            // Reselecting the current item returns false and leaves the pager alone. Otherwise the
            // tapped item's index among visible items becomes the target page.
            if(bottomNavigationView.getSelectedItemId() != item.getItemId()) {
                int targetNavigationItemId = item.getItemId();
                int visibleItemIndex = 0;
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem menuItem = menu.getItem(i);
                    if (!menuItem.isVisible()) {
                        continue;
                    }
                    if (menuItem.getItemId() == targetNavigationItemId) {
                        break;
                    }
                    visibleItemIndex++;
                }
                if (visibleItemIndex != viewPager.getCurrentItem()) {
                    viewPager.setCurrentItem(visibleItemIndex);
                }
            } else {
                return false;
            }
            // Returns true only when the caller's listener exists and accepts the item;
            // BottomNavigationView uses this result to decide whether to show the item as
            // selected.
            return onItemSelectedListener != null && onItemSelectedListener.onNavigationItemSelected(item);
        });
    }

    /**
     * Reads the meeting id and meeting type from "AGM" (defaulting to ""), fetches participant
     * types, and stores the level and Thai/English names of the first type whose mobile id matches
     * GlobalData.participantMap's entry for userType. "success" is reported even when nothing
     * matches, and service errors go to the caller's error callback.
     */
    public static void setParticipantType(Context applicationContext, String userType,
                                          WebService.OnResultListener onResultListener) {
        android.content.SharedPreferences prefs = applicationContext.getSharedPreferences("AGM", Context.MODE_PRIVATE);
        String meeting_id = prefs.getString("meeting_id", "");
        String agmegm_type = prefs.getString("meeting_type_id", "");
        WebService.getParticipantType(agmegm_type, meeting_id,
                new WebService.OnResultListener((onResponse -> {
                    ParticipantTypeItem[] participantTypeItems = (ParticipantTypeItem[]) onResponse;
                    android.content.SharedPreferences.Editor multiPreferencesEditor = applicationContext
                            .getSharedPreferences("multi_user", Context.MODE_PRIVATE)
                            .edit();
                    Map<String, String> multiUserTypeMap = GlobalData.participantMap;
                    for (ParticipantTypeItem participantTypeItem : participantTypeItems) {
                        if (participantTypeItem.getRegister_type_mobile_id().equals(multiUserTypeMap.get(userType))) {
                            multiPreferencesEditor.putString("level", participantTypeItem.getLevel());
                            multiPreferencesEditor.putString("ParticipantTypeTH", participantTypeItem.getRegister_type_th());
                            multiPreferencesEditor.putString("ParticipantTypeEN", participantTypeItem.getRegister_type_en());
                            multiPreferencesEditor.putString("register_type_mobile_id",
                                    participantTypeItem.getRegister_type_mobile_id());
                            break;
                        }
                    }
                    multiPreferencesEditor.apply();
                    onResultListener.success.onResult("success");
                }), onResultListener.error));
    }

    /**
     * Writes the account ids and a normalised login type to "multi_user", then opens a
     * verification screen. SHARE_HOLDER becomes "shareholder", PROXY_A and PROXY_B become
     * "proxy_direct", and any other value is stored as given.
     */
    public static void reVerify(Activity activity, UserMultiUser user,
                                String meetingId, String participantType) {
        android.content.SharedPreferences.Editor prefsEditor = activity
                .getSharedPreferences("multi_user", Context.MODE_PRIVATE)
                .edit();
        android.content.SharedPreferences.Editor proxyPrefsEditor = activity
                .getSharedPreferences("proxy_multi_user", Context.MODE_PRIVATE)
                .edit();
        prefsEditor.putString("group_account_id", user.group_account_id);
        prefsEditor.putString("account_id", user.account_id);
        prefsEditor.putString("proxy_user_id", user.proxy_user_id);
        if (participantType.equals("SHARE_HOLDER")) {
            participantType = "shareholder";
        } else if (participantType.equals("PROXY_A") || participantType.equals("PROXY_B")) {
            participantType = "proxy_direct";
        }
        // A non-blank group first name selects the proxy path: stale proxy contact keys are
        // removed, and the display name and share count are saved before opening ProxyDirect with
        // re_verify set. Otherwise the stored ID card number is dropped and VerifyIdentity opens.
        if (!Strings.isEmptyOrWhitespace(user.group_fname)) {
            prefsEditor.remove("proxy_title");
            prefsEditor.remove("proxy_fname");
            prefsEditor.remove("proxy_lname");
            prefsEditor.remove("mobile_number");
            prefsEditor.remove("email");
            prefsEditor.putString("login_type", participantType);
            prefsEditor.apply();
            // The title and first name are joined with no space: "Mr.", "A" and "B" give "Mr.A B".
            proxyPrefsEditor.putString("name",
                    String.format("%s%s %s", user.titlename, user.fname, user.lname));
            proxyPrefsEditor.putString("q_ordinary_share", user.q_share);
            proxyPrefsEditor.apply();
            Intent intent = new Intent(activity, ProxyDirect.class);
            intent.putExtra("re_verify", true);
            activity.startActivity(intent);
        } else {
            prefsEditor.remove("id_card_number");
            prefsEditor.putString("login_type", participantType);
            prefsEditor.apply();
            Intent intent = new Intent(activity, VerifyIdentity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * The same vote-document prefix used by the local constants in saveVoteFile and
     * getVoteImageFilename.
     */
    private static final String voteDocumentName = "เอกสารลงคะแนน";

    public static void checkIDCardSimilarEmail(Context context, String IDCard, String email) {
        // When the email contains the ID card number as a substring, a FieldException with a
        // formatted message is recorded through Crashlytics; nothing is thrown to the caller.
        if (email.contains(IDCard)) {
            FieldException fieldException = new FieldException(
                    String.format(
                            context.getString(R.string.id_card_similar_email_exception_message),
                            IDCard,
                            email));
            Crashlytics.recordException(fieldException);
        }
    }

    public static String getOTPChoice(String otpChoice) {
        // The two keywords pass through unchanged; any other value is treated as a raw contact and
        // mapped to "email" if it validates as an email, otherwise to "mobile_number".
        if (!otpChoice.equals("mobile_number") && !otpChoice.equals("email")) {
            return Validate.emailValidate(otpChoice)
                    ? "email"
                    : "mobile_number";
        } else {
            return otpChoice;
        }
    }

    public static void setCallState(Context context, String streamingID, boolean state) {
        // The flag and stream id are saved together in "AGM"; getCallingState reads the flag
        // (default false) and getStreamingID reads the id (default "").
        android.content.SharedPreferences.Editor prefEditor = context.getSharedPreferences("AGM", Context.MODE_PRIVATE).edit();
        prefEditor.putBoolean("calling_state", state);
        prefEditor.putString("streaming_id", streamingID);
        prefEditor.apply();
    }

    public static boolean getCallingState(Context context) {
        return context.getSharedPreferences("AGM", Context.MODE_PRIVATE)
                .getBoolean("calling_state", false);
    }

    public static String getStreamingID(Context context) {
        return context.getSharedPreferences("AGM", Context.MODE_PRIVATE)
                .getString("streaming_id", "");
    }

    public static boolean checkPIPAllowed(Context context) {
        // Asks AppOpsManager about the picture-in-picture op for this app's uid without throwing;
        // only MODE_ALLOWED counts. requireNonNull throws if the service is unavailable.
        return Objects.requireNonNull(
                    ContextCompat.getSystemService(context, AppOpsManager.class)
               ).checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                                android.os.Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;

    }

    public static boolean hasPIPFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /**
     * Returns true when PiP cannot be used and a toast has explained why, checking device support
     * before the user's permission. Returns false when PiP is usable, with no toast. The message
     * is Thai only when the language is TH.
     */
    public static boolean checkPIPFeatureMsgAndShow(Context context) {
        int msgId;
        boolean currentLangTH = Language.currentLanguage == Language.Languages.TH;
        if (!Utility.hasPIPFeature(context)) {
            msgId = currentLangTH ? R.string.PIP_not_available_th : R.string.PIP_not_available_en;
            Toast.makeText(context, msgId, Toast.LENGTH_LONG).show();
            return true;
        }
        if (!Utility.checkPIPAllowed(context)) {
            msgId = currentLangTH ? R.string.PIP_not_allow_th : R.string.PIP_not_allow_en;
            Toast.makeText(context, msgId, Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    public static String decordFilename(String filename) {
        if (!TextUtils.isEmpty(filename)) {
            // Removes every ".base64" occurrence, e.g. "a.base64.pdf" gives "a.pdf"; null or empty
            // input gives "".
            return filename.replace(".base64", "");
        }
        return "";
    }

    public static boolean isImageFilename(String filename) {
        int fileLength = filename.length();
        int dotIndex = filename.lastIndexOf(".image");
        // True only when the name ends in ".image", whose six characters match the distance
        // checked: "x.jpg.base64.image" has length 18 and the match at index 12, so 18 − 12 = 6.
        return dotIndex != -1 && fileLength - dotIndex == 6;
    }
}
