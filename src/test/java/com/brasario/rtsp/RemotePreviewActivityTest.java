package com.brasario.rtsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.solvatix.xiaomocamera.LoopbackCameraApplication;
import com.solvatix.xiaomocamera.activity.custom.PreviewLoadingDialog;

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
        preview.close();
    }

    @Test
    public void theFirstFrameOfTheStreamHidesTheLoadingDialog() throws Exception {
        preview.open();
        PreviewFixture.waitFor(() -> preview.fragment.getExitState() == 1);
        Dialog loading = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PreviewLoadingDialog) loading = dialog;
        }
        assertFalse(loading.isShowing());
    }
}
