/*
 * Connects a camera through UpdateTestSupport and taps the 600-second option on the sleep-time
 * screen. Both the command sent to the camera and the value kept in MoSettingManager must be in
 * minutes, so 600 s becomes 10. The finally block disconnects the camera even when an assertion
 * fails.
 */
package com.solvatix.xiaomocamera.application.activity;

import static com.solvatix.xiaomocamera.installationpackage.UpdateTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.installationpackage.UpdateTestSupport;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class MoreDormancyTimeActivityTest {

    @Test
    public void tenMinutesGoesToTheCameraAndIsStored() throws Exception {
        CameraStandIn camera = UpdateTestSupport.connectCamera();
        try {
            MoreDormancyTimeActivity activity = Robolectric.buildActivity(MoreDormancyTimeActivity.class).setup().get();
            activity.findViewById(R.id.image_600s_check).performClick();
            // The command can be recorded after the click returns, so the test waits for it before
            // reading its time field.
            waitFor(() -> camera.lastCommand("set_custom_screen_timeout") != null);
            assertEquals(10, camera.lastCommand("set_custom_screen_timeout").get("time").getAsInt());
            assertEquals(10, MoSettingManager.getInstance().getmDormancyTime());
        } finally {
            UpdateTestSupport.disconnect(camera);
        }
    }
}
