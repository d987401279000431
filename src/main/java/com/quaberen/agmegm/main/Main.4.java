package com.quaberen.agmegm.main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import com.quaberen.agmegm.Class.ClassDetailLive;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.pedrovgs.DraggableListener;
import com.quaberen.agmegm.pedrovgs.DraggableView;
import com.quaberen.agmegm.service.Deprecation;

/**
 * All state is static, so every method works on one shared set of views and flags, which must be
 * assigned before use. Most failures are caught and logged under "LogError" instead of being
 * thrown.
 */
public class Main extends AppCompatActivity implements MediaPlayer.OnErrorListener, View.OnTouchListener {
    public static String path_video, type_video, checkLiveVideo;
    public static VideoView view_live;
    public static SeekBar seekBar, seekBar_land;
    public static Context context;
    public static TextView start_time, end_time, start_time_land, end_time_land;
    static TextView txt_d1, txt_d2, txt_d3, txt_d4;
    public static ImageView play, play_land, fullscreen;
    private static Button callMinimize;
    public static FrameLayout frame_live;
    public static Boolean check_change_screen;
    public static int pausePlay, currentTime, max_duration;
    public static boolean interrupt;
    public static boolean eventClick;
    public static String link_url;
    public static int stopTimeMpError;
    public static boolean mpError;
    public static boolean check_video_multi_or_live;
    public static boolean CheckLive;
    public static Button callVideoAndLive;
    public static DraggableView draggableView;
    public static boolean closeVideo;
    public static boolean manual_close;
    public static String temp_video;
    public static int count;

    public static void SetDataVideo(String link, String check_m_l, final Context _this, final int current_time) {
        //check_m_l >>> M = มัลติคาสเซีย L = ไลฟ์
        try {

            // A mode change and a repeated mode take different paths. Repeated "M" always
            // maximizes and restarts. Repeated "L" restarts only when nothing is playing, so
            // polling with "L" does not restart a running stream.
            if (!check_m_l.equals(checkLiveVideo)) {

                // temp_video is updated only on a switch into "M", not on repeated "M" calls.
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

                    // A null view_live throws here; the catch below only logs it.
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

    public static void getValueVideo() {
        try {
            ClassDetailLive detailMeeting = Login.detailMeeting;
            String head = "";
            // The English name is added in parentheses only when non-empty. For example, title "A"
            // with English "B" becomes "A ( B ) ".
            if (!detailMeeting.getMeeting_name_en().equals("")) {
                head = " ( " + detailMeeting.getMeeting_name_en() + " ) ";
            }
            SetupDataVideo(detailMeeting.getMeeting_name_th() + head, detailMeeting.getMeeting_location(), detailMeeting.getMeeting_datetime(), detailMeeting.getMeeting_status(), "L");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("LogError", "getValueVideo");
        }

    }

    public static void PlayVideo(final String path, final Context _this, final int time) {
        try {
            ((Activity) _this).runOnUiThread(new Runnable() {
                public void run() {
                    frame_live.setVisibility(View.VISIBLE);
                    link_url = path;
                    view_live.setVideoPath(link_url);
                    view_live.setMediaController(new MediaController(_this));
                    view_live.requestFocus();
                    view_live.setMediaController(null);
                    // A time of 0 or less plays from the beginning.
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

    public static void SetupDataVideo(String title, String location, String date, final String status, String ch) {
        // ch M คือมัลติคาสเซีย ,, L คือไลฟ์
        try {
            // [V] is the placeholder that each label replaces inside the bold black template.
            String g = "<font color='#000000'><b>[V]</b></font>";
            // Any value other than "L" uses the multi layout, which hides txt_d4. Live shows
            // txt_d3 and txt_d4.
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
                // Only "Y" gives the green label; any other status gives the red one.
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

    public static void CallMaximize() {
        try {
            // Maximizing goes through the button's click handler, so whatever is attached to
            // callVideoAndLive runs. A missing button is caught and logged.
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

    public static void hookDraggableViewListener() {
        if (draggableView != null) {
            draggableView.setDraggableListener(new DraggableListener() {
                @Override
                public void onMaximized() {
                    //Called when DraggableView is maximized

                    try {
                        manual_close = false;

                        if (view_live != null) {
                            interrupt = false;

                            if (!view_live.isPlaying()) {
                                view_live.start();
                            }

                            // These listeners are set again on every maximize and replace the
                            // earlier ones.
                            view_live.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // After a media error, playback resumes at the last nonzero
                                    // position that ReloadSeek recorded.
                                    if (mpError) {
                                        mpError = false;
                                        view_live.seekTo(stopTimeMpError);
                                        view_live.start();
                                    }

                                    functionController(mp.getDuration());
                                    max_duration = mp.getDuration();

                                    // The pause icon is shown only when playback was not paused or
                                    // minimized meanwhile.
                                    if (!interrupt) {
                                        play.setImageResource(R.drawable.icon_pause);
                                        play_land.setImageResource(R.drawable.icon_pause);
                                    }

                                }
                            });

                            view_live.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    // On completion the view is looked up again from the activity,
                                    // since it may have been nulled by a close. The same link then
                                    // plays from 0.
                                    view_live = null;
                                    view_live = ((Activity) context).findViewById(R.id.view_live);
                                    PlayVideo(link_url, (Activity) context, 0);
                                }
                            });

                            // A position above 0 means playback is resuming mid-video. eventClick
                            // marks a pause made with the button, and it keeps the play icon
                            // showing.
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

                @Override
                public void onMinimized() {
                    //Called when DraggableView is minimized
                    interrupt = true;
                    // Setting interrupt stops the ReloadSeek chain while minimized.
                    count = 0;

                }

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
                        // The references are dropped 100 ms later rather than at once. Until then
                        // view_live still points at the paused view.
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

    public static void functionController(int duration) {
        try {
            int milliseconds = duration;
            // Same format as ReloadSeek. Integer division truncates toward zero, so -1 (the
            // duration VideoView reports when it has none) gives 00.00.00.
            int hours = (milliseconds / (1000 * 60 * 60)) % 24;
            int minutes = (milliseconds / (1000 * 60)) % 60;
            int seconds = (milliseconds / 1000) % 60;

            String h = (hours < 10) ? "0" + hours : String.valueOf(hours);
            String m = (minutes < 10) ? "0" + minutes : String.valueOf(minutes);
            String s = (seconds < 10) ? "0" + seconds : String.valueOf(seconds);
            String time = h + "." + m + "." + s;
            end_time.setText(time);

            // The landscape end-time view is looked up from the activity on first use if it was
            // not assigned.
            if (end_time_land == null) {
                end_time_land = ((Activity) context).findViewById(R.id.end_time_land);
            }

            end_time_land.setText(time);

            // In live mode the play button, end time and seek bars are hidden and start_time shows
            // the live label. ReloadSeek leaves start_time alone while CheckLive is true.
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

            // The bars use milliseconds, so progress equals the playback position that ReloadSeek
            // writes in.
            seekBar.setMax(duration);
            seekBar_land.setMax(duration);
            ReloadSeek();

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek. The setProgress calls from ReloadSeek also fire this
                    // listener, and would otherwise feed back into seekTo.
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

            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pausing saves the position in pausePlay and sets interrupt, which stops the
                    // ReloadSeek chain. Resuming seeks back, clears interrupt, and must call
                    // ReloadSeek again to restart the polling.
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

            fullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // Orientation is forced to landscape on every tap. check_change_screen and
                    // fullScreen_Xlarge apply only when ScreenSize() returns 1.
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
     * Each call starts one worker thread that waits one second, then on the UI thread reads the
     * position and calls ReloadSeek again. The chain ends only when interrupt is true at the
     * check. Calling this while a chain is already running starts a second chain beside it.
     */
    public static void ReloadSeek() {
        Thread thread = new Thread() {
            @Override
            public void run() {

                // wait(1000) needs the monitor of this thread object. Without the synchronized
                // block it throws IllegalMonitorStateException.
                synchronized (this) {

                    try {
                        if (!interrupt) {

                            wait(1000);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // view_live can be null once the player is closed, so the
                                        // position falls back to 0.
                                        currentTime = view_live.getCurrentPosition();
                                    } catch (Exception ex) {
                                        currentTime = 0;
                                    }

                                    // Only a nonzero position is kept in stopTimeMpError, so
                                    // onPrepared can resume there after a media error instead of
                                    // at 0.
                                    if (currentTime != 0) {
                                        stopTimeMpError = currentTime;
                                    }
                                    int milliseconds = currentTime;
                                    // Hours wrap at 24 and the fields are joined by dots. For
                                    // example, 3,723,000 ms gives 01.02.03.
                                    int hours = (milliseconds / (1000 * 60 * 60)) % 24;
                                    int minutes = (milliseconds / (1000 * 60)) % 60;
                                    int seconds = (milliseconds / 1000) % 60;

                                    String h = (hours < 10) ? "0" + hours : String.valueOf(hours);
                                    String m = (minutes < 10) ? "0" + minutes : String.valueOf(minutes);
                                    String s = (seconds < 10) ? "0" + seconds : String.valueOf(seconds);
                                    String time = h + "." + m + "." + s;

                                    seekBar.setProgress(currentTime);
                                    seekBar_land.setProgress(currentTime);

                                    if (!CheckLive) {
                                        start_time.setText(time);
                                        start_time_land.setText(time);
                                    }

                                    // keeps polling the playback position once a second
                                    ReloadSeek();
                                }
                            });
                        } else {

                            // The interrupt flag was set, so no next tick is scheduled and this
                            // thread ends.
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

}
