/*
 * Asks the system for a video as soon as it starts, then plays the chosen video in a VideoView
 * with playback controls.
 */
package com.solvatix.xiaomocamera.susdkvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solvatix.xiaomocamera.R;

/**
 * 视频裁剪示例：先从系统选择一段视频，再带控制条播放
 */
public class MovieCutActivity extends Activity {
    private static final int PICK_VIDEO_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        // The picker opens from onCreate, so the screen shows nothing playable until a result
        // comes back.
        startActivityForResult(intent, PICK_VIDEO_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or an empty result closes the screen instead of leaving an empty player.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(data.getData());
        videoView.start();
    }
}
