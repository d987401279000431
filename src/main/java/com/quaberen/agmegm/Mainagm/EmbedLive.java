/*
 * Shows a live stream in a WebView by wrapping its URL in an iframe page, then moves the screen
 * into picture-in-picture once the page has loaded or when the user leaves the app. onCreate reads
 * the intent extras and closes any unfinished YoutubeVideoPlayActivity or LiveActivity found
 * through their static context fields. It then wires the WebView client and the buttons and calls
 * startVideo. onNewIntent reloads only when the incoming URL differs from the stored one. onStop
 * finishes the activity, so the screen never outlives being stopped, and finish and onDestroy
 * clear the static fields.
 */
package com.quaberen.agmegm.Mainagm;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.service.LiveNotificationService;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Utility;

public class EmbedLive extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read from the is_live extra, defaulting to true; when false the top panel stays hidden at
     * creation and after leaving picture-in-picture.
     */
    public boolean isLive = true;
    /**
     * Static flag shared by every instance: set false in onStart and true in onStop.
     */
    public static boolean isStopActivity = true;
    private ImageButton btnClose;
    private TextView txtClose;
    private ImageButton btnResize;
    private ImageView liveIcon;

    private WebView webview;

    /**
     * Static handle to the running instance, set in onCreate and set back to null in both finish
     * and onDestroy.
     */
    public static Context context;
    public static boolean isFinish;
    /**
     * Current stream URL, including any suffix added by startVideo; reset to an empty string in
     * onDestroy.
     */
    public static String live_url = "";
    private View topPanel;
    /**
     * Single builder reused for every entry into picture-in-picture; each attempt sets a new
     * aspect ratio on it before building.
     */
    private PictureInPictureParams.Builder pictureInPictureParams;


    private Analytics analytics;
    /**
     * liveCase and language come from intent extras and are only passed through to the analytics
     * live event.
     */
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
        // A missing previous_page extra is recorded as an empty string rather than skipped.
        if (previousPage != null) {
            Crashlytics.setPreviousPage(previousPage);
        } else {
            Crashlytics.setPreviousPage("");
        }
        setContentView(R.layout.activity_embed_live);

        // Registers this instance in the shared GlobalData slots, replacing whatever screen was
        // stored there.
        GlobalData.mContext = this;
        GlobalData.liveActivity = this;

        analytics = new Analytics(this);
        liveCase = getIntent().getStringExtra("live_case");
        language = getIntent().getStringExtra("live_language");

        // An unfinished YouTube player or native live screen is finished so it does not keep
        // running alongside this one.
        if ((Activity) YoutubeVideoPlayActivity.context != null && !((Activity) YoutubeVideoPlayActivity.context).isFinishing()) {
            ((Activity) YoutubeVideoPlayActivity.context).finish();
        }
        if ((Activity) LiveActivity.context != null && !((Activity) LiveActivity.context).isFinishing()) {
            ((Activity) LiveActivity.context).finish();
        }

        context = this;
        isLive = getIntent().getBooleanExtra("is_live", true);
        live_url = getIntent().getStringExtra("video_url");

        txtClose = findViewById(R.id.txtClose);
        btnResize = findViewById(R.id.btnResize);
        liveIcon = findViewById(R.id.liveIcon);
        btnClose = findViewById(R.id.btnClose);
        topPanel = findViewById(R.id.topPanel);
        webview = (WebView) findViewById(R.id.webview);

        // JavaScript is turned on so the page loaded into the iframe can run its scripts.
        webview.getSettings().setJavaScriptEnabled(true);

        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Simulates a tap at the centre of the WebView, where the iframe fills the page,
                // after each page load.
                Utility.performClickAtCenterOfView(view);
                // After 500 ms the load is logged as a success and picture-in-picture is
                // attempted; any exception there is swallowed so a failed entry cannot crash the
                // callback.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    try {
                        analytics.logLiveEvent(liveCase, language, live_url, true);
                        pictureInPictureMode3();
                    } catch (Exception ignored) {
                    }
                }, 500);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This callback fires for any failing resource, not only the main page, and each
                // failure is logged as an unsuccessful live event.
                analytics.logLiveEvent(liveCase, language, live_url, false);
                super.onReceivedError(view, request, error);
            }
        });

        pictureInPictureParams = new PictureInPictureParams.Builder();

        txtClose.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnResize.setOnClickListener(this);
        // When is_live is false the top panel is hidden from the start.
        if (!isLive) {
            topPanel.setVisibility(View.GONE);
        }

        startVideo();
        LiveNotificationService.stopService(this);
    }

    private void startVideo() {
        // A URL without "embed" gets a query suffix, e.g. ".../live/42" becomes
        // ".../live/42?embed=true". live_url keeps the suffix, and onNewIntent adds the same
        // suffix to incoming URLs before it compares them against that value.
        if (!live_url.contains("embed")) {
            live_url = live_url + "?embed=true";
        }
        // The URL is HTML-escaped before going into the src attribute, so quotes or ampersands in
        // it do not end the attribute early; the iframe is sized to fill the page.
        String embedHtml = "<html><body>\n" +
                "                    <div style=\"width:100%;height:100%;position:relative;\">\n" +
                "                    <iframe src=\"" + TextUtils.htmlEncode(live_url) + "\" width=\"100%\" height=\"100%\" frameborder=\"0\" allowfullscreen style=\"width:100%;height:100%;position:absolute;left:0px;top:0px;overflow:hidden;\"></iframe>\n" +
                "                    </div></body></html>";
        // The page is passed as a string with no base URL; the stream itself is loaded by the
        // iframe src.
        webview.loadData(embedHtml, "text/html", "utf-8");
    }

    @Override
    public void onClick(View v) {
        // Both the close text and the close button finish the screen; the resize button asks for
        // picture-in-picture.
        if (v == txtClose) {
            finish();
        } else if (v == btnResize) {
            pictureInPictureMode3();
        } else if (v == btnClose) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The incoming URL gets the same suffix as in startVideo, so ".../live/42" equals a stored
        // ".../live/42?embed=true" and nothing reloads, while a different URL replaces live_url
        // and rebuilds the page.
        String url = intent.getStringExtra("video_url");
        if (url != null && !url.contains("embed")) {
            url = url + "?embed=true";
        }
        if (live_url != null && !live_url.equals(url)) {
            live_url = url;
            startVideo();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Pressing Home or switching apps shrinks the stream into picture-in-picture instead of
        // leaving it behind.
        if (!isInPictureInPictureMode()) {
            Log.d("LogError", "onUserLeaveHint: was not in PIP");
            pictureInPictureMode3();
        } else {
            Log.d("LogError", "onUserLeaveHint: Already in PIP");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void pictureInPictureMode3() {
        if (!isInPictureInPictureMode()) {
            // The ratio comes from the WebView's current size, so a view not yet laid out (width
            // or height 0) makes the method return without entering.
            Rational rational = new Rational(webview.getWidth(), webview.getHeight());
            if (webview.getWidth() == 0 || webview.getHeight() == 0) return;
            // Only aspect ratios accepted by the system for picture-in-picture
            double ratio = (float) webview.getWidth() / webview.getHeight();
            // Example: 1080x608 gives about 1.78 and enters; 2400x900 gives about 2.67 and is
            // skipped with no message.
            if (ratio < 2.38 && ratio > 0.42) {
                // setAspectRatio changes the shared builder, so the build on the next line carries
                // this ratio.
                pictureInPictureParams.setAspectRatio(rational).build();
                enterPictureInPictureMode(pictureInPictureParams.build());
            }
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        // In the small window the top panel and resize button are hidden; when restored, the top
        // panel returns only when isLive is true, and the icon, close text and resize button are
        // reset.
        if (isInPictureInPictureMode) {
            topPanel.setVisibility(View.GONE);
            btnResize.setVisibility(View.GONE);
        } else {
            if (!isLive) {
                topPanel.setVisibility(View.GONE);
            } else {
                topPanel.setVisibility(View.VISIBLE);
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

    /**
     * Clears the static context as soon as finishing starts, so checks such as the ones in
     * onCreate no longer see this instance.
     */
    @Override
    public void finish() {
        super.finish();
        context = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop, such as the picture-in-picture window being dismissed or the app going to the
        // background outside picture-in-picture, finishes the screen.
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
        // live_url goes back to its initial empty value.
        live_url = "";
        context = null;
    }

}
