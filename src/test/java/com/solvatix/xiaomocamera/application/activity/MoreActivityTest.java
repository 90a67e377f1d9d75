package com.solvatix.xiaomocamera.application.activity;

import static android.os.Looper.getMainLooper;
import static com.solvatix.xiaomocamera.installationpackage.UpdateTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.installationpackage.UpdateTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    private CameraStandIn camera;

    @Before
    public void setUp() throws Exception {
        camera = UpdateTestSupport.connectCamera();
    }

    @After
    public void tearDown() throws Exception {
        UpdateTestSupport.disconnect(camera);
    }

    private static String text(MoreActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void hubShowsTheCameraFromItsSystemInfo() throws Exception {
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
        waitFor(() -> text(activity, R.id.activity_more_mo_wifi_state).contains("mo_000240"));
        assertEquals("80%", text(activity, R.id.activity_more_electricity_text));
        assertEquals("V1.6.0", text(activity, R.id.activity_more_device_version_text));
        assertEquals("V1.0.0", text(activity, R.id.activity_more_app_version_text));
        assertEquals("/29.8G", text(activity, R.id.activity_more_total_storage_text));
    }
}
