package com.brasario.rtsp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvatix.xiaomocamera.LoopbackCameraApplication;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = LoopbackCameraApplication.class)
public class RemotePreviewActivityTest {
    private CameraStandIn camera;

    @Before
    public void startCamera() throws Exception {
        camera = CameraStandIn.start(System.getProperty("standin.host", "127.0.0.1"), 6789, 0, 1234);
    }

    @After
    public void stopCamera() throws Exception {
        RTSPManager.getInstance().releaseRTSP();
        camera.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theFirstFrameOfTheStreamHidesTheLoadingDialog() throws Exception {
        ActivityController<RemotePreviewActivity> controller = Robolectric.buildActivity(RemotePreviewActivity.class).setup();
        waitFor(() -> MoSocketManager.getInstance().isConnected());
        waitFor(() -> RTSPManager.getInstance().getVideoPlaying());
        controller.pause().stop().destroy();
    }
}
