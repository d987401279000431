package com.quaberen.agmegm.Activity.PlayVideo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaberen.agmegm.R;

/**
 * Plays the video at the "videoURL" extra in a VideoView with media controls. While it is open,
 * context and videoView point at it, so other screens can finish it before opening another player.
 */
public class VideoViewPlayActivity extends AppCompatActivity {

    public static Context context;
    public static VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view_play);
        context = this;
        videoView = findViewById(R.id.videoViewPlay);
        ProgressBar progress = findViewById(R.id.progressVideoViewPlay);

        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(mp -> {
            progress.setVisibility(View.GONE);
            videoView.start();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            progress.setVisibility(View.GONE);
            return false;
        });
        String url = getIntent().getStringExtra("videoURL");
        if (url != null && !url.equals("")) {
            videoView.setVideoURI(Uri.parse(url));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance that set them clears them, so a newer player keeps its references.
        if (context == this) {
            if (videoView != null) {
                videoView.stopPlayback();
            }
            context = null;
            videoView = null;
        }
    }
}
