/*
 * Plays one video full screen without a title bar, using the path in the static
 * GlobalClass.vidpath, so a caller must set it before starting this activity. A MediaController
 * anchored to the VideoView gives the user playback controls, and playback starts as soon as
 * onCreate finishes.
 */
package com.obrilix.photolocker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video whose path the caller left in GlobalClass.vidpath.
 */
public class MediaplayerActivity extends AppCompatActivity {
    VideoView videoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mediaplayer);
        videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // Anchoring positions the controller bar over the video view instead of over the window.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(GlobalClass.vidpath);
        videoView.start();
    }
}
