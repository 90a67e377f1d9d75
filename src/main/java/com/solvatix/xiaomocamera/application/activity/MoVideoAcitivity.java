/*
 * Plays the video whose URI string arrives in the intent extra "uri". It uses a VideoView with
 * standard media controls and starts as soon as the activity is created. Resume and pause are
 * reported to CurrentActivityStatusManager.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;

public class MoVideoAcitivity extends Activity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        mVideoView = (VideoView)findViewById(R.id.videoView);
        String videoUrl1 = getIntent().getStringExtra("uri");
        // The extra is parsed without any check, so the launching intent must supply it.
        Uri uri = Uri.parse(videoUrl1);
        mVideoView = (VideoView )findViewById(R.id.videoView);
        //设置视频控制器
        mVideoView.setMediaController(new MediaController(this));
        //播放完成回调
        mVideoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        //设置视频路径
        mVideoView.setVideoURI(uri);
        //开始播放视频
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnPause(this.getClass().getSimpleName(), 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnResume(this.getClass().getSimpleName(), 0);
    }


    /**
     * Its onCompletion body is empty, so reaching the end of the video leaves the activity open.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {

        }

    }
}
