/*
 * Tests MoSocketManager against a CameraStandIn started on port 6789 before each test.
 * freshManager() clears the singleton through reflection and waits for its first connection. A
 * receiver registered in setUp records the ACTIONS broadcasts, and the tests search that record.
 * waitFor polls while running the main looper, because replies arrive on the socket's threads and
 * post their work there. Other test classes reuse HOST, freshManager, connect and waitFor.
 */
package com.solvatix.xiaomocamera.model.managers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solvatix.xiaomocamera.model.data.MoMedia;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class MoSocketManagerTest {

    public static final String HOST = System.getProperty("standin.host", "127.0.0.1");
    /**
     * Only these actions are recorded. Any other broadcast is invisible to find() and received().
     */
    private static final String[] ACTIONS = {"dialog_connect_device_success", "dialog_not_found_camera", "first_thumbnail",
            "battery_30", "battery_low", "temperature_50", "temperature_58", "storage_30", "storage_low", "sd_card_eject"};

    private final List<Intent> broadcasts = new ArrayList<>();
    private CameraStandIn camera;
    private MoSocketManager manager;

    @Before
    public void setUp() throws Exception {
        // Starts the camera first, so the manager's own first connect in freshManager finds it
        // already up.
        camera = CameraStandIn.start(HOST, 6789, 0, 0);
        manager = freshManager();
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    @After
    public void tearDown() throws Exception {
        // Marks the manager disconnected before stopping the camera.
        manager.setIsConnected(false);
        camera.stop();
    }

    /**
     * The singleton as the Application makes it (the one of an earlier test keeps that test's state), once its first
     * connect (to the camera already up) is done: a connect racing it may have its socket replaced mid-request.
     */
    public static MoSocketManager freshManager() throws Exception {
        // Clears the private static instance so getInstance builds a new manager with no state
        // from an earlier test.
        java.lang.reflect.Field instance = MoSocketManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MoSocketManager manager = MoSocketManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        // Waits for the connect the manager makes by itself before any test connects again.
        waitFor(manager::isConnected);
        return manager;
    }

    /** Connects through connect(cb) and returns the result the callback got. */
    public static int connect(MoSocketManager manager) throws InterruptedException {
        // Starts at 0 so the wait can tell whether the callback has run. The result is whatever
        // non-zero value the callback passed, and the tests expect 1.
        AtomicInteger result = new AtomicInteger(0);
        manager.connect(result::set);
        waitFor(() -> result.get() != 0);
        return result.get();
    }

    /** Polls (the replies come on the socket's threads) while running what they post to the main thread. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 100 ms, about 20 s, then the assertion fails if the condition
        // still does not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns the first recorded broadcast with this action, or null if none was recorded.
     */
    private Intent find(String action) {
        for (Intent intent : new ArrayList<>(broadcasts)) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private boolean received(String action) {
        return find(action) != null;
    }

    @Test
    public void connectSequenceStoresTheCameraAndAnnouncesIt() throws Exception {
        camera.info().addProperty("camera_app_version", "1.7.2");
        camera.info().addProperty("camera_wifi_ssid", "mo_777777");
        assertEquals(1, connect(manager));
        // take_expression_stop is the first step of the connect sequence the camera sees. The
        // looper is then advanced in stages so that each delayed step is posted and its reply is
        // awaited before the next.
        waitFor(() -> camera.lastCommand("take_expression_stop") != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> received("first_thumbnail"));
        // The thumbnail URL must point to an http server on the camera's host.
        assertTrue(find("first_thumbnail").getStringExtra("thumbnail_url").startsWith("http://" + HOST + ":"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        waitFor(() -> camera.lastCommand("system_info") != null);
        // Gives the socket thread real time to deliver the system_info reply before the looper
        // runs on.
        Thread.sleep(700);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> received("dialog_connect_device_success"));
        // The version and Wi-Fi name come from the info set on the camera at the start of this
        // test.
        assertEquals("1.7.2", MoSettingManager.getInstance().getmCameraVersion());
        assertEquals("mo_777777", MoLastestCameraManager.getInstance().getLastObject().getWifiName());
        assertTrue(manager.isConnected());
    }

    @Test
    public void repliesReachTheCallbackOfTheirActionAndPushesBecomeBroadcasts() throws Exception {
        assertEquals(1, connect(manager));
        // a reconnect leaves the one connection it makes
        assertEquals(1, connect(manager));
        AtomicReference<JSONObject> version = new AtomicReference<>();
        AtomicInteger total = new AtomicInteger(-1);
        List<MoMedia> items = new ArrayList<>();
        // Asks for 3 items starting at 0. The total must equal the camera's media count, and
        // exactly 3 items must come back.
        manager.requestGalleryList(0, 3, (images, totalCount) -> {
            items.addAll(images);
            total.set(totalCount);
        });
        // Sent while the gallery request is still pending. Each reply must reach its own callback.
        manager.requestVersion(version::set);
        waitFor(() -> version.get() != null && total.get() >= 0);
        assertEquals("MO_V1.6_20180101", version.get().optString("camera_rom_version"));
        assertEquals(camera.mediaCount(), total.get());
        assertEquals(3, items.size());
        camera.push("{\"action\":\"sd_card_eject\"}");
        waitFor(() -> received("sd_card_eject"));
        // Waits longer and runs the looper again so that a late duplicate would be caught. Exactly
        // one sd_card_eject broadcast must exist.
        Thread.sleep(700);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, broadcasts.stream().filter(intent -> "sd_card_eject".equals(intent.getAction())).count());
    }

    @Test
    public void cameraThatStopsAnsweringIsReportedNotFound() throws Exception {
        assertEquals(1, connect(manager));
        // Stopping the camera must lead to dialog_not_found_camera and a disconnected manager.
        camera.stop();
        waitFor(() -> received("dialog_not_found_camera"));
        assertFalse(manager.isConnected());
    }

    @Test
    public void heartbeatRaisesEachWarningOnceWithinItsThresholds() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        camera.info().addProperty("camera_battery_level", 20);
        camera.info().addProperty("camera_battery_temperature", 55);
        camera.info().addProperty("camera_disk_size", 8000000000L);
        // 150 × 1024 × 1024 = 157,286,400 bytes free, computed as a long. The expected list holds
        // the milder warning of each pair in ACTIONS and none of the "low" or "58" ones.
        camera.info().addProperty("camera_available_disk_size", 150L * 1024 * 1024);
        assertEquals(1, connect(manager));
        // Two heartbeat rounds, each with four seconds of looper time plus 1.5 s of real time. A
        // warning raised again on the second beat would show up as a repeat in the list.
        for (int beat = 0; beat < 2; beat++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
            Thread.sleep(1500);
            shadowOf(getMainLooper()).idle();
        }
        waitFor(() -> received("storage_30"));
        List<String> actions = new ArrayList<>();
        for (Intent intent : broadcasts) {
            if (intent.getAction().matches("battery.*|temperature.*|storage.*")) {
                actions.add(intent.getAction());
            }
        }
        // The list must match exactly, in this order, with each warning appearing once.
        assertEquals(List.of("battery_30", "temperature_50", "storage_30"), actions);
    }
}
