/*
 * Walks the first-run guide through its three steps against a locally started camera, then returns
 * a cancelled Wi-Fi picker result to start the connect attempt. It then pumps the main looper
 * while polling, since the camera answers in real time. Success must show the success layout, set
 * the guide state and play the bundled guide_video clip. finally stops the camera and clears
 * MoSocketManager's connected flag, so later tests do not start connected.
 */
package com.solvatix.xiaomocamera.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import java.util.concurrent.TimeUnit;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class NewGuideActivityTest {

    @Test
    public void connectStepFindsTheCameraAndShowsSuccess() throws Exception {
        // The host can be changed with the standin.host system property; the app must connect on
        // port 6789 for this test to pass.
        CameraStandIn camera = CameraStandIn.start(System.getProperty("standin.host", "127.0.0.1"), 6789, 0, 0);
        try {
            NewGuideActivity activity = Robolectric.buildActivity(NewGuideActivity.class).setup().get();
            activity.findViewById(R.id.guide_one_connect_camera_layout).performClick();
            activity.findViewById(R.id.guide_two_next_layout).performClick();
            activity.findViewById(R.id.guide_three_connect_camera_layout).performClick();
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("android.net.wifi.PICK_WIFI_NETWORK", picker.getAction());

            // The picker result is cancelled and carries no data, yet the connecting layout must
            // appear, so the attempt starts whatever the picker returns.
            shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_new_guide_connecting_layout).getVisibility());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View success = activity.findViewById(R.id.activity_new_guide_connect_success_layout);
            // Polls for up to 10 s of wall time and runs the main looper every 50 ms, so replies
            // that arrive in real time get handled on the UI thread.
            for (long end = System.currentTimeMillis() + 10000; success.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(View.VISIBLE, success.getVisibility());
            assertTrue(SharedPreferencesUtil.getGuideState());
            // The success page plays the clip by its number: that number must name the bundled clip.
            String video = shadowOf((VideoView) activity.findViewById(R.id.guide_connect_success_video_layout)).getVideoURIString();
            // The URI's last segment is the raw resource id; turning it back into an entry name
            // proves that it names guide_video.
            assertEquals("guide_video", activity.getResources().getResourceEntryName(Integer.parseInt(Uri.parse(video).getLastPathSegment())));
        } finally {
            camera.stop();
            MoSocketManager.getInstance().setIsConnected(false);
        }
    }
}
