/*
 * Plays one YouTube video, taken from the "video_url" extra, in an embedded player with
 * picture-in-picture (PIP) and fullscreen support. onCreate reads extras and the "AGM"
 * preferences, closes other live screens, extracts the video id and builds the player. The
 * player's onReady then loads the video and requests PIP. onNewIntent swaps the video in place,
 * and broadcast actions either close the screen or pause playback and show a TakeOverDialog.
 * Static fields (context, youTubePlayerView, pictureInPictureIcon, LiveActivity.live_url) are
 * shared with other screens and cleared on finish or destroy.
 */
package com.quaberen.agmegm.Mainagm;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.common.base.Strings;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.service.CurrentActivity;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.BroadcastAction;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.FullScreenHelper;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Utility;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

import java.util.Objects;
import java.util.Random;

public class YoutubeVideoPlayActivity extends AppCompatActivity {

    /**
     * Static so other screens can reach the player; onDestroy releases and nulls it only if its
     * context is this instance, so an older instance being destroyed cannot release a newer one's
     * view.
     */
    public static YouTubePlayerView youTubePlayerView;
    private final FullScreenHelper fullScreenHelper = new FullScreenHelper(this);
    /**
     * Taken from the "is_live" extra, default true; decides whether the live icon is shown outside
     * PIP.
     */
    private boolean isLive;
    private View topPanel;
    private BroadcastAction broadcastAction;
    private ImageView liveIcon;
    /**
     * liveVideoIds holds the text after the first '=' of the URL; account_id and meeting_id are
     * passed to TakeOverDialog.
     */
    private String liveVideoIds, account_id, meeting_id;
    private static final Random random = new Random();
    private YouTubePlayerTracker playerTracker;
    /**
     * Stays null until onReady, so every use of it is null-checked.
     */
    private YouTubePlayer youTubePlayerThis;
    public static Context context;
    public static Boolean bCreateYoutubeFirst;
    private SharedPreferences sharedPreferences;
    private String liveCase = "", language;
    private TextView txtClose;
    private Analytics analytics;

    public static ImageView pictureInPictureIcon;
    private DefaultPlayerUiController playerUiController;
    /**
     * A single builder that is reused; each setter mutates it, so the final build() carries the
     * aspect ratio, source hint and auto-enter together.
     */
    private PictureInPictureParams.Builder pictureInPictureParams;
    private ConstraintLayout btnClosePIP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utility.fixedScreenZoom(this);

        //Check previous and current page
        Crashlytics.setCurrentPage(this);
        // A missing extra is recorded as an empty previous page rather than left unset.
        String previous_page = getIntent().getStringExtra("previous_page");
        if (previous_page != null) {
            Crashlytics.setPreviousPage(previous_page);
        } else{
            Crashlytics.setPreviousPage("");
        }

        setContentView(R.layout.activity_picture_in_picture);

        GlobalData.liveActivity = this;
        context = this;
        bCreateYoutubeFirst = true;
        GlobalData.mContext = this;
        analytics = new Analytics(this);

        liveCase = getIntent().getStringExtra("live_case");
        language = getIntent().getStringExtra("live_language");
        // Mode 0 is MODE_PRIVATE; missing ids default to "".
        sharedPreferences = getSharedPreferences("AGM", 0);
        account_id = sharedPreferences.getString("account_id", "");
        meeting_id = sharedPreferences.getString("meeting_id", "");

        // LiveActivity is finished only while its static videoView is set, and EmbedLive only if
        // it is not already finishing, so this becomes the only player screen left.
        if (LiveActivity.context != null) {
            Activity activity = (Activity) LiveActivity.context;
            if (null != LiveActivity.videoView) {
                activity.finish();
            }
        }

        if (EmbedLive.context != null) {
            Activity activity = (Activity) EmbedLive.context;
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }

        pictureInPictureParams = new PictureInPictureParams.Builder();

        // Stored in LiveActivity's static so onNewIntent can compare against it; a missing extra
        // throws NullPointerException here, before any view lookup.
        LiveActivity.live_url = getIntent().getStringExtra("video_url");
        Objects.requireNonNull(LiveActivity.live_url);
        // For example "watch?v=abc123" gives "abc123"; with no '=', indexOf returns -1, so the
        // whole string is used.
        liveVideoIds = getVideoId(LiveActivity.live_url);

        topPanel = findViewById(R.id.topPanel);
        liveIcon = findViewById(R.id.liveIcon);
        txtClose = findViewById(R.id.txtClose);
        txtClose.setOnClickListener(this::onCloseClick);

        isLive = getIntent().getBooleanExtra("is_live", true);
        // For a recorded video this applies the non-PIP layout at once, which hides the live icon
        // and shows the close text.
        if (!isLive) {
            onPictureInPictureModeChanged(isInPictureInPictureMode());
        }

        initYouTubePlayerView();

        broadcastAction = new BroadcastAction(YoutubeVideoPlayActivity.this);

        // Replaces the instance created just above; this second one is the one registered here and
        // unregistered in onDestroy.
        broadcastAction = new BroadcastAction(this);
        // Does nothing while finishing. "finish_live" always closes; in PIP with a current
        // foreground activity any action closes; in PIP without one the screen is reordered to the
        // front and then falls through. Otherwise playback pauses, the player is hidden and a
        // takeover dialog appears.
        broadcastAction.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context1, Intent intent) {

                Activity activity = CurrentActivity.getInstance().getActivity();

                String actionIntent = intent.getAction();
                if (!isFinishing()) {

                    if (!TextUtils.isEmpty(actionIntent) && actionIntent.equals("finish_live")){
                        finish();
                        return;
                    } else if (activity != null && isInPictureInPictureMode()) {
                        finish();
                        return;
                    }
                    else if (isInPictureInPictureMode()) {
                        startActivity(new Intent(context1, YoutubeVideoPlayActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    }
                    if (null != youTubePlayerThis) {
                        youTubePlayerThis.pause();
                    }

                    youTubePlayerView.setVisibility(View.GONE);

                    TakeOverDialog takeOverDialog;
                    switch (Objects.requireNonNull(intent.getAction())) {
                        // Only "account_update" carries a message; "takeover" falls to the default
                        // constructor.
                        case "account_update":
                            String message = intent.getStringExtra("message");
                            takeOverDialog = new TakeOverDialog(YoutubeVideoPlayActivity.this, account_id, meeting_id, message, false);
                            break;
                        default:
                            takeOverDialog = new TakeOverDialog(YoutubeVideoPlayActivity.this, account_id, meeting_id);
                            break;
                    }
                    takeOverDialog.show();
                }

            }
        }, "takeover", "account_update", "finish_live");

    }

    private String getVideoId(String videoUrl) {
        return videoUrl.substring(videoUrl.indexOf("=") + 1);
    }

    /**
     * Must run after setContentView. initPictureInPicture runs first so the icon exists before the
     * custom controls are built.
     */
    private void initYouTubePlayerView() {

        youTubePlayerView = findViewById(R.id.youtube_player_view);
        btnClosePIP = findViewById(R.id.btnClosePIP);
        btnClosePIP.setVisibility(View.GONE);

        initPictureInPicture(youTubePlayerView);

        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {

            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // Starts from 0 seconds and logs a successful live event.
                youTubePlayer.loadVideo(liveVideoIds, 0);
                analytics.logLiveEvent(liveCase, language, LiveActivity.live_url, true);

                youTubePlayerThis = youTubePlayer;
                playerTracker = new YouTubePlayerTracker();
                youTubePlayerThis.addListener(playerTracker);
                // Asks for PIP as soon as the player is ready; this only takes effect on Android
                // 12 and later.
                pictureInPictureMode2();
            }

            @Override
            public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError error) {
                // Logs the same event with success false.
                analytics.logLiveEvent(liveCase, language, LiveActivity.live_url, false);
            }

        });

        youTubePlayerView.getYouTubePlayerWhenReady(YouTubePlayer::play);
        addFullScreenListenerToPlayer();
    }


    private void initPictureInPicture(@NonNull YouTubePlayerView youTubePlayerView) {

        pictureInPictureIcon = new ImageView(this);
        pictureInPictureIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_picture_in_picture_24dp));
        // Without the PIP system feature a message is shown; with it but not allowed, PIP settings
        // open; otherwise PIP is requested.
        pictureInPictureIcon.setOnClickListener(clickedView -> {

            if (!Utility.hasPIPFeature(this)){
                //check PIP feature, otherwise show Message
                Utility.checkPIPFeatureMsgAndShow(this);
            } else {
                //Check if PIP Allowed
                if (!Utility.checkPIPAllowed(this)) {
                    //Show Settings
                    Utility.openPIPSetting(this, null);
                } else {
                    //Show PIP View
                    pictureInPictureMode2();
                }

            }

        });

        // this adds the icon to the player controls, which are built once the player is ready
        youTubePlayerView.getYouTubePlayerWhenReady(youTubePlayer -> {
            // Replaces the default player UI with a controller that includes the PIP icon.
            playerUiController = new DefaultPlayerUiController(youTubePlayerView, youTubePlayer);
            playerUiController.addView(pictureInPictureIcon);
            youTubePlayerView.setCustomPlayerUi(playerUiController.getRootView());
        });
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);

        // In PIP the top panel is hidden, the close button is shown and system bars are hidden.
        if (isInPictureInPictureMode) {
            fullScreenHelper.enterFullScreen();
            topPanel.setVisibility(View.GONE);
            btnClosePIP.setVisibility(View.VISIBLE);

        } else {
            topPanel.setVisibility(View.VISIBLE);
            // If the player is still fullscreen on leaving PIP, landscape is locked again so the
            // layout matches.
            if (null != youTubePlayerView && youTubePlayerView.isFullScreen()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullScreenHelper.enterFullScreen();
            }

            if (!isLive) {
                liveIcon.setVisibility(View.GONE);
            } else {
                liveIcon.setVisibility(View.VISIBLE);
            }
            liveIcon.setImageResource(R.drawable.ic_live_large);
            txtClose.setVisibility(View.VISIBLE);
        }

    }

    private void addFullScreenListenerToPlayer() {
        // Entering fullscreen locks landscape; exiting returns orientation to the system.
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullScreenHelper.enterFullScreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                fullScreenHelper.exitFullScreen();
            }

        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Any open player menu is dismissed on rotation or resize; requireNonNull throws if the
        // controller returns no menu.
        if (null != youTubePlayerView && null != playerUiController) {
            Objects.requireNonNull(playerUiController.getMenu()).dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        // The player is reused instead of recreated.
        String sVideoURLNew = newIntent.getStringExtra("video_url");

        // Both URLs must be non-empty and differ; for example "…v=a" followed by "…v=b" reloads
        // with id "b", while the same URL again is ignored.
        if (!Strings.isNullOrEmpty(LiveActivity.live_url) && !Strings.isNullOrEmpty(sVideoURLNew) ) {
            if (!LiveActivity.live_url.equals(sVideoURLNew)) {

                LiveActivity.live_url = sVideoURLNew;

                liveVideoIds = getVideoId(LiveActivity.live_url);

                // A ready player loads the new video directly; otherwise the pending onReady loads it.
                if (null != youTubePlayerThis) {
                    youTubePlayerThis.loadVideo(liveVideoIds, 0);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves fullscreen first and only closes the screen on a second press.
        if (youTubePlayerView.isFullScreen()) {
            youTubePlayerView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    private void pictureInPictureMode2(){

        //Set Size PIP
        Rational rational = new Rational(youTubePlayerView.getWidth(), youTubePlayerView.getHeight());
        pictureInPictureParams.setAspectRatio(rational).build();

        // An empty rect is passed as the source hint.
        Rect rectE = new Rect();
        pictureInPictureParams.setSourceRectHint(rectE).build();

        // Below Android 12 the builder is updated but PIP is never entered from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pictureInPictureParams.setAutoEnterEnabled(true).build();
            enterPictureInPictureMode(pictureInPictureParams.build());

        }

    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Pressing Home or switching apps moves playback into PIP unless it is already there.
        if (!isInPictureInPictureMode()) {
            Log.d("LogError", "onUserLeaveHint: was not in PIP");
            pictureInPictureMode2();
        } else {
            Log.d("LogError", "onUserLeaveHint: Already in PIP");
        }


    }

    @Override
    public void finish() {
        super.finish();
        // Clears the static reference at once instead of waiting for onDestroy.
        context = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.fixSize(this);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered so broadcasts stop reaching a destroyed screen.
        super.onDestroy();
        context = null;
        broadcastAction.unregister();
        broadcastAction = null;
        if (null != youTubePlayerView && youTubePlayerView.getContext() == this) {
            youTubePlayerView.release();
            youTubePlayerView = null;
        }
        if (null != pictureInPictureIcon && pictureInPictureIcon.getContext() == this) {
            pictureInPictureIcon = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any stop ends the activity: leaving without PIP, or dismissing the PIP window, closes
        // the screen rather than keeping it in the background.
        finish();
    }

    private void onCloseClick(View view){
        // The close text ends the screen the same way as a finish broadcast.
        finish();
    }
}
