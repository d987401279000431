/*
 * Plays a stream URL in a native VideoView and moves into picture-in-picture once playback is
 * prepared or when the user leaves the app. onCreate reads the intent extras and the saved account
 * and meeting ids, and finishes any open YouTube player found through its static context. It then
 * sets up the views, adding a media controller when the content is not live, calls startVideo, and
 * registers a receiver for takeover, account update and finish broadcasts. The receiver either
 * finishes the screen or stops playback and shows a TakeOverDialog. The static fields expose the
 * running instance, and onDestroy clears them and unregisters the receiver.
 */
package com.quaberen.agmegm.Mainagm;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.common.base.Strings;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.service.CurrentActivity;
import com.quaberen.agmegm.service.LiveNotificationService;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.BroadcastAction;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.util.Objects;

public class LiveActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The three broadcast actions the receiver is registered for: finish_live closes the screen,
     * account_update shows the dialog with the broadcast's message, and takeover shows the default
     * dialog.
     */
    private static final String ACTION_TAKEOVER = "takeover";
    private static final String ACTION_FINISH_LIVE = "finish_live";
    private static final String ACTION_ACCOUNT_UPDATE = "account_update";

    public boolean isLive = true;
    public static boolean isStopActivity = true;
    /**
     * Static and replaced by each onCreate. Cleared in onDestroy while it still holds this screen's view.
     */
    public static VideoView videoView;
    private MediaController mediaController;
    private ImageButton btnClose;
    private TextView txtClose;
    private ImageButton btnResize;
    private ImageView liveIcon;
    public static Context context;
    public static boolean isFinish;
    public static String live_url = "";
    private View topPanel;
    private PictureInPictureParams.Builder pictureInPictureParams;

    /**
     * Read from the "AGM" preferences with empty strings as defaults and passed unchanged to every
     * TakeOverDialog.
     */
    private String account_id, meeting_id;
    private boolean isTH;
    private SharedPreferences sharedPreferences;
    /**
     * Created in onCreate and unregistered and nulled in onDestroy, so broadcasts keep arriving
     * until the activity is destroyed.
     */
    private BroadcastAction broadcastAction;

    private Analytics analytics;
    private String liveCase = "";
    private String language;

    @Override
    protected void onStart() {
        super.onStart();
        isStopActivity = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        Crashlytics.setCurrentPage(this);
        String previousPage = getIntent().getStringExtra("previous_page");
        if (previousPage != null) {
            Crashlytics.setPreviousPage(previousPage);
        } else {
            Crashlytics.setPreviousPage("");
        }
        setContentView(R.layout.activity_live);

        GlobalData.mContext = this;
        GlobalData.liveActivity = this;

        analytics = new Analytics(this);
        liveCase = getIntent().getStringExtra("live_case");
        language = getIntent().getStringExtra("live_language");


        if ((Activity) YoutubeVideoPlayActivity.context != null && !((Activity) YoutubeVideoPlayActivity.context).isFinishing()) {
            ((Activity) YoutubeVideoPlayActivity.context).finish();
        }

        sharedPreferences = getSharedPreferences("AGM", MODE_PRIVATE);
        account_id = sharedPreferences.getString("account_id", "");
        meeting_id = sharedPreferences.getString("meeting_id", "");
        isTH = Language.currentLanguage == Language.Languages.TH;

        context = this;
        isLive = getIntent().getBooleanExtra("is_live", true);
        live_url = getIntent().getStringExtra("video_url");

        videoView = (VideoView) findViewById(R.id.videoView);
        txtClose = (TextView) findViewById(R.id.txtClose);
        btnResize = (ImageButton) findViewById(R.id.btnResize);
        liveIcon = (ImageView) findViewById(R.id.liveIcon);
        btnClose = (ImageButton) findViewById(R.id.btnClose);
        topPanel = findViewById(R.id.topPanel);

        pictureInPictureParams = new PictureInPictureParams.Builder();

        txtClose.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnResize.setOnClickListener(this);
        // Only non-live content gets playback controls anchored to the video; the mode-change
        // handler is called by hand so the panel starts in the state for the current mode.
        if (!isLive) {
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            onPictureInPictureModeChanged(isInPictureInPictureMode());
        }

        startVideo();
        LiveNotificationService.stopService(this);

        broadcastAction = new BroadcastAction(this);
        broadcastAction.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context1, Intent intent) {
                Activity activity = CurrentActivity.getInstance().getActivity();
                String action = intent.getAction();
                // Broadcasts are ignored once the screen is finishing.
                if (!isFinishing()) {
                    // finish_live closes the screen whatever mode it is in.
                    if (!TextUtils.isEmpty(action) && action.equals(ACTION_FINISH_LIVE)) {
                        finish();
                        return;
                    }
                    // In picture-in-picture, when CurrentActivity has an activity recorded, the
                    // small window is closed instead of showing a dialog.
                    if (activity != null && isInPictureInPictureMode()) {
                        finish();
                        return;
                    }
                    // In picture-in-picture with no recorded activity, the screen is brought back
                    // to the front before the dialog. This intent has no video_url extra, so
                    // onNewIntent ignores it and playback is not restarted.
                    if (isInPictureInPictureMode()) {
                        Intent i = new Intent(context1, LiveActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(i);
                    }
                    // Playback stops and the video is hidden before the dialog opens, so the
                    // stream does not keep running behind it.
                    videoView.stopPlayback();
                    videoView.setVisibility(View.GONE);
                    TakeOverDialog dialog = null;
                    // account_update passes the broadcast's message and false to the dialog; every
                    // other action that reaches here, which is takeover, uses the default
                    // constructor.
                    switch (Objects.requireNonNull(intent.getAction())) {
                        case ACTION_ACCOUNT_UPDATE:
                            String message = intent.getStringExtra("message");
                            dialog = new TakeOverDialog(LiveActivity.this, account_id, meeting_id, message, false);
                            break;
                        default:
                            dialog = new TakeOverDialog(LiveActivity.this, account_id, meeting_id);
                            break;
                    }
                    dialog.show();
                }
            }
        }, ACTION_TAKEOVER, ACTION_ACCOUNT_UPDATE, ACTION_FINISH_LIVE);
    }

    private void startVideo() {
        // The listeners are set again on each call and replace the earlier ones, so onNewIntent
        // can switch streams through this same path.
        Uri uri = Uri.parse(live_url);
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(mp -> {
            // 300 ms after preparation the play is logged, playback starts and picture-in-picture
            // is attempted; any exception is swallowed.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    analytics.logLiveEvent(liveCase, language, live_url, true);
                    mp.start();
                    pictureInPictureMode2();
                } catch (Exception ignored) {
                }
            }, 300);
        });
        // Returning false leaves the VideoView's default error handling in place after the failure
        // is logged.
        videoView.setOnErrorListener((mp, what, extra) -> {
            analytics.logLiveEvent(liveCase, language, live_url, false);
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        if (v == txtClose || v == btnClose) {
            finish();
        } else if (v == btnResize) {
            // When hasPIPFeature is false a message is shown, and when checkPIPAllowed is false
            // the picture-in-picture settings are opened; only when both pass does the button
            // enter the mode.
            if (!Utility.hasPIPFeature(this)) {
                Utility.checkPIPFeatureMsgAndShow(this);
                return;
            }
            if (!Utility.checkPIPAllowed(this)) {
                Utility.openPIPSetting(this, null);
                return;
            }
            pictureInPictureMode2();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String url = intent.getStringExtra("video_url");
        // No suffix is added here. A null or empty incoming URL is ignored, and so is a stored URL
        // that is empty as after onDestroy. A different non-empty URL restarts playback.
        if (!Strings.isNullOrEmpty(live_url) && !Strings.isNullOrEmpty(url)) {
            if (!live_url.equals(url)) {
                live_url = url;
                startVideo();
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (!isInPictureInPictureMode()) {
            Log.d("LogError", "onUserLeaveHint: was not in PIP");
            pictureInPictureMode2();
        } else {
            Log.d("LogError", "onUserLeaveHint: Already in PIP");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void pictureInPictureMode2() {
        // Returns before any size check whenever checkPIPFeatureMsgAndShow reports true.
        if (Utility.checkPIPFeatureMsgAndShow(this)) return;
        if (!isInPictureInPictureMode()) {
            Rational rational = new Rational(videoView.getWidth(), videoView.getHeight());
            if (videoView.getWidth() == 0 || videoView.getHeight() == 0) return;
            // Only aspect ratios accepted by the system for picture-in-picture
            double ratio = (float) videoView.getWidth() / videoView.getHeight();
            // Example: a 1920x1080 view gives about 1.78 and enters; 400x1000 gives 0.4 and is
            // skipped.
            if (ratio < 2.38 && ratio > 0.42) {
                pictureInPictureParams.setAspectRatio(rational).build();
                enterPictureInPictureMode(pictureInPictureParams.build());
            }
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        if (isInPictureInPictureMode) {
            topPanel.setVisibility(View.GONE);
            btnResize.setVisibility(View.GONE);
        } else {
            // When restored the top panel always shows, and the live icon appears only when isLive
            // is true.
            topPanel.setVisibility(View.VISIBLE);
            if (!isLive) {
                liveIcon.setVisibility(View.GONE);
            } else {
                liveIcon.setVisibility(View.VISIBLE);
            }
            liveIcon.setImageResource(R.drawable.ic_live_large);
            txtClose.setVisibility(View.VISIBLE);
            btnResize.setImageResource(R.drawable.ic_minimize_screen);
            btnResize.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    @Override
    public void finish() {
        super.finish();
        context = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop finishes the screen, including leaving it in the background outside
        // picture-in-picture.
        isStopActivity = true;
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        live_url = "";
        context = null;
        // If a newer LiveActivity has already replaced videoView, findViewById returns this
        // screen's own view, which differs, so the newer reference is kept.
        if (videoView != null && videoView == findViewById(R.id.videoView)) {
            videoView = null;
        }
        // Unregistering here stops the receiver's callbacks; until then the isFinishing check in
        // onReceive drops broadcasts for a finishing screen.
        broadcastAction.unregister();
        broadcastAction = null;
    }
}
