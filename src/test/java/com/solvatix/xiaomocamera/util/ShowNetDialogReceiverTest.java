/*
 * Checks that camera warnings reach the user as dialogs and a toast. A CameraStandIn server on
 * port 6789 answers with battery level 20 and temperature 55, and the shared socket manager
 * connects to it. Four seconds of main-looper time then pass, and the test waits for both alert
 * dialogs. Three actions pushed over the socket must then fill the static storage and camera-error
 * dialog fields on MoCameraApplication and raise the SD-card toast. Dismissing the error dialog
 * must leave the storage dialog open.
 */
package com.solvatix.xiaomocamera.util;

import static android.os.Looper.getMainLooper;
import static com.solvatix.xiaomocamera.model.managers.MoSocketManagerTest.HOST;
import static com.solvatix.xiaomocamera.model.managers.MoSocketManagerTest.connect;
import static com.solvatix.xiaomocamera.model.managers.MoSocketManagerTest.freshManager;
import static com.solvatix.xiaomocamera.model.managers.MoSocketManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class ShowNetDialogReceiverTest {

    private CameraStandIn camera;
    private MoSocketManager manager;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        camera = CameraStandIn.start(HOST, 6789, 0, 0);
        manager = freshManager();
        // The dialog fields are static, so values left by an earlier test in the same JVM are
        // cleared here; a stale dialog would otherwise pass the wait and the assertions below.
        MoCameraApplication.mStorage30Dialog = null;
        MoCameraApplication.mCameraErrorDialog = null;
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the connected flag on the shared manager before the server stops, so the next
        // test does not begin with the connection flagged live.
        manager.setIsConnected(false);
        camera.stop();
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // Returns null when the view is missing or the dialog is hidden, so a dismissed dialog
        // never matches an expected text.
        return view == null || !dialog.isShowing() ? null : view.getText().toString();
    }

    private static boolean showing(int textId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only AlertDialogs count, and the battery and temperature dialogs are both told apart
            // by the text of the same temperatureText view.
            if (dialog instanceof AlertDialog && RuntimeEnvironment.getApplication().getString(textId).equals(text(dialog, R.id.temperatureText))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void heartbeatAndPushedWarningsShowTheirDialogsAndToasts() throws Exception {
        // Battery level 20 and temperature 55 go into the server's info reply; the wait below
        // expects the low-battery and high-temperature dialogs that follow from them.
        camera.info().addProperty("camera_battery_level", 20);
        camera.info().addProperty("camera_battery_temperature", 55);
        assertEquals(1, connect(manager));
        // Advances the main looper's clock by 4000 ms, so work the app posted with a delay after
        // connecting runs without waiting in real time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
        waitFor(() -> showing(R.string.camerabatterylow) && showing(R.string.temperature_high));

        camera.push("{\"action\":\"storage_30\"}");
        camera.push("{\"action\":\"camera_error\"}");
        camera.push("{\"action\":\"sd_card_mounted\"}");
        waitFor(() -> MoCameraApplication.mCameraErrorDialog != null && "SD card inserted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screen.getString(R.string.dialog_mo_common_title_storage_30),
                text(MoCameraApplication.mStorage30Dialog, R.id.dialog_mo_common_title));
        assertEquals(screen.getString(R.string.dialog_mo_common_title_camera_error_hint),
                text(MoCameraApplication.mCameraErrorDialog, R.id.dialog_mo_common_hint));
        // Pressing OK on the error dialog must close only that dialog; the storage dialog pushed
        // just before it must stay open.
        MoCameraApplication.mCameraErrorDialog.findViewById(R.id.dialog_mo_common_ok).performClick();
        assertFalse(MoCameraApplication.mCameraErrorDialog.isShowing());
        assertTrue(MoCameraApplication.mStorage30Dialog.isShowing());
    }
}
