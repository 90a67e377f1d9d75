/*
 * Checks that MainActivity's take-photo button sends a take_photo command over the app's socket to
 * a CameraStandIn, with count_down 0.
 */
package com.solvatix.xiaomocamera.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void takePhotoReachesTheCamera() throws Exception {
        // The camera listens before the activity is built, so the activity's connection attempt
        // finds it.
        CameraStandIn camera = CameraStandIn.start(System.getProperty("standin.host", "127.0.0.1"), 6789, 0, 0);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.findViewById(R.id.take_photo).performClick();
            JsonObject command = null;
            // Polls for up to ten seconds, idling the main looper each round so posted work runs,
            // until the camera has recorded a take_photo command.
            for (long end = System.currentTimeMillis() + 10000; command == null && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                command = camera.lastCommand("take_photo");
            }
            assertNotNull(command);
            assertEquals(0, command.get("count_down").getAsInt());
        } finally {
            camera.stop();
            MoSocketManager.getInstance().setIsConnected(false);
        }
    }
}
