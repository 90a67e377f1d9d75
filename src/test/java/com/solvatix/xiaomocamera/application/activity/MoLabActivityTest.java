/*
 * Checks MoLabActivity's ZSD and smile switches against a CameraStandIn whose settings the test
 * reads back. The socket is connected first on its own thread, and both settings start at 0 in
 * MoSettingManager. Turning either on goes through a MoLabAlertDialog before the camera's setting
 * becomes 1. Turning smile off takes effect at once and needs no dialog.
 */
package com.solvatix.xiaomocamera.application.activity;

import static com.brasario.rtsp.PreviewFixture.idle;
import static com.brasario.rtsp.PreviewFixture.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.solvatix.xiaomocamera.LoopbackCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.view.MoLabAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = LoopbackCameraApplication.class)
public class MoLabActivityTest {
    private CameraStandIn camera;

    @After
    public void stopCamera() throws Exception {
        camera.stop();
        MoSocketManager.getInstance().setIsConnected(false);
    }

    private int setting(String key) {
        JsonObject settings = camera.settings();
        // Returns -1 for a key the camera has not reported yet, so waitFor keeps polling until the
        // value arrives.
        return settings.has(key) ? settings.get(key).getAsInt() : -1;
    }

    @Test
    public void zsdAndSmileTurnOnAfterTheLabDialogAndOffAtOnce() throws Exception {
        camera = CameraStandIn.start(System.getProperty("standin.host", "127.0.0.1"), 6789, 0, 0);
        // connectImpl runs on a separate thread, and waitFor blocks until the socket reports
        // connected.
        new Thread(() -> MoSocketManager.getInstance().connectImpl()).start();
        waitFor(() -> MoSocketManager.getInstance().isConnected());
        // Both lab settings start off, so the first click on each is a turn-on.
        MoSettingManager.getInstance().setmIsZSDOn(0);
        MoSettingManager.getInstance().setmAutoPhotoState(0);
        MoLabActivity lab = Robolectric.buildActivity(MoLabActivity.class).setup().get();
        View zsd = lab.findViewById(R.id.activity_molab_zsd_check);
        View smile = lab.findViewById(R.id.activity_molab_smile_check);

        zsd.performClick();
        // The first click only opens the dialog. The switch stays unselected until the dialog's
        // open button is pressed, which also closes the dialog.
        assertFalse(zsd.isSelected());
        MoLabAlertDialog dialog = (MoLabAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_mo_lab_alert_open).performClick();
        assertTrue(zsd.isSelected());
        assertFalse(dialog.isShowing());
        waitFor(() -> setting("setting_zsd") == 1);

        smile.performClick();
        ((MoLabAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_mo_lab_alert_open).performClick();
        waitFor(() -> setting("setting_autophoto") == 1);
        // A second click turns smile off with no dialog; idle(100) lets the click's work run
        // before the check.
        smile.performClick();
        idle(100);
        assertFalse(smile.isSelected());
        waitFor(() -> setting("setting_autophoto") == 0);
    }
}
