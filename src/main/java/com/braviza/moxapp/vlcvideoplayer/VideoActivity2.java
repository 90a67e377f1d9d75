/*
 * Plays a video bundled with the app in a VideoView with the standard playback controls.
 */
package com.braviza.moxapp.vlcvideoplayer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solvatix.xiaomocamera.R;

/**
 * Local player test: plays the clip bundled with the app, with the stock controls.
 */
public class VideoActivity2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        // The android.resource URI built from the package name and raw id points the player at the
        // bundled resource; start waits until the video is prepared.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.guide_video));
        videoView.start();
    }
}
