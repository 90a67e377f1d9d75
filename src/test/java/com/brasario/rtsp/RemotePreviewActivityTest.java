/*
 * Opens the preview screen through PreviewFixture and checks two outcomes. The first streamed
 * frame must hide the loading dialog. The camera stopping the stream must finish the activity and
 * start ConnectFailedActivity.
 */
package com.brasario.rtsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.solvatix.xiaomocamera.LoopbackCameraApplication;
import com.solvatix.xiaomocamera.application.activity.ConnectFailedActivity;
import com.solvatix.xiaomocamera.activity.custom.PreviewLoadingDialog;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = LoopbackCameraApplication.class)
public class RemotePreviewActivityTest {
    private PreviewFixture preview;

    @Before
    public void setUp() throws Exception {
        preview = new PreviewFixture();
    }

    @After
    public void tearDown() throws Exception {
        // close runs after every test, including failed ones, so the next test starts without this
        // test's socket readers, queued commands or camera.
        preview.close();
    }

    @Test
    public void theFirstFrameOfTheStreamHidesTheLoadingDialog() throws Exception {
        preview.open();
        PreviewFixture.waitFor(() -> preview.fragment.getExitState() == 1);
        Dialog loading = null;
        // The search covers every dialog shown so far and keeps the last PreviewLoadingDialog. If
        // none was shown, loading stays null and the assertion throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PreviewLoadingDialog) loading = dialog;
        }
        assertFalse(loading.isShowing());
    }

    @Test
    public void aStreamClosedByTheCameraOpensTheConnectFailedScreen() throws Exception {
        SharedPreferencesUtil.setClosActivityn(false);
        RemotePreviewActivity activity = preview.open();
        preview.camera.stop();
        // waitFor keeps running the main looper until the activity is finishing. Only then is the
        // next started activity read.
        PreviewFixture.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConnectFailedActivity.class.getName(), next.getComponent().getClassName());
    }
}
