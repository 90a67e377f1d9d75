/*
 * Tests two broadcasts the app reacts to. After dialog_connect_device_success with a camera
 * connected through UpdateTestSupport, the app must query the camera and store its battery level
 * and free disk size in MoSettingManager. After dialog_change_net, the app must show a dialog
 * whose change button opens the system Wi-Fi picker.
 */
package com.solvatix.xiaomocamera.installationpackage;

import static android.os.Looper.getMainLooper;
import static com.solvatix.xiaomocamera.installationpackage.UpdateTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class CameraDownloadPackegeReceiverTest {

    @Test
    public void connectedCameraIsAskedForItsVersionBatteryAndStorage() throws Exception {
        CameraStandIn camera = UpdateTestSupport.connectCamera();
        try {
            camera.info().addProperty("camera_battery_level", 45);
            // The value 9000000000 does not fit in an int. The assertion below reads it back as
            // the exact string "9000000000".
            camera.info().addProperty("camera_available_disk_size", 9000000000L);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("dialog_connect_device_success"));
            // Lets the broadcast be delivered on the main looper before the polling starts.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            waitFor(() -> "45".equals(MoSettingManager.getInstance().getmCameraBatteryLevel()));
            assertEquals("9000000000", MoSettingManager.getInstance().getmCameraAvailableDiskSize());
        } finally {
            // Stops the camera and the socket readers even when an assertion above fails.
            UpdateTestSupport.disconnect(camera);
        }
    }

    @Test
    public void changeNetAsksToSwitchAndOpensTheSystemWifiPicker() {
        // The picker is started from a live activity, and the assertion reads that activity's
        // started intents.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("dialog_change_net"));
        shadowOf(getMainLooper()).idle();
        // The dialog is read through the static field mChangeNetDialog on MoCameraApplication.
        assertTrue(MoCameraApplication.mChangeNetDialog.isShowing());
        MoCameraApplication.mChangeNetDialog.findViewById(R.id.dialog_change_net_change_layout).performClick();
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
