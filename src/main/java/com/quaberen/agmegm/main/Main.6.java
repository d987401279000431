package com.quaberen.agmegm.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.Fragment_Agenda;
import com.quaberen.agmegm.fragment.Fragment_Settings;
import com.quaberen.agmegm.fragment.OneFragment;
import com.quaberen.agmegm.fragment.TwoFragment;
import com.quaberen.agmegm.pedrovgs.DraggableView;
import com.quaberen.agmegm.service.CallDialog;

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
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main activity hosting the tab pager and the draggable live-video player. Most of its state sits
 * in public static fields so the static helpers below, and other classes, can read and change it
 * without an instance.
 */
public class Main extends AppCompatActivity
        implements MediaPlayer.OnErrorListener, View.OnTouchListener {
    /**
     * The static helpers cast this to Activity, so it must hold the running Activity before any of
     * them is called.
     */
    public static Context context;
    public static int SizeScreen;
    public static int subScreenSize;
    public static int subScreenSizeX;
    public static boolean bReloadAgenda = false;
    int back_again = 0;
    //players//
    @SuppressLint("StaticFieldLeak")
    public static VideoView view_live;
    public static boolean interrupt = false;
    public static int pausePlay = 0;
    public static boolean eventClick = false;
    public static boolean closeVideo = false;
    public static ImageView play_land, fullscreen_land;
    public static boolean manual_close = false;
    //players//
    //change screen
    public static Boolean check_change_screen = false;
    public static int check_chat = 0;
    public static boolean logout = false;
    public static boolean bComfirmCall = false;
    public static boolean bServerLost = false;
    //Video.........
    public static int openFM = 0, stopPosition = 0;
    public static String changeMenu = "0";
    public static boolean connected = false;
    public static boolean ck_session = false;
    @SuppressLint("StaticFieldLeak")
    public static Toolbar toolbar, toolbar_menu;
    @SuppressLint("StaticFieldLeak")
    public static TabLayout tabLayout;
    @SuppressLint("StaticFieldLeak")
    public static ViewPager viewPager;
    //DraggableView....
    @SuppressLint("StaticFieldLeak")
    public static DraggableView draggableView;
    @SuppressLint("StaticFieldLeak")
    public static RelativeLayout controller_land, stop_draggable;
    @SuppressLint("StaticFieldLeak")
    public static FrameLayout frame_live;

    // Video URL
    public static String link_url;
    public static String Lang;

    // 1 = xlarge, 2 = large, 3 = any other size
    @SuppressLint("WrongConstant")
    public static int ScreenSize() {
        // Stays 3 if the configuration lookup throws, for example when context is not an Activity,
        // so callers treat that case as a normal-size screen.
        int size = 3;
        try {
            int screenSize = ((Activity) context).getResources().getConfiguration().screenLayout;
            // Keeps only the size bits of screenLayout; the other bits hold unrelated layout
            // flags.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (draggableView != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                try {
                    // Only non-xlarge screens switch to full-screen here; xlarge screens go
                    // through fullScreen_Xlarge instead.
                    if (ScreenSize() != 1) {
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
                    // Minimizing runs on a one-second timer so it happens after the portrait
                    // layout has been applied.
                    minimize_draggable();

                    if (ScreenSize() != 1) {
                        controller_land.setVisibility(View.GONE);
                        stop_draggable.setClickable(false);
                        toolbar.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                        toolbar_menu.setVisibility(View.VISIBLE);
                    }

                    final Resources resources = getResources();
                    int h;
                    // Player heights are given in dp and converted to pixels. For example, 250 dp
                    // at density 2.0 gives 500 px.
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
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("LogError", "onConfigurationChanged portal");
                }
            }
        }
    }

    /**
     * Installs the tap handler on the video area. Each tap toggles the landscape controls, and the
     * button listeners are set again every time the controls are shown.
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
                                // Both branches return to portrait. Only xlarge screens also need
                                // fullScreen_Xlarge, which restores the normal layout because
                                // check_change_screen is now false.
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
                                // The playback position is saved in pausePlay before pausing, so
                                // resuming can seek back to the same spot.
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
     * check_change_screen selects the mode. When true, the player fills the display and the tabs
     * are hidden. When false, the tabs come back and the player returns to its normal dp height
     * and is minimized.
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
     * Waits one second on a separate thread before minimizing. The minimize sits in finally, so it
     * still runs when the sleep is interrupted, as long as draggableView is set.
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

    @Override
    public void onBackPressed() {
        // ck_session makes Back end the whole process instead of closing the screen.
        if (ck_session) {
            System.exit(0);
        } else {
            if (draggableView != null) {
                if (ScreenSize() != 1) {
                    if (draggableView.isMinimized() || draggableView.isMaximized()) {
                        // In portrait, Back shrinks the player. If the screen had been switched to
                        // landscape, Back also requests portrait again.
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
                        // A hidden toolbar means the xlarge full-screen mode is active, so Back
                        // leaves that mode rather than minimizing.
                        if (toolbar.getVisibility() == View.GONE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            check_change_screen = false;
                            fullScreen_Xlarge();
                        } else {
                            draggableView.minimize();
                        }
                    }

                    RemoveFragment();
                }
            } else {
                RemoveFragment();
            }
        }
    }

    private void RemoveFragment() {
        try {
            // back_again counts Back presses, and each press schedules a reset to 0 after two
            // seconds. On the main screen the first press shows a toast, and a second press within
            // two seconds of the first logs out.
            back_again++;
            switch (openFM) {
                case 0:
                    if (back_again == 1) {
                        Toast.makeText(Main.this, getApplicationContext().getResources().getString(R.string.click_again_exit), Toast.LENGTH_SHORT).show();
                    }

                    if (back_again == 2) {
                        CallDialog.Logout(Main.this);
                    }
                    break;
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
                default:
                    // Any unhandled value, including 2, returns to the main-screen state.
                    openFM = 0;
            }
            // The Handler is bound to the calling thread's looper, here the UI thread, so the
            // reset runs there.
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

    private void setCallRemoveFM(Fragment findFM) {
        try {
            // A fragment is removed only on the first press of a window. The counter is then
            // cleared so the next Back starts a new count.
            if (back_again == 1) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(findFM)
                        .commit();

                changeMenu = "0";
                openFM = 0;
                closeVideo = false;
                // manual_close means the user has already closed the video, so it is not minimized
                // again.
                if (!manual_close) {
                    draggableView.minimize();
                }

                back_again = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (logout) {
            finish();
        }

        if (view_live != null) {
            Log.d("PauseMain", "Pause");
            // The position is saved so playback can continue from the same point later.
            stopPosition = view_live.getCurrentPosition();
            view_live.pause();
        }

        // Clearing this flag makes the next onResume reload the agenda list.
        bReloadAgenda = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While bComfirmCall is true, the video-call status is not queried on resume.
        if (!bComfirmCall) {
            getStatusVideoCall();
        }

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

                    // closeVideo ensures the player is hidden and paused only once until it is
                    // reset elsewhere. The restart is posted 300 ms later regardless.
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
                                    // The views are looked up again before playback restarts, so
                                    // the statics point at this activity's current layout.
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

            // An open settings fragment is always closed when the activity resumes.
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_settings) instanceof Fragment_Settings) {
                FragmentManager manager = getSupportFragmentManager();
                Fragment frag = manager.findFragmentById(R.id.fragment_settings);
                manager.beginTransaction().remove(frag).commit();
            }
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // "EN" selects the English tab titles; any other language gets the Thai titles.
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
     * Titles and fragments are kept in two parallel lists, and the same index must match in both.
     * Add them only through addFragment so the lists stay in step.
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
        final Dialog dialog = new Dialog(Main.this);
        dialog.setContentView(R.layout.popup_custodial);
        // The dialog cannot be cancelled with Back or an outside touch, so only the OK button
        // closes it.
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

    @SuppressLint("MissingPermission")
    public static boolean connectionAvailable(final Context context) {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI. connected is
        // only ever set to true in this method, so once a check succeeds, later calls return true
        // as well.
        if (connec.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED ||
                connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
        }
        return connected;
    }

    public static void PopUPChecknet(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Any language other than "EN" gets the Thai texts.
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

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Acknowledging the dialog records that the server connection was lost.
                bServerLost = true;
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns null when the URL is invalid or the request or read throws. Any exception is only
     * logged.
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
            // If several progressive entries are present, the last one's url is kept. Each entry
            // must have both "url" and "quality"; a missing key aborts parsing at that entry.
            for (int i = 0; i < progressive.length(); i++) {
                JSONObject objectInArray = progressive.getJSONObject(i);
                url = objectInArray.getString("url");

                objectInArray.getString("quality");
            }

            try {
                link_url = url;
            } catch (Exception e) {
                Log.e("LogError", e.getMessage());
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This returns the static link_url. If the JSON fails to parse, it still holds its
        // previous value, which may be null.
        return link_url;
    }

    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, gets a '\n', so the result ends with a newline
                // when there is any input.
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
        // Both inputs must match "yyyy-MM-dd HH:mm:ss". A bad register value only logs and leaves
        // cal at the current time. A bad start value throws ParseException out of the method when
        // it is parsed again below.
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

        String meeting_name_en = Login.detailMeeting.getMeeting_name_en();
        // In Thai the Thai name is used. Otherwise the English name is used, and if the chosen
        // name is null it falls back to the Thai name.
        String meeting_name = Login.Lang.equals("TH") ? Login.detailMeeting.getMeeting_name_th() : meeting_name_en;
        if (meeting_name == null) {
            meeting_name = Login.detailMeeting.getMeeting_name_th();
        }


        int year = cal.get(Calendar.YEAR);

        // HOUR gives 0 to 11 and is paired with HOUR_OF_DAY for AM/PM. For example, 12:05 gives
        // HOUR 0, which becomes "12.05 PM".
        int hour = cal.get(Calendar.HOUR);
        int h24 = cal.get(Calendar.HOUR_OF_DAY);

        String hourS = String.valueOf(hour);
        String PmOrAm = "";
        if (h24 < 12) {
            PmOrAm = "AM";
        } else {
            PmOrAm = "PM";
        }

        int minutes = cal.get(Calendar.MINUTE);
        String a = "";

        // Minutes are padded to two digits: 5 becomes "05", 45 stays "45".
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

        // Hour 0 means noon or midnight, which a 12-hour clock shows as 12.
        if (hourS.equals("0")) {
            hourS = "12";
        }

        // The English text takes the date from the meeting start and the time of day from the
        // register value.
        String detail = "<br/>" + " Since" + " at " + newDF.format(input.parse(params_start_meeting)) + "<br/>" + " in time " + hourS + "."
                + a + " " + PmOrAm;
        // For Thai, the English text is replaced entirely, and the time comes from TimeThai
        // applied to the register value.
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
}
